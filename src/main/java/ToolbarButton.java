import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A toolbar button of a fixed size showing an icon and a tool tip.
 */
public class ToolbarButton extends JButton {
    public ToolbarButton(ImageIcon icon, String toolTip, int width, int height) {
        super(icon);
        setToolTipText(toolTip);
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
