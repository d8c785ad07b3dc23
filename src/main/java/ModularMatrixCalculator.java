/*
 * Provides a window that keeps a list of modular matrices, shows the selected one as a
 * LaTeX-rendered image, and turns each calculation into a new list entry. Every operation follows
 * the same path: read the current or chosen matrices, call the ModMatrix method, name the result
 * with findNewName, describe it, and append it with addMatrixToWorkspace. Appending selects the
 * new entry, and the list's selection listener then sets CurrentMatrix, redraws the display and
 * resizes the row spinners. The Workspace list and the on-screen list model share indices, and
 * every change rebuilds the model through updateWorkspace. Workspaces are saved and loaded as one
 * serialized ArrayList, and can be exported as LaTeX, copied to the clipboard or printed.
 */
import java.awt.datatransfer.Clipboard;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * ModularMatrixCalculator is an internal frame class that allows row
 * reduction and other so forth.
 *
 */
public class ModularMatrixCalculator extends CryptToolsSubs
{
	//  Variable declarations ---------------------------------------------------
	
	private Clipboard clipboard;
	/**
	 * Loads the menu icons as classpath resources in createCalculationMenu.
	 */
	public ClassLoader cl = this.getClass().getClassLoader();
	
	// the visual components
	private javax.swing.JTextPane WorkspaceDisplay;
	/**
	 * Holds every matrix in display order, and is the one source of truth for the list. Index i
	 * here matches row i of WorkspaceListModel after each updateWorkspace call. Opening a file
	 * replaces this reference outright.
	 */
	private ArrayList<ModMatrix> Workspace;
	/**
	 * Changed only by the list selection listener, which sets it, and by the clearing paths, which
	 * reset it to null. Every single-matrix operation and every copy action reads it.
	 */
	private ModMatrix CurrentMatrix = null;
	private javax.swing.JMenuBar CalculationTools;  // calculation menu buttons
	private javax.swing.JList WorkspaceList;       // list of matrices in the workspace
	/**
	 * Shows one "name: description" string per Workspace entry, so a list index can be used
	 * directly as a Workspace index.
	 */
	private javax.swing.DefaultListModel WorkspaceListModel;
	/**
	 * Holds the three row-operation tabs. It starts hidden and is shown only through the Calculate
	 * menu toggle, which works only while the workspace has entries.
	 */
	private javax.swing.JTabbedPane RowOps;  // elementary row ops
	
	/**
	 * The row spinners count rows from 1. Their maximum is reset to the current matrix's row count
	 * each time the selection changes.
	 */
	private javax.swing.JSpinner Op1Rowi;  // for aRi -> Ri
	private javax.swing.JSpinner Op2Rowi;  // for Ri <-> Rj
	private javax.swing.JSpinner Op2Rowj;
	private javax.swing.JSpinner Op3Rowi;  // for aRi + Rj -> Rj
	private javax.swing.JSpinner Op3Rowj; 
	/**
	 * Free-text multipliers. The Apply handlers parse them as BigInteger when clicked, so bad text
	 * is reported then rather than blocked while typing.
	 */
	private javax.swing.JTextField Op1Num;  // the numerical multipliers
	private javax.swing.JTextField Op3Num;
	
	//  Constructor -------------------------------------------------------------
	
	/**
	 * This constructor takes in a reference to the parent frame that will be
	 * used to handle exceptions.
	 * @param cryptTools The parent frame.
	 */
	public ModularMatrixCalculator(CryptTools cryptTools)
	{
		// The parent is used later for warnings, file-existence checks, LaTeX saving and
		// forwarding major exceptions. It must be set before any event handler runs.
		this.parent = cryptTools;
		this.MatrixCalculatorSetup();
	}
	
	
	/**
	 *  Core method for creating the non-static elements of the frame.
	 *  This method sets the frame up and fills it with its components.
	 * 
	 */
	public void MatrixCalculatorSetup()
	{
		// Names the help page the parent frame can show for this window.
		this.QuickHelpPage = "MatrixCalculatorQH.html";
		
		// With DO_NOTHING_ON_CLOSE, pressing close only notifies internal frame listeners, and the
		// listener registered below is this object itself.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setResizable(true);
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		
		this.addInternalFrameListener(this);
		
		javax.swing.JPanel printPanel = new javax.swing.JPanel();
		this.setFrameIcon(null);  // no frame icon
		this.setTitle("Modular Matrix Calculator");
				
		this.Workspace = new ArrayList<ModMatrix>();
		this.WorkspaceListModel = new javax.swing.DefaultListModel();
		this.WorkspaceList = new javax.swing.JList(this.WorkspaceListModel);
		// A double click on an entry opens the editor for the current matrix. The single click
		// before it has already made that entry current through the selection listener.
		this.WorkspaceList.addMouseListener(new java.awt.event.MouseListener()
		{
			public void mouseClicked(java.awt.event.MouseEvent e)
			{
				int clicks = e.getClickCount();
				if ( clicks == 2 ) onEditMatrix();
			}
			
			public void mousePressed(java.awt.event.MouseEvent e){}
			public void mouseReleased(java.awt.event.MouseEvent e){}
			public void mouseEntered(java.awt.event.MouseEvent e){}
			public void mouseExited(java.awt.event.MouseEvent e){}
		});
		
		// Enter edits the current matrix, and Delete asks before removing every selected entry,
		// not just the current one.
		this.WorkspaceList.addKeyListener(new java.awt.event.KeyListener()
		{
			public void keyTyped(java.awt.event.KeyEvent e){}
			public void keyPressed(java.awt.event.KeyEvent e)
			{
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ){ onEditMatrix(); }
				if ( e.getKeyCode() == KeyEvent.VK_DELETE ){ onRemoveMatrix(); }
			}
			public void keyReleased(java.awt.event.KeyEvent e){}
		});
		
