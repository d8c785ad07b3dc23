/*
 * Provides a Swing internal-frame calculator for elliptic curves y^2 = x^3 + bx + c (mod m). It
 * reads the curve, two points and a number n from text fields. Each menu item calls an on*
 * handler, which parses the fields through createEllipticCurve and createEllipticCurvePoint. Quick
 * operations (adding, testing a point, n * P, building a curve through a point) run on the event
 * thread and write straight to the output panel. Long searches run in SwingWorker subclasses. The
 * handler starts the worker and then calls disableWindow, and the worker's done() writes the
 * result and calls enableWindow. The five worker fields hold the latest worker of each kind, so
 * the Abort button and closing the frame can cancel them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

/**
 * Relies on inherited members that are used here but not declared here: parent, QuickHelpPage, the
 * frame-listener callbacks and the Warning and Message dialogs.
 */
public class EllipticCurveCalculator extends CryptToolsSubs {

    /**
     * Holds the system clipboard, or null when the toolkit reports a headless environment during
     * setup.
     */
    private Clipboard clipboard;
    /**
     * Used only to find the menu and Abort icons as classpath resources in createCalculationMenu.
     */
    public ClassLoader cl = this.getClass().getClassLoader();

    /**
     * Refers to this same frame; it is set during setup.
     */
    private EllipticCurveCalculator thispanel;
    private CryptOutputPanel OutputPanel;
    private JMenu CalcMenu;
    private JButton AbortMenuItem;
    private JMenuBar CalculationTools;

    /**
     * Each of these five fields holds the most recently started worker of its kind. A finished
     * worker stays referenced, and cancelling a completed SwingWorker has no effect, so onAbortAll
     * can safely call cancel on every non-null field.
     */
    private FactorialScalarMult factorialThread;
    private GeneratePoint generatePointThread;
    private GenerateAllPoints generateAllPointsThread;
    private GenerateRandomPoints generateRandomPointsThread;
    private PointOrder pointOrderThread;

    /** Creates new form EllipticCurveCalculator */
    public EllipticCurveCalculator(CryptTools p) {
        // parent must be assigned before setup runs, because setup reads parent.InputOuputFont for
        // every text field and would fail on a null parent.
        parent = p;
        EllipticCurveCalculatorrSetup();
    }

