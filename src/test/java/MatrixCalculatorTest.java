/*
 * Drives the modular matrix calculator window end to end through the shared Gui helpers. A 2×2
 * matrix is entered in the new-matrix dialog, inverted, multiplied by its inverse, changed by a
 * row operation, saved, cleared and reopened. Each step reads its result from the newest workspace
 * entry, so the steps must run in this order, and each relies on the matrices the earlier ones
 * appended.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.Test;

public class MatrixCalculatorTest {

    /**
     * Flattens a matrix row by row, with entries separated by single spaces and rows by " / ", so
     * the rows 3 3 and 2 5 become "3 3 / 2 5".
     */
    static String entries(ModMatrix m) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < m.getRows(); i++) {
            for (int j = 0; j < m.getCols(); j++) b.append(m.get(i, j)).append(j + 1 < m.getCols() ? " " : "");
            if (i + 1 < m.getRows()) b.append(" / ");
        }
        return b.toString();
    }

    static ArrayList<ModMatrix> workspace(JInternalFrame f) throws Exception {
        return Gui.get(f, "Workspace");
    }

    /** The newest matrix in the workspace, after the event queue has run. */
    static ModMatrix last(JInternalFrame f) throws Exception {
        Gui.settle();
        ArrayList<ModMatrix> ws = workspace(f);
        return ws.get(ws.size() - 1);
    }

    /**
     * Selecting on the event thread makes the following row operation act on the chosen workspace
     * matrix, here index 0, matrix A.
     */
    static void select(JInternalFrame f, int index) throws Exception {
        JList<?> list = Gui.get(f, "WorkspaceList");
        Gui.run(() -> list.setSelectedIndex(index));
    }

    @Test
    public void createInvertMultiplyRowOperationAndSaveAndOpenTheWorkspace() throws Exception {
        JInternalFrame f = Gui.open("Number Theory", "Modular Matrix Calculator");
        Gui.callLater(f, "onInputNew");
        JDialog d = Gui.dialog();
        Gui.spin(d, "RowNum", 2);
        Gui.spin(d, "ColNum", 2);
        Gui.setText(d, "Modulus", "26");
        Gui.setText(d, "NameText", "A");
        FixedColumnTable table = Gui.get(d, "MatrixTable");
        Gui.run(() -> {
            table.setData(0, 0, "3");
            table.setData(0, 1, "3");
            table.setData(1, 0, "2");
            table.setData(1, 1, "5");
        });
        Gui.click(Gui.button(d, "OK"));
        assertEquals("3 3 / 2 5", entries(last(f)));

        // Mod 26 the determinant is 3*5 - 3*2 = 9, whose inverse is 3 since 27 ≡ 1, so 3 times the
        // adjugate [5 -3; -2 3] reduces to [15 17; 20 9].
        Gui.item(f, "Invert");
        ModMatrix inverse = last(f);
        assertEquals("15 17 / 20 9", entries(inverse));

        // the expression A * M1, chosen in the multiplication dialog, is the identity
        Gui.clickLater(Gui.button(f, "Multiply"));
        JDialog names = Gui.dialog();
        NameSelectionPanel nsp = Gui.all(names.getContentPane(), NameSelectionPanel.class).get(0);
        JComboBox<?> a = Gui.get(nsp, "ListSelection1");
        JComboBox<?> b = Gui.get(nsp, "ListSelection2");
        Gui.run(() -> {
            a.setSelectedItem("A");
            b.setSelectedItem(inverse.getName());
        });
        Gui.answer(JOptionPane.OK_OPTION);
        assertEquals("1 0 / 0 1", entries(last(f)));

        // row operation: 9 R1 + R2 => R2 on A
        select(f, 0);
        Gui.setText(f, "Op3Num", "9");
        Gui.spin(f, "Op3Rowi", 1);
        Gui.spin(f, "Op3Rowj", 2);
        // The window holds several Apply buttons, and the third in component order belongs to the
        // row operation whose fields were just filled.
        AbstractButton apply = Gui.all(f, AbstractButton.class).stream().filter(x -> "Apply".equals(x.getText())).toList().get(2);
        // R2 becomes 9*(3,3) + (2,5) = (29,32), which mod 26 is (3,6).
        Gui.click(apply);
        assertEquals("3 3 / 3 6", entries(last(f)));

        File file = File.createTempFile("workspace", ".cmw");
        file.delete();
        Gui.callLater(f, "onSaveAs");
        Gui.chooseFile(file.getPath());
        // Waits up to 200 × 25 ms = 5 s for the save to write the file before the workspace is
        // cleared.
        for (int i = 0; i < 200 && file.length() == 0; i++) Thread.sleep(25);
        Gui.callLater(f, "onFileNew");
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.settle();
        assertTrue(workspace(f).isEmpty());
        Gui.callLater(f, "onFileOpen");
        Gui.chooseFile(file.getPath());
        Gui.settle();
        ArrayList<ModMatrix> ws = workspace(f);
        // Reopening restores all four matrices in creation order: A, its inverse, the identity
        // product and the row-operation result.
        assertEquals(4, ws.size());
        assertEquals("A", ws.get(0).getName());
        assertEquals("15 17 / 20 9", entries(ws.get(1)));
        assertEquals("3 3 / 3 6", entries(ws.get(3)));
        file.delete();
    }
}
