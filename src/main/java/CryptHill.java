/*
 * Runs the Hill cipher in an internal window: the user types a key matrix into an editable grid,
 * picks a character set and a multiplication mode, and encrypts or decrypts the text in the input
 * panel into the output panel. Each character becomes its index in CurrentChars, the text is cut
 * into blocks of matrixSize, and each block is multiplied by the key modulo alphamod, the size of
 * the set. The grid text is the master copy of the key; Modmatrix turns it into the reduced
 * integers in KeyMatrix, so every action that reads KeyMatrix runs Modmatrix first. The key menu
 * saves, opens, prints, copies and randomizes the grid, and tests whether the key can be inverted.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.math.BigInteger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

public class CryptHill extends CryptToolsSubs {
	/*  module variables                                                                                  */
	private Clipboard clipboard;
    /**
     * Class loader used to find the menu icons as resources under images/.
     */
    public ClassLoader cl=this.getClass().getClassLoader();
    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;
    private JMenuBar KeyMenu;
    private int maxMatrixSize=20;
    private String Alpha="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Allocated at the largest size the spinner allows; only the top-left matrixSize by matrixSize
     * corner holds the current key, as reduced integers in the range 0 to alphamod-1.
     */
    private int[][] KeyMatrix=new int[maxMatrixSize][maxMatrixSize];
    private int matrixSize=3;
    private JSpinner MatrixSize;
    private FixedColumnTable KeyTable;
    /**
     * A character's position in this string is its numeric value in the cipher, so with the
     * uppercase alphabet A is 0 and Z is 25.
     */
    private String CurrentChars=Alpha;
    /**
     * The modulus for all key and block arithmetic, kept equal to the length of CurrentChars by
     * the character set listener.
     */
    private int alphamod=26;
    private JComboBox  charSets;
    private JTextArea charSetList;
	private JRadioButton ModeClassical;
	private JRadioButton ModeModern;
	/* standard constructor */
public CryptHill(CryptTools p) {
     // parent has to be set before setup runs, because the setup reads its font.
     parent=p;
    CryptHillSetup();
    }

public void CryptHillSetup()
    {
QuickHelpPage="HillQH.html";
setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
setResizable(true);
setClosable(true);
setMaximizable(true);
setIconifiable(true);
addInternalFrameListener(this);
setFrameIcon(null);
setTitle("Hill Cipher");

/*               ******* Character Set *******                                          */
charSetList=new JTextArea();
charSetList.setWrapStyleWord(false);
charSetList.setLineWrap(true);
charSetList.setEditable(false);
charSetList.setFont(parent.InputOuputFont);
JScrollPane charSetListSP=new JScrollPane(charSetList);
charSetListSP.setPreferredSize(new Dimension(10,10));
charSets=new JComboBox();
charSets.addItem("Uppercase Alphabet");
charSets.addItem("User Defined Language...");
charSets.addActionListener(new java.awt.event.ActionListener()
    {
    public void actionPerformed(java.awt.event.ActionEvent evt)
        {
        String charset=(charSets.getSelectedItem()).toString();
        if ((charset.equalsIgnoreCase("Uppercase Alphabet"))) CurrentChars=Alpha;
        else
        if ((charset.equalsIgnoreCase("User Defined Language...")))
            {
            // A user defined language file is read as tilde-separated fields. The loop appends the
            // trimmed fields at even positions (first, third, fifth and so on) to CurrentChars and
            // steps past each field that follows one of them.
            String filetext=parent.OpenTextFile("User Defined Language Files","udl");
            // An empty or cancelled file falls back to the uppercase alphabet and resets the combo
            // box selection.
            if ((filetext.trim().length()==0))
                {
                CurrentChars=Alpha;
                charSets.setSelectedItem("Uppercase Alphabet");
                return;
                }
            CurrentChars="";
            int begpos=0;
            int endpos=filetext.indexOf("~",begpos);
            while (endpos>=0)
                {
                String str=filetext.substring(begpos,endpos).trim();
                CurrentChars=CurrentChars+str;
                begpos=endpos+1;
                endpos=filetext.indexOf("~",begpos);
                if (endpos<0) endpos=filetext.length();
                str=filetext.substring(begpos,endpos).trim();
                begpos=endpos+1;
                endpos=filetext.indexOf("~",begpos);
                }
            }
        charSetList.setText(" "+CurrentChars);
        // A file with no tilde leaves CurrentChars empty, so the modulus is forced to 1 to keep
        // the later % and / by alphamod from dividing by zero. The existing key is not re-reduced
        // here; the new modulus applies at the next Modmatrix.
        alphamod=CurrentChars.length();
        if ((alphamod==0)) alphamod=1;
        }
    });
charSetList.setText(" "+CurrentChars);
/*                     ******* Splits Creation ********                             */
JPanel MainPanel=new JPanel();
MainPanel.setLayout(new GridLayout(1,2));
InputPanel=new CryptInputPanel();
OutputPanel=new CryptOutputPanel();
OutputPanel.setTextFont(parent.InputOuputFont);
InputPanel.setTextFont(parent.InputOuputFont);
InputPanel.setChangeJtoIVisible(false);
InputPanel.setRemoveDoubleCharactersVisible(false);
MainPanel.add(InputPanel);
MainPanel.add(OutputPanel);
KeyTable=new FixedColumnTable(3,3,0);
KeyTable.setTableFont(parent.InputOuputFont);
KeyTable.setHeadersVisible(false);
KeyTable.setColumnResizeMode(2);
KeyTable.setColumnPadding(10);
KeyTable.setEditable(true);
KeyTable.setDataTypeMode(1);
KeyTable.setHeadersVisible(false);
for (int i=0; i<KeyTable.getCols(); i++) KeyTable.setColumnHeader(i,"",true,1);
// The key table starts as a blank 3 by 3 grid, matching the initial matrixSize.
for (int i=0; i<3; i++) for (int j=0; j<3; j++) KeyTable.setData(i,j,"");
createKeyMenu();
JPanel KeyMatrixPanelTools=new JPanel();
KeyMatrixPanelTools.setLayout(new BorderLayout());
KeyMatrixPanelTools.setBorder(BorderFactory.createTitledBorder(" Key Matrix "));
KeyMatrixPanelTools.add(KeyTable,BorderLayout.CENTER);
KeyMatrixPanelTools.add(KeyMenu,BorderLayout.NORTH);
                                    /* Buttons Creation */
JButton EncryptMessage=new JButton("Encrypt");
EncryptMessage.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
      { onEncryptMessage(); } });
