/*
 * Provides a Vigenère cipher window. The user picks a character set, types or loads a keyword, and
 * chooses how the key stream grows; Encrypt or Decrypt then converts the input panel's text into
 * the output panel. Setup builds a two-by-two grid of panels plus two menu bars whose items pass
 * file, text and table formatting work to the parent tool. The active alphabet is held in
 * CurrentChars: the character-set listener replaces it, and key validation, the character list and
 * both cipher routines read it. Each press validates the key, shifts every in-set character by its
 * key character's position, copies whitespace unchanged and fills the correspondence table with up
 * to 5000 rows.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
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
import javax.swing.JComboBox;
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
 * Internal frame built on CryptToolsSubs, from which it inherits the parent and QuickHelpPage
 * fields it assigns without declaring them.
 */
public class CryptVigenere extends CryptToolsSubs {

    // the image class loader
    public ClassLoader cl = this.getClass().getClassLoader();

    // the input panel
    private CryptInputPanel InputPanel;

    // the output panel
    private CryptOutputPanel OutputPanel;

    // the menu bar for the key panel
    private JMenuBar KeyMenu;

    // the menu bar for the table of input characters, key characters, and output characters
    private JMenuBar InputOutputMenu;

    // for copying and pasting
    private Clipboard clipboard;

    // the list of characters
    private JTextArea CharsList;

    // the table of input characters, key characters, and output characters
    private FixedColumnTable CorrTable;

    /**
     * Built-in alphabets. A character's index in the selected string is its shift value, so 'A' is
     * 0 everywhere and, in AlphaNum, '0' is 26.
     */
    private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String AlphaNum = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private String AlphaUL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private String AlphaULNum = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private String Keyboard = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()+-=[]{}|;':,./<>?";
    /**
     * Active alphabet, starting as Alpha to match the combo box's first entry. Its length is the
     * modulus of both cipher routines: 26 for Alpha, 62 for AlphaULNum.
     */
    private String CurrentChars = Alpha;

    // for choosing the character set
    private JComboBox charSets;

    // contains the key entered by the user
    private JTextField KeyText;

    // for choosing the type of key: repeated keyword, plaintext autokey, or ciphertext autokey
    private JComboBox KeyType;

    // constructor
    public CryptVigenere(CryptTools p) {
        // parent must be assigned before setup runs, because setup reads parent.InputOuputFont for
        // the table, both text panels and the key field.
        super();
        parent = p;
        CryptVigenereSetup();
    }

    // sets up the window
    public void CryptVigenereSetup() {
        // set up the window
        QuickHelpPage = "VigenereQH.html";
        // The frame does nothing by itself when closed; close events go to this object, which
        // registers itself as its own internal frame listener a few lines below.
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        this.setResizable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.addInternalFrameListener(this);
        this.setFrameIcon(null);
        this.setTitle("Vigenere Cipher");

        //set up the table
        CorrTable = new FixedColumnTable(5000, 3, 0);
        // The table has 5000 rows in three columns (input, key, output), and it is editable by the
        // user. That is why the save, print and copy actions stop editing before reading it, and
        // why both cipher routines cap what they show at 5000.
        CorrTable.setEditable(true);
        CorrTable.setMinimumColumnWidth(10);
        CorrTable.setColumnResizeMode(6);
        CorrTable.setColumnHeader(0, "Input", false, 0);
        CorrTable.setColumnHeader(1, "Key", false, 0);
        CorrTable.setColumnHeader(2, "Output", false, 0);
        CorrTable.setTableFont(parent.InputOuputFont);

        // set up main panel
        JPanel MainPanel = new JPanel();
        // GridLayout fills cells row by row in the order panels are added. Input and output form
        // the top row; the character-set and key column and the operations-plus-table panel form
        // the bottom row.
        MainPanel.setLayout(new GridLayout(2, 2));

        // set up input and output panel
        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();

        OutputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setChangeJtoIVisible(false);
        InputPanel.setRemoveDoubleCharactersVisible(false);

        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);

