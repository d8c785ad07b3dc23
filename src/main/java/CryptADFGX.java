/*
 * Builds an internal frame that encrypts and decrypts with the ADFGX cipher on a 5×5 key matrix,
 * or with the ADFGVX variant on a 6×6 matrix, chosen once at construction through isADFGVX. The
 * key is a keyword text field plus an editable grid whose column 0 holds row labels. onKeyCheck
 * validates both before either operation runs, and ValidInput or ValidDecriptInput then validates
 * the text in the input panel. Encryption replaces each symbol with its row and column label pair,
 * writes the pairs row by row under the keyword, and reads the columns out in alphabetical keyword
 * order. Decryption refills that grid column by column and maps each label pair back through the
 * matrix. Each run writes its result to the output panel and a step-by-step outline to the process
 * text area; the key and the outline can be saved, printed, previewed or copied through menus that
 * hand file and message work to the parent CryptTools frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * One frame serves both cipher variants; every method branches on isADFGVX to pick the matrix
 * size, the symbol sets, the labels and the file extension.
 */
public class CryptADFGX extends CryptToolsSubs {

	/**
	 * System clipboard used by the copy actions; it stays null when the toolkit reports a headless
	 * environment.
	 */
	private Clipboard clipboard;
	/**
	 * Class loader used by the menu builders to load icon images, so it must be set before
	 * CryptADFGXSetup runs.
	 */
	public ClassLoader cl;
	private CryptInputPanel InputPanel;
	private CryptOutputPanel OutputPanel;
	private JMenuBar KeyMenu;
	private JMenuBar ProcessOutputMenu;
	/**
	 * Key matrix editor: column 0 holds the row labels (A, D, F, G, [V,] X), and columns from 1
	 * onward hold the key symbols, so every loop over key cells starts its column index at 1.
	 */
	private FixedColumnTable KeyMatrixGrid;

	/**
	 * Alphabet that keyword letters must come from, in both modes.
	 */
	private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * The 25 symbols an ADFGX key matrix must hold exactly once (A to Z without J); plaintext is
	 * also limited to this set.
	 */
	private String charsneeded = "ABCDEFGHIKLMNOPQRSTUVWXYZ";
	/**
	 * Coordinate labels for ADFGX: the index of a letter here is the matrix row or column it
	 * stands for, so row 1 and column 3 encode as "DG".
	 */
	private String ADFGX = "ADFGX";
	/**
	 * The 36 symbols an ADFGVX matrix must hold exactly once, and the allowed plaintext set in
	 * that mode.
	 */
	private String charsneededV = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * Coordinate labels for ADFGVX, indexed the same way as ADFGX but six wide.
	 */
	private String ADFGVX = "ADFGVX";

	private JTextField KeyText;
	private JTextArea ProcessOutputText;
	/**
	 * Fixed for the frame's lifetime; it must be set before setup because the layout, the grid
	 * size and the labels are built from it.
	 */
	private boolean isADFGVX = false;

	/**
	 * Builds the ADFGX form, since isADFGVX keeps its default of false. parent is assigned before
	 * setup because setup reads parent.InputOuputFont.
	 */
	public CryptADFGX(CryptTools p) {
		cl = this.getClass().getClassLoader();
		parent = p;
		CryptADFGXSetup();
	}

	/**
	 * Builds the ADFGVX form when usesV is true. The flag is stored before setup so the 6×6 grid
	 * and the V labels are created.
	 */
	public CryptADFGX(CryptTools p, boolean usesV) {
		cl = this.getClass().getClassLoader();
		parent = p;
		isADFGVX = usesV;
		CryptADFGXSetup();
	}

	/**
	 * Lays out the whole frame: a 2×2 grid with input and output on top, and the key side and the
	 * process outline below. It then creates the menus and gets the clipboard.
	 */
	public void CryptADFGXSetup() {
		QuickHelpPage = "ADFGXQH.html";
		if (isADFGVX) {
			QuickHelpPage = "ADFGVXQH.html";
			this.setTitle("ADFGVX Cipher");
		} else {
			QuickHelpPage = "ADFGXQH.html";
			this.setTitle("ADFGX Cipher");
		}
		// The frame does not dispose itself on close; the close request goes to the internal frame
		// listeners, where this frame is registered below.
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		this.setResizable(true);
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);

		addInternalFrameListener(this);
		this.setFrameIcon(null);

		JPanel MainPanel = new JPanel();
		// GridLayout fills its cells in add order, so the four adds place input top-left, output
		// top-right, the key side bottom-left and the process panel bottom-right.
		MainPanel.setLayout(new GridLayout(2, 2));

		InputPanel = new CryptInputPanel();
		OutputPanel = new CryptOutputPanel();
		OutputPanel.setTextFont(parent.InputOuputFont);
		InputPanel.setTextFont(parent.InputOuputFont);
		// Hides the panel's option to remove double characters.
		InputPanel.setRemoveDoubleCharactersVisible(false);
		if (isADFGVX) {
			InputPanel.setChangeJtoIVisible(false);
			InputPanel.setRemoveNumbersVisible(false);
		}

		MainPanel.add(InputPanel);
		MainPanel.add(OutputPanel);

		JPanel KeyPanel = new JPanel();
		KeyPanel.setBorder(BorderFactory.createTitledBorder(" Keyword "));

		JPanel KeyMatrixPanel = new JPanel();
		KeyMatrixPanel.setLayout(new BorderLayout());
		// The grid has one more column than the matrix has symbols per row; the extra column 0
		// carries the row labels set below.
		if (isADFGVX)
			KeyMatrixGrid = new FixedColumnTable(6, 6, 1);
		else
			KeyMatrixGrid = new FixedColumnTable(5, 5, 1);
		KeyMatrixGrid.setColumnResizeMode(6);
		KeyMatrixGrid.setMinimumColumnWidth(25);
		// The header of column 0 is blank because that column shows row labels. The other headers
		// match those labels, so row label plus column label gives the pair a cell encodes to.
		KeyMatrixGrid.setColumnHeader(0, "");
		KeyMatrixGrid.setColumnHeader(1, "A");
		KeyMatrixGrid.setColumnHeader(2, "D");
		KeyMatrixGrid.setColumnHeader(3, "F");
		KeyMatrixGrid.setColumnHeader(4, "G");
		if (isADFGVX) {
			KeyMatrixGrid.setColumnHeader(5, "V");
			KeyMatrixGrid.setColumnHeader(6, "X");
		} else {
			KeyMatrixGrid.setColumnHeader(5, "X");
		}
		// Row labels go into column 0 in the same order as the ADFGX or ADFGVX strings, which
		// keeps grid row i aligned with label index i during encryption and decryption.
		KeyMatrixGrid.setData(0, 0, "A");
		KeyMatrixGrid.setData(1, 0, "D");
		KeyMatrixGrid.setData(2, 0, "F");
		KeyMatrixGrid.setData(3, 0, "G");
		if (isADFGVX) {
			KeyMatrixGrid.setData(4, 0, "V");
			KeyMatrixGrid.setData(5, 0, "X");
		} else {
			KeyMatrixGrid.setData(4, 0, "X");
		}
		KeyMatrixPanel.add(KeyMatrixGrid, BorderLayout.CENTER);
		KeyMatrixPanel.setBorder(BorderFactory.createTitledBorder(" Key Matrix "));

