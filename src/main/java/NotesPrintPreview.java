/*
 * Shows a print preview of note text and lets the user re-render it at 10 or 12 point. Each
 * constructor passes its printer, that printer's page format and the title up to PrintPreview. It
 * records in textprinter whether a TextPrinter or a StringPrinter was given, then runs the shared
 * setup, which stores the text and headers and adds the font radio buttons. Choosing a font size
 * builds a new printer of the recorded kind from the stored text, headers and pp_pf. It puts that
 * printer in m_target and asks the preview to redraw its pages.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class NotesPrintPreview extends PrintPreview
{
	private JRadioButton PointFont10;
	private JRadioButton PointFont12;


	private String Note = null;

	/**
	 * This is true for the TextPrinter constructors and false for the StringPrinter ones, and it
	 * decides which printer class printAndLoadImage rebuilds.
	 */
	private boolean textprinter = true;

	private String TitleText;

	private String LeftHead;
	private String RightHead;

	public ClassLoader cl = this.getClass().getClassLoader(); 

	public NotesPrintPreview( TextPrinter np, String Notes, String title, String lh, String rh ) 
	{
		super( np, np.getPageFormat(), title );
		textprinter = true;
		EnrollmentListPrintPreviewSetup( Notes, title, lh, rh );
	}

	public NotesPrintPreview( TextPrinter np, String Notes, String title, String lh, String rh, int width, int height ) 
	{
		super( np, np.getPageFormat(), title, width, height );
		textprinter = true;
		EnrollmentListPrintPreviewSetup( Notes, title, lh, rh );
	}

	public NotesPrintPreview( StringPrinter np, String Notes, String title, String lh, String rh ) 
	{
		super( np, np.getPageFormat(), title );
		textprinter = false;
		EnrollmentListPrintPreviewSetup( Notes, title, lh, rh );
	}

	public NotesPrintPreview( StringPrinter np, String Notes, String title, String lh, String rh, int width, int height ) 
	{
		super( np, np.getPageFormat(), title, width, height );
		textprinter = false;
		EnrollmentListPrintPreviewSetup( Notes, title, lh, rh );
	}

	public void EnrollmentListPrintPreviewSetup( String Notes, String title, String lh, String rh )
	{
		// The note and both headers are kept so that a new printer can be built from them on every
		// font change.
		Note = Notes;

		LeftHead = lh;
		RightHead = rh;

		// Colons are removed from the job name, so a title such as "Notes: draft" becomes "Notes
		// draft".
		PrintJobName = title.replaceAll(":","");
		setIconImage( new ImageIcon(cl.getResource("images/ProgramIcon.GIF")).getImage() );

		setLocation( 30, 30 );

		PointFont10 = new JRadioButton("10 Point Font   ");
		PointFont12 = new JRadioButton("12 Point Font   ");

		JPanel FontOptionPanel = new JPanel();
		FontOptionPanel.setLayout( new BoxLayout(FontOptionPanel, BoxLayout.Y_AXIS) );

		ButtonGroup FontTypes = new ButtonGroup();
		FontTypes.add( PointFont10 );
		FontTypes.add( PointFont12 );
		// 10 point is the initial choice; no listener is attached yet, so this fires nothing, and
		// the first preview comes from the printer passed to the constructor.
		PointFont10.setSelected( true );

		FontOptionPanel.add( PointFont10 );
		FontOptionPanel.add( PointFont12 );
		FontOptionPanel.add( Box.createVerticalGlue() );
		FontOptionPanel.setBorder( BorderFactory.createTitledBorder(" Font Size ") );

		PointFont10.addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent e) { printAndLoadImage(); }
		});

		PointFont12.addActionListener(new ActionListener()
		{ public void actionPerformed(ActionEvent e) { printAndLoadImage(); }
		});

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout( new BoxLayout(rightPanel, BoxLayout.Y_AXIS) );
		rightPanel.add( FontOptionPanel );
		add( rightPanel, "East" );
	}

	private void printAndLoadImage() 
	{
		int fontsize = 10;
		// Any state other than the 12 point button being selected falls back to 10 point.
		if( PointFont12.isSelected() ) fontsize = 12;

		if( textprinter )
		{
			// After a font change, the preview is drawn by this fresh printer instead of the
			// printer given to the constructor.
			TextPrinter tp = new TextPrinter( pp_pf, LeftHead, RightHead, Note, fontsize );
			m_target = tp;
		}
		else
		{
			StringPrinter tp = new StringPrinter( pp_pf, LeftHead, RightHead, Note, fontsize );
			m_target = tp;
		}

		previewThePages();
	}
} // end class NotesPrintPreview
