/*
 * Draws a bar chart of labelled values in a Swing panel, or centred "No Data" text until both
 * labels and values have been set. Labels and Values are parallel lists copied from the caller.
 * paint gives the top 90 percent of the panel to the chart and the bottom strip to labels, places
 * a zero line from the value range, and draws one filled bar per value from that line.
 * getBufferedImage reuses paint to render the same picture into an image.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

public class BarChartPanel extends JPanel {
	
	private Color backgroundColor = new Color(1.0f,1.0f,1.0f);
	private Color borderColor = new Color(0.0f,0.0f,0.0f);
	private Color barColor = new Color(0.0f,0.0f,0.5f);
	
	private ArrayList Labels = null;
	private ArrayList Values = null;
	    
	private Font NoDataFont=new Font("Sans-Serif", Font.BOLD , 16);
	
	public BarChartPanel() {
	}
	/**
	 * lab must hold Strings and vals Doubles, with vals at least as long as lab; entries are
	 * copied into new lists.
	 */
	public BarChartPanel(ArrayList lab, ArrayList vals) {
		Labels=new ArrayList();
		Values=new ArrayList();
		for (int i=0; i<lab.size(); i++) {
			Labels.add((String) lab.get(i));
			Values.add(((Double) vals.get(i)).doubleValue());
		}
	}
	public void setLabels(ArrayList lab) {
		Labels=new ArrayList();
		for (int i=0; i<lab.size(); i++) {
			Labels.add((String) lab.get(i));
		}
	}
	
	public void setValues(ArrayList vals) {
		Values=new ArrayList();
		for (int i=0; i<vals.size(); i++) {
			Values.add(((Double) vals.get(i)).doubleValue());
		}
	}

	public void update(Graphics g) {
		paint(g);
	}
	
	public void setBackgroundColor(Color c) {
		if (c!=null) {
			// Only red, green and blue are copied, so any alpha is dropped; null resets the colour
			// to white.
			backgroundColor = new Color(c.getRed(),c.getGreen(),c.getBlue());
		} else {
			backgroundColor=new Color(1.0f,1.0f,1.0f);
		}
		setBackground(backgroundColor);
	}
	
	public Color getBackgroundColor() {
		return(backgroundColor);
	}
	
	public void paint(Graphics g) {
        super.paint(g);
        paintComponent(g);
        
		Dimension d=getSize();
		Graphics2D g2=(Graphics2D) g;

		if ((Labels==null) || (Values==null)) {
			g2.setBackground(backgroundColor);
			g2.clearRect(0,0,d.width,d.height);
			g2.setFont(NoDataFont);
			
			int strwid=g2.getFontMetrics().stringWidth("No Data");
			int strhid=g2.getFontMetrics().getAscent();
			g2.drawString("No Data",(d.width-strwid)/2,(d.height+(strhid/2))/2);			
			
		} else {
			
			g2.setBackground(backgroundColor);
			g2.clearRect(0,0,d.width,d.height);
			
			Line2D.Double divline=new Line2D.Double(0, 0.9*d.height, d.width,0.9*d.height);
			g2.draw(divline);
			
			// get range
			double maxval = (Double) Values.get(0); double minval=(Double) Values.get(0); double thisvalue;
			for (int i=0; i<Values.size(); i++) {
				thisvalue = (Double) Values.get(i);
				if (thisvalue>maxval) maxval=thisvalue;
				if (thisvalue<minval) minval=thisvalue;
			}
			// The range is the full span when values straddle zero, and otherwise the largest
			// magnitude, so that bars always grow from zero: values -2 to 6 give 8, while 3 to 6
			// give 6.
			double range = maxval-minval;
			if (minval>0) range=maxval;
			if (maxval<0) range=-minval;
			
			// draw labels
			double labelWidth=d.width / (double) Labels.size();
			Font LabelFont=new Font("Sans-Serif", Font.PLAIN , 16);
			g2.setFont(LabelFont);
			int sz=16;
			while ((g2.getFontMetrics().stringWidth("M")>labelWidth) && sz>5) {
				sz--;
				LabelFont=new Font("Sans-Serif", Font.PLAIN , sz);
				g2.setFont(LabelFont);
			}
			for (int i=0; i<Labels.size(); i++) {
				g2.drawString((String) Labels.get(i),(int)(labelWidth*i+(labelWidth-g2.getFontMetrics().stringWidth((String) Labels.get(i)))/2.0), (int)(0.9*d.height+(0.1*d.height+g2.getFontMetrics().getAscent())/2.0));
			}
			
			// draw zero line
			double zeroheight=0;
			if (minval>0) {
				zeroheight = 0.9* (double) d.height;
			} else if (maxval<0) {
				zeroheight = 0.0* (double) d.height;
			} else {
				// With min -2, max 6, range 8 and height 100, the zero line sits at 90 + (-2/8)*90
				// = 67.5.
				zeroheight = 0.9* (double) d.height +(minval/(double) range*0.9*d.height);
			}
			g2.setColor(borderColor);
			Line2D.Double zeroline=new Line2D.Double(0, zeroheight, d.width, zeroheight);
			g2.draw(zeroline);
			
			// draw values
			g2.setColor(barColor);
			double valueWidth=d.width / (double) Values.size();
			for (int i=0; i<Values.size(); i++) {
				double thisval = (Double) Values.get(i);
				// Continuing that example, a value of 6 gives a bar 67.5 tall from y 0 to 67.5,
				// and a value of -2 gives one 22.5 tall from 67.5 down to 90.
				Rectangle2D.Double rect = new Rectangle2D.Double(valueWidth*i, Math.min(zeroheight, zeroheight-(thisval/(double) range*0.9*d.height)), valueWidth, Math.abs(thisval/(double) range*0.9*d.height));
				// Slots wider than 4 units are inset 1 unit on each side so neighbouring bars show
				// a gap.
				if (valueWidth>4) rect = new Rectangle2D.Double(valueWidth*i+1, Math.min(zeroheight, zeroheight-(thisval/(double) range*0.9*d.height)), valueWidth-2, Math.abs(thisval/(double) range*0.9*d.height));
				g2.draw(rect);
				Area rectArea = new Area(rect);
				g2.fill(rectArea);
			}
			
		}

		g2.setColor(borderColor);
		Rectangle2D.Double borderrect = new Rectangle2D.Double(0, 0, (d.width-1), (d.height-1));
		g2.draw(borderrect);

        g2.dispose();
	}

	public void updateImage() {
		repaint();			
	}
	
	/**
	 * The image takes the panel's current size, and paint fills it using the image's own graphics.
	 */
	public BufferedImage getBufferedImage() {
		Dimension d=getSize();
		BufferedImage RetImage=new BufferedImage(d.width,d.height,BufferedImage.TYPE_INT_RGB);
		paint(RetImage.createGraphics());
		return RetImage;
	}

}
