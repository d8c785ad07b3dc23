/*
 * Prints a two-dimensional string array as a bordered grid under a bold title line, with a rule,
 * page number and date along the bottom of each page. The object serves as both the Pageable and
 * the Printable. Every print call rebuilds the whole layout from the first row, advancing a page
 * counter as rows fill pages, and issues drawing calls only for rows that land on the requested
 * page. Columns that don't fit across the imageable width are split off into further tables
 * stacked below the first. After each call the last page index reached is stored, and later
 * indexes are refused from then on.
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

public class TablePrinterTopHeader implements Pageable, Printable
{
    /**
     * Page format handed out by both getPageFormat methods; print lays out from the PageFormat it
     * receives instead.
     */
    private PageFormat htmlFormat;

    private String LeftHeader = "";
    private String RightHeader = "";
    private int FontSize = 10;
    /**
     * Row 0 holds the column headings; every row is read up to the length of row 0, so the array
     * needs at least one row and each row must be at least that long.
     */
    private String[][] StrArray;
    /**
     * Page the layout has reached while walking the table; reset to 0 at the start of every print
     * call.
     */
    private int PageNumber = 0;
    /**
     * Last page index with content, known only after a print call has run; until then no page
     * index is refused by this check.
     */
    private int MaxPageNumber = Integer.MAX_VALUE;
    /**
     * Y coordinate of the bottom edge of the row about to be drawn; text baselines and cell
     * borders are placed relative to it.
     */
    private int PagePos = 0;
    /**
     * True when the latest step moved layout onto a new page with nothing on it yet, which print
     * uses to drop that empty trailing page from MaxPageNumber.
     */
    private boolean NewPage = true;
      
    private Font boldFont, plainFont, italicFont;

    private int left, right, top, bottom;
    private int height, width;
    /**
     * headerStart is the top of the first heading row, pageStart its bottom edge, and pageEnd the
     * lowest Y a row's bottom edge may reach.
     */
    private int headerStart, pageStart, pageEnd;
    
    /**
     * Lifts cell text one unit above its descent so glyphs don't touch the bottom border.
     */
    private int horPosAdjust = 1;
    private int tableSep = 5;  // Vertical separation between tables

// *******************************************************************************************
    public TablePrinterTopHeader(PageFormat pf, String LStr, String RStr, String[][] StrArray, int FontSize)
    {
// *******************************************************************************************
        this.StrArray = StrArray;
        htmlFormat = pf;
        LeftHeader = LStr;
        RightHeader = RStr;
        this.FontSize = FontSize;
    }

// *******************************************************************************************
    public PageFormat getPageFormat()
    {
// *******************************************************************************************
        return htmlFormat;
    }

// *******************************************************************************************
    public void setPageFormat(PageFormat pf)
    {
// *******************************************************************************************
        htmlFormat = pf;
    }

// *******************************************************************************************
    public int getFontSize()
    {
// *******************************************************************************************
        return FontSize;
    }

// *******************************************************************************************
    public void setFontSize(int sz)
    {
// *******************************************************************************************
        FontSize = sz;
    }

