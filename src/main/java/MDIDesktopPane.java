/*
 * Arranges and closes the internal frames on the desktop. Each arrange method first brings every
 * frame out of its iconified or maximized state through restore, then places it. The close methods
 * go through each frame's default close action, so the frame's own close setting decides whether
 * it actually goes away.
 */
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop of the main window. It arranges, minimizes, restores and closes its internal frames
 * for the Window menu. Frames are closed through their own close handling.
 */
public class MDIDesktopPane extends JDesktopPane {
    private static final int CASCADE_STEP = 25;

    public void onWindowCascade() {
        JInternalFrame[] frames = getAllFrames();
        int x = 0, y = 0;
        // Walks the frames from last to first, so frames[0] is moved to the front last and ends on
        // top.
        for (int i = frames.length - 1; i >= 0; i--) {
            restore(frames[i]);
            frames[i].setLocation(x, y);
            frames[i].moveToFront();
            x += CASCADE_STEP;
            y += CASCADE_STEP;
            // Wraps to the top-left corner when the next step would pass the bottom edge. On a
            // desktop 100 pixels high, frames sit at y 0, 25, 50 and 75, and the fifth frame goes
            // back to 0.
            if (y + CASCADE_STEP > getHeight()) {
                x = 0;
                y = 0;
            }
        }
    }

    public void onWindowTile() {
        JInternalFrame[] frames = getAllFrames();
        if (frames.length == 0) return;
        // Builds a near-square grid, filled row by row: 5 frames give 3 columns and 2 rows,
        // leaving the last cell empty.
        int cols = (int) Math.ceil(Math.sqrt(frames.length));
        int rows = (int) Math.ceil((double) frames.length / cols);
        int w = getWidth() / cols, h = getHeight() / rows;
        for (int i = 0; i < frames.length; i++) {
            restore(frames[i]);
            frames[i].setBounds((i % cols) * w, (i / cols) * h, w, h);
        }
    }

    public void onWindowIconize() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            try {
                // Frames that cannot be iconified are left as they are, and a veto skips only that
                // frame.
                if (frames[i].isIconifiable()) frames[i].setIcon(true);
            } catch (PropertyVetoException e) {
            }
        }
    }

    public void onWindowRestore() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) restore(frames[i]);
    }

    public void onWindowClose() {
        JInternalFrame frame = getSelectedFrame();
        // Nothing happens when no frame is selected.
        if (frame != null) frame.doDefaultCloseAction();
    }

    public void onWindowCloseAll() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) frames[i].doDefaultCloseAction();
    }

    public void onWindowCloseAllExcept() {
        JInternalFrame selected = getSelectedFrame();
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            // When no frame is selected, selected is null, so every frame gets its close action.
            if (frames[i] != selected) frames[i].doDefaultCloseAction();
        }
    }

    private void restore(JInternalFrame frame) {
        try {
            // If leaving the icon state is vetoed, the exception skips the second call, so the
            // maximized state stays as it was.
            frame.setIcon(false);
            frame.setMaximum(false);
        } catch (PropertyVetoException e) {
        }
    }
}
