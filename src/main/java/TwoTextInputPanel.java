/*
 * Lays out a read-only prompt above two labeled text fields stacked vertically, with the prompt
 * and both labels set once by the constructor. getText1 and getText2 each return one field's
 * current contents on their own, so callers read whichever values they need after the user has
 * typed.
 */
import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TwoTextInputPanel extends JPanel{
  String Message;
  String Title1;
  String Title2;

  // input text fields
  JTextField inputText1;
  JTextField inputText2;

  /**
   * The message and titles are stored before setupPanel runs, because it reads them to build the
   * labels and the prompt.
   */
  public TwoTextInputPanel(String message, String title1, String title2){
    Message=message;
    Title1=title1;
    Title2=title2;
    setupPanel();
  }

  private void setupPanel(){
    // input
    inputText1 = new JTextField();
    inputText2 = new JTextField();

    // setup first input line sub panel
    JPanel numberLine = new JPanel();
    numberLine.setLayout(new BoxLayout(numberLine, BoxLayout.X_AXIS));
    numberLine.add(new JLabel(Title1));
    numberLine.add(inputText1);
    numberLine.add(Box.createHorizontalGlue());

    // setup second input line sub panel
    JPanel numberLine2 = new JPanel();
    numberLine2.setLayout(new BoxLayout(numberLine2, BoxLayout.X_AXIS));
    numberLine2.add(new JLabel(Title2));
    numberLine2.add(inputText2);
    numberLine2.add(Box.createHorizontalGlue());

    // setup prompt sub panel
    JTextArea jta = new JTextArea();
    jta.setText(Message);
    // Style 1 is Font.BOLD. The area is transparent and non-editable, so it acts as a multi-line
    // label rather than an input.
    jta.setFont(new Font("Dialog", 1, 12));
    jta.setOpaque(false);
    jta.setEditable(false);
    JPanel messageLine = new JPanel();
    messageLine.setLayout(new BoxLayout(messageLine, BoxLayout.Y_AXIS));
    messageLine.add(jta);
    messageLine.add(new SmallVertSpace());


    // setup text line sub panel
    JPanel TextLines=new JPanel();
    // Both input rows go into one vertical panel, because the SOUTH region of a BorderLayout holds
    // only one component.
    TextLines.setLayout(new BoxLayout(TextLines, BoxLayout.Y_AXIS));
    TextLines.add(numberLine);
    TextLines.add(numberLine2);

    // setup main panel
    setLayout(new BorderLayout());
    // The prompt takes the centre and absorbs extra height, so the two input rows keep their
    // natural size at the bottom.
    add(messageLine, BorderLayout.CENTER);
    add(TextLines, BorderLayout.SOUTH);
  }

  public String getText1(){
    return inputText1.getText();
  }
  public String getText2(){
    return inputText2.getText();
  }
}
