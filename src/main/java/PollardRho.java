/*
 * Provides an internal window that factors a number typed by the user with Pollard's rho method,
 * run on a background SwingWorker so the interface stays responsive. Clicking the button calls
 * onFactor, which parses n and the seed a, records the start time, starts the worker and disables
 * the inputs. The worker iterates either x^2+1 or a user-chosen quadratic until a gcd exceeds one,
 * sending iteration counts to the status bar as it goes. When it finishes or is cancelled, done
 * formats the factors as a product, a Maxima list and a Mathematica list, re-enables the window
 * and clears the worker reference.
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

public class PollardRho extends CryptToolsSubs{

    public ClassLoader cl = this.getClass().getClassLoader();

    private JPanel InputPanel;
    private JTextField InputNumber;
    private JLabel NLabel;
    private JLabel ALabel;
    private CryptOutputPanel OutputPanel;
    /**
     * Holds the running worker; it is null while idle, set by onFactor and reset to null at the
     * end of done.
     */
    private FactorPollardRho computeThread =  null;
    private JButton factor;
    private JPanel OptionsPanel;
    /**
     * Set in onFactor just before the worker starts, and read by both process and done to report
     * elapsed time.
     */
    private long startTime;
    private long endTime;
    private JSpinner base;
    private JRadioButton xsp1;
    private JRadioButton geng;
    private JSpinner genq,genl,genc;
    private JLabel QuadLabel,LinLabel;

    private StatusBar status;

    /**
     * Stays null when no system clipboard can be obtained in a headless environment.
     */
    private Clipboard clipboard;

    /**
     * Returns the factors found, and publishes "Iteration: k" strings that process shows in the
     * status bar.
     */
    class FactorPollardRho extends SwingWorker<ArrayList<BigInteger>, String>
    {
        BigInteger num;
        int base;
        /**
         * Written on the worker thread during the loop and read by done afterwards to report how
         * many rounds ran.
         */
        long iters;
        CryptOutputPanel op;


        public FactorPollardRho(BigInteger a, int b,CryptOutputPanel n)
        {
            base = b;
            num = a;
            op = n;
        }

        public ArrayList<BigInteger> doInBackground()
        {

            BigInteger x,y,d,y1;
            ArrayList<BigInteger> Factors;
            Factors = new ArrayList<BigInteger>();

            // Both sequences start at the seed a, so the first gcd compares the tortoise after one
            // step with the hare after two.
            x = new BigInteger(new StringBuilder().append(base).toString());
            y = new BigInteger(new StringBuilder().append(base).toString());
            d = BigInteger.ONE;

            // Primes (at certainty 100) and the value 1 are returned as a single-entry list
            // without iterating.
            if (num.isProbablePrime(100) || num.equals(BigInteger.ONE))
            {
                Factors.add(num);
                return Factors;
            }

            iters = 0;
            if (xsp1.isSelected())
            {
                // Floyd cycle search: x takes one step of g and y takes two per round. For
                // example, n = 8051 and a = 2 give x = 5, 26, 677 and y = 26, 7474, 871, and in
                // the third round gcd(677 - 871, 8051) = 97.
                while (d.equals(BigInteger.ONE))
                {
                    this.publish("Iteration: " + iters);
                    // g(x) = x^2+1
                    x = x.multiply(x).add(BigInteger.ONE).mod(num);
                    y1 = y.multiply(y).add(BigInteger.ONE).mod(num);
                    y = y1.multiply(y1).add(BigInteger.ONE).mod(num);
                    // BigInteger.gcd gives a non-negative result, so a negative difference x - y
                    // still yields a usable divisor.
                    d = x.subtract(y).gcd(num);
                    iters++;
                    // Cancellation is checked once per round. Returning null here does not reach
                    // the user, because get() in done throws CancellationException for a cancelled
                    // worker.
                    if (isCancelled())
                    {
                        return null;
                    }
                }
            }
            else
            {
                // The coefficients are read once before the loop, so changing the spinners during
                // a run has no effect on it.
                int quad = (Integer)genq.getValue();
                int lin = (Integer)genl.getValue();
                int cons = (Integer)genc.getValue();

                // Built from the three coefficients and num, then applied once to x and twice to y
                // in each round, just like the x^2+1 branch.
                BigPolyModN poly = new BigPolyModN(new BigInteger(new StringBuilder().append(quad).toString()),new BigInteger(new StringBuilder().append(lin).toString()),new BigInteger(new StringBuilder().append(cons).toString()),num);
                while (d.equals(BigInteger.ONE))
                {
                    this.publish("Iteration: " + iters);

                    x = poly.evaluate(x);
                    y = poly.evaluate(poly.evaluate(y));

                    d = x.subtract(y).gcd(num);
                    iters++;
                    if (isCancelled())
                    {
                        return null;
                    }
                }

            }

            
            // When d equals num, the two sequences met at the same residue and no proper factor
            // was found, so the list stays empty and done reports "Method Failed". For n = 9, the
            // first round gives x = 5 and y = 8, so d = gcd(-3, 9) = 3 and the list becomes [3,
            // 3].
            if (!d.equals(num))
            {
                Factors.add(d);
                Factors.add(num.divide(d));
            }


            return Factors;
        }

       /**
        * Several published strings can arrive together in one call, and only the newest is shown,
        * because older iteration counts are already out of date.
        */
       @Override
       protected void process(List<String> chunks)
       {

           if (isCancelled()) {return;}
           if (chunks.size()==0) {return;}
           String info = chunks.get(chunks.size()-1);
           // Display the last index info
           if (info != null)
           {
            status.setLeft(info);
           }
           long nowTime = System.currentTimeMillis();
           // Elapsed time is cut down to whole seconds, so 2.7 s is shown as "2 s".
           status.setRight(new StringBuilder().append((int)((nowTime-startTime)/1000.0)).append(" s").toString());
       }//end process

       /**
        * Runs on the event thread after doInBackground returns or after the worker is cancelled,
        * and it is the only place where the window is unlocked again.
        */
       protected void done()
       {
           // Get end time
           endTime = System.currentTimeMillis();

          

           String outstr = "";
           // Get results and display
           
           try {

            // get() rethrows cancellation as CancellationException and any failure inside
            // doInBackground wrapped in an exception, and the catch blocks below handle each case.
            ArrayList<BigInteger> Factors = (ArrayList<BigInteger>)this.get();

            

            // An empty list occurs only when the loop ended with d equal to n.
            if (Factors.size() > 0)
            {
                String multstr = "";
                for (int i = 0;i<Factors.size();i++)
                {
                    multstr = multstr + Factors.get(i).toString();
                    if (i < Factors.size()-1)
                    {
                        multstr = multstr + " * ";
                    }
                }

                
                multstr = multstr + "\n\n";

                // Compact the list so that multiplicities are shown
                ArrayList<BigInteger> SingleFactors, Mult;
                SingleFactors = new ArrayList<BigInteger>();
                Mult = new ArrayList<BigInteger>();
                int pos;
                // Collapses repeated factors into parallel lists, keeping the order in which each
                // factor first appears. For [3, 3], SingleFactors becomes [3] and Mult becomes
                // [2].
                for (int i = 0;i<Factors.size();i++)
                {
                    BigInteger fact  = Factors.get(i);
                    if (SingleFactors.size() == 0)
                    {
                        SingleFactors.add(fact);
                        Mult.add(BigInteger.ONE);
                    }
                    else
                    {
                        pos = -1;
                        for (int j = 0;j<SingleFactors.size();j++)
                        {
                            if (fact.equals(SingleFactors.get(j)))
                            {
                                pos = j;
                            }
                        }
                        if (pos > -1)
                        {
                            BigInteger mlt = Mult.get(pos);
                            mlt = mlt.add (BigInteger.ONE);
                            Mult.set(pos, mlt);
                        }
                        else
                        {
                            SingleFactors.add(fact);
                            Mult.add(BigInteger.ONE);
                        }
                    }
                }

                // Show the list in Maxima format
                String maxlist = "[";
                // Builds a list of [factor,multiplicity] pairs, for example "[[3,2]]" for n = 9,
                // or "[[97,1], [83,1]]" for 8051.
                for (int i = 0;i<SingleFactors.size();i++)
                {
                    BigInteger fact  = SingleFactors.get(i);
                    BigInteger mlt = Mult.get(i);

                    maxlist = maxlist + "[" + SingleFactors.get(i).toString() + "," + mlt.toString() + "]";
                    if (i < SingleFactors.size()-1)
                    {
                        maxlist = maxlist + ", ";
                    }
                }

                maxlist = maxlist + "] \n\n";

                // Show the list in Mathematica format
                String mathlist = "{";
                // Holds the same pairs in brace syntax, such as "{{3,2}}".
                for (int i = 0;i<SingleFactors.size();i++)
                {
                    BigInteger fact  = SingleFactors.get(i);
                    BigInteger mlt = Mult.get(i);

                    mathlist = mathlist + "{" + SingleFactors.get(i).toString() + "," + mlt.toString() + "}";
                    if (i < SingleFactors.size()-1)
                    {
                        mathlist = mathlist + ", ";
                    }
                }

                mathlist = mathlist + "} \n\n";


                outstr = outstr + "Iterations: " + iters + "\n\n";
                outstr = outstr + multstr;
                outstr = outstr + maxlist;
                outstr = outstr + mathlist;
            }
            else
            {
                    outstr = outstr + "Method Failed \n";
                    outstr = outstr + "Iterations: " + iters + "\n";
                    
            }
                    
                    // Uses endTime, which is set at the top of done, so the reported time covers
                    // the whole run up to completion.
                    outstr = outstr + "Time: " + ((endTime-startTime)/(double)1000.0) + " sec.\n";

               
                op.setText(outstr);
            }

           catch (CancellationException ce)
            {

                 // Reports the iteration count reached before the cancel, together with the time
                 // measured up to the point done ran.
                 outstr = "Calculation Aborted by the User\n";
                 outstr = outstr + "Iterations: " + iters + "\n";
                 outstr = outstr + "Time: " + ((endTime-startTime)/(double)1000.0) + " sec.\n";
                 op.setText(outstr);
            }
           catch (Exception e)
            {

                 outstr = outstr + "Calculation Error \n";
                 outstr = outstr + "Iterations: " + iters + "\n";
                 outstr = outstr + "Time: " + ((endTime-startTime)/(double)1000.0) + " sec.\n";
                 op.setText(outstr);
            }
           // Runs on every path, whether the run succeeded, failed or was cancelled. It restores
           // the inputs and the button label, and drops the worker so that a new run can start.
           enableWindow();
           computeThread = null;
           factor.setText("Factor");
           status.clear();
       }

    }//end FactorPollardRho



    /**
     * parent must be assigned before WindowSetup, because the setup reads fonts from it.
     */
    public PollardRho(CryptTools p)
    {
        parent = p;
        WindowSetup();
    }

    public void WindowSetup()
    {

        QuickHelpPage = "PollardRhoFactoringQH.html";

        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);

        this.addInternalFrameListener(this);
        
        JPanel p1 = new JPanel();
        this.setFrameIcon(null);
        this.setTitle("Pollard Rho Factoring");

        this.OutputPanel = new CryptOutputPanel();

        InputPanel = new JPanel();
        InputNumber = new JTextField();
        InputNumber.setFont(parent.InputOuputFont);



        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));

        OutputPanel.setTextFont(parent.InputOuputFont);

        factor = new JButton("Factor");
        // The button text acts as the state flag: "Factor" starts a run, and any other label
        // triggers an abort.
        factor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {

                if (factor.getText().equalsIgnoreCase("Factor"))
                {
                    factor.setText("Abort");
                    onFactor();
                }
                else
                {
                    factor.setText("Factor");
                    onAbort();
                }
            }
        });

        NLabel = new JLabel(" n = ");

        InputPanel.setLayout(new BoxLayout(InputPanel,BoxLayout.X_AXIS));
        InputPanel.add(NLabel);
        InputPanel.add(InputNumber);
        InputPanel.add(factor);

