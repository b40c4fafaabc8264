/*
 * Lazily created singleton around one RMS record store of Settings records. openStore must run
 * before reading, adding, updating or isEmpty. Until it does, those calls hit a null store,
 * swallow the exception, and return null, do nothing, or report empty.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStoreManager {
    private static RecordStoreManager instance = null;
    private RecordStore recordStore;

    private RecordStoreManager() {

    }

    public static RecordStoreManager getInstance() {
        if (instance == null) {
            instance = new RecordStoreManager();
        }
        return instance;
    }

    /**
     * The id argument is not used: record 1 is always read, and the result is tagged with id 1.
     */
    public final Settings readRecord(final int id) {
        Settings rec = null;
        try {
            byte[] data = null;
            data = recordStore.getRecord(1);
            if ((rec = Settings.deserialize(data)) != null) {
                rec.setId(1);
            }
        } catch (Exception ex) {
        }
        return rec;
    }

    public final void addRecord(final Settings rec) {
        try {
            byte[] data = rec.serialize();
            // The id is taken from getNextRecordID before the add, so it matches the id the store
            // assigns to this record.
            rec.setId(recordStore.getNextRecordID());
            recordStore.addRecord(data, 0, data.length);
        } catch (Exception ex) {
        }
    }

    public final void updateRecord(final Settings rec) {
        try {
            byte[] data = rec.serialize();
            recordStore.setRecord(rec.getId(), data, 0, data.length);
        } catch (Exception ex) {
        }
    }

    public final void openStore() {
        try {
            recordStore = RecordStore.openRecordStore("8_MoneyManager2_Impostazione", true);
        } catch (Exception ex) {
        }
    }

    public final void closeStore() {
        try {
            if (recordStore != null) {
                recordStore.closeRecordStore();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Also returns true when the store is not open, because the exception leaves the default in
     * place.
     */
    public final boolean isEmpty() {
        boolean empty = true;
        try {
            if (recordStore.getNumRecords() > 0) {
                empty = false;
            }
        } catch (Exception e) {
        }
        return empty;
    }
}
