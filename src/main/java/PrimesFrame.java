/*
 * Shows an input and an output text area side by side, each with a toolbar of file, print and
 * clipboard actions, and two buttons that work on the integer typed into the input. Is Prime
 * reports in a dialog whether that integer is probably prime, and Next Prime writes the next
 * probable prime into the output. Opening and saving files, printing, whitespace removal and major
 * error handling are all passed to the parent CryptTools object given to the constructor. Setup
 * builds the toolbars before placing them, and fetches the system clipboard once at the end, which
 * all four copy actions then share.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class PrimesFrame  extends CryptToolsSubs {
    /**
     * Set at the end of setup, and left null when the toolkit reports a headless environment.
     */
    private Clipboard clipboard;
    /**
     * Loads the toolbar and separator images as classpath resources under images/.
     */
    public ClassLoader cl = this.getClass().getClassLoader();
    private JTextArea InputText;
    private JTextArea OutputText;
    private JToolBar InputTools;
    private JToolBar OutputTools;

    public PrimesFrame(CryptTools cryptTools) {
        super();
        parent = cryptTools;
        PrimesFrameSetup();
    }

    public void PrimesFrameSetup() {
        // The frame does not close itself, so closing is handled through the internal frame
        // listener registered below.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setResizable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.addInternalFrameListener(this);
        JPanel ControlPanel = new JPanel();

        this.setFrameIcon(null);
        this.setTitle("Primes");
        InputText = new JTextArea();
        OutputText = new JTextArea();
        // The user cannot type here: Next Prime fills this area and the output New button clears
        // it.
        OutputText.setEditable(false);
        Font InputOuputFont = new Font("Dialog", Font.BOLD, 16);
        OutputText.setFont(InputOuputFont);
        InputText.setFont(InputOuputFont);
        // Word wrap is off while line wrap is on, so a long run of digits breaks at any character
        // instead of being pushed whole onto the next line.
        InputText.setWrapStyleWord(false);
        OutputText.setWrapStyleWord(false);
        InputText.setLineWrap(true);
        OutputText.setLineWrap(true);
        JScrollPane InputSP = new JScrollPane(InputText);
        JScrollPane OutputSP = new JScrollPane(OutputText);
        JPanel InputPanel = new JPanel();
        JPanel OutputPanel = new JPanel();
        InputPanel.setLayout(new BorderLayout());
        OutputPanel.setLayout(new BorderLayout());

        InputPanel.add(InputSP, BorderLayout.CENTER);
        OutputPanel.add(OutputSP, BorderLayout.CENTER);
        // This has to run before the add on the next line, because it is what assigns InputTools;
        // the same holds for createOutputToolBar and OutputTools.
        createInputToolBar();
        InputPanel.add(InputTools, BorderLayout.NORTH);
        createOutputToolBar();
        OutputPanel.add(OutputTools, BorderLayout.NORTH);

        InputSP.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        OutputSP.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        OutputPanel.add(OutputSP, BorderLayout.CENTER);
        JPanel MainPanel = new JPanel();
        // One row and two columns give the input and output panels equal halves of the width.
        MainPanel.setLayout(new java.awt.GridLayout(1,2));
        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);
        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
        OutputPanel.setBorder(BorderFactory.createTitledBorder(" Output "));

        JButton isPrime = new JButton("Is Prime");
        isPrime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onIsPrime();
            }
        });
        JButton nextPrime = new JButton("Next Prime");
        nextPrime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onNextPrime();
            }
        });

        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        // Glue on both sides of the two buttons keeps them centred in the row.
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(isPrime);
        ProcessPanel.add(nextPrime);
        ProcessPanel.add(Box.createHorizontalGlue());

        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(ProcessPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());
        
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(MainPanel, BorderLayout.CENTER);
        this.getContentPane().add(ExtractOptionsPanel, BorderLayout.SOUTH);
        
        try {
            // Throws HeadlessException when no display is available, which the catch below turns
            // into a null clipboard.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null; // clipboard not possible
        }
    }

    @Override
    public void processMajorException(Throwable e) {
        // Hands serious errors up to the parent window instead of handling them here.
        parent.processMajorException(e);
    }

    /**
     * Builds the input toolbar in three groups split by image separators: New, Open and Save As,
     * then Print, then Copy, Copy All and Paste, then Remove White Space.
     */
    private void createInputToolBar() {
        InputTools = new JToolBar("Input Tools");
        InputTools.setFloatable(false);
        InputTools.setOpaque(false);
        ToolbarButton NewTool = new ToolbarButton(new ImageIcon(cl.getResource("images/FileNewImage.GIF")), "New", 25, 25);
        NewTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputNew();
            }
        });
        ToolbarButton OpenTool = new ToolbarButton(new ImageIcon(cl.getResource("images/FileOpenImage.GIF")), "Open...", 25, 25);
        OpenTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputOpen();
            }
        });
        ToolbarButton SaveAsTool = new ToolbarButton(new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")), "Save As...", 25, 25);
        SaveAsTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputSaveAs();
            }
        });
        ToolbarButton PrintTool = new ToolbarButton(new ImageIcon(cl.getResource("images/PrintIcon.GIF")), "Print...", 25, 25);
        PrintTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputPrint();
            }
        });
        ToolbarButton CopyTool = new ToolbarButton(new ImageIcon(cl.getResource("images/CopyImage.GIF")), "Copy", 25, 25);
        CopyTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputCopy();
            }
        });
        ToolbarButton PasteTool = new ToolbarButton(new ImageIcon(cl.getResource("images/PasteImage.GIF")), "Paste", 25, 25);
        PasteTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputPaste();
            }
        });
        // Labelled Copy All: the handler copies the whole input to the clipboard and does not
        // change the selection.
        ToolbarButton SelectAllTool = new ToolbarButton(new ImageIcon(cl.getResource("images/CopyAllImage.GIF")), "Copy All", 25, 25);
        SelectAllTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputSelectAll();
            }
        });
        ToolbarButton RemoveWhiteSpaceTool = new ToolbarButton(new ImageIcon(cl.getResource("images/RemoveWhiteSpaceIcon.GIF")),
                "Remove White Space", 25, 25);
        RemoveWhiteSpaceTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onInputRemoveWhiteSpace();
            }
        });
        InputTools.add(NewTool);
        InputTools.add(OpenTool);
        InputTools.add(SaveAsTool);
        InputTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImage.GIF"))));
        InputTools.add(PrintTool);
        InputTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImage.GIF"))));
        InputTools.add(CopyTool);
        // Buttons are added in a different order from the one they were created in, so Copy All
        // sits between Copy and Paste.
        InputTools.add(SelectAllTool);
        InputTools.add(PasteTool);
        InputTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImage.GIF"))));
        InputTools.add(RemoveWhiteSpaceTool);
    }
    
    /**
     * Builds the output toolbar like the input one, but with no Open, Paste or Remove White Space,
     * because the output is not editable.
     */
    private void createOutputToolBar() {
        OutputTools = new JToolBar("Output Tools");
        OutputTools.setFloatable(false);
        OutputTools.setOpaque(false);
        ToolbarButton NewTool = new ToolbarButton(new ImageIcon(cl.getResource("images/FileNewImage.GIF")), "New", 25, 25);
        NewTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onOutputNew();
            }
        });
        ToolbarButton SaveAsTool = new ToolbarButton(new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")), "Save As...", 25, 25);
        SaveAsTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onOutputSaveAs();
            }
        });
        ToolbarButton PrintTool = new ToolbarButton(new ImageIcon(cl.getResource("images/PrintIcon.GIF")), "Print...", 25, 25);
        PrintTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onOutputPrint();
            }
        });
        ToolbarButton CopyTool = new ToolbarButton(new ImageIcon(cl.getResource("images/CopyImage.GIF")), "Copy", 25, 25);
        CopyTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onOutputCopy();
            }
        });
        ToolbarButton SelectAllTool = new ToolbarButton(new ImageIcon(cl.getResource("images/CopyAllImage.GIF")), "Copy All", 25, 25);
        SelectAllTool.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                onOutputSelectAll();
            }
        });
        OutputTools.add(NewTool);
        OutputTools.add(SaveAsTool);
        OutputTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImage.GIF"))));
        OutputTools.add(PrintTool);
        OutputTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImage.GIF"))));
        OutputTools.add(CopyTool);
        OutputTools.add(SelectAllTool);
    }

    /**
     * Clears the input. It asks for confirmation only when there is text to lose; choosing No or
     * closing the dialog leaves the text as it is, because only YES_OPTION sets oktogo back to
     * true.
     */
    public void onInputNew() {
        boolean oktogo = true;
        if(!InputText.getText().isEmpty()) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this,
                                     "This will remove all of the text in the input box.\nDo you wish to remove the text?",
                                     "Remove Text" , JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(ans == JOptionPane.YES_OPTION) {oktogo = true;}
        }
        if(oktogo) {InputText.setText("");}
    }

    /**
     * Replaces the input with the contents of a text file chosen through the parent. Non-empty
     * input needs confirmation first, as in onInputNew.
     */
    public void onInputOpen() {
        boolean oktogo = true;
        if(!InputText.getText().isEmpty()) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this,
                                      "This will replace all of the text in the input box with the file contents.\nDo you wish to overwrite the current text?",
                                      "Overwrite Text" , JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(ans == JOptionPane.YES_OPTION) {oktogo = true;}
        }
        if(!oktogo) {return;}
        String filetext = parent.OpenTextFile("Text Files", "txt");
        // An empty result from the parent leaves the current input as it is, even after the user
        // has agreed to overwrite it.
        if(filetext.equals("")) {return;}
        InputText.setText(filetext);
        // Moves the caret to the start so the view shows the beginning of the loaded text.
        InputText.setCaretPosition(0);
    }

    public void onInputSaveAs() {
        parent.onTextFileSaveAs(InputText.getText(), "Text Files", "txt");
    }

    public void onInputPrint() {
        parent.printText(InputText.getText());
    }

    /**
     * Puts the selected input text on the system clipboard, with no clipboard owner to be notified
     * when it is replaced.
     */
    public void onInputCopy() {
        String ss = InputText.getSelectedText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    public void onInputPaste() {
        // The text area's own paste reads the clipboard itself and replaces the current selection,
        // or inserts at the caret.
        InputText.paste();
    }

    /**
     * Copies the entire input to the clipboard whatever is selected.
     */
    public void onInputSelectAll() {
        String ss = InputText.getText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    public void onInputRemoveWhiteSpace() {
        // The parent does the whitespace removal, and the result replaces the whole input.
        InputText.setText(parent.RemoveWhiteSpaceFromString(InputText.getText()));
        InputText.setCaretPosition(0);
    }

    /**
     * Same confirm-then-clear rule as onInputNew, applied to the output.
     */
    public void onOutputNew() {
        boolean oktogo = true;
        if(!OutputText.getText().isEmpty()) {
            oktogo = false;
            int ans = JOptionPane.showConfirmDialog(this,
                                     "This will remove all of the text in the output box.\nDo you wish to remove the text?",
                                     "Remove Text" , JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(ans == JOptionPane.YES_OPTION) {oktogo = true;}
        }
        if(oktogo) {OutputText.setText("");}
    }

    public void onOutputSaveAs() {
        parent.onTextFileSaveAs(OutputText.getText(), "Text Files", "txt");
    }

    public void onOutputPrint() {
        parent.printText(OutputText.getText());
    }

    /**
     * Output counterparts of the input copy actions: the selection here, and the full output in
     * onOutputSelectAll.
     */
    public void onOutputCopy() {
        String ss = OutputText.getSelectedText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    public void onOutputSelectAll() {
        String ss = OutputText.getText();
        StringSelection ClipString = new StringSelection(ss);
        clipboard.setContents(ClipString, null);
    }

    /**
     * Parses s as a signed decimal integer. Anything the BigInteger constructor rejects, such as
     * an empty string, "12.5" or digits split by an inner line break, shows a warning and gives 1.
     * Callers trim first, so leading and trailing whitespace is accepted.
     */
    private BigInteger  makeBigInt(String s) {
        try {
            return new BigInteger (s);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Invalid numeric input.  The number will be converted to 1."
                                    , "Input is Not an Integer", JOptionPane.WARNING_MESSAGE);
        }
        return BigInteger.ONE;
    }
    
    /**
     * Tests the input by asking for the next probable prime after input minus one. The input is
     * probably prime exactly when that result equals the input. For example, 7 gives 6, then 7, so
     * it is reported as prime. 9 gives 8, then 11, so it is not prime. 1 gives 0, then 2, so it is
     * not prime, and that includes invalid input that was converted to 1. For an input of 0 or
     * below, num1mo is raised to 0, so the result is 2 and the input is reported as not prime.
     */
    private void onIsPrime() {
        BigInteger num1 = makeBigInt(InputText.getText().trim());
        // nextProbablePrime throws ArithmeticException on a negative value, so the clamp keeps
        // inputs of 0 and below from reaching it with -1 or less.
        BigInteger num1mo = num1.subtract(BigInteger.ONE).max(BigInteger.ZERO);
        BigInteger np = num1mo.nextProbablePrime();
        // compareTo checks numeric equality; a match means no probable prime lies between the
        // input minus one and the input itself.
        if(np.compareTo(num1)==0) {
            JOptionPane.showMessageDialog(this, "The input is probably prime."
                                    , "Probably Prime", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, "The input is not prime."
                                    , "Not Prime", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Writes the smallest probable prime strictly greater than the input, replacing any existing
     * output. For example, 7 gives 11 and 10 gives 11. A negative input gives 2.
     */
    private void onNextPrime() {
        BigInteger num1 = makeBigInt(InputText.getText().trim());
        // The clamp again keeps nextProbablePrime away from negative values, so 0, 1 and every
        // negative input give 2.
        OutputText.setText(""+num1.max(BigInteger.ZERO).nextProbablePrime());
    }
} // end of PrimesFrame
