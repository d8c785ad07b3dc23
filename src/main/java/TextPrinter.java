/*
 * Wrapping is done lazily inside print, because measuring words needs font metrics from the
 * Graphics being printed to. The wrapped text goes to a StringPrinter, which is kept and reused
 * for later pages. It is rebuilt only when the imageable width of the page format passed to print
 * changes.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * TextPrinter is the word-wrapping sibling of StringPrinter: it breaks the text at word boundaries
 * to fit the page width, then lays it out with StringPrinter's header, body and footer.
 */
public class TextPrinter implements Printable {
    private PageFormat textFormat;
    private String LeftHeader, RightHeader, NoteText;
    private int FontSize;
    private Font textFont;
    private StringPrinter wrapped = null;
    private int wrappedWidth = -1;

    public TextPrinter(PageFormat pf, String leftHead, String rightHead, String message, int fs) {
        this(pf, leftHead, rightHead, message, fs, new Font("Serif", Font.PLAIN, fs));
    }

    public TextPrinter(PageFormat pf, String leftHead, String rightHead, String message, int fs, Font TextFont) {
        textFormat = pf;
        LeftHeader = leftHead;
        RightHeader = rightHead;
        NoteText = message;
        FontSize = fs;
        textFont = TextFont;
    }

    public PageFormat getPageFormat() {
        return textFormat;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // A null message produces no pages at all.
        if (NoteText == null) return NO_SUCH_PAGE;
        int width = (int) pageFormat.getImageableWidth();
        if (wrapped == null || width != wrappedWidth) {
            wrappedWidth = width;
            wrapped = new StringPrinter(textFormat, LeftHeader, RightHeader,
                    wrapWords(NoteText, g.getFontMetrics(textFont), width), FontSize, textFont);
        }
        return wrapped.print(g, pageFormat, pageIndex);
    }

    /** Breaks each line before the word that would pass the width, measuring as StringPrinter does. */
    private static String wrapWords(String text, FontMetrics fm, int width) {
        StringBuilder out = new StringBuilder();
        // The limit of -1 keeps empty lines, trailing ones included, so the blank lines of the
        // message survive.
        String[] lines = text.split("\n", -1);
        for (int l = 0; l < lines.length; l++) {
            if (l > 0) out.append('\n');
            // Each line is trimmed and split on single spaces. A run of spaces gives empty words,
            // and since each word is rejoined with one space, the run is kept.
            String[] words = lines[l].trim().split(" ", -1);
            int used = 0;
            for (int w = 0; w < words.length; w++) {
                int wordWidth = widthOf(words[w], fm), spaceWidth = (w > 0) ? widthOf(" ", fm) : 0;
                // The used > 0 test keeps a word wider than the page on a line of its own, without
                // an empty line before it. With a width of 100, words 60 wide and a space of 5,
                // the second word would need 60 + 5 + 60 = 125 > 100, so it starts a new line.
                if (w > 0 && used > 0 && used + spaceWidth + wordWidth > width) {
                    out.append('\n');
                    used = 0;
                } else if (w > 0) {
                    out.append(' ');
                    used += spaceWidth;
                }
                out.append(words[w]);
                used += wordWidth;
            }
        }
        return out.toString();
    }

    private static int widthOf(String s, FontMetrics fm) {
        int sum = 0;
        // Measures one character at a time, so spacing between character pairs is not counted.
        for (int i = 0; i < s.length(); i++) sum += fm.stringWidth(s.substring(i, i + 1));
        return sum;
    }
}
