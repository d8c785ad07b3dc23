/*
 * Encrypts and decrypts text by columnar transposition, in either the classical form or the
 * Myszkowski form chosen by a radio button. The constructor stores the owning tool window and
 * builds the interface. The Encrypt and Decrypt buttons call onEncryptMessage and
 * onDecryptMessage, which read the input panel and keyword field, validate the keyword, and write
 * the result to the output panel. Encryption writes the message row by row into a grid as wide as
 * the keyword and reads it out in order of the keyword's character codes. Decryption rebuilds the
 * same grid shape and column lengths, refills it in that order, and reads it back row by row.
 * Warnings and major exceptions go through the parent window.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

//      Description:    Columnar Tansposition encryption and decryption.
//
//******************************************************************************
public class CryptColumnar extends CryptToolsSubs
{
//******************************************************************************

// System clipboard, null when headless
    private Clipboard clipboard;
    public ClassLoader cl = this.getClass().getClassLoader();

//************************** User Interface ************************************
    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;
    /**
     * The ButtonGroup in PanelSetup makes these mutually exclusive; both handlers treat any state
     * other than ColumnarTrans selected as Myszkowski.
     */
    private JRadioButton ColumnarTrans, MyszkowskiTrans;
    /**
     * The keyword is read and trimmed on every Encrypt or Decrypt press, so edits take effect on
     * the next press.
     */
    private JTextField KeyText;

    public CryptColumnar(CryptTools p)
    {
        super();
        // parent must be assigned before PanelSetup, which reads parent.InputOuputFont and would
        // otherwise hit a null reference.
        parent = p;
        PanelSetup();
    }

//******************************************************************************
    public void PanelSetup()
    {
        QuickHelpPage = "ColumnarQH.html";
        // With DO_NOTHING_ON_CLOSE the close button neither hides nor disposes the frame by
        // itself; the frame registers itself as its own internal-frame listener below, so those
        // callbacks decide what closing does.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        setFrameIcon(null);
        setTitle("Columnar");

        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();
        OutputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setTextFont(parent.InputOuputFont);
        // The double-character and J-to-I options are hidden; the handlers here only take getText
        // from the input panel.
        InputPanel.setRemoveDoubleCharactersVisible(false);        
        InputPanel.setChangeJtoIVisible(false);
        JPanel KeyPanel = new JPanel();
        JPanel MainPanel = new JPanel();
        // Input and output panels split the window width equally in a one-row, two-column grid.
        MainPanel.setLayout(new GridLayout(1, 2));
        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);
                
        ColumnarTrans = new JRadioButton("Classical Columnar");
        MyszkowskiTrans = new JRadioButton("Myszkowski");
        ButtonGroup types = new ButtonGroup();
        types.add(ColumnarTrans);
        types.add(MyszkowskiTrans);
        // Selecting ColumnarTrans gives a defined default, so the handlers' if/else always
        // resolves to one of the two ciphers.
        ColumnarTrans.setSelected(true);

        KeyText = new JTextField();
        
// Key panel
        JPanel KeyWordPanel = new JPanel();
        KeyWordPanel.setLayout(new BoxLayout(KeyWordPanel, BoxLayout.X_AXIS));
        KeyWordPanel.add(new JLabel("  Keyword:  "));
        KeyWordPanel.add(KeyText);
        JPanel KeyTypePanel = new JPanel();
        KeyTypePanel.setLayout(new BoxLayout(KeyTypePanel, BoxLayout.X_AXIS));
        KeyTypePanel.add(new JLabel("  Type:  "));
        KeyTypePanel.add(ColumnarTrans);
        KeyTypePanel.add(new JLabel("     "));
        KeyTypePanel.add(MyszkowskiTrans);
        KeyTypePanel.add(Box.createHorizontalGlue());
        JPanel KeyOptionsPanel = new JPanel();
        KeyOptionsPanel.setLayout(new BoxLayout(KeyOptionsPanel, BoxLayout.Y_AXIS));
        KeyOptionsPanel.add(KeyWordPanel);
        KeyOptionsPanel.add(KeyTypePanel);
        JPanel KeySide = new JPanel();
        KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));
        KeySide.setLayout(new BorderLayout());
        KeySide.add(KeyOptionsPanel, BorderLayout.CENTER);

        JButton EncryptMessage = new JButton("Encrypt");

        // Action listeners run on the Swing event thread, and the whole transposition runs
        // synchronously inside the call.
        EncryptMessage.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onEncryptMessage();
            }
        });

        JButton DecryptMessage = new JButton("Decrypt");

        DecryptMessage.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onDecryptMessage();
            }
        });

