/*
 * Shows a fixed credits text with a contact address on a form titled with a version string, and
 * its Return command hands control back to the midlet's main canvas through showMain.
 */
package bralatra;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class About extends Form implements CommandListener {

    private String about = "An Euro to any currency converter by Alex Morgan.\n"
            + "Send comments and bug reports to ";
    private String ADDRESS = "alex.morgan@mail.example";
    private Command cmOK;
    private BralaTra midlet;

	/**
	 * Only cmOK is added to this form, so this is the single way back to the converter.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == cmOK) {
			midlet.showMain();
		}
	}
	
	public About(BralaTra midlet) {
		super("BralaTra v0.4");
		this.midlet = midlet;
		cmOK = new Command("Return", Command.OK, 1);
		addCommand(cmOK);
		setCommandListener(this);
		append(about + ADDRESS);
	}
	
}