		KeyText = new JTextField();
		KeyText.setFont(parent.InputOuputFont);

		KeyPanel.setLayout(new BorderLayout());
		KeyPanel.add(KeyText, BorderLayout.CENTER);

		createKeyMenu();

		JPanel KeySide = new JPanel();
		KeySide.setLayout(new BorderLayout());

		JPanel KeySideLine = new JPanel();
		KeySideLine.setLayout(new BorderLayout());
		KeySideLine.add(KeyPanel, BorderLayout.NORTH);

		KeySide.add(KeySideLine, BorderLayout.CENTER);
		KeySide.add(KeyMenu, BorderLayout.NORTH);
		KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));

		// The matrix panel fills the centre of the key line, below the keyword field placed at
		// NORTH.
		KeySideLine.add(KeyMatrixPanel, BorderLayout.CENTER);

		JButton EncryptMessage = new JButton("Encrypt");
		EncryptMessage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onEncryptMessage();
			}
		});

		JButton DecryptMessage = new JButton("Decrypt");
		DecryptMessage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onDecryptMessage();
			}
		});

		JPanel ProcessPanel = new JPanel();
		ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
		ProcessPanel.add(Box.createHorizontalGlue());
		ProcessPanel.add(EncryptMessage);
		ProcessPanel.add(new JLabel("   "));
		ProcessPanel.add(DecryptMessage);
		ProcessPanel.add(Box.createHorizontalGlue());
		ProcessPanel.setBorder(BorderFactory.createTitledBorder(" Operations "));

		JPanel ProcessOutputPanel = new JPanel();
		ProcessOutputPanel.setLayout(new BorderLayout());
		ProcessOutputPanel.add(ProcessPanel, BorderLayout.NORTH);

		ProcessOutputText = new JTextArea();

		ProcessOutputText.setFont(parent.InputOuputFont);
		ProcessOutputText.setEditable(false);
		ProcessOutputText.setWrapStyleWord(true);
		ProcessOutputText.setLineWrap(true);

		JScrollPane ProcessOutputTextJSP = new JScrollPane(ProcessOutputText);
		JPanel ProcessOutputTextPanel = new JPanel();
		ProcessOutputTextPanel.setBorder(BorderFactory.createTitledBorder(" Process Outline "));
		ProcessOutputTextPanel.setLayout(new BorderLayout());
		ProcessOutputTextPanel.add(ProcessOutputTextJSP, BorderLayout.CENTER);

		createProcessOutputMenu();
		ProcessOutputTextPanel.add(ProcessOutputMenu, BorderLayout.NORTH);

		ProcessOutputPanel.add(ProcessOutputTextPanel, BorderLayout.CENTER);

		MainPanel.add(KeySide);
		MainPanel.add(ProcessOutputPanel);

		getContentPane().add(MainPanel);

		// getSystemClipboard throws HeadlessException when no display is present; the frame still
		// builds, with clipboard left null.
		try {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (HeadlessException hex) {
			clipboard = null;
		}

	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Error Handling report a message to the main CryptTools frame
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void processMajorException(Throwable e) {
		// Errors are passed up to the parent frame rather than handled here.
		parent.processMajorException(e);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// File Menu for ADFGX Key
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	private void createKeyMenu() {

		// The key menu bar is transparent so it blends into the titled key panel.
		KeyMenu = new JMenuBar();
		KeyMenu.setOpaque(false);

		// //Create the "File" menu item and add it to the menu bar.
		JMenu FileMenu = new JMenu("File ");
		FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
		FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

		// //Create the "Edit" menu item and add it to the menu bar.
		JMenu EditMenu = new JMenu("Edit ");
		EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

		// //Create the "Tools" menu item and add it to the menu bar.
		JMenu ToolsMenu = new JMenu("Tools ");
		ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
		ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

		// // FILE menu items
		JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
		file_New.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyNew();
			}
		});

		JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
		file_Open.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyOpen();
			}
		});

		JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
		file_SaveAs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeySaveAs();
			}
		});

		JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyPrint();
			}
		});

		JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyPrintPreview();
			}
		});

		// // EDIT menu items
		JMenuItem edit_Copy = new JMenuItem("Copy Keyword", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		edit_Copy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyCopy();
			}
		});

		JMenuItem edit_CopyMatrix = new JMenuItem("Copy Key Matrix", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		edit_CopyMatrix.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onMatrixKeyCopy();
			}
		});

		JMenuItem edit_CopyMatrixTeX = new JMenuItem("Copy Key Matrix as LaTeX", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
		edit_CopyMatrixTeX.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyCopyTeX();
			}
		});

		JMenuItem edit_Paste = new JMenuItem("Paste Keyword", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
		edit_Paste.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyPaste();
			}
		});

		JMenuItem edit_PasteMatrix = new JMenuItem("Paste Key Matrix", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
		edit_PasteMatrix.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onPasteMatrix();
			}
		});

		// // TOOLS menu items
		JMenuItem tool_RemoveWhiteSpace = new JMenuItem("Remove White Space", new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")));
		tool_RemoveWhiteSpace.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyRemoveWhiteSpace();
			}
		});

		JMenuItem tool_RemovePunctuation = new JMenuItem("Remove Punctuation", new ImageIcon(cl.getResource("images/RemovePunIcon.GIF")));
		tool_RemovePunctuation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyRemovePun();
			}
		});

		JMenuItem tool_ConvertToCaps = new JMenuItem("Convert to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
		tool_ConvertToCaps.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onKeyConvertToCaps();
			}
		});

		JMenuItem tool_CheckKey = new JMenuItem("Ckeck Key", new ImageIcon(cl.getResource("images/CheckSyntax.GIF")));
		tool_CheckKey.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// onKeyCheck shows its own warning on failure, so only success needs a message
				// here.
				boolean validKey = onKeyCheck();
				if (validKey)
					parent.Message("The key is valid.", "Valid Key");
			}
		});

		// // Fill FILE menu
		FileMenu.add(file_New);
		FileMenu.addSeparator();
		FileMenu.add(file_Open);
		FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
		FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);

		// // Fill EDIT menu
		EditMenu.add(edit_Copy);
		EditMenu.add(edit_CopyMatrix);
		EditMenu.add(edit_CopyMatrixTeX);
		EditMenu.addSeparator();
		EditMenu.add(edit_Paste);
		EditMenu.add(edit_PasteMatrix);

		// // Fill TOOLS menu
		ToolsMenu.add(tool_ConvertToCaps);
		ToolsMenu.add(tool_RemoveWhiteSpace);
		ToolsMenu.add(tool_RemovePunctuation);
		ToolsMenu.addSeparator();
		ToolsMenu.add(tool_CheckKey);

		// //Add the menus
		KeyMenu.add(FileMenu);
		KeyMenu.add(EditMenu);
		KeyMenu.add(ToolsMenu);

	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// File and Edit Menus for the Process Outline
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public void createProcessOutputMenu() {

		ProcessOutputMenu = new JMenuBar();
		ProcessOutputMenu.setOpaque(false);

		JMenu FileMenu = new JMenu("File ");
		FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
		FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

		JMenu EditMenu = new JMenu("Edit ");
		EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

		JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
		file_SaveAs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onProcessSaveAs();
			}
		});

		JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onProcessPrint();
			}
		});

		JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onProcessPrintPreview();
			}
		});

		JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		edit_Copy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onProcessCopy();
			}
		});

		JMenuItem edit_CopyAll = new JMenuItem("Copy All", new ImageIcon(cl.getResource("images/CopyAllImage.GIF")));
		edit_CopyAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onProcessCopyAll();
			}
		});

		// Fill File Menu
		FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
		FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);

		// Fill Edit Menu
		EditMenu.add(edit_Copy);
		EditMenu.add(edit_CopyAll);

		ProcessOutputMenu.add(FileMenu);
		ProcessOutputMenu.add(EditMenu);

	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Process Outline Menu Options
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public void onProcessSaveAs() {
		// Saves the outline text as it stands; a text is only there after an encrypt or decrypt
		// run.
		parent.onTextFileSaveAs(ProcessOutputText.getText(), "Text Files", "txt");
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Process Outline Print menu option
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public void onProcessPrint() {

		String LeftHeader = "";
		if (isADFGVX)
			LeftHeader = "ADFGVX Process Output";
		else
			LeftHeader = "ADFGX Process Output";

		// The header text depends on the mode; the printer job, the attribute set and the Book are
		// created before the dialog so the dialog can fill the attributes.
		PrinterJob pj = PrinterJob.getPrinterJob();
		HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		Book bk = new Book();
		PageFormat PF = pj.defaultPage();

		PageFormat thisFormat = PF;

		// Printing happens only if the user confirms the dialog, and print errors are reported.
		if (pj.printDialog(pra) == true) {

			// After the user confirms, the page format comes from the attributes chosen in the
			// dialog, replacing the default page taken above.
			thisFormat = PrintHelperMethods.getPageFormat(pra);
			StringPrinter tp = new StringPrinter(thisFormat, LeftHeader, "", ProcessOutputText.getText(), 10);

			tp.setTextFont(ProcessOutputText.getFont());

			// Each page index up to the counted total is wrapped and appended to the Book, so the
			// job prints the pages in order in the chosen format.
			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
			for (int pg = 0; pg < numpages; pg++)
				bk.append(new PageWrapper(tp, pg), thisFormat);

			pj.setPageable(bk);

			pj.setJobName("Cryptography Explorer");

			try {
				pj.print(pra);
			} catch (Exception e) {
				parent.Warning("Printing failed: " + e.getMessage(), "Print Error");
			}

		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Process Outline Print Preview Menu Option
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public void onProcessPrintPreview() {

		String LeftHeader = "";
		if (isADFGVX)
			LeftHeader = "ADFGVX Process Output";
		else
			LeftHeader = "ADFGX Process Output";

		try {
			PrinterJob pj = PrinterJob.getPrinterJob();
			HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			Book bk = new Book();
			PageFormat PF = pj.defaultPage();

			PageFormat thisFormat = PF;

			// Preview uses the printer's default page, since no print dialog is shown, and the
			// font of the outline area so the preview matches the screen text.
			StringPrinter tp = new StringPrinter(thisFormat, LeftHeader, "", ProcessOutputText.getText(), 10);

			tp.setTextFont(ProcessOutputText.getFont());

			// Creating the PrintPreview is what shows it; any exception during setup is reported
			// as a single warning.
			PrintPreview prevdialog = new PrintPreview(tp, thisFormat, "Print Preview");

		} catch (Exception e) {
			parent.Warning("The print preview could not be shown.", "Print Preview Error");
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Process Outline Edit Menu Options
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public void onProcessCopy() {
		// Copies only the selected part of the outline; onProcessCopyAll below copies the whole
		// text.
		String ss = ProcessOutputText.getSelectedText();
		StringSelection ClipString = new StringSelection(ss);
		clipboard.setContents(ClipString, null);
	}

	public void onProcessCopyAll() {
		String ss = ProcessOutputText.getText();
		StringSelection ClipString = new StringSelection(ss);
		clipboard.setContents(ClipString, null);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// File Menu for ADFGX Key Options
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public void onKeyNew() {

		// New, Open and the key tools all treat column 0 as fixed labels and only touch columns 1
		// and beyond.
		int i, j, ans;
		boolean oktogo = true;

		// The grid counts as empty when every key cell is blank after trimming; a grid with a key
		// in it, or a non-blank keyword, triggers the confirmation.
		boolean emptygrid = true;
		for (i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (j = 1; j < KeyMatrixGrid.getCols(); j++)
				if (KeyMatrixGrid.getDataString(i, j).trim().length() > 0)
					emptygrid = false;

		// oktogo starts true, so an empty key is cleared without asking; with content, only a Yes
		// answer allows the clear.
		if (emptygrid == false || KeyText.getText().trim().length() > 0) {
			oktogo = false;
			ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				oktogo = true;
		}

		if (oktogo) {

			// Clears the key cells and the keyword but keeps the row labels in column 0.
			for (i = 0; i < KeyMatrixGrid.getRows(); i++)
				for (j = 1; j < KeyMatrixGrid.getCols(); j++)
					KeyMatrixGrid.setData(i, j, "");

			KeyText.setText("");

		}

	}

	/**
	 * Loads a key written by onKeySaveAs, after the same overwrite confirmation that onKeyNew
	 * uses.
	 */
	public void onKeyOpen() {

		int i, j, ans;
		boolean oktogo = true;

		boolean emptygrid = true;
		for (i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (j = 1; j < KeyMatrixGrid.getCols(); j++)
				if (KeyMatrixGrid.getDataString(i, j).trim().length() > 0)
					emptygrid = false;

		if (emptygrid == false || KeyText.getText().trim().length() > 0) {
			oktogo = false;
			ans = JOptionPane.showConfirmDialog(this, "This will overwrite the current key.\nDo you wish to overwrite the key?", "Overwrite Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				oktogo = true;
		}

		if (oktogo) {

			// The file type and extension follow the mode, so ADFGX and ADFGVX key files are kept
			// apart.
			String filetext = "";
			if (isADFGVX)
				filetext = parent.OpenTextFile("ADFGVX Key Files", "avk");
			else
				filetext = parent.OpenTextFile("ADFGX Key Files", "axk");

			// An empty or blank result, as when the file dialog is cancelled, leaves the key
			// unchanged.
			if (filetext.trim().length() == 0)
				return;

			// A file saved with N cells splits on "~" into N + 4 pieces: the keyword, two empties
			// inside "~~~", one per cell, and the trailing remainder. A 25-cell ADFGX key gives 29
			// pieces. Fewer pieces than the grid needs, or no "~~~", means the file is rejected.
			if (filetext.indexOf("~~~") < 0 || filetext.split("~", -1).length < KeyMatrixGrid.getRows() * (KeyMatrixGrid.getCols() - 1) + 4) {
				parent.Warning("The file is not a valid key file.", "Invalid Key File");
				return;
			}
			int pos = 0;
			int pos2 = filetext.indexOf("~~~", pos);

			// Everything before the first "~~~" is the keyword; reading the cells starts just past
			// those three characters.
			KeyText.setText(filetext.substring(pos, pos2).trim());
			pos = pos2 + 3;

			// Cells are read in the same row-major order that onKeySaveAs wrote them, each ending
			// at the next "~", so each cell lands in its original position.
			for (i = 0; i < KeyMatrixGrid.getRows(); i++)
				for (j = 1; j < KeyMatrixGrid.getCols(); j++) {
					pos2 = filetext.indexOf("~", pos);
					KeyMatrixGrid.setData(i, j, filetext.substring(pos, pos2).trim());
					pos = pos2 + 1;
				}

		}

	}

	public void onKeySaveAs() {
		String outstr = "";

		// The format is the keyword, then " ~~~ ", then each trimmed key cell followed by "  ~  ",
		// in row-major order. onKeyOpen parses this format and trims away the padding spaces.
		outstr += KeyText.getText().trim() + " ~~~ ";
		for (int i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (int j = 1; j < KeyMatrixGrid.getCols(); j++)
				outstr += KeyMatrixGrid.getDataString(i, j).trim() + "  ~  ";

		if (isADFGVX)
			parent.onTextFileSaveAs(outstr, "ADFGVX Key Files", "avk");
		else
			parent.onTextFileSaveAs(outstr, "ADFGX Key Files", "axk");
	}

	public void onKeyPrint() {

		String LeftHeader = "";
		if (isADFGVX)
			LeftHeader = "ADFGVX Key";
		else
			LeftHeader = "ADFGX Key";

		String KeyWord = KeyText.getText();
		// The header-inclusive array gives the printer the labels as well as the key cells.
		String[][] KeyArray = KeyMatrixGrid.toStringArrayWithHeader();

		PrinterJob pj = PrinterJob.getPrinterJob();
		HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		Book bk = new Book();
		PageFormat PF = pj.defaultPage();

		PageFormat thisFormat = PF;

		if (pj.printDialog(pra) == true) {

			thisFormat = PrintHelperMethods.getPageFormat(pra);
			// The keyword and the matrix are printed together as one key printout, paged the same
			// way as the outline print.
			ADFGXPrinter tp = new ADFGXPrinter(thisFormat, LeftHeader, "", KeyWord, KeyArray, 10);

			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
			for (int pg = 0; pg < numpages; pg++)
				bk.append(new PageWrapper(tp, pg), thisFormat);

			pj.setPageable(bk);

			pj.setJobName("Cryptography Explorer");

			try {
				pj.print(pra);
			} catch (Exception e) {
				parent.Warning("Printing failed: " + e.getMessage(), "Print Error");
			}

		}
	}

	public void onKeyPrintPreview() {

		String LeftHeader = "";
		if (isADFGVX)
			LeftHeader = "ADFGVX Key";
		else
			LeftHeader = "ADFGX Key";

		String KeyWord = KeyText.getText();
		String[][] KeyArray = KeyMatrixGrid.toStringArrayWithHeader();

		try {
			PrinterJob pj = PrinterJob.getPrinterJob();
			HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			Book bk = new Book();
			PageFormat PF = pj.defaultPage();

			PageFormat thisFormat = PF;

			ADFGXPrinter tp = new ADFGXPrinter(thisFormat, LeftHeader, "", KeyWord, KeyArray, 10);

			PrintPreview prevdialog = new PrintPreview(tp, thisFormat, "Print Preview");

		} catch (Exception e) {
			parent.Warning("The print preview could not be shown.", "Print Preview Error");
		}
	}

	public void onKeyCopy() {

		// Copies nothing when the keyword is blank; otherwise the clipboard gets the trimmed
		// keyword.
		if (KeyText.getText().trim().length() > 0) {
			StringSelection ClipString;
			ClipString = new StringSelection(KeyText.getText().trim());

			clipboard.setContents(ClipString, null);
		}

	}

	public void onKeyPaste() {
		KeyText.paste();
	}

	public void onPasteMatrix() {
		// Pasting starts at the grid's top-left position, row 0 and column 0.
		KeyMatrixGrid.pasteAtPosition(0, 0);
	}

	public void onKeySelectAll() {
		// Copies the keyword text untrimmed to the clipboard.
		String ss = KeyText.getText();
		StringSelection ClipString = new StringSelection(ss);
		clipboard.setContents(ClipString, null);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Tools Menu for ADFGX Key Options
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public void onKeyRemoveWhiteSpace() {

		KeyMatrixGrid.stopEditing();
		KeyText.setText(parent.RemoveWhiteSpaceFromString(KeyText.getText()));
		KeyText.setCaretPosition(0);

		for (int i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (int j = 1; j < KeyMatrixGrid.getCols(); j++)
				KeyMatrixGrid.setData(i, j, parent.RemoveWhiteSpaceFromString(KeyMatrixGrid.getDataString(i, j)));

	}

	public void onKeyRemovePun() {

		KeyMatrixGrid.stopEditing();

		String text = KeyText.getText();
		// The output can only shrink, so an array the length of the input always has room; j
		// counts the characters kept.
		char[] retchars = new char[text.length()];
		int j = 0;
		String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

		for (int i = 0; i < text.length(); i++) {
			char thischar = text.charAt(i);
			String thischarStr = text.substring(i, i + 1);

			// Keeps ASCII letters, digits and the four whitespace characters; every other
			// character is dropped. For example, "KEY-1!" becomes "KEY1".
			if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
				retchars[j] = thischar;
				j++;
			}
		}
		KeyText.setText(new String(retchars, 0, j));
		KeyText.setCaretPosition(0);

		for (int i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (int k = 1; k < KeyMatrixGrid.getCols(); k++) {

				// Each key cell is filtered with the same rule as the keyword.
				text = KeyMatrixGrid.getData(i, k);
				retchars = new char[text.length()];
				j = 0;

				for (int m = 0; m < text.length(); m++) {
					char thischar = text.charAt(m);
					String thischarStr = text.substring(m, m + 1);
					if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
						retchars[j] = thischar;
						j++;
					}
				}

				KeyMatrixGrid.setData(i, k, new String(retchars, 0, j));
			}

	}

	public void onKeyConvertToCaps() {

		KeyMatrixGrid.stopEditing();

		// The keyword is uppercased without trimming, while the cells below are both trimmed and
		// uppercased.
		KeyText.setText(KeyText.getText().toUpperCase());
		KeyText.setCaretPosition(0);

		for (int i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (int j = 1; j < KeyMatrixGrid.getCols(); j++)
				KeyMatrixGrid.setData(i, j, KeyMatrixGrid.getDataString(i, j).trim().toUpperCase());

	}

	public boolean onKeyCheck() {

		KeyMatrixGrid.stopEditing();

		int i, j, i1;
		boolean retval = true;
		// In ADFGX mode the required set has 25 symbols; in ADFGVX mode, 36. The checks below
		// compare the grid against this list.
		String charlistneeded = charsneeded;
		if (isADFGVX)
			charlistneeded = charsneededV;

		// Each cell must be exactly one character, untrimmed, so a blank cell or " A" fails here
		// before any other rule is checked.
		for (i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (j = 1; j < KeyMatrixGrid.getCols(); j++) {
				String cell = KeyMatrixGrid.getDataString(i, j);
				if (cell.length() != 1) {
					parent.Warning("Entries in the key matrix must all be single uppercase letters.", "Key Matrix Invalid");
					return false;
				}
			}

		// A cell is accepted only if uppercasing leaves it unchanged, so lowercase letters fail
		// while digits pass.
		for (i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (j = 1; j < KeyMatrixGrid.getCols(); j++) {

				String upper = KeyMatrixGrid.getDataString(i, j).toUpperCase();
				String original = KeyMatrixGrid.getDataString(i, j);

				if (!(upper.equals(original))) {
					parent.Warning("Entries in the key matrix must all be uppercase letters.", "Key Matrix Invalid");
					return false;
				}

			}

		// Joins the cells in row-major order into one string, which makes the set checks simple
		// string searches.
		String charlist = "";

		for (i = 0; i < KeyMatrixGrid.getRows(); i++)
			for (j = 1; j < KeyMatrixGrid.getCols(); j++)
				charlist += KeyMatrixGrid.getDataString(i, j);

		// Every cell must be in the required set; in ADFGX mode a J fails here.
		for (i = 0; i < charlist.length(); i++)
			if (charlistneeded.indexOf(charlist.substring(i, i + 1)) < 0) {
				retval = false;
			}

		// Every required symbol must appear somewhere in the matrix.
		for (i = 0; i < charlistneeded.length(); i++)
			if (charlist.indexOf(charlistneeded.substring(i, i + 1)) < 0) {
				retval = false;
			}

		// No symbol may appear twice. Since cells are single characters, together with the two
		// loops above this means the matrix is an exact arrangement of the required set.
		for (i = 0; i < charlist.length(); i++)
			for (j = i + 1; j < charlist.length(); j++)
				if (charlist.charAt(i) == charlist.charAt(j)) {
					retval = false;
				}

		if (retval == false) {
			String message = "";
			if (isADFGVX) {
				message += "Entries in the key matrix must consist of all\n";
				message += "uppercase letters and single digit numbers, ";
				message += "with no duplications.";
			} else {
				message += "Entries in the key matrix must consist of all\n";
				message += "uppercase letters (excluding J), with no \n";
				message += "duplications.";
			}
			parent.Warning(message, "Key Matrix Invalid");
			return retval;
		} else {

			retval = true;

			// The raw text is kept so the equality test below also rejects lowercase letters and
			// any leading or trailing whitespace; a keyword of " KEY" fails because its trimmed
			// uppercase form differs.
			String keyword = KeyText.getText();
			String keywordUC = KeyText.getText().toUpperCase().trim();
			if (keywordUC.equals("")) {
				parent.Warning("Input a keyword.", "Invalid Keyword");
				return false;
			}

			// Encryption and decryption sort the keyword to order the columns, so repeated letters
			// are rejected below.
			if (!(keyword.equals(keywordUC)))
				retval = false;

			// A repeated letter such as the second E in "KEEP" makes the keyword invalid.
			for (int i2 = 0; i2 < keyword.length(); i2++)
				for (int j2 = i2 + 1; j2 < keyword.length(); j2++)
					if (keyword.charAt(i2) == keyword.charAt(j2)) {
						retval = false;
					}

			// Only A to Z are allowed, so digits and inner spaces fail even in ADFGVX mode.
			for (i1 = 0; i1 < keyword.length(); i1++)
				if (Alpha.indexOf(keyword.substring(i1, i1 + 1)) < 0) {
					retval = false;
				}

			if (retval == false) {
				String message = "The keyword must be all uppercase letters with no duplications.";
				parent.Warning(message, "Keyword Invalid");
				return retval;
			} else {
				return true;
			}

		}

	}

	/**
	 * Plaintext check. Every character must be in the mode's matrix set, so spaces, lowercase
	 * letters and, for ADFGX, J are refused. Empty input passes.
	 */
	public boolean ValidInput() {
		boolean retval = true;
		String in = InputPanel.getText();

		boolean oktogo = true;

		// One bad character is enough to fail; the loop still runs over the full text, but only
		// one warning is shown.
		if (isADFGVX) {
			for (int i = 0; i < in.length(); i++) {
				if (charsneededV.indexOf(in.substring(i, i + 1)) < 0)
					oktogo = false;
			}
		} else {
			for (int i = 0; i < in.length(); i++) {
				if (charsneeded.indexOf(in.substring(i, i + 1)) < 0)
					oktogo = false;
			}
		}

		if (oktogo == false) {
			if (isADFGVX)
				JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z or 0-9.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			else
				JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z.\nThere can also be no spaces or J's in the text.", "Invalid Input",
						JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Ciphertext check. Every character must be one of the coordinate labels, and the length must
	 * be even because each plaintext symbol encodes to two labels.
	 */
	public boolean ValidDecriptInput() {
		boolean retval = true;
		String in = InputPanel.getText();

		boolean oktogo = true;

		// The label check runs first, so text that fails both rules gets only the label warning.
		if (isADFGVX) {
			for (int i = 0; i < in.length(); i++) {
				if (ADFGVX.indexOf(in.substring(i, i + 1)) < 0)
					oktogo = false;
			}
		} else {
			for (int i = 0; i < in.length(); i++) {
				if (ADFGX.indexOf(in.substring(i, i + 1)) < 0)
					oktogo = false;
			}
		}

		if (oktogo == false) {
			if (isADFGVX)
				JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be one of A, D, F, G, V, and X.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			else
				JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be one of A, D, F, G, and X.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// An odd length, such as "ADF", cannot split into whole label pairs.
		if (in.length() % 2 == 1)
			oktogo = false;

		if (oktogo == false) {
			JOptionPane.showMessageDialog(this, "The input must have an even number of characters.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	public void onMatrixKeyCopy() {

		int i, j;

		String outstr = "";

		// Writes the key cells without the label column as tab-separated rows, one line per matrix
		// row, which spreadsheets paste as a grid.
		for (i = 0; i < KeyMatrixGrid.getRows(); i++) {
			for (j = 1; j < KeyMatrixGrid.getCols(); j++) {
				outstr += KeyMatrixGrid.getDataString(i, j).trim();
				if (j < KeyMatrixGrid.getCols() - 1)
					outstr += "\t";
			}
			outstr += "\n";
		}

		StringSelection ClipString;
		ClipString = new StringSelection(outstr);

		clipboard.setContents(ClipString, null);

	}

	public void onKeyCopyTeX() {

		int i, j;

		String outstr = "";

		// The column header row is written out here, not taken from the grid, so its labels must
		// match the ones set in setup.
		if (isADFGVX) {
			outstr += "\\begin{tabular}{c|cccccc} \n";
			outstr += "& A & D & F & G & V & X \\\\ \\hline \n";
		} else {
			outstr += "\\begin{tabular}{c|ccccc} \n";
			outstr += "& A & D & F & G & X \\\\ \\hline \n";
		}
		for (i = 0; i < KeyMatrixGrid.getRows(); i++) {
			// Unlike the plain copy, this starts at column 0, so each LaTeX row begins with its
			// row label, as in "A & B & C & D & E & F \\".
			for (j = 0; j < KeyMatrixGrid.getCols(); j++) {
				outstr += KeyMatrixGrid.getDataString(i, j).trim();
				if (j < KeyMatrixGrid.getCols() - 1)
					outstr += " & ";
			}
			outstr += " \\\\ \n";
		}

		outstr += "\\end{tabular} \n";

		StringSelection ClipString;
		ClipString = new StringSelection(outstr);

		clipboard.setContents(ClipString, null);

	}

	/**
	 * Returns false if any character of the trimmed keyword is outside A to Z; an empty keyword
	 * returns true.
	 */
	private boolean checkKeyInCharSet() {
		boolean retval = true;

		String keytext = KeyText.getText().trim();
		for (int i = 0; i < keytext.length(); i++)
			if (Alpha.indexOf(keytext.substring(i, i + 1)) < 0)
				retval = false;

		return retval;

	}

	/**
	 * Builds the encryption outline: plaintext, pair string, the grid under the keyword, the grid
	 * under the sorted keyword, and the ciphertext. It replaces any earlier outline.
	 */
	private void updateProcessOutlineEncryption(String pt, String keyword, String pttoADFGVX, String arrGridStr, String sortedKeyword, String arrGridStrSorted, String ct) {

		String outText = "";

		if (isADFGVX)
			outText += "ADFGVX Encryption Process\n\n";
		else
			outText += "ADFGX Encryption Process\n\n";

		outText += "Plaintext: " + pt + "\n\n";

		outText += "Initial Conversion: " + pttoADFGVX + "\n\n";

		// Each keyword letter is followed by a space so it sits above a grid column, which is one
		// symbol plus a space wide.
		String keywordsp = "";
		for (int i = 0; i < keyword.length(); i++)
			keywordsp = keywordsp + keyword.substring(i, i + 1) + " ";

		outText += "Presorted Columns: \n";
		outText += keywordsp + "\n";
		// The rule is one dash shorter than the spaced keyword. For "CAB", "C A B " has 6
		// characters, so 5 dashes are drawn.
		for (int i = 0; i < keywordsp.length() - 1; i++)
			outText += "-";
		outText += "\n";
		outText += arrGridStr;
		outText += "\n";

		String sortedkeywordsp = "";
		for (int i = 0; i < sortedKeyword.length(); i++)
			sortedkeywordsp = sortedkeywordsp + sortedKeyword.substring(i, i + 1) + " ";

		outText += "Sorted Columns: \n";
		outText += sortedkeywordsp + "\n";
		for (int i = 0; i < sortedkeywordsp.length() - 1; i++)
			outText += "-";
		outText += "\n";
		// The sorted grid pads empty cells with two spaces, keeping later columns aligned; the
		// presorted grid needs no padding because its empty cells only come at the end of the last
		// row.
		outText += arrGridStrSorted;
		outText += "\n";

		outText += "Ciphertext: " + ct + "\n\n";

		ProcessOutputText.setText(outText);

	}

	/**
	 * Runs the whole encryption: validate, substitute each symbol with a label pair, fill a grid
	 * with one column per keyword letter, and read the columns in sorted keyword order.
	 */
	private void onEncryptMessage() {

		int row1, col1, i, j, k;
		int KeyMatrixSize;
		String out;

		ProcessOutputText.setText("");
		OutputPanel.setText("");

		// The keyword is read before onKeyCheck, but the check has already required the raw text
		// to be trimmed uppercase, so after a pass it equals this value.
		String keyword = KeyText.getText().trim().toUpperCase();
		// onKeyCheck must pass before ValidInput. Together they ensure every input symbol appears
		// once in the matrix and the keyword is non-empty, so the divisions by its length below
		// cannot divide by zero.
		if (!onKeyCheck())
			return;
		if (!ValidInput())
			return;

		// Get the KeyMatrix from the grid
		if (isADFGVX)
			KeyMatrixSize = 6;
		else
			KeyMatrixSize = 5;

		// Grid column j + 1 becomes matrix column j, skipping the label column, so matrix indices
		// line up with the label strings.
		String[][] KeyMatrix = new String[KeyMatrixSize][KeyMatrixSize];
		for (i = 0; i < KeyMatrixSize; i++)
			for (j = 0; j < KeyMatrixSize; j++)
				KeyMatrix[i][j] = KeyMatrixGrid.getDataString(i, j + 1).trim().toUpperCase();

		String in = InputPanel.getText();

		out = "";

		// Initial Conversion
		for (k = 0; k < in.length(); k++) {

			// Searches the whole matrix for the symbol; its row and column become two labels. In
			// ADFGX, a symbol at row 0 and column 4 gives "AX".
			String char1 = in.substring(k, k + 1);

			row1 = -1;
			col1 = -1;
			for (i = 0; i < KeyMatrixSize; i++)
				for (j = 0; j < KeyMatrixSize; j++)
					if (KeyMatrix[i][j].equals(char1)) {
						row1 = i;
						col1 = j;
					}

			// A symbol not found leaves row1 and col1 at -1 and outputs "__" instead of a pair.
			if (row1 >= 0 && col1 >= 0) {
				if (isADFGVX)
					out += ADFGVX.substring(row1, row1 + 1) + ADFGVX.substring(col1, col1 + 1);
				else
					out += ADFGX.substring(row1, row1 + 1) + ADFGX.substring(col1, col1 + 1);
			} else
				out += "__";

		}

		// Process Outline
		String pttoADFGVX = out;

		// Transposition

		// Transposition #1 of ADFGX
		int numcols = keyword.length();
		// Rows are the pair string length divided by the keyword length, rounded up. For 12
		// characters and a 5-letter keyword, that gives 2 full rows plus 2 extra characters, so 3
		// rows.
		int numrows = out.length() / keyword.length();
		int extrachars = out.length() % keyword.length();

		if (extrachars > 0)
			numrows++;

		String[][] arrGrid = new String[numrows][numcols];

		for (i = 0; i < numrows; i++)
			for (j = 0; j < numcols; j++)
				arrGrid[i][j] = "";

		// Fills row by row; in the 12-character example only columns 0 and 1 of the last row are
		// filled, and the rest stay "".
		for (i = 0; i < out.length(); i++)
			arrGrid[i / numcols][i % numcols] = out.substring(i, i + 1);

		// Process Outline
		String arrGridStr = "";
		// The presorted outline grid prints each cell followed by a space, row by row.
		for (i = 0; i < numrows; i++) {
			for (j = 0; j < numcols; j++)
				arrGridStr += arrGrid[i][j] + " ";
			arrGridStr += "\n";
		}

		// Transposition #2 of ADFGX : sort by keyword
		int[] order = new int[keyword.length()];
		// order starts as the identity and is swapped with every keyword swap, so afterwards
		// order[j] is the original column of the j-th letter in alphabetical order.
		for (i = 0; i < keyword.length(); i++)
			order[i] = i;

		char[] keywordmat = new char[keyword.length()];
		for (i = 0; i < keyword.length(); i++)
			keywordmat[i] = keyword.charAt(i);

		char tempchar;
		int tempint;
		// Bubble sort of the keyword letters, swapping only on strictly greater, so order tracks
		// the moves. For "CAB" the sorted letters are "ABC" and order becomes [1, 2, 0].
		for (i = 0; i < keyword.length() - 1; i++)
			for (j = 0; j < keyword.length() - 1 - i; j++)
				if (keywordmat[j] > keywordmat[j + 1]) {
					tempchar = keywordmat[j];
					keywordmat[j] = keywordmat[j + 1];
					keywordmat[j + 1] = tempchar;
					tempint = order[j];
					order[j] = order[j + 1];
					order[j + 1] = tempint;
				}

		// The sorted keyword is kept only for the outline header.
		String sortedKeyword = "";
		for (i = 0; i < keyword.length(); i++)
			sortedKeyword += keywordmat[i];

		out = "";
		// Reads the grid column by column in sorted order, top to bottom. Empty cells add nothing,
		// so the ciphertext has the same length as the pair string.
		for (j = 0; j < numcols; j++)
			for (i = 0; i < numrows; i++)
				out = out + arrGrid[i][order[j]];

		// Process Outline
		String arrGridStrSorted = "";
		// The sorted outline shows the grid with its columns rearranged by order.
		for (i = 0; i < numrows; i++) {
			for (j = 0; j < numcols; j++)
				if (arrGrid[i][order[j]].equalsIgnoreCase(""))
					arrGridStrSorted += "  ";
				else
					arrGridStrSorted += arrGrid[i][order[j]] + " ";
			arrGridStrSorted += "\n";
		}

		// Load output
		OutputPanel.setText(out);

		updateProcessOutlineEncryption(in, keyword, pttoADFGVX, arrGridStr, sortedKeyword, arrGridStrSorted, out);
	}

	/**
	 * Builds the decryption outline in reverse of the encryption steps: ciphertext, sorted grid,
	 * original grid, pair string, then plaintext.
	 */
	private void updateProcessOutlineDecryption(String ct, String keyword, String pttoADFGVX, String arrGridStr, String sortedKeyword, String arrGridStrSorted, String pt) {

		String outText = "";

		if (isADFGVX)
			outText += "ADFGVX Decryption Process\n\n";
		else
			outText += "ADFGX Decryption Process\n\n";

		outText += "Ciphertext: " + ct + "\n\n";

		String sortedkeywordsp = "";
		for (int i = 0; i < sortedKeyword.length(); i++)
			sortedkeywordsp = sortedkeywordsp + sortedKeyword.substring(i, i + 1) + " ";

		outText += "Sorted Columns: \n";
		outText += sortedkeywordsp + "\n";
		for (int i = 0; i < sortedkeywordsp.length() - 1; i++)
			outText += "-";
		outText += "\n";
		outText += arrGridStrSorted;
		outText += "\n";

		String keywordsp = "";
		for (int i = 0; i < keyword.length(); i++)
			keywordsp = keywordsp + keyword.substring(i, i + 1) + " ";

		outText += "Presorted Columns: \n";
		outText += keywordsp + "\n";
		for (int i = 0; i < keywordsp.length() - 1; i++)
			outText += "-";
		outText += "\n";
		outText += arrGridStr;
		outText += "\n";

		outText += "Initial Conversion: " + pttoADFGVX + "\n\n";
		outText += "Plaintext: " + pt + "\n\n";

		ProcessOutputText.setText(outText);

	}

	/**
	 * Decryption reverses onEncryptMessage: it rebuilds the column lengths from the keyword and
	 * the text length, fills the sorted columns, reads rows back in the original column order, and
	 * decodes each pair.
	 */
	private void onDecryptMessage() {

		int i, j, k;
		int KeyMatrixSize;
		String out;

		ProcessOutputText.setText("");
		OutputPanel.setText("");

		// As in encryption, a passing onKeyCheck means this trimmed uppercase keyword matches the
		// raw text and is non-empty.
		String keyword = KeyText.getText().trim().toUpperCase();
		if (onKeyCheck() == false)
			return;
		if (ValidDecriptInput() == false)
			return;

		// Get the KeyMatrix from the grid
		if (isADFGVX)
			KeyMatrixSize = 6;
		else
			KeyMatrixSize = 5;
		// Grid column j + 1 maps to matrix column j, the same as in encryption, so pairs decode to
		// the same cells they came from.
		String[][] KeyMatrix = new String[KeyMatrixSize][KeyMatrixSize];
		for (i = 0; i < KeyMatrixSize; i++)
			for (j = 0; j < KeyMatrixSize; j++)
				KeyMatrix[i][j] = KeyMatrixGrid.getDataString(i, j + 1).trim().toUpperCase();

		String in = InputPanel.getText();

		out = "";

		// Transposition

		// Undo the column sort: fill the columns in keyword order

		int numcols = keyword.length();
		// Rows are rounded up as in encryption. The first extrachars original columns are full,
		// and the others are one short when extrachars is above zero.
		int numrows = in.length() / keyword.length();
		int extrachars = in.length() % keyword.length();

		if (extrachars > 0)
			numrows++;

		// The same stable bubble sort as in encryption produces the same order array, which must
		// match for the columns to be put back correctly.
		int[] order = new int[keyword.length()];
		for (i = 0; i < keyword.length(); i++)
			order[i] = i;

		char[] keywordmat = new char[keyword.length()];
		for (i = 0; i < keyword.length(); i++)
			keywordmat[i] = keyword.charAt(i);

		char tempchar;
		int tempint;
		for (i = 0; i < keyword.length() - 1; i++)
			for (j = 0; j < keyword.length() - 1 - i; j++) {
				if (keywordmat[j] > keywordmat[j + 1]) {
					tempchar = keywordmat[j];
					keywordmat[j] = keywordmat[j + 1];
					keywordmat[j + 1] = tempchar;
					tempint = order[j];
					order[j] = order[j + 1];
					order[j + 1] = tempint;
				}
			}

		String sortedKeyword = "";
		for (i = 0; i < keywordmat.length; i++)
			sortedKeyword = sortedKeyword + keywordmat[i];

		// During filling, arrGrid column c is the c-th sorted column, not the original one.
		String[][] arrGrid = new String[numrows][numcols];

		for (i = 0; i < numrows; i++)
			for (j = 0; j < numcols; j++)
				arrGrid[i][j] = "";

		// r starts at -1 so the first increment puts the first letter in row 0. For 8 letters and
		// keyword "CAB", there are 3 rows with 2 extra characters; the sorted columns take 3, 2
		// and 3 letters, because order [1, 2, 0] marks only original column 2 as short.
		int r = -1;
		int c = 0;

		// Each letter goes in the next row of the current column; when the column's length is
		// reached, filling moves to the top of the next sorted column.
		for (i = 0; i < in.length(); i++) {
			r++;
			// order[c] is the original position of the sorted column now being filled, and it
			// decides whether that column is full or one letter short. A column that is already
			// full is passed, and so is the next one while it is full too (with one row, the short
			// columns hold no letter at all).
			while (r >= ((extrachars > 0 && order[c] >= extrachars) ? numrows - 1 : numrows)) {
				r = 0;
				c++;
			}
			arrGrid[r][c] = in.substring(i, i + 1);
		}

		// Process Outline
		String arrGridStrSorted = "";
		// Prints the sorted grid exactly as filled, padding empty cells to keep columns aligned.
		for (i = 0; i < numrows; i++) {
			for (j = 0; j < numcols; j++)
				if (arrGrid[i][j].equalsIgnoreCase(""))
					arrGridStrSorted += "  ";
				else
					arrGridStrSorted += arrGrid[i][j] + " ";
			arrGridStrSorted += "\n";
		}

		// For each original column j, it finds the sorted position rc where order[rc] equals j.
		// Reading rows in that column order rebuilds the pair string in its encryption order, and
		// empty cells add nothing.
		String reorder = "";
		for (i = 0; i < numrows; i++)
			for (j = 0; j < numcols; j++) {
				int rc = 0;
				for (k = 0; k < numcols; k++)
					if (order[k] == j)
						rc = k;
				reorder = reorder + arrGrid[i][rc];
			}

		// Process Outline
		String arrGridStr = "";
		// The original-order outline grid uses the same inverse lookup as reorder, with empty
		// cells padded.
		for (i = 0; i < numrows; i++) {
			for (j = 0; j < numcols; j++) {
				int rc = 0;
				for (k = 0; k < numcols; k++)
					if (order[k] == j)
						rc = k;
				if (arrGrid[i][rc].equalsIgnoreCase(""))
					arrGridStr += "  ";
				else
					arrGridStr += arrGrid[i][rc] + " ";
			}
			arrGridStr += "\n";
		}

		// Convert each letter pair back through the key matrix
		for (k = 0; k < reorder.length() - 1; k = k + 2) {

			// The pair string has the same even length as the validated ciphertext, so each step
			// takes a row label and a column label. Every label is found in the label string,
			// because the input holds only label letters.
			int row1 = 0;
			int col1 = 0;

			if (isADFGVX) {
				row1 = ADFGVX.indexOf(reorder.substring(k, k + 1));
				col1 = ADFGVX.indexOf(reorder.substring(k + 1, k + 2));
			} else {
				row1 = ADFGX.indexOf(reorder.substring(k, k + 1));
				col1 = ADFGX.indexOf(reorder.substring(k + 1, k + 2));
			}

			// An empty matrix cell decodes to "_"; otherwise the symbol at that row and column is
			// output. In ADFGX, "DG" reads row 1, column 3.
			if (KeyMatrix[row1][col1].length() > 0)
				out += KeyMatrix[row1][col1];
			else
				out += "_";

		}

		// Load output
		OutputPanel.setText(out);

		// The rebuilt pair string is passed as the initial conversion, so the outline shows the
		// same middle stage the encryption outline showed.
		updateProcessOutlineDecryption(in, keyword, reorder, arrGridStr, sortedKeyword, arrGridStrSorted, out);
	}

}
