/*
 * An internal window that passes the input text through the conversion chosen on a
 * TextConverterPanel and shows the result beside it. Setup places input and output side by side,
 * with the conversion options and two buttons below. Convert Text runs onConvertText, which hands
 * the whole input to the panel's ConvertText and shows what it returns. Copy Output to Input moves
 * the result back into the input, so conversions can be applied one after another.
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TextConverter extends CryptToolsSubs
{
    /**
     * System clipboard, or null when no display is available.
     */
    private Clipboard clipboard;
    public ClassLoader cl = this.getClass().getClassLoader();

    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;
    /**
     * Holds the conversion settings and performs the conversion itself through ConvertText.
     */
    private TextConverterPanel TextConversionPanel;

// ***********************************************************************
    public TextConverter(CryptTools parent)
    {
// ***********************************************************************
        this.parent = parent;

        TextConverterSetup();
    } // end constructor

// ***********************************************************************
    public void TextConverterSetup()
    {
// ***********************************************************************
        QuickHelpPage = "ConverterQH.html";
        // A close request doesn't dispose the frame by itself; the internal frame listener
        // registered below receives the closing event.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        JPanel HelpPanel = new JPanel();

        setFrameIcon(null);
        setTitle("Text Converter");

        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();
        InputPanel.setTextFont(parent.InputOuputFont);
        // Only the text font is taken from the parent; the J-to-I and double-character controls
        // are hidden.
        InputPanel.setChangeJtoIVisible(false);
        InputPanel.setRemoveDoubleCharactersVisible(false);
        OutputPanel.setTextFont(parent.InputOuputFont);

        JPanel MainPanel = new JPanel();
        MainPanel.setLayout(new GridLayout(1, 2));
        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);

        TextConversionPanel = new TextConverterPanel();
        TextConversionPanel.setBorder(BorderFactory.createTitledBorder(" Conversion "));
        
        JButton ExtractText = new JButton("Convert Text");
        ExtractText.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onConvertText();
            }
        });
        
        JButton OutputToInput = new JButton("Copy Output to Input");
        OutputToInput.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Replaces the input with the current output, so the next Convert Text works on
                // the previous result.
                InputPanel.setText(OutputPanel.getText());
            }
        });
        
        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(ExtractText);
        ProcessPanel.add(new JLabel("   "));
        ProcessPanel.add(OutputToInput);
        ProcessPanel.add(Box.createHorizontalGlue());

        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(TextConversionPanel);
        ExtractOptionsPanel.add(ProcessPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel, BorderLayout.CENTER);
        getContentPane().add(ExtractOptionsPanel, BorderLayout.SOUTH);

        // Get an instance of the system clipboard
        try
        {
            // getSystemClipboard throws HeadlessException without a display, which leaves
            // clipboard null.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex)
        {
            clipboard = null;
        }

    } // end TextConverterSetup
    
    /**
     * Hands exceptions to the owning CryptTools window.
     */
    public void processMajorException(Throwable e)
    {
        parent.processMajorException(e);
    }

// *******************************************************************************************
    public void onConvertText()
    {
// *******************************************************************************************
        OutputPanel.setText(TextConversionPanel.ConvertText(InputPanel.getText()));
    }   // end onConvertText

} // TextConverter
