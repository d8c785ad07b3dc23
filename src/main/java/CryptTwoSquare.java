/*
 * Provides a Swing internal frame that encrypts and decrypts text with a two-square cipher built
 * from two 5x5 letter matrices. The key comes either from two keywords, which are expanded into
 * matrices with J folded into I, or from two matrices typed straight into grids. A combo box picks
 * that key source and also a vertical or horizontal pairing rule. The Encrypt / Decrypt button
 * runs onEncryptMessage, which validates the key and input, builds both matrices, maps the input
 * two letters at a time and fills the output panel and a pair-by-pair correspondence table. Three
 * menu bars send file, print, clipboard and cleanup actions to handlers for the keyword fields,
 * the matrix grids or that table, which call the parent CryptTools for dialogs, file I/O and
 * string helpers.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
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
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements the Two Square Cipher algorithm / tool.
 */
public class CryptTwoSquare extends CryptToolsSubs
{


    /**
     * System clipboard used by every copy and paste handler; it is set to null at the end of Setup
     * when no display is available.
     */
    private Clipboard clipboard;

    /**
     * Class loader that resolves the "images/..." icon paths used by all three menu bars.
     */
    public ClassLoader cl = this.getClass().getClassLoader();

    //Input/Output Fields
    private CryptInputPanel InputPanel;
    /**
     * The input panel supplies the text that onEncryptMessage reads and validates; the output
     * panel receives the mapped text, or is blanked when validation fails.
     */
    private CryptOutputPanel OutputPanel;

    //Menus
    private JMenuBar KeyMenu;
    /**
     * Menu bar shown above the two matrix grids, built by createMatrixKeyMenu; KeyMenu serves the
     * keyword card and InputOutputMenu the correspondence table.
     */
    private JMenuBar MatrixKeyMenu;
    private JMenuBar InputOutputMenu;

    //Correspondence Table
    private FixedColumnTable CorrTable;

    /**
     * Card layout and its container that switch the key area between the "text" card (two keyword
     * fields) and the "matrix" card (two 5x5 grids), driven by the key mode combo box.
     */
    private CardLayout KeyCL;
    private JPanel KeyCards;
    /**
     * Upper matrix in vertical mode and left matrix in horizontal mode; onEncryptMessage looks up
     * the first letter of each pair here.
     */
    private FixedColumnTable KeyMatrixGrid;
    /**
     * Lower matrix in vertical mode and right matrix in horizontal mode; onEncryptMessage looks up
     * the second letter of each pair here.
     */
    private FixedColumnTable KeyMatrixGridLL;
    /**
     * All 26 uppercase letters, J included; checkKeyInCharSet accepts keyword characters only from
     * this set.
     */
    private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * The 25-letter cipher alphabet with no J; input text, grid contents and keyword-matrix
     * filling are all checked against or drawn from this string, in this order.
     */
    private String charsneeded = "ABCDEFGHIKLMNOPQRSTUVWXYZ";
    /**
     * Key mode selector whose four entries combine a key source (Keyword or Key Matrix) with a
     * pairing rule (Vertical or Horizontal).
     */
    private JComboBox KeyModes;
    /**
     * Upper/left keyword; onEncryptMessage writes the uppercased, whitespace-free form back into
     * this field before encrypting.
     */
    private JTextField KeyText;
    /**
     * Lower/right keyword, handled the same way as KeyText.
     */
    private JTextField KeyTextLL;
    /**
     * True when keywords, false when the matrix grids, supply the key; the default matches the
     * first combo entry "Keyword / Vertical".
     */
    private boolean WordMode = true;
    /**
     * True pairs the two matrices top and bottom (letters swap columns), false pairs them left and
     * right (letters swap rows); onEncryptMessage and the print and label code all branch on it.
     */
    private boolean VerticalMode = true;

    /**
     * Keyword labels whose text the combo listener switches between Upper/Lower and Left/Right
     * wording.
     */
    private JLabel upKeyWordLabel;
    private JLabel lowKeyWordLabel;

    /**
     * Matrix labels relabelled by the combo listener in the same way as the keyword labels.
     */
    private JLabel upKeyMatrixLabel;
    private JLabel lowKeyMatrixLabel;

    /**
     * Creates a new <code>CryptTwoSquare</code> instance.
     *
     * @param parent a <code>CryptTools</code> value
     */
    public CryptTwoSquare(CryptTools parent)
    {
        // parent must be set before Setup runs, because Setup reads parent.InputOuputFont for
        // every table and text field.
        this.parent = parent;
        Setup();
    }



    /**
     * Sets up the frame.
     */
    public void Setup()
    {
        // Help page name kept in an inherited field for this tool.
        QuickHelpPage = "TwoSquareQH.html";

        // With DO_NOTHING_ON_CLOSE the window does not close by itself; closing goes through the
        // internal-frame listener methods of this frame, registered a few lines below.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        setFrameIcon(null);
        setTitle("Two Square Cipher");

        upKeyWordLabel = new JLabel("Upper Keyword:  ");
        lowKeyWordLabel = new JLabel("Lower Keyword:  ");

        upKeyMatrixLabel = new JLabel("Upper Matrix");
        lowKeyMatrixLabel = new JLabel("Lower Matrix");

        //Char correspondence table
        CorrTable = new FixedColumnTable(100, 2, 0);
        // The correspondence table starts with 100 two-column rows; SetIOGrid later resizes it to
        // one row per letter pair.
        CorrTable.setTableFont(parent.InputOuputFont);
        CorrTable.setMinimumColumnWidth(10);
        CorrTable.setColumnResizeMode(6);
        CorrTable.setColumnHeader(0, "Input", false, JLabel.CENTER);
        CorrTable.setColumnHeader(1, "Output", false, JLabel.CENTER);

        JPanel MainPanel = new JPanel();
        // A 2x2 grid layout fills its cells in the order components are added: input and output
        // take the top row, the key area and the operations/table area take the bottom row, so the
        // add calls must keep that order.
        MainPanel.setLayout(new GridLayout(2, 2));

        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();
        OutputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setTextFont(parent.InputOuputFont);

        // The remove-double-characters option of the shared input panel is hidden for this tool.
        InputPanel.setRemoveDoubleCharactersVisible(false);

        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);


        JPanel KeyPanel = new JPanel();
        KeyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key "));

        //Matrix Key Panel
        JPanel KeyMatrixPanel = new JPanel();
        // 5x5 grid for the upper/left matrix, one letter per cell, with headers hidden.
        KeyMatrixGrid = new FixedColumnTable(5, 5, 0);
        KeyMatrixGrid.setMinimumColumnWidth(20);
        KeyMatrixGrid.setHeadersVisible(false);
        KeyMatrixGrid.setColumnResizeMode(6);
        KeyMatrixGrid.setTableFont(parent.InputOuputFont);
        KeyMatrixPanel.setLayout(new BorderLayout());
        KeyMatrixPanel.add(KeyMatrixGrid, BorderLayout.CENTER);

        //Lower Left
        JPanel KeyMatrixPanel2 = new JPanel();
        // Second 5x5 grid, for the lower/right matrix, set up the same way as the first.
        KeyMatrixGridLL = new FixedColumnTable(5, 5, 0);
        KeyMatrixGridLL.setMinimumColumnWidth(20);
        KeyMatrixGridLL.setHeadersVisible(false);
        KeyMatrixGridLL.setColumnResizeMode(6);
        KeyMatrixGridLL.setTableFont(parent.InputOuputFont);
        KeyMatrixPanel2.setLayout(new BorderLayout());
        KeyMatrixPanel2.add(KeyMatrixGridLL, BorderLayout.CENTER);

