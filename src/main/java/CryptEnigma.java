/*
 * Builds a Swing internal frame that simulates an Enigma cipher machine and runs it over the text
 * in an input panel, writing the result to an output panel beside it. The setup method lays out a
 * machine-type chooser, thirteen plug board pair boxes, rotor and reflector choosers with
 * starting-letter settings, and a single Encrypt/Decrypt button. Changing the machine type refills
 * the rotor and reflector lists and shows or hides the fourth-rotor controls. Pressing the button
 * calls onEncryptMessage. It checks the input text, the rotor choice and the plug pairs, builds
 * Rotor objects from the current selections, then steps the rotors and enciphers the text one
 * letter at a time.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The Swing controls are kept as fields so onEncryptMessage can read their selections at the
 * moment the button is pressed. The constructor sets parent before calling setup because setup
 * reads parent.InputOuputFont.
 */
public class CryptEnigma extends CryptToolsSubs
{
    /**
     * Holds the system clipboard found at the end of setup, or null when no display is available
     * and a HeadlessException was caught.
     */
    private Clipboard clipboard;
    public ClassLoader cl = getClass().getClassLoader();
    private CryptInputPanel InputPanel;
    private CryptOutputPanel OutputPanel;
    private JToolBar KeyTools;
    private Font TableFont = new Font("Sans-Serif", Font.PLAIN, 16);

    private JTextField KeySeed, KeyGen;
    /**
     * The selected index of this box is used in two places: the listener reacts to its text, and
     * onEncryptMessage treats index 3 (the M4 entry) as the only case that uses the fourth rotor.
     */
    private JComboBox MachineType;
    private JComboBox Roter1;
    private JComboBox Roter2;
    private JComboBox Roter3;
    /**
     * These hold A to Z in order, so a selected index from 0 to 25 becomes its letter by adding
     * 65.
     */
    private JComboBox Roter1Setting;
    private JComboBox Roter2Setting;
    private JComboBox Roter3Setting;

    private JComboBox Reflector;
    private JComboBox ReflectorSetting;

    /**
     * The fourth rotor and its setting are shown only for the M4 machine, and only then are they
     * used in enciphering.
     */
    private JComboBox Roter4;
    private JComboBox Roter4Setting;

    /**
     * These labels are fields rather than locals so the machine-type listener can hide and show
     * them together with Roter4 and Roter4Setting.
     */
    private JLabel RotorLabel2;
    private JLabel OffsetLabel2;

    /**
     * These are the only characters ValidInput accepts; any other character rejects the whole
     * input.
     */
    private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Thirteen boxes, each holding either one letter pair or "Unused"; thirteen pairs are enough
     * to pair all 26 letters.
     */
    ArrayList<JComboBox> PlugBoard;

    public CryptEnigma(CryptTools tools)
    {
        parent = tools;
        CryptEnigmaSetup();
    }

