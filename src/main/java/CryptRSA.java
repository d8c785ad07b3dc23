/*
 * Provides an RSA cipher window. The user types p, q and e, a Tools menu item derives n and d, and
 * Encrypt or Decrypt raise each space-separated integer of the input panel to e or d modulo n,
 * showing the results in the output panel. The constructor stores the class loader and parent
 * before CryptRSASetup builds the panels, because createKeyMenu loads its icons through that class
 * loader and the fields take the parent's font. The five key text fields are the only key state.
 * The file, print, copy and key-generation handlers all read or rewrite them, and saved key files
 * keep them in a tilde-separated order that onKeyOpen reads back.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.math.BigInteger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The window calls inherited setters such as setClosable and setFrameIcon, uses parent and
 * QuickHelpPage from CryptToolsSubs, and registers itself as its own internal-frame listener.
 */
public class CryptRSA
	extends CryptToolsSubs
	{

	/**
	 * System clipboard used by onKeyCopy; it is null when the toolkit reports a headless
	 * environment.
	 */
	private Clipboard clipboard;
	/**
	 * Class loader through which createKeyMenu resolves the images/ icon resources; the
	 * constructor sets it before the setup runs.
	 */
	@SuppressWarnings("ucd")
        public ClassLoader cl;
	private CryptInputPanel InputPanel;
	@SuppressWarnings("FieldMayBeFinal")
        private CryptOutputPanel OutputPanel;
	@SuppressWarnings("FieldMayBeFinal")
        private JMenuBar KeyMenu;
	/**
	 * Key fields hold decimal integers as text: p and q are primes, n = p*q, e is the public
	 * exponent and d its inverse mod (p-1)(q-1). n and d stay editable, so Encrypt and Decrypt use
	 * whatever they hold, whether derived or typed.
	 */
	private JTextField KeyP;
	private JTextField KeyQ;
	private JTextField KeyN;
	private JTextField KeyE;
	private JTextField KeyD;
	
	/**
	 * Each button replaces the text in its field with the next prime above that value.
	 */
	private JButton nextPrimeP;
	private JButton nextPrimeQ;
	



	/**
	 * cl and parent must be assigned before CryptRSASetup, which dereferences both.
	 */
	public CryptRSA(CryptTools tools)
		{
                cl = getClass().getClassLoader();
		parent = tools;

		CryptRSASetup();
		}
        
	public void CryptRSASetup()
		{
		// Name of the help page for this window, held in the inherited field.
		QuickHelpPage = "RSAQH.html";
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		this.setResizable(true);
		this.setClosable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.addInternalFrameListener(this);   
		JPanel Mydes = new JPanel();
		this.setFrameIcon(null);
		this.setTitle("RSA Cipher");

		JPanel MainPanel = new JPanel();
		// One row and two columns put the input on the left and the output on the right at equal
		// width.
		MainPanel.setLayout(new GridLayout(1, 2));
		InputPanel = new CryptInputPanel();
		OutputPanel = new CryptOutputPanel();
		OutputPanel.setTextFont(parent.InputOuputFont);
		InputPanel.setTextFont(parent.InputOuputFont);
		// The input is read as space-separated integers, so the letter-cleaning options of the
		// input panel are hidden.
		InputPanel.setChangeJtoIVisible(false);
		InputPanel.setRemoveDoubleCharactersVisible(false);
		InputPanel.setRemoveNumbersVisible(false);
		InputPanel.setRemovePunctuationVisible(false);
		InputPanel.setConvertToCapsVisible(false);
		MainPanel.add(InputPanel);
		MainPanel.add(OutputPanel);

		JPanel KeyPanel = new JPanel();
		KeyPanel.setBorder(BorderFactory.createTitledBorder(" Key "));
		KeyP = new JTextField();
		KeyQ = new JTextField();
		KeyN = new JTextField();
		KeyE = new JTextField();
		KeyD = new JTextField();
		
		KeyP.setFont(parent.InputOuputFont);
		KeyQ.setFont(parent.InputOuputFont);
		KeyN.setFont(parent.InputOuputFont);
		KeyE.setFont(parent.InputOuputFont);
		KeyD.setFont(parent.InputOuputFont);
		
		nextPrimeP = new JButton("Next Prime");
		nextPrimeP.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				// nextProbablePrime gives the first prime strictly above the value, so a prime
				// already present advances: 7 becomes 11. Unparsable text becomes 1 and then 2,
				// and a negative value gives 2.
				BigInteger num1 = makeBigInt(KeyP.getText().trim());
				KeyP.setText(num1.max(BigInteger.ZERO).nextProbablePrime() + "");
				}
			});
		nextPrimeQ = new JButton("Next Prime");
		nextPrimeQ.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				BigInteger num1 = makeBigInt(KeyQ.getText().trim());
				KeyQ.setText(num1.max(BigInteger.ZERO).nextProbablePrime() + "");
				}
			});
		JPanel KeyPPanel = new JPanel();
		KeyPPanel.setLayout(new BoxLayout(KeyPPanel, BoxLayout.X_AXIS));
		KeyPPanel.add(new JLabel("p =  "));
		KeyPPanel.add(KeyP);
		KeyPPanel.add(nextPrimeP);
		
		JPanel KeyQPanel = new JPanel();
		KeyQPanel.setLayout(new BoxLayout(KeyQPanel, BoxLayout.X_AXIS));
		KeyQPanel.add(new JLabel("q =  "));
		KeyQPanel.add(KeyQ);
		KeyQPanel.add(nextPrimeQ);
		
		JPanel KeyNPanel = new JPanel();
		KeyNPanel.setLayout(new BoxLayout(KeyNPanel, BoxLayout.X_AXIS));
		KeyNPanel.add(new JLabel("n =  "));
		KeyNPanel.add(KeyN);
		
		JPanel KeyEPanel = new JPanel();
		KeyEPanel.setLayout(new BoxLayout(KeyEPanel, BoxLayout.X_AXIS));
		KeyEPanel.add(new JLabel("e =  "));
		KeyEPanel.add(KeyE);
		
		JPanel KeyDPanel = new JPanel();
		KeyDPanel.setLayout(new BoxLayout(KeyDPanel, BoxLayout.X_AXIS));
		KeyDPanel.add(new JLabel("d =  "));
		KeyDPanel.add(KeyD);
		
		
		
		JPanel KeyTextPanel = new JPanel();
		KeyTextPanel.setLayout(new BoxLayout(KeyTextPanel, BoxLayout.Y_AXIS));
		KeyTextPanel.add(KeyPPanel);
		KeyTextPanel.add(new SmallVertSpace(1));
		KeyTextPanel.add(KeyQPanel);
		KeyTextPanel.add(new SmallVertSpace(1));
		KeyTextPanel.add(KeyNPanel);
		KeyTextPanel.add(new SmallVertSpace(1));
		KeyTextPanel.add(KeyEPanel);
		KeyTextPanel.add(new SmallVertSpace(1));
		KeyTextPanel.add(KeyDPanel);
		
		// Creates KeyMenu, so it must run before KeyMenu is added to KeySide below.
		createKeyMenu();
		JPanel KeySide = new JPanel();
		KeySide.setLayout(new BorderLayout());
		KeySide.add(KeyTextPanel, BorderLayout.CENTER);
		KeySide.add(KeyMenu, BorderLayout.NORTH);
		KeySide.setBorder(BorderFactory.createTitledBorder(" Key "));
		
		JButton EncryptMessage = new JButton("Encrypt");
		EncryptMessage.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onEncryptMessage();
				}
			});

		JButton DecryptMessage = new JButton("Decrypt");
		DecryptMessage.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onDecryptMessage();
				}
			});

		JPanel ProcessPanel = new JPanel();
		ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
		ProcessPanel.add(Box.createHorizontalGlue());
		ProcessPanel.add(EncryptMessage);
		ProcessPanel.add(new JLabel("   "));
		ProcessPanel.add(DecryptMessage);
		ProcessPanel.add(Box.createHorizontalGlue());

		JPanel CharKey = new JPanel();
		CharKey.setLayout(new BoxLayout(CharKey, BoxLayout.Y_AXIS));
		CharKey.add(KeySide);
		CharKey.add(ProcessPanel);
		CharKey.add(new SmallVertSpace());

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(MainPanel, BorderLayout.CENTER);
		this.getContentPane().add(CharKey, BorderLayout.SOUTH);



		// getSystemClipboard throws HeadlessException where no display exists; the window is still
		// built and clipboard stays null.
		try
			{
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			}
		catch (HeadlessException hex)
			{
			clipboard = null;
			}
		}

	/**
	 * Hands errors to the parent tool rather than handling them here.
	 */
	@SuppressWarnings({"override", "UseSpecificCatch"})
	public void processMajorException(Throwable e)
		{
		parent.processMajorException(e);
		}
        
	/**
	 * Builds the File, Edit and Tools menus of the key panel and wires each item to its handler;
	 * icons are loaded through cl, so cl must already be set.
	 */
	private void createKeyMenu()
		{
		KeyMenu = new JMenuBar();
		KeyMenu.setOpaque(false);

		JMenu FileMenu = new JMenu("File ");
		FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
		FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		JMenu EditMenu = new JMenu("Edit ");
		EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
		JMenu ToolsMenu = new JMenu("Tools ");
		ToolsMenu.setIcon(new ImageIcon(cl.getResource("images/EditImage.GIF")));
		ToolsMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

		JMenuItem file_New = new JMenuItem("New", new ImageIcon(cl.getResource("images/FileNewImage.GIF")));
		file_New.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onKeyNew();
				}
			});
		JMenuItem file_Open = new JMenuItem("Open...", new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
		file_Open.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onKeyOpen();
				}
			});
		JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
		file_SaveAs.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onKeySaveAs();
				}
			});
		JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
		file_Print.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onKeyPrint();
				}
			});
		JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
		file_PrintPreview.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onKeyPrintPreview();
				}
			});


		JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		edit_Copy.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onKeyCopy();
				}
			});
                
		JMenuItem tool_KeyGen = new JMenuItem("Generate n and d from p, q, and e.", new ImageIcon(cl.getResource("images/EditImage.GIF")));
		tool_KeyGen.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				onKeyGen();
				}
			});

		FileMenu.add(file_New);
		FileMenu.addSeparator();
		FileMenu.add(file_Open);
		FileMenu.add(file_SaveAs);
		FileMenu.addSeparator();
		FileMenu.add(file_Print);
		FileMenu.add(file_PrintPreview);

		EditMenu.add(edit_Copy);
                
		ToolsMenu.add(tool_KeyGen);

		KeyMenu.add(FileMenu);
		KeyMenu.add(EditMenu);
		KeyMenu.add(ToolsMenu);

		}

	/**
	 * Clears all five fields, asking first only when one of them holds non-blank text; a field
	 * holding only spaces counts as empty, so no prompt appears.
	 */
	public void onKeyNew()
		{
		boolean oktogo = true;
		
		if (KeyP.getText().trim().length() > 0 || KeyQ.getText().trim().length() > 0||KeyN.getText().trim().length() > 0 || KeyE.getText().trim().length() > 0||KeyD.getText().trim().length() > 0)
			{
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				{
				oktogo = true;
				}
			}

		if (oktogo)
			{
			KeyP.setText("");
			KeyQ.setText("");
			KeyN.setText("");
			KeyE.setText("");
			KeyD.setText("");
			}

		}
 
	/**
	 * Reads a key file in the layout onKeySaveAs writes, p ~ q ~ n ~ e ~ d ~, after the same
	 * confirmation that onKeyNew uses.
	 */
	public void onKeyOpen()
		{
		boolean oktogo = true;
		if (KeyP.getText().trim().length() > 0 || KeyQ.getText().trim().length() > 0||KeyN.getText().trim().length() > 0 || KeyE.getText().trim().length() > 0||KeyD.getText().trim().length() > 0)
			{
			oktogo = false;
			int ans = JOptionPane.showConfirmDialog(this, "This will clear the current key.\nDo you wish to clear the key?", "Remove Key", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (ans == JOptionPane.YES_OPTION)
				{
				oktogo = true;
				}
			}

		if (oktogo)
			{
			String filetext = parent.OpenTextFile("RSA Cipher Key Files", "rsa");
			// An empty or blank file text leaves the fields unchanged.
			if (filetext.trim().length() == 0)
				{
				return;
				}
			int pos = filetext.indexOf("~");
			if (pos < 0)
				{
				JOptionPane.showMessageDialog(this, "This file is not an RSA Cipher Key File.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
				return;
				}

			// Each field runs from just after one tilde to the next. If a tilde is missing,
			// indexOf returns -1 and substring throws, so the catch clears every field; for
			// example '5 ~ 11' sets p to 5 and then fails on q. Text after the fifth tilde is
			// ignored.
			try
				{
				// trim removes the spaces that onKeySaveAs puts around each tilde.
				KeyP.setText(filetext.substring(0, pos).trim());
				int oldpos = pos + 1;
				pos = filetext.indexOf("~", oldpos);
				KeyQ.setText(filetext.substring(oldpos, pos).trim());
				
				oldpos = pos + 1;
				pos = filetext.indexOf("~", oldpos);
				KeyN.setText(filetext.substring(oldpos, pos).trim());
				
				oldpos = pos + 1;
				pos = filetext.indexOf("~", oldpos);
				KeyE.setText(filetext.substring(oldpos, pos).trim());
				
				oldpos = pos + 1;
				pos = filetext.indexOf("~", oldpos);
				KeyD.setText(filetext.substring(oldpos, pos).trim());
				
				
				oldpos = pos + 1;
				pos = filetext.indexOf("~", oldpos);
				}
			catch (Exception e)
				{
				JOptionPane.showMessageDialog(this, "This file is not an RSA Cipher Key File.", "Invalid Key", JOptionPane.WARNING_MESSAGE);
				
				KeyP.setText("");
				KeyQ.setText("");
				KeyN.setText("");
				KeyE.setText("");
				KeyD.setText("");
				}
			}
		}

	/**
	 * Joins the fields with ' ~ ' and ends with a tilde, so onKeyOpen finds a closing tilde after
	 * d; fields are saved untrimmed. A tilde typed inside a field would shift every later field
	 * when the file is reopened.
	 */
	public void onKeySaveAs()
		{
		String filestr = KeyP.getText() + " ~ " + KeyQ.getText() + " ~ " + KeyN.getText() + " ~ "  + KeyE.getText() + " ~ "  + KeyD.getText() + " ~ ";
		parent.onTextFileSaveAs(filestr, "RSA Cipher Key Files", "rsa");
		}

	/**
	 * Prints the key as labelled lines with a blank line between each.
	 */
	public void onKeyPrint()
		{

		String pt = "";

		pt += "p = " + KeyP.getText() + "\n\n";
		pt += "q = " + KeyQ.getText() + "\n\n";
		pt += "n = " + KeyN.getText() + "\n\n";
		pt += "e = " + KeyE.getText() + "\n\n";
		pt += "d = " + KeyD.getText() + "\n\n";


		PrinterJob pj = PrinterJob.getPrinterJob();
		HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
		Book bk = new Book();
		PageFormat thisFormat = pj.defaultPage();
		// If the print dialog is cancelled nothing is printed; otherwise the page format comes
		// from the attributes chosen in the dialog.
		if (pj.printDialog(pra))
			{
			thisFormat = PrintHelperMethods.getPageFormat(pra);
			StringPrinter tp = new StringPrinter(thisFormat, "RSA Key", "", pt, 10, parent.InputOuputFont);
			// The text is paginated and each page is appended to the Book as a PageWrapper with
			// the same format, so the job has its page count before printing.
			int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp, thisFormat);
			for (int pg = 0; pg < numpages; ++pg)
				{
				bk.append(new PageWrapper(tp, pg), thisFormat);
				}
			pj.setPageable(bk);
			pj.setJobName("Cryptography Explorer");
			try
				{
				// A print failure is reported in a message.
				pj.print(pra);
				}
			catch (Exception e)
				{
				JOptionPane.showMessageDialog(this, "The key could not be printed.", "Print Error", JOptionPane.WARNING_MESSAGE);
				}
			}

		}

	/**
	 * Previews the same labelled text that onKeyPrint builds.
	 */
	public void onKeyPrintPreview()
		{

		String pt = "";
		pt += "p = " + KeyP.getText() + "\n\n";
		pt += "q = " + KeyQ.getText() + "\n\n";
		pt += "n = " + KeyN.getText() + "\n\n";
		pt += "e = " + KeyE.getText() + "\n\n";
		pt += "d = " + KeyD.getText() + "\n\n";

		// Uses the default page format, not one chosen in a dialog. Any exception is reported in a
		// message.
		try
			{
			PrinterJob pj = PrinterJob.getPrinterJob();
			HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
			Book bk = new Book();
			PageFormat thisFormat = pj.defaultPage();
			StringPrinter tp = new StringPrinter(thisFormat, "RSA Key", "", pt, 10, parent.InputOuputFont);
			PrintPreview iif = new PrintPreview(tp, thisFormat, "Print Preview");
			}
		catch (Exception e)
			{
			JOptionPane.showMessageDialog(this, "The print preview could not be shown.", "Print Preview Error", JOptionPane.WARNING_MESSAGE);
			}

		}

	/**
	 * Places the same labelled text as onKeyPrint on the system clipboard as a plain string.
	 */
	public void onKeyCopy()
		{

		String pt = "";

		pt += "p = " + KeyP.getText() + "\n\n";
		pt += "q = " + KeyQ.getText() + "\n\n";
		pt += "n = " + KeyN.getText() + "\n\n";
		pt += "e = " + KeyE.getText() + "\n\n";
		pt += "d = " + KeyD.getText() + "\n\n";

		StringSelection ClipString = new StringSelection(pt);
		clipboard.setContents(ClipString, null);


		}

	/**
	 * Derives n = p*q and d = e^-1 mod (p-1)(q-1) and writes only n and d; p, q and e stay as
	 * typed. Each failed check shows a warning and leaves n and d unchanged. With p = 3, q = 11
	 * and e = 7, n = 33, (p-1)(q-1) = 20, gcd(20, 7) = 1, and d = 3 since 7 * 3 = 21 = 20 + 1.
	 */
	public void onKeyGen()
		{

		try
			{
                        BigInteger p = new BigInteger(KeyP.getText().trim());
                        BigInteger q = new BigInteger(KeyQ.getText().trim());
                        BigInteger e = new BigInteger(KeyE.getText().trim());
                       
                        // A number counts as prime when the first probable prime above it minus
                        // one is the number itself: 11 passes because 10 gives 11, and 9 fails
                        // because 8 gives 11. For p of 0 or below, p - 1 is negative,
                        // nextProbablePrime throws, and the catch shows the non-integer message.
                        BigInteger pmo = p.subtract(BigInteger.ONE);
                        BigInteger np = pmo.nextProbablePrime();
                        if (np.compareTo(p) != 0)
                            {
                                JOptionPane.showMessageDialog(this, "p is not prime.", "Not Prime", JOptionPane.WARNING_MESSAGE);
                                
                                return;
                            }
                        
                        
                        BigInteger qmo = q.subtract(BigInteger.ONE);
                        np = qmo.nextProbablePrime();
                        if (np.compareTo(q) != 0)
                            {
                                JOptionPane.showMessageDialog(this, "q is not prime.", "Not Prime", JOptionPane.WARNING_MESSAGE);
                                
                                return;
                            }
                        
                        
                        if (p.equals(q))
                            {
                                JOptionPane.showMessageDialog(this, "p and q must be different primes.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                                
                                return;
                            }
                        BigInteger n = p.multiply(q);
                        
                        BigInteger pmoqmo = pmo.multiply(qmo);
                        // e must be coprime to (p-1)(q-1) for the inverse to exist. e = 0 fails
                        // here because gcd(x, 0) = x, and for p = 5 and q = 11 an e of 5 fails
                        // with gcd 5.
                        BigInteger gcdepmoqmo = pmoqmo.gcd(e);
                        if (gcdepmoqmo.compareTo(BigInteger.ONE) != 0)
                            {
                                JOptionPane.showMessageDialog(this, "GCD((p-1)(q-1), e) is not 1.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                               
                                return;
                            }
                        // modInverse returns a value from 0 to (p-1)(q-1) - 1.
                        BigInteger d = e.modInverse(pmoqmo);
                        
    			KeyN.setText("" + n);
                        KeyD.setText("" + d);
                        
			}
		catch (Exception e)
			{
			// Any exception in the block lands here, including the prime test's
			// ArithmeticException, so the message names integers whatever the cause.
			JOptionPane.showMessageDialog(this, "The inputs for p, q and e are not integers", "Invalid Input", JOptionPane.WARNING_MESSAGE);
			return;                                           
			}
		}

        
        /**
         * Parses s as a decimal integer; unparsable or empty text shows a warning and yields 1.
         */
        private BigInteger makeBigInt(String s)
            {
                try
                    {
                        return new BigInteger(s);
                        
                        
                    }
                catch (Exception e)
                    {
                        JOptionPane.showMessageDialog(this, "Invalid numeric input.  The number will be converted to 1.", "Input is Not an Integer", JOptionPane.WARNING_MESSAGE);
                        return BigInteger.ONE;
                    }
            }
        
        // Raises each space-separated integer of the input to the power e modulo n.
        private String processMessage(String in, BigInteger n, BigInteger e)
        {
            in = in.trim() + "     ";
            
            String out = "";
            
            // The five padding spaces keep a space after the last number, and the loop stops once
            // pos reaches the last four characters, so indexOf never runs off the end. For '2 3',
            // padded to length 8, the spaces at 1 and 3 end the two numbers and pos 4 ends the
            // loop. Empty input becomes five spaces and returns an empty string.
            int pos = 0;
            int oldpos = pos;
            pos = in.indexOf(" ", pos+1);
            while (pos < in.length() - 4)
            {
            	// A token runs from oldpos, which is index 0 or the space before the token, to
            	// pos, and trim drops that leading space. A run of several spaces gives an empty
            	// token; only pos advances then, so oldpos stays put and the next token is trimmed
            	// from the wider span.
            	String numstr = in.substring(oldpos, pos).trim();
               	if (numstr.length() > 0)            	
               	{
       		BigInteger m = new BigInteger("1");
                // Only spaces separate tokens, so numbers split by a line break form one token
                // such as '2\n3' that fails to parse. Any unparsable token ends the run with a
                // warning and an empty result, and no partial output is returned.
                try
                    {
                        m = new BigInteger(numstr);
                        
                    }
                catch (Exception ex)
                    {
                        JOptionPane.showMessageDialog(this, "The input contains a noninteger value.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                        return "";
                    }
                // When modPow throws, as for an n that is not positive, a warning is shown and the
                // output is empty. A value of n or more comes out reduced mod n, so it cannot be
                // recovered. With n = 55 and e = 3, 2 becomes 8; with d = 27, 8 goes back to 2.
                BigInteger result;
                try
                    {
                        result = m.modPow(e, n);
                    }
                catch (ArithmeticException ex)
                    {
                        JOptionPane.showMessageDialog(this, "n must be positive, and a negative exponent needs values coprime to n.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                        return "";
                    }
            
                // Results are joined by single spaces with a trailing space, the form the loop
                // reads, so the output can be fed back in as input.
                out += result + " ";
                
                oldpos = pos;
                pos = in.indexOf(" ", pos+1);               	
               	}
               	else
               	{
               	pos = in.indexOf(" ", pos+1);
               	}
            }
            
            
            
            return out;
            
        }
        
        /**
         * Encrypts with the pair n and e. If either field fails to parse, a warning is shown, the
         * output is cleared and the input is not processed.
         */
        private void onEncryptMessage()
        {
        	BigInteger n = new BigInteger("15");
        	BigInteger e = new BigInteger("7");
        	
                try
                    {
                        n = new BigInteger(KeyN.getText().trim());
                        e = new BigInteger(KeyE.getText().trim());
                       
                    }
                catch (Exception ex)
                    {
                        JOptionPane.showMessageDialog(this, "The input for n or e is not an integer.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                        OutputPanel.setText("");
                        return;
                    }
        	
            // The output is replaced in full and is empty when processMessage rejects the input.
            String in = InputPanel.getText().trim();
            OutputPanel.setText(processMessage(in, n, e));
            
        	}
        
              
        /**
         * Same flow as onEncryptMessage with d in place of e. processMessage only computes m^k mod
         * n, so encrypting with d and decrypting with e works as well.
         */
        private void onDecryptMessage()
        {
        	BigInteger n = new BigInteger("15");
        	BigInteger d = new BigInteger("7");
        	
                try
                    {
                        n = new BigInteger(KeyN.getText().trim());
                        d = new BigInteger(KeyD.getText().trim());
                       
                    }
                catch (Exception ex)
                    {
                        JOptionPane.showMessageDialog(this, "The input for n or d is not an integer.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                        OutputPanel.setText("");
                        return;
                    }
        	
            String in = InputPanel.getText().trim();
            OutputPanel.setText(processMessage(in, n, d));
            
        	}
        

        
    }
