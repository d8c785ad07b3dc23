/*
 * Implements a Swing internal frame that attacks a monoalphabetic substitution cipher by hill
 * climbing over n-gram statistics. The user enters uppercase ciphertext, picks trigrams, quadgrams
 * or quintgrams, and presses Analyze. onAnalMessage validates the input, records startTime, starts
 * a HillClimbProcess worker and disables the controls. The worker loads sorted n-gram counts from
 * the classpath and turns them into log10 probabilities. It seeds a key by letter-frequency
 * ranking, then keeps any pairwise key swap that raises the log score until a whole pass brings no
 * gain, and writes the key into the 26-row table. process shows progress and elapsed time, done
 * re-enables the window, and the File and Edit menus save, print or copy that table.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingWorker;

public class HillClimb extends CryptToolsSubs {
    /**
     * Class loader used by createChartMenu to find the menu icons under "images/".
     */
    public ClassLoader cl = this.getClass().getClassLoader();
    /**
     * Lets code inside the worker pass the frame as a dialog parent, since `this` there is the
     * worker.
     */
    private HillClimb thisPanel = this;
    // ===== panels =====
    private CryptInputPanel InputPanel;
    /**
     * Menu bar placed above the key table, holding the File and Edit menus built in
     * createChartMenu.
     */
    private JMenuBar ChartTools;
    /**
     * Only the selected state of the three radio buttons is read, in onAnalMessage; their
     * listeners do nothing.
     */
    private JRadioButton Tris;
    private JRadioButton Quad;
    private JRadioButton Quint;
    /**
     * Key table: column 0 holds the plaintext letter of each row, and column 1 holds the
     * ciphertext letter the worker finds for it.
     */
    private FixedColumnTable SubTable;
    /**
     * Serves both as the set of characters accepted as input and as the row labels of the key
     * table.
     */
    private String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private StatusBar status;
    /**
     * Holds the most recently started worker.
     */
    private HillClimbProcess computeThread = null;

    /**
     * Set just before the worker starts; process subtracts it from the current time to show
     * elapsed seconds.
     */
    private long startTime;

    @SuppressWarnings("unused")
	private long endTime;