JButton DecryptMessage=new JButton("Decrypt");
DecryptMessage.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
      { onDecryptMessage(); } });
JPanel ProcessPanel=new JPanel();
ProcessPanel.setLayout(new BoxLayout(ProcessPanel,BoxLayout.X_AXIS));
ProcessPanel.add(Box.createHorizontalGlue());
ProcessPanel.add(EncryptMessage);
ProcessPanel.add(Box.createHorizontalGlue());
ProcessPanel.add(DecryptMessage);
ProcessPanel.add(Box.createHorizontalGlue());
JPanel CharKey=new JPanel();
CharKey.setLayout(new BoxLayout(CharKey,BoxLayout.Y_AXIS));
CharKey.add(KeyMatrixPanelTools);
CharKey.add(ProcessPanel);
CharKey.add(new SmallVertSpace());
/* Character Set Panel */
JPanel CharSetPanel=new JPanel();
CharSetPanel.setLayout(new GridLayout(2,1));
CharSetPanel.add(charSets);
CharSetPanel.add(charSetListSP);
CharSetPanel.setBorder(BorderFactory.createTitledBorder(" Character Set "));
/* Mode Panel */
ModeClassical=new JRadioButton("Classical Mode: vM");
// Classical mode multiplies a row vector of character indices on the left of the key; modern mode
// multiplies the key by a column vector. The two give different ciphertexts for the same key.
ModeModern=new JRadioButton("Modern Mode: Mv");
ButtonGroup modegroup=new ButtonGroup();
modegroup.add(ModeClassical);
modegroup.add(ModeModern);
ModeClassical.setSelected(true);
JPanel ModePanel=new JPanel();
ModePanel.setLayout(new GridLayout(2,1));
ModePanel.add(ModeClassical);
ModePanel.add(ModeModern);
ModePanel.setBorder(BorderFactory.createTitledBorder(" Mode "));
JPanel CharsAndModePanel=new JPanel();
CharsAndModePanel.setLayout(new GridLayout(1,2));
CharsAndModePanel.add(CharSetPanel);
CharsAndModePanel.add(ModePanel);
JPanel CharKeyAndCharSet=new JPanel();
CharKeyAndCharSet.setLayout(new BorderLayout());
CharKeyAndCharSet.add(CharsAndModePanel,BorderLayout.NORTH);
CharKeyAndCharSet.add(CharKey,BorderLayout.CENTER);
getContentPane().setLayout(new GridLayout(2,1));
getContentPane().add(MainPanel);
getContentPane().add(CharKeyAndCharSet);
                     /* Creating Clipboard Object */ 
try {
        // getSystemClipboard throws HeadlessException when there is no display; clipboard is then
        // left null.
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }
catch (java.awt.HeadlessException hex)
    {
    clipboard = null;
    }
    } /* end of CryptHillSetup() */

public void processMajorException(Throwable e)
    {
    // Forwards to the owning application's handler.
    parent.processMajorException(e);
    }

