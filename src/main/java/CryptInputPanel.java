/*
 * A Swing panel in which the user types or loads text, cleans or reshapes it with menu tools, and
 * then saves, copies, prints or previews it. The single text area is the shared state: every tool
 * reads its whole contents, builds a new string and writes it back with setText, after which the
 * caret goes back to the start. Edits to the text area's document feed an unlimited undo manager,
 * and a document listener keeps the Undo and Redo items of the menu bar and popup menu in step
 * with it. The constructor has to build the menu bar and the popup menu before it first refreshes
 * those items. The wrapStyle flag sets word wrapping in the text area and also picks which printer
 * class lays out the text when printing.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The public methods let a hosting window set the text, font, print headers, tool visibility and
 * enabled state, and add menus of its own.
 */
public class CryptInputPanel extends JPanel {
    // UI Elements
    private JTextArea InputText;     // The Plain Text Input - for user to type message in here..
    /**
     * Set to the system clipboard in the constructor, or to null when the toolkit throws
     * HeadlessException; the Copy and Copy All actions write to it.
     */
    private Clipboard clipboard;

    // Classloader
    public ClassLoader cl = this.getClass().getClassLoader();

    // Undo Tool Elements
    private UndoManager undoManager;
    /**
     * The menu bar's Undo item; updateNotepadTools enables it only while the undo manager can
     * undo.
     */
    private JMenuItem UndoTool;
    /**
     * The menu bar's Redo item, enabled and disabled by updateNotepadTools together with
     * PopRedoTool.
     */
    private JMenuItem RedoTool;
    /**
     * The popup menu's Undo item; it is created in createPopupMenu, so it is null until that
     * method has run.
     */
    private JMenuItem PopUndoTool;
    /**
     * The popup menu's Redo item, created in createPopupMenu and kept in the same state as
     * RedoTool.
     */
    private JMenuItem PopRedoTool;

    // Menu Elements
    private JMenuBar MainMenu;
    /**
     * The six tool items from here to PopupMenu are kept as fields so that the set...Visible
     * methods can hide them after construction; Convert Text and Statistics are not affected by
     * those methods.
     */
    private JMenuItem tool_RemoveWhiteSpace;
    private JMenuItem tool_RemovePunctuation;
    private JMenuItem tool_ConvertToCaps;
    private JMenuItem tool_ConvertText;
    private JMenuItem tool_RemoveNumbers;
    private JMenuItem tool_ChangeJtoI;
    private JMenuItem tool_RemoveDoubleCharacters;
    private JPopupMenu PopupMenu;

    // Print Elements
    private String LeftPrintHeader = "Input";
    /**
     * Passed with LeftPrintHeader to the printer objects built in printText and
     * onInputPrintPreview; it is empty unless setRightPrintHeader is called.
     */
    private String RightPrintHeader = "";

    // Menu Elements
    private JMenu FileMenu;
    /**
     * The three menus are fields so that panelEnabled can enable or disable them together with the
     * text area.
     */
    private JMenu EditMenu;
    private JMenu ToolsMenu;

