import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A scroll pane that shows one matrix of strings as two JTables. The first numfixedcols data
 * columns go in a row-header table that takes no mouse or key input; the rest go in the main
 * table. Both models read the same ArrayList2D, so data column c is fixedTable column c when c <
 * numfixedcols, and table column c - numfixedcols otherwise. Public methods take data column
 * indices unless they say otherwise.
 */
public class FixedColumnTable extends JScrollPane implements ComponentListener {

    /* Initiaze the various objects to be used in the table. */
    protected ArrayList2D data;                         // The matrix of information.
    /**
     * Holds one ColumnInfo per data column, in data order. Both models use it as their
     * identifiers, each indexing it with its own offset.
     */
    protected Vector<ColumnInfo> columnHeaders;         // The column headers and editing properties.

    protected JTable fixedTable;                        // The fixed columns.
    protected JTable table;                             // The editable portion of the table

    protected int numrows;                              // The current number of rows.
    /**
     * The column methods recompute this so that numfixedcols + numcols matches data.getCols().
     */
    protected int numcols;                              // The current number of non-fixed columns.
    protected int numfixedcols;                         // The current number of fixed columns.

    protected DefaultTableModel model;                  // The model for the editable portion.
    protected DefaultTableModel fixedModel;             // The model for the fixed portion.

    protected int dataTypeMode;                         // The mode for the data, usually String.

    protected int columnResizeMode;                     // Indicates the mode for column resizing.
    protected int columnPadding;                        // The padding on the column, if applicable.
    protected int columnConstantWidth;                  // The width to be used for every column, if applicable.
    protected int columnMinimumWidth;                   // The minimum width, always applicable.

    protected boolean editable;                         // Determines if the table is editable.
    protected boolean selectable;                       // Determines if cells can be selected.
    protected boolean showHeaders;                      // Shows the column headers.

    public static final int RESIZE_COLUMNS_OFF = 0;       // The table does not resize columns automatically.
    public static final int RESIZE_COLUMNS_BY_CONTENT = 1;// The table resizes columns by the content.
    public static final int RESIZE_COLUMNS_BY_CONTENT_AND_PADDING = 2; // The table resizes by content plus padding.
    public static final int RESIZE_COLUMNS_TO_CONSTENT_WIDTH = 3; // The table resizes to the constant width.
    public static final int RESIZE_COLUMNS_BY_MAXIMUM_CONTENT = 4; // The table resizes all columns to be the same, based
                                                                 // on the maximum content size.
    public static final int RESIZE_COLUMNS_BY_MAXIMUM_CONTENT_AND_PADDING = 5; // The table resizes all columns to be the same, based
                                                                   // on the maximum content size, plus some padding.
    public static final int RESIZE_COLUMNS_TO_FIT = 6; // Resizes columns to fit in the table window horizontally.  Columns
                                                       // are kept at the minimum width, allowing a scroll bar if the
                                                       // column width is too small.
    protected final int RESIZE_MODES = 6;  // The allowed number of modes.

    public static final int STRING_DATA = 0;             // The table treats data as strings.
    public static final int INTEGER_DATA = 1;            // The table treats data as integers.
    public static final int DOUBLE_DATA = 2;             // The table treats data as doubles.
    /**
     * Highest valid data mode; setDataTypeMode and ColumnInfo.setDataType accept 0 through this
     * value inclusive.
     */
    protected final int DATA_MODES = 2;  // The allowed number of modes.

    protected Clipboard clipboard;

    protected Font tableFont;                      // The font used for the table.

    /**
     * Saved input-map entries for F1..F12 of the main table, with index 0 for F1, so
     * restoreTableFKeys can put back what removeTableFKeys replaced.
     */
    protected Object[] TableFKeys;