		// Multiple selection exists so that Delete can remove several entries at once.
		// Calculations still use only CurrentMatrix, which is the lowest selected index.
		this.WorkspaceList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.WorkspaceList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public void valueChanged(javax.swing.event.ListSelectionEvent event)
			{
				// getSelectedIndex returns -1 while the model is cleared and rebuilt, so this
				// guard skips those events. It also skips an index the Workspace list does not
				// have yet.
				if ( WorkspaceList.getSelectedIndex() >= 0
					 && WorkspaceList.getSelectedIndex() < Workspace.size() )
				{
					CurrentMatrix = Workspace.get( WorkspaceList.getSelectedIndex() );
					displayTEX( CurrentMatrix );
					// Scrolls the display back to the top after redrawing. The spinner maxima
					// below follow the row count, for example 4 for a 4×5 matrix. Lowering a
					// maximum does not change a spinner's current value, which is why every Apply
					// handler checks the range again.
					WorkspaceDisplay.setCaretPosition(0);
					((javax.swing.SpinnerNumberModel)(Op1Rowi.getModel())).setMaximum( CurrentMatrix.getRows() );
					( (javax.swing.SpinnerNumberModel) (Op2Rowi.getModel()) ).setMaximum( CurrentMatrix.getRows() );
					( (javax.swing.SpinnerNumberModel) (Op2Rowj.getModel()) ).setMaximum( CurrentMatrix.getRows() );
					( (javax.swing.SpinnerNumberModel) (Op3Rowi.getModel()) ).setMaximum( CurrentMatrix.getRows() );
					( (javax.swing.SpinnerNumberModel) (Op3Rowj.getModel()) ).setMaximum( CurrentMatrix.getRows() );
				}
			}
		});


		javax.swing.JScrollPane WorkspaceListSP = new javax.swing.JScrollPane(this.WorkspaceList);

		this.WorkspaceDisplay = new javax.swing.JTextPane();
		this.WorkspaceDisplay.setEditable(false);
		this.WorkspaceDisplay.setContentType("text/html");

		javax.swing.JScrollPane WorkspaceDisplaySP = new javax.swing.JScrollPane(this.WorkspaceDisplay,
				javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		javax.swing.JSplitPane list_matrix = new javax.swing.JSplitPane();
		list_matrix.setOrientation( javax.swing.JSplitPane.HORIZONTAL_SPLIT );
		list_matrix.setLeftComponent(WorkspaceListSP);
		list_matrix.setRightComponent(WorkspaceDisplaySP);
		list_matrix.setDividerLocation(200);
		list_matrix.setResizeWeight( 0.2 );
		list_matrix.setDividerSize( 5 );
		
		
		// The model starts at value 1, minimum 1, maximum 3, step 1. The listener replaces the
		// maximum once a matrix is selected.
		this.Op1Rowi = new javax.swing.JSpinner( new javax.swing.SpinnerNumberModel(1,1,3,1) );
		// Keeps the spinner's own height but fixes its width between 50 and 100 pixels, so
		// BoxLayout does not stretch it across the row.
		java.awt.Dimension tempdim = this.Op1Rowi.getPreferredSize();
		this.Op1Rowi.setPreferredSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op1Rowi.setMinimumSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op1Rowi.setMaximumSize( new java.awt.Dimension(100, tempdim.height) );

		this.Op2Rowi = new javax.swing.JSpinner( new javax.swing.SpinnerNumberModel(1,1,3,1) );
		tempdim = this.Op2Rowi.getPreferredSize();
		this.Op2Rowi.setPreferredSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op2Rowi.setMinimumSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op2Rowi.setMaximumSize( new java.awt.Dimension(100, tempdim.height) );

		this.Op2Rowj = new javax.swing.JSpinner( new javax.swing.SpinnerNumberModel(1,1,3,1) );
		tempdim = this.Op2Rowj.getPreferredSize();
		this.Op2Rowj.setPreferredSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op2Rowj.setMinimumSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op2Rowj.setMaximumSize( new java.awt.Dimension(100, tempdim.height) );

		this.Op3Rowi = new javax.swing.JSpinner( new javax.swing.SpinnerNumberModel(1,1,3,1) );
		tempdim = this.Op3Rowi.getPreferredSize();
		this.Op3Rowi.setPreferredSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op3Rowi.setMinimumSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op3Rowi.setMaximumSize( new java.awt.Dimension(100, tempdim.height) );

		this.Op3Rowj = new javax.swing.JSpinner( new javax.swing.SpinnerNumberModel(1,1,3,1) );
		tempdim = this.Op3Rowj.getPreferredSize();
		this.Op3Rowj.setPreferredSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op3Rowj.setMinimumSize( new java.awt.Dimension(50, tempdim.height) );
		this.Op3Rowj.setMaximumSize( new java.awt.Dimension(100, tempdim.height) );
		
		//  aRi panel
		this.Op1Num = new javax.swing.JTextField();
		
		javax.swing.JButton Op1Apply = new javax.swing.JButton("Apply");
		Op1Apply.setMnemonic('A');
		Op1Apply.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// The result is built on the object that clone returned and goes into the
				// workspace as a new entry. CurrentMatrix is only read for its name and row count.
				ModMatrix newm = CurrentMatrix.clone();
				int row = ((Integer) Op1Rowi.getValue()).intValue();
				// Rows are 1-based here. With a 3-row matrix and a spinner left at 5 from an
				// earlier, larger matrix, the check warns instead of calling aRi.
				if ( row < 1 || row > CurrentMatrix.getRows() )
				{
					parent.Warning("The row must be between 1 and " + CurrentMatrix.getRows(),
							"Row Value Out of Range" );
					return;
				}
				BigInteger a = BigInteger.ONE;
				// The text is trimmed before parsing, so " 7 " gives 7. An empty field or a
				// non-integer shows the syntax warning and nothing is computed.
				try{ a = new BigInteger(Op1Num.getText().trim()); }
				catch(Exception ex)
				{
					parent.Warning("The multiplier must be an integer.", "Multiplier Syntax Error" );
					return;
				}
				try
				{
					newm.aRi( row, a );
					// For example, selected matrix M1, multiplier 3 and row 2 give the description
					// "M1 == (3) R2 => R2 ".
					String newDes = CurrentMatrix.getName()
					+ " == (" + a + ") R" + row + " => R" + row + " ";
					newm.setDescription(newDes);
					// The name must be chosen before the matrix is appended, because findNewName
					// scans the Workspace entries that exist at that moment.
					findNewName(newm);
					addMatrixToWorkspace(newm);
				}
				catch(Exception ex)
				{
					parent.Warning("There was an error in the calculation.",
							"Calculation Error" );
					return;
				}
				
			}
		});
		
		javax.swing.JPanel aRiPanel = new javax.swing.JPanel();
		aRiPanel.setLayout( new javax.swing.BoxLayout(aRiPanel,
				javax.swing.BoxLayout.X_AXIS) );
		aRiPanel.add( new javax.swing.JLabel(" Multiply Row ") );
		aRiPanel.add( this.Op1Rowi );
		aRiPanel.add( new javax.swing.JLabel("  by  ") );
		aRiPanel.add( this.Op1Num );
		aRiPanel.add( new javax.swing.JLabel("  "));
		aRiPanel.add( Op1Apply );
		aRiPanel.add( javax.swing.Box.createHorizontalGlue() );
		
		javax.swing.JButton Op2Apply = new javax.swing.JButton("Apply");
		Op2Apply.setMnemonic('A');
		Op2Apply.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// Swaps two rows. Picking the same row twice passes the range check and is handed
				// to Ri_Rj as is.
				ModMatrix newm = CurrentMatrix.clone();
				int row1 = ((Integer) Op2Rowi.getValue()).intValue();
				int row2 = ((Integer) Op2Rowj.getValue()).intValue();
				if ( row1 < 1 || row1 > CurrentMatrix.getRows()
					 || row2 < 1 || row2 > CurrentMatrix.getRows() )
				{
					parent.Warning("The row must be between 1 and " + CurrentMatrix.getRows(),
							"Row Value Out of Range" );
					return;
				}
				try
				{
					// Any exception from the swap is caught below and shown as a general
					// calculation error, and nothing is added.
					newm.Ri_Rj( row1, row2 );
					// For example, swapping rows 1 and 3 of M2 gives "M2 == R1 ~ R3 ".
					String newDes = CurrentMatrix.getName()
					+ " == R" + row1 + " ~ R" + row2 + " ";
					newm.setDescription(newDes);
					findNewName(newm);
					addMatrixToWorkspace(newm);
				}
				catch(Exception ex)
				{
					parent.Warning("There was an error in the calculation.",
							"Calculation Error" );
					return;
				}
			}
		});
		
		//  rowint panel
		javax.swing.JPanel RiRjPanel = new javax.swing.JPanel();
		RiRjPanel.setLayout( new javax.swing.BoxLayout(RiRjPanel, javax.swing.BoxLayout.X_AXIS) );
		RiRjPanel.add( new javax.swing.JLabel(" Interchange Rows ") );
		RiRjPanel.add( this.Op2Rowi );
		RiRjPanel.add( new javax.swing.JLabel("  and  ") );
		RiRjPanel.add( this.Op2Rowj );
		RiRjPanel.add( new javax.swing.JLabel("  ") );
		RiRjPanel.add( Op2Apply );
		RiRjPanel.add( javax.swing.Box.createHorizontalGlue() );
		
		this.Op3Num = new javax.swing.JTextField();
		javax.swing.JButton Op3Apply = new javax.swing.JButton("Apply");
		Op3Apply.setMnemonic('A');
		Op3Apply.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// Adds a multiple of row i to row j. Both rows are checked against the current row
				// count before the multiplier is parsed.
				ModMatrix newm = CurrentMatrix.clone();
				int row1 = ((Integer) Op3Rowi.getValue()).intValue();
				int row2 = ((Integer) Op3Rowj.getValue()).intValue();
				if ( row1 < 1 || row1 > CurrentMatrix.getRows()
					 || row2 < 1 || row2 > CurrentMatrix.getRows() )
				{
					parent.Warning("The row must be between 1 and " + CurrentMatrix.getRows(),
							"Row Value Out of Range" );
					return;
				}
				BigInteger a = BigInteger.ONE;
				try{ a = new BigInteger(Op3Num.getText().trim()); }
				catch(Exception ex)
				{
					parent.Warning("The multiplier must be an integer.", "Multiplier Syntax Error" );
					return;
				}
				try
				{
					// Changes only the target row row2. For example, 2 times row 1 added to row 3
					// of M1 is described as "M1 == (2) R1 + R3 => R3 ".
					newm.aRi_Rj( row1, row2, a );
					String newDes = CurrentMatrix.getName()
					+ " == (" + a + ") R" + row1 + " + R" + row2
					+ " => R" + row2 + " ";
					newm.setDescription(newDes);
					findNewName(newm);
					addMatrixToWorkspace(newm);
				}
				catch(Exception ex)
				{
					parent.Warning("There was an error in the calculation.",
							"Calculation Error" );
					return;
				}
			}
		});
		
		//  aRiRjPanel
		javax.swing.JPanel aRiRjPanel = new javax.swing.JPanel();
		aRiRjPanel.setLayout( new javax.swing.BoxLayout(aRiRjPanel,
				javax.swing.BoxLayout.X_AXIS) );
		aRiRjPanel.add( new javax.swing.JLabel(" Multiply Row ") );
		aRiRjPanel.add( this.Op3Rowi );
		aRiRjPanel.add( new javax.swing.JLabel("  by  ") );
		aRiRjPanel.add( this.Op3Num );
		aRiRjPanel.add( new javax.swing.JLabel("  and add to row  "));
		aRiRjPanel.add( this.Op3Rowj );
		aRiRjPanel.add( new javax.swing.JLabel("  "));
		aRiRjPanel.add( Op3Apply );
		aRiRjPanel.add( javax.swing.Box.createHorizontalGlue() );
		
		
		// The tab titles use the same notation as the descriptions the three Apply handlers write.
		this.RowOps = new javax.swing.JTabbedPane();
		this.RowOps.addTab("aRi",  aRiPanel );
		this.RowOps.addTab("Ri ~ Rj",  RiRjPanel );
		this.RowOps.addTab("aRi + Rj",  aRiRjPanel );
		// Stays hidden until the menu toggle shows it. The clearing paths hide it again when the
		// workspace becomes empty.
		this.RowOps.setVisible(false);
		this.RowOps.setBorder( javax.swing.BorderFactory.createTitledBorder(" Row Operations ") );
		
		// Must run before the content pane is filled, because it creates CalculationTools, which
		// is added to the NORTH region just below.
		this.createCalculationMenu();
		
		// The list and display split fills the centre, the menus sit above it and the
		// row-operation tabs sit below it.
		this.getContentPane().setLayout( new java.awt.BorderLayout() );
		this.getContentPane().add( list_matrix, java.awt.BorderLayout.CENTER );
		this.getContentPane().add( this.CalculationTools, java.awt.BorderLayout.NORTH );
		this.getContentPane().add( this.RowOps, java.awt.BorderLayout.SOUTH );
		
		// A headless environment throws here, so clipboard stays null. The copy actions that wrap
		// setContents in try/catch then do nothing.
		try       // for copying onto the clipboard.
		{
			clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		catch( java.awt.HeadlessException hex )
		{
			clipboard = null;
		}
		
	}  // end core method
		
  /**
   * Hands serious errors to the parent frame so they are handled in one place.
   */
  public void processMajorException( Throwable e )
  {
  	parent.processMajorException(e);
  }
  
	
	/**
	 * This method creates the menu bar with the file, edit and
	 * calculation menus for use with the Modular Matrix Calculator.
	 */
	private void createCalculationMenu()
	{
		// Builds the File, Edit and Calculate menus in that order, and stores the bar in
		// CalculationTools for the setup method to place.
		this.CalculationTools = new javax.swing.JMenuBar();
		this.CalculationTools.setOpaque(false);
		
		
		javax.swing.JMenu CalcMenu = new javax.swing.JMenu("Calculate ");
		// Each icon is looked up by a path relative to the classpath root through cl.
		CalcMenu.setIcon( new javax.swing.ImageIcon( cl.getResource("images/CalculatorImage.GIF" ) ) );
		CalcMenu.setBorder( javax.swing.BorderFactory.createEtchedBorder(
				java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY) );
		
		javax.swing.JMenu FileMenu = new javax.swing.JMenu("File ");
		FileMenu.setIcon( new ImageIcon( cl.getResource( "images/FileMainImage.GIF" ) ) ); 	
		FileMenu.setBorder( javax.swing.BorderFactory.createEtchedBorder(
				java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY) );
		
		javax.swing.JMenu EditMenu = new javax.swing.JMenu("Edit ");
		EditMenu.setIcon( new javax.swing.ImageIcon( cl.getResource("images/CopyImage.GIF") ) );
		EditMenu.setBorder( javax.swing.BorderFactory.createEtchedBorder(
				java.awt.Color.WHITE, java.awt.Color.LIGHT_GRAY) );
		
		//  file menu items
		javax.swing.JMenuItem file_New = new javax.swing.JMenuItem("New Matrix...",
								new javax.swing.ImageIcon( cl.getResource("images/FileNewImage.GIF") ) );
		
		file_New.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onInputNew();
			}
		});
		
				
		javax.swing.JMenuItem file_Edit = new javax.swing.JMenuItem("Edit Matrix...",
								new javax.swing.ImageIcon( cl.getResource("images/EditImage.GIF") ) );
		file_Edit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onEditMatrix();
			}
		});
		
		
		
		javax.swing.JMenuItem file_NewWorkspace = new javax.swing.JMenuItem( "New",
								new javax.swing.ImageIcon( cl.getResource( "images/FileNewImage.GIF" ) ) );
		
		file_NewWorkspace.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onFileNew();
			}
	});
	
		javax.swing.JMenuItem file_Open = new javax.swing.JMenuItem( "Open...",
										new javax.swing.ImageIcon( cl.getResource( "images/FileOpenImage.GIF" ) ) );
		file_Open.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onFileOpen();
			}
		});
		
		javax.swing.JMenuItem file_SaveAs = new javax.swing.JMenuItem("Save As...",
								new javax.swing.ImageIcon( cl.getResource("images/FileSaveAsImage.GIF")));
		file_SaveAs.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onSaveAs();
			}
		});
		
		javax.swing.JMenuItem file_SaveAsTex =
			new javax.swing.JMenuItem("Save As LaTeX...",
					new javax.swing.ImageIcon(cl.getResource("images/FileSaveTexImage.GIF") ) );
		file_SaveAsTex.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onSaveAsTeX();
			}
		});
		
		
		javax.swing.JMenuItem file_Print = new javax.swing.JMenuItem("Print...",
			new javax.swing.ImageIcon( cl.getResource( "images/PrintIcon.GIF" ) )   );
		file_Print.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onPrint();
			}
		});
		
		javax.swing.JMenuItem file_PrintPreview =
			new javax.swing.JMenuItem("Print Preview...",
					new javax.swing.ImageIcon( cl.getResource( "images/PrintPreviewIcon.GIF" ) ) );
		file_PrintPreview.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onPrintPreview();
			}
		});
		
		//  edit menu items
		javax.swing.JMenuItem edit_Copy = new javax.swing.JMenuItem("Copy Matrix",
								new javax.swing.ImageIcon( cl.getResource("images/CopyImage.GIF") ) );
		edit_Copy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onCopyMatrix();
			}
		});
				
		javax.swing.JMenuItem edit_CopyTeX =
			new javax.swing.JMenuItem("Copy Matrix as LaTeX",
					new javax.swing.ImageIcon( cl.getResource("images/CopyLaTeXImage.GIF") ) );
		edit_CopyTeX.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onCopyMatrixTex();
			}
		});
		
		javax.swing.JMenuItem edit_CopyWorkspaceTeX =
			new javax.swing.JMenuItem("Copy Workspace as LaTeX",
					new javax.swing.ImageIcon( cl.getResource("images/CopyLaTeXImage.GIF") ) );
		edit_CopyWorkspaceTeX.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onCopyWorkspaceTex();
			}
		});
		
		javax.swing.JMenuItem edit_CopyMathematica =
			new javax.swing.JMenuItem("Copy Matrix to Mathematica Syntax",
					new javax.swing.ImageIcon( cl.getResource("images/CopyMathematicaImage.GIF")));
		edit_CopyMathematica.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				onCopyMathematica();
			}
		});
				
		javax.swing.JMenuItem edit_CopyMaxima =
			new javax.swing.JMenuItem("Copy Matrix to Maxima Syntax",
					new javax.swing.ImageIcon( cl.getResource("images/CopyMaximaImage.GIF")));
		edit_CopyMaxima.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				onCopyMaxima();
			}
		});
		
		
		
		//  calculation menu items

		javax.swing.JMenuItem calc_ShowHideRowOps = new javax.swing.JMenuItem("Show/Hide Row Operations Panel");
		calc_ShowHideRowOps.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// The toggle does nothing while the workspace is empty, so the row operations
				// cannot appear with no matrix to act on.
				if ( Workspace.size() > 0 ) RowOps.setVisible( !RowOps.isVisible() );
			}
		});
		
		javax.swing.JMenuItem calc_add = new javax.swing.JMenuItem("Add");
		calc_add.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onAdd();
			}
		});
		
		javax.swing.JMenuItem calc_subtract = new javax.swing.JMenuItem("Subtract");
		calc_subtract.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onSubtract();
			}
		});
		
		javax.swing.JMenuItem calc_negate = new javax.swing.JMenuItem("Negate");
		calc_negate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onNegate();
			}
		});

		
		javax.swing.JMenuItem calc_mult = new javax.swing.JMenuItem("Multiply");
		calc_mult.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onMultiply();
			}
		});
		
		javax.swing.JMenuItem calc_scalemult = new javax.swing.JMenuItem("Scalar Multiply");
		calc_scalemult.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onScalarMultiply();
			}
		});		
		
		javax.swing.JMenuItem calc_reduce = new javax.swing.JMenuItem("Reduce");
		calc_reduce.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onReduce();
			}
		});
		
			
		javax.swing.JMenuItem calc_invert = new javax.swing.JMenuItem("Invert");
		calc_invert.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onInvert();
			}
		});
		
		javax.swing.JMenuItem calc_power = new javax.swing.JMenuItem("Power");
		calc_power.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onPower();
			}
		});
		
		javax.swing.JMenuItem calc_transpose = new javax.swing.JMenuItem("Transpose");
		calc_transpose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onTranspose();
			}
		});
		
		
		// Groups are split by separators: panel toggle, reduction, add/subtract/negate, the two
		// multiplications, invert/power, and transpose.
		CalcMenu.add(calc_ShowHideRowOps);
		CalcMenu.addSeparator();
		
		CalcMenu.add(calc_reduce);  // reduce to rref
		
		CalcMenu.addSeparator();
		
		CalcMenu.add(calc_add);
		CalcMenu.add(calc_subtract);
		CalcMenu.add(calc_negate);
		
		
		CalcMenu.addSeparator();
		
		CalcMenu.add(calc_mult);
		CalcMenu.add(calc_scalemult);
		
		
		CalcMenu.addSeparator();

		CalcMenu.add(calc_invert);
		CalcMenu.add(calc_power);
		
		
		CalcMenu.addSeparator();
				
		CalcMenu.add(calc_transpose);
		
		
		
		FileMenu.add(file_NewWorkspace);
		FileMenu.add(file_Open);
		FileMenu.addSeparator();
		FileMenu.add(file_SaveAs);
		FileMenu.add(file_SaveAsTex);
		FileMenu.addSeparator();
		FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);
		
		// Entering and editing matrices sit under Edit. File holds workspace-level actions only.
		EditMenu.add(file_New);  // input new matrix
		EditMenu.add(file_Edit);
		EditMenu.addSeparator();
		EditMenu.add(edit_Copy);
		EditMenu.add(edit_CopyTeX);
		EditMenu.addSeparator();
		EditMenu.add(edit_CopyMathematica);
		EditMenu.add(edit_CopyMaxima);
		EditMenu.addSeparator();
		EditMenu.add( edit_CopyWorkspaceTeX );
		
		CalculationTools.add(FileMenu);
		CalculationTools.add(EditMenu);
		CalculationTools.add(CalcMenu);
		
		
		
	}  // end createCalculationMenu
	
	
	//  event handler methods

	//  calculation methods
	
	// addition
	private void onAdd()
	{
		// Offers only entries that report isMatrix, and uses the same list for both A and B, so A
		// + A can be chosen.
		ArrayList<String> MatrixNames = new ArrayList<String>();
		for ( int i=0; i < this.Workspace.size(); i++ )
		{
			if ( ((ModMatrix)(this.Workspace.get(i))).isMatrix() )
			{
				MatrixNames.add( ((ModMatrix)(this.Workspace.get(i))).getName() );
			}
		}
		
		// With no matrix-type entries there is nothing to offer, so no dialog is shown.
		if ( MatrixNames.size() == 0 ) return;
		
		NameSelectionPanel nsp = new NameSelectionPanel("Select the two matrices to add, A + B.",
				"A = ", MatrixNames, "B = ", MatrixNames);
		// The chosen names are read only when the user presses OK. Cancel or closing the dialog
		// leaves the workspace unchanged.
		int resp = javax.swing.JOptionPane.showConfirmDialog( this, nsp,
				"Matrix Addition", javax.swing.JOptionPane.OK_CANCEL_OPTION,
				javax.swing.JOptionPane.PLAIN_MESSAGE);
		
		if ( resp == javax.swing.JOptionPane.OK_OPTION )
		{
			String name1 = nsp.getString1();
			String name2 = nsp.getString2();
			
			ModMatrix mat1 = null;
			// The loop does not stop at the first hit, so if two entries share a name, the later
			// one in the workspace is used.
			for ( int i=0; i < this.Workspace.size(); i++ )
			{
				if ( name1.equals( ((ModMatrix)(this.Workspace.get(i))).getName() ) ) mat1 = ((ModMatrix)(this.Workspace.get(i)));
			}
			ModMatrix mat2 = null;
			for ( int i=0; i < this.Workspace.size(); i++ )
			{
				if ( name2.equals( ((ModMatrix)(this.Workspace.get(i))).getName() ) ) mat2 = ((ModMatrix)(this.Workspace.get(i)));
			}
			if ( mat1 == null || mat2 == null ) return;
			// The modulus is compared before the dimensions, so a pair that differs in both gets
			// only the modulus warning.
			if ( ! mat1.getModulus().equals( mat2.getModulus() ) )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Matrices must have the same modulus to add.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
				return;
			}
			if ( mat1.getRows() != mat2.getRows() || mat1.getCols() != mat2.getCols() )
			{ javax.swing.JOptionPane.showMessageDialog(this, "Matrices must be the same size to add.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			return;
			}
			
			ModMatrix newmat = null;
			try
			{
				// A null result adds nothing and shows no message. An exception shows the general
				// calculation warning.
				newmat = mat1.add( mat2 );
				if ( newmat != null )
				{
					this.findNewName( newmat );
					// The description holds the chosen names, for example "M1 + M3". The result
					// gets the next free name, such as M4.
					newmat.setDescription(name1 + " + " + name2);
					this.addMatrixToWorkspace( newmat );
				}
			} 
			catch (Exception e )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			}
		}
	}
	
	// reduce to reduced row echelon form
	private void onReduce()
	{
		// Works on the selected matrix only. The result is added as a new entry whose description
		// points back to its source.
		if ( this.CurrentMatrix == null ) return;
		ModMatrix newmat = null;
		try
		{
			// A null from reduce ends the action silently, unlike onInvert, which reports a null
			// result to the user.
			newmat = this.CurrentMatrix.reduce();
			if ( newmat == null) return;
			this.findNewName( newmat );
			newmat.setDescription( "Reduced form of " + this.CurrentMatrix.getName() );
			this.addMatrixToWorkspace( newmat );
		}
		catch( Exception e )
		{
			javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
		}
	}
		
	//  invert the current matrix
	private void onInvert()
	{
		if ( this.CurrentMatrix == null ) return;
		// Non-square matrices are rejected here before invert is called, with their own message.
		if ( this.CurrentMatrix.getRows() != this.CurrentMatrix.getCols() )
		{
			javax.swing.JOptionPane.showMessageDialog(this, "The matrix must be square.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			return;
		}
		
		ModMatrix newmat = null;
		try
		{
			newmat = this.CurrentMatrix.invert();
			// Here a null result is read as "no inverse" and reported. An exception is reported
			// separately as a calculation error.
			if ( newmat == null)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "This matrix does not have an inverse.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
				return;
			}
			this.findNewName( newmat );
			newmat.setDescription( "Inverse of " + this.CurrentMatrix.getName() );
			this.addMatrixToWorkspace( newmat );
		}
		catch(Exception e)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
		}
	}
	
	
	//  raise the current matrix to an integer power
	private void onPower()
	{
		if ( this.CurrentMatrix == null ) return;
		if ( this.CurrentMatrix.getRows() != this.CurrentMatrix.getCols() )
		{
			javax.swing.JOptionPane.showMessageDialog(this, "The matrix must be square.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			return;
		}
		
		
		// The power is limited to the range -10000 to 10000 and starts at 2. A negative power may
		// need an inverse.
		NumberSelectionPanel nsp = new NumberSelectionPanel("Input the power for the matrix.",
				"Power: ", -10000, 10000, 2);
		int resp = javax.swing.JOptionPane.showConfirmDialog( this, nsp,
				"Matrix Power", javax.swing.JOptionPane.OK_CANCEL_OPTION,
				javax.swing.JOptionPane.PLAIN_MESSAGE);
		
		if ( resp == javax.swing.JOptionPane.OK_OPTION )
		{
			int p = nsp.getNum1();
			ModMatrix newmat = null;
			try
			{
				// A null result is reported with the no-inverse message. An exception gets the
				// general calculation warning.
				newmat = this.CurrentMatrix.power( p );
				if ( newmat != null )
				{
					this.findNewName( newmat );
					newmat.setDescription( this.CurrentMatrix.getName() + "^" + p );
					this.addMatrixToWorkspace( newmat );
				}
				else
				{
					javax.swing.JOptionPane.showMessageDialog(this, "This matrix does not have an inverse.",
							"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
				}
			} catch (Exception e)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			}
		}
	}
	
	
	// matrix multiplication
	private void onMultiply()
	{
		// Lists the matrix-type entries twice, as in onAdd, so A times A, the square of one
		// matrix, can be chosen.
		if ( this.Workspace == null ) return;
		
		ArrayList<String> MatrixNames = new ArrayList<String>();
		for ( int i=0; i < this.Workspace.size(); i++ )
		{
			if ( ((ModMatrix)(this.Workspace.get(i))).isMatrix() )
			{
				MatrixNames.add( ((ModMatrix)(this.Workspace.get(i))).getName() );
			}
		}
		
		if ( MatrixNames.size() == 0 ) return;
		
		NameSelectionPanel nsp = new NameSelectionPanel("Select the two matrices to multiply, AB.",
				"A = ", MatrixNames, "B = ", MatrixNames);
		int resp = javax.swing.JOptionPane.showConfirmDialog( this, nsp,
				"Matrix Multiplication", javax.swing.JOptionPane.OK_CANCEL_OPTION,
				javax.swing.JOptionPane.PLAIN_MESSAGE);
		
		if ( resp == javax.swing.JOptionPane.OK_OPTION )
		{
			String name1 = nsp.getString1();
			String name2 = nsp.getString2();
			
			ModMatrix mat1 = null;
			for ( int i=0; i < this.Workspace.size(); i++ )
			{
				if ( name1.equals( ((ModMatrix)(this.Workspace.get(i))).getName() ) ) mat1 = ((ModMatrix)(this.Workspace.get(i)));
			}
			ModMatrix mat2 = null;
			for ( int i=0; i < this.Workspace.size(); i++ )
			{
				if ( name2.equals( ((ModMatrix)(this.Workspace.get(i))).getName() ) ) mat2 = ((ModMatrix)(this.Workspace.get(i)));
			}
			if ( mat1 == null || mat2 == null ) return;
			if ( ! mat1.getModulus().equals( mat2.getModulus() ) )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Matrices must have the same modulus to multiply.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
				return;
			}
			// For example, a 2×3 matrix times a 3×4 matrix passes and gives a 2×4 result, while
			// 2×3 times 2×3 is rejected here.
			if ( mat1.getCols() != mat2.getRows() )
			{ javax.swing.JOptionPane.showMessageDialog(this, "The number of columns of A must equal the number of rows of B.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			return;
			}
			
			ModMatrix newmat = null;
			try
			{
				// The description uses "*" between the chosen names, such as "M1 * M2".
				newmat = mat1.multiply( mat2 );
				if ( newmat != null )
				{
					this.findNewName( newmat );
					newmat.setDescription(name1 + " * " + name2);
					this.addMatrixToWorkspace( newmat );
				}
			}
			catch(Exception e)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			}
		}
	}
	
	
	// subtraction
	private void onSubtract()
	{
		// Same flow as onAdd: matching modulus and equal dimensions are required before subtract
		// is called.
		if ( this.Workspace == null ) return;
		
		ArrayList<String> MatrixNames = new ArrayList<String>();
		for ( int i=0; i < this.Workspace.size(); i++ )
		{
			if ( ((ModMatrix)(this.Workspace.get(i))).isMatrix() )
			{
				MatrixNames.add( ((ModMatrix)(this.Workspace.get(i))).getName() );
			}
		}
		
		if ( MatrixNames.size() == 0 ) return;
		
		NameSelectionPanel nsp = new NameSelectionPanel("Select the two matrices to subtract, A - B.",
				"A = ", MatrixNames, "B = ", MatrixNames);
		int resp = javax.swing.JOptionPane.showConfirmDialog( this, nsp,
				"Matrix Subtraction", javax.swing.JOptionPane.OK_CANCEL_OPTION,
				javax.swing.JOptionPane.PLAIN_MESSAGE);
		
		if ( resp == javax.swing.JOptionPane.OK_OPTION )
		{
			String name1 = nsp.getString1();
			String name2 = nsp.getString2();
			
			ModMatrix mat1 = null;
			for ( int i=0; i < this.Workspace.size(); i++ )
			{
				if ( name1.equals( ((ModMatrix)(this.Workspace.get(i))).getName() ) ) mat1 = ((ModMatrix)(this.Workspace.get(i)));
			}
			ModMatrix mat2 = null;
			for ( int i=0; i < this.Workspace.size(); i++ )
			{
				if ( name2.equals( ((ModMatrix)(this.Workspace.get(i))).getName() ) ) mat2 = ((ModMatrix)(this.Workspace.get(i)));
			}
			// Either name not found ends the action silently, for example if the list changed
			// after the names were chosen.
			if ( mat1 == null || mat2 == null ) return;
			if ( ! mat1.getModulus().equals( mat2.getModulus() ) )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Matrices must have the same modulus to subtract.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
				return;
			}
			if ( mat1.getRows() != mat2.getRows() || mat1.getCols() != mat2.getCols() )
			{ javax.swing.JOptionPane.showMessageDialog(this, "Matrices must be the same size to subtract.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			return;
			}
			
			ModMatrix newmat = null;
			try
			{
				// The description records the order of the operands, for example "M2 - M1", since
				// subtraction is not symmetric.
				newmat = mat1.subtract( mat2 );
				if ( newmat != null )
				{
					this.findNewName( newmat );
					newmat.setDescription(name1 + " - " + name2);
					this.addMatrixToWorkspace( newmat );
				}
			}
			catch(Exception e)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			}
		}
		
		
	}
	
	/**
	 * The description is the source name with a leading minus, for example "-M3".
	 */
	public void onNegate()
	{
		if ( this.CurrentMatrix == null ) return;
		ModMatrix newmat = null;
		try
		{
			newmat = this.CurrentMatrix.negate();
			if ( newmat == null) return;
			this.findNewName( newmat );
			newmat.setDescription( "-" + this.CurrentMatrix.getName() );
			this.addMatrixToWorkspace( newmat );
		}
		catch( Exception e )
		{
			javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
		}
	}
	
	public void onScalarMultiply()
	{
		if ( this.CurrentMatrix == null ) return;

		// The scalar is entered as text so it can be any size as a BigInteger. It is passed to the
		// parser without trimming.
		TextInputPanel nsp = new TextInputPanel("Input scalar c for cA.",
				"c = ");
		int resp = javax.swing.JOptionPane.showConfirmDialog( this, nsp,
				"Scalar Multiplication", javax.swing.JOptionPane.OK_CANCEL_OPTION,
				javax.swing.JOptionPane.PLAIN_MESSAGE);
		
		if ( resp == javax.swing.JOptionPane.OK_OPTION )
		{
			BigInteger c = BigInteger.ZERO;
			// Text that BigInteger rejects, including blank input, shows a warning and stops
			// before any calculation.
			try{ c = new BigInteger( nsp.getInput() ); }
			catch( Exception e )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "The scalar must be an integer.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
				return;
			}
			ModMatrix newmat = null;
			try
			{
				// For example, c = 5 applied to M2 is described as "(5)M2".
				newmat = this.CurrentMatrix.scalarmultiply(c);
				if ( newmat != null)
				{
					this.findNewName( newmat );
					newmat.setDescription( "(" + c + ")" + this.CurrentMatrix.getName() );
					this.addMatrixToWorkspace( newmat );
				}
			}
			catch( Exception e )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
						"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			}
		}
	}
	
	// transpose of the current matrix
	public void onTranspose()
	{
		// The result's description names the source, for example "Transpose of M1".
		if ( this.CurrentMatrix == null ) return;
		ModMatrix newmat = null;
		try
		{
			newmat = this.CurrentMatrix.transpose();
			if ( newmat == null) return;
			this.findNewName( newmat );
			newmat.setDescription( "Transpose of " + this.CurrentMatrix.getName() );
			this.addMatrixToWorkspace( newmat );
		}
		catch( Exception e )
		{
			javax.swing.JOptionPane.showMessageDialog(this, "There was an error in the calculation.",
					"Calculation Error", javax.swing.JOptionPane.WARNING_MESSAGE );
		}
	}

	
	
	
	
	//  input new and edit matrix methods
	//  launch a dialog to input a new matrix
	public void onInputNew()
	{
		// The dialog is given the workspace, and its result is read right after it is constructed.
		// If the dialog was not canceled, the matrix it returns is appended and becomes selected.
		MatrixEditDialog matdia = new MatrixEditDialog( this.parent, this.Workspace );
		if ( ! matdia.getCanceled() ) this.addMatrixToWorkspace( matdia.getMatrix() );
	}
	
	
	//  launch a dialog to edit the current matrix
	public void onEditMatrix()
	{
		if ( this.CurrentMatrix == null ) return;
		// Opens the editor on the current matrix. Whatever the dialog returns is appended as a new
		// entry, and this method does not remove the original.
		MatrixEditDialog matdia = new MatrixEditDialog( this.parent, this.Workspace, this.CurrentMatrix );
		if ( ! matdia.getCanceled() ) this.addMatrixToWorkspace( matdia.getMatrix() );
	}
	
	
	

