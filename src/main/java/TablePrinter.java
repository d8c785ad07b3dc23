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

public class TablePrinter implements Pageable,Printable
{
  // The page format used for printing
  private PageFormat              htmlFormat;

  private String                  LeftHeader        = "";
  private String                  RightHeader       = "";

  private int                     FontSize          = 10;

  private String[][]                        StrArray;

  private int                     PageNumber        = 0;
  private int                     MaxPageNumber     = Integer.MAX_VALUE;

  private int                     PagePos           = 0;

  private boolean                 NewPage           = true;

  // Main fonts used for the printing
  private Font                    boldFont;
  private Font                    plainFont;
  private Font                    italicFont;

  // Page boundaries and dimensions
  private int                     left;
  private int                     right;
  private int                     top;
  private int                     bottom;
  private int                     height;
  private int                     width;
  private int                     headerStart;
  private int                     pageStart;
  private int                     pageEnd;

  private int                     horPosAdjust      = 1;


  private int                     tableSep          = 5;


  public TablePrinter(  PageFormat pf,
                        String lh,
                        String rh,
                        String[][] arr,
                        int fs )
  {
    StrArray     = arr;
    htmlFormat    = pf;
    LeftHeader    = lh;
    RightHeader   = rh;
    FontSize      = fs;

  }

  /**
   * Gets the PageFormat used for printing
   *
   * @return     the PageFormat used for printing
   */

  public PageFormat getPageFormat()
  {
    return htmlFormat;
  }

  /**
   * Changes the PageFormat used for printing
   *
   * @param pf     the PageFormat used for printing
   */

  public void setPageFormat( PageFormat pf )
  {
    htmlFormat    = pf;
  };


  /**
   * Gets the FontSize used for printing
   *
   * @return     the FontSize used for printing
   */

  public int getFontSize()
  {
    return FontSize;
  }

  /**
   * Changes the Font Size used for printing
   *
   * @param sz     the Font Size used for printing
   */

  public void setFontSize( int sz )
  {
    FontSize        = sz;
  };


  /**
   * Lays out arr row by row, advancing PagePos and PageNumber across every page, but draws only on
   * the page equal to pageIndex. Row 0 holds column headings and column 0 holds row labels. arr
   * needs at least one row, and every row must be at least as long as row 0.
   */
  private void drawArray( String[][] arr, Graphics2D g2, int pageIndex )
  {
    int[]  colWidths  = new int[arr[0].length];
    FontMetrics fm;

    fm        = g2.getFontMetrics();
    for( int i=0; i< colWidths.length;i++ )
    {
      int     maxwd = 0;
      for( int j=0; j< arr.length;j++ )
      {
        // Headings (row 0) and labels (column 0) are measured in bold and other cells in plain,
        // matching how they are drawn.
        if( (i==0) || (j==0) )
          g2.setFont( boldFont );
        else
          g2.setFont( plainFont );

        fm        = g2.getFontMetrics();
        if( maxwd < fm.stringWidth( arr[j][i] ) )
        {
          maxwd     = fm.stringWidth( arr[j][i] );

        }
      }

      // Ten extra pixels give five of padding on each side of the centred text.
      colWidths[i]    = maxwd + 10;
    }

    // Splits the columns into several tables when they do not fit the page width
    ArrayList<Integer>        columnBreaks  = new ArrayList<Integer>();

    // columnBreaks holds the first column of each table plus a final end marker, so table t covers
    // columns columnBreaks[t] up to but excluding columnBreaks[t+1]. Column 0 is repeated at the
    // left of every table.
    columnBreaks.add( 1 );


    int     numtables     = 1;
    int     testhorpos    = left + colWidths[0];

    for( int j=1; j< arr[0].length;j++ )
    {
      testhorpos    += colWidths[j];

      // For example, with left 0, right 450, column 0 width 50 and columns 1 to 3 width 200 each,
      // the running widths are 250 and 450, which fit, then 650, which does not. The breaks are 1,
      // 3, 4, giving tables of columns 1-2 and column 3. A single column wider than the page still
      // gets a table of its own and runs past right.
      if( testhorpos > right && j > 1 )
      {
        numtables++;
        testhorpos    = left + colWidths[0] + colWidths[j];
        columnBreaks.add( j );
      }
    }


    columnBreaks.add( arr[0].length );


    for( int thistable = 0; thistable < numtables; thistable++ )
    {
      int leftpos   = left;
      boolean       drawHeadings  = true;
      NewPage       = false;


      // The table moves to the next page if not even one more row fits below the current position.
      if( PagePos + fm.getHeight() > pageEnd )
      {
        PagePos       = pageStart;
        PageNumber++;
      }

      for( int i=1; i< arr.length;i++ )
      {
        leftpos       = left;
        g2.setFont( boldFont );
        fm            = g2.getFontMetrics();
        NewPage       = false;

        if( drawHeadings )
        {
          if( PageNumber  == pageIndex )
          {
            // PagePos is the bottom edge of the current row. The cell box spans one font height
            // above it, and the text baseline sits the descent plus horPosAdjust above that edge.
            g2.drawString( arr[0][0], leftpos + (colWidths[0] - fm.stringWidth( arr[0][0] ))/2, PagePos - fm.getDescent() - horPosAdjust );

            g2.drawLine( leftpos, PagePos, leftpos + colWidths[0], PagePos );
            g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos - fm.getHeight() );
            g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
            g2.drawLine( leftpos + colWidths[0], PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos);
          }

          leftpos       += colWidths[0];


          for( int j=columnBreaks.get(thistable); j<columnBreaks.get(thistable+1); j++ )
          {
            if( PageNumber  == pageIndex )
            {
              g2.drawString( arr[0][j], leftpos + (colWidths[j] - fm.stringWidth( arr[0][j] ))/2, PagePos - fm.getDescent() - horPosAdjust );

              g2.drawLine( leftpos, PagePos, leftpos + colWidths[j], PagePos);
              g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos - fm.getHeight() );
              g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
              g2.drawLine( leftpos + colWidths[j], PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos);
            }

            leftpos       += colWidths[j];

          }

          drawHeadings     = false;
          PagePos       += fm.getHeight();
        }



        g2.setFont( plainFont );
        fm            = g2.getFontMetrics();
        leftpos       = left;

        if( PageNumber  == pageIndex )
        {
          int horPos    = leftpos + 5;

          horPos  = leftpos + (colWidths[0] - fm.stringWidth( arr[i][0] ))/2;

          g2.drawString( arr[i][0], horPos, PagePos - fm.getDescent() - horPosAdjust );


          g2.drawLine( leftpos, PagePos, leftpos + colWidths[0], PagePos);
          g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos - fm.getHeight() );
          g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
          g2.drawLine( leftpos + colWidths[0], PagePos - fm.getHeight(), leftpos + colWidths[0], PagePos);

        }

