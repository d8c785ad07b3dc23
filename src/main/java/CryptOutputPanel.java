/*
 * Shows text in a read-only, line-wrapped text area and gives it a menu bar (File, Edit, Tools)
 * and a right-click popup menu. The menu items hand off to public handlers that clear, save,
 * print, preview and copy the text, or show character and word counts. The constructor builds the
 * menu bar before adding it and builds the popup before attaching it to the text area, and it
 * fetches the system clipboard last. Saving goes through a file chooser, adds the extension and
 * asks before overwriting. Printing and preview both render the text area's content through
 * StringPrinter, using the left and right header strings and the text area's font.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CryptOutputPanel extends JPanel {

    /**
     * The single text area that holds the panel's content; getText, setText, append, save, print,
     * copy and statistics all read or write through it.
     */
    private JTextArea InputText;
    /**
     * System clipboard used by both copy handlers; left null when the toolkit throws
     * HeadlessException.
     */
    private Clipboard clipboard;
    /**
     * Resolves the menu and popup icon paths under images/ from the classpath.
     */
    public ClassLoader cl;
    public JMenuBar MainMenu;
    /**
     * Header strings passed to StringPrinter for printing and preview; they start as "Output" and
     * an empty string.
     */
    private String LeftPrintHeader;
    private String RightPrintHeader;
    /**
     * Kept false, so with line wrap on, long lines break at any character instead of at word
     * boundaries.
     */
    private boolean wrapStyle;
    private JMenu FileMenu;
    private JMenu EditMenu;
    private JMenu ToolsMenu;
    private JPopupMenu PopupMenu;

    public CryptOutputPanel() {
        cl = getClass().getClassLoader();
        LeftPrintHeader = "Output";
        RightPrintHeader = "";
        wrapStyle = false;
        InputText = new JTextArea();
        InputText.setWrapStyleWord(wrapStyle);
        InputText.setLineWrap(true);
        // Users cannot type here; the content changes only through setText, append or the Clear
        // action.
        InputText.setEditable(false);

        JScrollPane InputSP = new JScrollPane(InputText);
        setLayout(new BorderLayout());
        add(InputSP, BorderLayout.CENTER);

        // createMenu assigns MainMenu, so it has to run before MainMenu is added to the layout.
        createMenu();
        add(MainMenu, BorderLayout.NORTH);

        setBorder(BorderFactory.createTitledBorder(" Output "));


        // The popup must exist before it is attached, otherwise setComponentPopupMenu would
        // receive null.
        createPopupMenu();
        InputText.setComponentPopupMenu(PopupMenu);

        // getSystemClipboard throws HeadlessException when there is no display, which is why
        // clipboard can end up null.
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }
    }

    /**
     * Shows a modal warning dialog; any exception raised while showing it is swallowed, so callers
     * need no handling of their own.
     */
    public void Warning(String message, String title) {
        try {
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
        } catch (Exception e) {
        }
    }

    /**
     * Same as Warning, but with the information icon.
     */
    public void Message(String message, String title) {
        try {
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
        }
    }

    public void setLeftPrintHeader(String s) {
        LeftPrintHeader = s;
    }

    public String getLeftPrintHeader() {
        return LeftPrintHeader;
    }

    public void setRightPrintHeader(String s) {
        RightPrintHeader = s;
    }

    public String getRightPrintHeader() {
        return RightPrintHeader;
    }

    /**
     * Each item's listener only forwards to a public on* handler, so the menu bar, the popup and
     * outside callers all run the same action code.
     */
    private void createMenu() {
        MainMenu = new JMenuBar();
        MainMenu.setOpaque(false);

        FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        JMenuItem file_New = new JMenuItem("Clear", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputNew();
            }
        });

        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputSaveAs();
            }
        });

        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputPrint();
            }
        });

        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputPrintPreview();
            }
        });

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputCopy();
            }
        });

        // Despite its label, this copies the whole text to the clipboard without changing the
        // selection in the text area.
        JMenuItem edit_CopyAll = new JMenuItem("Copy All", new ImageIcon(cl.getResource("images/CopyAllImage.GIF")));
        edit_CopyAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputSelectAll();
            }
        });

        JMenuItem tool_Stats = new JMenuItem("Statistics", new ImageIcon(cl.getResource("images/BarChartImage.GIF")));
        tool_Stats.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onShowStatistics();
            }
        });

        FileMenu.add(file_New);
        FileMenu.addSeparator();
        FileMenu.add(file_SaveAs);
        FileMenu.addSeparator();
        FileMenu.add(file_Print);
        FileMenu.add(file_PrintPreview);
        EditMenu.add(edit_Copy);
        EditMenu.add(edit_CopyAll);
        ToolsMenu.add(tool_Stats);
        MainMenu.add(FileMenu);
        MainMenu.add(EditMenu);
        MainMenu.add(ToolsMenu);
    }

    /**
     * Adds the new menu to the right of Tools; MainMenu has already been built by the constructor.
     */
    public void addToMainMenu(JMenu NewMenu) {
        MainMenu.add(NewMenu);
    }

    /**
     * Uses new JMenuItem instances instead of reusing the menu-bar items, because a Swing
     * component can have only one parent container.
     */
    private void createPopupMenu() {
        PopupMenu = new JPopupMenu();

        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputPrint();
            }
        });

        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputPrintPreview();
            }
        });

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputCopy();
            }
        });

        JMenuItem edit_CopyAll = new JMenuItem("Copy All", new ImageIcon(cl.getResource("images/CopyAllImage.GIF")));
        edit_CopyAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                onInputSelectAll();
            }
        });

        PopupMenu.add(edit_Copy);
        PopupMenu.add(edit_CopyAll);
        PopupMenu.addSeparator();
        PopupMenu.add(file_Print);
        PopupMenu.add(file_PrintPreview);
    }

    public String getText() {
        return InputText.getText();
    }

    public void setText(String txt) {
        InputText.setText(txt);
    }

    public void append(String txt) {
        InputText.append(txt);
    }

    public void setTextFont(Font ft) {
        // A null font is ignored, so the current font stays in place.
        if (ft == null) {
            return;
        }
        InputText.setFont(ft);
    }

    public Font getTextFont() {
        return InputText.getFont();
    }

    /**
     * Asks for confirmation only when there is text; an empty area is cleared silently, and
     * answering No or closing the dialog leaves the text as it was.
     */
    public void onInputNew() {
        boolean oktogo = true;
        if (!InputText.getText().isEmpty()) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this,
                    "This will remove all of the text in the text area. \nDo you wish to remove the text?",
                    "Remove Text",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                oktogo = true;
            }
        }
        if (oktogo) {
            InputText.setText("");
        }
    }

    public void onInputSaveAs() {
        onTextFileSaveAs(InputText.getText(), "Text Files", "txt");
    }

    public void onInputPrint() {
        printText(InputText.getText());
    }

    /**
     * Puts the current selection on the clipboard; passing a null owner means no callback runs
     * when another application later takes over the clipboard.
     */
    public void onInputCopy() {
        String ss = InputText.getSelectedText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    public void onInputSelectAll() {
        String ss = InputText.getText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Builds a small panel of three counts and shows it in a plain message dialog.
     */
    public void onShowStatistics() {
        JPanel statsPanel = new JPanel();
        statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));

        String inputText = InputText.getText();
        // Tabs and newlines are stripped before the character counts are taken; for example "ab
        // c\n\td" becomes "ab cd", which gives 5 characters including spaces and 4 excluding them.
        inputText = inputText.replaceAll("\t", "");
        inputText = inputText.replaceAll("\n", "");

        int numchars = inputText.length();
        String inputTextTrim = inputText.replaceAll(" ", "");
        int numcharsNoSpace = inputTextTrim.length();

        JPanel numcharsPanel = new JPanel();
        numcharsPanel.setLayout(new BoxLayout(numcharsPanel, BoxLayout.X_AXIS));
        numcharsPanel.add(new JLabel("Number of Characters (Including Spaces): " + numchars));
        numcharsPanel.add(Box.createHorizontalGlue());

        JPanel numcharsPanelNoSpace = new JPanel();
        numcharsPanelNoSpace.setLayout(new BoxLayout(numcharsPanelNoSpace, BoxLayout.X_AXIS));
        numcharsPanelNoSpace.add(new JLabel("Number of Characters (Excluding Spaces): " + numcharsNoSpace));
        numcharsPanelNoSpace.add(Box.createHorizontalGlue());


        // Word counting starts again from the raw text and turns newlines and tabs into spaces, so
        // that they also separate words.
        String inputTextForWords = InputText.getText();
        inputTextForWords = inputTextForWords.replaceAll("\n", " ");
        inputTextForWords = inputTextForWords.replaceAll("\t", " ");

        // Runs of spaces produce empty pieces, and the trim check skips them; for example "ab c
        // d" splits into "ab", "c", "", "d", which counts as 3 words.
        String words[] = inputTextForWords.split(" ");
        int numwords = 0;
        for (int i = 0; i < words.length; i++) {
            if (!words[i].trim().equalsIgnoreCase("")) {
                numwords++;
            }
        }

        JPanel numwordsPanel = new JPanel();
        numwordsPanel.setLayout(new BoxLayout(numwordsPanel, BoxLayout.X_AXIS));
        numwordsPanel.add(new JLabel("Number of Words: " + numwords));
        numwordsPanel.add(Box.createHorizontalGlue());

        statsPanel.add(numcharsPanel);
        statsPanel.add(numcharsPanelNoSpace);
        statsPanel.add(numwordsPanel);

        JOptionPane.showMessageDialog(this, statsPanel, "Statistics", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Offers a file chooser with a single filter for ext, then writes InfoString to the chosen
     * file.
     */
    public void onTextFileSaveAs(String InfoString, String FileTypeName, String ext) {
        String[] ASfiles = new String[1];
        ASfiles[0] = ext;
        JFileChooser fc;
        fc = new JFileChooser();
        SimpleFileFilter PSFileFilter = new SimpleFileFilter(ASfiles, FileTypeName + " (*." + ext + ")");
        fc.addChoosableFileFilter(PSFileFilter);
        fc.setFileFilter(PSFileFilter);

        int option = fc.showSaveDialog(this);
        if ((option == JFileChooser.APPROVE_OPTION) && (fc.getSelectedFile() != null)) {
            String filename;
            filename = fc.getSelectedFile().getPath();
            // Surrounding whitespace is trimmed, and the extension check ignores case: "notes.TXT"
            // is kept as it is, while "notes" becomes "notes.txt".
            filename = filename.trim();
            if (!filename.toLowerCase().endsWith("." + ext)) {
                filename = filename + "." + ext;
            }
            boolean okToSave = true;
            // The existence check runs after the extension has been added, so the overwrite prompt
            // is about the file that will actually be written.
            if (FileExists(filename)) {
                okToSave = false;
                int ans = JOptionPane.showConfirmDialog(this,
                        "The file " + filename + " already exists. \nDo you wish to overwrite the file?",
                        "Overwrite File",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (ans == JOptionPane.YES_OPTION) {
                    okToSave = true;
                }
            }
            if (okToSave) {
                saveFile(filename, InfoString);
            }
        }
    }

    /**
     * Tests for the file by opening it for reading; any exception, including one from a directory
     * or an unreadable file, gives false.
     */
    public boolean FileExists(String testFilename) {
        boolean retval = false;
        try {
            BufferedReader br = new BufferedReader(new FileReader(testFilename));
            br.close();
            retval = true;
        } catch (Exception e) {
            retval = false;
        }
        return retval;
    }

    /**
     * Once the file has been opened for writing, a failure deletes the partly written file at
     * filename after the warning.
     */
    private void saveFile(String filename, String infoStr) {
        // Records whether FileWriter succeeded, so that the cleanup only deletes a file this
        // method actually opened.
        boolean opened = false;
        try {
            PrintWriter outputfile;
            outputfile = new PrintWriter(new FileWriter(filename));
            opened = true;
            outputfile.print(infoStr);
            outputfile.close();
            // PrintWriter does not throw on write errors; checkError after close reveals them, and
            // the thrown IOException sends control into the same warning-and-cleanup path.
            if (outputfile.checkError()) {
                throw new IOException("Write failed");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    "The file could not be saved.",
                    "IO Error",
                    JOptionPane.WARNING_MESSAGE);
            File f = new File(filename);
            try {
                if (opened) f.delete();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Previews with the printer job's default page format and shows no print dialog; any exception
     * while building the preview is turned into a warning.
     */
    public void onInputPrintPreview() {
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();

            PageFormat thisFormat = pj.defaultPage();

            // Lays out the text area's current content with the panel's headers and font, the same
            // way printText does.
            StringPrinter tp = new StringPrinter(thisFormat, LeftPrintHeader, RightPrintHeader, InputText.getText(), 10, InputText.getFont());
            PrintPreview pp = new PrintPreview(tp, thisFormat, "Print Preview");
        } catch (Exception e) {
            Warning("Cannot print current document.", "Print Error");
        }
    }

    /**
     * Prints only when the user confirms the print dialog; cancelling it does nothing.
     */
    public void printText(String textString) {
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();

        PageFormat thisFormat = pj.defaultPage();

        if (pj.printDialog(pra)) {
            // Once the dialog is confirmed, the default page format is replaced by one built from
            // the attributes the user chose.
            thisFormat = PrintHelperMethods.getPageFormat(pra);

            StringPrinter tp = new StringPrinter(thisFormat, LeftPrintHeader, RightPrintHeader, InputText.getText(), 10, InputText.getFont());

            // The page count is worked out in advance because the Book needs one entry for each
            // page.
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);

            // Adds one PageWrapper for each page index from 0 to numpages minus 1; a count of zero
            // leaves the Book empty.
            for (int pg = 0; pg < numpages; pg++) {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try {
                // An exception raised while printing is reported to the user as a warning.
                pj.print(pra);
            } catch (Exception e) {
                Warning("Cannot print current document.", "Print Error");
            }
        }
    }

    /**
     * Enables or disables the three built-in menus, the text area and the panel itself as one
     * unit; disablePanel and enablePanel are shorthands for the two cases.
     */
    public void panelEnabled(boolean b) {
        FileMenu.setEnabled(b);
        EditMenu.setEnabled(b);
        ToolsMenu.setEnabled(b);
        InputText.setEnabled(b);
        setEnabled(b);
    }

    public void disablePanel() {
        panelEnabled(false);
    }

    public void enablePanel() {
        panelEnabled(true);
    }
}
