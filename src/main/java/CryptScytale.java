/*
 * Builds a Swing internal window for the scytale cipher, with input and output panes, a spinner
 * for letters around the rod, and Encrypt and Decrypt buttons. Encryption writes the text row by
 * row into a letters-by-columns char grid padded with spaces, then reads it column by column.
 * Decryption fills the grid column by column and reads it by rows, so for the same spinner value
 * the two undo each other. Window help and closing follow the inherited CryptToolsSubs listener.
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

public class CryptScytale extends CryptToolsSubs {

    private Clipboard clipboard;
    public ClassLoader cl = this.getClass().getClassLoader();

    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;

    private JSpinner LettersAround;


    public CryptScytale(CryptTools p) {
        // PanelSetup reads the parent's font, so parent is assigned first.
        parent = p;
        PanelSetup();
    }



    public void PanelSetup() {
        QuickHelpPage = "ScytaleQH.html";
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        setFrameIcon(null);


        setTitle("Scytale");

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

        // Starts at 8 letters per turn, allowed 2 to 100; the nonzero minimum keeps the division
        // and modulo in the handlers defined.
        LettersAround = new JSpinner(new SpinnerNumberModel(8, 2, 100, 1));
        Dimension tempdim = LettersAround.getPreferredSize();
        LettersAround.setPreferredSize(new Dimension(50,tempdim.height));
        LettersAround.setMinimumSize(new Dimension(50,tempdim.height));
        LettersAround.setMaximumSize(new Dimension(50,tempdim.height));

        JPanel LettersPanel = new JPanel();
        LettersPanel.setLayout(new BoxLayout(LettersPanel, BoxLayout.X_AXIS));
        LettersPanel.add(new JLabel("  Number of letters around the rod:  "));
        LettersPanel.add(LettersAround);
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

        // Trimmed, so outer whitespace is not enciphered and is not counted in the grid size.
        String message = InputPanel.getText().trim();
        OutputPanel.setText("");

        int lettersperround = (Integer)LettersAround.getValue();

        // Columns are the length divided by letters per turn, rounded up: 10 letters with 4 per
        // turn give 2, plus 1 for the remainder, so 3 columns.
        int cols = message.length() / lettersperround;
        if ( message.length() % lettersperround > 0)
            cols++;

        // Empty input gives 0 columns, so the loops do nothing and the output is empty.
        char[][] grid = new char[lettersperround][cols];

        int messagepos = 0;
        // Rows fill left to right, and cells beyond the end of the message become spaces.
        // "ABCDEFGHIJ" with 4 rows gives ABC, DEF, GHI, and J followed by two spaces.
        for(int i = 0; i < lettersperround; i++) {
            for(int j = 0; j < cols; j++) {
                grid[i][j] = ' ';
                if ( messagepos < message.length()) {
                    grid[i][j] = message.charAt(messagepos);
                    messagepos++;
                }
            }
        }

        String ciphertext = "";
        // Reading down each column in turn produces the ciphertext.
        for(int j = 0; j < cols; j++) {
            for(int i = 0; i < lettersperround; i++) {
                ciphertext += grid[i][j];
            }
        }

        // The padding stays, so "ADGJBEH CFI " keeps every cell and a space of the message at the
        // end is not lost.
        OutputPanel.setText(ciphertext);
    }

    private void onDecryptMessage() {
        // Used untrimmed: every character, padding spaces included, counts, so the length has to
        // match the encryptor's output for the grid to line up.
        String ciphertext = InputPanel.getText();
        OutputPanel.setText("");

        int lettersperround = (Integer)LettersAround.getValue();

        // "ADGJBEH CFI " has 12 characters; 12 / 4 = 3, so again 3 columns.
        int cols = ciphertext.length() / lettersperround;
        if ( ciphertext.length() % lettersperround > 0)
            cols++;

        char[][] grid = new char[lettersperround][cols];

        int messagepos = 0;
        // Column-major filling reverses the encryptor's column-major read, putting each character
        // back in its original cell.
        for(int j = 0; j < cols; j++) {
            for(int i = 0; i < lettersperround; i++) {
                // Spaces fill any cells a shorter ciphertext does not reach.
                grid[i][j] = ' ';
                if ( messagepos < ciphertext.length()) {
                    grid[i][j] = ciphertext.charAt(messagepos);
                    messagepos++;
                }
            }
        }

        String message = "";
        // Row-major reading restores message order; the example gives "ABC", "DEF", "GHI", and "J"
        // plus two spaces.
        for(int i = 0; i < lettersperround; i++) {
            for(int j = 0; j < cols; j++) {
                message += grid[i][j];
            }
        }

        // Trimming strips the padding spaces, along with any whitespace at the ends of the
        // original text.
        message = message.trim();
        OutputPanel.setText(message);
    }


}
