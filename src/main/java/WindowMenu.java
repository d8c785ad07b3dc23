/*
 * Builds the desktop's Window menu: fixed commands that forward to the desktop's arrange and close
 * methods, followed by one check item per open internal frame. The menu's contents are rebuilt
 * each time it opens and removed when it closes, so the frame list matches the desktop at the
 * moment of opening. Choosing a frame item brings that frame to the front and selects it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WindowMenu extends JMenu {
    /**
     * Desktop whose frames are listed and which receives every command; supplied by the
     * constructor.
     */
    private MDIDesktopPane desktop;
  public ClassLoader cl = this.getClass().getClassLoader();
  // Window Menu Items
  private JMenuItem window_tileMenuItem;
  private JMenuItem window_cascadeMenuItem;
  private JMenuItem window_iconMenuItem;
  private JMenuItem window_restoreMenuItem;
  private JMenuItem window_RearrangeIconsMenuItem;
  private JMenuItem window_closeMenuItem;
  private JMenuItem window_closeAllMenuItem;
  private JMenuItem window_closeAllExceptMenuItem;

  /**
   * Only creates the items and wires their listeners; nothing is added to the menu until it is
   * first opened.
   */
  public WindowMenu(MDIDesktopPane desktop) {
    this.desktop=desktop;
    setText("Window");
    setMnemonic('W');

    window_cascadeMenuItem = new JMenuItem("Cascade");
    window_cascadeMenuItem.setMnemonic('C');
    window_cascadeMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        desktop.onWindowCascade();
      }
    });

    window_tileMenuItem = new JMenuItem("Tile");
    window_tileMenuItem.setMnemonic('l');
    window_tileMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        desktop.onWindowTile();
      }
    });

    window_iconMenuItem = new JMenuItem("Minimize All");
    window_iconMenuItem.setMnemonic('M');
    window_iconMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        desktop.onWindowIconize();
      }
    });
	
    window_restoreMenuItem = new JMenuItem("Restore All");
    window_restoreMenuItem.setMnemonic('R');
    window_restoreMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        desktop.onWindowRestore();
      }
    });

    window_closeMenuItem = new JMenuItem("Close");
    window_closeMenuItem.setMnemonic('C');
    window_closeMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	desktop.onWindowClose();
      }
    });
	
    window_closeAllMenuItem = new JMenuItem("Close All");
    window_closeAllMenuItem.setMnemonic('A');
    window_closeAllMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	desktop.onWindowCloseAll();
      }
    });

    window_closeAllExceptMenuItem = new JMenuItem("Close All Except This");
    window_closeAllExceptMenuItem.setMnemonic('E');
    window_closeAllExceptMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	desktop.onWindowCloseAllExcept();
      }
    });

    // menuSelected fills the menu and menuDeselected empties it, so each opening starts from an
    // empty menu and no item is added twice.
    addMenuListener(new MenuListener() {
      public void menuCanceled(MenuEvent e) {
      }
      public void menuDeselected(MenuEvent e) {
        WindowMenu.this.removeAll();
      }
      public void menuSelected(MenuEvent e) {
	WindowMenu.this.buildChildMenus();
      }
    });
  }


  // This method builds the child Menus for the App 
  // It is called when the Window menu is opened before it is painted
  private void buildChildMenus() {
    // Any exception during the rebuild is swallowed, so a failure leaves the menu with whatever
    // items were added before it.
    try {
      JInternalFrame[] array = desktop.getAllFrames();
	
      // Add the window controls at the head of the list
      add(window_cascadeMenuItem);
      add(window_tileMenuItem);
      addSeparator();
      add(window_iconMenuItem);
      add(window_restoreMenuItem);
      addSeparator();
      add(window_closeMenuItem);
      add(window_closeAllMenuItem);
      add(window_closeAllExceptMenuItem);

      // The separator is added only when frames exist, so an empty desktop shows no trailing
      // separator.
      if(array.length>0) addSeparator();	
      for (int i = 0; i < array.length; i++) {
	ChildMenuItem menu = new ChildMenuItem(array[i]);
        // Only the selected frame is shown checked.
        menu.setState(array[i].isSelected());
        menu.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
            // The frame is taken from the clicked item because the loop index is not effectively
            // final and cannot be captured by this listener.
            JInternalFrame frame = ((ChildMenuItem)ae.getSource()).getFrame();
            frame.moveToFront();
            // A frame may veto selection; the veto is only printed, and the frame stays in front
            // but unselected.
            try {frame.setSelected(true);} catch(PropertyVetoException e) {e.printStackTrace();}
          }
        });
        menu.setIcon(array[i].getFrameIcon());
        add(menu);
      }
    }
    catch(Exception e) {}
  }

  /**
   * Check-box item labelled with its frame's title at creation; it keeps the frame so the click
   * handler can reach it.
   */
  class ChildMenuItem extends JCheckBoxMenuItem {
      private JInternalFrame frame;

      public ChildMenuItem(JInternalFrame frame) {
        super(frame.getTitle());
        this.frame = frame;
      }

      public JInternalFrame getFrame() {
        return frame;
      }
  }
}
