import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Prints one page of another printable, so that a Book can hold a printable page by page.
 */
public class PageWrapper implements Printable {
    private Printable target;
    private int page;

    public PageWrapper(Printable target, int page) {
        this.target = target;
        this.page = page;
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        return target.print(g, pf, page);
    }
}
