/*
 * Runs the converter. It owns the display and the screens, and keeps the currency names, rates and
 * the two shown amounts in public static fields that the canvas, the configuration form and
 * Configuration read and write directly. The constructor builds the main canvas and loads saved
 * data before startApp runs, so startApp can open the configuration form when no home currency has
 * been stored yet. The secondary forms are built on first use and reused afterwards.
 */
package bralatra;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class BralaTra extends MIDlet {
	
	// UI
	private Display display;
	private BralaTraCanvas frmMain;
	private ConfigurationForm frmConfig;
	private AboutForm frmAbout;
	private HelpForm frmHelp;
	public static Configuration configuration;
	public static Displayable currentDisplayable;
	
	// Application data
	public static String currency_name1 = "Euros";
	/**
	 * currency1 holds the typed amount and currency2 the converted result, both as text.
	 */
	public static String currency_value1 = "1";
	public static String currency2 = "0";
	public static String currency1 = "0";
	public static String currency_name2;
	public static String currency_value2;
	
	//------------------------------------------------
	// Methods
	//------------------------------------------------
	
	// main is only relevant on a PC!
	public static void main(String[] args) {
		org.microemu.app.Main.main(new String[] { BralaTra.class.getName() });
	}
	
	public BralaTra() {
		// Initialize and restore the form
		display = Display.getDisplay(this);
		frmMain = new BralaTraCanvas(this);
		configuration = new Configuration(this);
		configuration.LoadData();
		
	}
	
	public void startApp() {
		
		if ((currency_name2 != null) && (currency_value2 != null))
			showMain();
		else
			showConfigure();
		
	}
	
    /**
     * Screen changes go through here so that currentDisplayable tracks the last screen set.
     */
    public void setDisplayable(Displayable d)
    {
        currentDisplayable = d;
        display.setCurrent(d);
    }
    
    public void SaveData() {
    	configuration.SaveData();
    }
	
	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void showConfigure()
	{
		if (frmConfig == null)
		{
			frmConfig = new ConfigurationForm(this);
			
		}
		setDisplayable(frmConfig);
	}

	public void showHelp()
	{
		if (frmHelp == null)
		{
			frmHelp = new HelpForm(this);
			
		}
		setDisplayable(frmHelp);
	}

	public void showAbout()
	{
		if (frmAbout == null)
		{
			frmAbout = new AboutForm(this);
			
		}
		setDisplayable(frmAbout);
	}

	public void showMain()
	{
		setDisplayable(frmMain);
	}

}
