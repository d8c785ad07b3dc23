/*
 * Counts, for every shift from 1 up to a chosen maximum, how many positions in the input text hold
 * the same character as the position that many places earlier, and shows the counts as a bar
 * chart. The constructor stores the parent and builds the window: the input panel and options
 * above, and the chart with its File and Edit menu bar below. The button runs onCalculuateMatches,
 * which fills matchArray and maxFreq and sets createNoGraph before calling updateFreqChart.
 * updateFreqChart reads those three fields to draw either the bar chart or a blank "No Graph"
 * placeholder. The menu items save, print, preview or copy whichever chart chartPanel holds at
 * that moment.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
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

public class ShiftAnal extends CryptToolsSubs{
    /**
     * Holds the system clipboard, or null when the toolkit runs headless and has none.
     */
    private Clipboard clipboard;                                                                                                            //Clip
    /**
     * Loader used to find the menu icon images as classpath resources.
     */
    public ClassLoader cl = this.getClass().getClassLoader();      //Path to Image
    private CryptInputPanel InputPanel;
    private JLabel matchLabel = new JLabel("             ");
    private JSpinner ShiftNum;
    private ChartPanel chartPanel;
    private JMenuBar ImageTools;
    /**
     * Stays true until some non-empty text has been analysed; updateFreqChart uses it to choose
     * the placeholder over the bar chart.
     */
    private boolean createNoGraph=true;

    /**
     * Entry k holds the match count for a shift of k+1; its length is the maximum shift at the
     * last calculation.
     */
    private int[] matchArray;
    /**
     * Largest value in matchArray, used as the fixed top of the chart's value axis.
     */
    private int maxFreq;

    /** Construct a ShiftAnal object */
    public ShiftAnal(CryptTools tools){
        super();
        // The parent must be set before setup, which reads its input font; warnings and major
        // exceptions are also routed to it.
        parent=tools;
        ShiftAnalSetup();
    }//end constructor

    public void ShiftAnalSetup(){
        QuickHelpPage="ShiftQH.html";
        // Swing does not close the frame by itself; close events go to the internal frame listener
        // that this object registers below.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        JPanel colorPane = null;

        colorPane = new JPanel();

        setFrameIcon(null);
        setTitle("Coincidence Analysis");

        InputPanel = new CryptInputPanel();
        InputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setChangeJtoIVisible(false);
        InputPanel.setRemoveDoubleCharactersVisible(false);

        JPanel OptionsPanel = new JPanel();
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));

        // Starts at 50 and only allows whole numbers from 1 to 10000, so the shift loop always
        // runs at least once and matchArray is never empty.
        ShiftNum = new JSpinner(new SpinnerNumberModel(50, 1, 10000, 1));
        Dimension tempdim = ShiftNum.getPreferredSize();
        // Only the width is fixed; the spinner keeps its own preferred height.
        ShiftNum.setPreferredSize(new Dimension(75, (int)tempdim.height));
        ShiftNum.setMinimumSize(new Dimension(50, (int)tempdim.height));
        ShiftNum.setMaximumSize(new Dimension(75, (int)tempdim.height));

        JButton CalculuateMatches = new JButton("Calculuate Matches");
        CalculuateMatches.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCalculuateMatches();
            }
        });

        JPanel OptionsPanelLine = new JPanel();
        OptionsPanelLine.setLayout(new BoxLayout(OptionsPanelLine,BoxLayout.X_AXIS));
        OptionsPanelLine.add(new JLabel(" Maximum Shift:  "));
        OptionsPanelLine.add(ShiftNum);


        JPanel OptionsPanelMatchesLine = new JPanel();
        OptionsPanelMatchesLine.setLayout(new BoxLayout(OptionsPanelMatchesLine,BoxLayout.X_AXIS));
        OptionsPanelMatchesLine.add(CalculuateMatches);

        OptionsPanel.add(OptionsPanelLine);
        OptionsPanel.add(new SmallVertSpace());
        OptionsPanel.add(OptionsPanelMatchesLine);
        OptionsPanel.add(Box.createVerticalGlue());

        JPanel TopPanel = new JPanel();
        TopPanel.setLayout(new BorderLayout());
        TopPanel.add(InputPanel, BorderLayout.CENTER);
        TopPanel.add(OptionsPanel, BorderLayout.EAST);

        createImageToolBar();

        // An empty chart with a null dataset gives the panel something to hold until
        // updateFreqChart replaces it at the end of setup. The ChartPanel flags turn off the
        // properties menu and zoom items, and turn on save, print and tooltips.
        JFreeChart chart = ChartFactory.createBarChart("", "", "", null, PlotOrientation.VERTICAL, true, true, false);
        chartPanel = new ChartPanel(chart, false, true, true, false, true);
        chartPanel.setRangeZoomable(false);
        chartPanel.setDomainZoomable(false);
        chartPanel.setBorder(new LineBorder(Color.BLACK));

        JPanel BottomPanel = new JPanel();
        BottomPanel.setLayout(new BorderLayout());
        BottomPanel.add(chartPanel, BorderLayout.CENTER);
        BottomPanel.add(ImageTools, BorderLayout.NORTH);

        // Two equal rows: the input and options above, the chart and its menu bar below.
        getContentPane().setLayout(new GridLayout(2, 1));
        getContentPane().add(TopPanel);
        getContentPane().add(BottomPanel);
        // The system clipboard is unavailable in a headless environment, where this call throws
        // instead of returning.
        try{clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();}//for copy&paste
        catch(java.awt.HeadlessException hex){clipboard=null;}

        // createNoGraph is still true here, so the window opens with the "No Graph" placeholder.
        updateFreqChart();
    }

    /** pass major exceptions on to the parent program*/
    @Override
    public void processMajorException(Throwable e){
        parent.processMajorException(e);
    }

    /** Initialize the ImageTool Bar with its File and Edit menus*/
    private void createImageToolBar(){
        ImageTools = new JMenuBar();
        // Not opaque, so the menu bar paints no background of its own and the panel behind it
        // shows through.
        ImageTools.setOpaque(false);

        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));

        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onImageSaveAs();
            }
        });

        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onImagePrint();
            }
        });

        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onImagePrintPreview();
            }
        });

        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onImageCopy();
            }
        });

        FileMenu.add(file_SaveAs);
        FileMenu.addSeparator();
        FileMenu.add(file_Print);
        FileMenu.add(file_PrintPreview);
        EditMenu.add(edit_Copy);

        ImageTools.add(FileMenu);
        ImageTools.add(EditMenu);
    }

    /** save as... menue item*/
    public void onImageSaveAs(){
        try{
            // ChartPanel opens its own file chooser; any failure while saving becomes a warning
            // instead of propagating.
            chartPanel.doSaveAs();
        }catch(Exception e){parent.Warning("Could not save image file.","IO Error");}
    }

    /** Print... menue item*/
    public void onImagePrint(){
        try{
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            // The dialog returns false on cancel, so nothing is printed; on accept it has filled
            // pra with the user's choices, from which the page format is built.
            if (pj.printDialog(pra)){
                PageFormat thisFormat = PrintHelperMethods.getPageFormat(pra);
                JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel, thisFormat);
                // Each page index gets its own wrapper around the same chart printer and format,
                // so the Book holds numpages entries.
                int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(imprt, thisFormat);
                Book bk = new Book();

                for(int i=0; i<numpages; i++){
                    bk.append(new PageWrapper(imprt, i), thisFormat);
                }
                pj.setPageable(bk);
                pj.setJobName("Frequency Chart");
                pj.print(pra);
            }
        }
        catch(Exception e){parent.Warning("Could not print image.","Print Error");}
    }

    /** PrintPreview menue item*/
    private void onImagePrintPreview(){
        try{
            PrinterJob pj = PrinterJob.getPrinterJob();
            // The preview uses the printer's default page rather than options gathered from a
            // print dialog.
            PageFormat pf = pj.defaultPage();

            JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel, pf);
            new PrintPreviewNoExtraOptions(imprt, pf, "Frequency Chart", "Frequency Chart");
        }catch(Exception e){parent.Warning("Could not create print preview.","Print Error");}
    }

    /** copy image to clip board */
    public void onImageCopy(){chartPanel.doCopy();}

    /** calculates matches for each shift*/
    private void onCalculuateMatches() {
        // The spinner's integer model makes this value an Integer between 1 and 10000.
        int maxshift = (Integer)ShiftNum.getValue();
        // Only leading and trailing whitespace is removed; inner spaces, punctuation and letter
        // case all take part in the comparisons.
        String in = InputPanel.getText().trim();
        // The array and maxFreq are reset before the empty check, so no counts from a previous run
        // remain.
        matchArray = new int[maxshift];
        maxFreq=0;

        // Empty text after trimming shows the placeholder and leaves the zero-filled array
        // undrawn.
        if(in.equalsIgnoreCase("")){
            createNoGraph=true;
            updateFreqChart();
            return;
        }//end if

        /*for every shift value calculcate number of matches*/
        for(int shift=1;shift<=maxshift;shift++){
            // For each shift, count the positions whose character equals the one shift places
            // earlier. For "ABAB" with maximum 3: shift 1 compares B/A, A/B, B/A and gives 0;
            // shift 2 compares A/A and B/B and gives 2; shift 3 compares B/A and gives 0. So
            // matchArray is [0, 2, 0] and maxFreq is 2.
            int count=0;

            try{
                // Starting i at shift keeps j at zero or above; when the shift is at least the
                // text length the loop does not run and the count stays 0.
                for(int i=shift;i<in.length();i++){
                    int j=i-shift;
                    if(in.charAt(i)==in.charAt(j)){
                        count++;
                    }//end if
                }//end loop
            }catch(Exception e){}

            // Shift values start at 1, so the count is stored one slot lower.
            matchArray[shift - 1] = count;
            if(maxFreq<count){maxFreq=count;}
        }//end loop

        // Cleared only after every shift is counted, so the chart is drawn from a complete array.
        createNoGraph=false;
        updateFreqChart();
    }

    /** (re)draws chartPanel using matchArray and maxFreq */
    private void updateFreqChart(){
        // Draws one blue bar per shift from matchArray, with maxFreq fixing the axis height;
        // otherwise shows the placeholder.
        if(!createNoGraph){//create Graph, if there is something in input panel
            DefaultCategoryDataset letterDataSet = new DefaultCategoryDataset();

            for(int i=0;i<matchArray.length;i++){
                // Every bar belongs to the single series "Matches" and is keyed by its shift as
                // text, "1", "2" and so on, added in shift order.
                letterDataSet.addValue(matchArray[i], "Matches", i+1 + "");
            }//end loop

            JFreeChart letterchart = ChartFactory.createBarChart("", "", "", letterDataSet, PlotOrientation.VERTICAL, true, true, false);
            letterchart.setBackgroundPaint(Color.white);
            TextTitle title = new TextTitle("Number of Matches");
            letterchart.setTitle(title);
            letterchart.getTitle().setFont(new Font("Dialog", Font.BOLD, 16));

            CategoryPlot plot = (CategoryPlot)letterchart.getPlot();
            plot.setBackgroundPaint(Color.WHITE);

            plot.setRangeGridlinePaint(Color.BLACK);

            BarRenderer renderer = (BarRenderer)plot.getRenderer();
            renderer.setSeriesPaint(0, new Color(0, 0, 255));

            StandardCategoryToolTipGenerator tt = new StandardCategoryToolTipGenerator();
            // In the tooltip pattern {1} is the category key, the shift, and {2} is the bar's
            // value, shown with the default number format.
            StandardCategoryToolTipGenerator utt = new StandardCategoryToolTipGenerator("Matches for Character Shift of {1} = {2}", tt.getNumberFormat());

            renderer.setSeriesToolTipGenerator(0, utt);
            renderer.setDrawBarOutline(false);
            renderer.setShadowVisible(false);
            renderer.setBarPainter(new StandardBarPainter());

            CategoryAxis axis = plot.getDomainAxis();
            axis.setLabel("Shift");
            axis.setTickLabelFont(new Font("Dialog", Font.PLAIN, 14));

            // With only one series the legend would add nothing.
            letterchart.getLegend().setVisible(false);

            CategoryLabelPositions labpos = new CategoryLabelPositions();
            plot.getDomainAxis().setCategoryLabelPositions(labpos);

// Set range axis properties (the range needs a positive length, even with no matches)
            NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
            // The tallest bar reaches the top of the axis; for example, maxFreq 7 gives a range of
            // 0 to 7, with tick spacing still picked automatically within it.
            rangeAxis.setRange(0,Math.max(maxFreq,1));
            rangeAxis.setLabelPaint(Color.BLACK);
            rangeAxis.setAutoTickUnitSelection(true);

            // A second renderer, styled and given tooltips like the first, is registered at index
            // 1 of the plot.
            BarRenderer renderer2 = new BarRenderer();
            renderer2.setSeriesPaint(0, new Color(0, 0, 255));
            plot.setRenderer(1, renderer2);
            renderer2.setBarPainter(new StandardBarPainter());
            renderer2.setDrawBarOutline(false);
            renderer2.setShadowVisible(false);

            renderer2.setSeriesToolTipGenerator(0, utt);

            plot.clearRangeMarkers();
            plot.setRangeAxis(1, null);
            plot.setRangeGridlinesVisible(true);

            // This later setting replaces the label positions set above, turning shift labels
            // vertical so many categories fit side by side.
            axis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);

            // Replacing the chart changes what save, print, preview and copy act on; zooming is
            // switched off again for the new chart.
            chartPanel.setChart(letterchart);
            chartPanel.setRangeZoomable(false);
            chartPanel.setDomainZoomable(false);
        }else{
            // The placeholder has no dataset, legend or tooltips, and every gridline, outline and
            // axis line is painted white, so only the large "No Graph" title is visible.
            JFreeChart gradechart = ChartFactory.createBarChart("", "", "", null, PlotOrientation.VERTICAL, false, false, false);
            CategoryPlot plot = (CategoryPlot)gradechart.getPlot();

            plot.setBackgroundPaint(Color.WHITE);
            plot.setRangeGridlinePaint(Color.WHITE);
            plot.setOutlinePaint(Color.WHITE);
            plot.setRangeGridlinePaint(Color.WHITE);
            plot.setDomainGridlinePaint(Color.WHITE);

            NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
            rangeAxis.setAxisLinePaint(Color.WHITE);
            rangeAxis.setTickLabelPaint(Color.WHITE);
            rangeAxis.setTickMarkPaint(Color.WHITE);

            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setAxisLinePaint(Color.WHITE);

            TextTitle title = new TextTitle("No Graph");
            gradechart.setTitle(title);
            gradechart.getTitle().setFont(new Font("Dialog", Font.PLAIN, 36));
            chartPanel.setChart(gradechart);
            chartPanel.setRangeZoomable(false);
            chartPanel.setDomainZoomable(false);
        }//end else        
    }
}
