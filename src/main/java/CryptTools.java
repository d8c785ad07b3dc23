/*
 * Builds the application's main window and serves as the shared host for every tool window. The
 * constructor splits the frame between the desktop and a read-only HTML help pane. It then fills
 * the menu bar through addTool, whose suppliers create a fresh tool frame on each menu click and
 * place it on the desktop. Tools receive this frame in their constructors and call back into it
 * for help pages, dialogs, file input and output, printing, table formatting and integer
 * arithmetic. Most of those calls are forwarded to three private helper objects that are never
 * shown.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The main window: a desktop that holds the tool windows, a menu bar that opens them, and a
 * quick-help pane that shows the page of the active tool window. It also serves the tool windows
 * the shared file, print, table and dialog methods they call through their parent.
 */
public class CryptTools extends JFrame {
    /**
     * Class loader of this class. The icon and the help pages are read through it, so both must be
     * on the class path, under images/ and help/.
     */
    public ClassLoader cl = this.getClass().getClassLoader();
    public MDIDesktopPane desk = new MDIDesktopPane();
    public Font InputOuputFont = new Font("Monospaced", Font.PLAIN, 12);
    /**
     * A single generator, created with the frame and reachable by every tool through its parent.
     */
    public Random rand = new Random();

    /**
     * Shows one help page at a time; setQuickHelp replaces its whole content.
     */
    private JEditorPane quickHelp = new JEditorPane();

