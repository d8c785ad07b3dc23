import static org.junit.Assert.*;

import javax.swing.JInternalFrame;

import org.junit.Test;

public class AnalysisTest {
    static final String PLAIN = "THEREWASONCEAGREATKINGWHORULEDOVERAWIDEANDBEAUTIFULLANDHISPEOPLEWERECONTENTFORHEWASJUSTANDWISE"
        + "EVERYMORNINGHEWALKEDTHROUGHTHEMARKETTOHEARWHATTHEFARMERSANDMERCHANTSHADTOSAYABOUTTHEWEATHERTHECROPS"
        + "ANDTHEPRICEOFBREADHEKNEWTHATAGOODRULERMUSTLISTENBEFOREHESPEAKSANDTHATTHEWORDSOFTHEPOORAREWORTHASMUCH"
        + "ASTHEWORDSOFTHERICHONEDAYANOLDWOMANCAMETOHIMANDSAIDTHATHERSONHADBEENTAKENBYTHESOLDIERSFORNOTPAYINGHISTAX";
    static final String KEY = "QWERTYUIOPASDFGHJKLZXCVBNM";

    @Test
    public void hillClimbRecoversTheKeyOfEveryLetterInTheText() throws Exception {
        StringBuilder ct = new StringBuilder();
        for (char c : PLAIN.toCharArray()) ct.append(KEY.charAt(c - 'A'));
        JInternalFrame f = Gui.open("Analysis", "Hill Climb Analysis");
        FixedColumnTable table = Gui.get(f, "SubTable");
        Gui.setText(f, "InputPanel", ct.toString());
        Gui.call(f, "onAnalMessage");
        for (int i = 0; i < 2400 && Gui.edt(() -> table.getDataString(25, 1)).trim().isEmpty(); i++) Thread.sleep(50);
        for (int i = 0; i < 26; i++) {
            char p = (char) ('A' + i);
            int row = i;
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
        assertEquals("n = 2     Det(A) = 1\nn = 3     Det(A) = 1\nn = 4     Det(A) = 1\nn = 5     Det(A) = 0\nn = 6     Det(A) = 0",
            Gui.text(f, "OutputPanel").trim());
    }
}