/**
 * Renders a matrix as an image by building a LaTeX bracketed array and painting it with
 * JLaTeXMath. adjustSize is added to a base size of 20. A null matrix gives a null image, which
 * displayTEX treats as no image.
 */
public java.awt.image.BufferedImage displayMatrixTexImage( ModMatrix m, int adjustSize )
{
	if ( m == null )
	{
		return null;
	}
	String latex = "";
	// There is one "c" column spec per column. For example, [[1,2],[3,4]] becomes "\left[
	// \begin{array}{cc}", then "1 & 2 \\" and "3 & 4 \\", then "\end{array} \right]".
	latex += "\\left[ \\begin{array}{";
	for (int i = 0; i < m.getCols(); i++){
	   latex += "c";
	}
	latex += "} \n";
	for (int i = 0; i < m.getRows(); i++){
	   for (int j = 0; j < m.getCols(); j++){
		  latex += (m.get(i, j));
		  if (j < m.getCols() - 1) {
			 latex += " & ";
		  } else {
			 latex += " \\\\ \n";
		  }
	   }
	}
	latex += "\\end{array} \\right]";

	org.scilab.forge.jlatexmath.TeXFormula formula = new org.scilab.forge.jlatexmath.TeXFormula(latex);
	// The 10-pixel insets on every side become part of the icon size, so the image built next
	// includes that margin.
	org.scilab.forge.jlatexmath.TeXIcon icon = formula.createTeXIcon(0, 20+adjustSize);
	icon.setInsets(new java.awt.Insets(10, 10, 10, 10));
	// The image is sized exactly to the icon, so a wider matrix gives a wider image.
	java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(icon.getIconWidth(),
			icon.getIconHeight(),
			java.awt.image.BufferedImage.TYPE_INT_ARGB);
	java.awt.Graphics2D g2 = image.createGraphics();
	// The ARGB image starts transparent. Filling it with white first gives the formula a solid
	// background.
	g2.setColor(java.awt.Color.white);
	g2.fillRect(0, 0, icon.getIconWidth(), icon.getIconHeight());
	javax.swing.JLabel jl = new javax.swing.JLabel();
	// The label is used only as the component argument to paintIcon. Its black foreground sets the
	// colour the formula is drawn in.
	jl.setForeground(new java.awt.Color(0, 0, 0));
	icon.paintIcon(jl, g2, 0, 0);
	return image;
}



