/*
 * Prints a string over pages, with a bold left and right header above a rule, the body wrapped
 * character by character, and a footer rule with the page number and the current date. Every print
 * call lays the whole text out again from page 0, advancing PageNumber as lines overflow and
 * drawing only the characters that fall on the requested page. The layout fields are therefore
 * shared state that is rebuilt on each call. getNumberOfPages reports a fixed 9999, and the end of
 * the text is found through MaxPageNumber: each call records the last page the layout reached, and
 * a later request beyond it returns NO_SUCH_PAGE. The object serves as its own Printable for every
 * page and uses one PageFormat throughout.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * StringPrinter implements Printable and Pageable. It is passed a
 * string which it then lays out on pages with a header and footer for printing.
 */
public class StringPrinter implements Pageable, Printable{
    private PageFormat htmlFormat;
    private String LeftHeader="",RightHeader="";
    private int FontSize=10;
    private String NoteText;
    /**
     * PageNumber is the page the layout has reached and PagePos the vertical position on it;
     * MaxPageNumber is the last page found by the previous layout and has no limit until the first
     * one runs.
     */
    private int PageNumber=0,MaxPageNumber=Integer.MAX_VALUE,PagePos=0;
    /**
     * True when the layout has just moved to a new page without putting a character on it.
     */
    private boolean NewPage=true;
    private Font boldFont,plainFont,italicFont,textFont;
    private int left,right,top,bottom,height,width,headerStart,pageStart,pageEnd,
            horPosAdjust=1;


    /**
     * The body font is built here as plain Serif at the given size.
     */
    public StringPrinter(PageFormat pf, String leftHead, String rightHead, String message, int fs){
        super();
        NoteText=message;
        htmlFormat=pf;
        LeftHeader=leftHead;
        RightHeader=rightHead;
        FontSize=fs;
        textFont=new Font("Serif",Font.PLAIN,FontSize);
    }//end constructor

    /**
     * The given font is used as it is for the body; fs only sizes the header and footer fonts.
     */
    public StringPrinter(PageFormat pf, String leftHead, String rightHead, String message,
            int fs, Font TextFont){
        super();
        NoteText=message;
        htmlFormat=pf;
        LeftHeader=leftHead;
        RightHeader=rightHead;
        FontSize=fs;
        textFont=TextFont;

    }//end constructor

    public PageFormat getPageFormat(){
        return htmlFormat;
    }//end getPageFormat

    public void setPageFormat(PageFormat pf){
        htmlFormat=pf;
    }//end setPageFormat

    public int getFontSize(){return FontSize;}

    /**
     * Takes effect for the header and footer at the next print; the body font is not rebuilt.
     */
    public void setFontSize(int sz){ FontSize=sz; }

    public Font getTextFont(){ return textFont; }

    public void setTextFont(Font ft){ textFont=ft; }

    /** lays the text out character by character, drawing only what falls on pageIndex */
    private void drawText(String txt, Graphics2D g2,int pageIndex,int sx,int sy){
        txt+="  ";
        int cx=sx,cy=sy;
        // Lines are split at newline characters and trimmed, so indentation is lost, but an empty
        // line still moves the position down one line.
        String[] lines=txt.split("\n");
        g2.setFont(textFont);
        FontMetrics fm=g2.getFontMetrics();
        NewPage=false;

        for(int line=0;line<lines.length;line++){
            String thisline=lines[line];
            if(thisline==null) thisline="";
            thisline=thisline.trim();

            for(int chn=0;chn<thisline.length();chn++){
                NewPage=false;
                String ch=thisline.substring(chn,chn+1);

                // A character that fits before the right edge is placed after the previous one. It
                // is drawn only when the layout is on the requested page, but its width is always
                // measured, so page breaks fall in the same places on every call.
                if(cx+fm.stringWidth(ch)<=right){
                    if(PageNumber==pageIndex)
                        g2.drawString(ch,cx,cy-fm.getDescent()-horPosAdjust);
                    cx+=fm.stringWidth(ch);
                }else{
                    // Wrapping example: with right at 500, cx at 495 and a character 7 wide, 502
                    // passes the edge. The position moves down one line height to the left margin,
                    // and if that passes pageEnd it returns to pageStart on the next page.
                    PagePos+=fm.getHeight();
                    cy=PagePos;
                    cx=left;
                    if(PagePos>pageEnd){
                        PagePos=pageStart;
                        cy=PagePos;
                        cx=left;
                        NewPage=true;
                        PageNumber++;
                    }//end if

                    // A space that caused the wrap is dropped, so the new line does not begin with
                    // it.
                    if(!ch.equalsIgnoreCase(" ")){
                        if(PageNumber==pageIndex)
                            g2.drawString(ch,cx,cy-fm.getDescent()-horPosAdjust);
                        cx+=fm.stringWidth(ch);
                        NewPage=false;
                    }//end if
                }//end if
            }//end loop

            // Every line but the last ends with a move to the next line, following the same page
            // overflow rule as wrapping.
            if(line<lines.length-1){
                //add in the new line character
                PagePos+=fm.getHeight();
                cy=PagePos;
                cx=left;
                if(PagePos>pageEnd){
                    PagePos=pageStart;
                    cy=PagePos;
                    cx=left;
                    NewPage=true;
                    PageNumber++;
                }
            }
        }
    }

