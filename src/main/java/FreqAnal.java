/*
 * Counts the n-grams in the input text and reports them as a three-column table (string, count,
 * relative frequency) and as a bar chart. The Report button runs onAnalMessage, which fills
 * SubTable and sets maxFreq and maxRelFreq, then calls updateFreqChart. updateFreqChart always
 * rebuilds the chart from the table's rows in their current order, so sorting, toggling frequency
 * or relative frequency, and moving the range slider all just change shared fields and redraw. Two
 * menu bars act on the results: one above the table (save, print, copy, LaTeX, sort) and one above
 * the chart (save, print, copy, toggle, range).
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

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

/**
 * Internal frame for frequency analysis; the constructor sets parent before any setup because
 * FreqAnalSetup reads fonts from it and later handlers send warnings, exceptions and file saves
 * through it.
 */
public class FreqAnal extends CryptToolsSubs { 

   
   /**
    * Stays null when the toolkit reports a headless environment; the copy handlers write table
    * text to it.
    */
   private Clipboard clipboard;                    // The Clipboard
   /**
    * Every menu icon is loaded with cl.getResource, so the image paths are resolved on the class
    * path rather than the file system.
    */
   public ClassLoader cl = this.getClass().getClassLoader();  // This is here so that the images will work in a jar file
    
   private CryptInputPanel InputPanel;
   private JMenuBar ChartTools;                    // ToolBar Panel for Chart Window
   private JMenuBar ImageTools;                    // ToolBar Panel for Image Window
   private javax.swing.JRadioButton Single;        // Unigrams
   private javax.swing.JRadioButton Pairs;         // Digrams
   private javax.swing.JRadioButton Tris;          // Trigrams
   /**
    * Selecting this button enables ngraphval, whose value then sets the n-gram length.
    */
   private javax.swing.JRadioButton Ngraph;
   /**
    * Holds the n-gram length for the n-Grams option; its model allows 4 to 10, since 1 to 3 have
    * their own buttons.
    */
   private javax.swing.JSpinner ngraphval;
   /**
    * Interlaced counts an n-gram starting at every position; NonInterlaced steps by the n-gram
    * length, so windows do not overlap.
    */
   private javax.swing.JRadioButton Interlaced;
   private javax.swing.JRadioButton NonInterlaced;
   /**
    * Source of truth for the chart: column 0 holds the n-gram, column 1 the count and column 2 the
    * relative frequency, all as strings that updateFreqChart parses back.
    */
   private FixedColumnTable SubTable;                       
   private ChartPanel chartPanel;                  // Chart Picture Panel
   private JSlider chartSlider;                    // Slider for large datasets
   
   
   /**
    * True until the first analysis that reaches the table; it is set to false in onAnalMessage and
    * never set back, and the chart menu tools return early while it is true.
    */
   private boolean createNoGraph = true;     // There is nothing to graph - so just create a blank "No Graph" image
   private boolean graphFrequency = true;    // Whether the Frequency or Relative Frequency stats are being shown
   /**
    * When false, updateFreqChart plots only chartRange rows starting at beginRange, and the slider
    * is shown to move that window.
    */
   private boolean graphAllData = true;      // Whether to show all the data on the chart or not (true) *or* graph a range [false]
   /**
    * Changed only by the slider listener, so it always lies between 0 and the slider maximum of
    * rows minus chartRange.
    */
   private int beginRange = 0;               // Index of first element to plot on chart
   /**
    * Only read while graphAllData is false; the range dialog sets it to a row count below the
    * table size before turning graphAllData off.
    */
   private int chartRange = -1;              // Number of elements plotted on chart when graphing a range  *or* -1 for none
   /**
    * Largest count and largest relative frequency across all rows; only onAnalMessage sets them,
    * and the chart uses them as the fixed top of the value axis.
    */
   private double maxFreq = 0;
   private double maxRelFreq = 0;
        
   public FreqAnal(CryptTools cryptTools) {
       super();
       // Must be assigned before FreqAnalSetup, which reads parent.InputOuputFont while building
       // the input panel.
       parent = cryptTools;
       FreqAnalSetup();
   }
   