InputPanel.add(Box.createHorizontalGlue());

        // Options Panel

       base = new JSpinner(new SpinnerNumberModel(2,2,1000000,1));
       Dimension tempdim = base.getPreferredSize();
        base.setPreferredSize(new Dimension(75, tempdim.height));
        base.setMinimumSize(new Dimension(75, tempdim.height));
        base.setMaximumSize(new Dimension(100, tempdim.height));

        ALabel = new JLabel(" a = ");

        JPanel ParametersPanel = new JPanel();
        ParametersPanel.setLayout(new BoxLayout(ParametersPanel,BoxLayout.X_AXIS));

        ParametersPanel.add(ALabel);
        ParametersPanel.add(base);
        ParametersPanel.add(Box.createHorizontalGlue());

        xsp1 = new JRadioButton("g(x) = x^2 + 1");
        geng = new JRadioButton("g(x) = ");
        ButtonGroup gselgrp = new ButtonGroup();
        gselgrp.add(geng);
        gselgrp.add(xsp1);
        xsp1.setSelected(true);

        // g simple panel
        JPanel Gxsp1Panel = new JPanel();
        Gxsp1Panel.setLayout(new BoxLayout(Gxsp1Panel,BoxLayout.X_AXIS));
        Gxsp1Panel.add(xsp1);
        Gxsp1Panel.add(Box.createHorizontalGlue());

        // g general panel

        JPanel GgenPanel = new JPanel();

        GgenPanel.setLayout(new BoxLayout(GgenPanel,BoxLayout.X_AXIS));
        GgenPanel.add(geng);
        // The defaults 1, 0 and 1 make the general polynomial the same as x^2 + 1.
        genq = new JSpinner(new SpinnerNumberModel(1,-1000000,1000000,1));
         tempdim = genq.getPreferredSize();
        genq.setPreferredSize(new Dimension(75, tempdim.height));
        genq.setMinimumSize(new Dimension(75, tempdim.height));
        genq.setMaximumSize(new Dimension(100, tempdim.height));

        genl = new JSpinner(new SpinnerNumberModel(0,-1000000,1000000,1));
         tempdim = genl.getPreferredSize();
        genl.setPreferredSize(new Dimension(75, tempdim.height));
        genl.setMinimumSize(new Dimension(75, tempdim.height));
        genl.setMaximumSize(new Dimension(100, tempdim.height));

        genc = new JSpinner(new SpinnerNumberModel(1,-1000000,1000000,1));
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
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel,BoxLayout.Y_AXIS));

        OptionsPanel.add(ParametersPanel);
        OptionsPanel.add(Gxsp1Panel);
        OptionsPanel.add(GgenPanel);

        // Holds the input and options panels
        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel,BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(InputPanel);
        ExtractOptionsPanel.add(OptionsPanel);

        status = new StatusBar();



        //Layout
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(ExtractOptionsPanel,BorderLayout.NORTH);
        getContentPane().add(OutputPanel,BorderLayout.CENTER);
        getContentPane().add(status,BorderLayout.SOUTH);

        

        // Looking up the system clipboard throws HeadlessException when no display is available,
        // so the field is set to null in that case.
        try
        {
            clipboard = (Toolkit.getDefaultToolkit().getSystemClipboard());
        }
        catch (HeadlessException hex)
        {
            clipboard = null;
        }
    }

    public void processMajorException(Throwable e)
    {
        parent.processMajorException(e);
    }

    /**
     * cancel(true) interrupts the worker, which then returns at its next isCancelled check.
     * Because SwingWorker still calls done after a cancel, the window is re-enabled and
     * computeThread is cleared there.
     */
    public void onAbort()
    {
        if (computeThread != null)
            {
            computeThread.cancel(true);
            }
        factor.setText("Factor");
        status.clear();
    }


    /**
     * Cancels any run still in progress, so that no worker keeps going after the frame is closed.
     */
    public void internalFrameClosed(InternalFrameEvent e)
    {
        super.internalFrameClosed(e);
        onAbort();
    }


    /**
     * If the text cannot be parsed as a BigInteger, the exception is thrown before the worker is
     * created or the window is disabled. Only the message is shown and the button label is
     * restored.
     */
    public void onFactor()
    {
        try {

            // Start the back ground process
            BigInteger n = new BigInteger(InputNumber.getText().trim());
            int a = (Integer)base.getValue();
            computeThread =new FactorPollardRho(n, a,OutputPanel);
            // startTime is recorded before execute, so that process never reads a time left over
            // from an earlier run.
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
     * The factor button is not included here, so it stays clickable as "Abort" while the inputs
     * are locked.
     */
    public void windowEnabled(boolean ena)
    {
        InputPanel.setEnabled(ena);
        NLabel.setEnabled(ena);
        ALabel.setEnabled(ena);
        base.setEnabled(ena);
        InputNumber.setEnabled(ena);
        OutputPanel.panelEnabled(ena);
        OptionsPanel.setEnabled(ena);
        xsp1.setEnabled(ena);
        geng.setEnabled(ena);
        genq.setEnabled(ena);
        genl.setEnabled(ena);
        genc.setEnabled(ena);
        QuadLabel.setEnabled(ena);
        LinLabel.setEnabled(ena);
    }


    public void enableWindow()
    {
        windowEnabled(true);
    }

    public void disableWindow()
    {
        windowEnabled(false);
    }

}//end PollardRho