    /**
     * The build order matters: createMenu must run before MainMenu is added, and createPopupMenu
     * must run before updateNotepadTools, because that method touches the popup's Undo and Redo
     * items.
     */
    public CryptInputPanel() {
        // Initialise all UI Elements
        InputText = new JTextArea();
        // The wrapStyle field initialiser has already run at this point, so word wrapping starts
        // off false; line wrapping is always on.
        InputText.setWrapStyleWord(wrapStyle);
        InputText.setLineWrap(true);

        // Initialise Scrollpane (this is for scrolling input)
        JScrollPane InputSP = new JScrollPane(InputText);

        // Set Layout of JPanel
        this.setLayout(new BorderLayout());

        // Now Add Panel into this. We are using borderlayout
        this.add(InputSP, BorderLayout.CENTER);

        // Initialise Menu and add to this
        createMenu();
        // Placing the menu bar at NORTH makes it part of this panel rather than of any enclosing
        // frame.
        this.add(MainMenu, BorderLayout.NORTH);

        /// Add Title Border to this panel
        this.setBorder(BorderFactory.createTitledBorder(" Input "));


        // ---- Undo Functionality Start Here
        undoManager = new UndoManager();
        // A negative limit means the UndoManager keeps every edit, so the undo history grows for
        // as long as the panel lives.
        undoManager.setLimit(-1);

        // Attach to Input Text
        Document notedoc = InputText.getDocument();
        // Every insert, remove or style change on the document, including those made by setText in
        // the tools, is recorded here as an undoable edit.
        notedoc.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
            }
        });

        // Adds Ctrl+Z and Ctrl+Y shortcuts on the text area; the modifiers must equal
        // CTRL_DOWN_MASK exactly, so Ctrl+Shift+Z or Ctrl+Alt+Z does nothing here.
        InputText.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // canUndo is checked first, and any CannotUndoException that still arises is
                // swallowed, so the key press simply has no effect when there is nothing to undo.
                if (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK && e.getKeyCode() == KeyEvent.VK_Z) {
                    try {
                        if (undoManager.canUndo()) {
                            undoManager.undo();
                        }
                    } catch (CannotUndoException eee) {
                    }
                }

                // Redo follows the same pattern as undo: it checks canRedo and ignores
                // CannotRedoException.
                if (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK && e.getKeyCode() == KeyEvent.VK_Y) {
                    try {
                        if (undoManager.canRedo()) {
                            undoManager.redo();
                        }
                    } catch (CannotRedoException eee) {
                    }
                }
            }//keyPressed(
            // Only keyPressed does any work; the other two KeyListener methods are empty because
            // the interface requires them.
            public void keyTyped(KeyEvent e) { }
            public void keyReleased(KeyEvent e) { }
        });

        // Any change to the document, including the ones made by undo and redo themselves,
        // refreshes the enabled state of all four Undo and Redo menu items.
        notedoc.addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateNotepadTools();
            }
            public void insertUpdate(DocumentEvent e) {
                updateNotepadTools();
            }

            public void removeUpdate(DocumentEvent e) {
                updateNotepadTools();
            }
        });

        // ---- Undo Functionality End Here
        // Create Popup Menu
        createPopupMenu();

        // Update the Menu
        updateNotepadTools();

        // Attach Popup Menu to TextArea
        InputText.setComponentPopupMenu(PopupMenu);

        // Initialise Clipboard
        try {
            // In a headless environment getSystemClipboard throws HeadlessException; that case is
            // caught, and the field is left null instead of the constructor failing.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }
    }

    // Warning Dialog Box
    public void Warning(String message, String title) {
        // Any exception from showing the dialog is swallowed, so a failed warning does not disturb
        // the caller.
        try {
            JOptionPane.showMessageDialog(this, message, title, javax.swing.JOptionPane.WARNING_MESSAGE);
        } catch (Exception e) {
        }
    }

    // Message Dialog Box
    public void Message(String message, String title) {
        // Same as Warning, except that the dialog uses the information icon.
        try {
            JOptionPane.showMessageDialog(this, message, title, javax.swing.JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
        }
    }

    // Wrap Style
    private boolean wrapStyle = false;       // Do we word wrap or not?
    /**
     * Changes only whether wrapping breaks at word boundaries, which takes effect at once; the
     * stored flag also decides between TextPrinter and StringPrinter the next time the text is
     * printed or previewed.
     */
    public void setWrapStyle(boolean b) {
        wrapStyle = b;
        InputText.setWrapStyleWord(wrapStyle);
    }
    public boolean getWrapStyle() {
        return wrapStyle;
    }

    // For Printing
    public void setLeftPrintHeader(String s) {
        // Printing reads this value when the printer object is built, so a change affects the next
        // print or preview only.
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

    // Sets the special tools  (removeWhiteSpace etc.) visibility
    // This can be set to false if you do not want those actions to be available for some reason
    public void setRemoveWhiteSpaceVisible(boolean b) {
        // Each of these setters hides or shows a single Tools menu item; a hidden item cannot be
        // chosen, but its on... method can still be called directly.
        tool_RemoveWhiteSpace.setVisible(b);
    }
    public void setRemovePunctuationVisible(boolean b) {
        tool_RemovePunctuation.setVisible(b);
    }
    public void setRemoveNumbersVisible(boolean b) {
        tool_RemoveNumbers.setVisible(b);
    }
    public void setConvertToCapsVisible(boolean b) {
        tool_ConvertToCaps.setVisible(b);
    }
    public void setChangeJtoIVisible(boolean b) {
        tool_ChangeJtoI.setVisible(b);
    }
    public void setRemoveDoubleCharactersVisible(boolean b) {
        tool_RemoveDoubleCharacters.setVisible(b);
    }
    /**
     * Switches all six text-cleaning items at once; Convert Text and Statistics stay visible.
     */
    public void setSpecialToolsVisible(boolean b) {
        tool_RemoveWhiteSpace.setVisible(b);
        tool_RemovePunctuation.setVisible(b);
        tool_RemoveNumbers.setVisible(b);
        tool_ConvertToCaps.setVisible(b);
        tool_ChangeJtoI.setVisible(b);
        tool_RemoveDoubleCharacters.setVisible(b);
    }

    // Undo/redo Methods, for keeping track of the Undo Manager
    private void updateNotepadTools()  {
        // All four items are disabled first and then enabled only if the undo manager reports that
        // an undo or redo is possible, so the menu bar and the popup always show the same state.
        UndoTool.setEnabled(false);
        RedoTool.setEnabled(false);
        PopUndoTool.setEnabled(false);
        PopRedoTool.setEnabled(false);

        try {
            if (undoManager.canUndo()) {
                UndoTool.setEnabled(true);
                PopUndoTool.setEnabled(true);
            }
        } catch (CannotUndoException e) { }
        try {
            if (undoManager.canRedo()) {
                RedoTool.setEnabled(true);
                PopRedoTool.setEnabled(true);
            }
        } catch (CannotRedoException e) { }
    }

    /**
     * Builds the File, Edit and Tools menus and fills the fields for the Undo and Redo items and
     * the tool items; each item's listener only forwards to the matching on... method of this
     * panel.
     */
    private void createMenu() {
        // Initialise the MainMenu
        MainMenu = new JMenuBar();
        // The menu bar is made non-opaque so that the panel's own background shows through behind
        // it.
        MainMenu.setOpaque(false);

        // Initialise the other menus
        FileMenu   = new JMenu("File ");
        // Icons are loaded as resources through the class loader from an images/ path, so the
        // image files have to be on the classpath.
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        EditMenu   = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        // MENU
        // File Menu Items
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

        // Edit Menu Items
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputCopy();
            }
        });

        JMenuItem edit_CopyAll = new JMenuItem("Copy All", new ImageIcon(cl.getResource("images/CopyAllImage.GIF")));
        edit_CopyAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The item labelled Copy All calls onInputSelectAll, which puts the whole text on
                // the clipboard.
                onInputSelectAll();
            }
        });

        JMenuItem edit_Paste = new JMenuItem("Paste", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
        edit_Paste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputPaste();
            }
        });

        // UndoTool and RedoTool are stored in fields because updateNotepadTools changes their
        // enabled state later.
        UndoTool = new JMenuItem("Undo", new ImageIcon(cl.getResource("images/Undo.GIF")));
        UndoTool.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onUndoInput();
            }
        });

        RedoTool = new JMenuItem("Redo", new ImageIcon(cl.getResource("images/Redo.GIF")));
        RedoTool.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRedoInput();
            }
        });

        // Tools Menu Items
        tool_RemoveWhiteSpace = new JMenuItem("Remove White Space", new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")));
        tool_RemoveWhiteSpace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputRemoveWhiteSpace();
            }
        });
        tool_RemovePunctuation = new JMenuItem("Remove Punctuation", new ImageIcon(cl.getResource("images/RemovePunIcon.GIF")));
        tool_RemovePunctuation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputRemovePun();
            }
        });

        tool_RemoveNumbers = new JMenuItem("Remove Numbers", new ImageIcon(cl.getResource("images/RemoveNumbersIcon.GIF")));
        tool_RemoveNumbers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputRemoveNumbers();
            }
        });

        tool_ConvertToCaps = new JMenuItem("Convert to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
        tool_ConvertToCaps.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputConvertToCaps();
            }
        });

        tool_ConvertText = new JMenuItem("Convert Text...", new ImageIcon(cl.getResource("images/RenameImage.GIF")));
        tool_ConvertText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputConvertText();
            }
        });
        tool_ChangeJtoI = new JMenuItem("Convert J to I", new ImageIcon(cl.getResource("images/ConvertJToIChars.GIF")));
        tool_ChangeJtoI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onChangeJtoI();
            }
        });

        tool_RemoveDoubleCharacters = new JMenuItem("Remove Double Characters", new ImageIcon(cl.getResource("images/NoRepeatChars.GIF")));
        tool_RemoveDoubleCharacters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRemoveDoubleCharacters();
            }
        });


        JMenuItem tool_Stats = new JMenuItem("Statistics", new ImageIcon(cl.getResource("images/BarChartImage.GIF")));
        tool_Stats.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onShowStatistics();
            }
        });

        // Add above items to App Menus
        FileMenu.add(file_New);
        // The item order and the separators here set the order in which the menus appear to the
        // user.
        FileMenu.addSeparator();

        FileMenu.add(file_Open);
        FileMenu.add(file_SaveAs);
        FileMenu.addSeparator();
        FileMenu.add(file_Print);
        FileMenu.add(file_PrintPreview);

        EditMenu.add(edit_Copy);
        EditMenu.add(edit_CopyAll);
        EditMenu.addSeparator();
        EditMenu.add(edit_Paste);
        EditMenu.addSeparator();

        EditMenu.add(UndoTool);
        EditMenu.add(RedoTool);

        ToolsMenu.add(tool_ConvertToCaps);
        ToolsMenu.add(tool_RemoveWhiteSpace);
        ToolsMenu.add(tool_RemovePunctuation);
        ToolsMenu.add(tool_RemoveNumbers);
        ToolsMenu.add(tool_RemoveDoubleCharacters);
        ToolsMenu.add(tool_ChangeJtoI);
        ToolsMenu.addSeparator();
        ToolsMenu.add(tool_ConvertText);
        ToolsMenu.addSeparator();
        ToolsMenu.add(tool_Stats);

        // Add above menus to MainMenu
        MainMenu.add(FileMenu);
        MainMenu.add(EditMenu);
        MainMenu.add(ToolsMenu);
    }

    /**
     * A menu added here appears to the right of File, Edit and Tools, because JMenuBar places
     * menus in the order they are added.
     */
    public void addToMainMenu(JMenu NewMenu) {
        MainMenu.add(NewMenu);
    }

    // Popup Menu Creation
    private void createPopupMenu() {
        // PopUp Menu
        PopupMenu = new JPopupMenu();
        ///// The Popup Menu Items....
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        // The popup holds new item objects for copy, paste, undo, redo, print and preview; they
        // call the same handlers as the menu bar items, and only the Undo and Redo items are
        // stored, so updateNotepadTools can keep both menus in step.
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
        JMenuItem edit_CopyAll = new JMenuItem("Copy All", new ImageIcon(cl.getResource("images/CopyAllImage.GIF")));
        edit_CopyAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputSelectAll();
            }
        });

        JMenuItem edit_Paste = new JMenuItem("Paste", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
        edit_Paste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onInputPaste();
            }
        });

        PopUndoTool = new JMenuItem("Undo", new ImageIcon(cl.getResource("images/Undo.GIF")));
        PopUndoTool.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onUndoInput();
            }
        });

        PopRedoTool = new JMenuItem("Redo", new ImageIcon(cl.getResource("images/Redo.GIF")));
        PopRedoTool.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRedoInput();
            }
        });

        // Add Items to popup
        PopupMenu.add(edit_Copy);
        PopupMenu.add(edit_CopyAll);
        PopupMenu.addSeparator();
        PopupMenu.add(edit_Paste);
        PopupMenu.addSeparator();
        PopupMenu.add(PopUndoTool);
        PopupMenu.add(PopRedoTool);
        PopupMenu.addSeparator();
        PopupMenu.add(file_Print);
        PopupMenu.add(file_PrintPreview);

    }

    // Other Methods
    public String getText() {
        // Returns the live contents of the text area, including any tabs, newlines and carriage
        // returns.
        return InputText.getText();
    }
    public void setText(String txt) {
        // Replacing the text goes through the document, so it is recorded by the undo manager like
        // a user edit.
        InputText.setText(txt);
    }
    public void append(String txt) {
        InputText.append(txt);
    }
    public void setTextFont(Font ft) {
        // A null font is ignored, so the text area keeps its current font.
        if (ft == null) return;
        InputText.setFont(ft);
    }
    public Font getTextFont() {
        return InputText.getFont();
    }

    // Methods for Toolbar+menubar Actions
    public void onInputNew() {
        // When the text area is empty, no dialog is shown and it is simply cleared; otherwise it
        // is cleared only if the user answers Yes.
        boolean oktogo = true;
        // Warn User if there is any text there
        if (InputText.getText().isEmpty() == false) {
            oktogo = false;
            // Ask the user if they want to overwrite
            int ans = JOptionPane.showConfirmDialog(this, "This will remove all of the text in the input box.\nDo you wish to remove the text?", "Remove Text",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                // yup
                oktogo = true;
            }
        }

        if (oktogo) {
            // Clearing is done through the document, so the removed text can be brought back with
            // Undo.
            InputText.setText("");
        }
    }

    public void onInputOpen() {
        // The overwrite question is asked before the file chooser opens, so a user who agrees and
        // then cancels the chooser keeps the current text.
        boolean oktogo = true;

        // Warn User if there is any text there
        if (InputText.getText().isEmpty() == false) {
            oktogo = false;
            // Ask the user if they want to overwrite
            int ans = JOptionPane.showConfirmDialog(this, "This will replace all of the text in the input box with the file contents.\nDo you wish to overwrite the current text?", "Overwrite Text",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                // yup
                oktogo = true;
            }
        }

        if (oktogo == false) {
            return;
        }

        // Open the Text File
        String filetext = OpenTextFile("Text Files", "txt");
        // OpenTextFile returns an empty string on cancel, on a read error and for an empty file,
        // so in all three cases the current text is left as it is.
        if (filetext.equals("")) {
            return;
        }
        //Update the Text Area
        InputText.setText(filetext);

        // Moving the caret to the start makes the view show the top of the loaded text.
        InputText.setCaretPosition(0);

    }

    public void onInputSaveAs() {
        // Always offers the .txt filter, and the whole current text is what gets written.
        onTextFileSaveAs(InputText.getText(), "Text Files", "txt");
    }

    public void onInputPrint() {
        // To print current document
        printText(InputText.getText());
    }

    /**
     * Copies only the current selection; getSelectedText gives null when nothing is selected, and
     * that value is what goes into the StringSelection.
     */
    public void onInputCopy() {
        String ss = InputText.getSelectedText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    /**
     * JTextArea.paste reads the component's own system clipboard and replaces any selection, so it
     * does not use the clipboard field.
     */
    public void onInputPaste() {
        InputText.paste();
    }

    /**
     * Despite its name, this does not select anything: it puts the entire text on the clipboard
     * and leaves the caret and selection as they are.
     */
    public void onInputSelectAll() {
        String ss = InputText.getText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    // Undo Methods
    private void onUndoInput() {
        // Serves the menu and popup Undo items; after undoing it refreshes the menu state itself
        // and gives focus back to the text area, because choosing a menu item takes focus away.
        try {
            if (undoManager.canUndo()) { undoManager.undo(); }
        } catch (CannotUndoException e) { }
        updateNotepadTools();
        // Request focus back on the document.
        InputText.requestFocus();
    }
    private void onRedoInput() {
        try {
            // Does the same for Redo: it checks canRedo, redoes one step, and then refreshes the
            // items and focus.
            if (undoManager.canRedo()) { undoManager.redo(); }
        } catch (CannotUndoException e) { }
        updateNotepadTools();
        // Request focus back on the document.
        InputText.requestFocus();
    }

    // Tool Methods
    public void onInputRemoveWhiteSpace() {
        // Removes spaces, tabs, newlines and carriage returns from the whole text, so "a b\nc"
        // becomes "abc".
        InputText.setText(RemoveWhiteSpaceFromString(InputText.getText()));
        InputText.setCaretPosition(0);
    }
    /**
     * Keeps only ASCII letters, digits, spaces, tabs, newlines and carriage returns and drops
     * everything else, including accented letters; for example "Hi, you!" becomes "Hi you".
     */
    public void onInputRemovePun()       {
        String str = InputText.getText();
        String retstr = "";
        // The output buffer is as long as the input because no character is ever added, and j
        // counts how many characters have been kept so far.
        char[] retchars = new char[str.length()];
        int j = 0;

        char thischar;
        String thischarStr;
        String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        for (int i = 0; i < str.length(); i++) {
            thischar = str.charAt(i);
            thischarStr = str.substring(i, i + 1);
            // The single-character substring is searched for in OKStr, so only characters in that
            // exact list pass this test.
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0) {
                retchars[j] = thischar;
                j++;
            }
        }
        // Only the first j kept characters make up the result, so the unused end of the buffer is
        // never shown.
        InputText.setText(new String(retchars, 0, j));
        InputText.setCaretPosition(0);
    }

    /**
     * Drops only the ASCII digits 0 to 9 and keeps every other character, so "a1b22 c" becomes "ab
     * c".
     */
    public void onInputRemoveNumbers()   {
        String str = InputText.getText();
        String retstr = "";
        char[] retchars = new char[str.length()];
        int j = 0;

        char thischar;
        String thischarStr;
        String NumStr = "1234567890";
        for (int i = 0; i < str.length(); i++) {
            thischar = str.charAt(i);
            thischarStr = str.substring(i, i + 1);
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || NumStr.indexOf(thischarStr) < 0) {
                retchars[j] = thischar;
                j++;
            }
        }
        InputText.setText(new String(retchars, 0, j));
        InputText.setCaretPosition(0);
    }

    /**
     * The text keeps its length, because each character is copied to the same index, and only J
     * and j are changed; "Jojo" becomes "Ioio".
     */
    public void onChangeJtoI() {
        String str = InputText.getText();
        String retstr = "";
        char[] retchars = new char[str.length()];

        char thischar;
        for (int i = 0; i < str.length(); i++) {
            thischar = str.charAt(i);
            if (thischar == 'J') {
                thischar = 'I';
            }
            if (thischar == 'j') {
                thischar = 'i';
            }
            retchars[i] = thischar;
        }
        // The whole buffer is used, since every position was filled in the loop.
        InputText.setText(new String(retchars, 0, retchars.length));
        InputText.setCaretPosition(0);
    }

    // Splits each pair of identical adjacent characters with an X (or a Z when the pair is XX)
    public void onRemoveDoubleCharacters() {
        // Each pass scans from the start for the first equal adjacent pair and stops at it,
        // inserts a character between the two, and starts the scan again; the loop ends after a
        // pass that finds no pair.
        boolean done = false;
        int pos;
        String str = InputText.getText();

        while (!done) {
            done = true;
            pos = -1;

            // The bound length - 1 keeps charAt(i + 1) inside the string; empty and one-character
            // texts skip the loop, and the text is then written back unchanged.
            for (int i = 0; i < str.length() - 1 && pos == -1; i++) {
                if (str.charAt(i) == str.charAt(i + 1)) {
                    pos = i;
                }
            }

            if (pos >= 0) {
                // The inserted character always differs from both of its neighbours, so each pass
                // removes exactly one pair and adds none, and the loop ends; "BALLOON" becomes
                // "BALXLOON" and then "BALXLOXON", while "XX" becomes "XZX".
                if (str.charAt(pos) != 'X') {
                    str = str.substring(0, pos + 1) + "X" + str.substring(pos + 1);
                    done = false;
                } else {
                    str = str.substring(0, pos + 1) + "Z" + str.substring(pos + 1);
                    done = false;
                }
            }

        }

        // The text is written back once, after all the insertions, so the undo manager records
        // this tool as a single replacement of the text.
        InputText.setText(str);
        InputText.setCaretPosition(0);
    }

    /**
     * Counts characters with and without spaces, and words, then shows the three counts in one
     * dialog; for "ab cd\n" it gives 5, 4 and 2.
     */
    public void onShowStatistics() {
        // Creates a new panel to display the statistics
        JPanel statsPanel = new JPanel();
        statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));

        String inputText = InputText.getText();

        //Gets the number of characters with spaces between words
        inputText = inputText.replaceAll("\t", ""); //Replaces tabs with no spaces
        // Tabs and newlines are removed before counting, but carriage returns are not, so "\r\n"
        // line endings still add one character per line.
        inputText = inputText.replaceAll("\n", ""); //Replaces \n (new line) with no spaces
        int numchars = inputText.length(); // Number of Characters including spaces

        //Gets number of characters without spaces between words
        String inputTextTrim = inputText.replaceAll(" ", ""); //Replaces spaces with no spaces
        // Removes only the space character, so this count still includes any carriage returns.
        int numcharsNoSpace = inputTextTrim.length(); // Number of characters without spaces

        //Creates Panel to display number of characters including spaces
        JPanel numcharsPanel = new JPanel();
        numcharsPanel.setLayout(new BoxLayout(numcharsPanel, BoxLayout.X_AXIS));
        numcharsPanel.add(new JLabel("Number of Characters (Including Spaces): " + numchars));
        numcharsPanel.add(Box.createHorizontalGlue());

        //Creates Panel to display number of characters excluding spaces
        JPanel numcharsPanelNoSpace = new JPanel();
        numcharsPanelNoSpace.setLayout(new BoxLayout(numcharsPanelNoSpace, BoxLayout.X_AXIS));
        numcharsPanelNoSpace.add(new JLabel("Number of Characters (Excluding Spaces): " + numcharsNoSpace));
        numcharsPanelNoSpace.add(Box.createHorizontalGlue());

        //Gets the number of words

        String inputTextForWords = InputText.getText();
        // Newlines and tabs become spaces so that a plain split on single spaces separates words
        // at any of the three.
        inputTextForWords = inputTextForWords.replaceAll("\n", " "); // Removes new line and replaces it with a space
        inputTextForWords = inputTextForWords.replaceAll("\t", " "); // Removes tabs and replaces it with a space
        String[] words = inputTextForWords.split(" "); //Splits the text at spaces and stores the pieces in an array.
        int numwords = 0; // Instantiates variable to hold the number of words in text area
        /* Goes through the array and counts every piece that is not blank.
         * This gets the number of words.
         */
        for (int i = 0; i < words.length; i++) {
            // Runs of spaces produce empty pieces in the split, and trim also removes a leftover
            // "\r", so neither is counted as a word.
            if (!words[i].trim().equalsIgnoreCase("")) {
                numwords++;
            }
        }

        JPanel numwordsPanel = new JPanel(); //Creates a sub panel to display the number of words
        numwordsPanel.setLayout(new BoxLayout(numwordsPanel, BoxLayout.X_AXIS));
        numwordsPanel.add(new JLabel("Number of Words: " + numwords));
        numwordsPanel.add(Box.createHorizontalGlue());

        statsPanel.add(numcharsPanel);
        statsPanel.add(numcharsPanelNoSpace);
        statsPanel.add(numwordsPanel);

        //Displays the stats panel in a Option Pane
        JOptionPane.showMessageDialog(this, statsPanel,
                "Statistics", JOptionPane.PLAIN_MESSAGE);


    }

    public void onInputConvertText() {
        //Add the panel to the main text converter frame and show it.
        TextConverterPanel tcp = new TextConverterPanel();
        int ans;
        // The conversion panel is shown inside a confirm dialog, and its settings are applied only
        // when the user presses OK.
        ans = JOptionPane.showConfirmDialog(this, tcp, "Text Conversion",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // 0 is the value of JOptionPane.OK_OPTION, so Cancel or closing the dialog leaves the text
        // unchanged.
        if (ans == 0) {
            InputText.setText(tcp.ConvertText(InputText.getText()));
            InputText.setCaretPosition(0);
        }
    }

    public void onInputConvertToCaps() {
        // The conversion uses the default locale's rules for String.toUpperCase, and the new text
        // then replaces the old one.
        InputText.setText(InputText.getText().toUpperCase());
        InputText.setCaretPosition(0);
    }

    // Textfile Methods
    public String OpenTextFile(String FileTypeName, String ext) {
        // Shows an open dialog filtered to the given extension and returns the whole file as a
        // string; it returns "" when the user cancels or when the read fails, after showing an
        // error dialog in the failure case.
        String[] ASfiles = new String[1];
        ASfiles[0] = ext;
        String filename = "";
        JFileChooser fc = new JFileChooser();
        SimpleFileFilter PSFileFilter = new SimpleFileFilter(ASfiles, FileTypeName + " (*." + ext + ")");
        fc.addChoosableFileFilter(PSFileFilter);
        // Setting the filter as well as adding it makes it the default choice, so the chooser
        // first lists only files with that extension.
        fc.setFileFilter(PSFileFilter);
        int option = fc.showOpenDialog(this);

        if (option == JFileChooser.APPROVE_OPTION) {
            if (fc.getSelectedFile() != null) {
                filename = fc.getSelectedFile().getPath();
            }
            // This local variable hides the InputText field for the rest of the block, so it holds
            // the file text being built and not the text area.
            String InputText = "";
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(filename));
                // The file is read in chunks of up to 10000 characters that are appended in order;
                // the loop ends when read returns -1 at the end of the file.
                int numchars, maxchars = 10000;
                char[] cbuf = new char[maxchars];
                numchars = br.read(cbuf, 0, maxchars);
                while (numchars > 0) {
                    InputText += new String(cbuf, 0, numchars);
                    numchars = br.read(cbuf, 0, maxchars);
                }
                br.close();
                return InputText;
            } catch (Exception e) {
                // Error
                JOptionPane.showMessageDialog(this, "IO Error:  " + e.toString() + "\nCould not open file.", "IO Error", JOptionPane.WARNING_MESSAGE);
                InputText = "";
                // The reader is closed on the error path as well, and a failure while closing is
                // ignored.
                try { if (br != null) { br.close(); } } catch (Exception e1) {}
            }
            return InputText;
        } // end if input file selected
        // Return empty string
        return "";
    }

    /**
     * Shows a save dialog, adds the extension if it is missing, asks before overwriting an
     * existing file, and only then writes InfoString through saveFile.
     */
    public void onTextFileSaveAs(String InfoString, String FileTypeName, String ext) {
        String[] ASfiles = new String[1];
        ASfiles[0] = ext;
        JFileChooser fc = new JFileChooser();
        SimpleFileFilter PSFileFilter = new SimpleFileFilter(ASfiles, FileTypeName + " (*." + ext + ")");
        fc.addChoosableFileFilter(PSFileFilter);
        fc.setFileFilter(PSFileFilter);
        int option = fc.showSaveDialog(this);
        if (option == JFileChooser.APPROVE_OPTION) {
            if (fc.getSelectedFile() != null) {
                String filename = fc.getSelectedFile().getPath();
                filename = filename.trim();
                // The extension test ignores case, so "NOTES.TXT" is kept as it is while "notes"
                // becomes "notes.txt".
                if (filename.toLowerCase().endsWith("." + ext) == false) {
                    filename = filename + "." + ext;
                }
                boolean okToSave = true;
                // The check runs on the name after the extension has been added, so the overwrite
                // question is about the file that will actually be written.
                if (FileExists(filename)) {
                    okToSave = false;
                    // Ask the user if they want to overwrite
                    int ans = JOptionPane.showConfirmDialog(this, "The file " + filename + " already exists. \nDo you wish to overwrite the file?", "Overwrite File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (ans == JOptionPane.YES_OPTION) {
                        // yup
                        okToSave = true;
                    }
                }
                if (okToSave) {
                    saveFile(filename, InfoString);
                }
            } // end if file selected
        } // end if file chooser APPROVE OPTION selected
    } // end fileSaveAs

    // Return true if this file exists
    public boolean FileExists(String testFilename) {
        // Existence is judged by whether the file can be opened for reading; any exception,
        // including one for a file that exists but cannot be read, gives false.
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

    private void saveFile(String filename, String infoStr) {
        boolean opened = false;
        try {
            // PrintWriter does not report write errors by throwing, so checkError is read after
            // close. On any failure a warning is shown, and once the file was opened for writing
            // deletion of the path is attempted.
            PrintWriter outputfile = new PrintWriter(new FileWriter(filename));
            // This flag is set only after FileWriter has opened, and so truncated, the file; if
            // opening fails, a file that was already there is not deleted.
            opened = true;
            outputfile.print(infoStr);
            outputfile.close();
            if (outputfile.checkError()) {
                throw new IOException("Write failed");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "The file could not be saved.", "IO Error", JOptionPane.WARNING_MESSAGE);
            File f = new File(filename);
            try {
                if (opened) f.delete();
            } catch (Exception ee) {
            }
        }
    }

// Function that removes white Spaces from a string and returns the new string

    public String RemoveWhiteSpaceFromString(String str) {
        // If the string has none of the four whitespace characters, the same string is returned
        // without copying it.
        if (str.indexOf(" ") < 0 && str.indexOf("\n") < 0 && str.indexOf("\t") < 0 && str.indexOf("\r") < 0) {
            return str;
        }
        // The buffer has the input's length because removing characters can only shorten the text,
        // and j marks the end of the part that was kept.
        char[] retchars = new char[str.length()];
        int j = 0;
        char thischar;
        for (int i = 0; i < str.length(); i++) {
            thischar = str.charAt(i);
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r') {
            } else {
                retchars[j] = thischar;
                j++;
            }
        }
        return new String(retchars, 0, j);
    }

    // Printing Methods
    public void onInputPrintPreview() {
        // Builds a printer for the default page format with the text, the headers and the text
        // area's font, and hands it to PrintPreview; any exception shows a print warning.
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();

            // wrapStyle selects the layout class, TextPrinter when word wrap is on and
            // StringPrinter when it is off, the same choice that printText makes.
            if (wrapStyle) {
                TextPrinter tp = new TextPrinter(thisFormat, LeftPrintHeader, RightPrintHeader, InputText.getText(), 10, InputText.getFont());
                PrintPreview pv = new PrintPreview(tp, thisFormat, "Print Preview");
            } else {
                StringPrinter tp = new StringPrinter(thisFormat, LeftPrintHeader, RightPrintHeader, InputText.getText(), 10, InputText.getFont());
                PrintPreview pv = new PrintPreview(tp, thisFormat, "Print Preview");
            }
        } catch (Exception e) {
            Warning("Cannot print current document.", "Print Error");
        }
    }

    // Prints the text of the input box
    public void printText(String textString) {
        // Nothing is printed unless the user accepts the print dialog; the page format then comes
        // from the attributes chosen there and not from the default page.
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();
        if (pj.printDialog(pra)) {
            thisFormat = PrintHelperMethods.getPageFormat(pra);

            if (wrapStyle) {
                TextPrinter tp = new TextPrinter(thisFormat, LeftPrintHeader, RightPrintHeader, InputText.getText(), 10, InputText.getFont());
                // The page count is worked out once, and each page index is wrapped in a
                // PageWrapper and appended to the Book, so the job knows every page before
                // printing starts.
                int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
                for (int pg = 0; pg < numpages; pg++) {
                    bk.append(new PageWrapper(tp, pg), thisFormat);
                }
            } else {
                StringPrinter tp = new StringPrinter(thisFormat, LeftPrintHeader, RightPrintHeader, InputText.getText(), 10, InputText.getFont());
                int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
                for (int pg = 0; pg < numpages; pg++) {
                    bk.append(new PageWrapper(tp, pg), thisFormat);
                }
            }
            // Using the Book as the Pageable gives the print job a fixed page count and a page
            // format for each page.
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try {
                // The attribute set chosen in the dialog is passed on again, so the job uses the
                // user's choices; a print failure shows a warning and does not throw.
                pj.print(pra);
            } catch (Exception ppe) {
                Warning("Cannot print current document.", "Print Error");
            }
        }
    }

    // Enable/disable this panel
    public void panelEnabled(boolean b) {

        // Enables or disables the three built-in menus, the text area and the panel itself
        // together.
        FileMenu.setEnabled(b);
        EditMenu.setEnabled(b);
        ToolsMenu.setEnabled(b);
        InputText.setEnabled(b);
        setEnabled(b);
    }

    /**
     * Shorthand for panelEnabled(false).
     */
    public void disablePanel() {
        panelEnabled(false);
    }

    /**
     * Shorthand for panelEnabled(true).
     */
    public void enablePanel() {
        panelEnabled(true);
    }
}
