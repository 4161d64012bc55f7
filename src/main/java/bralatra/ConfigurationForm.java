/*
 * Lets the user set the home currency name and how much of it one euro is worth. Save checks both
 * fields, then writes them into the midlet's shared fields, zeroes the displayed amounts, persists
 * them through the midlet and returns to the main canvas; input that fails the checks leaves the
 * form open.
 */
package bralatra;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import net.jscience.math.MathFP;

public class ConfigurationForm extends Form implements CommandListener{

	// Labels
	private TextField currency_name_item;
	private TextField currency_value_item;
	
	// Commands
	private Command cmOK;
	private Command cmCancel;
	
	// Private data
	private BralaTra midlet;

	public void commandAction(Command c, Displayable d) {
		
		if (c == cmOK) {
			boolean nameok = false;
			boolean valueok = false;
			
			// Check if name has more than 10 chars
			if (currency_name_item.getString().length() > 10) {
				// A name longer than 10 characters is cut to 10 but not accepted in the same
				// press, so Save must be pressed again.
				currency_name_item.setString( 
						currency_name_item.getString().substring(0, 10));
			}
			else if (!currency_name_item.getString().equals("")) {
				nameok = true;
			}
			
			// Check if value is a number above zero that MathFP can hold
			try {
				// A value that fails to parse throws and leaves valueok false, as does a zero or
				// negative rate.
				if (MathFP.toFP(currency_value_item.getString()) > 0) {
					valueok = true;
				}
			} catch (Exception e) {
			}
			
			if (nameok && valueok) {
				BralaTra.currency_name2  = currency_name_item.getString();			
				BralaTra.currency_value2 = currency_value_item.getString();
				BralaTra.currency1 = "0";
				BralaTra.currency2 = "0";
				midlet.SaveData();
				midlet.showMain();
			}
		}
		else
			// With no currency configured yet there is no main screen to return to.
			if ((c == cmCancel) && (BralaTra.currency_name2 != null)) {
				midlet.showMain();
			}		
	}

    public ConfigurationForm(BralaTra midlet) {
		super("Configuration");
		this.midlet = midlet;
		
		// Setup the commands
		cmOK = new Command("Save", Command.OK, 1);
		cmCancel = new Command("Cancel", Command.CANCEL, 1);
		addCommand(cmOK);
		addCommand(cmCancel);
		setCommandListener(this);
		
		// Both fields start from the current shared values and hold at most 10 characters.
		currency_name_item = new TextField("Home Currency name =", BralaTra.currency_name2, 
				10, TextField.ANY);
		currency_value_item = new TextField("1 Euro =", BralaTra.currency_value2,
				10, TextField.ANY);
		
		append(currency_name_item);
		append(currency_value_item);
	}

}
