/*
 * Implements a Swing internal frame that fills an output panel with pseudo-random values. A combo
 * box chooses one of three algorithms: linear congruential, the parent's shared `rand` generator,
 * or Blum-Blum-Shub bits. The combo box listener relabels, shows and hides the parameter rows, so
 * the adder and multiplier fields double as p and q. Generate calls `onGenerateNumbers`, which
 * parses those same text fields and falls back to 1 on bad input. It writes the values it actually
 * used back into the fields, then appends one result per line, or one bit per character for BBS.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RandomNumberGenerator extends CryptToolsSubs
{
    private Clipboard clipboard;
    public ClassLoader cl = this.getClass().getClassLoader();

    // *** Pane ***
    private CryptOutputPanel OutputPanel;

    // *** Combo Box and Spinner ***
    private JComboBox Conversion;
    private JSpinner NumToGenerate;

    // *** Text Fields ***
    private JTextField SeedText = new JTextField("");
    /**
     * Holds the adder in linear congruential mode and p in BBS mode; the combo listener only swaps
     * the label text.
     */
    private JTextField Add_P = new JTextField("");
    /**
     * Holds the multiplier in linear congruential mode and q in BBS mode.
     */
    private JTextField Mult_q = new JTextField("");
    /**
     * The user enters this in the first two modes; in BBS mode it is made read-only and
     * overwritten with p*q on each run.
     */
    private JTextField Modulus = new JTextField("");

    // *** Labels ***
    private JLabel NumLabel = new JLabel("   Number of Random Numbers:  ");
    private JLabel Add_p_Label = new JLabel("   Adder:  ");
    private JLabel Mult_q_Label = new JLabel("   Multiplier:  ");
    private JLabel ModLabel = new JLabel("   Modulus:  ");

    // *** Buttons ***
    private JButton NextPrimeP;
    /**
     * Both Next Prime buttons are shown only in BBS mode; they replace the field with a larger
     * prime congruent to 3 mod 4.
     */
    private JButton NextPrimeQ;

    // *** Panels ***
    private JPanel AddPPanel = new JPanel();
    private JPanel MultQPanel = new JPanel();
    private JPanel ModPanel = new JPanel();

    // *** Other ***
    private SmallVertSpace svs1 = new SmallVertSpace();
    private SmallVertSpace svs2 = new SmallVertSpace();


    public RandomNumberGenerator(CryptTools tools)
    {
        // Must be set before setup runs, because setup reads `parent.InputOuputFont` for the
        // output panel.
        parent = tools;
        RandomNumberGeneratorSetup();
    }

    public void RandomNumberGeneratorSetup()
    {
        QuickHelpPage = "RandQH.html";
        // Clicking close does nothing by itself; the frame registers itself as its own internal
        // frame listener on the next lines.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setResizable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.addInternalFrameListener(this);

        JPanel temppanel = new JPanel();
        setFrameIcon(null);
        this.setTitle("Random Number Generator");

        OutputPanel = new CryptOutputPanel();
        OutputPanel.setTextFont(parent.InputOuputFont);

        JPanel MainPanel = new JPanel();
        MainPanel.setLayout(new BorderLayout());
        MainPanel.add(OutputPanel, BorderLayout.CENTER);

        //*** Items for Extract Options Dialog ***

        //Conversion combo box
        Conversion = new JComboBox();
        Conversion.addItem("Linear Congruential");
        Conversion.addItem("Java Random Class");
        Conversion.addItem("Blum-Blum-Shub (BBS)");
        // The listener dereferences `NextPrimeP` and `NextPrimeQ`, which are only created further
        // down, so it must not fire before setup finishes; it is attached after the items are
        // added.
        Conversion.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        if (Conversion.getSelectedItem().toString().equalsIgnoreCase("Linear Congruential"))
                        {
                            Modulus.setEditable(true);
                            ModLabel.setEnabled(true);
                            NumLabel.setText("   Number of Random Numbers:  ");
                            Add_p_Label.setText("   Adder:  ");
                            Mult_q_Label.setText("   Multiplier:  ");
                            AddPPanel.setVisible(true);
                            MultQPanel.setVisible(true);
                            NextPrimeP.setVisible(false);
                            NextPrimeQ.setVisible(false);
                            svs1.setVisible(true);
                            svs2.setVisible(true);
                        }
                        else if (Conversion.getSelectedItem().toString().equalsIgnoreCase("Java Random Class"))
                        {
                            Modulus.setEditable(true);
                            ModLabel.setEnabled(true);
                            NumLabel.setText("   Number of Random Numbers:  ");
                            AddPPanel.setVisible(false);
                            MultQPanel.setVisible(false);
                            NextPrimeP.setVisible(false);
                            NextPrimeQ.setVisible(false);
                            svs1.setVisible(false);
                            svs2.setVisible(false);
                        }
                        else
                        {
                            // The modulus becomes read-only because BBS generation computes it as
                            // p*q, and the count spinner now counts bits instead of numbers.
                            Modulus.setEditable(false);
                            ModLabel.setEnabled(true);
                            NumLabel.setText("   Number of Random Bits:  ");
                            Add_p_Label.setText("   p:  ");
                            Mult_q_Label.setText("   q:  ");
                            AddPPanel.setVisible(true);
                            MultQPanel.setVisible(true);
                            NextPrimeP.setVisible(true);
                            NextPrimeQ.setVisible(true);
                            svs1.setVisible(true);
                            svs2.setVisible(true);
                        }
                    }
                }
        );

        JPanel OptionsPanel = new JPanel();
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel,BoxLayout.X_AXIS));
        OptionsPanel.add(Conversion);
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Generator Algorithm "));


        // *** Buttons ***
        NextPrimeP = new JButton(" Next Prime ");
        NextPrimeP.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        // `makeBigInt` turns bad text into 1 after a warning, and `max(ONE)` lifts
                        // zero or negatives to 1. `nextProbablePrime` then searches strictly above
                        // the value, and the loop skips primes that are 1 mod 4. For example 11
                        // yields 13, then 17, and stops at 19. Unlike generation, this button
                        // always moves past a valid prime already in the field.
                        BigInteger num1 = makeBigInt(Add_P.getText().trim()).max(BigInteger.ONE);
                        BigInteger nsp = num1.nextProbablePrime();
                        while (nsp.mod(new BigInteger("4")).intValue() != 3)
                            nsp = nsp.nextProbablePrime();
                        Add_P.setText(nsp + "");
                    }
                }
        );

        NextPrimeQ = new JButton(" Next Prime ");
        NextPrimeQ.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        BigInteger num1 = makeBigInt(Mult_q.getText().trim()).max(BigInteger.ONE);
                        BigInteger nsp = num1.nextProbablePrime();
                        while (nsp.mod(new BigInteger("4")).intValue() != 3)
                            nsp = nsp.nextProbablePrime();
                        Mult_q.setText(nsp + "");
                    }
                }
        );

        JButton UseClock = new JButton(" Use Clock ");
        UseClock.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        // `System.nanoTime` gives a quickly changing long for the seed; it can be
                        // negative, which all three modes accept.
                        SeedText.setText(System.nanoTime() + "");
                    }
                }
        );

        // Linear congruential is the default selection, being the first item added, so the
        // BBS-only buttons start hidden.
        NextPrimeP.setVisible(false);
        NextPrimeQ.setVisible(false);


        JButton ExtractText = new JButton(" Generate ");
        ExtractText.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        onGenerateNumbers();
                    }
                }
        );


        //Spinner items to generate
        NumToGenerate = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
        NumToGenerate.addChangeListener(new SpinnerListener());
        Dimension tempdim = NumToGenerate.getPreferredSize();
        // Keeps the spinner between 50 and 75 pixels wide at its natural height so the BoxLayout
        // row does not stretch it.
        NumToGenerate.setPreferredSize(new Dimension(75, tempdim.height));
        NumToGenerate.setMinimumSize(new Dimension(50, tempdim.height));
        NumToGenerate.setMaximumSize(new Dimension(75, tempdim.height));

        JPanel NumToGenPanel = new JPanel();
        NumToGenPanel.setLayout(new BoxLayout(NumToGenPanel, BoxLayout.X_AXIS));
        NumToGenPanel.add(NumLabel);
        NumToGenPanel.add(NumToGenerate);
        NumToGenPanel.add(Box.createHorizontalGlue());


        JPanel SeedPanel = new JPanel();
        SeedPanel.setLayout(new BoxLayout(SeedPanel, BoxLayout.X_AXIS));
        SeedPanel.add(new JLabel("   Seed:  "));
        SeedPanel.add(SeedText);
        SeedPanel.add(UseClock);

        AddPPanel = new JPanel();
        AddPPanel.setLayout(new BoxLayout(AddPPanel, BoxLayout.X_AXIS));
        AddPPanel.add(Add_p_Label);
        AddPPanel.add(Add_P);
        AddPPanel.add(NextPrimeP);

        MultQPanel = new JPanel();
        MultQPanel.setLayout(new BoxLayout(MultQPanel, BoxLayout.X_AXIS));
        MultQPanel.add(Mult_q_Label);
        MultQPanel.add(Mult_q);
        MultQPanel.add(NextPrimeQ);

        ModPanel = new JPanel();
        ModPanel.setLayout(new BoxLayout(ModPanel, BoxLayout.X_AXIS));
        ModPanel.add(ModLabel);
        ModPanel.add(Modulus);

        // *** Extract Buttons ***
        JPanel ProcessPanel = new JPanel();
        ProcessPanel.setLayout(new BoxLayout(ProcessPanel, BoxLayout.X_AXIS));
        // Glue on both sides centers the Generate button.
        ProcessPanel.add(Box.createHorizontalGlue());
        ProcessPanel.add(ExtractText);
        ProcessPanel.add(Box.createHorizontalGlue());

        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));

        ExtractOptionsPanel.add(OptionsPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());
        ExtractOptionsPanel.add(NumToGenPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());
        ExtractOptionsPanel.add(SeedPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());
        ExtractOptionsPanel.add(AddPPanel);
        // `svs1` and `svs2` are fields rather than inline spacers so the combo listener can hide
        // them along with the adder and multiplier rows.
        ExtractOptionsPanel.add(svs1);
        ExtractOptionsPanel.add(MultQPanel);
        ExtractOptionsPanel.add(svs2);
        ExtractOptionsPanel.add(ModPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());
        ExtractOptionsPanel.add(ProcessPanel);
        ExtractOptionsPanel.add(new SmallVertSpace());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel, BorderLayout.CENTER);
        getContentPane().add(ExtractOptionsPanel, BorderLayout.SOUTH);

        try
        {
            // `getSystemClipboard` throws `HeadlessException` when no display is available,
            // leaving `clipboard` null.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (HeadlessException hex)
        {
            clipboard = null;
        }
    }


    /**
     * Catches any parse failure, including empty text, shows a modal warning and returns 1. Only
     * the Next Prime buttons use it; `onGenerateNumbers` substitutes 1 silently instead.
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
        }
        return BigInteger.ONE;
    }

    /**
     * Forwards serious errors to the owning `CryptTools` instance.
     */
    public void processMajorException(Throwable e)
    {
        parent.processMajorException(e);
    }

    private void onGenerateNumbers()
    {
        // The spinner value counts numbers in the first two modes and bits in BBS mode.
        int numtogen = (Integer) NumToGenerate.getValue();
        OutputPanel.setText("");
        if (Conversion.getSelectedItem().toString().equalsIgnoreCase("Linear Congruential"))
        {
            BigInteger Seed = BigInteger.ONE;
            BigInteger add = BigInteger.ONE;
            BigInteger mult = BigInteger.ONE;
            BigInteger mod = BigInteger.ONE;

            // Get the seed, adder, multiplier, and modulus
            try
            {
                Seed = new BigInteger(SeedText.getText());
            }
            catch(Exception e) {Seed = BigInteger.ONE;}
            try
            {
                add = new BigInteger(Add_P.getText());
            }
            catch(Exception e) {add = BigInteger.ONE;}
            try
            {
                mult = new BigInteger(Mult_q.getText());
            }
            catch(Exception e) {mult = BigInteger.ONE;}
            try
            {
                mod = new BigInteger(Modulus.getText());
                // `BigInteger.mod` throws on a non-positive modulus, so zero or negatives become
                // 1. With modulus 1 every output is 0.
                if (mod.signum() <= 0)
                    mod = BigInteger.ONE;
            }
            catch(Exception e) {mod = BigInteger.ONE;}

            // Writing the parsed values back shows the user what was actually used; for example,
            // blank fields reappear as 1.
            SeedText.setText(Seed + "");
            Add_P.setText(add + "");
            Mult_q.setText(mult + "");
            Modulus.setText(mod + "");

            // val starts at the seed, and the loop steps before printing, so the first output is
            // one step from the seed. With seed 1, multiplier 5, adder 3 and modulus 16: 8 is
            // printed first.
            BigInteger val = Seed.mod(mod);

            OutputPanel.setText("");

            for(int i = 0; i < numtogen; i++)
            {
                val = (val.multiply(mult).add(add)).mod(mod);
                OutputPanel.append(val + "\n");
            }
        }
        else if (Conversion.getSelectedItem().toString().equalsIgnoreCase("Java Random Class"))
        {
            BigInteger Seed = BigInteger.ONE;
            BigInteger mod = BigInteger.ONE;

            // Get the seed and modulus
            try
            {
                Seed = new BigInteger(SeedText.getText());
                // The literal equals `Long.MAX_VALUE`. Larger seeds are reduced modulo it so that
                // `longValue` below keeps the whole number rather than only its low 64 bits.
                if (Seed.compareTo(new BigInteger("9223372036854775807")) > 0)
                    Seed = Seed.mod(new BigInteger("9223372036854775807"));
            }
            catch(Exception e) {Seed = BigInteger.ONE;}
            try
            {
                mod = new BigInteger(Modulus.getText());
                // The modulus is capped at `Long.MAX_VALUE` so it fits in a long, and zero becomes
                // 1 so the `%` below cannot divide by zero.
                if (mod.compareTo(new BigInteger("9223372036854775807")) > 0)
                    mod = new BigInteger("9223372036854775807");
                if (mod.signum() == 0)
                    mod = BigInteger.ONE;
            }
            catch(Exception e) {mod = BigInteger.ONE;}

            SeedText.setText(Seed + "");
            Modulus.setText(mod + "");

            long s = Seed.longValue();
            long m = mod.longValue();
            // Reseeding the parent's shared generator on every run makes the same seed reproduce
            // the same sequence. Any other code using `parent.rand` continues from this new seed.
            parent.rand.setSeed(s);

            for(int i = 0; i < numtogen; i++)
            {
                long val = parent.rand.nextLong();
                // Negative draws are shifted up by `Long.MAX_VALUE` before reduction instead of
                // being negated.
                if (val < 0)
                    val += Long.MAX_VALUE;
                val = val%m;
                OutputPanel.append(val + "\n");
            }
        }
        else
        {
            BigInteger Seed = BigInteger.ONE;
            BigInteger P = BigInteger.ONE;
            BigInteger Q = BigInteger.ONE;

            // Get the seed, p and q
            try
            {
                Seed = new BigInteger(SeedText.getText());
            }
            catch(Exception e) {Seed = BigInteger.ONE;}
            try
            {
                P = new BigInteger(Add_P.getText());
            }
            catch(Exception e) {P = BigInteger.ONE;}
            try
            {
                Q = new BigInteger(Mult_q.getText());
            }
            catch(Exception e) {Q = BigInteger.ONE;}

            //Make sure p and q are primes congruent to 3 mod 4
            BigInteger num1 = P.subtract(BigInteger.ONE).max(BigInteger.ZERO);
            BigInteger nsp = num1.nextProbablePrime();
            while (nsp.mod(new BigInteger("4")).intValue() != 3)
                nsp = nsp.nextProbablePrime();
            P = nsp;
            num1 = Q.subtract(BigInteger.ONE).max(BigInteger.ZERO);
            nsp = num1.nextProbablePrime();
            while (nsp.mod(new BigInteger("4")).intValue() != 3)
                nsp = nsp.nextProbablePrime();
            Q = nsp;

            SeedText.setText(Seed + "");
            Add_P.setText(P + "");
            Mult_q.setText(Q + "");

            // Blum integer n = p*q. It is shown in the read-only Modulus field so the user sees
            // the modulus in use.
            BigInteger mod = P.multiply(Q);
            Modulus.setText(mod + "");

            String OutStr = "";
            // The state starts at x0 = seed^2 mod n and each step squares it mod n.
            BigInteger val = Seed.modPow(BigInteger.TWO,mod);

            OutputPanel.setText("");
            for(int i = 0; i < numtogen; i++)
            {
                // The state is squared before its bit is taken, so the first bit comes from seed^4
                // mod n. With p=3, q=7, n=21 and seed 3: x0 is 9, then 18 gives "0", 9 gives "1",
                // and 18 gives "0" again.
                val = val.modPow(BigInteger.TWO,mod);
                // Each step emits the parity of the new state as one character, with no
                // separators, so numtogen counts bits.
                if(val.mod(new BigInteger("2")).intValue() == 0)
                    OutputPanel.append("0");
                else
                    OutputPanel.append("1");
            }
        }
    }

    /**
     * Attached to the count spinner but has an empty body; the count is read directly from the
     * spinner when Generate is pressed.
     */
    private class SpinnerListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
        }
    }

}
