/*
 * Builds a panel with a read-only prompt above a single labeled text field, with both texts fixed
 * by the constructor; getInput returns whatever the user has typed.
 */
import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TextInputPanel extends JPanel{
  String Message;
  String Num1Title;

  // input text fields
  JTextField inputText;

  /**
   * The strings are stored before setupPanel runs, because it reads them to fill the label and the
   * prompt.
   */
  public TextInputPanel(String message, String num1title){
    Message=message;
    Num1Title=num1title;
    setupPanel();
  }

  private void setupPanel(){
    // input
    inputText = new JTextField();

    // setup input line sub panel (title label with the text field)
    JPanel numberLine = new JPanel();
    numberLine.setLayout(new BoxLayout(numberLine, BoxLayout.X_AXIS));
    numberLine.add(new JLabel(Num1Title));
    numberLine.add(inputText);

    // setup prompt sub panel
    JTextArea jta = new JTextArea();
    jta.setText(Message);
    // Style 1 is Font.BOLD. The area is transparent and non-editable, so it reads like a label
    // that can show several lines.
    jta.setFont(new Font("Dialog", 1, 12));
    jta.setOpaque(false);
    jta.setEditable(false);
    JPanel messageLine = new JPanel();
    messageLine.setLayout(new BoxLayout(messageLine, BoxLayout.Y_AXIS));
    messageLine.add(jta);
    messageLine.add(new SmallVertSpace());

    // setup main panel
    setLayout(new BorderLayout());
    // The prompt takes the centre and absorbs any extra space, while the input line stays pinned
    // to the bottom.
    add(messageLine, BorderLayout.CENTER);
    add(numberLine, BorderLayout.SOUTH);
  }

  public String getInput(){
    return inputText.getText();
  }

}
