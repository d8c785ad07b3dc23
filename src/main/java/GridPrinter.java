/*
 * Prints a two-dimensional string array as a ruled table with a bold header line, and with page
 * numbers and the current date in the footer. The printing system calls print for one page index
 * at a time. Each call resets the layout, replays the whole table through drawArray from the first
 * page, and draws only the cells that land on the requested page. Fields such as PagePos,
 * PageNumber and NewPage carry that layout state between print and drawArray, and MaxPageNumber,
 * learned from the latest call, stops the job after the last page.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GridPrinter implements Pageable, Printable {

    private PageFormat htmlFormat;
    private String LeftHeader = "";
    private String RightHeader = "";
    private int FontSize = 10;
    private String[][] StrArray;
    private int PageNumber = 0;
    /**
     * Starts unbounded so the first call always lays out; each print call sets it to the last page
     * index the layout reached.
     */
    private int MaxPageNumber = Integer.MAX_VALUE;
    /**
     * Vertical position of the current row's bottom edge; text and cell borders are drawn upward
     * from it.
     */
    private int PagePos = 0;
    private boolean NewPage = true;
    private Font boldFont;
    private Font plainFont;
    private Font italicFont;
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int height;
    private int width;
    private int headerStart;
    private int pageStart;
    private int pageEnd;
    /**
     * Lifts cell text this many units above the descent line so it clears the bottom border.
     */
    private int horPosAdjust = 1;
    private int tableSep = 5;

    public GridPrinter(PageFormat pf,
            String leftHead, String rightHead, String[][] arr, int fs) {

        StrArray = arr;
        htmlFormat = pf;
        LeftHeader = leftHead;
        RightHeader = rightHead;
        FontSize = fs;
    }

    public PageFormat getPageFormat() {
        return htmlFormat;
    }

    public void setPageFormat(PageFormat pf) {
        htmlFormat = pf;
    }

    public int getFontSize() {
        return FontSize;
    }

    public void setFontSize(int sz) {
        FontSize = sz;
    }

    private void drawArray(String[][] arr, Graphics2D g2, int pageIndex) {
        // Each column is as wide as its widest string plus 10 units of padding.
        int[] colWidths = new int[arr[0].length];
        g2.setFont(plainFont);
        FontMetrics fm = g2.getFontMetrics();

        for (int i = 0; i < colWidths.length; i++) {
            int maxwd = 0;
            for (int j = 0; j < arr.length; j++) {
                if (maxwd < fm.stringWidth(arr[j][i])) {
                    maxwd = fm.stringWidth(arr[j][i]);
                }
            }
            colWidths[i] = maxwd + 10;
        }

        // Splits the columns into bands that each fit between the left and right margins; each
        // band is printed as its own table with all rows. With a margin width of 300 and column
        // widths 100, 120 and 110, the third column would reach 330, so the breaks become [0, 2,
        // 3] and two tables print.
        ArrayList<Integer> columnBreaks = new ArrayList<Integer>();
        columnBreaks.add(0);
        int testhorpos = 0;
        int numtables = 1;
        testhorpos = left + colWidths[0];
        for (int j = 1; j < arr[0].length; j++) {
            testhorpos = testhorpos + colWidths[j];
            if (testhorpos > right) {
                numtables++;
                testhorpos = left + colWidths[j];
                columnBreaks.add(j);
            }
        }
        columnBreaks.add(arr[0].length);

        for (int thistable = 0; thistable < numtables; thistable++) {
            int leftpos = left;
            NewPage = false;
            // When less than one more line height remains above pageEnd, the table starts on the
            // next page.
            if (PagePos + fm.getHeight() > pageEnd) {
                PagePos = pageStart;
                PageNumber++;
            }
            for (int i = 0; i < arr.length; i++) {
                leftpos = left;
                g2.setFont(plainFont);
                fm = g2.getFontMetrics();
                NewPage = false;
                for (int j = columnBreaks.get(thistable); j < columnBreaks.get(thistable + 1); j++) {
                    // Cells on other pages are only measured, not drawn, so every call computes
                    // the same page breaks.
                    if (PageNumber == pageIndex) {
                        int horPos = leftpos + 5;
                        // Centres the text: a 60-wide cell with 40-wide text starts 10 units in.
                        horPos = leftpos + (colWidths[j] - fm.stringWidth(arr[i][j])) / 2;
                        g2.drawString(arr[i][j], horPos, PagePos - fm.getDescent() - horPosAdjust);
                        g2.drawLine(leftpos, PagePos, leftpos + colWidths[j], PagePos);
                        g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos - fm.getHeight());
                        g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
                        g2.drawLine(leftpos + colWidths[j], PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos);
                    }
                    leftpos += colWidths[j];
                }
                PagePos = PagePos + fm.getHeight();
                // Crossing the bottom limit moves to the next page; NewPage marks that nothing has
                // been drawn there yet.
                if (PagePos > pageEnd) {
                    PagePos = pageStart;
                    NewPage = true;
                    PageNumber++;
                }
            }

            // A 5-unit gap separates consecutive tables unless the last row just opened a fresh
            // page.
            if (!NewPage) {
                PagePos += tableSep;
            }

            if (PagePos > pageEnd) {
                PagePos = pageStart;
                NewPage = true;
                PageNumber++;
            }
        }
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke(0.5f));
        NewPage = true;
        // getNumberOfPages gives a fixed 9999, so the real end of the document is found by the
        // MaxPageNumber check below.
        if (pageIndex < 0 || pageIndex >= getNumberOfPages()) {
            return NO_SUCH_PAGE;
        }

        if (StrArray == null) {
            return NO_SUCH_PAGE;
        }

        if (pageIndex > MaxPageNumber) {
            return NO_SUCH_PAGE;
        }

        // Layout always restarts from page 0 so every call sees the same page breaks.
        PageNumber = 0;

        left = (int) pageFormat.getImageableX();
        right = (int) (pageFormat.getImageableX() + pageFormat.getImageableWidth());
        top = (int) pageFormat.getImageableY();
        bottom = (int) (pageFormat.getImageableY() + pageFormat.getImageableHeight());
        height = (int) pageFormat.getImageableHeight();
        width = (int) pageFormat.getImageableWidth();

        boldFont = new Font("Serif", Font.BOLD, FontSize);
        plainFont = new Font("Serif", Font.PLAIN, FontSize);
        italicFont = new Font("Serif", Font.ITALIC, FontSize);
        g2.setColor(Color.WHITE);
        g2.drawRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());
        g2.fillRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());

        g2.setColor(Color.BLACK);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2.setFont(plainFont);
        FontMetrics fm = g2.getFontMetrics();

        // Header and footer each reserve one and a half line heights; rows stop at pageEnd.
        headerStart = (int) (top + 1.5 * fm.getHeight());
        pageEnd = (int) (bottom - 1.5 * fm.getHeight());

        g2.setFont(boldFont);
        fm = g2.getFontMetrics();
        int strwd = fm.stringWidth(RightHeader);
        g2.drawString(RightHeader, right - strwd, top + fm.getHeight() - fm.getDescent());
        g2.drawLine(left, top + fm.getHeight(), right, top + fm.getHeight());

        g2.setFont(boldFont);
        fm = g2.getFontMetrics();
        g2.drawString(LeftHeader, left, top + fm.getHeight() - fm.getDescent());

        g2.setFont(plainFont);
        fm = g2.getFontMetrics();

        // Rows are drawn upward from PagePos, so placing it one line below headerStart puts the
        // first row's top on headerStart.
        pageStart = headerStart + fm.getHeight();
        PagePos = pageStart;

        drawArray(StrArray, g2, pageIndex);

        g2.setFont(plainFont);
        fm = g2.getFontMetrics();
        g2.drawLine(left, bottom - fm.getHeight(), right, bottom - fm.getHeight());

        String pagenum = "" + (pageIndex + 1);
        strwd = fm.stringWidth(pagenum);
        g2.setFont(plainFont);
        g2.drawString(pagenum, right - strwd, bottom - fm.getDescent());

        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("EEEE, MMMM d, yyyy");
        g2.setFont(italicFont);
        fm = g2.getFontMetrics();
        g2.drawString(df.format(now), left, bottom - fm.getDescent());
        // If the layout ended by advancing to a page with nothing on it, that empty page is not
        // counted.
        MaxPageNumber = PageNumber;
        if (NewPage) {
            MaxPageNumber--;
        }
        return PAGE_EXISTS;
    }

    public int getNumberOfPages() {
        return 9999;
    }

    public PageFormat getPageFormat(int pageIndex)
            throws IndexOutOfBoundsException {
        return htmlFormat;
    }

    public Printable getPrintable(int pageIndex)
            throws IndexOutOfBoundsException {
        return this;
    }
}