/**
 * displayTEX shows the matrix header as HTML, followed by the
 * matrix rendered from LaTeX as an image.
 * @param m The matrix to display.
 */
private void displayTEX( ModMatrix m )
{
	// Renders at the base size, with no adjustment, and shows the result together with the header.
	displayTEX( m, displayMatrixTexImage( m, 0 ) );
}


/**
 * Shows the matrix header as HTML, followed by the given image.
 * @param m The matrix to display.
 * @param image The rendered matrix, or null for no image.
 */
private void displayTEX( ModMatrix m, java.awt.image.BufferedImage image )
{
	String testStr;

	testStr = "";

      // A null matrix empties the display. This is how the clearing paths blank it when no entry
      // is left.
      if( m == null )	  
	  {
		this.WorkspaceDisplay.setText("");
		return;	  
	  }

	  
	int ftsize = 12;
	// The header is bold and lists the name, the dimensions for matrix-type entries, the
	// description and the modulus, for example "M2: 2 X 3 : M1 + M3 (mod 26)".
	testStr += "<HTML><HEAD><STYLE TYPE='text/css'> BODY { margin: 10; font-size: " + ftsize + "px; } </STYLE></HEAD><BODY>";
	testStr += "<A name='" + m.getName() + "'></A> <B>" + m.getName() + ": ";
	// Non-matrix entries skip the "rows X cols" part, and their header goes straight from the name
	// to the description.
	if (m.isMatrix())  testStr += m.getRows() + " X " + m.getCols() + " : ";
	testStr += m.getDescription() + "   (mod " + m.getModulus() + ")</B>";
	testStr += "<BR></BODY></HTML>";
	
		
	// setText replaces the whole document, so the previous matrix's header and image are removed
	// before the new image goes in.
	this.WorkspaceDisplay.setText(testStr);
	
	// display the matrix
	if( image != null )	  
	{
		// insertIcon puts the image into the new document at the caret, after the header text. The
		// selection listener then sets the caret to 0 to scroll to the top.
		WorkspaceDisplay.insertIcon(new javax.swing.ImageIcon(image));
	}
	
}  //  end displayTEX(ModMatrix m, BufferedImage image) method


