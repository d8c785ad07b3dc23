/*
 * Exercises the cipher tool windows end to end. Each test opens a tool from the Ciphers menu, sets
 * its key fields or radio buttons, and runs input through CipherTest.process to compare against
 * known ciphertexts and round trips. Handlers that open a dialog are started with callLater, so
 * the test thread can then answer the dialog, choose a file or cancel. settle is called before
 * reading results that follow a dialog. The temporary folder rule gives the file test a directory
 * that is removed after each test.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CipherJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String process(JInternalFrame f, String input, String action) throws Exception {
        // Shares CipherTest's helper, so both classes feed input and read output the same way.
        return CipherTest.process(f, input, action);
    }

    static void choose(JInternalFrame f, String radio) throws Exception {
        JRadioButton b = Gui.get(f, radio);
        Gui.run(b::doClick);
    }

    /** Answers a dialog that holds number spinners: sets them in order, then presses OK. */
    static void answerSpinners(int... values) throws Exception {
        JDialog d = Gui.dialog();
        Gui.run(() -> {
            // Values are matched to spinners by their order in the dialog: the i-th value goes to
            // the i-th spinner found, and any extra spinners keep their values.
            java.util.List<JSpinner> spins = Gui.all(d.getContentPane(), JSpinner.class);
            for (int i = 0; i < values.length; i++) spins.get(i).setValue(values[i]);
        });
        Gui.answer(JOptionPane.OK_OPTION);
    }

    @Test
    public void substitutionShiftAffineAndRandomKeys() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Mono-Alphabetic Substitution");
        Gui.callLater(f, "onKeyShift");
        answerSpinners(3);
        // A shift of 3 moves A to D, T to W, C to F and K to N.
        assertEquals("DWWDFN", process(f, "ATTACK", "onEncryptMessage"));
        assertEquals("ATTACK", process(f, "DWWDFN", "onDecryptMessage"));

        Gui.callLater(f, "onKeyAffine");
        // The Yes answers a first confirmation dialog; the spinner dialog comes next.
        Gui.answer(JOptionPane.YES_OPTION);
        answerSpinners(5, 8);
        // With multiplier 5 and offset 8, E (4) becomes 5 × 4 + 8 = 28, which is 2 mod 26, giving
        // C; A (0) becomes 8, giving I.
        assertEquals("IHHWVC", process(f, "AFFINE", "onEncryptMessage"));

        Gui.callLater(f, "onKeyRandom");
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.settle();
        String ct = process(f, "THE QUICK BROWN FOX", "onEncryptMessage");
        // The random key is unknown, so only a change of the text and a round trip are checked.
        assertNotEquals("THE QUICK BROWN FOX", ct);
        assertEquals("THE QUICK BROWN FOX", process(f, ct, "onDecryptMessage"));
    }

    @Test
    public void playfairWithAKeywordAndWithAMatrix() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Playfair");
        choose(f, "WordMode");
        Gui.setText(f, "KeyText", "PLAYFAIR EXAMPLE");
        String ct = process(f, "HIDETHEGOLDINTHETREXESTUMP", "onEncryptMessage").replace(" ", "");
        assertEquals("BMODZBXDNABEKUDMUIXMMOUVIF", ct);
        Gui.callLater(f, "onKeyOpen");
        Gui.answer(JOptionPane.YES_OPTION);
        // Cancelling the file chooser must leave the keyword untouched.
        Gui.cancelFile();
        Gui.settle();
        assertEquals("PLAYFAIR EXAMPLE", Gui.text(f, "KeyText"));
        choose(f, "MatrixMode");
        CipherTest.grid(Gui.get(f, "KeyMatrixGrid"), 0, "PLAYF", "IREXM", "BCDGH", "KNOQS", "TUVWZ");
        assertEquals("HIDETHEGOLDINTHETREXESTUMP", process(f, ct, "onDecryptMessage").replace(" ", ""));
        FixedColumnTable key = Gui.get(f, "KeyMatrixGrid");
        // Clears cell (4, 4), the Z of the grid above. T and F form a rectangle whose corners are
        // that empty cell and P, so the letter landing on the empty cell shows as an underscore.
        Gui.run(() -> key.setData(4, 4, ""));
        assertEquals("_P", process(f, "TF", "onEncryptMessage").replace(" ", ""));
    }

    @Test
    public void twoSquareEnciphersDigraphs() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Two Square");
        Gui.setText(f, "KeyText", "EXAMPLE");
        Gui.setText(f, "KeyTextLL", "KEYWORD");
        String ct = process(f, "HELPMEOBIWANKENOBI", "onEncryptMessage").replace(" ", "");
        assertEquals("HECMXWSRKYXPHWNODG", ct);
        // Encrypting the ciphertext again gives back the plaintext, so this encryption is its own
        // inverse.
        assertEquals("HELPMEOBIWANKENOBI", process(f, ct, "onEncryptMessage").replace(" ", ""));
    }

    @Test
    public void fourSquareEnciphersAndDeciphersDigraphs() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Four Square");
        choose(f, "WordMode");
        Gui.setText(f, "KeyText", "EXAMPLE");
        Gui.setText(f, "KeyTextLL", "KEYWORD");
        String ct = process(f, "HELPMEOBIWANKENOBI", "onEncryptMessage").replace(" ", "");
        assertEquals("FYNFNEHWBXAFFOKHMD", ct);
        assertEquals("HELPMEOBIWANKENOBI", process(f, ct, "onDecryptMessage").replace(" ", ""));
    }

    @Test
    public void columnarClassicalAndMyszkowski() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Columnar");
        choose(f, "ColumnarTrans");
        Gui.setText(f, "KeyText", "ZEBRAS");
        assertEquals("EVLNACDTESEAROFODEECWIREE", process(f, "WEAREDISCOVEREDFLEEATONCE", "onEncryptMessage").replace(" ", ""));
        assertEquals("WEAREDISCOVEREDFLEEATONCE", process(f, "EVLNACDTESEAROFODEECWIREE", "onDecryptMessage").replace(" ", ""));
        choose(f, "MyszkowskiTrans");
        Gui.setText(f, "KeyText", "TOMATO");
        assertEquals("ROFOACDTEDSEEEACWEIVRLENE", process(f, "WEAREDISCOVEREDFLEEATONCE", "onEncryptMessage").replace(" ", ""));
        assertEquals("WEAREDISCOVEREDFLEEATONCE", process(f, "ROFOACDTEDSEEEACWEIVRLENE", "onDecryptMessage").replace(" ", ""));
        // A space of the message can open the ciphertext; decryption keeps it.
        choose(f, "ColumnarTrans");
        Gui.setText(f, "KeyText", "LIKSB");
        // Key order B, I, K, L, S reads columns 4, 1, 2, 0 and 3 of the rows "OVER " and "OVER".
        // Column 4 holds only the space, so the space comes first.
        assertEquals(" VVEEOORR", process(f, "OVER OVER", "onEncryptMessage"));
        assertEquals("OVER OVER", process(f, " VVEEOORR", "onDecryptMessage"));
    }

    @Test
    public void scytaleWritesAroundTheRodAndReadsAlongIt() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Scytale");
        Gui.spin(f, "LettersAround", 3);
        // With 3 letters around, the 15-letter message is read every fifth letter: positions 0, 5
        // and 10 give W, D, V, then 1, 6 and 11 give E, I, E.
        assertEquals("WDVEIEASRRCEEOD", process(f, "WEAREDISCOVERED", "onEncryptMessage"));
        assertEquals("WEAREDISCOVERED", process(f, "WDVEIEASRRCEEOD", "onDecryptMessage"));
        // A space of the message at the end of the ciphertext survives the round trip.
        Gui.spin(f, "LettersAround", 2);
        String ct = process(f, "AB CD", "onEncryptMessage");
        assertEquals("AB CD", process(f, ct, "onDecryptMessage"));
    }

    @Test
    public void enigmaM3WithRotorsIToIIIAtAAA() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Enigma");
        JComboBox<?> type = Gui.get(f, "MachineType");
        Gui.run(() -> type.setSelectedItem("Enigma M3 Army"));
        String[] rotors = {"III", "II", "I"};   // Roter1 is the fast rotor, nearest the plugboard
        for (int i = 0; i < 3; i++) {
            JComboBox<?> rotor = Gui.get(f, "Roter" + (i + 1));
            String name = rotors[i];
            Gui.run(() -> rotor.setSelectedItem(name));
        }
        // Encrypting BDZGO gives AAAAA back, which holds only if each run starts from the same
        // rotor positions.
        assertEquals("BDZGO", process(f, "AAAAA", "onEncryptMessage").replace(" ", ""));
        assertEquals("AAAAA", process(f, "BDZGO", "onEncryptMessage").replace(" ", ""));
    }

    @Test
    public void lfsrXorsTheMessageWithTheRegisterStream() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "LFSR");
        Gui.setText(f, "KeySeed", "01000");
        Gui.setText(f, "KeyGen", "10100");
        // XOR of input and output gives the key stream 010000100101, whose first five bits are the
        // seed 01000.
        assertEquals("100011101001", process(f, "110011001100", "onEncryptMessage"));
    }

    @Test
    public void rsaKeyFromPQEThenEncryptAndDecrypt() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "RSA");
        Gui.setText(f, "KeyP", "61");
        Gui.setText(f, "KeyQ", "53");
        Gui.setText(f, "KeyE", "17");
        Gui.call(f, "onKeyGen");
        // n = 61 × 53 = 3233 and φ = 60 × 52 = 3120. Since 17 × 2753 = 46801 = 15 × 3120 + 1, d is
        // 2753.
        assertEquals("3233", Gui.text(f, "KeyN").trim());
        assertEquals("2753", Gui.text(f, "KeyD").trim());
        // 65 to the power 17 mod 3233 is 2790, and 2790 to the power 2753 mod 3233 gives back 65.
        assertEquals("2790", process(f, "65", "onEncryptMessage").trim());
        assertEquals("65", process(f, "2790", "onDecryptMessage").trim());
        Gui.setText(f, "KeyQ", "61");
        Gui.callLater(f, "onKeyGen");
        // Equal p and q are refused with a message dialog, whose text Gui.answer hands back for
        // the check.
        assertEquals("p and q must be different primes.", Gui.answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void vigenereKeySavedToAFileLoadsBack() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Vigenere");
        Gui.setText(f, "KeyText", "LEMON");
        File key = new File(tmp.getRoot(), "key.vck");
        Gui.callLater(f, "onKeySaveAs");
        Gui.chooseFile(key.getPath());
        Gui.settle();
        // The key file must exist after Save As, before the key is cleared and loaded back from
        // it.
        assertTrue(key.exists());
        Gui.setText(f, "KeyText", "");
        Gui.callLater(f, "onKeyOpen");
        Gui.chooseFile(key.getPath());
        Gui.settle();
        assertEquals("LEMON", Gui.text(f, "KeyText").trim());
    }

    @Test
    public void printPreviewsRenderTextAndTablePages() throws Exception {
        JInternalFrame f = Gui.open("Ciphers", "Vigenere");
        Gui.setText(f, "KeyText", "LEMON");
        process(f, "ATTACK AT DAWN", "onEncryptMessage");
        for (String action : new String[] {"onKeyPrintPreview", "onInputOutputPrintPreview"}) {
            Gui.call(f, action);
            Gui.settle();
            PrintPreview pp = null;
            // The preview is searched among all open frames, and the last showing PrintPreview
            // found is used.
            for (Frame w : Frame.getFrames()) if (w instanceof PrintPreview && w.isShowing()) pp = (PrintPreview) w;
            assertNotNull(action, pp);
            final PrintPreview shown = pp;
            // At least one page must have been rendered into the preview's panel.
            assertTrue(action, Gui.edt(() -> shown.pagesPanel.getComponentCount()) >= 1);
            // Disposing each preview keeps the next iteration from finding it.
            Gui.run(shown::dispose);
        }
    }
}
