package bralatra;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Persists the home currency name and rate in record store "rec", which is opened and closed
 * around each load or save.
 */
public class Configuration {

	private RecordStore recStore;
	
	private BralaTra midlet;

	public Configuration(BralaTra midlet) {
		this.midlet = midlet;
	}
	
    private void openRecStore() {
        try {
        	recStore = RecordStore.openRecordStore("rec", true);
	    } catch(Exception e) {
	    	System.err.println(e.toString());
        }
    }

    public void closeRecStore() {
        try {
        	recStore.closeRecordStore();
        } catch(Exception e) {
       		System.err.println(e.toString());
        }
    }

    /**
     * The store is deleted first so it never holds more than the two records written below; a
     * missing store on first save is ignored.
     */
    public void SaveData() {

    	try {
    		RecordStore.deleteRecordStore("rec");
    	} catch (Exception e) {
    	}
        openRecStore();
    	byte[] rec1 = BralaTra.currency_name2.getBytes();
    	byte[] rec2 = BralaTra.currency_value2.getBytes();
        // Store the value and name records
        try {
        	// Order matters: LoadData reads the first enumerated record as the name and the second
        	// as the value, and the store enumerates newest first, so the value is added first.
        	recStore.addRecord(rec2, 0, rec2.length);
        	recStore.addRecord(rec1, 0, rec1.length);
        } catch (Exception e) {
        	System.err.println(e.toString());
        }
        closeRecStore();
    	
    }
    
    
    /**
     * Leaves the static name and value unchanged when the store is empty, so startApp then shows
     * the configuration form.
     */
    public void LoadData() {
    	openRecStore();
        try {
	        System.out.println("Number of records: " + recStore.getNumRecords());
	        
	        if (recStore.getNumRecords() > 0) {
		        // No comparator is given, so this relies on the store enumerating the records
		        // newest first, the reverse of the order in which SaveData adds them.
		        final RecordEnumeration re = recStore.enumerateRecords(null, null, false);
		        BralaTra.currency_name2 = new String(re.nextRecord());
		        System.out.println("Name: " + BralaTra.currency_name2);
		        BralaTra.currency_value2 = new String(re.nextRecord());
		        System.out.println("Value: " + BralaTra.currency_value2);
		        re.destroy();
	        }
	    } catch(Exception e) {
	    	System.err.println(e.toString());
        }
	    closeRecStore();
    }
}
