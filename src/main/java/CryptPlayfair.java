/*
 * Builds an internal frame that encrypts and decrypts text with a 5×5 Playfair square over a
 * 25-letter alphabet that has no J. The key is either a keyword, turned into the square by mapping
 * J to I, dropping repeats and appending unused letters, or a square typed straight into a grid;
 * two radio buttons switch between the two cards of a CardLayout. Encrypt and Decrypt first check
 * the input panel text, then build a fresh square on every click and translate each two-letter
 * block. The result goes to the output panel and to a two-column correspondence table. Menus on
 * the keyword, the grid and the table offer file, clipboard, LaTeX and print actions, which go
 * through the parent tools object and the clipboard captured at setup.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Frame for the Playfair Cipher.
 */

public class CryptPlayfair extends CryptToolsSubs
    {
    /**
     * Class loader used by the three menu builders to load their "images/..." icon resources.
     */
    public ClassLoader cl=this.getClass().getClassLoader();
    //
    //  Panels
    private CryptInputPanel InputPanel;
    /**
     * Receives the translated text; encrypt and decrypt clear it to "" whenever they reject the
     * key or the input.
     */
    private CryptOutputPanel OutputPanel;
    //
    //  Menu's
    private JMenuBar KeyMenu;
    /**
     * Menu bars are filled by the create...Menu methods, which setup must call before it adds each
     * bar to its panel; adding a bar that is still null would fail.
     */
    private JMenuBar MatrixKeyMenu;
    private JMenuBar InputOutputMenu;
    //
    //  Tables
    private FixedColumnTable CorrTable;
    //
    //  Key Panel
    private CardLayout KeyCL;
    private JPanel KeyCards;
    private FixedColumnTable KeyMatrixGrid;
    /**
     * Left null when the toolkit is headless, in which case every copy action that calls
     * setContents has no clipboard to write to.
     */
    private Clipboard clipboard; // The clipboard used.
    /**
     * Full 26-letter uppercase alphabet; within this class only checkKeyInCharSet reads it.
     */
    private String Alpha="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * The 25-letter Playfair alphabet, A to Z without J. Input text, keyword letters and grid
     * cells are all checked against it, and the keyword square is padded from it in this order.
     */
    private String charsneeded="ABCDEFGHIKLMNOPQRSTUVWXYZ";
    /**
     * WordMode.isSelected() is read on each encrypt and decrypt to pick the key source, so
     * switching cards alone changes nothing until the next click.
     */
    private JRadioButton WordMode, MatrixMode;
    private JTextField KeyText;
    
    /**
     * parent must be set before setup runs, because setup reads parent.InputOuputFont for the
     * tables and text fields.
     */
    public CryptPlayfair(CryptTools tools)
        {
        parent=tools;
      CryptPlayfairSetup();
        } // CryptPlayfair()
    //
    // Set up the frame designated for the CryptPlayfair.
    public void CryptPlayfairSetup()
        {
      QuickHelpPage="PlayfairQH.html";
        // The frame does nothing by itself on close; closing is left to the internal-frame
        // listener registered on this frame a few lines below.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
      addInternalFrameListener(this);
        JPanel ToolTipPanel=new JPanel();
        this.setFrameIcon(null);
        setTitle("Playfair Cipher");
      //
      //  Correspondence Table
      //
      CorrTable=new FixedColumnTable(100,2,0);
      CorrTable.setTableFont(parent.InputOuputFont);
      CorrTable.setMinimumColumnWidth(10);
      CorrTable.setColumnResizeMode(6);
      CorrTable.setColumnHeader(0,"Input",false,0);
      CorrTable.setColumnHeader(1,"Output",false,0);
      //
      //  Main Panel application
      //
      JPanel MainPanel=new JPanel();
      // A 2×2 GridLayout fills its cells in add order: input top left, output top right, key panel
      // bottom left, operations and table bottom right. Reordering the add calls moves the panels.
      MainPanel.setLayout(new GridLayout(2,2));
      
      //
      //  Input Panel
      //
      InputPanel=new CryptInputPanel();
      //
      //  Output Panel
      //
      OutputPanel=new CryptOutputPanel();
      OutputPanel.setTextFont(parent.InputOuputFont);
      InputPanel.setTextFont(parent.InputOuputFont);
      MainPanel.add(InputPanel);
      MainPanel.add(OutputPanel);
      //
      //  Set up the key panels
      //
      JPanel KeyPanel=new JPanel();
      KeyPanel.setBorder(BorderFactory.createTitledBorder(" Key "));
      //
      //  Matrix Panel
      //
      JPanel KeyMatrixPanel=new JPanel();
      // Five rows by five columns with headers hidden, so the cell (i,j) indices match
      // KeyMatrix[i][j] in encrypt and decrypt.
      KeyMatrixGrid = new FixedColumnTable(5,5,0);
      KeyMatrixGrid.setMinimumColumnWidth(20);
      KeyMatrixGrid.setHeadersVisible(false);
      KeyMatrixGrid.setColumnResizeMode(6);
      KeyMatrixGrid.setTableFont(parent.InputOuputFont);
      KeyMatrixPanel.setLayout(new BorderLayout());
      KeyMatrixPanel.add(KeyMatrixGrid,BorderLayout.CENTER);
      // MatrixKeyMenu is built here because it is placed into KeyMatrixPanelTools just below.
      createMatrixKeyMenu();
        
      //
      //  Matrix Key Panel with its menu
        //
      JPanel KeyMatrixPanelTools=new JPanel();
      KeyMatrixPanelTools.setLayout(new BorderLayout());
      KeyMatrixPanelTools.setBorder(BorderFactory.createTitledBorder(" Key "));
      KeyMatrixPanelTools.add(KeyMatrixPanel,BorderLayout.CENTER);
      KeyMatrixPanelTools.add(MatrixKeyMenu,BorderLayout.NORTH);
      //
      //  Word Panel
      //
      KeyText=new JTextField();
      KeyText.setFont(parent.InputOuputFont);
      JPanel KeyTextPanel=new JPanel();
      KeyTextPanel.setLayout(new BoxLayout(KeyTextPanel,BoxLayout.X_AXIS));
      KeyTextPanel.add(new JLabel("Keyword:  "));
      KeyTextPanel.add(KeyText);
      createKeyMenu();
      JPanel KeySide=new JPanel();
      KeySide.setLayout(new BorderLayout());
      JPanel KeySideLine=new JPanel();
      KeySideLine.setLayout(new BorderLayout());
      KeySideLine.add(KeyTextPanel,BorderLayout.NORTH);
      KeySide.add(KeySideLine,BorderLayout.CENTER);
      KeySide.add(KeyMenu,BorderLayout.NORTH);
      KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));
      //
      //  Card Layout
      //
      KeyCards=new JPanel();
      // The card names "text" and "matrix" given to add must match the strings passed to show in
      // the radio button listeners, or the switch silently fails.
      KeyCL = new CardLayout();
      KeyCards.setLayout(KeyCL);
      KeyCards.add("text",KeySide);
      KeyCards.add("matrix",KeyMatrixPanelTools);
      // Showing the "text" card first agrees with WordMode being selected further down, so the
      // visible card and the key source start in step.
      KeyCL.show(KeyCards,"text");
      KeyCards.setVisible(true);
      //
      //  Key Mode
      //
      JPanel ModePanel=new JPanel();
      ModePanel.setLayout(new BoxLayout(ModePanel,BoxLayout.X_AXIS));
      WordMode=new JRadioButton("Keyword");
      WordMode.addActionListener(
          new ActionListener()
          {
          public void actionPerformed(ActionEvent evt)
              {
              // Shows only the keyword card; the key source itself is decided later by
              // WordMode.isSelected().
              KeyCL.show(KeyCards,"text");
            } // actionPerformed(ActionEvent)
            }
        );
      MatrixMode=new JRadioButton("Key Matrix");
      MatrixMode.addActionListener(
          new ActionListener()
          {
          public void actionPerformed(ActionEvent evt)
              {
              KeyCL.show(KeyCards,"matrix");
            } // actionPerformed(ActionEvent)
            }
        );
      // The ButtonGroup makes the two modes mutually exclusive, so exactly one of WordMode and
      // MatrixMode is selected once WordMode is set.
      ButtonGroup KeyTypeBG=new ButtonGroup();
      KeyTypeBG.add(WordMode);
      KeyTypeBG.add(MatrixMode);
      WordMode.setSelected(true);
      ModePanel.add(new JLabel("   Key Mode:  "));
      ModePanel.add(WordMode);
      ModePanel.add(new JLabel("    "));
      ModePanel.add(MatrixMode);
      ModePanel.add(Box.createHorizontalGlue());
      ModePanel.setBorder(BorderFactory.createTitledBorder(" Key Mode "));
      //
        //  Operations Panel... 
      //
      JButton EncryptMessage=new JButton("Encrypt");
      EncryptMessage.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent evt)
            {
              // Runs the whole encryption on the event thread: it validates, builds the square,
              // translates and fills both outputs.
              onEncryptMessage();
            }
            }
        );
      JButton DecryptMessage=new JButton("Decrypt");
      DecryptMessage.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent evt)
            {
            onDecryptMessage();
            }
            }
        );
      //
        //  Process Panel
      //
      JPanel ProcessPanel=new JPanel();
      ProcessPanel.setLayout(new BoxLayout(ProcessPanel,BoxLayout.X_AXIS));
      ProcessPanel.add(Box.createHorizontalGlue());
      ProcessPanel.add(EncryptMessage);
      ProcessPanel.add(new JLabel("   "));
      ProcessPanel.add(DecryptMessage);
      ProcessPanel.add(Box.createHorizontalGlue());
      ProcessPanel.setBorder(BorderFactory.createTitledBorder(" Operations "));
      //
      //  Character Key Panel.
      //
      JPanel CharKey=new JPanel();
      CharKey.setLayout(new BoxLayout(CharKey,BoxLayout.Y_AXIS));
      CharKey.add(ModePanel);
      CharKey.add(KeyCards);
      // Stacks the mode selector above the key cards along the Y axis, forming the bottom-left
      // cell of MainPanel.
      CharKey.add(new SmallVertSpace());
      //
      //  Correspondence Table Panel
      //
      createInputOutputMenu();
      JPanel CorrTablePanel=new JPanel();
      CorrTablePanel.setLayout(new BorderLayout());
      CorrTablePanel.add(InputOutputMenu,BorderLayout.NORTH);
      CorrTablePanel.add(CorrTable,BorderLayout.CENTER);
      CorrTablePanel.setBorder(BorderFactory.createTitledBorder(" Input/Output Correspondence "));
      //
      //  Build Process/InputOutput panel
      //
      JPanel ProcessInputOutputPanel=new JPanel();
      ProcessInputOutputPanel.setLayout(new BorderLayout());
      ProcessInputOutputPanel.add(CorrTablePanel,BorderLayout.CENTER);
      ProcessInputOutputPanel.add(ProcessPanel,BorderLayout.NORTH);
      //
      MainPanel.add(CharKey);
      MainPanel.add(ProcessInputOutputPanel);
      //
      getContentPane().add(MainPanel);
      // getSystemClipboard throws HeadlessException without a display; the catch keeps setup going
      // and leaves clipboard null.
      try
          {
          clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (java.awt.HeadlessException hex)
            {
            clipboard = null;
            }
        } // CryptPlayfairSetup();
   //
    // processMajorException(Throwable) - Passes the exception on to the parent.
    public void processMajorException(Throwable e)
        {
      // Hands fatal errors to the owning tools object instead of handling them in this frame.
      parent.processMajorException(e);
        } // processMajorException(Throwable)
    //
    //  createKeyMenu()
    private void createKeyMenu()
      {
      // Menu bar for the keyword card; every item acts on the KeyText field through the onKey...
      // handlers.
      KeyMenu=new JMenuBar();
      KeyMenu.setOpaque(false);
      JMenu FileMenu=new JMenu("File ");
      FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
      FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenu EditMenu=new JMenu("Edit ");
      EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
      EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenu ToolsMenu=new JMenu("Tools ");
      ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
      ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenuItem file_New=new JMenuItem("New",new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
      file_New.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyNew();
                }
            }
          );       
      JMenuItem file_Open=new JMenuItem("Open...",new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
      file_Open.addActionListener(
          new ActionListener()
          {
          public void actionPerformed(ActionEvent evt)
              {
              onKeyOpen();
            }
            }
        );      
      JMenuItem file_SaveAs=new JMenuItem("Save As...",new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
      file_SaveAs.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeySaveAs();
                }
            }
          );      
      JMenuItem file_Print=new JMenuItem("Print...",new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
      file_Print.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyPrint();
                }
            }
          );       
      JMenuItem file_PrintPreview=new JMenuItem("Print Preview...",new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
      file_PrintPreview.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyPrintPreview();
                }
            }
          );       
      JMenuItem edit_Copy=new JMenuItem("Copy",new ImageIcon(cl.getResource("images/CopyImage.GIF")));
      edit_Copy.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyCopy();
                }
            }
          );       
      JMenuItem edit_Paste=new JMenuItem("Paste",new ImageIcon(cl.getResource("images/PasteImage.GIF")));
      edit_Paste.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyPaste();
                }
            }
          );       
      JMenuItem tool_RemoveWhiteSpace=new JMenuItem("Remove White Space",new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")));
      tool_RemoveWhiteSpace.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyRemoveWhiteSpace();
                }
            }
          );
      JMenuItem tool_RemovePunctuation=new JMenuItem("Remove Punctuation",new ImageIcon(cl.getResource("images/RemovePunIcon.GIF")));
      tool_RemovePunctuation.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyRemovePun();
                }
            }
          );
      JMenuItem tool_ConvertToCaps=new JMenuItem("Convert to Uppercase",new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
      tool_ConvertToCaps.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyConvertToCaps();
                }
            }
          );       
      // Separators split the File menu into New, Open/Save As and Print/Print Preview groups.
      FileMenu.add(file_New);FileMenu.addSeparator();
      FileMenu.add(file_Open);FileMenu.add(file_SaveAs);FileMenu.addSeparator();
      FileMenu.add(file_Print);FileMenu.add(file_PrintPreview);
      //
      EditMenu.add(edit_Copy);EditMenu.add(edit_Paste);
      //
      ToolsMenu.add(tool_ConvertToCaps);
      ToolsMenu.add(tool_RemoveWhiteSpace);
      ToolsMenu.add(tool_RemovePunctuation);
      //
      KeyMenu.add(FileMenu);
      KeyMenu.add(EditMenu);
      KeyMenu.add(ToolsMenu);
      } // createKeyMenu()
  //
  //  createMatrixKeyMenu()
  private void createMatrixKeyMenu()
      {
      // Menu bar for the matrix card. Its items read or write the 5×5 KeyMatrixGrid, including the
      // two LaTeX items whose handlers are named onKeyCopyTeX and onKeyCopyTeXArray.
      MatrixKeyMenu=new JMenuBar();
      MatrixKeyMenu.setOpaque(false);
      JMenu FileMenu=new JMenu("File ");
      FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
      FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenu EditMenu=new JMenu("Edit ");
      EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
      EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenu ToolsMenu=new JMenu("Tools ");
      ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
      ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenuItem file_New=new JMenuItem("New",new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
      file_New.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onMatrixKeyNew();
                }
            }
          );       
      JMenuItem file_Open=new JMenuItem("Open...",new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
      file_Open.addActionListener(
          new ActionListener()
          {
          public void actionPerformed(ActionEvent evt)
              {
              onMatrixKeyOpen();
            }
            }
        );      
      JMenuItem file_SaveAs=new JMenuItem("Save As...",new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
      file_SaveAs.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onMatrixKeySaveAs();
                }
            }
          );      
      JMenuItem file_Print=new JMenuItem("Print...",new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
      file_Print.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onMatrixKeyPrint();
                }
            }
          );       
      JMenuItem file_PrintPreview=new JMenuItem("Print Preview...",new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
      file_PrintPreview.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onMatrixKeyPrintPreview();
                }
            }
          );       
      JMenuItem edit_Copy=new JMenuItem("Copy",new ImageIcon(cl.getResource("images/CopyImage.GIF")));
      edit_Copy.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onMatrixKeyCopy();
                }
            }
          );       
      JMenuItem edit_CopyTeX=new JMenuItem("Copy as LaTeX (tabular)",new ImageIcon(cl.getResource("images/FileTexImage.GIF")));
      edit_CopyTeX.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyCopyTeX();
                }
            }
          );       
      JMenuItem edit_CopyTeXArray=new JMenuItem("Copy as LaTeX (array)",new ImageIcon(cl.getResource("images/FileTexImage.GIF")));
      edit_CopyTeXArray.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyCopyTeXArray();
                }
            }
          );       
      JMenuItem tool_ConvertToCaps=new JMenuItem("Convert to Uppercase",new ImageIcon(cl.getResource("images/CapsIcon.GIF")));
      tool_ConvertToCaps.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onMatrixKeyConvertToCaps();
                }
            }
          );       
      // Check runs ValidGrid, which also rewrites every cell to its trimmed uppercase form as a
      // side effect.
      JMenuItem tool_CheckMatrix=new JMenuItem("Check Playfair Matrix",new ImageIcon(cl.getResource("images/CheckSyntax.GIF")));
      tool_CheckMatrix.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onKeyCheckPlayfairMatrix();
                }
            }
          );       
      //
      FileMenu.add(file_New);FileMenu.addSeparator();
      FileMenu.add(file_Open);FileMenu.add(file_SaveAs);FileMenu.addSeparator();
      FileMenu.add(file_Print);FileMenu.add(file_PrintPreview);
      //
      EditMenu.add(edit_Copy);
      EditMenu.add(edit_CopyTeX);EditMenu.add(edit_CopyTeXArray);
      //
      ToolsMenu.add(tool_ConvertToCaps);
      ToolsMenu.addSeparator();
      ToolsMenu.add(tool_CheckMatrix);
     //
      MatrixKeyMenu.add(FileMenu);
      MatrixKeyMenu.add(EditMenu);
      MatrixKeyMenu.add(ToolsMenu);
      } // createMatrixKeyMenu()
   //
   //  CreateInputOutputMenu()
   private void createInputOutputMenu()
      {
      // Menu bar for the correspondence table: save, print and clipboard exports of the table rows
      // together with their header row.
      InputOutputMenu=new JMenuBar();
      InputOutputMenu.setOpaque(false);
      JMenu FileMenu=new JMenu("File ");
      FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
      FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenu EditMenu=new JMenu("Edit ");
      EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
      EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
      JMenuItem file_SaveAs=new JMenuItem("Save As...",new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
      file_SaveAs.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onInputOutputSaveAs();
                }
            }
          );      
      JMenuItem file_Print=new JMenuItem("Print...",new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
      file_Print.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onInputOutputPrint();
                }
            }
          );       
      JMenuItem file_PrintPreview=new JMenuItem("Print Preview...",new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
      file_PrintPreview.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onInputOutputPrintPreview();
                }
            }
          );       
      JMenuItem edit_Copy=new JMenuItem("Copy",new ImageIcon(cl.getResource("images/CopyImage.GIF")));
      edit_Copy.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onInputOutputCopy();
                }
            }
          );       
      JMenuItem edit_CopyTeX=new JMenuItem("Copy as LaTeX (tabular)",new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
      edit_CopyTeX.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onInputOutputCopyTeX();
                }
            }
          );       
      JMenuItem edit_CopyTeXLong=new JMenuItem("Copy as LaTeX (longtable)",new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
      edit_CopyTeXLong.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent evt)
                  {
                onInputOutputCopyTeXLong();
                }
            }
          );       
      FileMenu.add(file_SaveAs);FileMenu.addSeparator();
      FileMenu.add(file_Print);FileMenu.add(file_PrintPreview);
      //
      EditMenu.add(edit_Copy);
      EditMenu.add(edit_CopyTeX);EditMenu.add(edit_CopyTeXLong);
      //
      InputOutputMenu.add(FileMenu);
      InputOutputMenu.add(EditMenu);
      } // createInputOutputMenu()
    //
    //  onInputOutputSaveAs() - output from table
    //
    public void onInputOutputSaveAs()
        {
        // stopEditing commits any cell still being edited so the exported array holds what the
        // user sees, then the rows are joined into text by the parent and saved as a .txt file.
        CorrTable.stopEditing();
      String [][]strtable=CorrTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        parent.onTextFileSaveAs(SubKey,"Text Files","txt");
        } // onInputOutputSaveAs()
     //
     //  onInputOutputPrint() - output from table
     //
     public void onInputOutputPrint()
         {
         CorrTable.stopEditing();
       // The header row ("Input", "Output") is included in the printed array.
       String [][]KeyArray=CorrTable.toStringArrayWithHeader();
     //
     //  Set up the PrinterJob
     //
      PrinterJob pj=PrinterJob.getPrinterJob();
         HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
         Book bk=new Book();
         PageFormat thisFormat = pj.defaultPage();
       // printDialog returns false when the user cancels, in which case nothing is built or
       // printed.
       if(pj.printDialog(pra))
             {
             //
             //  PageFormat for the book
             //
             thisFormat = PrintHelperMethods .getPageFormat(pra);
             //
             //  Set up a Table Printer.
           //
           TablePrinterMultiColumn tp=new TablePrinterMultiColumn(
               thisFormat,"Playfair Input/Output Table","",KeyArray,10,10);
         //
             //  Get the number of pages in the resulting Book.
             //
             int numpages=PrintHelperMethods.getNumberOfPagesOfPrintable(tp,thisFormat);
             //
             //  Cycle through the pages
             //
             for (int pg=0;pg<numpages;pg++)
                 {
                 // Each page of the multi-column table printer is wrapped as a separate page and
                 // appended with the chosen format, so the Book holds exactly numpages pages.
                 bk.append(new PageWrapper(tp,pg),thisFormat);
               } // for
             //
             //  Send the book to the printer, then print it.
             //
       pj.setPageable(bk);
       pj.setJobName("Cryptography Explorer");
       try
           {
           // Any exception from the print call is shown in an error dialog rather than being
           // passed up.
           pj.print(pra);
           } // try.
       catch (Exception ex)
           {
           JOptionPane.showMessageDialog(this,"Printing failed: "+ex.getMessage(),"Print Error",JOptionPane.ERROR_MESSAGE);
           } // catch
         } // if
     } // onInputOutputPrint()
   //
   //  onInputOutputPrintPreview() - output from table
   //
   public void onInputOutputPrintPreview()
         {
         // Preview skips the print dialog and lays the table out on the job's default page, so
         // page breaks may differ from a real print with other settings.
         CorrTable.stopEditing();
       String [][]KeyArray=CorrTable.toStringArrayWithHeader();
     //
     //  Set up the PrinterJob
     //
       try
           {
              PrinterJob pj=PrinterJob.getPrinterJob();
              HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
              Book bk=new Book();
               PageFormat thisFormat = pj.defaultPage();
             //
             //  Set up a Table Printer.
           //
           TablePrinterMultiColumn tp=new TablePrinterMultiColumn(
               thisFormat,"Playfair Input/Output Table","",KeyArray,10,10);
     //
     //  Show what it looks like
     //
       new PrintPreview(tp, thisFormat, "Print Preview");
           }  // try
           catch (Exception exp) {JOptionPane.showMessageDialog(this,"Print preview failed: "+exp.getMessage(),"Print Preview Error",JOptionPane.ERROR_MESSAGE);};
         } // onInputOutputPrintPreview()
      //
      //  onInputOutputCopy() - output from table
      //
      public void onInputOutputCopy()
         {
         // Copies the table with its header, as tab/line text built by the parent, to the
         // clipboard captured at setup.
         CorrTable.stopEditing();
       String [][]strtable=CorrTable.toStringArrayWithHeader();
       String SubKey = parent.toStringTable(strtable);
       StringSelection ClipString=new StringSelection(SubKey);
         clipboard.setContents(ClipString,null);
         } // onInputOutputCopy()
      //
       //  onInputOutputCopyTeX() - output from table
       //
      public void onInputOutputCopyTeX()
         {
         CorrTable.stopEditing();
          // Header row included; the parent builds a LaTeX tabular environment from it.
          String SubKey = parent.toStringTeXTableWithHeaderTabular(CorrTable.toStringArrayWithHeader());
         StringSelection ClipString=new StringSelection(SubKey);
           clipboard.setContents(ClipString,null);
         } // onInputOutputCopyTeX()
       //
       //  onInputOutputCopyTeXLong() - output from table
       //
      public void onInputOutputCopyTeXLong()
         {
         CorrTable.stopEditing();
          // Same data as the tabular copy, but wrapped as a LaTeX longtable by the parent so it
          // can break across pages.
          String SubKey = parent.toStringTeXTableWithHeaderLongtable(CorrTable.toStringArrayWithHeader());
         StringSelection ClipString=new StringSelection(SubKey);
           clipboard.setContents(ClipString,null);
         } // onInputOutputCopyTeXLong()
    //
    // SetIOGrid(String,String)   Displays translation string
    private void SetIOGrid(String InputStr, String OutputStr)
        {
        // Shows at most 5000 input characters, that is 2500 rows. Example: input "HIDE" and output
        // "BMOD" give two rows, "HI" beside "BM" and "DE" beside "OD". OutputStr must be at least
        // as long as the shown part of InputStr; encrypt and decrypt keep this by emitting exactly
        // two characters per block. An odd tail character is dropped by the /2.
        int displayLength=5000;
        if (InputStr.length()<displayLength)
            displayLength=InputStr.length();
        // Rows are resized before clearing so that every row left over from a longer earlier run
        // is gone too.
        CorrTable.setRows(displayLength/2);
        CorrTable.clearTable();
        for (int i=0;i<displayLength/2;i++)
            {
            CorrTable.setData(i,0,InputStr.substring(2*i,2*(i+1)));
            CorrTable.setData(i,1,OutputStr.substring(2*i,2*(i+1)));
            } // for moving through strings.
        } // setIOGrid(String,String)
    //
    //  onKeyNew() - Word Mode Menu
    //
    public void onKeyNew()
        {
    // Asks for confirmation only when the field holds non-blank text; a blank key is cleared
    // without a prompt.
    boolean oktogo=true;
    //
        //  See if the user gives permission.
        //
        if(KeyText.getText().trim().length()>0)
            {
            oktogo=false;
            int ans=JOptionPane.showConfirmDialog(this,
          "This will clear the current key.\nDo you wish to clear the key?",
          "Remove Key",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
          if (ans==JOptionPane.YES_OPTION)
            oktogo=true;
            } // if anything in the key.
         //
       //  If they say to go...
       //
         if (oktogo)
           {
           KeyText.setText("");
           }  // if clearing
       } // onKeyNew()
    //
    //  onKeyOpen() - Word Mode Menu
    //
    public void onKeyOpen()
        {
    // Same confirm-before-replace rule as onKeyNew, followed by loading a .pwk file.
    boolean oktogo=true;
    //
        //  See if the user gives permission.
        //
        if(KeyText.getText().trim().length()>0)
            {
            oktogo=false;
            int ans=JOptionPane.showConfirmDialog(this,
          "This will clear the current key.\nDo you wish to clear the key?",
          "Remove Key",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
          if (ans==JOptionPane.YES_OPTION)
            oktogo=true;
            } // if anything in the key.
         //
       //  If they say to go...
       //
         if (oktogo)
           {
           // Reached only after the user confirms or when the key was blank. The file text
           // replaces the keyword as read; an empty string means nothing was opened.
           String filetext=parent.OpenTextFile("Playfair Word Cipher Key Files","pwk");
           if (filetext.length()==0)
         return;
           KeyText.setText(filetext);
           }  // if clearing
       } // onKeyOpen()
    //
    //  onKeySaveAs() - Word Mode Menu
    //
    public void onKeySaveAs()
        {
    //
        //  See if there is any key to save.
        //
        if(KeyText.getText().trim().length()>0)
            {
            // Saves the trimmed keyword; a blank key saves nothing and opens no dialog.
            parent.onTextFileSaveAs(KeyText.getText().trim(),"Playfair Word Cipher Key Files","pwk");
            } // if anything in the key.
       } // onKeySaveAs()
    //
    //  onKeyPrint() - Word Mode - Print.
     //
     public void onKeyPrint()
         {
         // The raw field text, untrimmed, is printed as a single text block titled "Playfair Key".
         String KeyArray=KeyText.getText();
     //
     //  Set up the PrinterJob
     //
         PrinterJob pj=PrinterJob.getPrinterJob();
         HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
         Book bk=new Book();
         PageFormat thisFormat = pj.defaultPage();
       // Cancelling the dialog leaves the Book empty and skips printing.
       if(pj.printDialog(pra))
             {
             //
             //  PageFormat for the book
             //
             thisFormat = PrintHelperMethods .getPageFormat(pra);
             //
             //  Set up a Text Printer.
           //
           TextPrinter tp=new TextPrinter(
               thisFormat,"Playfair Key","",KeyArray,10);
         //
             //  Get the number of pages in the resulting Book.
             //
             int numpages=PrintHelperMethods.getNumberOfPagesOfPrintable(tp,thisFormat);
             //
             //  Cycle through the pages
             //
             for (int pg=0;pg<numpages;pg++)
                 {
                 bk.append(new PageWrapper(tp,pg),thisFormat);
               } // for
             //
             //  Send the book to the printer, then print it.
             //
       pj.setPageable(bk);
       pj.setJobName("Cryptography Explorer");
       try
           {
           pj.print(pra);
           } // try.
       catch (Exception ex)
           {
           JOptionPane.showMessageDialog(this,"Printing failed: "+ex.getMessage(),"Print Error",JOptionPane.ERROR_MESSAGE);
           } // catch
         } // if
     } // onKeyPrint()
   //
     //  onKeyPrintPreview() - Word Mode - Print Preview.
     //
     public void onKeyPrintPreview()
         {
         // Previews the untrimmed keyword on the default page format, with no dialog.
         String KeyArray=KeyText.getText();
     //
     //  Set up the PrinterJob
     //
       try
           {
              PrinterJob pj=PrinterJob.getPrinterJob();
              HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
              Book bk=new Book();
               PageFormat thisFormat = pj.defaultPage();
             //
             //  Set up a Text Printer.
           //
           TextPrinter tp=new TextPrinter(
               thisFormat,"Playfair Key","",KeyArray,10);
     //
     //  Show what it looks like
     //
       new PrintPreview(tp, thisFormat, "Print Preview");
           }  // try
           catch (Exception exp) {JOptionPane.showMessageDialog(this,"Print preview failed: "+exp.getMessage(),"Print Preview Error",JOptionPane.ERROR_MESSAGE);};
         } // onKeyPrintPreview()
      //
     //  onKeyCopy() - Word Mode - Copy.
     //
     public void onKeyCopy()
         {
       //
       //  Copy the key string to the clipboard.
       //
       if (KeyText.getText().trim().length()>0)
         {
       // Only non-blank keys are copied, and in trimmed form, so an empty field leaves the
       // clipboard unchanged.
       StringSelection ClipString=new StringSelection(KeyText.getText().trim());
           clipboard.setContents(ClipString,null);
       } // if
     } // onKeyCopy()
   //
     //  onKeyPaste() - Word Mode - Paste.
     //
     public void onKeyPaste()
         {
         // JTextField.paste inserts the system clipboard text at the caret, replacing any
         // selection; it does not use the clipboard field.
         KeyText.paste();
     } // onKeyPaste()
   //
     //  onKeySelectAll() - Word Mode - Replace Clipboard with Key Text.
     //
    public void onKeySelectAll()
    {
    // Copies the whole field text as it stands, untrimmed and even when empty, to the stored
    // clipboard.
    String ss=KeyText.getText();
    StringSelection ClipString=new StringSelection(ss);
        clipboard.setContents(ClipString,null);
    } // onKeySelectAll()
    //
    //
     //  onKeyRemoveWhiteSpace() - Word Mode - Remove White Space Menu
     //
     public void onKeyRemoveWhiteSpace()
         {
         // The parent removes the white space; the caret is moved to 0 so the view starts at the
         // first character after the text is replaced.
         KeyText.setText(parent.RemoveWhiteSpaceFromString(KeyText.getText()));
       KeyText.setCaretPosition(0);
     } // onKeyRemoveWhiteSpace()
   //
     //  onKeyRemovePun() - Word Mode - Remove Punctuation Menu
     //
     public void onKeyRemovePun()
         {
         String str = KeyText.getText();
         String retstr="";
         // The result can never be longer than the input, so a char array of the input length with
         // a fill count j collects the kept characters.
         char[] retchars=new char[str.length()];
       int j=0;
       // Letters of both cases and digits are kept, along with newline, space, tab and carriage
       // return; everything else is dropped. Example: "Key-Word!" becomes "KeyWord".
       String OKStr="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
       for (int i=0; i<str.length();i++)
         {
         char thischar=str.charAt(i);
         String thischarStr=str.substring(i,i+1);
       if (thischar=='\n'||
         thischar==' '||
             thischar=='\t'||
         thischar=='\r'||
         OKStr.indexOf(thischarStr)>=0)
         {
         retchars[j]=thischar;
       j++;
       } // if
     } // for
     // Only the first j slots hold kept characters; the rest of the array is ignored.
     KeyText.setText(new String(retchars,0,j));
     KeyText.setCaretPosition(0);
     } // onKeyRemovePun()
   //
     //  onKeyConvertToCaps() - Word Mode - Convert to Caps Menu
     //
     public void onKeyConvertToCaps()
         {
         // Uses String.toUpperCase with the default locale; the caret reset keeps the start of the
         // key in view.
         KeyText.setText(KeyText.getText().toUpperCase());
       KeyText.setCaretPosition(0);
     } // onKeyConvertToCaps()
   //    
   //  onKeyCheckPlayfairMatrix()  - Matrix Key Mode - Check the matrix.
   //
   public void onKeyCheckPlayfairMatrix()
       {
       // ValidGrid both checks the grid and normalizes it, so after this the cells show their
       // trimmed uppercase values whatever the result.
       if (ValidGrid())
         {
         JOptionPane.showMessageDialog(this,"The key matrix is valid.","Valid Key",JOptionPane.INFORMATION_MESSAGE);
       }
     else
         {
         JOptionPane.showMessageDialog(this,"The key matrix is invalid.","Invalid Key",JOptionPane.INFORMATION_MESSAGE);
       }
     } // onKeyCheckPlayfairMatrix()
   
    //
      //  ValidInput() - Checks if input is valid.
      //
      public boolean ValidInput()
          {
          // Three checks run in order and each returns at once with its own warning: alphabet,
          // even length, then no doubled letter inside a block. An empty input passes all three
          // and is accepted.
          boolean retval=true;
        String in=InputPanel.getText();
        //
        //  All characters must be in the Playfair alphabet.
        //
        boolean oktogo=true;
        // Any character outside the 25-letter alphabet fails, so lowercase, spaces, digits and J
        // are all rejected. Example: "HELLO" fails here only if it holds a forbidden character,
        // and it does not.
        for (int i=0;i<in.length();i++)
            if (charsneeded.indexOf(in.substring(i,i+1))<0)
                oktogo=false;
        if (!oktogo)
            {
            JOptionPane.showMessageDialog(this,
                "The input is invalid.  All characters must be uppercase and in A-Z.\nThere can also be no spaces or J's in the text.",
                "Invalid Input",JOptionPane.WARNING_MESSAGE);
            return false;
            } // if not a valid character.
        //
        //  Size must be even.
        //
        if (in.length()%2==1)
            {
            oktogo=false;
                }
        if (!oktogo)
            {
            JOptionPane.showMessageDialog(this,
                "The input must have an even number of characters.",
                "Invalid Input",JOptionPane.WARNING_MESSAGE);
            return false;
            } // if odd length.
        // Pairs are (0,1), (2,3) and so on; the even-length check above ensures i+1 is always in
        // range. Example: "HELLO" padded to "HELLOX" fails because the block "LL" repeats a
        // letter.
        for (int i=0;i<in.length();i=i+2)
          if (in.charAt(i)==in.charAt(i+1))
            {
            oktogo=false;
                }
        if (!oktogo)
            {
            JOptionPane.showMessageDialog(this,
                "The input can not have a repeated character when broken into blocks of 2.",
                "Invalid Input",JOptionPane.WARNING_MESSAGE);
            return false;
            } // if a block repeats a character.
        //
        return true;
        } // ValidInput()
   //
   //  ValidGrid()  - Returns true if the grid is valid.
   //
   public boolean ValidGrid()
       {
       // Each check only clears retval, so all checks run and the result is true only if every one
       // passes.
       boolean retval=true;
       //
       //  Set all elements to upper case and remove white space. 
       //
       for (int i=0;i<5;i++)
           for (int j=0;j<5;j++)
               KeyMatrixGrid.setData(i,j,KeyMatrixGrid.getDataString(i,j).trim().toUpperCase());
     //
     //  Each element must be single character.
     //
     for (int i=0;i<5;i++)
       for (int j=0;j<5;j++)
           if (KeyMatrixGrid.getDataString(i,j).length()!=1)
               retval=false;
     //
     //  Each element must be in charsneeded
     //
     String charlist="";
     // Concatenates the 25 cells row by row; once every cell has been checked to be one character,
     // charlist is exactly 25 characters long.
     for (int i=0;i<5;i++)
       for (int j=0;j<5;j++)
         charlist=charlist+KeyMatrixGrid.getDataString(i,j);
     // Rejects any cell outside the Playfair alphabet, so a J anywhere makes the grid invalid.
     for (int i=0;i<charlist.length();i++)
       if (charsneeded.indexOf(charlist.substring(i,i+1))<0)
         retval=false;
     //
     //  Every element from charsneeded must be used.
     //
     for (int i=0;i<charsneeded.length();i++)
       if (charlist.indexOf(charsneeded.substring(i,i+1))<0)
         retval=false;
     //
     //  Every element can only be used once.
     //
     for (int i=0;i<charlist.length();i++)
         for (int j=i+1;j<charlist.length();j++)
             if (charlist.charAt(i)==charlist.charAt(j))
                 retval=false;
     //
     return retval;
       } // ValidGrid()
   //
   //  onMatrixKeyNew() - Matrix Key Mode - Clear the key matrix.
   //
   public void onMatrixKeyNew()
       {
   // emptygrid stays true only when every one of the 25 cells is blank after trimming; only a
   // non-empty grid triggers the confirmation.
   boolean oktogo=true,emptygrid=true;
   //
       //  See if the user gives permission.
       //
       //  Check for empty elements.
       //
       for (int i=0;i<5;i++)
         {
         for (int j=0;j<5;j++)
           {
           if(KeyMatrixGrid.getDataString(i,j).trim().length()>0)
               emptygrid=false;
         } // for each column
       } // for each row
     //
     //  If not an empty grid, seek permission.
     //
       if (!emptygrid)
         {
           oktogo=false;
           int ans=JOptionPane.showConfirmDialog(this,
         "This will clear the current key.\nDo you wish to clear the key?",
         "Remove Key",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
         if (ans==JOptionPane.YES_OPTION)
         oktogo=true;
       } // if anything in the key.
         //
       //  If they say to go...
       //
         if (oktogo)
           {
           // Blanks all 25 cells; ValidGrid would then report the grid invalid until it is
           // refilled.
           for (int i=0;i<5;i++)
               for (int j=0;j<5;j++)
                   KeyMatrixGrid.setData(i,j,"");
           }  // if clearing
       } // onMatrixKeyNew()
   //
   //  onMatrixKeyOpen() - Matrix Key Mode
   //
   public void onMatrixKeyOpen()
       {
   // Same blank-grid scan and confirmation as onMatrixKeyNew before loading a .pmk file.
   boolean oktogo=true, emptygrid=true;
   //
       //  See if the user gives permission.
       //
       //  Check for empty elements.
       //
       for (int i=0;i<5;i++)
         {
         for (int j=0;j<5;j++)
           {
           if(KeyMatrixGrid.getDataString(i,j).trim().length()>0)
               emptygrid=false;
         } // for each column
         } // for each row
     //
     //  If not an empty grid, seek permission.
     //
       if (!emptygrid)
         {
         oktogo=false;
         int ans=JOptionPane.showConfirmDialog(this,
           "This will clear the current key.\nDo you wish to clear the key?",
           "Remove Key",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
           if (ans==JOptionPane.YES_OPTION)
           oktogo=true;
       } // if anything in the key.
         //
       //  If they say to go...
       //
         if (oktogo)
           {
           String filetext=parent.OpenTextFile("Playfair Matrix Cipher Key Files","pmk");
           // A blank or empty file text (nothing opened) returns without touching the grid.
           if (filetext.trim().length()==0)
         return;
           // onMatrixKeySaveAs writes a "~" after each of the 25 cells, so a full file splits into
           // 26 pieces with limit -1, which keeps the empty trailing piece. Fewer pieces means
           // fewer than 25 separators, and the indexOf walk below would then return -1 and break.
           if (filetext.split("~",-1).length<26)
               {
               JOptionPane.showMessageDialog(this,"The key file does not hold 25 entries.","Invalid Key File",JOptionPane.WARNING_MESSAGE);
               return;
               }
           //
           //  Fill the grid from the "~" separated entries.
         //
         int pos=0;
         for (int i=0;i<5;i++)
             {
             for (int j=0;j<5;j++)
                 {
                 // Walks the text separator by separator. Example: "P  ~  L  ~  ..." gives "P" for
                 // (0,0) after trimming and then starts the next search just past the "~". Text
                 // after the 25th separator is ignored.
                 int pos2=filetext.indexOf("~",pos);
                 KeyMatrixGrid.setData(i,j,filetext.substring(pos,pos2).trim());
                 pos=pos2+1;
               }
             }
           }  // if clearing
       } // onMatrixKeyOpen()
    //
    //  onMatrixKeySaveAs() - Matrix Key Mode
    //
    public void onMatrixKeySaveAs()
        {   
    //
        //  Read out the key
        //
      KeyMatrixGrid.stopEditing();
      // Every cell is written trimmed and followed by "  ~  ", the last one included.
      // onMatrixKeyOpen relies on exactly this trailing separator layout.
      String outstr="";
      for (int i=0;i<5;i++)
          for (int j=0;j<5;j++)
              outstr=outstr+KeyMatrixGrid.getDataString(i,j).trim()+"  ~  ";
      parent.onTextFileSaveAs(outstr,"Playfair Matrix Cipher Key Files","pmk");
       } // onMatrixKeySaveAs()
   //
     //  onMatrixKeyPrint() - Matrix Key Mode - Print.
      //
      public void onMatrixKeyPrint()
          {
          // Commits any open cell edit first so the printed grid matches the screen.
          KeyMatrixGrid.stopEditing();
        String [][]KeyArray=KeyMatrixGrid.toStringArray();
      //
      //  Set up the PrinterJob
      //
        PrinterJob pj=PrinterJob.getPrinterJob();
          HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
          Book bk=new Book();
          PageFormat thisFormat = pj.defaultPage();
       // Cancelling the dialog skips printing; otherwise the grid printer's pages are bound into a
       // Book with the chosen page format.
       if(pj.printDialog(pra))
              {
              //
              //  PageFormat for the book
              //
              thisFormat = PrintHelperMethods .getPageFormat(pra);
              //
              //  Set up a Grid Printer.
            //
            GridPrinter tp=new GridPrinter(
                thisFormat,"Playfair Matrix Key","",KeyArray,10);
          //
              //  Get the number of pages in the resulting Book.
              //
              int numpages=PrintHelperMethods.getNumberOfPagesOfPrintable(tp,thisFormat);
              //
              //  Cycle through the pages
              //
              for (int pg=0;pg<numpages;pg++)
                  {
                  bk.append(new PageWrapper(tp,pg),thisFormat);
                } // for
              //
              //  Send the book to the printer, then print it.
              //
        pj.setPageable(bk);
        pj.setJobName("Cryptography Explorer");
        try
            {
            pj.print(pra);
            } // try.
        catch (Exception ex)
            {
            JOptionPane.showMessageDialog(this,"Printing failed: "+ex.getMessage(),"Print Error",JOptionPane.ERROR_MESSAGE);
            } // catch
          } // if
      } // onMatrixKeyPrint()
    //
      //  onMatrixKeyPrintPreview() - Matrix Key Mode - Print Preview.
      //
      public void onMatrixKeyPrintPreview()
          {
          // Commits the open edit, then previews the grid on the default page format without a
          // dialog.
          KeyMatrixGrid.stopEditing();
        String [][]KeyArray=KeyMatrixGrid.toStringArray();
      //
      //  Set up the PrinterJob
      //
        try
            {
               PrinterJob pj=PrinterJob.getPrinterJob();
               HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
               Book bk=new Book();
                PageFormat thisFormat = pj.defaultPage();
              //
              //  Set up a Grid Printer.
            //
            GridPrinter tp=new GridPrinter(
                thisFormat,"Playfair Matrix Key","",KeyArray,10);
      //
      //  Show what it looks like
      //
        new PrintPreview(tp, thisFormat, "Print Preview");
            }  // try
            catch (Exception exp) {JOptionPane.showMessageDialog(this,"Print preview failed: "+exp.getMessage(),"Print Preview Error",JOptionPane.ERROR_MESSAGE);};
          } // onMatrixKeyPrintPreview()
    //
      //  onMatrixKeyCopy() - Matrix Key Mode - Copy.
      //
      public void onMatrixKeyCopy()
          {
        // Builds five lines of five trimmed cells, joined by tabs with no trailing tab, each line
        // ending in a newline, a shape that pastes into a spreadsheet as a 5×5 block.
        String outstr="";
    for (int i=0;i<5;i++)
        {
        for (int j=0;j<5;j++)
          {
          outstr=outstr+KeyMatrixGrid.getDataString(i,j).trim();
          if (j<4)
        outstr=outstr+"\t";
        } // for
      outstr=outstr+"\n";
      } // for
        StringSelection ClipString=new StringSelection(outstr);
            clipboard.setContents(ClipString,null);
      } // onMatrixKeyCopy()
    //
    //  onKeyCopyTeX() - Matrix Key Mode - Copy TeX.
    //
    public void onKeyCopyTeX()
        {
        // Produces a ruled tabular with five centered columns. A row reads like "P & L & A & Y & F
        // \\ \hline", and each cell is trimmed but otherwise copied as typed.
        String outstr="\\begin{tabular}{|c|c|c|c|c|} \\hline \n";
      for (int i=0;i<5;i++)
          {
          for (int j=0;j<5;j++)
            {
            outstr=outstr+KeyMatrixGrid.getDataString(i,j).trim();
            if (j<4)
          outstr=outstr+" & ";
          } // for
        outstr=outstr+" \\\\ \\hline \n";
        } // for
      outstr=outstr+"\\end{tabular} \n";
        StringSelection ClipString=new StringSelection(outstr);
            clipboard.setContents(ClipString,null);
      } // onKeyCopyTeX()
    //
      //  onKeyCopyTeXArray() - Matrix Key Mode - Copy TeX array.
      //
      public void onKeyCopyTeXArray()
          {
    // Same layout as the tabular copy but as a LaTeX array without rules, so it has to sit inside
    // math mode where it is pasted.
    String outstr="\\begin{array}{ccccc} \n";
      for (int i=0;i<5;i++)
          {
          for (int j=0;j<5;j++)
            {
            outstr=outstr+KeyMatrixGrid.getDataString(i,j).trim();
            if (j<4)
          outstr=outstr+" & ";
          } // for
        outstr=outstr+" \\\\ \n";
        } // for
      outstr=outstr+"\\end{array} \n";
        StringSelection ClipString=new StringSelection(outstr);
            clipboard.setContents(ClipString,null);
      } // onKeyCopyTeXArray()
    //
    //  onMatrixKeyConvertToCaps() - Matrix Key Mode - Convert to Caps Menu
    //
    public void onMatrixKeyConvertToCaps()
        {
        // Normalizes the cells the same way ValidGrid does, but checks nothing.
        for (int i=0;i<5;i++)
          for (int j=0;j<5;j++)
            KeyMatrixGrid.setData(i,j,KeyMatrixGrid.getDataString(i,j).trim().toUpperCase());
    } // onMatrixKeyConvertToCaps()
   //
   //  checkKeyInCharSet()
   //
   private boolean checkKeyInCharSet()
       {
   // True when every character of the trimmed keyword is an uppercase A to Z letter; an empty key
   // gives true because the loop never runs.
   boolean retval=true;
   String keytext=KeyText.getText().trim();
   for (int i=0;i<keytext.length();i++)
     if (Alpha.indexOf(keytext.substring(i,i+1))<0)
       retval=false;
   return retval;
     } // checkKeyInCharSet()
   
   //
   //  onEncryptMessage()
   //
   private void onEncryptMessage()
       {
       // In keyword mode a blank keyword is rejected first; in matrix mode the grid is not checked
       // here, and bad cells only show up as "_" or "__" in the output.
       if (WordMode.isSelected())
           {
           // Rejecting also clears the output panel and the table so no result from an earlier run
           // stays next to the warning.
           if (KeyText.getText().trim().length()==0)
               {
               JOptionPane.showMessageDialog(this,
             "Input a keyword.",
             "Invalid Key",
             JOptionPane.WARNING_MESSAGE);
               OutputPanel.setText("");
            SetIOGrid("","");
               return;
             } // if no key
         } // if
       //
     //  Validate input
     //
     if (!ValidInput())
       {
       OutputPanel.setText("");
       SetIOGrid("","");
       return;
     } // if
       //
       //  Build the correct key table
       //
       String in=InputPanel.getText();
         // Runs only after ValidInput, so in holds only Playfair letters, has even length and has
         // no block made of one letter twice.
         String out="";
       // A new square is built on every click, so changes to the keyword or grid take effect right
       // away.
       String KeyMatrix[][]= new String[5][5];
       //
       if (WordMode.isSelected())
           {
         // The keyword is trimmed, uppercased and stripped of white space before the J-to-I
         // mapping and de-duplication.
         String keyword=KeyText.getText().trim().toUpperCase();
         keyword=parent.RemoveWhiteSpaceFromString(keyword);
         //
         //  Reduce keyword to filtered use.
         //
         String reducedKeyWord="";
         for (int i=0;i<keyword.length();i++)
             {
             if (keyword.substring(i,i+1).equals("J"))
                 {
                 reducedKeyWord+="I";
             } // if J
           else
               {
               reducedKeyWord+=keyword.substring(i,i+1);
           } // else
         } // i
       keyword=reducedKeyWord;
           reducedKeyWord="";
           // Keeps only the first occurrence of each letter. Example: "PLAYFAIREXAMPLE" reduces to
           // "PLAYFIREXM".
           for (int i=0;i<keyword.length();i++)
             {
             if (reducedKeyWord.indexOf(keyword.substring(i,i+1))<0)
               {
               reducedKeyWord=reducedKeyWord+keyword.substring(i,i+1);
           } // i
         } // for
       //
       //  Validate the keyword
       //
       for (int i=0;i<reducedKeyWord.length();i++)
         {
         // Checked after de-duplication; any digit, punctuation or non-Latin letter aborts with a
         // warning and clears the outputs.
         if (charsneeded.indexOf(reducedKeyWord.substring(i,i+1))<0)
             {
             JOptionPane.showMessageDialog(this,"The keyword uses an invalid character.","Invalid Key",JOptionPane.WARNING_MESSAGE);
             OutputPanel.setText("");
         SetIOGrid("","");  
             return;
           } // for
       } // i
       //
       //  Build the matrix
       //
       int i=0,j=0;
       // The reduced keyword fills the square row by row from (0,0); i and j carry over to the
       // padding loop.
       String charsused="";
       for (int k=0;k<reducedKeyWord.length();k++)
           {
           KeyMatrix[i][j]=reducedKeyWord.substring(k,k+1);
       charsused=charsused+reducedKeyWord.substring(k,k+1);
       j++;
       if (j>=5)
         {
         j=0;
         i++;
       } // if
     } // for k
       // Appends the unused alphabet letters in A to Z order. Because the reduced keyword holds
       // distinct Playfair letters, keyword plus padding is exactly 25 letters, so i never goes
       // past row 4. Example: "PLAYFIREXM" gives the rows PLAYF, IREXM, BCDGH, KNOQS, TUVWZ.
       for (int k=0;k<charsneeded.length();k++)
           if (charsused.indexOf(charsneeded.substring(k,k+1))<0)
         {
         KeyMatrix[i][j]=charsneeded.substring(k,k+1);
         j++;
         if (j>=5)
           {
           j=0;
           i++;
         } // if
       } // if
     } // if uses word mode for key
       else // if it is uses the Matrix
         {
         // Matrix mode takes the cells as typed, trimmed and uppercased, with no validity check,
         // so an empty or unusual cell stays in the square.
         for (int i=0;i<5;i++)
           for (int j=0;j<5;j++)
               KeyMatrix[i][j]=KeyMatrixGrid.getDataString(i,j).trim().toUpperCase();
       } // else
       //
       //  Create the string
       //
       for (int k=0;k<in.length()-1;k=k+2)
           {
         String char1=in.substring(k,k+1);
         String char2=in.substring(k+1,k+2);
         // -1 marks "not found"; any letter missing from the square leaves a negative index.
         int row1=-1, row2=-1;
         int col1=-1, col2=-1;
         //
         //  Find the corresponding letters
         //
         for (int i=0;i<5;i++)
           {
           // Every cell is scanned with no early exit, so if the grid has a duplicate letter, the
           // last matching cell, in row-major order, wins.
           for (int j=0;j<5;j++)
             {
             if (KeyMatrix[i][j].equals(char1))
               {
               row1=i;col1=j;
             } // if
           if (KeyMatrix[i][j].equals(char2))
               {
               row2=i;col2=j;
             } // if
         } // for colum
       } // for row
       //
       //  If the letters were not in the matrix....
       //
       if (row1<0||row2<0||col1<0||col2<0)
         {
         //
         //  Insert a blank to show no substitution.
         //
         out+="__";
       }
       else  // if not a blank character in the matrix.
         {
         //
           //  Convert characters
           //
           if (row1!=row2 && col1!=col2)
             {
           // Rectangle rule: each letter takes the one in its own row and the other letter's
           // column. Example with the PLAYFIR square: H(2,4) and I(1,0) give (2,0)=B and (1,4)=M,
           // so "HI" becomes "BM". An empty cell is shown as "_".
           out+=KeyMatrix[row1][col2].equals("")?"_":KeyMatrix[row1][col2];
           out+=KeyMatrix[row2][col1].equals("")?"_":KeyMatrix[row2][col1];
       } // if
         if (row1==row2 && col1!=col2)
             {
             out+=KeyMatrix[row1][(col1+1)%5].equals("")?"_":KeyMatrix[row1][(col1+1)%5];
           out+=KeyMatrix[row2][(col2+1)%5].equals("")?"_":KeyMatrix[row2][(col2+1)%5];
         } // if
       // Same-column rule: each letter moves one row down with wrap. Example: D(2,2) and E(1,2)
       // give O(3,2) and D(2,2), so "DE" becomes "OD".
       if (row1!=row2 && col1==col2)
             {
             out+=KeyMatrix[(row1+1)%5][col1].equals("")?"_":KeyMatrix[(row1+1)%5][col1];
           out+=KeyMatrix[(row2+1)%5][col1].equals("")?"_":KeyMatrix[(row2+1)%5][col1];
         } // if
       // Both letters in one cell happens only when the two letters are equal; that block is
       // marked "__".
       if (row1==row2 && col1==col2)
         {
         out+="__";
       } // if the 2 characters are the same in the matrix.
       } // else if there is a character in the matrix.
       } // k
       //
       //  Put it all together
       //
       OutputPanel.setText(out);
       //
       //  Set up the display grid
       //
       SetIOGrid(in,out);
       } // onEncryptMessage()
   //
   //  onDecryptMessage()
   //
   private void onDecryptMessage()
       {
       // Follows the same steps as onEncryptMessage, keyword check, input check and square build,
       // and differs only in the shift direction of the row and column rules.
       if (WordMode.isSelected())
           {
           if (KeyText.getText().trim().length()==0)
               {
               JOptionPane.showMessageDialog(this,
             "Input a keyword.",
             "Invalid Key",
             JOptionPane.WARNING_MESSAGE);
               OutputPanel.setText("");
            SetIOGrid("","");
               return;
             } // if no key
         } // if
       //
     //  Validate input
     //
     if (!ValidInput())
       {
       OutputPanel.setText("");
       SetIOGrid("","");
       return;
     } // if
       //
       //  Build the correct key table
       //
       String in=InputPanel.getText();
         // The square is built the same way as for encryption, so the same keyword or grid undoes
         // the encryption.
         String out="";
       String KeyMatrix[][]= new String[5][5];
       //
       if (WordMode.isSelected())
           {
         String keyword=KeyText.getText().trim().toUpperCase();
         keyword=parent.RemoveWhiteSpaceFromString(keyword);
         //
         //  Reduce keyword to filtered use.
         //
         String reducedKeyWord="";
         for (int i=0;i<keyword.length();i++)
             {
             if (keyword.substring(i,i+1).equals("J"))
                 {
                 reducedKeyWord+="I";
             } // if J
           else
               {
               reducedKeyWord+=keyword.substring(i,i+1);
           } // else
         } // i
       keyword=reducedKeyWord;
           reducedKeyWord="";
           for (int i=0;i<keyword.length();i++)
             {
             if (reducedKeyWord.indexOf(keyword.substring(i,i+1))<0)
               {
               reducedKeyWord=reducedKeyWord+keyword.substring(i,i+1);
           } // i
         } // for
       //
       //  Validate the keyword
       //
       for (int i=0;i<reducedKeyWord.length();i++)
         {
         if (charsneeded.indexOf(reducedKeyWord.substring(i,i+1))<0)
             {
             JOptionPane.showMessageDialog(this,"The keyword uses an invalid character.","Invalid Key",JOptionPane.WARNING_MESSAGE);
             OutputPanel.setText("");
         SetIOGrid("","");  
             return;
           } // for
       } // i
       //
       //  Build the matrix
       //
       int i=0,j=0;
       String charsused="";
       for (int k=0;k<reducedKeyWord.length();k++)
           {
           KeyMatrix[i][j]=reducedKeyWord.substring(k,k+1);
       charsused=charsused+reducedKeyWord.substring(k,k+1);
       j++;
       if (j>=5)
         {
         j=0;
         i++;
       } // if
     } // for k
       // The padding gives the same 25-cell square as encryption, in the same order, which inverse
       // translation needs.
       for (int k=0;k<charsneeded.length();k++)
           if (charsused.indexOf(charsneeded.substring(k,k+1))<0)
         {
         KeyMatrix[i][j]=charsneeded.substring(k,k+1);
         j++;
         if (j>=5)
           {
           j=0;
           i++;
         } // if
       } // if
     } // if uses word mode for key
       else // if it is uses the Matrix
         {
         // The grid cells are read with the same trim and uppercase as in encryption.
         for (int i=0;i<5;i++)
           for (int j=0;j<5;j++)
               KeyMatrix[i][j]=KeyMatrixGrid.getDataString(i,j).trim().toUpperCase();
       } // else
       //
       //  Create the string
       //
       for (int k=0;k<in.length()-1;k=k+2)
           {
         // Each two-letter block is located in the square exactly as in encryption, with the last
         // match winning and -1 meaning absent.
         String char1=in.substring(k,k+1);
         String char2=in.substring(k+1,k+2);
         int row1=-1, row2=-1;
         int col1=-1, col2=-1;
         //
         //  Find the corresponding letters
         //
         for (int i=0;i<5;i++)
           {
           for (int j=0;j<5;j++)
             {
             if (KeyMatrix[i][j].equals(char1))
               {
               row1=i;col1=j;
             } // if
           if (KeyMatrix[i][j].equals(char2))
               {
               row2=i;col2=j;
             } // if
         } // for colum
       } // for row
       //
       //  If the letters were not in the matrix....
       //
       if (row1<0||row2<0||col1<0||col2<0)
         {
         //
         //  Insert a blank to show no substitution.
         //
         out+="__";
       }
       else  // if not a blank character in the matrix.
         {
         //
           //  Convert characters
           //
           if (row1!=row2 && col1!=col2)
             {
             // The rectangle rule is its own inverse, so decryption swaps columns just as
             // encryption does: "BM" gives back "HI".
             if (KeyMatrix[row1][col2].trim().equals(""))
                 out+="_";
               else
                 out+=KeyMatrix[row1][col2];
           if (KeyMatrix[row2][col1].trim().equals(""))
                 out+="_";
               else
                 out+=KeyMatrix[row2][col1];
       } // if
         // Same-row blocks shift one column left to undo the right shift.
         if (row1==row2 && col1!=col2)
             {
             col1--;
             col2--;
             // A column of -1 wraps to (−1+5)%5 = 4. Example: "MI" has M(1,4) and I(1,0); moving
             // left gives columns 3 and 4, that is X and M, so "MI" decrypts to "XM".
             if (col1<0) col1=(col1+5)%5;;
             if (col2<0) col2=(col2+5)%5;;
             if (KeyMatrix[row1][col1].trim().equals(""))
                 out+="_";
               else
                 out+=KeyMatrix[row1][col1];
           if (KeyMatrix[row2][col2].trim().equals(""))
                 out+="_";
               else
                 out+=KeyMatrix[row2][col2];
         } // if
       // This test sees the updated column values; it only runs for blocks that were not in the
       // same row, whose columns are unchanged, so the shifted same-row case cannot fall into it.
       if (row1!=row2 && col1==col2)
             {
             // Same-column blocks move one row up to undo the downward shift. Example: "OD" has
             // O(3,2) and D(2,2), which go to rows 2 and 1, giving D and E, so "OD" decrypts to
             // "DE".
             row1--;
             row2--;
             // A row of -1 wraps to 4, so a letter in the top row decrypts to the letter in the
             // bottom row of its column.
             if (row1<0) row1=(row1+5)%5;;
             if (row2<0) row2=(row2+5)%5;;
             if (KeyMatrix[row1][col1].trim().equals(""))
                 out+="_";
               else
                 out+=KeyMatrix[row1][col1];
           if (KeyMatrix[row2][col2].trim().equals(""))
                 out+="_";
               else
                 out+=KeyMatrix[row2][col2];
         } // if
       // This test also sees the shifted values; blocks that went through one of the shift
       // branches keep two distinct cells, so "__" appears only when both letters came from one
       // cell.
       if (row1==row2 && col1==col2)
         {
         out+="__";
       } // if the 2 characters are the same in the matrix.
       } // else if there is a character in the matrix.
       } // k
       //
       //  Put it all together
       //
       OutputPanel.setText(out);
       //
       //  Set up the display grid
       //
       SetIOGrid(in,out);
       } // onDecryptMessage()

    } // CryptPlayfair
