import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 public class UserDefinedLanguage extends CryptToolsSubs {

	private Clipboard clipboard;
	public ClassLoader cl = this.getClass().getClassLoader();

	// Controls
	private JMenuBar InputMenu;
	private FixedColumnTable LangTable;
	private JSpinner LanguageSize;

	// Constructor
	public UserDefinedLanguage(CryptTools cryptTools) {
		parent = cryptTools;
		UserDefinedLanguageSetup();
	}

	/**
	 * Builds the window once from the constructor. The table starts with 26 rows, matching the
	 * spinner's initial value set in createInputMenuBar, so both agree before the first change
	 * event.
	 */
	public void UserDefinedLanguageSetup() {
		QuickHelpPage = "UserDefinedQH.html";

		// Window stuff
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setResizable(true);
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.addInternalFrameListener(this);
		this.setFrameIcon(null);
		this.setTitle("User Defined Language");

		// Initialize items in the window
		LangTable = new FixedColumnTable(26, 2, 0);
		LangTable.setColumnHeader(0, "Character", true, 0);
		LangTable.setColumnHeader(1, "Frequency", true, 2);
		LangTable.setEditable(true);
		LangTable.setMinimumColumnWidth(1);
		LangTable.setTableFont(parent.InputOuputFont);
		LangTable.setColumnResizeMode(6);

		// Start with an empty grid
		clearGrid();

		// Create the menu bars and add them to the screen
		createInputMenuBar();
		this.setLayout(new BorderLayout());
		this.add(InputMenu, BorderLayout.NORTH);
		this.add(LangTable, BorderLayout.CENTER);

		// Set up the clipboard
		try {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		catch (HeadlessException hex) {
			clipboard = null;
		}
	}

	public void processMajorException(Throwable e) {
		// Pass the exception on to the main window
		parent.processMajorException(e);
	}

	private void createInputMenuBar() {
		// Create the menu bar
		InputMenu = new JMenuBar();
		InputMenu.setOpaque(false);

		// Create menu headings
		JMenu FileMenu = new JMenu("File ");
		FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
		FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		JMenu EditMenu = new JMenu("Edit ");
		EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		JMenu ToolsMenu = new JMenu("Tools ");
		ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
		ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

		// Create menu items and add listeners
		JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
		file_New.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputNew();
			}
		});

		JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
		file_Open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputOpen();
			}
		});

		JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
		file_SaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputSaveAs();
			}
		});

		JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputPrint();
			}
		});

		JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputPrintPreview();
			}
		});

		JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		edit_Copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputCopy();
			}
		});

		JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
		edit_CopyTeX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputCopyTeX();
			}
		});

		JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
		edit_CopyTeXLong.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputCopyTeXLong();
			}
		});

		JMenuItem edit_Paste = new JMenuItem("Paste", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
		edit_Paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputPaste();
			}
		});

		JMenuItem tool_ConvertToCaps = new JMenuItem("Convert Characters to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
		tool_ConvertToCaps.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onInputConvertToCaps();
			}
		});

		JMenuItem tool_SortAlpha = new JMenuItem("Sort by Character", new ImageIcon(cl.getResource("images/SortAlphaImage.GIF")));
		tool_SortAlpha.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onSortAlpha();
			}
		});

		JMenuItem tool_SortNumAsc = new JMenuItem("Sort Ascending by Frequency", new ImageIcon(cl.getResource("images/SortNumAscImage.GIF")));
		tool_SortNumAsc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onSortFreq(true);
			}
		});

		JMenuItem tool_SortNumDec = new JMenuItem("Sort Descending by Frequency", new ImageIcon(cl.getResource("images/SortNumDesImage.GIF")));
		tool_SortNumDec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onSortFreq(false);
			}
		});

		JMenuItem tool_CheckLanguage = new JMenuItem("Check if Language is Valid", new ImageIcon(cl.getResource("images/CheckSyntax.GIF")));
		tool_CheckLanguage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onLanguageCheck();
			}
		});

		// Default 26, allowed range 1 to 5000 characters, step 1. Every change resizes the table
		// through SpinnerListener.
		LanguageSize = new JSpinner(new SpinnerNumberModel(26,1,5000,1));
		LanguageSize.addChangeListener(new SpinnerListener());
		// The width is pinned to 50 pixels while keeping the natural height, so the spinner does
		// not stretch across the menu bar.
		Dimension tempdim = LanguageSize.getPreferredSize();
		LanguageSize.setPreferredSize(new Dimension(50,tempdim.height));
		LanguageSize.setMinimumSize(new Dimension(50,tempdim.height));
		LanguageSize.setMaximumSize(new Dimension(50,tempdim.height));

		// Set up the menu structure
		FileMenu.add(file_New);
		FileMenu.addSeparator();
		FileMenu.add(file_Open);
		FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
		FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);

		EditMenu.add(edit_Copy);
		EditMenu.add(edit_Paste);
		EditMenu.addSeparator();
		EditMenu.add(edit_CopyTeX);
		EditMenu.add(edit_CopyTeXLong);

		ToolsMenu.add(tool_ConvertToCaps);
		ToolsMenu.addSeparator();
		ToolsMenu.add(tool_SortAlpha);
		ToolsMenu.add(tool_SortNumAsc);
		ToolsMenu.add(tool_SortNumDec);
		ToolsMenu.addSeparator();
		ToolsMenu.add(tool_CheckLanguage);

		InputMenu.add(FileMenu);
		InputMenu.add(EditMenu);
		InputMenu.add(ToolsMenu);
		// The glue pushes the "Characters:" label and spinner to the right edge of the menu bar.
		InputMenu.add(Box.createHorizontalGlue());
		InputMenu.add(new JLabel("Characters: "));
		InputMenu.add(LanguageSize);
	}

	/**
	 * A cell holding only whitespace counts as empty, so a grid of spaces does not trigger the
	 * overwrite prompts.
	 */
	private boolean isDataInGrid() {
		// If there is any data in the grid return true, otherwise false
		Object obj;
		String objstr;
		boolean isdata = false;

		LangTable.stopEditing();
		for (int i=0; i<LangTable.getRows(); i++) {
			for (int j=0; j<LangTable.getCols(); j++) {
				obj = LangTable.getData(i,j);
				if (obj!=null) {
					objstr = obj.toString().trim();
					if (!objstr.equals(""))
						isdata=true;
				}
			}
		}

		return isdata;
	}

	/**
	 * Every row is checked, including rows the user never filled. A blank character cell fails the
	 * length test, so the row count must equal the number of characters in the language.
	 */
	private boolean isLanguageValid() {
		// If the language is valid return true, otherwise false
		boolean isvalid = true;
		String tabentry, ipos, jpos;

		LangTable.stopEditing();

		for (int i=0; i<LangTable.getRows(); i++) {
			tabentry = LangTable.getDataString(i,0); // Check character
			tabentry = tabentry.trim();

			// The length is counted in UTF-16 chars, so a character outside the Basic Multilingual
			// Plane has length 2 and is rejected.
			if (tabentry.length()!=1) { // Check length
				isvalid = false;
			}
			else if (tabentry.equals("~")) { // Check for ~ character
				isvalid = false;
			}

			tabentry = LangTable.getDataString(i,1); // Check frequency
			tabentry = tabentry.trim();

			if (tabentry.length()==0) // If the frequency is blank assign it a 0
				tabentry = "0";

			try {
				// Anything Double.parseDouble accepts passes, for example "1e3", "-4" or "NaN".
				// Only the format is checked, not the range.
				Double.parseDouble(tabentry);
			}
			catch (Exception e) { // If the frequency is not a number, it's invalid
				isvalid = false;
			}
		}
		// Compare every character against ever other character to make sure there
		// are not duplicates
		for (int i=0; i<LangTable.getRows(); i++) {
			// Each pair is compared once, so the check takes n(n-1)/2 comparisons. For 26 rows
			// that is 325.
			for (int j=(i+1); j<LangTable.getRows(); j++) {
				ipos = LangTable.getDataString(i,0).trim();
				jpos = LangTable.getDataString(j,0).trim();
				if (ipos.equals(jpos))
					isvalid=false;
			}
		}

		return isvalid;
	}

	private void languageInvalidMessage() {
		// Put up a message indicating the language is invalid
		String message;

		message = "The language must consist of single letters, \n";
		message += "the ~ character cannot be used, there can be \n";
		message += "no duplication of characters, and the frequencies \n";
		message += "must all be numbers.";
		JOptionPane.showMessageDialog(this,message,"Invalid Language",JOptionPane.WARNING_MESSAGE);
	}

	private void clearGrid() {
		for (int i=0; i<LangTable.getRows(); i++) {
			for (int j=0; j<LangTable.getCols(); j++) {
				LangTable.setData(i, j, "");
			}
		}
	}
	// Action Event Handling
	public void onInputNew() {
		// If data is already in table, ask to replace all data with blank fields
		boolean oktogo = true;

		LangTable.stopEditing();
		if (isDataInGrid()) {
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this,
					   "This will remove all of the data currently in the grid.\nDo you wish to remove the language?",
					   "Remove Language",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			if (ans==JOptionPane.YES_OPTION)
				oktogo = true;
		}
		// Clear the grid if told to do so
		if (oktogo)
			clearGrid();
	}

	public void onInputOpen() {
		// If data is already in table, ask to replace all data and
		// assign new language
		boolean oktogo = true;
		String filetext;
		int begpos, endpos;
		String str;
		ArrayList val1 = new ArrayList<String>();
		ArrayList val2 = new ArrayList<String>();

		LangTable.stopEditing();
		if (isDataInGrid()) {
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this,
					   "Opening a language file will overwrite all of the data currently in the grid.\nDo you wish to open a languag file?",
					   "Overwrite Language",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			if (ans==JOptionPane.YES_OPTION)
				oktogo = true;
		}
		// The file holds alternating character and frequency fields, each followed by "~". For
		// example, "A ~ 8.2 ~ B ~ 1.5 ~ " gives val1 = [A, B] and val2 = [8.2, 1.5]. A last
		// frequency without its "~" is still read; other text after the last "~" is ignored.
		if (oktogo) { // Just open a file and put it into the two arrays
			filetext = parent.OpenTextFile("User Defined Language Files","udl");

			// An empty or whitespace-only file leaves the grid unchanged, even after the user
			// agreed to overwrite it.
			if (filetext.trim().length()==0)
				return;

			begpos = 0;
			endpos = filetext.indexOf("~", begpos);
			while (endpos>=0) {
				str = filetext.substring(begpos,endpos).trim();
				val1.add(str);
				begpos = endpos + 1;

				endpos = filetext.indexOf("~", begpos);
				if (endpos<0)
					endpos = filetext.length();
				str = filetext.substring(begpos,endpos).trim();
				val2.add(str);
				begpos = endpos + 1;
				endpos = filetext.indexOf("~", begpos);
			}
			// Set the size in the spinner control to the number of characters in the
			// new language and set the first column to the characters and the second
			// to the values
			LanguageSize.setValue(val1.size());
			for (int j=0; j<val1.size(); j++) {
				LangTable.setData(j,0,val1.get(j).toString());
				LangTable.setData(j,1,val2.get(j).toString());
			}
		}
	}

	/**
	 * Writes the same "char ~ freq ~ " layout that onInputOpen parses. Nothing is written unless
	 * isLanguageValid passes, so no field can contain the separator.
	 */
	public void onInputSaveAs() {
		// Save the table data to disk as a text file
		String tabentry;
		String SubKey = "";

		LangTable.stopEditing();

		if (isLanguageValid()) {
			for (int i=0; i<LangTable.getRows(); i++) {
				tabentry = LangTable.getDataString(i,0); // Character
				tabentry = tabentry.trim();
				SubKey += tabentry + " ~ ";

				tabentry = LangTable.getDataString(i,1); // Frequency
				tabentry = tabentry.trim();

				// A blank frequency is saved as 0, which is the same rule isLanguageValid applies,
				// so a valid grid always saves with numeric frequencies.
				if (tabentry.length()==0) // If the frequency is blank assign it a 0
					tabentry = "0";
				SubKey += tabentry + " ~ ";
			}
			parent.onTextFileSaveAs(SubKey,"User Defined Language Files","udl");
		}
		else
			languageInvalidMessage();
	}

	public void onInputPrint() {
		// Print out the table
		LangTable.stopEditing();

		String[][] KeyArray = LangTable.toStringArrayWithHeader();

		PrinterJob pj = PrinterJob.getPrinterJob();
		HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		Book bk = new Book();
		PageFormat thisFormat = pj.defaultPage();

		// If the user cancels the dialog, nothing is printed. The page format is then taken from
		// the attributes the dialog returned, not from the default page.
		if (pj.printDialog(pra)) // Display dialog
		{
			thisFormat = PrintHelperMethods.getPageFormat(pra);
			TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "User Defined Language", "", KeyArray, 10, 10);
			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp,thisFormat);
			// Each page is wrapped separately so the Book can be handed to the job as a Pageable
			// with a known page count.
			for (int pg=0; pg<numpages; pg++) {
				bk.append(new PageWrapper(tp,pg), thisFormat);
			}
			pj.setPageable(bk);
			pj.setJobName("Cryptography Explorer");

			try {
				pj.print(pra);
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(this,"The language could not be printed.","Print Error",JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	public void onInputPrintPreview() {
		// Bring up a print preview of the table
		LangTable.stopEditing();
		String[][] KeyArray = LangTable.toStringArrayWithHeader();

		try {
			PrinterJob pj = PrinterJob.getPrinterJob();
			HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			Book bk = new Book();
			PageFormat thisFormat = pj.defaultPage();
			TablePrinterMultiColumn tp;

			// Display dynamic preview
			tp = new TablePrinterMultiColumn(thisFormat, "User Defined Language", "", KeyArray, 10, 10);
			// The preview object is only constructed. Creating it is what shows the preview.
			PrintPreview pp = new PrintPreview(tp, thisFormat, "Print Preview");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,"The print preview could not be shown.","Print Preview Error",JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * The output is one row per line, with the character and frequency separated by a tab, for
	 * example "A\t8.2\n". Blank frequencies become 0.
	 */
	public void onInputCopy() {
		// Copy the table data to the clipboard
		// By not using StringArrayWithHeaders, I save having to remove the
		// column labels when I copy to the system clipboard

		String SubKey = "";
		String tabentry;

		LangTable.stopEditing();
		for (int i=0; i<LangTable.getRows(); i++) {
			tabentry = LangTable.getDataString(i,0);
			tabentry = tabentry.trim();
			SubKey += tabentry + "\t";

			tabentry = LangTable.getDataString(i,1);
			tabentry = tabentry.trim();
			if (tabentry.length()==0) // if empty assign zero
				tabentry = "0";
			SubKey += tabentry+"\n";
		}

		StringSelection ClipString = new StringSelection(SubKey);
		clipboard.setContents(ClipString,null);
	}

	public void onInputCopyTeX() {
		// Copy the table data to the clipboard in the tabular formal for Tex

		String SubKey = "\\begin{tabular}{|c|c|} \\hline \n";
		SubKey += "\\textbf{Character} & \\textbf{Frequency} \\\\ \\hline \n";
		String tabentry;

		LangTable.stopEditing();
		for (int i=0; i<LangTable.getRows(); i++) {
			tabentry = LangTable.getDataString(i,0);
			tabentry = tabentry.trim();
			SubKey += tabentry + " & ";

			tabentry = LangTable.getDataString(i,1);
			tabentry = tabentry.trim();
			if (tabentry.length()==0) // if empty assign zero
				tabentry = "0";
			SubKey += tabentry+" \\\\ \\hline \n";
		}
		SubKey += "\\end{tabular}";

		StringSelection ClipString = new StringSelection(SubKey);
		clipboard.setContents(ClipString,null);
	}

	public void onInputCopyTeXLong() {
		// Copy the table data to the clipboard in the longtable formal for Tex

		String SubKey = "\\begin{longtable}[l]{|c|c|} \\hline \n";
		SubKey += "\\textbf{Character} & \\textbf{Frequency} \\\\ \\hline \n";
		SubKey += "\\endhead  \n";
		SubKey += "\\hline \n";
		SubKey += "\\endfoot \n";
		SubKey += "\\endlastfoot \n";
		String tabentry;

		LangTable.stopEditing();
		// Unlike the tabular copy, this copy is made only when the language is valid.
		if (isLanguageValid()) {
			for (int i=0; i<LangTable.getRows(); i++) {
				tabentry = LangTable.getDataString(i,0);
				tabentry = tabentry.trim();
				SubKey += tabentry + " & ";

				tabentry = LangTable.getDataString(i,1);
				tabentry = tabentry.trim();
				if (tabentry.length()==0) // if empty assign zero
					tabentry = "0";
				SubKey += tabentry+" \\\\ \\hline \n";
			}
			SubKey += "\\end{longtable}";

			StringSelection ClipString = new StringSelection(SubKey);
			clipboard.setContents(ClipString,null);
		}
		else
			languageInvalidMessage();
	}

	public void onInputPaste() {
		// Get table format data from the clipboard and paste it into the
		// screen starting at row zero col zero
		LangTable.stopEditing();
		// Clipboard data is placed starting at the top-left cell, so pasted rows overwrite
		// existing rows from row 0 down.
		LangTable.pasteAtPosition(0, 0);
	}

	public void onInputConvertToCaps() {
		// Convert all of the characters into uppercase
		LangTable.stopEditing();
		int rows = LangTable.getRows();
		String tabentry;

		for (int i=0; i<rows; i++) {
			tabentry = LangTable.getDataString(i,0);
			// Cells are also trimmed. Uppercasing can merge entries such as "a" and "A" into
			// duplicates, which isLanguageValid then rejects.
			tabentry = tabentry.trim().toUpperCase();
			LangTable.setData(i,0,tabentry);
		}
	}

	public void onSortAlpha() {
		// Use the sort routine from the table class to sort the key text
		// alphabetically

		LangTable.stopEditing();
		LangTable.sortByColumnAsString(0);
	}

	public void onSortFreq(boolean asc) {
		LangTable.stopEditing();
		// Frequencies are compared as numbers, so "10" sorts after "9" rather than before it as
		// text would.
		LangTable.sortByColumnAsDouble(1, asc);
	}

	public void onLanguageCheck() {
		// See whether the language is valid
		String message;
		LangTable.stopEditing();
		if (isLanguageValid()) {
			message = "The language is valid.";
			JOptionPane.showMessageDialog(this,message,"Valid Language",JOptionPane.INFORMATION_MESSAGE);
		}
		else
			languageInvalidMessage();
	}

	// Inner spinner listener class controlling the grid visualization
	private class SpinnerListener implements ChangeListener {
		public void stateChanged (ChangeEvent e) {
			int ls;
			LangTable.stopEditing();
			ls = ((Integer) LanguageSize.getValue()).intValue();
			LangTable.setRows(ls);
		}
	}
}