// *******************************************************************************************
    private void drawArray(String[][] StrArray, Graphics2D g2, int Page)
    {
// *******************************************************************************************
        int[] colwidth = new int[StrArray[0].length];
        // Walks every row on each call and draws only when PageNumber equals Page, so the same
        // positions come out for every page request; PagePos and PageNumber carry the layout
        // across tables and pages.
        int horPos, leftpos;
        FontMetrics fm = g2.getFontMetrics();
        int maxwd;
        // First determine column widths
        for(int k_col = 0; k_col < colwidth.length; k_col++)
        {
            maxwd = 0;
            for(int k_row = 0; k_row < StrArray.length; k_row++)
            {
                // Headings and first-column cells are measured in the bold font, all other cells
                // in plain.
                if(k_col == 0 || k_row == 0)
                    g2.setFont(boldFont);
                else
                    g2.setFont(plainFont);
                fm = g2.getFontMetrics();
                if(maxwd < fm.stringWidth(StrArray[k_row][k_col]))
                    maxwd = fm.stringWidth(StrArray[k_row][k_col]);
            }
            // Ten units of padding leave five on each side of the widest centred text.
            colwidth[k_col] = maxwd + 10;
        }

        // Now check if we need multiple tables
        ArrayList<Integer> columnBreaks = new ArrayList();
        columnBreaks.add(0);
        int numtables = 1;
        // Columns are packed greedily: with left 72, right 540 and widths 100, 200, 150, 120, the
        // running edge is 522 after column 2 and 642 with column 3, so column 3 opens a second
        // table and the breaks become 0, 3, 4. Column 0 belongs only to the first table.
        int testhorpos = left + colwidth[0];
        for(int j = 1; j < StrArray[0].length; j++)
        {
            testhorpos += colwidth[j];
            if (testhorpos > right)
            {
                numtables++;
                testhorpos = left + colwidth[j];
                columnBreaks.add(j);
            }
        }
        columnBreaks.add(StrArray[0].length); // last break is right at the end of the columns to serve as a flag
        
        // Table t covers columns from break t up to, but not including, break t+1.
        for(int thistable = 0; thistable < numtables; thistable++)
        {
            leftpos = left;
            boolean drawHeadings = true;
            NewPage = false;
            
            // Before drawing make sure there's room
            if(PagePos + fm.getHeight() > pageEnd)
            {
                // PagePos is the bottom of the heading row, so adding one line height checks that
                // the heading plus one data row fit; otherwise the table starts on the next page.
                PagePos = pageStart;
                PageNumber++;
            }
            
            // Row 0 is drawn as the heading block, so data rows start at 1; an array with only a
            // heading row draws nothing.
            for(int i = 1; i < StrArray.length; i++)
            {
                leftpos = left;
                g2.setFont(boldFont);
                fm = g2.getFontMetrics();
                NewPage = false;

                // Headings are drawn at the start of each table and again after each page break
                // inside it.
                if(drawHeadings)
                {
                    for(int j = columnBreaks.get(thistable); j < columnBreaks.get(thistable + 1); j++)
                    {
                        if(PageNumber == Page)
                        {
                            // Each heading is centred in its column and boxed by four lines
                            // spanning from one line height above PagePos down to PagePos.
                            g2.drawString(StrArray[0][j], leftpos + (colwidth[j] - fm.stringWidth(StrArray[0][j])) / 2, PagePos - fm.getDescent() - horPosAdjust);
                            g2.drawLine(leftpos, PagePos, leftpos + colwidth[j], PagePos);
                            g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colwidth[j], PagePos - fm.getHeight());
                            g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
                            g2.drawLine(leftpos + colwidth[j], PagePos - fm.getHeight(), leftpos + colwidth[j], PagePos);
                        }
                        // Advances even when not drawing, so column positions stay the same on
                        // every page.
                        leftpos += colwidth[j];
                    }
                    drawHeadings = false;
                    PagePos += fm.getHeight();
                }
                g2.setFont(plainFont);
                fm = g2.getFontMetrics();
                leftpos = left;
                for(int j = columnBreaks.get(thistable); j < columnBreaks.get(thistable + 1); j++)
                {
                    if(PageNumber == Page)
                    {
                        horPos = leftpos + 5; // default - left justify
                        // Text is centred in its column: in a 60-unit column, text 40 units wide
                        // starts 10 units right of the column's left edge.
                        horPos = leftpos + (colwidth[j] - fm.stringWidth(StrArray[i][j])) / 2;
                        g2.drawString(StrArray[i][j], horPos, PagePos - fm.getDescent() - horPosAdjust);
                        g2.drawLine(leftpos, PagePos, leftpos + colwidth[j], PagePos);
                        g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colwidth[j], PagePos - fm.getHeight());
                        g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
                        g2.drawLine(leftpos + colwidth[j], PagePos - fm.getHeight(), leftpos + colwidth[j], PagePos);
                    }
                    leftpos += colwidth[j];
                }
                PagePos += fm.getHeight();
                // PagePos is now the bottom of the next row; if that falls below pageEnd, layout
                // moves to the next page, where the headings repeat.
                if(PagePos > pageEnd)
                {
                    PagePos = pageStart;
                    drawHeadings = true;
                    NewPage = true;
                    PageNumber++;
                }
            }
            if(!NewPage)
                PagePos += tableSep; // Only add table separation if we didn't just start a new page
            
            // Before drawing next table make sure there's room
            if(PagePos > pageEnd)
            {
                PagePos = pageStart;
                drawHeadings = true;
                NewPage = true;
                PageNumber++;
            }
        }
    }   // end drawArray

