import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/* Four Square Cipher page */
public class CryptFourSquare extends CryptToolsSubs {
    /* for clipboard functionality */
    private Clipboard clipboard;
    /**
     * This is used to load the menu icons from the images folder on the class path.
     */
    public ClassLoader cl = this.getClass().getClassLoader();
    /* the InputPanel displays the string that the user enters for encryption */
    private CryptInputPanel InputPanel;
    /* the OutputPanel displays the encrypted string for the user */
    private CryptOutputPanel OutputPanel;
    /* the KeyMenu contains menu items for the management of all keys */
    private JMenuBar KeyMenu;
    private JMenuBar MatrixKeyMenu;
    private JMenuBar InputOutputMenu;
    /* this is the table that shows the correspondence between user input
     * and the program's corresponding output */
    private FixedColumnTable CorrTable;
    /* this card layout allows for showing the word cipher entry or the matrix entry */
    private CardLayout KeyCL;
    private JPanel KeyCards;
    /* this tables hold the letters for the substitutions for the Four Square cipher */
    private FixedColumnTable KeyMatrixGrid;
    private FixedColumnTable KeyMatrixGridLL;
    
    private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * This is the 25-letter alphabet of every square. Its order fixes the plain square and the
     * order in which keyword squares are filled.
     */
    private String charsneeded = "ABCDEFGHIKLMNOPQRSTUVWXYZ"; // no J
    
    /* allow use of a single matrix, or use of a keyword */
    private JRadioButton WordMode;
    private JRadioButton MatrixMode;
    /* Text fields for the keywords for the upper right and lower left
	   quandrants of the Four Square grid */
    private JTextField KeyText;
    private JTextField KeyTextLL;
    
    
    /** Creates the Four Square cipher page */
    public CryptFourSquare(CryptTools p) {
		parent = p;
		Setup();
    }
    
