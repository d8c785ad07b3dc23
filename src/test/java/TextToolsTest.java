import static org.junit.Assert.*;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextToolsTest {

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
            convert(f, "Convert Binary to Hexadecimal", "1012");
            fail("no warning");
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("The input is invalid."));
        }
    }

    @Test
    public void combinerInterleavesAndExtractorTakesThenSkips() throws Exception {
        JInternalFrame c = Gui.open("Text Tools", "Text Combiner");
        Gui.spin(c, "Step1Spin", 2);
        Gui.spin(c, "Step2Spin", 1);
        Gui.setText(c, "InputPanel1", "AABBCC");
        Gui.setText(c, "InputPanel2", "xyz");
        Gui.call(c, "onExtractText");
        assertEquals("AAxBByCCz", Gui.text(c, "OutputPanel"));

        JInternalFrame e = Gui.open("Text Tools", "Text Extractor");
        Gui.spin(e, "StartSpin", 2);
        Gui.spin(e, "CharSpin", 2);
        Gui.spin(e, "StepSpin", 1);
        Gui.setText(e, "InputPanel", "0123456789");
        Gui.call(e, "onExtractText");
        assertEquals("124578", Gui.text(e, "OutputPanel"));
    }

    @Test
    public void uncaughtExceptionOnTheEventThreadReachesTheHandlersDialog() throws Exception {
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
}