private void createKeyMenu()
{
KeyMenu=new JMenuBar();
KeyMenu.setOpaque(false);
                /***  File Menu Items ***/
JMenu FileMenu=new JMenu("File ");
FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,
                Color.LIGHT_GRAY));
                            /***  Edit Menu Items ***/
JMenu EditMenu=new JMenu("Edit ");
EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,
                Color.LIGHT_GRAY));
                            /***  Tools Menu Items ***/
JMenu ToolsMenu=new JMenu("Tools ");
ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,
                Color.LIGHT_GRAY));
    /*  File Menu Items */
JMenuItem file_New=new JMenuItem("New",new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
file_New.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt) {onMatrixKeyNew(); } });
JMenuItem file_Open=new JMenuItem("Open...",new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
file_Open.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt) {onMatrixKeyOpen(); } });
JMenuItem file_SaveAs=new JMenuItem("Save As...",new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
file_SaveAs.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt) {onMatrixKeySaveAs(); } });
JMenuItem file_Print=new JMenuItem("Print...",new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
file_Print.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        {
        onMatrixKeyPrint();
        } });
JMenuItem file_PrintPreview=new JMenuItem("Print Preview...",
        new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
file_PrintPreview.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        {
        onMatrixKeyPrintPreview();
        } });
 
    /*  Edit Menu Items */
JMenuItem edit_Copy=new JMenuItem("Copy",
                                new ImageIcon(cl.getResource("images/CopyImage.GIF")));
edit_Copy.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        { onMatrixKeyCopy(); } });
JMenuItem edit_CopyTeX=new JMenuItem("Copy as LaTeX (tabular)",
                               new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
edit_CopyTeX.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        { onKeyCopyTeX(); } });
JMenuItem edit_CopyTeXArray=new JMenuItem("Copy as LaTeX (array)",
                               new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
edit_CopyTeXArray.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        { onKeyCopyTeXArray(); } });
JMenuItem edit_CopyMathematica=new JMenuItem("Copy to Mathematica Syntax",
                               new ImageIcon(cl.getResource("images/CopyMathematicaImage.GIF")));
edit_CopyMathematica.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        { onKeyCopyMathematica(); } });
JMenuItem edit_CopyMaxima=new JMenuItem("Copy to Maxima Syntax",
                               new ImageIcon(cl.getResource("images/CopyMaximaImage.GIF")));
edit_CopyMaxima.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        { onKeyCopyMaxima(); } });
    /*  Tools Menu Items */
JMenuItem tool_Random=new JMenuItem("Create Random Matrix",
                               new ImageIcon(cl.getResource("images/RandomGrid.GIF")));
tool_Random.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        { onKeyRandomMatrix(); } });
JMenuItem tool_CheckMatrix=new JMenuItem("Check for Inverse Matrix",
                               new ImageIcon(cl.getResource("images/CheckSyntax.GIF")));
tool_CheckMatrix.addActionListener(new java.awt.event.ActionListener()
    { public void actionPerformed(java.awt.event.ActionEvent evt)
        { onKeyCheckInverseMatrix(); } });
    /* Matrix Size */
MatrixSize=new JSpinner(new SpinnerNumberModel(matrixSize,2,maxMatrixSize,1));
MatrixSize.addChangeListener(new javax.swing.event.ChangeListener()
    {
    public void stateChanged(javax.swing.event.ChangeEvent e)
        {
        // An edit in progress is committed before the grid changes shape.
        stopEditing();
        // The spinner model keeps the size between 2 and maxMatrixSize, so KeyMatrix and the
        // scratch arrays are always large enough.
        matrixSize=((Integer) MatrixSize.getValue()).intValue();
        KeyTable.setRows(matrixSize);
        KeyTable.setColumns(matrixSize);
        MatrixSize.requestFocus();
        }
    }
);
Dimension tempdim=MatrixSize.getPreferredSize();
MatrixSize.setPreferredSize(new Dimension(50,tempdim.height));
MatrixSize.setMinimumSize(new Dimension(50,tempdim.height));
MatrixSize.setMaximumSize(new Dimension(50,tempdim.height));
FileMenu.add(file_New);
FileMenu.addSeparator();
FileMenu.add(file_Open);
FileMenu.add(file_SaveAs);
FileMenu.addSeparator();
FileMenu.add(file_Print);
FileMenu.add(file_PrintPreview);
EditMenu.add(edit_Copy);
EditMenu.addSeparator();
EditMenu.add(edit_CopyTeX);
EditMenu.add(edit_CopyTeXArray);
EditMenu.addSeparator();
EditMenu.add(edit_CopyMathematica);
EditMenu.add(edit_CopyMaxima);
ToolsMenu.add(tool_Random);
ToolsMenu.add(tool_CheckMatrix);
KeyMenu.add(FileMenu);
KeyMenu.add(EditMenu);
KeyMenu.add(ToolsMenu);
KeyMenu.add(Box.createHorizontalGlue());
KeyMenu.add(new JLabel("Size:  "));
KeyMenu.add(MatrixSize);
}  /* end of createKeyMenu() */

         /**** Hill Methods and Supporing methods                          ****/      
