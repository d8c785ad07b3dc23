/*
 * Drives the factoring windows and one number-theory window: each factor call sets the number,
 * clears the output, clicks the window's Factor item and polls the output panel until a pattern
 * shows that the background work has ended. The tests split a semiprime in each factoring window
 * and cover inputs 0, 1, 4, 6 and -12, perfect squares for Fermat, the Lenstra warning for a
 * singular curve, Lenstra alone in the multiple-methods window, and a non-numeric input.
 */
import static org.junit.Assert.*;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;

import org.junit.Test;

public class FactoringTest {

    static String factor(JInternalFrame f, String n) throws Exception {
        // The default end marker matches a digit followed by " *", as in a product such as "101 *
        // 103", or a word with Fail or fail, "prime" or "Error".
        return factor(f, n, "\\d \\*|[Ff]ail|prime|Error");
    }

    static String factor(JInternalFrame f, String n, String done) throws Exception {
        Gui.setText(f, "InputNumber", n);
        // Clearing the output first keeps await from matching the text left by the previous run.
        Gui.setText(f, "OutputPanel", "");
        Gui.item(f, "Factor");
        return Gui.await(f, "OutputPanel", done).trim();
    }

    /** A single curve may meet both factors at once and leave n whole; the factoring then runs again. */
    static String splitByOneCurve(JInternalFrame f, String n) throws Exception {
        String out = "";
        // The first pass always runs; later passes run only while the output still shows n in
        // parentheses, at most 20 in all, and each waits for "]]" rather than the default marker.
        for (int i = 0; i < 20 && (i == 0 || out.contains("(" + n + ")")); i++) out = factor(f, n, "\\]\\]");
        return out;
    }

    @Test
    public void eachFactoringWindowSplitsASemiprime() throws Exception {
        String[] windows = {"Brute Force Factoring", "Fermat Factoring", "Pollard Rho Factoring", "Brent's Method Factoring",
            "Pollard p - 1 Factoring", "Williams p + 1 Factoring", "Lenstra's Elliptic Curve Factoring",
            "Quadratic Sieve Factoring", "Multiple Polynomial Quadratic Sieve Factoring", "Multiple Factoring Methods"};
        for (String w : windows) {
            JInternalFrame f = Gui.open("Factoring", w);
            String out = factor(f, "10403");
            // Either order is accepted, as windows may list the two factors either way.
            assertTrue(w + ": " + out, out.contains("101 * 103") || out.contains("103 * 101"));
            Gui.run(f::doDefaultCloseAction);
        }
        JInternalFrame f = Gui.open("Factoring", "Pollard Rho Factoring");
        // 10000019 * 100000007 = 1000001900000000 + 70000133 = 1000001970000133.
        assertTrue(factor(f, "1000001970000133").contains("10000019 * 100000007"));
    }

    @Test
    public void smallInputsEndWithAnAnswer() throws Exception {
        JInternalFrame f = Gui.open("Factoring", "Fermat Factoring");
        // 6 is 2 mod 4 and so is not a difference of two squares, yet Fermat is still expected to
        // return "2 * 3".
        assertTrue(factor(f, "6").startsWith("2 * 3"));
        for (String w : new String[] {"Pollard Rho Factoring", "Brent's Method Factoring"}) {
            f = Gui.open("Factoring", w);
            // The default marker would not match for 1, so the run waits for "Time" and expects
            // the pair list [[1,1]].
            assertTrue(w, factor(f, "1", "Time").contains("[[1,1]]"));
        }
        f = Gui.open("Factoring", "Pollard p - 1 Factoring");
        assertTrue(factor(f, "4").startsWith("Method Failed"));
        for (String w : new String[] {"Brute Force Factoring", "Multiple Factoring Methods"}) {
            f = Gui.open("Factoring", w);
            // For 0 the expected result is the empty list "[] ".
            assertTrue(w, factor(f, "0", "Time").contains("[] "));
        }
        f = Gui.open("Factoring", "Brute Force Factoring");
        // The sign is carried on the last factor: -12 = 2 * 2 * -3.
        assertTrue(factor(f, "-12").startsWith("2 * 2 * -3"));
    }