    // The file, print and table methods are those of the panels that already hold them.
    private CryptInputPanel inputTools = new CryptInputPanel();
    private CryptOutputPanel outputTools = new CryptOutputPanel();
    private GridPadTool tableTools = new GridPadTool();

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CryptTools tools = new CryptTools();
                // The handler is installed on the event thread once the window exists, so it can
                // be given the frame, and before the window is shown.
                Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(tools));
                tools.setVisible(true);
            }
        });
    }

    public CryptTools() {
        super("Cryptography Tools");
        setIconImage(new ImageIcon(cl.getResource("images/ProgramIcon.GIF")).getImage());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        outputTools.setLeftPrintHeader("");

        quickHelp.setContentType("text/html");
        quickHelp.setEditable(false);
        JScrollPane helpScroll = new JScrollPane(quickHelp);
        // Sets the help pane's starting width; the height of 600 is only a preferred value.
        helpScroll.setPreferredSize(new Dimension(250, 600));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, desk, helpScroll);
        // A weight of 1.0 gives all extra width to the desktop when the frame is resized, so the
        // help pane keeps its width.
        split.setResizeWeight(1.0);
        getContentPane().add(split, BorderLayout.CENTER);
        // Loads the default page so the pane starts with content; it starts empty only if that
        // page cannot be read.
        setQuickHelpToDefaultMessage();

        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        file.setMnemonic('F');
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposes the frame first, then ends the JVM with exit status 0.
                dispose();
                System.exit(0);
            }
        });
        file.add(exit);
        bar.add(file);

        JMenu ciphers = new JMenu("Ciphers");
        // A supplier runs only when its item is clicked and builds a new frame every time, so the
        // same tool can be open several times at once.
        addTool(ciphers, "Mono-Alphabetic Substitution", () -> new CryptSub(this));
        addTool(ciphers, "Vigenere", () -> new CryptVigenere(this));
        addTool(ciphers, "Playfair", () -> new CryptPlayfair(this));
        addTool(ciphers, "Two Square", () -> new CryptTwoSquare(this));
        addTool(ciphers, "Four Square", () -> new CryptFourSquare(this));
        addTool(ciphers, "Hill", () -> new CryptHill(this));
        // The same class serves both entries; the boolean selects the ADFGVX form for the second
        // one.
        addTool(ciphers, "ADFGX", () -> new CryptADFGX(this, false));
        addTool(ciphers, "ADFGVX", () -> new CryptADFGX(this, true));
        addTool(ciphers, "Columnar", () -> new CryptColumnar(this));
        addTool(ciphers, "Rail Fence", () -> new CryptRailFence(this));
        addTool(ciphers, "Scytale", () -> new CryptScytale(this));
        addTool(ciphers, "Enigma", () -> new CryptEnigma(this));
        addTool(ciphers, "LFSR", () -> new CryptLFSR(this));
        addTool(ciphers, "RSA", () -> new CryptRSA(this));
        bar.add(ciphers);

        JMenu analysis = new JMenu("Analysis");
        addTool(analysis, "Frequency Analysis", () -> new FreqAnal(this));
        addTool(analysis, "Kasiski's Method", () -> new Kasiski(this));
        addTool(analysis, "Coincidence Analysis", () -> new ShiftAnal(this));
        addTool(analysis, "Dot Product Analysis", () -> new DotProductAnal(this));
        addTool(analysis, "Hill Climb Analysis", () -> new HillClimb(this));
        addTool(analysis, "Substring Compare", () -> new SubstringCompare(this));
        addTool(analysis, "LFSR Cipher Analysis", () -> new LFSRAnalysis(this));
        bar.add(analysis);

        JMenu numbers = new JMenu("Number Theory");
        addTool(numbers, "Integer Calculator", () -> new IntegerCalculator(this));
        addTool(numbers, "Modular Matrix Calculator", () -> new ModularMatrixCalculator(this));
        addTool(numbers, "Elliptic Curve Calculator", () -> new EllipticCurveCalculator(this));
        addTool(numbers, "Primes", () -> new PrimesFrame(this));
        addTool(numbers, "Random Number Generator", () -> new RandomNumberGenerator(this));
        addTool(numbers, "Brute Force Discrete Logarithm", () -> new BruteForceDiscreteLog(this));
        addTool(numbers, "Index Calculus B-Smooth Numbers Finder", () -> new IndexCalculusDependencyFinder(this));
        bar.add(numbers);

        JMenu factoring = new JMenu("Factoring");
        addTool(factoring, "Brute Force Factoring", () -> new BruteForceFactoring(this));
        addTool(factoring, "Fermat Factoring", () -> new FermatFactoring(this));
        addTool(factoring, "Pollard Rho Factoring", () -> new PollardRho(this));
        addTool(factoring, "Brent's Method Factoring", () -> new BrentsMethod(this));
        addTool(factoring, "Pollard p - 1 Factoring", () -> new Pollardp1(this));
        addTool(factoring, "Williams p + 1 Factoring", () -> new WilliamsP1(this));
        addTool(factoring, "Lenstra's Elliptic Curve Factoring", () -> new LenstraECF(this));
        addTool(factoring, "Quadratic Sieve Factoring", () -> new QuadraticSieve(this));
        addTool(factoring, "Multiple Polynomial Quadratic Sieve Factoring", () -> new MultiplePolynomialQuadraticSieve(this));
        addTool(factoring, "Multiple Factoring Methods", () -> new MultipleFactoringMethods(this));
        bar.add(factoring);

        JMenu text = new JMenu("Text Tools");
        addTool(text, "Text Converter", () -> new TextConverter(this));
        addTool(text, "Text Combiner", () -> new TextCombiner(this));
        addTool(text, "Text Extractor", () -> new TextExtractor(this));
        addTool(text, "Gridpad", () -> new GridPad(this));
        addTool(text, "Notepad", () -> new Notepad(this));
        addTool(text, "User Defined Language", () -> new UserDefinedLanguage(this));
        bar.add(text);

        // Added last, so it is the rightmost menu, and it is handed the same desktop the tools are
        // placed on.
        bar.add(new WindowMenu(desk));
        setJMenuBar(bar);
        setSize(1200, 800);
    }

    /**
     * Adds one menu item that opens a tool. On each click it builds the frame and adds it to the
     * desktop before packing. It then shrinks the frame so it never exceeds the desktop: a frame
     * packed to 900 by 700 on an 800 by 600 desktop becomes 800 by 600, while a smaller frame
     * keeps its packed size. Finally the frame is shown and made the selected one.
     */
    private void addTool(JMenu menu, String name, Supplier<CryptToolsSubs> tool) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CryptToolsSubs frame = tool.get();
                desk.add(frame);
                frame.pack();
                frame.setSize(Math.min(frame.getWidth(), desk.getWidth()), Math.min(frame.getHeight(), desk.getHeight()));
                frame.setVisible(true);
                try {
                    // The frame may veto selection; a veto is ignored and the frame just stays
                    // unselected.
                    frame.setSelected(true);
                } catch (PropertyVetoException ex) {
                }
            }
        });
        menu.add(item);
    }

    /** Shows the named quick-help page; the pages are read whole, so the pane changes at once. */
    public void setQuickHelp(String page) {
        // getResourceAsStream returns null for a missing page. Try-with-resources accepts a null
        // resource, and the NullPointerException from readAllBytes then lands in the catch below.
        try (InputStream in = cl.getResourceAsStream("help/" + page)) {
            quickHelp.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Puts the caret at the start, so the view opens at the top of the new page.
            quickHelp.setCaretPosition(0);
        } catch (Exception e) {
            // Any failure, whether a missing page or a read error, empties the pane rather than
            // leaving the previous page visible.
            quickHelp.setText("");
        }
    }

    public void setQuickHelpToDefaultMessage() {
        // The nohelp.html page is also the one loaded at start-up.
        setQuickHelp("nohelp.html");
    }

    public void Warning(String message, String title) {
        // Both dialogs are modal and placed over the main window; Warning and Message differ only
        // in the message type and its icon.
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    }

    public void Message(String message, String title) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /*
     * Shows a dialog for a major exception and offers to display the stack trace.
     */
    public void processMajorException(Throwable e) {
        System.gc();    // attempt to recover some resources
        // toString gives the exception's class name followed by its message, if any.
        String message = "A major exception (runtime error) has occurred:  " + e.toString() + "\n";
        int ans = JOptionPane.showConfirmDialog(this, message,
            "Exception (Runtime Error) Occurred", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
        // Only a Yes answer opens the full trace; No, or closing the dialog, ends here.
        if (ans == JOptionPane.YES_OPTION)
            PrintStackTrace.message(this, e);
    }

    public String OpenTextFile(String fileTypeName, String ext) {
        // The file dialogs belong to the helper panels; this frame passes the arguments and
        // results through unchanged.
        return inputTools.OpenTextFile(fileTypeName, ext);
    }

    public void onTextFileSaveAs(String text, String fileTypeName, String ext) {
        outputTools.onTextFileSaveAs(text, fileTypeName, ext);
    }

    public boolean FileExists(String filename) {
        return outputTools.FileExists(filename);
    }

    public String RemoveWhiteSpaceFromString(String str) {
        return inputTools.RemoveWhiteSpaceFromString(str);
    }

    /** Prints the given text, through the output panel's printing. */
    public void printText(String text) {
        // The text is placed in the output panel before the panel prints it.
        outputTools.setText(text);
        outputTools.printText(text);
    }

    /**
     * Table layouts come from the hidden GridPadTool; each of these methods takes rows of strings
     * and returns the formatted text.
     */
    public String toStringTable(String[][] strArray) {
        return tableTools.toStringTable(strArray);
    }

    public String toStringTeXTableWithHeaderTabular(String[][] strArray) {
        return tableTools.toStringTeXTableWithHeaderTabular(strArray);
    }

    public String toStringTeXTableWithHeaderLongtable(String[][] strArray) {
        return tableTools.toStringTeXTableWithHeaderLongtable(strArray);
    }

    public String toStringTeXTableTabular(String[][] strArray) {
        return tableTools.toStringTeXTableTabular(strArray);
    }

    public String toStringTeXTableArray(String[][] strArray) {
        return tableTools.toStringTeXTableArray(strArray);
    }

    public int GCD(int a, int b) {
        // BigInteger.gcd is never negative and gives 0 for gcd(0, 0); for example, GCD(-12, 18) is
        // 6.
        return BigInteger.valueOf(a).gcd(BigInteger.valueOf(b)).intValue();
    }

    /**
     * Returns the inverse of a modulo m, in the range 0 to m - 1, widened to long. For example,
     * IntGCDInverse(3, 26) is 9, because 27 leaves remainder 1. modInverse throws
     * ArithmeticException when m is not positive or when a and m share a factor.
     */
    public long IntGCDInverse(int a, int m) {
        return BigInteger.valueOf(a).modInverse(BigInteger.valueOf(m)).longValue();
    }
}