// ======================================= Setup =======================================

    public HillClimb(CryptTools cryptTools) {
        parent = cryptTools;
        Setup();
    }

    /**
     * One line of an n-gram data file: the trimmed n-gram text, its raw count, and its log10
     * probability once setlog is called.
     */
    public class enggramentry {
        public String gram;
        public long freq;
        public double log;

        public enggramentry() {
            gram = "";
            freq = 0L;
            log = 0;
        }

        public enggramentry(String gramText) {
            gram = gramText.trim();
            freq = 0L;
            log = 0;
        }

        public enggramentry(String gramText, long frequency) {
            gram = gramText.trim();
            freq = frequency;
            log = 0;
        }

        public enggramentry(String gramText, long frequency, double logValue) {
            gram = gramText.trim();
            freq = frequency;
            log = logValue;
        }

        /**
         * Must be called only after total has been summed over every entry. For example, freq 50
         * with total 1000 gives log10(0.05) ≈ -1.301, and a count of 0 gives negative infinity.
         */
        public void setlog(long total) {
            log = Math.log10((double)freq / total);
        }
    }

    /**
     * Background worker for one analysis; its String progress values are status-bar messages, and
     * its final result is always an empty string.
     */
    class HillClimbProcess extends SwingWorker<String, String> {

        /**
         * N-gram length, 3, 4 or 5 as chosen in onAnalMessage; it picks both the data file and the
         * scoring window length.
         */
        int ngram;

        public HillClimbProcess(int ngramSize) {
            ngram = ngramSize;
        }

        /**
         * Steps run in order: load the data file, parse it into a list sorted by n-gram, convert
         * counts to log probabilities, build the frequency-based starting key, score it, then hill
         * climb and publish the key. Each early return leaves the table cleared, and done then
         * re-enables the window.
         */
        public String doInBackground() {
            String text = InputPanel.getText().trim();
            text = text.trim();
            int gramsize = ngram;
            if (text.length() == 0) {
                return "";
            }
            // Clears the previous result so an early return does not leave an old key showing.
            for (int i = 0; i < 26; i++) {
                SubTable.setData(i, 1, "");
            }
            // Each publish is delivered later to process on the event thread.
            publish("Loading " + gramsize + "-Gram Data File");
            String InputText = "";
            try {
                // Quadgrams are the default; only sizes 3 and 5 switch to another file.
                String filename = "english_quadgrams_sorted.txt";
                if (gramsize == 3) {
                    filename = "english_trigrams_sorted.txt";
                } else if (gramsize == 5) {
                    filename = "english_quintgrams_sorted.txt";
                }

                // The file is looked up under /Data/ on the classpath.
                InputStream in = getClass().getResourceAsStream(
                        "/Data/" + filename);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                // Reads up to 1,000,000 characters at a time and appends them until read returns
                // -1 at end of stream.
                char[] cbuf = new char[1000000];
                int numchars = br.read(cbuf, 0, 1000000);
                while (numchars > 0) {
                    InputText = InputText + new String(cbuf, 0, numchars);
                    numchars = br.read(cbuf, 0, 1000000);
                }
                br.close();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(thisPanel, "IO Error:  "
                        + e.toString() + "\nCould not open n-gram data file.",
                        "IO Error", JOptionPane.WARNING_MESSAGE);
                InputText = "";
                return "";
            }

            ArrayList<enggramentry> GramList = new ArrayList<enggramentry>();
            publish("Parsing " + gramsize + "-Gram Data File");
            try {
                // Each line has the form "GRAM COUNT". Parsing stops at the first blank line or
                // when no newline follows pos, so only entries ended by a newline are read.
                int pos = 0;
                while (pos > -1 && pos < InputText.length()) {
                    int nextpos = InputText.indexOf('\n', pos);
                    if (nextpos != -1) {
                        String line = InputText.substring(pos, nextpos).trim();
                        if (!line.equalsIgnoreCase("")) {
                            // Splits at the first space. For example, "ABCD 120" gives gram "ABCD"
                            // and freq 120.
                            int spacepos = line.indexOf(' ');
                            String gram = line.substring(0, spacepos).trim();
                            String freq = line.substring(spacepos, line.length()).trim();
                            // A count that is not a valid long throws here and is reported by the
                            // catch below.
                            enggramentry ent = new enggramentry(gram, Long.parseLong(freq));
                            GramList.add(ent);

                            pos = nextpos + 1;
                        } else {
                            pos = -1;
                        }
                    } else {
                        pos = -1;
                    }
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(thisPanel, "IO Error:  "
                        + e.toString() + "\nCould not parse n-gram data file.",
                        "IO Error", JOptionPane.WARNING_MESSAGE);
                InputText = "";
                return "";
            }

            // --- calculate total frequency ---
            long totalfreq = 0L;
            for (int i = 0; i < GramList.size(); i++) {
                // The sum of all counts is the shared denominator for every probability and for
                // the penalty given to unknown n-grams.
                totalfreq = totalfreq + GramList.get(i).freq;
            }

            // --- calculate probabilities ---
            for (int i = 0; i < GramList.size(); i++) {
                // Runs only after the total is complete, because each log depends on it.
                GramList.get(i).setlog(totalfreq);
            }

            // ============================================
            // ============== Start search ================
            // ============================================
            char[] subKey = new char[26];
            // subKey is indexed by plaintext letter (0 = A) and holds the ciphertext letter mapped
            // to it; it starts blank.
            for (int i = 0; i < 26; i++) {
                subKey[i] = ' ';
            }

            // ---- text frequency analysis ----
            int[] freqAnalysis = new int[26];
            // Counts each ciphertext letter; onAnalMessage has already ensured every character is
            // 'A' to 'Z'.
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                freqAnalysis[ch - 'A']++;
            }

            // ---- Standard Frequency Analysis ----
            char[] stdfreq = {'E', 'T', 'A', 'O', 'I', 'N', 'S', 'H', 'R', 'D',
                    'L', 'C', 'U', 'M', 'W', 'F', 'G', 'Y', 'P', 'B', 'V', 'K',
            'J', 'Q', 'X', 'Z'};

            // ---- 1st pass ----
            for (int i = 0; i < 26; i++) {
                // On the i-th round the most frequent remaining cipher letter is assigned to
                // stdfreq[i]. For example, if 'Q' is the most common cipher letter, subKey['E' -
                // 'A'] becomes 'Q'. Ties go to the lowest index because the comparison is strict,
                // and marking the winner -1 removes it, so after 26 rounds subKey is a permutation
                // of the alphabet.
                int maxfreqpos = 0;
                for (int j = 0; j < 26; j++) {
                    if (freqAnalysis[j] > freqAnalysis[maxfreqpos]) {
                        maxfreqpos = j;
                    }
                }
                subKey[stdfreq[i] - 'A'] = (char)('A' + maxfreqpos);
                freqAnalysis[maxfreqpos] = -1;
            }

            // ---- Get score of 1st pass ----
            double rating = -Double.MAX_VALUE;
            double passrating = -Double.MAX_VALUE;
            int passnum = 0;

            // --- run text through substitution ---
            String subedstr = "";
            // Decrypts by finding the plaintext index whose key entry equals the cipher character;
            // because subKey is a permutation, exactly one index matches.
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                int ptpos = 0;
                for (int j = 0; j < 26; j++) {
                    if (ch == subKey[j]) {
                        ptpos = j;
                    }
                }
                subedstr = subedstr + (char)('A' + ptpos);
            }

            // --- text substitution complete, calculate score ---
            double newrating = 0;
            // Scores the windows starting at 0 up to length - gramsize. For example, 10 letters
            // with gramsize 4 scores the windows starting at 0 to 6. Text shorter than gramsize
            // scores 0.
            for (int i = 0; i <= (subedstr.length() - gramsize); i++) {
                // Each window of gramsize letters adds its log probability, so a higher (less
                // negative) total means more English-like text.
                String gramsubstr = subedstr.substring(i, i + gramsize);

                // --- binary search to see if its in the list ---
                boolean gramnotfound = true;
                int imin = 0;
                int imax = GramList.size() - 1;
                while (gramnotfound && (imax >= imin)) {
                    int imid = (imin + imax) / 2;
                    if (GramList.get(imid).gram.equals(gramsubstr)) {
                        gramnotfound = false;
                        newrating = newrating + GramList.get(imid).log;
                    } else if (GramList.get(imid).gram.compareTo(gramsubstr) < 0) {
                        imin = imid + 1;
                    } else {
                        imax = imid - 1;
                    }
                }
                // An n-gram missing from the list is scored as if it had a count of 0.01. For
                // example, a total of 1,000,000 gives log10(1e-8) = -8 per missing window.
                if (gramnotfound) {
                    newrating = newrating + Math.log10(0.01 / totalfreq);
                }
            }

            rating = newrating;

            // ============= 2nd and later passes ================

            // ---- run until no improvement ----
            while (passrating < rating) {
                passnum++;
                passrating = rating;
                // Pairs run (0,1), (0,2) … (0,25), (1,2) … (24,25); after that pos1 becomes 25 and
                // the pass ends.
                int pos1 = 0;
                int pos2 = 1;
                while (pos1 < 25) {
                    char ch1 = subKey[pos1];
                    char ch2 = subKey[pos2];
                    // Tentatively swaps the cipher letters of two plaintext letters; the swap is
                    // undone below if the score does not improve.
                    subKey[pos1] = ch2;
                    subKey[pos2] = ch1;

                    // Progress is based on pos1 alone. For example, pos1 = 5 shows 20%.
                    String perdonestr = (int)((pos1 / 25.0) * 100) + "";
                    perdonestr = perdonestr.trim();
                    publish("Pass: " + passnum + "    " + perdonestr
                            + "%    Fitness Measure: " + rating);

                    // --- run this new one through substitution ---
                    subedstr = "";
                    // Re-decrypts the whole text with the trial key, the same way as the
                    // first-pass scoring.
                    for (int i = 0; i < text.length(); i++) {
                        char ch = text.charAt(i);
                        int ptpos = 0;
                        for (int j = 0; j < 26; j++) {
                            if (ch == subKey[j]) {
                                ptpos = j;
                            }
                        }
                        subedstr = subedstr + (char)('A' + ptpos);
                    }

                    // --- text substitution complete, calculate score ---
                    int testcount = 0;
                    newrating = 0;
                    // Same scoring as the first pass, applied to the trial decryption.
                    for (int i = 0; i <= (subedstr.length() - gramsize); i++) {
                        String gramsubstr = subedstr.substring(i, i + gramsize);

                        // --- binary search to see if its in the list ---
                        boolean gramnotfound = true;
                        int imin = 0;
                        int imax = GramList.size() - 1;
                        while (gramnotfound && (imax >= imin)) {
                            int imid = (imin + imax) / 2;
                            if (GramList.get(imid).gram.equals(gramsubstr)) {
                                gramnotfound = false;
                                newrating = newrating + GramList.get(imid).log;
                                testcount++;
                            } else if (GramList.get(imid).gram.compareTo(gramsubstr) < 0) {
                                imin = imid + 1;
                            } else {
                                imax = imid - 1;
                            }
                        }
                        if (gramnotfound) {
                            newrating = newrating + Math.log10(0.01 / totalfreq);
                        }
                    }
                    // Only a strict improvement keeps the swap; an equal score restores the
                    // previous key, which guarantees the outer loop ends.
                    if (newrating > rating) {
                        rating = newrating;
                    } else {
                        subKey[pos1] = ch1;
                        subKey[pos2] = ch2;
                    }
                    // Moves to the next pair, wrapping pos2 to pos1 + 1 when it passes the last
                    // letter.
                    pos2++;
                    if (pos2 > 25) {
                        pos1++;
                        pos2 = pos1 + 1;
                    }
                }
            }
            // Row i receives the cipher letter for plaintext letter 'A' + i.
            for (int i = 0; i < 26; i++) {
                SubTable.setData(i, 1, subKey[i] + "");
            }

            return "";
        }

        /**
         * Runs on the event thread with the messages published since the last call; only the
         * newest one is shown. Elapsed time is truncated to whole seconds.
         */
        protected void process(List<String> chunks) {

            if (isCancelled()) {
                return;
            }

            if (chunks.size() == 0) {
                return;
            }
            String info = chunks.get(chunks.size() - 1);
            if (info != null) {
                status.setLeft(info);
            }

            long nowTime = System.currentTimeMillis();
            status.setRight(((int)((nowTime - startTime) / 1000.0)) + " s");
        }

        /**
         * Runs on the event thread after doInBackground returns, including on early returns, so
         * the controls are always re-enabled after a run.
         */
        protected void done() {
            enableWindow();
            status.clear();
        }

        /**
         * Reads the unsorted quintgram file, sorts its entries group by group under two-letter
         * prefixes, and offers the result to the parent's save dialog in the same "GRAM COUNT"
         * line format the parser reads.
         */
        private void onSortDataList() {
            int gramsize = 4;

            String InputText = "";
            try {
                String filename = "";
                filename = "english_quintgrams.txt";
                gramsize = 5;
                publish("Loading: " + filename);
                InputStream in = getClass().getResourceAsStream(
                        "/Data/" + filename);
                // Reads the file in chunks the same way as doInBackground.
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                char[] cbuf = new char[1000000];
                int numchars = br.read(cbuf, 0, 1000000);
                while (numchars > 0) {
                    InputText = InputText + new String(cbuf, 0, numchars);
                    numchars = br.read(cbuf, 0, 1000000);
                }
                br.close();
            } catch (Exception e) {
                parent.Warning("IO Error:  " + e.toString() + "\nCould not open n-gram data file.", "IO Error");
                InputText = "";
                return;
            }
            ArrayList<enggramentry> GramList = new ArrayList<enggramentry>();

            try {
                int pos = 0;
                // Uses the same line parsing as doInBackground, including stopping at the first
                // blank line.
                while (pos > -1 && pos < InputText.length()) {
                    int nextpos = InputText.indexOf('\n', pos);
                    if (nextpos != -1) {
                        String line = InputText.substring(pos, nextpos).trim();
                        if (!line.equalsIgnoreCase("")) {
                            int spacepos = line.indexOf(' ');
                            String gram = line.substring(0, spacepos).trim();
                            String freq = line.substring(spacepos, line.length()).trim();
                            enggramentry ent = new enggramentry(gram, Long.parseLong(freq));
                            GramList.add(ent);

                            pos = nextpos + 1;
                        } else {
                            pos = -1;
                        }
                    } else {
                        pos = -1;
                    }
                }
            } catch (Exception e) {
                parent.Warning("IO Error:  " + e.toString() + "\nCould not parse n-gram data file.", "IO Error");
                InputText = "";
                return;
            }
            ArrayList<enggramentry> GramListSorted = new ArrayList<enggramentry>();
            int char1num = 0;
            int char2num = 0;
            String SortedListString = "";
            // Visits the 676 prefixes AA, AB … ZZ in order. Sorting within each prefix and joining
            // the groups in prefix order gives a fully sorted list for grams of uppercase letters;
            // grams not starting with two such letters are not included.
            while (char1num < 26 && char2num < 26) {
                char ch1 = (char)('A' + char1num);
                char ch2 = (char)('A' + char2num);
                String pre = ch1 + "" + ch2;
                ArrayList<enggramentry> PartialGramList = new ArrayList<enggramentry>();
                ArrayList<enggramentry> PartialGramListSorted = new ArrayList<enggramentry>();
                for (int i = 0; i < GramList.size(); i++) {
                    if (GramList.get(i).gram.startsWith(pre)) {
                        PartialGramList.add(GramList.get(i));
                    }
                }
                // Selection sort: repeatedly moves the smallest remaining gram to the sorted list,
                // publishing how many entries are left.
                while (PartialGramList.size() > 0) {
                    String minstr = PartialGramList.get(0).gram;
                    int minpos = 0;
                    for (int i = 1; i < PartialGramList.size(); i++) {
                        if (PartialGramList.get(i).gram.compareTo(minstr) < 0) {
                            minstr = PartialGramList.get(i).gram;
                            minpos = i;
                        }
                    }
                    PartialGramListSorted.add(PartialGramList.get(minpos));
                    PartialGramList.remove(minpos);
                    publish(pre + " --- " + PartialGramList.size());
                }
                for (int i = 0; i < PartialGramListSorted.size(); i++) {
                    GramListSorted.add(PartialGramListSorted.get(i));
                }
                String PartialSortedListString = "";
                // Writes one "GRAM COUNT" line per entry, the format the parser in doInBackground
                // reads.
                for (int i = 0; i < PartialGramListSorted.size(); i++) {
                    PartialSortedListString = PartialSortedListString
                            + PartialGramListSorted.get(i).gram + " "
                            + PartialGramListSorted.get(i).freq + "\n";
                }
                SortedListString = SortedListString + PartialSortedListString;

                // advance to next two-letter prefix
                char2num++;
                // Advances the prefix, carrying into the first letter after Z.
                if (char2num > 25) {
                    char1num++;
                    char2num = 0;
                }
            }
            // Hands the whole sorted text to the parent's save dialog as a .txt file.
            parent.onTextFileSaveAs(SortedListString, "Text File", "txt");
        }
    }

    // =====================================================================================================
    // ============== Swing Program code =======================================================================
    // =====================================================================================================

