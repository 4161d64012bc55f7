/*
 * Shows a short list of key bindings for the converter canvas on a form whose only command,
 * Return, hands control back to the midlet's main screen.
 */
package bralatra;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpForm extends Form implements CommandListener{

	private String help = "Up/Down - switch input currency.\n" +
						  "Left - clear.\n" +
						  "Asterisk - point";
	private Command cmOK;
	private BralaTra midlet;
	
	public void commandAction(Command c, Displayable d) {
		if (c == cmOK) {
			midlet.showMain();
		}
	}
	
	/**
	 * The midlet builds this form once and shows the same instance on later visits.
	 */
	public HelpForm(BralaTra midlet) {
		super("Help");
		this.midlet = midlet;
		cmOK = new Command("Return", Command.OK, 1);
		addCommand(cmOK);
		setCommandListener(this);
		// The three bindings described here must match the key handling in BralaTraCanvas.
		append(help);
	}
}