/**
 * Adds the matrix to the workspace, refreshes the
 * display list, and selects the new matrix.
 * @param newmat The new ModMatrix.
 */
private void addMatrixToWorkspace(ModMatrix newmat)
{
	// Appends, rebuilds the list, then selects the last row. That selection fires the listener,
	// which makes the new matrix current and draws it.
	if (newmat == null) return;
	this.Workspace.add(newmat);
	this.updateWorkspace();
	if ( this.Workspace.size() > 0 ){
	   // The new entry is always the last one, so its index is size - 1.
	   this.WorkspaceList.setSelectedIndex( this.Workspace.size() - 1 );
	   int h = this.WorkspaceList.getHeight();
	   // Scrolls to a one-pixel rectangle at the bottom edge of the list so the new last row comes
	   // into view.
	   this.WorkspaceList.scrollRectToVisible( new java.awt.Rectangle(0,h-1,1,h) );
	}
	else {
		this.CurrentMatrix = null;
		this.displayTEX(CurrentMatrix);
		this.RowOps.setVisible( false );
	}
}


/**
 * This methods updates the workspace list.
 */
private void updateWorkspace()
{
	// Rebuilds the model from scratch, which clears the list selection. Callers re-select an entry
	// afterwards so that CurrentMatrix and the display are refreshed.
	this.WorkspaceListModel.clear();
	for ( int i=0; i < this.Workspace.size(); i++ )
	{
		this.WorkspaceListModel.add(i, ((ModMatrix)(this.Workspace.get(i))).getName()
								+ ": " + ((ModMatrix)(this.Workspace.get(i))).getDescription() );
	}
}


