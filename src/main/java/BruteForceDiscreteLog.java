/*
 * Solves a^x = b (mod n) by exhaustive search inside an internal frame. onSolve parses the three
 * fields and starts a BruteForce SwingWorker, which tries exponents off the event thread. The
 * worker publishes progress to the status bar and, in done(), writes the answer, an abort note or
 * an error into the output panel. The Solve button doubles as Abort, and its label records which
 * action comes next; computeThread holds the running worker so onAbort can cancel it. A second
 * worker, VerifyPrimitiveRoot, checks a against n; both workers' callers lock the inputs, and each
 * worker's done() unlocks them.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * <p>A tool for solving a^x = b (mod n)
 */
public class BruteForceDiscreteLog extends CryptToolsSubs {
    /**
     * System clipboard, or null when no display is available (see the HeadlessException catch in
     * SetupWindow).
     */
    private Clipboard clipboard;

    /**
     * Background search whose publish/process pair feeds the status bar and whose done() writes
     * the outcome; both measure time from the outer startTime.
     */
    class BruteForce extends SwingWorker<BigInteger,String>
    {
        BigInteger a, b, n;
        CryptOutputPanel op;

        public BruteForce( BigInteger base, BigInteger target,
            BigInteger modulus, CryptOutputPanel output)
        {
            n = modulus;
            a = base;
            b = target;
            op = output;
            // Reducing both values mod n lets the loop compare directly with the already reduced
            // modPow result, so b = 8 with n = 5 becomes 3. BigInteger.mod throws
            // ArithmeticException when n is not positive, which lands in onSolve's catch.
            a = a.mod(n);
            b = b.mod(n);
        }

        // Tries the exponents 1, 2, ..., n in turn; null when none matches.
        @Override
        public BigInteger doInBackground()
        {
            BigInteger d = new BigInteger("1");
            boolean done = false;
            while ( !done )
              {
                this.publish("Exponent: " + d.toString());
                // Example with a = 2, b = 3, n = 5: d = 1 gives 2, d = 2 gives 4, d = 3 gives 8
                // mod 5 = 3, so d stays 3 and is returned.
                if ( a.modPow(d, n).equals(b) ) done = true;
                else d = d.add(BigInteger.ONE);
                // d only passes n after a failed test at d = n, so a match at d = n is still
                // returned.
                if ( d.compareTo(n) > 0 ) return null;
                // Cancellation is checked once per exponent, so an abort takes effect after the
                // current modPow finishes.
                if ( isCancelled()) return null;
                this.publish("Exponent: " + d.toString());
              }
            return d;
        }

        @Override
        protected void process(List<String> chunks) {
            if (isCancelled()) return;
            if (chunks.size() == 0) return;
            // Several publish calls can be merged into one chunk list, so only the newest exponent
            // is shown.
            String info = chunks.get(chunks.size() - 1);
            if (info != null) status.setLeft(info);
            long nowTime = System.currentTimeMillis();
            // Whole elapsed seconds, truncated: 2500 ms shows as "2 s".
            status.setRight(((int) ((nowTime - startTime)/1000.0)) +" s");
        }

        @Override
        protected void done()
         {
            endTime = System.currentTimeMillis();
            String outstr = "";
            try {
                // After cancel, get() throws CancellationException. A null result (no exponent
                // found) makes x.toString() throw NullPointerException, which falls to the generic
                // catch and reports that a solution may not exist.
                BigInteger x = this.get();
                outstr += "Solution: " + x.toString() + "\n\n";
                outstr += b.toString() + " = " + a.toString() + "^" + x.toString() + " (mod " + n.toString() + ") \n\n";
                outstr += "Time: " + ((endTime - startTime)/1000.0) + " sec.\n";
                op.setText(outstr);
            }
            catch ( CancellationException ce )
            {
                outstr = "Calculation Aborted by the User\n";
                outstr += "Time: " + ((endTime - startTime)/1000.0) + " sec.\n";
                op.setText(outstr);
            }
            catch ( Exception e ) {
                outstr = "Calculation Error \n";
                outstr += "It is possible that a solution does not exist. \n";
                outstr += "Time: " + ((endTime - startTime)/1000.0) + " sec.\n";
                op.setText(outstr);
            }
            enableWindow();
            // Clearing computeThread marks that no search is running, so a later onAbort only
            // resets the label and status bar.
            computeThread = null;
            SolveEquation.setText("Solve");
            status.clear();
        }
     }

     /**
      * Encodes the verdict as ONE (root), ZERO (not a root) or null (BigMath.isPrimRoot threw), so
      * done() can tell the three cases apart.
      */
     class VerifyPrimitiveRoot extends SwingWorker<BigInteger,Object> 
    {
       BigInteger p;
       BigInteger a;

       public VerifyPrimitiveRoot( BigInteger root, BigInteger modulo )
       {
            p = modulo;
            a = root;
       }

