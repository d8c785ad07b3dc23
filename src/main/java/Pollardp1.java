/*
 * Factors an integer n with Pollard's p − 1 method inside an internal window, doing the arithmetic
 * on a Swing background worker so the interface stays responsive. The Factor button reads n and
 * the base a, starts a worker and relabels itself Abort; pressing it again or closing the window
 * cancels that worker. The worker raises its running power to each next integer mod n, publishes
 * the step number to the status bar, and stops at the first gcd that splits n. Its done method
 * formats the result, a failure, an abort or an error into the output panel and re-enables the
 * inputs. The worker reads and writes outer fields (startTime, endTime, status, factor,
 * computeThread), and onFactor sets startTime before the worker starts.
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

public class Pollardp1 extends CryptToolsSubs{
    private Clipboard clipboard;

	/**
	 * Background task whose result is the list of found factors and whose progress messages are
	 * strings shown in the status bar.
	 */
	class FactorPollardP1 extends SwingWorker<ArrayList<BigInteger>, String>{
        BigInteger num;
        int base;
        int smallestB;
        CryptOutputPanel op;

        public FactorPollardP1(BigInteger n, int a, CryptOutputPanel o){
           base = a;
            num = n;
            op = o;
        }

        @Override
        public ArrayList<BigInteger> doInBackground(){
            ArrayList<BigInteger> Factors = new ArrayList<BigInteger>();
            // Starts at a; since each step raises the previous value to the next integer, after
            // step B it holds a^(B!) mod n. Example with n = 91 and a = 2: B=2 gives 4 and
            // gcd(3,91)=1; B=3 gives 64 and gcd(63,91)=7, so the factors are 7 and 13 with B = 3.
            BigInteger aBf   = new BigInteger(base+"");

            // A probable prime (certainty 100) is returned alone, so done prints it as one factor
            // with multiplicity 1.
            if (num.isProbablePrime(100)){
                Factors.add(num);
                return(Factors);
            }

            BigInteger one = new BigInteger(1+"");

            boolean done = false;
            // Kept in a field so done can report the B reached, even after an abort or error.
            smallestB = 2;
            // aBf accumulates a^(B!) mod n; a nontrivial gcd(aBf - 1, n) is a factor
            while (!done && !isCancelled()) {
                publish("Iteration: "+smallestB);
                BigInteger bi = new BigInteger(smallestB+"");

                // BigInteger.modPow throws ArithmeticException when n is zero or negative; done
                // then shows "Calculation Error".
                aBf = aBf.modPow(bi, num);

                BigInteger fac = aBf.subtract(one);
                fac = fac.gcd(num);
                // Strict bounds drop the trivial divisors 1 and n, so only a real split ends the
                // search with results.
                if (fac.compareTo(one)>0 && fac.compareTo(num)<0){
                    done = true;
                    Factors.add(fac);
                    // Just this pair is returned; neither part is tested for primality here.
                    Factors.add(num.divide(fac));
                } else if (fac.compareTo(num)>=0 || aBf.signum()==0){
                    // The power has reached 1 or 0 mod n and will not change again, so no split
                    // can follow and the method fails with no factors.
                    done = true;
                } else{
                    // B has no upper limit; the loop ends only on a split, on a stuck power, or on
                    // cancellation.
                    smallestB = smallestB+1;
                }
            }
            return (Factors);
        }

@Override
        protected void process(List<String>chunks){
            if (isCancelled()) return;
            if (chunks.size() == 0) return;
            String info = chunks.get(chunks.size()-1);
            if (info != null){
                status.setLeft(info);
            }
            long nowTime = System.currentTimeMillis();
            status.setRight((int)((nowTime-startTime)/1000.0) + " s");
        }

@Override
        protected void done(){
              endTime = System.currentTimeMillis();

            String outstr = "";
            try {
                ArrayList<BigInteger> Factors = get();
                // An empty list means the power got stuck before any split.
                if (Factors.size()>0){
                    String multstr = "";
                    for (int i = 0; i < Factors.size();++i){
                        multstr = multstr+Factors.get(i).toString();
                        if (i<Factors.size()-1) multstr=multstr+" * ";
                    }
                    multstr = multstr + "\n\n";

                    // Tallies repeats with parallel lists and a linear search: [7, 13] becomes 7
                    // and 13 each with count 1, while [p, p] becomes p with count 2.
                    ArrayList<BigInteger> SingleFactors = new ArrayList<BigInteger>();
                    ArrayList<BigInteger> Mult = new ArrayList<BigInteger>();
                    for (int i = 0; i < Factors.size(); ++i){
                        BigInteger fact = Factors.get(i);
                        if (SingleFactors.size() != 0){
                            int pos = -1;
                            for (int j = 0; j < SingleFactors.size(); ++j)
                                if (fact.equals(SingleFactors.get(j))){
                                    pos = j;
                                }
                            if (pos>-1){
                                BigInteger mlt = Mult.get(pos);
                                mlt = mlt.add(BigInteger.ONE);
                                Mult.set(pos, mlt);
                            } else{
                                SingleFactors.add(fact);
                                Mult.add(BigInteger.ONE);
                            }
                        } else{
                            SingleFactors.add(fact);
                            Mult.add(BigInteger.ONE);
                        }
                    }

                    // The same pairs are printed twice, once in square brackets and once in
                    // braces, for pasting into other notations.
                    String maxlist = "[";
                    for (int i = 0; i < SingleFactors.size(); ++i){
                        BigInteger fact = SingleFactors.get(i);
                        BigInteger mlt = Mult.get(i);
                        maxlist = maxlist + "["+SingleFactors.get(i).toString()+","+mlt.toString()+"]";
                        if (i<SingleFactors.size()-1) maxlist = maxlist+", ";
                    }
                    maxlist = maxlist+"] \n\n";

                    String mathlist = "{";
                    for (int i = 0; i < SingleFactors.size(); ++i){
                        BigInteger fact = SingleFactors.get(i);
                        BigInteger mlt = Mult.get(i);
                        mathlist = mathlist + "{"+SingleFactors.get(i).toString()+","+mlt.toString()+"}";
                        if (i<SingleFactors.size()-1) mathlist = mathlist+", ";
                    }
                    mathlist = mathlist+"} \n\n";

                    outstr = outstr + "B = "+smallestB+"\n\n";
                    outstr = outstr + multstr;
                    outstr = outstr + maxlist;
                    outstr = outstr + mathlist;
                } else{
                    outstr = outstr+"Method Failed \n\n";
                }
                outstr = outstr + "Time: "+((endTime-startTime)/(double)1000)+" sec.\n";
                op.setText(outstr);
            } catch (CancellationException ce) {
                outstr = "Calculation Aborted by the User\n";
                outstr = outstr + "B = "+smallestB+"\n";
                outstr = outstr + "Time: "+((endTime-startTime)/(double)1000)+" sec.\n";
                op.setText(outstr);
            } catch (Exception e) {
                outstr = outstr + "Calculation Error \n";
                outstr = outstr + "B = "+smallestB+"\n";
                outstr = outstr + "Time: "+((endTime-startTime)/(double)1000)+" sec.\n";
                op.setText(outstr);
            }
            // Restores the controls and label whatever the outcome, so the window is usable again
            // after failure or abort.
            enableWindow();
            factor.setText("Factor");
            status.clear();
            // Clearing the reference makes a later onAbort skip the cancel call.
            computeThread = null;
        }
        }

    public ClassLoader cl = this.getClass().getClassLoader();
    private JPanel InputPanel;
    private JTextField InputNumber;
    private JLabel NLabel;
    private JLabel ALabel;
    private CryptOutputPanel OutputPanel;
    /**
     * The one running worker, or null when idle; each Factor press replaces it.
     */
    private FactorPollardP1 computeThread = null;
    private JButton factor;
    private JPanel OptionsPanel;
    /**
     * startTime is set in onFactor and endTime in done, both in milliseconds.
     */
    private long startTime, endTime;
    private JSpinner base;
    private StatusBar status;

    public Pollardp1(CryptTools p){
        parent = p;
        WindowSetup();
    }

    public void WindowSetup(){
        QuickHelpPage = "Pollardp1FactoringQH.html";
        // Closing is left to the internal frame listener registered below, which aborts any
        // running work.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
	JPanel TopPanel = new JPanel();
	setFrameIcon(null);
        setTitle("Pollard p - 1 Factoring");

	OutputPanel = new   CryptOutputPanel();
	InputPanel = new JPanel();

	InputNumber = new JTextField();
        InputNumber.setFont(parent.InputOuputFont);

	InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));

	OutputPanel.setTextFont(parent.InputOuputFont);
        factor = new JButton("Factor");
	factor.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt){
		    // The button text doubles as the state: Factor starts work, Abort stops it.
		    if (factor.getText().equalsIgnoreCase("Factor")){
			factor.setText("Abort");
			onFactor();
		    } else{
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

	// Base a runs from 2 to 1000000 in steps of 1, starting at 2; the model yields Integer values.
	base = new JSpinner(new SpinnerNumberModel(2, 2, 1000000, 1));
	Dimension tempdim = base.getPreferredSize();
	base.setPreferredSize(new Dimension(75, tempdim.height));
	base.setMinimumSize(new Dimension(75, tempdim.height));
	base.setMaximumSize(new Dimension(100, tempdim.height));

	ALabel = new JLabel(" a = ");

	JPanel ParametersPanel = new JPanel();
	ParametersPanel.setLayout(new BoxLayout(ParametersPanel, BoxLayout.X_AXIS));
	ParametersPanel.add(ALabel);
	ParametersPanel.add(base);
	ParametersPanel.add(Box.createHorizontalGlue());

        OptionsPanel = new JPanel();
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
	OptionsPanel.add(ParametersPanel);

	JPanel ExtractOptionsPanel = new JPanel();
	ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel,BoxLayout.Y_AXIS));
	ExtractOptionsPanel.add(InputPanel);
	ExtractOptionsPanel.add(OptionsPanel);

	status = new StatusBar();

        getContentPane().setLayout(new BorderLayout());
	getContentPane().add(ExtractOptionsPanel, BorderLayout.NORTH);
        getContentPane().add(OutputPanel, BorderLayout.CENTER);
	getContentPane().add(status, BorderLayout.SOUTH);

        // With no display the clipboard is unavailable and stays null.
        try {
        clipboard                 = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard                 = null;
        }

    }

    @Override
    public void processMajorException(Throwable e){
	parent.processMajorException(e);
    }

    /**
     * cancel(true) also interrupts the worker, but the loop reacts only through isCancelled; done
     * still runs afterwards and resets the window.
     */
    public void onAbort(){
	if (computeThread != null)
	    computeThread.cancel(true);
	factor.setText("Factor");
        status.clear();
    }

 @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        super.internalFrameClosed(e);
        onAbort();
    }

    public void onFactor(){
	try {
	    // Non-numeric input throws NumberFormatException, caught below, which shows an error and
	    // restores the button label without starting a worker.
	    BigInteger n                   = new BigInteger(InputNumber.getText().trim());
            int        a   = (Integer)base.getValue();
	    computeThread = new FactorPollardP1(n, a, OutputPanel);
            // Recorded before execute so the progress timer and final time count from launch.
            startTime = System.currentTimeMillis();
	    computeThread.execute();
	    disableWindow();
	    OutputPanel.setText("Working...");
	} catch (Exception e){
	    OutputPanel.setText("Calculation Error");
	    factor.setText("Factor");
        }
    }

    /**
     * The factor button is left out so it stays clickable as Abort while the rest is disabled.
     */
    public void windowEnabled(boolean b){
        InputPanel.setEnabled(b);
	NLabel.setEnabled(b);
        ALabel.setEnabled(b);
	base.setEnabled(b);
        InputNumber.setEnabled(b);
        OutputPanel.panelEnabled(b);
        OptionsPanel.setEnabled(b);
    }

    public void enableWindow(){
        windowEnabled(true);
    }

    public void disableWindow(){
        windowEnabled(false);
    }

}
