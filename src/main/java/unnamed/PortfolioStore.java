package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

/**
 * Store used to keep wallet records.
 */
public final class PortfolioStore {

    /**
     * Null until open() is called. Every method then hits an exception, catches it and returns its
     * default.
     */
    private RecordStore store;
    private static PortfolioStore instance;

    private PortfolioStore() {
        super();
    }

    public static PortfolioStore getInstance() {
        if (instance == null) {
            instance = new PortfolioStore();
        }
        return instance;
    }

    /**
     * The record id is set on the wallet after deserializing, so the returned wallet can later be
     * updated or deleted by id. Returns null on failure.
     */
    private Wallet loadRecord(int id) {
        Wallet portafoglio = null;
        try {
            byte[] rawData = null;
            if ((portafoglio = Wallet.deserialize(rawData = store.getRecord(id))) != null) {
                portafoglio.setId(id);
            }
        } catch (Exception e) {
        }
        return portafoglio;
    }

    /**
     * Search wallet for a name.
     *
     * @param name wallet name
     */
    public final Wallet findByName(String name) {
        // Returns the first matching wallet in unsorted enumeration order, or null when there is
        // none or on error.
        Wallet wallet = null;
        try {
            NameRecordFilter filter = new NameRecordFilter(name);
            Vector portafogli = enumerate(filter, null);
            filter.close();
            if (!portafogli.isEmpty()) {
                wallet = (Wallet) portafogli.elementAt(0);
            }
        } catch (Exception e) {
        }
        return wallet;
    }

    /**
     * Add a new wallet into the store.
     *
     * @param portafoglio affected wallet
     * @return int index of the record
     */
    public final int insertPortfolio(Wallet portafoglio) {
        int id = -1;
        try {
            byte[] rawData = portafoglio.serialize();
            // The id is set before addRecord, using the next id the store will assign. The
            // serialized bytes are produced before this, so they do not carry the new id. Returns
            // -1 on failure, though the id may already be set.
            portafoglio.setId(store.getNextRecordID());
            id = store.addRecord(rawData, 0, rawData.length);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Replaces an existing wallet record.
     *
     * @param portafoglio affected wallet
     * @return false if the store fails
     */
    public final boolean updatePortfolio(Wallet portafoglio) {
        try {
            byte[] rawData = portafoglio.serialize();
            // The wallet's id must come from insertPortfolio or loadRecord.
            store.setRecord(portafoglio.getId(), rawData, 0, rawData.length);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Delete a wallet from the store.
     *
     * @param portafoglio affected wallet
     */
    public final void deletePortfolio(Wallet portafoglio) {
        try {
            store.deleteRecord(portafoglio.getId());
        } catch (Exception e) {
        }
    }

    /**
     * Load a list of sorted wallets.
     *
     * @param sortMode sorting mode
     * @param ascending True if the list is sorted using ascending order
     * @return Vector list of sorted wallets
     */
    public final Vector loadSorted(int sortMode, boolean ascending) {
        // Returns null on failure, unlike enumerate, which returns an empty vector.
        Vector portafogli = null;
        try {
            PortfolioRecordComparator recCompare = new PortfolioRecordComparator(sortMode, ascending);
            portafogli = enumerate(null, recCompare);
            recCompare.close();
        } catch (Exception e) {
        }
        return portafogli;
    }

    /**
     * Enumerate records from store.
     *
     * @param filter the filter selecting the records
     * @param comparator the comperator defining the sort order
     * @return Vector list of sorted wallets
     */
    private Vector enumerate(RecordFilter filter, RecordComparator comparator) {
        Vector portafogli = new Vector();

        try {
            // With keepUpdated false the enumeration does not follow later store changes. A record
            // that fails to load adds a null element.
            RecordEnumeration recEnum = store.enumerateRecords(filter, comparator, false);
            Wallet f = null;

            while (recEnum.hasNextElement()) {
                f = loadRecord(recEnum.nextRecordId());
                portafogli.addElement(f);
            }
            recEnum.destroy();
        } catch (Exception e) {
        }
        return portafogli;
    }

    public final void open() {
        try {
            // Passing true creates the record store on first use.
            store = RecordStore.openRecordStore("8_MoneyManager2_Portafoglio", true);
        } catch (Exception e) {
        }
    }

    public final void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