private void onRemoveMatrix()
{

	// Asks once for the whole selection. Choosing No or closing the dialog leaves the workspace as
	// it was.
	int resp = javax.swing.JOptionPane.showConfirmDialog( this,
			"Remove selected entries?",
			"Remove Workspace Entries",
			javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE  );
	
	if ( resp == javax.swing.JOptionPane.YES_OPTION )
	{
		ArrayList<ModMatrix> NewWorkspace = new ArrayList<ModMatrix>();
		// Keeps only the unselected entries. The selection is read here, before updateWorkspace
		// clears it.
		for ( int i=0; i < this.Workspace.size(); i++ )
		{
			if ( ! this.WorkspaceList.isSelectedIndex(i) )
			{
				NewWorkspace.add( this.Workspace.get(i) );
			}
		}
		this.Workspace = NewWorkspace;
		this.updateWorkspace();
		
		// Selecting row 0 fires the listener, so the first remaining matrix becomes current. With
		// nothing left, no event fires, so the state is reset by hand below.
		if ( this.Workspace.size() > 0 )
			this.WorkspaceList.setSelectedIndex( 0 );
		else {
			// Clears the current matrix, blanks the display and hides the row tools so that
			// nothing acts on a removed matrix.
			this.CurrentMatrix = null;
			this.displayTEX(CurrentMatrix);
			this.RowOps.setVisible( false );
		}
	}	
}

