/*
 * Shows a fixed credits text with a contact address on a form titled with a version string, and
 * its Return command hands control back to the midlet's main canvas through showMain.
 */
package bralatra;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutForm extends Form implements CommandListener {
	
	private String about = "An euro converter for MIPD by Alex Morgan.\n"
			+ "Send comments and bug reports to ";
	private String ADDRESS = "alex.morgan@mail.example";
	private Command cmOK;
	private BralaTra midlet;
	
	public void commandAction(Command c, Displayable d) {
		if (c == cmOK) {
			midlet.showMain();
		}
	}
	
	public AboutForm(BralaTra midlet) {
		super("BralaTra v1.0");
		this.midlet = midlet;
		cmOK = new Command("Return", Command.OK, 1);
		addCommand(cmOK);
		setCommandListener(this);
		// The credits text and the address are joined into one string item.
		append(about + ADDRESS);
	}
}