// ======================================= Setup GUI =======================================

    public void Setup() {
        // Builds the window: input text on the left, options and the key table on the right, and a
        // status bar at the bottom. createChartMenu must run before KeySide is built, because
        // KeySide adds ChartTools.
        QuickHelpPage = "HillClimbQH.html";
        // Closing is left to the internal frame listener registered below, rather than to the
        // frame closing itself.
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        this.setResizable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.addInternalFrameListener(this);
        new JPanel();
        this.setFrameIcon(null);
        this.setTitle("Hill Climb Analysis");

        // --------------------- setup Panels -----------------------------------------
        InputPanel = new CryptInputPanel();
        // The input panel and the key table share the parent's input/output font.
        InputPanel.setTextFont(parent.InputOuputFont);
        InputPanel.setChangeJtoIVisible(false);
        InputPanel.setRemoveDoubleCharactersVisible(false);
        SubTable = new FixedColumnTable(26, 1, 1);
        SubTable.setColumnResizeMode(6);
        SubTable.setPreferredSize(new Dimension(200, 200));
        SubTable.setColumnHeader(0, "Plaintext");
        SubTable.setColumnHeader(1, "Ciphertext",false, 0);
        SubTable.setTableFont(parent.InputOuputFont);
        // ============ options panel =========
        createChartMenu();
        // --------------------- Key Panel ---------------------------------------------
        KeySide = new JPanel();
        KeySide.setLayout(new BorderLayout());
        KeySide.add(SubTable, BorderLayout.CENTER);
        KeySide.add(ChartTools, BorderLayout.NORTH);
        // ====== buttons =======
        Tris = new JRadioButton("Trigrams");
        Tris.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        Quad = new JRadioButton("Quadgrams (4-grams)");
        Quad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        Quint = new JRadioButton("Quintgrams (5-grams)");
        Quint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        // --- button group ----
        ButtonGroup CharSetBG = new ButtonGroup();
        CharSetBG.add(Quint);
        CharSetBG.add(Quad);
        CharSetBG.add(Tris);
        // --- set selected ---
        Quad.setSelected(true);
        AnalMessage = new JButton("Analyze");
        AnalMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAnalMessage();
            }
        });
        // ---- button line ---
        JPanel OptionsPanelAnalysisLine = new JPanel();
        OptionsPanelAnalysisLine.setLayout(new BoxLayout(
                OptionsPanelAnalysisLine, BoxLayout.X_AXIS));
        OptionsPanelAnalysisLine.add(AnalMessage);
        // --- line for each radio button---
        JPanel OptionsPanelTrisLine = new JPanel();
        OptionsPanelTrisLine.setLayout(new BoxLayout(OptionsPanelTrisLine,
                BoxLayout.X_AXIS));
        OptionsPanelTrisLine.add(Tris);
        OptionsPanelTrisLine.add(Box.createHorizontalGlue());
        JPanel OptionsPanelQuadLine = new JPanel();
        OptionsPanelQuadLine.setLayout(new BoxLayout(OptionsPanelQuadLine,
                BoxLayout.X_AXIS));
        OptionsPanelQuadLine.add(Quad);
        OptionsPanelQuadLine.add(Box.createHorizontalGlue());
        JPanel OptionsPanelQuintLine = new JPanel();
        OptionsPanelQuintLine.setLayout(new BoxLayout(OptionsPanelQuintLine,
                BoxLayout.X_AXIS));
        OptionsPanelQuintLine.add(Quint);
        OptionsPanelQuintLine.add(Box.createHorizontalGlue());
        // --- lines together ----
        JPanel CharOptionsPanel = new JPanel();
        CharOptionsPanel.setLayout(new BoxLayout(CharOptionsPanel,
                BoxLayout.Y_AXIS));
        CharOptionsPanel.add(OptionsPanelTrisLine);
        CharOptionsPanel.add(OptionsPanelQuadLine);
        CharOptionsPanel.add(OptionsPanelQuintLine);
        // ---------- Options Panels stacked --------
        JPanel OptionsPanel = new JPanel();
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));

        JPanel OptionsPanelLine = new JPanel();
        OptionsPanelLine.setLayout(new BoxLayout(OptionsPanelLine,
                BoxLayout.Y_AXIS));
        OptionsPanelLine.add(CharOptionsPanel);
        OptionsPanelLine.add(new SmallVertSpace());
        OptionsPanelLine.add(OptionsPanelAnalysisLine);
        OptionsPanelLine.add(Box.createVerticalGlue());
        OptionsPanel.add(OptionsPanelLine);

        // --------------------- panel together ---------------------------------------------
        JPanel InputAndOptionsPanel = new JPanel();
        InputAndOptionsPanel.setLayout(new BorderLayout());
        InputAndOptionsPanel.add(InputPanel, BorderLayout.CENTER);
        status = new StatusBar();
        JPanel OptionsAndReportPanel = new JPanel();
        OptionsAndReportPanel.setLayout(new BorderLayout());
        OptionsAndReportPanel.add(OptionsPanel, BorderLayout.NORTH);
        OptionsAndReportPanel.add(KeySide, BorderLayout.CENTER);
        KeySide.setBorder(BorderFactory.createTitledBorder(" Report "));
        InputAndOptionsPanel.add(OptionsAndReportPanel, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(InputAndOptionsPanel, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);

        try {
            // In a headless environment no system clipboard exists, so clipboard is left null.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException hex) {
            clipboard = null;
        }

        // ========= setup the grid ========
        SetGrid(Alpha);

    }

    /**
     * Passes serious errors up to the owning CryptTools.
     */
    public void processMajorException(Throwable e) {
        parent.processMajorException(e);
    }

    private JMenu FileMenu;
    private JMenu EditMenu;

    private Clipboard clipboard;

    private JButton AnalMessage;
    private JPanel KeySide;

