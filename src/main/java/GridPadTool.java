/*
 * Provides a Swing panel with an editable grid of strings, sized by two spinners, and a File/Edit
 * menu bar for new, open, save, print, print preview, transpose and copying the grid as plain,
 * LaTeX, Maxima or Mathematica text. Resizing goes through the spinners: code sets a spinner value
 * and SpinnerListener passes it on to the table, so loaders set both spinners before writing any
 * cells. Grid text reaches disk as tab- and newline-separated text through toStringTable and
 * onTextFileSaveAs, and comes back through OpenTextFile and fromStringTable. Each export and the
 * transpose first call stopEditing on the table and then read it, and the copy commands place
 * their text on the system clipboard captured in Setup. The constructor runs Setup, which builds
 * the table, spinners and menus that every other method uses.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the panel that gives you that gridpad functionality.
 */
public class GridPadTool extends JPanel
{
/**
 * Class loader used by createGridMenu to find the menu icon images under the "images/" resource
 * path.
 */
public    ClassLoader cl = this.getClass().getClassLoader();
    private FixedColumnTable MatrixTable;     // table of string values in the grid
    private JSpinner RowNum, ColNum;          // used to set the number of rows and columns in the table
    private Font TableFont;                   // font of the table
    private Clipboard clipboard;
    private JMenuBar GridMenu;
    /**
     * These limits are read when Setup builds the spinner models, so changing them afterwards
     * moves only the checks in onGridOpen and onGridTranspose.
     */
    private int MaxCols = 100;            // the maximum number of columns in the matrix table
    private int MaxRows = 1000;            // the maximum number of rows in the matrix table
    
    private JMenu FileMenu;
    private JMenu EditMenu;

    // these labels are placed near the table size spinboxes
    private JLabel rowsLabel, colsLabel;

    // these sub-panels are used in the laying out the panel
    private JPanel MatrixTableSizeLine;     // sets the size of the matrix table

    /**
     * Consructs the GridPad Tool
    */
    public GridPadTool()
	{
	// Setup must run here because every other method uses the table, spinners and menus that it
	// creates.
	Setup();
    	}


    /**
     * This sets up all the objects for the panel.
    */   
public void Setup()  
    {
    JPanel blanklabel;

    blanklabel = new JPanel();
    // The grid starts at 3 by 3 to agree with the spinners' starting value of 3, since the table
    // is resized only when a spinner value changes.
    MatrixTable = new FixedColumnTable(3,3, 0);
    MatrixTable.setColumnResizeMode(2);
    MatrixTable.setColumnPadding(10);
    MatrixTable.setEditable(true);
    MatrixTable.setDataTypeMode(0);
    MatrixTable.setHeadersVisible(false);
    for (int i = 0; i < MatrixTable.getCols(); i++)
	{
	   MatrixTable.setColumnHeader(i, "", true, 0);
	   }
    TableFont = new Font("Sans-Serif", Font.PLAIN, 18);
    MatrixTable.setTableFont(TableFont);
    // Blanks each of the nine starting cells, so isGridEmpty reports true for a new panel.
    for (int i = 0; i < 3; i++)
	{
	for (int j = 0; j < 3; j++)
		{
		MatrixTable.setData(i,j, "");
		}
	}      
    MatrixTable.setBorder(BorderFactory.createTitledBorder(" Grid "));
    MatrixTable.getTable().setBorder(BorderFactory.createLineBorder(Color.BLACK));

    // this sets up the controls for selecting the number of rows and columns in the table
    MatrixTableSizeLine = new JPanel();
    // Lays out the size controls left to right; the glue added last pushes them to the left edge.
    MatrixTableSizeLine.setLayout(new BoxLayout(MatrixTableSizeLine, BoxLayout.X_AXIS));

    // initialize the row spin box
    RowNum = new JSpinner(new SpinnerNumberModel(3, 1, MaxRows, 1));
    Dimension tempdim = RowNum.getPreferredSize();
    // Fixes the width at 50 pixels while keeping the spinner's own preferred height, and lets it
    // grow to 100 at most.
    RowNum.setPreferredSize(new Dimension(50, tempdim.height));
    RowNum.setMinimumSize(new Dimension(50, tempdim.height));
    RowNum.setMaximumSize(new Dimension(100, tempdim.height));
    // The listener resizes the table whenever this value changes, whether the user or code such as
    // onGridOpen changes it.
    RowNum.addChangeListener(new SpinnerListener());

    // initialize the column spin box
    ColNum = new JSpinner(new SpinnerNumberModel(3, 1, MaxCols, 1));
    tempdim = ColNum.getPreferredSize();
    ColNum.setPreferredSize(new Dimension(50, tempdim.height));
    ColNum.setMinimumSize(new Dimension(50, tempdim.height));
    ColNum.setMaximumSize(new Dimension(100, tempdim.height));
    ColNum.addChangeListener(new SpinnerListener());

    // initialize the row and column labels
    rowsLabel = new JLabel("  Rows = ");
    colsLabel = new JLabel("  Columns = ");

    MatrixTableSizeLine.add(rowsLabel);    
    MatrixTableSizeLine.add(RowNum);
    MatrixTableSizeLine.add(new JLabel(" "));
    MatrixTableSizeLine.add(colsLabel);
    MatrixTableSizeLine.add(ColNum);
    MatrixTableSizeLine.add(Box.createHorizontalGlue());
    MatrixTableSizeLine.setBorder(BorderFactory.createTitledBorder(" Grid Size "));
    
    // The menu bar must exist before it is added to the panel's north edge below.
    createGridMenu();
    setLayout(new BorderLayout());
    JPanel GridInfo = new JPanel();
    GridInfo.setLayout(new BorderLayout());
    GridInfo.add(MatrixTableSizeLine, BorderLayout.NORTH);
    GridInfo.add(MatrixTable, BorderLayout.CENTER);
    add(GridMenu, BorderLayout.NORTH);
    add(GridInfo, BorderLayout.CENTER);
    
    // getSystemClipboard throws HeadlessException when no display is available, and then the
    // clipboard stays null.
    try
	{
	clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}
    catch (HeadlessException hex)
	{
	clipboard = null;
	}
    
    }  // end of Setup();
    
