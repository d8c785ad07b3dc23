/*
 * Opens an internal window with two text inputs and an output area, and lists each fixed-size
 * substring of input 1 that also occurs in input 2. The constructor stores the tools parent before
 * building the layout, because the panel fonts are read from that parent. Pressing Compare runs
 * onExtractText. It reads the size from the spinner, walks each start position of input 1, gathers
 * where that substring appears in both inputs, and writes one text report to the matches panel.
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

public class SubstringCompare extends CryptToolsSubs
{

  //
  // This class is used to perform operations involving substrings of characters.
  //
  // This is used to attempt to determine repeated sequences within longer strings,
  // including the use of possibly different strings.
  //

  private Clipboard clipboard;
  public ClassLoader cl = getClass().getClassLoader();

  private CryptInputPanel     InputPanel1;
  private CryptInputPanel     InputPanel2;
  private CryptOutputPanel    OutputPanel;

  private JSpinner            Step1Spin;

  public SubstringCompare( CryptTools tools )
  {
    // Must come before the setup call, which reads parent.InputOuputFont.
    parent = tools;
    SubstringCompareSetup();

  }

  public void SubstringCompareSetup()
  {
    QuickHelpPage       = "SubstringQH.html";

    // Closing does nothing by default, so any reaction to the close button comes through the frame
    // listener this class registers below.
    setDefaultCloseOperation( JInternalFrame.DO_NOTHING_ON_CLOSE );
    setResizable( true );
    setClosable( true );
    setMaximizable( true );
    setIconifiable( true );
    addInternalFrameListener( this );

    JPanel            MainPanel;
    JPanel            MainPanel2;



    MainPanel         = new JPanel();
    setFrameIcon( null );
    setTitle( "Substring Compare" );

    InputPanel1       = new CryptInputPanel();
    InputPanel2       = new CryptInputPanel();
    OutputPanel       = new CryptOutputPanel();


    InputPanel1.setTextFont( parent.InputOuputFont );
    InputPanel1.setChangeJtoIVisible( false );
    InputPanel1.setRemoveDoubleCharactersVisible( false );

    InputPanel2.setTextFont( parent.InputOuputFont );
    InputPanel2.setChangeJtoIVisible( false );
    InputPanel2.setRemoveDoubleCharactersVisible( false );

    OutputPanel.setTextFont( parent.InputOuputFont );


    MainPanel         = new JPanel();
    MainPanel.setLayout( new GridLayout( 1,2 ) );
    MainPanel.add( InputPanel1 );
    MainPanel.add( InputPanel2 );

    InputPanel1.setBorder( BorderFactory.createTitledBorder(" Input 1 " ) );
    InputPanel2.setBorder( BorderFactory.createTitledBorder(" Input 2 " ) );
    OutputPanel.setBorder( BorderFactory.createTitledBorder(" Matches " ) );

    // Default size 3, allowed from 1 to 10000 in steps of 1; the minimum of 1 keeps every compared
    // substring non-empty.
    Step1Spin         = new JSpinner( new SpinnerNumberModel( 3, 1, 10000, 1 ) );
    Dimension         tempdim;
    tempdim           = Step1Spin.getPreferredSize();
    Step1Spin.setPreferredSize( new Dimension( 75,tempdim.height) );
    Step1Spin.setMinimumSize( new Dimension( 50,tempdim.height) );
    Step1Spin.setMaximumSize( new Dimension( 75,tempdim.height ) );


    JPanel OptionsPanel     = new JPanel();
    OptionsPanel.setLayout( new BoxLayout( OptionsPanel, BoxLayout.X_AXIS ) );
    OptionsPanel.add( Box.createHorizontalGlue() );
    OptionsPanel.add( new JLabel( "  Substring Size:  " ) );
    OptionsPanel.add( Step1Spin );
    // The size control sits in the output panel's menu bar, next to the results it affects.
    OutputPanel.MainMenu.add( OptionsPanel );

    JButton       ExtractText  = new JButton( "Compare");

    ExtractText.addActionListener( new ActionListener()
    {
      @Override
      public void actionPerformed( ActionEvent evt )
      {
        onExtractText();
      }
    });



    JPanel ProcessPanel = new JPanel();
    ProcessPanel.setLayout( new BoxLayout( ProcessPanel, BoxLayout.X_AXIS ) );
    ProcessPanel.add( Box.createHorizontalGlue() );
    ProcessPanel.add( ExtractText );
    ProcessPanel.add( Box.createHorizontalGlue() );

    JPanel ExtractOptionsPanel = new JPanel();
    ExtractOptionsPanel.setLayout( new BoxLayout( ExtractOptionsPanel, BoxLayout.Y_AXIS ) );
    ExtractOptionsPanel.add( ProcessPanel );
    ExtractOptionsPanel.add( new SmallVertSpace() );



    MainPanel2 = new JPanel();
    MainPanel2.setLayout( new GridLayout( 2,1 ) );
    MainPanel2.add( MainPanel );
    MainPanel2.add( OutputPanel );

    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( MainPanel2,"Center" );
    getContentPane().add( ExtractOptionsPanel,"South" );



    try {
      // Without a display the toolkit throws HeadlessException, so the clipboard is left null in
      // that case.
      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }
    catch( HeadlessException hex )
    {
      clipboard   = null;
    }

  }

  @Override
  public void processMajorException( Throwable e )
  {
    parent.processMajorException( e );
  }


  //
  //  onExtractText()
  //
  //              Lists every substring of the chosen size from input 1
  //              that also occurs in input 2, with its positions in both
  //

  private void onExtractText()
  {
    // The spinner uses an integer number model, so its value can be cast to Integer.
    int subsize         = (Integer) Step1Spin.getValue();

    String in1        = InputPanel1.getText();
    String in2        = InputPanel2.getText();
    String out        = "";

    out               += "Input 1 Length:  " + in1.length() + "\n";
    out               += "Input 2 Length:  " + in2.length() + "\n";

    out               += "\nMatches\n\n";

    // Runs once per start index where a full substring fits. For a length-5 input and size 3, i
    // takes 0, 1 and 2. If the size exceeds the length, the loop never runs and only the length
    // lines are output.
    for( int i=0; i<= in1.length() - subsize ; i++)
    {
      String str      = in1.substring( i,  i + subsize );
      int pos2        = 0;
      int pos1        = i;
      String in1places   = "";
      String in2places   = "";

      // Starts at i itself and then searches from one past each hit, so overlapping later copies
      // are listed but earlier ones are not. For "ABAB" with size 2, i=0 lists 0 and 2, while i=2
      // lists only 2.
      while( pos1    >= 0 )
      {
        in1places       += pos1 + "  ";

        pos1    = in1.indexOf( str, pos1 + 1);
      }

      // Input 2 is searched from its start, so every position there is listed, overlaps included.
      pos2            = in2.indexOf( str,0 );

      while( pos2    >= 0 )
      {
        in2places       += pos2 + "  ";

        pos2    = in2.indexOf( str, pos2 + 1);
      }

      // A substring found only in input 1 is left out of the report.
      if( in2places.length() > 0 )
      {
        out           += str + "     Input 1: " + in1places + "     Input 2: " + in2places + "\n";
      }
    }



    OutputPanel.setText( out );

  }

}