// ===================================== Create Chart Tools Menu =====================================

    private void createChartMenu() {
        // Builds the File menu (save, print, preview) and the Edit menu (plain, LaTeX tabular and
        // longtable copies), all acting on the key table.
        ChartTools = new JMenuBar();
        ChartTools.setOpaque(false);
        FileMenu = new JMenu("File ");
        FileMenu.setIcon(new ImageIcon(cl.getResource("images/FileMainImage.GIF")));
        FileMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));
        EditMenu = new JMenu("Edit ");
        EditMenu.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        EditMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

        // ------------ file menu ------------

        JMenuItem file_SaveAs = new JMenuItem("Save As...", new ImageIcon(cl.getResource("images/FileSaveAsImage.GIF")));
        file_SaveAs.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onChartSaveAs();
            }
        });
        JMenuItem file_Print = new JMenuItem("Print...", new ImageIcon(cl.getResource("images/PrintIcon.GIF")));
        file_Print.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onChartPrint();
            }
        });
        JMenuItem file_PrintPreview = new JMenuItem("Print Preview...", new ImageIcon(cl.getResource("images/PrintPreviewIcon.GIF")));
        file_PrintPreview.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onChartPrintPreview();
            }
        });

        // -------------- Edit Menu -------------
        JMenuItem edit_Copy = new JMenuItem("Copy", new ImageIcon(cl.getResource("images/CopyImage.GIF")));
        edit_Copy.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onChartCopy();
            }
        });
        JMenuItem edit_CopyTeX = new JMenuItem("Copy as LaTeX (tabular)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeX.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onChartCopyTeX();
            }
        });
        JMenuItem edit_CopyTeXLong = new JMenuItem("Copy as LaTeX (longtable)", new ImageIcon(cl.getResource("images/CopyLaTeXImage.GIF")));
        edit_CopyTeXLong.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onChartCopyTeXLong();
            }
        });

        FileMenu.add(file_SaveAs);
        FileMenu.addSeparator();
        FileMenu.add(file_Print);
        FileMenu.add(file_PrintPreview);

        EditMenu.add(edit_Copy);
        EditMenu.add(edit_CopyTeX);
        EditMenu.add(edit_CopyTeXLong);

        // --------- assemble the menu -------------

        ChartTools.add(FileMenu);
        ChartTools.add(EditMenu);

    }

