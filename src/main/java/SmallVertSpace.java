import java.awt.Dimension;

import javax.swing.Box;

/**
 * A small fixed vertical gap between components.
 */
public class SmallVertSpace extends Box.Filler {
    public SmallVertSpace() {
        this(5);
    }

    public SmallVertSpace(int height) {
        super(new Dimension(0, height), new Dimension(0, height), new Dimension(0, height));
    }
}
