/*
 * Provides an internal window that encrypts and decrypts strings of 0s and 1s with a keystream
 * from a linear feedback shift register. The user enters a binary seed and a binary generator. The
 * Encrypt/Decrypt button checks both of them and the input panel's text. It then extends the seed
 * into a keystream as long as the message, and writes the bitwise mod-2 sum of message and
 * keystream to the output panel. A key menu bar saves and opens keys as "seed ~ generator" text,
 * prints, previews and copies them, and strips whitespace or punctuation from both key fields.
 * Fonts, file dialogs, whitespace removal and exception handling go through the parent CryptTools
 * object, which must be set before the window is built.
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
import javax.swing.JTextField;

/**
 * Every action reads the current text of the two key fields and the input panel at the time it
 * runs, so edits take effect on the next click without any cached copy of the key.
 */
public class CryptLFSR extends CryptToolsSubs {

    /**
     * Set once during setup, and left null when the toolkit throws HeadlessException.
     */
    private Clipboard clipboard;  // For cut-and-paste operations.
    /**
     * Used in createKeyMenu to look up the menu and item icon images as classpath resources.
     */
    public ClassLoader cl = this.getClass().getClassLoader();

    //GUI Interface Components

    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;

    private JMenuBar KeyMenu;
    /**
     * Hold the seed bits and the generator bits as typed; every reader trims them, and encryption
     * accepts only the characters 0 and 1 after trimming.
     */
    private JTextField KeySeed, KeyGen;

    /**
     * parent is assigned before CryptLFSRSetup runs because setup reads parent.InputOuputFont for
     * the panels and both key fields.
     */
    public CryptLFSR(CryptTools tools) {
        super();
        parent = tools;
        CryptLFSRSetup();
    }

    /**
     * Builds the whole window: input and output side by side in a one-row grid in the center, and
     * below them the key menu, the seed and generator fields and the Encrypt/Decrypt button.
     */
    public void CryptLFSRSetup() {
        QuickHelpPage = "LFSRQH.html";
        // With DO_NOTHING_ON_CLOSE, Swing does not dispose the frame when it is closed; the
        // closing event goes to this frame's own listener, registered below.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        new JPanel();
        setFrameIcon(null);
        setTitle("LFSR Cipher");
        JPanel MainPanel = new JPanel();
        MainPanel.setLayout(new GridLayout(1, 2));
        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();
        OutputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setTextFont(parent.InputOuputFont);
        // These input-panel text clean-up options are hidden for this cipher.
        InputPanel.setChangeJtoIVisible(false);
        InputPanel.setRemoveDoubleCharactersVisible(false);
        InputPanel.setRemoveNumbersVisible(false);
        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);
        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
        OutputPanel.setBorder(BorderFactory.createTitledBorder(" Output "));

        JPanel KeyPanel = new JPanel();
        KeyPanel.setBorder(BorderFactory.createTitledBorder(" Key "));
        KeyGen = new JTextField();
        KeyGen.setFont(parent.InputOuputFont);
        KeySeed = new JTextField();
        KeySeed.setFont(parent.InputOuputFont);
        JPanel KeySeedPanel = new JPanel();
        KeySeedPanel.setLayout(new BoxLayout(KeySeedPanel, BoxLayout.X_AXIS));
        KeySeedPanel.add(new JLabel("Key Seed:  "));
        KeySeedPanel.add(KeySeed);

        JPanel KeyGenPanel = new JPanel();
        KeyGenPanel.setLayout(new BoxLayout(KeyGenPanel, BoxLayout.X_AXIS));
        KeyGenPanel.add(new JLabel("Key Generator:  "));
        KeyGenPanel.add(KeyGen);

        JPanel KeyTextPanel = new JPanel();
        KeyTextPanel.setLayout(new BoxLayout(KeyTextPanel, BoxLayout.Y_AXIS));
        KeyTextPanel.add(KeySeedPanel);
        KeyTextPanel.add(new SmallVertSpace());
        KeyTextPanel.add(KeyGenPanel);


        // Must run before KeyMenu is placed in KeySide below, since the field is only assigned
        // inside createKeyMenu.
        createKeyMenu();  //The java menu for the Key.

