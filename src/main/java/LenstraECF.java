/*
 * Provides an internal frame that factors an integer n with Lenstra's elliptic-curve method, using
 * either one user-given curve and point or a stream of random ones. onFactor reads and checks the
 * inputs, records startTime, and starts a FactorLenstra SwingWorker. That worker's background loop
 * publishes progress strings, which process() shows in the status bar. done() formats the factors
 * or a failure/abort message into the output panel and re-enables the window. The Factor button
 * doubles as Abort by switching its text, and windowEnabled, updateControls and allOptionsOff keep
 * the option widgets consistent with the selected mode and with whether a run is active.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

public class LenstraECF extends CryptToolsSubs {
    /**
     * Hands fatal errors to the owning CryptTools window instead of handling them here.
     */
    public void processMajorException(Throwable e) {
        parent.processMajorException(e);
    }

    /**
     * Runs the factoring search off the event thread; the result is the list of factors found, and
     * the String chunks are progress lines for the status bar.
     */
    class FactorLenstra extends SwingWorker<ArrayList<BigInteger>, String> {

        BigInteger num;
        ECPoint P;
        EllipticCurve C;
        boolean useBailout;
        int bailoutIter;
        boolean oneCurve;
        boolean unlimitedCurves;
        int numCurves;
        /**
         * Current multiplier of the point; done() reads it after the run to report how far the
         * search got.
         */
        int factIter = 0;
        /**
         * Count of random curves tried so far, reported by done() in random mode.
         */
        int numCurvesUsed = 0;
        CryptOutputPanel op;

        /**
         * Only in one-curve mode are the curve and starting point built here from p, q, b and n;
         * in random mode p, q and b are ignored and C and P are made per curve inside
         * doInBackground.
         */
        public FactorLenstra(BigInteger n, boolean oc, BigInteger p, BigInteger q, BigInteger b, boolean ulc, int numc, boolean usebail, int bailiter, CryptOutputPanel o) {
            num = n;
            op = o;
            oneCurve = oc;
            unlimitedCurves = ulc;
            numCurves = numc;
            useBailout = usebail;
            bailoutIter = bailiter;
            if (oc) {
                C = new EllipticCurve(p, q, b, num);
                P = new ECPoint(p, q, C);
            }
        }

        @Override
        public ArrayList<BigInteger> doInBackground() {
            ArrayList<BigInteger> Factors = new ArrayList<>();
            BigInteger one = BigInteger.ONE;
            // A probable prime is reported as its own only factor, so no curve work is done and C
            // stays unset in random mode.
            if (num.isProbablePrime(100)) {
                Factors.add(num);
                return Factors;
            }
            boolean done = false;
            if (oneCurve) {
                // factIter starts at 1 and is bumped before use, so the first multiplier is 2;
                // since P is replaced by each result, after step k it has been scaled by 2·3·…·k,
                // which is the k! the progress text and the "! P" labels refer to.
                factIter = 1;
                while (!done) {
                    factIter++;
                    ECPoint nextP = P.scaleMult(factIter);
                    // A null from scaleMult is the only point at which a factor is looked for; the
                    // value from getGCDNDen of the last good P is then tested.
                    if (nextP == null) {
                        BigInteger posFact = P.getGCDNDen();
                        // A value of 1 or num gives no proper split, so the one-curve search gives
                        // up rather than continue on the same curve.
                        if (posFact.equals(BigInteger.ONE) || posFact.equals(num)) {
                            return null;
                        } else {
                            Factors.add(posFact);
                            // The cofactor is exact because posFact divides num; for n = 15 and
                            // posFact = 3 this adds 5.
                            Factors.add(num.divide(posFact));
                            done = true;
                        }
                    } else {
                        P = nextP;
                    }
                    publish("Iteration " + factIter + "!");
                    // Cancellation is only seen here, once per multiplier, so an abort takes
                    // effect at the end of the current scalar multiplication.
                    if (isCancelled()) {
                        return null;
                    }
                    // With bailout on, the run stops after multiplier bailoutIter, e.g. 1000 means
                    // the last point tried is 1000! P, and an empty list then means failure.
                    if (useBailout && (factIter >= bailoutIter)) {
                        done = true;
                    }
                }
            } else {
                // Reseeding the shared parent generator with the clock makes each run draw a
                // different sequence of curves.
                parent.rand.setSeed(System.nanoTime());
                while (!done) {
                    numCurvesUsed++;
                    // Random p, q and b come from full-range longs, so they may be negative; a
                    // curve is redrawn until hasMultipleRoots is false.
                    do {
                        long pval = parent.rand.nextLong();
                        long qval = parent.rand.nextLong();
                        long bval = parent.rand.nextLong();
                        BigInteger p = new BigInteger("" + pval);
                        BigInteger q = new BigInteger("" + qval);
                        BigInteger b = new BigInteger("" + bval);
                        C = new EllipticCurve(p, q, b, num);
                        P = new ECPoint(p, q, C);
                    } while (C.hasMultipleRoots());
                    factIter = 1;
                    boolean moveon = false;
                    // moveon abandons the current curve and draws a new one, while done ends the
                    // whole search.
                    while (!done && (!moveon)) {
                        factIter++;
                        ECPoint nextP = P.scaleMult(factIter);
                        if (nextP == null) {
                            BigInteger posFact = P.getGCDNDen();
                            // A trivial value here is not fatal in random mode; the next curve is
                            // tried instead.
                            if (posFact.equals(BigInteger.ONE) || posFact.equals(num)) {
                                moveon = true;
                            } else {
                                Factors.add(posFact);
                                Factors.add(num.divide(posFact));
                                done = true;
                            }
                        } else {
                            P = nextP;
                        }
                        publish("Curve: " + numCurvesUsed + "   Iteration " + factIter + "!");
                        if (isCancelled()) {
                            return null;
                        }
                        // onFactor always turns bailout on in random mode, so this test is what
                        // bounds the work per curve.
                        if (useBailout && (factIter >= bailoutIter)) {
                            moveon = true;
                        }
                    }
                    // In limited mode the curve count is checked only after a curve is finished,
                    // so exactly numCurves curves are tried before returning an empty list.
                    if (!unlimitedCurves && numCurvesUsed >= numCurves) {
                        return Factors;
                    }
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
            String info = chunks.get(chunks.size() - 1);
            if (info != null) {
                status.setLeft(info);
            }
            long nowTime = System.currentTimeMillis();
            // Elapsed time is truncated to whole seconds, e.g. 2500 ms shows as "2 s".
            status.setRight("" + ((int) ((nowTime - startTime) / 1000.0)) + " s");
        }

        @Override
        protected void done() {
            endTime = System.currentTimeMillis();
            String outstr = "";
            try {
                // get() throws CancellationException after cancel(true), which routes an abort to
                // the second branch below.
                ArrayList<BigInteger> Factors = get();
                if (Factors.size() > 0) {
                    String multstr = "";
                    // Joins the factors as a product, e.g. [3, 5] gives "3 * 5".
                    for (int i = 0; i < Factors.size(); i++) {
                        multstr = multstr + Factors.get(i).toString();
                        if (i < (Factors.size() - 1)) {
                            multstr = multstr + " * ";
                        }
                    }
                    multstr = multstr + "\n\n";
                    ArrayList<BigInteger> SingleFactors = new ArrayList<>();
                    ArrayList<BigInteger> Mult = new ArrayList<>();
                    // Collapses the factor list into distinct values with counts, searching
                    // SingleFactors linearly; Mult holds the count at the same index, so [7, 7]
                    // from n = 49 becomes 7 with count 2.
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
                    // Writes the pairs as nested square brackets, e.g. "[[3,1], [5,1]]".
                    String maxlist = "[";
                    for (int i = 0; i < SingleFactors.size(); i++) {
                        BigInteger fact = SingleFactors.get(i);
                        BigInteger mlt = Mult.get(i);
                        maxlist = maxlist + "[" + SingleFactors.get(i).toString() + "," + mlt.toString() + "]";
                        if (i < (SingleFactors.size() - 1)) {
                            maxlist = maxlist + ", ";
                        }
                    }
                    maxlist = maxlist + "] \n\n";

                    // Writes the same pairs with curly braces, e.g. "{{3,1}, {5,1}}".
                    String mathlist = "{";
                    for (int i = 0; i < SingleFactors.size(); i++) {
                        BigInteger fact = SingleFactors.get(i);
                        BigInteger mlt = Mult.get(i);
                        mathlist = mathlist + "{" + SingleFactors.get(i).toString() + "," + mlt.toString() + "}";
                        if (i < (SingleFactors.size() - 1)) {
                            mathlist = mathlist + ", ";
                        }
                    }
                    mathlist = mathlist + "} \n\n";

                    // Curve and iteration details are given only when a split was found; the
                    // single-factor prime result never built a curve in random mode, so C could be
                    // unset there.
                    if (Factors.size() > 1) {
                        outstr = outstr + "Iterations: " + factIter + "! \n";
                        if (!oneCurve) {
                            outstr = outstr + "Number of Curves Examined: " + numCurvesUsed + " \n";
                        }
                        outstr = outstr + "Curve: " + C.toDisplayString() + "\n\n";

                    }
                    outstr = outstr + multstr;
                    outstr = outstr + maxlist;
                    outstr = outstr + mathlist;
                } else {
                    outstr = outstr + "Method Failed \n";
                    if (oneCurve) {
                        outstr = outstr + "Iterations: " + factIter + "! \n";
                    } else {
                        outstr = outstr + "Number of Curves Examined: " + numCurvesUsed + " \n";
                    }
                }
                // Total run time in seconds with a fractional part, e.g. 1234 ms prints as 1.234
                // sec.
                outstr = outstr + "Time: " + (((double) (endTime - startTime)) / 1000.0) + " sec.\n";
                op.setText(outstr);

            } catch (CancellationException ce) {
                outstr = "Calculation Aborted by the User\n";
                if (oneCurve) {
                    outstr = outstr + "Iterations: " + factIter + "! \n";
                } else {
                    outstr = outstr + "Number of Curves Examined: " + numCurvesUsed + " \n";
                }
                outstr = outstr + "Time: " + (((double) (endTime - startTime)) / 1000.0) + " sec.\n";
                op.setText(outstr);
            } catch (Exception e) {
                outstr = outstr + "Calculation Error \n";
                if (oneCurve) {
                    outstr = outstr + "Iterations: " + factIter + "! \n";
                } else {
                    outstr = outstr + "Number of Curves Examined: " + numCurvesUsed + " \n";
                }
                outstr = outstr + "Time: " + (((double) (endTime - startTime)) / 1000.0) + " sec.\n";
                op.setText(outstr);
            }
            // Resetting the button text and dropping the worker reference returns the frame to the
            // idle state that the Factor button expects.
            enableWindow();
            computeThread = null;
            factor.setText("Factor");
            status.clear();
        }
    }

    /**
     * Class loader of this frame's class, available for loading bundled resources.
     */
    public ClassLoader cl = this.getClass().getClassLoader();
    private JPanel InputPanel;
    private JTextField InputNumber;
    private JLabel NLabel;
    private CryptOutputPanel OutputPanel;
    /**
     * The running worker, or null when idle; onAbort uses it to cancel and done() clears it.
     */
    private FactorLenstra computeThread = null;
    private JButton factor;
    private JPanel OptionsPanel;
    /**
     * Set by onFactor just before the worker starts; process() and done() measure elapsed time
     * from it.
     */
    private long startTime;
    private long endTime;
    private JRadioButton oneCurve;
    private JRadioButton randomCurves;
    /**
     * Radio buttons choosing between a limited and an unlimited count of random curves; they
     * matter only in random mode.
     */
    private JRadioButton randomCurveLimit;
    private JRadioButton randomCurveUnlimited;
    private JSpinner numCurves;
    private JTextField PtP;
    private JTextField PtQ;
    private JTextField Cb;
    private JLabel PLabel;
    private JLabel QLabel;
    private JLabel BLabel;
    private JLabel NumCurvesLabel;
    private JCheckBox bailout;
    /**
     * Bailout multiplier for one-curve mode, used only when the bailout box is checked.
     */
    private JSpinner bailoutIter;
    private JLabel BailLabel1;
    private JLabel BailLabel2;
    /**
     * Bailout multiplier for random mode, which is always applied there.
     */
    private JSpinner RandbailoutIter;
    private JLabel RandBailLabel1;
    private JLabel RandBailLabel2;
    /**
     * System clipboard, or null when no display is available.
     */
    private Clipboard clipboard;
    private StatusBar status;

    /**
     * Builds the whole frame at construction; parent must be set first because WindowSetup reads
     * its font.
     */
    public LenstraECF(CryptTools p) {
        parent = p;
        WindowSetup();
    }

    /**
     * Lays out the input row, the options panel, the output panel and the status bar, then calls
     * updateControls so the initial enabling matches the default one-curve selection.
     */
    public void WindowSetup() {
        QuickHelpPage = "LenstraECFactoringQH.html";
        // Closing is handled through the internal frame listener registered next, so
        // internalFrameClosed can cancel a running search.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        JPanel internalContentPane = new JPanel();
        this.setFrameIcon(null);
        setTitle("Lenstra's Elliptic Curve Factoring");
        OutputPanel = new CryptOutputPanel();
        InputPanel = new JPanel();
        InputNumber = new JTextField();
        InputNumber.setFont(parent.InputOuputFont);
        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
        OutputPanel.setTextFont(parent.InputOuputFont);
        factor = new JButton("Factor");
        factor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The button text is the state flag: "Factor" starts a run and shows "Abort",
                // anything else cancels; onFactor resets the text itself when it does not start a
                // worker.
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
        NLabel.setFont(parent.InputOuputFont);
        InputPanel.setLayout(new BoxLayout(InputPanel, BoxLayout.X_AXIS));
        InputPanel.add(NLabel);
        InputPanel.add(InputNumber);
        InputPanel.add(factor);
        InputPanel.add(Box.createHorizontalGlue());
        PLabel = new JLabel("          p = ");
        PtP = new JTextField();
        PtP.setFont(parent.InputOuputFont);
        JPanel PPanel = new JPanel();
        PPanel.setLayout(new BoxLayout(PPanel, BoxLayout.X_AXIS));
        PPanel.add(PLabel);
        PPanel.add(PtP);
        PPanel.add(Box.createHorizontalGlue());
        QLabel = new JLabel("          q = ");
        PtQ = new JTextField();
        PtQ.setFont(parent.InputOuputFont);
        JPanel QPanel = new JPanel();
        QPanel.setLayout(new BoxLayout(QPanel, BoxLayout.X_AXIS));
        QPanel.add(QLabel);
        QPanel.add(PtQ);
        QPanel.add(Box.createHorizontalGlue());
        BLabel = new JLabel("          b = ");
        Cb = new JTextField();
        Cb.setFont(parent.InputOuputFont);
        JPanel BPanel = new JPanel();
        BPanel.setLayout(new BoxLayout(BPanel, BoxLayout.X_AXIS));
        BPanel.add(BLabel);
        BPanel.add(Cb);
        BPanel.add(Box.createHorizontalGlue());
        oneCurve = new JRadioButton("Use One Curve and Point: P = (p, q) on y^2 = x^3 + bx + c");
        randomCurves = new JRadioButton("Use Random Curves and Points");
        ButtonGroup gselgrp = new ButtonGroup();
        gselgrp.add(oneCurve);
        gselgrp.add(randomCurves);
        oneCurve.setSelected(true);
        // Every mode-changing button calls updateControls, so enabling always follows the current
        // selections.
        oneCurve.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateControls();
            }
        });
        randomCurves.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateControls();
            }
        });
        JPanel oneCurvePanel = new JPanel();
        oneCurvePanel.setLayout(new BoxLayout(oneCurvePanel, BoxLayout.X_AXIS));
        oneCurvePanel.add(oneCurve);
        oneCurvePanel.add(Box.createHorizontalGlue());

        JPanel RandomCurvePanel = new JPanel();
        RandomCurvePanel.setLayout(new BoxLayout(RandomCurvePanel, BoxLayout.X_AXIS));
        RandomCurvePanel.add(randomCurves);
        RandomCurvePanel.add(Box.createHorizontalGlue());

        randomCurveLimit = new JRadioButton("Use a Limited Number of Curves");
        randomCurveUnlimited = new JRadioButton("Use an Unlimited Number of Curves");
        randomCurveLimit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateControls();
            }
        });
        randomCurveUnlimited.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateControls();
            }
        });
        ButtonGroup randomCurveGroup = new ButtonGroup();
        randomCurveGroup.add(randomCurveLimit);
        randomCurveGroup.add(randomCurveUnlimited);
        randomCurveUnlimited.setSelected(true);

        NumCurvesLabel = new JLabel("       Number of Curves to Use: ");
        // Default of 25 curves, allowed from 1 to 1,000,000.
        numCurves = new JSpinner(new SpinnerNumberModel(25, 1, 1000000, 1));
        Dimension tempdim = numCurves.getPreferredSize();
        numCurves.setPreferredSize(new Dimension(75, tempdim.height));
        numCurves.setMinimumSize(new Dimension(75, tempdim.height));
        numCurves.setMaximumSize(new Dimension(100, tempdim.height));

        JPanel CurveLimitPanel = new JPanel();
        CurveLimitPanel.setLayout(new BoxLayout(CurveLimitPanel, BoxLayout.X_AXIS));
        CurveLimitPanel.add(new JLabel("        "));
        CurveLimitPanel.add(randomCurveLimit);
        CurveLimitPanel.add(NumCurvesLabel);
        CurveLimitPanel.add(numCurves);
        CurveLimitPanel.add(Box.createHorizontalGlue());

        JPanel CurveNoLimitPanel = new JPanel();
        CurveNoLimitPanel.setLayout(new BoxLayout(CurveNoLimitPanel, BoxLayout.X_AXIS));
        CurveNoLimitPanel.add(new JLabel("        "));
        CurveNoLimitPanel.add(randomCurveUnlimited);
        CurveNoLimitPanel.add(Box.createHorizontalGlue());

        bailout = new JCheckBox("Use Bailout");
        bailout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateControls();
            }
        });
        BailLabel1 = new JLabel("        Bailout at ");
        BailLabel2 = new JLabel(" ! P.");
        // Default bailout of 1000, allowed from 5 to 1,000,000; the random-mode spinner below uses
        // the same range.
        bailoutIter = new JSpinner(new SpinnerNumberModel(1000, 5, 1000000, 1));
        tempdim = bailoutIter.getPreferredSize();
        bailoutIter.setPreferredSize(new Dimension(75, tempdim.height));
        bailoutIter.setMinimumSize(new Dimension(75, tempdim.height));
        bailoutIter.setMaximumSize(new Dimension(100, tempdim.height));

        JPanel BailoutPanel = new JPanel();
        BailoutPanel.setLayout(new BoxLayout(BailoutPanel, BoxLayout.X_AXIS));
        BailoutPanel.add(new JLabel("        "));
        BailoutPanel.add(bailout);
        BailoutPanel.add(BailLabel1);
        BailoutPanel.add(bailoutIter);
        BailoutPanel.add(BailLabel2);
        BailoutPanel.add(Box.createHorizontalGlue());

        RandBailLabel1 = new JLabel("  Bailout at ");
        RandBailLabel2 = new JLabel(" ! P");
        RandbailoutIter = new JSpinner(new SpinnerNumberModel(1000, 5, 1000000, 1));
        tempdim = RandbailoutIter.getPreferredSize();
        RandbailoutIter.setPreferredSize(new Dimension(75, tempdim.height));
        RandbailoutIter.setMinimumSize(new Dimension(75, tempdim.height));
        RandbailoutIter.setMaximumSize(new Dimension(100, tempdim.height));

        JPanel RandBailoutPanel = new JPanel();
        RandBailoutPanel.setLayout(new BoxLayout(RandBailoutPanel, BoxLayout.X_AXIS));
        RandBailoutPanel.add(new JLabel("        "));
        RandBailoutPanel.add(RandBailLabel1);
        RandBailoutPanel.add(RandbailoutIter);
        RandBailoutPanel.add(RandBailLabel2);
        RandBailoutPanel.add(Box.createHorizontalGlue());

        OptionsPanel = new JPanel();
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
        OptionsPanel.add(oneCurvePanel);
        OptionsPanel.add(PPanel);
        OptionsPanel.add(QPanel);
        OptionsPanel.add(BPanel);
        OptionsPanel.add(BailoutPanel);
        OptionsPanel.add(RandomCurvePanel);
        OptionsPanel.add(CurveNoLimitPanel);
        OptionsPanel.add(CurveLimitPanel);
        OptionsPanel.add(RandBailoutPanel);

        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(InputPanel);
        ExtractOptionsPanel.add(OptionsPanel);

        status = new StatusBar();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(ExtractOptionsPanel, BorderLayout.NORTH);
        getContentPane().add(OutputPanel, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }
        updateControls();
    }

    /**
     * Enables the widgets for the selected mode: the p, q, b fields and bailout checkbox only in
     * one-curve mode, the curve-count spinner only for limited random curves, and the random
     * bailout spinner only in random mode.
     */
    private void updateControls() {
        oneCurve.setEnabled(true);
        randomCurves.setEnabled(true);
        PLabel.setEnabled(oneCurve.isSelected());
        QLabel.setEnabled(oneCurve.isSelected());
        BLabel.setEnabled(oneCurve.isSelected());
        PtP.setEnabled(oneCurve.isSelected());
        PtQ.setEnabled(oneCurve.isSelected());
        Cb.setEnabled(oneCurve.isSelected());
        randomCurveLimit.setEnabled(!oneCurve.isSelected());
        randomCurveUnlimited.setEnabled(!oneCurve.isSelected());
        NumCurvesLabel.setEnabled(!oneCurve.isSelected() && randomCurveLimit.isSelected());
        numCurves.setEnabled(!oneCurve.isSelected() && randomCurveLimit.isSelected());
        bailout.setEnabled(oneCurve.isSelected());
        BailLabel1.setEnabled(bailout.isSelected() && oneCurve.isSelected());
        BailLabel2.setEnabled(bailout.isSelected() && oneCurve.isSelected());
        bailoutIter.setEnabled(bailout.isSelected() && oneCurve.isSelected());
        RandbailoutIter.setEnabled(!oneCurve.isSelected());
        RandBailLabel1.setEnabled(!oneCurve.isSelected());
        RandBailLabel2.setEnabled(!oneCurve.isSelected());
    }

    /**
     * Disables every option widget while a search runs, so the inputs cannot change under the
     * worker.
     */
    private void allOptionsOff() {
        oneCurve.setEnabled(false);
        randomCurves.setEnabled(false);
        PLabel.setEnabled(false);
        QLabel.setEnabled(false);
        BLabel.setEnabled(false);
        PtP.setEnabled(false);
        PtQ.setEnabled(false);
        Cb.setEnabled(false);
        randomCurveLimit.setEnabled(false);
        randomCurveUnlimited.setEnabled(false);
        NumCurvesLabel.setEnabled(false);
        numCurves.setEnabled(false);
        bailout.setEnabled(false);
        BailLabel1.setEnabled(false);
        BailLabel2.setEnabled(false);
        bailoutIter.setEnabled(false);
        RandbailoutIter.setEnabled(false);
        RandBailLabel1.setEnabled(false);
        RandBailLabel2.setEnabled(false);
    }

    /**
     * Requests cancellation with interruption; the worker stops at its next isCancelled check and
     * its done() then writes the abort report and re-enables the window.
     */
    public void onAbort() {
        if (computeThread != null) {
            computeThread.cancel(true);
        }
        factor.setText("Factor");
        status.clear();
    }

    /**
     * Makes closing the frame also stop any running search.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        super.internalFrameClosed(e);
        onAbort();
    }

    /**
     * Unparsable or empty text becomes 1 instead of an exception, so blank p, q or b fields still
     * build a curve.
     */
    private BigInteger stringToBigInteger(String s) {
        BigInteger retint = null;
        try {
            retint = new BigInteger(s);
        } catch (Exception e) {
            retint = new BigInteger("1");
        }
        return retint;
    }

    /**
     * Unlike p, q and b, n is parsed strictly, so a bad n throws and is reported as "Calculation
     * Error" below.
     */
    public void onFactor() {
        try {
            BigInteger n = new BigInteger(InputNumber.getText().trim());
            BigInteger p = stringToBigInteger(PtP.getText().trim());
            BigInteger q = stringToBigInteger(PtQ.getText().trim());
            BigInteger b = stringToBigInteger(Cb.getText().trim());
            // The spinner models were created with int arguments, so their values are Integer and
            // the casts hold.
            int bail = (Integer) bailoutIter.getValue();
            int randbail = (Integer) RandbailoutIter.getValue();
            int numcurves = (Integer) numCurves.getValue();
            boolean oktogo = true;
            if (oneCurve.isSelected()) {
                EllipticCurve C = new EllipticCurve(p, q, b, n);
                // A curve with multiple roots is only allowed after the user confirms it;
                // declining leaves oktogo false and no worker is created.
                if (C.hasMultipleRoots()) // need to check singular
                {
                    oktogo = false;
                    int res = JOptionPane.showConfirmDialog(parent,
                            "The elliptic curve has multiple roots.\nDo you wish to proceed with this curve?",
                            "Multiple Roots", JOptionPane.YES_NO_OPTION);
                    if (res == JOptionPane.YES_OPTION) {
                        oktogo = true;
                    }
                }
                if (oktogo) {
                    // One-curve mode passes false and 0 for the curve-limit settings, which the
                    // worker only reads in random mode.
                    computeThread = new FactorLenstra(n, oneCurve.isSelected(), p, q, b, false, 0, bailout.isSelected(), bail, OutputPanel);
                }
            } else {
                // Random mode always passes true for bailout, using the random-mode spinner value
                // as the per-curve limit.
                computeThread = new FactorLenstra(n, oneCurve.isSelected(), p, q, b, randomCurveUnlimited.isSelected(), numcurves, true, randbail, OutputPanel);
            }
            if (oktogo) {
                // startTime must be set before execute so the first progress update and the final
                // report measure from it.
                startTime = System.currentTimeMillis();
                computeThread.execute();
                disableWindow();
                OutputPanel.setText("Working...");
            } else {
                factor.setText("Factor");
            }
        } catch (Exception e) {
            OutputPanel.setText("Calculation Error");
            factor.setText("Factor");
        }
    }

    /**
     * The Factor button is left enabled here so it can serve as Abort during a run; re-enabling
     * calls updateControls rather than turning everything on, so the mode rules are restored.
     */
    public void windowEnabled(boolean b) {
        InputPanel.setEnabled(b);
        NLabel.setEnabled(b);
        InputNumber.setEnabled(b);
        OutputPanel.panelEnabled(b);
        OptionsPanel.setEnabled(b);
        if (b) {
            updateControls();
        } else {
            allOptionsOff();
        }
    }

    public void enableWindow() {
        windowEnabled(true);
    }

    public void disableWindow() {
        windowEnabled(false);
    }
}
