/*
 * Runs mono-alphabetic substitution in an internal window. A key table maps each character of the
 * chosen character set (the plaintext column) to one or more ciphertext characters, and Encrypt
 * and Decrypt pass the input panel's text through that table. CurrentChars holds the active
 * character set, and SubTable is expected to have one row per character of it. SetGrid, the
 * character-set combo box and onKeyOpen keep the two in step, while the key tools and cipher
 * methods read rows 0 to CurrentChars.length()-1. Key files store "plaintext ~ ciphertext ~"
 * pairs, written by onKeySaveAs and parsed by onKeyOpen. Each cipher run also fills an
 * input/output correspondence table, capped at 5000 characters, which has its own copy, save and
 * print menu.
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
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Takes parent and QuickHelpPage from CryptToolsSubs; parent supplies fonts, file dialogs, text
 * formatting, warnings and the shared random generator used throughout.
 */
public class CryptSub extends CryptToolsSubs {
    /**
     * Set to null when the toolkit is headless; every copy action writes its text here.
     */
    private Clipboard clipboard; 
/**
 * Loader used to find the menu icon images under images/ on the class path.
 */
public ClassLoader cl = this.getClass().getClassLoader();
    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;
    private JMenuBar KeyMenu;
    private JMenuBar InputOutputMenu;
    /**
     * Key table. Column 0 holds plaintext characters and column 1 the ciphertext for each. A
     * ciphertext cell may hold several characters, and encryption picks one of them at random.
     */
    private FixedColumnTable SubTable;
    /**
     * Two-column table that pairs each input character with its output character after a cipher
     * run.
     */
    private FixedColumnTable InputOutputTable;
    private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String AlphaNum = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private String AlphaUL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private String AlphaULNum = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Has 89 characters, so the Kama-Sutra tool rejects it as odd-sized; the other four built-in
     * sets have 26, 36, 52 and 62 characters.
     */
    private String Keyboard = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()+-=[]{}|;':,./<>?";
    /**
     * Active character set. Its length is the row count SubTable is expected to have, and the
     * cipher and key tools index the table by positions in this string.
     */
    private String CurrentChars = Alpha;
    private JComboBox charSets;

    /**
     * Stores the owning tool window before setup, because setup reads its font and later handlers
     * call its file, random and formatting helpers.
     */
    public CryptSub(CryptTools p) {
        parent = p;
        CryptSubSetup();
    }

