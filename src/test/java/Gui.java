import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: starts the program as main does and drives its windows on the event thread. */
public class Gui {
    private static CryptTools tools;

    /** The main window, started once through CryptTools.main. */
    public static synchronized CryptTools start() throws Exception {
        if (tools == null) {
            CryptTools.main(new String[0]);
            for (int i = 0; i < 200 && tools == null; i++) {
                Thread.sleep(50);
                for (Frame f : Frame.getFrames()) if (f instanceof CryptTools && f.isVisible()) tools = (CryptTools) f;
            }
        }
        return tools;
    }

    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { r.set(c.call()); } catch (Exception e) { err.set(e); }
        });
        if (err.get() != null) throw err.get();
        return r.get();
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks Menu > Item of the main window and returns the frame it selected. */
    public static JInternalFrame open(String menu, String item) throws Exception {
        CryptTools t = start();
        return edt(() -> {
            menuItem(t, menu, item).doClick();
            return t.desk.getSelectedFrame();
        });
    }

    public static JMenuItem menuItem(CryptTools t, String menu, String item) {
        for (int i = 0; i < t.getJMenuBar().getMenuCount(); i++) {
            JMenu m = t.getJMenuBar().getMenu(i);
            if (!m.getText().equals(menu)) continue;
            for (int j = 0; j < m.getItemCount(); j++)
                if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) return m.getItem(j);
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** Opens the Window menu, clicks the named command and closes the menu again. */
    public static void windowCommand(String command) throws Exception {
        CryptTools t = start();
        run(() -> {
            JMenu w = t.getJMenuBar().getMenu(t.getJMenuBar().getMenuCount() - 1);
            w.setSelected(true);
            for (int i = 0; i < w.getItemCount(); i++)
                if (w.getItem(i) != null && w.getItem(i).getText().equals(command)) w.getItem(i).doClick();
            w.setSelected(false);
        });
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof JMenu) for (Component k : ((JMenu) c).getMenuComponents()) collect(k, type, out);
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) collect(k, type, out);
    }

    /** The n-th (from 0) component of a type in a container. */
    public static <T extends Component> T nth(Container root, Class<T> type, int n) {
        return all(root, type).get(n);
    }

    public static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks a button later on the event thread, for clicks that open a modal dialog. */
    public static void clickLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void click(AbstractButton b) throws Exception {
        run(b::doClick);
    }

    /** Waits for a visible dialog and returns it. */
    public static JDialog dialog() throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog appeared");
    }

    /** Waits for an option-pane dialog, returns its message text and closes it with the given option. */
    public static String answer(Object option) throws Exception {
        JDialog d = dialog();
        return edt(() -> {
            JOptionPane p = all(d.getContentPane(), JOptionPane.class).get(0);
            String msg = String.valueOf(p.getMessage());
            p.setValue(option);
            d.dispose();
            return msg;
        });
    }

    /** Waits for a file chooser and approves the given path. */
    public static void chooseFile(String path) throws Exception {
        JDialog d = dialog();
        run(() -> {
            JFileChooser fc = all(d.getContentPane(), JFileChooser.class).get(0);
            fc.setSelectedFile(new java.io.File(path));
            fc.approveSelection();
        });
    }

    /** Waits for a file chooser and cancels it. */
    public static void cancelFile() throws Exception {
        JDialog d = dialog();
        run(() -> all(d.getContentPane(), JFileChooser.class).get(0).cancelSelection());
    }

    /** A field of a window, found by name in its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Runs a no-argument action method of a window on the event thread, as its button or menu
     * item does, and waits for it. A dialog it opens instead is closed and reported as a failure.
     */
    public static void call(Object o, String name) throws Exception {
        java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        act(name, () -> {
            try {
                m.invoke(o);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause());
            }
        });
    }

    /** Clicks the first menu item or button of a window with this text, as call does. */
    public static void item(Container f, String text) throws Exception {
        AbstractButton b = button(f, text);
        act(text, b::doClick);
    }

    private static void act(String name, Runnable r) throws Exception {
        java.util.concurrent.CompletableFuture<Object> done = new java.util.concurrent.CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                r.run();
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        for (int i = 0; i < 2400 && !done.isDone(); i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    String msg = answer(JOptionPane.CLOSED_OPTION);
                    throw new AssertionError(name + " showed a dialog: " + msg);
                }
            Thread.sleep(25);
        }
        done.get(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Waits (for a background worker) until a text field of a window matches the pattern, and returns the text. */
    public static String await(Object o, String field, String regex) throws Exception {
        String t = "";
        for (int i = 0; i < 2400; i++) {
            t = text(o, field);
            if (java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.DOTALL).matcher(t).find()) return t;
            Thread.sleep(25);
        }
        throw new AssertionError(field + " never matched " + regex + ": " + t);
    }

    /** As call, but later, for actions that open a modal dialog. */
    public static void callLater(Object o, String name) throws Exception {
        java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        SwingUtilities.invokeLater(() -> {
            try {
                m.invoke(o);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause());
            }
        });
    }

    /** Sets a spinner field of a window. */
    public static void spin(Object o, String field, Object value) throws Exception {
        javax.swing.JSpinner s = get(o, field);
        run(() -> s.setValue(value));
    }

    /** Sets the text of a text component or panel field of a window. */
    public static void setText(Object o, String field, String text) throws Exception {
        Object c = get(o, field);
        run(() -> {
            try {
                c.getClass().getMethod("setText", String.class).invoke(c, text);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The text of a text component or panel field of a window. */
    public static String text(Object o, String field) throws Exception {
        Object c = get(o, field);
        return edt(() -> (String) c.getClass().getMethod("getText").invoke(c));
    }

    /** The first cols columns of a table, a row at a time: cells parted by a space, each row ended by "/". */
    public static String cells(FixedColumnTable t, int cols) throws Exception {
        return edt(() -> {
            StringBuilder b = new StringBuilder();
            int n = Math.min(cols, t.getCols());
            for (int i = 0; i < t.getRows(); i++)
                for (int j = 0; j < n; j++) b.append(t.getDataString(i, j)).append(j + 1 < n ? " " : "/");
            return b.toString();
        });
    }

    /** Waits until the event queue has run everything posted so far. */
    public static void settle() throws Exception {
        run(() -> { });
    }
}