private void onCopyMatrix()
{
	if ( this.CurrentMatrix == null ) return;
	// Builds tab-separated rows, each ending with a newline. For example, [[1,2],[3,4]] becomes
	// "1\t2\n3\t4\n", which spreadsheets paste as a grid.
	String retstr = "";
	for ( int i=0; i < CurrentMatrix.getRows(); i++ )
	{
		for ( int j=0; j < CurrentMatrix.getCols(); j++ )
		{
			retstr += CurrentMatrix.get(i,j);
			if ( j < CurrentMatrix.getCols()-1 ) retstr += "\t";
		}
		retstr += "\n";
	}
	//  copy to clipboard
	try       // for copying onto the clipboard.
	{
		java.awt.datatransfer.StringSelection ClipString = new java.awt.datatransfer.StringSelection( retstr );
		// A null clipboard, or any error from setContents, is swallowed, so the copy silently does
		// nothing.
		clipboard.setContents( ClipString, null );
	}
	catch  (Exception e)
	{
	}
}

private String MatrixToTex( ModMatrix m )
{
	if ( m == null ) return "";
	// Builds the same bracketed array as the display image, but with line breaks for source
	// readability. It returns an empty string for null.
	String retstr = "\\left[ \n\\begin{array}{";
	for ( int j=0; j < m.getCols(); j++ )
	{
		retstr += "c";
	}
	retstr += "} \n";
	for ( int i=0; i < m.getRows(); i++ )
	{
		for ( int j=0; j < m.getCols(); j++ )
		{
			retstr += m.get(i,j);
			if ( j < m.getCols()-1 ) retstr += " & ";
		}
		retstr += "  \\\\ \n";
	}
	retstr += "\\end{array} \n\\right] \n";
	return retstr;
}

private void onCopyMatrixTex()
{
	if ( this.CurrentMatrix == null ) return;
	//  copy to clipboard
	try       // for copying onto the clipboard.
	{
		java.awt.datatransfer.StringSelection ClipString = new java.awt.datatransfer.StringSelection( this.MatrixToTex(CurrentMatrix) );
		clipboard.setContents( ClipString, null );
	}
	catch  (Exception e)
	{
	}
}


public void onCopyMathematica()
{
	if ( this.CurrentMatrix == null ) return;
	// Builds nested braces. For example, [[1,2],[3,4]] gives "{{1,2},{3,4}}", with commas only
	// between items.
	int rows = this.CurrentMatrix.getRows();
	int cols = this.CurrentMatrix.getCols();
	String outstr = "{";
	for ( int i=0; i < rows; i++ )
	{
		outstr += "{";
		for ( int j=0; j < cols; j++ )
		{
			outstr += this.CurrentMatrix.get(i,j);
			if ( j < cols-1 ) outstr += ",";
		}
		outstr += "}";
		if ( i < rows-1 ) outstr += ",";
	}
	outstr += "}";
	
	java.awt.datatransfer.StringSelection ClipString = new java.awt.datatransfer.StringSelection( outstr );
	clipboard.setContents( ClipString, null );
	
}


public void onCopyMaxima()
{
	if ( this.CurrentMatrix == null ) return;
	int rows = this.CurrentMatrix.getRows();
	int cols = this.CurrentMatrix.getCols();
	// Builds one bracketed list per row inside matrix(). For example, [[1,2],[3,4]] gives
	// "matrix([1,2],[3,4])".
	String outstr = "matrix(";
	for ( int i=0; i < rows; i++ )
	{
		outstr += "[";
		for ( int j=0; j < cols; j++ )
		{
			outstr += this.CurrentMatrix.get(i,j);
			if ( j < cols-1 ) outstr += ",";
		}
		outstr += "]";
		if ( i < rows-1 ) outstr += ",";
	}
	outstr += ")";
	
	java.awt.datatransfer.StringSelection ClipString = new java.awt.datatransfer.StringSelection( outstr );
	clipboard.setContents( ClipString, null );
	
}


private void onCopyWorkspaceTex()
{
	if ( this.Workspace == null ) return;
	//  copy to clipboard
	String retstr = "";
	// Each entry gets a verbatim header line followed by its matrix in display math. The header
	// always includes "rows X cols", unlike the on-screen header.
	for ( int i=0; i < this.Workspace.size(); i++ )
	{
		ModMatrix m = this.Workspace.get(i);
		retstr += "\\begin{verbatim} \n";
		retstr += m.getName() + ": ";
		retstr += m.getRows() + " X " + m.getCols() + " : ";
		retstr += m.getDescription() + " (mod " + m.getModulus() + ") \n";
		retstr += "\\end{verbatim} \n";
		retstr += "\\[ \n";
		retstr += MatrixToTex(m);
		retstr += "\\] \n\n";
	}
	try       // for copying onto the clipboard.
	{
		java.awt.datatransfer.StringSelection ClipString = new java.awt.datatransfer.StringSelection( retstr );
		clipboard.setContents( ClipString, null );
	}
	catch  (Exception e)
	{
	}
		
}


private void onSaveAs()
{
	if ( this.Workspace == null ) return;
	
	// Offers only .cmw files in the chooser. The chosen path is then trimmed and given the
	// extension if needed.
	String[] ASfiles = { "cmw" };
	javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
	
	SimpleFileFilter PSFileFilter =
		new SimpleFileFilter( ASfiles, "Cryptography Explorer Matrix Workspace (*.cmw)" );
	fc.addChoosableFileFilter( PSFileFilter );
	fc.setFileFilter( PSFileFilter );
	int option = fc.showSaveDialog( this );
	
	if( ( option == javax.swing.JFileChooser.APPROVE_OPTION ) && ( fc.getSelectedFile() != null ) )
	{
		String filename = fc.getSelectedFile().getPath();
		filename = filename.trim();
		
		// The check ignores case, so "work.CMW" is kept as is, while "work" becomes "work.cmw".
		if ( !( filename.toLowerCase().endsWith( ".cmw" ) ) )
			filename += ".cmw";
		
		boolean okToSave = true;
		
		// An existing file is overwritten only after a Yes. No or closing the dialog skips the
		// save with no message.
		if ( this.parent.FileExists( filename ) )
		{
			okToSave = false;
			int ans = javax.swing.JOptionPane.showConfirmDialog( this,
					"The file " + filename
					+ " already exists. \nDo you wish to overwrite the file?",
					"Overwrite File", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE );
			if ( ans == javax.swing.JOptionPane.YES_OPTION )
			{
				okToSave = true;
			}
		}  // end if file exists
		
		if ( okToSave )
		{
			try
			{
				// The finally block closes the file stream even if creating or writing the object
				// stream fails. Any failure shows one "Could not save file" warning.
				java.io.FileOutputStream fileOut = new java.io.FileOutputStream( filename );
				try
				{
					java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(fileOut);
					// Writes the whole ArrayList as one object. Every ModMatrix in it must be
					// Serializable, or writeObject throws and the warning is shown.
					out.writeObject( this.Workspace );
					out.close();
				}
				finally
				{
					fileOut.close();
				}
			}catch( Exception i )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Could not save file.",
						"IO Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			}
		}
		
	}
	
}  // end onSaveAs



