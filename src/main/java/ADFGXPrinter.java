/*
 * Prints a keyword and a table of strings as numbered pages through the java.awt.print interfaces,
 * and getPrintable returns this object for every page. Each print call redraws the header, footer
 * and keyword, then replays the whole table layout from page zero. drawArray walks every row and
 * counts pages as it goes, but it only issues drawing calls while that count equals the requested
 * index. Tables wider than the imageable width are split into column groups, and each group
 * repeats the first column. Layout state such as PagePos, PageNumber and the margins lives in
 * fields shared by print and drawArray, and print stores the last page reached in MaxPageNumber so
 * that later requests beyond it return NO_SUCH_PAGE.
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

// Pageable, Printable
public class ADFGXPrinter implements Pageable, Printable {

	/**
	 * Returned by getPageFormat(int) for every page index; print itself uses the PageFormat it is
	 * handed.
	 */
	private PageFormat htmlFormat;
	private String LeftHeader="", RightHeader="";
	private int FontSize=10;
	private String[][] StrArray;
	
	private String KeyWord;
	
	/**
	 * PageNumber counts pages during layout. MaxPageNumber starts unbounded and is reset at the
	 * end of each print call. PagePos is the y coordinate of the bottom edge of the row being laid
	 * out.
	 */
	private int PageNumber=0, MaxPageNumber=Integer.MAX_VALUE, PagePos=0;
	/**
	 * True when the last layout step ended by starting a new page, so no table gap is added and
	 * that empty page is not counted.
	 */
	private boolean NewPage=true;
	private Font boldFont, plainFont, italicFont;
	/**
	 * Edges of the imageable area in page coordinates, refilled on each print call.
	 */
	private int left, right, top, bottom, height, width;
	/**
	 * headerStart and pageEnd sit 1.5 line heights inside top and bottom, and pageStart is one
	 * line below headerStart, where rows begin on every page after the first.
	 */
	private int headerStart, pageStart, pageEnd;
	/**
	 * Raises each string one unit above the bottom border of its cell.
	 */
	private int horPosAdjust=1;
	/**
	 * Vertical gap added after each table unless the table ended on a page break.
	 */
	private int tableSep=5;
	
	public ADFGXPrinter(PageFormat pf, String leftHead, String rightHead, String wd, String[][] arr, int fs) {
		StrArray=arr;
		KeyWord=wd;
		htmlFormat = pf;
		LeftHeader=leftHead;
		RightHeader=rightHead;
		FontSize=fs;
	}
	
	public PageFormat getPageFormat() {
		return (htmlFormat);
	}
	public void setPageFormat(PageFormat pf) {
		htmlFormat = pf;
	}
	
	public int getFontSize() {
		return (FontSize);
	}
	public void setFontSize(int sz) {
		FontSize = sz;
	}
	
	/**
	 * Lays out arr as bordered cells, with row 0 as column headings and column 0 as row headings,
	 * and advances PagePos and PageNumber for every row while drawing only on page pageIndex.
	 * Needs at least one row and one column, and needs print to have set the fonts and margins
	 * first.
	 */
	private void drawArray(String[][] arr, Graphics2D g2, int pageIndex) {

		// get column widths
		int[] colWidths=new int[arr[0].length];
		FontMetrics fm=g2.getFontMetrics();
		for (int i=0; i<colWidths.length; i++) {
			int maxwd=0;
			for (int j=0; j<arr.length; j++) {
				if ((i==0) || (j==0)) {
					g2.setFont(boldFont);
				} else {
					g2.setFont(plainFont);
				}
				fm=g2.getFontMetrics();

				if (maxwd < fm.stringWidth(arr[j][i])) maxwd=fm.stringWidth(arr[j][i]);
			}
			// Each width is the widest entry in its column plus 10 units of padding, measured in
			// bold for the heading row and column and in plain elsewhere.
			colWidths[i]=maxwd+10;
		}
		
		// get column breaks
		ArrayList<Integer> columnBreaks=new ArrayList<Integer>();
		// Group t covers data columns columnBreaks[t] up to columnBreaks[t+1]; column 0 is drawn
		// in front of every group.
		columnBreaks.add(1);
		int numtables = 1;
		int testhorpos = left+colWidths[0];
		for (int j=1; j<arr[0].length; j++) {
			testhorpos += colWidths[j];
			// Requiring j > 1 keeps the first group from being empty. With left 72, right 540, a
			// heading column 30 wide and data columns 40 wide, the sum 102+40j first passes 540 at
			// j=11, so columns 1 to 10 form the first table and the count restarts at 142 for
			// column 11.
			if (testhorpos > right && j > 1) {
				numtables ++;
				testhorpos = left+colWidths[0]+colWidths[j];
				columnBreaks.add(j);
			}
		}
		// The closing bound lets the last group run to the final column.
		columnBreaks.add(arr[0].length);
		
		// draw tables one at a time
		for (int thistable=0; thistable < numtables; thistable ++) {

			// set initial parameters
			int leftpos=left;
			boolean drawHeadings=true;
			NewPage=false;
			int horPos;

			// make sure there is enough room for the headings
			if (PagePos + fm.getHeight() > pageEnd) {
				PagePos = pageStart;
				PageNumber++;
			}
				
			//draw data from the array
			for (int i=1; i<arr.length; i++) {
				leftpos=left;
				
				g2.setFont(boldFont);
				fm=g2.getFontMetrics();
				NewPage=false;
				
				// draw column headings, if required
				if (drawHeadings) {
					
					// Draw chart headers
					if (PageNumber == pageIndex) { 
						// The baseline sits one descent above PagePos, so the text fills the
						// line-height cell that ends at PagePos, and the four lines draw that
						// cell's border.
						g2.drawString(arr[0][0], leftpos+(colWidths[0]-fm.stringWidth(arr[0][0]))/2, PagePos-fm.getDescent()-horPosAdjust); 
						g2.drawLine(leftpos, PagePos, leftpos+colWidths[0], PagePos); 
						g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos+colWidths[0], PagePos-fm.getHeight());
						g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos, PagePos);
						g2.drawLine(leftpos+colWidths[0], PagePos-fm.getHeight(), leftpos+colWidths[0], PagePos); 
					}
					leftpos +=colWidths[0];
					for (int j=columnBreaks.get(thistable); j<columnBreaks.get(thistable+1); j++) {
						if (PageNumber == pageIndex) { 
							g2.drawString(arr[0][j], leftpos+(colWidths[j]-fm.stringWidth(arr[0][j]))/2, PagePos-fm.getDescent()-horPosAdjust); 
							g2.drawLine(leftpos, PagePos, leftpos+colWidths[j], PagePos); 
							g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos+colWidths[j], PagePos-fm.getHeight());
							g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos, PagePos);
							g2.drawLine(leftpos+colWidths[j], PagePos-fm.getHeight(), leftpos+colWidths[j], PagePos); 
						}					
						leftpos+=colWidths[j];
					}
					drawHeadings=false;
					// The heading row uses up one line height before the first data row.
					PagePos += fm.getHeight();
				}

				// Draw row headings
				g2.setFont(boldFont);
				fm=g2.getFontMetrics();
				leftpos=left;
				if (PageNumber == pageIndex) { 
					horPos = leftpos+5; horPos = leftpos+(colWidths[0]-fm.stringWidth(arr[i][0]))/2;
					g2.drawString(arr[i][0], horPos, PagePos-fm.getDescent()-horPosAdjust); 
					g2.drawLine(leftpos, PagePos, leftpos+colWidths[0], PagePos); 
					g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos+colWidths[0], PagePos-fm.getHeight());
					g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos, PagePos);
					g2.drawLine(leftpos+colWidths[0], PagePos-fm.getHeight(), leftpos+colWidths[0], PagePos); 
				}					
				leftpos=left+colWidths[0];
				
				// Draw row
				g2.setFont(plainFont);
				fm=g2.getFontMetrics();
				for (int j=columnBreaks.get(thistable); j<columnBreaks.get(thistable+1); j++) {
					if (PageNumber == pageIndex) { 
						horPos = leftpos+5; horPos = leftpos+(colWidths[j]-fm.stringWidth(arr[i][j]))/2;
						g2.drawString(arr[i][j], horPos, PagePos-fm.getDescent()-horPosAdjust); 
						g2.drawLine(leftpos, PagePos, leftpos+colWidths[j], PagePos); 
						g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos+colWidths[j], PagePos-fm.getHeight());
						g2.drawLine(leftpos, PagePos-fm.getHeight(), leftpos, PagePos);
						g2.drawLine(leftpos+colWidths[j], PagePos-fm.getHeight(), leftpos+colWidths[j], PagePos); 
					}		
					leftpos+=colWidths[j];
				}
					
				// After each row, a row crossing pageEnd sends layout to pageStart on the next
				// page, and the column headings are repeated there.
				PagePos += fm.getHeight();
				if (PagePos>pageEnd) {
					PagePos=pageStart;
					drawHeadings=true;
					NewPage=true;
					PageNumber++;
				}
			}
			if (!NewPage) { 	
				PagePos += tableSep;
			}  // test if beginning of new page; if not, put some space between tables
			// The gap between tables can itself push past pageEnd, which also starts a new page.
			if (PagePos>pageEnd) {
				PagePos=pageStart;
				drawHeadings=true;
				NewPage=true;
				PageNumber++;
			}

		}
	}

	/**
	 * Renders page pageIndex: a white background, the headers, the keyword, the full table layout,
	 * a footer rule, the page number and the current date. Because getNumberOfPages reports a
	 * fixed count, the job ends only when a request goes past the MaxPageNumber recorded by an
	 * earlier call and NO_SUCH_PAGE is returned.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(0.5f));
		
		NewPage=true;
		if ((pageIndex < 0) || (pageIndex >= getNumberOfPages())) {
			return Printable.NO_SUCH_PAGE;
		}
		if (StrArray==null) return Printable.NO_SUCH_PAGE;
		if (pageIndex > MaxPageNumber) return Printable.NO_SUCH_PAGE;

		// Layout always restarts at page zero, because drawArray must pass through the earlier
		// pages to find where this one begins.
		PageNumber=0;
		left=(int) pageFormat.getImageableX();
		right=(int) (pageFormat.getImageableX()+pageFormat.getImageableWidth());
		top=(int) pageFormat.getImageableY();
		bottom=(int) (pageFormat.getImageableY()+pageFormat.getImageableHeight());
		height=(int) pageFormat.getImageableHeight();
		width=(int) pageFormat.getImageableWidth();


		// get font information
		boldFont = new Font("Serif",Font.BOLD,FontSize);
		plainFont = new Font("Serif",Font.PLAIN,FontSize);
		italicFont = new Font("Serif",Font.ITALIC,FontSize);
		
		
		g2.setColor(Color.WHITE);
		g2.drawRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());
		g2.fillRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());
		g2.setColor(Color.BLACK);
		

		// render text with anti-aliasing on
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Calculate positions on the page
		g2.setFont(plainFont);
		FontMetrics fm=g2.getFontMetrics(); int strwd;
		headerStart=(int)(top+1.5*fm.getHeight());
		pageEnd=(int)(bottom-1.5*fm.getHeight());

		// Print right header
		g2.setFont(boldFont);
		fm=g2.getFontMetrics();
		strwd=fm.stringWidth(RightHeader);
		// The right header is right-aligned, and a rule under the header line spans the full
		// width.
		g2.drawString(RightHeader, right-strwd, top+fm.getHeight()-fm.getDescent());
		g2.drawLine(left, top+fm.getHeight(), right, top+fm.getHeight());
		// Print left header
		g2.setFont(boldFont);
		fm=g2.getFontMetrics();
		g2.drawString(LeftHeader, left, top+fm.getHeight()-fm.getDescent());

		// Print page title
		g2.setFont(plainFont);
		fm=g2.getFontMetrics();
		pageStart=headerStart+fm.getHeight();

			// The keyword and the "Key Matrix:" label appear only on page 0, but PagePos advances
			// on every call so that the replayed layout of page 0 matches the one that was
			// printed.
			PagePos=pageStart;
			if (pageIndex == 0) g2.drawString("Keyword:  "+KeyWord, left, PagePos-fm.getDescent());
			PagePos += (int) (fm.getHeight() * 1.5);
			
			if (pageIndex == 0) g2.drawString("Key Matrix:",left,PagePos-fm.getDescent());
			PagePos += (int) (1.25*fm.getHeight());
			
			drawArray(StrArray, g2, pageIndex);

		// print page number
		g2.setFont(plainFont);
		fm=g2.getFontMetrics();
		g2.drawLine(left, bottom-fm.getHeight(), right, bottom-fm.getHeight());
		String pagenum = ""+(pageIndex+1);
		strwd=fm.stringWidth(pagenum);
		g2.setFont(plainFont);
		g2.drawString(pagenum, right-strwd, bottom-fm.getDescent());

		// print date
		Date now=new Date();
		SimpleDateFormat df = new SimpleDateFormat("EEEE, MMMM d, yyyy");
		g2.setFont(italicFont);
		fm=g2.getFontMetrics();
		g2.drawString(df.format(now), left, bottom-fm.getDescent());
		
		
		// If the last row fills page 2 and triggers a break, PageNumber ends at 3 with NewPage
		// true, so MaxPageNumber becomes 2.
		MaxPageNumber=PageNumber;
		if (NewPage) MaxPageNumber--;
		return(Printable.PAGE_EXISTS);
	}
	
	@Override
	public int getNumberOfPages() {
		// This is a fixed upper count; the real end comes from print returning NO_SUCH_PAGE.
		return(9999);
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		return htmlFormat;
	}

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return (this);
	}	

	
}
