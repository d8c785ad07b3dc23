/*
 * Turns the settings of a print request attribute set into an AWT PageFormat, and counts the pages
 * a Printable produces by rendering it into an offscreen image until it stops reporting pages. The
 * two static methods share no state apart from the points-per-inch constant.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**  This class provides these static methods to do some of the actual work involved
 * in printing.
 * <ol>
 * <li><b>getPageFormat</b>  -  This method converts the settings in a
 * PrintRequestAttributeSet to comparable settings in a PageFormat.</li>
 * <li><b>getNumberOfPagesOfPrintable</b>  -  This method looks through
 * the printable data to determine the total number of pages needed
 * to print it.</li>
 * </ol>
 */
public class PrintHelperMethods {
    // Points per inch
    private static final double DOTS_PER_INCH = 72.0;

    /**
     * Starts from a default PageFormat, so each attribute that is missing from the set leaves its
     * default in place.
     */
    public static PageFormat getPageFormat(PrintRequestAttributeSet aset) {
        PageFormat format = new PageFormat();
        Paper paper = format.getPaper();

        Attribute attrib = aset.get(MediaPrintableArea.class);
        if(attrib != null) {
            MediaPrintableArea mpa = (MediaPrintableArea)attrib;
            // Media sizes come in inches and PageFormat works in points, so a 1-inch margin
            // becomes 72 points.
            paper.setImageableArea(mpa.getX(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                                   mpa.getY(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                                   mpa.getWidth(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                                   mpa.getHeight(MediaPrintableArea.INCH) * DOTS_PER_INCH);
        }

        attrib = aset.get(Media.class);
        // Media can also name something other than a size, so only a MediaSizeName is used to set
        // the paper dimensions.
        if(attrib instanceof MediaSizeName) {
            MediaSize size = MediaSize.getMediaSizeForName((MediaSizeName)attrib);
            paper.setSize(size.getX(MediaSize.INCH) * DOTS_PER_INCH,
                          size.getY(MediaSize.INCH) * DOTS_PER_INCH);
        }

        format.setPaper(paper);

        // Orientation is set after the paper, and a value not matched below keeps the default
        // orientation.
        attrib = aset.get(OrientationRequested.class);
        if(attrib != null) {
            OrientationRequested orientation = (OrientationRequested)attrib;
            if (orientation == OrientationRequested.LANDSCAPE) {
                format.setOrientation(PageFormat.LANDSCAPE);
            } else if(orientation == OrientationRequested.PORTRAIT) {
                format.setOrientation(PageFormat.PORTRAIT);
            } else if (orientation == OrientationRequested.REVERSE_LANDSCAPE) {
                format.setOrientation(PageFormat.REVERSE_LANDSCAPE);
            } else if (orientation == OrientationRequested.REVERSE_PORTRAIT) {
                format.setOrientation(PageFormat.PORTRAIT);
            }
        }
        return format;
    }

    public static int getNumberOfPagesOfPrintable(Printable printable, PageFormat pageFormat) {
        // A 1x1 image supplies a Graphics for the printable to lay out its pages against; anything
        // drawn on it is thrown away.
        Graphics g = (new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)).createGraphics();
        int numPages = 0;
        try {
            while (true) {
                // Page indexes start at 0, so the count equals the number of indexes that returned
                // PAGE_EXISTS. A three-page printable succeeds for 0, 1 and 2, then returns
                // NO_SUCH_PAGE for 3, so the method returns 3.
                int result = printable.print(g, pageFormat, numPages);
                if(result != Printable.PAGE_EXISTS) {
                    return numPages;
                }
                numPages++;
            }
        } catch (PrinterException e) {
        }
        // Reached only when the printable throws PrinterException, and gives the number of pages
        // that rendered before the failure.
        return numPages;
    }
}