        JPanel KeySide = new JPanel();
        KeySide.setLayout(new BorderLayout());
        KeySide.add(KeyTextPanel, BorderLayout.CENTER);
        KeySide.add(KeyMenu, BorderLayout.NORTH);
        KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));

        JButton EncryptMessage = new JButton("Encrypt/Decrypt");
        EncryptMessage.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onEncryptMessage();
                    }
                });

        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(EncryptMessage);
        ProcessPanel.add(Box.createHorizontalGlue());

        JPanel CharKey = new JPanel();
        CharKey.setLayout(new BoxLayout(CharKey, BoxLayout.Y_AXIS));
        CharKey.add(KeySide);
        CharKey.add(ProcessPanel);
        CharKey.add(new SmallVertSpace());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel, BorderLayout.CENTER);
        getContentPane().add(CharKey, BorderLayout.SOUTH);

        //Add Handler for copy-and-paste operations

        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (java.awt.HeadlessException hex) {
            clipboard = null;
        }

    }

    //Exception Handler...
    //Performs a pass-through to the Cryptography Tools Menu

    public void processMajorException(Throwable e) {
        parent.processMajorException(e);
    }

    /**
     * Creates the File, Edit and Tools menus, and each item's listener calls exactly one onKey
     * handler. The File items are separated into new, open/save and print groups.
     */
    private void createKeyMenu() {
        KeyMenu = new JMenuBar();
        KeyMenu.setOpaque(false);

        //FILE MENU

        JMenu FileMenu = new JMenu("File ");

        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        //EDIT MENU

        JMenu EditMenu = new JMenu("Edit ");

        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        //TOOLS MENU

        JMenu ToolsMenu = new JMenu("Tools ");

        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        //Add new, open, save, print, and print preview to file menu

        JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeyNew();
                    }
                });

        JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
        file_Open.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeyOpen();
                    }
                });

        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeySaveAs();
                    }
                });

        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeyPrint();
                    }
                });

        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeyPrintPreview();
                    }
                });

        //Add Copy to edit menu

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeyCopy();
                    }
                });

        //Add Remove White space and punctuation to tools menu
        JMenuItem tool_RemoveWhiteSpace = new JMenuItem("Remove White Space", new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")));
        tool_RemoveWhiteSpace.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeyRemoveWhiteSpace();
                    }
                });

        JMenuItem tool_RemovePunctuation = new JMenuItem("Remove Punctuation", new ImageIcon(cl.getResource("images/RemovePunIcon.GIF")));
        tool_RemovePunctuation.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        onKeyRemovePun();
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

        ToolsMenu.add(tool_RemoveWhiteSpace);
        ToolsMenu.add(tool_RemovePunctuation);

        KeyMenu.add(FileMenu);
        KeyMenu.add(EditMenu);
        KeyMenu.add(ToolsMenu);

    }

    /**
     * Asks for confirmation only when either field holds non-blank text. With both fields empty,
     * the fields are cleared with no dialog.
     */
    public void onKeyNew() {
        boolean oktogo = true;
        if (KeySeed.getText().trim().length() > 0 ||
                KeyGen.getText().trim().length() > 0) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?",
                    "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            KeySeed.setText("");
            KeyGen.setText("");
        }
    }

    /**
     * Uses the same overwrite confirmation as onKeyNew before replacing the fields with the
     * contents of a chosen key file.
     */
    public void onKeyOpen() {
        boolean oktogo = true;
        if (KeySeed.getText().trim().length() > 0 ||
                KeyGen.getText().trim().length() > 0) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?",
                    "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            // Expects the layout written by onKeySaveAs: seed text, a '~', then generator text.
            String filetext = parent.OpenTextFile("LFSR Cipher Key Files", "lck");
            // Empty or whitespace-only text returns early and leaves both fields unchanged.
            if (filetext.trim().length() == 0) return;
            // Splits only at the first '~': "1011 ~ 11" gives seed "1011" and generator "11". Any
            // later '~' stays in the generator text, where the binary check in onEncryptMessage
            // would reject it.
            int pos = filetext.indexOf("~");
            if (pos < 0) {
                JOptionPane.showMessageDialog(this, "This file is not an LFSR Cipher Key File.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            } else {
                String frt = filetext.substring(0, pos).trim();
                String bk = filetext.substring(pos + 1).trim();
                KeySeed.setText(frt);
                KeyGen.setText(bk);
            }
        }

    }

    /**
     * Writes a file only when at least one field is non-blank. The spaces around '~' are removed
     * again by the trims in onKeyOpen.
     */
    public void onKeySaveAs() {
        if (KeySeed.getText().trim().length() > 0 ||
                KeyGen.getText().trim().length() > 0) {
            parent.onTextFileSaveAs(KeySeed.getText().trim() + " ~ " + KeyGen.getText().trim(), "LFSR Cipher Key Files", "lck");
        }
    }

    /**
     * Prints the seed and generator as text. The page format comes from the attributes chosen in
     * the print dialog, and the job is built as a Book of per-page wrappers around one
     * StringPrinter.
     */
    public void onKeyPrint() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();  //Initial page format.  Updated after the print dialog...

        String keystring = "";
        keystring = keystring + "Seed:  " + KeySeed.getText().trim() + " \n\n";
        keystring = keystring + "Generator:  " + KeyGen.getText().trim();

        // printDialog returns false when the user cancels, and then nothing is printed.
        if (pj.printDialog(pra)) {
            //User clicked OK to print
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            //Once the PageFormat is decided upon, the Printable Object should never be destroyed.
            //This is because the OS Printing calls the API over the span of several page calls.  Therefore
            //when doing your own printing using the java print call,  never destroy your Printable Source
            //during the span of one print call.
            StringPrinter tp = new StringPrinter(thisFormat, "LSFR Key", "", keystring, 10);
            tp.setTextFont(parent.InputOuputFont);
            // Pages are counted for the chosen format, so one PageWrapper (the shared printer plus
            // a page index) is appended for each page.
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
            //Appending pages one-at-a-time allows for varying page formats in the same print job.
            for (int pg = 0; pg < numpages; pg++) {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try {
                // Any exception from printing is reported in an error dialog rather than passed
                // on.
                pj.print(pra);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "The key could not be printed.", "Print Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds the same key text and StringPrinter as onKeyPrint, but on the printer job's default
     * page format with no dialog. The result may lay out differently from a print made after
     * changing settings in the print dialog.
     */
    public void onKeyPrintPreview() {
        String keystring = "";
        keystring = keystring + "Seed:  " + KeySeed.getText().trim() + " \n\n";
        keystring = keystring + "Generator:  " + KeyGen.getText().trim();

        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();  //Default page format for the preview.
        //Once the PageFormat is decided upon, the Printable Object should never be destroyed.
        //This is because the OS Printing calls the API over the span of several page calls.  Therefore
        //when doing your own printing using the java print call,  never destroy your Printable Source
        //during the span of one print call.
        StringPrinter tp = new StringPrinter(thisFormat, "LSFR Key", "", keystring, 10);
        tp.setTextFont(parent.InputOuputFont);
        // The preview object is created with the printable and the format, and no reference to it
        // is kept here.
        PrintPreview pp = new PrintPreview(tp, thisFormat, "Print Preview");
    }

    /**
     * Copies the same "Seed / Generator" text that printing uses. The null owner means no callback
     * is made when other content later replaces it.
     */
    public void onKeyCopy() {
        String keystring = "";
        keystring = keystring + "Seed:  " + KeySeed.getText().trim() + " \n\n";
        keystring = keystring + "Generator:  " + KeyGen.getText().trim();
        StringSelection ClipString = new StringSelection(keystring);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Each field is rewritten through the parent's whitespace remover. The caret is then put back
     * at position 0 so the start of the new text is shown.
     */
    public void onKeyRemoveWhiteSpace() {
        KeySeed.setText(parent.RemoveWhiteSpaceFromString(KeySeed.getText()));
        KeySeed.setCaretPosition(0);
        KeyGen.setText(parent.RemoveWhiteSpaceFromString(KeyGen.getText()));
        KeyGen.setCaretPosition(0);
    }

    /**
     * Keeps only ASCII letters, ASCII digits, space, tab, newline and carriage return, and drops
     * everything else, including accented letters. For example, "1 0-1!" becomes "1 01". retchars
     * is as long as the input, so j never runs past it, and new String(retchars, 0, j) keeps only
     * the filled part.
     */
    public void onKeyRemovePun() {
        //Keeps white space...
        String str = KeySeed.getText();
        String retstr = "";
        char[] retchars = new char[str.length()];
        int j = 0;
        String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        for (int i = 0; i < str.length(); i++) {
            char thischar = str.charAt(i);
            String thischarStr = str.substring(i, i + 1);
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' ||
                    thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
                //keep this character...
                retchars[j] = thischar;
                j++;
            }
        }
        KeySeed.setText(new String(retchars, 0, j));
        KeySeed.setCaretPosition(0);

        // Applies the same filter to the generator field.
        str = KeyGen.getText();
        retstr = "";
        retchars = new char[str.length()];
        j = 0;
        for (int i = 0; i < str.length(); i++) {
            char thischar = str.charAt(i);
            String thischarStr = str.substring(i, i + 1);
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' ||
                    thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
                //keep this character...
                retchars[j] = thischar;
                j++;
            }
        }
        KeyGen.setText(new String(retchars, 0, j));
        KeyGen.setCaretPosition(0);

    }

    /**
     * Returns false if any character of the trimmed seed or generator is not '0' or '1', so spaces
     * between bits count as invalid. Empty text passes, which is why onEncryptMessage tests for
     * empty fields before calling this.
     */
    private boolean checkKeyInCharSet() {
        boolean retval = true;
        String keytext = KeySeed.getText().trim();
        String binstr = "01";
        for (int i = 0; i < keytext.length(); i++) {
            if (binstr.indexOf(keytext.substring(i, i + 1)) < 0) retval = false;
        }
        keytext = KeyGen.getText().trim();
        for (int i = 0; i < keytext.length(); i++) {
            if (binstr.indexOf(keytext.substring(i, i + 1)) < 0) retval = false;
        }
        return retval;
    }

    /**
     * Applies the same test to the trimmed input text. Newlines or spaces between bits fail it,
     * and an empty input passes and produces an empty output.
     */
    private boolean checkInputInCharSet() {
        boolean retval = true;
        String in = InputPanel.getText().trim();
        String binstr = "01";
        for (int i = 0; i < in.length(); i++) {
            if (binstr.indexOf(in.substring(i, i + 1)) < 0) retval = false;
        }
        return retval;
    }

    /**
     * Each failed check shows a warning and clears the output, so old output never stays beside a
     * changed key or input. The length check ensures the seed has at least as many bits as the
     * generator, which keeps the keystream loop's indices from going negative.
     */
    private void onEncryptMessage() {
        //first check the key and the input
        if (KeySeed.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Input a key seed.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            return;
        }
        if (KeyGen.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Input a key generator.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            return;
        }
        if (KeyGen.getText().trim().length() > KeySeed.getText().trim().length()) {
            JOptionPane.showMessageDialog(this, "The key seed must be at least as long as the key generator.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            return;
        }
        if (!checkKeyInCharSet()) {
            JOptionPane.showMessageDialog(this, "Both the key seed and key generator must be binary streams.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            return;
        }
        if (!checkInputInCharSet()) {
            JOptionPane.showMessageDialog(this, "The input must be binary streams.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            return;
        }
        String keyseed = KeySeed.getText().trim();
        String keygen = KeyGen.getText().trim();
        String message = InputPanel.getText().trim();
        //quick conversion  0's and 1's to integer from strings...
        int[] key = new int[message.length()];
        int[] gen = new int[keygen.length()];
        int[] mes = new int[message.length()];
        // All characters are already known to be 0 or 1, so anything that isn't "0" is stored as
        // 1.
        for (int i = 0; i < keygen.length(); i++) {
            String thischar = keygen.substring(i, i + 1);
            if (thischar.equals("0")) {
                gen[i] = 0;
            } else {
                gen[i] = 1;
            }
        }
        for (int i = 0; i < message.length(); i++) {
            String thischar = message.substring(i, i + 1);
            if (thischar.equals("0")) {
                mes[i] = 0;
            } else {
                mes[i] = 1;
            }
        }
        //quick conversion of 0's and 1's to integer from strings...
        if (keyseed.length() < message.length()) {
            for (int i = 0; i < keyseed.length(); i++) {
                String thischar = keyseed.substring(i, i + 1);
                if (thischar.equals("0")) {
                    key[i] = 0;
                } else {
                    key[i] = 1;
                }
            }
            // now create key...
            for (int i = keyseed.length(); i < message.length(); i++) {
                int total = 0;
                for (int j = 0; j < keygen.length(); j++) {
                    total += gen[j] * key[i - keygen.length() + j];
                }
                key[i] = total % 2;
            }
        } else {
            // Reaching here means the seed has at least as many bits as the message, so
            // substring(i, i + 1) stays in range.
            for (int i = 0; i < message.length(); i++) {
                String thischar = keyseed.substring(i, i + 1);
                if (thischar.equals("0")) {
                    key[i] = 0;
                } else {
                    key[i] = 1;
                }
            }
        }
        for (int i = 0; i < message.length(); i++) {
            String thischar = message.substring(i, i + 1);
            if (thischar.equals("0")) {
                mes[i] = 0;
            } else {
                mes[i] = 1;
            }
        }
        String OutStr = "";
        // Each output bit is the mod-2 sum of the message and key bits, which is an XOR. Using the
        // same key on the output gives the input back, so one button both encrypts and decrypts:
        // 0000 with keystream 1011 gives 1011, and 1011 with 1011 gives 0000.
        for (int i = 0; i < message.length(); i++) {
            if ((mes[i] + key[i]) % 2 == 0) {
                OutStr = OutStr + "0";
            } else {
                OutStr = OutStr + "1";
            }
        }
        OutputPanel.setText(OutStr);
    }


}