private void onFileOpen( )
{
	boolean okToGo = true;
	// A non-empty workspace is replaced only after the user confirms. An empty one goes straight
	// to the file chooser.
	if ( this.Workspace.size() > 0 )
	{
		okToGo = false;
		int ans = javax.swing.JOptionPane.showConfirmDialog( this,
				"The workspace is not empty.  Opening a file \nwill clear the current workspace. \n"
				+"Do you wish to open a file?",
				"Clear Workspace", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE );
		
		if ( ans == javax.swing.JOptionPane.YES_OPTION )
		{
			okToGo = true;
		}
	}
	if ( okToGo )
	{
		String[] ASfiles = { "cmw" };
		String  filename = "";
		javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
		SimpleFileFilter PSFileFilter =
			new SimpleFileFilter( ASfiles, "Cryptography Explorer Matrix Workspace (*.cmw)" );
		fc.addChoosableFileFilter( PSFileFilter );
		fc.setFileFilter( PSFileFilter );
		int option = fc.showOpenDialog( this );
		if ( option != javax.swing.JFileChooser.APPROVE_OPTION ) return;
		// If no file is selected even after approval, the name stays empty. Opening it then throws
		// and reaches the "Could not open file" warning.
		if ( fc.getSelectedFile() != null )
			filename = fc.getSelectedFile().getPath();
		
		try
		{
			java.io.FileInputStream fileIn = new java.io.FileInputStream( filename );
			try
			{
			// resolveClass is overridden so that each class named in the stream must pass
			// isWorkspaceClass. Any other class aborts the read with InvalidClassException.
			java.io.ObjectInputStream in = new java.io.ObjectInputStream( fileIn )
			{
				protected Class<?> resolveClass( java.io.ObjectStreamClass desc )
					throws java.io.IOException, ClassNotFoundException
				{
					if ( !isWorkspaceClass( desc.getName() ) )
						throw new java.io.InvalidClassException( desc.getName(), "Unexpected class in workspace file" );
					return super.resolveClass( desc );
				}
			};
			// The object that was read replaces the Workspace reference only after readObject
			// returns without error. A failed read keeps the old workspace.
			this.Workspace = (ArrayList<ModMatrix>) in.readObject();
			in.close();
			}
			finally
			{
				fileIn.close();
			}
			// Rebuilds the list and drops the old current matrix. The selection below then picks a
			// matrix from the loaded file.
			this.updateWorkspace();
			this.CurrentMatrix = null;
			
			// Selecting row 0 triggers the listener, which sets CurrentMatrix and draws it. An
			// empty file blanks the display and hides the row tools.
			if ( this.Workspace.size() > 0 )
			{
				this.WorkspaceList.setSelectedIndex( 0 );
			}
			else {
				this.displayTEX(null);
				this.RowOps.setVisible( false );
			}
			
		} catch( Exception e )
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Could not open file.",
						"IO Error", javax.swing.JOptionPane.WARNING_MESSAGE );
			}
	}  // end if okToGo
}  // end onFileOpen

/**
 * Tells whether a class may appear in a workspace file: the program's
 * own classes, the core java classes and arrays of these.
 * @param name The class name as stored in the stream.
 */
private static boolean isWorkspaceClass( String name )
{
	// Removes the leading array brackets, an optional L, and the semicolon. For example,
	// "[Ljava.lang.String;" becomes "java.lang.String", and "[I" becomes "I".
	String n = name.replaceFirst( "^\\[+L?", "" ).replace( ";", "" );
	// Accepts names with no package, such as "ModMatrix" or "I", and names starting with "java.".
	// For example, "java.util.ArrayList" passes, while "javax.swing.JLabel" fails because it
	// starts with "javax.".
	return n.indexOf( '.' ) < 0 || n.startsWith( "java." );
}

private void onFileNew()
{
	// An empty workspace needs no confirmation, and the method does nothing then. Otherwise a Yes
	// is required before clearing.
	if ( this.Workspace.size() > 0 )
	{
		boolean okToGo = false;
		int ans = javax.swing.JOptionPane.showConfirmDialog( this,
				"The workspace is not empty. \nDo you wish to clear the workspace?",
				"Clear Workspace", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE );
		
		if ( ans == javax.swing.JOptionPane.YES_OPTION )
		{
			okToGo = true;
		}
		if ( okToGo )
		{
			// Clears the existing list in place, then resets the list, the current matrix, the
			// display and the row tools together.
			this.Workspace.clear();
			this.updateWorkspace();
			this.CurrentMatrix = null;
			this.displayTEX(null);
			this.RowOps.setVisible( false );
		}  // end if okToGo
	}  // end if workspace not empty
}




private void onSaveAsTeX( )
{
	if ( this.Workspace == null ) return;
	
	String retstr = "";
	// Wraps the same entry blocks as the workspace copy in a minimal article document, so the
	// output compiles on its own.
	retstr += "\\documentclass[10pt]{article} \n";
	retstr += "\\begin{document} \n";
	
	for ( int i=0; i < this.Workspace.size(); i++ )
	{
		ModMatrix m = this.Workspace.get(i);
		retstr += "\\begin{verbatim} \n";
		retstr += m.getName() + ": ";
		retstr += m.getRows() + " X " + m.getCols() + " : ";
		retstr += m.getDescription() + " (mod " + m.getModulus() + ") \n";
		retstr += "\\end{verbatim} \n";
		retstr += "\\[ \n";
		retstr += MatrixToTex(m);
		retstr += "\\] \n\n";
	}
	retstr += "\\end{document} \n";
	// Saving is delegated to the parent, with a filter label and the "tex" extension for its file
	// chooser.
	this.parent.onTextFileSaveAs( retstr, "LaTeX Files", "tex" );
}

private void onPrintPreview()
{
	if ( this.Workspace == null ) return;
	try
	{
		// Builds a printable from the whole workspace with the printer's default page format. Any
		// exception becomes one warning dialog.
		java.awt.print.PrinterJob pj = java.awt.print.PrinterJob.getPrinterJob();
		javax.print.attribute.PrintRequestAttributeSet pra =
			new javax.print.attribute.HashPrintRequestAttributeSet();
		
		java.awt.print.PageFormat thisFormat = pj.defaultPage();
		
		MatrixWorkspacePrinter tp =
			new MatrixWorkspacePrinter( thisFormat,
					"Matrix Workspace", "", this.Workspace, 10);
		
		// The preview object is created here and not kept afterwards.
		PrintPreview ppd = new PrintPreview(tp, thisFormat, "Print Preview");
		
	}
	catch (Exception e ){
		javax.swing.JOptionPane.showMessageDialog(this, "Could not show the print preview.", "Print Preview Error", javax.swing.JOptionPane.WARNING_MESSAGE );
	}
}

private void onPrint()
{
	if ( this.Workspace == null ) return;

	// Nothing is printed unless the print dialog returns true. Cancelling it ends the method
	// quietly.
	java.awt.print.PrinterJob pj = java.awt.print.PrinterJob.getPrinterJob();
	
	javax.print.attribute.PrintRequestAttributeSet pra =
		new javax.print.attribute.HashPrintRequestAttributeSet();
	
	java.awt.print.Book bk = new java.awt.print.Book();
	
	java.awt.print.PageFormat thisFormat = pj.defaultPage();
	
	// The dialog fills pra with the user's choices, and those choices then drive both the page
	// format and the print call.
	if ( pj.printDialog(pra) )
	{
		// Replaces the default page format with one derived from the attributes the user chose.
		thisFormat = PrintHelperMethods.getPageFormat(pra);
		
		MatrixWorkspacePrinter tp =
			new MatrixWorkspacePrinter( thisFormat,
					"Matrix Workspace", "", this.Workspace, 10);
		
		// Counts the pages first, then wraps each page index in a PageWrapper so the Book lists
		// exactly that many pages.
		int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
		
		for ( int pg=0; pg < numpages; pg++ )
		{
			bk.append( new PageWrapper(tp,pg), thisFormat );
		}
		
		// Printing uses the Book as the pageable, so the page count is fixed before the job
		// starts.
		pj.setPageable(bk);
		pj.setJobName("Cryptography Explorer");
		try
		{
			pj.print(pra);
		}
		catch(Exception e)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Could not print the workspace.",
					"Print Error", javax.swing.JOptionPane.WARNING_MESSAGE );
		}
		
	}   //  end if print dialog
	
}


/**
 * Finds a new name for the matrix.
 * @param m The ModMatrix to name.
 */
private void findNewName(ModMatrix m)
{
	// Picks the first unused name of the form M<number>, counting up from M1. For example, with M1
	// and M3 taken it chooses M2, and with no entries it chooses M1.
	boolean nameFound = true;
	int matnum = 1;
	String posname = "";
	
	while (nameFound)
	{
		nameFound = false;
		posname = "M" + matnum;
		
		for (int i = 0; i < this.Workspace.size(); i++)
		{
			if (this.Workspace.get(i).getName().equals(posname))
			{
				nameFound = true;
			}
		}
		// matnum moves on only after posname has been built and checked, so posname holds the last
		// candidate tried, which is the free one when the loop ends.
		matnum++;
	}
	
	m.setName( posname );
}


}  //  end ModularMatrixCalculator class
