/*
 * Lays out a bold, read-only message above a row holding one or two labelled integer spinners, and
 * returns the numbers picked. Every constructor only copies its arguments into fields, with
 * numNums set to 1 or 2, and then calls setupPanel, which reads those fields to build the
 * spinners. Constructors without a start value begin each spinner at its minimum. getNum1 and
 * getNum2 commit any typed text before reading it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

public class NumberSelectionPanel extends JPanel
{
	/**
	 * The value is 1 or 2 and decides whether setupPanel builds Num2; only the two-number
	 * constructors set 2.
	 */
	private int numNums = 1;

	private JSpinner Num1;
	private JSpinner Num2;

	int Num1Min;
	int Num1Max;
	int Num2Min;
	int Num2Max;
	int Num1Start;
	int Num2Start;
	String Message;

	String Num1Title;
	String Num2Title;

	/**
	 * This is the fixed pixel width of each spinner; constructors taking bs replace it before
	 * setupPanel runs.
	 */
	int boxsize = 50;

	public NumberSelectionPanel( String message, 
		String num1title, int num1min, int num1max )
	{
		numNums = 1;
		Message = message;
		Num1Min = num1min;
		Num1Max = num1max;
		Num1Title = num1title;
		// With no start given, the spinner begins at its minimum, e.g. a range of 1 to 26 starts
		// at 1.
		Num1Start = num1min;

		setupPanel();
	}

	public NumberSelectionPanel( String message, 
		String num1title, int num1min, int num1max, int num1start )
	{
		numNums = 1;
		Message = message;
		Num1Min = num1min;
		Num1Max = num1max;
		Num1Title = num1title;
		Num1Start = num1start;

		setupPanel();
	}

	public NumberSelectionPanel( String message, 
		String num1title, int num1min, int num1max, int num1start, int bs )
	{
		numNums = 1;
		boxsize = bs;
		Message = message;
		Num1Min = num1min;
		Num1Max = num1max;
		Num1Title = num1title;
		Num1Start = num1start;

		setupPanel();
	}

	public NumberSelectionPanel( String message, 
		String num1title, int num1min, int num1max, 
		String num2title, int num2min, int num2max )
	{
		numNums = 2;
		Message = message;
		Num1Min = num1min;
		Num1Max = num1max;
		Num1Title = num1title;
		Num2Min = num2min;
		Num2Max = num2max;
		Num2Title = num2title;
		Num1Start = num1min;
		Num2Start = num2min;

		setupPanel();
	}

	public NumberSelectionPanel( String message, 
		String num1title, int num1min, int num1max, int num1start, 
		String num2title, int num2min, int num2max, int num2start )
	{
		numNums = 2;
		Message = message;
		Num1Min = num1min;
		Num1Max = num1max;
		Num1Title = num1title;
		Num2Min = num2min;
		Num2Max = num2max;
		Num2Title = num2title;
		Num1Start = num1start;
		Num2Start = num2start;
		setupPanel();
	}

	public NumberSelectionPanel( String message, 
		String num1title, int num1min, int num1max, int num1start, 
		String num2title, int num2min, int num2max, int num2start, int bs )
	{
		numNums = 2;
		boxsize = bs;
		Message = message;
		Num1Min = num1min;
		Num1Max = num1max;
		Num1Title = num1title;
		Num2Min = num2min;
		Num2Max = num2max;
		Num2Title = num2title;
		Num1Start = num1start;
		Num2Start = num2start;
		setupPanel();
	}

	private void setupPanel()
	{
		JPanel numberLine = new JPanel();
		numberLine.setLayout( new BoxLayout( numberLine, BoxLayout.X_AXIS) );

		numberLine.add( new JLabel(Num1Title) );
		// SpinnerNumberModel throws IllegalArgumentException unless min <= start <= max, so a bad
		// start fails during construction.
		Num1 = new JSpinner( new SpinnerNumberModel(Num1Start, Num1Min, Num1Max, 1 ) );
		Dimension tempdim = Num1.getPreferredSize();
		// The width is forced to boxsize while the editor's own height is kept; setting minimum
		// and maximum as well stops BoxLayout from stretching the spinner.
		Num1.setPreferredSize( new Dimension( boxsize, tempdim.height ) );
		Num1.setMinimumSize( new Dimension( boxsize, tempdim.height ) );
		Num1.setMaximumSize( new Dimension( boxsize, tempdim.height ) );
		numberLine.add( Num1 );

		if( numNums == 2 )
		{
			numberLine.add( new JLabel("     ") );
			numberLine.add( new JLabel(Num2Title) );
			Num2 = new JSpinner( new SpinnerNumberModel(Num2Start, Num2Min, Num2Max, 1) );
			tempdim = Num2.getPreferredSize();
			Num2.setPreferredSize( new Dimension( boxsize, tempdim.height ) );
			Num2.setMinimumSize( new Dimension( boxsize, tempdim.height ) );
			Num2.setMaximumSize( new Dimension( boxsize, tempdim.height ) );
			numberLine.add( Num2 );
		} //end if there are two numbers to select, add the second spinner to the line

	// Glue takes the leftover width so the labels and spinners stay packed at the left.
	numberLine.add( Box.createHorizontalGlue() );

	// A non-editable, transparent text area shows line breaks in Message as separate lines on the
	// panel's background.
	JTextArea jta = new JTextArea();
	jta.setText( Message );
	jta.setFont(new Font("Dialog", Font.BOLD, 12));
	jta.setOpaque(false);
	jta.setEditable(false);

	JPanel messageLine = new JPanel();
	messageLine.setLayout( new BoxLayout(messageLine, BoxLayout.Y_AXIS));
	messageLine.add( jta );
	messageLine.add( new SmallVertSpace() );

	setLayout( new BorderLayout() );
	add( messageLine, "Center");
	add( numberLine, "South");

}//end SetupPanel

public int getNum1() 
{ 
	// commitEdit moves text still being typed into the model; if it does not parse, the exception
	// is ignored and the last valid value is returned.
	try	{	Num1.commitEdit(); } catch( Exception e ){}
	return (Integer)Num1.getValue(); 
}
public int getNum2() 
{ 
	// Num2 exists only when the panel was built with two numbers, so this may be called only on
	// such panels.
	try	{	Num2.commitEdit(); } catch( Exception e ){}
	return (Integer)Num2.getValue();
}
}