        // set up key panel
        JPanel KeyPanel = new JPanel();
        KeyPanel.setBorder(BorderFactory.createTitledBorder(" Key "));

        // set up key text field
        KeyText = new JTextField();
        KeyText.setFont(parent.InputOuputFont);

        JPanel KeyTextPanel = new JPanel();
        KeyTextPanel.setLayout(new BoxLayout(KeyTextPanel, BoxLayout.X_AXIS));
        KeyTextPanel.add(new JLabel("Keyword:  "));
        KeyTextPanel.add(KeyText);

        // set up key type combo box
        KeyType = new JComboBox();
        // These three labels are compared case-insensitively in onEncryptMessage and
        // onDecryptMessage, so renaming an item here needs the same change in both routines.
        KeyType.addItem("Repeated Keyword");
        KeyType.addItem("Plaintext Autokey");
        KeyType.addItem("Ciphertext Autokey");

        JPanel KeyTypePanel = new JPanel();
        KeyTypePanel.setLayout(new BoxLayout(KeyTypePanel, BoxLayout.X_AXIS));
        KeyTypePanel.add(new JLabel("Key Type:  "));
        KeyTypePanel.add(KeyType);

        // create the menu bar for the top of the key panel
        createKeyMenu();

        // createKeyMenu, called just above, has to run before this point, since it is what assigns
        // the KeyMenu field that is placed at the north of this panel.
        JPanel KeySide = new JPanel();
        KeySide.setLayout(new BorderLayout());
        KeySide.add(KeyTextPanel, BorderLayout.CENTER);
        KeySide.add(KeyMenu, BorderLayout.NORTH);
        KeySide.add(KeyTypePanel, BorderLayout.SOUTH);
        KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));

        JPanel CharSet = new JPanel();
        CharSet.setLayout(new BoxLayout(CharSet, BoxLayout.Y_AXIS));
        charSets = new JComboBox();
        // The order and wording of these entries must match the strings tested in the listener
        // below. The last entry loads an alphabet from a user-chosen file instead of using a
        // built-in string.
        charSets.addItem("Uppercase Alphabet");
        charSets.addItem("Uppercase Alphabet with Numbers");
        charSets.addItem("Uppercase & Lowercase Alphabet");
        charSets.addItem("Uppercase & Lowercase Alphabet with Numbers");
        charSets.addItem("Keyboard Characters");
        charSets.addItem("User Defined Language...");
        charSets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Each selection replaces CurrentChars only. The key field and the table are left
                // as they are, so a key that fitted the old set is rejected only at the next
                // Encrypt or Decrypt press.
                String charset = charSets.getSelectedItem().toString();
                if (charset.equalsIgnoreCase("Uppercase Alphabet")) {
                    CurrentChars = Alpha;
                } else if (charset.equalsIgnoreCase("Uppercase Alphabet with Numbers")) {
                    CurrentChars = AlphaNum;
                } else if (charset.equalsIgnoreCase("Uppercase & Lowercase Alphabet")) {
                    CurrentChars = AlphaUL;
                } else if (charset.equalsIgnoreCase("Uppercase & Lowercase Alphabet with Numbers")) {
                    CurrentChars = AlphaULNum;
                } else if (charset.equalsIgnoreCase("Keyboard Characters")) {
                    CurrentChars = Keyboard;
                } else if (charset.equalsIgnoreCase("User Defined Language...")) {
                    // The parent is asked for the text of a file of the udl type. A blank result
                    // is handled in the branch below.
                    String filetext = parent.OpenTextFile("User Defined Language Files", "udl");
                    // Empty or whitespace-only text falls back to the uppercase alphabet and
                    // reselects its combo entry, so the box and CurrentChars keep agreeing.
                    if (filetext.trim().length() == 0) {
                        CurrentChars = Alpha;
                        charSets.setSelectedItem("Uppercase Alphabet");
                        return;

                    } else {
                        // the file holds pairs of '~'-terminated fields; the first field of each pair is added to the character set
                        CurrentChars = "";
                        // For the text A~x~B~y~ the loop adds A, skips x, adds B and skips y,
                        // giving AB. Every character of a first field is appended, and duplicates
                        // are not removed. If a pair's second field lacks its closing tilde,
                        // endpos becomes the text's end, the next search starts past it, finds
                        // nothing, and the loop ends.
                        int begpos = 0;
                        int endpos = filetext.indexOf("~", begpos);
                        while (endpos >= 0) {
                            String str0;
                            str0 = filetext.substring(begpos, endpos).trim();
                            CurrentChars = CurrentChars + str0;
                            begpos = endpos + 1;

                            endpos = filetext.indexOf("~", begpos);
                            if (endpos < 0) {
                                endpos = filetext.length();
                            }
                            str0 = filetext.substring(begpos, endpos).trim();
                            begpos = endpos + 1;
                            endpos = filetext.indexOf("~", begpos);
                        }

                    }
                }
                // Refreshes the Characters list to show the set just chosen.
                UpdateCharacterList();
            }
        });
        CharSet.add(charSets);

        JPanel CharSetWrap = new JPanel();
        CharSetWrap.setLayout(new BoxLayout(CharSetWrap, BoxLayout.X_AXIS));
        CharSetWrap.add(CharSet);
        CharSetWrap.setBorder(BorderFactory.createTitledBorder(" Character Set "));

        JButton EncryptMessage = new JButton("Encrypt");
        EncryptMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEncryptMessage();
            }
        });

        JButton DecryptMessage = new JButton("Decrypt");
        DecryptMessage.addActionListener(new ActionListener() {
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

        // create the menu bar for the table of input characters, key characters, and output characters
        createInputOutputMenu();

        JPanel CorrTablePanel = new JPanel();
        CorrTablePanel.setLayout(new BorderLayout());
        CorrTablePanel.setBorder(BorderFactory.createTitledBorder(" Input/Output Correspondence "));
        CorrTablePanel.add(InputOutputMenu, BorderLayout.NORTH);
        CorrTablePanel.add(CorrTable, BorderLayout.CENTER);

        JPanel ProcessPanelAndCorrTable = new JPanel();
        ProcessPanelAndCorrTable.setLayout(new BorderLayout());
        ProcessPanelAndCorrTable.add(ProcessPanel, BorderLayout.NORTH);
        ProcessPanelAndCorrTable.add(CorrTablePanel, BorderLayout.CENTER);

        JPanel CharKey = new JPanel();
        CharKey.setLayout(new BoxLayout(CharKey, BoxLayout.Y_AXIS));
        CharKey.add(CharSetWrap);
        CharKey.add(KeySide);

        // The character-set and key boxes are pinned to the north, so the Characters list placed
        // in the centre takes the remaining height of this cell.
        JPanel CharKeyN = new JPanel();
        CharKeyN.setLayout(new BorderLayout());
        CharKeyN.add(CharKey, BorderLayout.NORTH);

        CharsList = new JTextArea();
        CharsList.setLineWrap(true);
        // Read-only, line-wrapping area that UpdateCharacterList fills with the active set.
        CharsList.setEditable(false);
        JScrollPane CharsListSP = new JScrollPane(CharsList);
        CharsListSP.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        JPanel CharsPanel = new JPanel();
        CharsPanel.setLayout(new BorderLayout());
        CharsPanel.setBorder(BorderFactory.createTitledBorder(" Characters "));
        CharsPanel.add(CharsListSP, BorderLayout.CENTER);

        CharKeyN.add(CharsPanel, BorderLayout.CENTER);

        MainPanel.add(CharKeyN);

        MainPanel.add(ProcessPanelAndCorrTable);

        this.getContentPane().add(MainPanel);

        // Fills the character list once for the default Alpha set, because the combo listener runs
        // only on a later selection.
        UpdateCharacterList();

        // Without a display the toolkit throws HeadlessException; clipboard is then left null and
        // the window is still built.
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (java.awt.HeadlessException hex) {
            clipboard = null;
        }

    }

    // hand a major exception on to the parent
    public void processMajorException(Throwable e) {
        // Major errors are not handled in this window but are passed straight to the parent tool.
        parent.processMajorException(e);
    }

    // create the menu bar for the top of the key panel
    private void createKeyMenu() {
        // Builds the File, Edit and Tools menus above the key field. Each item only forwards to
        // the matching onKey method below.
        KeyMenu = new JMenuBar();
        KeyMenu.setOpaque(false);
        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY));
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY));
        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY));

        JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyNew();
            }
        });
        JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
        file_Open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyOpen();
            }
        });
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeySaveAs();
            }
        });
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyPrint();
            }
        });
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyPrintPreview();
            }
        });

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyCopy();
            }
        });
        JMenuItem edit_Paste = new JMenuItem("Paste", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
        edit_Paste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyPaste();
            }
        });

        JMenuItem tool_RemoveWhiteSpace = new JMenuItem("Remove White Space", new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")));
        tool_RemoveWhiteSpace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyRemoveWhiteSpace();
            }
        });
        JMenuItem tool_RemovePunctuation = new JMenuItem("Remove Punctuation", new ImageIcon(cl.getResource("images/RemovePunIcon.GIF")));
        tool_RemovePunctuation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyRemovePun();
            }
        });
        JMenuItem tool_ConvertToCaps = new JMenuItem("Convert to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
        tool_ConvertToCaps.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onKeyConvertToCaps();
            }
        });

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

        KeyMenu.add(FileMenu);
        KeyMenu.add(EditMenu);
        KeyMenu.add(ToolsMenu);

    }

    // create the menu bar for the table of input characters, key characters, and output characters
    private void createInputOutputMenu() {
        // Builds the File and Edit menus above the correspondence table. Each item forwards to an
        // onInputOutput method, and all of these read the table through toStringArrayWithHeader.
        InputOutputMenu = new JMenuBar();
        InputOutputMenu.setOpaque(false);
        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY));
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY));

        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputOutputSaveAs();
            }
        });
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputOutputPrint();
            }
        });
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputOutputPrintPreview();
            }
        });

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputOutputCopy();
            }
        });
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeX.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputOutputCopyTeX();
            }
        });
        JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeXLong.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputOutputCopyTeXLong();
            }
        });

        FileMenu.add(file_SaveAs);
        FileMenu.addSeparator();
        FileMenu.add(file_Print);
        FileMenu.add(file_PrintPreview);

        EditMenu.add(edit_Copy);
        EditMenu.add(edit_CopyTeX);
        EditMenu.add(edit_CopyTeXLong);

        InputOutputMenu.add(FileMenu);
        InputOutputMenu.add(EditMenu);
    }

    /**
     * Clears the key field, asking first only when the trimmed key is non-blank, so a
     * whitespace-only key is cleared without a prompt.
     */
    public void onKeyNew() {
        boolean oktogo = true;
        if (KeyText.getText().trim().length() > 0) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // showConfirmDialog returns 0, JOptionPane.YES_OPTION, for the Yes button. No, or
            // closing the dialog, leaves the key untouched.
            if (ans == 0) {
                oktogo = true;
            }

        }

        if (oktogo) {
            KeyText.setText("");
        }

    }

    /**
     * Uses the same confirmation as onKeyNew, then replaces the key with the text the parent
     * returns for a vck file. That text is stored untrimmed; the cipher routines trim the key
     * before use.
     */
    public void onKeyOpen() {

        boolean oktogo = true;
        if (KeyText.getText().trim().length() > 0) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            if (ans == 0) {
                oktogo = true;
            }

        }

        if (oktogo) {
            String filetext = parent.OpenTextFile("Vigenere Cipher Key Files", "vck");
            KeyText.setText(filetext);
        }

    }

    /**
     * Saves the trimmed key as a vck file through the parent; a blank key saves nothing.
     */
    public void onKeySaveAs() {
        if (KeyText.getText().trim().length() > 0) {
            parent.onTextFileSaveAs(KeyText.getText().trim(), "Vigenere Cipher Key Files", "vck");
        }
    }

    /**
     * The attribute set filled in by the print dialog is turned into the page format, so the pages
     * are measured for the user's choices. Cancelling the dialog prints nothing.
     */
    public void onKeyPrint() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();
        if (pj.printDialog(pra)) {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            TextPrinter tp = new TextPrinter(thisFormat, "Vigenere Key", "", KeyText.getText().trim(), 10);
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
            // Each page of the text printer is wrapped separately and appended to the Book, so the
            // job holds exactly the page count measured above.
            for (int pg = 0; pg < numpages; pg++) {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            // A printing failure is caught and shown as an error dialog carrying the exception's
            // message rather than being passed up.
            try {
                pj.print(pra);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "The key could not be printed.\n" + e.getMessage(), "Print Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Preview uses the printer's default page format without a dialog. An exception from building
     * the text printer or the preview is reported in a dialog.
     */
    public void onKeyPrintPreview() {
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            TextPrinter tp = new TextPrinter(thisFormat, "Vigenere Key", "", KeyText.getText().trim(), 10);
            PrintPreview pv = new PrintPreview(tp, thisFormat, "Print Preview");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "The print preview could not be shown.\n" + e.getMessage(), "Print Preview Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Copies the trimmed key to the system clipboard obtained during setup. A blank key leaves the
     * clipboard unchanged.
     */
    public void onKeyCopy() {
        if (KeyText.getText().trim().length() > 0) {
            StringSelection ClipString = new StringSelection(KeyText.getText().trim());
            clipboard.setContents(ClipString, null);
        }
    }

    /**
     * Uses the text field's own paste, which replaces any selection or inserts at the caret rather
     * than overwriting the whole key.
     */
    public void onKeyPaste() {
        KeyText.paste();
    }

    /**
     * The parent strips the whitespace. The caret then returns to the start so the beginning of a
     * long key stays in view.
     */
    public void onKeyRemoveWhiteSpace() {
        KeyText.setText(parent.RemoveWhiteSpaceFromString(KeyText.getText()));
        KeyText.setCaretPosition(0);
    }

    /**
     * Keeps ASCII letters, digits and the four whitespace characters and drops everything else,
     * including symbols from the Keyboard set. retchars is sized to the input and j counts the
     * kept characters, so only the first j slots form the new key; for example ab-c! becomes abc.
     */
    public void onKeyRemovePun() {
        String str = KeyText.getText();
        String retstr = "";
        char retchars[] = new char[str.length()];
        int j = 0;
        String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        for (int i = 0; i < str.length(); i++) {
            char thischar = str.charAt(i);
            String thischarStr = str.substring(i, i + 1);
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
                retchars[j] = thischar;
                j++;
            }
        }
        KeyText.setText(new String(retchars, 0, j));
        KeyText.setCaretPosition(0);
    }

    /**
     * Uppercases the whole key with the default locale. With the Uppercase Alphabet set, this
     * turns a lowercase key into one that passes checkKeyInCharSet.
     */
    public void onKeyConvertToCaps() {
        KeyText.setText(KeyText.getText().toUpperCase());
        KeyText.setCaretPosition(0);
    }

    /**
     * Reads the table with its header row, lets the parent format it as plain text, and saves the
     * result as a txt file.
     */
    public void onInputOutputSaveAs() {
        // stop editing the table
        CorrTable.stopEditing();
        // put table in string form
        String[][] strtable = CorrTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        parent.onTextFileSaveAs(SubKey, "Text Files", "txt");
    }

    /**
     * Follows the same print flow as onKeyPrint, using a multi-column table printer over the
     * table's string form. The table is read before the print dialog opens.
     */
    public void onInputOutputPrint() {
        // stop editing the table
        CorrTable.stopEditing();
        // put table in string form
        String[][] KeyArray = CorrTable.toStringArrayWithHeader();
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();
        if (pj.printDialog(pra)) {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Vigenere Input/Output Table", "", KeyArray, 10, 10);
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
            for (int pg = 0; pg < numpages; pg++) {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try {
                pj.print(pra);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "The table could not be printed.\n" + e.getMessage(), "Print Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Previews the table on the default page format without a dialog; failures are shown in an
     * error dialog.
     */
    public void onInputOutputPrintPreview() {
        // stop editing the table
        CorrTable.stopEditing();
        // put table in string form
        String[][] KeyArray = CorrTable.toStringArrayWithHeader();
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Vigenere Input/Output Table", "", KeyArray, 10, 10);
            PrintPreview pv = new PrintPreview(tp, thisFormat, "Print Preview");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "The print preview could not be shown.\n" + e.getMessage(), "Print Preview Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Copies the table, formatted as plain text by the parent, to the system clipboard.
     */
    public void onInputOutputCopy() {
        // stop editing the table
        CorrTable.stopEditing();
        // put table in string form
        String[][] strtable = CorrTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * The tabular and longtable copies differ only in which parent formatter builds the LaTeX text
     * from the header-included array.
     */
    public void onInputOutputCopyTeX() {
        // stop editing the table
        CorrTable.stopEditing();
        // put table in string form
        String SubKey = parent.toStringTeXTableWithHeaderTabular(CorrTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    public void onInputOutputCopyTeXLong() {
        // stop editing the table
        CorrTable.stopEditing();
        // put table in string form
        String SubKey = parent.toStringTeXTableWithHeaderLongtable(CorrTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Returns false when any character of the trimmed key is missing from CurrentChars; the loop
     * keeps going after the first miss. An empty key returns true, which is why both callers test
     * for a blank key first.
     */
    private boolean checkKeyInCharSet() {
        boolean retval = true;
        String keytext = KeyText.getText().trim();
        for (int i = 0; i < keytext.length(); i++) {
            if (CurrentChars.indexOf(keytext.substring(i, i + 1)) < 0) {
                retval = false;
            }
        }
        return retval;
    }

    /**
     * Resizes the table to the input length, capped at 5000 rows, clears it, and writes one
     * character per row in each column. OutputStr must be at least as long as InputStr; both
     * cipher routines pass strings of equal length, each cut to 5000.
     */
    private void SetIOGrid(String InputStr, String KeyStr, String OutputStr) {
        int displayLength = 5000;
        if (InputStr.length() < 5000) {
            displayLength = InputStr.length();
        }
        CorrTable.setRows(displayLength);

        CorrTable.clearTable();
        for (int i = 0; i < InputStr.length(); i++) {
            CorrTable.setData(i, 0, InputStr.substring(i, i + 1));
            CorrTable.setData(i, 2, OutputStr.substring(i, i + 1));
            // KeyStr holds the key character used at each position; the modulo only guards the
            // short key string of the error paths.
            int j = i % KeyStr.length();
            CorrTable.setData(i, 1, KeyStr.substring(j, j + 1));
        }
    }

    /**
     * Lists the active set with a space after each character, so Alpha appears as A B C through Z,
     * followed by a trailing space.
     */
    private void UpdateCharacterList() {
        String  charsstr = "";
        for(int i = 0; i < CurrentChars.length(); i++){
            charsstr = charsstr + CurrentChars.substring(i,i + 1) + " ";
        }
        CharsList.setText(charsstr);
    }

    /**
     * Enciphers the input text with the current set, key and key type. It writes the whole result
     * to the output panel and shows the first 5000 positions in the table. A blank key, or a key
     * character outside the set, clears the output and the table and stops.
     */
    private void onEncryptMessage() {
        // keytext is the key stream. It starts as the trimmed key and grows by one character per
        // enciphered character, as read by index j below.
        String keytext = KeyText.getText().trim();
        if (KeyText.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Input a keyword.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            SetIOGrid("", "  ", "");
            return;
        } else if (!checkKeyInCharSet()) {
            JOptionPane.showMessageDialog(this, "There are characters in the Key that do not belong to the character set.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            SetIOGrid("", "  ", "");
            return;
        } else {
            // perform the encryption and set the output text
            String keyword = KeyText.getText().trim();
            int keylength = keyword.length();
            int charssize = CurrentChars.length();

            String message = InputPanel.getText();
            char[] encrypted = new char[message.length()];

            String type = KeyType.getSelectedItem().toString();

            String KeyTextRepeat;
            KeyTextRepeat = "";
            // generate the repeated keyword
            while (KeyTextRepeat.length() < message.length()) {
                KeyTextRepeat += keyword;
            }
            KeyTextRepeat += keyword;

            // j counts the enciphered characters, so the key advances only over them; keysUsed
            // holds the key character used at each position, blank where none was.
            int j = 0;
            StringBuilder keysUsed = new StringBuilder(" ".repeat(message.length()));
            for (int i = 0; i < message.length(); i++) {

                encrypted[i] = '_'; //  put an underscore as a marker
                char thischar = message.charAt(i);
                // The four whitespace characters are copied unchanged and never advance the key.
                // Every other character is looked up in the set.
                if (thischar != '\n' && thischar != ' ' && thischar != '\t' && thischar != '\r') {
                    // indexOf returns the first occurrence, so a character listed twice in a
                    // user-defined set always takes its first position. A character not in the set
                    // gives -1, keeps its underscore and uses no key character.
                    int charsetpos = CurrentChars.indexOf(message.substring(i, i + 1));
                    // The key character for the j-th enciphered character is read from keytext.
                    // keytext starts as the trimmed keyword and gains one character each time a
                    // character is enciphered below.
                    int keypos = CurrentChars.indexOf(keytext.substring(j, j + 1));

                    if (type.equalsIgnoreCase("Repeated Keyword")) {
                        if (charsetpos >= 0) {
                            // Shifts forward by the key's position modulo the set size. With
                            // Alpha, H (7) under key K (10) gives 17, R; Y (24) under K gives 34 %
                            // 26 = 8, I.
                            encrypted[i] = CurrentChars.charAt((charsetpos + keypos) % charssize);
                            // Appending the j-th repeated character keeps keytext equal to the key
                            // repeated, so position j reads key character j mod key length. With
                            // KEY, positions 0 to 3 use K, E, Y and K.
                            keytext += KeyTextRepeat.substring(j, j + 1);
                        }

                    } else if (type.equalsIgnoreCase("Plaintext Autokey")) {
                        if (charsetpos >= 0) {
                            encrypted[i] = CurrentChars.charAt((charsetpos + keypos) % charssize);
                            keytext += message.substring(i, i + 1);
                        }

                    } else if (type.equalsIgnoreCase("Ciphertext Autokey")) {
                        if (charsetpos >= 0) {
                            encrypted[i] = CurrentChars.charAt((charsetpos + keypos) % charssize);
                            keytext += encrypted[i];
                        }

                    }
                    // Reading keytext.charAt(j) after the append still yields the key used here,
                    // because appends only add to the end and keytext is already longer than j.
                    if (charsetpos >= 0) {
                        keysUsed.setCharAt(i, keytext.charAt(j));
                        j++;
                    }

                }
                else {
                    encrypted[i] = thischar;
                }

            }
            // The output panel receives the whole result. Only the copies passed to the table are
            // cut to 5000 characters, and all three are cut alike so their positions stay aligned.
            String OutStr = new String(encrypted, 0, message.length());
            OutputPanel.setText(OutStr);
            if (OutStr.length() > 5000) {
                OutStr = OutStr.substring(0, 5000);
            }
            String InStr = message;
            if (InStr.length() > 5000) {
                InStr = InStr.substring(0, 5000);
            }
            if (keysUsed.length() > 5000) {
                keysUsed.setLength(5000);
            }
            SetIOGrid(InStr, keysUsed.toString(), OutStr);
        }
    }

    /**
     * Inverts onEncryptMessage with the same validation, key stream and table update. Each autokey
     * variant must append the same character its encryption counterpart appended, or the two key
     * streams would differ after the keyword.
     */
    private void onDecryptMessage() {
        String keytext = KeyText.getText().trim();
        if (KeyText.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Input a keyword.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            SetIOGrid("", "  ", "");
            return;
        } else if (!checkKeyInCharSet()) {
            JOptionPane.showMessageDialog(this, "There are characters in the key that do not belong to the character set.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            SetIOGrid("", "  ", "");
            return;
        } else {
            // perform the decryption and set the output text
            String keyword = KeyText.getText().trim();
            int keylength = keyword.length();
            int charssize = CurrentChars.length();

            String message = InputPanel.getText();
            char[] decrypted = new char[message.length()];

            String type = KeyType.getSelectedItem().toString();
            String KeyTextRepeat;
            KeyTextRepeat = "";
            // generate the repeated keyword
            while (KeyTextRepeat.length() < message.length()) {
                KeyTextRepeat += keyword;
            }
            KeyTextRepeat += keyword;

            int j = 0;
            StringBuilder keysUsed = new StringBuilder(" ".repeat(message.length()));
            for (int i = 0; i < message.length(); i++) {
                decrypted[i] = '_';
                char thischar = message.charAt(i);
                if (thischar != '\n' && thischar != ' ' && thischar != '\t' && thischar != '\r') {
                    // As in encryption, a character missing from the set, such as an underscore
                    // left by encryption, stays an underscore and uses no key character.
                    int charsetpos = CurrentChars.indexOf(message.substring(i, i + 1));
                    int keypos = CurrentChars.indexOf(keytext.substring(j, j + 1));
                    // Shifts back by the key's position and wraps below zero. R (17) under K (10)
                    // gives 7, H; I (8) under K gives -2 + 26 = 24, Y. newpos then already lies
                    // inside the set, so the modulo below leaves it unchanged.
                    int newpos = charsetpos - keypos;
                    if (newpos < 0) {
                        newpos += charssize;
                    }

                    if (type.equalsIgnoreCase("Repeated Keyword")) {
                        if (charsetpos >= 0) {
                            decrypted[i] = CurrentChars.charAt(newpos % charssize);
                            // Extends the key with the repeated keyword exactly as encryption
                            // does, so position j again reads key character j mod key length.
                            keytext += KeyTextRepeat.substring(j, j + 1);
                        }

                    } else if (type.equalsIgnoreCase("Plaintext Autokey")) {
                        if (charsetpos >= 0) {
                            decrypted[i] = CurrentChars.charAt(newpos % charssize);
                            // Plaintext autokey extends the key with the recovered plaintext,
                            // which is what encryption appended. With key K, RP gives H, then P
                            // (15) minus H (7) is 8, I.
                            keytext += decrypted[i];
                        }

                    } else if (type.equalsIgnoreCase("Ciphertext Autokey")) {
                        if (charsetpos >= 0) {
                            decrypted[i] = CurrentChars.charAt(newpos % charssize);
                            // Ciphertext autokey appends the received ciphertext character, so
                            // every later key character is known before it is needed. With key K,
                            // RZ gives H, then Z (25) minus R (17) is 8, I.
                            keytext += message.substring(i, i + 1);
                        }

                    }
                    if (charsetpos >= 0) {
                        keysUsed.setCharAt(i, keytext.charAt(j));
                        j++;
                    }

                } else {
                    decrypted[i] = thischar;
                }

            }
            // As in encryption, the full result goes to the output panel, while the table gets
            // input, key and output cut alike to 5000 characters.
            String OutStr = new String(decrypted, 0, message.length());
            OutputPanel.setText(OutStr);
            if (OutStr.length() > 5000) {
                OutStr = OutStr.substring(0, 5000);
            }
            String InStr = message;
            if (InStr.length() > 5000) {
                InStr = InStr.substring(0, 5000);
            }
            if (keysUsed.length() > 5000) {
                keysUsed.setLength(5000);
            }
            SetIOGrid(InStr, keysUsed.toString(), OutStr);
        }
    }

}