public void ModmatrixAndReset()
{
// Writes the reduced values back into the grid, so the user sees, prints or copies exactly the key
// that is used. For example, with modulus 26, a cell holding 30 shows 4 afterwards.
Modmatrix();
for (int i=0; i<matrixSize; i++)
    {
    for (int j=0; j<matrixSize; j++) KeyTable.setData(i,j,""+KeyMatrix[i][j]);
    }
} /* end of ModmatrixAndReset()   */
public void Modmatrix()
{
// Commits a pending cell edit so the loop reads the latest text.
stopEditing();
for (int i=0; i<matrixSize; i++)
  for (int j=0; j<matrixSize; j++)
      {
      int ent=0;
      if (KeyTable.getData(i,j)!=null)
          {
          // Blank, missing or non-integer text counts as 0 here, unlike onKeyCheckInverseMatrix,
          // which rejects any non-integer text.
          try { ent=Integer.parseInt((KeyTable.getDataString(i,j)).trim()); }
          catch (Exception e) { ent=0; }
          }
      else ent=0;
      // Java's % keeps the sign of the dividend, so negative entries are first lifted to a
      // non-negative value. For example, with a modulus of 26, -5 becomes 21, and -26 gets mult 1,
      // becomes 26 and then reduces to 0.
      if (ent<0)
          {
          int mult=(-ent)/alphamod;
          ent+=(mult+1)*alphamod;
          }
      KeyMatrix[i][j]=(ent % alphamod);
      }
} /* end of Modmatrix()   */
/**
 * Checks the raw table text (not the reduced key) for entries that are not integers, then reports
 * an inverse when the key's determinant is coprime to the modulus, as decryption requires. Blank
 * cells count as zero; any other non-integer text aborts with a warning.
 */
public void onKeyCheckInverseMatrix()
{
KeyTable.stopEditing();
ModMatrix m=new ModMatrix(matrixSize,matrixSize,alphamod);
boolean hasInverse=false;
boolean readError=false;
for (int i=0; i<matrixSize; i++)
  {
  for (int j=0; j<matrixSize; j++)
      {
      try
        {
        String ent=((KeyTable.getDataString(i,j)).trim());
        if ((ent.equalsIgnoreCase(""))) m.set(i,j,BigInteger.ZERO);
        else m.set(i,j,new BigInteger((KeyTable.getDataString(i,j)).trim()));
        }
      catch (Exception e) { readError=true; }
      }
  }
if ((readError))
    {
    JOptionPane.showMessageDialog(this,"There is an error in the key matrix.","Invalid Key",
            JOptionPane.WARNING_MESSAGE);
    return;
    }
Modmatrix();
// The key is invertible modulo alphamod exactly when its determinant shares no factor with it. For
// example, a determinant of 9 with modulus 26 passes, and 13 fails.
if (parent.GCD(DetMod(KeyMatrix,matrixSize)%alphamod,alphamod)==1)
   JOptionPane.showMessageDialog(this,"The key matrix has an inverse mod "+alphamod+".","Valid Key",
            JOptionPane.INFORMATION_MESSAGE);
else JOptionPane.showMessageDialog(this,"The key matrix does not have an inverse mod "+alphamod+".","Invalid Key",
            JOptionPane.INFORMATION_MESSAGE);
} /* end of onKeyCheckInverseMatrix()   */
/**
 * Finds the determinant by cofactor expansion along row 0 and calls itself on each (n-1) by (n-1)
 * minor, so the work grows like n factorial with the matrix size. Each partial sum is brought back
 * into 0 to alphamod-1 after every term. For [[3,3],[2,5]] mod 26, the first term is 3*5=15, the
 * second adds -3*2 to give 9, and the result is 9.
 */
