/*
 * Runs Kasiski's method on the text in an input panel and draws the result as a bar chart of
 * divisor counts. For each substring length between the two length spinners, every later
 * non-overlapping repeat of each substring gives a distance, and each divisor from 2 to the
 * maximum divisor that divides that distance gets one count. onCalculuateMatches fills matchArray
 * and maxFreq, sets createNoGraph and then calls updateFreqChart, which reads those three fields
 * to build either the count chart or a blank "No Graph" chart. A menu bar above the chart saves,
 * copies, prints or previews it, and printing goes through JFreeChartPrinter.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;

public class Kasiski extends CryptToolsSubs{

  // Declare objects
  private Clipboard clipboard;

  /**
   * Used to load the menu icons as resources under images/.
   */
  public ClassLoader cl = this.getClass().getClassLoader();

  // Panels & Toolbars
  private CryptInputPanel InputPanel;
  private JLabel matchLabel = new JLabel("             ");
  private JSpinner MaxSubstringLength;
  private JSpinner MinSubstringLength;
  private JSpinner MaxDivisor;
  private ChartPanel chartPanel;
  private JMenuBar ImageTools;
 
  // Data
  private boolean createNoGraph = true;
    
  /**
   * Indexed directly by divisor and sized maxdiv + 1, so entries 0 and 1 stay zero and are never
   * charted.
   */
  private int[] matchArray;
  /**
   * Highest count among divisors 2..maxdiv, raised to 1 when all are zero; it becomes the top of
   * the chart's range axis.
   */
  private int maxFreq;



  /**
   * parent must be set before Setup, because Setup reads parent.InputOuputFont.
   */
  public Kasiski(CryptTools p) {
    parent = p;
    Setup();
  }

  public void Setup() {

    QuickHelpPage = "KasiskiQH.html";

    // MDI SETUP
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setResizable(true);
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    addInternalFrameListener(this);

    // Build Panel 1 
    JPanel Panel1 = new JPanel();
       
    setFrameIcon(null);
    setTitle("Kasiski's Method");  

    // Input Panel
    InputPanel = new CryptInputPanel();
    InputPanel.setTextFont(parent.InputOuputFont);
    InputPanel.setChangeJtoIVisible(false);
    InputPanel.setRemoveDoubleCharactersVisible(false);

    // Option Panel 
    JPanel OptionsPanel = new JPanel();
    OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
    OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));

    // Both length spinners allow 3 to 100; the minimum may be set above the maximum, and
    // onCalculuateMatches swaps the two when that happens.
    MaxSubstringLength = new JSpinner(new SpinnerNumberModel(5,3,100,1));
    Dimension tempdim = MaxSubstringLength.getPreferredSize();
    // Fixed preferred and maximum widths keep the spinner narrow inside its BoxLayout row instead
    // of stretching across the options panel.
    MaxSubstringLength.setPreferredSize(new Dimension(75,tempdim.height));
    MaxSubstringLength.setMinimumSize(new Dimension(50,tempdim.height));
    MaxSubstringLength.setMaximumSize(new Dimension(75,tempdim.height));

    MinSubstringLength = new JSpinner(new SpinnerNumberModel(3,3,100,1));
    tempdim = MinSubstringLength.getPreferredSize();
    MinSubstringLength.setPreferredSize(new Dimension(75,tempdim.height));
    MinSubstringLength.setMinimumSize(new Dimension(50,tempdim.height));
    MinSubstringLength.setMaximumSize(new Dimension(75,tempdim.height));

    // Divisors run from 2 up to this value (default 20), and the value also sets the length of
    // matchArray.
    MaxDivisor = new JSpinner(new SpinnerNumberModel(20,5,1000,1));
    tempdim = MaxDivisor.getPreferredSize();
    MaxDivisor.setPreferredSize(new Dimension(75,tempdim.height));
    MaxDivisor.setMinimumSize(new Dimension(50,tempdim.height));
    MaxDivisor.setMaximumSize(new Dimension(75,tempdim.height));

    JButton CalculuateMatches = new JButton("Calculuate Matches");
    CalculuateMatches.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) { onCalculuateMatches(); }
    });


    JPanel OptionsPanelLineMin = new JPanel();
    OptionsPanelLineMin.setLayout(new BoxLayout(OptionsPanelLineMin, BoxLayout.X_AXIS));
    // Leading glue pushes each label and spinner pair to the right edge of its row.
    OptionsPanelLineMin.add(Box.createHorizontalGlue());
    OptionsPanelLineMin.add(new JLabel(" Minimum Substring Length:  "));
    OptionsPanelLineMin.add(MinSubstringLength);

    JPanel OptionsPanelLine = new JPanel();
    OptionsPanelLine.setLayout(new BoxLayout(OptionsPanelLine, BoxLayout.X_AXIS));
    OptionsPanelLine.add(Box.createHorizontalGlue());
    OptionsPanelLine.add(new JLabel(" Maximum Substring Length:  "));
    OptionsPanelLine.add(MaxSubstringLength);

    JPanel OptionsPanelLine2 = new JPanel();
    OptionsPanelLine2.setLayout(new BoxLayout(OptionsPanelLine2, BoxLayout.X_AXIS));
    OptionsPanelLine2.add(Box.createHorizontalGlue());
    OptionsPanelLine2.add(new JLabel(" Maximum Divisor:  "));
    OptionsPanelLine2.add(MaxDivisor);

    JPanel OptionsPanelMatchesLine = new JPanel();
    OptionsPanelMatchesLine.setLayout(new BoxLayout(OptionsPanelMatchesLine, BoxLayout.X_AXIS));
    OptionsPanelMatchesLine.add(CalculuateMatches);

    OptionsPanel.add(OptionsPanelLineMin);
    OptionsPanel.add(OptionsPanelLine);
    OptionsPanel.add(OptionsPanelLine2);
    OptionsPanel.add(new SmallVertSpace());
    OptionsPanel.add(OptionsPanelMatchesLine);
    OptionsPanel.add(Box.createVerticalGlue());

    JPanel TopPanel = new JPanel();
    TopPanel.setLayout(new BorderLayout());
    TopPanel.add(InputPanel, BorderLayout.CENTER);
    TopPanel.add(OptionsPanel, BorderLayout.EAST);    
  

    // image Tools Menu
    createImageToolBar(); 

    // Divisor count chart
    JFreeChart chart = ChartFactory.createBarChart("","", "", null, PlotOrientation.VERTICAL, true, true, false);    
    // The panel's popup menu offers save and print but no properties or zoom entries, and tooltips
    // are enabled so the bar tooltips set in updateFreqChart show.
    chartPanel = new ChartPanel(chart, false, true, true, false, true);   
    chartPanel.setRangeZoomable(false);
    chartPanel.setDomainZoomable(false);
    chartPanel.setBorder(new LineBorder(Color.BLACK));  

    
    JPanel BottomPanel = new JPanel();
    BottomPanel.setLayout(new BorderLayout());   
    BottomPanel.add(chartPanel, BorderLayout.CENTER);
    BottomPanel.add(ImageTools, BorderLayout.NORTH);
    
    // Family Panel Setup
    getContentPane().setLayout(new GridLayout(2,1));    
    // The two-row GridLayout gives the input and options half the window and the chart the other
    // half.
    getContentPane().add(TopPanel);
    getContentPane().add(BottomPanel);      

    // Get System Clipboard
    try { clipboard = Toolkit.getDefaultToolkit().getSystemClipboard(); }
    catch (HeadlessException hex) { clipboard = null;}

    // matchArray is still null here, so this first call depends on createNoGraph starting true and
    // draws the "No Graph" placeholder.
    updateFreqChart();

  }

  public void processMajorException(Throwable e) { parent.processMajorException(e); }
 
  /**
   * Builds the File and Edit menus shown above the chart; each item forwards to one of the onImage
   * handlers below.
   */
  private void createImageToolBar() {   
    
    // Create Menu Bar
    ImageTools = new JMenuBar();
    ImageTools.setOpaque(false);
    
    JMenu FileMenu = new JMenu("File ");
    FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
    FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
    
    JMenu EditMenu = new JMenu("Edit ");
    EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
    EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
    
    
    JMenuItem file_SaveAs = new JMenuItem("Save As...",new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
    file_SaveAs.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) { onImageSaveAs(); }});      

    JMenuItem file_Print = new JMenuItem("Print...",new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
    file_Print.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) { onImagePrint(); }});      
    
    JMenuItem file_PrintPreview = new JMenuItem("Print Preview...",new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
    file_PrintPreview.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) { onImagePrintPreview(); }});      
    
        
    
    JMenuItem edit_Copy = new JMenuItem("Copy",new ImageIcon(cl.getResource("images/CopyImage.GIF")));
    edit_Copy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) { onImageCopy(); }});      
    
    FileMenu.add(file_SaveAs);
    FileMenu.addSeparator();
    FileMenu.add(file_Print);
    FileMenu.add(file_PrintPreview);
    EditMenu.add(edit_Copy);

    
    ImageTools.add(FileMenu);    
    ImageTools.add(EditMenu);
  }
  
  public void onImageSaveAs() {
    try {       
      // Any failure in the save dialog or the write ends in the IO warning instead of propagating.
      chartPanel.doSaveAs();
    }catch (Exception e) {
      parent.Warning("Could not save image file.","IO Error");
    }  
  }
  
  public void onImagePrint() {
    try {     
      PrinterJob pj = PrinterJob.getPrinterJob();
      HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
      // Nothing prints if the user cancels the dialog; the chosen attributes then supply both the
      // page format and the print call.
      if (pj.printDialog(pra)) {

        PageFormat thisFormat = PrintHelperMethods.getPageFormat(pra);
        JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel,thisFormat);
        // The page count comes from the helper rather than being fixed; JFreeChartPrinter itself
        // reports one page.
        int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(imprt,thisFormat);
      
        // Book contains pages, so start with an empty book
        Book bk = new Book();      
      
        // Each page is wrapped with its index and added with the same format, so the Book hands
        // the job one Printable per page.
        for (int i=0; i<numpages; i++) {
          bk.append(new PageWrapper(imprt,i), thisFormat);        
        } // for, add pages to book
        pj.setPageable(bk);
        pj.setJobName("Frequency Chart");
        pj.print(pra);        
      }
    }catch(Exception e) {
      parent.Warning("Could not print chart.","Print Error");
    }        
  }
 
  private void onImagePrintPreview() {
    try {     
      PrinterJob pj = PrinterJob.getPrinterJob();
      // Preview uses the printer's default page, because no print dialog is shown to choose a
      // format.
      PageFormat pf = pj.defaultPage();
      JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel,pf);
      new PrintPreviewNoExtraOptions(imprt,pf,"Frequency Chart","Frequency Chart");
    }catch(Exception e) {
      parent.Warning("Could not open print preview.","Print Error");
    }         
  }  
	  
  public void onImageCopy() {
    chartPanel.doCopy();
  }
       
  /**
   * Worked example: with input "ABCXXABC", length 3 and maxdiv 20, startpos 0 gives "ABC", which
   * recurs at 5, so diff = 5 and only matchArray[5] increases. A longer repeat counts once for
   * each contained substring at each length, e.g. a repeated "ABCD" adds for ABC, BCD and ABCD.
   */
  private void onCalculuateMatches() {
    
    int minsub,maxsub,maxdiv;    
    int diff;

    minsub = (Integer)MinSubstringLength.getValue();
    maxsub = (Integer)MaxSubstringLength.getValue();
    maxdiv = (Integer)MaxDivisor.getValue();

    String in = InputPanel.getText().trim();  
    
    // A new array on every run, so counts from an earlier calculation never carry over.
    matchArray = new int[maxdiv + 1];
    for (int i=0; i<matchArray.length; i++) matchArray[i]=0;

    // Swap if necessary    
    if (minsub>maxsub) {
      // With minimum 6 and maximum 4 the lengths become 4 to 6 rather than leaving the length loop
      // empty.
      int temp = minsub;
      minsub = maxsub;
      maxsub = temp;
    }
  

    // Empty or whitespace-only input shows the placeholder chart and leaves maxFreq unchanged.
    if (in.equalsIgnoreCase("")) {

      createNoGraph = true;
      updateFreqChart();         
      return;
    }    

    // Searching from startpos + sublen means only non-overlapping later copies count; each match
    // moves testpos past itself, so occurrences at 0, 5 and 10 give diffs 5 and 10 from startpos
    // 0, and 5 again from startpos 5.
    for (int sublen = minsub; sublen <= maxsub; sublen++) 
      for (int startpos = 0; startpos < in.length() - sublen; startpos++) {
        if (startpos+sublen < in.length()) {
        
          // get substring to test for
          String testsub = in.substring(startpos,startpos+sublen);        
          
          // select starting place to check
          int testpos=startpos+sublen;
          
          // find all the matches of testsub from testpos onwards   
          while (in.indexOf(testsub,testpos)!=-1) {

            // find the difference b/w the starting position at the test position found
            diff=in.indexOf(testsub,testpos)-startpos;
           
            // update the match array
            for (int i=2; i<=maxdiv; i++) if (diff%i==0) matchArray[i]++ ;

            // Continue searching after the match just found
            testpos=in.indexOf(testsub,testpos)+sublen;
          }
        }
      }

    // Find Highest Frequency
    maxFreq = 0;
    // Only divisors 2..maxdiv are scanned, matching what the chart shows.
    for (int i=2; i<=maxdiv; i++) if(matchArray[i] > maxFreq) maxFreq=matchArray[i];
    // in case all divisors have zero count
    if (maxFreq==0) maxFreq=1;
    
    // Flag is set only after matchArray and maxFreq are filled, so updateFreqChart never reads
    // half-built data.
    createNoGraph = false;
    updateFreqChart();

  }
  
  /**
   * Builds a fresh chart each time and swaps it into chartPanel: either one blue bar per divisor
   * from the count fields, or, when createNoGraph is set, an all-white chart showing just "No
   * Graph".
   */
  private void updateFreqChart() {
    
    if (!createNoGraph) { 
      //create data set
      DefaultCategoryDataset letterDataSet = new DefaultCategoryDataset();
      // Categories are the divisors as strings, added in ascending order from 2, which fixes the
      // left-to-right bar order.
      for (int i=2; i<matchArray.length; i++)
        letterDataSet.addValue(matchArray[i], "Matches", i+"");
      // Create Our Chart      
      JFreeChart letterchart = ChartFactory.createBarChart("","", "", letterDataSet, PlotOrientation.VERTICAL, true, true, false);    
      
      // Customize 
      letterchart.setBackgroundPaint(Color.white);
      TextTitle title = new TextTitle("Substring Difference Divisor Counts" );
      letterchart.setTitle(title);      
      letterchart.getTitle().setFont(new Font("Dialog", Font.BOLD, 16));  
      CategoryPlot plot = (CategoryPlot) letterchart.getPlot();
      plot.setBackgroundPaint(Color.WHITE);
      plot.setRangeGridlinePaint(Color.BLACK);
      BarRenderer renderer = (BarRenderer) plot.getRenderer();
      renderer.setSeriesPaint(0, new Color(0,0,255));
      StandardCategoryToolTipGenerator tt = new StandardCategoryToolTipGenerator();
      // In this pattern {1} is the category (the divisor) and {2} the count, giving e.g. "Divisor
      // Count for 5 = 3".
      StandardCategoryToolTipGenerator utt = new StandardCategoryToolTipGenerator(
          "Divisor Count for {1} = {2}", tt.getNumberFormat());
      renderer.setSeriesToolTipGenerator(0, utt);
      renderer.setDrawBarOutline(false);  
      
      renderer.setShadowVisible(false);   
       
      renderer.setBarPainter(new StandardBarPainter());
      CategoryAxis axis = plot.getDomainAxis();     
      axis.setLabel("Divisor");
      axis.setTickLabelFont(new Font("Dialog", Font.PLAIN, 14));  
      letterchart.getLegend().setVisible(false);

      CategoryLabelPositions labpos = new CategoryLabelPositions();
      plot.getDomainAxis().setCategoryLabelPositions(labpos);
     
      
      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      // A fixed range from 0 to maxFreq puts the tallest bar at the top of the plot.
      rangeAxis.setRange( 0.0, maxFreq);      
      rangeAxis.setLabelPaint(Color.BLACK);
      rangeAxis.setAutoTickUnitSelection(true);
      
      
      // Make sure tool tips works for 2nd renderer
      BarRenderer renderer2 = new BarRenderer();    
      // A second renderer at index 1 gets the same blue bars, painter and tooltip generator so
      // both renderers look and behave alike.
      renderer2.setSeriesPaint(0, new Color(0,0,255));
      plot.setRenderer(1,renderer2);
      renderer2.setBarPainter(new StandardBarPainter());
      renderer2.setDrawBarOutline(false);      
      renderer2.setShadowVisible(false);      
    
      renderer2.setSeriesToolTipGenerator(0, utt);    
      
      plot.clearRangeMarkers();
      // Removes any secondary range axis so only the count axis on index 0 is drawn.
      plot.setRangeAxis(1, null);
    
      plot.setRangeGridlinesVisible(true);
    
      // Vertical labels let many divisor categories fit; with the default maximum of 1000, up to
      // 999 bars appear.
      axis.setCategoryLabelPositions(CategoryLabelPositions.UP_90); 
      chartPanel.setChart(letterchart);     
      // Zooming is switched off after each chart swap, matching the setting made in Setup.
      chartPanel.setRangeZoomable(false);
      chartPanel.setDomainZoomable(false);
    
    }else {
        
      // No dataset and no legend or tooltips: only the title is meant to be seen.
      JFreeChart gradechart = ChartFactory.createBarChart("", "", "", null, PlotOrientation.VERTICAL, false, false, false);
      
      CategoryPlot plot = (CategoryPlot) gradechart.getPlot();
    
    // Background, outline, gridlines and axis lines are all painted white so the empty plot blends
    // into the white background.
    plot.setBackgroundPaint(Color.WHITE);
    plot.setRangeGridlinePaint(Color.WHITE);
    plot.setOutlinePaint(Color.WHITE);
    plot.setRangeGridlinePaint(Color.WHITE);
    plot.setDomainGridlinePaint(Color.WHITE);
        
      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      rangeAxis.setAxisLinePaint(Color.WHITE);
      rangeAxis.setTickLabelPaint(Color.WHITE);
      rangeAxis.setTickMarkPaint(Color.WHITE);
      
      CategoryAxis domainAxis= plot.getDomainAxis();        
      domainAxis.setAxisLinePaint(Color.WHITE);
      
      
      TextTitle title = new TextTitle("No Graph");
      gradechart.setTitle(title);      
      gradechart.getTitle().setFont(new Font("Dialog", Font.PLAIN, 36));  
      
      chartPanel.setChart(gradechart);
      
      chartPanel.setRangeZoomable(false);
      chartPanel.setDomainZoomable(false);
      
    }
  }
  
}
