/*
 * Draws the converter screen and turns keypad input into an amount that is converted at once.
 * Typed keys build the string BralaTra.currency1, and after each key convert multiplies it by
 * currency_value2 and divides by currency_value1 in MathFP fixed point, writing currency2.
 * Painting runs in passes chained by repaint calls: clear, then labels, then amounts with arrows
 * on the input line. Switching swaps the two rates, so the same formula converts in the other
 * direction.
 */
package bralatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.jscience.math.MathFP;

public class BralaTraCanvas extends Canvas implements CommandListener {
	
	// Commands
	private Command cmConfigure;
	private Command cmSwitch;
	private Command cmHelp;
	private Command cmAbout;
	private Command cmExit;
	
	private int decimal = 2;
	
	// Main form
	private BralaTra midlet;
	
	// Images
	private Image homeImage;
	private Image euroImage;
	private Image arrowImage1;
	private Image arrowImage2;
	
	// Flags
	private boolean redrawDisplay = true;
	private boolean clearScreen = true;
	/**
	 * True while the euro amount is the input line; it decides which row gets the arrows and which
	 * rate sits in currency_value1.
	 */
	private boolean euro_selected = true;
	/**
	 * Guards against a second decimal point in currency1.
	 */
	private boolean hasPoint = false;
	
	public BralaTraCanvas(BralaTra midlet) {
		this.midlet = midlet;
		
		// Make sure MathFP is initialized
		MathFP.toFP(0L);
		
		// Create the menu options
		cmSwitch = new Command("Switch", Command.SCREEN, 1);
		cmConfigure = new Command("Configure", Command.SCREEN, 2);
		cmHelp = new Command("Help", Command.SCREEN, 3);
		cmAbout = new Command("About", Command.SCREEN, 4);
		cmExit = new Command("Exit", Command.EXIT, 1);

		// Add all commands to the canvas
		addCommand(cmSwitch);
		addCommand(cmAbout);
		addCommand(cmConfigure);
		addCommand(cmExit);
		addCommand(cmHelp);
		setCommandListener(this);
		
		// Load graphics
		homeImage = loadImage("/home.png");
		euroImage = loadImage("/euro.png");
		arrowImage1 = loadImage("/arrow1.png");
		arrowImage2 = loadImage("/arrow2.png");
	}
	
	public void commandAction(Command c, Displayable d) {

		if (c == cmExit) {
			midlet.destroyApp(false);
		}
		else if (c == cmSwitch) {
			switchCurrencies();
			repaint();
		}
		else if (c == cmAbout) {
			midlet.showAbout();
		}
		else if (c == cmConfigure) {
			// The form reads and saves currency_value2 as the home rate, so a switch is undone first.
			if (!euro_selected)
				switchCurrencies();
			midlet.showConfigure();
		}
		else if (c == cmHelp) {
			midlet.showHelp();
		}
	}
	

	/**
	 * Swapping the rates is the whole switch: with value1 "1" and value2 "4", an input of 10 gives
	 * 10*4/1 = 40.00, and after the swap the same 10 gives 10*1/4 = 2.50. Both amounts restart at
	 * zero.
	 */
	private void switchCurrencies() {
		
		String tmp = BralaTra.currency_value1;
		BralaTra.currency_value1 = BralaTra.currency_value2;
		BralaTra.currency_value2 = tmp;
		BralaTra.currency1 = "0";
		BralaTra.currency2 = "0";
		hasPoint = false;
		euro_selected = !euro_selected;		
	}