public int DetModCofactorExpansion(int[][] A, int n)
{
// The base case expects an entry that is already non-negative, which Modmatrix guarantees for
// KeyMatrix and its minors.
if (n==1) return ((A[0][0]) % alphamod);
int retval=0;
int mult=1;
for (int i=0; i<n; i++)
  {
  // A fresh scratch array is allocated at the maximum size for each column of row 0; only its
  // top-left (n-1) square is filled and read.
  int[][] B=new int[maxMatrixSize][maxMatrixSize];
  for (int k=1; k<n; k++)
      {
      int col=0;
      for (int j=0; j<n; j++)
          {
          if ((j!=i))
            {
            // Builds the minor by dropping row 0 and column i.
            B[k-1][col]=A[k][j];
            col++;
            }
          }
      }
  retval+=(mult*A[0][i]*DetModCofactorExpansion(B,(n-1)));
  if (retval<0)
    {
    int m=(-retval)/alphamod;
    retval+=(m+1)*alphamod;
    }
  retval=(retval % alphamod);
  // Cofactor signs alternate +, -, + along the first row.
  mult*=(-1);
  }
return retval;
}  /*  end of DetModCofactorExpansion(int[][] A, int n)  */
public int DetMod(int[][] A, int n)
{
return DetModCofactorExpansion(A,n);
}; /*  end of  DetMod()                    */

/**
 * Each character must occur in CurrentChars, and the length must be a multiple of matrixSize, so
 * every block is complete. An empty input passes and produces empty output.
 */
public boolean ValidInput()
{
boolean retval=true;
String in=InputPanel.getText();
boolean oktogo=true;
for (int i=0; i<in.length(); i++)
  if (CurrentChars.indexOf(in.substring(i,(i+1)))<0) oktogo=false;
if (!oktogo)
    {
    JOptionPane.showMessageDialog(this,"The input is invalid.  All characters \nmust be in the character set.",
      "Invalid Input",JOptionPane.WARNING_MESSAGE);
    return false;
    }
if (in.length()%matrixSize!=0)
    {
    JOptionPane.showMessageDialog(this,"The input is invalid.  The length of the input must be \na multiple of the matrix size.",
                            "Invalid Input",JOptionPane.WARNING_MESSAGE);
    return false;
    }
return true;
} /* end of ValidInput()  */
/**
 * Asks for confirmation only when some cell has non-blank text, then blanks every cell of the
 * current size.
 */
