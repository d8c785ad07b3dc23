/*
 * Provides an internal window that copies a repeating pattern of characters from an input panel to
 * an output panel. The constructor records the parent tool, then setup builds the input/output
 * pair, three spinners that describe the pattern, and an Extract Text button whose listener calls
 * onExtractText. That method reads the spinners and the input text afresh each time it runs, so
 * changing the pattern needs only another click.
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

public class TextExtractor extends CryptToolsSubs {
  public ClassLoader cl = this.getClass().getClassLoader();
  private Clipboard clipboard;

  private CryptInputPanel InputPanel;
  private CryptOutputPanel OutputPanel;
  private JSpinner StepSpin;
  private JSpinner CharSpin;
  private JSpinner StartSpin;

  public TextExtractor(CryptTools p) {
    super();
    // The parent must be set before setup runs, because setup reads parent.InputOuputFont for both
    // text panels.
    parent = p;

    TextExtractorSetup();
  }

  public void TextExtractorSetup(){
    QuickHelpPage = "ExtractQH.html";

    // Closing is not automatic; the frame registers itself as its own internal-frame listener
    // below, and that listener receives the close request.
    setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    setResizable(true);
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    addInternalFrameListener(this);

    new JPanel();
    setFrameIcon(null);

    setTitle("Text Extractor");

    JPanel MainPanel=new JPanel();

    MainPanel.setLayout(new GridLayout(1, 2));
    InputPanel = new CryptInputPanel();
    OutputPanel = new CryptOutputPanel();
    InputPanel.setTextFont(parent.InputOuputFont);
    // Hides the J-to-I and double-letter controls, which this tool does not offer.
    InputPanel.setChangeJtoIVisible(false);
    InputPanel.setRemoveDoubleCharactersVisible(false);
    OutputPanel.setTextFont(parent.InputOuputFont);
    MainPanel.add(InputPanel);
    MainPanel.add(OutputPanel);

    // The skip count may be 0, which makes the chunks contiguous, so the output is just the input
    // from the start position onward. The width is pinned near 75 pixels so BoxLayout does not
    // stretch the spinner.
    StepSpin = new JSpinner(new SpinnerNumberModel(1, 0, 10000, 1));
    Dimension tempdim = StepSpin.getPreferredSize();
    StepSpin.setPreferredSize(new Dimension(75, tempdim.height));
    StepSpin.setMinimumSize(new Dimension(50, tempdim.height));
    StepSpin.setMaximumSize(new Dimension(75, tempdim.height));

    // The start position is 1-based for the user and is turned into a 0-based index in
    // onExtractText, hence the minimum of 1.
    StartSpin = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
    tempdim = StartSpin.getPreferredSize();
    StartSpin.setPreferredSize(new Dimension(75, tempdim.height));
    StartSpin.setMinimumSize(new Dimension(50, tempdim.height));
    StartSpin.setMaximumSize(new Dimension(75, tempdim.height));

    // At least one character is taken per round, so step+chars is always at least 1 and the
    // extraction loop always advances.
    CharSpin = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
    tempdim = CharSpin.getPreferredSize();
    CharSpin.setPreferredSize(new Dimension(75, tempdim.height));
    CharSpin.setMinimumSize(new Dimension(50, tempdim.height));
    CharSpin.setMaximumSize(new Dimension(75, tempdim.height));

    JPanel	OptionsPanel = new JPanel();
    OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.X_AXIS));
    OptionsPanel.add(new JLabel("  Extract "));
    OptionsPanel.add(CharSpin);
    OptionsPanel.add(new JLabel(" character(s), skip "));
    OptionsPanel.add(StepSpin);
    OptionsPanel.add(new JLabel(" character(s), and start with character "));
    OptionsPanel.add(StartSpin);
    OptionsPanel.add(Box.createHorizontalGlue());
    OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Pattern "));

    JButton ExtractText = new JButton("Extract Text");
    ExtractText.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent evt){
          onExtractText();
        }
      });

    JPanel ProcessPanel= new JPanel();
    ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
    ProcessPanel.add(Box.createHorizontalGlue());
    ProcessPanel.add(ExtractText);
    ProcessPanel.add(Box.createHorizontalGlue());

    JPanel ExtractOptionsPanel=new JPanel();
    ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
    ExtractOptionsPanel.add(OptionsPanel);
    ExtractOptionsPanel.add(ProcessPanel);
    ExtractOptionsPanel.add(new SmallVertSpace());

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(MainPanel,BorderLayout.CENTER);
    getContentPane().add(ExtractOptionsPanel,BorderLayout.SOUTH);

    // In a headless environment getSystemClipboard throws HeadlessException; the field is set to
    // null instead, so construction still completes.
    try {
      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    } catch (HeadlessException hex) {
      clipboard = null;
    }
  }

  /***
   * Handles All Major Exceptions/Errors
   * @param e The Major Exception/Error
   ***/
  public void processMajorException(Throwable e) {
    // Passes the error to the parent tool, so errors from every sub-window end up in one place.
    parent.processMajorException(e);
  }

  /**
   * Walks the input in windows: each round copies chars characters starting at index i, then jumps
   * step+chars ahead. For example, with start 1, chars 2 and step 1 on "abcdefg", i=0 gives "ab",
   * i=3 gives "de", and at i=6 the window would end at 8, past the end, so the tail "g" is taken,
   * giving "abdeg". If start lies beyond the input, the loop never runs and the output is empty.
   */
  private void onExtractText(){
    int i;
    int start = ((Integer)StartSpin.getValue()).intValue();
    int step = ((Integer)StepSpin.getValue()).intValue();
    int chars = ((Integer)CharSpin.getValue()).intValue();
    String in = InputPanel.getText();
    String out = "";

    for(i = start-1; i < in.length(); i=i+step+chars) {
      // The last window may run past the end of the input; the else branch takes only the
      // remaining tail, so substring never goes out of bounds.
      if((i + chars) < in.length()){
        out = out + in.substring(i, (i + chars));

      }
      else{
        out = out + in.substring(i);
      }
    }

    OutputPanel.setText(out);
  }
}
