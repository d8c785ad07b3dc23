/*
 * Exercises the number theory windows by filling named text fields, triggering a menu item or
 * handler through the Gui helpers, and waiting for or reading the output field. The windows
 * covered are the integer calculator, the brute-force discrete logarithm, the elliptic curve
 * calculator, the random number generator and the primes window. Expected values are fixed
 * arithmetic facts, so each assertion checks both the computation and how the window formats its
 * answer. The helpers calc, curve and generate open or prepare a window and hide field names each
 * test would otherwise repeat.
 */
import static org.junit.Assert.*;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

public class NumberTheoryTest {

    /**
     * Fills InputPanel1, InputPanel2 and so on in order and clears the output so a stale answer
     * cannot satisfy the wait. It then runs the menu item and waits until the output starts with a
     * non-space character that is not the start of "Working...", returning that output trimmed.
     */
    static String calc(JInternalFrame f, String item, String... inputs) throws Exception {
        for (int i = 0; i < inputs.length; i++) Gui.setText(f, "InputPanel" + (i + 1), inputs[i]);
        Gui.setText(f, "OutputPanel", "");
        Gui.item(f, item);
        return Gui.await(f, "OutputPanel", "^(?!Working\\.\\.\\.)\\S").trim();
    }

    @Test
    public void integerCalculatorArithmeticAndNumberTheory() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Integer Calculator");
        assertEquals("1000000000000000000010", calc(f, "#1 + #2", "999999999999999999999", "11"));
        assertEquals("3", calc(f, "#1 + #2 Mod(#3)", "10", "6", "13"));
        assertEquals("3628800", calc(f, "#1 Factorial", "10"));
        assertEquals("12", calc(f, "GCD(#1, #2)", "84", "36"));
        assertEquals("31", calc(f, "Floor of Square Root of #1", "1000"));
        assertTrue(calc(f, "Factor #1", "455459").contains("613 * 743"));
    }

    @Test
    public void integerCalculatorInverseCrtTotientPrimitiveRootsAndDiscreteLogs() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Integer Calculator");
        // 7*15 = 105 = 4*26 + 1, so 1/7 mod 26 is 15.
        assertEquals("15", calc(f, "#1 / #2 Mod(#3)", "1", "7", "26"));
        // 23 is the only residue mod 3*5*7 = 105 that leaves remainders 2, 3 and 2.
        assertEquals("23 mod 105", calc(f, "List #1 mod List #2", "2, 3, 2", "3, 5, 7"));
        // Moduli 4 and 6 share the factor 2 while the residues 1 and 2 differ in parity, so no
        // solution exists. The call is expected to end in an AssertionError whose message mentions
        // a numeric error.
        try {
            calc(f, "List #1 mod List #2", "1, 2", "4, 6");
            fail("moduli with a common factor were accepted");
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("numeric error"));
        }
        assertEquals("12", calc(f, "Euler Totient of #1", "36"));
        assertEquals("5", calc(f, "Primitive Root mod #1", "10007"));
        // Every power of 4 = 2² is a square, so 4 cannot reach every nonzero residue mod the prime
        // 10007.
        assertEquals("4 is not a primitive root mod 10007", calc(f, "Is #1 a Primitive Root mod #2", "4", "10007"));
        // Both discrete-log algorithms must agree with the brute-force window below, since 5^3840
        // ≡ 1234 mod 10007.
        assertEquals("3840", calc(f, "Index Calculus: Solve (#1)^x = #2 (mod #3) (Prime Base Size = 50)", "5", "1234", "10007"));
        assertEquals("3840", calc(f, "Pohlig-Hellman/Pollard Rho: Solve (#1)^x = #2 (mod #3)", "5", "1234", "10007"));
    }

    @Test
    public void bruteForceDiscreteLogFindsTheExponentOrReportsNone() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Brute Force Discrete Logarithm");
        Gui.setText(f, "KeyP", "10007");
        Gui.setText(f, "KeyA", "5");
        Gui.setText(f, "KeyB", "1234");
        Gui.item(f, "Solve");
        assertTrue(Gui.await(f, "OutputPanel", "Solution|Error").startsWith("Solution: 3840\n\n1234 = 5^3840 (mod 10007)"));
        // 4 is a square mod 10007 and 5 is not, so no power of 4 gives 5
        Gui.setText(f, "KeyA", "4");
        Gui.setText(f, "KeyB", "5");
        Gui.item(f, "Solve");
        assertTrue(Gui.await(f, "OutputPanel", "Solution|Error").contains("a solution does not exist"));
    }

    @Test
    public void jacobiSymbolSignsAndNumeratorOne() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Integer Calculator");
        // Each row is numerator, denominator and expected Jacobi symbol. For example, 2/7 is 1
        // because 3² = 9 ≡ 2 mod 7, while 3/7 is -1 because the squares mod 7 are only 1, 2 and 4.
        String[][] cases = {{"-1", "5", "1"}, {"-1", "7", "-1"}, {"-2", "15", "-1"}, {"1", "15", "1"},
            {"31", "15", "1"}, {"9", "91", "1"}, {"2", "7", "1"}, {"3", "7", "-1"}, {"5", "21", "1"}};
        for (String[] c : cases) assertEquals(c[0] + "/" + c[1], c[2], calc(f, "#1 over #2", c[0], c[1]));
    }

    @Test
    public void nthPrimeAtThePrimeCountTableBoundaries() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Integer Calculator");
        // There are 78498 primes below 10^6, the last being 999983, so indices 78498 and 78499
        // straddle that bound; 148933 is the prime count below 2·10^6.
        assertEquals("29", calc(f, "Nth Prime of #1", "10"));
        assertEquals("999983", calc(f, "Nth Prime of #1", "78498"));
        assertEquals("1000003", calc(f, "Nth Prime of #1", "78499"));
        assertEquals("1999993", calc(f, "Nth Prime of #1", "148933"));
    }

    @Test
    public void evaluateAFormulaOfSeveralFunctions() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Integer Calculator");
        assertEquals("2", calc(f, "Evaluate #1", "previousprime(3)"));
        assertEquals("7", calc(f, "Evaluate #1", "previousprime(10)"));
        assertEquals("-1", calc(f, "Evaluate #1", "jacobi(-1,7)"));
        assertEquals("1", calc(f, "Evaluate #1", "jacobi(9,91)"));
        // gcd(27,36) + 2*3 - mod(17,5) - 2 = 9 + 6 - 2 - 2 = 11. A one-argument gcd returns its
        // argument, and an exponent of 2^32 is expected to be reported as a syntax error.
        assertEquals("11", calc(f, "Evaluate #1", "gcd(27,36)+2*3-mod(17,5)-2"));
        assertEquals("12", calc(f, "Evaluate #1", "gcd(12)"));
        assertEquals("Syntax Error", calc(f, "Evaluate #1", "2^4294967296"));
    }

    /**
     * Opens an elliptic curve window, fills the coefficients, modulus, first point and multiplier
     * n, and clears the output so later waits see only the new result.
     */
    static JInternalFrame curve(String b, String c, String m, String x, String y, String n) throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Elliptic Curve Calculator");
        Gui.setText(f, "CurveBNumberField", b);
        Gui.setText(f, "CurveCNumberField", c);
        Gui.setText(f, "CurveMNumberField", m);
        Gui.setText(f, "Point1XNumberField", x);
        Gui.setText(f, "Point1YNumberField", y);
        Gui.setText(f, "NNumberField", n);
        Gui.setText(f, "OutputPanel", "");
        return f;
    }

    @Test
    public void ellipticCurveFactorialMultipleReportsTheFailingDenominator() throws Exception {
        // 455839 = 599 × 761 and the point (1,1) fits 1 = 1 + 5 - 5. Computing 10!·P1 modulo this
        // composite hits a denominator with no inverse, whose gcd with the modulus must expose
        // 599, and no step may try to invert 1.
        JInternalFrame f = curve("5", "-5", "455839", "1", "1", "10");
        Gui.item(f, "n! * P1");
        String out = Gui.await(f, "OutputPanel", "GCD\\(");
        assertTrue(out, out.matches("(?s).*GCD\\(\\d+, 455839\\) = 599.*"));
        assertFalse(out, out.contains("invert 1 "));
    }

    @Test
    public void ellipticCurvePointSumAndMultiple() throws Exception {
        // (3,6) fits 6² = 36 = 27 + 6 + 3 mod 97, and with P2 = P1 the sum is a doubling, so n·P1
        // with n = 2 must end at the same point (80,10).
        JInternalFrame f = curve("2", "3", "97", "3", "6", "2");
        Gui.setText(f, "Point2XNumberField", "3");
        Gui.setText(f, "Point2YNumberField", "6");
        Gui.item(f, "P1 + P2");
        String sum = Gui.await(f, "OutputPanel", "\\(80, ?10\\)");
        Gui.setText(f, "OutputPanel", "");
        Gui.item(f, "n * P1");
        // Compares the text from the last opening parenthesis of each output, so only the
        // resulting point, not the surrounding report, must match.
        assertEquals(sum.substring(sum.lastIndexOf('(')), Gui.await(f, "OutputPanel", "\\(80, ?10\\)")
            .substring(Gui.text(f, "OutputPanel").lastIndexOf('(')));
    }

    @Test
    public void ellipticCurveAbortStopsAPointCount() throws Exception {
        // A modulus near 10^6 makes the point count run long enough to be aborted while it is
        // still working.
        JInternalFrame f = curve("2", "3", "1000003", "3", "6", "2");
        Gui.item(f, "Find the number of points on the elliptic curve.");
        Gui.click(Gui.get(f, "AbortMenuItem"));
        Gui.await(f, "OutputPanel", "Error");
        // Polls up to 100 × 50 ms = 5 s for the worker to unwind after the error appears.
        for (int i = 0; i < 100 && curveWorkerRuns(); i++) Thread.sleep(50);
        assertFalse(curveWorkerRuns());
    }

    /**
     * Scans every live thread's stack for a frame in a nested or anonymous class of
     * EllipticCurveCalculator, which is how a running calculation is recognised.
     */
    static boolean curveWorkerRuns() {
        return Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
            .anyMatch(e -> e.getClassName().startsWith("EllipticCurveCalculator$"));
    }

    @Test
    public void ellipticCurvePointOrderAndPointCount() throws Exception {
        // The point (3,6) has order 5 and the curve has 100 points mod 97, consistent with 5
        // dividing 100.
        JInternalFrame f = curve("2", "3", "97", "3", "6", "2");
        Gui.item(f, "Order of P1");
        assertTrue(Gui.await(f, "OutputPanel", "Order").contains("Order of (3, 6) is 5."));
        Gui.setText(f, "OutputPanel", "");
        Gui.item(f, "Find the number of points on the elliptic curve.");
        assertTrue(Gui.await(f, "OutputPanel", "Number").contains("Number of Points on the Curve: 100."));
    }

    /**
     * Selects the generator type, fills the SeedText, Add_P, Mult_q and Modulus fields, runs the
     * generate handler directly and returns the trimmed output, one value per line.
     */
    static String generate(String type, String seed, String p, String q, String mod, int count) throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Random Number Generator");
        JComboBox<?> c = Gui.get(f, "Conversion");
        Gui.run(() -> c.setSelectedItem(type));
        Gui.setText(f, "SeedText", seed);
        Gui.setText(f, "Add_P", p);
        Gui.setText(f, "Mult_q", q);
        Gui.setText(f, "Modulus", mod);
        Gui.spin(f, "NumToGenerate", count);
        Gui.call(f, "onGenerateNumbers");
        return Gui.text(f, "OutputPanel").trim();
    }

    @Test
    public void randomNumberGeneratorsStartAtTheFirstTerm() throws Exception {
        // With x' = 5x + 3 mod 16 from seed 1 the terms are 8, 11, 10, 5, 12, 15, so the seed
        // itself is not printed. For BBS mod 11·19 = 209, squaring 3 gives 9, then 81, 82, 36,
        // whose parities 1, 0, 0 begin the expected bit string.
        assertEquals("8\n11\n10\n5\n12\n15", generate("Linear Congruential", "1", "3", "5", "16", 6));
        assertEquals("10000010110110000010", generate("Blum-Blum-Shub (BBS)", "3", "11", "19", "", 20));
        // The Java Random type with the same seed must reproduce the same five values, and a zero
        // modulus must yield zeros.
        String a = generate("Java Random Class", "42", "", "", "1000", 5);
        assertEquals(a, generate("Java Random Class", "42", "", "", "1000", 5));
        assertEquals(5, a.split("\n").length);
        assertEquals("0\n0", generate("Linear Congruential", "1", "3", "5", "0", 2));
    }

    @Test
    public void primesWindowTestsAndFindsPrimes() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Primes");
        Gui.setText(f, "InputText", "1000000");
        Gui.call(f, "onNextPrime");
        // 1000003 is the first prime above 10^6, a negative input gives the first prime 2, and
        // 1000001 = 101 × 9901 is composite.
        assertEquals("1000003", Gui.await(f, "OutputText", "\\d").trim());
        Gui.setText(f, "InputText", "-5");
        Gui.call(f, "onNextPrime");
        assertEquals("2", Gui.text(f, "OutputText").trim());
        Gui.setText(f, "InputText", "1000003");
        Gui.callLater(f, "onIsPrime");
        assertEquals("The input is probably prime.", Gui.answer(JOptionPane.OK_OPTION));
        Gui.setText(f, "InputText", "1000001");
        Gui.callLater(f, "onIsPrime");
        assertEquals("The input is not prime.", Gui.answer(JOptionPane.OK_OPTION));
        // Confirming the open prompt and then cancelling the file chooser must leave the input
        // text unchanged.
        Gui.callLater(f, "onInputOpen");
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.cancelFile();
        Gui.settle();
        assertEquals("1000001", Gui.text(f, "InputText"));
    }
}