    public int print(Graphics g, PageFormat pageFormat,int pageIndex) throws PrinterException {
        Graphics2D g2=(Graphics2D)g;
        g2.setStroke(new BasicStroke(0.5f));
        NewPage=true;

        // The fixed page count caps the accepted index at 9998.
        if(pageIndex<0||pageIndex>=getNumberOfPages())return NO_SUCH_PAGE;
        if(NoteText!=null){

            if(pageIndex>MaxPageNumber)return NO_SUCH_PAGE;
            // Layout restarts from page 0 on each call, because earlier pages must be measured to
            // know where the requested one begins.
            PageNumber=0;

            //Set up all the edges

            left=(int)pageFormat.getImageableX();
            right=(int)(pageFormat.getImageableX()+pageFormat.getImageableWidth());
            top=(int)pageFormat.getImageableY();
            bottom=(int)(pageFormat.getImageableY()+pageFormat.getImageableHeight());
            height=(int)pageFormat.getImageableHeight();
            width=(int)pageFormat.getImageableWidth();


            boldFont=new Font("Serif",Font.BOLD,FontSize);
            plainFont=new Font("Serif",Font.PLAIN,FontSize);
            italicFont=new Font("Serif",Font.ITALIC,FontSize);

            g2.setColor(Color.WHITE);
            g2.drawRect(0,0,(int)pageFormat.getWidth(),(int)pageFormat.getHeight());
            g2.fillRect(0,0,(int)pageFormat.getWidth(),(int)pageFormat.getHeight());
            g2.setColor(Color.BLACK);

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            g2.setFont(plainFont);
            FontMetrics fm=g2.getFontMetrics();

            // The header takes 1.5 plain-font lines at the top and the footer 1.5 lines at the
            // bottom; body text moves to a new page once PagePos passes pageEnd.
            headerStart=(int)(top+1.5*fm.getHeight());//so current pos for left header and right header
            pageEnd=(int)(bottom-1.5*fm.getHeight());

            //**************************************************************************
            //Draw the right header
            //**************************************************************************
            g2.setFont(boldFont);
            fm=g2.getFontMetrics();

            int strwd=fm.stringWidth(RightHeader);
            // The right header is right-aligned by subtracting its width from the right edge; its
            // baseline sits just above the rule drawn at top plus one line height.
            g2.drawString(RightHeader,right-strwd,top+fm.getHeight()-fm.getDescent());
            g2.drawLine(left,top+fm.getHeight(),right,top+fm.getHeight());

            //**************************************************************************
            //Draw the left header
            //**************************************************************************
            g2.setFont(boldFont);
            fm=g2.getFontMetrics();

            g2.drawString(LeftHeader,left,top+fm.getHeight()-fm.getDescent());

            //**************************************************************************
            //Draw the main body
            //**************************************************************************

            g2.setFont(textFont);
            fm=g2.getFontMetrics();

            // The bottom of the first body line lies one body-font line below headerStart; text is
            // drawn at each line's position minus the descent and horPosAdjust.
            pageStart=headerStart+fm.getHeight();
            PagePos=pageStart;

            drawText(NoteText,g2,pageIndex,left,PagePos);

            //**********************************************************************************
            //Draw Footer
            //**********************************************************************************

            g2.setFont(plainFont);
            fm=g2.getFontMetrics();

            g2.drawLine(left,bottom-fm.getHeight(),right,bottom-fm.getHeight());

            // The footer shows pageIndex plus one, so page numbers start at 1.
            String pagenum=(pageIndex+1)+"";
            strwd=fm.stringWidth(pagenum);
            g2.setFont(plainFont);
            g2.drawString(pagenum,right-strwd,bottom-fm.getDescent());

            Date now=new Date();
            // The date is the moment of printing, formatted in the default locale.
            SimpleDateFormat df=new SimpleDateFormat("EEEE, MMMM d, yyyy");
            g2.setFont(italicFont);
            fm=g2.getFontMetrics();

            g2.drawString(df.format(now),left,bottom-fm.getDescent());

            // Recording the last page reached lets later calls refuse indexes beyond the text; if
            // the layout ended on a fresh empty page, that page is not counted.
            MaxPageNumber=PageNumber;

            if(NewPage)MaxPageNumber--;
            return PAGE_EXISTS;
        }else return NO_SUCH_PAGE;
    }

    public int getNumberOfPages(){
        return 9999;
    }

    /**
     * Every page uses the same format, whatever the index.
     */
    public PageFormat getPageFormat (int pageIndex) throws IndexOutOfBoundsException{
        return htmlFormat;
    }

    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException{
        return this;
    }

}//end class StringPrinter
