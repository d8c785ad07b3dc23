import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.ImageIcon;

/**
 * A PrintPreview that only sets the program icon and places the window at 30,30.
 */
public class PrintPreviewNoExtraOptions extends PrintPreview {
    /**
     * This initializer runs after the superclass constructor returns. cl is therefore usable in
     * these constructor bodies but not during super().
     */
    public ClassLoader cl = this.getClass().getClassLoader();
    /**
     * @param prt - Contains the data to be printed
     * @param pf - Contains the print option parameters
     * @param title - The title to be shown on the frame
     */
    public PrintPreviewNoExtraOptions(Printable prt, PageFormat pf, String title) {
        super(prt, pf, title);
        this.setIconImage(new ImageIcon(cl.getResource("images/ProgramIcon.GIF")).getImage());
        setLocation(30,30);
    }

    /**
     * @param prt - Contains the data to be printed
     * @param pf - Contains the print option parameters
     * @param title - The title to be shown on the frame
     * @param prtJobName - The title to be shown on the print job document
     */
    public PrintPreviewNoExtraOptions(Printable prt, PageFormat pf, String title, String prtJobName) {
        super(prt, pf, title);
        // This is assigned after super(), so it overrides any job name the superclass set. Only
        // the overloads that take prtJobName set it.
        PrintJobName = prtJobName;
        this.setIconImage(new ImageIcon(cl.getResource("images/ProgramIcon.GIF")).getImage());
        setLocation(30,30);
    }

    /**
     * @param bk - Contains the data to be printed
     * @param title - The title to be shown on the frame
     */
    public PrintPreviewNoExtraOptions(Book bk, String title) {
        super(bk, title);
        this.setIconImage(new ImageIcon(cl.getResource("images/ProgramIcon.GIF")).getImage());
        setLocation(30,30);
    }

    /**
     * @param bk - Contains the data to be printed
     * @param title - The title to be shown on the frame
     * @param prtJobName - The title to be shown on the print job document
     */
    public PrintPreviewNoExtraOptions(Book bk, String title, String prtJobName) {
        super(bk, title);
        PrintJobName = prtJobName;
        this.setIconImage(new ImageIcon(cl.getResource("images/ProgramIcon.GIF")).getImage());
        setLocation(30,30);
    }

} // end of PrintPreviewNoExtraOptions
