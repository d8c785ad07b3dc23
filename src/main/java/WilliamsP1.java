/*
 * Provides an internal window that tries to split an integer n with the Williams p + 1 method,
 * running the search on a SwingWorker so the interface stays responsive. The Factor button toggles
 * between starting a run through onFactor and cancelling it through onAbort. The worker publishes
 * progress to the status bar through process and writes the formatted result to the output panel
 * in done. The window and its worker share startTime, endTime, computeThread, the status bar and
 * the button, and done re-enables the inputs and clears computeThread once the run ends or is
 * cancelled.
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

public class WilliamsP1 extends CryptToolsSubs 
{
	// Background worker running the Williams p + 1 factoring method

	class FactorWilliamsP1 extends SwingWorker<ArrayList<BigInteger>, String> 
	{
		BigInteger num;
		int base;
		/**
		 * Count of Lucas-sequence rounds tried; done() reads it to report progress, so it is a
		 * field rather than a local.
		 */
		long iters = 0;
		CryptOutputPanel op;

		public FactorWilliamsP1(BigInteger n, int baseValue, CryptOutputPanel output) 
		{
			base = baseValue;
			num = n;
			op = output;
		}

		/**
		 * Returns [n] when n is probably prime, the two cofactors d and n/d when a nontrivial gcd
		 * appears, or an empty list when the gcd reaches n, which done() reports as failure; the
		 * two cofactors are not themselves tested for primality.
		 */
		public ArrayList<BigInteger> doInBackground() 
		{
			ArrayList<BigInteger> Factors = new ArrayList<BigInteger>();
			BigInteger a = new BigInteger(base + "");
			BigInteger v = new BigInteger(base + "");
			BigInteger u = new BigInteger("2");
			BigInteger two = new BigInteger("2");

			// With certainty 100 the chance that a composite passes is at most 2^-100, so a prime
			// n is returned unsplit.
			if (num.isProbablePrime(100)) {
				Factors.add(num);
				return Factors;
			}

			iters = 1;

			// Round 1 tests V_1 = a itself through gcd(a - 2, n); for the default a = 3 this is
			// gcd(1, n) = 1, so the search goes on to round 2.
			BigInteger d = v.subtract(two).gcd(num);
			// Unlike inside the loop, a gcd equal to n here does not end the run; the search
			// simply continues.
			if (d.equals(BigInteger.ONE) || d.equals(num)) {
				a = v;
				u = two;
				iters++;
			} else {
				Factors.add(d);
				Factors.add(num.divide(d));
				return Factors;
			}

			boolean done = false;
			// Cancellation is checked only between rounds, so an abort takes effect after the
			// current round's multiplications finish.
			while (!done && !isCancelled()) {
				publish("Iteration: " + iters + "!");
				// Runs iters - 1 steps of the Lucas recurrence V_{k+1} = a*V_k - V_{k-1} mod n
				// from V_0 = u = 2 and V_1 = v = a, leaving v = V_iters(a); with a = 3 in round 2
				// the single step gives v = 3*3 - 2 = 7.
				for (int i = 0; i < iters - 1; i++) {
					BigInteger oldv = v;
					v = a.multiply(v).subtract(u).mod(num);
					u = oldv;
				}
				d = v.subtract(two).gcd(num);
				// A gcd of 1 means no factor yet; a gcd of n means every prime of n was caught at
				// once, and the method gives up with an empty list.
				if (d.equals(BigInteger.ONE) || d.equals(num)) {
					if (d.equals(num)) {
						return Factors;
					}
					// Using the new V as the next base composes the sequences, since V_m(V_k(a)) =
					// V_mk(a), so after round r the index reached is r!; for a = 3, round 3 gives
					// 322 = V_6(3).
					a = v;
					u = two;
					iters++;
				} else {
					done = true;
					Factors.add(d);
					Factors.add(num.divide(d));
				}
			}
			return Factors;
		}

		/**
		 * Runs on the event thread with the strings published since its last call; only the newest
		 * is shown, and the right side shows whole seconds since startTime, truncated.
		 */
		protected void process(List<String> chunks) 
		{
			if (isCancelled()) {
				return;
			}
			if (chunks.size() == 0) {
				return;
			}
			String info = (String) chunks.get(chunks.size() - 1);
			if (info != null) {
				status.setLeft(info);
			}
			long nowTime = System.currentTimeMillis();
			status.setRight((int) ((nowTime - startTime) / 1000.0) + " s");
		}

		/**
		 * Runs on the event thread once the worker returns or is cancelled; after an abort get()
		 * throws CancellationException, which selects the aborted message.
		 */
		protected void done() 
		{
			endTime = System.currentTimeMillis();
			String outstr = "";
			try {
				ArrayList<BigInteger> Factors = (ArrayList<BigInteger>) get();
				if (Factors.size() > 0) {
					String multstr = "";
					for (int i = 0; i < Factors.size(); i++) {
						multstr += Factors.get(i).toString();
						if (i < (Factors.size() - 1)) {
							multstr += " * ";
						}
					}
					multstr += "\n\n";

					// Parallel lists: SingleFactors holds each distinct factor in first-seen order
					// and Mult holds its count at the same index, found by a linear scan; for n =
					// 25 with a = 3, round 2 yields [5, 5] and the output lines are "5 * 5",
					// "[[5,2]]" and "{{5,2}}".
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

					String maxlist = "[";
					for (int i = 0; i < SingleFactors.size(); i++) {
						BigInteger fact = SingleFactors.get(i);
						BigInteger mlt = Mult.get(i);
						maxlist += "[" + SingleFactors.get(i).toString() + "," + mlt.toString() + "]";
						if (i < (SingleFactors.size() - 1)) {
							maxlist += ", ";
						}
					}

					maxlist += "] \n\n";

					String mathlist = "{";
					for (int i = 0; i < SingleFactors.size(); i++) {
						BigInteger fact = SingleFactors.get(i);
						BigInteger mlt = Mult.get(i);
						mathlist += "{" + SingleFactors.get(i).toString() + "," + mlt.toString() + "}";
						if (i < (SingleFactors.size() - 1)) {
							mathlist += ", ";
						}
					}

					mathlist += "} \n\n";

					outstr += "Iterations: " + iters + "\n\n";
					outstr += multstr;
					outstr += maxlist;
					outstr += mathlist;
				} else {
					// Reached when doInBackground returned an empty list after the gcd became n.
					outstr += "Method Failed \n";
					outstr += "Iterations: " + iters + "\n";
				}
				outstr += "Time: " + (((endTime - startTime) / 1000.0) + " sec.\n");
				op.setText(outstr);

			} catch (CancellationException ce) {
				outstr = "Calculation Aborted by the User\n";
				outstr += "Iterations: " + iters + "\n";
				outstr += "Time: " + (((endTime - startTime) / 1000.0) + " sec.\n");
				op.setText(outstr);
			} catch (Exception e) {
				// Any other failure from get(), such as an ExecutionException wrapping an error
				// thrown in doInBackground, lands here.
				outstr += "Calculation Error \n";
				outstr += "Iterations: " + iters + "\n";
				outstr += "Time: " + (((endTime - startTime) / 1000.0) + " sec.\n");
				op.setText(outstr);
			}
			// This cleanup runs on every outcome; clearing computeThread means a later onAbort
			// does nothing to this finished worker.
			enableWindow();
			computeThread = null;
			factor.setText("Factor");
			status.clear();
		}
	}

	public ClassLoader cl = getClass().getClassLoader();

	private JPanel InputPanel;

	private JTextField InputNumber;

	private JLabel NLabel;

	private JLabel ALabel;

	private CryptOutputPanel OutputPanel;

	private FactorWilliamsP1 computeThread = null;

	private JButton factor;

	private JPanel OptionsPanel;

	private long startTime, endTime;

	private JSpinner base;

	private StatusBar status;

	private Clipboard clipboard;

	// Constructor
	public WilliamsP1(CryptTools p) 
	{
		parent = p;
		WindowSetup();
	}

	public void WindowSetup() 
	{
		QuickHelpPage = "WilliamsP1FactoringQH.html";
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(true);
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		addInternalFrameListener(this);

		JPanel aboutpanel = new JPanel();
		setFrameIcon(null);

		this.setTitle("Williams p + 1 Factoring");

		OutputPanel = new CryptOutputPanel();

		InputPanel = new JPanel();
		InputNumber = new JTextField();
		InputNumber.setFont(parent.InputOuputFont);
		InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
		OutputPanel.setTextFont(parent.InputOuputFont);
		factor = new JButton("Factor");
		factor.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				// The button's own label holds the run state: "Factor" starts a run and "Abort"
				// cancels it; the label is changed before onFactor so an input error there can set
				// it back.
				if (factor.getText().equalsIgnoreCase("Factor")) 
				{
					factor.setText("Abort");
					onFactor();
				} else 
				{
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

		// The start value a defaults to 3 and is limited to 3..1000000 in steps of 1; the model
		// yields an Integer, which onFactor casts.
		base = new JSpinner(new SpinnerNumberModel(3, 3, 1000000, 1));
		Dimension tempdim = base.getPreferredSize();
		base.setPreferredSize(new Dimension(75, (int) tempdim.height));
		base.setMinimumSize(new Dimension(75, (int) tempdim.height));
		base.setMaximumSize(new Dimension(100, (int) tempdim.height));
		ALabel = new JLabel(" a = ");

		JPanel ParametersPanel = new JPanel();
		ParametersPanel.setLayout(new BoxLayout(ParametersPanel, BoxLayout.X_AXIS));
		ParametersPanel.add(ALabel);
		ParametersPanel.add(base);
		ParametersPanel.add(Box.createHorizontalGlue());

		this.OptionsPanel = new JPanel();
		this.OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
		this.OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));

		OptionsPanel.add(ParametersPanel);

		JPanel ExtractOptionsPanel = new JPanel();
		ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
		ExtractOptionsPanel.add(InputPanel);
		ExtractOptionsPanel.add(OptionsPanel);

		status = new StatusBar();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(ExtractOptionsPanel, BorderLayout.NORTH);
		getContentPane().add(OutputPanel, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);

		// -----Get Clipboard reference-----
		try 
		{
			// A headless environment has no system clipboard, so the field is left null there.
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (HeadlessException hex) 
		{
			clipboard = null;
		}
	}

	public void processMajorException(Throwable e) 
	{
		parent.processMajorException(e);
	}

	// Event Handlers

	public void onAbort() 
	{
		// cancel(true) also interrupts the worker thread; done() still runs afterwards, prints the
		// aborted message and re-enables the inputs.
		if (computeThread != null) 
		{
			computeThread.cancel(true);
		}
		factor.setText("Factor");
		status.clear();
	}

	public void internalFrameClosed(InternalFrameEvent e) 
	{
		super.internalFrameClosed(e);
		// Closing the frame stops any running search, so the worker does not keep computing for a
		// window that is gone.
		onAbort();
	}

	public void onFactor() 
	{
		try 
		{
			// A blank or non-numeric entry throws NumberFormatException, caught below, which shows
			// the error and sets the button back to "Factor".
			BigInteger n = new BigInteger(InputNumber.getText().trim());

			int baseValue = (Integer) base.getValue();

			// startTime is set before execute() so that process() and done() measure elapsed time
			// from the start of this run.
			computeThread = new FactorWilliamsP1(n, baseValue, OutputPanel);
			startTime = System.currentTimeMillis();
			computeThread.execute();
			disableWindow();
			OutputPanel.setText("Working...");
		} catch (Exception e) 
		{
			OutputPanel.setText("Calculation Error");
			factor.setText("Factor");
		}
	}

	// Window Manipulation
	public void windowEnabled(boolean b) 
	{
		// The Factor button is left out, so it stays usable as the Abort button while the inputs
		// are disabled.
		InputPanel.setEnabled(b);
		NLabel.setEnabled(b);
		ALabel.setEnabled(b);
		base.setEnabled(b);
		InputNumber.setEnabled(b);
		OutputPanel.panelEnabled(b);
		OptionsPanel.setEnabled(b);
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