// Process panel
        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(EncryptMessage);
        ProcessPanel.add(new JLabel("   "));
        ProcessPanel.add(DecryptMessage);
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.setBorder(BorderFactory.createTitledBorder(" Operations "));

// Main key and controls panel
        KeyPanel.setLayout(new GridLayout(1, 2));
        KeyPanel.add(KeySide);
        KeyPanel.add(ProcessPanel);

        JPanel KeyAndControlsPanel = new JPanel();
        KeyAndControlsPanel.setLayout(new BorderLayout());
        KeyAndControlsPanel.add(KeyPanel, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel, BorderLayout.CENTER);
        // The key and operations row sits along the bottom, beneath the text panels.
        getContentPane().add(KeyPanel, BorderLayout.SOUTH);

        try
        {
            // getSystemClipboard throws HeadlessException when no display is available; the field
            // is then left null, so any code that uses it must check for null.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (HeadlessException hex)
        {
            clipboard = null;
        }
    }

//******************************************************************************
    public void processMajorException(Throwable e)
    {
        // Major errors are passed to the owning window rather than handled here.
        parent.processMajorException(e);
    }

//******************************************************************************
    private boolean CheckColumnarKeywordValidity(String key)
    {
        // Rejects keys that contain a space or any repeated character, comparing every pair of
        // positions by exact char, so case matters: "Aa" passes but "aba" fails. Each character
        // must name exactly one column, because classical encryption reads one whole column per
        // character code.
        if (key.indexOf(" ") >= 0)
        {
            return false;
        }
          for (int i = 0; i<key.length(); i++)
        {
            for (int j = i+1; j<key.length(); j++)
            {
               if (key.charAt(i) == key.charAt(j))
               {
                   return false;
               }
            }
        }
        return true;
    }

//******************************************************************************
    private boolean CheckMyszkowskiKeywordValidity(String key)
    {
        // Only spaces are rejected; repeated characters are allowed because the Myszkowski
        // branches read columns sharing a character together, row by row.
        if (key.indexOf(" ") >= 0)
        {
            return false;
        }
        return true;
    }
    
