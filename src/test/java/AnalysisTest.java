/*
 * Drives the analysis tool windows through the Gui helper. Each test opens a tool from the
 * Analysis menu, fills its input, invokes the tool's handler by name, and checks the resulting
 * table, array field or output text. Inputs are either small enough to count by hand, or built
 * from PLAIN by a Caesar shift or through the KEY alphabet, so the expected answer is known in
 * advance.
 */
import static org.junit.Assert.*;

import javax.swing.JInternalFrame;

import org.junit.Test;

public class AnalysisTest {
    static final String PLAIN = "THEREWASONCEAGREATKINGWHORULEDOVERAWIDEANDBEAUTIFULLANDHISPEOPLEWERECONTENTFORHEWASJUSTANDWISE"
        + "EVERYMORNINGHEWALKEDTHROUGHTHEMARKETTOHEARWHATTHEFARMERSANDMERCHANTSHADTOSAYABOUTTHEWEATHERTHECROPS"
        + "ANDTHEPRICEOFBREADHEKNEWTHATAGOODRULERMUSTLISTENBEFOREHESPEAKSANDTHATTHEWORDSOFTHEPOORAREWORTHASMUCH"
        + "ASTHEWORDSOFTHERICHONEDAYANOLDWOMANCAMETOHIMANDSAIDTHATHERSONHADBEENTAKENBYTHESOLDIERSFORNOTPAYINGHISTAX";
    /**
     * Substitution alphabet indexed by plain letter: A maps to Q, B to W, and so on.
     */
    static final String KEY = "QWERTYUIOPASDFGHJKLZXCVBNM";

    @Test
    public void frequencyAnalysisCountsLettersAndDigramsBothWays() throws Exception {
        JInternalFrame f = Gui.open("Analysis", "Frequency Analysis");
        FixedColumnTable table = Gui.get(f, "SubTable");
        // ABCABD has 6 letters, with A and B twice and C and D once, so A's share is 2 / 6 =
        // 0.333....
        Gui.setText(f, "InputPanel", "ABCABD");
        Gui.call(f, "onAnalMessage");
        assertEquals("A 2/B 2/C 1/D 1/", Gui.cells(table, 2));
        assertEquals("0.3333333333333333", Gui.edt(() -> table.getDataString(0, 2)));
        Gui.click(Gui.get(f, "Pairs"));
        Gui.call(f, "onAnalMessage");
        // Pairs mode counts overlapping digrams AB, BC, CA, AB and BD, so AB counts 2.
        assertEquals("AB 2/BC 1/BD 1/CA 1/", Gui.cells(table, 2));
        Gui.click(Gui.get(f, "NonInterlaced"));
        Gui.call(f, "onAnalMessage");
        // Non-interlaced mode takes the disjoint pairs AB, CA and BD, each once.
        assertEquals("AB 1/BD 1/CA 1/", Gui.cells(table, 2));
    }

    @Test
    public void kasiskiCountsRepeatDistancesOfAVigenereCiphertextByDivisor() throws Exception {
        // THESUNANDTHESEA under key KEY: THE and HES (length 3) and THES (length 4) repeat 9 apart
        JInternalFrame f = Gui.open("Analysis", "Kasiski's Method");
        Gui.setText(f, "InputPanel", "DLCCYLKRBDLCCIY");
        Gui.call(f, "onCalculuateMatches");
        int[] matches = Gui.get(f, "matchArray");
        int[] expected = new int[21];
        expected[3] = 3;
        expected[9] = 3;
        // The three repeats all lie 9 apart, so the counts land on 9 and its divisor 3; slot 1
        // stays 0.
        assertArrayEquals(expected, matches);
    }

    @Test
    public void coincidenceAnalysisCountsMatchesPerShift() throws Exception {
        JInternalFrame f = Gui.open("Analysis", "Coincidence Analysis");
        Gui.spin(f, "ShiftNum", 7);
        Gui.setText(f, "InputPanel", "ABRACADABRA");
        Gui.call(f, "onCalculuateMatches");
        // Entry k - 1 counts positions matching the letter k places later. At shift 7, the leading
        // ABRA meets the trailing ABRA, giving 4; at shift 1, no letter repeats its neighbour,
        // giving 0.
        assertArrayEquals(new int[] {0, 2, 2, 1, 2, 0, 4}, Gui.get(f, "matchArray"));
    }