       @Override
       public BigInteger doInBackground()
        {
            try {
                boolean isRoot = BigMath.isPrimRoot(a,p);
                if ( isRoot ) return BigInteger.ONE;
                else return BigInteger.ZERO;
            }
            catch (Exception e)
            {
              return null;
            }
        }

        @Override
        protected void done()
          {
            try
                {
                   BigInteger res = this.get();
                   // Throwing here sends a failed check to the same catch as an exception from
                   // get(), which clears the a field and warns.
                   if ( res == null ) throw new SyntaxErrorException();
                   if ( res.equals(BigInteger.ONE))
                    parent.Message(a + " is a primitive root mod " + p, "Primitive Root");
                   else parent.Warning(a + " is not a primitive root mod " + p, "Not a Primitive Root");
             }
                 catch (Exception e)
                 {
                   KeyA.setText("");
                   parent.Warning("Primitive root could not be verfied.", "Numeric Error");
                 }
            // Re-enables the inputs that the verify button's handler disabled when it started this
            // worker.
            enableWindow();
          }
    }

    public ClassLoader cl = this.getClass().getClassLoader();
    private CryptOutputPanel OutputPanel;
    private JTextField KeyP;
    private JTextField KeyA;
    private JTextField KeyB;
    private JButton nextPrimeP;

    private JButton verifyPrimitiveRoot;
    private JButton isPrimeP;
    private VerifyPrimitiveRoot verifyPrimRoot;
    /**
     * Non-null only while a search runs: set in onSolve and cleared in BruteForce.done().
     */
    private BruteForce computeThread = null;

    private JButton SolveEquation;
    private StatusBar status;
    /**
     * startTime is set in onSolve just before the worker starts; endTime is set in
     * BruteForce.done().
     */
    private long startTime, endTime;
    private JLabel ALabel, NLabel, BLabel;
    private JPanel KeySide;

    public BruteForceDiscreteLog(CryptTools p)
    {
        parent = p;
        SetupWindow();
    }


