/*
 * Provides an internal window that factors an integer n by a difference-of-squares search. A click
 * on the button parses n and starts a FactorFermat SwingWorker. Its background loop publishes the
 * current difference, process shows the latest one and the elapsed seconds in the status bar, and
 * done formats the result and restores the window. The same button, relabelled Abort while a
 * search runs, cancels the worker, and closing the frame does the same.
 */
import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

// Factors a number that is a product of two primes with a small
// difference between the primes (Fermat Factoring)
public class FermatFactoring extends CryptToolsSubs {
    public ClassLoader cl = this.getClass().getClassLoader();

    private JPanel InputPanel;
    private JTextField InputNumber;
    private JLabel NLabel;
    private CryptOutputPanel OutputPanel;
    /**
     * Holds the running worker, or null when idle; onAbort cancels through it and done resets it.
     */
    private FactorFermat computeThread = null;
    private JButton factor;
    /**
     * Set just before the worker starts; both the status timer and the final report measure from
     * it.
     */
    private long startTime;
    private long endTime;
    private StatusBar status;
    private Clipboard clipboard;

    /**
     * Background search that returns the found factors; its intermediate String values are status
     * messages.
     */
    class FactorFermat
            extends SwingWorker<ArrayList<BigInteger>, String> {

        BigInteger num;
        CryptOutputPanel op;

        public FactorFermat(BigInteger n, CryptOutputPanel o) {
            num = n;
            op = o;
        }

        @Override
        public ArrayList<BigInteger> doInBackground() {
            ArrayList<BigInteger> Factors = new ArrayList<BigInteger>();
            BigInteger d = new BigInteger("0");
            // A probable prime (error chance at most 2^-100) is returned as its own single factor
            // without searching.
            if (num.isProbablePrime(100)) {
                Factors.add(num);
                return Factors;
            }
            // n = 2 mod 4 is never a difference of squares, so split off the factor 2 directly.
            if (num.mod(BigInteger.valueOf(4)).equals(BigInteger.TWO)) {
                Factors.add(BigInteger.TWO);
                Factors.add(num.divide(BigInteger.TWO));
                return Factors;
            }
            boolean done = false;
            // Looks for the smallest d from 0 up with n + d^2 = t^2, then n = (t + d)(t - d).
            // Example: n = 15, d = 1 gives 16 = 4^2, so factors 5 and 3. The loop ends only on a
            // match or cancellation.
            while (!done) {
                // Checked once per iteration, so a cancel takes effect before the next difference
                // is tried.
                if (isCancelled()) {
                    break;
                }
                // The candidate t is the integer part of the square root of n + d^2 from
                // BigMath.sqrt; squaring it back and comparing tests whether n + d^2 is a perfect
                // square. For a perfect square n such as 49, d = 0 already matches and gives 7 and
                // 7.
                BigInteger d2 = d.multiply(d);
                BigInteger numd2 = num.add(d2);
                BigDecimal numd2d = new BigDecimal(numd2);
                BigDecimal testnumd = BigMath.sqrt(numd2d);
                BigInteger testnum = testnumd.toBigInteger();
                BigInteger testnum2 = testnum.multiply(testnum);
                // One status message is published per tried difference; process shows only the
                // newest of each batch.
                publish("Difference: " + d.toString());
                if (testnum2.equals(numd2)) {
                    Factors.add(testnum.add(d));
                    Factors.add(testnum.subtract(d));
                    done = true;
                } else {
                    d = d.add(BigInteger.ONE);
                }
            }
            return Factors;
        }

        @Override
        protected void process(List<String> chunks) {
            if (isCancelled()) {
                return;
            }
            if (chunks.size() == 0) {
                return;
            }

            // Messages can arrive batched; only the last one is shown, since the earlier ones are
            // already outdated.
            String info = chunks.get(chunks.size() - 1);
            if (info != null) {
                status.setLeft(info);
            }

            long nowTime = System.currentTimeMillis();
            // Elapsed time is cut to whole seconds, so 2.7 s shows as 2 s.
            status.setRight((int) ((nowTime - startTime) / 1000.0) + " s");

        }

        @Override
        protected void done() {
            // Runs after the search ends, including after cancellation: get() rethrows a cancel as
            // CancellationException and a failure in the search as another exception, and each
            // gets its own message. Every path then re-enables the input, clears the worker and
            // resets the button.
            endTime = System.currentTimeMillis();
            String outstr = "";
            try {
                ArrayList<BigInteger> Factors = get();

                // Produce string showing multiplication of factors
                String multstr = "";
                for (int i = 0; i < Factors.size(); i++) {
                    multstr = multstr + Factors.get(i).toString();
                    if (i < Factors.size() - 1) {
                        multstr = multstr + " * ";
                    }
                }
                multstr = multstr + "\n\n";

                // Produce lists in two forms from factor array
                ArrayList<BigInteger> SingleFactors = new ArrayList<BigInteger>();
                ArrayList<BigInteger> Mult = new ArrayList<BigInteger>();
                for (int i = 0; i < Factors.size(); i++) {
                    BigInteger fact = Factors.get(i);
                    if (SingleFactors.size() != 0) {
                        int pos = -1;
                        for (int j = 0; j < SingleFactors.size(); j++) {
                            if (fact.equals(SingleFactors.get(j))) {
                                pos = j;
                            }
                        }
                        if (pos > -1) {
                            BigInteger mlt = Mult.get(pos);
                            mlt = mlt.add(BigInteger.ONE);
                            Mult.set(pos, mlt);
                        } else {
                            SingleFactors.add(fact);
                            Mult.add(BigInteger.ONE);
                        }
                    } else {
                        SingleFactors.add(fact);
                        Mult.add(BigInteger.ONE);
                    }
                }

                // Max nested list form
                String maxlist = "[";
                for (int i = 0; i < SingleFactors.size(); i++) {
                    BigInteger fact = SingleFactors.get(i);
                    BigInteger mlt = Mult.get(i);
                    maxlist = maxlist + "[" + SingleFactors.get(i).toString()
                            + "," + mlt.toString() + "]";
                    if (i < SingleFactors.size() - 1) {
                        maxlist = maxlist + ", ";
                    }
                }
                maxlist = maxlist + "] \n\n";

                // Mathematica nested list form
                String mathlist = "{";
                for (int i = 0; i < SingleFactors.size(); i++) {
                    BigInteger fact = SingleFactors.get(i);
                    BigInteger mlt = Mult.get(i);
                    mathlist = mathlist + "{" + SingleFactors.get(i).toString()
                            + "," + mlt.toString() + "}";
                    if (i < SingleFactors.size() - 1) {
                        mathlist = mathlist + ", ";
                    }
                }
                mathlist = mathlist + "} \n\n";

                // Produce Final output string
                outstr = outstr + multstr;
                outstr = outstr + maxlist;
                outstr = outstr + mathlist;
                outstr = outstr + "Time: " + (endTime - startTime) / 1000.0 + " sec.\n";

                op.setText(outstr);

            } catch (CancellationException ce) {
                outstr = "Calculation Aborted by the User\n";
                outstr = outstr + "Time: " + (endTime - startTime) / 1000.0 + " sec.\n";
                op.setText(outstr);
            } catch (Exception e) {
                outstr = "Calculation Error \n";
                outstr = outstr + "Time: " + (endTime - startTime) / 1000.0 + " sec.\n";
                op.setText(outstr);
            }
            enableWindow();
            computeThread = null;
            factor.setText("Factor");
            status.clear();
        }

    }