    /**
     * Builds and lays out every control, wires the listeners and captures the clipboard; it must
     * run after parent is set.
     */
    public void CryptEnigmaSetup()
    {
        QuickHelpPage = "EnigmaQH.html";
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        this.setResizable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.addInternalFrameListener(this);

        JPanel MainPanel = new JPanel();
        JPanel TopPanel = new JPanel();

        this.setFrameIcon(null);
        this.setTitle("Enigma Machine");

        // A one-row, two-column grid puts the input text on the left and the output text on the
        // right.
        MainPanel.setLayout(new GridLayout(1, 2));

        InputPanel = new CryptInputPanel();
        OutputPanel = new CryptOutputPanel();

        OutputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setChangeJtoIVisible(false);
        InputPanel.setRemoveDoubleCharactersVisible(false);

        MainPanel.add(InputPanel);
        MainPanel.add(OutputPanel);

        JPanel MachineTypePanel = new JPanel();
        MachineTypePanel.setLayout( new BoxLayout(MachineTypePanel, BoxLayout.X_AXIS) );
        MachineTypePanel.setBorder(BorderFactory.createTitledBorder(" Enigma Machine "));
        MachineType = new JComboBox();
        MachineType.addItem("Enigma I");
        MachineType.addItem("Enigma M3 Army");
        MachineType.addItem("Enigma M3 Naval");
        MachineType.addItem("Enigma M4 Naval");
        MachineTypePanel.add(MachineType);

        // The listener runs on every item event from the machine-type box, which also covers
        // deselection. Each run rebuilds the lists from scratch, so running twice leaves the same
        // result. It refers to rotor boxes that are created further down, which works because the
        // selection can only change after setup has finished.
        MachineType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
               String sel = (String)MachineType.getSelectedItem();

               // Clearing first stops lists from growing on repeated changes. The setting boxes
               // are not touched, so starting letters carry over when the machine changes.
               Roter1.removeAllItems();
               Roter2.removeAllItems();
               Roter3.removeAllItems();
               Reflector.removeAllItems();

               // Fourth-rotor controls start hidden on every change, and only the M4 branch shows
               // them again.
               OffsetLabel2.setVisible(false);
               RotorLabel2.setVisible(false);
               Roter4.setVisible(false);
               Roter4Setting.setVisible(false);


               if( sel.equalsIgnoreCase("Enigma I") )
               {
                   Roter1.addItem("I");
                   Roter1.addItem("II");
                   Roter1.addItem("III");

                   Roter2.addItem("I");
                   Roter2.addItem("II");
                   Roter2.addItem("III");

                   Roter3.addItem("I");
                   Roter3.addItem("II");
                   Roter3.addItem("III");

                   Reflector.addItem("A");
               }
               else if( sel.equalsIgnoreCase("Enigma M3 Army") )
               {
                   Roter1.addItem("I");
                   Roter1.addItem("II");
                   Roter1.addItem("III");
                   Roter1.addItem("IV");
                   Roter1.addItem("V");

                   Roter2.addItem("I");
                   Roter2.addItem("II");
                   Roter2.addItem("III");
                   Roter2.addItem("IV");
                   Roter2.addItem("V");


                   Roter3.addItem("I");
                   Roter3.addItem("II");
                   Roter3.addItem("III");
                   Roter3.addItem("IV");
                   Roter3.addItem("V");

                   Reflector.addItem("B");
               }
               else if( sel.equalsIgnoreCase("Enigma M3 Naval") )
               {
                   Roter1.addItem("I");
                   Roter1.addItem("II");
                   Roter1.addItem("III");
                   Roter1.addItem("IV");
                   Roter1.addItem("V");
                   Roter1.addItem("VI");
                   Roter1.addItem("VII");
                   Roter1.addItem("VIII");

                   Roter2.addItem("I");
                   Roter2.addItem("II");
                   Roter2.addItem("III");
                   Roter2.addItem("IV");
                   Roter2.addItem("V");
                   Roter2.addItem("VI");
                   Roter2.addItem("VII");
                   Roter2.addItem("VIII");


                   Roter3.addItem("I");
                   Roter3.addItem("II");
                   Roter3.addItem("III");
                   Roter3.addItem("IV");
                   Roter3.addItem("V");
                   Roter3.addItem("VI");
                   Roter3.addItem("VII");
                   Roter3.addItem("VIII");

                   Reflector.addItem("B");
               }
               else if( sel.equalsIgnoreCase("Enigma M4 Naval") )
               {
                   Roter1.addItem("I");
                   Roter1.addItem("II");
                   Roter1.addItem("III");
                   Roter1.addItem("IV");
                   Roter1.addItem("V");
                   Roter1.addItem("VI");
                   Roter1.addItem("VII");
                   Roter1.addItem("VIII");

                   Roter2.addItem("I");
                   Roter2.addItem("II");
                   Roter2.addItem("III");
                   Roter2.addItem("IV");
                   Roter2.addItem("V");
                   Roter2.addItem("VI");
                   Roter2.addItem("VII");
                   Roter2.addItem("VIII");


                   Roter3.addItem("I");
                   Roter3.addItem("II");
                   Roter3.addItem("III");
                   Roter3.addItem("IV");
                   Roter3.addItem("V");
                   Roter3.addItem("VI");
                   Roter3.addItem("VII");
                   Roter3.addItem("VIII");

                   // These reflector names must match the strings onEncryptMessage compares
                   // against (case ignored, after trim), or no reflector wiring is chosen for
                   // them.
                   Reflector.addItem("B Thin");
                   Reflector.addItem("C Thin");

                   OffsetLabel2.setVisible(true);
                   RotorLabel2.setVisible(true);
                   Roter4.setVisible(true);
                   Roter4Setting.setVisible(true);
               }
            }
        });


        // The rotor boxes are created after the listener is registered. This is harmless because
        // the listener only fires on a user selection made later.
        Roter1 = new JComboBox();
        Roter2 = new JComboBox();
        Roter3 = new JComboBox();

        Roter1Setting = new JComboBox();
        Roter2Setting = new JComboBox();
        Roter3Setting = new JComboBox();

        // Code 65 is 'A', so i from 0 to 25 gives the items "A" through "Z" at matching indexes.
        for( int i = 0; i < 26; i++)
        {
            char thischar = (char)(65 + i);
            Roter1Setting.addItem(String.valueOf(thischar));
            Roter2Setting.addItem(String.valueOf(thischar));
            Roter3Setting.addItem(String.valueOf(thischar));

        }

        //PlugBoard
        PlugBoard = new ArrayList<JComboBox>();

        // Each of the thirteen boxes gets the same full list, so the same letter can be picked in
        // two boxes. onEncryptMessage rejects that case when the button is pressed.
        for(int k = 0; k < 13; k++)
        {
            JComboBox Plug = new JComboBox();
            Plug.addItem("Unused");

            // Only pairs with j less than i are added, so each unordered pair appears once. That
            // gives 26*25/2 = 325 entries after "Unused", starting "A <=> B", "A <=> C".
            for( int j = 0; j < 26; j++)
                for(int i = j + 1; i < 26; i++)
                {
                    char thischar2 = (char)(65 + i);
                    char thischar1 = (char)(65 + j);
                    Plug.addItem(String.valueOf(thischar1) + " <=> " + String.valueOf(thischar2));
                }

            PlugBoard.add(Plug);
        }

        // Load the plug board dynamic panel
        JPanel PlugBoardPanel = new JPanel();
        JPanel PlugBoardPanelList = new JPanel();
        PlugBoardPanel.setLayout( new BorderLayout() );
        PlugBoardPanelList.setLayout( new BoxLayout(PlugBoardPanelList, BoxLayout.Y_AXIS) );
        PlugBoardPanel.setBorder(BorderFactory.createTitledBorder(" Plug Board "));
        for(int k = 0; k < 13; k++)
        {
            PlugBoardPanelList.add(PlugBoard.get(k));
        }

        
        // The thirteen stacked boxes are taller than the 150-pixel panel, so they are wrapped in a
        // scroll pane.
        JScrollPane plugboardsp = new JScrollPane(PlugBoardPanelList);
        plugboardsp.getViewport().setViewSize(new Dimension(100, 150));
        
        PlugBoardPanel.add(plugboardsp, BorderLayout.CENTER);
        
        
        

        PlugBoardPanel.setPreferredSize(new Dimension(100, 150));

        // This starting list matches what the listener loads for "Enigma I". That entry was added
        // first to MachineType, so it is the one selected when the frame opens, and the listener
        // has not yet run.
        Roter1.addItem("I");
        Roter1.addItem("II");
        Roter1.addItem("III");

        Roter2.addItem("I");
        Roter2.addItem("II");
        Roter2.addItem("III");

        Roter3.addItem("I");
        Roter3.addItem("II");
        Roter3.addItem("III");

        JPanel RoterPanel = new JPanel();
        RoterPanel.setBorder(BorderFactory.createTitledBorder(" Rotors "));
        RoterPanel.setLayout(new GridLayout(2, 4));

        JLabel RotorLabel = new JLabel("Rotor:  ");
        RotorLabel.setHorizontalAlignment(JLabel.RIGHT);
        RoterPanel.add(RotorLabel);

        // Adding rotors in the order 3, 2, 1 puts Roter1 in the rightmost column. The 2x4 grid
        // fills row by row: a label and three rotors, then a label and three settings.
        RoterPanel.add(Roter3);
        RoterPanel.add(Roter2);
        RoterPanel.add(Roter1);

        JLabel OffsetLabel = new JLabel("Setting:  ");
        OffsetLabel.setHorizontalAlignment(JLabel.RIGHT);
        RoterPanel.add(OffsetLabel);

        RoterPanel.add(Roter3Setting);
        RoterPanel.add(Roter2Setting);
        RoterPanel.add(Roter1Setting);

        Reflector = new JComboBox();

        ReflectorSetting = new JComboBox();
        Roter4 = new JComboBox();
        Roter4Setting = new JComboBox();

        for( int i = 0; i < 26; i++)
        {
            char thischar = (char)(65 + i);
            ReflectorSetting.addItem(String.valueOf(thischar));
            Roter4Setting.addItem(String.valueOf(thischar));
        }

        Reflector.addItem("A");

        // Beta at index 0 and Gamma at index 1 must match the r4pos checks in onEncryptMessage.
        Roter4.addItem("Beta");
        Roter4.addItem("Gamma");


        JPanel ReflectorPanel = new JPanel();
        ReflectorPanel.setBorder(BorderFactory.createTitledBorder(" Reflector "));
        ReflectorPanel.setLayout(new GridLayout(2, 4));

        JLabel ReflectorLabel = new JLabel("Reflector:  ");
        ReflectorLabel.setHorizontalAlignment(JLabel.RIGHT);
        ReflectorPanel.add(ReflectorLabel);

        ReflectorPanel.add(Reflector);

        // ReflectorPanel's 2x4 grid fills row by row, so the fourth-rotor label, box and setting
        // land in the right-hand two columns next to the reflector controls.
        RotorLabel2 = new JLabel("Rotor:  ");
        RotorLabel2.setHorizontalAlignment(JLabel.RIGHT);
        ReflectorPanel.add(RotorLabel2);

        ReflectorPanel.add(Roter4);

        JLabel OffsetLabel3 = new JLabel("Setting:  ");
        OffsetLabel3.setHorizontalAlignment(JLabel.RIGHT);
        ReflectorPanel.add(OffsetLabel3);

        ReflectorPanel.add(ReflectorSetting);

        OffsetLabel2 = new JLabel("Setting:  ");
        OffsetLabel2.setHorizontalAlignment(JLabel.RIGHT);
        ReflectorPanel.add(OffsetLabel2);

        ReflectorPanel.add(Roter4Setting);

        // These start hidden because the default machine, Enigma I, has no fourth rotor.
        OffsetLabel2.setVisible(false);
        RotorLabel2.setVisible(false);
        Roter4.setVisible(false);
        Roter4Setting.setVisible(false);


        //Encrypt Message button
        JButton EncryptMessage = new JButton("Encrypt/Decrypt");
        EncryptMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                onEncryptMessage();
            }
        });

        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout( new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        ProcessPanel.add(Box.createHorizontalGlue());

        ProcessPanel.add(EncryptMessage);

        ProcessPanel.add(Box.createHorizontalGlue());

        JPanel SettingsPanel = new JPanel();
        SettingsPanel.setLayout( new BoxLayout(SettingsPanel, BoxLayout.X_AXIS) );

        JPanel ReflectorPanelCont = new JPanel();
        JPanel RoterPanelCont = new JPanel();

        ReflectorPanelCont.setLayout( new BorderLayout() );
        RoterPanelCont.setLayout( new BorderLayout() );

        ReflectorPanelCont.add(ReflectorPanel, BorderLayout.NORTH);
        RoterPanelCont.add(RoterPanel, BorderLayout.NORTH);

        SettingsPanel.add(PlugBoardPanel);
        SettingsPanel.add(ReflectorPanelCont);
        SettingsPanel.add(RoterPanelCont);


        // Machine type, settings and the button are stacked vertically and placed below the input
        // and output text panels.
        JPanel CharKey = new JPanel();
        CharKey.setLayout( new BoxLayout(CharKey, BoxLayout.Y_AXIS) );
        CharKey.add(MachineTypePanel);
        CharKey.add(SettingsPanel);
        CharKey.add(ProcessPanel);
        CharKey.add(new SmallVertSpace());

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(MainPanel, BorderLayout.CENTER);
        this.getContentPane().add(CharKey, BorderLayout.SOUTH);
        // With no display, the toolkit throws HeadlessException and the clipboard is left null.
        try
        {
            getToolkit();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            clipboard = toolkit.getSystemClipboard();

        }
        catch(HeadlessException hex)
        {
            clipboard = null;
        }
    }

    /**
     * Major errors are passed on to the owning CryptTools window.
     */
    @Override
    public void processMajorException(Throwable e)
    {
        parent.processMajorException(e);
    }

    /**
     * Shows a warning and returns false if any character is outside A to Z, including spaces, line
     * breaks and lowercase letters. For example, "HELLO WORLD" fails on the space. Empty text
     * passes because the loop never runs.
     */
    public boolean ValidInput()
    {
        boolean retval = true;
        String in = InputPanel.getText();

        boolean oktogo = true;

        for( int i = 0; i < in.length(); i++)
        {
            if( Alpha.indexOf(in.substring(i, i + 1)) < 0 )
                oktogo = false;
        }

        if( !oktogo)
        {
            JOptionPane.showMessageDialog(this, "The input is invalid.  All characters must be uppercase and in A-Z." , "Invalid Input", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Plug board lookup. b is the concatenated pair string, such as "AZBY". The letter at an even
     * position swaps with the one after it, the letter at an odd position swaps with the one
     * before it, and a letter not in b passes through unchanged. The result is only well defined
     * because duplicate letters are rejected earlier.
     */
    private String PlugBoardSwap(String c, String b)
    {
        String retstr = c;

        int pos = b.indexOf(c);

        if( pos >= 0 )
        {
            // With b = "AZBY": c = "B" is found at 2 (even) and gives "Y"; c = "Z" is found at 1
            // (odd) and gives "A".
            if( pos % 2 == 0 )
            {
                retstr = b.substring(pos + 1, pos+2);
            }
            else
            {
                retstr = b.substring(pos - 1, pos);
            }
        }
        return retstr;
    }

    /**
     * The checks run in order: input text, then rotor choice, then plug board. Any failure clears
     * the output and returns before a single Rotor is built.
     */
    private void onEncryptMessage()
    {

        if( !ValidInput() )
        {
            OutputPanel.setText("");
            return;
        }


        //validate rotor selection
        if( Roter1.getSelectedIndex() == Roter2.getSelectedIndex() || Roter2.getSelectedIndex() == Roter3.getSelectedIndex() || Roter1.getSelectedIndex() == Roter3.getSelectedIndex())
        {
            // All three rotor boxes hold the same list, so equal selected indexes mean the same
            // rotor was chosen twice, for example II, II, V.
            JOptionPane.showMessageDialog(this, "The rotors must all be different." , "Invalid Rotor Settings", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            return;
        }

        // Each used box adds its two letters: after trim, "A <=> Z" adds the first and last
        // characters, "AZ". The result is an even-length string of pairs, which is the layout
        // PlugBoardSwap needs.
        String PlugBoardString = "";

        for( int i = 0; i < PlugBoard.size(); i++)
        {
            String setting = (String)PlugBoard.get(i).getSelectedItem();
            setting = setting.trim();

            if( !setting.equalsIgnoreCase("Unused") )
            {
                String firstLetter = setting.substring(0, 1);
                String lastletter = setting.substring(setting.length() - 1, setting.length() );
                PlugBoardString = PlugBoardString + firstLetter + lastletter;
            }

        }
        //validate for duplicates

        boolean oktogo = true;
        // Each character is counted across the whole pair string, so "AB" plus "BC" gives "ABBC",
        // where B counts 2 and the settings are rejected. Picking the same pair in two boxes is
        // caught the same way.
        for( int i = 0; i < PlugBoardString.length(); i++)
        {
            String thischar = PlugBoardString.substring(i, i+ 1);
            int count = 0;
            for( int j = 0; j < PlugBoardString.length(); j++)
            {
                if( thischar.indexOf( PlugBoardString.substring(j, j + 1) ) >= 0)
                    count = count + 1;
            }

            if( count > 1 )
                oktogo = false;
        }


        if( !oktogo )
        {
            JOptionPane.showMessageDialog(this, "The plug board settings are incorrect.  You can not have any duplicate characters being mapped." , "Invalid Plug Board Settings", JOptionPane.WARNING_MESSAGE);
            OutputPanel.setText("");
            return;
        }

        // By this point ValidInput has already accepted the raw text.
        String message = InputPanel.getText();
        message = message.trim();

        String OutStr = "";

        // The selected index becomes a starting letter; for example, index 3 gives 'D'.
        String rotor1setting = String.valueOf( (char)(Roter1Setting.getSelectedIndex() + 65) );
        String rotor2setting = String.valueOf( (char)(Roter2Setting.getSelectedIndex() + 65) );
        String rotor3setting = String.valueOf( (char)(Roter3Setting.getSelectedIndex() + 65) );
        String rotor4setting = String.valueOf( (char)(Roter4Setting.getSelectedIndex() + 65) );
        String reflectorsetting = String.valueOf( (char)(ReflectorSetting.getSelectedIndex() + 65) );

        // Each Rotor is given a 26-letter wiring string, a second string of one or two letters (or
        // "~"), and its starting letter. These defaults are replaced below for any selected index
        // from 0 to 7.
        Rotor rotor1 = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor1setting);
        Rotor rotor2 = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor1setting);
        Rotor rotor3 = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor1setting);
        Rotor rotor4 = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor1setting);
        Rotor reflector = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor1setting);

        // Indexes run from 0 to 2 for Enigma I, 0 to 4 for M3 Army, and 0 to 7 for the naval
        // machines.
        int r1pos = Roter1.getSelectedIndex();
        int r2pos = Roter2.getSelectedIndex();
        int r3pos = Roter3.getSelectedIndex();

        //set up roters
        if(r1pos == 0)rotor1 = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor1setting);
        if(r1pos == 1)rotor1 = new Rotor("AJDKSIRUXBLHWTMCQGZNPYFVOE", "E", rotor1setting);
        if(r1pos == 2)rotor1 = new Rotor("BDFHJLCPRTXVZNYEIWGAKMUSQO", "V", rotor1setting);
        if(r1pos == 3)rotor1 = new Rotor("ESOVPZJAYQUIRHXLNFTGKDCMWB", "J", rotor1setting);
        if(r1pos == 4)rotor1 = new Rotor("VZBRGITYUPSDNHLXAWMJQOFECK", "Z", rotor1setting);
        
        // Indexes 5 to 7 exist only in the naval lists, and these rotors are given "MZ" as their
        // second string.
        if(r1pos == 5)rotor1 = new Rotor("JPGVOUMFYQBENHZRDKASXLICTW", "MZ", rotor1setting);
        if(r1pos == 6)rotor1 = new Rotor("NZJHGRCXMYSWBOUFAIVLPEKQDT", "MZ", rotor1setting);
        if(r1pos == 7)rotor1 = new Rotor("FKQHTLXOCBJSPDZRAMEWNIUYGV", "MZ", rotor1setting);


        if(r2pos == 0)rotor2 = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor2setting);
        if(r2pos == 1)rotor2 = new Rotor("AJDKSIRUXBLHWTMCQGZNPYFVOE", "E", rotor2setting);
        if(r2pos == 2)rotor2 = new Rotor("BDFHJLCPRTXVZNYEIWGAKMUSQO", "V", rotor2setting);
        if(r2pos == 3)rotor2 = new Rotor("ESOVPZJAYQUIRHXLNFTGKDCMWB", "J", rotor2setting);
        if(r2pos == 4)rotor2 = new Rotor("VZBRGITYUPSDNHLXAWMJQOFECK", "Z", rotor2setting);
        
        if(r2pos == 5)rotor2 = new Rotor("JPGVOUMFYQBENHZRDKASXLICTW", "MZ", rotor2setting);
        if(r2pos == 6)rotor2 = new Rotor("NZJHGRCXMYSWBOUFAIVLPEKQDT", "MZ", rotor2setting);
        if(r2pos == 7)rotor2 = new Rotor("FKQHTLXOCBJSPDZRAMEWNIUYGV", "MZ", rotor2setting);

        if(r3pos == 0)rotor3 = new Rotor("EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q", rotor3setting);
        if(r3pos == 1)rotor3 = new Rotor("AJDKSIRUXBLHWTMCQGZNPYFVOE", "E", rotor3setting);
        if(r3pos == 2)rotor3 = new Rotor("BDFHJLCPRTXVZNYEIWGAKMUSQO", "V", rotor3setting);
        if(r3pos == 3)rotor3 = new Rotor("ESOVPZJAYQUIRHXLNFTGKDCMWB", "J", rotor3setting);
        if(r3pos == 4)rotor3 = new Rotor("VZBRGITYUPSDNHLXAWMJQOFECK", "Z", rotor3setting);
        
        if(r3pos == 5)rotor3 = new Rotor("JPGVOUMFYQBENHZRDKASXLICTW", "MZ", rotor3setting);
        if(r3pos == 6)rotor3 = new Rotor("NZJHGRCXMYSWBOUFAIVLPEKQDT", "MZ", rotor3setting);
        if(r3pos == 7)rotor3 = new Rotor("FKQHTLXOCBJSPDZRAMEWNIUYGV", "MZ", rotor3setting);

        // The reflector is chosen by its display name, not its index, and uses the starting letter
        // from ReflectorSetting.
        String ReflectorType = (String)Reflector.getSelectedItem();
        ReflectorType = ReflectorType.trim();

        if( ReflectorType.equalsIgnoreCase("A") )
            reflector = new Rotor("EJMZALYXVBWFCRQUONTSPIKHGD", "~", reflectorsetting);

        if( ReflectorType.equalsIgnoreCase("B") )
            reflector = new Rotor("YRUHQSLDPXNGOKMIEBFZCWVJAT", "~", reflectorsetting);

        if( ReflectorType.equalsIgnoreCase("B Thin") )
            reflector = new Rotor("ENKQAUYWJICOPBLMDXZVFTHRGS", "~", reflectorsetting);

        if( ReflectorType.equalsIgnoreCase("C Thin") )
            reflector = new Rotor("RDOBJNTKVEHMLFCWZAXGYIPSUQ", "~", reflectorsetting);

        // rotor4 is always built from Roter4's selection, but the loop uses it only when rotor4YN
        // is true.
        int r4pos = Roter4.getSelectedIndex();
        
        if(r4pos == 0)rotor4 = new Rotor("LEYJVCNIXWPBQMDRTAKZGFUHOS", "~", rotor4setting);
        if(r4pos == 1)rotor4 = new Rotor("FSOKANUERHMBTIYCWLQPZXVGJD", "~", rotor4setting);

        
        int typepos = MachineType.getSelectedIndex();

        // rotor4YN is true only for index 3, the "Enigma M4 Naval" entry.
        boolean rotor4YN = ( typepos == 3 );

        // Each input letter produces exactly one output letter, appended to OutStr in order.
        for( int charIndex = 0; charIndex < message.length(); charIndex++)
        {
            String thischar = message.substring(charIndex, charIndex + 1);

            //roter step
            if( rotor2.AtNotch() )
            {
                // The rotors step before each letter is enciphered, so even the first letter is
                // done at the new position. When rotor2 is at its notch, all three rotors move; if
                // not but rotor1 is, rotors 1 and 2 move; otherwise only rotor1 moves.
                rotor1.AdvanceRotor();
                rotor2.AdvanceRotor();
                rotor3.AdvanceRotor();
            }
            else if( rotor1.AtNotch() )
            {
                rotor1.AdvanceRotor();
                rotor2.AdvanceRotor();
            }
            else
                rotor1.AdvanceRotor();

            // Forward path: plug board, then rotors 1, 2 and 3, then rotor4 on the M4 only, then
            // the reflector.
            String afterPlug = PlugBoardSwap( thischar, PlugBoardString);
            String afterRotor1 = rotor1.ForewardCipher(afterPlug);
            String afterRotor2 = rotor2.ForewardCipher(afterRotor1);
            String afterRotor3 = rotor3.ForewardCipher(afterRotor2);
            String bsforeReflector = afterRotor3;

            if( rotor4YN )
            {
                bsforeReflector = rotor4.ForewardCipher(afterRotor3);
            }
            String afterReflector = reflector.ForewardCipher(bsforeReflector);

            // The return path mirrors the forward one: rotor4 (M4 only), then rotors 3, 2 and 1
            // through BackwardCipher.
            if( rotor4YN )
            {
                afterReflector = rotor4.BackwardCipher(afterReflector);
            }
            String afterRotor3Back = rotor3.BackwardCipher(afterReflector);
            String afterRotor2Back = rotor2.BackwardCipher(afterRotor3Back);
            String afterRotor1Back = rotor1.BackwardCipher(afterRotor2Back);

            // The same plug board pairs are applied again on the way out.
            String afterPlugBack = PlugBoardSwap(afterRotor1Back, PlugBoardString);

            OutStr = OutStr + afterPlugBack;

        }
        // The output panel is written once, after every letter has been processed.
        OutputPanel.setText(OutStr);
        
    }

}