   /**
    * Builds the whole window once: input text above, options to its right, and a split report area
    * below with the table on the left and the chart on the right. Steps must run in this order
    * because menu bars and the slider are fields assigned by helper methods and added to panels
    * afterward.
    */
   public void FreqAnalSetup() {
     QuickHelpPage = "FrequencyQH.html";
     setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
     setResizable(true);
     setClosable(true);
     setMaximizable(true);
     setIconifiable(true);
     addInternalFrameListener(this);
     JPanel EmptyImage = new JPanel();
     setFrameIcon(null);
     setTitle("Frequency Analysis");
     InputPanel = new CryptInputPanel();
     InputPanel.setTextFont(parent.InputOuputFont);
        
     // Letter-changing options of the shared input panel do not apply to counting, so they are
     // hidden here.
     InputPanel.setChangeJtoIVisible(false);
     InputPanel.setRemoveDoubleCharactersVisible(false);      
     
     SubTable = new FixedColumnTable(100, 3, 0); 
     SubTable.setColumnResizeMode(6);
     SubTable.setColumnHeader(0, "Characters", false, 0);   
     SubTable.setColumnHeader(1, "Frequency", false, 0);
     SubTable.setColumnHeader(2, "Relative Frequency", false, 0);
                   
     // Must run before ChartTools is added to KeySide below, since the field is only assigned
     // inside this call.
     createChartMenu();      // Create a ToolBar on the Subtable Window
         
     JPanel KeySide = new JPanel();
     KeySide.setLayout(new BorderLayout());
       
     KeySide.add(SubTable, BorderLayout.CENTER);
     KeySide.add(ChartTools, BorderLayout.NORTH);
                   
     // Panel options
     Single = new javax.swing.JRadioButton("Single");
     // All four n-gram buttons share this listener so the spinner's enabled state follows
     // whichever one is selected.
     Single.addActionListener(new ActionListener() {  // Enable the n-gram spinner only when needed
     public void actionPerformed(ActionEvent evt) {
         onEnableNGraphs();
     }});
     Pairs = new javax.swing.JRadioButton("Digrams");
     Pairs.addActionListener(new ActionListener() {   
     public void actionPerformed(ActionEvent evt) {
         onEnableNGraphs();
     }});
     Tris = new javax.swing.JRadioButton("Trigrams");
     Tris.addActionListener(new ActionListener() {   
     public void actionPerformed(ActionEvent evt) {
         onEnableNGraphs();
     }});
     Ngraph = new javax.swing.JRadioButton("n-Grams");
     Ngraph.addActionListener(new ActionListener() {   
     public void actionPerformed(ActionEvent evt) {
         onEnableNGraphs();
     }});
     Interlaced = new javax.swing.JRadioButton("Interlaced");
     NonInterlaced = new javax.swing.JRadioButton("Non-Interlaced");
     // One group for the n-gram length and another for interlacing, so each choice is exclusive
     // within its own group only.
     ButtonGroup CharSetBG = new ButtonGroup();
     CharSetBG.add(Single);   
     CharSetBG.add(Pairs);
     CharSetBG.add(Tris);
     CharSetBG.add(Ngraph);

     Single.setSelected(true);
         
     // Interlaced is the default, which counts overlapping n-grams.
     ButtonGroup IntBG = new ButtonGroup();
     IntBG.add(Interlaced);   
     IntBG.add(NonInterlaced);
     Interlaced.setSelected(true);
        
     JButton AnalMessage = new JButton("Report Frequencies");
     AnalMessage.addActionListener(new ActionListener() {
     public void actionPerformed(ActionEvent evt) {
         onAnalMessage();
     }});
     // Start value 4, minimum 4, maximum 10, step 1.
     SpinnerNumberModel sm = new SpinnerNumberModel(4,4,10,1);
     ngraphval = new JSpinner(sm); 
     // Set size of spinner to make it look cleaner
     Dimension tempdim = ngraphval.getPreferredSize();
     // Pinning preferred, minimum and maximum width to 40 stops the box layout from stretching the
     // spinner across the row.
     ngraphval.setPreferredSize( new Dimension(40, tempdim.height));
     ngraphval.setMinimumSize(new Dimension( 40, tempdim.height));
     ngraphval.setMaximumSize(new Dimension( 40, tempdim.height));
       
     // Lay out a panel
     JPanel OptionsPanelAnalysisLine = new JPanel();
     OptionsPanelAnalysisLine.setLayout(new BoxLayout(OptionsPanelAnalysisLine, BoxLayout.X_AXIS));
     OptionsPanelAnalysisLine.add(AnalMessage);
     
     JPanel OptionsPanelSingleLine = new JPanel();
     OptionsPanelSingleLine.setLayout(new BoxLayout(OptionsPanelSingleLine, BoxLayout.X_AXIS));
     OptionsPanelSingleLine.add(Single);
     OptionsPanelSingleLine.add(Box.createHorizontalGlue());
                   
     JPanel OptionsPanelPairLine= new JPanel();
     OptionsPanelPairLine.setLayout(new BoxLayout(OptionsPanelPairLine, BoxLayout.X_AXIS));
     OptionsPanelPairLine.add(Pairs);
     OptionsPanelPairLine.add(Box.createHorizontalGlue());
                   
     JPanel OptionsPanelTrisLine = new JPanel();
     OptionsPanelTrisLine.setLayout(new BoxLayout(OptionsPanelTrisLine, BoxLayout.X_AXIS));
     OptionsPanelTrisLine.add(Tris);
     OptionsPanelTrisLine.add(Box.createHorizontalGlue());
        
     JPanel OptionsPanelNLine = new JPanel();
     OptionsPanelNLine.setLayout(new BoxLayout(OptionsPanelNLine, BoxLayout.X_AXIS));
     OptionsPanelNLine.add(Ngraph);
     OptionsPanelNLine.add(new JLabel("   "));
     OptionsPanelNLine.add(ngraphval);
     OptionsPanelNLine.add(Box.createHorizontalGlue());
     
     JPanel OptionsPanelIntLine = new JPanel();
     OptionsPanelIntLine.setLayout(new BoxLayout(OptionsPanelIntLine, BoxLayout.X_AXIS));
     OptionsPanelIntLine.add(Interlaced);        // Make them look like they belong as a group
     OptionsPanelIntLine.add(Box.createHorizontalGlue());
                   
     JPanel OptionsPanelNonIntLine = new JPanel();
     OptionsPanelNonIntLine.setLayout(new BoxLayout(OptionsPanelNonIntLine, BoxLayout.X_AXIS));
     OptionsPanelNonIntLine.add(NonInterlaced);        // Make them look like they belong as a group
     OptionsPanelNonIntLine.add(Box.createHorizontalGlue());

     // Stacks the four n-gram rows under one titled border; the horizontal glue in each row keeps
     // the buttons left-aligned.
     JPanel CharOptionsPanel = new JPanel();
     CharOptionsPanel.setLayout(new BoxLayout(CharOptionsPanel, BoxLayout.Y_AXIS));    
     CharOptionsPanel.setBorder(BorderFactory.createTitledBorder(" n-Grams "));
     CharOptionsPanel.add(OptionsPanelSingleLine);    
     CharOptionsPanel.add(OptionsPanelPairLine);
     CharOptionsPanel.add(OptionsPanelTrisLine);
     CharOptionsPanel.add(OptionsPanelNLine);
     
     JPanel InterlaceOptionsPanel = new JPanel();
     InterlaceOptionsPanel.setLayout(new BoxLayout(InterlaceOptionsPanel, BoxLayout.Y_AXIS)); 
     InterlaceOptionsPanel.setBorder(BorderFactory.createTitledBorder(" Interlacing "));
     InterlaceOptionsPanel.add(OptionsPanelIntLine);
     InterlaceOptionsPanel.add(OptionsPanelNonIntLine);
     
     // The n-gram group, interlacing group and report button stack vertically, with vertical glue
     // pushing them to the top.
     JPanel OptionsPanel = new JPanel();
     OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));    
     OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
     JPanel OptionsPanelLine = new JPanel();
     OptionsPanelLine.setLayout(new BoxLayout(OptionsPanelLine, BoxLayout.Y_AXIS));  
     OptionsPanelLine.add(CharOptionsPanel);
     OptionsPanelLine.add(InterlaceOptionsPanel);
     OptionsPanelLine.add(new SmallVertSpace());
     OptionsPanelLine.add(OptionsPanelAnalysisLine);
     OptionsPanelLine.add(Box.createVerticalGlue());
     OptionsPanel.add(OptionsPanelLine); 
       
     // Put all the components in the desired locations on the page. 
     JPanel InputAndOptionsPanel = new JPanel();
     // The input text takes the remaining width and the options sit in a fixed column on the east
     // side.
     InputAndOptionsPanel.setLayout(new BorderLayout());
     InputAndOptionsPanel.add(InputPanel, BorderLayout.CENTER);
     InputAndOptionsPanel.add(OptionsPanel, BorderLayout.EAST);

      // Create a Chart Panel for Chart
     JFreeChart chart = ChartFactory.createBarChart(
         "",             // Chart title
         "",                // Domain axis label
         "",                // Range axis label
         null,              // Data set
         PlotOrientation.VERTICAL,  // Orientation
         true,             // Include legend, if true
         true,              // Tooltips, if true
         false              // URLs?
     );

    // Create a panel for the chart    
    chartPanel = new ChartPanel(chart, false, true, true, false, true);   
    // Zoom is disabled so the chart always shows the axis range set in updateFreqChart; the panel
    // was built with save, print and tooltips on and the properties and zoom menu off.
    chartPanel.setRangeZoomable(false);
    chartPanel.setDomainZoomable(false);
    chartPanel.setBorder(new LineBorder(Color.BLACK));
    
    JPanel RightBottomPanel = new JPanel();
    RightBottomPanel.setLayout(new BorderLayout());
    
    // Hidden until a range smaller than the table is chosen in the Plot Range dialog.
    chartSlider = new JSlider(JSlider.HORIZONTAL);
   
    
    // Must run before ImageTools is added to RightBottomPanel below, since the field is only
    // assigned in this call.
    createImageToolBar();

    RightBottomPanel.add(chartPanel, BorderLayout.CENTER); 
    RightBottomPanel.add(ImageTools, BorderLayout.NORTH);
    RightBottomPanel.add(chartSlider, BorderLayout.SOUTH);
    chartSlider.setVisible(false);
    // Moving the slider shifts the window of plotted rows: its value becomes beginRange and the
    // chart is rebuilt.
    chartSlider.addChangeListener(new ChangeListener(){public void stateChanged(ChangeEvent e){beginRange=chartSlider.getValue();updateFreqChart();}});
     
    //This splits the bottom into Histogram and Table info
    JSplitPane KeyPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, KeySide, RightBottomPanel);
    // The report is a one-touch expandable split, so either the table or the chart can fill the
    // bottom half.
    KeyPanel.setBorder(BorderFactory.createTitledBorder(" Report "));
    KeyPanel.setOneTouchExpandable(true);
    JPanel OptionsReportPanel = new JPanel();
    OptionsReportPanel.setLayout(new BorderLayout());
    OptionsReportPanel.add(KeyPanel, BorderLayout.CENTER);
    
      
    
    // Input and options on top, report below
    getContentPane().setLayout(new GridLayout(2, 1));
    // GridLayout(2, 1) gives the input area and the report area equal heights.
    getContentPane().add(InputAndOptionsPanel);
    getContentPane().add(OptionsReportPanel);
      
      
    // Get access to the Clipboard (if there is one)
    try {
        // A headless toolkit throws here, so the field is left null instead of letting setup fail.
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    } catch (java.awt.HeadlessException hex) {
        clipboard = null;          // No Clipboard Access
    }
    
    // createNoGraph is still true, so this installs the blank "No Graph" chart.
    updateFreqChart();

    // Gives the table side 250 pixels of the split.
    KeyPanel.setDividerLocation(250);
    // Single is selected at this point, so this leaves the spinner disabled until n-Grams is
    // chosen.
    onEnableNGraphs();
   } // end setup
        
    
   /**
    * Handles Major Exceptions received from Exception catchers instead of ending the program
    * @param e the Throwable error (Exception or Error) 
    */
   @Override
   public void processMajorException(Throwable e) {
       // Passes the error on to the parent window rather than handling it here.
       parent.processMajorException(e);
   }
  

   private void onEnableNGraphs() {
       // The spinner is only read in onAnalMessage when Ngraph is selected, so disabling it
       // otherwise matches its effect.
       ngraphval.setEnabled(Ngraph.isSelected());
   }
        
        
  /** Create a JMenu to be used for the Chart Special Operations */
    private void createChartMenu() {
        // Menu bar placed above the table; every item works on the table's text, not on the chart
        // image.
        ChartTools = new JMenuBar();
        ChartTools.setOpaque(false);        
        JMenu FileMenu = new JMenu("File ");
        // Icon paths are looked up through the class loader so they resolve inside a packaged jar
        // as well.
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
    
                
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onChartSaveAs(); 
        }});
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onChartPrint(); 
        }});    
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onChartPrintPreview(); 
        }});
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onChartCopy(); 
        }});
        
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeX.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onChartCopyTeX(); 
        }});
        
        JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeXLong.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onChartCopyTeXLong(); 
        }});
        
        // Sorting only reorders table rows; because the chart is rebuilt from the table, the bar
        // order follows.
        JMenuItem tool_SortAlpha = new JMenuItem("Sort by Character", new ImageIcon(cl.getResource("images/SortAlphaImage.GIF")));
        tool_SortAlpha.addActionListener(new ActionListener() {  
        public void actionPerformed(ActionEvent evt) {
                onSortAlpha();
        }});
        JMenuItem tool_SortNumAsc = new JMenuItem("Sort Ascending by Frequency", new ImageIcon(cl.getResource("images/SortNumAscImage.GIF")));
        tool_SortNumAsc.addActionListener(new ActionListener() {  
        public void actionPerformed(ActionEvent evt) {
                onSortFreq(true);
        }});
        JMenuItem tool_SortNumDec = new JMenuItem("Sort Descending by Frequency", new ImageIcon(cl.getResource("images/SortNumDesImage.GIF")));
        tool_SortNumDec.addActionListener(new ActionListener() {  
        public void actionPerformed(ActionEvent evt) {
                onSortFreq(false);
        }});
        
        
        // The separator splits saving from the two print actions.
        FileMenu.add(file_SaveAs);
        FileMenu.addSeparator();
        FileMenu.add(file_Print);
        FileMenu.add(file_PrintPreview);
        EditMenu.add(edit_Copy);
        EditMenu.add(edit_CopyTeX);
        EditMenu.add(edit_CopyTeXLong);
        ToolsMenu.add(tool_SortAlpha);
        ToolsMenu.add(tool_SortNumAsc);
        ToolsMenu.add(tool_SortNumDec);
        
        ChartTools.add(FileMenu);
        ChartTools.add(EditMenu);
        ChartTools.add(ToolsMenu);
    }
    
    /** Create a JMenu to be used for the Image Specific Operations */
    private void createImageToolBar() {
        // Menu bar placed above the chart; these items act on the chart image or on how the table
        // data is plotted.
        ImageTools = new JMenuBar();
        ImageTools.setOpaque(false);
        JMenu FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
        JMenu EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
        JMenu ToolsMenu = new JMenu("Tools ");
        ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
        ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE,Color.LIGHT_GRAY));
             
        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onImageSaveAs(); 
        }});   
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onImagePrint(); 
        }});      
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onImagePrintPreview(); 
        }});
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                onImageCopy(); 
        }});
        
        JMenuItem tool_FreqRelFreq = new JMenuItem("Toggle Frequency and Relative Frequency", new ImageIcon(cl.getResource("images/FreqRelFreqImage.GIF")));
        tool_FreqRelFreq.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                // Before any analysis there is only the blank chart, so toggling would have
                // nothing to switch.
                if (createNoGraph) return;
                graphFrequency = !graphFrequency;
                updateFreqChart();  
        }});
        // Returns to plotting every row and hides the slider; resetting the slider to 0 keeps a
        // later range choice starting from the first row.
        JMenuItem tool_PlotAll = new JMenuItem("Plot All Data", new ImageIcon(cl.getResource("images/RangeAll.GIF")));
        tool_PlotAll.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                if (createNoGraph) return;
                graphAllData = true;
                chartSlider.setVisible(false);
                chartSlider.setValue(0);
                updateFreqChart();  
        }}); 
        JMenuItem tool_PlotRange = new JMenuItem("Plot Range of Data...", new ImageIcon(cl.getResource("images/RangeSelect.GIF")));
        tool_PlotRange.addActionListener(new ActionListener() {  
            public void actionPerformed(ActionEvent evt) {
                if (createNoGraph) return;            // No data available
                // While all rows are plotted, the dialog is offered the full row count as its
                // starting value.
                if (graphAllData) chartRange = SubTable.getRows();    // Default to whole number range.
                NumberSelectionPanel nsp = new NumberSelectionPanel("Set the number of items to be visible on the graph.", "Items:  ", 1, SubTable.getRows(), chartRange);
                // Message type -1 is JOptionPane.PLAIN_MESSAGE, so the dialog shows no icon.
                int ans = javax.swing.JOptionPane.showConfirmDialog(null, nsp, "Select Range", javax.swing.JOptionPane.OK_CANCEL_OPTION, -1);
                if (ans == javax.swing.JOptionPane.OK_OPTION) {
                    // Choosing the full row count or more leaves graphAllData true and the slider
                    // hidden, so the chosen value is then unused.
                    chartRange = nsp.getNum1();
                    graphAllData = true;
                    chartSlider.setVisible(false);
                    // A smaller count plots a sliding window: with 26 rows and 10 items the slider
                    // runs 0 to 16, so the last window covers rows 16 to 25.
                    if (chartRange < SubTable.getRows()) {
                        graphAllData = false;
                        chartSlider.setMaximum(SubTable.getRows()-chartRange);
                        chartSlider.setVisible(true);
                        chartSlider.setValue(0);
                    }
                    // Redraws with the new window; if the slider stays at its current value,
                    // beginRange keeps its old value.
                    updateFreqChart();  
                }
        }});       
        FileMenu.add(file_SaveAs);
        FileMenu.addSeparator();
        FileMenu.add(file_Print);
        FileMenu.add(file_PrintPreview);
        EditMenu.add(edit_Copy);
        ToolsMenu.add(tool_FreqRelFreq);
        ToolsMenu.addSeparator();
        ToolsMenu.add(tool_PlotAll);
        ToolsMenu.add(tool_PlotRange);
        
        ImageTools.add(FileMenu);
        ImageTools.add(EditMenu);
        ImageTools.add(ToolsMenu);
    }

  
   /** This generates the table of strings and frequencies based on the settings
    *  of the window and input data.
    */
   private void onAnalMessage() {
       // Counts n-grams with two parallel lists, bubble-sorts them by string, fills the table,
       // finds the maxima for the axis, then switches the chart from blank to data. A trimmed
       // input that is empty returns early and leaves the table and chart unchanged.
       String str = InputPanel.getText();
       // Trimming removes leading and trailing whitespace, so it is not counted; whitespace inside
       // the text is still counted like any other character.
       str = str.trim();
       if (str.length() == 0) return; // Don't bother if there is no input data
       ArrayList chars = new ArrayList();    // These appear to be ArrayLists of Strings
       ArrayList counts = new ArrayList();   // and ArrayLists of Longs for counting purposes
       String thischar;
       String listchar;
       int NumChars = 1;   // Determines if graphing single, pairs, trigrams, etc.
       int skip = 1;       // Determines if graphing interlaced or non-interlaced
       int i, j;
       boolean inList;
       int listpos;
       int EndNum;
         
       // The radio buttons decide the n-gram length (1, 2, 3 or the spinner value), and
       // non-interlaced mode steps by that same length.
       if (Pairs.isSelected()) NumChars = 2;
       if (Tris.isSelected()) NumChars = 3;
       if (Ngraph.isSelected()) NumChars = ((Integer) ngraphval.getValue()).intValue();
       if (NonInterlaced.isSelected()) skip = NumChars;
        
       // chars will hold the string representing the element, one each for every element
       // counts will hold the number of times we have seen that number, parallel to chars
       EndNum = str.length() - (NumChars-1);
       // EndNum is the number of start positions that leave room for a full n-gram. For "ABAB" as
       // digrams EndNum is 3: interlaced reads AB, BA, AB (AB=2, BA=1); non-interlaced reads AB at
       // 0 and 2 (AB=2). If the text is shorter than n, EndNum is 0 or less and nothing is
       // counted.
       i = 0;
       while (i < EndNum) {
           // substring is case-sensitive, so "ab" and "AB" are counted as different n-grams.
           thischar = str.substring(i, i+NumChars);
           inList = false;
           listpos = -1;
           // Linear search over the distinct strings seen so far; chars never holds duplicates, so
           // at most one index matches.
           for (j = 0; j < chars.size(); j++) {
               listchar = (String) chars.get(j);
               if (listchar.equals(thischar)) {
                   inList = true;
                   listpos = j;
               }        
           }
           if (inList) {
                // Increment the count
                Long thiscount = (Long)counts.get(listpos);
                thiscount = thiscount + 1;
                // Long is immutable, so the incremented value is a new object and must be written
                // back into the list.
                counts.set(listpos, thiscount);  // Needs to replace modified object
           } else {
                // Add data point
                chars.add(thischar);
                // A new string gets count 1 at the same index in counts, keeping the two lists
                // parallel.
                counts.add(Long.valueOf(1));
           }
           i = i + skip;
       }

       // Sort by alphabetical order
       int pass;
       // Bubble sort on the strings' natural order; each swap moves the count with its string so
       // the pairing survives.
       for (pass = 0; pass < chars.size(); pass++) {
           for (j = 0; j < chars.size() - pass - 1; j++) {
               if (((String) chars.get(j)).compareTo((String) chars.get(j+1)) > 0) {
                   Object temp = chars.get(j);
                   chars.set(j, chars.get(j+1));
                   chars.set(j+1, temp);
                   temp = counts.get(j);
                   counts.set(j, counts.get(j+1));
                   counts.set(j+1, temp);      
               }
           }
       }
        
       // Calculate total for computing relative frequency
       long totalcount = 0;
       // The total equals the number of windows read: for "ABAB" as interlaced digrams it is 3.
       for (i = 0; i < counts.size(); i++) {
           totalcount += ((Long) counts.get(i)).longValue();
       }
  
       //Output table to screen
       SubTable.setRows(chars.size());
       // The table is resized to the number of distinct n-grams; counts are written as decimal
       // strings.
       for(i = 0; i < chars.size(); i++) {
           SubTable.setData(i, 0, (String) chars.get(i));
           SubTable.setData(i, 1, (Long) counts.get(i) + "");
       }
       // The total is zero only when no n-gram fit, which avoids dividing by zero; the table then
       // has no rows.
       if (totalcount > 0) {
           for(i = 0; i < chars.size(); i++) {
               // Relative frequency is count over total, written as a double string: for AB=2 and
               // BA=1 these are 0.666... and 0.333....
               SubTable.setData(i, 2, (((Long) counts.get(i)).longValue()/(double)totalcount) + "");
           }
       }
       
       // Get frequency bounds for graph
       maxFreq = 0; maxRelFreq = 0;
       // Maxima are taken by parsing the table cells back; empty cells count as 0 and cells that
       // fail to parse are skipped.
       for (i = 0; i < SubTable.getRows(); i++) {
            String numstr = SubTable.getDataString(i, 1);
            if (numstr.equalsIgnoreCase("")) numstr = "0";
            try {
                double val = Double.parseDouble(numstr);
                if (maxFreq < val) maxFreq = val;
            } catch (Exception ed) {}
            numstr = SubTable.getDataString(i, 2);
            if (numstr.equalsIgnoreCase("")) numstr = "0";
            try {
                double val = Double.parseDouble(numstr);
                if (maxRelFreq < val) maxRelFreq = val;
            } catch (Exception ed) {}
       }
       // Graph
       ArrayList countsd = new ArrayList();   // Convert long to Double ArrayList
       for (i = 0; i < counts.size(); i++) countsd.add(Double.valueOf(((Long) counts.get(i)).longValue()));
       // From here on updateFreqChart draws real data, and each new analysis goes back to plotting
       // every row with the slider hidden.
       createNoGraph = false;
       graphAllData = true;
       chartSlider.setVisible(false);
       updateFreqChart();
       
   } // end onAnal
   
    
    // Menu Operations
        
    /** General Action Event Handlers ***/
    
    /** Prints the frequency table */
    public void onChartPrint() {
        // Ends any cell edit first so the printed snapshot includes typed changes.
        SubTable.stopEditing();
        String[][] KeyArray = SubTable.toStringArrayWithHeader();
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();
        // A cancelled dialog prints nothing; otherwise the page format comes from the chosen
        // attributes rather than the default page.
        if (pj.printDialog(pra)) {  
            // Get the PageFormat from the pra
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            // Print the Key Table 
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Frequency Analysis", "", KeyArray, 10, 10);       
            // The table printer is split into one book page per page index, each wrapped by
            // PageWrapper, so the job prints every page.
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
            for (int pg = 0; pg < numpages; pg++) {
              bk.append(new PageWrapper(tp, pg), thisFormat);   
            }
       
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try { 
                // Print failures are reported in a warning.
                pj.print(pra); 
            } catch (Exception PrintException) {
                parent.Warning("Could not print the frequency table.", "Print Error");
            }
        }
    } // onPrint

    
    /** Shows a print preview of the frequency table */
    public void onChartPrintPreview() {
        // Uses the default page format with no dialog, and builds a PrintPreview over the same
        // table printer used for printing.
        SubTable.stopEditing();
        String[][] KeyArray = SubTable.toStringArrayWithHeader();
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            // Print the Key Table 
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Frequency Analysis", "", KeyArray, 10, 10);       
            PrintPreview newpreview = new PrintPreview(tp, thisFormat, "Print Preview");
        } catch (Exception PrintException) {
            parent.Warning("Could not create the print preview.", "Print Preview Error");
        }
    } // onPrintPreview

   
   /** Save the frequency table as a Text file */
   public void onChartSaveAs() {
       // The header row comes first, then one row per n-gram, turned into text by the parent and
       // offered to its save dialog as a txt file.
       SubTable.stopEditing();
       String[][] strtable = SubTable.toStringArrayWithHeader();
       String SubKey = parent.toStringTable(strtable);
       parent.onTextFileSaveAs(SubKey, "Text Files", "txt");
       // Notes:  You need a 2D String array {{Header}, {1st data row}, {2nd data row}}
   } // end onChartSaveAs
        
      
    /** Copy the frequency table as text */
    public void onChartCopy() {
        // Ends any cell edit so the copied text matches what the table shows.
        SubTable.stopEditing();
        String[][] strtable = SubTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        StringSelection ClipString = new StringSelection(SubKey);
        // Places the text on the system clipboard with no ownership listener.
        clipboard.setContents(ClipString, null);
    }  // end onChartCopy
    
   /** Copy the frequency table as a TeX tabular */
    public void onChartCopyTeX() {
        SubTable.stopEditing();
        // Same header-first snapshot as the plain copy, formatted by the parent as a LaTeX
        // tabular.
        String SubKey = parent.toStringTeXTableWithHeaderTabular(SubTable.toStringArrayWithHeader()); 
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }  // end onChartCopyTeX
    
    /** Copy the frequency table as a TeX longtable */
    public void onChartCopyTeXLong() {
        SubTable.stopEditing();
        // Same as the tabular copy but as a LaTeX longtable.
        String SubKey = parent.toStringTeXTableWithHeaderLongtable(SubTable.toStringArrayWithHeader()); 
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }  // end onChartCopyTeXLong
    
    /** Sort the table alphabetically */
    public void onSortAlpha() {
        SubTable.stopEditing();
        // Sorts column 0 as strings, then redraws so bar order matches the table.
        SubTable.sortByColumnAsString(0);
        updateFreqChart();
    }  //end onSortAlpha
        
    /** Sort Key by Numerical order */
    public void onSortFreq(boolean asc) {
        SubTable.stopEditing();         // Otherwise editing will be lost
        // Column 1 is compared as numbers, so a count of 10 sorts after 9; asc picks the
        // direction.
        SubTable.sortByColumnAsDouble(1, asc);
        updateFreqChart();
    }  // end onSortFreq
        
    /** Save the chart image to a file */
    public void onImageSaveAs() {
        try{
            // JFreeChart's save dialog writes the current chart; an IO failure is reported as a
            // warning.
            chartPanel.doSaveAs();
        } catch (Exception e) {
            parent.Warning("Could not save image file.", "IO Error");
        }
    }    // end onSaveAsImage
    
    /** Print an image */
   public void onImagePrint() {
       // Every exception from building or printing the job becomes one warning instead of reaching
       // the caller.
       try{
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            // Nothing is printed if the dialog is cancelled. Every printing exception is reported in
            // a warning.
            if(pj.printDialog(pra)){
                    PageFormat thisFormat = PrintHelperMethods.getPageFormat(pra);
                    // The printer renders the chart panel's current chart at the page size chosen
                    // in the dialog.
                    JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel, thisFormat);

                    // Each page index of the chart printer becomes one book page, as in the table
                    // print.
                    int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(imprt, thisFormat);
                    Book bk = new Book();
                    for  (int i = 0; i < numpages; i++) {
                        bk.append(new PageWrapper(imprt, i), thisFormat);
                    }
                    
                    
                    
                    pj.setPageable(bk);
                    pj.setJobName("Frequency Chart");
                    pj.print(pra);
            }
        } catch (Exception PrintException) {
            parent.Warning("Could not print the chart image.", "Print Error");
        }
   } // end onPrintImage
   
    /** Print preview of an image */
   private void onImagePrintPreview() {
       try{
            PrinterJob pj = PrinterJob.getPrinterJob();
            PageFormat pf = pj.defaultPage();
            JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel, pf);
            // Uses the default page format with no print dialog.
            PrintPreviewNoExtraOptions ppreview = new PrintPreviewNoExtraOptions(imprt, pf,"Frequency Chart", "Frequency Chart");
        } catch (Exception PrintException) {
            parent.Warning("Could not create the print preview.", "Print Preview Error");
        }
   } // end onImagePrintPreview

   
   /** Copy an image */
   public void onImageCopy() {
        // Copies the current chart image through the chart panel's own copy action.
        chartPanel.doCopy(); 
   }    // end onCopyImage

   
    
    
   /** updates the chart, but does not do it intelligently so changing data requires a new chart to be created */
   private void updateFreqChart()  {
       // Note: for BarRenerer get renderer, renderer.setSeriesPaint(0, new Color(0,0,255));  // Blue
       if (createNoGraph) {  // Just display a blank chart with "No Graph" if there isn't any data yet.
           // Blank chart with no data: painting the grid, outline, axis line, tick labels and tick
           // marks white hides them, leaving only the large "No Graph" title.
           JFreeChart gradechart = ChartFactory.createBarChart(
               "",             // Chart title
                "",                // Domain axis label
                "",                // Range axis label
                null,              // Data set
                PlotOrientation.VERTICAL,  // Orientation
                false,             // Include legend?
                false,              // Tooltips?
                false
                );
         CategoryPlot plot = (CategoryPlot) gradechart.getPlot();
         plot.setBackgroundPaint(Color.WHITE);
         plot.setRangeGridlinePaint(Color.WHITE);
         plot.setOutlinePaint(Color.WHITE);
         plot.setRangeGridlinePaint(Color.WHITE);
         plot.setDomainGridlinePaint(Color.WHITE);
         NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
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
       } else {
            // Rebuilds the chart from the table each time, choosing which column and which rows to
            // plot from graphFrequency, graphAllData, beginRange and chartRange.
            DefaultCategoryDataset letterDataSet = new DefaultCategoryDataset();
            double maxval = 0;
            // With a range of 10 and the slider at 5, rows 5 through 14 are plotted; when plotting
            // all data the start and end are replaced by 0 and the row count.
            int dataStart = beginRange;
            int dataEnd = beginRange+chartRange;
            if (graphAllData) {
                dataStart = 0;
                dataEnd = SubTable.getRows();
            }
            // Put the data into the dataset
            if (graphFrequency) {
                for (int i = dataStart; i < dataEnd; i++) {
                  try {
                     // Each row adds one bar keyed by the n-gram string in column 0; rows whose
                     // value cell fails to parse are skipped without a bar.
                     double val = Double.parseDouble(SubTable.getDataString(i, 1));
                     letterDataSet.addValue(val, "Character Frequency", SubTable.getDataString(i, 0));
                  } catch (Exception ev) {}
               }
           } else {
                for (int i = dataStart; i < dataEnd; i++) {
                  try {
                     // Same loop using column 2, so the bars show relative frequency under their
                     // own series name.
                     double val = Double.parseDouble(SubTable.getDataString(i, 2));
                     letterDataSet.addValue(val, "Character Relative Frequency", SubTable.getDataString(i, 0));   
                  } catch (Exception ev) {}
               }
           }

            //Create a chart
            JFreeChart letterchart = ChartFactory.createBarChart(
               "",             // Chart title
               "",                // Domain axis label
               "",                // Range axis label
               letterDataSet,              // Data set
               PlotOrientation.VERTICAL,  // Orientation
               true,             // Include legend?
               true,              // Tooltips?
               false              // URLs?
                );
    
            // Set BackGround color for the chart
            letterchart.setBackgroundPaint(Color.white);
            // The title names the value being shown, so the toggle's state is visible on the
            // chart.
            if (graphFrequency) {
                TextTitle title = new TextTitle( "Frequency" );
                letterchart.setTitle( title );    
            } else {
                TextTitle title = new TextTitle( "Relative Frequency" );
                letterchart.setTitle( title );
            }
            letterchart.getTitle().setFont(new Font("Dialog", Font.BOLD, 16));
            
    
            // Get a reference to the plot for further customisation...
            CategoryPlot plot = (CategoryPlot) letterchart.getPlot();
            // White plot with black range gridlines to read bar heights against.
            plot.setBackgroundPaint(Color.WHITE);
            plot.setRangeGridlinePaint(Color.BLACK);
    
            // ... and set the renderer
            BarRenderer renderer = (BarRenderer) plot.getRenderer();
            // Series 0 is the only series in the dataset, so this colours every bar.
            renderer.setSeriesPaint(0, new Color(0,0,255));  // Blue
            StandardCategoryToolTipGenerator tt = new StandardCategoryToolTipGenerator();
            // Pattern "{1} = {2}" shows category and value, so hovering a bar shows text such as
            // "AB = 2".
            StandardCategoryToolTipGenerator utt = new StandardCategoryToolTipGenerator("{1} = {2}", tt.getNumberFormat());
            renderer.setSeriesToolTipGenerator(0, utt);
                       
            // Outline off, shadow off and StandardBarPainter together give flat solid bars.
            renderer.setDrawBarOutline(false);
            renderer.setShadowVisible(false);             // Turns shadows off
            renderer.setBarPainter(new StandardBarPainter());     // Turns the gradient and shadow off
            
            // Label positions on the X axis
            CategoryAxis axis = plot.getDomainAxis();
            // Category labels are set to horizontal, in the 14-point Dialog font.
            axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.0));
            axis.setLabel("");
            axis.setTickLabelFont( new Font("Dialog", Font.PLAIN, 14));
            
            // Set Legend to not visible
            letterchart.getLegend().setVisible(false);
   
            // Reset domain label positions
            CategoryLabelPositions labpos = new CategoryLabelPositions();
            plot.getDomainAxis().setCategoryLabelPositions(labpos);

            // Get Range Axis and set To numbers
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            if (graphFrequency) {
                // Fixing the top at the largest value over the whole table keeps the scale the
                // same as the slider moves; if the maximum is 0 the axis keeps its automatic
                // range.
                if (maxFreq > 0) rangeAxis.setRange(0,maxFreq);
            } else {
                if (maxRelFreq > 0) rangeAxis.setRange(0,maxRelFreq);
            }
            rangeAxis.setLabelPaint(Color.BLACK);
            // Tick spacing is still chosen automatically within the fixed range.
            rangeAxis.setAutoTickUnitSelection(true);

    
            BarRenderer renderer2 = new BarRenderer();
            renderer2.setSeriesPaint(0, new Color(0,0,255));  // Blue
            plot.setRenderer(1, renderer2);
            renderer2.setBarPainter(new StandardBarPainter());
            renderer2.setDrawBarOutline(false);
            renderer2.setShadowVisible(false);
            renderer2.setSeriesToolTipGenerator(0, utt);
    
    
            // Clear Values 
            plot.clearRangeMarkers();
            // Clears range markers and any second range axis, leaving only the main value axis.
            plot.setRangeAxis(1, null);
    
            // Set Grid Lines visible
            plot.setRangeGridlinesVisible(true);
    
            // Add Chart
            chartPanel.setChart(letterchart);
            // Zoom is turned off again after installing the new chart, as in setup.
            chartPanel.setRangeZoomable(false);
            chartPanel.setDomainZoomable(false);
      }  
   }     // end updateFreqChart
   
} // end FreqAnal
