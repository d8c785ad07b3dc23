/*
 * Writes the full stack trace of an exception, causes included, into a string, and shows it in a
 * read-only scrolling text area inside a modal error dialog over the given parent.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the stack trace of an exception in a dialog.
 */
public class PrintStackTrace {
    public static void message(Component parent, Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        JTextArea text = new JTextArea(trace.toString());
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(new Dimension(600, 300));
        JOptionPane.showMessageDialog(parent, scroll, "Stack Trace", JOptionPane.ERROR_MESSAGE);
    }
}