    public void SetupWindow()
    {
        // This sets up the interface for the frame window.

        QuickHelpPage = "BruteForceDiscreteLogQH.html";
        // Closing is left to the internal frame listener registered below, so the frame is not
        // hidden automatically.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        setFrameIcon(null);
        setTitle("Brute Force Discrete Logarithm");
        JPanel MainPanel = new JPanel();
        MainPanel.setLayout(new GridLayout(1, 2));

        OutputPanel = new CryptOutputPanel();
        OutputPanel.setTextFont(parent.InputOuputFont);
        MainPanel.add(OutputPanel);

        KeyP = new JTextField();
        KeyA = new JTextField();
        KeyB = new JTextField();
        KeyP.setFont(parent.InputOuputFont);
        KeyA.setFont(parent.InputOuputFont);
        KeyB.setFont(parent.InputOuputFont);
        nextPrimeP = new JButton("Next Prime");
        nextPrimeP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed( ActionEvent evt)
            {
                  // Unparsable text becomes 1. max(ZERO) keeps negatives away from
                  // nextProbablePrime, which throws on them, so -7 yields 2.
                  BigInteger num1 = makeBigInt(KeyP.getText().trim());
                  KeyP.setText("" + num1.max(BigInteger.ZERO).nextProbablePrime());
            }
          }
        );

        isPrimeP = new JButton("Is Prime");
        isPrimeP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed( ActionEvent evt)
            {
                  BigInteger num1 = makeBigInt(KeyP.getText().trim());
                  // With certainty 100, a composite passes with probability at most 2^-100.
                  // Unparsable text becomes 1, which is reported as composite.
                  if (num1.isProbablePrime(100)) parent.Message("n is a probable prime.", "Probable Prime");
                  else parent.Warning("n is composite.", "Composite");
            }
          }
        );
        verifyPrimitiveRoot = new JButton("Verify Primitive Root");
        verifyPrimitiveRoot.addActionListener
        (new ActionListener()
                {
                    public void actionPerformed( ActionEvent evt)
                    {
                           BigInteger p = makeBigInt(KeyP.getText().trim());
                           BigInteger a = makeBigInt(KeyA.getText().trim());
                           // A new worker is built on every click because a SwingWorker runs only
                           // once. The window stays disabled until that worker's done().
                           verifyPrimRoot = new VerifyPrimitiveRoot(a,p);
                           verifyPrimRoot.execute();
                           disableWindow();
                    }
                }
        );
        JPanel KeyPPanel = new JPanel();
        KeyPPanel.setLayout(new BoxLayout(KeyPPanel, BoxLayout.X_AXIS));
        NLabel = new JLabel("n =  ");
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
        JPanel KeyNPanel = new JPanel();
        KeyNPanel.setLayout(new BoxLayout(KeyNPanel, BoxLayout.X_AXIS));
        BLabel = new JLabel("b =  ");
        KeyNPanel.add(BLabel);
        KeyNPanel.add(KeyB);

        JPanel KeyTextPanel = new JPanel();
        KeyTextPanel.setLayout(new BoxLayout(KeyTextPanel, BoxLayout.Y_AXIS));
        KeyTextPanel.add(KeyPPanel);
        KeyTextPanel.add(new SmallVertSpace(1));
        KeyTextPanel.add(KeyQPanel);
        KeyTextPanel.add(new SmallVertSpace(1));
        KeyTextPanel.add(KeyNPanel);
        KeySide = new JPanel();
        KeySide.setLayout( new BorderLayout());
        KeySide.add(KeyTextPanel, BorderLayout.CENTER);
        KeySide.setBorder(BorderFactory.createTitledBorder(" a^x = b (mod n) "));


        SolveEquation = new JButton("Solve");
        SolveEquation.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed( ActionEvent evt)
            {
                // The button label is the toggle state: "Solve" starts a search and "Abort"
                // cancels it.
                if ( SolveEquation.getText().equalsIgnoreCase("Solve"))
                {
                  SolveEquation.setText("Abort");
                  onSolve();
                } else
                {
                  SolveEquation.setText("Solve");
                  onAbort();
                }
            }
          }
        );

        JPanel ProcessPanel = new JPanel();

        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(SolveEquation);
        ProcessPanel.add(Box.createHorizontalGlue());

        JPanel CharKey = new JPanel();
        CharKey.setLayout(new BoxLayout(CharKey, BoxLayout.Y_AXIS));
        CharKey.add(KeySide);
        CharKey.add(ProcessPanel);


        status = new StatusBar();

        getContentPane().setLayout( new BorderLayout());
        getContentPane().add(MainPanel, BorderLayout.CENTER);
        getContentPane().add(CharKey, BorderLayout.NORTH);
        getContentPane().add(status, BorderLayout.SOUTH);
        // A headless environment leaves clipboard null, so anything that uses it must check for
        // null first.
        try
          { clipboard = Toolkit.getDefaultToolkit().getSystemClipboard(); }
        catch (HeadlessException hex)
          { clipboard = null; }
    }


    public void onAbort()
    {
        // cancel(true) makes the worker's get() throw CancellationException, so its done() prints
        // the abort message and re-enables the window.
        if (computeThread != null) computeThread.cancel(true);
        SolveEquation.setText("Solve");
        status.clear();
    }

    @Override
    public void processMajorException(Throwable e)
    {
       parent.processMajorException(e);
    }

    private BigInteger makeBigInt(String s)
    {
      return makeBigInt(s, false);
    }

    /**
     * Any parse failure yields 1 instead of an exception. The dialog appears only when
     * errormessage is true, and the one-argument overload always passes false.
     */
    private BigInteger makeBigInt(String s, boolean errormessage)
    {
      try
      {
        return new BigInteger(s);
      }
      catch(Exception e)
      {
       if ( errormessage )
        JOptionPane.showMessageDialog(this, "Invalid numeric input.  The number will be converted to 1.",
                                      "Input is Not an Integer", JOptionPane.WARNING_MESSAGE);
        return BigInteger.ONE;
      }
    }

    private void onSolve()
    {
     BigInteger a,n, b;
     try {
         // Unlike makeBigInt, these parse strictly, so a blank or non-integer field lands in the
         // catch and no worker starts.
         a = new BigInteger(KeyA.getText().trim());
         b = new BigInteger(KeyB.getText().trim());
         n = new BigInteger(KeyP.getText().trim());
         computeThread = new BruteForce(a, b, n, OutputPanel);
         // startTime must be set before execute so that the first process call measures from this
         // search.
         startTime = System.currentTimeMillis();
         computeThread.execute();
         disableWindow();
         OutputPanel.setText("Working...");
     }
     catch( Exception ex ) {
         JOptionPane.showMessageDialog(this, "The inputs are not all integers.",
                                      "Invalid Input", JOptionPane.WARNING_MESSAGE);
                                      OutputPanel.setText("Calculation Error");
         // Restores the label that the click had switched to "Abort", since no search is running.
         SolveEquation.setText("Solve");

        }
     }

    /**
     * SolveEquation is left enabled so it can still act as Abort while the other inputs are
     * locked.
     */
    public void windowEnabled(boolean b)
    {
        OutputPanel.panelEnabled(b);

        KeyP.setEnabled(b);
        KeyA.setEnabled(b);
        KeyB.setEnabled(b);

        nextPrimeP.setEnabled(b);
        verifyPrimitiveRoot.setEnabled(b);
        isPrimeP.setEnabled(b);

        ALabel.setEnabled(b);
        NLabel.setEnabled(b);
        BLabel.setEnabled(b);

        KeySide.setEnabled(b);
    }

    public void enableWindow()
    {
       windowEnabled(true);
    }

    public void disableWindow()
    {
       windowEnabled(false);
    }

}