    /**
     * Builds the window immediately; parent supplies the shared font and handles major exceptions.
     */
    public FermatFactoring(CryptTools p) {
        super();
        parent = p;
        WindowSetup();
    }

    public void WindowSetup() {
        QuickHelpPage = "FermatFactoringQH.html";
        // A close request does not close the frame by itself; this object is registered below as
        // listener for the frame events.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);

        JPanel panel = new JPanel();
        setFrameIcon(null);
        setTitle("Fermat Factoring");
        OutputPanel = new CryptOutputPanel();
        InputPanel = new JPanel();
        InputNumber = new JTextField();
        InputNumber.setFont(parent.InputOuputFont);
        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
        OutputPanel.setTextFont(parent.InputOuputFont);
        factor = new JButton("Factor");
        // The button's label is its state: "Factor" starts a search and switches to "Abort", and
        // "Abort" cancels and switches back.
        factor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (factor.getText().equalsIgnoreCase("Factor")) {
                    factor.setText("Abort");
                    onFactor();
                } else {
                    factor.setText("Factor");
                    onAbort();
                }
            }
        });

        NLabel = new JLabel(" n = ");
        InputPanel.setLayout(new BoxLayout(InputPanel, BoxLayout.X_AXIS));
        InputPanel.add(NLabel);
        InputPanel.add(InputNumber);
        InputPanel.add(factor);
        InputPanel.add(Box.createHorizontalGlue());

        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(InputPanel);
        status = new StatusBar();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(ExtractOptionsPanel, BorderLayout.NORTH);

        getContentPane().add(OutputPanel, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);

        try {
            // Without a display the system clipboard is unavailable, so the field stays null.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }
    }

    public void processMajorException(java.lang.Throwable e) {
        parent.processMajorException(e);
    }

    /**
     * cancel(true) also interrupts the worker thread; done() still runs afterwards and writes the
     * abort message.
     */
    public void onAbort() {
        if (computeThread != null) {
            computeThread.cancel(true);
        }
        factor.setText("Factor");
        status.clear();
    }

    /**
     * Stops a running search so the worker does not keep going after its window is gone.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        super.internalFrameClosed(e);
        onAbort();
    }

    public void onFactor() {
        try {
            // Text that is not an integer throws here and lands in the catch, which reports an
            // error and resets the button.
            BigInteger n = new BigInteger(InputNumber.getText().trim());

            computeThread = new FactorFermat(n, OutputPanel);
            // The start time is recorded before execute so the first status update already has a
            // reference point.
            startTime = System.currentTimeMillis();
            computeThread.execute();

            disableWindow();
            OutputPanel.setText("Working...");
        } catch (Exception e) {
            OutputPanel.setText("Calculation Error");
            factor.setText("Factor");
        }
    }

    /**
     * The factor button is not in this list, so it stays active while a search runs and the user
     * can still abort.
     */
    public void windowEnabled(boolean b) {

        InputPanel.setEnabled(b);
        NLabel.setEnabled(b);
        InputNumber.setEnabled(b);
        OutputPanel.panelEnabled(b);

    }

    public void enableWindow() {
        windowEnabled(true);
    }

    public void disableWindow() {
        windowEnabled(false);
    }
}
