/*
 * Base class for the tool windows. It holds the parent CryptTools frame and a help page name, and
 * acts as its own internal frame listener. It points the parent's quick help at that page while
 * the frame is active, and back to the default message on deactivation, iconifying or closing.
 */
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class CryptToolsSubs extends JInternalFrame implements InternalFrameListener {

    public ClassLoader cl = this.getClass().getClassLoader();
    public String QuickHelpPage = "nohelp.html";


    /**
     * Null until a subclass constructor sets it. Every listener call on it catches all exceptions,
     * so a missing parent or a failing help call is ignored.
     */
    protected CryptTools parent=null;

    /*
     * Shows a dialog for a major exception and offers to display
     * the stack trace.
     */
    public void processMajorException(Throwable e) {
        System.gc();    // attempt to recover some resources

        String message = "A major exception (runtime error) has occurred:  " + e.toString() + "\n";

        int ans = JOptionPane.showConfirmDialog(this, message,
            "Exception (Runtime Error) Occurred", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

        // Closing the dialog without choosing counts as no, so no trace is shown.
        if (ans == JOptionPane.YES_OPTION)
            PrintStackTrace.message(this, e);

    }

    public void setQuickHelp(String url) {
        try {
            parent.setQuickHelp(url);
        } catch(Exception e) {
            //do nothing
        }
    }


    public void internalFrameActivated(InternalFrameEvent e) {
        // An iconified frame can be activated; it then shows the default message rather than its
        // own page.
        if ( isIcon() ) {
            try {
                parent.setQuickHelpToDefaultMessage();
            } catch(Exception e1) {
                //do nothing
            }

        }
        else
            setQuickHelp(QuickHelpPage);
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        try {
            parent.setQuickHelpToDefaultMessage();
        } catch(Exception e1) {
                //do nothing
        }
    }

    public void internalFrameClosing(InternalFrameEvent e) {
        // Subclasses set DO_NOTHING_ON_CLOSE, so this dispose is what closes the frame. It then
        // fires internalFrameClosed, which resets the help.
        this.dispose();
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        try {
            parent.setQuickHelpToDefaultMessage();
        } catch(Exception e1) {
                //do nothing
        }
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
        setQuickHelp(QuickHelpPage);
    }

    public void internalFrameIconified(InternalFrameEvent e) {
        try {
            parent.setQuickHelpToDefaultMessage();
        } catch(Exception e1) {
                //do nothing
        }
    }

    public void internalFrameOpened(InternalFrameEvent e) {     //Immediately after window is opened
                //do nothing
    }

}
