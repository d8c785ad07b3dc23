/*
 * Scores each cyclic shift of a character set with a dot product. The product pairs the input
 * text's relative letter frequencies with a reference frequency list, and the scores are shown in
 * a two-column table and a bar chart, both of which can be exported. The combo box listener sets
 * CurrentChars and KnownRelFreq together, either from the built-in 26-entry table or from a parsed
 * and normalized user file, and resets the table rows. onAnalMessage counts the input, computes
 * one score per shift and writes the scores into the table. updateChart then reads the table back
 * to draw bars, or a blank placeholder when createNoGraph is set. The two menu bars send the table
 * and the chart to the clipboard, a file or a printer.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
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

public class DotProductAnal extends CryptToolsSubs
{
	/**
	 * Stays null when the system clipboard cannot be obtained in a headless environment.
	 */
	private Clipboard clipboard;
	/**
	 * Class loader used to load every menu icon from the classpath under images/.
	 */
	public ClassLoader cl = this.getClass().getClassLoader();	
	
	//top tools menu
	private JMenuBar ChartTools;
	/**
	 * Menu bar over the chart; its items save, print or copy the chart image.
	 */
	private JMenuBar ImageTools;
	
	private CryptInputPanel InputPanel;
	private FixedColumnTable SubTable;
	/**
	 * Applied to the whole table so shift characters and scores render at 16 points.
	 */
	private Font TableFont = new Font("Sans-Serif", Font.PLAIN, 16);
	
	private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private JComboBox charSets;	
	/**
	 * Active character set: position i here must line up with entry i of KnownRelFreq, because the
	 * scoring loop indexes both lists with the same offsets.
	 */
	private String CurrentChars = Alpha;
	/**
	 * Reference frequencies, one Double per character of CurrentChars in the same order. It is
	 * either the fixed 26-entry list or a user file's values scaled to sum to 1.
	 */
	private ArrayList KnownRelFreq;
	/**
	 * Single chart component whose chart object is replaced on every updateChart call.
	 */
	private ChartPanel chartPanel;
	
	
	/**
	 * When true, updateChart draws the "No Graph" placeholder instead of bars. It starts true so
	 * the frame opens with the placeholder.
	 */
	private boolean createNoGraph = true;
	/**
	 * Scores from the last successful run, where index i is the score for shift i and matches
	 * table row i.
	 */
	private ArrayList DotProds;
	//***********************************************************
	//Constructor
	//***********************************************************	
	public DotProductAnal(CryptTools cryptTools)
	{		
		// parent is inherited and supplies fonts, file dialogs, warnings and table-to-text helpers
		// used throughout.
		parent = cryptTools;
		DotProductAnalSetup();
	}
	
	//***********************************************************
	//Setup
	//***********************************************************	
	public void DotProductAnalSetup()
	{
		// Help page name for the inherited quick-help feature.
		QuickHelpPage = "DotProductQH.html";
		
		// Closing does nothing by default; close handling is left to the internal frame listener
		// registered on this object below.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setResizable(true);
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.addInternalFrameListener(this);		
		this.setFrameIcon(null);
		
		this.setTitle("Dot Product Analysis");
		
		
		//Set up input panel 
		InputPanel = new CryptInputPanel();
		InputPanel.setTextFont(parent.InputOuputFont);
		// The input panel options for J-to-I and doubled characters are hidden, so the text is
		// analysed as typed.
		InputPanel.setChangeJtoIVisible(false);
		InputPanel.setRemoveDoubleCharactersVisible(false);
		
		//Set up table
		SubTable = new FixedColumnTable(100,2,0);
		SubTable.setColumnResizeMode(6);
		SubTable.setColumnHeader(0, "Shift Character", false, JLabel.CENTER);
		SubTable.setColumnHeader(1, "Dot Product", false, JLabel.CENTER);

		SubTable.setFont(TableFont);
		
		//add table to panel
		createChartMenu();
		JPanel KeySide = new JPanel();
		KeySide.setLayout(new BorderLayout());
		KeySide.add(SubTable, BorderLayout.CENTER);
		// The table menu sits above the table in the left pane of the split.
		KeySide.add(ChartTools, BorderLayout.NORTH);
				
		
		JButton AnalMessage = new JButton("Calculate Dot Products");
		AnalMessage.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onAnalMessage();
			}
		});
			
		
		//character set picker
		charSets = new JComboBox();
		charSets.addItem("Uppercase Alphabet");
		charSets.addItem("User Defined Language...");		
		charSets.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				// Both branches below end by rebuilding the table from CurrentChars, so the row
				// count always follows the selected set.
				String charset = (charSets.getSelectedItem().toString());
				if(charset.equalsIgnoreCase("Uppercase Alphabet"))
				{
					CurrentChars = Alpha;
					// The reference list is reset together with CurrentChars so the two stay the
					// same length.
					loadEnglishRelFreq();
				}
				else if(charset.equalsIgnoreCase("User Defined Language..."))
				{
					String filetext = parent.OpenTextFile("User Defined Language Files", "udl");
					// An empty or blank file text is treated as a load failure and falls back to
					// the uppercase set.
					if(filetext.trim().length()==0)
					{
						parent.Warning("There was an error in loading the user defined language file.", "File Load Error");
						
						CurrentChars = Alpha;						
						// Changing the selection fires this listener again with the uppercase
						// entry, which repeats the uppercase setup.
						charSets.setSelectedItem("Uppercase Alphabet");
						loadEnglishRelFreq();
					}
					else
					{
						// Expected file layout is alternating tokens each ended by "~":
						// characters, then a frequency, e.g. "A~3~B~1~". A frequency token with no
						// closing "~" makes substring get -1 and throw, which lands in the catch
						// below.
						KnownRelFreq = new ArrayList();
						//Load character set and correct frequencies
						try
						{							
							ArrayList<Integer> 	reerr;
							reerr = new ArrayList<Integer>();			
							// Rebuilt from the file's character tokens in file order, with each
							// token trimmed.
							CurrentChars = "";
							int begpos = 0;
							int endpos = filetext.indexOf("~", begpos);
							
							// Each pass consumes one character token and one frequency token. Text
							// with no "~" at all skips the loop and leaves an empty character set
							// and list.
							while(endpos>=0)
							{
								String str = filetext.substring(begpos,endpos).trim();					
								CurrentChars += str;
								
								begpos = endpos+1;
								endpos = filetext.indexOf("~", begpos);
								
								str = filetext.substring(begpos, endpos).trim();
								// A token that is not a number makes parseDouble throw, which also
								// lands in the catch.
								KnownRelFreq.add(Double.parseDouble(str));
								
								begpos = endpos+1;
								endpos = filetext.indexOf("~", begpos);
							}
							//check frequencies
							double total=0;
							for(int i=0; i<KnownRelFreq.size();i++)
							{
								total+=(Double)KnownRelFreq.get(i);
							}
							// A total of zero, or close to it, cannot be divided by, so every
							// entry gets the equal share 1/size instead. With four entries, each
							// becomes 0.25.
							if(total<0.0000001)
							{
								for(int i=0; i<KnownRelFreq.size();i++)
								{
									KnownRelFreq.set(i, 1/((double)KnownRelFreq.size()));
								}
							}
							else
							{
								for(int i=0; i<KnownRelFreq.size();i++)
								{
									KnownRelFreq.set(i, ((Double)KnownRelFreq.get(i))/total);
								}
							}
						}
						catch(Exception e)
						{
							// Any parse failure discards the partial file data and restores the
							// uppercase set and its reference list.
							parent.Warning("There was an error in loading the user defined language file.", "File Load Error");						
							CurrentChars = Alpha;
							
							charSets.setSelectedItem("Uppercase Alphabet");
							loadEnglishRelFreq();
						}
					}
				}
				// Spaces are stripped from the set, so a space in the input is later rejected as
				// not belonging to the set.
				CurrentChars = CurrentChars.replaceAll(" ","");
				// Column 1 is blanked because scores from an earlier set no longer apply.
				SubTable.setRows(CurrentChars.length());
				for(int i = 0; i< CurrentChars.length(); i++)
				{
					SubTable.setData(i, 0, ""+CurrentChars.charAt(i));
					SubTable.setData(i, 1, "");
				}
			}
		});
		
		
		
		JPanel CharacterSetPanel = new JPanel();
		CharacterSetPanel.setLayout(new BorderLayout());
		JPanel ProcessPanel = new JPanel();
		ProcessPanel.setLayout(new BoxLayout(ProcessPanel,BoxLayout.X_AXIS));
		ProcessPanel.add(Box.createHorizontalGlue());
		ProcessPanel.add(AnalMessage);
		ProcessPanel.add(Box.createHorizontalGlue());
		CharacterSetPanel.setBorder(BorderFactory.createTitledBorder(" Character Set "));
		ProcessPanel.setBorder(BorderFactory.createTitledBorder(" Operations "));
		CharacterSetPanel.add(charSets, BorderLayout.NORTH);
		
		JPanel CharacterSetAndProcessPanel = new JPanel();
		CharacterSetAndProcessPanel.setLayout(new GridLayout(1,2));
		CharacterSetAndProcessPanel.add(CharacterSetPanel);
		CharacterSetAndProcessPanel.add(ProcessPanel);
		
		JPanel InputAndOptionsPanel = new JPanel();
		InputAndOptionsPanel.setLayout(new BorderLayout());
		InputAndOptionsPanel.add(InputPanel, BorderLayout.CENTER);
		InputAndOptionsPanel.add(CharacterSetAndProcessPanel, BorderLayout.SOUTH);
		
		//Chart Panel//
		JPanel RightBottomPanel = new JPanel();
		RightBottomPanel.setLayout(new BorderLayout());
		
		// Empty placeholder chart, replaced by updateChart at the end of this setup.
		JFreeChart chart = ChartFactory.createBarChart("","","",null,PlotOrientation.VERTICAL,true,true,false);

		chartPanel = new ChartPanel(chart, false,true,true,false,true);
        // Zooming is turned off so the bar view stays fixed.
        chartPanel.setRangeZoomable(false);
        chartPanel.setDomainZoomable(false);
		chartPanel.setBorder(new LineBorder(Color.BLACK));
		createImageToolBar();
		RightBottomPanel.add(chartPanel, BorderLayout.CENTER);
		RightBottomPanel.add(ImageTools, BorderLayout.NORTH);
		
		// The split shows the table on the left and the chart on the right, with the divider
		// placed 250 pixels in.
		JSplitPane KeyPanel= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,KeySide,RightBottomPanel);
		KeyPanel.setBorder(BorderFactory.createTitledBorder(" Report "));
		
		KeyPanel.setOneTouchExpandable(true);
		
		JPanel OptionsReportPanel= new JPanel();
		OptionsReportPanel.setLayout(new BorderLayout());
		OptionsReportPanel.add(KeyPanel, BorderLayout.CENTER);
		
		
		// Two equal rows: input and options on top, the report below.
		this.getContentPane().setLayout(new GridLayout(2,1));
		this.getContentPane().add(InputAndOptionsPanel);
		this.getContentPane().add(OptionsReportPanel);
		
		try
		{
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		catch(java.awt.HeadlessException hex)
		{
			clipboard = null;
		}
		KeyPanel.setDividerLocation(250);
		
		// Fills the table with the default uppercase set before the first run; the score column
		// starts blank.
		SubTable.setRows(CurrentChars.length());
		for(int i = 0; i< CurrentChars.length(); i++)
		{
			SubTable.setData(i, 0, ""+CurrentChars.charAt(i));
			SubTable.setData(i, 1, "");
		}
		// Must run after CurrentChars is set so the reference list matches the 26 default
		// characters.
		loadEnglishRelFreq();
		// createNoGraph is still true here, so this draws the placeholder.
		updateChart();
	}

	private void loadEnglishRelFreq()
	{
		// Fixed reference list of 26 values, one per letter of Alpha in the same order. It is not
		// normalized here.
		KnownRelFreq = new ArrayList();
		KnownRelFreq.add(0.082);
		KnownRelFreq.add(0.015);
		KnownRelFreq.add(0.028);
		KnownRelFreq.add(0.043);
		KnownRelFreq.add(0.127);
		KnownRelFreq.add(0.022);
		KnownRelFreq.add(0.020);
		KnownRelFreq.add(0.060);
		KnownRelFreq.add(0.070);
		KnownRelFreq.add(0.002);
		KnownRelFreq.add(0.008);
		KnownRelFreq.add(0.040);
		KnownRelFreq.add(0.024);
		KnownRelFreq.add(0.067);
		KnownRelFreq.add(0.075);
		KnownRelFreq.add(0.019);
		KnownRelFreq.add(0.001);
		KnownRelFreq.add(0.060);
		KnownRelFreq.add(0.063);
		KnownRelFreq.add(0.091);        
		KnownRelFreq.add(0.028);
		KnownRelFreq.add(0.010);
		KnownRelFreq.add(0.023);
		KnownRelFreq.add(0.001);
		KnownRelFreq.add(0.020);
		KnownRelFreq.add(0.001);
	}
	
	@Override
	public void processMajorException(Throwable e)
	{
		// Exceptions are forwarded to the parent frame's handler.
		parent.processMajorException(e);
	}
	
	//*******************
	//File Menu
	//*******************
	private void createChartMenu()
	{
		ChartTools = new JMenuBar();
		ChartTools.setOpaque(false);
		
		JMenu FileMenu = new JMenu("File ");
		FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
		FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		JMenu EditMenu = new JMenu("Edit ");
		EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		
		
		JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
		file_SaveAs.addActionListener(	new ActionListener()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{
				onChartSaveAs();
			}
		});

		JMenuItem file_Print  = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(	new ActionListener()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{
				onChartPrint();
			}
		});
		
		JMenuItem file_PrintPreview  = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(	new ActionListener()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{
				onChartPrintPreview();
			}
		});
				
		
		JMenuItem edit_Copy  = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		edit_Copy.addActionListener(	new ActionListener()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{
				onChartCopy();
			}
		});

		JMenuItem edit_CopyTeX  = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
		edit_CopyTeX.addActionListener(	new ActionListener()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{
				onChartCopyTeX();
			}
		});

		JMenuItem edit_CopyTeXLong  = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
		edit_CopyTeXLong.addActionListener(	new ActionListener()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{
				onChartCopyTeXLong();
			}
		});

		
		FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
		FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);
		
		EditMenu.add(edit_Copy);
		EditMenu.add(edit_CopyTeX);
		EditMenu.add(edit_CopyTeXLong);
		
		ChartTools.add(FileMenu);
		ChartTools.add(EditMenu);
	}
	
	public void onChartSaveAs()
	{
		// Every table export calls stopEditing before reading the cells with the header row.
		SubTable.stopEditing();
		String[][] strtable = SubTable.toStringArrayWithHeader();
        // The parent turns the 2D array into plain text, which is then saved as a .txt file.
        String SubKey = parent.toStringTable(strtable);
		parent.onTextFileSaveAs(SubKey, "Text Files", "txt");
	}
	
	public void onChartCopy()
	{
		SubTable.stopEditing();
        String[][] strtable = SubTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        StringSelection ClipString = new StringSelection(SubKey);
        // Only the text flavour is placed, and no clipboard owner is registered.
        clipboard.setContents(ClipString, null);		
	}
	
	public void onChartCopyTeX()
	{
		SubTable.stopEditing();
		// Same table content rendered by the parent as a LaTeX tabular environment.
		String SubKey = parent.toStringTeXTableWithHeaderTabular(SubTable.toStringArrayWithHeader());
		StringSelection ClipString = new StringSelection(SubKey);
		clipboard.setContents(ClipString, null);
	}
	
	public void onChartCopyTeXLong()
	{
		SubTable.stopEditing();
		// Same as above but as a longtable, which can break across pages.
		String SubKey = parent.toStringTeXTableWithHeaderLongtable(SubTable.toStringArrayWithHeader());
		StringSelection ClipString = new StringSelection(SubKey);
		clipboard.setContents(ClipString, null);
	}	
	
	public void onChartPrint()
	{
		SubTable.stopEditing();
		String[][] KeyArray = SubTable.toStringArrayWithHeader();
		
		PrinterJob pj = PrinterJob.getPrinterJob();
		HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		Book bk = new Book();
		PageFormat thisFormat = pj.defaultPage();
		
		// A cancelled dialog prints nothing. When the dialog is accepted, the page format is taken
		// from the attributes chosen there, not from defaultPage.
		if(pj.printDialog(pra))
		{
			thisFormat = PrintHelperMethods.getPageFormat(pra);
			TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Frequency Analysis","", KeyArray,10,10);
			// The page count is computed first, and each page is added to the Book as a wrapper
			// around the same table printer.
			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
			
			for(int pg=0;pg<numpages;pg++)
				bk.append(new PageWrapper(tp,pg), thisFormat);

			pj.setPageable(bk);
			pj.setJobName("Cryptography Explorer");
			try
			{
				pj.print(pra);
			}
			catch(Exception e)
			{				
				// Print failures show a warning instead of propagating.
				parent.Warning("Could not print the table.", "Print Error");
			}
		}
	}
	
	public void onChartPrintPreview()
	{
		SubTable.stopEditing();
		String[][] KeyArray = SubTable.toStringArrayWithHeader();
		
		try
		{
			PrinterJob pj = PrinterJob.getPrinterJob();
			HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			Book bk = new Book();
			PageFormat thisFormat = pj.defaultPage();
			
			// The preview uses the default page format because no print dialog is shown.
			TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat, "Frequency Analysis","", KeyArray,10,10);		
			new PrintPreview(tp, thisFormat, "Print Preview");
		}
		catch(Exception e)
		{
			parent.Warning("Could not create the print preview.", "Print Preview Error");
		}
	}
	
	private void createImageToolBar()
	{
		ImageTools = new JMenuBar();
		ImageTools.setOpaque(false);
		
		JMenu FileMenu = new JMenu("File ");
		FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
		FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		JMenu EditMenu = new JMenu("Edit ");
		EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		

		JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
		file_SaveAs.addActionListener(	new ActionListener()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{
				onImageSaveAs();
			}
		});

		JMenuItem file_Print  = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(	new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onImagePrint();
			}
		});
		
		JMenuItem file_PrintPreview  = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(	new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onImagePrintPreview();
			}
		});

        JMenuItem edit_Copy  = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		edit_Copy.addActionListener(	new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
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
	

	private void onAnalMessage()
    {
		// The text is trimmed the same way as in checkInputInCharSet, so the check and the
		// counting see identical characters.
		String in = InputPanel.getText().trim();
		
		for(int i = 0; i < SubTable.getRows(); i++)
		{
			// Old scores are cleared and the placeholder is shown first, so an empty or rejected
			// input leaves no stale results.
			SubTable.setData(i, 1, "");
		}
		createNoGraph = true;
		updateChart();
		if(in.length() == 0)
		{
			return;
		}
		else if(!checkInputInCharSet())
		{
			JOptionPane.showMessageDialog(this, "There are characters in the Input that do not belong to the character set.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;
		}
		ArrayList InRelFreq = new ArrayList();
		ArrayList InFreq = new ArrayList();
		DotProds = new ArrayList();
		ArrayList chars = new ArrayList();
		
		// InFreq starts with a zero count for every character of the set.
		for(int i = 0; i< CurrentChars.length(); i++)
		{
			InFreq.add(0);
			chars.add(CurrentChars.substring(i,i+1));
		}
		for(int i = 0; i< in.length(); i++)
		{
			int pos = CurrentChars.indexOf(in.charAt(i));
			int lastcount = ((Integer)InFreq.get(pos)).intValue();
			lastcount++;
			InFreq.set(pos, lastcount);
		}
		// Counts become relative frequencies over the trimmed length. For example, "ABA" gives A =
		// 2/3 and B = 1/3.
		for(int i = 0; i< CurrentChars.length(); i++)
		{
			InRelFreq.add(((double)(((Integer)InFreq.get(i)).intValue()))/in.length());
		}
		// Shift i rotates the reference list so that input character j is paired with the
		// reference entry for character j-i, taken mod n. With n = 26 and i = 3, j = 3 uses entry
		// 0 and j = 0 uses entry 23. A shift whose rotation matches the input distribution gives a
		// larger sum.
		for(int i = 0; i< CurrentChars.length(); i++)
		{
			ArrayList RelFreqShift = new ArrayList();
			for(int j = 0; j< CurrentChars.length(); j++)
			{
				// Adding n before subtracting i keeps the index non-negative. KnownRelFreq must
				// hold at least n entries or get throws.
				RelFreqShift.add(((Double)KnownRelFreq.get((CurrentChars.length()-i+j)%CurrentChars.length())).doubleValue());
			}
			double dotprod = 0;
			for(int j = 0; j< CurrentChars.length(); j++)
			{
				dotprod += ((Double)RelFreqShift.get(j))*((Double)InRelFreq.get(j));
			}
			// One score per shift, with DotProds index i meaning shift by the character in row i.
			DotProds.add(dotprod);
		}
		SubTable.setRows(chars.size());
		
		for(int i=0; i< chars.size(); i++)
		{
			SubTable.setData(i,0, (String)chars.get(i));
			// Scores are stored as Double.toString text; updateChart parses this text back to draw
			// the bars.
			SubTable.setData(i,1, ((Double)DotProds.get(i)).toString());
		}
		
		// Cleared only after every row is filled, so the chart is drawn from complete data.
		createNoGraph = false;
		updateChart();
    }
	
	public void onImageSaveAs()
	{
		try
		{
			// The chart panel's own save dialog is used, and any failure is reported as an IO
			// warning.
			chartPanel.doSaveAs();
		}	        	
		catch(Exception e) 
		{
			parent.Warning("Could not save image file.", "IO Error");
		}
	}

	public void onImagePrint()
	{
		try
		{
			PrinterJob pj = PrinterJob.getPrinterJob();
			HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			if(pj.printDialog(pra))
			{
				PageFormat thisFormat = PrintHelperMethods.getPageFormat(pra);

				JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel, thisFormat);
				int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(imprt, thisFormat);

				Book bk = new Book();
				for(int i=0;i<numpages;i++)
					bk.append(new PageWrapper(imprt,i),thisFormat);

				pj.setPageable(bk);
				pj.setJobName("Dot Product Chart");
				pj.print(pra);
			}
		}
		catch(Exception e)
		{
			// Printing errors, and a cancelled dialog, end silently without a warning.
			return;
		}
	}

	private void onImagePrintPreview()
	{
		try
		{
			PrinterJob pj = PrinterJob.getPrinterJob();

			PageFormat pf = pj.defaultPage();
			JFreeChartPrinter imprt = new JFreeChartPrinter(chartPanel, pf);
			new PrintPreviewNoExtraOptions(imprt, pf, "Dot Product Chart", "Dot Product Chart");
		}
		catch(Exception e)
		{
			return;
		}
	}
		
	public void onImageCopy()
	{		
		// Copies the current chart image through the chart panel, whether it shows bars or the
		// placeholder.
		chartPanel.doCopy();		
	}
	
	private boolean checkInputInCharSet()
    {
		String inputtext = InputPanel.getText().trim();
		
		for(int i=0; i<inputtext.length();i++)
		{
			// Each character is looked up as a one-character string; the first one missing from
			// the set fails the check. Empty text passes.
			if(CurrentChars.indexOf(inputtext.substring(i,i+1))<0) return false;
		}
		return true;
    }
	
	private void updateChart()
	{
		if(!createNoGraph)
		{					
			DefaultCategoryDataset letterDataSet = new DefaultCategoryDataset();
			double maxval = 0;
			
			// The chart is built from the table's text, not from DotProds. A blank or unparsable
			// cell throws and is skipped by the empty catch, so that row simply has no bar.
			for(int i = 0; i<CurrentChars.length(); i++)
			{
				try
				{
					double val = Double.parseDouble(SubTable.getDataString(i, 1));

					// All bars form a single series, with each row's character as the category
					// label.
					letterDataSet.addValue(val, "Character Frequency", SubTable.getDataString(i, 0));

				}
				catch(Exception e)
				{

				}
			}	
				
			JFreeChart letterchart = ChartFactory.createBarChart("","","",letterDataSet, PlotOrientation.VERTICAL,true,true,false); //legend, tooltips and urls
			
			letterchart.setBackgroundPaint(Color.white);	


			TextTitle title = new TextTitle("Dot Products");
			letterchart.setTitle(title);
			letterchart.getTitle().setFont(new Font("Dialog", Font.BOLD, 16));
			
			CategoryPlot plot = (CategoryPlot) letterchart.getPlot();
			
			plot.setBackgroundPaint(Color.WHITE);
			
			plot.setRangeGridlinePaint(Color.BLACK);
	
			BarRenderer renderer = (BarRenderer) plot.getRenderer();
			
			
			renderer.setSeriesPaint(0, new Color(0,0,255));
			
			StandardCategoryToolTipGenerator tt = new StandardCategoryToolTipGenerator();
			// Tooltips show category and value, for example "E = 0.065", using the default number
			// format.
			StandardCategoryToolTipGenerator utt = new StandardCategoryToolTipGenerator("{1} = {2}", tt.getNumberFormat());
			
			renderer.setSeriesToolTipGenerator(0, utt);
			
			renderer.setDrawBarOutline(false);
			renderer.setShadowVisible(false);
			renderer.setBarPainter(new StandardBarPainter());  //no more cylinder effect
	
			CategoryAxis axis = plot.getDomainAxis();
			
			axis.setCategoryLabelPositions(
			CategoryLabelPositions.createUpRotationLabelPositions(
				 0.0));
			axis.setLabel("");
			axis.setTickLabelFont(new Font("Dialog", Font.PLAIN, 14));
			
			// The legend is hidden because there is only one series.
			letterchart.getLegend().setVisible(false);
			
			CategoryLabelPositions labpos = new CategoryLabelPositions();
			plot.getDomainAxis().setCategoryLabelPositions(labpos);

        
			NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();       
			rangeAxis.setLabelPaint(Color.BLACK);
			rangeAxis.setAutoTickUnitSelection(true);

			// A second renderer with the same styling is registered at index 1, and range axis 1
			// is cleared below.
			BarRenderer renderer2 = new BarRenderer();
			renderer2.setSeriesPaint(0, new Color(0,0,255));
			plot.setRenderer(1,renderer2);
			renderer2.setBarPainter(new StandardBarPainter());  //no more cylinder effect
			renderer2.setDrawBarOutline(false);
			renderer2.setShadowVisible(false);
			renderer2.setSeriesToolTipGenerator(0, utt);
				
			plot.clearRangeMarkers();
			plot.setRangeAxis(1, null);
			plot.setRangeGridlinesVisible(true);

			// Replacing the chart resets the panel's zoom flags from the new plot, so zooming is
			// switched off again after each setChart.
			chartPanel.setChart(letterchart);
			chartPanel.setRangeZoomable(false);
			chartPanel.setDomainZoomable(false);			
			return;
		}
		// Placeholder chart with no data, legend or tooltips. Its gridlines, outline, axis line
		// and tick marks and labels are painted white, so only the title shows.
		JFreeChart gradechart = ChartFactory.createBarChart("","","",null, PlotOrientation.VERTICAL,false,false,false); //legend, tooltips and urls
		CategoryPlot plot = (CategoryPlot) gradechart.getPlot();
			
		plot.setBackgroundPaint(Color.WHITE);
		
		plot.setRangeGridlinePaint(Color.WHITE);
		plot.setOutlinePaint(Color.WHITE);

		plot.setRangeGridlinePaint(Color.WHITE);
		plot.setDomainGridlinePaint(Color.WHITE);

		NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
		
		rangeAxis.setAxisLinePaint(Color.WHITE);
		rangeAxis.setTickLabelPaint(Color.WHITE);
		rangeAxis.setTickMarkPaint(Color.WHITE); //no tick mark
		
				
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setAxisLinePaint(Color.WHITE);//no axis line

		// A large 36-point title marks that no results are present.
		TextTitle title = new TextTitle("No Graph");
		gradechart.setTitle(title);
		gradechart.getTitle().setFont(new Font("Dialog", Font.PLAIN, 36));
		
			
		chartPanel.setChart(gradechart);
		// Zoom is disabled again after setChart, the same as for the bar chart.
		chartPanel.setRangeZoomable(false);
        chartPanel.setDomainZoomable(false);
			
	}
	
}
