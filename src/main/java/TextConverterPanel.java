/*
 * Provides a Swing panel whose only visible part is a drop-down of named text transformations, and
 * a ConvertText entry point that applies the selected one to a string. ConvertText loads the input
 * into one hidden text area and pre-copies it into a second. It then lets onConvertText match the
 * selected label against fixed strings and call one worker; each worker reads InputText and writes
 * OutputText, whose final contents are returned. Workers cover case and whitespace edits,
 * letter-to-number codes, character codes in decimal and binary, base conversion, splitting
 * streams into blocks, and Morse code. Several workers show modal warning or input dialogs
 * parented to this panel.
 */
import java.awt.BorderLayout;
import java.math.BigInteger;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class TextConverterPanel extends JPanel {
	/**
	 * Holds the text being converted; ConvertText sets it and every worker reads it. It is never
	 * added to the panel, so it serves only as a buffer.
	 */
	private JTextArea InputText = new JTextArea();
	/**
	 * Receives each worker's result. ConvertText first fills it with a copy of the input, so a
	 * worker that returns early (bad input, a cancelled dialog, a block size of zero or less)
	 * leaves the input text as the result.
	 */
	private JTextArea OutputText = new JTextArea();
	/**
	 * The raw combo box holds String labels that double as dispatch keys. onConvertText compares
	 * the selected item to these exact strings, so renaming a label here without changing the
	 * matching test there makes that choice do nothing.
	 */
	private JComboBox Conversion = new JComboBox();

	public TextConverterPanel() {
		// Labels appear in the order they are added. With the default combo model, the first label
		// added becomes the selection until the user picks another.
		Conversion.addItem("Convert to UPPERCASE");
		Conversion.addItem("Convert to lowercase");
		Conversion.addItem("Remove White Space");
		Conversion.addItem("Remove Punctuation");
		Conversion.addItem("Remove Numbers");
		Conversion.addItem("Change J to I");
		Conversion.addItem("Remove Double Characters");
		Conversion.addItem("Convert Spaces to Line Breaks");
		Conversion.addItem("Convert Line Breaks to Spaces");
		Conversion.addItem("Convert White Space to Single Spaces");
		Conversion.addItem("Replace All...");
		Conversion.addItem("Split At...");
		Conversion.addItem("Convert A-Z to 0-25");
		Conversion.addItem("Convert A-Z to 00-25");
		Conversion.addItem("Convert 0-25 to A-Z");
		Conversion.addItem("Convert A-Z to 1-26");
		Conversion.addItem("Convert A-Z to 01-26");
		Conversion.addItem("Convert 1-26 to A-Z");
		Conversion.addItem("Convert A-Z to 0-25 (binary)");
		Conversion.addItem("Convert 0-25 (binary) to A-Z");
		Conversion.addItem("Convert A-Z to 1-26 (binary)");
		Conversion.addItem("Convert 1-26 (binary) to A-Z");
		Conversion.addItem("Convert Text to ASCII");
		Conversion.addItem("Convert ASCII to Text");
		Conversion.addItem("Convert Text to ASCII Stream Using 3 Decimal Numbers/Character");
		Conversion.addItem("Convert ASCII Stream to Text Using 3 Decimal Numbers/Character");
		Conversion.addItem("Convert Text to ASCII (binary)");
		Conversion.addItem("Convert ASCII (binary) to Text");
		Conversion.addItem("Convert Decimal to Binary");
		Conversion.addItem("Convert Binary to Decimal");
		Conversion.addItem("Convert Decimal to Octal");
		Conversion.addItem("Convert Octal to Decimal");
		Conversion.addItem("Convert Decimal to Hexadecimal");
		Conversion.addItem("Convert Hexadecimal to Decimal");
		Conversion.addItem("Convert Binary to Octal");
		Conversion.addItem("Convert Octal to Binary");
		Conversion.addItem("Convert Binary to Hexadecimal");
		Conversion.addItem("Convert Hexadecimal to Binary");
		Conversion.addItem("Change Numeric Base...");
		Conversion.addItem("Convert Text to Morse Code");
		Conversion.addItem("Convert Morse Code to Text");
		Conversion.addItem("Break Binary Stream into Blocks of 8");
		Conversion.addItem("Break Binary Stream into Blocks of 16");
		Conversion.addItem("Break Binary Stream into Blocks of 32");
		Conversion.addItem("Break Binary Stream into Blocks of 64");
		Conversion.addItem("Break Binary Stream into Blocks of 128");
		Conversion.addItem("Break Binary Stream into Blocks of 256");
		Conversion.addItem("Break Binary Stream into Blocks of 512");
		Conversion.addItem("Break Binary Stream into Blocks of 1024");
		Conversion.addItem("Break Binary Stream into Blocks of n...");
		Conversion.addItem("Break ASCII Stream into Blocks of 3");
		Conversion.addItem("Break ASCII Stream into Blocks of 6");
		Conversion.addItem("Break ASCII Stream into Blocks of 9");
		Conversion.addItem("Break ASCII Stream into Blocks of 12");
		Conversion.addItem("Break ASCII Stream into Blocks of 15");
		Conversion.addItem("Break ASCII Stream into Blocks of 18");
		Conversion.addItem("Break ASCII Stream into Blocks of 21");
		Conversion.addItem("Break ASCII Stream into Blocks of 24");
		Conversion.addItem("Break ASCII Stream into Blocks of 27");
		Conversion.addItem("Break ASCII Stream into Blocks of 30");
		Conversion.addItem("Break ASCII Stream into Blocks of 45");
		Conversion.addItem("Break ASCII Stream into Blocks of 60");
		Conversion.addItem("Break ASCII Stream into Blocks of 90");
		Conversion.addItem("Break ASCII Stream into Blocks of n...");
		Conversion.addItem("Break Character Stream into Blocks of 1");
		Conversion.addItem("Break Character Stream into Blocks of 2");
		Conversion.addItem("Break Character Stream into Blocks of 3");
		Conversion.addItem("Break Character Stream into Blocks of 4");
		Conversion.addItem("Break Character Stream into Blocks of 5");
		Conversion.addItem("Break Character Stream into Blocks of 10");
		Conversion.addItem("Break Character Stream into Blocks of 15");
		Conversion.addItem("Break Character Stream into Blocks of 20");
		Conversion.addItem("Break Character Stream into Blocks of 25");
		Conversion.addItem("Break Character Stream into Blocks of 30");
		Conversion.addItem("Break Character Stream into Blocks of 40");
		Conversion.addItem("Break Character Stream into Blocks of 50");
		Conversion.addItem("Break Character Stream into Blocks of 75");
		Conversion.addItem("Break Character Stream into Blocks of 80");
		Conversion.addItem("Break Character Stream into Blocks of 100");
		Conversion.addItem("Break Character Stream into Blocks of n...");

		setLayout(new BorderLayout());
		add(Conversion, BorderLayout.NORTH);
	}

	/**
	 * Runs the selected conversion on inputText and returns the result. Loading InputText and
	 * pre-copying it into OutputText before dispatch means the return value equals the input
	 * whenever the chosen worker writes nothing. Dialogs opened by workers are modal, so this call
	 * blocks until the user answers them.
	 */
	public String ConvertText(String inputText) {
		InputText.setText(inputText);

		OutputText.setText(InputText.getText());

		onConvertText();

		return OutputText.getText();
	}

	/**
	 * Calls the worker whose label equals the selected item. The tests are independent ifs rather
	 * than an else chain, but the labels are distinct, so at most one matches. A label with no
	 * matching test leaves the pre-copied input unchanged.
	 */
	private void onConvertText() {
		// getSelectedItem returns Object; the cast holds because only Strings are added to the
		// combo box.
		String selectedItem = (String) Conversion.getSelectedItem();

		if (selectedItem.equals("Convert to UPPERCASE"))
			onConvertToCaps();

		if (selectedItem.equals("Convert to lowercase"))
			onConvertToLower();

		if (selectedItem.equals("Remove White Space"))
			onRemoveWhiteSpace();

		if (selectedItem.equals("Remove Punctuation"))
			onRemovePun();

		if (selectedItem.equals("Remove Numbers"))
			onRemoveNumbers();

		if (selectedItem.equals("Change J to I"))
			onChangeJtoI();

		if (selectedItem.equals("Remove Double Characters"))
			onRemoveDoubleCharacters();

		if (selectedItem.equals("Convert Spaces to Line Breaks"))
			onSpacesToLineBreaks();

		if (selectedItem.equals("Convert Line Breaks to Spaces"))
			onLineBreaksToSpaces();

		if (selectedItem.equals("Convert White Space to Single Spaces"))
			onWhiteSpaceToSpace();

		if (selectedItem.equals("Replace All..."))
			onReplaceAll();

		if (selectedItem.equals("Split At..."))
			onSplitAt();

		// Each A-Z number-code worker checks the whole input before converting, so one bad
		// character produces a warning and no partial output.
		if (selectedItem.equals("Convert A-Z to 1-26"))
			A_Z_1_26();

		if (selectedItem.equals("Convert A-Z to 01-26"))
			A_Z_01_26();

		if (selectedItem.equals("Convert 1-26 to A-Z"))
			N1_26_A_Z();

		if (selectedItem.equals("Convert A-Z to 0-25"))
			A_Z_0_25();

		if (selectedItem.equals("Convert A-Z to 00-25"))
			A_Z_00_25();

		if (selectedItem.equals("Convert 0-25 to A-Z"))
			N0_25_A_Z();

		if (selectedItem.equals("Convert A-Z to 1-26 (binary)"))
			A_Z_1_26B();

		if (selectedItem.equals("Convert 1-26 (binary) to A-Z"))
			N1_26_A_ZB();

		if (selectedItem.equals("Convert A-Z to 0-25 (binary)"))
			A_Z_0_25B();

		if (selectedItem.equals("Convert 0-25 (binary) to A-Z"))
			N0_25_A_ZB();

		if (selectedItem.equals("Convert Text to ASCII"))
			TextToASCII();

		if (selectedItem.equals("Convert ASCII to Text"))
			ASCIIToText();

		if (selectedItem.equals("Convert Text to ASCII (binary)"))
			TextToASCIIB();

		if (selectedItem.equals("Convert ASCII (binary) to Text"))
			ASCIIToTextB();

		if (selectedItem.equals("Convert Text to ASCII Stream Using 3 Decimal Numbers/Character"))
			TextToASCII3();

		if (selectedItem.equals("Convert ASCII Stream to Text Using 3 Decimal Numbers/Character"))
			ASCIIToText3();

		// The fixed block sizes share one worker; the "n..." entry asks for the size in a dialog
		// instead.
		if (selectedItem.equals("Break Binary Stream into Blocks of 8"))
			BreakBinary(8);

		if (selectedItem.equals("Break Binary Stream into Blocks of 16"))
			BreakBinary(16);

		if (selectedItem.equals("Break Binary Stream into Blocks of 32"))
			BreakBinary(32);

		if (selectedItem.equals("Break Binary Stream into Blocks of 64"))
			BreakBinary(64);

		if (selectedItem.equals("Break Binary Stream into Blocks of 128"))
			BreakBinary(128);

		if (selectedItem.equals("Break Binary Stream into Blocks of 256"))
			BreakBinary(256);

		if (selectedItem.equals("Break Binary Stream into Blocks of 512"))
			BreakBinary(512);

		if (selectedItem.equals("Break Binary Stream into Blocks of 1024"))
			BreakBinary(1024);

		if (selectedItem.equals("Break Binary Stream into Blocks of n..."))
			BreakBinaryN();

		// The named base pairs all reuse ConvertNumberBase, which parses through BigInteger, so
		// numbers of any length work.
		if (selectedItem.equals("Convert Decimal to Binary"))
			ConvertNumberBase(10, 2);

		if (selectedItem.equals("Convert Binary to Decimal"))
			ConvertNumberBase(2, 10);

		if (selectedItem.equals("Convert Decimal to Octal"))
			ConvertNumberBase(10, 8);

		if (selectedItem.equals("Convert Octal to Decimal"))
			ConvertNumberBase(8, 10);

		if (selectedItem.equals("Convert Decimal to Hexadecimal"))
			ConvertNumberBase(10, 16);

		if (selectedItem.equals("Convert Hexadecimal to Decimal"))
			ConvertNumberBase(16, 10);

		if (selectedItem.equals("Convert Binary to Octal"))
			ConvertNumberBase(2, 8);

		if (selectedItem.equals("Convert Octal to Binary"))
			ConvertNumberBase(8, 2);

		if (selectedItem.equals("Convert Binary to Hexadecimal"))
			ConvertNumberBase(2, 16);

		if (selectedItem.equals("Convert Hexadecimal to Binary"))
			ConvertNumberBase(16, 2);

		if (selectedItem.equals("Change Numeric Base..."))
			ChangeNumberBase();

		if (selectedItem.equals("Convert Text to Morse Code"))
			TextToMorse();

		if (selectedItem.equals("Convert Morse Code to Text"))
			MorseToText();

		if (selectedItem.equals("Break Character Stream into Blocks of 1"))
			BreakChar(1);

		if (selectedItem.equals("Break Character Stream into Blocks of 2"))
			BreakChar(2);

		if (selectedItem.equals("Break Character Stream into Blocks of 3"))
			BreakChar(3);

		if (selectedItem.equals("Break Character Stream into Blocks of 4"))
			BreakChar(4);

		if (selectedItem.equals("Break Character Stream into Blocks of 5"))
			BreakChar(5);

		if (selectedItem.equals("Break Character Stream into Blocks of 10"))
			BreakChar(10);

		if (selectedItem.equals("Break Character Stream into Blocks of 15"))
			BreakChar(15);

		if (selectedItem.equals("Break Character Stream into Blocks of 20"))
			BreakChar(20);

		if (selectedItem.equals("Break Character Stream into Blocks of 25"))
			BreakChar(25);

		if (selectedItem.equals("Break Character Stream into Blocks of 30"))
			BreakChar(30);

		if (selectedItem.equals("Break Character Stream into Blocks of 40"))
			BreakChar(40);

		if (selectedItem.equals("Break Character Stream into Blocks of 50"))
			BreakChar(50);

		if (selectedItem.equals("Break Character Stream into Blocks of 75"))
			BreakChar(75);

		if (selectedItem.equals("Break Character Stream into Blocks of 80"))
			BreakChar(80);

		if (selectedItem.equals("Break Character Stream into Blocks of 100"))
			BreakChar(100);

		if (selectedItem.equals("Break Character Stream into Blocks of n..."))
			BreakCharN();

		if (selectedItem.equals("Break ASCII Stream into Blocks of 3"))
			BreakASCII(3);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 6"))
			BreakASCII(6);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 9"))
			BreakASCII(9);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 12"))
			BreakASCII(12);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 15"))
			BreakASCII(15);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 18"))
			BreakASCII(18);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 21"))
			BreakASCII(21);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 24"))
			BreakASCII(24);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 27"))
			BreakASCII(27);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 30"))
			BreakASCII(30);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 45"))
			BreakASCII(45);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 60"))
			BreakASCII(60);

		if (selectedItem.equals("Break ASCII Stream into Blocks of 90"))
			BreakASCII(90);

		if (selectedItem.equals("Break ASCII Stream into Blocks of n..."))
			BreakASCIIN();

	}

	/**
	 * Copies every char except newline, space, tab and carriage return into a buffer sized to the
	 * input. j counts the kept chars, so the String is built from only the filled prefix. Example:
	 * "a b\n\tc" gives "abc". Other whitespace, such as form feeds, is kept.
	 */
	public void onRemoveWhiteSpace() {
		String str = InputText.getText();

		char[] retchars = new char[str.length()];
		int j = 0;

		for (int i = 0; i < str.length(); i++) {
			char thischar = str.charAt(i);

			if ((thischar != '\n') && (thischar != ' ') && (thischar != '\t') && (thischar != '\r')) {
				retchars[j] = thischar;
				j++;
			}
		}

		OutputText.setText(new String(retchars, 0, j));
	}

	/**
	 * Keeps ASCII letters, ASCII digits and the four whitespace chars newline, space, tab and
	 * carriage return. Every other char, including accented letters and symbols, is dropped.
	 * Example: "Hi, 5!" becomes "Hi 5". Membership is tested by looking up a one-char substring in
	 * OKStr.
	 */
	public void onRemovePun() {
		String str = InputText.getText();
		String retstr = "";

		char[] retchars = new char[str.length()];
		int j = 0;

		String OKStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		String thischarStr;

		for (int i = 0; i < str.length(); i++) {
			char thischar = str.charAt(i);
			thischarStr = str.substring(i, i + 1);

			if ((thischar == '\n') || (thischar == ' ') || (thischar == '\t') || (thischar == '\r') || (OKStr.indexOf(thischarStr) >= 0)) {
				retchars[j] = thischar;
				j++;
			}
		}

		OutputText.setText(new String(retchars, 0, j));
	}

	/**
	 * Drops only the ASCII digits 0-9 and keeps everything else, using the same buffer-and-count
	 * scheme. Example: "R2D2 x" becomes "RD x".
	 */
	public void onRemoveNumbers() {
		String str = InputText.getText();
		String retstr = "";

		char[] retchars = new char[str.length()];
		int j = 0;

		String NumStr = "1234567890";
		String thischarStr;

		for (int i = 0; i < str.length(); i++) {
			char thischar = str.charAt(i);
			thischarStr = str.substring(i, i + 1);

			if ((thischar == '\n') || (thischar == ' ') || (thischar == '\t') || (thischar == '\r') || (NumStr.indexOf(thischarStr) < 0)) {
				retchars[j] = thischar;
				j++;
			}
		}

		OutputText.setText(new String(retchars, 0, j));
	}

	public void onChangeJtoI() {
		String str = InputText.getText();
		String retstr = "";

		char[] retchars = new char[str.length()];

		for (int i = 0; i < str.length(); i++) {
			char thischar = str.charAt(i);

			if (thischar == 'J') thischar = 'I';

			if (thischar == 'j') thischar = 'i';

			retchars[i] = thischar;
		}

		OutputText.setText(new String(retchars, 0, retchars.length));
	}

	/**
	 * Repeatedly finds the first pair of identical adjacent chars and inserts a separator between
	 * them, rescanning from the start after each insertion until no pair is left. The comparison
	 * is case-sensitive, so "Ll" is not a pair. Example: in "BALLOON", LL gets an X, giving
	 * "BALXLOON"; then OO gets one, giving "BALXLOXON".
	 */
	public void onRemoveDoubleCharacters() {
		String str = InputText.getText();
		boolean done = false;

		while (!done) {
			done = true;

			int pos = -1;

			// The loop condition stops the scan at the first match, because pos is then no longer
			// -1.
			for (int i = 0; (i < str.length() - 1) && (pos == -1); i++)
				if (str.charAt(i) == str.charAt(i + 1)) pos = i;

			// The else binds to the inner if, so it runs only when a pair was found and that pair
			// is XX. "XX" becomes "XZX"; inserting X would give "XXX", which pairs again and would
			// never finish.
			if (pos >= 0) if (str.charAt(pos) != 'X') {
				str = str.substring(0, pos + 1) + "X" + str.substring(pos + 1);
				done = false;
			} else {
				str = str.substring(0, pos + 1) + "Z" + str.substring(pos + 1);
				done = false;
			}
		}

		OutputText.setText(str);
	}

	/**
	 * Uses the default locale, so results for some letters can differ between systems.
	 */
	public void onConvertToCaps() {
		OutputText.setText(InputText.getText().toUpperCase());
	}

	/**
	 * Uses the default locale, like the uppercase conversion.
	 */
	public void onConvertToLower() {
		OutputText.setText(InputText.getText().toLowerCase());
	}

	/**
	 * replaceAll takes a regular expression, but a single space matches only itself, so each space
	 * becomes one newline. Tabs are untouched.
	 */
	public void onSpacesToLineBreaks() {
		OutputText.setText(InputText.getText().replaceAll(" ", "\n"));
	}

	/**
	 * Only \n is replaced, so a \r from CRLF text stays next to the new space.
	 */
	public void onLineBreaksToSpaces() {
		OutputText.setText(InputText.getText().replaceAll("\n", " "));
	}

	/**
	 * Turns newlines and tabs into spaces, then halves runs of spaces until no two are adjacent.
	 * Example: "a\n\n b" becomes "a   b", then "a  b", then "a b". Carriage returns are not
	 * converted.
	 */
	public void onWhiteSpaceToSpace() {
		String convtext = InputText.getText();

		convtext = convtext.replaceAll("\n", " ");
		convtext = convtext.replaceAll("\t", " ");
		while (convtext.contains("  "))
			convtext = convtext.replaceAll("  ", " ");

		OutputText.setText(convtext);
	}

	/**
	 * Rejects the input unless every char is an uppercase A-Z letter; spaces, lowercase and line
	 * breaks all fail, and the early return leaves the input copy as output. Otherwise each
	 * letter's code minus 65, plus 1, is written followed by a space, and the trailing space is
	 * trimmed. Example: "CAT" gives "3 1 20". Empty input passes the check and yields an empty
	 * result.
	 */
	private void A_Z_1_26() {
		String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String in = InputText.getText();
		String out = "";
		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			// The loop keeps scanning after a failure, but the flag stays false once cleared.
			if (Alpha.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < in.length(); i++) {
			out = out + (in.charAt(i) - 65 + 1) + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Same check as A_Z_1_26, but each number is left-padded with a zero to two digits so every
	 * code has equal width. Example: "JAB" gives "10 01 02".
	 */
	private void A_Z_01_26() {
		String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String in = InputText.getText();
		String out = "";
		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			if (Alpha.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < in.length(); i++) {
			String nextOut = "" + (in.charAt(i) - 65 + 1);
			nextOut = nextOut.trim();

			if (nextOut.length() == 1) nextOut = "0" + nextOut;
			if (nextOut.length() == 0) nextOut = "00";
			out = out + nextOut + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Zero-based variant, where A is 0 and Z is 25. Example: "CAT" gives "2 0 19".
	 */
	private void A_Z_0_25() {
		String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String in = InputText.getText();
		String out = "";
		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			if (Alpha.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < in.length(); i++) {
			out = out + (in.charAt(i) - 65) + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Zero-based, two-digit variant. Example: "BAD" gives "01 00 03".
	 */
	private void A_Z_00_25() {
		String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String in = InputText.getText();
		String out = "";
		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			if (Alpha.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < in.length(); i++) {
			String nextOut = "" + (in.charAt(i) - 65);
			nextOut = nextOut.trim();

			if (nextOut.length() == 1) nextOut = "0" + nextOut;
			if (nextOut.length() == 0) nextOut = "00";
			out = out + nextOut + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Builds the binary form by taking n mod 2 as the next higher digit and halving n, then
	 * left-pads with zeros to at least 8 digits. Example: 5 gives "101", padded to "00000101".
	 * Values above 255 come out longer than 8 digits. Zero or a negative n gives "00000000",
	 * because the division loop does not run.
	 */
	private String IntToBin(int n) {
		String retstr = "";

		while (n > 0) {
			retstr = (n % 2) + retstr;
			n = n / 2;
		}

		while (retstr.length() < 8)
			retstr = "0" + retstr;

		return retstr;
	}

	/**
	 * Same digit-by-digit division on a BigInteger but with no padding, so the result has no
	 * leading zeros and is empty for zero or negative input. Example: 6 gives "110".
	 */
	private String BigIntToBin(BigInteger n) {
		String retstr = "";

		while (n.compareTo(BigInteger.ZERO) > 0) {
			retstr = n.mod(new BigInteger("2")) + retstr;
			n = n.divide(new BigInteger("2"));
		}

		return retstr;
	}

	/**
	 * Reads the string from its last char, adding 2 to the power of that char's position for each
	 * '1'. Any other char counts as a zero digit but still advances the position, so callers check
	 * the digits separately. Example: "00000101" adds 1 and 4, giving 5. Empty input gives 0.
	 */
	private int BinToInt(String str) {
		int retint = 0;
		int pow = 0;

		while (str.length() > 0) {
			String thischar = str.substring(str.length() - 1, str.length());
			str = str.substring(0, str.length() - 1);

			if (thischar.equals("1")) {
				int fact = 1;

				// The power is rebuilt by repeated doubling for every '1', so a k-digit string
				// costs on the order of k squared steps.
				for (int k = 0; k < pow; k++)
					fact *= 2;

				retint += fact;
			}

			pow++;
		}

		return retint;
	}

	/**
	 * BigInteger version of BinToInt with the same rightmost-first rule. It uses two.pow(p), so
	 * the result is not limited to int range. Example: "1101" gives 13.
	 */
	private BigInteger BinToBigInt(String str) {
		BigInteger retint = new BigInteger("0");
		int p = 0;
		BigInteger two = new BigInteger("2");

		while (str.length() > 0) {
			String thischar = str.substring(str.length() - 1, str.length());
			str = str.substring(0, str.length() - 1);

			if (thischar.equals("1")) {
				retint = retint.add(two.pow(p));
			}

			p++;
		}

		return retint;
	}

	/**
	 * Same A-Z check, then each letter's 1-26 value goes through IntToBin, giving 8-digit groups.
	 * Example: "CB" gives "00000011 00000010".
	 */
	private void A_Z_1_26B() {
		String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String in = InputText.getText();
		String out = "";
		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			if (Alpha.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < in.length(); i++) {
			out = out + IntToBin((in.charAt(i) - 65 + 1)) + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Zero-based binary variant. Example: "CB" gives "00000010 00000001".
	 */
	private void A_Z_0_25B() {
		String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String in = InputText.getText();
		String out = "";
		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			if (Alpha.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < in.length(); i++) {
			out = out + IntToBin((in.charAt(i) - 65)) + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Checks in a first pass that every space-separated token is an integer from 1 to 26, then
	 * converts in a second pass, so invalid input produces only a warning. Each number n becomes
	 * the char 65 + n - 1. Example: "8 5 12" gives "HEL". Only spaces separate tokens, so a
	 * newline between numbers leaves them in one token that fails to parse.
	 */
	private void N1_26_A_Z() {
		// The appended spaces ensure the last token is followed by a space that indexOf can find;
		// without them the final number would be skipped.
		String in = InputText.getText() + "   ";
		String out = "";
		boolean oktogo = true;

		int pos = 0;
		int pos2;

		while (pos >= 0) {
			// Searching from pos + 1 steps past the space that ended the previous token. The
			// substring from pos still includes that space, which trim removes. When no space is
			// left, indexOf returns -1, and that value ends the loop.
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				// Consecutive spaces give empty tokens, which are skipped rather than treated as
				// errors.
				if (!numstr.equals("")) try {
					int num = Integer.parseInt(numstr);

					if ((num < 1) || (num > 26)) oktogo = false;
				} catch (Exception e) {
					oktogo = false;
				}
			}

			pos = pos2;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be numbers between 1 and 26 with spaces between them.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		pos = 0;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) try {
					int num = Integer.parseInt(numstr);
					char thischar = (char) ((65 + num) - 1);
					out = out + thischar;
				} catch (Exception e) {
					// entries that fail to parse are skipped
				}
			}

			pos = pos2;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Zero-based counterpart: tokens must be 0 to 25, and n becomes the char 65 + n. Example: "7 4
	 * 11" gives "HEL".
	 */
	private void N0_25_A_Z() {
		String in = InputText.getText() + "   ";
		String out = "";
		boolean oktogo = true;

		int pos = 0;
		int pos2;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) try {
					int num = Integer.parseInt(numstr);

					if ((num < 0) || (num > 25)) oktogo = false;
				} catch (Exception e) {
					oktogo = false;
				}
			}

			pos = pos2;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be numbers between 0 and 25 with spaces between them.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		pos = 0;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) try {
					int num = Integer.parseInt(numstr);
					char thischar = (char) ((65 + num));
					out = out + thischar;
				} catch (Exception e) {
					// entries that fail to parse are skipped
				}
			}

			pos = pos2;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Binary counterpart of N1_26_A_Z. Each space-separated token must be at least 8 chars long,
	 * use only 0 and 1, and decode through BinToInt to a value from 1 to 26. Longer tokens with
	 * extra leading zeros pass. Example: "00001000 00000101" gives "HE".
	 */
	private void N1_26_A_ZB() {
		String in = InputText.getText() + "   ";
		String out = "";
		boolean oktogo = true;

		int pos = 0;
		int pos2;

		String binstr = "01";

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) {
					if (numstr.length() < 8) oktogo = false;

					for (int i = 0; i < numstr.length(); i++) {
						if (binstr.indexOf(numstr.substring(i, i + 1)) < 0) oktogo = false;
					}

					// For a token with other chars this value is meaningless, but the flag is
					// already false, so it is never used.
					int num = BinToInt(numstr);

					if ((num < 1) || (num > 26)) oktogo = false;
				}
			}

			pos = pos2;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be binary numbers between 1 and 26 with spaces between them.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		pos = 0;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) {
					int num = BinToInt(numstr);
					char thischar = (char) ((65 + num) - 1);
					out = out + thischar;
				}
			}

			pos = pos2;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Zero-based binary counterpart, with the same token rules and a range of 0 to 25. Example:
	 * "00000111" decodes to 7 and becomes H.
	 */
	private void N0_25_A_ZB() {
		String in = InputText.getText() + "   ";
		String out = "";
		boolean oktogo = true;

		int pos = 0;
		int pos2;

		String binstr = "01";

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) {
					if (numstr.length() < 8) oktogo = false;

					for (int i = 0; i < numstr.length(); i++) {
						if (binstr.indexOf(numstr.substring(i, i + 1)) < 0) oktogo = false;
					}

					int num = BinToInt(numstr);

					if ((num < 0) || (num > 25)) oktogo = false;
				}
			}

			pos = pos2;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be binary numbers between 0 and 25 with spaces between them.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		pos = 0;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) {
					int num = BinToInt(numstr);
					char thischar = (char) ((65 + num));
					out = out + thischar;
				}
			}

			pos = pos2;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Returns without writing for a non-positive len, leaving the input copy as output. The
	 * trimmed input must consist only of 0 and 1, so spaces or line breaks inside it are rejected.
	 */
	private void BreakBinary(int len) {
		if (len <= 0) return;

		String in = InputText.getText().trim();
		String out = "";
		boolean oktogo = true;

		int pos = 0;

		String binstr = "01";

		for (int i = 0; i < in.length(); i++) {
			if (binstr.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be a binary stream with no spaces.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Emits full blocks, each followed by a space, while more than len chars remain, then
		// appends the last 1 to len chars without a space. Example: "1011001" with len 3 emits
		// "101" and "100", then the remainder "1", giving "101 100 1". For "101100", the loop
		// stops after "101" and the remainder step adds the full block "100".
		while (pos < (in.length() - len)) {
			out = out + in.substring(pos, pos + len) + " ";
			pos += len;
		}

		// False only for empty input, which therefore gives an empty result.
		if (pos < in.length()) {
			out = out + in.substring(pos, in.length());
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Same block splitting as BreakBinary, but the input must be decimal digits only, as
	 * TextToASCII3 produces. Example: "072105" with len 3 gives "072 105".
	 */
	private void BreakASCII(int len) {
		if (len <= 0) return;

		String in = InputText.getText().trim();
		String out = "";
		boolean oktogo = true;

		int pos = 0;

		String binstr = "0123456789";

		for (int i = 0; i < in.length(); i++) {
			if (binstr.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be an ASCII stream with no spaces.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		while (pos < (in.length() - len)) {
			out = out + in.substring(pos, pos + len) + " ";
			pos += len;
		}

		if (pos < in.length()) {
			out = out + in.substring(pos, in.length());
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Splits the trimmed input into blocks of len chars without checking the input; inner spaces
	 * and line breaks count as chars. Example: "ABCDEFG" with len 3 gives "ABC DEF G". Empty input
	 * gives empty output.
	 */
	private void BreakChar(int len) {
		if (len <= 0) return;

		String in = InputText.getText().trim();
		String out = "";

		int pos = 0;

		while (pos < (in.length() - len)) {
			out = out + in.substring(pos, pos + len) + " ";
			pos += len;
		}

		if (pos < in.length()) {
			out = out + in.substring(pos, in.length());
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Writes each char's numeric code in decimal, separated by spaces. Codes are UTF-16 units, so
	 * non-ASCII chars can exceed 255 and would then be refused by ASCIIToText. Example: "Hi" gives
	 * "72 105".
	 */
	private void TextToASCII() {
		String in = InputText.getText();
		String out = "";

		for (int i = 0; i < in.length(); i++) {
			out = out + (int) (in.charAt(i)) + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Two passes like N1_26_A_Z: tokens must be integers from 0 to 255, then each becomes the char
	 * with that code. Example: "72 105" gives "Hi". The final trim also removes decoded chars with
	 * codes of 32 or less at either end, so "32 65 32" gives just "A".
	 */
	private void ASCIIToText() {
		String in = InputText.getText() + "   ";
		String out = "";
		boolean oktogo = true;

		int pos = 0;
		int pos2;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) try {
					int num = Integer.parseInt(numstr);

					if ((num < 0) || (num > 255)) oktogo = false;
				} catch (Exception e) {
					oktogo = false;
				}
			}

			pos = pos2;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be numbers between 0 and 255 with spaces between them.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		pos = 0;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) try {
					int num = Integer.parseInt(numstr);
					char thischar = (char) (num);
					out = out + thischar;
				} catch (Exception e) {
					// entries that fail to parse are skipped
				}
			}

			pos = pos2;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Writes each char code left-padded with zeros to at least 3 digits, with no separators, so
	 * the output is a pure digit stream. Example: "Hi" gives "072105". Codes above 999 take more
	 * than 3 digits and break the fixed-width reading in ASCIIToText3.
	 */
	private void TextToASCII3() {
		String in = InputText.getText();
		String out = "";

		for (int i = 0; i < in.length(); i++) {
			int num = in.charAt(i);

			String numstr = "" + num;

			while (numstr.length() < 3)
				numstr = "0" + numstr;

			out = out + numstr;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Splits the trimmed input at spaces, left-pads each part with zeros to a multiple of 3
	 * digits, and decodes every 3-digit group into the char with that code. Example: "72105 065"
	 * pads the first part to "072105", giving "Hi", then adds "A", for "HiA". A group that fails
	 * to parse, such as one containing a letter, becomes an underscore. No range check is made, so
	 * any 3-digit group is accepted.
	 */
	private void ASCIIToText3() {
		// The trailing spaces guarantee that indexOf finds another space until mpos reaches the
		// last index, which ends the loop. Parts made only of padding are empty and yield nothing.
		String in = InputText.getText().trim() + "     ";
		String out = "";

		int mpos = 0;
		int oldmpos = mpos;
		while (mpos < (in.length() - 1)) {
			mpos = in.indexOf(" ", mpos + 1);
			String part = in.substring(oldmpos, mpos).trim();

			// Padding on the left means a short leading code such as "72" is read as 072.
			while ((part.length() % 3) != 0) {
				part = "0" + part;
			}

			for (int pos = 0; pos < part.length(); pos = pos + 3) {
				try {
					String numstr = part.substring(pos, pos + 3);
					int num = Integer.valueOf(numstr);
					char thischar = (char) (num);
					out = out + thischar;
				} catch (Exception e) {
					out = out + "_";
				}
			}

			oldmpos = mpos;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Writes each char code in binary through IntToBin, separated by spaces: 8 digits for codes up
	 * to 255 and more beyond. Example: "A" gives "01000001".
	 */
	private void TextToASCIIB() {
		String in = InputText.getText();
		String out = "";

		for (int i = 0; i < in.length(); i++) {
			out = out + IntToBin(in.charAt(i)) + " ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Two passes: tokens must be binary, at least 8 digits long, and decode to 0-255; then each
	 * becomes the char with that code. Example: "01001000 01101001" gives "Hi". As with
	 * ASCIIToText, chars with codes of 32 or less decoded at either end are lost to the final
	 * trim.
	 */
	private void ASCIIToTextB() {
		String in = InputText.getText() + "   ";
		String out = "";
		boolean oktogo = true;

		int pos = 0;
		int pos2;

		String binstr = "01";

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) {
					if (numstr.length() < 8) oktogo = false;

					for (int i = 0; i < numstr.length(); i++) {
						if (binstr.indexOf(numstr.substring(i, i + 1)) < 0) oktogo = false;
					}

					int num = BinToInt(numstr);

					if ((num < 0) || (num > 255)) oktogo = false;
				}
			}

			pos = pos2;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be binary numbers between 0 and 255 with spaces between them.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		pos = 0;

		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String numstr = in.substring(pos, pos2).trim();

				if (!numstr.equals("")) {
					int num = BinToInt(numstr);
					char thischar = (char) (num);
					out = out + thischar;
				}
			}

			pos = pos2;
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Turns tabs, newlines and carriage returns into spaces, splits on single spaces, and rewrites
	 * each non-empty piece from oldbase to newbase through BigInteger, so size is unbounded.
	 * Example: decimal "255 16" to base 16 gives "ff 10", since BigInteger prints digits above 9
	 * in lowercase. A leading minus sign is accepted. Any piece that does not parse shows a
	 * warning and empties the result, unlike the checking workers, which leave the input copy.
	 */
	private void ConvertNumberBase(int oldbase, int newbase) {
		String in = InputText.getText();
		String out = "";

		try {
			in = in.trim();

			in = in.replaceAll("\t", " ");
			in = in.replaceAll("\n", " ");
			in = in.replaceAll("\r", " ");
			in = in.replaceAll("  ", " ");

			// The single replace pass turns each pair of spaces into one, so longer runs can still
			// leave empty pieces after split; the emptiness test below skips them.
			String[] nums = in.split(" ");

			for (int i = 0; i < nums.length; i++) {
				if (!(nums[i].trim().equalsIgnoreCase(""))) {
					BigInteger num = new BigInteger(nums[i].trim(), oldbase);
					out = out + num.toString(newbase) + " ";
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  The input must be base " + oldbase + " numbers with spaces between them.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			out = "";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Asks for the old and new bases in a NumberSelectionPanel inside an OK/Cancel dialog and
	 * passes them to ConvertNumberBase. Cancelling or closing the dialog leaves the input copy as
	 * output.
	 */
	private void ChangeNumberBase() {
		NumberSelectionPanel nsp = new NumberSelectionPanel("Input the old and new base.", "Old Base:  ", 2, 16, "New Base:  ", 2, 16);

		int resp = JOptionPane.showConfirmDialog(this, nsp, "Numeric Base Change", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (resp == JOptionPane.OK_OPTION) {
			int ob = nsp.getNum1();
			int nb = nsp.getNum2();

			ConvertNumberBase(ob, nb);
		}
	}

	/**
	 * Replaces every match of the first string with the second. String.replaceAll treats the
	 * target as a regular expression and gives $ and backslash special meaning in the replacement,
	 * so a target of "." replaces every char. A malformed pattern throws PatternSyntaxException,
	 * which nothing here catches. Cancelling leaves the input copy.
	 */
	private void onReplaceAll() {
		TwoTextInputPanel nsp = new TwoTextInputPanel("Input the target and replacement strings.", "Replace:  ", "With:  ");

		int resp = JOptionPane.showConfirmDialog(this, nsp, "Replace All", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		if (resp == JOptionPane.OK_OPTION) {
			String os = nsp.getText1();
			String ns = nsp.getText2();

			String in = InputText.getText();

			OutputText.setText(in.replaceAll(os, ns));
		}
	}

	/**
	 * Splits the input at each match of the entered regular expression and writes the pieces one
	 * per line. Each piece is followed by a newline, so the result ends with one and is not
	 * trimmed. String.split drops trailing empty pieces, so "a,b,," split at "," gives "a\nb\n".
	 */
	private void onSplitAt() {
		TextInputPanel nsp = new TextInputPanel("Input the string to split at.", "Split at:  ");

		int resp = JOptionPane.showConfirmDialog(this, nsp, "Split At", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (resp == JOptionPane.OK_OPTION) {
			String sa = nsp.getInput();

			String in = InputText.getText();

			String[] splitInput = in.split(sa);

			String out = "";

			for (int i = 0; i < splitInput.length; i++) {
				out = out + splitInput[i] + "\n";
			}

			OutputText.setText(out);
		}
	}

	/**
	 * Asks for a block size and passes it to BreakBinary; cancelling leaves the input copy.
	 */
	private void BreakBinaryN() {
		NumberSelectionPanel nsp = new NumberSelectionPanel("Input the block size.", "Block Size:  ", 1, 1000000);

		int resp = JOptionPane.showConfirmDialog(this, nsp, "Break Binary Stream into Blocks of Size N", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (resp == JOptionPane.OK_OPTION) {
			int size = nsp.getNum1();

			BreakBinary(size);
		}
	}

	/**
	 * Same dialog flow, but the size goes to BreakASCII.
	 */
	private void BreakASCIIN() {
		NumberSelectionPanel nsp = new NumberSelectionPanel("Input the block size.", "Block Size:  ", 1, 1000000);

		int resp = JOptionPane.showConfirmDialog(this, nsp, "Break ASCII Stream into Blocks of Size N", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (resp == JOptionPane.OK_OPTION) {
			int size = nsp.getNum1();

			BreakASCII(size);
		}
	}

	/**
	 * Same dialog flow, but the size goes to BreakChar.
	 */
	private void BreakCharN() {
		NumberSelectionPanel nsp = new NumberSelectionPanel("Input the block size.", "Block Size:  ", 1, 1000000);

		int resp = JOptionPane.showConfirmDialog(this, nsp, "Break Character Stream into Blocks of Size N", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (resp == JOptionPane.OK_OPTION) {
			int size = nsp.getNum1();

			BreakChar(size);
		}
	}

	/**
	 * Accepts only uppercase A-Z, digits and the punctuation in MChars. A space is not in the set,
	 * so multi-word text is refused. Each char's code is appended with a trailing space, so
	 * letters are separated by single spaces, and the last space is trimmed. Example: "SOS" gives
	 * "... --- ...".
	 */
	private void TextToMorse() {
		String MChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,?:;-/\"";
		String in = InputText.getText();
		String out = "";

		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			if (MChars.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z, 0-9 or .,?:;-/\".", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < in.length(); i++) {
			String thischar = in.substring(i, i + 1);

			// The tests are independent, but a checked char equals exactly one key, so exactly one
			// code is appended per char.
			if (thischar.equals("A")) out = out + ".- ";
			if (thischar.equals("B")) out = out + "-... ";
			if (thischar.equals("C")) out = out + "-.-. ";
			if (thischar.equals("D")) out = out + "-.. ";
			if (thischar.equals("E")) out = out + ". ";
			if (thischar.equals("F")) out = out + "..-. ";
			if (thischar.equals("G")) out = out + "--. ";
			if (thischar.equals("H")) out = out + ".... ";
			if (thischar.equals("I")) out = out + ".. ";
			if (thischar.equals("J")) out = out + ".--- ";
			if (thischar.equals("K")) out = out + "-.- ";
			if (thischar.equals("L")) out = out + ".-.. ";
			if (thischar.equals("M")) out = out + "-- ";
			if (thischar.equals("N")) out = out + "-. ";
			if (thischar.equals("O")) out = out + "--- ";
			if (thischar.equals("P")) out = out + ".--. ";
			if (thischar.equals("Q")) out = out + "--.- ";
			if (thischar.equals("R")) out = out + ".-. ";
			if (thischar.equals("S")) out = out + "... ";
			if (thischar.equals("T")) out = out + "- ";
			if (thischar.equals("U")) out = out + "..- ";
			if (thischar.equals("V")) out = out + "...- ";
			if (thischar.equals("W")) out = out + ".-- ";
			if (thischar.equals("X")) out = out + "-..- ";
			if (thischar.equals("Y")) out = out + "-.-- ";
			if (thischar.equals("Z")) out = out + "--.. ";

			if (thischar.equals("0")) out = out + "----- ";
			if (thischar.equals("1")) out = out + ".---- ";
			if (thischar.equals("2")) out = out + "..--- ";
			if (thischar.equals("3")) out = out + "...-- ";
			if (thischar.equals("4")) out = out + "....- ";
			if (thischar.equals("5")) out = out + "..... ";
			if (thischar.equals("6")) out = out + "-.... ";
			if (thischar.equals("7")) out = out + "--... ";
			if (thischar.equals("8")) out = out + "---.. ";
			if (thischar.equals("9")) out = out + "----. ";

			if (thischar.equals(".")) out = out + ".-.-.- ";
			if (thischar.equals(",")) out = out + "--..-- ";
			if (thischar.equals("?")) out = out + "..--.. ";
			if (thischar.equals(":")) out = out + "---... ";
			if (thischar.equals(";")) out = out + "-.-.-. ";
			if (thischar.equals("-")) out = out + "-....- ";
			if (thischar.equals("/")) out = out + "-..-. ";
			if (thischar.equals("\"")) out = out + ".-..-. ";
		}

		OutputText.setText(out.trim());
	}

	/**
	 * Input may hold only dots, dashes and spaces; the appended padding spaces pass that check.
	 * Tokens between spaces are looked up in a fixed table that reverses TextToMorse. An unknown
	 * sequence, and each empty token from a run of spaces, adds nothing, so word gaps are lost.
	 * Example: "... --- ..." gives "SOS".
	 */
	private void MorseToText() {
		String MChars = "-. ";
		String in = InputText.getText() + "   ";
		String out = "";

		boolean oktogo = true;

		for (int i = 0; i < in.length(); i++) {
			if (MChars.indexOf(in.substring(i, i + 1)) < 0) oktogo = false;
		}

		if (!oktogo) {
			JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be . - or a space.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}

		int pos = 0;
		int pos2;

		// Same scan as N1_26_A_Z: search from pos + 1, trim off the leading separator, and stop
		// when indexOf returns -1.
		while (pos >= 0) {
			pos2 = in.indexOf(" ", pos + 1);

			if (pos2 > 0) {
				String thischar = in.substring(pos, pos2).trim();

				if (thischar.equals(".-")) out = out + "A";
				if (thischar.equals("-...")) out = out + "B";
				if (thischar.equals("-.-.")) out = out + "C";
				if (thischar.equals("-..")) out = out + "D";
				if (thischar.equals(".")) out = out + "E";
				if (thischar.equals("..-.")) out = out + "F";
				if (thischar.equals("--.")) out = out + "G";
				if (thischar.equals("....")) out = out + "H";
				if (thischar.equals("..")) out = out + "I";
				if (thischar.equals(".---")) out = out + "J";
				if (thischar.equals("-.-")) out = out + "K";
				if (thischar.equals(".-..")) out = out + "L";
				if (thischar.equals("--")) out = out + "M";
				if (thischar.equals("-.")) out = out + "N";
				if (thischar.equals("---")) out = out + "O";
				if (thischar.equals(".--.")) out = out + "P";
				if (thischar.equals("--.-")) out = out + "Q";
				if (thischar.equals(".-.")) out = out + "R";
				if (thischar.equals("...")) out = out + "S";
				if (thischar.equals("-")) out = out + "T";
				if (thischar.equals("..-")) out = out + "U";
				if (thischar.equals("...-")) out = out + "V";
				if (thischar.equals(".--")) out = out + "W";
				if (thischar.equals("-..-")) out = out + "X";
				if (thischar.equals("-.--")) out = out + "Y";
				if (thischar.equals("--..")) out = out + "Z";

				if (thischar.equals("-----")) out = out + "0";
				if (thischar.equals(".----")) out = out + "1";
				if (thischar.equals("..---")) out = out + "2";
				if (thischar.equals("...--")) out = out + "3";
				if (thischar.equals("....-")) out = out + "4";
				if (thischar.equals(".....")) out = out + "5";
				if (thischar.equals("-....")) out = out + "6";
				if (thischar.equals("--...")) out = out + "7";
				if (thischar.equals("---..")) out = out + "8";
				if (thischar.equals("----.")) out = out + "9";

				if (thischar.equals(".-.-.-")) out = out + ".";
				if (thischar.equals("--..--")) out = out + ",";
				if (thischar.equals("..--..")) out = out + "?";
				if (thischar.equals("---...")) out = out + ":";
				if (thischar.equals("-.-.-.")) out = out + ";";
				if (thischar.equals("-....-")) out = out + "-";
				if (thischar.equals("-..-.")) out = out + "/";
				if (thischar.equals(".-..-.")) out = out + "\"";
			}

			pos = pos2;
		}

		OutputText.setText(out.trim());
	}

}