         leftpos = left + colWidths[0];

        for( int j=columnBreaks.get(thistable); j<columnBreaks.get(thistable+1); j++ )
        {

          if( PageNumber  == pageIndex )
          {
            int horPos    = leftpos + 5;

            horPos  = leftpos + (colWidths[j] - fm.stringWidth( arr[i][j] ))/2;

            g2.drawString( arr[i][j], horPos, PagePos - fm.getDescent() - horPosAdjust );

            g2.drawLine( leftpos, PagePos, leftpos + colWidths[j], PagePos);
            g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos - fm.getHeight() );
            g2.drawLine( leftpos, PagePos - fm.getHeight(), leftpos, PagePos);
            g2.drawLine( leftpos + colWidths[j], PagePos - fm.getHeight(), leftpos + colWidths[j], PagePos);
          }
          leftpos     += colWidths[j];
        }
        PagePos     += fm.getHeight();

        // After a page break the headings are drawn again at the top of the new page. NewPage
        // keeps the table separator from being added there.
        if( PagePos > pageEnd )
        {
          PagePos     = pageStart;
          drawHeadings  = true;
          NewPage     = true;
          PageNumber++;
        }

      }

      // Tables are separated by tableSep pixels unless the next table already starts at the top of
      // a page.
      if( !NewPage )
        PagePos     +=  tableSep;

      if( PagePos > pageEnd )
      {
        PagePos         = pageStart;
        drawHeadings    = true;
        NewPage         = true;
        PageNumber++;
      }

    }
  }






  //
  //  print( Graphics g, PageFormat pageFormat,int pageIndex )
  //
  //              Main method to print a page.  This implements the
  //              Printable interface.
  //
  @Override
  public int print( Graphics g, PageFormat pageFormat,int pageIndex )
  throws PrinterException
  {
    Graphics2D g2             = (Graphics2D) g;

    g2.setStroke( new BasicStroke( 0.5f ) );

    NewPage           = true;
    // Stops early if the page index is outside the valid range of pages
    if( (pageIndex < 0) || (pageIndex >= this.getNumberOfPages()) )
        return Printable.NO_SUCH_PAGE;

    if( StrArray == null )
      return Printable.NO_SUCH_PAGE;

    // Each call lays out the whole table again from the first row and draws only the rows that
    // fall on pageIndex. MaxPageNumber, set by the previous call, ends the job once pageIndex
    // passes the last page. On the first call it is still Integer.MAX_VALUE, so this test never
    // stops it.
    if( pageIndex > MaxPageNumber )
      return Printable.NO_SUCH_PAGE;


    // Resets the page number to start from 0 within each print process.
    PageNumber        = 0;

    // Initialize dimensions for the page
    left              = (int) pageFormat.getImageableX();
    right             = (int)(pageFormat.getImageableX()+pageFormat.getImageableWidth());
    top               = (int) pageFormat.getImageableY();
    bottom            = (int)(pageFormat.getImageableY()+pageFormat.getImageableHeight());
    height            = (int)(pageFormat.getImageableHeight());
    width             = (int)(pageFormat.getImageableWidth());


    // setup the fonts
    boldFont          = new Font( "Serif", Font.BOLD, FontSize );
    plainFont         = new Font( "Serif", Font.PLAIN, FontSize );
    italicFont        = new Font( "Serif", Font.ITALIC, FontSize );

    // Paints a white background over the whole page
    g2.setColor( Color.white );
    g2.drawRect( 0, 0,(int)pageFormat.getWidth(),(int)pageFormat.getHeight() );
    g2.fillRect( 0, 0,(int)pageFormat.getWidth(),(int)pageFormat.getHeight() );
    g2.setColor( Color.black );

    // Sets antialiasing
    g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON );
    g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                         RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

    g2.setFont( plainFont );
    FontMetrics       fm      = g2.getFontMetrics();

    // One and a half line heights are reserved at top and bottom for the header and footer. With a
    // 12-pixel line that is 18 pixels each.
    headerStart       = (int)(top + 1.5*fm.getHeight());
    pageEnd           = (int)(bottom - 1.5*fm.getHeight());

    // Top headers
    g2.setFont( boldFont );
    fm                = g2.getFontMetrics();
    int strwd         = fm.stringWidth( RightHeader );

    // The right header is right-aligned and drawn on the same baseline as the left header, just
    // above the rule.
    g2.drawString( RightHeader, right-strwd,top+fm.getHeight() - fm.getDescent() );
    g2.drawLine( left, top + fm.getHeight(), right, top + fm.getHeight() );

    g2.setFont( boldFont );
    fm                = g2.getFontMetrics();
    g2.drawString( LeftHeader, left, top+fm.getHeight() - fm.getDescent() );

    g2.setFont( plainFont );
    fm                = g2.getFontMetrics();
    // The first row's bottom edge is one line below headerStart.
    pageStart      = headerStart + fm.getHeight();
    PagePos           = pageStart;

    drawArray( StrArray, g2, pageIndex );


    // Draws the end line and the page number at the right
    g2.setFont( plainFont );
    fm                = g2.getFontMetrics();
    g2.drawLine(left, bottom - fm.getHeight(), right,bottom - fm.getHeight() );

    // Printed page numbers are one-based.
    String pagenum    = (new StringBuilder()).append( pageIndex+1 ).toString();
    strwd             = fm.stringWidth( pagenum );
    g2.setFont( plainFont );
    g2.drawString( pagenum, right-strwd,bottom  - fm.getDescent() );

    Date          now = new Date();
    // The date is the time of printing, formatted in the default locale.
    SimpleDateFormat  df= new SimpleDateFormat("EEEE, MMMM d, yyyy");
    g2.setFont( italicFont );
    fm                = g2.getFontMetrics();

    g2.drawString( df.format(now), left, bottom - fm.getDescent() );

    // The last page index reached in the layout becomes the limit. When the final row ended
    // exactly at a page break, NewPage is true and that following page would hold nothing, so it
    // is not counted.
    MaxPageNumber     = PageNumber;
    if( NewPage )
      MaxPageNumber--;



    return Printable.PAGE_EXISTS;
  }


  /**
   * Gets the number of pages available to print
   *
   * @return    The number of pages available to print
   */
  @Override
  public int getNumberOfPages()
  {
    // Fixed large count; print() reports the real end with NO_SUCH_PAGE
    return 9999;
  }



  @Override

  /**
   * Gets the PageFormat for a given page
   *
   * @param pageIndex       Index of the page for which one wants the info.
   * @return                The PageFormat for a given page
   */
  public PageFormat getPageFormat( int pageIndex ) throws
      IndexOutOfBoundsException
  {
    return htmlFormat;
  }



  @Override
  /**
   * Gets the Printable object for a given page
   *
   * @param pageIndex       Index of the page for which one wants the info.
   * @return                The Printable object for a given page
   */
  public Printable getPrintable( int pageIndex ) throws
      IndexOutOfBoundsException
  {
        // One object serves every page, and print picks the page by its index.
        return this;
  }

}