    /** Sets up the window. */
    public void EllipticCurveCalculatorrSetup() {

        // Sets the name of the help page in the inherited field.
        QuickHelpPage = "EllipticCurveCalculatorQH.html";        

        // The frame does not close itself. It registers itself as its own internal-frame listener
        // below, and its internalFrameClosed override cancels any running workers.
        setDefaultCloseOperation(javax.swing.JInternalFrame.DO_NOTHING_ON_CLOSE);
        thispanel = this;

        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        // Makes the internalFrameClosed override at the end of this class receive this frame's
        // events.
        addInternalFrameListener(this);
        setFrameIcon(null);
        setTitle("Elliptic Curve Calculator");

        // Set up the input panel
        JPanel MainPanel = new JPanel();
        // Stacks the curve, point and n groups top to bottom. Their add order further down fixes
        // the on-screen order.
        MainPanel.setLayout(new BoxLayout(MainPanel, BoxLayout.Y_AXIS));

        JPanel CurvePanel = new JPanel();
        CurvePanel.setLayout(new BoxLayout(CurvePanel, BoxLayout.Y_AXIS));
        CurvePanel.setBorder(BorderFactory.createTitledBorder(" Elliptic Curve: y^2 = x^3 + bx + c (mod m) "));

        JPanel CurveBPanel = new JPanel();
        CurveBPanel.setLayout(new BoxLayout(CurveBPanel, BoxLayout.X_AXIS));
        CurveBPanel.add(new JLabel("  b = "));
        CurveBNumberField = new JTextField();
        CurveBNumberField.setFont(parent.InputOuputFont);
        CurveBPanel.add(CurveBNumberField);
        CurveBPanel.add(Box.createHorizontalGlue());

        JPanel CurveCPanel = new JPanel();
        CurveCPanel.setLayout(new BoxLayout(CurveCPanel, BoxLayout.X_AXIS));
        CurveCPanel.add(new JLabel("  c = "));
        CurveCNumberField = new JTextField();
        CurveCNumberField.setFont(parent.InputOuputFont);
        CurveCPanel.add(CurveCNumberField);
        CurveCPanel.add(Box.createHorizontalGlue());

        // Replaces m with the next probable prime strictly greater than it. For example, 10
        // becomes 11 and 11 becomes 13.
        nextPrimeP = new JButton("Next Prime");
        nextPrimeP.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                try {
                    // This listener reads CurveMNumberField, which is only created further down.
                    // That works because the listener runs on a click, after setup has finished.
                    BigInteger num1 = makeBigInt(CurveMNumberField.getText().trim());
                    CurveMNumberField.setText("" + num1.nextProbablePrime());
                } catch (Exception e) {
                    // A parse failure, or nextProbablePrime rejecting a negative m, both end here.
                    // The output panel is cleared and the field is left unchanged.
                    InvalidInputs("There is an error in the input for m.");
                }
            }
        });

        // The button and the "Is m prime?" menu item share onIsMPrime, so both give the same
        // answer and the same error handling.
        isPrimeP = new JButton("Is Prime");
        isPrimeP.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onIsMPrime();
            }
        });


        // The m row also holds the two prime buttons, placed after its text field.
        JPanel CurveMPanel = new JPanel();
        CurveMPanel.setLayout(new BoxLayout(CurveMPanel, BoxLayout.X_AXIS));
        CurveMPanel.add(new JLabel("  m = "));
        CurveMNumberField = new JTextField();
        CurveMNumberField.setFont(parent.InputOuputFont);
        CurveMPanel.add(CurveMNumberField);
        CurveMPanel.add(isPrimeP);
        CurveMPanel.add(nextPrimeP);
        CurveMPanel.add(Box.createHorizontalGlue());

        CurvePanel.add(CurveBPanel);
        CurvePanel.add(CurveCPanel);
        CurvePanel.add(CurveMPanel);


        JPanel Point1Panel = new JPanel();
        Point1Panel.setLayout(new BoxLayout(Point1Panel, BoxLayout.Y_AXIS));
        Point1Panel.setBorder(BorderFactory.createTitledBorder(" Point 1 (P1) = (x, y) "));
        JPanel Point1XPanel = new JPanel();
        Point1XPanel.setLayout(new BoxLayout(Point1XPanel, BoxLayout.X_AXIS));
        Point1XPanel.add(new JLabel("  x = "));
        Point1XNumberField = new JTextField();
        Point1XNumberField.setFont(parent.InputOuputFont);
        Point1XPanel.add(Point1XNumberField);
        Point1XPanel.add(Box.createHorizontalGlue());
        JPanel Point1YPanel = new JPanel();
        Point1YPanel.setLayout(new BoxLayout(Point1YPanel, BoxLayout.X_AXIS));
        Point1YPanel.add(new JLabel("  y = "));
        Point1YNumberField = new JTextField();
        Point1YNumberField.setFont(parent.InputOuputFont);
        Point1YPanel.add(Point1YNumberField);
        Point1YPanel.add(Box.createHorizontalGlue());
        Point1Panel.add(Point1XPanel);
        Point1Panel.add(Point1YPanel);

        JPanel Point2Panel = new JPanel();
        Point2Panel.setLayout(new BoxLayout(Point2Panel, BoxLayout.Y_AXIS));
        Point2Panel.setBorder(BorderFactory.createTitledBorder(" Point 2 (P2) = (x, y) "));
        JPanel Point2XPanel = new JPanel();
        Point2XPanel.setLayout(new BoxLayout(Point2XPanel, BoxLayout.X_AXIS));
        Point2XPanel.add(new JLabel("  x = "));
        Point2XNumberField = new JTextField();
        Point2XNumberField.setFont(parent.InputOuputFont);
        Point2XPanel.add(Point2XNumberField);
        Point2XPanel.add(Box.createHorizontalGlue());
        JPanel Point2YPanel = new JPanel();
        Point2YPanel.setLayout(new BoxLayout(Point2YPanel, BoxLayout.X_AXIS));
        Point2YPanel.add(new JLabel("  y = "));
        Point2YNumberField = new JTextField();
        Point2YNumberField.setFont(parent.InputOuputFont);
        Point2YPanel.add(Point2YNumberField);
        Point2YPanel.add(Box.createHorizontalGlue());
        Point2Panel.add(Point2XPanel);
        Point2Panel.add(Point2YPanel);

        JPanel NPanel = new JPanel();
        NPanel.setLayout(new BoxLayout(NPanel, BoxLayout.Y_AXIS));
        NPanel.setBorder(BorderFactory.createTitledBorder(" N "));
        JPanel NPanelValue = new JPanel();
        NPanelValue.setLayout(new BoxLayout(NPanelValue, BoxLayout.X_AXIS));
        NPanelValue.add(new JLabel("  n = "));
        NNumberField = new JTextField();
        NNumberField.setFont(parent.InputOuputFont);
        NPanelValue.add(NNumberField);
        NPanelValue.add(Box.createHorizontalGlue());
        NPanel.add(NPanelValue);

        // This one panel receives every result, the "Working..." notice and error clearing. It is
        // also handed to each worker.
        OutputPanel = new CryptOutputPanel();
        OutputPanel.setTextFont(parent.InputOuputFont);
        OutputPanel.setBorder(BorderFactory.createTitledBorder(" Result "));

        MainPanel.add(CurvePanel);
        MainPanel.add(Point1Panel);
        MainPanel.add(Point2Panel);
        MainPanel.add(NPanel);

        // Must run before the content pane is filled, because it creates CalculationTools, which
        // is added to the north edge below.
        createCalculationMenu();


        JPanel MainPanel2 = new JPanel();
        MainPanel2.setLayout(new BorderLayout());
        // The inputs keep their preferred height at the top, and the result panel in the center
        // takes any extra space when the frame is resized.
        MainPanel2.add(MainPanel, BorderLayout.NORTH);
        MainPanel2.add(OutputPanel, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel2, BorderLayout.CENTER);
        getContentPane().add(CalculationTools, BorderLayout.NORTH);


        // getSystemClipboard throws HeadlessException when no display is available. The catch then
        // leaves the field null instead of failing the whole setup.
        try {
            clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }
    }

    /**
     * Shows the generic numeric warning and clears the output, so no stale result stays next to a
     * failed input.
     */
    private void InvalidInputs() {
        parent.Warning("There was a numeric error, please check your inputs.", "Numeric Error");
        OutputPanel.setText("");
    }

    /**
     * Same as the version above, but with a caller-supplied message that names the faulty field.
     */
    private void InvalidInputs(String errorString) {
        parent.Warning(errorString, "Numeric Error");
        OutputPanel.setText("");
    }

    /**
     * Passes serious errors up to the parent window.
     */
    @Override
    public void processMajorException(Throwable e) {
        parent.processMajorException(e);
    }

    /** Builds the calculation menu bar and the abort button. */
    private void createCalculationMenu() {
        // The bar is see-through, holds the Calculate menu on the left, and uses glue to push the
        // Abort button to the right edge.
        CalculationTools = new JMenuBar();
        CalculationTools.setOpaque(false);
        CalcMenu = new JMenu("Calculate ");
        CalcMenu.setIcon(new ImageIcon(cl.getResource("images/CalculatorImage.GIF")));
        CalcMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        AbortMenuItem = new JButton("Abort");
        AbortMenuItem.setIcon(new ImageIcon(cl.getResource("images/StopFilledXImage.GIF")));
        // Not focusable, so clicking Abort does not take keyboard focus away from the input
        // fields.
        AbortMenuItem.setFocusable(false);
        AbortMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Abort is only enabled while a worker runs, because windowEnabled always gives it
                // the opposite state of the inputs.
                onAbortAll();
            }
        });

        JMenuItem calc_add12 = new JMenuItem("P1 + P2");
        calc_add12.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onAdd();
            }
        });
        JMenuItem calc_multNP1 = new JMenuItem("n * P1");
        calc_multNP1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The argument selects which point's fields are read: 1 for P1 and 2 for P2.
                // Handlers ignore any other value.
                onScalarMult(1);
            }
        });
        JMenuItem calc_multNP2 = new JMenuItem("n * P2");
        calc_multNP2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onScalarMult(2);
            }
        });
        JMenuItem calc_multNFactP1 = new JMenuItem("n! * P1");
        calc_multNFactP1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Runs the factorial multiple in a background worker, unlike the plain n * P item,
                // which is computed on the event thread.
                onScalarFactorialMult(1);
            }
        });
        JMenuItem calc_multNFactP2 = new JMenuItem("n! * P2");
        calc_multNFactP2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onScalarFactorialMult(2);
            }
        });
        JMenuItem calc_orderOfP1 = new JMenuItem("Order of P1");
        calc_orderOfP1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onOrder(1);
            }
        });
        JMenuItem calc_orderOfP2 = new JMenuItem("Order of P2");
        calc_orderOfP2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onOrder(2);
            }
        });

        JMenuItem calc_P1onCurve = new JMenuItem("Is P1 on the elliptic curve?");
        calc_P1onCurve.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onPointOnCurve(1);
            }
        });

        JMenuItem calc_P2onCurve = new JMenuItem("Is P2 on the elliptic curve?");
        calc_P2onCurve.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onPointOnCurve(2);
            }
        });

        JMenuItem calc_mPrime = new JMenuItem("Is m prime?");
        calc_mPrime.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onIsMPrime();
            }
        });
        JMenuItem calc_GenNumPoints = new JMenuItem("Find the number of points on the elliptic curve.");
        calc_GenNumPoints.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // false makes the worker only count points, and true makes it also list them. The
                // same search runs either way.
                onGenerateAllPoints(false);
            }
        });
        JMenuItem calc_GenPoints = new JMenuItem("Generate all points on the elliptic curve.");
        calc_GenPoints.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onGenerateAllPoints(true);
            }
        });
        JMenuItem calc_GenRandPoints = new JMenuItem("Generate a random point on the elliptic curve.");
        calc_GenRandPoints.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Asks for exactly one random curve point, and the item below asks for ten.
                onGenerateRandomPoints(1);
            }
        });
        JMenuItem calc_GenRandPoints10 = new JMenuItem("Generate 10 random points on the elliptic curve.");
        calc_GenRandPoints10.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onGenerateRandomPoints(10);
            }
        });
        JMenuItem calc_GenCurveP1 = new JMenuItem("Generate elliptic curve using b, m, and P1.");
        calc_GenCurveP1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onCurveOnPoint(1);
            }
        });
        JMenuItem calc_GenCurveP2 = new JMenuItem("Generate elliptic curve using b, m, and P2.");
        calc_GenCurveP2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onCurveOnPoint(2);
            }
        });
        JMenuItem calc_GenPointWithP1X = new JMenuItem("Generate point on the elliptic curve using x value of P1.");
        calc_GenPointWithP1X.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // "x" keeps P1's x and searches for a y, and "y" keeps the y and searches for an
                // x.
                onGeneratePoint(1, "x");
            }
        });
        JMenuItem calc_GenPointWithP2X = new JMenuItem("Generate point on the elliptic curve using x value of P2.");
        calc_GenPointWithP2X.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onGeneratePoint(2, "x");
            }
        });
        JMenuItem calc_GenPointWithP1Y = new JMenuItem("Generate point on the elliptic curve using y value of P1.");
        calc_GenPointWithP1Y.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onGeneratePoint(1, "y");
            }
        });
        JMenuItem calc_GenPointWithP2Y = new JMenuItem("Generate point on the elliptic curve using y value of P2.");
        calc_GenPointWithP2Y.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onGeneratePoint(2, "y");
            }
        });

        // Menu order is set here, independent of the order in which the items were created above.
        // Separators group the items by kind of operation.
        CalcMenu.add(calc_add12);

        CalcMenu.addSeparator();
        CalcMenu.add(calc_multNP1);
        CalcMenu.add(calc_multNFactP1);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_multNP2);
        CalcMenu.add(calc_multNFactP2);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_P1onCurve);
        CalcMenu.add(calc_P2onCurve);
        CalcMenu.add(calc_mPrime);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_orderOfP1);
        CalcMenu.add(calc_orderOfP2);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_GenCurveP1);
        CalcMenu.add(calc_GenCurveP2);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_GenPointWithP1X);
        CalcMenu.add(calc_GenPointWithP2X);
        CalcMenu.add(calc_GenPointWithP1Y);
        CalcMenu.add(calc_GenPointWithP2Y);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_GenRandPoints);
        CalcMenu.add(calc_GenRandPoints10);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_GenNumPoints);
        CalcMenu.addSeparator();
        CalcMenu.add(calc_GenPoints);
        CalculationTools.add(CalcMenu);
        CalculationTools.add(Box.createHorizontalGlue());
        CalculationTools.add(AbortMenuItem);
        // Abort starts disabled and is only switched on by disableWindow when a worker begins.
        AbortMenuItem.setEnabled(false);
    }

    /**
     * Parses s as a base-10 integer. On failure it shows a warning naming the field mes and
     * returns zero, instead of stopping the calling operation.
     */
    private BigInteger makeBigInt(String s, String mes) {
        try {
            return new BigInteger(s);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Invalid numeric input for " + mes + ".  The number will be converted to 0.",
                    "Input is Not an Integer", JOptionPane.WARNING_MESSAGE);
            return BigInteger.ZERO;
        }
    }

    /**
     * Parses s and silently returns zero on any parse error, so the caller cannot tell bad input
     * from an entered 0.
     */
    private BigInteger makeBigInt_InvalidConvertToZero(String s) {
        try {
            return new BigInteger(s);
        } catch (Exception e) {
            return BigInteger.ZERO;
        }
    }

    /**
     * Turns any parse error, including empty text, into SyntaxErrorException. The handlers in this
     * file parse with this variant, so each of their catch blocks turns a bad field into a
     * warning.
     */
    private BigInteger makeBigInt(String s) {
        try {
            return new BigInteger(s);
        } catch (Exception e) {
            throw new SyntaxErrorException();
        }
    }

    /**
     * Uses certainty 100, so a composite m is reported as prime with probability at most 2^-100. A
     * prime m is always reported as prime. Values 0 and 1 fall into the composite message.
     */
    private void onIsMPrime() {
        try {
            BigInteger m = makeBigInt(CurveMNumberField.getText().trim());
            if (m.isProbablePrime(100)) {
                parent.Message("m is a probable prime.", "Probable Prime");
            } else {
                parent.Message("m is composite.", "Composite");
            }
        } catch (Exception e) {
            InvalidInputs("There is an error in the input for m.");
        }
    }

    /**
     * Parses b, c and m and builds the curve. On any failure it shows a warning and returns null.
     * Every caller returns at once on null, so only that one warning is shown.
     */
    private EllipticCurve createEllipticCurve() {
        try {
            BigInteger b = makeBigInt(CurveBNumberField.getText().trim());
            BigInteger c = makeBigInt(CurveCNumberField.getText().trim());
            BigInteger m = makeBigInt(CurveMNumberField.getText().trim());
            // Raises any m below 2 to 2 and writes it back into the field, so the user sees the
            // modulus that was actually used. For example, m = 1 or m = -5 becomes 2.
            if (m.compareTo(new BigInteger("2")) < 0) {
                CurveMNumberField.setText("2");
                m = new BigInteger("2");
            }
            //Elliptic curve: y^2 = x^3 + bx + c (mod m)
            EllipticCurve ec = new EllipticCurve(b, c, m);
            return ec;
        } catch (Exception e) {
            InvalidInputs("There is an error in the inputs for the Elliptic Curve.");
            return null;
        }
    }

    /**
     * Parses one point from the given field pair onto ec. pointnum only chooses the number shown
     * in the warning; null means the warning has already been shown.
     */
    private ECPoint createEllipticCurvePoint(JTextField Xtf, JTextField Ytf, EllipticCurve ec, int pointnum) {
        try {
            BigInteger x = makeBigInt(Xtf.getText().trim());
            BigInteger y = makeBigInt(Ytf.getText().trim());
            ECPoint p = new ECPoint(x, y, ec);
            return p;
        } catch (Exception e) {
            InvalidInputs("There is an error in the inputs for Point #" + pointnum + ".");
            return null;
        }
    }

    /**
     * Adds P1 and P2 on the event thread. A null sum is reported with the denominator and GCD read
     * from P1, the point add was called on, instead of as an error.
     */
    private void onAdd() {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }
            ECPoint P1 = createEllipticCurvePoint(Point1XNumberField, Point1YNumberField, ec, 1);
            if (P1 == null) {
                return;
            }
            ECPoint P2 = createEllipticCurvePoint(Point2XNumberField, Point2YNumberField, ec, 2);
            if (P2 == null) {
                return;
            }
            ECPoint sum = P1.add(P2);
            if (sum == null) {
                BigInteger gcd = P1.getGCDNDen();
                BigInteger den = P1.getDen();
                BigInteger modulus = P1.getEllipticCurve().getModulus();
                String dispstr = "Elliptic Curve: " + ec.toDisplayStringWithMod() + "\n";
                dispstr += "Points " + P1.toDisplayString() + " and " + P2.toDisplayString() + " could not be added.\n";
                dispstr += "Needed to invert " + den + " modulo " + modulus + ".\n";
                // The GCD printed here always divides the modulus. A value above 1 means the
                // denominator had no inverse modulo m.
                dispstr += "GCD(" + den + ", " + modulus + ") = " + gcd;
                OutputPanel.setText(dispstr);
            } else {
                String dispstr = "Elliptic Curve: " + ec.toDisplayStringWithMod() + "\n";
                dispstr += P1.toDisplayString() + " + " + P2.toDisplayString() + " = " + sum.toDisplayString();
                OutputPanel.setText(dispstr);
            }
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Reports whether the chosen point satisfies the curve equation. Only the output panel
     * changes; the fields are never edited.
     */
    private void onPointOnCurve(int ptnum) {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }
            // The (1, 1) point is only an initial value. It is replaced for ptnum 1 or 2, and any
            // other ptnum returns without output.
            ECPoint P = new ECPoint(BigInteger.ONE, BigInteger.ONE, ec);
            if (ptnum == 1) {
                P = createEllipticCurvePoint(Point1XNumberField, Point1YNumberField, ec, 1);
                if (P == null) {
                    return;
                }
            } else if (ptnum == 2) {
                P = createEllipticCurvePoint(Point2XNumberField, Point2YNumberField, ec, 2);
                if (P == null) {
                    return;
                }
            } else {
                return;
            }
            String dispstr = "Elliptic Curve: " + ec.toDisplayStringWithMod() + "\n";

            if (P.isOnCurve()) {
                dispstr += "Point " + P.toDisplayString() + " is on the curve.";
            } else {
                dispstr += "Point " + P.toDisplayString() + " is not on the curve.";
            }
            OutputPanel.setText(dispstr);
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Computes n * P directly on the event thread, so a large n keeps the window busy until
     * scaleMult returns. Abort is not enabled during this.
     */
    private void onScalarMult(int ptnum) {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }
            ECPoint P = new ECPoint(BigInteger.ONE, BigInteger.ONE, ec);
            if (ptnum == 1) {
                P = createEllipticCurvePoint(Point1XNumberField, Point1YNumberField, ec, 1);
                if (P == null) {
                    return;
                }
            } else if (ptnum == 2) {
                P = createEllipticCurvePoint(Point2XNumberField, Point2YNumberField, ec, 2);
                if (P == null) {
                    return;
                }
            } else {
                return;
            }

            BigInteger n = BigInteger.ONE;
            // This separate try gives a parse error in n its own message, instead of the generic
            // numeric warning from the outer catch.
            try {
                n = makeBigInt(NNumberField.getText().trim());
            } catch (Exception e) {
                InvalidInputs("There is an error in the input for n.");
                return;
            }

            // This is Long.MAX_VALUE. The check keeps n.longValue() below from dropping high bits:
            // n = 2^63 is rejected, while 2^63 - 1 passes unchanged.
            BigInteger maxint = new BigInteger("9223372036854775807");
            if (n.compareTo(maxint) > 0) {
                parent.Warning("The value of n is too large.\nMust be less than or equal to 9223372036854775807.", "Value Too Large");
                return;
            }
            ECPoint Pscaled = P.scaleMult(n.longValue());

            String dispstr = "Elliptic Curve: " + ec.toDisplayStringWithMod() + "\n";
            // As in onAdd, a null result is explained with the denominator and GCD recorded on P,
            // the point scaleMult was called on.
            if (Pscaled == null) {
                BigInteger gcd = P.getGCDNDen();
                BigInteger den = P.getDen();
                BigInteger modulus = P.getEllipticCurve().getModulus();
                dispstr += n + " * " + P.toDisplayString() + " could not be calculated.\n";
                dispstr += "Needed to invert " + den + " modulo " + modulus + ".\n";
                dispstr += "GCD(" + den + ", " + modulus + ") = " + gcd;
            } else {
                dispstr += n + " * " + P.toDisplayString() + " = " + Pscaled.toDisplayString();
            }
            OutputPanel.setText(dispstr);
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Checks the inputs the same way as onScalarMult, then hands n! * P to a worker. The loop
     * there may run up to n scalar multiplications.
     */
    private void onScalarFactorialMult(int ptnum) {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }
            ECPoint P = new ECPoint(BigInteger.ONE, BigInteger.ONE, ec);
            if (ptnum == 1) {
                P = createEllipticCurvePoint(Point1XNumberField, Point1YNumberField, ec, 1);
                if (P == null) {
                    return;
                }
            } else if (ptnum == 2) {
                P = createEllipticCurvePoint(Point2XNumberField, Point2YNumberField, ec, 2);
                if (P == null) {
                    return;
                }
            } else {
                return;
            }

            BigInteger n = BigInteger.ONE;
            try {
                n = makeBigInt(NNumberField.getText().trim());
            } catch (Exception e) {
                InvalidInputs("There is an error in the input for n.");
                return;
            }

            BigInteger maxint = new BigInteger("9223372036854775807");
            if (n.compareTo(maxint) > 0) {
                parent.Warning("The value of n is too large.\nMust be less than or equal to 9223372036854775807.", "Value Too Large");
                return;
            }
            long fact = n.longValue();
            factorialThread = new FactorialScalarMult(fact, P, OutputPanel);
            // The worker's done() runs on the event thread, which is busy with this handler. So
            // disableWindow and the "Working..." text always take effect before the result
            // arrives.
            factorialThread.execute();
            disableWindow();
            OutputPanel.setText("Working...");
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Computes n! * P step by step off the event thread, working on a clone of the point it is
     * given. It checks isCancelled on every pass so Abort can end the loop between steps.
     */
    class FactorialScalarMult extends SwingWorker<String, Object> {

        long num1;
        CryptOutputPanel op;
        ECPoint P;

        public FactorialScalarMult(long n, ECPoint pt, CryptOutputPanel o) {
            super();
            num1 = n;
            op = o;
            P = pt.clone();
        }

        @Override
        public String doInBackground() {
            ECPoint Pscaled = P.clone();
            ECPoint LastP = P.clone();
            // Each pass multiplies the previous result by i, so after the pass for i the point is
            // i! * P. For n = 4 the chain is P, 2P, 6P, 24P. For n of 1 or less the loop never
            // runs and the result is P itself. The loop stops at the first null from scaleMult,
            // and LastP keeps the multiple that was being scaled when the null came back: the
            // point on which scaleMult records the failure.
            for (int i = 2; i <= num1 && Pscaled != null && !isCancelled(); i++) {
                LastP = Pscaled;
                Pscaled = Pscaled.scaleMult(i);
            }
            // The header and the failure message use the original P and the full n, even when the
            // chain stopped at an earlier i.
            String dispstr = "Elliptic Curve: " + P.getEllipticCurve().toDisplayStringWithMod() + "\n";
            if (Pscaled == null) {
                BigInteger gcd = LastP.getGCDNDen();
                BigInteger den = LastP.getDen();
                BigInteger modulus = LastP.getEllipticCurve().getModulus();
                dispstr += num1 + "! * " + P.toDisplayString() + " could not be calculated.\n";
                dispstr += "Needed to invert " + den + " modulo " + modulus + ".\n";
                dispstr += "GCD(" + den + ", " + modulus + ") = " + gcd;
            } else {
                dispstr += num1 + "! * " + P.toDisplayString() + " = " + Pscaled.toDisplayString();
            }
            return dispstr;
        }

        /**
         * Runs on the event thread once the background work ends. After an Abort, get() throws
         * CancellationException, so the panel shows "Calculation Error". The window is re-enabled
         * in every case.
         */
        @Override
        protected void done() {
            try {
                op.setText(get());
            } catch (Exception e) {
                op.setText("Calculation Error");
            }
            enableWindow();
        }
    }

    /**
     * Builds the chosen point and starts a PointOrder worker. The inputs stay disabled until that
     * worker's done() runs.
     */
    private void onOrder(int ptnum) {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }
            ECPoint P = new ECPoint(BigInteger.ONE, BigInteger.ONE, ec);
            if (ptnum == 1) {
                P = createEllipticCurvePoint(Point1XNumberField, Point1YNumberField, ec, 1);
                if (P == null) {
                    return;
                }
            } else if (ptnum == 2) {
                P = createEllipticCurvePoint(Point2XNumberField, Point2YNumberField, ec, 2);
                if (P == null) {
                    return;
                }
            } else {
                return;
            }
            pointOrderThread = new PointOrder(P, OutputPanel);
            pointOrderThread.execute();
            disableWindow();
            OutputPanel.setText("Working...");
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Finds the order of P by brute force: the smallest k with k * P equal to the identity,
     * counted from 1.
     */
    class PointOrder extends SwingWorker<String, Object> {

        CryptOutputPanel op;
        ECPoint P;

        public PointOrder(ECPoint pt, CryptOutputPanel o) {
            super();
            op = o;
            P = pt.clone();
        }

        @Override
        public String doInBackground() {
            // Each pass rebuilds k * P from a fresh clone of P, instead of adding P to the last
            // result. For example, if 5P is the identity, the passes try 2, 3, 4 and 5 and report
            // 5. If P is already the identity, the loop is skipped and the order is 1.
            ECPoint tempP = P.clone();
            long order = 1L;
            while (!tempP.isIdentity() && !isCancelled()) {
                order++;
                tempP = P.clone();
                // A null from scaleMult makes the next isIdentity call throw. The exception
                // surfaces through get() in done() as "Calculation Error".
                tempP = tempP.scaleMult(order);
            }
            String dispstr = "Elliptic Curve: " + P.getEllipticCurve().toDisplayStringWithMod() + "\n";
            dispstr += "Order of " + P.toDisplayString() + " is " + order + ".\n";
            return dispstr;
        }

        @Override
        protected void done() {
            try {
                op.setText(get());
            } catch (Exception e) {
                op.setText("Calculation Error");
            }
            enableWindow();
        }
    }

    /**
     * Reads the chosen point and passes it and the coordinate name to a GeneratePoint worker.
     */
    private void onGeneratePoint(int ptnum, String baseCoord) {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }
            ECPoint P = new ECPoint(BigInteger.ONE, BigInteger.ONE, ec);
            if (ptnum == 1) {
                P = createEllipticCurvePoint(Point1XNumberField, Point1YNumberField, ec, 1);
                if (P == null) {
                    return;
                }
            } else if (ptnum == 2) {
                P = createEllipticCurvePoint(Point2XNumberField, Point2YNumberField, ec, 2);
                if (P == null) {
                    return;
                }
            } else {
                return;
            }

            generatePointThread = new GeneratePoint(P, baseCoord, OutputPanel);
            generatePointThread.execute();
            disableWindow();
            OutputPanel.setText("Working...");
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Searches for a curve point that keeps one coordinate of P and varies the other from 0 up to
     * m - 1. Coord "x" keeps x and tries each y; any other value keeps y and tries each x.
     */
    class GeneratePoint extends SwingWorker<String, Object> {

        String Coord;
        CryptOutputPanel op;
        ECPoint P;

        public GeneratePoint(ECPoint pt, String coord, CryptOutputPanel o) {
            super();
            Coord = coord;
            op = o;
            P = pt.clone();
        }

        public String doInBackground() {
            ECPoint pt = P.clone();
            BigInteger testval = BigInteger.ZERO;
            // The first test is on P itself, so a P already on the curve is returned as is.
            // Otherwise the loop stops at the first hit. When the value m - 1 has been tried,
            // testval reaches m and the loop ends, so all m values are covered.
            while (!pt.isOnCurve() && testval.compareTo(P.getEllipticCurve().getModulus()) < 0 && !isCancelled()) {
                if (Coord.equals("x")) {
                    pt = new ECPoint(P.getX(), testval, P.getEllipticCurve());
                } else {
                    pt = new ECPoint(testval, P.getY(), P.getEllipticCurve());
                }
                testval = testval.add(BigInteger.ONE);
            }

            String dispstr = "Elliptic Curve: " + P.getEllipticCurve().toDisplayStringWithMod() + "\n";

            // Tests the last candidate again, because the loop also exits when the values run out,
            // not only when a point is found.
            if (!pt.isOnCurve()) {
                BigInteger val = BigInteger.ZERO;
                if (Coord.equals("x")) {
                    val = P.getX();
                } else {
                    val = P.getY();
                }
                dispstr += "No point on the curve with " + Coord + " coordinate " + val + "\n";
            } else {
                dispstr += "Point on the curve: " + pt.toDisplayString();
            }
            return dispstr;
        }

        @Override
        protected void done() {
            try {
                op.setText(get());
            } catch (Exception e) {
                op.setText("Calculation Error");
            }
            enableWindow();
        }
    }

    /**
     * Builds the curve from the fields and starts a full scan of all coordinate pairs. The window
     * stays disabled until the scan ends or is aborted.
     */
    private void onGenerateAllPoints(boolean showPoints) {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }

            generateAllPointsThread = new GenerateAllPoints(ec, showPoints, OutputPanel);
            generateAllPointsThread.execute();
            disableWindow();
            OutputPanel.setText("Working...");
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Counts, and optionally lists, every affine point with both coordinates in 0..m-1, plus the
     * point at infinity. The scan tests all m^2 pairs, for example 25 pairs when m = 5.
     */
    class GenerateAllPoints extends SwingWorker<String, Object> {

        CryptOutputPanel op;
        EllipticCurve EC;
        boolean showPoints;

        public GenerateAllPoints(EllipticCurve ec, boolean showpts, CryptOutputPanel o) {
            super();
            op = o;
            EC = ec;
            showPoints = showpts;
        }

        public String doInBackground() {
            BigInteger xval = BigInteger.ZERO;
            BigInteger yval = BigInteger.ZERO;
            String epstr = "Elliptic Curve: " + EC.toDisplayStringWithMod() + "\n";
            String dispstr = "";
            if (showPoints) {
                dispstr += "Points: ";
            }

            long count = 0;
            // Besides the plain list, two text forms of the same points are built: a brace-nested
            // list and a bracket-nested list, each pair written as x,y with no spaces.
            String mathematicaStr = "{";
            String maximaStr = "[";
            // x is the outer counter and y the inner one. y wraps to 0 and x advances when y
            // reaches m, so the scan ends once x reaches m.
            while (xval.compareTo(EC.getModulus()) < 0 && yval.compareTo(EC.getModulus()) < 0 && !isCancelled()) {

                ECPoint pt = new ECPoint(xval, yval, EC);
                if (pt.isOnCurve()) {
                    if (showPoints) {
                        dispstr += pt.toDisplayString() + ", ";
                        mathematicaStr += "{" + pt.getX() + "," + pt.getY() + "},";
                        maximaStr += "[" + pt.getX() + "," + pt.getY() + "],";
                    }
                    count++;
                }
                yval = yval.add(BigInteger.ONE);
                if (yval.compareTo(EC.getModulus()) >= 0) {
                    yval = BigInteger.ZERO;
                    xval = xval.add(BigInteger.ONE);
                }
            }

            if (showPoints) {
                dispstr += "Infinity \n";
            }
            // Adds one for the point at infinity. The total always includes it, even when the
            // points are not listed.
            count++;
            // The header and count go in front of the list only now, because the count is known
            // only after the scan.
            dispstr = epstr
                    + "Number of Points on the Curve: " + count + ". \n"
                    + dispstr;
            // Drops the comma that the last appended point leaves behind, before each list is
            // closed.
            mathematicaStr = mathematicaStr.substring(0, mathematicaStr.length() - 1);
            maximaStr = maximaStr.substring(0, maximaStr.length() - 1);

            mathematicaStr += "}";
            maximaStr += "]";

            if (showPoints) {
                dispstr += "\n\n" + mathematicaStr + "\n\n";
                dispstr += maximaStr + "\n";
            }

            return dispstr;
        }

        @Override
        protected void done() {
            try {
                op.setText(get());
            } catch (Exception e) {
                op.setText("Calculation Error");
            }
            enableWindow();
        }
    }

    /**
     * num is the number of random curve points wanted. It comes from the menu as 1 or 10.
     */
    private void onGenerateRandomPoints(int num) {
        try {
            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }

            generateRandomPointsThread = new GenerateRandomPoints(ec, num, OutputPanel);
            generateRandomPointsThread.execute();
            disableWindow();
            OutputPanel.setText("Working...");
        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Draws random coordinate pairs and keeps those that lie on the curve until numpts points are
     * found. A point can be drawn more than once and then appears twice.
     */
    class GenerateRandomPoints extends SwingWorker<String, Object> {

        CryptOutputPanel op;
        EllipticCurve EC;
        int numpts;

        public GenerateRandomPoints(EllipticCurve ec, int num, CryptOutputPanel o) {
            super();
            op = o;
            EC = ec;
            numpts = num;
        }

        public String doInBackground() {
            BigInteger xval = BigInteger.ZERO;
            BigInteger yval = BigInteger.ZERO;
            String dispstr = "Elliptic Curve: " + EC.toDisplayStringWithMod() + "\n";
            dispstr += "Points on curve: ";

            String modstr = "" + EC.getModulus();
            // Each random number gets one more decimal digit than m and is then reduced mod m. For
            // m = 97, three digits give a value from 0 to 999, which mod 97 falls in 0..96.
            int numlength = modstr.length() + 1;

            int count = 0;
            while (count < numpts && !isCancelled()) {
                String xvalstr = "";
                String yvalstr = "";
                for (int i = 0; i < numlength; i++) {
                    // Picks one decimal digit from a scaled Math.random value. Leading zeros are
                    // fine, because BigInteger accepts them.
                    xvalstr += ((int) (Math.random() * 100000)) % 10;
                    yvalstr += ((int) (Math.random() * 100000)) % 10;
                }
                xval = new BigInteger(xvalstr);
                yval = new BigInteger(yvalstr);
                xval = xval.mod(EC.getModulus());
                yval = yval.mod(EC.getModulus());

                ECPoint pt = new ECPoint(xval, yval, EC);
                if (pt.isOnCurve()) {
                    dispstr += pt.toDisplayString();
                    count++;
                    // Adds a separator only between points, so the list does not end with a comma.
                    if (count < numpts) {
                        dispstr += ", ";
                    }
                }
            }

            return dispstr;
        }

        @Override
        protected void done() {
            try {
                op.setText(get());
            } catch (Exception e) {
                op.setText("Calculation Error");
            }
            enableWindow();
        }
    }

    /**
     * Prints a curve built from the chosen point's coordinates together with the b and m of the
     * current curve. The input fields are left as they were.
     */
    private void onCurveOnPoint(int ptnum) {
        try {

            EllipticCurve ec = createEllipticCurve();
            if (ec == null) {
                return;
            }

            ECPoint P = new ECPoint(BigInteger.ONE, BigInteger.ONE, ec);
            if (ptnum == 1) {
                P = createEllipticCurvePoint(Point1XNumberField, Point1YNumberField, ec, 1);
                if (P == null) {
                    return;
                }
            } else if (ptnum == 2) {
                P = createEllipticCurvePoint(Point2XNumberField, Point2YNumberField, ec, 2);
                if (P == null) {
                    return;
                }
            } else {
                return;
            }

            // Keeps b and m of the current curve and builds a curve through P.
            EllipticCurve newec = new EllipticCurve(P.getX(), P.getY(), ec.getLinearTerm(), ec.getModulus());

            String dispstr = "Elliptic Curve: " + newec.toDisplayStringWithMod() + "\n";
            dispstr += "Contains the point: " + P.toDisplayString() + ".";
            OutputPanel.setText(dispstr);

        } catch (Exception e) {
            InvalidInputs();
        }
    }

    /**
     * Switches the menu, every input field, the output panel and both prime buttons together.
     * Abort always gets the opposite state, so it is clickable only while the rest is locked.
     */
    public void windowEnabled(boolean b) {
        CalcMenu.setEnabled(b);
        CurveBNumberField.setEnabled(b);
        CurveCNumberField.setEnabled(b);
        CurveMNumberField.setEnabled(b);
        Point1XNumberField.setEnabled(b);
        Point1YNumberField.setEnabled(b);
        Point2XNumberField.setEnabled(b);
        Point2YNumberField.setEnabled(b);
        NNumberField.setEnabled(b);
        OutputPanel.panelEnabled(b);
        nextPrimeP.setEnabled(b);
        isPrimeP.setEnabled(b);
        AbortMenuItem.setEnabled(!b);
    }

    public void enableWindow() {
        windowEnabled(true);
    }

    public void disableWindow() {
        windowEnabled(false);
    }

    /**
     * cancel(true) also interrupts the worker thread. The worker loops additionally check
     * isCancelled, so they stop between steps. Each cancelled worker's done() then re-enables the
     * window.
     */
    public void onAbortAll() {
        if (factorialThread != null) {
            factorialThread.cancel(true);
        }
        if (generatePointThread != null) {
            generatePointThread.cancel(true);
        }
        if (generateAllPointsThread != null) {
            generateAllPointsThread.cancel(true);
        }
        if (generateRandomPointsThread != null) {
            generateRandomPointsThread.cancel(true);
        }
        if (pointOrderThread != null) {
            pointOrderThread.cancel(true);
        }
    }

    /**
     * Cancels any running workers once the frame has closed, so their loops do not continue with
     * no window to show the result.
     */
    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        super.internalFrameClosed(e);
        onAbortAll();
    }

    /**
     * These controls are created in the setup method and are read by the handlers and by
     * windowEnabled.
     */
    private JButton nextPrimeP;
    private JButton isPrimeP;
    private JTextField CurveBNumberField;
    private JTextField CurveCNumberField;
    private JTextField CurveMNumberField;
    private JTextField Point1XNumberField;
    private JTextField Point1YNumberField;
    private JTextField Point2XNumberField;
    private JTextField Point2YNumberField;
    private JTextField NNumberField;
}
