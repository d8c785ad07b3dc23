/*
 * Builds a panel that shows a read-only bold message above a horizontal line of one or two
 * labelled drop-down lists, filled from the given string lists, and reports the chosen strings.
 * Both constructors store their arguments and then call setupPanel, which must run after the
 * fields are set because it reads them.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class NameSelectionPanel extends JPanel
{

	/**
	 * Either 1 or 2, set by the constructor; setupPanel adds the second list only when it is 2.
	 */
	private int numLists = 1;
	String Message;
	String List1Title;
	String List2Title;
	ArrayList<String> List1;
	ArrayList<String> List2;
	JComboBox ListSelection1;
	JComboBox ListSelection2;
	
	public NameSelectionPanel(String message, String list1title, ArrayList<String> list1)
	{
		numLists = 1;
		Message = message;
		
		List1 = list1;
		List1Title = list1title;
		this.setupPanel();
	}
		
	public NameSelectionPanel(String message, String list1title, ArrayList<String> list1, String list2title, ArrayList<String> list2)
	{
		numLists = 2;
		Message = message;
		
		List1 = list1;
		List1Title = list1title;
		
		List2 = list2;
		List2Title = list2title;
		
		this.setupPanel();
	}
	
	private void setupPanel()
	{
		ListSelection1 = new JComboBox();
		// The second combo box is created even for one list, so getString2 on a one-list panel
		// returns null from the empty box instead of failing.
		ListSelection2 = new JComboBox();
		
		JPanel numberLine = new JPanel();
		numberLine.setLayout(new BoxLayout(numberLine, BoxLayout.X_AXIS));
		
		for(int i = 0; i < List1.size(); i++)
		{
			ListSelection1.addItem(List1.get(i));
		}
		
		numberLine.add(new JLabel(List1Title));
		numberLine.add(ListSelection1);
		
		
		if(numLists == 2)
		{
			numberLine.add(new JLabel("     "));
			numberLine.add(new JLabel(List2Title));
			
			for(int i = 0; i < List2.size(); i++)
			{
				ListSelection2.addItem(List2.get(i));
			}
			
			numberLine.add(ListSelection2);
		}
		// The glue pushes the labels and boxes to the left edge of the line.
		numberLine.add(Box.createHorizontalGlue());
		
		JTextArea jta = new JTextArea();
		jta.setText(Message);
		jta.setFont(new Font("Dialog",Font.BOLD,12));
		jta.setOpaque(false);
		jta.setEditable(false);		
		
		JPanel messageLine = new JPanel();
		messageLine.setLayout(new BoxLayout(messageLine,BoxLayout.Y_AXIS));
		
		messageLine.add(jta);
		messageLine.add(new SmallVertSpace());
		setLayout(new BorderLayout());
		this.add(messageLine,BorderLayout.CENTER);
		this.add(numberLine,BorderLayout.SOUTH);
	}
	
	public String getString1()
	{
		return (String) ListSelection1.getSelectedItem();
	}
	
	public String getString2()
	{
		return (String) ListSelection2.getSelectedItem();
	}
	
}
