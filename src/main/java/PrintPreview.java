/*
 * Renders a Printable or a Book into images and shows them stacked in a scrolling panel, with
 * Print and Close buttons. Each constructor stores its source and page format, then runs setUp.
 * setUp builds the window, renders the pages at once and makes the frame visible later through the
 * event queue. A Printable is asked for pages 0, 1, 2 and onward until it stops answering
 * PAGE_EXISTS, while a Book is asked for exactly its page count. Printing hands the same source to
 * a PrinterJob once the user confirms the print dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A window that shows the rendered pages of a printable or a book, and can print them.
 */
public class PrintPreview extends JFrame {
    /**
     * Job name used when printing; setUp overwrites it with the window title.
     */
    public String PrintJobName = "Print Preview";
    /**
     * Page format for a single Printable. With a Book, each page keeps its own format and this
     * field holds the first one.
     */
    protected PageFormat pp_pf;
    protected Printable m_target;
    protected Book m_book;
    protected JPanel pagesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

    public PrintPreview(Printable target, PageFormat pf, String title) {
        this(target, pf, title, 700, 800);
    }

    public PrintPreview(Printable target, PageFormat pf, String title, int width, int height) {
        super(title);
        m_target = target;
        pp_pf = pf;
        setUp(width, height);
    }

    public PrintPreview(Book book, String title) {
        super(title);
        m_book = book;
        // An empty book has no page 0, so the printer job's default page is used instead.
        pp_pf = book.getNumberOfPages() > 0 ? book.getPageFormat(0) : PrinterJob.getPrinterJob().defaultPage();
        setUp(700, 800);
    }

    private void setUp(int width, int height) {
        PrintJobName = getTitle();
        getContentPane().setLayout(new BorderLayout());
        JButton print = new JButton("Print");
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printThePages();
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(print);
        buttons.add(close);
        add(buttons, "North");
        add(new JScrollPane(pagesPanel), "Center");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(width, height);
        // Pages are rendered during construction, before the window becomes visible.
        previewThePages();
        // Shown once the subclass constructors have added their own options.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setVisible(true);
            }
        });
    }

    /** Renders every page again into the preview. */
    public void previewThePages() {
        // Removes the old images first, so calling this again replaces the pages instead of adding
        // to them.
        pagesPanel.removeAll();
        try {
            if (m_book != null) {
                for (int i = 0; i < m_book.getNumberOfPages(); i++)
                    addPage(m_book.getPrintable(i), m_book.getPageFormat(i), i);
            } else {
                // The loop body is empty: the condition renders page i and stops at the first
                // index that does not exist.
                for (int i = 0; addPage(m_target, pp_pf, i); i++);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "The pages could not be shown:  " + e, "Print Preview", JOptionPane.WARNING_MESSAGE);
        }
        // revalidate and repaint make the panel lay out and show the new set of page labels.
        pagesPanel.revalidate();
        pagesPanel.repaint();
    }

    private boolean addPage(Printable prt, PageFormat pf, int index) throws Exception {
        // The image has the full page size at one pixel per point, so a 612 by 792 page gives a
        // 612 by 792 image.
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // Painted white first because a new RGB image starts out black.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        int result = prt.print(g, pf, index);
        g.dispose();
        // The image of a page that does not exist is dropped, and false ends the caller's loop.
        if (result != Printable.PAGE_EXISTS) return false;
        JLabel page = new JLabel(new ImageIcon(img));
        page.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        pagesPanel.add(page);
        return true;
    }

    private void printThePages() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        if (m_book != null) pj.setPageable(m_book);
        else pj.setPrintable(m_target, pp_pf);
        pj.setJobName(PrintJobName);
        // Cancelling the print dialog prints nothing.
        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Could not print:  " + e, "Print Error", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