        //Put Together
        JPanel MatrixLabelPanelUR = new JPanel();
        // Label row for the first matrix, with glue pushing the label to the left edge.
        MatrixLabelPanelUR.setLayout(new javax.swing.BoxLayout(MatrixLabelPanelUR, javax.swing.BoxLayout.X_AXIS));
        MatrixLabelPanelUR.add(upKeyMatrixLabel);
        MatrixLabelPanelUR.add(Box.createHorizontalGlue());

        JPanel MatrixLabelPanelLL = new JPanel();
        MatrixLabelPanelLL.setLayout(new javax.swing.BoxLayout(MatrixLabelPanelLL, javax.swing.BoxLayout.X_AXIS));
        MatrixLabelPanelLL.add(lowKeyMatrixLabel);
        MatrixLabelPanelLL.add(Box.createHorizontalGlue());

        JPanel KeyMatrixPanels = new JPanel();
        // Stacks the two labelled grids vertically with a small gap between them.
        KeyMatrixPanels.setLayout(new javax.swing.BoxLayout(KeyMatrixPanels, javax.swing.BoxLayout.Y_AXIS));
        KeyMatrixPanels.add(MatrixLabelPanelUR);
        KeyMatrixPanels.add(KeyMatrixGrid);
        KeyMatrixPanels.add(new SmallVertSpace());
        KeyMatrixPanels.add(MatrixLabelPanelLL);
        KeyMatrixPanels.add(KeyMatrixGridLL);

        //Menu bar
        createMatrixKeyMenu();
        JPanel KeyMatrixPanelTools = new JPanel();
        KeyMatrixPanelTools.setLayout(new BorderLayout());
        KeyMatrixPanelTools.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key "));
        KeyMatrixPanelTools.add(KeyMatrixPanels, BorderLayout.CENTER);
        // MatrixKeyMenu is assigned by createMatrixKeyMenu just above, so that call has to come
        // before this add.
        KeyMatrixPanelTools.add(MatrixKeyMenu, BorderLayout.NORTH);

        KeyText = new JTextField();
        // Both keyword fields use the same font as the input and output text.
        KeyText.setFont(parent.InputOuputFont);
        KeyTextLL = new JTextField();
        KeyTextLL.setFont(parent.InputOuputFont);

        JPanel KeyTextPanel = new JPanel();
        KeyTextPanel.setLayout(new javax.swing.BoxLayout(KeyTextPanel, javax.swing.BoxLayout.X_AXIS));
        KeyTextPanel.add(upKeyWordLabel);
        KeyTextPanel.add(KeyText);

        JPanel KeyTextPanel2 = new JPanel();
        KeyTextPanel2.setLayout(new javax.swing.BoxLayout(KeyTextPanel2, javax.swing.BoxLayout.X_AXIS));
        KeyTextPanel2.add(lowKeyWordLabel);
        KeyTextPanel2.add(KeyTextLL);


        JPanel KeyTextPanels = new JPanel();
        // Stacks the upper/left keyword row above the lower/right keyword row.
        KeyTextPanels.setLayout(new javax.swing.BoxLayout(KeyTextPanels, javax.swing.BoxLayout.Y_AXIS));
        KeyTextPanels.add(KeyTextPanel);
        KeyTextPanels.add(KeyTextPanel2);

        createKeyMenu();
        JPanel KeySide = new JPanel();
        KeySide.setLayout(new BorderLayout());
        JPanel KeySideLine = new JPanel();
        KeySideLine.setLayout(new BorderLayout());
        KeySideLine.add(KeyTextPanels, BorderLayout.NORTH);
        KeySide.add(KeySideLine, BorderLayout.CENTER);
        // KeyMenu is assigned by the createKeyMenu call above, which must run before this line.
        KeySide.add(KeyMenu, BorderLayout.NORTH);
        KeySide.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key "));

        KeyCards = new JPanel();
        KeyCL = new CardLayout();
        KeyCards.setLayout(KeyCL);
        // Card names "text" and "matrix" must match the names the combo listener passes to show().
        KeyCards.add("text", KeySide);
        KeyCards.add("matrix", KeyMatrixPanelTools);
        // The keyword card is shown first so the visible key area agrees with the default WordMode
        // and the first combo entry.
        KeyCL.show(KeyCards, "text");
        KeyCards.setVisible(true);

        JPanel ModePanel = new JPanel();
        ModePanel.setLayout(new javax.swing.BoxLayout(ModePanel, javax.swing.BoxLayout.X_AXIS));
        KeyModes = new JComboBox();
        // The listener below reads these entries by substring, so each entry must keep the word
        // "Keyword" or "Vertical" where that setting applies.
        KeyModes.addItem("Keyword / Vertical");
        KeyModes.addItem("Keyword / Horizontal");
        KeyModes.addItem("Key Matrix / Vertical");
        KeyModes.addItem("Key Matrix / Horizontal");
        KeyModes.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Sets both mode flags from the selected text: "Key Matrix / Horizontal", for
                // example, contains neither "Keyword" nor "Vertical", so both flags become false.
                String mode = (String) KeyModes.getSelectedItem();
                if (mode.indexOf("Keyword") >= 0)
                {
                    WordMode = true;
                }
                else
                {
                    WordMode = false;
                }
                if (mode.indexOf("Vertical") >= 0)
                {
                    VerticalMode = true;
                }
                else
                {
                    VerticalMode = false;
                }
                // Shows the key card that matches the new key source; the other card keeps its
                // contents.
                if (WordMode)
                {
                    KeyCL.show(KeyCards, "text");
                }
                else
                {
                    KeyCL.show(KeyCards, "matrix");
                }

