package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Singleton holding all preferences in memory. They are written as one record of the "wlib.prefs"
 * store, and only resetExtSound triggers a write.
 */
public final class Prefs
{
    private static Prefs instance = null;	// Singleton instance
    private static String resetKey  = "wlib-fs";// Key marked by resetExtSound
    private static String prefsRecord   = "wlib.prefs";		// Record store holding the prefs
    private static String vectorKeyPrefix = "wlib.VectorKey:";	// Prefix for vector records
    private static String falseValue = "0";	// Booleans are saved as these values
    private static String trueValue  = "1";

    private Hashtable values;				// All preferences keyed by string name
    private Vector     keys; 				// Vector used to hold keys during load/save
	
    // Return the singleton Prefs instance
    public static Prefs getInstance()
    {
	if (instance == null)
	    instance = new Prefs();
	return instance;
    }
		
    // Private singleton instance constructor
    private Prefs()
    {
        load();
    }
	
    public final void resetExtSound()
    {
        values.put(resetKey, "NO");
        save();
    }
	
    // Add the given boolean to this store under the given string key
    public final void putBoolean(boolean value, String key)
    {
    	String insValue = null;
    	if (value) insValue = trueValue;
    	else insValue = falseValue;
        values.put(key, insValue );
    }
		
    // Return the boolean stored under key, or null if none is stored
    private Boolean lookupBoolean(String key)
    {
    	// Any stored string other than "0" reads as true.
    	String bool = (String)values.get(key);
    	if (bool == null) return null;
    	if (bool.equals(falseValue))
    		return new Boolean(false);
    	return new Boolean(true);
    }
    public final boolean getBoolean(String key, boolean d)
    {
        Boolean value = null;
        if ((value = lookupBoolean(key)) == null)
            return d;
        return value.booleanValue();
    }
		
    // Add the given string to this store under the given string key
    public final void putString(String value, String key) {
        values.put(key, value);
    }
		
    // Return the string of this store under the given string key
    private String lookupString(String key)
    {
        return (String)values.get(key);
    }
    /**
     * Keys holding a Vector must not be read here, because the String cast fails.
     */
    public final String getString(String key, String d)
    {
	    String value = null;
	    if ((value = lookupString(key)) == null)
	        return d;
	    return value;	
    }
	
    // Load the preferences from this store
    private void load()
    {
    	// Record layout: int key count and that many UTF strings, then int entry count. Each entry
    	// is a UTF key followed by a UTF value. For prefixed keys it is instead an int count and
    	// that many UTF strings. A missing store leaves everything empty. A read error keeps the
    	// entries read so far.
    	keys  = new Vector();
		values = new Hashtable();
			
		byte data[] = null;
		if ((data = readRecord(prefsRecord)) == null) return;
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
		DataInputStream      dataIn = new DataInputStream(byteIn);
		try {
			int numKeys = dataIn.readInt();
			for (int i=0; i < numKeys; ++i) {
				keys.addElement(dataIn.readUTF());
			}
			int numValues = dataIn.readInt();
			for (int i=0; i < numValues; ++i) 
			{
				String key;
				if ((key = dataIn.readUTF()).startsWith(vectorKeyPrefix)) 
				{
					int count = dataIn.readInt();
					Vector value = new Vector(count);
					for (int j=0; j < count; ++j)
						value.addElement(dataIn.readUTF());
					// The prefix is stripped in memory and added back by save.
					key = key.substring(vectorKeyPrefix.length());
					values.put(key, value);
				}								
				else 
				{ 
					String value = dataIn.readUTF();
					values.put(key, value);
				}
			}
			dataIn.close();
			byteIn.close();
		} catch (Exception e) { }
    }
	
    // Read the raw binary data of database from the given record store
    private static byte[] readRecord(String store)
    {
        RecordStore rs = null;
        try {
        	rs  = RecordStore.openRecordStore(store, false);
        	RecordEnumeration re = rs.enumerateRecords(null, null, false);
        	// Only the first record is read. writeRecord recreates the store with a single record.
        	byte[] data = re.nextRecord();
        	
			rs.closeRecordStore();
			return data;
		} 
		catch (Exception e) {
			try { rs.closeRecordStore(); }
			catch (Exception ex) { }
			return null;
		}
	}
	
    // Write the given raw binary data into the given record store
    private static void writeRecord(byte[] data, String store)
    {
        RecordStore rs = null;
        try {
    		// Deleting first keeps the store at one record. A failed delete, as when the store
    		// doesn't exist yet, is ignored.
    		try { RecordStore.deleteRecordStore(store); }
    		catch (Exception ex) { }
			rs = RecordStore.openRecordStore(store, true);
			
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} 
		catch (Exception e) {
			try { rs.closeRecordStore(); }
			catch (Exception ex) { }
			e.printStackTrace();
		}
    }
	
    // Save the store to its persistent state
    private void save()
    {
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream      dataOut = new DataOutputStream(byteOut);						
			dataOut.writeInt(keys.size());
			for (int i=0; i < keys.size(); ++i) {
				dataOut.writeUTF((String)keys.elementAt(i));
			}
			
			dataOut.writeInt(values.size());
			Enumeration names = values.keys();
			while (names.hasMoreElements()) 
			{
				String key = (String)names.nextElement();
				Object obj = values.get(key);
				if (obj instanceof Vector) 
				{
					key = vectorKeyPrefix + key;
					Vector value = (Vector)obj;
					dataOut.writeUTF(key);
					dataOut.writeInt(value.size());
					for (int i=0; i < value.size(); ++i)
						dataOut.writeUTF((String)value.elementAt(i));				
				}
				else {
					dataOut.writeUTF(key);										// Key
					dataOut.writeUTF((String)obj);									// Value
				}
			}
			writeRecord(byteOut.toByteArray(), prefsRecord);
		
			dataOut.close();
			byteOut.close();
		} 
		catch (Exception e) { e.printStackTrace(); }
    }
}