    public void CryptSubSetup() {
        QuickHelpPage = "MonoAlphaSubQH.html";
        // The frame does not close by itself; any close has to be carried out by code reacting to
        // the close event, such as the internal frame listener registered below.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setResizable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.addInternalFrameListener(this);
        // Set up Frame
        JPanel TopPanel = new JPanel();
        this.setFrameIcon(null);
        this.setTitle("Mono-Alphabetic Substitution");
        // Set up Panels
        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();
        OutputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setTextFont(parent.InputOuputFont);
        // The J-to-I and double-character options of the shared input panel are hidden for this
        // cipher.
        InputPanel.setChangeJtoIVisible(false);
        InputPanel.setRemoveDoubleCharactersVisible(false);
        // Set up Key Panel
        JPanel KeyPanel = new JPanel();
        // Starts with 26 rows, matching the default uppercase set; SetGrid below resizes it to the
        // set's length in any case.
        SubTable = new FixedColumnTable(26, 1, 1);
        SubTable.setColumnResizeMode(6);
        // Initial size only; SetIOGrid resizes it to the message length after each run.
        InputOutputTable = new FixedColumnTable(100, 2, 0);
        InputOutputTable.setColumnHeader(0,"Input",false,JLabel.CENTER);
        InputOutputTable.setColumnHeader(1,"Output",false,JLabel.CENTER);
        InputOutputTable.setMinimumColumnWidth(1);
        InputOutputTable.setColumnPadding(1);
        InputOutputTable.setColumnResizeMode(6);
        // Set up Frame
        JPanel MainPanel = new JPanel();
        MainPanel.setLayout(new GridLayout(1, 2));
        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);
        // Set up Key table
        SetGrid(Alpha);
        SubTable.setColumnHeader(0, "Plaintext");
        SubTable.setColumnHeader(1, "Ciphertext");
        createKeyMenu();
        JPanel KeySide = new JPanel();
        KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));
        KeySide.setLayout(new BorderLayout());
        KeySide.add(SubTable, BorderLayout.CENTER);
        KeySide.add(KeyMenu, BorderLayout.NORTH);
        // Set up Character Set
        JPanel CharSet = new JPanel();
        CharSet.setBorder(BorderFactory.createTitledBorder(" Character Set "));
        CharSet.setLayout(new BoxLayout(CharSet, BoxLayout.Y_AXIS));
        charSets = new JComboBox();
        charSets.addItem("Uppercase Alphabet");
        charSets.addItem("Uppercase Alphabet with Numbers");
        charSets.addItem("Uppercase & Lowercase Alphabet");
        charSets.addItem("Uppercase & Lowercase Alphabet with Numbers");
        charSets.addItem("Keyboard Characters");
        charSets.addItem("User Defined Language...");
        // Each choice rebuilds the key grid, which discards all ciphertext entries, and assigns
        // CurrentChars the same string so that table rows and character set agree.
        charSets.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    String charset = charSets.getSelectedItem().toString();
                    if (charset.equalsIgnoreCase("Uppercase Alphabet")) {
                        SetGrid(Alpha);
                        CurrentChars = Alpha;
                    }
                    else if (charset.equalsIgnoreCase("Uppercase Alphabet with Numbers")) {
                        SetGrid(AlphaNum);
                        CurrentChars = AlphaNum;
                    }
                    else if (charset.equalsIgnoreCase("Uppercase & Lowercase Alphabet")) {
                        SetGrid(AlphaUL);
                        CurrentChars = AlphaUL;
                    }
                    else if (charset.equalsIgnoreCase("Uppercase & Lowercase Alphabet with Numbers")) {
                        SetGrid(AlphaULNum);
                        CurrentChars = AlphaULNum;
                    }
                    else if (charset.equalsIgnoreCase("Keyboard Characters")) {
                        SetGrid(Keyboard);
                        CurrentChars = Keyboard;
                    }
                    else if (charset.equalsIgnoreCase("User Defined Language...")) {
                        // Reads a .udl file whose text is split on '~' into fields taken in pairs.
                        String filetext = parent.OpenTextFile("User Defined Language Files", "udl");
                        // A blank result falls back to the uppercase alphabet and selects it in
                        // the combo box, so the displayed choice matches the grid.
                        if (filetext.trim().length() == 0) {
                            // Nothing loaded reset characters
                            SetGrid(Alpha);
                            CurrentChars = Alpha;
                            charSets.setSelectedItem("Uppercase Alphabet");
                        }
                        else {
                            // For each pair, the first field is trimmed and appended to
                            // CurrentChars, and the second is read but not kept. For "A ~ 1 ~ B ~
                            // 2 ~" the set becomes "AB". A first field of several characters adds
                            // all of them, and each becomes its own row.
                            CurrentChars = "";
                            int begpos = 0;
                            int endpos = filetext.indexOf("~", begpos);
                            String str;
                            while (endpos >= 0) {
                                str = filetext.substring(begpos, endpos).trim();
                                CurrentChars += str;
                                begpos = endpos + 1;
                                endpos = filetext.indexOf("~", begpos);
                                // The last field may end without a trailing '~', so the end of the
                                // text serves as its terminator.
                                if (endpos < 0) {
                                    endpos = filetext.length();
                                }
                                str = filetext.substring(begpos, endpos).trim();
                                begpos = endpos + 1;
                                endpos = filetext.indexOf("~", begpos);
                            }
                            SetGrid(CurrentChars);
                        }
                    }
                }
            });
        // Set up Process Panel
        JButton EncryptMessage = new JButton("Encrypt");
        EncryptMessage.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onEncryptMessage();
                }
            });
        JButton DecryptMessage = new JButton("Decrypt");
        DecryptMessage.addActionListener(new java.awt.event.ActionListener() {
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
        // InputOutput Table for correspondence
        createInputOutputMenu();
        JPanel RightBottomPanel = new JPanel();
        RightBottomPanel.setLayout(new BorderLayout());
        RightBottomPanel.setBorder(BorderFactory.createTitledBorder(" Input/Output Correspondence "));
        RightBottomPanel.add(InputOutputTable, BorderLayout.CENTER);
        RightBottomPanel.add(InputOutputMenu, BorderLayout.NORTH);
        // Put together KeyPanel and Controls
        JPanel CharacterSetPanel = new JPanel();
        CharacterSetPanel.setLayout(new BorderLayout());
        CharacterSetPanel.setBorder(BorderFactory.createTitledBorder(" Character Set "));
        ProcessPanel.setBorder(BorderFactory.createTitledBorder(" Operations "));
        CharacterSetPanel.add(charSets, BorderLayout.NORTH);
        JPanel CharacterSetAndProcessPanel = new JPanel();
        CharacterSetAndProcessPanel.setLayout(new GridLayout(1, 2));
        CharacterSetAndProcessPanel.add(CharacterSetPanel);
        CharacterSetAndProcessPanel.add(ProcessPanel);
        KeyPanel.setLayout(new GridLayout(1, 2));
        KeyPanel.add(KeySide);
        KeyPanel.add(RightBottomPanel);
        // Finish setting up Frame
        JPanel KeyAndControlsPanel = new JPanel();
        KeyAndControlsPanel.setLayout(new BorderLayout());
        KeyAndControlsPanel.add(CharacterSetAndProcessPanel, BorderLayout.NORTH);
        KeyAndControlsPanel.add(KeyPanel, BorderLayout.CENTER);
        // Two equal rows: the input and output text panels on top, and the key, character set and
        // controls below.
        getContentPane().setLayout(new GridLayout(2, 1));
        getContentPane().add(MainPanel);
        getContentPane().add(KeyAndControlsPanel);
        
        SubTable.setTableFont(parent.InputOuputFont);
        InputOutputTable.setTableFont(parent.InputOuputFont);
        
        // A headless environment has no system clipboard, so the field stays null there instead of
        // failing setup.
        try{
        	clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        	}
        catch(HeadlessException hex){
        	// No system clipboard available
        	clipboard = null;
        }
    }
   /**
    * Forwards serious exceptions to the parent window's handler.
    */
   public void processMajorException(Throwable e){
    	parent.processMajorException(e);
    } 
    /**
     * Builds the File, Edit and Tools menu bar shown above the key table. Each item only forwards
     * to the matching onKey method. Icons are loaded through cl, so the named GIF files need to be
     * on the class path.
     */
    private void createKeyMenu() {
        // Put in its own menu
        KeyMenu = new JMenuBar();
        KeyMenu.setOpaque(false);
        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyNew();
                }
            });
        JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
        file_Open.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyOpen();
                }
            });
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeySaveAs();
                }
            });
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyPrint();
                }
            });
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyPrintPreview();
                }
            });
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyCopy();
                }
            });
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeX.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyCopyTeX();
                }
            });
        JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeXLong.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyCopyTeXLong();
                }
            });
        JMenuItem tool_Shift = new JMenuItem("Create Shift Key...", new ImageIcon(cl.getResource("images/ShiftElts.GIF")));
        tool_Shift.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyShift();
                }
            });
        JMenuItem tool_Affine = new JMenuItem("Create Affine Key...", new ImageIcon(cl.getResource("images/AffineCipher.GIF")));
        tool_Affine.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyAffine();
                }
            });
        JMenuItem tool_Random = new JMenuItem("Create Random Key", new ImageIcon(cl.getResource("images/RandomGrid.GIF")));
        tool_Random.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyRandom();
                }
            });
        // The Kama-Sutra tool sits apart from the other generators because it needs an even-sized
        // character set.
        JMenuItem tool_RandomKamaSutra = new JMenuItem("Create Random Kama-Sutra Key", new ImageIcon(cl.getResource("images/RandomGrid.GIF")));
        tool_RandomKamaSutra.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onKeyRandomKamaSutra();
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
        EditMenu.add(edit_CopyTeX);
        EditMenu.add(edit_CopyTeXLong);
        ToolsMenu.add(tool_Shift);
        ToolsMenu.add(tool_Affine);
        ToolsMenu.add(tool_Random);
        ToolsMenu.addSeparator();
        ToolsMenu.add(tool_RandomKamaSutra);
        KeyMenu.add(FileMenu);
        KeyMenu.add(EditMenu);
        KeyMenu.add(ToolsMenu);
    }

    /**
     * Builds the same kind of menu for the correspondence table, but without New, Open or key
     * tools, because that table is only filled by the cipher runs.
     */
    private void createInputOutputMenu() {
        // Put in its own menu
        InputOutputMenu = new JMenuBar();
        InputOutputMenu.setOpaque(false);
        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onInputOutputSaveAs();
                }
            });
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onInputOutputPrint();
                }
            });
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onInputOutputPrintPreview();
                }
            });
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onInputOutputCopy();
                }
            });
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeX.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onInputOutputCopyTeX();
                }
            });
        JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeXLong.addActionListener(new java.awt.event.ActionListener() {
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
     * Resizes the key table to one row per character of keyvals, puts each character in the
     * plaintext column and clears the ciphertext. For AlphaNum this gives 36 rows, with 'A' in row
     * 0 and '9' in row 35. Callers set CurrentChars to the same string so that later lookups by
     * position line up.
     */
    private void SetGrid(String keyvals) {
        SubTable.setRows(keyvals.length());
        for (int i = 0; i < keyvals.length(); i++) {
            SubTable.setData(i, 0, keyvals.substring(i, i + 1));
            SubTable.setData(i, 1, "");
        }
    }

    /**
     *  Fills the input/output correspondence table with the given strings
     */
    private void SetIOGrid(String InputStr, String OutputStr) {
        // The row count is the input length capped at 5000. The callers cut both strings to 5000
        // characters first, so the loop below stays within the rows. OutputStr must be at least as
        // long as InputStr; the cipher methods build it with exactly the same length.
        int min = 5000;
        if(InputStr.length() < 5000){
        	min = InputStr.length();
        }
        // upper limit on the number of rows
        InputOutputTable.setRows(min);
        // Clears leftover pairs from an earlier, longer run.
        InputOutputTable.clearTable();
        for (int i = 0; i < InputStr.length(); i++) {
            InputOutputTable.setData(i, 0, InputStr.substring(i, i + 1));
            InputOutputTable.setData(i, 1, OutputStr.substring(i, i + 1));
        }
    }

    /**
     * Resets the key to the current character set with empty ciphertext. It asks for confirmation
     * only if some ciphertext cell holds non-blank text.
     */
    public void onKeyNew() {
        // Ends any cell edit in progress so that the emptiness check reads the latest contents.
        SubTable.stopEditing();
        boolean notEmpty = false;
        int rows = SubTable.getRows();
        for (int i = 0; i < rows; i++) {
            String tabentry = SubTable.getDataString(i, 1);
            tabentry = tabentry.trim();
            if (tabentry.length() > 0) {
                notEmpty = true;
            }
        }
        boolean oktogo = true;
        if (notEmpty) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key." + "\n" + "Do you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            SetGrid(CurrentChars);
        }
    }

    /**
     * Replaces the key and the active character set with the contents of a .msk file, after the
     * same confirm-if-not-empty check.
     */
    public void onKeyOpen() {
        SubTable.stopEditing();
        boolean notEmpty = false;
        int rows = SubTable.getRows();
        for (int i = 0; i < rows; i++) {
            String tabentry = SubTable.getDataString(i, 1);
            tabentry = tabentry.trim();
            if (tabentry.length() > 0) {
                notEmpty = true;
            }
        }
        boolean oktogo = true;
        if (notEmpty) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will overwrite the current key." + "\n" + "Do you wish to overwrite the key?", "Overwrite Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        // val1 and val2 collect the plaintext and ciphertext fields in file order. They stay the
        // same length because each loop pass adds one entry to each.
        ArrayList val1 = new ArrayList();
        ArrayList val2 = new ArrayList();
        if (oktogo) {
            String filetext = parent.OpenTextFile("Substitution Key Files", "msk");
            // A blank result leaves the current key and character set untouched.
            if (filetext.trim().length() == 0) {
                return; // Do not do anything
            }
            int begpos = 0;
            int endpos = filetext.indexOf("~", begpos);
            int i = 0;
            // Interim size; the table is resized to the number of pairs read before any row is
            // filled.
            SubTable.setRows(26);
            String leftCol = "";
            // Parses the format onKeySaveAs writes. "A ~ X ~ B ~ Y ~ " yields val1 [A, B], val2
            // [X, Y] and leftCol "AB". After the last pair's closing '~' no further '~' exists, so
            // the loop stops.
            while (endpos >= 0) {
                String str = filetext.substring(begpos, endpos).trim();
                val1.add(str);
                leftCol += str;
                begpos = endpos + 1;
                endpos = filetext.indexOf("~", begpos);
                // Lets a file whose last ciphertext field lacks a closing '~' still read that
                // field up to the end of the text.
                if (endpos < 0) {
                    endpos = filetext.length();
                }
                str = filetext.substring(begpos, endpos).trim();
                val2.add(str);
                begpos = endpos + 1;
                endpos = filetext.indexOf("~", begpos);
                i++;
            }
            // Selects the matching built-in set in the combo box when the plaintext column equals
            // one exactly. Selecting it can fire the combo listener, which rebuilds the grid, so
            // the file's rows are written only after this step.
            if (leftCol.equals(Alpha)) {
                charSets.setSelectedItem("Uppercase Alphabet");
            }
            else if (leftCol.equals(AlphaNum)) {
                charSets.setSelectedItem("Uppercase Alphabet with Numbers");
            }
            else if (leftCol.equals(AlphaUL)) {
                charSets.setSelectedItem("Uppercase & Lowercase Alphabet");
            }
            else if (leftCol.equals(AlphaULNum)) {
                charSets.setSelectedItem("Uppercase & Lowercase Alphabet with Numbers");
            }
            else if (leftCol.equals(Keyboard)) {
                charSets.setSelectedItem("Keyboard Characters");
            }
            // A key whose plaintext column matches no built-in set still becomes the active set,
            // and the combo box is left as it was.
            CurrentChars = leftCol;
            SubTable.setRows(val1.size());
            for (int j = 0; j < val1.size(); j++) {
                SubTable.setData(j, 0, val1.get(j).toString());
                SubTable.setData(j, 1, val2.get(j).toString());
            }
        }
    }

    /**
     * Writes each row as "plaintext ~ ciphertext ~ " in row order, the format onKeyOpen parses.
     * The ciphertext goes through the parent's RemoveWhiteSpaceFromString, the same cleaning the
     * cipher methods apply. An empty cell gives an empty field between two '~'.
     */
    public void onKeySaveAs() {
        String SubKey = "";
        SubTable.stopEditing();
        int rows = SubTable.getRows();
        for (int i = 0; i < rows; i++) {
            String tabentry = SubTable.getDataString(i, 0);
            tabentry = tabentry.trim();
            SubKey += tabentry + " ~ ";
            tabentry = SubTable.getDataString(i, 1);
            tabentry = tabentry.trim();
            SubKey += parent.RemoveWhiteSpaceFromString(tabentry) + " ~ ";
        }
        parent.onTextFileSaveAs(SubKey, "Substitution Key Files", "msk");
    }

    /**
     * Saves the correspondence table, headers included, as plain text formatted by the parent.
     */
    public void onInputOutputSaveAs() {
        InputOutputTable.stopEditing();
        String[][] strtable = InputOutputTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        parent.onTextFileSaveAs(SubKey, "Text Files", "txt");
    }

    /**
     * Prints only if the user confirms the print dialog. The page format comes from the attributes
     * chosen there. One PageWrapper per page of the table printer is appended to a Book so the job
     * knows each page and its format. A failure during printing is shown as a warning and does not
     * propagate.
     */
    public void onKeyPrint() {
        SubTable.stopEditing();
        String[][] KeyArray = SubTable.toStringArrayWithHeader();
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();
        if (pj.printDialog(pra)) {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Mono-Alphabetic Substitution Key", "", KeyArray, 10, 10);
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
            for (int pg = 0; pg < numpages; pg++) {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try {
                pj.print(pra);
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, "The key could not be printed.\n" + e.getMessage(), "Print Error", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Same printing sequence as onKeyPrint, applied to the correspondence table.
     */
    public void onInputOutputPrint() {
        InputOutputTable.stopEditing();
        String[][] KeyArray = InputOutputTable.toStringArrayWithHeader();
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();
        if (pj.printDialog(pra)) {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Mono-Alphabetic Input/Output Table", "", KeyArray, 10, 10);
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
            for (int pg = 0; pg < numpages; pg++) {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try {
                pj.print(pra);
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, "The table could not be printed.\n" + e.getMessage(), "Print Error", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Builds the table printer with the printer's default page and hands it to a PrintPreview
     * window; no print dialog is shown. Any exception while building the preview is reported in a
     * message box.
     */
    public void onInputOutputPrintPreview() {
        InputOutputTable.stopEditing();
        String[][] KeyArray = InputOutputTable.toStringArrayWithHeader();
        PrintPreview pp;
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Mono-Alphabetic Input/Output Table", "", KeyArray, 10, 10);
            pp = new PrintPreview(tp, thisFormat, "Print Preview");
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this, "The print preview could not be shown.\n" + e.getMessage(), "Print Preview Error", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Same preview sequence, applied to the key table with its own title.
     */
    public void onKeyPrintPreview() {
        SubTable.stopEditing();
        String[][] KeyArray = SubTable.toStringArrayWithHeader();
        PrintPreview pp;
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Mono-Alphabetic Substitution Key", "", KeyArray, 10, 10);
            pp = new PrintPreview(tp, thisFormat, "Print Preview");
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this, "The print preview could not be shown.\n" + e.getMessage(), "Print Preview Error", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Copies the key table with headers, as text formatted by the parent, to the system clipboard
     * obtained during setup.
     */
    public void onKeyCopy() {
        SubTable.stopEditing();
        String[][] strtable = SubTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies the correspondence table the same way as onKeyCopy.
     */
    public void onInputOutputCopy() {
        InputOutputTable.stopEditing();
        String[][] strtable = InputOutputTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies the key table as a LaTeX tabular built by the parent from the header and data rows.
     */
    public void onKeyCopyTeX() {
        SubTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderTabular(SubTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies the correspondence table as a LaTeX tabular.
     */
    public void onInputOutputCopyTeX() {
        InputOutputTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderTabular(InputOutputTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies the key table as a LaTeX longtable, a form that can continue across pages.
     */
    public void onKeyCopyTeXLong() {
        SubTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderLongtable(SubTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies the correspondence table as a LaTeX longtable.
     */
    public void onInputOutputCopyTeXLong() {
        InputOutputTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderLongtable(InputOutputTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Fills the ciphertext column with the character set rotated left by a chosen amount, after
     * the confirm-if-not-empty check shared by all key tools.
     */
    private void onKeyShift() {
        SubTable.stopEditing();
        boolean notEmpty = false;
        int rows = SubTable.getRows();
        for (int i = 0; i < rows; i++) {
            String tabentry = SubTable.getDataString(i, 1);
            tabentry = tabentry.trim();
            if (tabentry.length() > 0) {
                notEmpty = true;
            }
        }
        boolean oktogo = true;
        if (notEmpty) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will overwrite the current key." + "\n" + "Do you wish to overwrite the key?", "Overwrite Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            // The shift is limited to 0 through size-1; a shift of 0 gives the identity key.
            NumberSelectionPanel nsp = new NumberSelectionPanel("Input the number of entries to shift.", "Shift:  ", 0, CurrentChars.length() - 1);
            int resp = JOptionPane.showConfirmDialog(this, nsp, "Shift Cipher", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (resp == JOptionPane.OK_OPTION) {
                int shiftnum = nsp.getNum1();
                int charssize = CurrentChars.length();
                // With the uppercase set and shift 3, the new key is "DEFGHIJKLMNOPQRSTUVWXYZ" +
                // "ABC", so row A gets D and row X gets A.
                String FrontString = CurrentChars.substring(shiftnum);
                String BackString = CurrentChars.substring(0, shiftnum);
                String newKey = FrontString + BackString;
                // Writes rows 0 to size-1 and relies on the table having that many rows, which
                // SetGrid and onKeyOpen ensure.
                for (int j = 0; j < charssize; j++) {
                    SubTable.setData(j, 1, newKey.substring(j, j + 1));
                }
            }
        }
    }

    /**
     * Fills the ciphertext column using an affine rule on character positions, after the same
     * overwrite confirmation.
     */
    private void onKeyAffine() {
        SubTable.stopEditing();
        boolean notEmpty = false;
        int rows = SubTable.getRows();
        for (int i = 0; i < rows; i++) {
            String tabentry = SubTable.getDataString(i, 1);
            tabentry = tabentry.trim();
            if (tabentry.length() > 0) {
                notEmpty = true;
            }
        }
        boolean oktogo = true;
        if (notEmpty) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will overwrite the current key." + "\n" + "Do you wish to overwrite the key?", "Overwrite Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            // The multiplier ranges from 1 to size-1 and the shift from 0 to size-1.
            NumberSelectionPanel nsp = new NumberSelectionPanel("Input the multiplier and the shift.", "Multiplier:  ", 1, CurrentChars.length() - 1, "Shift:  ", 0, CurrentChars.length() - 1);
            int resp = JOptionPane.showConfirmDialog(this, nsp, "Affine Cipher", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (resp == JOptionPane.OK_OPTION) {
                int multnum = nsp.getNum1();
                int shiftnum = nsp.getNum2();
                int charssize = CurrentChars.length();
                char[] newkeychars = new char[charssize];
                for (int i = 0; i < charssize; i++) {
                    // Row i gets the character at (multiplier*i + shift) mod size. With 26
                    // letters, multiplier 3 and shift 1: row A (0) gets B, row B (1) gets E, row I
                    // (8) gets Z because 3*8+1 = 25, and row J (9) gets C because 28 mod 26 = 2.
                    int newpos = (multnum * i + shiftnum) % charssize;
                    newkeychars[i] = CurrentChars.charAt(newpos);
                }
                String newKey = new String(newkeychars);
                for (int j = 0; j < charssize; j++) {
                    SubTable.setData(j, 1, newKey.substring(j, j + 1));
                }
            }
        }
    }

    /**
     * Builds a random permutation of the character set. It repeatedly draws a character at a
     * random index from the remaining pool and removes it, so each character appears exactly once
     * in the new key.
     */
    private void onKeyRandom() {
        SubTable.stopEditing();
        boolean notEmpty = false;
        int rows = SubTable.getRows();
        for (int i = 0; i < rows; i++) {
            String tabentry = SubTable.getDataString(i, 1);
            tabentry = tabentry.trim();
            if (tabentry.length() > 0) {
                notEmpty = true;
            }
        }
        boolean oktogo = true;
        if (notEmpty) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will overwrite the current key." + "\n" + "Do you wish to overwrite the key?", "Overwrite Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            int charssize = CurrentChars.length();
            String tempChars = CurrentChars;
            String newKey = "";
            while (tempChars.length() > 0) {
                // Uses the parent's shared random generator, the same one the cipher methods use
                // for homophone choices.
                int nextint = parent.rand.nextInt(tempChars.length());
                newKey += tempChars.substring(nextint, nextint + 1);
                // Removing index 0 needs only the tail of the string; otherwise the string is
                // spliced around the drawn position.
                if (nextint == 0) {
                    tempChars = tempChars.substring(1);
                }
                else {
                    tempChars = tempChars.substring(0, nextint) + tempChars.substring(nextint + 1);
                }
            }
            for (int j = 0; j < charssize; j++) {
                SubTable.setData(j, 1, newKey.substring(j, j + 1));
            }
        }
    }

    /**
     * Builds a reciprocal key. The character set is shuffled as in onKeyRandom, then character j
     * of the first half is paired with character j of the second half, and each is set as the
     * other's ciphertext. Applying the key twice therefore returns the original text.
     */
    private void onKeyRandomKamaSutra() {
        SubTable.stopEditing();
        boolean notEmpty = false;
        int rows = SubTable.getRows();
        for (int i = 0; i < rows; i++) {
            String tabentry = SubTable.getDataString(i, 1);
            tabentry = tabentry.trim();
            if (tabentry.length() > 0) {
                notEmpty = true;
            }
        }
        boolean oktogo = true;
        if (notEmpty) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will overwrite the current key." + "\n" + "Do you wish to overwrite the key?", "Overwrite Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            int charssize = CurrentChars.length();
            // An even size gives every character a partner. Odd sets, such as the 89-character
            // keyboard set, get a warning and the key is left unchanged.
            if (charssize % 2 == 0) {
                // only valid with even sizes
                String tempChars = CurrentChars;
                String newKey = "";
                while (tempChars.length() > 0) {
                    int nextint = parent.rand.nextInt(tempChars.length());
                    newKey += tempChars.substring(nextint, nextint + 1);
                    if (nextint == 0) {
                        tempChars = tempChars.substring(1);
                    }
                    else {
                        tempChars = tempChars.substring(0, nextint) + tempChars.substring(nextint + 1);
                    }
                }
                // Example: for the set "ABQW" shuffled to "QWAB", the pairs are Q–A and W–B, so
                // row Q gets A, row A gets Q, row W gets B and row B gets W. Rows are located by
                // the character's position in CurrentChars.
                for (int j = 0; j < charssize / 2; j++) {
                    // get char at j and charssize/2+j
                    String char1 = newKey.substring(j, j + 1);
                    String char2 = newKey.substring(j + charssize / 2, j + charssize / 2 + 1);
                    int pos1 = CurrentChars.indexOf(char1);
                    int pos2 = CurrentChars.indexOf(char2);
                    // Set SubTable values
                    SubTable.setData(pos1, 1, char2);
                    SubTable.setData(pos2, 1, char1);
                }
            }
            else {
                parent.Warning("The character set must have\nan even number of characters.", "Odd Size Character Set");
            }
        }
    }

    /**
     * Returns false if any character of any ciphertext cell, after the parent's whitespace
     * removal, does not occur in CurrentChars; empty cells pass. The scan continues after a
     * failure and covers rows 0 to size-1.
     */
    private boolean checkKeyInCharSet() {
        boolean retval = true;
        int charssize = CurrentChars.length();
        for (int i = 0; i < charssize; i++) {
            String outstr = parent.RemoveWhiteSpaceFromString(SubTable.getDataString(i, 1));
            for (int j = 0; j < outstr.length(); j++) {
                if ((CurrentChars.indexOf(outstr.substring(j, j + 1))) < 0) {
                    retval = false;
                }
            }
        }
        return retval;
    }

    /**
     * Refuses to run with a key that contains characters outside the set, clearing the output and
     * the correspondence table. Otherwise it substitutes each character of the message.
     */
    private void onEncryptMessage() {
        SubTable.stopEditing();
        // Ensure that key in in Character set  
        if (checkKeyInCharSet() == false) {
            JOptionPane.showMessageDialog(this, "There are characters in the Key that do not belong to the character set.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            SetIOGrid("", "");
        }
        else {
            // Parallel lists: entry i of KeyInput is row i's plaintext, and entry i of KeyOutput
            // holds that row's ciphertext characters.
            ArrayList KeyInput = new ArrayList();
            ArrayList KeyOutput = new ArrayList();
            int charssize = CurrentChars.length();
            for (int i = 0; i < charssize; i++) {
                KeyInput.add(SubTable.getDataString(i, 0).trim());
                KeyOutput.add(parent.RemoveWhiteSpaceFromString(SubTable.getDataString(i, 1)));
            }
            String message = InputPanel.getText();
            char[] encrypted = new char[message.length()];
            for (int i = 0; i < message.length(); i++) {
                // Characters with no key row, or whose row has no ciphertext, become '_'. Line
                // breaks, carriage returns, spaces and tabs pass through unchanged, so the text
                // keeps its layout.
                encrypted[i] = '_';
                char thischar = message.charAt(i);
                if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r') {
                    encrypted[i] = thischar;
                }
                else {
                    // All rows are scanned, and the last row whose first plaintext character
                    // matches decides the result. When the ciphertext cell holds several
                    // characters, one is picked at random each time: a cell "XQ" for E makes each
                    // E come out as X or Q.
                    for (int j = 0; j < KeyInput.size(); j++) {
                        if (thischar == ((String) KeyInput.get(j)).charAt(0)) {
                            if (((String) KeyOutput.get(j)).length() == 0) {
                                encrypted[i] = '_';
                            }
                            else {
                                encrypted[i] = ((String) KeyOutput.get(j)).charAt(parent.rand.nextInt(((String) KeyOutput.get(j)).length()));
                            }
                        }
                    }
                }
            }
            // The output always has the same length as the input, one character per position,
            // which SetIOGrid depends on.
            String OutStr = new String(encrypted, 0, message.length());
            OutputPanel.setText(OutStr);
            // set input and output grid
            if (OutStr.length() > 5000) {
                OutStr = OutStr.substring(0, 5000);
            }
            String InStr = message;
            if (InStr.length() > 5000) {
                InStr = InStr.substring(0, 5000);
            }
            SetIOGrid(InStr, OutStr);
        }
    }

    /**
     * Reverses the substitution. Each ciphertext character is looked up in every row's ciphertext,
     * and plaintext is chosen among the rows that contain it.
     */
    private void onDecryptMessage() {
        SubTable.stopEditing();
        // Ensure that key in in Character set    
        if (checkKeyInCharSet() == false) {
            // Unlike encryption, an invalid key leaves the correspondence table as it was.
            JOptionPane.showMessageDialog(this, "There are characters in the Key that do not belong to the character set.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
        }
        else {
            ArrayList KeyInput = new ArrayList();
            ArrayList KeyOutput = new ArrayList();
            int charssize = CurrentChars.length();
            for (int i = 0; i < charssize; i++) {
                KeyInput.add(SubTable.getDataString(i, 0).trim());
                KeyOutput.add(parent.RemoveWhiteSpaceFromString(SubTable.getDataString(i, 1)));
            }
            String message = InputPanel.getText();
            char[] decrypted = new char[message.length()];
            for (int i = 0; i < message.length(); i++) {
                decrypted[i] = '_';
                char thischar = message.charAt(i);
                if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r') {
                    decrypted[i] = thischar;
                }
                else {
                    // Collects the plaintext of every row whose ciphertext contains the character,
                    // once per occurrence. With E → "XQ" and T → "X", an X yields the candidates
                    // "ET" and decodes to E or T at random. A cell holding X twice doubles that
                    // row's chance.
                    String PossibleChars = "";
                    for (int j = 0; j < KeyOutput.size(); j++) {
                        String keyout = (String) KeyOutput.get(j);
                        for (int k = 0; k < keyout.length(); k++) {
                            if (keyout.charAt(k) == thischar) {
                                PossibleChars += ((String) KeyInput.get(j)).trim();
                            }
                        }
                    }
                    PossibleChars = PossibleChars.trim();
                    // '_' marks a character that appears in no ciphertext cell.
                    if (PossibleChars.length() == 0) {
                        decrypted[i] = '_';
                    }
                    else {
                        decrypted[i] = PossibleChars.charAt(parent.rand.nextInt(PossibleChars.length()));
                    }
                }
            }
            String OutStr = new String(decrypted, 0, message.length());
            OutputPanel.setText(OutStr);
            // set input and output grid
            if (OutStr.length() > 5000) {
                OutStr = OutStr.substring(0, 5000);
            }
            String InStr = message;
            if (InStr.length() > 5000) {
                InStr = InStr.substring(0, 5000);
            }
            // Fills the correspondence table with the truncated message and its decryption,
            // pairing position by position.
            SetIOGrid(InStr, OutStr);
        }
    }

}
