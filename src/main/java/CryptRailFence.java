/*
 * Builds a Swing internal window for the rail fence cipher: input and output text panes, a
 * rail-count spinner, and Encrypt and Decrypt buttons whose listeners call onEncryptMessage and
 * onDecryptMessage. Both handlers read the spinner and the input text, lay the characters along
 * one zigzag over a rails-by-length grid, and write the result to the output pane. Help-page
 * switching and closing come from the inherited CryptToolsSubs listener, while major exceptions
 * are handed to the parent window.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class CryptRailFence extends CryptToolsSubs {

    private Clipboard clipboard;
    public ClassLoader cl = this.getClass().getClassLoader();

    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;

    private JSpinner Rails;


    public CryptRailFence(CryptTools p) {
        // The parent must be set before PanelSetup, which reads parent.InputOuputFont and would
        // otherwise throw a NullPointerException.
        parent = p;
        PanelSetup();
    }



    public void PanelSetup() {
        QuickHelpPage = "RailFenceQH.html";
        // The close box does not close the frame by itself; it reaches internalFrameClosing in
        // CryptToolsSubs, which disposes it.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        // Wires the inherited listener methods so the parent's quick help follows this window,
        // using the QuickHelpPage set above.
        addInternalFrameListener(this);
        setFrameIcon(null);


        setTitle("Rail Fence");

        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();

        OutputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setTextFont(parent.InputOuputFont);

        InputPanel.setRemoveDoubleCharactersVisible(false);
        InputPanel.setChangeJtoIVisible(false);

        JPanel KeyPanel = new JPanel();
        JPanel MainPanel = new JPanel();

        MainPanel.setLayout(new GridLayout(1,2));

        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);

        // Rails start at 3 and stay within 2 to 100. The model holds Integer values, hence the
        // casts in the handlers, and the minimum of 2 keeps rails - 2 at zero or more in the
        // zigzag.
        Rails = new JSpinner(new SpinnerNumberModel(3, 2, 100, 1));
        Dimension tempdim = Rails.getPreferredSize();
        Rails.setPreferredSize(new Dimension(50,tempdim.height));
        Rails.setMinimumSize(new Dimension(50,tempdim.height));
        Rails.setMaximumSize(new Dimension(50,tempdim.height));

        JPanel LettersPanel = new JPanel();
        LettersPanel.setLayout(new BoxLayout(LettersPanel, BoxLayout.X_AXIS));
        LettersPanel.add(new JLabel("  Number of Rails:  "));
        LettersPanel.add(Rails);
        LettersPanel.add(Box.createHorizontalGlue());

        JPanel KeySide = new JPanel();
        KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));
        KeySide.setLayout(new BorderLayout());
        KeySide.add(LettersPanel, BorderLayout.CENTER);

        JButton EncryptMessage = new JButton("Encrypt");
        EncryptMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEncryptMessage();
            }
        });
        JButton DecryptMessage = new JButton("Decrypt");
        DecryptMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onDecryptMessage();
            }
        });

        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(EncryptMessage);
        ProcessPanel.add(new JLabel("   "));
        ProcessPanel.add(DecryptMessage);
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.setBorder(BorderFactory.createTitledBorder(" Operations "));

        

        KeyPanel.setLayout(new GridLayout(1,2));
        KeyPanel.add(KeySide);
        KeyPanel.add(ProcessPanel);

        JPanel KeyAndControlsPanel = new JPanel();
        KeyAndControlsPanel.setLayout(new BorderLayout());
        KeyAndControlsPanel.add(KeyPanel, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel, BorderLayout.CENTER);
        getContentPane().add(KeyPanel, BorderLayout.SOUTH);



        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            //we're in command line mode
            clipboard = null;
        }
    }

    @Override
    public void processMajorException(Throwable e) {
        parent.processMajorException(e);
    }



    private void onEncryptMessage() {

        // Leading and trailing whitespace is dropped before the length fixes the grid width.
        String message = InputPanel.getText().trim();
        OutputPanel.setText("");

        int rails = (Integer)Rails.getValue();

        int cols = message.length(); // rail fence puts exactly one character in each column
        ArrayList2D grid = new ArrayList2D(rails, cols);
        // All cells start null so that afterwards only cells on the zigzag hold a character, which
        // the rail-by-rail read relies on.
        for(int i = 0; i < rails; i++) {
            for(int j = 0; j < cols; j++) {
                grid.set(i, j, null);
            }
        }

        int railpos = 0;
        int direction = 1;
        // The rail moves one step per column and bounces, flipping direction each time: passing
        // the bottom jumps to rails - 2, and passing the top jumps to rail 1. With 3 rails the
        // sequence is 0,1,2,1,0,1,2,...; with 2 it alternates 0,1.
        for(int j = 0; j < cols; j++) {
            grid.set(railpos, j, message.substring(j,j+1));
            railpos = railpos + direction;
            if ( railpos >= rails) {
                direction *= -1;
                railpos = rails - 2;
            }
            else if (railpos < 0) {
                direction *= -1;
                railpos = 1;
            }
        }

        String ciphertext = "";
        // "HELLOWORLD" on 3 rails reads "HOL" + "ELWRD" + "LO" = "HOLELWRDLO".
        for(int i = 0; i < rails; i++) {
            for(int j = 0; j < cols; j++) {
                if ( grid.get(i,j) != null) {
                    ciphertext += (String)grid.get(i,j);
                }
            }
        }

        OutputPanel.setText(ciphertext);
    }

    private void onDecryptMessage() {
        // Not trimmed, so whitespace in the input counts toward the width and lands on the path.
        String ciphertext = InputPanel.getText();
        OutputPanel.setText("");

        int rails = (Integer)Rails.getValue();

        int cols = ciphertext.length(); // rail fence puts exactly one character in each column
        ArrayList2D grid = new ArrayList2D(rails, cols);
        for(int i = 0; i < rails; i++) {
            for(int j = 0; j < cols; j++) {
                grid.set(i, j, null);
            }
        }

        int railpos = 0;
        int direction = 1;
        // This walk equals the encryptor's, so the marked cells are exactly where it placed each
        // character.
        for(int j = 0; j < cols; j++) {
            grid.set(railpos, j, " "); // mark the cells on the zigzag path
            railpos = railpos + direction;
            if ( railpos >= rails) {
                direction *= -1;
                railpos = rails - 2;
            }
            else if (railpos < 0) {
                direction *= -1;
                railpos = 1;
            }
        }

        int ctpos = 0;
        // Filling the marked cells rail by rail with consecutive ciphertext characters undoes the
        // encryptor's read. There are exactly cols marked cells, so ctpos stays in range. For
        // "HOLELWRDLO", rail 0 gets H, O and L in columns 0, 4 and 8.
        for(int i = 0; i < rails; i++) {
            for(int j = 0; j < cols; j++) {
                if ( grid.get(i,j) != null) {
                    grid.set(i, j, ciphertext.substring(ctpos, ctpos+1));
                    ctpos++;
                }
            }
        }

        String message = "";
        // Reset so the third walk starts at rail 0 like the first and reads the cells back in
        // message order.
        railpos = 0;
        direction = 1;
        for(int j = 0; j < cols; j++) {
            message += (String)grid.get(railpos,j);
            railpos = railpos + direction;
            if ( railpos >= rails) {
                direction *= -1;
                railpos = rails - 2;
            }
            else if (railpos < 0) {
                direction *= -1;
                railpos = 1;
            }
        }

        message = message.trim();
        OutputPanel.setText(message);
    }


}
