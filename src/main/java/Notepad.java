/*
 * Builds a resizable internal frame holding one text-input panel, plus an Options menu whose
 * single item toggles line wrapping. The constructor stores the owning window first, because the
 * setup reads that window's font. The menu's listener acts on the same TextArea field the setup
 * created.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

// the Notepad is a simple general-purpose text editing widget for CrypTool
public class Notepad extends CryptToolsSubs
{
	public ClassLoader cl = this.getClass().getClassLoader();

	CryptInputPanel TextArea;

	public Notepad( CryptTools pparent ) 
	{
		// This must come before NotepadSetup, which reads parent.InputOuputFont for the text font.
		parent = pparent;
		NotepadSetup();
	}
	/*********************************************************************************
	 * Sets up the frame and its text area
	 ********************************************************************************/

	public void NotepadSetup()
	{
		QuickHelpPage = "NotepadQH.html";

		// The close button does not dispose the frame by itself; closing is left to the internal
		// frame listener registered on this object below.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

		setResizable( true );
		setClosable( true );
		setMaximizable( true );
		setIconifiable( true );
		addInternalFrameListener(this);
		JPanel AllPanels = new JPanel();

		setFrameIcon( null );

		setTitle("Notepad");
		
		TextArea = new CryptInputPanel();
		TextArea.setBorder(null);

		// The Options menu is added once TextArea exists, because its listener reads and writes
		// TextArea when clicked.
		TextArea.addToMainMenu( createMenuExtension() );
		TextArea.setWrapStyle( true );
		TextArea.setLeftPrintHeader("Notes");
		TextArea.setRightPrintHeader("");
		TextArea.setTextFont(parent.InputOuputFont);

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add(TextArea, BorderLayout.CENTER);

	}

	private JMenu createMenuExtension()
	{
		JMenu OptionsMenu = new JMenu("Options");
		OptionsMenu.setIcon(new ImageIcon(cl.getResource("images/Check.GIF")));
		OptionsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		///////////////////////////////////////////////////////////////////////////////////
		// Creates the Menu-Items
		///////////////////////////////////////////////////////////////////////////////////
		JMenuItem options_Wrap = new JMenuItem("Toggle Wrap Style");
		options_Wrap.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) {
				// This reads the current wrap state and sets its opposite, so each click flips
				// wrapping on or off.
				TextArea.setWrapStyle( !TextArea.getWrapStyle() );
			}
		});
		OptionsMenu.add(options_Wrap);
		return OptionsMenu;
	}
} //end class Notepad
