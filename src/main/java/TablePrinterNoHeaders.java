/*
 * Prints a two-dimensional string array as a grid of plain, centred cells over as many pages as
 * needed. There is no heading row and no label column. Each print call draws the page header and
 * footer, then calls drawArray, which lays out the whole array again from row 0 and draws only the
 * cells on the requested page. Columns too wide for the page are split into stacked tables, each
 * laid out in full before the next. The last page found is kept in MaxPageNumber, so requests
 * beyond it return NO_SUCH_PAGE despite the fixed count of 9999.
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

public class TablePrinterNoHeaders  implements Pageable, Printable {

	private PageFormat htmlFormat;
	private String LeftHeader = "";
	private String RightHeader = "";
	private int FontSize = 10;
	private String[][] StrArray;
	private int PageNumber = 0;
	private int MaxPageNumber = 2147483647;
	private int PagePos = 0;
	private boolean NewPage = true;
	private Font boldFont;
	private Font plainFont;
	private Font italicFont;
	private int left, right, top, bottom, height, width;
	private int headerStart, pageStart, pageEnd;
	private int horPosAdjust = 1;
	private int tableSep = 5;
	
	/**
	 * Every row of arr is data; each row must be at least as long as row 0.
	 */
	public TablePrinterNoHeaders(PageFormat pf, String leftHead, String rightHead, String[][] arr, int fs) {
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
	 * Walks every row of every stacked table from PagePos, counting pages in PageNumber and
	 * drawing only on pageIndex; arr needs at least one row.
	 */
	private void drawArray(String[][] arr, Graphics2D g2, int pageIndex) {
		int[] colWidths  = new int[arr[0].length];
		FontMetrics fm = g2.getFontMetrics();

		g2.setFont(plainFont);
		// Each cell is measured in the plain font it is drawn with; a column's width is its widest
		// cell plus 10.
		for (int i = 0; i < colWidths.length; i++) {
			int maxwd = 0;
			for (int j = 0; j < arr.length; j++) {
				fm = g2.getFontMetrics();
				if (maxwd < fm.stringWidth(arr[j][i])) maxwd = fm.stringWidth(arr[j][i]);
			}
			colWidths[i] = maxwd + 10;
		}
		ArrayList<Integer> columnBreaks = new ArrayList<Integer>();
		
		// Tables here start at column 0 and repeat no column. Example: left 72, right 540, three
		// columns 200 wide give totals 272, 472, 672. Column 2 overflows, so the breaks are 0, 2,
		// 3. The j > 0 test keeps column 0 in the first table.
		columnBreaks.add(0);
		int numtables = 1;
		int testhorpos = left;
		for (int j = 0; j < arr[0].length; j++) {
			testhorpos += colWidths[j];
			if (testhorpos > right && j > 0) {
				numtables++;
				testhorpos = left + colWidths[j];
				columnBreaks.add(j);
			}
		}
		columnBreaks.add(arr[0].length);
		
		for (int thistable = 0; thistable < numtables; thistable++) { // each table in the table array
			int leftpos = left;
			NewPage = false;
			// Moves to the next page when not even one line fits before the table starts.
			if (PagePos + fm.getHeight() > pageEnd) {
				PagePos = pageStart;
				PageNumber++;
			}

			for (int i = 0; i < arr.length; i++) { // table rows
				leftpos = left;
				g2.setFont(boldFont);
				fm = g2.getFontMetrics();
				NewPage = false;

				g2.setFont(plainFont);
				fm = g2.getFontMetrics();

				// data

				leftpos = left;
				for (int j = columnBreaks.get(thistable); j < columnBreaks.get(thistable + 1); j++) {
					if (PageNumber == pageIndex) {
						int horPos = leftpos + 5;
						// Centres the text: a cell 60 wide with text 40 wide starts the text 10
						// in.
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
				// A break right after the final row leaves NewPage true, which print reads as an
				// empty trailing page.
				if (PagePos > pageEnd) {
					PagePos = pageStart;
					NewPage = true;
					PageNumber++;
				}
			}
			// The gap between tables is skipped right after a page break; the following check
			// handles the gap itself overflowing.
			if (NewPage == false) PagePos += tableSep;
			if (PagePos > pageEnd) {
				PagePos = pageStart;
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
		// Stops on out-of-range indexes, a null array, or an index past the last page found by an
		// earlier layout.
		if ((pageIndex < 0) || (pageIndex >= getNumberOfPages())) return Printable.NO_SUCH_PAGE;
		if (StrArray == null) return Printable.NO_SUCH_PAGE;
		if (pageIndex > MaxPageNumber) return Printable.NO_SUCH_PAGE;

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
		g2.drawRect(0,0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());
		g2.fillRect(0,0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());

		g2.setColor(Color.BLACK);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(plainFont);

		FontMetrics fm = g2.getFontMetrics();

		// The header and the footer each take one and a half plain line heights.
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

		// The first row's box top lines up with headerStart.
		pageStart = headerStart + fm.getHeight();
		PagePos = pageStart;
		
		drawArray(StrArray, g2, pageIndex);

		g2.setFont(plainFont);
		fm = g2.getFontMetrics();
		
		g2.drawLine(left, bottom - fm.getHeight(), right, bottom - fm.getHeight());

		String pagenum = (pageIndex + 1) + "";
		strwd = fm.stringWidth(pagenum);
		g2.setFont(plainFont);
		g2.drawString(pagenum, right - strwd, bottom - fm.getDescent());
		
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("EEEE, MMMM d, yyyy");
		g2.setFont(italicFont);
		fm = g2.getFontMetrics();
		g2.drawString(df.format(now), left, bottom - fm.getDescent());

		// Last page with content, minus one when the layout ended by opening an empty page.
		MaxPageNumber  = PageNumber;
		if (NewPage) MaxPageNumber--;
		return Printable.PAGE_EXISTS;
	}

	@Override
	public int getNumberOfPages() {
		// Fixed ceiling; printing actually ends when print returns NO_SUCH_PAGE.
		return 9999;
	}

	@Override
	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException {
		return htmlFormat;
	}

	@Override
	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException {
		return this;
	}

}
