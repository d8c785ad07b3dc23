/*
 * Prints a two-dimensional string array as boxed tables over as many pages as needed, with a bold
 * heading row and a bold first column. Each print call draws the page header and footer, then
 * calls drawArray, which lays out the whole array again from the first row and draws only the
 * cells whose computed page equals the requested index. The layout records where the last page
 * fell in MaxPageNumber, and later requests past it return NO_SUCH_PAGE. Narrow tables flow into
 * up to MaxNumColumns side-by-side copies. Wide tables are split into stacked tables that each
 * repeat the first column.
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

public class TablePrinterMultiColumn  implements Pageable, Printable {

	private PageFormat htmlFormat;
	private String LeftHeader = "";
	private String RightHeader = "";
	private int FontSize = 10;
	/**
	 * Upper bound on side-by-side copies per page; the five-argument constructor leaves it at 1,
	 * which rules out the side-by-side layout.
	 */
	private int MaxNumColumns = 1;
	private String[][] StrArray;
	private int PageNumber = 0;
	/**
	 * Index of the last page holding content, set at the end of each print call; it starts at
	 * Integer.MAX_VALUE so the first call is never refused by it.
	 */
	private int MaxPageNumber = 2147483647;
	/**
	 * Vertical position of the bottom edge of the row being drawn; each text baseline and cell box
	 * is placed relative to it.
	 */
	private int PagePos = 0;
	/**
	 * True when the last layout step broke to a fresh page before anything was drawn there; print
	 * uses it to drop that empty trailing page from MaxPageNumber.
	 */
	private boolean NewPage = true;
	private Font boldFont;
	private Font plainFont;
	private Font italicFont;
	private int left, right, top, bottom, height, width;
	/**
	 * pageStart is the bottom edge of the first row on every page, and pageEnd is the lowest a
	 * row's bottom edge may reach; print sets both before drawArray runs.
	 */
	private int headerStart, pageStart, pageEnd;
	/**
	 * Extra units by which each text baseline is raised above the row's descent point.
	 */
	private int horPosAdjust = 1;
	/**
	 * Vertical gap between stacked tables, and also the spacing added after each side-by-side
	 * copy.
	 */
	private int tableSep = 5;
	
	/**
	 * Keeps a reference to arr; row 0 is the heading row and column 0 the label column, and every
	 * row must be at least as long as row 0.
	 */
	public TablePrinterMultiColumn(PageFormat pf, String leftHead, String rightHead, String[][] arr, int fs, int maxcols) {
		StrArray = arr;
		htmlFormat = pf;
		LeftHeader = leftHead;
		RightHeader = rightHead;
		FontSize = fs;
		MaxNumColumns = maxcols;
	}

	/**
	 * Leaves MaxNumColumns at 1, so only the stacked-table layout is used.
	 */
	public TablePrinterMultiColumn(PageFormat pf, String leftHead, String rightHead, String[][] arr, int fs) {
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
	
	/**
	 * Walks every row from the current PagePos and advances PageNumber at each break, drawing only
	 * when PageNumber equals pageIndex. arr needs at least one row. When arr has only the heading
	 * row, nothing is drawn, because headings are emitted inside the data-row loop.
	 */
	private void drawArray(String[][] arr, Graphics2D g2, int pageIndex) {
		int[] colWidths  = new int[arr[0].length];
		FontMetrics fm = g2.getFontMetrics();

		// Width is the widest cell plus 10, measured in bold for row 0 and column 0 since they are
		// drawn bold; e.g. widest cell 42 gives 52.
		for (int i = 0; i < colWidths.length; i++) {
			int maxwd = 0;
			for (int j = 0; j < arr.length; j++) {
				if (i == 0 || j == 0) g2.setFont(boldFont);
				else g2.setFont(plainFont);
				fm = g2.getFontMetrics();
				if (maxwd < fm.stringWidth(arr[j][i])) maxwd = fm.stringWidth(arr[j][i]);
			}
			colWidths[i] = maxwd + 10;
		}
		// Holds the first column of each stacked table plus a final end marker; table t draws
		// columns from entry t up to entry t+1, after column 0.
		ArrayList<Integer> columnBreaks = new ArrayList<Integer>();
		
		columnBreaks.add(1);
		int numtables = 1;
		int testhorpos = left + colWidths[0];
		// Example: left 72, right 540, widths 50, 150, 150, 150 give running totals 272, 422, 572.
		// The total 572 overflows at j = 3, so the breaks become 1, 3, 4, and the total restarts
		// at 72 + 50 + 150. The j > 1 test keeps column 1 in the first table even if it alone
		// overflows.
		for (int j = 1; j < arr[0].length; j++) {
			testhorpos += colWidths[j];
			if (testhorpos > right && j > 1) {
				numtables++;
				testhorpos = left + colWidths[0] + colWidths[j];
				columnBreaks.add(j);
			}
		}
		columnBreaks.add(arr[0].length);
		int totalColumnWidth = 0;
		for (int j = 0; j < arr[0].length; j++) {
			totalColumnWidth += colWidths[j];
		}
		totalColumnWidth += tableSep;
		// Counts the full copies, each followed by tableSep, that fit across the imageable width;
		// e.g. width 468 with copies 150 + 5 wide gives 3, which MaxNumColumns then caps.
		int numposcols = width / totalColumnWidth;
		int numcolumns = MaxNumColumns;
		if (numposcols < numcolumns) numcolumns = numposcols;
		// Side-by-side layout is used only when all columns fit in one table and both the cap and
		// the page width allow more than one copy. Otherwise the table-splitting loop below is used.
		if (numtables <= 1 && numcolumns > 1) {   // one full width table worth of data
			int leftpos = left;
			int currentcolleftpos = left;
			boolean drawHeadings = true;
			int columnNum = 1;
			NewPage = false;
			// If not even one line fits below the current position, the layout starts on the next
			// page.
			if (PagePos + fm.getHeight() > pageEnd) {
				PagePos = pageStart;
				PageNumber++;
			}

			// Rows flow down one copy. When it fills, the next copy starts totalColumnWidth to the
			// right with fresh headings, and once every copy on the page is used, layout moves to
			// the next page.
			for (int i = 1; i < arr.length; i++) { // data array rows
				leftpos = currentcolleftpos;
				g2.setFont(boldFont);
				fm = g2.getFontMetrics();
				NewPage = false;
				if (drawHeadings) {
					if (PageNumber == pageIndex) {
						// Centres the text in its cell: a cell 60 wide with text 40 wide starts
						// the text 10 in. The four lines box the cell between PagePos minus the
						// line height and PagePos.
						g2.drawString(arr[0][0], leftpos + (colWidths[0] - fm.stringWidth(arr[0][0]))/2, PagePos - fm.getDescent() - horPosAdjust);
						g2.drawLine(leftpos, PagePos, leftpos + colWidths[0], PagePos);
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos - fm.getHeight());
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
						g2.drawLine(leftpos + colWidths[0], PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos);
					}
					leftpos += colWidths[0];
					for (int j = 1; j < arr[0].length; j++) { // table header columns
						if (PageNumber == pageIndex) {
							g2.drawString(arr[0][j], leftpos + (colWidths[j] - fm.stringWidth(arr[0][j]))/2, PagePos - fm.getDescent() - horPosAdjust);
							g2.drawLine(leftpos, PagePos, leftpos + colWidths[j], PagePos);
							g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos - fm.getHeight());
							g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
							g2.drawLine(leftpos + colWidths[j], PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos);
						}
						leftpos += colWidths[j];
					}

					drawHeadings = false;
					// The heading row advances PagePos without a page-end check, taking the first
					// row slot of each copy.
					PagePos += fm.getHeight();
				}

				g2.setFont(plainFont);
				fm = g2.getFontMetrics();

				// data

				leftpos = currentcolleftpos;
				if (PageNumber == pageIndex) {
					int horPos = leftpos + 5;
					horPos = leftpos + (colWidths[0] - fm.stringWidth(arr[i][0]))/2;
					g2.drawString(arr[i][0], horPos, PagePos - fm.getDescent() - horPosAdjust);
					g2.drawLine(leftpos, PagePos, leftpos + colWidths[0], PagePos);
					g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos - fm.getHeight());
					g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
					g2.drawLine(leftpos + colWidths[0], PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos);
				}

				leftpos = currentcolleftpos + colWidths[0];
				for (int j = 1; j < arr[0].length; j++) {
					if (PageNumber == pageIndex) {
						int horPos = leftpos + 5;
						horPos = leftpos + (colWidths[j] - fm.stringWidth(arr[i][j]))/2;
						g2.drawString(arr[i][j], horPos, PagePos - fm.getDescent() - horPosAdjust);
						g2.drawLine(leftpos, PagePos, leftpos + colWidths[j], PagePos);
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos - fm.getHeight());
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
						g2.drawLine(leftpos + colWidths[j], PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos);
					}
					leftpos += colWidths[j];
				}
				PagePos += fm.getHeight();
				// A copy ends once the next row's bottom edge would pass pageEnd.
				if (PagePos > pageEnd) {
					PagePos = pageStart;
					drawHeadings = true;
					columnNum++;
					currentcolleftpos += totalColumnWidth;
				}
				// NewPage stays true only if no further row follows, which print reads as an empty
				// trailing page.
				if (columnNum > numcolumns) { // page is full
					PagePos = pageStart;
					drawHeadings = true;
					columnNum = 1;
					currentcolleftpos = left;
					PageNumber++;
					NewPage = true;
				}
			}
			// Returning here keeps the stacked-table loop below from laying out the same rows a
			// second time.
			return;
		}

		// Each table starts below the previous one, on the same page when a line still fits, and
		// repeats column 0 and the headings.
		for (int thistable = 0; thistable < numtables; thistable++) { // each table in the table array
			int leftpos = left;
			boolean drawHeadings = true;
			NewPage = false;
			if (PagePos + fm.getHeight() > pageEnd) {
				PagePos = pageStart;
				PageNumber++;
			}

			for (int i = 1; i < arr.length; i++) { // table rows
				leftpos = left;
				g2.setFont(boldFont);
				fm = g2.getFontMetrics();
				NewPage = false;
				if (drawHeadings) {
					if (PageNumber == pageIndex) {
						g2.drawString(arr[0][0], leftpos + (colWidths[0] - fm.stringWidth(arr[0][0]))/2, PagePos - fm.getDescent() - horPosAdjust);
						g2.drawLine(leftpos, PagePos, leftpos + colWidths[0], PagePos);
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos - fm.getHeight());
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
						g2.drawLine(leftpos + colWidths[0], PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos);
					}
					leftpos += colWidths[0];
					for (int j = columnBreaks.get(thistable); j < columnBreaks.get(thistable + 1); j++) { // table header columns
						if (PageNumber == pageIndex) {
							g2.drawString(arr[0][j], leftpos + (colWidths[j] - fm.stringWidth(arr[0][j]))/2, PagePos - fm.getDescent() - horPosAdjust);
							g2.drawLine(leftpos, PagePos, leftpos + colWidths[j], PagePos);
							g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos - fm.getHeight());
							g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
							g2.drawLine(leftpos + colWidths[j], PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos);
						}
						leftpos += colWidths[j];
					}

					drawHeadings = false;
					PagePos += fm.getHeight();
				}

				g2.setFont(plainFont);
				fm = g2.getFontMetrics();

				// data

				leftpos = left;
				if (PageNumber == pageIndex) {
					int horPos = leftpos + 5;
					horPos = leftpos + (colWidths[0] - fm.stringWidth(arr[i][0]))/2;
					g2.drawString(arr[i][0], horPos, PagePos - fm.getDescent() - horPosAdjust);
					g2.drawLine(leftpos, PagePos, leftpos + colWidths[0], PagePos);
					g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos - fm.getHeight());
					g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
					g2.drawLine(leftpos + colWidths[0], PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos);
				}

				leftpos = left + colWidths[0];
				for (int j = columnBreaks.get(thistable); j < columnBreaks.get(thistable + 1); j++) {
					if (PageNumber == pageIndex) {
						int horPos = leftpos + 5;
						horPos = leftpos + (colWidths[j] - fm.stringWidth(arr[i][j]))/2;
						g2.drawString(arr[i][j], horPos, PagePos - fm.getDescent() - horPosAdjust);
						g2.drawLine(leftpos, PagePos, leftpos + colWidths[j], PagePos);
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos - fm.getHeight());
						g2.drawLine(leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
						g2.drawLine(leftpos + colWidths[j], PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos);
					}
					leftpos += colWidths[j];
				}
				PagePos += fm.getHeight();
				// Re-arming drawHeadings makes each page of a table start with its heading row.
				if (PagePos > pageEnd) {
					PagePos = pageStart;
					drawHeadings = true;
					NewPage = true;
					PageNumber++;
				}
			}
			// The gap is added only if the table did not just end on a page break, so a page never
			// starts with it; the next check catches the gap itself passing pageEnd.
			if (NewPage == false) PagePos += tableSep;
			if (PagePos > pageEnd) {
				PagePos = pageStart;
				drawHeadings = true;
				NewPage = true;
				PageNumber++;
			}
		}
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {

		Graphics2D g2 = (Graphics2D)g;
		g2.setStroke(new BasicStroke(0.5f));
		NewPage = true;
		// Refuses negative indexes, indexes at or above the fixed count, a null array, and any
		// index beyond the last page found by an earlier call.
		if ((pageIndex < 0) || (pageIndex >= getNumberOfPages())) return Printable.NO_SUCH_PAGE;
		if (StrArray == null) return Printable.NO_SUCH_PAGE;
		if (pageIndex > MaxPageNumber) return Printable.NO_SUCH_PAGE;

		// PageNumber restarts at 0 because drawArray recomputes every page break from the first
		// row.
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
		
		// Paints the whole sheet white before anything else is drawn.
		g2.setColor(Color.WHITE);
		g2.drawRect(0,0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());
		g2.fillRect(0,0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());

		g2.setColor(Color.BLACK);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(plainFont);

		FontMetrics fm = g2.getFontMetrics();

		// Reserves one and a half plain line heights for the header and for the footer; e.g. top
		// 72 and line height 12 put headerStart at 90.
		headerStart = (int) (top + 1.5 * fm.getHeight());
		pageEnd = (int) (bottom - 1.5 * fm.getHeight());

		g2.setFont(boldFont);
		fm = g2.getFontMetrics();
		int strwd = fm.stringWidth(RightHeader);
		// Right-aligns the right header by subtracting its width from the right edge; the rule
		// below it sits one bold line height under top.
		g2.drawString(RightHeader, right - strwd, top + fm.getHeight() - fm.getDescent());

		g2.drawLine(left, top + fm.getHeight(), right, top + fm.getHeight());

		g2.setFont(boldFont);
		fm = g2.getFontMetrics();
		g2.drawString(LeftHeader, left, top + fm.getHeight() - fm.getDescent());

		g2.setFont(plainFont);
		fm = g2.getFontMetrics();

		// The first row's bottom edge is one line below headerStart, so the first row's box begins
		// at headerStart.
		pageStart = headerStart + fm.getHeight();
		PagePos = pageStart;
		
		drawArray(StrArray, g2, pageIndex);

		g2.setFont(plainFont);
		fm = g2.getFontMetrics();
		
		g2.drawLine(left, bottom - fm.getHeight(), right, bottom - fm.getHeight());

		// Page numbers shown are one-based.
		String pagenum = (pageIndex + 1) + "";
		strwd = fm.stringWidth(pagenum);
		g2.setFont(plainFont);
		g2.drawString(pagenum, right - strwd, bottom - fm.getDescent());
		
		Date now = new Date();
		// The footer's left side shows the current date, formatted in the default locale with full
		// weekday and month names.
		SimpleDateFormat df = new SimpleDateFormat("EEEE, MMMM d, yyyy");
		g2.setFont(italicFont);
		fm = g2.getFontMetrics();
		g2.drawString(df.format(now), left, bottom - fm.getDescent());

		// Records where the layout ended, minus one when that final page was opened empty, so
		// requests for later indexes return NO_SUCH_PAGE.
		MaxPageNumber  = PageNumber;
		if (NewPage) MaxPageNumber--;
		return Printable.PAGE_EXISTS;
	}

	@Override
	public int getNumberOfPages() {
		// A fixed ceiling rather than a real count; printing ends when print returns NO_SUCH_PAGE.
		return 9999;
	}

	@Override
	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException {
		// Every page gets the stored format, while print measures margins from the format passed
		// to it.
		return htmlFormat;
	}

	@Override
	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException {
		// Every page is rendered by this same object.
		return this;
	}

}
