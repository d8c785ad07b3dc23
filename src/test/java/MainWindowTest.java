/*
 * Checks the main window itself: every item of the tool menus opens a CryptToolsSubs frame on its
 * desktop, the Window menu tiles and closes frames, and the help pane follows the active frame.
 */
import static org.junit.Assert.*;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class MainWindowTest {

    @Test
    public void everyMenuItemOpensItsToolWindowOnTheDesktop() throws Exception {
        CryptTools t = Gui.start();
        int opened = 0;
        for (int i = 0; i < t.getJMenuBar().getMenuCount(); i++) {
            JMenu m = t.getJMenuBar().getMenu(i);
            // Items of the File and Window menus are not opened; the items of all other menus are
            // counted as tool windows.
            if (m.getText().equals("File") || m.getText().equals("Window")) continue;
            for (int j = 0; j < m.getItemCount(); j++) {
                JMenuItem item = m.getItem(j);
                JInternalFrame f = Gui.open(m.getText(), item.getText());
                assertTrue(item.getText(), f instanceof CryptToolsSubs);
                assertTrue(item.getText(), f.isVisible() && f.getDesktopPane() == t.desk);
                assertTrue(item.getText(), f.getWidth() > 0);
                Gui.run(f::doDefaultCloseAction);
                opened++;
            }
        }
        // Each tool window was closed right after it opened, so the count is 44 and the desktop is
        // left empty.
        assertEquals(44, opened);
        assertEquals(0, Gui.edt(() -> t.desk.getAllFrames().length).intValue());
    }

    @Test
    public void windowMenuTilesAndClosesAllButTheSelected() throws Exception {
        CryptTools t = Gui.start();
        JInternalFrame a = Gui.open("Text Tools", "Notepad");
        JInternalFrame b = Gui.open("Text Tools", "Text Extractor");
        Gui.windowCommand("Tile");
        assertEquals(a.getWidth(), b.getWidth());
        // Tiling gives the two frames equal widths and different locations.
        assertNotEquals(a.getLocation(), b.getLocation());
        Gui.windowCommand("Close All Except This");
        // b was opened last, so it is the selected frame that is kept.
        assertArrayEquals(new JInternalFrame[] {b}, Gui.edt(() -> t.desk.getAllFrames()));
        Gui.windowCommand("Close All");
        assertEquals(0, Gui.edt(() -> t.desk.getAllFrames().length).intValue());
    }

    @Test
    public void activatingAToolShowsItsQuickHelpAndClosingTheLastShowsTheDefault() throws Exception {
        CryptTools t = Gui.start();
        // The first editor pane in the content pane is taken to be the quick-help pane.
        JEditorPane help = Gui.all(t.getContentPane(), JEditorPane.class).get(0);
        JInternalFrame f = Gui.open("Ciphers", "Vigenere");
        assertTrue(Gui.edt(help::getText).contains("Vigenere Cipher"));
        Gui.run(f::doDefaultCloseAction);
        assertTrue(Gui.edt(help::getText).contains("Quick Help"));
    }
}