                // Relabels keywords and matrices so the wording follows the pairing rule; only the
                // labels change and the entered key values stay as they are.
                if (VerticalMode)
                {
                    upKeyWordLabel.setText("Upper Keyword:  ");
                    lowKeyWordLabel.setText("Lower Keyword:  ");
                    upKeyMatrixLabel.setText("Upper Matrix");
                    lowKeyMatrixLabel.setText("Lower Matrix");
                }
                else
                {
                    upKeyWordLabel.setText("Left Keyword:  ");
                    lowKeyWordLabel.setText("Right Keyword:  ");
                    upKeyMatrixLabel.setText("Left Matrix");
                    lowKeyMatrixLabel.setText("Right Matrix");
                }
            }
        });
        ModePanel.add(new JLabel("   Key Mode:  "));
        ModePanel.add(KeyModes);
        ModePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Key Mode "));


        // A single button serves both directions because the pair mapping in onEncryptMessage is
        // its own inverse.
        JButton EncryptMessage = new JButton("Encrypt / Decrypt");
        EncryptMessage.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onEncryptMessage();
            }
        });
        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new javax.swing.BoxLayout(ProcessPanel, javax.swing.BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(EncryptMessage);
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Operations "));

        JPanel CharKey = new JPanel();
        CharKey.setLayout(new javax.swing.BoxLayout(CharKey, javax.swing.BoxLayout.Y_AXIS));
        CharKey.add(ModePanel);
        CharKey.add(KeyCards);
        // Key mode selector on top, key card below, then a small spacer, all stacked vertically in
        // the bottom-left cell.
        CharKey.add(new SmallVertSpace());


        createInputOutputMenu();
        JPanel CorrTablePanel = new JPanel();
        CorrTablePanel.setLayout(new BorderLayout());
        // InputOutputMenu is assigned by the createInputOutputMenu call above, which must run
        // first.
        CorrTablePanel.add(InputOutputMenu, BorderLayout.NORTH);
        CorrTablePanel.add(CorrTable, BorderLayout.CENTER);
        CorrTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" Input/Output Correspondence "));
        JPanel ProcessInputOutputPanel = new JPanel();
        ProcessInputOutputPanel.setLayout(new BorderLayout());
        ProcessInputOutputPanel.add(CorrTablePanel, BorderLayout.CENTER);
        // The button sits above the correspondence table in the bottom-right cell.
        ProcessInputOutputPanel.add(ProcessPanel, BorderLayout.NORTH);

        //Make the frame
        MainPanel.add(CharKey);
        // Added last so it takes the bottom-right cell of the 2x2 grid.
        MainPanel.add(ProcessInputOutputPanel);
        getContentPane().add(MainPanel);

        // getSystemClipboard throws HeadlessException without a display; catching it lets the
        // frame still be built, leaving clipboard null.
        try
        {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (java.awt.HeadlessException hex)
        {
            clipboard = null;
        }
    }

    /**
     * Passes serious errors up to the parent CryptTools.
     */
    public void processMajorException(Throwable e)
    {
        parent.processMajorException(e);
    }

    /**
     * Builds the keyword card menu: File (new, open, save, print, preview), Edit (copy, paste) and
     * Tools (caps, whitespace, punctuation), each item calling the matching onKey handler.
     */
    private void createKeyMenu()
    {
        //Create the menu bar
        KeyMenu = new JMenuBar();
        KeyMenu.setOpaque(false);

        //The file menu
        JMenu FileMenu = new JMenu("File ");
        // Icons are looked up through cl from paths relative to the class path root.
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        // Each menu item only forwards its click to a handler method, so the behaviour lives in
        // those methods and not here.
        JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyNew();
                            }
                        }
                );

        JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
        file_Open.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyOpen();
                            }
                        }
                );
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeySaveAs();
                            }
                        }
                );
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyPrint();
                            }
                        }
                );
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyPrintPreview();
                            }
                        }
                );

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyCopy();
                            }
                        }
                );
        JMenuItem edit_Paste = new JMenuItem("Paste", new ImageIcon(cl.getResource("images/PasteImage.GIF")));
        edit_Paste.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyPaste();
                            }
                        }
                );

        JMenuItem tool_RemoveWhiteSpace = new JMenuItem("Remove White Space", new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")));
        tool_RemoveWhiteSpace.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyRemoveWhiteSpace();
                            }
                        }
                );
        JMenuItem tool_RemovePunctuation = new JMenuItem("Remove Punctuation", new ImageIcon(cl.getResource("images/RemovePunIcon.GIF")));
        tool_RemovePunctuation.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyRemovePun();
                            }
                        }
                );
        JMenuItem tool_ConvertToCaps = new JMenuItem("Convert to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
        tool_ConvertToCaps.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyConvertToCaps();
                            }
                        }
                );

        // Separators group New apart from Open/Save As and apart from Print/Print Preview.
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

        // Menus appear left to right in this add order.
        KeyMenu.add(FileMenu);
        KeyMenu.add(EditMenu);
        KeyMenu.add(ToolsMenu);
    }

    /**
     * Builds the matrix card menu, parallel to createKeyMenu but with grid-specific handlers, two
     * LaTeX copy formats and a matrix check in place of paste and text cleanup.
     */
    private void createMatrixKeyMenu()
    {
        //Create the menu bar
        MatrixKeyMenu = new JMenuBar();
        MatrixKeyMenu.setOpaque(false);

        //The file menu
        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        // Every handler on this bar reads or writes the two 5x5 grids and never the keyword
        // fields.
        JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
        file_New.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onMatrixKeyNew();
                            }
                        }
                );

        JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
        file_Open.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onMatrixKeyOpen();
                            }
                        }
                );
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onMatrixKeySaveAs();
                            }
                        }
                );
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onMatrixKeyPrint();
                            }
                        }
                );
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onMatrixKeyPrintPreview();
                            }
                        }
                );

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onMatrixKeyCopy();
                            }
                        }
                );
        // Copies both matrices plus a combined 10x10 key table as LaTeX tabular markup through
        // onKeyCopyTeX.
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/FileTexImage.GIF")));
        edit_CopyTeX.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyCopyTeX();
                            }
                        }
                );
        // Same content as the tabular copy, but written in LaTeX array syntax through
        // onKeyCopyTeXArray.
        JMenuItem edit_CopyTeXArray = new JMenuItem("Copy as LaTeX (array)", new ImageIcon(cl.getResource("images/FileTexImage.GIF")));
        edit_CopyTeXArray.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyCopyTeXArray();
                            }
                        }
                );


        JMenuItem tool_ConvertToCaps = new JMenuItem("Convert to Uppercase", new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
        tool_ConvertToCaps.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onMatrixKeyConvertToCaps();
                            }
                        }
                );
        // Calls the no-argument onKeyCheckMatrix, which also reports success with a message box.
        JMenuItem tool_CheckMatrix = new JMenuItem("Check Matrices", new ImageIcon(cl.getResource("images/CheckSyntax.GIF")));
        tool_CheckMatrix.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onKeyCheckMatrix();
                            }
                        }
                );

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

        MatrixKeyMenu.add(FileMenu);
        MatrixKeyMenu.add(EditMenu);
        MatrixKeyMenu.add(ToolsMenu);

    }


    /**
     * Builds the correspondence table menu: File offers save and print only, and Edit offers plain
     * text and two LaTeX formats.
     */
    private void createInputOutputMenu()
    {
        //Create the menu bar
        InputOutputMenu = new JMenuBar();
        InputOutputMenu.setOpaque(false);

        //The file menu
        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onInputOutputSaveAs();
                            }
                        }
                );
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onInputOutputPrint();
                            }
                        }
                );
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onInputOutputPrintPreview();
                            }
                        }
                );

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onInputOutputCopy();
                            }
                        }
                );
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeX.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onInputOutputCopyTeX();
                            }
                        }
                );
        JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeXLong.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                onInputOutputCopyTeXLong();
                            }
                        }
                );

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
     * Saves the correspondence table, header row included, as a plain text file through the
     * parent's string-table conversion.
     */
    public void onInputOutputSaveAs()
    {
        // Editing is stopped before the table is read, so the read happens only after any cell
        // edit in progress has ended.
        CorrTable.stopEditing();
        String[][] strtable = CorrTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        parent.onTextFileSaveAs(SubKey, "Text Files", "txt");
    }

    /**
     * Prints the correspondence table with a header row and a title, after the user confirms the
     * print dialog.
     */
    public void onInputOutputPrint()
    {
        CorrTable.stopEditing();
        String[][] KeyArray = CorrTable.toStringArrayWithHeader();

        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();

        // If the dialog is cancelled nothing is printed; otherwise the attributes chosen there set
        // the page format in place of the default page.
        if (pj.printDialog(pra))
        {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Two Square Input/Output Table", "", KeyArray, 10, 10);
            // The page count is worked out for the chosen format, and each page is wrapped and
            // added to the Book, so the printer job receives one Book entry per page in order.
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);

            for (int pg = 0; pg < numpages; pg++)
            {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");

            try
            {
                // A failed print ends in a warning dialog and is not passed on.
                pj.print(pra);
            }
            catch (Exception e)
            {
                parent.Warning("The table could not be printed.", "Print Error");
            }
        }
    }

    /**
     * Builds a preview of the same table as onInputOutputPrint, using the job's default page
     * because no dialog is shown.
     */
    public void onInputOutputPrintPreview()
    {
        CorrTable.stopEditing();
        String[][] KeyArray = CorrTable.toStringArrayWithHeader();

        try
        {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Two Square Input/Output Table", "", KeyArray, 10, 10);

            // Building the PrintPreview object is the whole action; the variable itself is not
            // used afterwards.
            PrintPreview pp = new PrintPreview(tp, thisFormat, "Print Preview");
        }
        catch (Exception e)
        {
            parent.Warning("The print preview could not be created.", "Print Preview Error");
        }
    }

    /**
     * Copies the correspondence table as plain text, in the same conversion used for saving.
     */
    public void onInputOutputCopy()
    {
        CorrTable.stopEditing();
        String[][] strtable = CorrTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);

        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies the table with header as a LaTeX tabular built by the parent.
     */
    public void onInputOutputCopyTeX()
    {
        CorrTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderTabular(CorrTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies the table with header as a LaTeX longtable built by the parent.
     */
    public void onInputOutputCopyTeXLong()
    {
        CorrTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderLongtable(CorrTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Fills the correspondence table with one row per two-letter pair of input and output;
     * onEncryptMessage passes equal-length strings, and both empty strings leave the table with no
     * rows.
     */
    private void SetIOGrid(String InputStr, String OutputStr)
    {
        // The table shows at most 5000 characters, that is 2500 pairs; longer text still appears
        // in full in the output panel, and only the table is cut short.
        int displayLength = 5000;
        if (InputStr.length() < 5000)
        {
            displayLength = InputStr.length();
        }
        // Example: input "ABCD" and output "WXYZ" give length 4, so 2 rows, "AB" to "WX" and "CD"
        // to "YZ"; odd lengths are cut down by the integer division.
        CorrTable.setRows(displayLength / 2);
        CorrTable.clearTable();
        for (int i = 0; i < displayLength / 2; i++)
        {
            CorrTable.setData(i, 0, InputStr.substring(2 * i, 2 * (i + 1)));
            CorrTable.setData(i, 1, OutputStr.substring(2 * i, 2 * (i + 1)));
        }
    }

    //----------------------------------------------------------------------------
    //Key menu calls
    //----------------------------------------------------------------------------
    public void onKeyNew()
    {
        // A confirmation is asked only when at least one keyword field holds non-blank text; two
        // blank fields are cleared without asking.
        boolean oktogo = true;
        if ((KeyText.getText().trim().length() > 0) || (KeyTextLL.getText().trim().length() > 0))
        {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION)
            {
                oktogo = true;
            }
        }
        if (oktogo)
        {
            KeyText.setText("");
            KeyTextLL.setText("");
        }
    }

    public void onKeyOpen()
    {
        // Opens a keyword key file after the same clear-key confirmation as onKeyNew; declining
        // the dialog leaves both fields as they are.
        boolean oktogo = true;
        if ((KeyText.getText().trim().length() > 0) || (KeyTextLL.getText().trim().length() > 0))
        {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION)
            {
                oktogo = true;
            }
        }
        if (oktogo)
        {
            String filetext = parent.OpenTextFile("Two Square Word Cipher Key Files", "fwk");
            // An empty or blank file ends here with the current keywords unchanged.
            if (filetext.trim().length() == 0)
            {
                return;
            }
            // The file holds the upper/left keyword on its first line and the lower/right keyword
            // on its second; a one-line file sets the second field to empty.
            String[] keywords = filetext.split("\n");
            KeyText.setText(keywords[0]); 
            KeyTextLL.setText(keywords.length > 1 ? keywords[1] : "");
        }
    }

    /**
     * Saves both trimmed keywords as two lines, the layout onKeyOpen reads back; saving is refused
     * unless both fields are non-blank.
     */
    public void onKeySaveAs()
    {
        if ((KeyText.getText().trim().length() > 0) && (KeyTextLL.getText().trim().length() > 0))
        {
            parent.onTextFileSaveAs(KeyText.getText().trim() + "\n" + KeyTextLL.getText().trim(), "Two Square Cipher Key Files", "fwk");
        }
        else
        {
            parent.Warning("Both keywords must be input.", "Input Both Keywords");
        }

    }

    /**
     * Prints the two keywords as two labelled lines, labelled Upper/Lower or Left/Right by the
     * current pairing rule.
     */
    public void onKeyPrint()
    {
        String KeyArray = "";
        if (VerticalMode)
        {
            KeyArray = "Upper Keyword:  " + KeyText.getText() + "\n" + "Lower Keyword:  " + KeyTextLL.getText().trim();
        }
        else
        {
            KeyArray = "Left Keyword:  " + KeyText.getText() + "\n" + "Right Keyword:  " + KeyTextLL.getText().trim();
        }

        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();

        // As with the table print, a cancelled dialog prints nothing; otherwise pages are counted
        // for the chosen format and sent as a Book.
        if (pj.printDialog(pra))
        {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            TextPrinter tp = new TextPrinter(thisFormat, "Two Square Key", "", KeyArray, 10);
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);

            for (int pg = 0; pg < numpages; pg++)
            {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");

            try
            {
                pj.print(pra);
            }
            catch (Exception e)
            {
                parent.Warning("The key could not be printed.", "Print Error");
            }
        }
    }

    /**
     * Builds a print preview of the same two labelled keyword lines as onKeyPrint, on the default
     * page.
     */
    public void onKeyPrintPreview()
    {
        String KeyArray = "";
        if (VerticalMode)
        {
            KeyArray = "Upper Keyword:  " + KeyText.getText() + "\n" + "Lower Keyword:  " + KeyTextLL.getText().trim();
        }
        else
        {
            KeyArray = "Left Keyword:  " + KeyText.getText() + "\n" + "Right Keyword:  " + KeyTextLL.getText().trim();
        }

        try
        {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            TextPrinter tp = new TextPrinter(thisFormat, "Two Square Key", "", KeyArray, 10);

            PrintPreview pp = new PrintPreview(tp, thisFormat, "Print Preview");
        }
        catch (Exception e)
        {
            parent.Warning("The print preview could not be created.", "Print Preview Error");
        }
    }

    /**
     * Copies the two trimmed keywords as two lines, the same layout onKeyPaste expects; it warns
     * instead when either field is blank.
     */
    public void onKeyCopy()
    {
        String KeyArray = "";
        if ((KeyText.getText().trim().length() > 0) && (KeyTextLL.getText().trim().length() > 0))
        {
            KeyArray = KeyText.getText().trim() + "\n" + KeyTextLL.getText().trim();
            StringSelection ClipString = new StringSelection(KeyArray);
            clipboard.setContents(ClipString, null);
        }
        else
        {
            parent.Warning("Both keywords must be input.", "Input Both Keywords");
        }
    }

    /**
     * Reads the clipboard as text and puts its first line into the upper/left field and its second
     * into the lower/right field.
     */
    public void onKeyPaste()
    {
        try
        {
            String cb = (String) clipboard.getData(DataFlavor.stringFlavor);
            String[] keywords = cb.split("\n");
            KeyText.setText(keywords[0]); 
            // Clipboard text with no second line throws here, which the catch turns into the paste
            // warning; the upper/left field has already been set by then.
            KeyTextLL.setText(keywords[1]);
        }
        catch (Exception e)
        {
            parent.Warning("Could not paste clipboard data into keys.", "Paste Error");
        }
    }

    /**
     * Copies the upper/left keyword text, as it stands, to the clipboard.
     */
    public void onKeySelectAll()
    {
        String ss = (String) KeyText.getText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);

    }

    /**
     * Strips whitespace from both keyword fields through the parent helper, then moves the caret
     * of the first field back to the start.
     */
    public void onKeyRemoveWhiteSpace()
    {
        KeyText.setText(parent.RemoveWhiteSpaceFromString(KeyText.getText()));
        KeyTextLL.setText(parent.RemoveWhiteSpaceFromString(KeyTextLL.getText()));
        KeyText.setCaretPosition(0);
    }

    /**
     * Keeps only ASCII letters, digits, spaces, tabs, line feeds and carriage returns in both
     * keyword fields and drops everything else.
     */
    public void onKeyRemovePun()
    {
        String keyString = KeyText.getText();
        String retstr = "";

        // The buffer is as long as the input, since at most every character is kept; j counts the
        // kept ones and bounds the new string.
        char[] retchars = new char[keyString.length()];
        int j = 0;

        String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

        for (int i = 0; i < keyString.length(); i++)
        {
            char thischar = keyString.charAt(i);
            String thischarStr = keyString.substring(i, i + 1);
            // Example: "AB-C,1" keeps A, B, C and 1, giving "ABC1".
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0)
            {
                retchars[j] = thischar;
                j++;
            }
        }

        KeyText.setText(new String(retchars, 0, j));

        // The same filter is repeated for the lower/right keyword, with the buffer and count reset
        // first.
        keyString = KeyTextLL.getText();
        retstr = "";
        retchars = new char[keyString.length()];
        j = 0;

        for (int i = 0; i < keyString.length(); i++)
        {
            char thischar = keyString.charAt(i);
            String thischarStr = keyString.substring(i, i + 1);
            if (thischar == '\n' || thischar == ' ' || thischar == '\t' || thischar == '\r' || OKStr.indexOf(thischarStr) >= 0)
            {
                retchars[j] = thischar;
                j++;
            }
        }

        KeyTextLL.setText(new String(retchars, 0, j));
        KeyText.setCaretPosition(0);
    }

    /**
     * Uppercases both keyword fields; checkKeyInCharSet accepts only uppercase letters, so this
     * can turn a rejected keyword into an accepted one.
     */
    public void onKeyConvertToCaps()
    {
        KeyText.setText(KeyText.getText().toUpperCase());
        KeyTextLL.setText(KeyTextLL.getText().toUpperCase());

        KeyText.setCaretPosition(0);
    }

    /**
     * Checks both grids with ValidGrid and warns about whichever are invalid; validMessage only
     * controls the success message, so warnings always appear on failure.
     */
    public boolean onKeyCheckMatrix(boolean validMessage)
    {
        // Both grids are checked before any message, so a bad upper/left grid does not skip
        // checking the lower/right one; note that ValidGrid also rewrites cells.
        boolean urvalid = ValidGrid(KeyMatrixGrid);
        boolean llvalid = ValidGrid(KeyMatrixGridLL);
        if (urvalid && llvalid)
        {
            if (validMessage)
            {
                parent.Message("The key matrices are valid.", "Valid Key");
            }
        }
        else if (!urvalid && llvalid)
        {
            parent.Warning("The upper/left key matrix is invalid.", "Invalid Key");
        }
        else if (urvalid && !llvalid)
        {
            parent.Warning("The lower/right key matrix is invalid.", "Invalid Key");
        }
        else
        {
            parent.Warning("Both key matrices are invalid.", "Invalid Key");
        }
        // The result is true only when both grids pass, which is what onEncryptMessage relies on
        // in matrix mode.
        if (urvalid && llvalid)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Menu entry point, which checks the grids and also reports success.
     */
    public boolean onKeyCheckMatrix()
    {
        return onKeyCheckMatrix(true);
    }

    /**
     * Accepts input text only when every character is in charsneeded and the length is even; empty
     * input passes and later yields empty output.
     */
    public boolean ValidInput()
    {
        boolean retval = true;
        String in = InputPanel.getText();

        boolean oktogo = true;
        for (int i = 0; i < in.length(); i++)
        {
            // Every character must be one of the 25 uppercase letters, so any space, line break,
            // lowercase letter or J fails the whole check.
            if (charsneeded.indexOf(in.substring(i, i + 1)) < 0)
            {
                oktogo = false;
            }
        }

        if (!oktogo)
        {
            parent.Warning("The input is invalid.  All characters must be uppercase and in A-Z.\nThere can also be no spaces or J's in the text.", "Invalid Input");
            return false;
        }

        // Letters are enciphered in pairs, so an odd count such as "ABC" is rejected with its own
        // warning.
        if (in.length() % 2 == 1)
        {
            oktogo = false;
        }

        if (!oktogo)
        {
            parent.Warning("The input must have an even number of characters.", "Invalid Input");
            return false;
        }

        return true;
    }

    /**
     * Decides whether a 5x5 grid holds each of the 25 cipher letters exactly once; it reports all
     * failures as a single false and says nothing of which rule broke.
     */
    public boolean ValidGrid(FixedColumnTable Grid)
    {
        boolean retval = true;
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                // Each cell is trimmed and uppercased and written back into the grid, so checking
                // a grid changes what the user sees, for example " a " becomes "A".
                Grid.setData(i, j, Grid.getDataString(i, j).trim().toUpperCase());
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                // Each cell must hold exactly one character; a blank cell or a two-letter cell
                // fails.
                if (Grid.getDataString(i, j).length() != 1)
                {
                    retval = false;
                }
            }
        }
        String charlist = "";
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                // Concatenates the cells row by row into one string for the set checks below.
                charlist += Grid.getDataString(i, j);
            }
        }
        //First check to make sure all characters are valid
        for (int i = 0; i < charlist.length(); i++)
        {
            if (charsneeded.indexOf(charlist.substring(i, i + 1)) < 0)
            {
                retval = false;
            }
        }
        //Then make sure that all characters are present
        for (int i = 0; i < charsneeded.length(); i++)
        {
            // Example: a grid with two A cells and no B fails this presence check for B and also
            // the repeat check below.
            if (charlist.indexOf(charsneeded.substring(i, i + 1)) < 0)
            {
                retval = false;
            }
        }
        //Then make sure that there are no repeats
        for (int i = 0; i < charlist.length(); i++)
        {
            for (int j = i + 1; j < charlist.length(); j++)
            {
                if (charlist.charAt(i) == charlist.charAt(j))
                {
                    retval = false;
                }
            }
        }
        return retval;
    }

    /**
     * Clears both matrix grids, asking first if any cell of either grid is non-blank.
     */
    public void onMatrixKeyNew()
    {
        // Editing is stopped on both grids before their cells are read.
        KeyMatrixGrid.stopEditing();
        KeyMatrixGridLL.stopEditing();

        boolean oktogo = true;
        boolean emptygrid = true;
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                if (KeyMatrixGrid.getDataString(i, j).trim().length() > 0)
                {
                    emptygrid = false;
                }
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                if (KeyMatrixGridLL.getDataString(i, j).trim().length() > 0)
                {
                    emptygrid = false;
                }
            }
        }

        if (!emptygrid)
        {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION)
            {
                oktogo = true;
            }
        }
        if (oktogo)
        {
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    KeyMatrixGrid.setData(i, j, "");
                }
            }
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    KeyMatrixGridLL.setData(i, j, "");
                }
            }
        }
    }

    /**
     * Loads both matrices from a tilde-separated key file after the same clear-key confirmation as
     * onMatrixKeyNew.
     */
    public void onMatrixKeyOpen()
    {
        KeyMatrixGrid.stopEditing();
        KeyMatrixGridLL.stopEditing();

        boolean oktogo = true;
        boolean emptygrid = true;
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                if (KeyMatrixGrid.getDataString(i, j).trim().length() > 0)
                {
                    emptygrid = false;
                }
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                if (KeyMatrixGridLL.getDataString(i, j).trim().length() > 0)
                {
                    emptygrid = false;
                }
            }
        }

        if (!emptygrid)
        {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ans == JOptionPane.YES_OPTION)
            {
                oktogo = true;
            }
        }
        if (oktogo)
        {
            String filetext = parent.OpenTextFile("Two Square Matrix Cipher Key Files", "fmk");
            if (filetext.trim().length() == 0)
            {
                return;
            }

            int pos = 0;
            // A file written by onMatrixKeySaveAs has 50 cells, each followed by a tilde, so
            // splitting with limit -1 gives 51 pieces, the last one empty; fewer pieces means the
            // cell loop below would run out of tildes.
            if (filetext.split("~", -1).length < 51)
            {
                parent.Warning("The file is not a valid matrix key file.", "Invalid Key File");
                return;
            }

            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    // Each cell is the text from pos up to the next tilde, trimmed to drop the
                    // padding spaces, and pos then moves past that tilde; the first 25 cells fill
                    // the upper/left grid row by row and the next 25 the lower/right grid.
                    int pos2 = filetext.indexOf("~", pos);
                    KeyMatrixGrid.setData(i, j, filetext.substring(pos, pos2).trim());
                    pos = pos2 + 1;
                }
            }
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    int pos2 = filetext.indexOf("~", pos);
                    KeyMatrixGridLL.setData(i, j, filetext.substring(pos, pos2).trim());
                    pos = pos2 + 1;
                }
            }
        }
    }

    /**
     * Writes all 50 cells, first the upper/left grid and then the lower/right grid, each row by
     * row, with "  ~  " after every cell; a blank cell gives just the separator and reads back as
     * an empty cell.
     */
    public void onMatrixKeySaveAs()
    {
        KeyMatrixGrid.stopEditing();
        KeyMatrixGridLL.stopEditing();
        String outstr = "";
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                outstr += KeyMatrixGrid.getDataString(i, j).trim() + "  ~  ";
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                outstr += KeyMatrixGridLL.getDataString(i, j).trim() + "  ~  ";
            }
        }
        parent.onTextFileSaveAs(outstr, "Two Square Matrix Cipher Key Files", "fmk");
    }

    /**
     * Prints both matrices as one grid, placed one above the other or side by side to match the
     * pairing rule.
     */
    public void onMatrixKeyPrint()
    {

        KeyMatrixGrid.stopEditing();
        String[][] KeyArray = KeyMatrixGrid.toStringArray();

        KeyMatrixGridLL.stopEditing();
        String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();

        String[][] TotalKeyArray = new String[10][10];

        // Vertical mode stacks the grids into 10 rows by 5 columns, with the upper grid in rows 0
        // to 4 and the lower in rows 5 to 9; horizontal mode puts them side by side in 5 rows by
        // 10 columns.
        if (VerticalMode)
        {
            TotalKeyArray = new String[10][5];
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    TotalKeyArray[i][j] = KeyArray[i][j];
                    TotalKeyArray[i + 5][j] = KeyArrayLL[i][j];
                }
            }
        }
        else
        {
            TotalKeyArray = new String[5][10];
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    TotalKeyArray[i][j] = KeyArray[i][j];
                    TotalKeyArray[i][j + 5] = KeyArrayLL[i][j];
                }
            }

        }

        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();

        // Print flow as in the other print handlers: it runs only after the dialog is confirmed,
        // with one Book entry per counted page.
        if (pj.printDialog(pra))
        {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            GridPrinter tp = new GridPrinter(thisFormat, "Two Square Matrix Key", "", TotalKeyArray, 10);
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);

            for (int pg = 0; pg < numpages; pg++)
            {
                bk.append(new PageWrapper(tp, pg), thisFormat);
            }
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");

            try
            {
                pj.print(pra);
            }
            catch (Exception e)
            {
                parent.Warning("The key could not be printed.", "Print Error");
            }
        }
    }

    /**
     * Builds a print preview of the same combined grid as onMatrixKeyPrint, on the default page.
     */
    public void onMatrixKeyPrintPreview()
    {

        KeyMatrixGrid.stopEditing();
        String[][] KeyArray = KeyMatrixGrid.toStringArray();

        KeyMatrixGridLL.stopEditing();
        String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();

        String[][] TotalKeyArray = new String[10][10];

        // The combined grid is laid out as in onMatrixKeyPrint: 10 by 5 for vertical, 5 by 10 for
        // horizontal.
        if (VerticalMode)
        {
            TotalKeyArray = new String[10][5];
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    TotalKeyArray[i][j] = KeyArray[i][j];
                    TotalKeyArray[i + 5][j] = KeyArrayLL[i][j];
                }
            }
        }
        else
        {
            TotalKeyArray = new String[5][10];
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    TotalKeyArray[i][j] = KeyArray[i][j];
                    TotalKeyArray[i][j + 5] = KeyArrayLL[i][j];
                }
            }

        }

        try
        {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            GridPrinter tp = new GridPrinter(thisFormat, "Two Square Matrix Key", "", TotalKeyArray, 10);
            PrintPreview pp = new PrintPreview(tp, thisFormat, "Print Preview");
        }
        catch (Exception e)
        {
            parent.Warning("The print preview could not be created.", "Print Preview Error");
        }
    }

    /**
     * Copies a 10x10 tab-separated layout with a plain lowercase alphabet in the top-left and
     * bottom-right quarters, the upper/left key in the top-right and the lower/right key in the
     * bottom-left; this layout does not change with the pairing rule.
     */
    public void onMatrixKeyCopy()
    {

        KeyMatrixGrid.stopEditing();
        String[][] KeyArray = KeyMatrixGrid.toStringArray();

        KeyMatrixGridLL.stopEditing();
        String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();

        String[][] TotalKeyArray = new String[10][10];

        int charpos = 0;
        //Fill in plaintext characters
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                // Both plain quarters take charsneeded in row order: cell [1][3] gets charpos 8,
                // the letter i, in each.
                TotalKeyArray[i][j] = charsneeded.substring(charpos, charpos + 1).toLowerCase();
                TotalKeyArray[i + 5][j + 5] = charsneeded.substring(charpos, charpos + 1).toLowerCase();
                charpos++;
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                // The key grids fill the other two quarters exactly as typed, so their letter case
                // is not changed.
                TotalKeyArray[i][j + 5] = KeyArray[i][j];
                TotalKeyArray[i + 5][j] = KeyArrayLL[i][j];
            }
        }

        String outstr = "";
        // Columns are tab-separated with no tab after the tenth, and every row, the last included,
        // ends in a line feed.
        for (int i = 0; i < 10; i++)
        {
            for (int j = 0; j < 10; j++)
            {
                outstr += TotalKeyArray[i][j];
                if (j < 9)
                {
                    outstr += "\t";
                }
            }
            outstr += "\n";
        }

        StringSelection ClipString = new StringSelection(outstr);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Copies three LaTeX tabulars, each cell boxed with rules: the upper/left grid, the
     * lower/right grid, and the same 10x10 combined layout as onMatrixKeyCopy.
     */
    public void onKeyCopyTeX()
    {
        KeyMatrixGrid.stopEditing();
        String[][] KeyArray = KeyMatrixGrid.toStringArray();

        KeyMatrixGridLL.stopEditing();
        String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();

        String[][] TotalKeyArray = new String[10][10];

        String outstr = "Upper Right Matrix \n\n";
        outstr += "\\begin{tabular}{|c|c|c|c|c|} \\hline \n";
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                // Cells are trimmed; " & " separates the five columns and each row ends with a row
                // break and \hline.
                outstr += KeyMatrixGrid.getDataString(i, j).trim();
                if (j < 4)
                {
                    outstr += " & ";
                }
            }
            outstr += " \\\\ \\hline \n";
        }
        outstr += "\\end{tabular} \n";
        outstr += "\n";

        outstr += "Lower Left Matrix \n\n";
        outstr += "\\begin{tabular}{|c|c|c|c|c|} \\hline \n";
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                outstr += KeyMatrixGridLL.getDataString(i, j).trim();
                if (j < 4)
                {
                    outstr += " & ";
                }
            }
            outstr += " \\\\ \\hline \n";
        }
        outstr += "\\end{tabular} \n";
        outstr += "\n";

        // The combined grid is built exactly as in onMatrixKeyCopy before being written as a
        // ten-column tabular.
        int charpos = 0;
        //Fill in plaintext characters
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                TotalKeyArray[i][j] = charsneeded.substring(charpos, charpos + 1).toLowerCase();
                TotalKeyArray[i + 5][j + 5] = charsneeded.substring(charpos, charpos + 1).toLowerCase();
                charpos++;
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                TotalKeyArray[i][j + 5] = KeyArray[i][j];
                TotalKeyArray[i + 5][j] = KeyArrayLL[i][j];
            }
        }

        outstr += "Combined Key Matrix \n\n";
        outstr += "\\begin{tabular}{|c|c|c|c|c|c|c|c|c|c|} \\hline \n";
        for (int i = 0; i < 10; i++)
        {
            for (int j = 0; j < 10; j++)
            {
                outstr += TotalKeyArray[i][j];
                if (j < 9)
                {
                    outstr += " & ";
                }
            }
            outstr += " \\\\ \\hline \n";
        }
        outstr += "\\end{tabular} \n";

        StringSelection ClipString = new StringSelection(outstr);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Same three tables as onKeyCopyTeX, written with array environments and without rules, which
     * suits math mode.
     */
    public void onKeyCopyTeXArray()
    {
        KeyMatrixGrid.stopEditing();
        String[][] KeyArray = KeyMatrixGrid.toStringArray();

        KeyMatrixGridLL.stopEditing();
        String[][] KeyArrayLL = KeyMatrixGridLL.toStringArray();

        String[][] TotalKeyArray = new String[10][10];

        String outstr = "Upper Right Matrix \n\n";
        outstr += "\\begin{array}{ccccc} \n";
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                outstr += KeyMatrixGrid.getDataString(i, j).trim();
                if (j < 4)
                {
                    outstr += " & ";
                }
            }
            outstr += " \\\\ \n";
        }
        outstr += "\\end{array} \n";
        outstr += "\n";

        outstr += "Lower Left Matrix \n\n";
        outstr += "\\begin{array}{ccccc} \n";
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                outstr += KeyMatrixGridLL.getDataString(i, j).trim();
                if (j < 4)
                {
                    outstr += " & ";
                }
            }
            outstr += " \\\\ \n";
        }
        outstr += "\\end{array} \n";
        outstr += "\n";

        // Combined 10x10 layout built the same way as in the other two matrix copy handlers.
        int charpos = 0;
        //Fill in plaintext characters
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                TotalKeyArray[i][j] = charsneeded.substring(charpos, charpos + 1).toLowerCase();
                TotalKeyArray[i + 5][j + 5] = charsneeded.substring(charpos, charpos + 1).toLowerCase();
                charpos++;
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                TotalKeyArray[i][j + 5] = KeyArray[i][j];
                TotalKeyArray[i + 5][j] = KeyArrayLL[i][j];
            }
        }

        outstr += "Combined Key Matrix \n\n";
        outstr += "\\begin{array}{cccccccccc} \n";
        for (int i = 0; i < 10; i++)
        {
            for (int j = 0; j < 10; j++)
            {
                outstr += TotalKeyArray[i][j];
                if (j < 9)
                {
                    outstr += " & ";
                }
            }
            outstr += " \\\\ \n";
        }
        outstr += "\\end{array} \n";

        StringSelection ClipString = new StringSelection(outstr);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Trims and uppercases every cell of both grids, the same normalisation ValidGrid applies
     * before it checks.
     */
    public void onMatrixKeyConvertToCaps()
    {
        KeyMatrixGrid.stopEditing();
        KeyMatrixGridLL.stopEditing();
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                KeyMatrixGrid.setData(i, j, KeyMatrixGrid.getDataString(i, j).trim().toUpperCase());
            }
        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                KeyMatrixGridLL.setData(i, j, KeyMatrixGridLL.getDataString(i, j).trim().toUpperCase());
            }
        }
    }

    /**
     * Returns true when every character of the trimmed field is an uppercase letter A to Z; J is
     * allowed here because onEncryptMessage later turns it into I.
     */
    private boolean checkKeyInCharSet(JTextField tf)
    {
        boolean retval = true;
        String keytext = tf.getText().trim();
        for (int i = 0; i < keytext.length(); i++)
        {
            // This runs on the raw field text, before onEncryptMessage uppercases it and strips
            // whitespace, so a keyword with lowercase letters or inner spaces returns false; empty
            // text returns true.
            if (Alpha.indexOf(keytext.substring(i, i + 1)) < 0)
            {
                retval = false;
            }
        }
        return retval;
    }

    //----------------------------------------------------------------------------------
    //Actual encryption
    //----------------------------------------------------------------------------------
    private void onEncryptMessage()
    {
        //Check keys -- first, keyword sets
        if (WordMode)
        {
            // Encrypt/decrypt entry point. It checks the key for the current key source, then the
            // input, then builds both 5x5 matrices and maps each input pair. A blank keyword
            // clears the output panel and table and returns at once.
            if (KeyText.getText().trim().length() == 0 || KeyTextLL.getText().trim().length() == 0)
            {
                JOptionPane.showMessageDialog(this, "Input the keywords.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
                OutputPanel.setText("");
                SetIOGrid("", "");
                return;
            }

            // Both keywords are checked before any warning, so one message can name either key or
            // both.
            boolean urkey = checkKeyInCharSet(KeyText);
            boolean llkey = checkKeyInCharSet(KeyTextLL);

            if (!urkey && llkey) 
                parent.Warning("The upper right key contains invalid characters.", "Invalid Key");
            else if (urkey && !llkey) 
                parent.Warning("The lower left key contains invalid characters.", "Invalid Key");
            else if (!urkey && !llkey) 
                parent.Warning("Both keys contains invalid characters.", "Invalid Key");

            // An invalid keyword stops the run but leaves the earlier output panel and table as
            // they were.
            if (!urkey || !llkey)
            {
                return;
            }
        }
        else
        {
            // In matrix mode the grids are validated silently on success; on failure
            // onKeyCheckMatrix has already warned, and the previous output is kept.
            boolean matricesOK = onKeyCheckMatrix(false);
            if (!matricesOK)
            {
                return;
            }
        }

        // Invalid input blanks the output panel and empties the correspondence table before
        // returning.
        if (!ValidInput())
        {
            OutputPanel.setText("");
            SetIOGrid("", "");
            return;
        }

        String in = InputPanel.getText();
        String out = "";

        // Whatever the key source, both matrices end up fully filled with the 25 letters of
        // charsneeded, so every lookup below has a non-null cell to compare.
        String[][] KeyMatrixUR = new String[5][5];
        String[][] KeyMatrixLL = new String[5][5];
        if (WordMode)
        {
            // The cleaned keyword is written back to its field, so the user sees the form that was
            // actually used.
            String keywordUR = KeyText.getText().trim().toUpperCase();
            keywordUR = parent.RemoveWhiteSpaceFromString(keywordUR);
            KeyText.setText(keywordUR);
            String keywordLL = KeyTextLL.getText().trim().toUpperCase();
            keywordLL = parent.RemoveWhiteSpaceFromString(keywordLL);
            KeyTextLL.setText(keywordLL);

            //Get rid of J's in key with Is
            String reducedKeyWordUR = "";
            for (int i = 0; i < keywordUR.length(); i++)
            {
                if (keywordUR.substring(i, i + 1).equals("J"))
                {
                    reducedKeyWordUR += "I";
                }
                else
                {
                    reducedKeyWordUR += keywordUR.substring(i, i + 1);
                }
            }
            keywordUR = reducedKeyWordUR;
            reducedKeyWordUR = "";

            //Remove double letters
            for (int i = 0; i < keywordUR.length(); i++)
            {
                // Keeps only the first occurrence of each letter, so "IINX" becomes "INX" and
                // "BALLOON" becomes "BALON".
                if (reducedKeyWordUR.indexOf(keywordUR.substring(i, i + 1)) < 0)
                {
                    reducedKeyWordUR += keywordUR.substring(i, i + 1);
                }
            }

            // The deduplicated keyword fills the matrix row by row from the top-left, with i and j
            // left at the next free cell for the filling loop below.
            int i = 0;
            int j = 0;
            String charsused = "";
            for (int k = 0; k < reducedKeyWordUR.length(); k++)
            {
                KeyMatrixUR[i][j] = reducedKeyWordUR.substring(k, k + 1);
                charsused += reducedKeyWordUR.substring(k, k + 1);
                j++;
                if (j >= 5)
                {
                    i++;
                    j = 0;
                }
            }

            // The remaining letters of charsneeded follow in alphabet order, continuing from i and
            // j. The keyword letters are distinct and within charsneeded, so exactly 25 cells get
            // filled. Example: "EXAMPLE" gives rows E X A M P, L B C D F, G H I K N, O Q R S T, U
            // V W Y Z.
            for (int k = 0; k < charsneeded.length(); k++)
            {
                if (charsused.indexOf(charsneeded.substring(k, k + 1)) < 0)
                {
                    KeyMatrixUR[i][j] = charsneeded.substring(k, k + 1);
                    j++;
                    if (j >= 5)
                    {
                        i++;
                        j = 0;
                    }
                }
            }

            //Get rid of J's in key with Is
            String reducedKeyWordLL = "";
            // The lower/right keyword goes through the same J-to-I, deduplication and filling
            // steps as the upper/left one.
            for (int k = 0; k < keywordLL.length(); k++)
            {
                if (keywordLL.substring(k, k + 1).equals("J"))
                {
                    reducedKeyWordLL += "I";
                }
                else
                {
                    reducedKeyWordLL += keywordLL.substring(k, k + 1);
                }
            }
            keywordLL = reducedKeyWordLL;
            reducedKeyWordLL = "";

            //Remove double letters
            for (int k = 0; k < keywordLL.length(); k++)
            {
                if (reducedKeyWordLL.indexOf(keywordLL.substring(k, k + 1)) < 0)
                {
                    reducedKeyWordLL += keywordLL.substring(k, k + 1);
                }
            }

            // The row and column counters and the used-letter list are reset so the second matrix
            // starts at its own top-left cell.
            i = 0;
            j = 0;
            charsused = "";
            for (int k = 0; k < reducedKeyWordLL.length(); k++)
            {
                KeyMatrixLL[i][j] = reducedKeyWordLL.substring(k, k + 1);
                charsused += reducedKeyWordLL.substring(k, k + 1);
                j++;
                if (j >= 5)
                {
                    i++;
                    j = 0;
                }
            }

            for (int k = 0; k < charsneeded.length(); k++)
            {
                if (charsused.indexOf(charsneeded.substring(k, k + 1)) < 0)
                {
                    KeyMatrixLL[i][j] = charsneeded.substring(k, k + 1);
                    j++;
                    if (j >= 5)
                    {
                        i++;
                        j = 0;
                    }
                }
            }
        }
        else
        {
            // In matrix mode the already validated grids are copied in with trimming and
            // uppercasing.
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    KeyMatrixUR[i][j] = KeyMatrixGrid.getDataString(i, j).trim().toUpperCase();
                }
            }
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    KeyMatrixLL[i][j] = KeyMatrixGridLL.getDataString(i, j).trim().toUpperCase();
                }
            }
        }

        // Input length is even once validation passes, so stepping by 2 visits every pair exactly
        // once.
        for (int k = 0; k < in.length() - 1; k += 2)
        {
            String char1 = in.substring(k, k + 1);
            String char2 = in.substring(k + 1, k + 2);
            int row1 = -1;
            int row2 = -1;
            int col1 = -1;
            int col2 = -1;
            // The first letter is always found in the upper/left matrix and the second in the
            // lower/right matrix, and never the other way round.
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    if (KeyMatrixUR[i][j].equals(char1))
                    {
                        row1 = i;
                        col1 = j;
                    }
                    if (KeyMatrixLL[i][j].equals(char2))
                    {
                        row2 = i;
                        col2 = j;
                    }
                }
            }
            // A pair with a letter missing from its matrix is written as "__", keeping output and
            // input the same length for SetIOGrid.
            if ((row1 < 0) || (row2 < 0) || (col1 < 0) || (col2 < 0))
            {
                out += "__";
            }
            else
            {
                // Vertical: the letters trade columns, each staying in its own matrix and row.
                // Example: upper from "EXAMPLE", lower from "A" (plain alphabet), pair HE: H at
                // (2,1), E at (0,4), gives UR[2][4]=N and LL[0][1]=B, so "NB"; running "NB" again
                // gives back "HE". Letters in the same column pass through unchanged, for example
                // "EA".
                if (VerticalMode)
                {
                    if (col1 != col2)
                    {
                        out += KeyMatrixUR[row1][col2];
                        out += KeyMatrixLL[row2][col1];
                    }
                    else
                    {
                        out += char1;
                        out += char2;
                    }
                }
                else
                {
                    // Horizontal: the letters trade rows instead. With the same matrices, HE gives
                    // UR[0][1]=X and LL[2][4]=P, so "XP", and "XP" maps back to "HE"; letters in
                    // the same row are copied unchanged.
                    if (row1 != row2)
                    {
                        out += KeyMatrixUR[row2][col1];
                        out += KeyMatrixLL[row1][col2];
                    }
                    else
                    {
                        out += char1;
                        out += char2;
                    }
                }
            }
        }

        // The output panel gets the full result, while the correspondence table shows at most the
        // first 2500 pairs.
        OutputPanel.setText(out);
        SetIOGrid(in, out);
    }
}