    /* initialize the GUI */
    public void Setup() {
		
		/* set the help page and setup the internal frame */
		QuickHelpPage = "FourSquareQH.html";
		
		// The close button does nothing by itself, and closing is left to the internal frame
		// listener registered below.
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		this.setResizable(true);
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.addInternalFrameListener(this); // contains code to deal with activation and closing
		this.setFrameIcon(null);
		this.setTitle("Four Square Cipher");
		
		/* Correspondence Table */
		CorrTable = new FixedColumnTable(100, 2, 0);
		CorrTable.setTableFont(parent.InputOuputFont);
		CorrTable.setMinimumColumnWidth(10);
		CorrTable.setColumnResizeMode(6);
		CorrTable.setColumnHeader(0, "Input", false, JLabel.CENTER);
		CorrTable.setColumnHeader(1, "Output", false, JLabel.CENTER);
		
		/* Main Panel */
		JPanel MainPanel = new JPanel();
		// Panels fill the 2 by 2 grid in the order they are added: input top-left, output
		// top-right, key controls bottom-left, and operations with the correspondence table
		// bottom-right.
		MainPanel.setLayout(new GridLayout(2, 2));
		
		/* Input Panel and Output Panel */
		InputPanel = new CryptInputPanel();
		OutputPanel = new CryptOutputPanel();
		OutputPanel.setTextFont(parent.InputOuputFont);
		InputPanel.setTextFont(parent.InputOuputFont);
		InputPanel.setRemoveDoubleCharactersVisible(false);
		
		MainPanel.add(InputPanel);
		MainPanel.add(OutputPanel);

		/* Key Panels */
		/* Word Key Panel */
		JPanel KeyPanel = new JPanel();
		KeyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key "));
		
		/* Matrix Panel */
		/* build upper right matrix */
		JPanel KeyMatrixPanel = new JPanel();
		KeyMatrixGrid = new FixedColumnTable(5, 5, 0);
		KeyMatrixGrid.setMinimumColumnWidth(20);
		KeyMatrixGrid.setHeadersVisible(false);
		KeyMatrixGrid.setColumnResizeMode(6);
		KeyMatrixGrid.setTableFont(parent.InputOuputFont);
		KeyMatrixPanel.setLayout(new BorderLayout());
		KeyMatrixPanel.add(KeyMatrixGrid, BorderLayout.CENTER);
		
		/* build lower left matrix */
		JPanel KeyMatrixPanel2 = new JPanel();
		KeyMatrixGridLL = new FixedColumnTable(5, 5, 0);
		KeyMatrixGridLL.setMinimumColumnWidth(20);
		KeyMatrixGridLL.setHeadersVisible(false);
		KeyMatrixGridLL.setColumnResizeMode(6);
		KeyMatrixGridLL.setTableFont(parent.InputOuputFont);
		KeyMatrixPanel2.setLayout(new BorderLayout());
		KeyMatrixPanel2.add(KeyMatrixGridLL, BorderLayout.CENTER);
	
		/* build panel for the labels */
		JPanel MatrixLabelPanelUR = new JPanel();
		MatrixLabelPanelUR.setLayout(new BoxLayout(MatrixLabelPanelUR, BoxLayout.X_AXIS));
		MatrixLabelPanelUR.add(new JLabel("Upper Right Matrix"));
		MatrixLabelPanelUR.add(Box.createHorizontalGlue());
		
		JPanel MatrixLabelPanelLL = new JPanel();
		MatrixLabelPanelLL.setLayout(new BoxLayout(MatrixLabelPanelLL, BoxLayout.X_AXIS));
		MatrixLabelPanelLL.add(new JLabel("Lower Left Matrix"));
		MatrixLabelPanelLL.add(Box.createHorizontalGlue());
		
		/* stack both key matrices with their labels */
		JPanel KeyMatrixPanels = new JPanel();
		KeyMatrixPanels.setLayout(new BoxLayout(KeyMatrixPanels, BoxLayout.Y_AXIS));
		KeyMatrixPanels.add(MatrixLabelPanelUR);
		KeyMatrixPanels.add(KeyMatrixGrid);
		KeyMatrixPanels.add(new SmallVertSpace());		
		KeyMatrixPanels.add(MatrixLabelPanelLL);
		KeyMatrixPanels.add(KeyMatrixGridLL);
		
		/* Matrix Key Menus */
		createMatrixKeyMenu();
		
		/* build panel for containing both matrices */
		JPanel KeyMatrixPanelTools = new JPanel();
		KeyMatrixPanelTools.setLayout(new BorderLayout());
		KeyMatrixPanelTools.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key "));
		KeyMatrixPanelTools.add(KeyMatrixPanels, BorderLayout.CENTER);
		// MatrixKeyMenu is assigned by createMatrixKeyMenu, which must run before this line.
		KeyMatrixPanelTools.add(MatrixKeyMenu, BorderLayout.NORTH);
		
		/* Word Key Panel */
		KeyText = new JTextField();
		KeyText.setFont(parent.InputOuputFont);
		KeyTextLL = new JTextField();
		KeyTextLL.setFont(parent.InputOuputFont);
		JPanel KeyTextPanel = new JPanel();
		KeyTextPanel.setLayout(new BoxLayout(KeyTextPanel, BoxLayout.X_AXIS));		
		KeyTextPanel.add(new JLabel("Upper Right Keyword:  "));
		KeyTextPanel.add(KeyText);		
		// lower left
		JPanel KeyTextPanel2 = new JPanel();
		KeyTextPanel2.setLayout(new BoxLayout(KeyTextPanel2, BoxLayout.X_AXIS));		
		KeyTextPanel2.add(new JLabel("Lower Left Keyword:  "));
		KeyTextPanel2.add(KeyTextLL);
		// combine key text panels
		JPanel KeyTextPanels = new JPanel();
		KeyTextPanels.setLayout(new BoxLayout(KeyTextPanels, BoxLayout.Y_AXIS));
		KeyTextPanels.add(KeyTextPanel);
		KeyTextPanels.add(KeyTextPanel2);
		
		/* Word Key Panel Menus */
		createKeyMenu();
		
		/* build panel for containing key word */
		JPanel KeySide = new JPanel();
		KeySide.setLayout(new BorderLayout());
		JPanel KeySideLine = new JPanel();
		KeySideLine.setLayout(new BorderLayout());
		KeySideLine.add(KeyTextPanels, BorderLayout.NORTH);
		KeySide.add(KeySideLine, BorderLayout.CENTER);
		// KeyMenu is assigned by createKeyMenu, which must run before this line.
		KeySide.add(KeyMenu, BorderLayout.NORTH);
		KeySide.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key "));
		
		/* place both word and matrix panels into a card layout */
		KeyCards = new JPanel();
		KeyCL = new CardLayout();
		KeyCards.setLayout(KeyCL);
		// The card names "text" and "matrix" must match the names used by the mode radio buttons'
		// listeners.
		KeyCards.add("text", KeySide);
		KeyCards.add("matrix", KeyMatrixPanelTools);
		// The panel starts on the keyword card to agree with WordMode being selected below.
		KeyCL.show(KeyCards, "text");
		KeyCards.setVisible(true);		
		
		/* Mode Panel */
		JPanel ModePanel = new JPanel();
		ModePanel.setLayout(new BoxLayout(ModePanel, BoxLayout.X_AXIS));
		WordMode = new JRadioButton("Keyword");
		WordMode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				KeyCL.show(KeyCards, "text");
			}
		});
		MatrixMode = new JRadioButton("Key Matrix");
		MatrixMode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				KeyCL.show(KeyCards, "matrix");
			}
		});
		ButtonGroup KeyTypeBG = new ButtonGroup();
		KeyTypeBG.add(WordMode);
		KeyTypeBG.add(MatrixMode);
		// Word mode is the default. The encrypt and decrypt handlers read WordMode.isSelected() to
		// choose between keywords and matrices.
		WordMode.setSelected(true);
		ModePanel.add(new JLabel("   Key Mode:  "));
		ModePanel.add(WordMode);
		ModePanel.add(new JLabel("    "));
		ModePanel.add(MatrixMode);
		ModePanel.add(Box.createHorizontalGlue());
		ModePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key Mode "));
		
		/* Process Panel */
		/* buttons for encryption */
		JButton EncryptMessage = new JButton("Encrypt");
		EncryptMessage.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onEncryptMessage();
			}
		});
		JButton DecryptMessage = new JButton("Decrypt");
		DecryptMessage.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onDecryptMessage();
			}
		});
		/* add components to process panel */
		JPanel ProcessPanel = new JPanel();
		ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
		ProcessPanel.add(Box.createHorizontalGlue());
		ProcessPanel.add(EncryptMessage);
		ProcessPanel.add(new JLabel("   "));
		ProcessPanel.add(DecryptMessage);
		ProcessPanel.add(Box.createHorizontalGlue());
		ProcessPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Operations "));
		
		/* combine key panel and substitutions panel */
		JPanel CharKey = new JPanel();
		CharKey.setLayout(new BoxLayout(CharKey, BoxLayout.Y_AXIS));
		// add mode panel
		CharKey.add(ModePanel);
		// add keyword or matrices and menu
		CharKey.add(KeyCards);
		// add small space
		CharKey.add(new SmallVertSpace());
		
		/* build correspondence table panel */
		/* add menus for correspondence table */
		createInputOutputMenu();
		// combine with table into panel
		JPanel CorrTablePanel = new JPanel();
		CorrTablePanel.setLayout(new BorderLayout());
		// InputOutputMenu is assigned by createInputOutputMenu, which must run before this line.
		CorrTablePanel.add(InputOutputMenu, BorderLayout.NORTH);
		CorrTablePanel.add(CorrTable, BorderLayout.CENTER);
		CorrTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Input/Output Correspondence "));
		// combine correspondence table panel and the process menu panel
		JPanel ProcessInputOutputPanel = new JPanel();
		ProcessInputOutputPanel.setLayout(new BorderLayout());
		ProcessInputOutputPanel.add(CorrTablePanel, BorderLayout.CENTER);
		ProcessInputOutputPanel.add(ProcessPanel, BorderLayout.NORTH);		
		
		/* add key panel and input/output correspondence table */
		MainPanel.add(CharKey);
		MainPanel.add(ProcessInputOutputPanel);
		
		/* add everything to the main window */
		getContentPane().add(MainPanel);
		
		/* get system clipboard for cutting and pasting */
		try {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (HeadlessException hex) {
			// With no display available, the clipboard field stays null.
			clipboard = null;
		}
    }
		
	
	public void processMajorException(Throwable e) {
		// pass the exception on to the parent object to handle
		parent.processMajorException(e);
	}
	

	/* this function show the key menu */
    private void createKeyMenu() {
        KeyMenu = new JMenuBar();
        KeyMenu.setOpaque(false);
        
        /* create the menu items */
        // File Menu
        JMenu FileMenu = new JMenu("File "); // file menu
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        // Edit Menu
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        // Tools Menu
        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
       
        // File Menu Items
        JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onKeyNew();
            }
        });
        JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
        file_Open.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onKeyOpen();
            }
        });
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeySaveAs();
			}
        });
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeyPrint();
			}
		});
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeyPrintPreview();
			}
		});
        
        // Edit Menu Items
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onKeyCopy();
            }
        });
        JMenuItem edit_Paste = new JMenuItem("Paste", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
        edit_Paste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onKeyPaste();
            }
        });
        
        // Tools Menu Items
        JMenuItem tool_RemoveWhiteSpace = new JMenuItem("Remove White Space", new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")));
        tool_RemoveWhiteSpace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeyRemoveWhiteSpace();
			}
		});
        JMenuItem tool_RemovePunctuation = new JMenuItem("Remove Punctuation", new ImageIcon(cl.getResource("images/RemovePunIcon.GIF")));
		tool_RemovePunctuation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeyRemovePun();
			}
		});
        JMenuItem tool_ConvertToCaps = new JMenuItem("Convert to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
		tool_ConvertToCaps.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeyConvertToCaps();
			}
		});
        
        // add menu items to menus
        FileMenu.add(file_New);
		FileMenu.addSeparator();
        FileMenu.add(file_Open);
        FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
        FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);
		
		EditMenu.add(edit_Copy);
        EditMenu.add(edit_Paste);		
		
		ToolsMenu.add(tool_ConvertToCaps);
		ToolsMenu.add(tool_RemoveWhiteSpace);
		ToolsMenu.add(tool_RemovePunctuation);
        
        // add menus to menubar
        KeyMenu.add(FileMenu);
        KeyMenu.add(EditMenu);
        KeyMenu.add(ToolsMenu);
    }
    
    
	private void createMatrixKeyMenu() {
        MatrixKeyMenu = new JMenuBar();
        MatrixKeyMenu.setOpaque(false);
        
        /* create the menu items */
        // File Menu
        JMenu FileMenu = new JMenu("File "); // file menu
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        // Edit Menu
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        // Tools Menu
        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
       
        // File Menu Items
        JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onMatrixKeyNew();
            }
        });
        JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
        file_Open.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onMatrixKeyOpen();
            }
        });
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onMatrixKeySaveAs();
			}
        });
		JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onMatrixKeyPrint();
			}
		});
		JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onMatrixKeyPrintPreview();
			}
		});
        
        // Edit Menu Items
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onMatrixKeyCopy();
            }
        });
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/FileTexImage.GIF")));
        edit_CopyTeX.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onKeyCopyTeX();
            }
        });
		JMenuItem edit_CopyTeXArray = new JMenuItem("Copy as LaTeX (array)", new ImageIcon(cl.getResource("images/FileTexImage.GIF")));
		edit_CopyTeXArray.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeyCopyTeXArray();
			}
		});
        
        // Tools Menu Items
        JMenuItem tool_ConvertToCaps = new JMenuItem("Convert to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
		tool_ConvertToCaps.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onMatrixKeyConvertToCaps();
			}
		});
        JMenuItem tool_CheckMatrix = new JMenuItem("Check Matrices", new ImageIcon(cl.getResource("images/CheckSyntax.GIF")));
		tool_CheckMatrix.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onKeyCheckMatrix();
			}
		});
        
        // add menu items to menus
        FileMenu.add(file_New);
		FileMenu.addSeparator();
        FileMenu.add(file_Open);
        FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
		FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);
		
		EditMenu.add(edit_Copy);
		EditMenu.add(edit_CopyTeX);
		EditMenu.add(edit_CopyTeXArray);
		
		ToolsMenu.add(tool_ConvertToCaps);
		ToolsMenu.addSeparator();
		ToolsMenu.add(tool_CheckMatrix);
        
        // add menus to menubar
        MatrixKeyMenu.add(FileMenu);
        MatrixKeyMenu.add(EditMenu);
        MatrixKeyMenu.add(ToolsMenu);
    }
	
	
	private void createInputOutputMenu() {
        InputOutputMenu = new JMenuBar();
        InputOutputMenu.setOpaque(false);
        
        /* create the menu items */
        // File Menu
        JMenu FileMenu = new JMenu("File "); // file menu
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        // Edit Menu
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
       
        // File Menu Items
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onInputOutputSaveAs();
			}
        });
		JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onInputOutputPrint();
			}
		});
		JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onInputOutputPrintPreview();
			}
		});
        
        // Edit Menu Items
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onInputOutputCopy();
            }
        });
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeX.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onInputOutputCopyTeX();
            }
        });
		JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeXLong.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onInputOutputCopyTeXLong();
            }
        });
        
        // add menu items to menus
        FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
        FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);
		
		EditMenu.add(edit_Copy);
		EditMenu.add(edit_CopyTeX);
        EditMenu.add(edit_CopyTeXLong);		
        
        // add menus to menubar
        InputOutputMenu.add(FileMenu);
        InputOutputMenu.add(EditMenu);
    }
    

	public void onInputOutputSaveAs() {
		CorrTable.stopEditing();
		
		// The header row is included, so the saved text begins with the Input and Output column
		// titles.
		String[][] strtable = CorrTable.toStringArrayWithHeader();		
		String SubKey = parent.toStringTable(strtable);
		
		/* pass the substitution key on to the parent object to save to a text file */
		parent.onTextFileSaveAs(SubKey, "Text Files", "txt");
	}
	
	
    public void onInputOutputPrint() {
		/* get substitution key as an array of strings */
		CorrTable.stopEditing();
		String[][] KeyArray = CorrTable.toStringArrayWithHeader();
		
		/* print prep */
		PrinterJob pj = PrinterJob.getPrinterJob();
		javax.print.attribute.HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		java.awt.print.Book bk = new Book();
		PageFormat thisFormat;
		thisFormat = pj.defaultPage();
		
		/* pop-up dialog window to select parameters for the print job */
		if (pj.printDialog(pra)) {
			// Page settings come from the options chosen in the dialog. If the dialog is
			// cancelled, nothing is built or printed.
			thisFormat = PrintHelperMethods.getPageFormat(pra); // retrieve desired options

			// create table printer object (create a subclass from CPrintable class)
			TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Four Square Input/Output Table", "", KeyArray, 10, 10);
			
			// figure out number of pages
			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);

			// add pages from printable (table printer object) to a book object
			for (int pg = 0; pg < numpages; pg++)
				bk.append(new PageWrapper(tp, pg), thisFormat);
			
			// send print job
			pj.setPageable(bk);
			pj.setJobName("Cryptography Explorer");
			try {
				pj.print(pra);
			} catch (Exception e) {
				/* print error */
				parent.Warning("The table could not be printed.", "Print Error");
			}
		} // end if check for print cancellation
    }


    /* open a print preview dialog to display what will be printed */
    public void onInputOutputPrintPreview() {
		/* string array of commands */
		CorrTable.stopEditing();
		String[][] KeyArray = CorrTable.toStringArrayWithHeader();
		
		try {
			PrinterJob pj = PrinterJob.getPrinterJob();
			javax.print.attribute.HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			java.awt.print.Book bk = new Book();
			PageFormat thisFormat;
			// The preview uses the printer's default page, not options chosen in a dialog.
			thisFormat = pj.defaultPage();
			
			// create table printer object (create a subclass from CPrintable class)
			TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Four Square Input/Output Table", "", KeyArray, 10, 10);
			
			// run print preview (this takes care of everything else!)
			new PrintPreview(tp, thisFormat, "Print Preview");
		} catch (Exception e) {
			/* print error */
		}
    }
		
	
	public void onInputOutputCopy() {
        //get substitution key as an string array and copy to allow copy & paste
		CorrTable.stopEditing();
		
		String[][] strtable = CorrTable.toStringArrayWithHeader();
		String SubKey = parent.toStringTable(strtable);
		/* copy to the clipboard */
		StringSelection ClipString = new StringSelection(SubKey);
		clipboard.setContents(ClipString, null);
	}
		
		
	public void onInputOutputCopyTeX() {
		//get substitution key as an string array and copy to allow copy & paste
		CorrTable.stopEditing();
		
		String SubKey = parent.toStringTeXTableWithHeaderTabular(CorrTable.toStringArrayWithHeader());
		/* copy to the clipboard */
		StringSelection ClipString = new StringSelection(SubKey);
		clipboard.setContents(ClipString, null);
	}
		
	
	public void onInputOutputCopyTeXLong() {
		//get substitution key as an string array and copy to allow copy & paste
		CorrTable.stopEditing();
		
		String SubKey = parent.toStringTeXTableWithHeaderLongtable(CorrTable.toStringArrayWithHeader());
		/* copy to the clipboard */
		StringSelection ClipString = new StringSelection(SubKey);
		clipboard.setContents(ClipString, null);
	}
	
		
	
	/* set the contents of the correspondence table */
	private void SetIOGrid(String InputStr, String OutputStr) {
		// At most the first 5000 input characters are shown, which is 2500 rows of two-letter
		// pairs. An odd trailing character gets no row, and empty strings give zero rows.
		int displayLength = 5000;
		if (InputStr.length() < 5000)
			displayLength = InputStr.length();
		CorrTable.setRows((displayLength / 2));
		CorrTable.clearTable();
		for (int i = 0; i < displayLength/2; i++) {
			// OutputStr must be at least as long as the displayed part of InputStr. The cipher
			// methods always produce output of the same length as their input.
			CorrTable.setData(i, 0, InputStr.substring(2*i, 2*(i+1)));
			CorrTable.setData(i, 1, OutputStr.substring(2*i, 2*(i+1)));
		}
	}
		

	
	/* Key Management Functions */
	
	/* new key: confirm and clear the current keywords */
	public void onKeyNew() {
		/* confirm deleting substitution key */
		boolean oktogo = true;
		
		/* check if current keywords are not empty */
        if ((KeyText.getText().trim().length() > 0) || (KeyTextLL.getText().trim().length() > 0)) {
			// Confirmation is asked only when a keyword has non-blank text. Fields holding only
			// spaces are cleared without a prompt.
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				oktogo = true;
        }
		
		if (oktogo) {
          KeyText.setText("");
          KeyTextLL.setText("");
		}
	}
	
	
	/* open key file */
	public void onKeyOpen() {
		boolean oktogo = true;
		
		/* check if current keywords are not empty */
        if ((KeyText.getText().trim().length() > 0) || (KeyTextLL.getText().trim().length() > 0)) {
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				oktogo = true;
        }
		
		/* pop-up a dialog for opening the files if the user wishes to continue */
		if (oktogo) {
			/* open and parse the file */
			String filetext = parent.OpenTextFile("Four Square Word Cipher Key Files", "fwk");
			if (filetext.trim().length() == 0)
				return;
			// A word key file holds the upper-right keyword on its first line and the lower-left
			// keyword on its second, as written by onKeySaveAs.
			String[] keywords = filetext.split("\n");
			KeyText.setText(keywords[0]);
			KeyTextLL.setText(keywords.length > 1 ? keywords[1] : "");
		}
	}
	
	
	/* save key file */
	public void onKeySaveAs() {
		if ((KeyText.getText().trim().length() > 0) && (KeyTextLL.getText().trim().length() > 0)) {		
			// Both keywords are required so the saved file always has the two lines that onKeyOpen
			// reads back.
			String KeyArray = KeyText.getText().trim() + "\n" + KeyTextLL.getText().trim();
		
			/* pass the keywords on to the parent object to save to a text file */
			parent.onTextFileSaveAs(KeyArray, "Four Square Cipher Key Files", "fwk");
		}
		else {
			parent.Warning("Both keywords must be input.", "Input Both Keywords");
		}
	}
	
	
	public void onKeyPrint() {
		/* get substitution key as an array of strings */
		String KeyArray = "Upper Right Keyword:  " + KeyText.getText() + "\n";
		KeyArray += "Lower Left Keyword:  " + KeyTextLL.getText().trim();
		
		/* print prep */
		PrinterJob pj = PrinterJob.getPrinterJob();
		javax.print.attribute.HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		java.awt.print.Book bk = new Book();
		PageFormat thisFormat;
		thisFormat = pj.defaultPage();
		
		/* pop-up dialog window to select parameters for the print job */
		if (pj.printDialog(pra)) {
			thisFormat = PrintHelperMethods.getPageFormat(pra); // retrieve desired options
			
			// create text printer object
			TextPrinter tp = new TextPrinter(thisFormat, "Four Square Key", "", KeyArray, 10);
			
			// figure out number of pages
			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
			
			// add pages from printable (text printer object) to a book object
			for (int pg = 0; pg < numpages; pg++)
				bk.append(new PageWrapper(tp, pg), thisFormat);
			
			// send print job
			pj.setPageable(bk);
			pj.setJobName("Cryptography Explorer");
			try {
				pj.print(pra);
			} catch (Exception e) {
				/* print error */
				parent.Warning("The key could not be printed.", "Print Error");
			}
		} // end if check for print cancellation
	} // end method onKeyPrint
	
	
	/* open a print preview dialog to display what will be printed */
    public void onKeyPrintPreview() {
		/* string array of commands */
		String KeyArray = "Upper Right Keyword:  " + KeyText.getText() + "\n";
		KeyArray += "Lower Left Keyword:  " + KeyTextLL.getText().trim();
			
		try {
			PrinterJob pj = PrinterJob.getPrinterJob();
			javax.print.attribute.HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			java.awt.print.Book bk = new Book();
			PageFormat thisFormat;
			thisFormat = pj.defaultPage();
			
			// create text printer object
			TextPrinter tp = new TextPrinter(thisFormat, "Four Square Key", "", KeyArray, 10);
			
			// run print preview (this takes care of everything else!)
			new PrintPreview(tp, thisFormat, "Print Preview");
		} catch (Exception e) {
			/* print error */
			parent.Warning("The print preview could not be shown.", "Print Preview Error");
		}
    }
	
	
	/* copy */
	public void onKeyCopy() {
		if ((KeyText.getText().trim().length() > 0) && (KeyTextLL.getText().trim().length() > 0)) {
			// This uses the same two-line layout as the saved key file, so the copied text can be
			// read back by onKeyPaste.
			String KeyArray = KeyText.getText().trim() + "\n" + KeyTextLL.getText().trim();
			/* copy to the clipboard */
			StringSelection ClipString = new StringSelection(KeyArray);
			clipboard.setContents(ClipString, null);
		}
		else {
			parent.Warning("Both keywords must be input.", "Input Both Keywords");
		}
	}
	
	
	/* paste from system clipboard */
	public void onKeyPaste() {
		String cb;
		try {
			/* get string from the clipboard */
			cb = (String)clipboard.getData(DataFlavor.stringFlavor);
			/* parse into rows for two keywords */
			String keywords[] = cb.split("\n");
			KeyText.setText(keywords[0]);
			KeyTextLL.setText(keywords[1]);
		} catch (Exception e) {
			/* display warning if paste fails */
			parent.Warning("Could not paste clipboard data into keys.", "Paste Error");
		}
	}
	

	/* push the upper right keyword into the clipboard */
	public void onKeySelectAll() {
		// Only the upper-right keyword is copied.
		String ss = KeyText.getText();
		StringSelection ClipString = new StringSelection(ss);
		clipboard.setContents(ClipString, null);
	}
	
	
	/* remove white space from the key */
	public void onKeyRemoveWhiteSpace() {
		KeyText.setText(parent.RemoveWhiteSpaceFromString(KeyText.getText()));
		KeyTextLL.setText(parent.RemoveWhiteSpaceFromString(KeyTextLL.getText()));
		KeyText.setCaretPosition(0);
	}
	
	
	/* remove punctuation from key */
	public void onKeyRemovePun() {
        // remove punctuation */
        String str = KeyText.getText();
        String retstr = "";
        // retchars is sized to the input, since at most every character is kept. j counts the kept
        // characters and becomes the new length.
        char[] retchars = new char[str.length()];
        int j = 0;
        String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        for (int i = 0; i < str.length(); i++) {
            char thischar = str.charAt(i);
            String thischarStr = str.substring(i, i+1);
            // Letters, digits, spaces, tabs and line breaks are kept, and every other character is
            // dropped.
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
                retchars[j] = thischar;
                j++;
            }
        }
        KeyText.setText(new String (retchars, 0, j));
		
		str = KeyTextLL.getText();
        retstr = "";
        retchars = new char[str.length()];
        j = 0;
        for (int i = 0; i < str.length(); i++) {
            char thischar = str.charAt(i);
            String thischarStr = str.substring(i, i+1);
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
                retchars[j] = thischar;
                j++;
            }
        }
        KeyTextLL.setText(new String (retchars, 0, j));
		KeyText.setCaretPosition(0);
    }
	
	
	/* convert key to all uppercase letters */
	public void onKeyConvertToCaps() {
		KeyText.setText(KeyText.getText().toUpperCase());
		KeyTextLL.setText(KeyTextLL.getText().toUpperCase());
		KeyText.setCaretPosition(0);
	}	
	

	
	/* Matrix management functions */
	
	/* Check the Matrix Key matrices for validity and, optionally, display a valid message */
	public boolean onKeyCheckMatrix(boolean validMessage) {
		// Both grids are always validated, even when the first fails. This lets the warning name
		// which matrix is invalid, and it normalizes both.
		boolean urvalid = ValidGrid(KeyMatrixGrid);
		boolean llvalid = ValidGrid(KeyMatrixGridLL);

		/* display a dialog to tell user if the key is valid */
		if (urvalid && llvalid) {
			if (validMessage)
				parent.Message("The key matrices are valid.", "Valid Key");
		}
		else if (!urvalid && llvalid) {
			parent.Warning("The upper right key matrix is invalid.", "Invalid Key");
		}
		else if (urvalid && !llvalid) {
			parent.Warning("The lower left key matrix is invalid.", "Invalid Key");
		}
		else {
			parent.Warning("Both key matrices are invalid.", "Invalid Key");			
		}
		
		if (urvalid && llvalid)
			return true;
		else
			return false;
	}
	
	public boolean onKeyCheckMatrix() {
		return onKeyCheckMatrix(true);
	}
	
	
	/* check if input is valid (only capital letters A-Z, no J characters) */
	public boolean ValidInput() {
		// Input must use only letters of charsneeded, so lowercase letters, spaces, punctuation
		// and J are all rejected. An empty input passes both checks.
		boolean retval = true;
		
		/* check if any character in the input is valid (only capital letters A-Z, no J) */
		String in = InputPanel.getText();
		boolean oktogo = true;
		for (int i = 0; i < in.length(); i++) {
			if (charsneeded.indexOf(in.substring(i, i+1)) < 0)
				oktogo = false;
		}
		if (!oktogo) {
			parent.Warning("The input is invalid.  " + 
						   "All characters must be uppercase and in A-Z.\nThere can also be no spaces or J's in the text.",
						   "Invalid Input");
			return false;
		}
		/* make sure that the input is even (and thus ready for the cipher) */
		if (in.length() % 2 == 1)
			oktogo = false;
		// The cipher works on letter pairs, so an odd length is rejected rather than padded.
		if (!oktogo) {
			parent.Warning("The input must have an even number of characters.", "Invalid Input");
			return false;
		}
		
		return true;
	}

	
	/* validate matrix entries */
	public boolean ValidGrid(FixedColumnTable Grid) {
		// A valid grid has exactly one letter per cell, uses only letters of charsneeded and
		// contains all 25 of them with no repeats, so J is never allowed. Every check runs even
		// after one fails.
		boolean retval = true;
		
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				// Every cell is rewritten trimmed and uppercased before checking, so validating
				// also normalizes the grid the user sees.
				Grid.setData(i, j, Grid.getDataString(i, j).trim().toUpperCase());
			}
		}
				
		/* check for valid entries (must be 1 letter) */
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				if (Grid.getDataString(i, j).length() != 1)
					retval = false;
		
		/* make a list of all the characters in the key */
		String charlist = "";
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				charlist += Grid.getDataString(i, j);
		/* check if there are entries in the grid not found in charsneeded */
		for (int i = 0; i < charlist.length(); i++)
			if (charsneeded.indexOf(charlist.substring(i, i+1)) < 0)
				retval = false;
		/* check if there are entries in charsneeded not found in the grid */
		for (int i = 0; i < charsneeded.length(); i++)
			if (charlist.indexOf(charsneeded.substring(i, i+1)) < 0)
				retval = false;
		
		/* make sure that all characters in the charlist are unique */
		for (int i = 0; i < charlist.length(); i++) {
			for (int j = i+1; j < charlist.length(); j++) {
				if (charlist.charAt(i) == charlist.charAt(j))
					retval = false;
			}
		}
		
		return retval;
	}
		
	
	/* new key: confirm and clear both key matrices */
	public void onMatrixKeyNew() {
		KeyMatrixGrid.stopEditing();		
		KeyMatrixGridLL.stopEditing();		
		
		/* confirm deleting substitution key */
		boolean oktogo = true;
		
		/* check if current grid is empty */
		boolean emptygrid = true;
		// A cell holding only spaces counts as empty, so grids containing nothing else are cleared
		// without asking.
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				if (KeyMatrixGrid.getDataString(i, j).trim().length() > 0)
					emptygrid = false;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				if (KeyMatrixGridLL.getDataString(i, j).trim().length() > 0)
					emptygrid = false;
		
		if (!emptygrid) {
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				oktogo = true;
		}
		
		if (oktogo) {
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++)
					KeyMatrixGrid.setData(i, j, "");
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++)
					KeyMatrixGridLL.setData(i, j, "");
		}
	}
	
	
	/* open key file */
	public void onMatrixKeyOpen() {
		KeyMatrixGrid.stopEditing();
		KeyMatrixGridLL.stopEditing();
		
		boolean oktogo = true;
			
		/* check if current grid is empty */
		boolean emptygrid = true;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				if (KeyMatrixGrid.getDataString(i, j).trim().length() > 0)
					emptygrid = false;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				if (KeyMatrixGridLL.getDataString(i, j).trim().length() > 0)
					emptygrid = false;
		
		if (!emptygrid) {
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				oktogo = true;
		}
		
		/* pop-up a dialog for opening the files if the user wishes to continue */
		if (oktogo) {
			/* open and parse the file */
			String filetext = parent.OpenTextFile("Four Square Matrix Cipher Key Files", "fmk");
			// A blank file leaves both grids as they were, even after the user agreed to clear
			// them.
			if (filetext.trim().length() == 0)
				return;
			// This reads the format written by onMatrixKeySaveAs: 50 fields separated by ~. The
			// first 25 fill the upper-right grid row by row and the next 25 fill the lower-left
			// grid, and trim removes the spaces around each ~.
			if (filetext.split("~", -1).length < 51) {
				parent.Warning("The file is not a valid matrix key file.", "Invalid Key File");
				return;
			}
			int pos = 0;
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++) {
					int pos2 = filetext.indexOf("~", pos);
					KeyMatrixGrid.setData(i, j, filetext.substring(pos, pos2).trim());
					pos = pos2 + 1;
				}
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++) {
					int pos2 = filetext.indexOf("~", pos);
					KeyMatrixGridLL.setData(i, j, filetext.substring(pos, pos2).trim());
					pos = pos2 + 1;
				}
		}
	}
	
	
	/* save key file */
	public void onMatrixKeySaveAs() {
		KeyMatrixGrid.stopEditing();
		KeyMatrixGridLL.stopEditing();

		/* put keymatrix grid into a long string */
		String outstr = "";
		// Each cell is written as its trimmed value followed by "  ~  ", so a blank cell still
		// takes a field and the 50-field layout stays intact. A grid starting with A and B saves
		// as "A  ~  B  ~  ...".
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				outstr += KeyMatrixGrid.getDataString(i, j).trim() + "  ~  ";
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				outstr += KeyMatrixGridLL.getDataString(i, j).trim() + "  ~  ";
		
		/* pass the grid on to the parent object to save to a text file */
		parent.onTextFileSaveAs(outstr, "Four Square Matrix Cipher Key Files", "fmk");
	}
	
	
	public void onMatrixKeyPrint() {
		/* get substitution key as an array of strings */
		KeyMatrixGrid.stopEditing();
		String[][] KeyArray = KeyMatrixGrid.toStringArray();
		KeyMatrixGridLL.stopEditing();
		String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();
		/* now put these together with a super large array */
		String[][] TotalKeyArray = new String[10][10];
		// The 10 by 10 layout is as follows. The lowercase plain alphabet fills the upper-left and
		// lower-right quadrants. The upper-right key occupies columns 5 to 9 of rows 0 to 4, and
		// the lower-left key occupies columns 0 to 4 of rows 5 to 9. Lowercase keeps the plain
		// letters visibly apart from the key letters.
		int charpos = 0;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				// charpos walks charsneeded once, so both plain quadrants get the same letter in
				// matching cells, for example h at [1][2] and at [6][7].
				TotalKeyArray[i][j] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				TotalKeyArray[i+5][j+5] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				charpos++;
			}
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j+5] = KeyArray[i][j];
				TotalKeyArray[i+5][j] = KeyArrayLL[i][j];
			}

		
		
		/* print prep */
		PrinterJob pj = PrinterJob.getPrinterJob();
		javax.print.attribute.HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		java.awt.print.Book bk = new Book();
		PageFormat thisFormat;
		thisFormat = pj.defaultPage();
		
		/* pop-up dialog window to select parameters for the print job */
		if (pj.printDialog(pra)) {
			thisFormat = PrintHelperMethods.getPageFormat(pra); // retrieve desired options
			
			// create grid printer object
			GridPrinter tp = new GridPrinter(thisFormat, "Four Square Matrix Key", "", TotalKeyArray, 10);
			
			// figure out number of pages
			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
			
			// add pages from printable (grid printer object) to a book object
			for (int pg = 0; pg < numpages; pg++)
				bk.append(new PageWrapper(tp, pg), thisFormat);
			
			// send print job
			pj.setPageable(bk);
			pj.setJobName("Cryptography Explorer");
			try {
				pj.print(pra);
			} catch (Exception e) {
				/* print error */
			}
		} // end if check for print cancellation
	}
	
	
	/* open a print preview dialog to display what will be printed */
    public void onMatrixKeyPrintPreview() {
		KeyMatrixGrid.stopEditing();
		String[][] KeyArray = KeyMatrixGrid.toStringArray();
		KeyMatrixGridLL.stopEditing();
		String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();
		/* now put these together with a super large array */
		String[][] TotalKeyArray = new String[10][10];
		// This builds the same 10 by 10 layout as onMatrixKeyPrint.
		int charpos = 0;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				TotalKeyArray[i+5][j+5] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				charpos++;
			}
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j+5] = KeyArray[i][j];
				TotalKeyArray[i+5][j] = KeyArrayLL[i][j];
			}

		try {
			PrinterJob pj = PrinterJob.getPrinterJob();
			javax.print.attribute.HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			java.awt.print.Book bk = new Book();
			PageFormat thisFormat;
			thisFormat = pj.defaultPage();
			
			// create grid printer object
			GridPrinter tp = new GridPrinter(thisFormat, "Four Square Matrix Key", "", TotalKeyArray, 10);
			
			// run print preview (this takes care of everything else!)
			new PrintPreview(tp, thisFormat, "Print Preview");
		} catch (Exception e) {
			/* print error */
			parent.Warning("The print preview could not be shown.", "Print Preview Error");
		}
    }
	

	/* copy */
	public void onMatrixKeyCopy() {
		KeyMatrixGrid.stopEditing();
		String[][] KeyArray = KeyMatrixGrid.toStringArray();
		KeyMatrixGridLL.stopEditing();
		String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();
		/* now put these together with a super large array */
		String[][] TotalKeyArray = new String[10][10];
		// This builds the same 10 by 10 layout as onMatrixKeyPrint, which is then flattened to
		// text below.
		int charpos = 0;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				TotalKeyArray[i+5][j+5] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				charpos++;
			}
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j+5] = KeyArray[i][j];
				TotalKeyArray[i+5][j] = KeyArrayLL[i][j];
			}
		/* put array into one long string */
		String outstr = "";
		// Cells are separated by tabs, with no tab after the tenth column and a newline after each
		// of the 10 rows, so the copied text is a tab-separated 10 by 10 block.
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				outstr += TotalKeyArray[i][j];
				if (j < 9)
					outstr += "\t";
			}
			outstr += "\n";
		}		
		/* copy to the clipboard */
		StringSelection ClipString = new StringSelection(outstr);
		clipboard.setContents(ClipString, null);
	}
	
	
	/* copy the key to the clipboard in LaTeX format as a tabular */
	public void onKeyCopyTeX() {
		KeyMatrixGrid.stopEditing();
		String[][] KeyArray = KeyMatrixGrid.toStringArray();
		KeyMatrixGridLL.stopEditing();
		String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();
		/* now put these together with a super large array */
		String[][] TotalKeyArray = new String[10][10];

		String outstr = "Upper Right Matrix \n\n";
		// Backslashes are doubled for Java, so the copied text reads \begin{tabular} and each row
		// ends with \\ \hline. There is one c column per matrix column.
		outstr += "\\begin{tabular}{|c|c|c|c|c|} \\hline \n";
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				outstr += KeyMatrixGrid.getDataString(i, j).trim();
				if (j < 4)
					outstr += " & ";
			}
			outstr += " \\\\ \\hline \n";
		}
		outstr += "\\end{tabular} \n";
		
		outstr += "\n"; // blank line
		
		outstr += "Lower Left Matrix \n\n";
		outstr += "\\begin{tabular}{|c|c|c|c|c|} \\hline \n";
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				outstr += KeyMatrixGridLL.getDataString(i, j).trim();
				if (j < 4)
					outstr += " & ";
			}
			outstr += " \\\\ \\hline \n";
		}
		outstr += "\\end{tabular} \n";
		
		outstr += "\n"; // blank line


		// This builds the same 10 by 10 layout as onMatrixKeyPrint, appended after the two 5 by 5
		// tables.
		int charpos = 0;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				TotalKeyArray[i+5][j+5] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				charpos++;
			}
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j+5] = KeyArray[i][j];
				TotalKeyArray[i+5][j] = KeyArrayLL[i][j];
			}

		outstr += "Combined Key Matrix \n\n";
		// There are ten columns for the combined layout built above.
		outstr += "\\begin{tabular}{|c|c|c|c|c|c|c|c|c|c|} \\hline \n";
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				outstr += TotalKeyArray[i][j];
				if (j < 9)
					outstr += " & ";
			}
			outstr += " \\\\ \\hline \n";
		}
		outstr += "\\end{tabular} \n";
		
		/* copy to the clipboard */
			StringSelection ClipString = new StringSelection(outstr);
			clipboard.setContents(ClipString, null);
	}
	
	
	/* copy the key to the clipboard in LaTeX format as an array */
    public void onKeyCopyTeXArray() {
		KeyMatrixGrid.stopEditing();
		String[][] KeyArray = KeyMatrixGrid.toStringArray();
		KeyMatrixGridLL.stopEditing();
		String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();
		/* now put these together with a super large array */
		String[][] TotalKeyArray = new String[10][10];

		String outstr = "Upper Right Matrix \n\n";
		// The array form has no rules between cells and is meant for use inside a LaTeX math
		// environment.
		outstr += "\\begin{array}{ccccc} \n";
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				outstr += KeyMatrixGrid.getDataString(i, j).trim();
				if (j < 4)
					outstr += " & ";
			}
			outstr += " \\\\ \n";
		}
		outstr += "\\end{array} \n";
		
		outstr += "\n"; // blank line
		
		outstr += "Lower Left Matrix \n\n";
		outstr += "\\begin{array}{ccccc} \n";
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				outstr += KeyMatrixGridLL.getDataString(i, j).trim();
				if (j < 4)
					outstr += " & ";
			}
			outstr += " \\\\ \n";
		}
		outstr += "\\end{array} \n";
		
		outstr += "\n"; // blank line
	
		// This builds the same 10 by 10 layout as onMatrixKeyPrint, appended after the two 5 by 5
		// arrays.
		int charpos = 0;
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				TotalKeyArray[i+5][j+5] = charsneeded.substring(charpos,charpos+1).toLowerCase();
				charpos++;
			}
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				TotalKeyArray[i][j+5] = KeyArray[i][j];
				TotalKeyArray[i+5][j] = KeyArrayLL[i][j];
			}

		outstr += "Combined Key Matrix \n\n";
		outstr += "\\begin{array}{cccccccccc} \n";
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				outstr += TotalKeyArray[i][j];
				if (j < 9)
					outstr += " & ";
			}
			outstr += " \\\\ \n";
		}
		outstr += "\\end{array} \n";
		
		/* copy to the clipboard */
		StringSelection ClipString = new StringSelection(outstr);
		clipboard.setContents(ClipString, null);
    }
	
		
	/* convert all the characters in the matrices to uppercase */
	public void onMatrixKeyConvertToCaps() {
		KeyMatrixGrid.stopEditing();
		KeyMatrixGridLL.stopEditing();
		
		// Cells are trimmed as well as uppercased, matching the normalization ValidGrid applies.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				KeyMatrixGrid.setData(i, j, KeyMatrixGrid.getDataString(i, j).trim().toUpperCase());
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				KeyMatrixGridLL.setData(i, j, KeyMatrixGridLL.getDataString(i, j).trim().toUpperCase());
			}
		}
	}	
	
	
	
	/* check if input is valid: only A-Z characters are valid */
	private boolean checkKeyInCharSet(JTextField tf) {
		boolean retval = true;
		String keytext = tf.getText().trim();
		
		for (int i = 0; i < keytext.length(); i++)
			if (Alpha.indexOf(keytext.substring(i, i+1)) < 0)
				retval = false;
		
		return retval;
	}
	
	
	/* Encrypt Message with the Four Square cipher */
	private void onEncryptMessage() {
		/* check for valid inouts */
		if (WordMode.isSelected()) {
			/* check that there is a keyword entered */
			if ((KeyText.getText().trim().length() == 0) || (KeyTextLL.getText().trim().length() == 0)) {
				JOptionPane.showMessageDialog(this, "Input the keywords.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
				OutputPanel.setText("");
				SetIOGrid("", "");
				return;
			}
			// The check runs on the text as typed, before the uppercasing and whitespace removal
			// below. It accepts only A to Z after trimming the ends.
			boolean urkey = checkKeyInCharSet(KeyText);
			boolean llkey = checkKeyInCharSet(KeyTextLL);
			if (!urkey && llkey)
				parent.Warning("The upper right key contains invalid characters.", "Invalid Key");
			else if (urkey && !llkey)
				parent.Warning("The lower left key contains invalid characters.", "Invalid Key");
			else if (!urkey && !llkey)
				parent.Warning("Both keys contains invalid characters.", "Invalid Key");
			if (!(urkey && llkey)) {
				return;
			}
		}
		else {
			// Passing false suppresses only the success dialog. Invalid matrices still produce a
			// warning before the method returns.
			boolean matricesOK = onKeyCheckMatrix(false);
			if (!matricesOK)
				return;
		}
		
		if (!ValidInput()) {
			OutputPanel.setText("");
			SetIOGrid("", "");
			return;
		}
		
		/* get input (already validated) */
		String in = InputPanel.getText();
		String out = "";
		
		/* get matrices (already validated) */
		String[][] KeyMatrixUR = new String[5][5];
		String[][] KeyMatrixLL = new String[5][5];
		String[][] CharSetMatrix = new String[5][5];
		
		/* create full matrices from keyword or key matrices */
		if (WordMode.isSelected()) {
			/* key word mode, so process provided keywords */
			/* make it uppercase */
			String keywordUR = KeyText.getText().trim().toUpperCase();
			/* remove any spaces from the substitution key */
			keywordUR = parent.RemoveWhiteSpaceFromString(keywordUR);
			KeyText.setText(keywordUR);
			String keywordLL = KeyTextLL.getText().trim().toUpperCase();
			/* remove any spaces from the substitution key */
			keywordLL = parent.RemoveWhiteSpaceFromString(keywordLL);
			KeyTextLL.setText(keywordLL);
			
			/* first convert any J's into I's */
			String reducedKeyWordUR = "";
			for (int i = 0; i < keywordUR.length(); i++)
				if (keywordUR.substring(i, i+1).equals("J"))
					reducedKeyWordUR += "I";
				else
					reducedKeyWordUR += keywordUR.substring(i, i+1);
			keywordUR = reducedKeyWordUR;
			
			/* remove any repeated characters */
			reducedKeyWordUR = "";
			// The first occurrence of each letter is kept in its original order. A repeated letter
			// would otherwise take two cells and push the matrix past 25 entries.
			for (int i = 0; i < keywordUR.length(); i++) {
				if (reducedKeyWordUR.indexOf(keywordUR.substring(i, i+1)) < 0)
					reducedKeyWordUR += keywordUR.substring(i, i+1);
			}
			
			/* 1. put character this keyword into the first spots in the key matrix */
			int i = 0;
			int j = 0;
			String charsused = "";
			// Keyword letters fill the matrix row by row from the top-left. i and j are left
			// pointing at the next free cell for the fill loop below.
			for (int k = 0; k < reducedKeyWordUR.length(); k++) {
				KeyMatrixUR[i][j] = reducedKeyWordUR.substring(k, k+1);
				charsused += reducedKeyWordUR.substring(k, k+1);
				j++;
				if (j >= 5) {
					i++;
					j = 0;
				}
			}
			
			/* 3. fill the remaining slots in the matrix with the characters in charsneeded */
			for (int k = 0; k < charsneeded.length(); k++) {
				// Only the letters the keyword did not use are appended, in charsneeded order, so
				// the 25 cells end up holding each letter once. For keyword EXAMPLE the
				// deduplicated word is EXAMPL, giving rows EXAMP, LBCDF, GHIKN, OQRST and UVWYZ.
				if (charsused.indexOf(charsneeded.substring(k, k+1)) < 0) {
					KeyMatrixUR[i][j] = charsneeded.substring(k, k+1);
					j++;
					if (j >= 5) {
						i++;
						j = 0;
					}
				}
			}
			
			
			/* first convert any J's into I's */
			String reducedKeyWordLL = "";
			// The lower-left keyword goes through the same steps into its own matrix. i, j and
			// charsused are reset below so the fill starts again at the top-left cell.
			for (int k = 0; k < keywordLL.length(); k++)
				if (keywordLL.substring(k, k+1).equals("J"))
					reducedKeyWordLL += "I";
				else
					reducedKeyWordLL += keywordLL.substring(k, k+1);
			keywordLL = reducedKeyWordLL;
			
			/* remove any repeated characters */
			reducedKeyWordLL = "";
			for (int k = 0; k < keywordLL.length(); k++) {
				if (reducedKeyWordLL.indexOf(keywordLL.substring(k, k+1)) < 0)
					reducedKeyWordLL += keywordLL.substring(k, k+1);
			}
			
			/* 1. put character this keyword into the first spots in the key matrix */
			i = 0;
			j = 0;
			charsused = "";
			for (int k = 0; k < reducedKeyWordLL.length(); k++) {
				KeyMatrixLL[i][j] = reducedKeyWordLL.substring(k, k+1);
				charsused += reducedKeyWordLL.substring(k, k+1);
				j++;
				if (j >= 5) {
					i++;
					j = 0;
				}
			}
			
			/* 3. fill the remaining slots in the matrix with the characters in charsneeded */
			for (int k = 0; k < charsneeded.length(); k++) {
				if (charsused.indexOf(charsneeded.substring(k, k+1)) < 0) {
					KeyMatrixLL[i][j] = charsneeded.substring(k, k+1);
					j++;
					if (j >= 5) {
						i++;
						j = 0;
					}
				}
			}
		} // end if for wordMode/keyword
		else {
			/* matrix mode, so process provided matrices (already validated) */
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					// ValidGrid has already trimmed and uppercased these cells in place, so this
					// normalization repeats it for the values used here.
					KeyMatrixUR[i][j] = KeyMatrixGrid.getDataString(i, j).trim().toUpperCase();
				}
			}
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					KeyMatrixLL[i][j] = KeyMatrixGridLL.getDataString(i, j).trim().toUpperCase();
				}
			}
		} // end if for mode (wordMode or matrixMode)
		
		/* fill in the character set matrix */
		int charpos = 0;
		// The plain square lays out charsneeded row by row: index n goes to row n/5, column n%5.
		// So H (index 7) lands at row 1, column 2, and Z (index 24) at row 4, column 4.
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				CharSetMatrix[i][j] = charsneeded.substring(charpos,charpos+1);
				charpos++;
			}
		
		/* now we can encrypt each of the characters */
		for (int k = 0; k < in.length()-1; k+=2) {
			/* get both letters */
			String char1 = in.substring(k, k+1);
			// ValidInput has already rejected odd lengths, so k+1 is always inside the input and
			// every character belongs to exactly one pair. An empty input gives an empty output.
			String char2 = in.substring(k+1, k+2);
			/* find row/columns */
			int row1 = -1;
			int row2 = -1;
			int col1 = -1;
			int col2 = -1;
			// The whole plain square is scanned for both letters. Each letter of charsneeded
			// occurs once, so each letter records at most one position.
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					if (CharSetMatrix[i][j].equals(char1)) {
						row1 = i;
						col1 = j;
					}
					if (CharSetMatrix[i][j].equals(char2)) {
						row2 = i;
						col2 = j;
					}
				}
			}
			/* if values not found, display invalid character and continue to next char */
			if ((row1 < 0) || (row2 < 0) || (col1 < 0) || (col2 < 0)) {
				// Two characters are still appended so the output stays exactly as long as the
				// input. SetIOGrid relies on this when it slices both strings at the same offsets.
				out += "__";
			}
			else {
				/* pull substitution from the matrices */
				out += KeyMatrixUR[row1][col2];
				out += KeyMatrixLL[row2][col1];
			}
		}
		
		/* fill in the output */
        OutputPanel.setText(out);
        SetIOGrid(in, out);
	}
    
    
	/* Decrypt Message with the Four Square cipher */
	private void onDecryptMessage() {
		/* check for valid inouts */
		if (WordMode.isSelected()) {
			/* check that there is a keyword entered */
			if ((KeyText.getText().trim().length() == 0) || (KeyTextLL.getText().trim().length() == 0)) {
				JOptionPane.showMessageDialog(this, "Input the keywords.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
				OutputPanel.setText("");
				SetIOGrid("", "");
				return;
			}
			boolean urkey = checkKeyInCharSet(KeyText);
			boolean llkey = checkKeyInCharSet(KeyTextLL);
			if (!urkey && llkey)
				parent.Warning("The upper right key contains invalid characters.", "Invalid Key");
			else if (urkey && !llkey)
				parent.Warning("The lower left key contains invalid characters.", "Invalid Key");
			else if (!urkey && !llkey)
				parent.Warning("Both keys contains invalid characters.", "Invalid Key");
			if (!(urkey && llkey)) {
				return;
			}
		}
		else {
			// As in encryption, only the success message is suppressed, and invalid matrices are
			// reported before returning.
			boolean matricesOK = onKeyCheckMatrix(false);
			if (!matricesOK)
				return;
		}
		
		if (!ValidInput()) {
			OutputPanel.setText("");
			SetIOGrid("", "");
			return;
		}
		
		/* get input (already validated) */
		String in = InputPanel.getText();
		String out = "";
		
		/* get matrices (already validated) */
		String[][] KeyMatrixUR = new String[5][5];
		String[][] KeyMatrixLL = new String[5][5];
		String[][] CharSetMatrix = new String[5][5];
		
		/* create full matrices from keyword or key matrices */
		if (WordMode.isSelected()) {
			/* key word mode, so process provided keywords */
			/* make it uppercase */
			String keywordUR = KeyText.getText().trim().toUpperCase();
			/* remove any spaces from the substitution key */
			keywordUR = parent.RemoveWhiteSpaceFromString(keywordUR);
			// Normalization and matrix building match onEncryptMessage step for step. The squares
			// must be built identically for decryption to reverse encryption.
			KeyText.setText(keywordUR);
			String keywordLL = KeyTextLL.getText().trim().toUpperCase();
			/* remove any spaces from the substitution key */
			keywordLL = parent.RemoveWhiteSpaceFromString(keywordLL);
			KeyTextLL.setText(keywordLL);
			
			/* first convert any J's into I's */
			String reducedKeyWordUR = "";
			for (int i = 0; i < keywordUR.length(); i++)
				if (keywordUR.substring(i, i+1).equals("J"))
					reducedKeyWordUR += "I";
				else
					reducedKeyWordUR += keywordUR.substring(i, i+1);
			keywordUR = reducedKeyWordUR;
			
			/* remove any repeated characters */
			reducedKeyWordUR = "";
			for (int i = 0; i < keywordUR.length(); i++) {
				if (reducedKeyWordUR.indexOf(keywordUR.substring(i, i+1)) < 0)
					reducedKeyWordUR += keywordUR.substring(i, i+1);
			}
			
			/* 1. put character this keyword into the first spots in the key matrix */
			int i = 0;
			int j = 0;
			String charsused = "";
			for (int k = 0; k < reducedKeyWordUR.length(); k++) {
				KeyMatrixUR[i][j] = reducedKeyWordUR.substring(k, k+1);
				charsused += reducedKeyWordUR.substring(k, k+1);
				j++;
				if (j >= 5) {
					i++;
					j = 0;
				}
			}
			
			/* 3. fill the remaining slots in the matrix with the characters in charsneeded */
			for (int k = 0; k < charsneeded.length(); k++) {
				if (charsused.indexOf(charsneeded.substring(k, k+1)) < 0) {
					KeyMatrixUR[i][j] = charsneeded.substring(k, k+1);
					j++;
					if (j >= 5) {
						i++;
						j = 0;
					}
				}
			}
			
			
			/* first convert any J's into I's */
			String reducedKeyWordLL = "";
			for (int k = 0; k < keywordLL.length(); k++)
				if (keywordLL.substring(k, k+1).equals("J"))
					reducedKeyWordLL += "I";
				else
					reducedKeyWordLL += keywordLL.substring(k, k+1);
			keywordLL = reducedKeyWordLL;
				
			/* remove any repeated characters */
			reducedKeyWordLL = "";
			for (int k = 0; k < keywordLL.length(); k++) {
				if (reducedKeyWordLL.indexOf(keywordLL.substring(k, k+1)) < 0)
					reducedKeyWordLL += keywordLL.substring(k, k+1);
			}
			
			/* 1. put character this keyword into the first spots in the key matrix */
			i = 0;
			j = 0;
			charsused = "";
			for (int k = 0; k < reducedKeyWordLL.length(); k++) {
				KeyMatrixLL[i][j] = reducedKeyWordLL.substring(k, k+1);
				charsused += reducedKeyWordLL.substring(k, k+1);
				j++;
				if (j >= 5) {
					i++;
					j = 0;
				}
			}	
			
			/* 3. fill the remaining slots in the matrix with the characters in charsneeded */
			for (int k = 0; k < charsneeded.length(); k++) {
				if (charsused.indexOf(charsneeded.substring(k, k+1)) < 0) {
					KeyMatrixLL[i][j] = charsneeded.substring(k, k+1);
					j++;
					if (j >= 5) {
						i++;
						j = 0;
					}
				}
			}

		} // end if for wordMode/keyword
		else {
			/* matrix mode, so process provided matrices (already validated) */
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					KeyMatrixUR[i][j] = KeyMatrixGrid.getDataString(i, j).trim().toUpperCase();
				}
			}
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					KeyMatrixLL[i][j] = KeyMatrixGridLL.getDataString(i, j).trim().toUpperCase();
				}
			}
		} // end if for mode (wordMode or matrixMode)
		
		
		/* fill in the character set matrix */
		int charpos = 0;
		// This is the same plain square as in encryption. Here it supplies the output letters
		// rather than the lookup positions.
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				CharSetMatrix[i][j] = charsneeded.substring(charpos,charpos+1);
				charpos++;
			}		
		
		/* now we can decrypt each of the characters */
		for (int k = 0; k < in.length()-1; k+=2) {
			/* get both letters */
			String char1 = in.substring(k, k+1);
			String char2 = in.substring(k+1, k+2);
			/* find row/columns */
			int row1 = -1;
			int row2 = -1;
			int col1 = -1;
			int col2 = -1;
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					// Unlike encryption, the positions come from the two key squares rather than
					// the plain square. Both key squares must therefore hold every letter of
					// charsneeded exactly once for every pair to be found.
					if (KeyMatrixUR[i][j].equals(char1)) {
						row1 = i;
						col1 = j;
					}
					if (KeyMatrixLL[i][j].equals(char2)) {
						row2 = i;
						col2 = j;
					}
				}
			}
			/* if values not found, display invalid character and continue to next char */
			if ((row1 < 0) || (row2 < 0) || (col1 < 0) || (col2 < 0)) {
				out += "__";
			}
			else {
				/* pull substitution from the matrices */
				out += CharSetMatrix[row1][col2];
				out += CharSetMatrix[row2][col1];
			}
		}
			
		/* fill in the output */
        OutputPanel.setText(out);
        SetIOGrid(in, out);
	}
    
    
}