    /**
     * Builds the File and Edit menus and wires each item to one handler of this class; the print
     * and preview items pass 0 for the grid only, 1 for row one as header and 2 for row one and
     * column one as headers.
     */
    private void createGridMenu()
	{
	GridMenu = new JMenuBar();
	GridMenu.setOpaque(false);
	FileMenu = new JMenu("File ");
	FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
	FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
	EditMenu = new JMenu("Edit ");
	EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
	EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
	JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
	file_SaveAs.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridSaveAs();
				}          
			    });
	
	JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
	file_Open.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridOpen();
				}          
			    });
	
	
	JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
	file_New.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridNew();
				}          
			    });
    
	JMenuItem file_Print = new JMenuItem("Grid Only...");
	file_Print.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridPrint(0);
				}          
			    });
	JMenuItem file_PrintHeader = new JMenuItem("Row One and Column One as Headers...");
	file_PrintHeader.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridPrint(2);
				}          
			    });
	
	JMenuItem file_PrintTopHeader = new JMenuItem("Row One as Header...");
	file_PrintTopHeader.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridPrint(1);
				}          
			    });
    
	
	JMenuItem file_PrintPreview = new JMenuItem("Grid Only...");
	file_PrintPreview.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridPrintPreview(0);
				}          
			    });
	JMenuItem file_PrintPreviewHeader = new JMenuItem("Row One and Column One as Headers...");
	file_PrintPreviewHeader.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridPrintPreview(2);
				}          
			    });
    
	
	JMenuItem file_PrintPreviewTopHeader = new JMenuItem("Row One as Header...");
	file_PrintPreviewTopHeader.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridPrintPreview(1);
				}          
			    });
    
	JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
	edit_Copy.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridCopy();
				}          
			    });
	JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular, No Header)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
	edit_CopyTeX.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridCopyTeX();
				}          
			    });

	JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable, No Header)", 
			   new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
	edit_CopyTeXLong.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridCopyTeXLong();
				}          
			    });

	JMenuItem edit_CopyTeXHeader = new JMenuItem("Copy as LaTeX (tabular, With Header)",
			   new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
	edit_CopyTeXHeader.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridCopyTeXHeader();
				}          
			    });

	JMenuItem edit_CopyTeXLongHeader = new JMenuItem("Copy as LaTeX (longtable, With Header)",
			   new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
	edit_CopyTeXLongHeader.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridCopyTeXLongHeader();
				}          
			    });
	
	JMenuItem edit_Transpose = new JMenuItem("Transpose Grid",
			   new ImageIcon(cl.getResource("images/PorLanImage.GIF")));
	edit_Transpose.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onGridTranspose();
				}          
			    });

	JMenuItem edit_CopyMathematica =  new JMenuItem("Copy to Mathematica Syntax",
			   new ImageIcon(cl.getResource("images/CopyMathematicaImage.GIF")));
	edit_CopyMathematica.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onCopyMathematica();
			        }          
			    });
	
	JMenuItem edit_CopyMaxima =  new JMenuItem("Copy to Maxima Syntax",
			   new ImageIcon(cl.getResource("images/CopyMaximaImage.GIF")));
	edit_CopyMaxima.addActionListener(new ActionListener()
			    {
			    public void actionPerformed(ActionEvent evt)
			        {
				onCopyMaxima();
			        }          
			    });
	 
	// The submenus list the row-one header item (type 1) before the two-header item (type 2),
	// whatever order the items were created in.
	JMenu PrintPreviewSubMenu = new JMenu();
	PrintPreviewSubMenu.setOpaque(false);
	PrintPreviewSubMenu.setText("Print Preview ");
	PrintPreviewSubMenu.setIcon(new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
	PrintPreviewSubMenu.add(file_PrintPreview);
	PrintPreviewSubMenu.add(file_PrintPreviewTopHeader);
	PrintPreviewSubMenu.add(file_PrintPreviewHeader);
	JMenu PrintSubMenu = new JMenu();	PrintSubMenu.setOpaque(false);
	PrintSubMenu.setText("Print ");
	PrintSubMenu.setIcon(new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
	PrintSubMenu.add(file_Print);
	PrintSubMenu.add(file_PrintTopHeader);
	PrintSubMenu.add(file_PrintHeader);
	 
	FileMenu.add(file_New);
	FileMenu.add(file_Open);
	FileMenu.addSeparator();
	FileMenu.add(file_SaveAs);
	FileMenu.addSeparator();
	FileMenu.add(PrintSubMenu);
	FileMenu.add(PrintPreviewSubMenu);
	
	EditMenu.add(edit_Copy);
	EditMenu.addSeparator();
	EditMenu.add(edit_CopyTeX);
	EditMenu.add(edit_CopyTeXLong);
	EditMenu.addSeparator();
	EditMenu.add(edit_CopyTeXHeader);
	EditMenu.add(edit_CopyTeXLongHeader);
	EditMenu.addSeparator();
	EditMenu.add(edit_Transpose);
	EditMenu.addSeparator();
	EditMenu.add(edit_CopyMathematica);
	EditMenu.add(edit_CopyMaxima);
	
	GridMenu.add(FileMenu);
	GridMenu.add(EditMenu);	
	
	}
    
    public int getMaxRows()
        {
	return MaxRows;
	}

    public int getMaxCols()
        {
	return MaxCols;
	}

    /**
     * The spinner models keep the limits they were built with in Setup; only the open and
     * transpose checks see the new value.
     */
    public void setMaxRows(int mr)
        {
	 MaxRows  = mr;
	}

     public void setMaxCols(int mc)
        {
	 MaxCols  = mc;
	}

     /**
      * Goes through the spinner, so the table is resized by SpinnerListener rather than directly.
      */
     public void setRows(int r)
     	{
     	RowNum.setValue(r); 
     	}
     
     public void setCols(int c)
     	{
     	ColNum.setValue(c); 
     	}
     
     public void set(int r, int c, String ent)
     	{
    	 // Any exception from setData is discarded, so the caller gets no signal when a cell
    	 // cannot be set.
    	 try{ MatrixTable.setData(r, c, ent); } catch (Exception e) {}
    	}
     
    /**
     * Returns true only when every cell trims to the empty string, so cells holding just spaces or
     * tabs count as empty.
     */
    public boolean isGridEmpty()
        {
	 boolean empty = true;
      	for (int i = 0; i < MatrixTable.getRows(); i++)
      	    {
      	    for (int j = 0; j < MatrixTable.getCols(); j++)
      		{
      		// The flag is combined with &&, so once any cell holds text the result stays false for
      		// the rest of the loop.
      		empty = empty && MatrixTable.getDataString(i, j).trim().equalsIgnoreCase("");
      		}
      	    }
      	  return empty;
      	}
    
    public JTable getTable()
    	{
    	return MatrixTable.getTable();  
    	}
    
    /**
     * Asks before discarding a grid that holds text, then returns to a 3 by 3 grid and clears it.
     */
    public void onGridNew() 
    	{
	 boolean gridempty = isGridEmpty();  // true if empty
      	boolean oktogo = true;
      	if (! gridempty)
      	    {
      	    oktogo = false;
      	    int ans = JOptionPane.showConfirmDialog(this, 
      			      "This will overwrite the current grid contents.\nDo you wish to overwrite the grid?", 
			           "Overwrite Grid", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      	    if (ans == JOptionPane.YES_OPTION) { oktogo = true; }
      	    }
      	
      	if (oktogo)
      	    {
      	    // Setting the spinners resizes the table through SpinnerListener before it is cleared.
      	    RowNum.setValue(3);
      	    ColNum.setValue(3);
      	    MatrixTable.clearTable();  
      	    }
      	}
     
    /**
     * Asks before replacing a grid that holds text, reads a text file, parses it with
     * fromStringTable and loads it when it fits within MaxRows by MaxCols.
     */
    public void onGridOpen() 
    	{
	 boolean gridempty = isGridEmpty();  // true if empty
      	boolean oktogo = true;
      	if (! gridempty)
      	    {
     	   oktogo = false;
      	   int ans = JOptionPane.showConfirmDialog(this, 
      			      "This will overwrite the current grid contents.\nDo you wish to overwrite the grid?", 
			           "Overwrite Grid", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      	   if (ans == JOptionPane.YES_OPTION) { oktogo = true; }
      	    }
      	
      	if (oktogo) // okay to open
      	    {
      	     String filestr = OpenTextFile("Text Files", "txt");  // open a file from disk
      	     // An empty string covers a cancelled dialog, a read error already reported by
      	     // OpenTextFile, and an empty file; the grid is left as it was in each case.
      	     if (filestr.equalsIgnoreCase("")) { return; }
      	     String[][] strtable = fromStringTable(filestr);
		// fromStringTable always returns at least one row, so strtable[0] is there to read the
		// column count.
		if (strtable.length <= MaxRows && strtable[0].length <= MaxCols)
		    {
     	             // The order matters: clear, resize through the spinners, then fill, so each
     	             // setData lands inside the new size.
     	             MatrixTable.clearTable();
		     RowNum.setValue(strtable.length);
		     ColNum.setValue(strtable[0].length);
 		     for (int i = 0; i < strtable.length; i++)
			 {
       	                 for (int j = 0; j < strtable[0].length; j++)
     			    {
				// Trimming removes the spaces toStringTable places around each tab and newline, so
				// a saved grid loads back with its original cell text.
				MatrixTable.setData(i, j, strtable[i][j].trim());
     			 	}
		        }
		     }
      	     else
		{
		Warning("Grid is too large to load, maximum dinensions are 1000 X 100.", "Grid Too Large");
		return;
		}
      	     }
        }  
    

        
    /**
     * Writes the grid as tab-separated text, one line per row, to a file chosen in the save
     * dialog.
     */
    public void onGridSaveAs() 
    	{
	MatrixTable.stopEditing();
      	String[][] strtable = MatrixTable.toStringArray();    // save as tab delimited
      	String SubKey =  toStringTable(strtable);
      	onTextFileSaveAs(SubKey, "Text Files", "txt");
        }  
      
    /**
     * Builds a Book with one PageWrapper per page of the chosen table printer and prints it with
     * the user's dialog settings; type 0, 1 or 2 picks the printer as the menu labels describe.
     */
    public void onGridPrint(int type) 
        {
	    MatrixTable.stopEditing();
	    String[][] KeyArray  = MatrixTable.toStringArray();
	    PrinterJob pj = PrinterJob.getPrinterJob();
	    HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
	    Book bk = new Book();
	    
	    PageFormat thisFormat = pj.defaultPage();
	    // printDialog returns false when the user cancels, and then nothing is printed.
	    if (pj.printDialog(pra)) // false if user cancels the print operation
		{
	        // The page format is taken from the attributes after the dialog, so paper and
	        // orientation chosen there are used to count and lay out pages.
	        thisFormat = PrintHelperMethods.getPageFormat(pra); 
	        if (type == 0)
		    {
		    TablePrinterNoHeaders tp = new TablePrinterNoHeaders(thisFormat, "Grid", "", KeyArray, 10);
		    // The page count is worked out for this format first, so the Book gets exactly one
		    // entry for each page index from 0 up to that count.
		    int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
		    for (int pg = 0; pg < numpages; pg++)
		        {
			bk.append(new PageWrapper(tp, pg), thisFormat); 
			}
		    }
		else if (type ==1)
		    {
		    TablePrinterTopHeader tp = new TablePrinterTopHeader(thisFormat, "Grid", "", KeyArray, 10);
		    int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
		    for (int pg = 0; pg < numpages; pg++)
		        {
			bk.append(new PageWrapper(tp, pg), thisFormat); 
			}
		    }
		else if (type==2)
		    {
		    TablePrinter tp = new TablePrinter(thisFormat, "Grid", "", KeyArray, 10);
		    int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
		    for (int pg = 0; pg < numpages; pg++)
		        {
			bk.append(new PageWrapper(tp, pg), thisFormat); 
			}
		    }
		pj.setPageable(bk);
		pj.setJobName("Cryptography Explorer");
		// Errors while printing are reported in a warning.
		try { pj.print(pra); }
		catch (Exception e){ Warning("The grid could not be printed.", "Print Error"); }
		}
	    }
 
    /**
     * Shows a preview with the printer's default page format, with no print dialog; the type codes
     * match those of onGridPrint.
     */
    public void onGridPrintPreview(int type) 
	{
	MatrixTable.stopEditing();
	String[][] KeyArray  = MatrixTable.toStringArray();
	try
	    {
	    PrinterJob pj = PrinterJob.getPrinterJob();
	    HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
	    Book bk = new Book();
	    PageFormat thisFormat = pj.defaultPage();
	    if (type == 0)
		{
		TablePrinterNoHeaders tp = new TablePrinterNoHeaders(thisFormat, "Grid", "", KeyArray, 10);
		PrintPreview pv = new PrintPreview(tp, thisFormat, "Print Preview");
		}
	    else if (type ==1)
		{
		TablePrinterTopHeader tp = new TablePrinterTopHeader(thisFormat, "Grid", "", KeyArray, 10);
		PrintPreview pv = new PrintPreview(tp, thisFormat, "Print Preview");
		}
	    else if (type==2)
		{
		TablePrinter tp = new TablePrinter(thisFormat, "Grid", "", KeyArray, 10);
		PrintPreview pv = new PrintPreview(tp, thisFormat, "Print Preview");
		}
	    }
	catch (Exception e) { Warning("The print preview could not be shown.", "Print Preview Error"); }
	}
        
      /**
       * Copies the grid in the same tab-separated form that Save As writes, so it can be pasted
       * into programs that split on tabs.
       */
      public void onGridCopy() 
      	{
	  MatrixTable.stopEditing();
    	  String[][] strtable = MatrixTable.toStringArray();
    	  String SubKey =  toStringTable(strtable);
    	  StringSelection ClipString = new StringSelection(SubKey);
    	  clipboard.setContents(ClipString, null);
       	}
      
      /**
       * Copies the whole grid as a LaTeX tabular with every row as a body row.
       */
      public void onGridCopyTeX() 
      	{
    	MatrixTable.stopEditing();
      	String SubKey =  toStringTeXTableTabular(MatrixTable.toStringArray());
      	StringSelection ClipString = new StringSelection(SubKey);
      	clipboard.setContents(ClipString, null);
      	}

      /**
       * Copies the grid as a LaTeX tabular whose first row is set in bold as a header.
       */
      public void onGridCopyTeXHeader() 
      	{
	 MatrixTable.stopEditing();
      	String SubKey =  toStringTeXTableWithHeaderTabular(MatrixTable.toStringArray());
      	StringSelection ClipString = new StringSelection(SubKey);
      	clipboard.setContents(ClipString, null);
    	}
      
      /**
       * Copies the whole grid as a LaTeX longtable, which can break across pages.
       */
      public void onGridCopyTeXLong() 
      	{
	MatrixTable.stopEditing();
      	String SubKey =  toStringTeXTableLongtable(MatrixTable.toStringArray());
      	StringSelection ClipString = new StringSelection(SubKey);
      	clipboard.setContents(ClipString, null);
      	}
      
      /**
       * Copies the grid as a LaTeX longtable whose bold first row is the repeated page header.
       */
      public void onGridCopyTeXLongHeader() 
      	{
	 MatrixTable.stopEditing();
      	String SubKey =  toStringTeXTableWithHeaderLongtable(MatrixTable.toStringArray());
      	StringSelection ClipString = new StringSelection(SubKey);
      	clipboard.setContents(ClipString, null);
    	}
      
      /**
       * Swaps rows and columns, so cell (i, j) moves to (j, i); for example a 2 by 5 grid becomes
       * 5 by 2.
       */
      public void onGridTranspose()
    	  {
	  MatrixTable.stopEditing();
	  // The old row count becomes the new column count, so a grid with more rows than MaxCols is
	  // left as it is; with MaxCols at 100, a 150 by 2 grid is not transposed.
	  if (MatrixTable.getRows() > MaxCols)  { return;}
      	  // The contents are taken before clearTable, which would otherwise wipe them before they
      	  // are rewritten.
      	  String[][] strtable = MatrixTable.toStringArray();
	  int oldrows = MatrixTable.getRows();
	  int oldcols = MatrixTable.getCols();
	  int newrows = oldcols;
	  int newcols = oldrows;
	  MatrixTable.clearTable();
	  // The spinner values resize the table through SpinnerListener before the cells are written
	  // at their swapped positions.
	  RowNum.setValue(newrows);
	  ColNum.setValue(newcols);
          for (int i = 0; i < oldrows; i++)
		{
	        for (int j = 0; j < oldcols; j++)
      		    {
		    MatrixTable.setData(j,i, strtable[i][j]);
	            }
	        }
		
      	  }
	
	/**
	 * Builds Maxima matrix syntax row by row with trimmed cells; a grid of rows a b and c d gives
	 * matrix([a,b],[c,d]).
	 */
	public void onCopyMaxima()
		{
		String outstr = "matrix(";
    	  	MatrixTable.stopEditing();
	  	int rows = MatrixTable.getRows();
          	int cols = MatrixTable.getCols();
		for (int i = 0; i < rows; i++)
		    {
		    outstr = outstr + "[";
		    for (int j = 0; j < cols; j++)
			{
    	        	outstr = outstr + MatrixTable.getDataString(i, j).trim();
		        // Commas go only between entries, so a row of 3 cells gets 2 commas and no
		        // trailing one; rows are joined the same way below.
		        if  (j < cols - 1) { outstr = outstr + ","; }
		        }
		     outstr = outstr + "]";
		     if (i < rows - 1) { outstr = outstr + ","; }
		     }
	
		 outstr = outstr + ")";
      	 	 StringSelection ClipString = new StringSelection(outstr);
		 clipboard.setContents(ClipString, null);
		}

	/**
	 * Builds Mathematica nested-list syntax with trimmed cells; a grid of rows a b and c d gives
	 * {{a,b},{c,d}}.
	 */
	public void onCopyMathematica()
		{
		String outstr = "{";
    	  	MatrixTable.stopEditing();
	  	int rows = MatrixTable.getRows();
          	int cols = MatrixTable.getCols();
		for (int i = 0; i < rows; i++)
		    {
		    outstr = outstr + "{";
	            for (int j = 0; j < cols; j++)
      		        {
	                outstr = outstr + MatrixTable.getDataString(i, j).trim();
		        if  (j < cols - 1) { outstr = outstr + ","; }
		        }
		     outstr = outstr + "}";
		     if (i < rows - 1) { outstr = outstr + ","; }
		     }
		   outstr = outstr + "}";
		   StringSelection ClipString = new StringSelection(outstr);
		   clipboard.setContents(ClipString, null);
		}
    
    
      /**
       * This controlls our spin boxes
       */
	private class SpinnerListener implements ChangeListener
	    {
	    public void stateChanged(ChangeEvent e)
	        {
	        if (e.getSource() == ColNum)
	            {    
		    // stopEditing is called before each resize, as in every other method that changes or
		    // reads the table.
		    MatrixTable.stopEditing();
	            MatrixTable.setColumns(((Integer)ColNum.getValue()).intValue());
	            }
	        if (e.getSource() == RowNum)
	            {    
		    MatrixTable.stopEditing();
	            MatrixTable.setRows(((Integer)RowNum.getValue()).intValue());
	            }
	        }  
	    }
        
	/**
	 * Shows a save dialog filtered to the given extension, adds the extension when it is missing,
	 * confirms before overwriting, then writes InfoString with saveFile.
	 */
	public void onTextFileSaveAs(String InfoString, String FileTypeName, String ext) 
        {
        int option;
        String[] ASfiles = {ext};
        
        JFileChooser fc = new JFileChooser();
        SimpleFileFilter PSFileFilter = new SimpleFileFilter(ASfiles, FileTypeName +" (*."+ext+")");
        fc.addChoosableFileFilter(PSFileFilter);
        fc.setFileFilter(PSFileFilter);
        
        option = fc.showSaveDialog(this);
        if (option == JFileChooser.APPROVE_OPTION)
            {
            if (fc.getSelectedFile() != null)
                {
                String filename = fc.getSelectedFile().getPath();
		filename = filename.trim();
		// The check ignores case: "grid" becomes "grid.txt" while "grid.TXT" is kept as typed.
		if (!filename.toLowerCase().endsWith("."+ext))
		    {
		    filename = filename + "." + ext;
		    }
		boolean okToSave = true;
		// Only files that FileExists can open for reading lead to the overwrite question.
		if (FileExists(filename))
		    {
		    okToSave = false;
		    int ans = JOptionPane.showConfirmDialog(this, "The file " + filename + 
					    " already exists. \nDo you wish to overwrite the file?",
					     "Overwrite File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		    if (ans == JOptionPane.YES_OPTION) { okToSave = true; }
		    }
		if (okToSave)
		    {
		    saveFile(filename, InfoString);
		    }
    	      }
            }
        }

    /**
     * Returns true only when the file can be opened for reading; any failure, including a missing
     * file, gives false.
     */
    public boolean FileExists(String testFilename)
        {
        boolean retval = false;
        try
            {
            BufferedReader br = new BufferedReader(new FileReader(testFilename));
            br.close();
            retval = true;
            }
        catch (Exception e)
            {
            retval = false;
            }
        return retval;
        }
        
         
     /**
      *  This method saves the text file to disk
    */
     private void saveFile(String filename, String infoStr) 
    {
    boolean opened = false;
    try 
    { 
	// PrintWriter does not throw on write errors, so checkError after close is what reveals a
	// failed write and routes it to the catch block.
	PrintWriter outputfile = new PrintWriter(new FileWriter(filename));
	opened = true;
	outputfile.print(infoStr);
	outputfile.close();
	if (outputfile.checkError()) { throw new IOException("The file could not be written."); }
    }
   catch (Exception e) 
        { 
  	JOptionPane.showMessageDialog(this, "The file could not be saved.", "IO Error", JOptionPane.WARNING_MESSAGE);
	// Once the file has been opened for writing, a failure deletes the partly written file at that
	// path.
	File f = new File(filename);
	// The flag stays false when the FileWriter itself could not be opened, so an existing file is
	// not deleted after a failure to open it.
	if (opened) { try { f.delete(); } catch (Exception e1) {} }
        }
	} 





    /**
     * Bolds row 0 as the header and writes rows 1 onward as the body; with 2 columns the opening
     * line is \begin{tabular}{|c|c|} \hline, and every row ends with \\ \hline.
     */
    public String toStringTeXTableWithHeaderTabular(String[][] strArray)
	{
	int rows = strArray.length;
	int cols = strArray[0].length;
	String SubKey = "\\begin{tabular}{|";
	// One centred column is added per grid column, each followed by a rule, giving |c|c|c| for 3
	// columns.
	for (int i = 0; i < cols; i++) { SubKey += "c|"; }
	SubKey += "} \\hline \n";
	for (int i = 0; i < cols; i++) 
		{ 
		SubKey += "\\textbf{"+strArray[0][i]+"}";
		if (i < cols - 1) { SubKey += " & "; }
		}
	SubKey += " \\\\ \\hline \n";
	for (int j = 1; j < rows; j++)
		{
		for (int i = 0; i < cols; i++) 
			{ 
			SubKey += strArray[j][i];
			if (i < cols - 1) { SubKey += " & "; }
			}
		SubKey += " \\\\ \\hline \n";
		}
	SubKey += "\\end{tabular}";
	return SubKey;
	}

    /**
     * Writes every row, row 0 included, as a body row with rules around each cell; cell text goes
     * in unchanged.
     */
    public String toStringTeXTableTabular(String[][] strArray)
	{
	int rows = strArray.length;
	int cols = strArray[0].length;
	String SubKey = "\\begin{tabular}{|";
	for (int i = 0; i < cols; i++) { SubKey += "c|"; }
	SubKey += "} \\hline \n";
	for (int j = 0; j < rows; j++)
		{
		for (int i = 0; i < cols; i++) 
			{ 
			SubKey += strArray[j][i];
			if (i < cols - 1) { SubKey += " & "; }
			}
		SubKey += " \\\\ \\hline \n";
		}
	SubKey += "\\end{tabular}";
	return SubKey;
	}
	
    /**
     * Writes a LaTeX array with centred columns and no rules; each row ends with \\ and cell text
     * goes in unchanged.
     */
    public String toStringTeXTableArray(String[][] strArray)
	{
	int rows = strArray.length;
	int cols = strArray[0].length;
	String SubKey = "\\begin{array}{";
	for (int i = 0; i < cols; i++) { SubKey += "c"; }
	SubKey += "} \n";
	for (int j = 0; j < rows; j++)
		{
		for (int i = 0; i < cols; i++) 
			{ 
			SubKey += strArray[j][i];
			if (i < cols - 1) { SubKey += " & "; }
			}
		SubKey += " \\\\ \n";
		}
	SubKey += "\\end{array}";
	return SubKey;
	}	

    /**
     * The bold first row sits before \endhead so longtable repeats it at the top of each page; the
     * \hline before \endfoot closes each page break, and \endlastfoot ends with an empty final
     * footer.
     */
    public String toStringTeXTableWithHeaderLongtable(String[][] strArray)
	{
	int rows = strArray.length;
	int cols = strArray[0].length;
	String SubKey = "\\begin{longtable}[l]{|";
	for (int i = 0; i < cols; i++) { SubKey += "c|"; }
	SubKey += "} \\hline \n"; 
	for (int i = 0; i < cols; i++) 
		{ 
		SubKey += "\\textbf{"+strArray[0][i]+"}";
		if (i < cols - 1) { SubKey += " & "; }
		}
	SubKey += " \\\\ \\hline \n";
	SubKey += "\\endhead \n";
	SubKey += "\\hline \n";
	SubKey += "\\endfoot \n";
	SubKey += "\\endlastfoot \n";
	// Body rows start at 1 because row 0 has already been written as the header.
	for (int j = 1; j < rows; j++)
		{
		for (int i = 0; i < cols; i++) 
			{ 
			SubKey += strArray[j][i];
			if (i < cols - 1) { SubKey += " & "; }
			}
		SubKey += " \\\\ \\hline \n";
		}
	SubKey += "\\end{longtable}";
	return SubKey;
	}
   
     /**
      * Without a header row, the \hline before \endhead is the only repeated page top, and the
      * \hline before \endfoot closes each page break.
      */
     public String toStringTeXTableLongtable(String[][] strArray)
	{
	int rows = strArray.length;
	int cols = strArray[0].length;
	String SubKey = "\\begin{longtable}[l]{|";
	for (int i = 0; i < cols; i++) { SubKey += "c|"; }
	SubKey += "} \\hline \n";
	SubKey += "\\endhead \n";
	SubKey += "\\hline \n";
	SubKey += "\\endfoot \n";
	SubKey += "\\endlastfoot \n";
	for (int j = 0; j < rows; j++)
		{
		for (int i = 0; i < cols; i++) 
			{ 
			SubKey += strArray[j][i];
			if (i < cols - 1) { SubKey += " & "; }
			}
		SubKey += " \\\\ \\hline \n";
		}
	SubKey += "\\end{longtable}";
	return SubKey;
	}


    /**
     * Counts how often the character occurs; fromStringTable uses it to size the grid from its
     * newlines and tabs.
     */
    public int countChar(String s, char c)
	{
	int count = 0;
	for (int i = 0; i < s.length(); i++)
	    {
	    if (s.charAt(i) == c) { count++; }
	    }
	return count;
	}


    /**
     * Parses tab- and newline-separated text into a rectangular array, taking the row count from
     * the newlines and the column count from the tabs per newline.
     */
    public String[][] fromStringTable(String str)
	{
	int numNL = countChar(str, '\n');
	int numTab = countChar(str, '\t');
	// Text with no newline is one row, which also keeps the division below from being by zero;
	// "a\tb" gives 1 row and (1+1)/1 = 2 columns.
	if (numNL == 0) { numNL = 1; }
	int rows = numNL;
	// Each row ends in one newline and holds cols-1 tabs, so (newlines + tabs) / newlines gives
	// the column count; for 3 rows of 4 cells, (3 + 9) / 3 = 4.
	int cols = (numNL + numTab)/numNL;
	String[][] strArray = new String[rows][cols];
	// Once tabs become newlines, one indexOf walk reads all cells.
	// Text after the last newline is read only when a cell remains to be filled.
	String newstr = str.replaceAll("\t", "\n");
	
	int pos = 0;
	for (int i = 0; i < rows; i++)
	    {
	    for (int j = 0; j < cols; j++)
	        {
	        // A cell with no tab or newline after it runs to the end of the text.
	        int newpos = newstr.indexOf('\n', pos);
	        if (newpos < 0) { newpos = newstr.length(); }
	        // Cells keep the spaces written around separators by toStringTable; onGridOpen trims
	        // them after parsing.
	        strArray[i][j] = newstr.substring(pos, newpos);
		pos = newpos + 1;
		
		}
	    }
	return strArray;
	}

    /**
     * Joins cells with " \t " and rows with " \n ", so rows a b and c d give "a \t b \n c \t d \n
     * "; the trailing newline means fromStringTable counts one newline per row.
     */
    public String toStringTable(String[][] strArray)
	{
	int rows = strArray.length;
	int cols = strArray[0].length;
	String SubKey = "";
	for (int j = 0; j < rows; j++)
		{
		for (int i = 0; i < cols; i++) 
			{ 
			SubKey += strArray[j][i];
			if (i < cols - 1) { SubKey += " \t "; }
			}
		SubKey += " \n ";
		}
	return SubKey;
	}

    /**
     * Shows an open dialog filtered to the given extension and returns the whole file as text, or
     * the empty string when the dialog is cancelled or the read fails.
     */
    public String OpenTextFile(String FileTypeName, String ext) 
    {
    int option;
    String[] ASfiles = {ext};
    String filename="";
    JFileChooser fc = new JFileChooser();
    SimpleFileFilter PSFileFilter = new SimpleFileFilter(ASfiles, FileTypeName+" (*."+ ext+")");
    fc.addChoosableFileFilter(PSFileFilter);
    fc.setFileFilter(PSFileFilter);
    option = fc.showOpenDialog(this);
    if (option == JFileChooser.APPROVE_OPTION)
        {
        if (fc.getSelectedFile() != null)
            {
            filename = fc.getSelectedFile().getPath();
            }
	    String InputText = "";
	    BufferedReader br = null;
	    try 
		{ 
		br = new BufferedReader(new FileReader(filename));
		// Reads in blocks of up to 10000 characters and appends each one until read returns -1 at
		// end of file.
		int buffersize = 10000;
		char[] cbuf = new char[buffersize];
		int numchars = br.read(cbuf, 0, buffersize);
		while (numchars > 0)
		    {
		    InputText += new String(cbuf,0, numchars);
		    numchars = br.read(cbuf, 0, buffersize); 
	            }
		br.close();
		}
	    catch (Exception e)
		{ 
		// The error dialog shows the exception text; the result is reset to empty so the caller
		// treats the read as failed.
		JOptionPane.showMessageDialog(this, "IO Error:  " + e.toString() + "\nCould not open file.", "IO Error", JOptionPane.WARNING_MESSAGE);
		InputText = "";
		// The reader is closed here too, since an exception may leave it open.
		try { if (br != null) { br.close(); } } catch (Exception e1) {}
		}
	    return InputText;
	}
    else {return "";}
}


    /**
     * Shows a warning dialog and discards any exception raised while showing it.
     */
    public void Warning(String message, String title)
        {
        try
            {
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
            }
        catch (Exception e) {}
        }
    
    /**
     * Enables or disables the menus, spinners, labels and table together; editing is switched with
     * the table so a disabled grid also rejects typing.
     */
    public void panelEnabled(boolean b)
        {
	FileMenu.setEnabled(b);
	EditMenu.setEnabled(b);
	RowNum.setEnabled(b);
        ColNum.setEnabled(b);
        MatrixTable.setEnabled(b);
	MatrixTable.setEditable(b);
        rowsLabel.setEnabled(b);
        colsLabel.setEnabled(b);
        MatrixTableSizeLine.setEnabled(b);
        this.setEnabled(b);
	}


    }
