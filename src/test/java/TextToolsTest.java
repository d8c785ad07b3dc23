/*
 * Drives the text tool windows and the global exception handler through the Gui helpers, checking
 * both computed text and files written to a JUnit temporary folder. The windows covered are the
 * converter, combiner, extractor, gridpad, notepad and user defined language. File round trips
 * follow one pattern: queue a save or open on the event thread, answer the file chooser with a
 * path, let the queue settle, then read the result. The last test links two windows by loading a
 * saved language file into the substitution cipher's character set.
 */
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextToolsTest {
    /**
     * Gives each test a fresh folder that JUnit deletes afterwards, so saved files never collide
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Picks a conversion in the converter panel's combo box, sets the input, runs the convert
     * handler directly and returns the output text.
     */
    static String convert(JInternalFrame f, String conversion, String input) throws Exception {
        TextConverterPanel panel = Gui.get(f, "TextConversionPanel");
        JComboBox<?> c = Gui.get(panel, "Conversion");
        Gui.run(() -> c.setSelectedItem(conversion));
        Gui.setText(f, "InputPanel", input);
        Gui.call(f, "onConvertText");
        return Gui.text(f, "OutputPanel");
    }

    @Test
    public void textConverterMorseBothWaysAndCase() throws Exception {
        JInternalFrame f = Gui.open("Text Tools", "Text Converter");
        assertEquals("HELLO,-.", convert(f, "Convert Morse Code to Text", ".... . .-.. .-.. --- --..-- -....- .-.-.-"));
        assertEquals(".... . .-.. .-.. --- --..-- -....- .-.-.-", convert(f, "Convert Text to Morse Code", "HELLO,-."));
        assertEquals("ABC", convert(f, "Convert to UPPERCASE", "abc"));
    }

    @Test
    public void textConverterWarnsOfAnInvalidNumber() throws Exception {
        JInternalFrame f = Gui.open("Text Tools", "Text Converter");
        try {
            // The digit 2 is not binary, so the handler is expected to raise a warning that
            // surfaces as an AssertionError carrying the invalid-input message.
            convert(f, "Convert Binary to Hexadecimal", "1012");
            fail("no warning");
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("The input is invalid."));
        }
    }

    @Test
    public void combinerInterleavesAndExtractorTakesThenSkips() throws Exception {
        JInternalFrame c = Gui.open("Text Tools", "Text Combiner");
        // Takes two characters from the first input, then one from the second, repeatedly: AA x BB
        // y CC z.
        Gui.spin(c, "Step1Spin", 2);
        Gui.spin(c, "Step2Spin", 1);
        Gui.setText(c, "InputPanel1", "AABBCC");
        Gui.setText(c, "InputPanel2", "xyz");
        Gui.call(c, "onExtractText");
        assertEquals("AAxBByCCz", Gui.text(c, "OutputPanel"));

        JInternalFrame e = Gui.open("Text Tools", "Text Extractor");
        // Starting at position 2, counted from 1, the extractor takes 2 characters and then skips
        // 1. That gives 12, skips 3, takes 45, skips 6, takes 78 and skips 9, producing 124578.
        Gui.spin(e, "StartSpin", 2);
        Gui.spin(e, "CharSpin", 2);
        Gui.spin(e, "StepSpin", 1);
        Gui.setText(e, "InputPanel", "0123456789");
        Gui.call(e, "onExtractText");
        assertEquals("124578", Gui.text(e, "OutputPanel"));
    }

    @Test
    public void uncaughtExceptionOnTheEventThreadReachesTheHandlersDialog() throws Exception {
        // The handler's message depends on what is open. With every window closed it starts "An
        // uncaught exception", and with the Notepad open it starts "A major exception".
        Gui.start();
        Gui.windowCommand("Close All");
        SwingUtilities.invokeLater(() -> {
            throw new IllegalStateException("boom");
        });
        String msg = Gui.answer(JOptionPane.NO_OPTION);
        assertTrue(msg, msg.startsWith("An uncaught exception") && msg.contains("boom"));

        Gui.open("Text Tools", "Notepad");
        SwingUtilities.invokeLater(() -> {
            throw new IllegalStateException("bang");
        });
        msg = Gui.answer(JOptionPane.NO_OPTION);
        assertTrue(msg, msg.startsWith("A major exception") && msg.contains("bang"));
        Gui.windowCommand("Close All");
    }

    @Test
    public void gridpadSavesOpensAndCopiesAsLatex() throws Exception {
        JInternalFrame f = Gui.open("Text Tools", "Gridpad");
        GridPadTool grid = Gui.all(f, GridPadTool.class).get(0);
        FixedColumnTable table = Gui.get(grid, "MatrixTable");
        Gui.spin(grid, "RowNum", 2);
        Gui.spin(grid, "ColNum", 2);
        Gui.run(() -> {
            grid.set(0, 0, "a");
            grid.set(0, 1, "b");
            grid.set(1, 0, "1");
            grid.set(1, 1, "2");
        });
        File file = new File(tmp.getRoot(), "grid.txt");
        Gui.callLater(grid, "onGridSaveAs");
        Gui.chooseFile(file.getPath());
        Gui.settle();
        assertTrue(file.exists());
        Gui.callLater(grid, "onGridNew");
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.settle();
        // The expected strings show the cells of each row separated by spaces and each row ended
        // by a slash.
        assertEquals("  /  /  /", Gui.cells(table, 3));
        Gui.callLater(grid, "onGridOpen");
        Gui.chooseFile(file.getPath());
        Gui.settle();
        assertEquals("a b/1 2/", Gui.cells(table, 3));

        // The LaTeX export puts a boxed tabular on the clipboard, with columns joined by & and
        // each row closed by \\ and \hline.
        Gui.call(grid, "onGridCopyTeX");
        assertEquals("\\begin{tabular}{|c|c|} \\hline \na & b \\\\ \\hline \n1 & 2 \\\\ \\hline \n\\end{tabular}",
            Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        // A tab-separated file is read back as one row of two cells, and this open first raises a
        // yes/no prompt, which is answered yes.
        java.nio.file.Files.writeString(file.toPath(), "x\ty");
        Gui.callLater(grid, "onGridOpen");
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.chooseFile(file.getPath());
        Gui.settle();
        assertEquals("x y/", Gui.cells(table, 3));
    }

    @Test
    public void notepadSavesAndOpensItsText() throws Exception {
        JInternalFrame f = Gui.open("Text Tools", "Notepad");
        CryptInputPanel text = Gui.get(f, "TextArea");
        Gui.run(() -> text.setText("Notes\nline two"));
        File file = new File(tmp.getRoot(), "notes.txt");
        Gui.callLater(text, "onInputSaveAs");
        Gui.chooseFile(file.getPath());
        Gui.settle();
        // Line endings are normalised so the comparison holds whether the saved file uses CRLF or
        // LF.
        assertEquals("Notes\nline two", Files.readString(file.toPath()).replace("\r\n", "\n").trim());
        Gui.callLater(text, "onInputNew");
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.settle();
        assertEquals("", Gui.edt(text::getText));
        Gui.callLater(text, "onInputOpen");
        Gui.chooseFile(file.getPath());
        Gui.settle();
        assertEquals("Notes\nline two", Gui.edt(text::getText).trim());
        // Confirming the open prompt and then cancelling the chooser must keep the text loaded
        // before.
        Gui.callLater(text, "onInputOpen");
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.cancelFile();
        Gui.settle();
        assertEquals("Notes\nline two", Gui.edt(text::getText).trim());
    }

    @Test
    public void userDefinedLanguageIsCheckedSavedAndLoadsInTheSubstitutionWindow() throws Exception {
        JInternalFrame f = Gui.open("Text Tools", "User Defined Language");
        // The three rows pair a character with a value. The first check must fail because X
        // appears twice, and after row 3 becomes Z the language is valid.
        Gui.spin(f, "LanguageSize", 3);
        FixedColumnTable table = Gui.get(f, "LangTable");
        String[][] rows = {{"X", "5"}, {"Y", "3"}, {"X", "2"}};
        Gui.run(() -> {
            for (int i = 0; i < 3; i++) {
                table.setData(i, 0, rows[i][0]);
                table.setData(i, 1, rows[i][1]);
            }
        });
        Gui.callLater(f, "onLanguageCheck");
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("no duplication of characters"));
        Gui.run(() -> table.setData(2, 0, "Z"));
        Gui.callLater(f, "onLanguageCheck");
        assertEquals("The language is valid.", Gui.answer(JOptionPane.OK_OPTION));

        File file = new File(tmp.getRoot(), "xyz.udl");
        Gui.callLater(f, "onInputSaveAs");
        Gui.chooseFile(file.getPath());
        Gui.settle();
        // The saved language lists each character and then its value, with every item followed by
        // " ~ ".
        assertEquals("X ~ 5 ~ Y ~ 3 ~ Z ~ 2 ~", Files.readString(file.toPath()).trim());

        JInternalFrame sub = Gui.open("Ciphers", "Mono-Alphabetic Substitution");
        JComboBox<?> sets = Gui.get(sub, "charSets");
        // Selecting this entry brings up a file chooser, so the selection is queued rather than
        // run and waited for. The chosen file must set the current characters to X, Y, Z in their
        // saved order.
        SwingUtilities.invokeLater(() -> sets.setSelectedItem("User Defined Language..."));
        Gui.chooseFile(file.getPath());
        Gui.settle();
        assertEquals("XYZ", Gui.get(sub, "CurrentChars"));
    }
}
