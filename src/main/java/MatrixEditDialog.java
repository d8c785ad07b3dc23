/*
 * Runs a modal dialog for entering a new matrix with a modulus, or for editing a copy of an
 * existing one. The constructor collects the trimmed names already in the workspace, builds the
 * form, fills it in and shows it. Because the dialog is modal, the constructor returns only after
 * OK or Cancel hides it. onOK reads the spinners, the modulus field and the table cells into a
 * fresh ModMatrix and checks the name, and the dialog stays open on any error. Callers then read
 * getCanceled and getMatrix, while keyPressed adds clipboard paste and Delete clearing for the
 * table.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MatrixEditDialog extends JDialog implements KeyListener {

	/**
	 * Grid of cell strings the user edits; its size follows the two spinners, and onOK parses its
	 * text.
	 */
	private FixedColumnTable MatrixTable;

	private JSpinner RowNum;

	private JSpinner ColNum;

	private JTextField Modulus;

	/**
	 * Holds a clone of the edited matrix, or null for a new one, and is replaced by a freshly
	 * built matrix in onOK.
	 */
	private ModMatrix m;

	private String name;

	private JTextField NameText;

	/**
	 * Trimmed names of every workspace matrix at the time the dialog opened, used both to suggest
	 * a free name and to reject a taken one; matching ignores case.
	 */
	private ArrayList CurrentNames;

	/**
	 * Stays true unless onOK passes every check, so Cancel or any early return from onOK reports a
	 * cancel.
	 */
	private boolean canceled = true;

	/**
	 * Allowed characters for each name character after the first; onOK tests every one with
	 * indexOf.
	 */
	private String validNameCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

	/**
	 * The first name character must come from this set of letters, so a name cannot start with a
	 * digit.
	 */
	private String validNameFirstCharacter = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private Font TableFont;

	public ClassLoader cl = this.getClass().getClassLoader();

	/**
	 * System clipboard used by paste, or null when the environment has no display.
	 */
	private Clipboard clipboard;

	/**
	 * Resizes the table to match whichever spinner changed, ending any open cell edit before the
	 * grid changes.
	 */
	private class SpinnerListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			if (e.getSource() == ColNum) {
				MatrixTable.stopEditing();
				MatrixTable.setColumns(((Integer) ColNum.getValue()).intValue());
			}
			if (e.getSource() == RowNum) {
				MatrixTable.stopEditing();
				MatrixTable.setRows(((Integer) RowNum.getValue()).intValue());
			}
		}
	}

	/**
	 * Opens for editing: the form is filled from a clone of oldm, so changes reach the caller only
	 * through getMatrix after OK.
	 */
	public MatrixEditDialog(Frame owner, ArrayList<ModMatrix> ws, ModMatrix oldm) {
		super(owner);
		setLocation((int) owner.getLocation().getX() + 30, (int) owner.getLocation().getY() + 30);
		setSize(500, 400);
		dialogInit();
		CurrentNames = new ArrayList();
		for (int i = 0; i < ws.size(); i++) {
			CurrentNames.add(ws.get(i).getName().trim());
		}
		m = oldm.clone();
		setTitle("Edit Matrix");
		SetupMatrixEditDialog();
	}


	/**
	 * Opens for a new matrix: m stays null, so the form keeps its empty 3 by 3 grid and the
	 * default modulus 2.
	 */
	public MatrixEditDialog(Frame owner, ArrayList<ModMatrix> ws) {
		super(owner);
		setLocation((int) owner.getLocation().getX() + 30, (int) owner.getLocation().getY() + 30);
		setSize(500, 400);
		dialogInit();
		CurrentNames = new ArrayList();
		for (int i = 0; i < ws.size(); i++) {
			CurrentNames.add(ws.get(i).getName().trim());
		}
		m = null;
		setTitle("New Matrix");
		
		SetupMatrixEditDialog();
	}

	private void SetupMatrixEditDialog() {
		int i, j;
		setResizable(true);
		setModal(true);

		// The title-bar close button is ignored, so the dialog closes only through OK or Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		MatrixTable = new FixedColumnTable(3,3,0);
		MatrixTable.setColumnResizeMode(2);
		MatrixTable.setColumnPadding(10);
		MatrixTable.setEditable(true);
		MatrixTable.setDataTypeMode(1);
		MatrixTable.setHeadersVisible(false);
		for(i=0; i<MatrixTable.getCols(); i++)
		    MatrixTable.setColumnHeader(i, "",true, 1);
		TableFont = new Font("Sans-Serif",Font.PLAIN,18);
		MatrixTable.setTableFont(TableFont);
		// Blank the starting 3 by 3 cells; onOK reads blank cells as zero.
		for (i = 0; i < 3; i++) {
			for (j = 0; j < 3; j++) {
				MatrixTable.setData(i,j,"");
			}
		}
		
		MatrixTable.setBorder(BorderFactory.createTitledBorder(" Matrix "));
		MatrixTable.getTable().setBorder(BorderFactory.createLineBorder(Color.BLACK));

		JPanel MatrixTableSizeLine = new JPanel();
		MatrixTableSizeLine.setLayout(new BoxLayout(MatrixTableSizeLine, BoxLayout.X_AXIS));
		// Both dimensions are limited to 1 through 100 and start at 3, matching the table's
		// initial size.
		RowNum = new JSpinner(new SpinnerNumberModel(3, 1, 100, 1));
		Dimension tempdim = RowNum.getPreferredSize();
		RowNum.setPreferredSize(new Dimension(50, tempdim.height));
		RowNum.setMinimumSize(new Dimension(50, tempdim.height));
		RowNum.setMaximumSize(new Dimension(100, tempdim.height));
		RowNum.addChangeListener(new SpinnerListener());
		ColNum = new JSpinner(new SpinnerNumberModel(3, 1, 100, 1));
		tempdim = ColNum.getPreferredSize();
		ColNum.setPreferredSize(new Dimension(50, tempdim.height));
		ColNum.setMinimumSize(new Dimension(50, tempdim.height));
		ColNum.setMaximumSize(new Dimension(100, tempdim.height));
		ColNum.addChangeListener(new SpinnerListener());
		Modulus = new JTextField("2");
		MatrixTableSizeLine.add(new JLabel("  Rows = "));
		MatrixTableSizeLine.add(RowNum);
		MatrixTableSizeLine.add(new JLabel(" "));
		MatrixTableSizeLine.add(new JLabel("  Columns = "));
		MatrixTableSizeLine.add(ColNum);
		MatrixTableSizeLine.add(new JLabel(" "));
		MatrixTableSizeLine.add(new JLabel("       Modulus = "));
		MatrixTableSizeLine.add(Modulus);
		MatrixTableSizeLine.add(Box.createHorizontalGlue());

		NameText = new JTextField();
		JPanel NameLine = new JPanel();
		NameLine.setLayout(new BoxLayout(NameLine, BoxLayout.X_AXIS));
		NameLine.add(new JLabel("  Name = "));
		NameLine.add(NameText);
		MatrixTableSizeLine.add(Box.createHorizontalGlue());

		JPanel TopLines = new JPanel();
		TopLines.setLayout(new BoxLayout(TopLines, BoxLayout.Y_AXIS));
		TopLines.add(NameLine);
		TopLines.add(new SmallVertSpace());
		TopLines.add(MatrixTableSizeLine);
		TopLines.add(new SmallVertSpace());
		TopLines.setBorder(BorderFactory.createTitledBorder(" Attributes "));


		JButton OK_Button = new JButton("OK");
		OK_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onOK();
			}
		});

		JButton Cancel_Button = new JButton("Cancel");
		Cancel_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onCancel();
			}
		});

		JPanel ButtonLine = new JPanel();
		ButtonLine.setLayout(new BoxLayout(ButtonLine, BoxLayout.X_AXIS));
		ButtonLine.add(Box.createHorizontalGlue());
		ButtonLine.add(OK_Button);
		ButtonLine.add(new JLabel("  "));
		ButtonLine.add(Cancel_Button);
		// Gives OK the same preferred size as Cancel so the two buttons match.
		OK_Button.setPreferredSize(Cancel_Button.getPreferredSize());
		ButtonLine.add(new JLabel("  "));

		JPanel ButtonLineSetup = new JPanel();
		ButtonLineSetup.setLayout(new BoxLayout(ButtonLineSetup, BoxLayout.Y_AXIS));
		ButtonLineSetup.add(new SmallVertSpace());
		ButtonLineSetup.add(ButtonLine);
		ButtonLineSetup.add(new SmallVertSpace());


		setLayout(new BorderLayout());
		add(TopLines, BorderLayout.NORTH);
		add(MatrixTable, BorderLayout.CENTER);
		add(ButtonLineSetup, BorderLayout.SOUTH);
		
		// Suggest the first name "M<n>" not already in the workspace.
		boolean nameFound = true;
		// For example, with M1 and M2 in use this suggests M3. The check ignores case, as onOK does.
		int matnum = 1;
		String posname = "";
		while (nameFound) {
			nameFound = false;
			posname = "M" + matnum;
			for (i = 0; i < CurrentNames.size(); i++) {
				if (((String) CurrentNames.get(i)).equalsIgnoreCase(posname)) {
					nameFound = true;
				}
			}
			// Advances even after a match, so the loop ends holding the first number that matched
			// no name.
			matnum++;
		}
		NameText.setText(posname);

		// Setting a spinner to a different value fires SpinnerListener, which resizes the table;
		// the explicit setRows and setColumns below also cover values that did not change, for
		// which no event fires.
		if (m != null) {

			ColNum.setValue(m.getCols());
			RowNum.setValue(m.getRows());
			Modulus.setText(m.getModulus() + "");

			int numcols = ((Integer) ColNum.getValue()).intValue();
			int numrows = ((Integer) RowNum.getValue()).intValue();

			MatrixTable.setRows(numrows);
			MatrixTable.setColumns(numcols);
			for(i=0; i<MatrixTable.getCols(); i++)
			    MatrixTable.setColumnHeader(i, "",true, 1);

			for (i = 0; i < numrows; i++) {
				for (j = 0; j < numcols; j++) {
					// Each cell gets the string form of the stored entry.
					MatrixTable.setData(i,j,m.get(i, j) + "");
				}
			}
		}
      // getSystemClipboard throws HeadlessException when there is no display, in which case paste
      // has no clipboard to read.
      try {
          clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      } catch (  HeadlessException hex) {
          clipboard = null;
      }
      // The dialog is modal, so this call blocks until onOK or onCancel hides the dialog.
      setVisible(true);
	}


	/**
	 * Meaningful only when getCanceled is false; otherwise it may be the unchanged clone, null, or
	 * a matrix left behind by a failed OK.
	 */
	public ModMatrix getMatrix() {
		return m;
	}


	public boolean getCanceled() {
		return canceled;
	}


	/**
	 * Validates in this order: the name is not in use, the modulus parses, every cell parses, and
	 * the name has valid characters. The first failure shows a warning and returns with the dialog
	 * still open.
	 */
	public void onOK() {
		MatrixTable.stopEditing();
		int i, j;
		BigInteger f;
		name = NameText.getText().trim();
		boolean nameFound = false;
		for (i = 0; i < CurrentNames.size(); i++) {
			// The comparison ignores case, so m1 is rejected when M1 exists; when editing, the
			// matrix's own old name also counts as taken.
			if (((String) CurrentNames.get(i)).equalsIgnoreCase(name)) {
				nameFound = true;
			}
		}
		if (nameFound) {
			JOptionPane.showMessageDialog(this, "The name " + name + " is currently being used.\nPlease select another name for the matrix. ", "Name in Use", JOptionPane.WARNING_MESSAGE);
			return;
		}

		BigInteger newmodulus = new BigInteger("2");
		try {
			// Any text BigInteger cannot parse, including an empty field, ends OK with a warning.
			newmodulus = new BigInteger(Modulus.getText());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "There is a syntax error in the modulus.", "Syntax Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int r = ((Integer) RowNum.getValue()).intValue();
		int c = ((Integer) ColNum.getValue()).intValue();
		// m is replaced before the cells are checked, so a failed cell leaves it holding the
		// partly filled new matrix.
		m = new ModMatrix(r,c,newmodulus);
		for (i = 0; i < r; i++) {
			for (j = 0; j < c; j++) {
				try {
					// A blank cell counts as zero; otherwise the trimmed text must parse as a
					// base-10 integer.
					if (MatrixTable.getDataString(i,j).trim().equals(""))
						f = new BigInteger("0");
					else
						f = new BigInteger(MatrixTable.getDataString(i,j).toString().trim());
					m.set(i,j,f);
				} catch (Exception e) {
					// Indices are shown 1-based, so the cell at row 0, column 2 is reported as (1,
					// 3).
					JOptionPane.showMessageDialog(this, "There is a syntax error in the (" + (i+1) + ", " + (j+1) + ") entry.", "Syntax Error", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}
		boolean validname = true;
		String curChar = "";
		// For example, 2x fails on its first character, A_1 fails on the underscore, and an empty
		// name always fails.
		if (name.length() == 0) {
			validname = false;
		} else {
			curChar = name.substring(0,1);
			if (validNameFirstCharacter.indexOf(curChar) < 0)
				validname = false;
		}
		for (i = 1; i < name.length(); i++) {
			curChar = name.substring(i,i+1);
			if (validNameCharacters.indexOf(curChar) < 0)
				validname = false;
		}
		if (!validname) {
			JOptionPane.showMessageDialog(this, "The matrix name is invalid.  The first character must\nbe a letter and all other characters must be letters or numbers.", "Invalid Name", JOptionPane.WARNING_MESSAGE);
			return;
		}
		m.setName(name);
		m.setDescription("User Input");
		m.modMatrix();
		// Only a fully valid OK clears canceled before hiding.
		canceled = false;
		setVisible(false);
	}


	/**
	 * Hides without touching m or canceled, so getCanceled reports a cancel.
	 */
	public void onCancel() {
		setVisible(false);
	}


	/**
	 * Handles paste and delete for the table, acting only on events whose source is the table
	 * itself.
	 */
	public void keyPressed(KeyEvent e)    {

		if (e.getSource() == MatrixTable){
			// Ctrl+V: paste tab/newline separated clipboard text starting at the top-left selected cell.
			if (((e.getModifiersEx()&KeyEvent.CTRL_DOWN_MASK)==KeyEvent.CTRL_DOWN_MASK) && ((e.getKeyCode()&KeyEvent.VK_V) == KeyEvent.VK_V)) {
				int i, j;
				int pos;
				int oldpos;
				int nextNL;
				int nextTab;
				String numStr;
				int rowCount = 0;
				int colCount;
				int tabCount = 0;
				String MatrixString = "";
				// Reads the clipboard as text, trimmed so a trailing newline adds no empty row. A
				// missing clipboard or non-text content leaves the string empty, and the loops
				// below then write one empty cell.
				try  {
					MatrixString =  ((String)(clipboard.getData(DataFlavor.stringFlavor))).trim();
				} catch(Exception e1) {}
				for(i=0; i<MatrixString.length(); i++){
					if(MatrixString.charAt(i) == '\n')
						rowCount++;
				}
				// The row count is the number of newlines plus one.
				rowCount++;
				for(i=0; i<MatrixString.length(); i++){
					if(MatrixString.charAt(i) == '\t')
						tabCount++;
				}
				// The column count assumes every row has the same number of tabs: for 1 tab 2
				// newline 3 tab 4 there are 2 tabs over 2 rows, giving 2 columns.
				colCount = (tabCount/rowCount)+1;
			    int[] sr = MatrixTable.getTable().getSelectedRows();
			    int[] sc = MatrixTable.getTable().getSelectedColumns();
			    // The paste anchor is the smallest selected row and the smallest selected column.
			    int minrow = Integer.MAX_VALUE;
			    int mincol = Integer.MAX_VALUE;
			    for(i=0; i<sr.length; i++){
			    	if(sr[i] < minrow)
			    		minrow=sr[i];
			    }
			    for(i=0; i<sc.length; i++){
			    	if(sc[i] < mincol)
			    		mincol=sc[i];
			    }
				pos = 0;
				oldpos = pos;
				// Each cell runs from oldpos to the next tab or newline, whichever comes first, or
				// to the end of the text.
				for(i=0; i<rowCount; i++){
					for(j=0; j<colCount; j++){
						nextNL = MatrixString.indexOf("\n", oldpos);
						nextTab = MatrixString.indexOf("\t", oldpos);
						if(nextNL<0 && nextTab<0)
							pos = MatrixString.length();
						else if(nextNL<0)
							pos = nextTab;
						else if(nextTab<0)
							pos = nextNL;
						else if (nextTab<nextNL)
							pos = nextTab;
						else
							pos = nextNL;
						numStr = MatrixString.substring(oldpos, pos);
						// Cells falling past the table's last row or column are dropped rather
						// than growing the table.
						if((minrow+i)<MatrixTable.getRows() && (mincol+j)<MatrixTable.getCols())
							MatrixTable.setData(minrow+i, mincol+j,numStr);
				        // Steps over the separator character.
				        oldpos = pos+1;
					}
				}
			}
			// Delete empties every selected cell.
			if((e.getKeyCode() & KeyEvent.VK_DELETE) == KeyEvent.VK_DELETE) {
				int i, j;
			    for(i=0; i<MatrixTable.getRows(); i++){
			    	for(j=0; j<MatrixTable.getCols(); j++){
			    		if(MatrixTable.getTable().isCellSelected(i, j))
			    			MatrixTable.setData(i,j,"");
			    	}
			    }
			}
		}
	}

	public void keyReleased(KeyEvent e)    {
	}

	public void keyTyped(KeyEvent e)    {
	}

}
