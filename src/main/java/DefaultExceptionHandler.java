import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Default Exception Handler for uncaught exceptions.
 */

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    // The main frame; error dialogs not handled by a child window are shown from it.
    CryptTools parent;

    public DefaultExceptionHandler(CryptTools p) {
        parent = p;
    }

    /**
     * Reports through the selected child window so the dialog belongs to it. With no child
     * selected, the dialog comes from the main frame.
     */
    public void uncaughtException(Thread t, Throwable e) {
        // Every internal frame on the desktop must extend CryptToolsSubs, or this cast throws
        // ClassCastException inside the handler.
        CryptToolsSubs currentChild = (CryptToolsSubs)parent.desk.getSelectedFrame();
        if (currentChild != null)
            currentChild.processMajorException(e);
        else {
            // this may seem redundant but this hits exceptions coming from
            // the main frame rather than an individual window
            String message = "An uncaught exception (runtime error) has occurred:  " + e.toString() + "."
                +"\n"+"Would you like to see a detailed description of the error?";

            int ans = JOptionPane.showConfirmDialog(parent, message,
                "Exception (Runtime Error) Occurred", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

            // The stack trace is shown only when the user answers Yes.
            if (ans == JOptionPane.YES_OPTION) {
                PrintStackTrace.message(parent, e);
            }

        }
    }

    private Frame findActiveFrame() {
        Frame[] frames = JFrame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isVisible()) {
                return frames[i];
            }
        }
        return null;
    }
}