	private void ClearScreen(Graphics g) {
		System.out.println("restoreDisplay");
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0, 0, 0);
	}
	
	private void WriteLabel(Graphics g, Image img, String str, int y) {

		Font f = g.getFont();
		// Calculate position
		int len = f.charsWidth(str.toCharArray(), 0, str.length());
		// Centres text and image as a pair with the image on the left: on a 128-pixel screen with
		// text 40 and image 16 wide, the text starts at 64-20+8+2 = 54 and the image at 34.
		int pos = (getWidth() / 2) - (len / 2) + (img.getWidth() / 2) + 2;
		WriteText(g, str, pos, y+1, Graphics.TOP | Graphics.LEFT);
		// Recalculate position for the image
		pos = (getWidth() / 2) - (len / 2) - (img.getWidth() / 2) - 2;
		g.drawImage(img, pos, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public void paint (Graphics g) {
		
		// Each pass requests the next paint, so the screen is cleared, then labelled, and later
		// paints redraw only amounts and arrows; showNotify sets both flags again to rebuild
		// everything.
		if (clearScreen) {
			ClearScreen(g);
			clearScreen = false;
			redrawDisplay = true;
			repaint();
		}
		else
		if (redrawDisplay) {
			WriteLabel(g, euroImage, BralaTra.currency_name1, 0);
			WriteLabel(g, homeImage, BralaTra.currency_name2, 40);
			redrawDisplay = false;
			repaint();
		}
		else {
	    	int y1, y2;
	    	// Each amount is drawn on the row under its own label: rows 20 and 60 sit under the
	    	// labels drawn at 0 and 40.
	    	if (euro_selected) {
	    		y1 = 20;
	    		y2 = 60;
	    	}
	    	else {
	    		y1 = 60;
	    		y2 = 20;
	    	}
  			WriteText(g, BralaTra.currency1, arrowImage1.getWidth() + 1, y1, Graphics.TOP | Graphics.LEFT);
  			WriteText(g, BralaTra.currency2, arrowImage1.getWidth() + 1, y2, Graphics.TOP | Graphics.LEFT);
  			drawArrows(g);
		}
    }
	
	 private void drawArrows(Graphics g) {

    	int y1,y2;
    	if (euro_selected) {
    		y1 = 20;
    		y2 = 60;
    	}
    	else {
    		y1 = 60;
    		y2 = 20;
    	}
  		Font f = g.getFont();
		int y = y1 + f.getHeight()/2 - arrowImage1.getHeight()/2 - 1;    	
		
    	// Draw the arrow for the first number
  		// The arrows have white outline
  		g.drawImage(
  				this.arrowImage2, this.getWidth()-6, 
  				y,
  				Graphics.TOP | Graphics.LEFT);
  		// After both arrows are drawn, white rectangles cover the arrow positions of the other
  		// row, removing arrows left there before a switch.
  		g.drawImage(
  				this.arrowImage1, 0, y,
				Graphics.TOP | Graphics.LEFT);
  		// Erase edge of image
		g.setColor(255, 255, 255);
		
  		// Erase the right image
		g.fillRect(this.getWidth()-6, y2 + f.getHeight()/2 - arrowImage2.getHeight()/2 - 1,
				this.getWidth(), y2 + 4);
		// Erase the left image
		g.fillRect(0, y2 + f.getHeight()/2 - arrowImage1.getHeight()/2 - 1,
				arrowImage1.getWidth(), y2 + 4);

  		g.setColor(0, 0, 0);
    }

	/**
	 * A missing or unreadable image is replaced by a blank 1x1 image, so the drawing code gets an
	 * Image rather than null.
	 */
	private Image loadImage(String imageFile)  {
		Image image = null;
		try {
			image = Image.createImage(imageFile);
		}
		catch(Exception e) {
			System.out.println("Image not loaded" + imageFile);
			// Create the 1x1 dummy image
			image = Image.createImage(1, 1);
		}
		return image;
	}

	private void WriteText(Graphics g, String str, int x, int y, int anchor) {
	    Font f = g.getFont();
	    g.setColor(255, 255, 255);
	    // Blanks a stripe one font line high from x to the right edge first, so a shorter new
	    // value leaves no old digits behind.
	    g.fillRect(x, y, getWidth(), f.getHeight());
	    g.setColor(0, 0, 0);
	    g.drawString(str, x, y, anchor);
    }

	protected void keyPressed(int keyCode) {
		
		// LEFT deletes the last character, clearing hasPoint if it was the point; a single
		// remaining character becomes "0", so "7" goes back to "0" and "12." to "12".
		if (keyCode == getKeyCode(Canvas.LEFT)) {
			if (BralaTra.currency1.endsWith("."))
				hasPoint = false;
			if (BralaTra.currency1.length() == 1) {
				BralaTra.currency1 = "0";
			}
			else{
				BralaTra.currency1 = BralaTra.currency1.substring(0, BralaTra.currency1.length() - 1);
			}
		}
		else
		if (keyCode == '*') {
			if (!hasPoint) { 
				BralaTra.currency1 += "." ;
				hasPoint = true;
			}
		}
		else
		if ('0' <= keyCode && keyCode <= '9') {
			// Limit the number length to 15 digits
			if (BralaTra.currency1.length() < 15 && BralaTra.currency2.length() < 15) {
				// A lone "0" is replaced rather than extended: '5' gives "5" and '0' keeps "0",
				// while "0." is extended normally.
				if (BralaTra.currency1.equals("0")) {
					if (keyCode != '0')
						BralaTra.currency1 = Integer.toString(keyCode - '0');
				}
				else {
					BralaTra.currency1 += (keyCode - '0');
				}
			}
		}
		else
		if ((keyCode == getKeyCode(Canvas.UP)) || (keyCode == getKeyCode(Canvas.DOWN))) {
			switchCurrencies();
		}
		else
		if (keyCode == -12) {
			BralaTra.currency1 = "0";
			BralaTra.currency2 = "0";
			hasPoint = false;
		}

		// Every key, handled or not, ends in a fresh conversion and repaint.
		convert();
		this.repaint();
	}

	protected void showNotify() {
		clearScreen = true;
		redrawDisplay = true;
	}

	/**
	 * Holding LEFT clears both amounts at once instead of deleting characters one by one.
	 */
	protected void keyRepeated(int keyCode) {
		if (keyCode == getKeyCode(Canvas.LEFT)) {
			BralaTra.currency1 = "0";
			BralaTra.currency2 = "0";
			hasPoint = false;
			this.repaint();
		}
		
	}

	protected void convert() {
		long fp1, fp2;
		fp1 = MathFP.toFP(BralaTra.currency1);
		fp2 = MathFP.toFP(BralaTra.currency_value2);
		long fpres = MathFP.mul(
						fp1,
						fp2
						);
		long fpres1 = MathFP.toFP(BralaTra.currency_value1);
		fpres = MathFP.div(
					fpres,
					fpres1
					);

		// A zero result is shown as plain "0" rather than formatted with decimals.
		if (fpres == 0) {
			BralaTra.currency2 = "0";
		}
		else {
			BralaTra.currency2 = MathFP.toString(fpres, decimal);
		}
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}
	
}