// *******************************************************************************************
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
    {
// *******************************************************************************************
        Graphics2D g2 = (Graphics2D) g;
        int strwd;
        Date now;
        SimpleDateFormat df;
        String pagenum;

        // Set line widths
        g2.setStroke(new BasicStroke(0.5f));
        
        // Cleared by drawArray when each table starts and set again whenever a row or table ends
        // on a page break.
        NewPage = true; // initialize
        
        // getNumberOfPages is a fixed ceiling; the actual limit comes from MaxPageNumber, left by
        // the previous call.
        if (pageIndex < 0 || pageIndex >= getNumberOfPages())
        {
            return (NO_SUCH_PAGE);
        }
        else
        {
            if(StrArray == null)
            {
                return(NO_SUCH_PAGE);
            }
            if(pageIndex > MaxPageNumber)
            {
                return(NO_SUCH_PAGE);
            }
        }

        // Get Margins
        PageNumber = 0;
        left = (int) pf.getImageableX();
        right = (int) (pf.getImageableX() + pf.getImageableWidth());
        top = (int) pf.getImageableY();
        bottom = (int) (pf.getImageableY() + pf.getImageableHeight());
        height = (int) pf.getImageableHeight();
        width = (int) pf.getImageableWidth();

        // Define fonts
        boldFont = new Font("Serif", Font.BOLD, FontSize);
        plainFont = new Font("Serif", Font.PLAIN, FontSize);
        italicFont = new Font("Serif", Font.ITALIC, FontSize);

        // Create a white rectangle
        g2.setColor(Color.white);
        g2.drawRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
        // Paints the whole sheet white before anything else is drawn.
        g2.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
        g2.setColor(Color.black);

        // Enable anti-aliased text:
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2.setFont(plainFont);
        FontMetrics fm = g2.getFontMetrics();

        // The title takes one bold line height at the top and the table begins half a plain line
        // lower; pageEnd keeps 1.5 plain lines free above the bottom for the footer.
        headerStart = (int) (top + 1.5 * fm.getHeight());
        pageEnd = (int) (bottom - 1.5 * fm.getHeight());

        g2.setFont(boldFont);
        fm = g2.getFontMetrics();
        strwd = fm.stringWidth(RightHeader);
        // The right header is right-aligned, with its baseline one line height minus the descent
        // below top, and the rule beneath sits at that line's bottom.
        g2.drawString(RightHeader, (int) (right - strwd), (int) (top + fm.getHeight() - fm.getDescent()));
        g2.drawLine(left, top + fm.getHeight(), right, top + fm.getHeight());
        
        g2.setFont(boldFont);
        fm = g2.getFontMetrics();
        g2.drawString(LeftHeader, (int) left, (int) (top + fm.getHeight() - fm.getDescent()));

        g2.setFont(plainFont);
        fm = g2.getFontMetrics();
        // The first heading row occupies one plain line below headerStart, so PagePos starts at
        // its bottom edge.
        pageStart = headerStart + fm.getHeight();
        PagePos = pageStart;

        drawArray(StrArray, g2, pageIndex);

        // Draw footer
        g2.setFont(plainFont);
        fm = g2.getFontMetrics();
        g2.drawLine(left, bottom - fm.getHeight(), right, bottom - fm.getHeight());
        
        // Page numbers shown are one-based.
        pagenum = (pageIndex + 1) + "";
        strwd = fm.stringWidth(pagenum);
        g2.setFont(plainFont);
        g2.drawString(pagenum, (int) (right - strwd), (int) (bottom - fm.getDescent()));

        now = new Date();
        // The footer shows the date at print time as weekday, month name, day and four-digit year.
        df = new SimpleDateFormat("EEEE, MMMM d, yyyy");
        g2.setFont(italicFont);
        fm = g2.getFontMetrics();
        g2.drawString(df.format(now), (int) left, (int) (bottom - fm.getDescent()));

        // A final page break with nothing after it leaves PageNumber one past the last page with
        // content, so it is taken back; rows exactly filling pages 0 and 1 end with PageNumber 2
        // and NewPage true, giving MaxPageNumber 1.
        MaxPageNumber = PageNumber;
        if(NewPage)
            MaxPageNumber--;
        return (PAGE_EXISTS);
    }
    
// *******************************************************************************************
    public int getNumberOfPages()
    {
// *******************************************************************************************
        return (9999);
    }

// *******************************************************************************************
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
// *******************************************************************************************
        return (htmlFormat);
    }

// *******************************************************************************************
    public Printable getPrintable(int pageIndex)
            throws IndexOutOfBoundsException
    {
// *******************************************************************************************
        return (this);
    }
}   // end TablePrinterTopHeader
