/*
 * Adapts a Swing chart panel to the AWT printing interfaces as a single page. Every page request,
 * whatever its index, returns this object and the one stored page format, and print passes index 0
 * on to the chart panel's own print method.
 */
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import org.jfree.chart.ChartPanel;

public class JFreeChartPrinter implements Pageable, Printable {
  
  PageFormat htmlFormat;
  ChartPanel Chart;

  public JFreeChartPrinter(ChartPanel chart, PageFormat pf) {
    htmlFormat = pf;        
    Chart = chart;
  }
  
  public PageFormat getPageFormat() {
    return htmlFormat;
  }
  public  void setPageFormat(PageFormat pf) {
    htmlFormat = pf;
  } 

  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {

    // getNumberOfPages is always 1, so only index 0 draws; any other index reports NO_SUCH_PAGE.
    if ((pageIndex < 0) || (pageIndex >= getNumberOfPages()))
      return NO_SUCH_PAGE;

    Chart.print(g,pageFormat,pageIndex);      
    return PAGE_EXISTS;
  } 

  public int getNumberOfPages() {    
    return 1;
  }

  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
    return htmlFormat; 
  }
  
  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
    return this;
  } 

}
