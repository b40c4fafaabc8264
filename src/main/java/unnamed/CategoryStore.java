package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

/**
 * Singleton around one RMS record store of categories. openStore must run first. Until then
 * recordStore is null and every operation does nothing and returns false or no categories.
 */
public final class CategoryStore {

  private static CategoryStore instance;// sigleton

  private RecordStore recordStore;//record store in use

  //
  //  Costruttore privato
  //
  private CategoryStore() {
  }

  /* Restituisce l'istanza predefinita per CategoryStore. */
      public static CategoryStore getInstance() {
        // Lazy creation is not synchronized; two threads calling at once could each create an
        // instance.
        if (instance == null) {
            instance = new CategoryStore();
        }
        return instance;
    }

  /* Legge da recordStore gli attributi di una Category */
     private Category readCategory(int recordId) {
        // Returns null when the record cannot be read. The id comes from the record id because it
        // is not part of the serialized bytes.
        Category category = null;
        try {
            byte[] b = this.recordStore.getRecord(recordId);
            category = Category.deserialize(b);
            if (category != null) {
                category.setId(recordId);
            }
        } catch (Exception e) {
        }
        return category;
    }

    /* Aggiunge category a recordStore; false if the store fails */
    public final boolean addCategory(Category category) {
        try {
            byte[] b = category.serialize();
            // The id is read before addRecord because RMS gives the next added record exactly
            // getNextRecordID. Read afterwards, it would be one too high.
            category.setId(this.recordStore.getNextRecordID());
            this.recordStore.addRecord(b, 0, b.length);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /* Aggiorna i dati di cateogry in recordStore; false if the store fails */
    public final boolean updateCategory(Category category) {
        try {
            byte[] b = category.serialize();
            // Overwrites the record at the category's id. A category with id -1 was never stored,
            // and the call returns false.
            this.recordStore.setRecord(category.getId(), b, 0, b.length);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /* Elimina category da recordStore */
    public final void deleteCategory(Category category) {
        try {
            this.recordStore.deleteRecord(category.getId());
        } catch (Exception e) {
        }
    }

    /* Restituisce un Vector contenente le categorie in recordStore */
    public final Vector getCategories() {
        Vector categories = null;
        try {
            NameRecordComparator comparator =
                   new NameRecordComparator(this);
            // Null if something throws before the query. Otherwise a Vector, possibly empty, in
            // comparator order.
            categories = queryRecords(null, comparator);
            comparator.close();
        } catch (Exception e) {
        }
        return categories;
    }

    /* Restituisce un vettore di categorie in base all'ordinamento */
    private Vector queryRecords(
            RecordFilter filter,RecordComparator comparator) {

        Vector     records = new Vector();

        try {
            // keepUpdated is false, so the enumeration is a snapshot. A record that cannot be read
            // adds a null element.
            RecordEnumeration e = this.recordStore.enumerateRecords(null,
                    comparator,
                    false);
            while (e.hasNextElement()) {
                records.addElement(readCategory(e.nextRecordId()));
            }
            e.destroy();
        } catch (Exception e) {
        }

        return records;
    }

    /* Apre recordStore */
    public final void openStore()  {
        try {
            // Passing true creates the store on first run. Changing the store name would leave the
            // existing categories behind in the old store.
            this.recordStore = RecordStore.openRecordStore(
                "8_MoneyManager2_Catogoria",true);
        } catch (Exception e) {
        }
    }

    /* CHiude recordStore */
    public final void closeStore() {
        try {
            if (this.recordStore != null) {
                this.recordStore.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