//******************************************************************************
    private void onEncryptMessage()
    {
        // Encryption trims leading and trailing whitespace from the message, so that whitespace
        // never enters the grid.
        String message = InputPanel.getText().trim();
        OutputPanel.setText("");
        String out = "";
        
        //Check key validity
        String key = KeyText.getText().trim();
        // An empty key is refused before any division, so key.length() below is at least one.
        if (key.equalsIgnoreCase(""))
        {
            parent.Warning("Input a keyword.", "No Keyword");
            return;
        }
        if (ColumnarTrans.isSelected())
        {
            if (!CheckColumnarKeywordValidity(key))
            {
                parent.Warning("The keyword is invalid.", "Invalid Keyword");
                return;
            }
            int numcols = key.length();
            // Rows are the ceiling of message length over key length. For example, 10 characters
            // with a 3-character key give 3 full rows plus 1, so 4 rows; an empty message gives 0
            // rows and an empty result.
            int numrows = message.length()/key.length();
            if (message.length() % key.length() > 0)
            {
                numrows++;
            }
            // The grid is filled row by row; cells past the end of the message stay null and are
            // skipped when reading, so no padding characters reach the output.
            String[][] grid = new String[numrows][numcols];
            int messagepos = 0;
            for (int i = 0; i<numrows; i++)
            {
                for (int j = 0; j<numcols; j++)
                {
                    if (messagepos < message.length())
                    {
                        String mchar = message.substring(messagepos, messagepos + 1);
                        grid[i][j] = mchar;
                    }
                    else
                    {
                        grid[i][j] = null;
                    }
                    messagepos++;
                }
            }

            // Each column is ranked by the UTF-16 code of its key character, so the order is plain
            // code order: uppercase letters sort before lowercase.
            int[] keynums = new int[numcols];
            for (int i = 0; i<numcols; i++)
            {
                keynums[i] = key.charAt(i);
            }        
            // Min and max bound the code range scanned below; with a single column both stay at
            // that column's code.
            int keynummin = keynums[0];
            int keynummax = keynums[0];
            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }

            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }
        
            // Walks every code value from the smallest key code to the largest and emits each
            // matching column top to bottom. For example, key CAB with message HELLOWORLD gives
            // rows HEL, LOW, ORL, D; codes A, B and C select columns 1, 2 and 0, producing EOR,
            // LWL and HLOD, so the output is EORLWLHLOD. Codes absent from the key match no
            // column.
            for (int i = keynummin; i<=keynummax; i++)
            {
                for (int j = 0; j<numcols; j++)
                {
                   if (keynums[j] == i)
                   {
                       for (int k = 0; k<numrows; k++)
                       {
                           if (grid[k][j] != null)
                            {
                               out += grid[k][j];
                           }
                       }
                   }
                }
            }
        }
        else
        {
            // This is the Myszkowski branch; the grid and key codes are built exactly as in the
            // classical branch.
            if (!CheckMyszkowskiKeywordValidity(key))
            {
                parent.Warning("The keyword is invalid.", "Invalid Keyword");
                return;
            }
            
            int numcols = key.length();
            int numrows = message.length()/key.length();
            if (message.length() % key.length() > 0)
            {
                numrows++;
            }
            String[][] grid = new String[numrows][numcols];
            int messagepos = 0;
            for (int i = 0; i<numrows; i++)
            {
                for (int j = 0; j<numcols; j++)
                {
                    if (messagepos < message.length())
                    {
                        String mchar = message.substring(messagepos, messagepos + 1);
                        grid[i][j] = mchar;
                    }
                    else
                    {
                        grid[i][j] = null;
                    }
                    messagepos++;
                }
            }
            
            // Repeated key characters give several columns the same code, and those columns are
            // read as one group.
            int[] keynums = new int[numcols];
            for (int i = 0; i<numcols; i++)
            {
                keynums[i] = key.charAt(i);
            }        
            int keynummin = keynums[0];
            int keynummax = keynums[0];
            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }

            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }

            // For each code, rows are the outer loop, so columns sharing a code are read left to
            // right across each row before moving down. For example, key BAB with message ABCDEFG
            // gives rows ABC, DEF, G; code A takes column 1 as BE, and code B takes columns 0 and
            // 2 row by row as AC, DF, G, so the output is BEACDFG.
            for (int i = keynummin; i<=keynummax; i++)
            {
                for (int k = 0; k<numrows; k++)
                {
                    for (int j = 0; j<numcols; j++)
                    {
                       if (keynums[j] == i)
                       {
                           if (grid[k][j] != null)
                           {
                               out += grid[k][j];
                           }
                       }
                    }
                }
            }
        }
        // This line is reached only after validation passes; the early returns leave the output
        // empty because it was cleared at the start.
        OutputPanel.setText(out);
    }

