/*
 * An internal window that interleaves two texts: a chosen count of characters from the first
 * input, then a chosen count from the second, repeated while both still have characters, after
 * which whatever remains is appended. Setup builds two input panels side by side above an output
 * panel, with the two step spinners and a Combine Text button underneath. The button's handler
 * reads both spinners and both inputs and writes the combined text to the output panel. Exceptions
 * passed to processMajorException are handed on to the owning CryptTools window.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class TextCombiner extends CryptToolsSubs
{
    /**
     * System clipboard, or null when no display is available.
     */
    private Clipboard clipboard;
    public ClassLoader cl = this.getClass().getClassLoader();

    private CryptInputPanel InputPanel1;
    private CryptInputPanel InputPanel2;
    private CryptOutputPanel OutputPanel;

    /**
     * Characters taken from each input per round; their models never go below 1, so the combining
     * loop always advances.
     */
    private JSpinner Step1Spin;
    private JSpinner Step2Spin;
    
// ***********************************************************************
    public TextCombiner(CryptTools parent)
    {
// ***********************************************************************
        this.parent = parent;

        TextCombinerSetup();
    }   // end constructor

// ***********************************************************************
    public void TextCombinerSetup()
    {
// ***********************************************************************
        QuickHelpPage = "CombineQH.html";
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
        setTitle("Text Combiner");

        InputPanel1 = new CryptInputPanel();
        InputPanel2 = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();
        // Both inputs take the parent's text font and have their J-to-I and double-character
        // controls hidden.
        InputPanel1.setTextFont(parent.InputOuputFont);
        InputPanel1.setChangeJtoIVisible(false);
        InputPanel1.setRemoveDoubleCharactersVisible(false);
        InputPanel2.setTextFont(parent.InputOuputFont);
        InputPanel2.setChangeJtoIVisible(false);
        InputPanel2.setRemoveDoubleCharactersVisible(false);
        OutputPanel.setTextFont(parent.InputOuputFont);

        JPanel MainPanel = new JPanel();
        // The two inputs share the top row equally, and the outer two-row grid below gives the
        // output the same height as the inputs.
        MainPanel.setLayout(new GridLayout(1, 2));
        MainPanel.add(InputPanel1);
        MainPanel.add(InputPanel2);

        InputPanel1.setBorder(BorderFactory.createTitledBorder(" Input 1 "));
        InputPanel2.setBorder(BorderFactory.createTitledBorder(" Input 2 "));

        OutputPanel.setBorder(BorderFactory.createTitledBorder(" Output "));

        // Starts at 1 and ranges from 1 to 10000; width is held near 75 units while the height
        // stays the spinner's own.
        Step1Spin = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
        Dimension tempdim = Step1Spin.getPreferredSize();
        Step1Spin.setPreferredSize(new Dimension(75, tempdim.height));
        Step1Spin.setMinimumSize(new Dimension(50, tempdim.height));
        Step1Spin.setMaximumSize(new Dimension(75, tempdim.height));
        Step2Spin = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
        tempdim = Step2Spin.getPreferredSize();
        Step2Spin.setPreferredSize(new Dimension(75, tempdim.height));
        Step2Spin.setMinimumSize(new Dimension(50, tempdim.height));
        Step2Spin.setMaximumSize(new Dimension(75, tempdim.height));
        JPanel OptionsPanel = new JPanel();
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.X_AXIS));
        OptionsPanel.add(new JLabel("  Use "));
        OptionsPanel.add(Step1Spin);
        OptionsPanel.add(new JLabel(" character(s) from Input 1 followed by "));
        OptionsPanel.add(Step2Spin);
        OptionsPanel.add(new JLabel(" character(s) from Input 2."));
        OptionsPanel.add(Box.createHorizontalGlue());
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Pattern "));
        
        JButton ExtractText = new JButton("Combine Text");
        ExtractText.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                onExtractText();
            }
        });
        
        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(ExtractText);
        ProcessPanel.add(Box.createHorizontalGlue());

        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(OptionsPanel);
        ExtractOptionsPanel.add(ProcessPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());

        JPanel MainPanel2 = new JPanel();
        MainPanel2.setLayout(new GridLayout(2, 1));
        MainPanel2.add(MainPanel);
        MainPanel2.add(OutputPanel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel2, BorderLayout.CENTER);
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

    }   // end TextCombinerSetup
    
    public void processMajorException(Throwable e)
    {
        parent.processMajorException(e);
    }

// *******************************************************************************************
    private void onExtractText()
    {
// *******************************************************************************************
        int step1 = (Integer)Step1Spin.getValue();
        int step2 = (Integer)Step2Spin.getValue();
        int ptr1 = 0;
        int ptr2 = 0;
        
        String in1 = InputPanel1.getText();
        String in2 = InputPanel2.getText();
        String out = "";
        
        String part1, part2;
        
        // With Input 1 "ABCDE", Input 2 "12" and steps 2 and 1, the rounds give "AB1" then "CD2";
        // the loop stops once Input 2 is used up, and the leftover "E" makes "AB1CD2E".
        while(ptr1 < in1.length() && ptr2 < in2.length())
        {
            part1 = "";
            part2 = "";
            
            // Near the end of an input the rest is taken instead of a full step, so substring
            // never runs past the length.
            if(ptr1 + step1 < in1.length())
                part1 = in1.substring(ptr1, ptr1+ step1);
            else
                part1 = in1.substring(ptr1);
            if(ptr2 + step2 < in2.length())
                part2 = in2.substring(ptr2, ptr2+ step2);
            else
                part2 = in2.substring(ptr2);
            out += part1 + part2;
            ptr1 += step1;
            ptr2 += step2;
        }
        // At most one of these appends text, since the loop ends only once an input is used up; if
        // one input is empty, the output is the other input unchanged.
        if(ptr1 < in1.length())
            out += in1.substring(ptr1);
        if(ptr2 < in2.length())
            out += in2.substring(ptr2);
        OutputPanel.setText(out);
    }   // end onExtractText
    
}   // TextCombiner