    @Test
    public void fermatFindsPerfectSquares() throws Exception {
        JInternalFrame f = Gui.open("Factoring", "Fermat Factoring");
        assertTrue(factor(f, "49").startsWith("7 * 7"));
        assertTrue(factor(f, "9").startsWith("3 * 3"));
        // 455459 = 678^2 - 65^2, so Fermat finds 678 + 65 = 743 and 678 - 65 = 613, with the
        // larger one first.
        assertTrue(factor(f, "455459").contains("743 * 613"));
    }

    static JInternalFrame lenstraOneCurve(String p, String q, String b) throws Exception {
        JInternalFrame f = Gui.open("Factoring", "Lenstra's Elliptic Curve Factoring");
        JRadioButton one = Gui.get(f, "oneCurve");
        Gui.run(one::doClick);
        Gui.setText(f, "PtP", p);
        Gui.setText(f, "PtQ", q);
        Gui.setText(f, "Cb", b);
        return f;
    }

    @Test
    public void lenstraWarnsOfSingularCurvesOnly() throws Exception {
        // Through the point (1,0) with -3, the curve the message names is y^2 = x^3 - 3x + 2, and
        // 4a^3 + 27b^2 = -108 + 108 = 0.
        JInternalFrame f = lenstraOneCurve("1", "0", "-3");
        // act throws an AssertionError containing "showed a dialog" when a dialog appears; fail
        // also throws one, but without that phrase, so the check in the catch still fails the
        // test.
        try {
            factor(f, "455459");
            fail("no warning for the singular curve y^2 = x^3 - 3x + 2");
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("showed a dialog"));
        }
        // Through (0,3) with -9 the constant is 9, and 4(-729) + 27(81) = -729 is not zero, so no
        // warning is expected; one curve may find 613 or may fail, and "ail" matches either form
        // of the failure word.
        f = lenstraOneCurve("0", "3", "-9");
        String out = factor(f, "455459");
        assertTrue(out, out.contains("613") || out.contains("ail"));
    }

    @Test
    public void multipleMethodsWithLenstraAloneReportsPrimeFactors() throws Exception {
        JInternalFrame f = Gui.open("Factoring", "Multiple Factoring Methods");
        for (String box : new String[] {"BruteForceYN", "BrentYN", "WilliamsYN", "PollardYN", "EllipticYN", "QuadSieveYN"}) {
            JCheckBox c = Gui.get(f, box);
            // Only EllipticYN ends up checked.
            Gui.run(() -> c.setSelected(box.equals("EllipticYN")));
        }
        Gui.spin(f, "numCurves", 1);
        Gui.spin(f, "bailoutIter", 10000);
        String out = splitByOneCurve(f, "455459");
        // No "(" left in the output means no unsplit part remains.
        assertTrue(out, out.contains("613 * 743") && !out.contains("("));
        out = splitByOneCurve(f, "10403");
        assertTrue(out, out.contains("101 * 103") && !out.contains("("));
    }

    @Test
    public void indexCalculusFindsSmoothExponentsAndPrimitiveRoots() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Index Calculus B-Smooth Numbers Finder");
        Gui.setText(f, "KeyP", "10007");
        Gui.setText(f, "KeyA", "");
        Gui.item(f, "Find Primitive Root");
        // KeyA was cleared above, so any digit there is the new result; 5 is the expected
        // primitive root of 10007.
        assertEquals("5", Gui.await(f, "KeyA", "\\d").trim());
        Gui.setText(f, "KeyP", "1000003");
        Gui.setText(f, "KeyA", "2");
        Gui.item(f, "Find Numbers");
        String out = Gui.await(f, "OutputPanel", "\\d");
        assertFalse(out.isEmpty());
    }

    @Test
    public void aNonNumericNumberIsReportedAsACalculationError() throws Exception {
        JInternalFrame f = Gui.open("Factoring", "Brute Force Factoring");
        assertEquals("Calculation Error", factor(f, "12a"));
    }
}