    @Test
    public void dotProductPeaksAtTheCaesarShiftUsed() throws Exception {
        StringBuilder ct = new StringBuilder();
        // Shifts each letter forward by 7, so row 7 should hold the largest dot product.
        for (char c : PLAIN.toCharArray()) ct.append((char) ('A' + (c - 'A' + 7) % 26));
        JInternalFrame f = Gui.open("Analysis", "Dot Product Analysis");
        FixedColumnTable table = Gui.get(f, "SubTable");
        Gui.setText(f, "InputPanel", ct.toString());
        Gui.call(f, "onAnalMessage");
        int best = Gui.edt(() -> {
            int b = 0;
            for (int i = 1; i < 26; i++)
                if (Double.parseDouble(table.getDataString(i, 1)) > Double.parseDouble(table.getDataString(b, 1))) b = i;
            return b;
        });
        assertEquals(7, best);
    }

    @Test
    public void substringCompareListsEverySharedSubstringWithItsPositions() throws Exception {
        JInternalFrame f = Gui.open("Analysis", "Substring Compare");
        Gui.setText(f, "InputPanel1", "THEQUICKTHE");
        Gui.setText(f, "InputPanel2", "ATHEN");
        Gui.call(f, "onExtractText");
        assertEquals("Input 1 Length:  11\nInput 2 Length:  5\n\nMatches\n\n"
            + "THE     Input 1: 0  8       Input 2: 1  \nTHE     Input 1: 8       Input 2: 1",
            Gui.text(f, "OutputPanel").trim());
    }

    @Test
    public void hillClimbRecoversTheKeyOfEveryLetterInTheText() throws Exception {
        StringBuilder ct = new StringBuilder();
        for (char c : PLAIN.toCharArray()) ct.append(KEY.charAt(c - 'A'));
        JInternalFrame f = Gui.open("Analysis", "Hill Climb Analysis");
        FixedColumnTable table = Gui.get(f, "SubTable");
        Gui.setText(f, "InputPanel", ct.toString());
        Gui.call(f, "onAnalMessage");
        // The result arrives later, so this polls every 50 ms, for at most 2400 tries (two
        // minutes), until the last row holds a key letter.
        for (int i = 0; i < 2400 && Gui.edt(() -> table.getDataString(25, 1)).trim().isEmpty(); i++) Thread.sleep(50);
        for (int i = 0; i < 26; i++) {
            char p = (char) ('A' + i);
            int row = i;
            // Letters absent from the plaintext leave no trace in the ciphertext, so only letters
            // that occur are checked.
            if (PLAIN.indexOf(p) >= 0)
                assertEquals("key of " + p, "" + KEY.charAt(i), Gui.edt(() -> table.getDataString(row, 1)).trim());
        }
    }

    @Test
    public void lfsrAnalysisStartsAtTheFirstBit() throws Exception {
        JInternalFrame f = Gui.open("Analysis", "LFSR Cipher Analysis");
        Gui.spin(f, "SizeSpin", 5);
        Gui.setText(f, "InputPanel", "0100001001");
        Gui.call(f, "onCalcRecRel");
        String out = Gui.text(f, "OutputPanel");
        assertTrue(out, out.startsWith("Det(A) = 1"));
        // x(n+5) = x(n) + x(n+2): the solution column of the reduced matrix reads 1,0,1,0,0
        StringBuilder last = new StringBuilder();
        for (String row : out.split("\n"))
            if (row.contains("|")) last.append(row.substring(row.indexOf('|') + 1).replaceAll("\\D", ""));
        assertEquals("10100", last.toString());

        Gui.spin(f, "DetsSpin", 6);
        Gui.setText(f, "InputPanel", "110101111000100110101111000100");
        Gui.call(f, "onCalcDets");
        // Determinants are listed for n = 2 up to the spinner value of 6, turning 0 from n = 5 on.
        assertEquals("n = 2     Det(A) = 1\nn = 3     Det(A) = 1\nn = 4     Det(A) = 1\nn = 5     Det(A) = 0\nn = 6     Det(A) = 0",
            Gui.text(f, "OutputPanel").trim());
    }
}
