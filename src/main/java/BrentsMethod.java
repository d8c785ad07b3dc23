/*
 * Runs Brent's variant of Pollard's rho factoring on a number typed into an internal frame, off
 * the event thread. onFactor parses n and the start value a, creates a FactorBrent worker and
 * disables the inputs. The worker iterates either x^2 + 1 or a user-chosen quadratic modulo n and
 * publishes iteration counts, which process shows in the status bar. done writes the result to the
 * output panel, re-enables the window and clears computeThread. The one Factor button doubles as
 * Abort by switching its label, and the worker reads the radio buttons and coefficient spinners
 * when it starts, so their state at that moment decides the polynomial.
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
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

/**
 * This class implements Brent's factoring method.
 *
 */
public class BrentsMethod extends CryptToolsSubs {

    /**
     * parent must be set before WindowSetup, which reads parent.InputOuputFont.
     */
    public BrentsMethod(CryptTools tools) {
        parent = tools;
        WindowSetup();
    }
    
    private Clipboard clipboard;
    public ClassLoader cl = this.getClass().getClassLoader();
    
    /**
     * Builds the layout: an input row with n and the Factor button, an options box with the start
     * value a and the choice of polynomial, the output panel in the center and a status bar at the
     * bottom.
     */
    public void WindowSetup () {
        QuickHelpPage = "BrentFactoringQH.html";
        this.setDefaultCloseOperation (JInternalFrame.DO_NOTHING_ON_CLOSE);
        this.setResizable (true);
        this.setClosable (true);
        this.setMaximizable (true);
        this.setIconifiable (true);
        this.addInternalFrameListener(this);

        JPanel Filler = new JPanel();
        this.setFrameIcon (null);
        this.setTitle("Brent's Method Factoring");

        OutputPanel = new CryptOutputPanel();

		InputPanel = new JPanel();

        InputNumber = new JTextField();
        InputNumber.setFont(parent.InputOuputFont);
        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));

        OutputPanel.setTextFont(parent.InputOuputFont);

		factor = new JButton("Factor");
		factor.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                // The button label is the only record of whether a run is active: Factor starts
                // one and turns into Abort, and Abort cancels it and turns back into Factor.
                if (factor.getText().equalsIgnoreCase("Factor")) {
                    factor.setText("Abort");
                    onFactor();
		}else {
                    factor.setText("Factor");
                    onAbort();
                }
		}
		});

        NLabel = new JLabel(" n = ");
        InputPanel.setLayout (new BoxLayout(InputPanel, BoxLayout.X_AXIS));
        InputPanel.add(NLabel);
        InputPanel.add(InputNumber);
        InputPanel.add(factor);
        InputPanel.add(Box.createHorizontalGlue());


        // Start value a of the sequence, at least 2; FactorBrent uses it as the first y.
        base = new JSpinner(new SpinnerNumberModel(2, 2, 1000000, 1));
        Dimension tempdim = base.getPreferredSize();
        base.setPreferredSize(new Dimension(75, tempdim.height));
        base.setMinimumSize(new Dimension(75, tempdim.height));
        base.setMaximumSize(new Dimension(100, tempdim.height));

        ALabel = new JLabel(" a = ");
        JPanel ParametersPanel = new JPanel();
        ParametersPanel.setLayout (new BoxLayout(ParametersPanel, BoxLayout.X_AXIS));
        ParametersPanel.add(ALabel);
        ParametersPanel.add(base);
        ParametersPanel.add(Box.createHorizontalGlue());

        xsp1 = new JRadioButton("g(x) = x^2 + 1");
        geng = new JRadioButton("g(x) = ");
        //Group the radio buttons.
        ButtonGroup gselgrp = new ButtonGroup();
        gselgrp.add(geng);
        gselgrp.add(xsp1);
        xsp1.setSelected(true);

        JPanel Gxsp1Panel = new JPanel();
        Gxsp1Panel.setLayout (new BoxLayout(Gxsp1Panel, BoxLayout.X_AXIS));
        Gxsp1Panel.add(xsp1);
        Gxsp1Panel.add(Box.createHorizontalGlue());

        JPanel GgenPanel = new JPanel();
        GgenPanel.setLayout (new BoxLayout(GgenPanel, BoxLayout.X_AXIS));
        GgenPanel.add(geng);

        // Coefficients of the general quadratic; their defaults 1, 0, 1 give the same polynomial
        // as x^2 + 1.
        genq = new JSpinner(new SpinnerNumberModel(1, -1000000, 1000000, 1));
        tempdim = genq.getPreferredSize();
        genq.setPreferredSize(new Dimension(75, tempdim.height));
        genq.setMinimumSize(new Dimension(75, tempdim.height));
        genq.setMaximumSize(new Dimension(100, tempdim.height));

        genl = new JSpinner(new SpinnerNumberModel(0, -1000000, 1000000, 1));
        tempdim = genl.getPreferredSize();
        genl.setPreferredSize(new Dimension(75, tempdim.height));
        genl.setMinimumSize(new Dimension(75, tempdim.height));
        genl.setMaximumSize(new Dimension(100, tempdim.height));

        genc = new JSpinner(new SpinnerNumberModel(1, -1000000, 1000000, 1));
        tempdim = genc.getPreferredSize();
        genc.setPreferredSize(new Dimension(75, tempdim.height));
        genc.setMinimumSize(new Dimension(75, tempdim.height));
        genc.setMaximumSize(new Dimension(100, tempdim.height));

        QuadLabel = new JLabel(" x^2 + ");
        LinLabel = new JLabel(" x + ");

        GgenPanel.add(genq);
        GgenPanel.add(QuadLabel);
        GgenPanel.add(genl);
        GgenPanel.add(LinLabel);
        GgenPanel.add(genc);
        GgenPanel.add(Box.createHorizontalGlue());

        OptionsPanel = new JPanel();
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
        OptionsPanel.add(ParametersPanel);
        OptionsPanel.add(Gxsp1Panel);
        OptionsPanel.add(GgenPanel);

        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(InputPanel);
        ExtractOptionsPanel.add(OptionsPanel);

        status = new StatusBar();

        this.getContentPane().setLayout (new BorderLayout());
        this.getContentPane().add (ExtractOptionsPanel, BorderLayout.NORTH);
        this.getContentPane().add (OutputPanel, BorderLayout.CENTER);
        this.getContentPane().add (status, BorderLayout.SOUTH);

        // In a headless environment there is no system clipboard, so the field is left null.
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }
    }
    
    @Override
    public void processMajorException(Throwable e) {
        parent.processMajorException(e);
    }

    private JPanel InputPanel;
    private JTextField InputNumber;
    private JLabel NLabel;
    private JLabel ALabel;
    private CryptOutputPanel OutputPanel;
    private FactorBrent computeThread = null;
    private JButton factor;

    /**
     * Worker returning the factors found. An empty list means the method failed, and null is
     * returned only after cancellation; progress strings go through publish to process.
     */
    class FactorBrent extends SwingWorker<ArrayList<BigInteger>, String> {
        BigInteger num;
        int base;
        /**
         * iters counts every polynomial evaluation, including the advancing and backtracking
         * steps, and done reads it for the report.
         */
        long iters;
        CryptOutputPanel op;

        public FactorBrent(BigInteger number, int baseValue, CryptOutputPanel output) {
            base = baseValue;
            num = number;
            op = output;
        }

        @Override
        public ArrayList<BigInteger> doInBackground () {
            ArrayList<BigInteger> Factors = new ArrayList();
            BigInteger y = new BigInteger(base+"");
            BigInteger q = BigInteger.ONE;
            BigInteger G = BigInteger.ONE;
            BigInteger ys = BigInteger.ONE;
            BigInteger x = BigInteger.ONE;
            // A probable-prime n, or n = 1, is returned as its own single factor, without running
            // any iteration.
            if (num.isProbablePrime(100) || num.equals(BigInteger.ONE)) {
                Factors.add(num);
                return Factors;
            }

            // r is the length of the current round and doubles each time. m caps how many steps
            // are multiplied into q before one gcd is taken, which is also how often cancellation
            // is checked.
            long r = 1, m = 1000000;
            if (xsp1.isSelected()) {
                mainLoop:
                while (true) {
                    // x keeps the value at the start of the round; every later y in the round is
                    // compared against it.
                    x = y;

                    // Advance r steps without comparing, so the compared stretch lies between r
                    // and 2r steps past x.
                    for (long i = 0; i < r; i++) {
                        y = (y.multiply(y).add(BigInteger.ONE)).mod(num);
                        iters++;
                        publish("Iteration: "+iters);
                    }

                    long loopmax;
                    long k = 0;

                    while (true) {
                        // ys remembers y at the start of the block, so the block can be replayed
                        // one step at a time if the product collapses to n.
                        ys = y;
                        loopmax = m;

                        if (r-k < loopmax)
                            loopmax = r-k;

                        for (long i = 0; i < loopmax; i++) {
                            y = (y.multiply(y).add(BigInteger.ONE)).mod(num);
                            // Multiplying the differences defers the gcd, because a factor that
                            // any one |x - y| shares with n survives in q modulo n. Example, n =
                            // 8051, a = 2: round r = 1 leaves q = 24, round r = 2 starts at x =
                            // 26, and the differences 2813 and 845 make q = 6305, whose gcd with
                            // 8051 is 97 after 6 iterations in all.
                            q = q.multiply(x.subtract(y).abs()).mod(num);
                            iters++;
                            publish("Iteration: "+iters);
                        }

                        // G above 1 means a factor sits among this block's differences. G equal to
                        // n means several factors collapsed together, and the block must be
                        // replayed.
                        G = q.gcd(num);

                        k += m;
                            
                        if (isCancelled())
                            return null;
                            
                        // Leave the block loop when the round's r compared steps are done or a
                        // nontrivial gcd has appeared.
                        if (k >= r || !G.equals(BigInteger.ONE))
                            break;


                    }
                    r *= 2;

                    if (isCancelled())
                        return null;
                    
                    if (G.equals(BigInteger.ONE)) {
                        // no factor found yet, continue with doubled r
                    } else if (G.equals(num)) {

                        // Replay the block from ys one step at a time, taking the gcd of each
                        // single difference, until one exceeds 1. That gcd may again be n, which
                        // ends in an empty result.
                        do {

                            ys = (ys.multiply(ys).add(BigInteger.ONE)).mod(num);
                            G = x.subtract(ys).gcd(num);
                            iters++;
                            publish("Iteration: "+iters);
                            
                            if (isCancelled())
                                return null;
                            
                        } while (G.equals(BigInteger.ONE));
                        break mainLoop;

                    } else {
                        break mainLoop;                    
                    }
                }
            } else {
                // The spinner values become the coefficients of the polynomial modulo n. The loop
                // below matches the x^2 + 1 branch, with g.evaluate in place of the squaring step.
                int qc = ((Integer)genq.getValue()).intValue();
                int lc = ((Integer)genl.getValue()).intValue();
                int cc = ((Integer)genc.getValue()).intValue();

                BigPolyModN g = new BigPolyModN(new BigInteger(qc+""), new BigInteger(lc+""), new BigInteger(cc+""), num);
                mainLoop:
                while (true) {
                    x = y;

                    for (long i = 0; i < r; i++) {
                        y = g.evaluate(y);
                        iters++;
                        publish("Iteration: "+iters);
                    }

                    long loopmax;
                    long k = 0;

                    while (true) {
                        ys = y;
                        loopmax = m;

                        if (r-k < loopmax)
                            loopmax = r-k;

                        for (long i = 0; i < loopmax; i++) {
                            y = g.evaluate(y);
                            q = q.multiply(x.subtract(y).abs()).mod(num);
                            iters++;
                            publish("Iteration: "+iters);
                        }

                        G = q.gcd(num);

                        k += m;
                            
                        if (isCancelled())
                            return null;
                            
                        if (k >= r || !G.equals(BigInteger.ONE))
                            break;
                    }
                    
                    r *= 2;

                    if (isCancelled())
                        return null;

                    
                    if (G.equals(BigInteger.ONE)) {
                        // no factor found yet, continue with doubled r
                    } else if (G.equals(num)) {

                        do {

                            ys = g.evaluate(ys);
                            G = x.subtract(ys).gcd(num);
                            iters++;
                            publish("Iteration: "+iters);
                            
                            if (isCancelled())
                                return null;
                            
                        } while (G.equals(BigInteger.ONE));
                        break mainLoop;

                    } else {
                        break mainLoop;
                    }
                }
            }
            // G equal to n means no proper divisor was found, and the list stays empty. Otherwise
            // G and n / G are returned, for example 97 and 83 for 8051; neither is tested for
            // primality.
            if (!G.equals(num)) {
                Factors.add(G);
                Factors.add(num.divide(G));
            }
            return Factors;
        }
        
        @Override
        protected void process(List<String> chunks) {
            // After an abort, stale chunks are dropped so they don't refill the status bar that
            // onAbort cleared.
            if (this.isCancelled())
                return;
            if (chunks.size() == 0)
                return;
            // Only the latest chunk is shown; earlier queued counts are skipped.
            String info = (String) chunks.get(chunks.size() - 1);
            if (info != null) {
                status.setLeft(info);
            }
            long nowTime = System.currentTimeMillis();
            // Elapsed whole seconds since onFactor set startTime.
            status.setRight((int) ((nowTime - startTime) / 1000.0) + " s");
        }
        
        @Override
        protected void done() {
            // done runs on the event thread after doInBackground returns, throws or is cancelled.
            endTime = System.currentTimeMillis();
            String outstr = "";
            try {
                // get throws CancellationException if the worker was cancelled. It also wraps any
                // exception thrown in doInBackground, such as the ArithmeticException from mod
                // when n is zero.
                ArrayList<BigInteger> Factors = get();
                if (Factors.size() > 0) {
                    String multstr = ""; //multiplication string
                    for (int i = 0; i < Factors.size(); i++) {
                        multstr += Factors.get(i).toString();
                        if (i < Factors.size() - 1) {
                            multstr += " * ";
                        }
                    }

                    multstr += "\n\n";

                    // SingleFactors and Mult are parallel lists holding each distinct factor and
                    // how often it occurs. For [97, 83] both entries get multiplicity 1, while a
                    // repeated factor raises its count instead of adding a new entry.
                    ArrayList<BigInteger> SingleFactors = new ArrayList();
                    ArrayList<BigInteger> Mult = new ArrayList();
                    for (int i = 0; i < Factors.size(); i++) {
                        BigInteger fact = Factors.get(i);

                        if (SingleFactors.size() == 0) {
                            SingleFactors.add(fact);
                            Mult.add(BigInteger.ONE);
                        } else {
                            int pos = -1;

                            // A linear search; values are only added when no match exists, so at
                            // most one index matches.
                            for (int j = 0; j < SingleFactors.size(); j++) {
                                if (fact.equals(SingleFactors.get(j)))
                                    pos = j;
                            }

                            if (pos > -1) {
                                BigInteger mlt = Mult.get(pos);
                                mlt = mlt.add(BigInteger.ONE);
                                Mult.set(pos, mlt);
                            } else {
                                SingleFactors.add(fact);
                                Mult.add(BigInteger.ONE);
                            }
                        }

                    }

                    // Pairs each distinct factor with its multiplicity, for example [[97,1],
                    // [83,1]] for 8051.
                    String maxlist = "[";

                    for (int i = 0; i < SingleFactors.size(); i++) {
                        BigInteger fact = SingleFactors.get(i);
                        BigInteger mlt = Mult.get(i);
                        maxlist += "["+SingleFactors.get(i).toString()+","+mlt.toString()+"]";
                        if (i < SingleFactors.size() - 1) {
                            maxlist += ", ";
                        }
                    }

                    maxlist += "] \n\n";

                    String mathlist = "{";

                    for (int i = 0; i < SingleFactors.size(); i++) {
                        BigInteger fact = SingleFactors.get(i);
                        BigInteger mlt = Mult.get(i);
                        mathlist += "{"+SingleFactors.get(i).toString()+","+mlt.toString()+"}";
                        if (i < SingleFactors.size() - 1) {
                            mathlist += ", ";
                        }
                    }

                    mathlist += "} \n\n";

                    outstr += "Iterations: " + iters + "\n\n";
                    outstr += multstr;
                    outstr += maxlist;
                    outstr += mathlist; //the mathlist is another format for the maxlist.
                } else {
                    // An empty list is what doInBackground returns when the final gcd equals n.
                    outstr += "Method Failed \n";
                    outstr += "Iterations: " + iters + "\n";
                }
                outstr += "Time: " + ((endTime - startTime)/1000d) + " sec.\n";
                op.setText(outstr);
            } catch (CancellationException ce) {
                // endTime was set at the top of done, so the time shown runs up to when done ran
                // after the abort.
                outstr = "Calculation Aborted by the User\n";
                outstr += "Iterations: " + iters + "\n";
                outstr += "Time: " + ((endTime - startTime)/1000d) + " sec.\n";
                op.setText(outstr);
            } catch (Exception e) {
                outstr += "Calculation Error \n";
                outstr += "Iterations: " + iters + "\n";
                outstr += "Time: " + ((endTime - startTime)/1000d) + " sec.\n";
                op.setText(outstr);
            }
            // This cleanup runs on every path and restores the inputs and the button so another
            // run can start.
            enableWindow();
            computeThread = null;
            factor.setText("Factor");
            status.clear();
        }
    }

    private JPanel OptionsPanel;
    private long startTime;
    private long endTime;
    private JSpinner base;
    private JRadioButton xsp1;
    private JRadioButton geng;
    private JSpinner genq;
    private JSpinner genl;
    private JSpinner genc;
    private JLabel QuadLabel;
    private JLabel LinLabel;
    private StatusBar status;

    /**
     * cancel(true) also interrupts the worker, but its loops stop only at their isCancelled
     * checks. The window is re-enabled later by done, not here.
     */
    public void onAbort() {
        if (computeThread != null) {
            computeThread.cancel(true);
        }
        factor.setText("Factor");
        status.clear();
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        super.internalFrameClosed(e);
        // Cancels any running factorization once the frame is closed.
        onAbort();
    }
	
    public void onFactor() {
        try {
            // A non-numeric n throws here, before disableWindow, so the inputs stay enabled and
            // the label is set back.
            BigInteger num = new BigInteger(InputNumber.getText().trim());
            int baseValue = ((Integer)base.getValue()).intValue();
            computeThread = new FactorBrent(num, baseValue, OutputPanel);
            // startTime is set before execute, so process and done always read a value from the
            // current run.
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
     * The factor button is left out, so it stays usable as Abort while a run is active.
     */
    public void windowEnabled (boolean enabled) {
        InputPanel.setEnabled(enabled);
        NLabel.setEnabled(enabled);
        ALabel.setEnabled(enabled);
        base.setEnabled(enabled);
        InputNumber.setEnabled(enabled);
        OutputPanel.panelEnabled(enabled);
        OptionsPanel.setEnabled(enabled);
        xsp1.setEnabled(enabled);
        geng.setEnabled(enabled);
        genq.setEnabled(enabled);
        genl.setEnabled(enabled);
        genc.setEnabled(enabled);
        QuadLabel.setEnabled(enabled);
        LinLabel.setEnabled(enabled);
    }

    public void enableWindow () {
        windowEnabled(true);
    }

    public void disableWindow () {
        windowEnabled(false);
    }

}
