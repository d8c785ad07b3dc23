/*
 * Lays out three labels of equal width in a lowered-bevel panel, aligned left, centre and right;
 * each label is set on its own.
 */
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A status line of three fields, left, center and right, shown at the bottom of a window.
 */
public class StatusBar extends JPanel {
    private JLabel left = new JLabel(" ");
    private JLabel center = new JLabel(" ", JLabel.CENTER);
    private JLabel right = new JLabel(" ", JLabel.RIGHT);

    public StatusBar() {
        setLayout(new GridLayout(1, 3));
        setBorder(BorderFactory.createLoweredBevelBorder());
        add(left);
        add(center);
        add(right);
    }

    public void setLeft(String text) {
        left.setText(text);
    }

    public void setCenter(String text) {
        center.setText(text);
    }

    public void setRight(String text) {
        right.setText(text);
    }

    /**
     * Clearing sets a single space rather than an empty string, as at creation, so the bar keeps
     * its text height when it holds no message.
     */
    public void clear() {
        left.setText(" ");
        center.setText(" ");
        right.setText(" ");
    }
}
