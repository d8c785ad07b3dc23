/*
 * Analyses a binary stream typed into the input panel and writes the results to the output panel.
 * One button builds a square matrix for each size from 2 up to a chosen n, where entry (j,k) is
 * the bit at start+j+k, and prints each determinant. The other button builds one matrix of a
 * chosen size plus an extra column and prints its determinant and the reduced augmented form. The
 * Options spinners supply the size limit, the 1-based start position and the recurrence size, and
 * are read only when a button is clicked. The key methods handle a two-part key held in two text
 * fields and saved to files as the two parts joined by a tilde.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class LFSRAnalysis extends CryptToolsSubs {

	/**
	 * Stays null in a headless environment, so any use of it must check for null first.
	 */
	private Clipboard clipboard;

	public ClassLoader cl = getClass().getClassLoader();

	/**
	 * The two halves of the key. Every key method treats the key as present when either field
	 * holds non-blank text.
	 */
	private JTextField KeySeed;
	private JTextField KeyGen;

	private CryptInputPanel InputPanel;
	private CryptOutputPanel OutputPanel;

	/**
	 * DetsSpin is the largest determinant size, StartSpin the 1-based position of the first bit
	 * used, and SizeSpin the order of the recurrence matrix.
	 */
	JSpinner DetsSpin;
	JSpinner StartSpin;
	JSpinner SizeSpin;

	//=============================================================================
	// Constructor
	//=============================================================================
	public LFSRAnalysis(CryptTools cryptTools) {
		super();
		// parent must be set before setup runs, because setup reads the shared font from it.
		parent = cryptTools;
		LFSRAnalysisSetup();
	}

	//=============================================================================
	// GUI Stuff starts here
	//=============================================================================

	public void LFSRAnalysisSetup() {

		QuickHelpPage = "LFSRAnalysisQH.html";

		// The close button does nothing by itself, so closing is left to the frame listener
		// registered below.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		setResizable(true);
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);

		addInternalFrameListener(this);
		JPanel NewPanel = new JPanel();
		setFrameIcon(null);
		setTitle("LFSR Cipher Analysis");

		// ========================================
		//  Begin Layout
		// ========================================

		// Main Panel with Input and Output
		JPanel MainPanel = new JPanel();
		MainPanel.setLayout(new GridLayout(1, 2));

		InputPanel = new CryptInputPanel();
		OutputPanel = new CryptOutputPanel();

		InputPanel.setTextFont(parent.InputOuputFont);
		InputPanel.setChangeJtoIVisible(false);
		InputPanel.setRemoveDoubleCharactersVisible(false);
		OutputPanel.setTextFont(parent.InputOuputFont);

		MainPanel.add(InputPanel);
		MainPanel.add(OutputPanel);


		// Options Line
		JPanel OpsLinePanel = new JPanel();

		OpsLinePanel.setLayout(new BoxLayout(OpsLinePanel, BoxLayout.X_AXIS));

		OpsLinePanel.add(new JLabel("   Determinants to Size n x n, n = "));

		// Default 5, range 2 to 1000. The lower bound matches the first size that onCalcDets
		// computes.
		DetsSpin = new JSpinner(new SpinnerNumberModel(5, 2, 1000, 1));
		Dimension tempdim = DetsSpin.getPreferredSize();
		// The width is pinned at 75 for preferred and maximum size and 50 for minimum, keeping the
		// natural height. This stops the X-axis BoxLayout from stretching the spinner, and the
		// trailing glue takes the spare width.
		DetsSpin.setPreferredSize(new Dimension(75, tempdim.height));
		DetsSpin.setMinimumSize(new Dimension(50, tempdim.height));
		DetsSpin.setMaximumSize(new Dimension(75, tempdim.height));
		OpsLinePanel.add(DetsSpin);

		// The value is 1-based. Each calculation subtracts one to turn it into a string index.
		StartSpin = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
		tempdim = StartSpin.getPreferredSize();
		StartSpin.setPreferredSize(new Dimension(75, tempdim.height));
		StartSpin.setMinimumSize(new Dimension(50, tempdim.height));
		StartSpin.setMaximumSize(new Dimension(75, tempdim.height));
		OpsLinePanel.add(new JLabel("        Start Position:  "));
		OpsLinePanel.add(StartSpin);

		SizeSpin = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
		tempdim = SizeSpin.getPreferredSize();
		SizeSpin.setPreferredSize(new Dimension(75, tempdim.height));
		SizeSpin.setMinimumSize(new Dimension(50, tempdim.height));
		SizeSpin.setMaximumSize(new Dimension(75, tempdim.height));
		OpsLinePanel.add(new JLabel("        Recurrence Size:  "));
		OpsLinePanel.add(SizeSpin);
		OpsLinePanel.add(Box.createHorizontalGlue());



		JPanel KeySide = new JPanel();
		KeySide.setLayout( new BorderLayout());

		KeySide.add(OpsLinePanel, BorderLayout.CENTER);

		KeySide.setBorder(BorderFactory.createTitledBorder(" Options "));

		// Buttons
		JButton Clr2Button = new JButton("Calculate Determinants");
		Clr2Button.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onCalcDets();
					}
				}
		);

		JButton Clr3Button = new JButton("Calculate Recurrence Relation");
		Clr3Button.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onCalcRecRel();
					}
				}
		);

		JPanel ProcessPanel = new JPanel();

		ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));

		// Glue on both sides keeps the two buttons centred.
		ProcessPanel.add(Box.createHorizontalGlue());
		ProcessPanel.add(Clr2Button);
		ProcessPanel.add(new JLabel("  "));
		ProcessPanel.add(Clr3Button);
		ProcessPanel.add(Box.createHorizontalGlue());


		JPanel CharKey = new JPanel();
		CharKey.setLayout(new BoxLayout(CharKey, BoxLayout.Y_AXIS));
		CharKey.add(KeySide);
		CharKey.add(ProcessPanel);
		CharKey.add(new SmallVertSpace());


		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(MainPanel, BorderLayout.CENTER);
		getContentPane().add(CharKey, BorderLayout.SOUTH);

		// ======================
		// Check for headless environment
		// ======================

		try {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (HeadlessException hex) {
			// didn't work so make clipboard null
			clipboard = null;
		}

	}


	@Override
	public void processMajorException(Throwable e) {
		// Major errors are passed to the owning tool rather than handled here.
		parent.processMajorException(e);
	}


	// =========================
	// Key Operations
	// =========================

	public void onKeyNew() {
		// Clears both fields and asks first only when either holds non-blank text. A No answer
		// leaves both fields unchanged.
		boolean oktogo = true;
		if ((KeySeed.getText().trim().length() > 0) ||
			(KeyGen.getText().trim().length() > 0)) {
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(
					this, "This will clear the current key.\n" +
					"Do you wish to clear the key?", "Remove Key",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION) {
				oktogo = true;
			}
		}
		if (oktogo) {
			KeySeed.setText("");
			KeyGen.setText("");
		}
	}


	public void onKeyOpen() {
		boolean oktogo = true;
		if ((KeySeed.getText().trim().length() > 0) ||
			(KeyGen.getText().trim().length() > 0)) {
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(
					this, "This will clear the current key.\n" +
					"Do you wish to clear the key?", "Remove Key",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION) {
				oktogo = true;
			}
		}

		if (oktogo) {
			String filetext = parent.OpenTextFile("LFSR Cipher Key Files", "lck");

			// A blank file result ends the method with the key unchanged.
			if (filetext.trim().length() == 0) {
				return;
			}

			// Get the two parts of the key
			// They have a ~ between them.

			int pos = filetext.indexOf("~");
			// A file without a tilde is rejected and leaves both fields as they were.
			if (pos < 0) {
				JOptionPane.showMessageDialog(this, "This file is not an LFSR Cipher Key File.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
			} else {
				// The split is at the first tilde, so any later tildes stay in the second part.
				// For example, "1011 ~ 110" sets the seed to 1011 and the generator to 110, and
				// trim removes the spaces.
				String frt = filetext.substring(0, pos).trim();
				String bk = filetext.substring(pos + 1).trim();
				KeySeed.setText(frt);
				KeyGen.setText(bk);
			}
		}
	}


	public void onKeySaveAs() {
		if ((KeySeed.getText().trim().length() > 0) ||
			(KeyGen.getText().trim().length() > 0)) {
			// Writes the layout "seed ~ gen" that onKeyOpen splits. Nothing is saved when both
			// fields are blank.
			parent.onTextFileSaveAs(KeySeed.getText().trim() + " ~ " + KeyGen.getText().trim(), "LFSR Cipher Key Files", "lck");
		}
	}


	public void onKeyPrint() {
		if ((KeySeed.getText().trim().length() > 0) ||
			(KeyGen.getText().trim().length() > 0)) {

			// Prints the seed on the first line and the generator on the second.
			parent.printText(KeySeed.getText().trim() + '\n' + KeyGen.getText().trim());
		}
	}


	public void onKeyRemoveWhiteSpace() {
		KeySeed.setText(parent.RemoveWhiteSpaceFromString(KeySeed.getText()));
		// The caret is reset to 0 so each field shows its start after the text is replaced.
		KeySeed.setCaretPosition(0);
		KeyGen.setText(parent.RemoveWhiteSpaceFromString(KeyGen.getText()));
		KeyGen.setCaretPosition(0);
	}


	public void onKeyRemovePun() {
		// Keep only whitespace and alphanumeric characters.

		String str = KeySeed.getText();
		String retstr = "";
		// The output is never longer than the input, so an array of the input's length is enough.
		// j counts the kept characters and becomes the length of the new text.
		char[] retchars = new char[str.length()];
		int j = 0;

		String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

		for (int i = 0; i < str.length(); i++) {
			char thischar = str.charAt(i);
			String thischarStr = str.substring(i, i + 1);
			// Spaces, tabs, line feeds, returns, ASCII letters and digits are kept. Everything
			// else, accented letters included, is dropped.
			if ((thischar == '\n') || (thischar == ' ') ||
				(thischar == '\t') || (thischar == '\r')) {
				retchars[j] = thischar;
				j++;
			} else if (OKStr.indexOf(thischarStr) >= 0) {
				retchars[j] = thischar;
				j++;
			}
		}
		KeySeed.setText(new String(retchars, 0, j));
		KeySeed.setCaretPosition(0);


		// The same filter is repeated for the generator field.
		str = KeyGen.getText();
		retstr = "";
		retchars = new char[str.length()];
		j = 0;

		for (int i = 0; i < str.length(); i++) {
			char thischar = str.charAt(i);
			String thischarStr = str.substring(i, i + 1);
			if ((thischar == '\n') || (thischar == ' ') ||
				(thischar == '\t') || (thischar == '\r')) {
				retchars[j] = thischar;
				j++;
			} else if (OKStr.indexOf(thischarStr) >= 0) {
				retchars[j] = thischar;
				j++;
			}
		}
		KeyGen.setText(new String(retchars, 0, j));
		KeyGen.setCaretPosition(0);
	}


	// ---------------------------------------
	// Actual Calculations start here
	// ---------------------------------------


	private boolean checkKeyInCharSet() {
		// Scans both trimmed fields without stopping early. Any character other than 0 or 1 makes
		// the result false, and empty fields pass.
		boolean retval = true;

		String keytext = KeySeed.getText().trim();
		String binstr = "01";

		for (int i = 0; i < keytext.length(); i++) {
			if (binstr.indexOf(keytext.substring(i, i + 1)) < 0) {
				retval = false;
			}
		}

		keytext = KeyGen.getText().trim();
		for (int i = 0; i < keytext.length(); i++) {
			if (binstr.indexOf(keytext.substring(i, i + 1)) < 0) {
				retval = false;
			}
		}

		return (retval);
	}


	/**
	 * Only outer whitespace is trimmed, so spaces or line breaks inside the stream make the check
	 * fail. Blank input passes.
	 */
	private boolean checkInputInCharSet() {
		boolean retval = true;

		String in = InputPanel.getText().trim();
		String binstr = "01";
		for (int i = 0; i < in.length(); i++) {
			if (binstr.indexOf(in.substring(i, i + 1)) < 0) {
				retval = false;
			}
		}
		return (retval);
	}


	private void onCalcDets() {

		int numdets = ((Integer) (DetsSpin.getValue())).intValue();
		int start   = ((Integer) (StartSpin.getValue())).intValue() - 1;   // position 1 is index 0

		if (!checkInputInCharSet()) {
			JOptionPane.showMessageDialog(this, "The input must be binary streams.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			OutputPanel.setText("");
			return;
		}
		String message = InputPanel.getText().trim();

		OutputPanel.setText("");

		// Sizes run from 2 through numdets inclusive. With the default of 5, start 0 and a 9-bit
		// stream, four lines are printed, for n = 2 to 5. Blank input prints nothing, because
		// every size fails the length check.
		for (int n = 2; n < numdets + 1; n++) {    // creating square (n) Dets

			// The highest index read is start + 2(n-1), so the string must reach start + 2n - 1
			// characters. For example, position 2 (start 1) and n 2 read indices 1 to 3 and need
			// length 4.
			// Sizes that do not fit are skipped without a message.
			if (start + 2*n - 1 <= message.length()) {
				// Each row is the row above shifted one bit along the stream, since entry (j,k) is
				// the bit at start+j+k. With start 0, stream 1011 and n 2, the rows are [1 0] and
				// [0 1].
				Z2Matrix M = new Z2Matrix(n, n);
				for (int j = 0; j < n; j++) {
					for (int k = 0; k < n; k++) {
						// message is the actual input; the +start is the start offset
						M.set(j, k, Integer.valueOf(message.substring(start + j + k, start + j + k + 1)));
					}
				}
				int det = M.det();
				OutputPanel.append("n = " + n + "     Det(A) = " + det + "\n");
			}
		}

	}

	private void onCalcRecRel() {

		int numrec = ((Integer) (SizeSpin.getValue())).intValue();
		int start   = ((Integer) (StartSpin.getValue())).intValue() - 1;   // position 1 is index 0

		if (!checkInputInCharSet()) {
			JOptionPane.showMessageDialog(this, "The input must be binary streams.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			OutputPanel.setText("");
			return;
		}

		String message = InputPanel.getText().trim();

		OutputPanel.setText("");

		// Length check
		if (start + 2*numrec > message.length()) {
			// The augmented matrix reads up to index start + 2*numrec - 1, so the stream needs
			// start + 2*numrec bits. With start 0 and numrec 3 that is 6 bits. Blank input always
			// ends here, since numrec is at least 1.
			OutputPanel.setText("String is too short for this calculation.");
			return;
		}

		// create matrix of numrec by numrec
		Z2Matrix M = new Z2Matrix(numrec, numrec);
		for (int j = 0; j < numrec; j++) {
			for (int k = 0; k < numrec; k++) {
				M.set(j, k, Integer.valueOf(message.substring(start + j + k, start + j + k + 1)));
			}
		}
		// The determinant is taken from the square matrix before M is reused for the augmented
		// one.
		int det = M.det();

		// create matrix of numrec by numrec+1, with last the solutions
		M = new Z2Matrix(numrec, numrec+1);
		// Column numrec holds the bit at start+j+numrec, which is the bit right after row j's
		// window of numrec bits. So each row pairs a window with the bit that follows it.
		for (int j = 0; j < numrec; j++) {
			for (int k = 0; k < numrec+1; k++) {
				M.set(j, k, Integer.valueOf(message.substring(start + j + k, start + j + k + 1)));
			}
		}

		// M is replaced by the matrix that reduce returns, and only that returned matrix is
		// printed below.
		M = M.reduce();
		OutputPanel.append("Det(A) = " + det + "\n");
		OutputPanel.append("Reduced form of [A|v] \n");

		for (int j = 0; j < numrec; j++) {
			OutputPanel.append("[");
			for (int k = 0; k < numrec+1; k++) {
				// A bar comes before the last column to set off the augmented values. With numrec
				// 2, a row prints as "[ a  b | c ]".
				if (k == numrec) {
					OutputPanel.append("|");
				}
				OutputPanel.append(" " + M.get(j,k) + " ");
			}
			OutputPanel.append("]\n");
		}

	}



}
