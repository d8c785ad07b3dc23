/*
 * Prints the workspace matrices as a paginated document. Each page has a bold left and right
 * header with a rule, a caption and a LaTeX-rendered image for every matrix that lands on it, and
 * a footer rule with the page number and the current date. The printer serves as its own Pageable,
 * giving one PageFormat and itself as the Printable for every page. Each print call lays out the
 * whole list from the first matrix, counting page breaks, and draws only the matrices that fall on
 * the requested page; afterwards it records the last page index, which ends the job.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.scilab.forge.jlatexmath.TeXFormula;

public class MatrixWorkspacePrinter implements Pageable, Printable {

	private PageFormat htmlFormat;

	private String LeftHeader = "";

	private String RightHeader = "";

	private int FontSize = 10;

	private int PageNumber = 0;

	private int MaxPageNumber = Integer.MAX_VALUE;

	private int PagePos = 0;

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

	private ArrayList<ModMatrix> MatrixList;


	/**
	 * Keeps clones of each matrix in a new list rather than the caller's list; a null list makes
	 * every page return NO_SUCH_PAGE.
	 */
	public MatrixWorkspacePrinter(PageFormat pf, String leftHead, String rightHead, ArrayList<ModMatrix> ws, int fs) {
		if (ws != null) {
			MatrixList = new ArrayList<ModMatrix>();
			for (int i = 0; i < ws.size(); i++) {
				MatrixList.add(ws.get(i).clone());
			}
		} else
			MatrixList = null;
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
	 * Builds a bracketed LaTeX array with one centred c column per matrix column, entries joined
	 * by & and rows ended by \\, then renders it at 48 points in black on white. For a 2 by 2
	 * matrix the column spec is {cc} and a row reads a & b \\. Returns null for a null matrix.
	 */
	public BufferedImage displayMatrixTexImage(ModMatrix m) {
		int i, j;
		if (m == null)
			return null;
		String latex = "";

		latex += ("\\left[ \\begin{array}{");
		for (i = 0; i < m.getCols(); i++) {
			latex += ("c");
		}
		latex += ("} \n");

		for (i = 0; i < m.getRows(); i++) {
			for (j = 0; j < m.getCols(); j++) {
				latex += (m.get(i, j));
				if(j<m.getCols()-1)
					latex += (" & ");
				else
					latex += (" \\\\ \n");
			}
		}
		latex += ("\\end{array} \\right]");

		return (BufferedImage) TeXFormula.createBufferedImage(latex, 0, 48.0f, Color.BLACK, Color.WHITE);
	}


	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		int strwd;
		int i;
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke((float) 0.5));
		// getNumberOfPages is a fixed 9999, so the real end of the job comes from MaxPageNumber
		// below.
		if (pageIndex < 0 || pageIndex >= getNumberOfPages())
			return Printable.NO_SUCH_PAGE;
		if (MatrixList == null)
			return Printable.NO_SUCH_PAGE;
		// MaxPageNumber starts at Integer.MAX_VALUE, and after each call it holds the last page
		// index reached, so a request past it ends printing.
		if (pageIndex > MaxPageNumber)
			return Printable.NO_SUCH_PAGE;
		// The page layout is recomputed on each call, starting from the first matrix.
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
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(plainFont);
		FontMetrics fm = g2.getFontMetrics();
		// The header takes the first 1.5 text lines of the imageable area and the footer the last
		// 1.5; matrices go between pageStart and pageEnd.
		headerStart = (int) (top + 1.5 * fm.getHeight());
		pageEnd = (int) (bottom - (1.5 * fm.getHeight()));

		// Print the Headers and footers.
		g2.setFont(boldFont);
		fm = g2.getFontMetrics();
		strwd = fm.stringWidth(RightHeader);
		g2.drawString(RightHeader, right - strwd, top + fm.getHeight() - fm.getDescent());
		g2.drawLine(left, top + fm.getHeight(), right, top + fm.getHeight());
		g2.setFont(boldFont);
		fm = g2.getFontMetrics();
		g2.drawString(LeftHeader, left, top + fm.getHeight() - fm.getDescent());
		g2.setFont(plainFont);
		fm = g2.getFontMetrics();
		pageStart = headerStart + fm.getHeight();

		// Print the Matrixes; images are rendered at 48pt and drawn at a quarter size.
		PagePos = pageStart;
		for (i = 0; i < MatrixList.size(); i++) {
			ModMatrix m = MatrixList.get(i);
			BufferedImage b = displayMatrixTexImage(m);
			// Each block takes the image at a quarter of its rendered size plus 1.5 text lines.
			// With a 12-point line height and an 800-pixel image that is 200 + 18 = 218, and a
			// block that would cross pageEnd starts the next page.
			if (PagePos + b.getHeight() /4 + (int) (fm.getHeight() * 1.5) > pageEnd) {
				PagePos = pageStart;
				PageNumber++;
			}
			if (pageIndex == PageNumber) {
				String str = "";
				str += (m.getName() + ": ");
				str += (m.getRows() + " X " + m.getCols() + " : ");
				str += (m.getDescription() + " (mod " + m.getModulus() + ")");
				// The caption baseline sits just above PagePos, so the image drawn at PagePos
				// starts below it.
				g2.drawString(str, left, PagePos - fm.getDescent());
				g2.drawImage(b, left, PagePos, b.getWidth()/4, b.getHeight()/4, Color.WHITE, null);
			}
			PagePos += b.getHeight()/4 + (int) (fm.getHeight() * 1.5);
		}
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
		// Stores the index of the last page the layout reached.
		MaxPageNumber = PageNumber;
		return Printable.PAGE_EXISTS;
	}


	/**
	 * A large fixed count; print reports the true end by returning NO_SUCH_PAGE.
	 */
	public int getNumberOfPages() {
		return 9999;
	}


	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		return htmlFormat;
	}


	/**
	 * Returns the same printer for every page index.
	 */
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return this;
	}
}