public void onMatrixKeyNew()
{
stopEditing();
boolean oktogo=true;
boolean emptygrid=true;
for (int i=0; i<matrixSize; i++)
  for (int j=0; j<matrixSize; j++)
    if (KeyTable.getData(i,j)!=null)
         if (((KeyTable.getDataString(i,j)).trim().length()>0)) emptygrid=false;
if (!emptygrid)
    {
    oktogo=false;
    int ans=JOptionPane.showConfirmDialog(this,"This will clear the current key.\nDo you wish to clear the key?",
                 "Remove Key",JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (ans==JOptionPane.YES_OPTION) oktogo=true;
    }
if (oktogo)
   {
   for (int i=0; i<matrixSize; i++) for (int j=0; j<matrixSize; j++) KeyTable.setData(i,j,"");
   }
} /* end of onMatrixKeyNew()                */
public void onMatrixKeyOpen()
{
boolean oktogo=true;
boolean emptygrid=true;
for (int i=0; i<matrixSize; i++)
  for (int j=0; j<matrixSize; j++)
    if (KeyTable.getData(i,j)!=null)
         if (((KeyTable.getDataString(i,j)).trim().length()>0)) emptygrid=false;
if (!emptygrid)
  {
  oktogo=false;
  int ans=JOptionPane.showConfirmDialog(this,"This will clear the current key.\nDo you wish to clear the key?",
         "Remove Key",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
  if (ans==JOptionPane.YES_OPTION) oktogo=true;
  }
if ((oktogo))
    {
    // A key file holds the size followed by each entry in row-major order, every field followed by
    // a tilde, as written by onMatrixKeySaveAs.
    String filetext=parent.OpenTextFile("Hill Key Files","hkf");
    if ((filetext.trim().length()==0)) return;
    int pos=0;
    int pos2=filetext.indexOf("~",pos);
    if (pos2<0) pos2=filetext.length();
    String numstr=filetext.substring(pos,pos2).trim();
    // If parsing fails it throws before assigning, so matrixSize keeps its old value.
    try { matrixSize=Integer.parseInt(numstr); }
    catch (Exception e)
           {
           JOptionPane.showMessageDialog(this,"This is not a Hill Key File.","Invalid File Type",JOptionPane.WARNING_MESSAGE);
           return;
           }
    // A size-n file needs n*n+1 tildes, which splits into at least n*n+2 pieces, counting the
    // empty piece after the last tilde. This guarantees that every indexOf in the fill loop below
    // finds a tilde. For n=2, "2~a~b~c~d~" splits into 6 pieces. On failure the size is restored
    // from the spinner.
    if (filetext.split("~",-1).length<matrixSize*matrixSize+2)
           {
           matrixSize=((Integer) MatrixSize.getValue()).intValue();
           JOptionPane.showMessageDialog(this,"This is not a Hill Key File.","Invalid File Type",JOptionPane.WARNING_MESSAGE);
           return;
           }
    // Updating the spinner also fires its change listener, which resizes the grid. The explicit
    // resize below then leaves the table the same size.
    MatrixSize.setValue(new Integer(matrixSize));
    pos=pos2+1;
    KeyTable.setRows(matrixSize);
    KeyTable.setColumns(matrixSize);
    for (int i=0; i<matrixSize; i++)
      for (int j=0; j<matrixSize; j++)
        {
        pos2=filetext.indexOf("~",pos);
        KeyTable.setData(i,j,filetext.substring(pos,pos2).trim());
        pos=pos2+1;
        }
    } /* end of if (oktogo) */
} /* end of onMatrixKeyOpen()    */
public void onMatrixKeySaveAs()
{
String outstr="";
stopEditing();
boolean oktogo=true;
boolean emptygrid=true;
if (oktogo)
   {
   // Saves the raw grid text, not the reduced key. Blank or missing cells are written as 0, so the
   // file always has n*n entries.
   outstr+=matrixSize+"  ~  ";
   for (int i=0; i<matrixSize; i++)
      {
      for (int j=0; j<matrixSize; j++)
          {
          String ent="";
          if (KeyTable.getData(i,j)!=null) ent=(KeyTable.getDataString(i,j)).trim();
          else ent="0";
          if (ent.length()==0) ent="0";
          outstr+=ent+"  ~  ";
          }
      }
   }
parent.onTextFileSaveAs(outstr,"Hill Key Files","hkf");
} /* end of onMatrixKeySaveAs()  */
public void onMatrixKeyPrint()
{
stopEditing();
// Reduces and rewrites the grid first, so the printout shows the key as it is used.
ModmatrixAndReset();
String[][] KeyArray=KeyTable.toStringArray();
PrinterJob pj=PrinterJob.getPrinterJob();
HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
Book bk=new Book();  /* Is a book whose pages are all the same format but whose contents may vary.*/
PageFormat thisFormat=pj.defaultPage();
if (pj.printDialog(pra))  /* If print dialog not cancelled by user */
    {
    thisFormat=PrintHelperMethods.getPageFormat(pra);
    GridPrinter tp=new GridPrinter(thisFormat,"Hill Cipher Key","",KeyArray,10);
    int numpages=PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
    // The grid printer is split into pages, and each page is wrapped and appended with the chosen
    // format.
    for (int pg=0; pg<numpages; pg++) bk.append(new PageWrapper(tp,pg),thisFormat);
    pj.setPageable(bk);
    pj.setJobName("Cryptography Explorer");
    try { pj.print(pra); }
    catch (Exception e)
        {
        JOptionPane.showMessageDialog(this,"The key could not be printed.","Print Error",JOptionPane.WARNING_MESSAGE);
        }
    } /* end of if (pj.printDialog(pra)) */
} /* end of onMatrixKeyPrint()    */
public void onMatrixKeyPrintPreview()
{
stopEditing();
ModmatrixAndReset();
String[][] KeyArray=KeyTable.toStringArray();
try
  {
  PrinterJob pj=PrinterJob.getPrinterJob();
  HashPrintRequestAttributeSet pra=new HashPrintRequestAttributeSet();
  Book bk=new Book();  /* Is a book whose pages are all the same format but whose contents may vary.*/
  PageFormat thisFormat=pj.defaultPage();
  GridPrinter tp=new GridPrinter(thisFormat,"Hill Cipher Key","",KeyArray,10);
  // The preview uses the printer's default page format, while printing uses the format chosen in
  // the print dialog.
  new PrintPreview(tp, thisFormat, "Print Preview");
  }
catch (Exception e)
  {
  JOptionPane.showMessageDialog(this,"The print preview could not be shown.","Print Preview Error",JOptionPane.WARNING_MESSAGE);
  }
} /* end of onMatrixKeyPrintPreview() */
public void onMatrixKeyCopy()
{
String outstr="";
stopEditing();
ModmatrixAndReset();
// Produces tab-separated columns with one line per row, a form that spreadsheets paste as a grid.
for (int i=0; i<matrixSize; i++)
    {
    for (int j=0; j<matrixSize; j++)
        {
        String ent="";
        if (KeyTable.getData(i,j)!=null) ent=(KeyTable.getDataString(i,j)).trim();
        else ent="0";
        if (ent.length()==0) ent="0";
        outstr+=ent;
        if (j<matrixSize-1) outstr+="\t";
        }
    outstr+="\n";
    }
StringSelection ClipString=new StringSelection(outstr);
clipboard.setContents(ClipString,null);
} /* end of onMatrixKeyCopy()    */
public void onKeyCopyMaxima()
{
// For a 2 by 2 key this builds matrix([a,b],[c,d]).
String outstr="matrix(";
stopEditing();
ModmatrixAndReset();
for (int i=0; i<matrixSize; i++)
    {
    outstr+="[";
    for (int j=0; j<matrixSize; j++)
       {
       outstr+=((KeyTable.getDataString(i,j)).trim());
       if (j<matrixSize-1) outstr+=",";
       }
    outstr+="]";
    if (i<matrixSize-1) outstr+=",";
    }
outstr+=")";
StringSelection ClipString=new StringSelection(outstr);
clipboard.setContents(ClipString,null);
}  /* end of onKeyCopyMaxima()   */
public void onKeyCopyMathematica()
{
// For a 2 by 2 key this builds {{a,b},{c,d}}.
String outstr="{";
stopEditing();
ModmatrixAndReset();
for (int i=0; i<matrixSize; i++)
    {
    outstr+="{";
    for (int j=0; j<matrixSize; j++)
       {
       outstr+=((KeyTable.getDataString(i,j)).trim());
       if (j<matrixSize-1) outstr+=",";
       }
    outstr+="}";
    if (i<matrixSize-1) outstr+=",";
    }
outstr+="}";
StringSelection ClipString=new StringSelection(outstr);
clipboard.setContents(ClipString,null);
}  /* end of onKeyCopyMathematica()   */
public void onKeyCopyTeX()
{
stopEditing();
// Unlike the other copy actions, both LaTeX copies take the grid text as it stands, without
// reducing it first.
String SubKey=parent.toStringTeXTableTabular(KeyTable.toStringArray());
StringSelection ClipString=new StringSelection(SubKey);
clipboard.setContents(ClipString,null);
}  /* end of onKeyCopyTeX()   */
public void onKeyCopyTeXArray()
{
stopEditing();
String SubKey=parent.toStringTeXTableArray(KeyTable.toStringArray());
StringSelection ClipString=new StringSelection(SubKey);
clipboard.setContents(ClipString,null);
}  /* end of onKeyCopyTeXArray()   */
public void onKeyRandomMatrix()
{
stopEditing();
boolean oktogo=true;
boolean emptygrid=true;
for (int i=0; i<matrixSize; i++)
  for (int j=0; j<matrixSize; j++)
    if (KeyTable.getData(i,j)!=null)
         if (((KeyTable.getDataString(i,j)).trim().length()>0)) emptygrid=false;
if (!emptygrid)
    {
    oktogo=false;
    int ans=JOptionPane.showConfirmDialog(this,"This will replace the current key.\nDo you wish to replace the key?",
                 "Replace Key",JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (ans==JOptionPane.YES_OPTION) oktogo=true;
    }
if (oktogo)
   {
   // Each cell gets parent.rand.nextInt(alphamod). Nothing checks whether the result can be
   // inverted; the Tools menu check or a decryption attempt reports that.
   for (int i=0; i<matrixSize; i++)
       for (int j=0; j<matrixSize; j++)
           KeyTable.setData(i,j,""+parent.rand.nextInt(alphamod));
   }
}   /* end of  onKeyRandomMatrix()       */
   /******** Encrypt. / Decrypt  *******/
private void onEncryptMessage()
{
// Reduces the key before validating the input, so the grid is normalized even when the input is
// rejected.
ModmatrixAndReset();
boolean classicalMode=ModeClassical.isSelected();
if (!ValidInput())
   {
   OutputPanel.setText("");
   return;
   }
int pos=0;
String in=InputPanel.getText();
String out="";
while (pos<in.length())
    {
    String block="";
    if (pos+matrixSize<in.length()) block=in.substring(pos,pos+matrixSize);
    else block=in.substring(pos);
    while (block.length()<matrixSize) block+=CurrentChars.substring(0,1);
    int[] invec=new int[matrixSize];
    int[] outvec=new int[matrixSize];
    for (int i=0; i<matrixSize; i++)
        {
        char thischar=block.charAt(i);
        invec[i]=CurrentChars.indexOf(thischar);
        }
    if ((classicalMode))
      {
      for (int i=0; i<matrixSize; i++)
          {
          outvec[i]=0;
          // Classical mode multiplies a row vector by the matrix: out[i] is the sum of
          // in[j]*K[j][i]. With K=[[3,3],[2,5]] and "HI"=(7,8), out is (7*3+8*2, 7*3+8*5) = (37,
          // 61), which reduces to (11, 9), giving "LJ".
          for (int j=0; j<matrixSize; j++) outvec[i]+=(invec[j]*KeyMatrix[j][i]);
          }
      }
    else
      {
      for (int i=0; i<matrixSize; i++)
        {
        outvec[i]=0;
        // Modern mode multiplies the matrix by a column vector: out[i] is the sum of
        // K[i][j]*in[j].
        for (int j=0; j<matrixSize; j++) outvec[i]+=(KeyMatrix[i][j]*invec[j]);
        }
      }
    for (int i=0; i<matrixSize; i++)
        {
        if (outvec[i]<0)
            {
            int m=(-outvec[i])/alphamod;
            outvec[i]+=(m+1)*alphamod;
            }
        // The result index is in the range 0 to alphamod-1, so the substring below always finds a
        // character of the set.
        outvec[i]=(outvec[i]% alphamod);
        }
    for (int i=0; i<matrixSize; i++)
        {
        out+=CurrentChars.substring(outvec[i],outvec[i]+1);
        }
    pos+=matrixSize;
    } /* end of while (pos<in.length()) */
OutputPanel.setText(out);
} /* end of onEncryptMessage()  */
private void onDecryptMessage()
{
ModmatrixAndReset();
// The determinant is checked before the input so that a key that cannot be inverted is reported
// even for valid text.
int det=DetMod(KeyMatrix,matrixSize);
det=det% alphamod;
if (parent.GCD(det, alphamod)!=1)
    {
    JOptionPane.showMessageDialog(this,"The key matrix does not have an inverse mod "+alphamod+".","Invalid Key",
            JOptionPane.INFORMATION_MESSAGE);
    return;
    }
if (!ValidInput())
   {
   OutputPanel.setText("");
   return;
   }
int[][] InvMatrix=new int[maxMatrixSize][maxMatrixSize];
int[][] B=new int[maxMatrixSize][maxMatrixSize];
// Scratch arrays are allocated at the maximum size; only the top-left matrixSize square (and
// matrixSize-1 for the minor) is used.
int invdet=(int) parent.IntGCDInverse(det,alphamod);
/* inverse = adjugate (transposed cofactors) times the inverse of the determinant */
for (int i=0; i<matrixSize; i++)
    for (int j=0; j<matrixSize; j++)
        {
        int br=0, bc=0;
        for (int bi=0; bi<matrixSize; bi++)
            if (!(bi==i))
                {
                bc=0;
                for (int bj=0; bj<matrixSize; bj++)
                   if (!(bj==j))
                      {
                      // B becomes the minor of KeyMatrix with row i and column j removed.
                      B[br][bc]=KeyMatrix[bi][bj];
                      bc++;
                      }
                br++;
                }
        int pmmult=1;
        if ((i+j)%2==1) pmmult=-1;
        int inventry=(pmmult*invdet*DetMod(B,matrixSize-1));
        if (inventry<0)
            {
            int mult=(-inventry)/alphamod;
            inventry+=(mult+1)*alphamod;
            }
        inventry=(inventry % alphamod);
        // Stored transposed, at [j][i], which turns the cofactors into the adjugate. For
        // K=[[3,3],[2,5]] mod 26, the determinant is 9 and its inverse is 3, since 27 leaves 1 mod
        // 26. The result is [[15,17],[20,9]], and K times this matrix is the identity mod 26.
        InvMatrix[j][i]=inventry;
        }
String in=InputPanel.getText();
String out="";
int pos=0;
while (pos<in.length())
    {
    String block="";
    if (pos+matrixSize<in.length()) block=in.substring(pos,pos+matrixSize);
    else block=in.substring(pos);
    while (block.length()<matrixSize) block+=CurrentChars.substring(0,1);
    int[] invec=new int[matrixSize];
    int[] outvec=new int[matrixSize];
    for (int i=0; i<matrixSize; i++)
        {
        char thischar=block.charAt(i);
        invec[i]=CurrentChars.indexOf(thischar);
        }
    for (int i=0; i<matrixSize; i++)
        {
        outvec[i]=0;
        // Row vector times inverse matrix in classical mode, inverse matrix times column vector in
        // modern mode, the same forms as encryption.
        for (int j=0; j<matrixSize; j++)
            outvec[i]+=(ModeClassical.isSelected() ? invec[j]*InvMatrix[j][i] : InvMatrix[i][j]*invec[j]);
        if (outvec[i]<0)
            {
            int m=(-outvec[i])/alphamod;
            outvec[i]+=(m+1)*alphamod;
            }
        outvec[i]=(outvec[i] % alphamod);
        }
    for (int i=0; i<matrixSize; i++)
        {
        out+=CurrentChars.substring(outvec[i],outvec[i]+1);
        }
    pos+=matrixSize;
    } /* end of while (pos<in.length()) */
OutputPanel.setText(out);
} /* end of onDecryptMessage()  */

private void stopEditing()
{
// Any exception from ending the table edit is ignored, so the caller's action continues.
try { KeyTable.stopEditing(); }
catch (Exception e) { ; }
} /* end of stopEditing()   */
}; /* end of class CryptHill  */
