package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

/**
 * Manages persistent storage for currencies/accounts in MoneyManager2.
 */
public final class CurrencyStore {
    
    // Static instance
    private static CurrencyStore instance;
    
    // Record store
    private RecordStore store;
    
    // Private constructor for singleton
    private CurrencyStore() {}
    
    // Get the singleton instance
    public static CurrencyStore getInstance() {
        if (instance == null) {
            instance = new CurrencyStore();
        }
        return instance;
    }

    // Read a currency/account from a record
    private Account readCurrency(int recordId) {
        Account account = null;
        try {
            byte[] recordData = store.getRecord(recordId);
            // The record id replaces any id the bytes might carry, so ids always follow the store.
            account = Account.deserialize(recordData);
            
            if (account != null) {
                // A failed read returns null, and loadRecords still adds that null to the result.
                account.setId(recordId);
            }
        }
        catch (Exception e) {}
        return account;
    }
    
    // Add a new currency/account record
    public final void add(Account account) {
        try {
            byte[] recordData = account.serialize();
            // The id is taken before addRecord so it matches the id the store assigns. This holds
            // only while nothing else adds records in between.
            int newId = store.getNextRecordID();
            account.setId(newId);
            store.addRecord(recordData, 0, recordData.length);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    // Update an existing currency/account record
    public final void update(Account account) {
        try {
            byte[] recordData = account.serialize();
            int recordId = account.getId();
            store.setRecord(recordId, recordData, 0, recordData.length);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    // Delete a currency/account record
    public final void delete(Account account) {
        try {
            int recordId = account.getId();
            store.deleteRecord(recordId);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }

    // Get all currencies/accounts
    public final Vector getAll() {
        // Returns null only if building the comparator fails; an empty or unopened store gives an
        // empty Vector.
        Vector results = null;
        try {
            UtfRecordComparator comparator = new UtfRecordComparator();
            results = loadRecords(null, comparator);
            comparator.close();
        }
        catch (Exception e) {}
        return results;
    }
    
    // Load records in the comparator's order; the filter argument is not applied
    private Vector loadRecords(RecordFilter filter, RecordComparator comparator) {
        Vector results = new Vector();
        try {
            // With keepUpdated set to false, the enumeration is a snapshot, so changes made while
            // looping are not reflected.
            RecordEnumeration enumeration = store.enumerateRecords(null, comparator, false);
            while (enumeration.hasNextElement()) {
                int id = enumeration.nextRecordId();
                results.addElement(readCurrency(id));
            }
            enumeration.destroy();
        }
        catch (Exception e) {}
        return results;
    }
    
    // Open the record store
    public final void open() {
        try {
            // Must run before any other method. Until then store is null and every operation
            // silently does nothing.
            store = RecordStore.openRecordStore("8_MoneyManager2_Valuta", true);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    // Close the record store
    public final void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
}