//******************************************************************************
    private void onDecryptMessage() 
    {
        // The message is taken untrimmed, so every character, including surrounding whitespace,
        // counts toward the grid size.
        String message = InputPanel.getText();
        OutputPanel.setText("");
        String out = "";
        
        //Check key validity
        String key = KeyText.getText().trim();
        if (key.equalsIgnoreCase(""))
        {
            parent.Warning("Input a keyword.", "No Keyword");
            return;
        }
        if (ColumnarTrans.isSelected())
        {
            if (!CheckColumnarKeywordValidity(key))
            {
                parent.Warning("The keyword is invalid.", "Invalid Keyword");
                return;
            }
            
            int numcols = key.length();
            // The row count is computed as in encryption, so a ciphertext of the same length maps
            // back to the same grid shape.
            int numrows = message.length()/key.length();
            if (message.length() % key.length() > 0)
            {
                numrows++;
            }
            
            int[] keynums = new int[numcols];
            for (int i = 0; i<numcols; i++)
            {
                keynums[i] = key.charAt(i);
            }        
            int keynummin = keynums[0];
            int keynummax = keynums[0];
            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }

            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }
            
            // Cells that are never filled stay null, which marks the short columns of a partial
            // last row.
            String[][] grid = new String[numrows][numcols];

            for (int j = 0; j<numcols; j++)
                for (int k = 0; k<numrows; k++)
                {
                    grid[k][j] = null;
                }
            
            int messagepos = 0;
            // lastrowchars is how many cells the last row holds, and zero means every row is full.
            // Columns at index lastrowchars or beyond were one cell shorter during encryption.
            int lastrowchars = message.length()%key.length();
            // Consumes the ciphertext column by column in the same key-code order that encryption
            // used, giving each column its original length. For example, EORLWLHLOD with key CAB
            // has 4 rows and lastrowchars 1, so column 1 takes EOR, column 2 takes LWL, and column
            // 0 takes HLOD.
            for (int i = keynummin; i<=keynummax; i++)
            {
                for (int j = 0; j<numcols; j++)
                {
                   if (keynums[j] == i)
                   {
                       int fillrows = numrows;
                       if ((lastrowchars != 0) && (j >= lastrowchars))
                       {
                           fillrows--;
                       }
                       for (int k = 0; k< fillrows; k++)
                       {
                            String mchar = message.substring(messagepos, messagepos + 1);
                            grid[k][j] = mchar;
                            messagepos++;
                        }
                    }
                }
            }
            // Reading the refilled grid row by row and skipping nulls restores the plaintext,
            // HELLOWORLD in the example.
            for (int i = 0; i<numrows; i++)
                for (int j = 0; j<numcols; j++)
                    if (grid[i][j] != null)
                    {
                        out += grid[i][j];
                    }
        }

        else
        {
            if (!CheckMyszkowskiKeywordValidity(key))
            {
                parent.Warning("The keyword is invalid.", "Invalid Keyword");
                return;
            }

            int numcols = key.length();
            int numrows = message.length()/key.length();
            if (message.length() % key.length() > 0)
            {
                numrows++;
            }
            String[][] grid = new String[numrows][numcols];

            for (int j = 0; j<numcols; j++)
                for (int k = 0; k<numrows; k++)
                {
                    grid[k][j] = null;
                }
            
            int[] keynums = new int[numcols];
            for (int i = 0; i<numcols; i++)
            {
                keynums[i] = key.charAt(i);
            }        
            int keynummin = keynums[0];
            int keynummax = keynums[0];
            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }

            for (int i = 1; i<numcols; i++)
            {
                if (keynummin > keynums[i])
                {
                    keynummin = keynums[i];
                }
                if (keynummax < keynums[i])
                {
                    keynummax = keynums[i];
                }
            }
            
            int messagepos = 0;
            // Used below on the last row only: columns before lastrowchars hold a character there,
            // or every column does when it is zero.
            int lastrowchars = message.length()%key.length();
            // Mirrors Myszkowski encryption: for each code, rows first and then columns, taking
            // one character for each matching cell. For example, BEACDFG with key BAB has 3 rows
            // and lastrowchars 1; code A fills column 1 with B and E and skips its last-row cell,
            // then code B fills A, C, D, F, and G in column 0.
            for (int i = keynummin; i<=keynummax; i++)
            {
                for (int k = 0; k<numrows; k++)
                {
                    for (int j = 0; j<numcols; j++)
                    {
                       if (keynums[j] == i)
                       {
                           if (k < numrows - 1)
                           {
                                String mchar = message.substring(messagepos, messagepos + 1);
                                grid[k][j] = mchar;
                                messagepos++;
                            }
                           else
                           {
                               if ((lastrowchars == 0) || (j < lastrowchars))
                               {
                                   String mchar = message.substring(messagepos, messagepos + 1);
                                   grid[k][j] = mchar;
                                   messagepos++;
                               }
                           }
                        }
                    }
                }
            }
            // Reading row by row and skipping nulls restores the plaintext, ABCDEFG in the
            // example.
            for (int i = 0; i<numrows; i++)
                for (int j = 0; j<numcols; j++)
                    if (grid[i][j] != null)
                {
                    out += grid[i][j];
                }
        }
         
        // Either branch's result is written once, after the full grid has been read back.
        OutputPanel.setText(out);
    }
}
