/*
 * Searches for exponents e, counting up from a chosen start, for which a^e mod p factors
 * completely over the first B primes, and shows each hit with its prime exponents in a grid.
 * Clicking Find Numbers calls onFactor, which reads the fields and starts a
 * FactorIndecCalculusRNpX worker. The worker's doInBackground builds the shared PrimeBase list and
 * a ModMatrix of relations and publishes progress strings that process shows in the status bar.
 * Its done() copies the matrix into the grid and restores the controls. Two smaller workers find
 * or verify a primitive root for a, and every worker disables the window on start and re-enables
 * it in done().
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

/**
 * Finds exponents n for which a^n (mod p) factors completely over a base of small primes.
 */
public class IndexCalculusDependencyFinder
    extends CryptToolsSubs {

  public ClassLoader cl = this.getClass().getClassLoader();

  private JPanel InputPanel;
  private JLabel NLabel;
  private JLabel BLabel;
  private JLabel ExpLabel;
  private JLabel BLabelRNpX;
  private JLabel SeiveTestLabelRNpX;
  private CryptOutputPanel OutputPanel;
  private GridPadTool GridPanel;
  /**
   * The running search worker, or null when none is running; onAbort cancels it and done() sets it
   * back to null.
   */
  private FactorIndecCalculusRNpX computeThreadRNpX = null;

  private JButton factor;
  private JPanel OptionsPanel;
  /**
   * Set in onFactor just before the worker starts; both process and done measure elapsed time from
   * it.
   */
  private long startTime;
  private long endTime;
  private JSpinner maxBRNpX;
  private JSpinner MaxNumsRNpX;
  private JSpinner startExponent;
  private StatusBar status;
  private JTextField KeyP;
  private JTextField KeyA;
  private JButton nextPrimeP;
  private JButton verifyPrimitiveRoot;
  private JButton findPrimitiveRoot;
  private JButton isPrimeP;
  private VerifyPrimitiveRoot verifyPrimRoot;
  private FindPrimitiveRoot findPrimRoot;
  private Clipboard clipboard;
  private JLabel ALabel;
  /**
   * The first maxB primes, rebuilt by each search on the worker thread and read afterwards by
   * done() to fill the grid's header row.
   */
  ArrayList<BigInteger> PrimeBase;
  
  /**
   * parent is stored before WindowSetup runs because WindowSetup reads parent.InputOuputFont.
   */
  public IndexCalculusDependencyFinder(CryptTools p) {
    parent = p;
    WindowSetup();
  }

  public void WindowSetup() {
    QuickHelpPage = "SmallPrimeFactorFinderIndesCalculusQH.html";
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setResizable(true);
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    addInternalFrameListener(this);
    setFrameIcon(null);
    
    setTitle("Index Calculus B-Smooth Numbers Finder");

    // construct a panel for displaying output
    OutputPanel = new CryptOutputPanel();

    // construct the panel which holds the input parameters
    InputPanel = new JPanel();
    InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));

    // set the output/input font
    OutputPanel.setTextFont(parent.InputOuputFont);

    GridPanel = new GridPadTool();
    GridPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    factor = new JButton("Find Numbers");
    // The button's label doubles as the search state: "Find Numbers" means idle, so a click starts
    // a search, and any other label means a search is running, so a click cancels it. The label is
    // switched before onFactor runs so that onFactor's error path can set it back.
    factor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (factor.getText().equalsIgnoreCase("Find Numbers")) {
          factor.setText("Abort");
          onFactor();
        }
        else {
          factor.setText("Find Numbers");
          onAbort();
        }
      }
    });

    KeyP = new JTextField();
    KeyA = new JTextField();
    KeyP.setFont(parent.InputOuputFont);
    KeyA.setFont(parent.InputOuputFont);

    nextPrimeP = new JButton("Next Prime");
    nextPrimeP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // get the next probable prime
        BigInteger num1 = makeBigInt(KeyP.getText().trim());
        KeyP.setText(num1.max(BigInteger.ZERO).nextProbablePrime()+"");
      }});

      isPrimeP = new JButton("Is Prime");
      isPrimeP.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          BigInteger num1 = makeBigInt(KeyP.getText().trim());
          // A certainty of 100 means a composite passes with probability below 2^-100.
          if (num1.isProbablePrime(100)) 
            parent.Message("p is a probable prime.","Probable Prime");
          else
            parent.Warning("p is composite.","Composite");
        }});

    verifyPrimitiveRoot = new JButton("Verify Primitive Root");
    verifyPrimitiveRoot.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        BigInteger p = makeBigInt(KeyP.getText().trim());
        BigInteger a = makeBigInt(KeyA.getText().trim());
        // The check runs off the event thread, and the window stays disabled until the worker's
        // done() re-enables it.
        verifyPrimRoot = new VerifyPrimitiveRoot(a,p);
        verifyPrimRoot.execute();
        disableWindow();
      }});
    
      findPrimitiveRoot = new JButton("Find Primitive Root");
      findPrimitiveRoot.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          BigInteger p = makeBigInt(KeyP.getText().trim());
          // Unparsable p becomes 1 through makeBigInt; the result or a warning arrives in
          // FindPrimitiveRoot.done.
          findPrimRoot = new FindPrimitiveRoot(p);
          findPrimRoot.execute();
          disableWindow();
        }});

    JPanel KeyPPanel = new JPanel();
    KeyPPanel.setLayout(new BoxLayout(KeyPPanel, BoxLayout.X_AXIS));
    NLabel = new JLabel("p =  ");
    KeyPPanel.add(NLabel);
    KeyPPanel.add(KeyP);
    KeyPPanel.add(isPrimeP);
    KeyPPanel.add(nextPrimeP);

    JPanel KeyQPanel = new JPanel();
    KeyQPanel.setLayout(new BoxLayout(KeyQPanel, BoxLayout.X_AXIS));
    ALabel = new JLabel("a =  ");
    KeyQPanel.add(ALabel);
    KeyQPanel.add(KeyA);
    KeyQPanel.add(verifyPrimitiveRoot);
    KeyQPanel.add(findPrimitiveRoot);

    JPanel FindNumbersPanel = new JPanel();
    FindNumbersPanel.setLayout(new BoxLayout(FindNumbersPanel, BoxLayout.X_AXIS));
    FindNumbersPanel.add(Box.createHorizontalGlue());
    FindNumbersPanel.add(factor);
    FindNumbersPanel.add(Box.createHorizontalGlue());

    InputPanel.setLayout(new BoxLayout(InputPanel, BoxLayout.Y_AXIS));
    InputPanel.add(KeyPPanel);
    InputPanel.add(KeyQPanel);
    InputPanel.add(new SmallVertSpace(1));
    InputPanel.add(FindNumbersPanel);
    InputPanel.add(new SmallVertSpace(1));
    InputPanel.add(Box.createVerticalGlue());

    BLabel = new JLabel("Prime Base Size = ");
    // A minimum of 2 means the prime base always holds at least 2 and 3.
    maxBRNpX = new JSpinner(new SpinnerNumberModel(10, 2, Integer.MAX_VALUE, 1));
    Dimension tempdim = maxBRNpX.getPreferredSize();
    maxBRNpX.setPreferredSize(new Dimension(100, tempdim.height));
    maxBRNpX.setMinimumSize(new Dimension(100, tempdim.height));
    maxBRNpX.setMaximumSize(new Dimension(100, tempdim.height));

    BLabelRNpX = new JLabel("Prime Base Size = ");
    // The number of fully factored exponents (relations) to collect before the search stops.
    MaxNumsRNpX = new JSpinner(new SpinnerNumberModel(10, 2, 1000000000, 1));
    tempdim = MaxNumsRNpX.getPreferredSize();
    MaxNumsRNpX.setPreferredSize(new Dimension(100, tempdim.height));
    MaxNumsRNpX.setMinimumSize(new Dimension(100, tempdim.height));
    MaxNumsRNpX.setMaximumSize(new Dimension(100, tempdim.height));
    SeiveTestLabelRNpX = new JLabel("    Relations = ");

    // The first exponent tried; later tries count up by 1 from here.
    startExponent = new JSpinner(new SpinnerNumberModel(10, 2, 1000000000, 1));
    tempdim = startExponent.getPreferredSize();
    startExponent.setPreferredSize(new Dimension(100, tempdim.height));
    startExponent.setMinimumSize(new Dimension(100, tempdim.height));
    startExponent.setMaximumSize(new Dimension(100, tempdim.height));
    ExpLabel = new JLabel("    Starting Exponent = ");


    JPanel ParametersPanelRNpX = new JPanel();
    ParametersPanelRNpX.setLayout(new BoxLayout(ParametersPanelRNpX, BoxLayout.X_AXIS));

    ParametersPanelRNpX.add(BLabelRNpX);
    ParametersPanelRNpX.add(maxBRNpX);
    ParametersPanelRNpX.add(SeiveTestLabelRNpX);
    ParametersPanelRNpX.add(MaxNumsRNpX);
    ParametersPanelRNpX.add(ExpLabel);
    ParametersPanelRNpX.add(startExponent);
    ParametersPanelRNpX.add(Box.createHorizontalGlue());

    
    JPanel UseRINpXPanel = new JPanel();
    UseRINpXPanel.setLayout(new BoxLayout(UseRINpXPanel, BoxLayout.X_AXIS));
    UseRINpXPanel.add(Box.createHorizontalGlue());

    JPanel UseRNpXPanel = new JPanel();
    UseRNpXPanel.setLayout(new BoxLayout(UseRNpXPanel, BoxLayout.X_AXIS));
    UseRNpXPanel.add(Box.createHorizontalGlue());

    OptionsPanel = new JPanel();
    OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
    OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
    OptionsPanel.add(UseRNpXPanel);
    OptionsPanel.add(ParametersPanelRNpX);
    OptionsPanel.add(UseRINpXPanel);

    JPanel ExtractOptionsPanel = new JPanel();
    ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
    ExtractOptionsPanel.add(InputPanel);
    ExtractOptionsPanel.add(OptionsPanel);

    status = new StatusBar();
    JPanel OutputAndGrid = new JPanel();
    OutputAndGrid.setLayout(new GridLayout(1,2));
    OutputAndGrid.add(OutputPanel);
    OutputAndGrid.add(GridPanel);
    GridPanel.setBorder(BorderFactory.createTitledBorder(" Matrix Output "));
    
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(ExtractOptionsPanel, BorderLayout.NORTH);
    getContentPane().add(OutputAndGrid,  BorderLayout.CENTER); 
    getContentPane().add(status, BorderLayout.SOUTH);
    try {
      // getSystemClipboard throws HeadlessException when there is no display, so clipboard is left
      // null in that case.
      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    } catch (HeadlessException hex) {
      clipboard = null;
    }

  }

  public void processMajorException(Throwable e) {
    parent.processMajorException(e);
  }

  /**
   * cancel(true) marks the worker cancelled, and its loop stops at the next isCancelled check. The
   * worker's done() then gets a CancellationException from get() and reports the abort. The label
   * is reset here as well so the button is usable at once.
   */
  public void onAbort() {
    if (computeThreadRNpX!=null)
      computeThreadRNpX.cancel(true);
    
    factor.setText("Find Numbers");
    status.clear();
  }

  /**
   * Closing the frame also cancels a running search, so the worker does not keep running after the
   * window is gone.
   */
  public void internalFrameClosed(InternalFrameEvent e) {
    super.internalFrameClosed(e);
    onAbort();
  }

  /**
   * Parses the fields with new BigInteger rather than makeBigInt, so bad text throws. The catch
   * then shows "Calculation Error" and restores the label without starting a worker.
   */
  public void onFactor() {
    try {
      BigInteger n = new BigInteger(KeyP.getText().trim());
      BigInteger a = new BigInteger(KeyA.getText().trim());
      int BRNpX = (Integer) maxBRNpX.getValue();
      int MaxNumsRNpXVal = (Integer) MaxNumsRNpX.getValue();
      int startExp = (Integer) startExponent.getValue();
      startTime = System.currentTimeMillis();
      // n is the modulus p typed by the user, and a is the base that gets raised to successive
      // exponents.
      computeThreadRNpX = new FactorIndecCalculusRNpX(n, a, startExp, BRNpX, MaxNumsRNpXVal, OutputPanel,
          GridPanel);
      // The grid is cleared before the worker starts, so no rows from an earlier search remain.
      ClearGrid();
      computeThreadRNpX.execute();
      disableWindow();
      OutputPanel.setText("Working...");
    }
    catch(Exception e) {
      OutputPanel.setText("Calculation Error");
      factor.setText("Find Numbers");
    }
  }

  /**
   * Background search producing a ModMatrix of relations and publishing status strings on the way.
   */
  class FactorIndecCalculusRNpX extends SwingWorker<ModMatrix,String> {
    BigInteger num, a;
    int maxB, startExp;
    CryptOutputPanel op;
    /**
     * The counters are written on the worker thread and read by done() for the summary.
     */
    long numNumbers = 0;
    int numSmallFacts = 0;
    int numPrimeBase = 0;
    int MaxRelations;


    public FactorIndecCalculusRNpX(BigInteger n, BigInteger PrimRoot, int start, int B, int mn,  
        CryptOutputPanel o, GridPadTool g) {
      maxB = B;
      a = PrimRoot;
      startExp = start;
      num = n;
      op = o;
      MaxRelations = mn;
      // A negative base size is made positive; the spinner's minimum of 2 means this only affects
      // other callers.
      if (maxB < 0) maxB =-maxB;
    }
    
    /**
     * Builds the prime base, then tries e = startExp, startExp+1, and so on. For each e it
     * computes a^e mod num, divides out every base prime, and records e when nothing is left over.
     */
    public ModMatrix doInBackground() { 
      PrimeBase = new ArrayList<BigInteger>();

      {
        // Base of the first maxB primes: maxB = 5 gives 2, 3, 5, 7, 11.
        BigInteger p = new BigInteger("2");
        PrimeBase.add(p);
        while (PrimeBase.size()<maxB) {
          p=p.nextProbablePrime();
          PrimeBase.add(p);
        }
      }

      numPrimeBase = PrimeBase.size();

      // One row and 1 + base-size columns: column 0 holds the exponent e, and column i+1 holds the
      // power of the i-th base prime. num is passed along as the third argument.
      ModMatrix NumAndExponents = new ModMatrix(1, PrimeBase.size()+1,num);

      BigInteger FacNum;
      int prime_sols[] = new int[PrimeBase.size()];//the exponents of each prime
      BigInteger addj = new BigInteger(startExp+"");
      BigInteger CurrentDiv;
      // Runs until MaxRelations relations are found or the worker is cancelled. If a^e is never
      // smooth, only cancellation ends it.
      while (numSmallFacts < MaxRelations && !isCancelled()) {

        FacNum = a.modPow(addj,num);
        // A zero residue is skipped and not counted, because 0 mod d is always 0 and the division
        // loop below would never end on it.
        if(FacNum.compareTo(BigInteger.ZERO)>0) { 
          numNumbers++;
          // The per-prime counts are reset for each candidate so no counts carry over from the
          // last one.
          for (int i = 0; i < PrimeBase.size(); i++)
            prime_sols[i] = 0;
          for (int i = 0; i < PrimeBase.size(); i++) {
            CurrentDiv = PrimeBase.get(i);
            // Each prime is divided out completely. With base {2,3,5,7}, a residue of 360 =
            // 2^3·3^2·5 leaves 1 and gives counts [3,2,1,0].
            while (FacNum.mod(CurrentDiv).equals(BigInteger.ZERO)) {
              FacNum = FacNum.divide(CurrentDiv);
              prime_sols[i]++;
            }
          }
      
          // A remainder of 1 means the residue is smooth over the base. The row is filled, and
          // then the matrix grows by one row so the next relation has room. The matrix therefore
          // always ends with one empty row, which done() skips.
          if (FacNum.equals(BigInteger.ONE))  {
            NumAndExponents.set(numSmallFacts,0,addj);
            for (int i = 0; i < PrimeBase.size(); i++)
              NumAndExponents.set(numSmallFacts,i+1,new BigInteger((prime_sols[i])+""));  

            numSmallFacts++;
            NumAndExponents.resize(numSmallFacts+1,PrimeBase.size()+1);
          }
          
          // Progress is published for every candidate; process shows only the newest string in
          // each batch.
          publish("Trial Numbers: " + numNumbers + "   Small Prime Fac.: " + numSmallFacts);
        }
        // The exponent advances after every try, including the skipped zero residues.
        addj = addj.add(BigInteger.ONE);
      }
         
      // Both paths return the matrix, but after cancellation SwingWorker's get() throws
      // CancellationException instead of returning it, so done() takes its abort branch.
      if (isCancelled()) {
        //output has already been computed
        return NumAndExponents;
      }

      return NumAndExponents; 
      
    }
    
    /**
     * Runs on the event thread with batched chunks and shows only the last one. The right side
     * shows whole elapsed seconds, so 2500 ms gives "2 s".
     */
    protected void process(List<String> chunks) {
      if (isCancelled()) return; 
      if (chunks.size()==0) return;

      String info = chunks.get(chunks.size()-1);
      if (info!=null)
        status.setLeft(info);

      long nowTime = System.currentTimeMillis();
      status.setRight((String.valueOf((int)((nowTime - startTime)/ 1000.0))) + " s");
    }
    
    /**
     * Runs on the event thread once doInBackground returns or the worker is cancelled.
     */
    protected void done() {
      endTime = System.currentTimeMillis();
      String outstr = "";
      try{
        ModMatrix FactorMatrix = get();

        // Grid capacity grows, with 10 spare, only when the matrix exceeds it.
        if (FactorMatrix.getRows() > GridPanel.getMaxRows()) {
          GridPanel.setMaxRows(FactorMatrix.getRows()+10);
        }
        if (FactorMatrix.getCols() > GridPanel.getMaxCols()) {
          GridPanel.setMaxCols(FactorMatrix.getCols()+10);
        }
        // Matrix rows equal relations + 1, which fits one header row plus one grid row per
        // relation.
        GridPanel.setRows(FactorMatrix.getRows());
        GridPanel.setCols(FactorMatrix.getCols());

        // header row: the primes of the base
        for (int j = 0; j < PrimeBase.size(); j++) {
          // Row 0 lists the base primes above their exponent columns, and column 0 of the header
          // stays blank above the exponents.
          GridPanel.set(0,j+1,PrimeBase.get(j).toString());
        }
          // Matrix row i goes to grid row i+1, below the header. The loop stops before the last
          // matrix row, which is the empty one added after the final relation.
          for (int i = 0; i < FactorMatrix.getRows()-1; i++) {
            for (int j = 0; j < FactorMatrix.getCols(); j++) {
              GridPanel.set(i+1,j,FactorMatrix.get(i,j).toString());
            }
          }

        outstr += "Number of Primes in Base = " + numPrimeBase + "\n";
        outstr +=  "Number of Trial Numbers = " + numNumbers+"\n";
        outstr +=  "Number of Small Prime Factorizations = " + numSmallFacts+"\n";
        // Elapsed time in seconds with milliseconds, so 1234 ms gives 1.234 sec.
        outstr += "Time: " + ((endTime - startTime)/1000.0) + " sec.\n";
        op.setText(outstr);
      }
      catch(CancellationException ce) {
        // On abort the partial grid is dropped, but the counters reached so far are still
        // reported.
        ClearGrid();
        outstr = "Calculation Aborted by the User\n";
        outstr += "Number of Primes in Base = " + numPrimeBase + "\n";
        outstr +=  "Number of Trial Numbers = " + numNumbers+"\n";
        outstr +=  "Number of Small Prime Factorizations = " + numSmallFacts+"\n";
        outstr += "Time: " + ((endTime - startTime)/1000.0) + " sec.\n";
        op.setText(outstr);

      }
      catch(Exception e) {
        ClearGrid();
        outstr = "Calculation Error\n";
        outstr += "Number of Primes in Base = " + numPrimeBase + "\n";
        outstr +=  "Number of Trial Numbers = " + numNumbers+"\n";
        outstr +=  "Number of Small Prime Factorizations = " + numSmallFacts+"\n";
        outstr += "Time: " + ((endTime - startTime)/1000.0) + " sec.\n";
        op.setText(outstr);

      }
      // These steps run on every path, so the window is always re-enabled. onAbort finds no worker
      // to cancel afterwards, and the button is back at Find Numbers.
      enableWindow();
      computeThreadRNpX = null;
      factor.setText("Find Numbers");
      status.clear();          
    }
  }

  /**
   * Tries a = 2, 3, 4, ... with BigMath.isPrimRoot until one passes, and returns null if any
   * exception is thrown.
   */
  class FindPrimitiveRoot extends SwingWorker<BigInteger,Object> {
    BigInteger p, a;

    public FindPrimitiveRoot(BigInteger modulus) {     
      p = modulus;
    }

    public BigInteger doInBackground() {
      try {
        a = new BigInteger("2");
        while (!BigMath.isPrimRoot(a,p))
          a=a.add(BigInteger.ONE);
        return a;
      }
      catch(Exception e) {
        return null;
      }
    }

    protected void done() {
      try {
        BigInteger res = get();
        // A null result is turned into an exception so that it shares the catch branch, which
        // clears a and shows a warning.
        if (res == null)
          throw new SyntaxErrorException();
        
        KeyA.setText(a+"");
      }
      catch(Exception e) {
        KeyA.setText("");
        parent.Warning("Primitive root could not be verfied.", "Numeric Error"); 
      }
      enableWindow();
     
    }
  }
      
    /**
     * Returns ONE if a passes BigMath.isPrimRoot for modulus p, ZERO if it fails, and null if the
     * check throws.
     */
    class VerifyPrimitiveRoot extends SwingWorker<BigInteger,Object> {
      BigInteger p, a;

      public VerifyPrimitiveRoot(BigInteger r, BigInteger modulus) {     
        p = modulus;
        a = r;
      }

      public BigInteger doInBackground() {
        try {
          boolean b = BigMath.isPrimRoot(a,p);
          if (b) 
            return BigInteger.ONE;
          else         
            return BigInteger.ZERO;
        }
        catch(Exception e) {
          return null;
        }
      }

      protected void done() {
        try {
          BigInteger res = get();

          // Null means the check threw, so the input is treated as invalid and handled in the
          // catch branch.
          if (res == null){
            throw new SyntaxErrorException();
          }

            if (res.equals(BigInteger.ONE)) 
              parent.Message(a+" is a primitive root mod "+p, "Primitive Root"); 
            else
              parent.Warning(a+" is not a primitive root mod "+p, "Not a Primitive Root"); 
        }
        catch(Exception e) {
          KeyA.setText("");
          parent.Warning("Primitive root could not be verfied.", "Numeric Error"); 
        }
        enableWindow();
      }
    }
      
    /**
     * Toggles the input fields, spinners, labels, output and grid panels. The factor button is not
     * among them, so Abort stays clickable while a search runs.
     */
    public void windowEnabled(boolean b) {
      InputPanel.setEnabled(b);
      NLabel.setEnabled(b);
      BLabel.setEnabled(b);
      MaxNumsRNpX.setEnabled(b);
      SeiveTestLabelRNpX.setEnabled(b);
      KeyP.setEnabled(b);
      KeyA.setEnabled(b);
      OutputPanel.panelEnabled(b);
      OptionsPanel.setEnabled(b);
      maxBRNpX.setEnabled(b);
      BLabelRNpX.setEnabled(b);
      GridPanel.panelEnabled(b);
    }


    public void enableWindow() {
      windowEnabled(true);
    }

    public void disableWindow() {
      windowEnabled(false);
    }


    /**
     * Resets the grid to a blank 3x3 table with room for 100x100.
     */
    public void ClearGrid() {
      GridPanel.setRows(3);
      GridPanel.setCols(3);
      GridPanel.setMaxRows(100);
      GridPanel.setMaxCols(100);

      for (int i=0;i<3;i++)  
        for (int j=0;j<3;j++) 
          GridPanel.set(i,j,"");
       
    }

    /**
     * Never shows a dialog; invalid text silently becomes 1.
     */
    private BigInteger makeBigInt(String s) {
      return makeBigInt(s, false);
    }
    
    /**
     * Any text that BigInteger cannot parse becomes 1. When errormessage is true, a warning dialog
     * is shown first.
     */
    private BigInteger makeBigInt(String s, boolean errormessage) {
      BigInteger res;
      try {
        res = new BigInteger(s);
      } catch (java.lang.Exception ex){
        if (errormessage) 
          JOptionPane.showMessageDialog(this, "Invalid numeric input.  The number will be converted to 1.", "Input is Not an Integer", JOptionPane.WARNING_MESSAGE);
        res = BigInteger.ONE;
      }
      return res;
    }            

}
