/*
 * Drives the cipher windows of the running program through the Gui helper, which reads and sets
 * their fields by name and runs their action methods or buttons on the event thread. The helpers
 * set up a window in a fixed order: key, table and mode settings first, then the input text, then
 * the action, after which the output panel is compared with known ciphertext or with the original
 * text after a round trip. Each test opens its own windows from the Ciphers menu, so the tests
 * share only the one main window that Gui.start creates.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CipherTest {
    /**
     * Gives each test a new directory for the language file, removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Puts text in the input panel, runs the action, and returns the output panel's text. */
    static String process(JInternalFrame f, String input, String action) throws Exception {
        // The output is read only after Gui.call has waited for the action to finish on the event
        // thread, so it belongs to this input.
        Gui.setText(f, "InputPanel", input);
        Gui.call(f, action);
        return Gui.text(f, "OutputPanel");
    }

    /**
     * Runs through invokeAndWait, so any listener the combo fires on selection has finished before
     * this returns.
     */
    static void select(JInternalFrame f, String combo, String item) throws Exception {
        JComboBox<?> c = Gui.get(f, combo);
        Gui.run(() -> c.setSelectedItem(item));
    }

    /**
     * Writes row string i one character per cell into table row i, from column firstCol on; with
     * firstCol 1 and "ABCDE", columns 1 to 5 of row 0 are filled and column 0 is left as it was.
     */
    static void grid(FixedColumnTable t, int firstCol, String... rows) throws Exception {
        Gui.run(() -> {
            for (int i = 0; i < rows.length; i++)
                for (int j = 0; j < rows[i].length(); j++) t.setData(i, j + firstCol, rows[i].substring(j, j + 1));
        });
    }

    @Test
    public void vigenereKeyAdvancesOnlyOverEncipheredCharactersInEveryKeyType() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Vigenere");
        Gui.setText(f, "KeyText", "LEMON");
        // Spaces pass through and do not use a key letter: after ATTACK six key letters are used,
        // so "AT" takes E and M (index 6 and 7 mod 5), giving A+E=E and T+M=F, hence "EF".
        assertEquals("LXFOPV EF RNHR", process(f, "ATTACK AT DAWN", "onEncryptMessage"));
        assertEquals("ATTACK AT DAWN", process(f, "LXFOPV EF RNHR", "onDecryptMessage"));
        FixedColumnTable corr = Gui.get(f, "CorrTable");
        assertEquals("E", Gui.edt(() -> corr.getDataString(7, 1)));

        Gui.setText(f, "KeyText", "K");
        // With a one-letter key, A+K=K and B+K=L, and the space is copied unchanged.
        assertEquals("K L", process(f, "A B", "onEncryptMessage"));

        Gui.setText(f, "KeyText", "QUEENLY");
        select(f, "KeyType", "Plaintext Autokey");
        // Plaintext autokey continues the key with the plaintext letters, QUEENLY then ATTAC, so
        // T+A=T, D+T=W, A+T=T, W+A=W and N+C=P give "YT WTWP".
        assertEquals("QNXEPV YT WTWP", process(f, "ATTACK AT DAWN", "onEncryptMessage"));
        assertEquals("ATTACK AT DAWN", process(f, "QNXEPV YT WTWP", "onDecryptMessage"));
        select(f, "KeyType", "Ciphertext Autokey");
        // Ciphertext autokey continues the key with the ciphertext letters QNXEP instead, so
        // T+Q=J, D+N=Q, A+X=X, W+E=A and N+P=C give "YJ QXAC".
        assertEquals("QNXEPV YJ QXAC", process(f, "ATTACK AT DAWN", "onEncryptMessage"));
        assertEquals("ATTACK AT DAWN", process(f, "QNXEPV YJ QXAC", "onDecryptMessage"));
    }

    @Test
    public void vigenereMixedCaseSetsKeepTheAlphabetOrder() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Vigenere");
        // For a set that starts with A to Z followed by a to z, "d" is at index 29, so A (0) moves
        // to 29 ("d"), B to "e" and C to "f"; each listed set has to keep that order for "def" to
        // come out.
        for (String set : new String[] {"Uppercase & Lowercase Alphabet", "Uppercase & Lowercase Alphabet with Numbers", "Keyboard Characters"}) {
            select(f, "charSets", set);
            Gui.setText(f, "KeyText", "d");
            // The set name is the assertion message, so a failure names the set.
            assertEquals(set, "def", process(f, "ABC", "onEncryptMessage"));
        }
    }

    @Test
    public void userDefinedLanguageFileLoadsIntoVigenereAndHill() throws Exception {
        File udl = tmp.newFile("lang.udl");
        // Entries are separated by " ~ ", a character followed by its weight; the test expects the
        // characters in file order, "ETA".
        Files.writeString(udl.toPath(), "E ~ 12.7 ~ T ~ 9 ~ A ~ 8.2 ~ ");
        JInternalFrame v = Gui.open("Ciphers", "Vigenere");
        JComboBox<?> sets = Gui.get(v, "charSets");
        // invokeLater rather than run, because this item opens a modal file chooser that would
        // block invokeAndWait; chooseFile waits for that dialog on the test thread, and settle
        // lets the events queued after approval run before the field is read.
        SwingUtilities.invokeLater(() -> sets.setSelectedItem("User Defined Language..."));
        Gui.chooseFile(udl.getPath());
        Gui.settle();
        assertEquals("ETA", Gui.get(v, "CurrentChars"));

        JInternalFrame h = Gui.open("Ciphers", "Hill");
        JComboBox<?> hsets = Gui.get(h, "charSets");
        SwingUtilities.invokeLater(() -> hsets.setSelectedItem("User Defined Language..."));
        Gui.chooseFile(udl.getPath());
        Gui.settle();
        assertEquals("ETA", Gui.get(h, "CurrentChars"));
        // The Hill modulus follows the loaded set: three characters give alphamod 3.
        assertEquals(3, (int) Gui.get(h, "alphamod"));
    }

    /**
     * Sets the matrix size first, then splits each row string on commas into the cells of key row
     * i, and selects the mode last.
     */
    static JInternalFrame hill(int size, boolean modern, String... rows) throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Hill");
        Gui.spin(f, "MatrixSize", size);
        FixedColumnTable key = Gui.get(f, "KeyTable");
        Gui.run(() -> {
            for (int i = 0; i < rows.length; i++) {
                String[] cells = rows[i].split(",");
                for (int j = 0; j < cells.length; j++) key.setData(i, j, cells[j]);
            }
        });
        JRadioButton mode = Gui.get(f, modern ? "ModeModern" : "ModeClassical");
        Gui.run(() -> mode.setSelected(true));
        return f;
    }

    @Test
    public void hillEncryptsAndDecryptsInBothModesFromItsButtons() throws Exception {
        // Key [[3,5],[1,4]] and HI = (7,8): the row vector times the matrix gives (29,67) mod 26 =
        // (3,15), "DP", which is what the classical mode is expected to return.
        JInternalFrame f = hill(2, false, "3,5", "1,4");
        Gui.setText(f, "InputPanel", "HI");
        Gui.click(Gui.button(f, "Encrypt"));
        assertEquals("DP", Gui.text(f, "OutputPanel"));
        Gui.setText(f, "InputPanel", "DP");
        Gui.click(Gui.button(f, "Decrypt"));
        assertEquals("HI", Gui.text(f, "OutputPanel"));

        // The matrix times the column vector gives (61,39) mod 26 = (9,13), "JN", which is what
        // the modern mode is expected to return.
        f = hill(2, true, "3,5", "1,4");
        assertEquals("JN", process(f, "HI", "onEncryptMessage"));
        assertEquals("HI", process(f, "JN", "onDecryptMessage"));

        f = hill(3, true, "6,24,1", "13,16,10", "20,17,15");
        // ACT = (0,2,19) gives 67, 222 and 319, which mod 26 are 15, 14 and 7, "POH".
        assertEquals("POH", process(f, "ACT", "onEncryptMessage"));
        assertEquals("ACT", process(f, "POH", "onDecryptMessage"));
    }

    @Test
    public void hillCheckForInverseDecidesByTheDeterminant() throws Exception {
        JInternalFrame f = hill(3, true, "6,24,1", "13,16,10", "20,17,15");
        // callLater, because the result is shown in a modal message that answer waits for and
        // closes; here the determinant is 441, which is 25 mod 26 and shares no factor with 26.
        Gui.callLater(f, "onKeyCheckInverseMatrix");
        assertEquals("The key matrix has an inverse mod 26.", Gui.answer(JOptionPane.OK_OPTION));
        // Determinant 2*3 - 4*1 = 2 shares the factor 2 with 26, so no inverse exists.
        f = hill(2, false, "2,4", "1,3");
        Gui.callLater(f, "onKeyCheckInverseMatrix");
        assertEquals("The key matrix does not have an inverse mod 26.", Gui.answer(JOptionPane.OK_OPTION));
    }

    static JInternalFrame adfgx(boolean v, String keyword, String... square) throws Exception {
        JInternalFrame f = Gui.open("Ciphers", v ? "ADFGVX" : "ADFGX");
        // The square is written from column 1 of the grid on, leaving column 0 as it was.
        grid(Gui.get(f, "KeyMatrixGrid"), 1, square);
        Gui.setText(f, "KeyText", keyword);
        return f;
    }

    /**
     * The 5x5 square has 25 letters with no J; the 6x6 square holds A to Z and 0 to 9.
     */
    static final String[] SQUARE5 = {"ABCDE", "FGHIK", "LMNOP", "QRSTU", "VWXYZ"};
    static final String[] SQUARE6 = {"ABCDEF", "GHIJKL", "MNOPQR", "STUVWX", "YZ0123", "456789"};

    @Test
    public void adfgxEnciphersAndRecoversTextShorterThanTheKeyword() throws Exception {
        JInternalFrame f = adfgx(false, "ZEBRAS", SQUARE5);
        // H is at row 1, column 2 (DF) and E at row 0, column 4 (AX); DFAX under ZEBRAS fills only
        // Z, E, B and R, and reading the columns in alphabetical order (B, E, R, Z) gives AFXD;
        // spaces are stripped because the output may be grouped.
        assertEquals("AFXD", process(f, "HE", "onEncryptMessage").replace(" ", ""));
        assertEquals("HE", process(f, "AFXD", "onDecryptMessage"));
        assertEquals("ATTACKATDAWN", process(f, process(f, "ATTACKATDAWN", "onEncryptMessage"), "onDecryptMessage"));
    }

    @Test
    public void adfgvxEnciphersWithTheSixBySixSquare() throws Exception {
        JInternalFrame f = adfgx(true, "CAB", SQUARE6);
        // A gives AA and 1 (row 4, column 3) gives VG; AAVG under CAB puts A,G in C, A in A and V
        // in B, so reading A, B, C gives AVAG.
        String ct = process(f, "A1", "onEncryptMessage").replace(" ", "");
        assertEquals("AVAG", ct);
        assertEquals("A1", process(f, ct, "onDecryptMessage"));
    }

    @Test
    public void railFenceRoundTripKeepsATrailingSpace() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Rail Fence");
        Gui.spin(f, "Rails", 3);
        // With 3 rails, HELLOWORLD zigzags to rails HOL, ELWRD and LO, which read in order give
        // HOLELWRDLO.
        assertEquals("HOLELWRDLO", process(f, "HELLOWORLD", "onEncryptMessage"));
        // Positions 0 and 4 (W, R), 1, 3 and 5 (E, A, E) and 2 (the space) put the space last, so
        // decryption has to keep the trailing space rather than trim it.
        String ct = process(f, "WE ARE", "onEncryptMessage");
        assertEquals("WREAE ", ct);
        assertEquals("WE ARE", process(f, ct, "onDecryptMessage"));
    }
}
