/*
 * Opens a resizable internal window titled Gridpad that hosts a GridPadTool grid editor; the
 * constructor stores the parent window and then runs Setup once.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSpinner;

//  GridPad is a small sub-application to do simple spreadsheet-like
//  work on data.

public class GridPad extends CryptToolsSubs {

    public ClassLoader cl = this.getClass().getClassLoader();
    private FixedColumnTable MatrixTable;
    private JSpinner RowNum;
    private JSpinner ColNum;
    private Font TableFont;
    private Clipboard clipboard;
    private JMenuBar GridMenu;
    private int MaxCols = 100;
    private int MaxRows = 1000;

    public GridPad(CryptTools p) {
        super();
        parent = p;
        Setup();
    }

    /**
     * Sets the help page name and frame behaviour, then adds the tool at the centre; a close
     * request does not close the frame by itself, and this object listens for frame events.
     */
    public void Setup() {
        QuickHelpPage = "GridpadQH.html";
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);

        JPanel panel = new JPanel();
        setFrameIcon(null);
        setTitle("Gridpad");

        GridPadTool grid = new GridPadTool();
        add(grid, BorderLayout.CENTER);
    }
}