    /**
     * Constructor for the class.
     * @param numr Number of rows.
     * @param numc Number of editable columns.
     * @param numfc Number of fixed columns.
     */
    public FixedColumnTable(int numr, int numc, int numfc) {

        numrows = numr;
        numcols = numc;
        numfixedcols = numfc;

        // These defaults must be assigned before the ColumnInfo loop below, because each
        // ColumnInfo copies editable and dataTypeMode when it is constructed.
        columnResizeMode = RESIZE_COLUMNS_BY_CONTENT_AND_PADDING;
        columnPadding = 10;
        columnConstantWidth = 0;
        columnMinimumWidth = 40;
        editable = true;
        selectable = true;
        showHeaders = true;
        tableFont = null;
        dataTypeMode = STRING_DATA;

        // Clamped so the data always has at least one row; either column count may be zero.
        if (numrows < 1) {numrows = 1;}
        if (numcols < 0) {numcols = 0;}
        if (numfixedcols < 0) {numfixedcols = 0;}

        /* Prepare the column headers. */
        columnHeaders = new Vector<ColumnInfo>(numfixedcols + numcols);
        data = new ArrayList2D(numrows, numfixedcols + numcols);
        for (int i = 0; i < numfixedcols + numcols; i++) {
            ColumnInfo ci = new ColumnInfo();
            // Default headings are the data column indices as text: "0", "1", "2", and so on.
            ci.setHeading(i + "");
            columnHeaders.add(i, ci);
        }

        /* Set up the model for the fixed table. */
        fixedModel = new DefaultTableModel() {
            // Only the first numfixedcols data columns belong to this model; the rest belong to
            // model.
            public int getColumnCount() {
                return numfixedcols;
            }
            public int getRowCount() {
                return data.getRows();
            }
            public String getColumnName(int col) {
                return columnHeaders.get(col).getHeading();
            }
            // A null cell is shown as an empty string; out-of-range reads already come back as ""
            // from ArrayList2D.get.
            public String getValueAt(int row, int col) {
                if (data.get(row, col) == null) return "";
                return data.get(row, col).toString();
            }
            public boolean CellEditable(int row, int col) {
                return false;
            }
        };

        /* Set up the model for the editable table. Note the offset that must be
         * applied to all the columns.  Also, editable columns are controlled from
         * the model.
         */
        model = new DefaultTableModel() {
            // The column count follows data, so adding or removing data columns changes this model
            // once the structure is refreshed.
            public int getColumnCount() {
                return data.getCols() - numfixedcols;
            }
            public int getRowCount() {
                return data.getRows();
            }
            public String getColumnName(int col) {
                return columnHeaders.get(col + numfixedcols).getHeading();
            }
		    // col is a column of this model. numfixedcols is added to reach the data column, and
		    // every method of this model applies the same shift.
		    public String getValueAt(int row, int col) {
                if (data.get(row, col + numfixedcols) == null) return "";
                return data.get(row, col + numfixedcols);
		    }
            // JTable calls this Object overload. It converts the value to text and dispatches to
            // the String overload below, so null becomes "" and goes through the empty-string
            // branch.
            public void setValueAt(Object obj, int row, int col) {
                if (obj == null) {
                    setValueAt("", row, col);
                } else {
                    setValueAt(obj.toString(), row, col);
                }    
            }
            // Every write from the main table lands here. It is ignored when the whole table or
            // the target column is not editable. Otherwise the value is normalized by the column's
            // data type and stored, then the column width is updated and both tables are
            // repositioned.
            public void setValueAt(String obj, int row, int col) {
                if (!editable) return;
                if (!columnHeaders.get(col + numfixedcols).getEditable()) return;

                /* Handle the case of replacing the value with an empty string. */
                if (obj == null) {
                    setData(row, col + numfixedcols, "");
                    setColumnWidthByPlan(col + numfixedcols, true);
                    fireTableCellUpdated(row, col);
                    setTablePositions();
                    return;
                }

                /* Handle an empty string. */
                if (obj.trim().equalsIgnoreCase("")) {
                    setData(row, col + numfixedcols, "");
                    setColumnWidthByPlan(col + numfixedcols, true);
                    fireTableCellUpdated(row, col);
                    setTablePositions();
                    return;
                }

                /* Convert the input numerical data to numbers, if needed. */
                if (columnHeaders.get(col + numfixedcols).getDataType() == STRING_DATA) {
                } else if (columnHeaders.get(col + numfixedcols).getDataType() == INTEGER_DATA) {
                    // An INTEGER_DATA value that fails to parse is stored as "0": "12" stays "12",
                    // while "1.5" or "abc" becomes "0". Only the emptiness test trims, so leading
                    // or trailing spaces also make the parse fail.
                    try {
                        Integer objint = new Integer(obj.toString());
                        obj = objint.toString();
                    } catch (Exception e) {
                        obj = "0";
                    }
                } else if (columnHeaders.get(col + numfixedcols).getDataType() == DOUBLE_DATA) {
                    // A DOUBLE_DATA whole number below 1e14 is stored without a decimal part, any
                    // other number in Double.toString form, and unparseable text as "0". For
                    // example "3.0" becomes "3", "2.50" becomes "2.5", and "1e15" becomes
                    // "1.0E15".
                    try {
                        Double objdouble = new Double(obj.toString());
                        double d1 = objdouble;
                        long d2 = Math.round(d1);
                        // The upper bound keeps large whole values in Double.toString form. For
                        // example 123456789012345.0 is not below 1e14, so it is stored as
                        // "1.23456789012345E14".
                        if ((d1 == d2) && (d1 < 100000000000000.0)) {
                            Long objlong = new Long(d2);
                            obj = objlong.toString();
                        } else {
                            obj = objdouble.toString();
                        }
                    } catch (Exception e) {
                        obj = "0";
                    }
                }

                /* Finally, the generic case. */
                setData(row, col + numfixedcols, obj);
                setColumnWidthByPlan(col + numfixedcols, true);
                // The event takes this model's column index, not the data index.
                fireTableCellUpdated(row, col);
                setTablePositions();
            }
            public boolean CellEditable(int row, int col) {
                return columnHeaders.get(col + numfixedcols).getEditable();
            }
        };

        /* Set the tables.  Note that we must disable any actions on the fixed table. */
        fixedTable = new JTable(fixedModel) {
            // Any selection change on this table moves keyboard focus back to the main table.
            public void valueChanged(ListSelectionEvent e) {  // Change the valueChanged method to return the focus to table.
                super.valueChanged(e);
                table.requestFocus();
            }
            protected void processMouseEvent(MouseEvent e) { // Disable selection from mouse events.
                                                             /* Do nothing here. */
            }
            protected void processKeyEvent(KeyEvent e) { // Disable selection from key events.
                                                             /* Do nothing here. */
            }
        };
        // Hands focus to the main table whenever the fixed table receives it, for example through
        // focus traversal.
        fixedTable.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                table.requestFocus();
                return;
            }
            public void focusLost(FocusEvent e) {
                return;
            }
        });
        // Keeps keyboard focus on the main table after each selection change.
        table = new JTable(model) {
            public void valueChanged(ListSelectionEvent e) {  // Modify valueChanged method to return the focus to table.
                super.valueChanged(e);
                table.requestFocus();
            }
        };
        table.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                if (!selectable) return;
            }
            public void mouseEntered(MouseEvent e) {
            }
            public void mouseExited(MouseEvent e) {
            }
            public void mousePressed(MouseEvent e) {
            }
            public void mouseReleased(MouseEvent e) {
            }
        });
        // Key handling for the main table; nothing here runs when the whole table is not editable.
        table.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (!editable) return;

                /* The delete key clears the selected editable cells. */
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {

                    int [] sr = table.getSelectedRows();
                    int[] sc = table.getSelectedColumns();
                    int minrow = java.lang.Integer.MAX_VALUE;
                    int mincol = java.lang.Integer.MAX_VALUE;
                    int maxrow = java.lang.Integer.MIN_VALUE;
                    int maxcol = java.lang.Integer.MIN_VALUE;
                    for (int i = 0; i < sr.length; i++) {
                        if (sr[i] < minrow) {
                            minrow = sr[i];
                        }
                    }
                    for (int i = 0; i < sr.length; i++) {
                        if (sr[i] > maxrow) {
                            maxrow = sr[i];
                        }
                    }
                    for (int i = 0; i < sc.length; i++) {
                        if (sc[i] < mincol) {
                            mincol = sc[i];
                        }
                    }
                    for (int i = 0; i < sc.length; i++) {
                        if (sc[i] > maxcol) {
                            maxcol = sc[i];
                        }
                    }

                    for (int i = minrow; i <= maxrow; i++) {
                        for (int j = mincol; j <= maxcol; j++) {
                            // j is a main-table column, so numfixedcols is added to reach the data
                            // column and its ColumnInfo.
                            if (columnHeaders.get(j + numfixedcols).getEditable()) {
                                setData(i, j + numfixedcols, "");
                            }
                        }
                    }

                    setColumnsWidthByPlan();
                    table.repaint();
                    table.requestFocus();
                    // A single cell event serves as the change notification for the whole block;
                    // the repaint above does the redraw.
                    model.fireTableCellUpdated(0, 0);
                    return;
                }

                /* Handle paste operations.  First look for the control key. */
                if (((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK)) {
                    if (e.getKeyCode() == KeyEvent.VK_V) {  // This is the paste key.

                        int [] sr = table.getSelectedRows();
                        int[] sc = table.getSelectedColumns();
                        int minrow = java.lang.Integer.MAX_VALUE;
                        int mincol = java.lang.Integer.MAX_VALUE;
                        for (int i = 0; i < sr.length; i++) {
                            if (sr[i] < minrow) {
                                minrow = sr[i];
                            }
                        }
                        for (int i = 0; i < sc.length; i++) {
                            if (sc[i] < mincol) {
                                mincol = sc[i];
                            }
                        }

                        pasteAtPosition(minrow, mincol);

                        table.requestFocus();
                        return;
                    }
                }
            }
            public void keyReleased(KeyEvent e) {
            }
            public void keyTyped(KeyEvent e) {
            }
        });


        /* Set up the table properties. */
        fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The fixed table is single-selection with no row selection, and its headers cannot be
        // resized or reordered, because its widths come only from the resize plan. Its background
        // matches the header, so it reads as a row header.
        fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fixedTable.setRowSelectionAllowed(false);
        fixedTable.getTableHeader().setReorderingAllowed(false);
        fixedTable.getTableHeader().setResizingAllowed(false);
        fixedTable.setBackground(fixedTable.getTableHeader().getBackground());

        // Widths are set by the resize plan, so JTable's own auto-resize is off.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Together with cell selection, this gives one rectangular block of cells. The min/max
        // selection getters and the Delete and paste handlers depend on that shape.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.setCellSelectionEnabled(true);

        // View column indices are used directly as model indices throughout this class. Dragging a
        // column would make the two differ, so reordering stays off.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        /* Set the Columns in the model.  Note that the column identifier items are of type ColumnInfo. */
        model.setColumnIdentifiers(columnHeaders);
        fixedModel.setColumnIdentifiers(columnHeaders);

        /* Handle the case where the table is resized, so columns are resized. */
        addHierarchyBoundsListener(new HierarchyBoundsListener() {
            public void ancestorMoved(HierarchyEvent e) {}
            public void ancestorResized(HierarchyEvent e) {
                setColumnsWidthByPlan();
            }
        });

        /* Save the table function key actions. */
        TableFKeys = new Object[12];
        for (int i = 1; i <= 12; i++) {
            TableFKeys[i - 1] = table.getInputMap().get(KeyStroke.getKeyStroke("F" + i));
        }

        /* Set Column widths. */
        setColumnsWidthByPlan();

        /* We need to modify resizing the main window to handle the columns. */
        addComponentListener(this);

        // editable is true at this point, so this installs editors and restores the F-key bindings
        // saved above.
        updateTableEditor();

        /* Prepare access to the clipboard. */
        try {
            this.getToolkit();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            clipboard = toolkit.getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }
    }

    /**
     * Sets whether the headers are to be shown.
     */
    public void setHeadersVisible(boolean b) {
        // Hidden headers mean both tables get a null header, which also leaves the upper-left
        // corner empty in setTablePositions. Widths are recomputed because content sizing measures
        // headings only while showHeaders is true.
        showHeaders = b;
        if (showHeaders) {
            table.setTableHeader(new JTableHeader(table.getColumnModel()));
            fixedTable.setTableHeader(new JTableHeader(fixedTable.getColumnModel()));
        } else {
            fixedTable.setTableHeader(null);
            table.setTableHeader(null);
        }
        setColumnsWidthByPlan();
    }

    /**
     * Gets whether the headers are shown.
     */
    public boolean getHeadersVisible() {
        return showHeaders;
    }

    /**
     * Gets the a string of the selected rows.
     * @includeHeader Indicates whether the columns header also to be included.
     */
    public String getRowsString(int r1, int r2, boolean includeHeader) {
        // Builds tab-separated text for rows r1..r2, covering every data column including the
        // fixed ones. The bounds may come in either order and are clamped to the data. Rows are
        // joined by "\n" with no trailing newline, while the heading line always ends with one.
        // Null cells are written as empty. For example, two rows a,b and c,d give "a\tb\nc\td".
        String MatrixString = "";
        if (r1 > r2) {
            int temp = r1;
            r1 = r2;
            r2 = temp;
        }
        if (r1 < 0) r1 = 0;
        if (r2 >= data.getRows()) r2 = (data.getRows() - 1);

        /* Prepare headers. */
        if (includeHeader) {
            for (int j = 0; j < data.getCols(); j++) {
                String co = columnHeaders.get(j).getHeading();
                if (co == null) {
                    MatrixString += "";
                } else {
                    MatrixString += co;
                }
                if (j < data.getCols() - 1) {
                    MatrixString += "\t";
                }
            }
            MatrixString += "\n";
        }

        /* Now for the main rows. */
        for (int i = r1; i <= r2; i++) {
            for (int j = 0; j < data.getCols(); j++) {
                String co = data.get(i, j);
                if (co == null) {
                    MatrixString += "";
                } else {
                    MatrixString += co;
                }
                if (j < data.getCols() - 1) {
                    MatrixString += "\t";
                }
            }
            if (i < r2) {
                MatrixString += "\n";
            }
        }
        return MatrixString;
    }

    /**
     * Copies rows of data to the clipboard.
     * @param r1 First row index.
     * @param r2 Second row index.
     * @param includeHeader Flag to indicate whether to copy the header too.
     */
    public void copyRows(int r1, int r2, boolean includeHeader) {
        // Any clipboard failure, including a null clipboard, is ignored.
        String MatrixString = getRowsString(r1, r2, includeHeader);
        try {
            StringSelection ClipString = new StringSelection(MatrixString);
            clipboard.setContents(ClipString,null);
        } catch (Exception e) {}
    }

    /**
     * Places all of the table data in the clipboard.
     */
    public void copyData() {
        int r1 = 0;
        // Covers every row; data keeps at least one row at all times.
        int r2 = data.getRows() - 1;
        copyRows(r1, r2, false);
    }

    /**
     * Places all of the table data in the clipboard, with the column headers.
     */
    public void copyDataWithHeaders() {
        int r1 = 0;
        int r2 = data.getRows() - 1;
        copyRows(r1, r2, true);
    }

    /**
     * Gets all of the table data, without the headers, in
     * a single string.
     */
    public String getDataString() {
        int r1 = 0;
        int r2 = data.getRows() - 1;
        return getRowsString(r1, r2, false);
    }

    /**
     * Gets all of the table data, with the column headers,
     * in a single string.
     */
    public String getDataStringWithHeaders() {
        int r1 = 0;
        int r2 = data.getRows() - 1;
        return getRowsString(r1, r2, true);
    }

    /**
     * Gets the data from the selected rows and columns in a single string.
     */
    public String getSelectedDataString() {
        // These bounds already include the fixed offset, so they index data directly. Only
        // main-table cells can be selected, so fixed columns never appear here. Returns "" when
        // nothing is selected, since the getters then give -1.
        int minr = getMinimumSelectedRow();
        int maxr = getMaximumSelectedRow();
        int minc = getMinimumSelectedColumn();
        int maxc = getMaximumSelectedColumn();
        if ((minr < 0) || (maxr > (numrows - 1))) return "";
        if ((minc < 0) || (maxc > (numfixedcols + numcols - 1))) return "";
        String MatrixString = "";
        for (int i = minr; i <= maxr; i++) {
            for (int j = minc; j <= maxc; j++) {
                String co = data.get(i, j);
                if (co == null) {
                    MatrixString += "";
                } else {
                    MatrixString += co;
                }
                if (j < maxc) {
                    MatrixString += "\t";
                }
            }
            if (i < maxr) {
                MatrixString += "\n";
            }
        }
        return MatrixString;
    }

    /**
     * Copies the data in the selected rows and columns to the clipboard as a text string.
     */
    public void copySelectedData() {
        String MatrixString = getSelectedDataString();
        try {
            StringSelection ClipString = new StringSelection(MatrixString);
            clipboard.setContents(ClipString,null);
        } catch (Exception e) {}
    }

    /**
     * Pastes data from the paste buffer into the table.
     */
    public void pasteAtPosition(int r, int c) {
        // Pastes tab- and newline-separated clipboard text with its top-left value at (r, c).
        // Unlike most methods here, r and c are main-table indices: c counts from the first
        // non-fixed column. Values are trimmed and written through table.setValueAt, so each goes
        // through the model's editable check and type conversion. Cells outside the table or in
        // non-editable columns are skipped. If the clipboard holds no text, nothing changes.
        String MatrixString = "";
        try {
            MatrixString = (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (Exception ex) {
            return;
        }

        // Negative anchors are pulled to 0; anchors past the end return without pasting.
        if (r < 0) r = 0;
        if (c < 0) c = 0;
        if (r >= table.getRowCount()) return;
        if (c >= table.getColumnCount()) return;
        /*
         * We first need to extrace the desired strings from the input buffer.
         * We will then insert in to the tables.
         */
        /* Figure out how many rows. */
        int rowCount = 0;
        for (int i = 0; i < MatrixString.length(); i++) {
            if (MatrixString.charAt(i) == '\n') {
                rowCount++;
            }
        }
        rowCount++;

        /* Now figure out how many columns. */
        String firstLine = "";
        if (rowCount == 1) {
            firstLine = MatrixString;
        } else {
            firstLine = MatrixString.substring(0, MatrixString.indexOf('\n'));
        }
        int tabCount = 0;
        for (int i = 0; i < firstLine.length(); i++) {
            if (firstLine.charAt(i) == '\t') {
                tabCount++;
            }
        }
        int colCount = tabCount + 1;

        /* Now parse out the strings and fill into the table. */
        int pos = 0;
        int oldpos = pos;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                String numStr = "";
                if (oldpos < MatrixString.length()) {
                    int nextNL = MatrixString.indexOf("\n", oldpos);
                    int nextTab = MatrixString.indexOf("\t", oldpos);
                    if (nextNL < 0 && nextTab < 0) {
                        pos = MatrixString.length();
                    } else if (nextNL < 0) {
                        pos = nextTab;
                    } else if (nextTab < 0) {
                        pos = nextNL;
                    } else {
                        pos = nextNL;
                        if (nextTab < nextNL) pos = nextTab;
                    }
                    try {
                        numStr = MatrixString.substring(oldpos, pos);
                        if ((r + i < table.getRowCount()) && (c + j < table.getColumnCount())) {
                            // c + j is a main-table column, so numfixedcols is added to find its
                            // ColumnInfo.
                            if (columnHeaders.get(c + j + numfixedcols).getEditable()) {
                                table.setValueAt(numStr.trim(), r + i, c + j);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                oldpos = pos + 1;
            }
        }

        // Applied once for the whole block; table.setValueAt has already resized per cell.
        setColumnsWidthByPlan();

    }

    /**
     * Pastes data from the paste buffer into the table at specified
     * position including the fixed columns.
     */
    public void pasteAtPositionInFixed(int r, int c) {
        // Uses the same parsing as pasteAtPosition, but r and c are data indices, so the block may
        // start in or cover fixed columns. Values are stored with setData: they are trimmed, but
        // there is no type conversion and no check of the table-wide editable flag. Only each
        // column's own editable flag is checked.
        String MatrixString = "";
        try {
            MatrixString = (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (Exception ex) {
            return;
        }

        if (r < 0) r = 0;
        if (c < 0) c = 0;
        if (r >= data.getRows()) return;
        if (c >= data.getCols()) return;
        /*
         * We first need to extrace the desired strings from the input buffer.
         * We will then insert in to the tables.
         */
        /* Figure out how many rows. */
        int rowCount = 0;
        for (int i = 0; i < MatrixString.length(); i++) {
            if (MatrixString.charAt(i) == '\n') {
                rowCount++;
            }
        }
        rowCount++;

        /* Now figure out how many columns. */
        String firstLine = "";
        if (rowCount == 1) {
            firstLine = MatrixString;
        } else {
            firstLine = MatrixString.substring(0, MatrixString.indexOf('\n'));
        }
        int tabCount = 0;
        for (int i = 0; i < firstLine.length(); i++) {
            if (firstLine.charAt(i) == '\t') {
                tabCount++;
            }
        }
        int colCount = tabCount + 1;

        /* Now parse out the strings and fill into the table. */
        int pos = 0;
        int oldpos = pos;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                String numStr = "";
                if (oldpos < MatrixString.length()) {
                    int nextNL = MatrixString.indexOf("\n", oldpos);
                    int nextTab = MatrixString.indexOf("\t", oldpos);
                    if (nextNL < 0 && nextTab < 0) {
                        pos = MatrixString.length();
                    } else if (nextNL < 0) {
                        pos = nextTab;
                    } else if (nextTab < 0) {
                        pos = nextNL;
                    } else {
                        pos = nextNL;
                        if (nextTab < nextNL) pos = nextTab;
                    }
                    try {
                        numStr = MatrixString.substring(oldpos, pos);
                        if ((r + i < data.getRows()) && (c + j < data.getCols())) {
                            if (columnHeaders.get(c + j).getEditable()) {
                                setData(r + i, c + j, numStr.trim());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                oldpos = pos + 1;
            }
        }
        table.repaint();
        fixedTable.repaint();

        setColumnsWidthByPlan();

        // Notifies listeners once after the bulk write.
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Returns the column resize mode.
     */
    public int getColumnResizeMode() {
        return columnResizeMode;
    }

    /**
     * Get the data mode (type) for the columns.
     */
    public int getDataTypeMode() {
        return dataTypeMode;
    }

    /**
     * Set the data mode (type) for the columns, will affect newly created columns.
     * @param mode The new mode for new columns.
     */
    public void setDataTypeMode(int mode) {
        // Affects only ColumnInfo objects created afterwards and setColumnHeader(int, String);
        // existing columns keep their type. Values outside 0..DATA_MODES are ignored.
        if (mode < 0 || mode > DATA_MODES) return;
        dataTypeMode = mode;
    }

    /**
     * Get the current column header title.
     * @return String The title without padding.
     */
    public String getColumnHeaderTitle(int c) {
        // Returns "" for an index outside the data columns.
        if ((c < 0) || (c >= getCols())) return "";
        return columnHeaders.get(c).getHeading();
    }

    /**
     * Gets the column padding, if applicable.
     */
    public int getColumnPadding() {
        return columnPadding;
    }

    /**
     * Gets the constant column width, if applicable.
     */
    public int getColumnWidth() {
        return columnConstantWidth;
    }

    /**
     * Gets the minumum column width.
     */
    public int getMinimumColumnWidth() {
        return columnMinimumWidth;
    }

    /**
     * Sets whether the entire table is editable.
     */
    public void setEditable(boolean b) {
        // Selection is turned on and off together with editability. resetColumnHeaders rebuilds
        // the columns, and updateTableEditor then reinstalls editors and F-key bindings to match.
        editable = b;
        table.setCellSelectionEnabled(editable);
        table.requestFocus();
        resetColumnHeaders();
        updateTableEditor();
    }

    /**
     * Sets whether an individual column is editable.
     * @param c Index of the column to modify.
     * @param b Flag indicating whether the column is editable.
     */
    public void setColumnEditable(int c, boolean b) {
        // Only non-fixed columns can be changed; fixed indices and indices past the end are
        // ignored. The table-wide editable flag still overrides this per-column flag.
        if ((c < numfixedcols) || (c >= getCols())) return;
        columnHeaders.get(c).setEditable(b);
        table.setCellSelectionEnabled(editable);
        table.requestFocus();
        resetColumnHeaders();
        updateTableEditor();
    }

    /**
     * Forces updating of the cell editor.
     */
    protected void updateTableEditor() {
        // Editors are attached to TableColumn objects, which JTable rebuilds on each structure
        // change, so this must run again after every rebuild. A read-only table also has F1..F12
        // bound to an empty action; an editable table gets the saved bindings back.
        if (editable) {
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (columnHeaders.get(i + numfixedcols).getEditable()) {
                    table.getColumnModel().getColumn(i).setCellEditor(new EditableCellEditor());
                } else {
                    table.getColumnModel().getColumn(i).setCellEditor(new NonEditCellEditor());
                }
            }
            restoreTableFKeys();
        } else {
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setCellEditor(new NonEditCellEditor());
            }
            removeTableFKeys();
        }
    }

    /**
     * Removes all of the function key assignments to avoid populating the cells.
     */
    protected void removeTableFKeys() {
        // Each F key is bound to an empty action, so pressing it does nothing in the table.
        Action doNothing = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        for (int i = 1; i <= 12; i++) {
            table.getInputMap().put(KeyStroke.getKeyStroke("F" + i), "doNothing");
        }
        table.getActionMap().put("doNothing", doNothing);
    }

    /**
     * Restores the original function key assignments.
     */
    protected void restoreTableFKeys() {
        for (int i = 1; i <= 12; i++) {
            // Puts back the bindings saved in the constructor. An F key that had no binding gets
            // null again, which removes the mapping.
            table.getInputMap().put(KeyStroke.getKeyStroke("F" + i), TableFKeys[i - 1]);
        }
    }

    /**
     * Sets the font used for the table.
     */
    public void setTableFont(Font f) {
        tableFont = f;
        table.setFont(f);
        fixedTable.setFont(f);
        // Row height is the font size plus 4 pixels, for example 16 for a 12-point font. Editors
        // are rebuilt so their text fields use the new font.
        table.setRowHeight(f.getSize() + 4);
        fixedTable.setRowHeight(f.getSize() + 4);
        updateTableEditor();
        table.repaint();
        fixedTable.repaint();
        setColumnsWidthByPlan();
    }

    /**
     * Gets whether the entire table is editable.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Sets the column resize mode.
     */
    public void setColumnResizeMode(int mode) {
        // Values outside 0..RESIZE_MODES are ignored.
        if (mode < 0 || mode > RESIZE_MODES) return;
        columnResizeMode = mode;
        setColumnsWidthByPlan();
    }

    /**
     * Sets the column padding, if applicable.
     */
    public void setColumnPadding(int pad) {
        if (pad < 0) pad = 0;
        columnPadding = pad;
        setColumnsWidthByPlan();
    }

    /**
     * Sets the constant column width, if applicable.
     */
    public void setColumnWidth(int wdt) {
        if (wdt < 0) wdt = 0;
        columnConstantWidth = wdt;
        setColumnsWidthByPlan();
    }

    /**
     * Sets the minumum column width.
     */
    public void setMinimumColumnWidth(int wdt) {
        // Not range-checked. This minimum is applied after the column's maximum in the width
        // calculations, so it wins over it.
        columnMinimumWidth = wdt;
        setColumnsWidthByPlan();
    }

    /**
     * Gets the TableColumnModel..
     */
    public TableColumnModel getColumnModel() {
        return table.getColumnModel();
    }

    /**
     * Set the column widths based on the current mode.  Note, we also
     * need to reposition the tables.
     */
    protected void setColumnsWidthByPlan() {
        // Both scroll policies are reset to as-needed first, because resizeColumnsToFit switches
        // them to always or never.
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The maximum-content and fit modes handle all columns in one call. The per-column modes
        // pass setpos false and reposition the tables once afterwards; RESIZE_COLUMNS_OFF only
        // repositions.
        if (columnResizeMode == RESIZE_COLUMNS_BY_MAXIMUM_CONTENT) {
            resizeColumnsToMaximumContent(true);
        } else if (columnResizeMode == RESIZE_COLUMNS_BY_MAXIMUM_CONTENT_AND_PADDING) {
            resizeColumnsToMaximumContentWithPadding(columnPadding, true);
        } else if (columnResizeMode == RESIZE_COLUMNS_TO_FIT) {
            resizeColumnsToFit(true);
        } else {
            for (int i = 0; i < columnHeaders.size(); i++) {
                setColumnWidthByPlan(i, false);
            }
            setTablePositions();
        }
    }

    /**
     * Set an individual column width based on the current mode.
     * We also adjust the position of the tables.
     * @param col Index of the desired column.
     * @param setpos Flag indicating whether to adjust the position of the tables.
     */
    protected void setColumnWidthByPlan(int col, boolean setpos) {
        // Called after a single cell changes. In the maximum-content and fit modes one change
        // resizes every column, while RESIZE_COLUMNS_OFF leaves widths alone.
        if (columnResizeMode == RESIZE_COLUMNS_BY_CONTENT) {
            resizeColumnToContent(col, setpos);
        } else if (columnResizeMode == RESIZE_COLUMNS_BY_CONTENT_AND_PADDING) {
            resizeColumnToContentWithPadding(col, columnPadding, setpos);
        } else if (columnResizeMode == RESIZE_COLUMNS_BY_MAXIMUM_CONTENT) {
            resizeColumnsToMaximumContent(setpos);
        } else if (columnResizeMode == RESIZE_COLUMNS_TO_CONSTENT_WIDTH) {
            resizeColumn(col, columnConstantWidth, setpos);
        } else if (columnResizeMode == RESIZE_COLUMNS_BY_MAXIMUM_CONTENT_AND_PADDING) {
            resizeColumnsToMaximumContentWithPadding(columnPadding, setpos);
        } else if (columnResizeMode == RESIZE_COLUMNS_TO_FIT) {
            resizeColumnsToFit(setpos);
        }
    }

    /**
     * Resizes the specified column to a specific width, only used
     * in the RESIZE_COLUMNS_TO_CONSTANT_WIDTH mode.
     */
    public void resizeColumn(int pos, int width, boolean setpos) {
        // pos is a data column index. Widths below columnMinimumWidth are raised to it, so the
        // default constant width of 0 gives every column the minimum.
        if (pos >= numfixedcols + numcols) return;

        // Handle the size limit.
        if (width < columnMinimumWidth) width = columnMinimumWidth;

        if (pos < numfixedcols) {
            fixedTable.getColumnModel().getColumn(pos).setPreferredWidth(width);
        } else {
            table.getColumnModel().getColumn(pos - numfixedcols).setPreferredWidth(width);
        }
        if (setpos) setTablePositions();
    }

    /**
     * Resizes the all columns width based on the width of the content.
     */
    public void resizeColumnsToContent(boolean setpos) {
        for (int column = 0; column < numcols + numfixedcols; column++) {
            resizeColumnToContent(column, setpos);
        }
    }

    /**
     * Resizes the all columns width based on the width of the content,
     * plus some optional padding.
     * @param pad Amount to increase the column width.
     * @param setpos Indicates if the position of the table should be recalculated.
     */
    public void resizeColumnsToContentWithPadding(int pad, boolean setpos) {
        for (int column = 0; column < numcols + numfixedcols; column++) {
            resizeColumnToContentWithPadding(column, pad, setpos);
        }
    }

    /**
     * Resizes the specified column width based on the width of the content.
     */
    public void resizeColumnToContent(int pos, boolean setpos) {
        resizeColumnToContentWithPadding(pos, 0, setpos);
    }

    /**
     * Resizes the specified column width based on the width of the content,
     * plus some optional padding.
     * @param pos The position of the column to be adusted.
     * @param pad The padding, in pixels, to increase the column width.
     * @param setpos Indicates if the position of the table should be recalculated.
     */
    public void resizeColumnToContentWithPadding(int pos, int pad, boolean setpos) {
        // The width is the largest rendered cell width in the column plus intercell spacing,
        // starting from the column's own minimum width. pad is then added, the result is capped at
        // the column maximum, and finally it is raised to columnMinimumWidth. For example, a
        // widest cell of 55 with pad 10 gives 65, and a widest cell of 20 with pad 10 gives 40
        // under the default minimum.
        if (pos >= numfixedcols + numcols) return;

        if (pos < numfixedcols) {
            TableColumn tableColumn = fixedTable.getColumnModel().getColumn(pos);
            int preferredWidth = tableColumn.getMinWidth();
            int maxWidth = tableColumn.getMaxWidth();

            /* Consider the column heading. */
            if (showHeaders) {
                // The heading is measured with the cell renderer: it is written temporarily into
                // data cell (0, 0), rendered, and then the original value is restored. The restore
                // must stay after the measurement, or row 0 would keep the heading text.
                String vat00 = data.get(0,0);
                String hv = tableColumn.getHeaderValue().toString();
                setData(0,0,hv);
                TableCellRenderer hcellRenderer = fixedTable.getCellRenderer(0, 0);
                Component hc = fixedTable.prepareRenderer(hcellRenderer, 0, 0);
                int hwidth = hc.getPreferredSize().width + fixedTable.getIntercellSpacing().width;
                preferredWidth = Math.max(preferredWidth, hwidth);
                setData(0, 0, vat00);
            }

            /* Consider the width of each of the rows in the given colum, based on the rendering. */
            for (int row = 0; row < fixedTable.getRowCount(); row++) {
                TableCellRenderer cellRenderer = fixedTable.getCellRenderer(row, pos);
                Component c = fixedTable.prepareRenderer(cellRenderer, row, pos);
                int width = c.getPreferredSize().width + fixedTable.getIntercellSpacing().width;
                preferredWidth = Math.max(preferredWidth, width);
            }

            /* Add in some additional padding and adjust the values. */
            preferredWidth += pad;
            if (preferredWidth >= maxWidth) preferredWidth = maxWidth;
            if (preferredWidth < columnMinimumWidth) {
                preferredWidth = columnMinimumWidth;
            }
            tableColumn.setPreferredWidth(preferredWidth);
        } else {
            pos -= numfixedcols;
            TableColumn tableColumn = table.getColumnModel().getColumn(pos);
            int preferredWidth = tableColumn.getMinWidth();
            int maxWidth = tableColumn.getMaxWidth();

            /* Consider the column heading. */
            if (showHeaders) {
                // Same temporary use of row 0, here in the first non-fixed data column, which is
                // main-table cell (0, 0).
                String vat00 = data.get(0, numfixedcols);
                String hv = tableColumn.getHeaderValue().toString();
                setData(0, numfixedcols, hv);
                TableCellRenderer hcellRenderer = table.getCellRenderer(0, 0);
                Component hc = table.prepareRenderer(hcellRenderer, 0, 0);
                int hwidth = hc.getPreferredSize().width + table.getIntercellSpacing().width;
                preferredWidth = Math.max(preferredWidth, hwidth);
                setData(0, numfixedcols, vat00);
            }

            /* Consider the width of each of the rows in the given column, based on the rendering. */
            for (int row = 0; row < table.getRowCount(); row++) {
                TableCellRenderer cellRenderer = table.getCellRenderer(row, pos);
                Component c = table.prepareRenderer(cellRenderer, row, pos);
                int width = c.getPreferredSize().width + table.getIntercellSpacing().width;
                preferredWidth = Math.max(preferredWidth, width);
            }

            /* Add in some additional padding and adjust the values. */
            preferredWidth += pad;
            if (preferredWidth >= maxWidth) preferredWidth = maxWidth;
            if (preferredWidth < columnMinimumWidth) {
                preferredWidth = columnMinimumWidth;
            }
            tableColumn.setPreferredWidth(preferredWidth);
        }
        if (setpos) setTablePositions();
    }

    /**
     * Resizes all columns based on the width of the table.
     * We also reposition the tables and calculate the scrollbar
     * needs, if any.
     */
    public void resizeColumnsToFit(boolean setpos) {
        int totalnumcols = this.getCols();
        // Here numrows is the data's row count and hides the field of the same name.
        int numrows = this.getRows();
        boolean scrollbarNeeded = false;

        if (totalnumcols == 0) return;

        Dimension d = this.getSize();
        int wdt = d.width;
        int rh = table.getRowHeight();
        int headheight = 0;
        if (getHeadersVisible()) {
            headheight = table.getTableHeader().getHeight();
        }
        // The vertical scrollbar is shown when the rows, the header and 2 pixels of margin do not
        // fit the height, and its width is taken out of the space shared by the columns. Before
        // layout the size is 0, so the scrollbar is shown and every column drops to
        // columnMinimumWidth.
        if ((rh * numrows + headheight + 2) >= d.height) {
            wdt -= this.getVerticalScrollBar().getWidth();
            this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        } else {
            this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        }

        /* Now set the widths. */
        int colwdt = wdt / totalnumcols;
        int diff = wdt - totalnumcols * colwdt - 3;
        for (int col = 0; col < this.getCols(); col++) {
            TableColumn tableColumn;
            if (col < numfixedcols) {
                tableColumn = fixedTable.getColumnModel().getColumn(col);
            } else {
                tableColumn = table.getColumnModel().getColumn(col - numfixedcols);
            }
            int preferredWidth = tableColumn.getMinWidth();
            int maxWidth = tableColumn.getMaxWidth();
            preferredWidth = colwdt;

            if (diff > 0) {
                if (col < diff) preferredWidth++;
            } else {
                if (col < -diff) preferredWidth--;
            }

            if (preferredWidth >= maxWidth) preferredWidth = maxWidth;
            // A column that would fall below the minimum is raised to it. In that case the
            // horizontal scroll policy is left as it was (as-needed when reached through
            // setColumnsWidthByPlan); otherwise it is turned off.
            if (preferredWidth < columnMinimumWidth) {
                preferredWidth = columnMinimumWidth;
                scrollbarNeeded = true;
            }
            tableColumn.setPreferredWidth(preferredWidth);

        }

        if (!scrollbarNeeded) {
            this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }
        if (setpos) setTablePositions();
    }

    /**
     * Resizes the all columns width based on the width of the largest content.
     */
    public void resizeColumnsToMaximumContent(boolean setpos) {
        // Every column gets the same width, because resizeColumnToMaximumContent measures the
        // whole table on each call. This repeats the full scan once per column.
        for (int col = 0; col < numcols + numfixedcols; col++) {
            resizeColumnToMaximumContent(col, 0, setpos);
        }
    }

    /**
     * Resizes the all columns width based on the width of the largest content,
     * plus some optional padding.
     * @param pad Amount to increase the column width.
     * @param setpos Indicates if the position of the table should be recalculated.
     */
    public void resizeColumnsToMaximumContentWithPadding(int pad, boolean setpos) {
        for (int col = 0; col < numcols + numfixedcols; col++) {
            resizeColumnToMaximumContent(col, pad, setpos);
        }
    }

    /**
     * Resizes the specified column based on the width of the largest content
     * plus some optional padding.
     * @param col The index of the column to be checked.
     * @param pad Amount to increase the column width.
     * @param setpos Indicates if the position of the table should be recalculated.
     */
    public void resizeColumnToMaximumContent(int col, int pad, boolean setpos) {
        // The width is the widest rendered cell across all columns, including headings when shown.
        // It is then padded, capped at this column's maximum, and raised to columnMinimumWidth.
        // col only selects which column receives the result.
        if (col >= numfixedcols + numcols) return;

        /* Loop over all columns. */
        int preferredWidth = 0;
        for (int pos = 0; pos < this.getCols(); pos++) {
            if (pos < numfixedcols) {
                TableColumn tableColumn = fixedTable.getColumnModel().getColumn(pos);
                int maxWidth = tableColumn.getMaxWidth();

                /* Consider the column heading. */
                if (showHeaders) {
                    // Same temporary heading measurement through row 0 as in
                    // resizeColumnToContentWithPadding.
                    String vat00 = data.get(0, 0);
                    String hv = tableColumn.getHeaderValue().toString();
                    setData(0, 0, hv);
                    TableCellRenderer hcellRenderer = fixedTable.getCellRenderer(0, 0);
                    Component hc = fixedTable.prepareRenderer(hcellRenderer, 0, 0);
                    int hwidth = hc.getPreferredSize().width + fixedTable.getIntercellSpacing().width;
                    preferredWidth = Math.max(preferredWidth, hwidth);
                    setData(0, 0, vat00);
                }

                /* Consider the width of each of the rows in the given colum, based on the rendering. */
                for (int row = 0; row < fixedTable.getRowCount(); row++) {
                    TableCellRenderer cellRenderer = fixedTable.getCellRenderer(row, pos);
                    Component c = fixedTable.prepareRenderer(cellRenderer, row, pos);
                    int width = c.getPreferredSize().width + fixedTable.getIntercellSpacing().width;
                    preferredWidth = Math.max(preferredWidth, width);
                }

                /* Limit to the maximum width. */
                if (preferredWidth >= maxWidth) preferredWidth = maxWidth;
            } else {
                int tpos = pos - numfixedcols;
                TableColumn tableColumn = table.getColumnModel().getColumn(tpos);
                int maxWidth = tableColumn.getMaxWidth();

                /* Consider the column heading. */
                if (showHeaders) {
                    String vat00 = data.get(0, numfixedcols);
                    String hv = tableColumn.getHeaderValue().toString();
                    setData(0, numfixedcols, hv);
                    TableCellRenderer hcellRenderer = table.getCellRenderer(0, 0);
                    Component hc = table.prepareRenderer(hcellRenderer, 0, 0);
                    int hwidth = hc.getPreferredSize().width + table.getIntercellSpacing().width;
                    preferredWidth = Math.max(preferredWidth, hwidth);
                    setData(0, numfixedcols, vat00);
                }

                /* Consider the width of each of the rows in the given column, based on the rendering. */
                for (int row = 0; row < table.getRowCount(); row++) {
                    TableCellRenderer cellRenderer = table.getCellRenderer(row, tpos);
                    Component c = table.prepareRenderer(cellRenderer, row, tpos);
                    int width = c.getPreferredSize().width + table.getIntercellSpacing().width;
                    preferredWidth = Math.max(preferredWidth, width);
                }

                /* Limit to the maximum width. */
                if (preferredWidth >= maxWidth) preferredWidth = maxWidth;
            }
        }

        /* Now set this width for the given column. */
        if (col < numfixedcols) {
            TableColumn thisTableColumn = fixedTable.getColumnModel().getColumn(col);
            preferredWidth += pad;
            int maxWidth = thisTableColumn.getMaxWidth();

            if (preferredWidth >= maxWidth) preferredWidth = maxWidth;
            if (preferredWidth < columnMinimumWidth) {
                preferredWidth = columnMinimumWidth;
            }
            thisTableColumn.setPreferredWidth(preferredWidth);
        } else {
            TableColumn thisTableColumn = table.getColumnModel().getColumn(col - numfixedcols);
            preferredWidth += pad;
            int maxWidth = thisTableColumn.getMaxWidth();
            if (preferredWidth >= maxWidth) preferredWidth = maxWidth;
            if (preferredWidth < columnMinimumWidth) {
                preferredWidth = columnMinimumWidth;
            }
            thisTableColumn.setPreferredWidth(preferredWidth);
        }
        if (setpos) setTablePositions();
    }

    /**
     * Positions the tables within the scroll pane.
     */
    protected void setTablePositions() {

        // Both viewports are rebuilt on each call, so the row header picks up the fixed table's
        // current preferred width after its columns change.
        JViewport tableviewport = new JViewport();

        tableviewport.setView(table);
        tableviewport.setPreferredSize(table.getPreferredSize());

        this.setViewportView(table);

        /* Now set the RowHeaderView for the fixed columns. */
        JViewport viewport = new JViewport();
        viewport.setView(fixedTable);
        viewport.setPreferredSize(fixedTable.getPreferredSize());
        this.setRowHeaderView(viewport);

        /* Make the corners nominal. */
        this.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, fixedTable.getTableHeader());
        this.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, new CornerPanel());
        this.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new CornerPanel());
        this.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new CornerPanel());

    }

    /**
     * Sets the value of a single cell using indices.
     */
    public void setData(int r, int c, String obj) {
        // Writes straight to data, with no editable check or type conversion. Out-of-range indices
        // are ignored, because ArrayList2D.set throws and the exception is caught. Both tables are
        // repainted on every call, including inside bulk loops.
        try {
            data.set(r, c, obj);
            table.repaint();
            fixedTable.repaint();
        } catch (Exception e) {}
    }

    /**
     * Get the value of a single cell using indices.
     */
    public String getData(int r, int c) {
        // Returns "" for out-of-range indices.
        return data.get(r, c);
    }

    /**
     * Get the value of a single cell using indices as a string.
     */
    public String getDataString(int r, int c) {
      if (data.get(r, c) == null) return "";
      return data.get(r, c).toString();
    }

    /**
     * Get the # rows.
     */
    public int getRows() {
        return data.getRows();
    }

    /**
     * Get the number of columns.  This is the total number of fixed and
     * editable columns.
     */
    public int getCols() {
        return data.getCols();
    }

    /**
     * Get the number of fixed columns.
     */
    public int getFixedCols() {
        return numfixedcols;
    }

    /**
     * Get the number of non-fixed, editable columns.
     */
    public int getEditableCols() {
        return numcols;
    }

    /**
     * Get the minimum selected column in the table.
     */
    public int getMinimumSelectedColumn() {
        int [] selcol = table.getSelectedColumns();
        // Returns -1 with no selection; otherwise a data column index, shifted past the fixed
        // columns.
        if (selcol.length == 0) return -1;
        int min = java.lang.Integer.MAX_VALUE;
        for (int i = 0; i < selcol.length; i++) {
            if (min > selcol[i]) {
                min = selcol[i];
            }
        }
        return min + numfixedcols;
    }

    /**
     * Get the maximum selected column in the table.
     */
    public int getMaximumSelectedColumn() {
        int [] selcol = table.getSelectedColumns();
        if (selcol.length == 0) return -1;
        int max = java.lang.Integer.MIN_VALUE;
        for (int i = 0; i < selcol.length; i++) {
            if (max < selcol[i]) {
                max = selcol[i];
            }
        }
        return max + numfixedcols;
    }

    /**
     * Get the minimum selected row in the table.
     */
    public int getMinimumSelectedRow() {
        // Rows are the same in both tables, so no offset is applied; returns -1 with no selection.
        int [] selcol = table.getSelectedRows();
        if (selcol.length == 0) return -1;
        int min = java.lang.Integer.MAX_VALUE;
        for (int i = 0; i < selcol.length; i++) {
            if (min > selcol[i]) {
                min = selcol[i];
            }
        }
        return min;
    }

    /**
     * Get the maximum selected row in the table.
     */
    public int getMaximumSelectedRow() {
        int [] selcol = table.getSelectedRows();
        if (selcol.length == 0) return -1;
        int max = java.lang.Integer.MIN_VALUE;
        for (int i = 0; i < selcol.length; i++) {
            if (max < selcol[i]) {
                max = selcol[i];
            }
        }
        return max;
    }

    /**
     * Get the editable (non-fixed) table.
     */
    public JTable getTable() {
      return table;
    }

    /**
     * Get the fixed table.
     */
    public JTable getFixedTable() {
      return fixedTable;
    }

    /**
     * Stops the update of the cell being edited.
     */
    public void stopEditing() {
        // Failures are ignored, including the case where no cell is being edited and getCellEditor
        // returns null.
        try {
            TableCellEditor stce = table.getCellEditor();
            stce.stopCellEditing();
        } catch (Exception e) {}
    }

    /**
     * Clears the table data (blank strings).
     */
    public void clearTable() {
        clearTable("");
    }

    /**
     * Fills the table with the given string.
     */
    public void clearTable(String defstr) {
        // Writes defstr into every cell, fixed columns included, with no type conversion or
        // editable check.
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getCols(); j++) {
                setData(i, j, defstr);
            }
        }
        model.fireTableCellUpdated(0, 0);
    }

    /**
     *  Redraw the table.
     */
    public void refresh() {
        fixedTable.repaint();
        table.repaint();
        resetColumnHeaders();
        updateTableEditor();
    }

    /**
     * Sets the selection position.
     * @param row Index of the desired row.
     * @param col Index of the desired column.
     */
    public void setSelectionPosition(int row, int col) {
        // row and col are data indices. They are clamped into range, with col moved into the
        // non-fixed columns, since only the main table holds a selection.
        if (numfixedcols == getCols()) {
            return;   // We can't set a position in the unfixed columns, because none exist.
        }
        table.requestFocus();
        if (row < 0) {
            row = 0;
        }
        if (row >= getRows()) {
            row = getRows() - 1;
        }
        if (col < numfixedcols) {
            col = numfixedcols;
        }
        if (col >= getCols()) {
            col = getCols() - 1;
        }
        try {
            table.setRowSelectionInterval(row, row);
            table.setColumnSelectionInterval(col - numfixedcols, col - numfixedcols);
        } catch (Exception e) {
        }
    }

    /**
     * Get the selected row position.
     */
    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /**
     * Get the selected column position.
     */
    public int getSelectedColumn() {
        // Data column index of the first selected column in the main table.
        int sel = table.getSelectedColumn();
        return (sel < 0) ? -1 : sel + numfixedcols;
    }

    /**
     * Resets the column headers after a change in someting, usually the
     * length of the table.
     */
    public void resetColumnHeaders() {
        // Both models are refreshed together, since they share columnHeaders. Each call rebuilds
        // the columns, so callers that care about editors follow it with updateTableEditor.
        fixedModel.setColumnIdentifiers(columnHeaders);
        model.setColumnIdentifiers(columnHeaders);
        setColumnsWidthByPlan();
    }

    /**
     * Sets the column header for the given column, and also updates the table.
     */
    public void setColumnHeader(int c, String obj) {
        // Besides the heading, this overwrites the column's editable flag and data type with the
        // table-wide editable and dataTypeMode values. Indices outside the headers are ignored.
        if (c >= columnHeaders.size()) return;
        if (c < 0) return;
        columnHeaders.get(c).setHeading(obj);
        columnHeaders.get(c).setEditable(editable);
        columnHeaders.get(c).setDataType(dataTypeMode);
        fixedModel.setColumnIdentifiers(columnHeaders);
        model.setColumnIdentifiers(columnHeaders);
        setColumnWidthByPlan(c, true);
        table.setCellSelectionEnabled(editable);
        updateTableEditor();
    }

    /**
     * Sets the column header for the given column, the editable status, and updates the table.
     */
    public void setColumnHeader(int c, String s, boolean ed, int type) {
        // Sets heading, editable flag and data type together; setDataType turns an out-of-range
        // type into STRING_DATA. Unlike setColumnEditable, this applies the editable flag to fixed
        // columns too.
        if (c >= columnHeaders.size()) return;
        if (c < 0) return;
        columnHeaders.get(c).setHeading(s);
        columnHeaders.get(c).setEditable(ed);
        columnHeaders.get(c).setDataType(type);
        fixedModel.setColumnIdentifiers(columnHeaders);
        model.setColumnIdentifiers(columnHeaders);
        setColumnWidthByPlan(c, true);
        table.setCellSelectionEnabled(editable);
        updateTableEditor();
    }

    /**
     * Set the numbers of rows to the requested value.
     */
    public void setRows(int r) {
        // At least one row is kept. Rows beyond r are dropped, and new rows are filled with "".
        if (r < 1) r = 1;
        data.resize(r, getCols());
        numrows = getRows();
        setColumnsWidthByPlan();
    }

    /**
     * Increase the number of rows by 1.
     */
    public void addRow() {
        addRows(1);
    }

    /**
     * Increase the number of rows by the given amount.
     */
    public void addRows(int r) {
        // A negative r that would leave no rows is ignored by resize.
        data.resize(getRows() + r, getCols());
        numrows = getRows();
        setColumnsWidthByPlan();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Add rows before the specified row position.
     */
    public void addRowsBefore(int r, int pos) {
        // Rows from pos onward move r places toward the end. The loop walks from the last row
        // upward so no row is overwritten before it is copied, and the vacated rows are blanked. A
        // pos past the end appends instead.
        int oldrowcount = getRows();
        if (pos > oldrowcount) {
            addRows(r);
            return;
        }
        if (pos < 0) pos = 0;
        data.resize(getRows() + r, getCols());
        numrows = getRows();
        for (int i = oldrowcount - 1; i >= pos; i--) {
            for (int j = 0; j < getCols(); j++) {
                setData(i + r, j, data.get(i, j));
                setData(i, j, "");
            }
        }
        setColumnsWidthByPlan();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Add rows after the specified row position.
     */
    public void addRowsAfter(int r, int pos) {
        // The inserted rows start at pos + 1. A pos at or past the last row appends; a negative
        // pos inserts at the top.
        int oldrowcount = getRows();
        if (pos >= oldrowcount) {
            addRows(r);
            return;
        }
        if (pos < 0) {
            addRowsBefore(r, 0);
            return;
        }
        data.resize(getRows() + r, getCols());
        numrows = getRows();
        for (int i = oldrowcount - 1; i > pos; i--) {
            for (int j = 0; j < getCols(); j++) {
                setData(i + r, j, data.get(i, j));
                setData(i, j, "");
            }
        }
        setColumnsWidthByPlan();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Remove the specified row.
     */
    public void removeRow(int r) {
        if (r < 0) return;
        if (r >= getRows()) return;
        removeRows(r, r);
    }

    /**
     * Remove the specified rows.
     */
    public void removeRows(int start, int end) {
        // The bounds may come in either order and are clamped. Rows after end move up by end -
        // start + 1, and the tail is cut off. For example, removing 2..4 from 10 rows moves rows
        // 5..9 to 2..6 and leaves 7 rows. Removing every row leaves one blank row instead.
        int oldrowcount = getRows();
        if (end < start) {
            int temp = start;
            start = end;
            end = temp;
        }
        if (start >= oldrowcount) return;
        if (end < 0) return;
        if (end >= oldrowcount) {
          end = oldrowcount - 1;
        }
        if (start < 0) start = 0;
        if ((start == 0) && (end == getRows() - 1)) {
            for (int j = 0; j < getCols(); j++) {
                setData(0, j, "");
            }
            data.resize(1, getCols()); // The table can't be empty.
        } else {
            for (int i = end + 1; i < getRows(); i++) {
               for (int j = 0; j < getCols(); j++) {
                  setData(i - (end - start + 1), j, data.get(i, j));
              }
            }
            data.resize(getRows() - (end - start + 1), getCols());
        }

        setColumnsWidthByPlan();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Set the numbers of columns to the requested value.
     */
    public void setColumns(int c) {
        // At least one column is kept; shrinking removes columns from the end.
        if (c < 1) c = 1;  // The table can't be empty.
        if (c == getCols()) return;
        if (c > getCols()) {
            addColumns(c - getCols());
        } else {
            removeColumns(c, getCols() - 1);
        }
        setColumnsWidthByPlan();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Increases the number of columns by one.
     */
    public void addColumn() {
        addColumns(1);
    }

    /**
     * Increases the number of columns by one and sets the column header.
     */
    public void addColumn(String header) {
        // setColumnHeader also resets the new column's editable flag and type to the table-wide
        // values.
        addColumns(1);
        setColumnHeader(getCols() - 1, header);
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Increases the columns of columns by the given amount.
     * These columns become editable, non-fixed columns.
     */
    public void addColumns(int c) {
        // New columns are appended as non-fixed columns with " " headings. Their editable flag and
        // type come from the table-wide values at this moment, through the ColumnInfo constructor.
        data.resize(getRows(), getCols() + c);
        numcols += c;
        for (int i = 0; i < c; i++) {
            columnHeaders.add(new ColumnInfo());
        }
        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Add columns before the specified column position.
     */
    public void addColumnsBefore(int c, int pos) {
        // Data and headers from pos onward shift c places right, scanned from the end so nothing
        // is overwritten; the inserted columns get blank cells and a default ColumnInfo.
        // numfixedcols is unchanged, so inserting at or before a fixed column pushes the last
        // fixed columns into the non-fixed part.
        int oldcolumncount = getCols();
        if (pos > oldcolumncount) {
            addColumns(c);
            return;
        }
        if (pos < 0) pos = 0;
        data.resize(getRows(), getCols() + c);
        numcols += c;
        for (int i = 0; i < c; i++) {
            columnHeaders.add(new ColumnInfo());
        }
        for (int i = 0; i < getRows(); i++) {
            for (int j = oldcolumncount - 1; j >= pos; j--) {
                setData(i, j + c, data.get(i, j));
                setData(i, j, "");
            }
        }
        for (int j = oldcolumncount - 1; j >= pos; j--) {
            columnHeaders.set(j + c, columnHeaders.get(j));
            columnHeaders.set(j, new ColumnInfo());
        }
        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Add columns after the specified column position.
     */
    public void addColumnsAfter(int c, int pos) {
        // The inserted columns start at pos + 1. A pos at or past the last column appends; a
        // negative pos inserts at the front.
        int oldcolumncount = getCols();
        if (pos >= (oldcolumncount - 1)) {
            addColumns(c);
            return;
        }
        if (pos < 0) {
            addColumnsBefore(c, 0);
            return;
        }
        data.resize(getRows(), getCols() + c);
        numcols += c;
        for (int i = 0; i < c; i++) {
            columnHeaders.add(new ColumnInfo());
        }
        for (int i = 0; i < getRows(); i++) {
            for (int j = oldcolumncount - 1; j > pos; j--) {
                setData(i, j + c, data.get(i, j));
                setData(i, j, "");
            }
        }
        for (int j = oldcolumncount - 1; j > pos; j--) {
            columnHeaders.set(j + c, columnHeaders.get(j));
            columnHeaders.set(j, new ColumnInfo());
        }
        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Remove the specified column.
     */
    public void removeColumn(int c) {
        if (c < 0) return;
        if (c >= getCols()) return;
        removeColumns(c, c);
    }

    /**
     * Remove the specified columns.  The fixed columns are always kept.
     */
    public void removeColumns(int start, int end) {
        // The bounds may come in either order and are clamped. When every column is removed, the
        // fixed columns (or one column when there are none) are blanked, headers are recreated for
        // them, and data is resized to that many columns. numcols is then recomputed from the data.
        int oldcolcount = getCols();
        if (end < start) {
            int temp = start;
            start = end;
            end = temp;
        }
        if (start >= oldcolcount) return;
        if (end < 0) return;
        if (end >= oldcolcount) {
          end = oldcolcount - 1;
        }
        if (start < 0) start = 0;

        int numnewcols = getCols() - (end - start + 1);

        if (numnewcols == 0) {  // This case empties the table, must reset to default.
            int keepcols = Math.max(numfixedcols, 1);  // The table can't be empty.
            for (int i = 0; i < keepcols; i++) {
                for (int j = 0; j < getRows(); j++) {
                    setData(j, i, "");
                }
            }
            columnHeaders = new Vector<ColumnInfo>();
            for (int i = 0; i < keepcols; i++) {
                columnHeaders.add(new ColumnInfo());
            }
            data.resize(getRows(), keepcols);
            numcols = getCols() - numfixedcols;
        } else {
            // Later columns move left by end - start + 1 before the data is cut. The header list
            // is rebuilt without the removed entries, and if fewer than numfixedcols columns
            // remain, blank ones are added back.
            for (int i = end + 1; i < getCols(); i++) {
               for (int j = 0; j < getRows(); j++) {
                  setData(j, i - (end - start + 1), data.get(j, i));
               }
            }
            Vector<ColumnInfo> newHeaders = new Vector<ColumnInfo>();
            for (int i = 0; i < start; i++) {
                newHeaders.add(columnHeaders.get(i));
            }
            for (int i = end + 1; i < getCols(); i++) {
                newHeaders.add(columnHeaders.get(i));
            }
            columnHeaders = newHeaders;
            if (numnewcols < numfixedcols) {
                data.resize(getRows(), numnewcols);
                data.resize(getRows(), numfixedcols);
                while (columnHeaders.size() < numfixedcols) {
                    columnHeaders.add(new ColumnInfo());
                }
            } else {
                data.resize(getRows(), getCols() - (end - start + 1));
            }
            numcols = getCols() - numfixedcols;
        }

        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Sets the number of fixed columns.  Note, this will change the number
     * of non-fixed (editable) columns too.
     */
    public void setFixedColumns(int fixedcols) {
        // Only moves the boundary between the two tables; no data moves. The value is clamped to 0
        // through the total column count, and numcols changes by the opposite amount.
        if (fixedcols < 0) fixedcols = 0;
        if (fixedcols > numfixedcols + numcols) fixedcols = numfixedcols + numcols;

        // Determine the total number of columns so it can be adjusted.
        int totalColumns = numfixedcols + numcols;
        numfixedcols = fixedcols;
        numcols = totalColumns - numfixedcols;   // The linked change.

        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Sorts the table in place (changing row order) in assending order of
     * the given column, as a String.
     */
    public void sortByColumnAsString(int col) {
        sortByColumnAsString(col, true);
    }

    /**
     * Sorts the table in place (changing row order) in order (true assending,
     * false decending) of the given column, as a String.
     */
    public void sortByColumnAsString(int col, boolean ascending) {
        // Selection sort on whole rows. Each pass finds the greatest value (the least when
        // descending) among rows 0..lastPlace and swaps that row into lastPlace. The comparison
        // ignores case. Among equal values the first one found is kept, so the sort is not stable.
        // col is a data index, and fixed columns are allowed.
        if (col >= columnHeaders.size()) return;
        if (col < 0) return;
        for(int lastPlace = data.getRows() - 1; lastPlace > 0; lastPlace--) {
            int maxLoc = 0;
            for(int j = 1; j <= lastPlace; j++) {
                String jval = "";
                String maxval = "";
                if (data.get(j, col) != null) jval = data.get(j, col).toString();
                if (data.get(maxLoc, col) != null) maxval = data.get(maxLoc, col).toString();
                if (ascending) {
                    if (jval.compareToIgnoreCase(maxval) > 0) {
                        maxLoc = j;
                    }
                } else {
                    if (jval.compareToIgnoreCase(maxval) < 0) {
                        maxLoc = j;
                    }
                }
            }
            for (int j = 0; j < data.getCols(); j++) {
                String temp = data.get(maxLoc, j);
                setData(maxLoc, j, data.get(lastPlace, j));
                setData(lastPlace, j, temp);
            }
        }
        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Sorts the table in place (changing row order) in assending order of
     * the given column, as a Integer.
     */
    public void sortByColumnAsInteger(int col) {
        sortByColumnAsInteger(col, true);
    }

    /**
     * Sorts the table in place (changing row order) in order (true assending,
     * false decending) of the given column, as an Integer.
     */
    public void sortByColumnAsInteger(int col, boolean ascending) {
        if (col >= columnHeaders.size()) return;
        if (col < 0) return;
        for(int lastPlace = data.getRows() - 1; lastPlace > 0; lastPlace--) {
            int maxLoc = 0;
            for(int j = 1; j <= lastPlace; j++) {
                // Cells that are null or do not parse as a long count as Long.MIN_VALUE, so they
                // sort first ascending and last descending; "3.5" is such a cell.
                long jval = java.lang.Long.MIN_VALUE;
                long maxval = java.lang.Long.MIN_VALUE;
                if (data.get(j, col) != null) {
                    String jvalstr = data.get(j, col).toString();
                    try {
                        Long jvallong = Long.parseLong(jvalstr);
                        jval = jvallong.longValue();
                    } catch (Exception e) {}
                }
                if (data.get(maxLoc, col) != null) {
                    String maxvalstr = data.get(maxLoc, col).toString();
                    try {
                        Long maxvallong = Long.parseLong(maxvalstr);
                        maxval = maxvallong.longValue();
                    } catch (Exception e) {}
                }
                if (ascending) {
                    if (jval > maxval) {
                        maxLoc = j;
                    }
                } else {
                    if (jval < maxval) {
                        maxLoc = j;
                    }
                }
            }
            for (int j = 0; j < data.getCols(); j++) {
                String temp = data.get(maxLoc, j);
                setData(maxLoc, j, data.get(lastPlace, j));
                setData(lastPlace, j, temp);
            }
        }
        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Sorts the table in place (changing row order) in assending order of
     * the given column, as a Double.
     */
    public void sortByColumnAsDouble(int col) {
        sortByColumnAsDouble(col, true);
    }

    /**
     * Sorts the table in place (changing row order) in order (true assending,
     * false decending) of the given column, as a Double.
     */
    public void sortByColumnAsDouble(int col, boolean ascending) {
        if (col >= columnHeaders.size()) return;
        if (col < 0) return;
        for(int lastPlace = data.getRows() - 1; lastPlace > 0; lastPlace--) {
            int maxLoc = 0;
            for(int j = 1; j <= lastPlace; j++) {
                // Null or unparseable cells count as negative infinity, so they sort first
                // ascending and last descending.
                double jval = java.lang.Double.NEGATIVE_INFINITY;
                double maxval = java.lang.Double.NEGATIVE_INFINITY;
                if (data.get(j, col) != null) {
                    String jvalstr = data.get(j, col).toString();
                    try {
                        Double jvallong = Double.parseDouble(jvalstr);
                        jval = jvallong.doubleValue();
                    } catch (Exception e) {}
                }
                if (data.get(maxLoc, col) != null) {
                    String maxvalstr = data.get(maxLoc, col).toString();
                    try {
                        Double maxvallong = Double.parseDouble(maxvalstr);
                        maxval = maxvallong.doubleValue();
                    } catch (Exception e) {}
                }
                if (ascending) {
                    if (jval > maxval) {
                        maxLoc = j;
                    }
                } else {
                    if (jval < maxval) {
                        maxLoc = j;
                    }
                }
            }
            for (int j = 0; j < data.getCols(); j++) {
                String temp = data.get(maxLoc, j);
                setData(maxLoc, j, data.get(lastPlace, j));
                setData(lastPlace, j, temp);
            }
        }
        resetColumnHeaders();
        updateTableEditor();
        model.fireTableCellUpdated(0, 0);
    }

    /**
     * Searches the table for the target string.  Returns the position of
     * the first matched cell, -1 if no match is found.  The comparison
     * ignores case and surrounding whitespace.
     * @param col The column to be searched.
     * @param target The string to be searched.
     * @return row position of target, -1 if no matching cell exists.
     */
    public int findInColumn(int col, String target) {
        // Matches ignore case and surrounding whitespace on both sides. An out-of-range column or
        // a null target gives -1.
        if (col >= columnHeaders.size()) return -1;
        if (col < 0) return -1;
        if (target == null) return -1;
        for (int i = 0; i < data.getRows(); i++) {
            String val = data.get(i, col);
            if (val != null) {
                if (val.trim().equalsIgnoreCase(target.toString().trim())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Searches the table for the target string.  Returns the position of
     * the last matched cell, -1 if no match is found.  The comparison
     * ignores case and surrounding whitespace.
     * @param col The column to be searched.
     * @param target The string to be searched.
     * @return row position of last matching cell, -1 if no match exists.
     */
    public int findLastInColumn(int col, String target) {
        // Scans every row and keeps the last match.
        if (col >= columnHeaders.size()) return -1;
        if (col < 0) return -1;
        int pos = -1;
        if (target == null) return pos;
        for (int i = 0; i < data.getRows(); i++) {
            String val = data.get(i, col);
            if (val != null) {
                if (val.trim().equalsIgnoreCase(target.toString().trim())) {
                    pos = i;
                }
            }
        }
        return pos;
    }

    /**
     * Searches the table for the target string.  Returns the position of
     * all matched cells, null int[] array if no match is found.  The
     * comparison ignores case and surrounding whitespace.
     * @param col The column to be searched.
     * @param target The string to be searched.
     * @return row positions of one or more matches, null if no match exists.
     */
    public int[] findAllInColumn(int col, String target) {
        // Counts the matches first to size the array exactly, then fills it in row order. Returns
        // null, not an empty array, when nothing matches.
        if (col >= columnHeaders.size()) return null;
        if (col < 0) return null;
        int count = 0;
        if (target == null) return null;
        for (int i = 0; i < data.getRows(); i++) {
            String val = data.get(i, col);
            if (val != null) {
                if (val.trim().equalsIgnoreCase(target.toString().trim())) {
                    count++;
                }
            }
        }
        if (count == 0) {
            return null;
        }
        int pos[] = new int[count];
        count = 0;
        for (int i = 0; i < data.getRows(); i++) {
            String val = data.get(i, col);
            if (val != null) {
                if (val.trim().equalsIgnoreCase(target.toString().trim())) {
                    pos[count++] = i;
                }
            }
        }
        return pos;
    }

    /**
     * Returns the table values as a String array.
     * @return The 2D table array as a String.
     */
    public String[][] toStringArray() {
        // Null cells become "".
        String [][] retarray = new String[getRows()][getCols()];
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getCols(); j++) {
                retarray[i][j] = getDataString(i, j);
            }
        }
        return retarray;
    }

    /**
     * Returns the table values as a String array including the headers.
     * @return The 2D table array as a String.
     */
    public String[][] toStringArrayWithHeader() {
        // Row 0 holds the headings, so data row i is stored at index i + 1.
        String [][] retarray = new String[getRows() + 1][getCols()];
        for (int j = 0; j < getCols(); j++) {
            retarray[0][j] = getColumnHeaderTitle(j);
        }
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getCols(); j++) {
                retarray[i + 1][j] = getDataString(i, j);
            }
        }
        return retarray;
    }

    /**
     * Handles the interactions for a resized table.
     */
    public void componentResized(ComponentEvent e) {
        // The tables are repositioned before widths are recomputed for the new size.
        setTablePositions();
        setColumnsWidthByPlan();
    }

    /**
     * Handles the interactions for a moved table.
     */
    public void componentMoved(ComponentEvent e) {}

    /**
     * Handles the interactions for a shown table.
     */
    public void componentShown(ComponentEvent e) {}

    /**
     * Handles the interactions for a hidden table.
     */
    public void componentHidden(ComponentEvent e) {}

    /**
     * Storage class for a matrix of strings.
     */
    protected class ArrayList2D {

        /**
         * Rows of equal length, each an ArrayList of cols strings; rows and cols mirror the list
         * sizes.
         */
        protected ArrayList<ArrayList<String>> Data = null;
        protected int rows = 0;
        protected int cols = 0;

        /**
         * Constructor with default size 10 x 10.
         */
        public ArrayList2D() {
            rows = 10;
            cols = 10;
            Data = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < rows; i++) {
                ArrayList<String> datarow = new ArrayList<String>();
                for (int j = 0; j < cols; j++) {
                    datarow.add("");
                }
                Data.add(datarow);
            }
        }

        /**
         * Constructor with desired size r x c.
         */
        public ArrayList2D(int r, int c) {
            rows = r;
            cols = c;
            Data = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < rows; i++) {
                ArrayList<String> datarow = new ArrayList<String>();
                for (int j = 0; j < cols; j++) {
                    datarow.add("");
                }
                Data.add(datarow);
            }
        }

        /**
         * Get the value at the position (r, c).
         * @param r The desired row.
         * @param c The desired column.
         */
        public String get(int r, int c) {
            // Reads outside the matrix return "" instead of throwing, whereas set throws.
            if (r >= rows || r < 0  || c >= cols || c < 0) return "";
            return Data.get(r).get(c);
        }

        /**
         * Set the value at the position (r, c).
         * @param r The desired row.
         * @param c The desired column.
         */
        public void set(int r, int c, String d) {
            if (r >= rows || r < 0  || c >= cols || c < 0) {
                throw new java.lang.IndexOutOfBoundsException("Array index is out of bounds.  (" + r + ", " + c + ") in (" + rows + ", " + cols + ")");
            }
            Data.get(r).set(c, d);
        }

        /**
         * Get the number of rows.
         */
        public int getRows() {
            return rows;
        }

        /**
         * Get the number of columns.
         */
        public int getCols() {
            return cols;
        }

        /**
         * Resize the ArrayList2D object.  Note that new rows and columns are
         * filled with empty strings, and some data may be lost.
         * @param r The rows size.
         * @param c The column size.
         */
        public void resize(int r, int c) {
            // Non-positive sizes and the current size are ignored. Values in the overlap of the
            // old and new sizes keep their positions, new cells get "", and cells outside the new
            // size are dropped. For example, going from 3x3 to 2x4 keeps the top-left 2x3 block
            // and adds a blank fourth column.
            if (r <= 0 || c <= 0) return;
            if (r == rows && c == cols) return;

            /* Prepare a new ArrayList2D. */
            ArrayList<ArrayList<String>> newData = new ArrayList<ArrayList<String>>();

            /* Prepare the strings for the newData. */
            for (int i = 0; i < r; i++) {
                ArrayList<String> datarow = new ArrayList<String>();
                for (int j = 0; j < c; j++) {
                    if ((i < rows) && (j < cols)) {
                        datarow.add(Data.get(i).get(j));
                    } else {
                        datarow.add("");
                    }
                }
                newData.add(datarow);
            }
            rows = r;
            cols = c;
            Data = newData;
        }

        /**
         * Does the equivalent of a resize, but adding rows only.
         * @param r Number of rows to add.
         */
        public void addrows(int r) {
            if (r <= 0) return;
            resize(rows + r, cols);
        }

        /**
         * Does the equivalent of a resize, but adding columns only.
         * @param c Number of columns to add.
         */
        public void addcols(int c) {
            if (c <= 0) return;
            resize(rows, cols + c);
        }

    }

    /**
     * Storage class for a column header.
     */
    protected class ColumnInfo {
        /**
         * Heading, editable flag and data type for one data column.
         */
        public String columnHeading = "";
        public boolean columnEditable = true;
        public int columnDataType = STRING_DATA;
        ColumnInfo() {
            // Copies the table-wide editable and dataTypeMode at construction time, so later
            // changes to those fields do not reach existing columns.
            columnHeading = " ";
            columnEditable = editable;
            columnDataType = dataTypeMode;
        }
        ColumnInfo(String s, boolean b, int dt) {
            columnHeading = s;
            columnEditable = b;
            columnDataType = dt;
        }
        public void setHeading(String s) {columnHeading = s;}
        public String getHeading() {return columnHeading;}
        public void setEditable(boolean b) {columnEditable = b;}
        public boolean getEditable() {return columnEditable;}
        public void setDataType(int dt) {
            // Out-of-range types fall back to STRING_DATA.
            if (dt < 0 || dt > DATA_MODES) {
                columnDataType = STRING_DATA;
            } else {
                columnDataType = dt;
            }
        }
        public int getDataType() {return columnDataType;}
    }

    /**
     * Creates a text field for the non-editable cells.
     */
    protected JTextField createNonEditTextField() {
        JTextField textField = new JTextField();
        if (tableFont != null) {
            textField.setFont(tableFont);
        }
        textField.setBorder(new LineBorder(Color.BLACK));

        // We must disable editing for this cell edit.
        textField.setEditable(false);
        textField.setFocusable(false);
        textField.setVisible(false);
        textField.setOpaque(false);
        return textField;
    }

    /**
     * Creates a text field for the editable cells.
     */
    protected JTextField createEditTextField() {
        JTextField textField = new JTextField();
        if (tableFont != null) {
            textField.setFont(tableFont);
        }
        textField.setBorder(new LineBorder(Color.BLACK));

        textField.setEditable(true);
        textField.setFocusable(true);
        textField.setVisible(true);
        textField.setOpaque(true);
        return textField;
    }

    /**
     * Cell editor for non-editable, non-fixed cells.
     */
    protected class NonEditCellEditor extends DefaultCellEditor {
        public NonEditCellEditor() {
            super(createNonEditTextField());
            // A click count no user reaches keeps mouse clicks from starting an edit.
            setClickCountToStart(1000000); // Disable editing.
        }
        public NonEditCellEditor(JTextField textField) {
            super(textField);
            setClickCountToStart(1000000); // Disable editing.
        }
    }

    /**
     * Cell editor for editable cells, using the table font if one is set.
     */
    protected class EditableCellEditor extends DefaultCellEditor {
        public EditableCellEditor() {
            // createEditTextField picks up tableFont when it is set, so editors must be recreated
            // after a font change.
            super(createEditTextField());
        }
        public EditableCellEditor(JTextField textField) {
            super(textField);
        }
    }

    /**
     * A corner panel that writes a border.  We use this to cover the
     * corners of the table scroll pane that we don't need.
     */
    protected class CornerPanel extends JPanel {
        public CornerPanel() {
            setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        }
    }
}