// ============================ Perform Fast Substitution Analysis based on N-Grams =================

    private void onAnalMessage() {
        // Starts an analysis. Input that is empty after trimming is ignored without a message.
        String text = InputPanel.getText().trim();
        if (text.length() == 0) {
            return;
        }
        boolean inputok = true;
        // Any character outside Alpha, such as lowercase letters, spaces or punctuation, rejects
        // the whole input; the worker's letter counting relies on this check.
        for (int i = 0; i < text.length(); i++) {
            if (Alpha.indexOf(text.charAt(i)) == -1) {
                inputok = false;
            }
        }
        if (!inputok) {
            parent.Warning("The input can only be uppercase alphabetic characters.", "Invalid Input");
            return;
        }

        // ------- get gramsize ------
        int gramsize = 4;
        if (Tris.isSelected()) {
            gramsize = 3;
        } else if (Quint.isSelected()) {
            gramsize = 5;
        }

        try {
            computeThread = new HillClimbProcess(gramsize);
            // startTime is set before execute so the first progress message already shows elapsed
            // time from launch; done later undoes disableWindow.
            startTime = System.currentTimeMillis();
            computeThread.execute();
            disableWindow();

        } catch (Exception e) {
        }

    }

// ================================= Chart Tools - printing ================================

    public void onChartPrint()
    {
        // Commits any cell edit in progress so the exported array matches what is shown.
        SubTable.stopEditing();
        String[][] KeyArray = SubTable.toStringArrayWithHeader();
        PrinterJob pj = PrinterJob.getPrinterJob();
        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        Book bk = new Book();
        PageFormat thisFormat = pj.defaultPage();
        // The dialog fills pra. If the user confirms, the page format comes from those attributes,
        // and each page of the table printer is wrapped and added to the Book before printing.
        boolean doPrint = pj.printDialog(pra);
        if (doPrint) 
        {
            thisFormat = PrintHelperMethods.getPageFormat(pra);
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat,"Hill Climb Analysis","",KeyArray,10,10);
            int numpages = PrintHelperMethods.getNumberOfPagesOfPrintable(tp,thisFormat);
            for (int pg = 0; pg < numpages; pg++)
                bk.append(new PageWrapper(tp, pg), thisFormat);
            pj.setPageable(bk);
            pj.setJobName("Cryptography Explorer");
            try 
            {
                pj.print(pra);
            } 
            catch (Exception e)
            {
                parent.Warning("The table could not be printed.", "Print Error");
            }
        }
    }

    public void onChartPrintPreview()
    {
        // Preview uses the printer's default page format instead of a dialog.
        SubTable.stopEditing();
        String[][] KeyArray = SubTable.toStringArrayWithHeader();
        try
        {
            PrinterJob pj = PrinterJob.getPrinterJob();
            HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
            Book bk = new Book();
            PageFormat thisFormat = pj.defaultPage();
            TablePrinterMultiColumn tp = new TablePrinterMultiColumn(thisFormat,"Hill Climb Analysis","",KeyArray,10,10);
            PrintPreview pp = new PrintPreview(tp,thisFormat,"Print Preview");
        }
        catch (Exception e)
        {
            parent.Warning("The print preview could not be shown.", "Print Preview Error");
        }
    }


    public void onChartSaveAs()
   {
        // Saves the table, header included, as plain text through the parent's text formatter and
        // save dialog.
        SubTable.stopEditing();
        String[][] strtable = SubTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        parent.onTextFileSaveAs(SubKey, "Text Files", "txt");
	}

    public void onChartCopy()
    {
   	// Copies the same plain-text table to the system clipboard.
   	SubTable.stopEditing();
        String[][] strtable = SubTable.toStringArrayWithHeader();
        String SubKey = parent.toStringTable(strtable);
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
    }

    public void onChartCopyTeX()
   {
        // Copies the table as a LaTeX tabular environment.
        SubTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderTabular(SubTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
	}

    public void onChartCopyTeXLong()
   {
        // Copies the table as a LaTeX longtable environment.
        SubTable.stopEditing();
        String SubKey = parent.toStringTeXTableWithHeaderLongtable(SubTable.toStringArrayWithHeader());
        StringSelection ClipString = new StringSelection(SubKey);
        clipboard.setContents(ClipString, null);
	}

// ===================== SetKey ==================================

    private void SetGrid(String keyvals) {
        // Sets one row per character of keyvals, clears both columns, then writes each character
        // into column 0. For Alpha this gives 26 rows, A to Z.
        SubTable.setRows(keyvals.length());
        for (int i = 0; i < keyvals.length(); i++) {
            for (int j = 0; j < 2; j++) {
                SubTable.setData(i, j, "");
            }
        }
        for (int i = 0; i < keyvals.length(); i++) {
            SubTable.setData(i, 0, keyvals.substring(i, i + 1));
        }
    }

    public void windowEnabled(boolean b)
    {
        // Enables or disables every input control together; it is called with false when a worker
        // starts and with true from done.
        InputPanel.panelEnabled(b);
        Tris.setEnabled(b);
        Quad.setEnabled(b);
        Quint.setEnabled(b);
        FileMenu.setEnabled(b);
        EditMenu.setEnabled(b);
        AnalMessage.setEnabled(b);
        KeySide.setEnabled(b);
    }

    public void enableWindow()
    {
        windowEnabled(true);
    }

    public void disableWindow()
    {
        windowEnabled(false);
    }
}
