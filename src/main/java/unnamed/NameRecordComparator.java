package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Comparator used to sort records by their leading name field.
 */
final class NameRecordComparator implements RecordComparator {
    private DataInputStream dataIn = null;
    private int SortMode = 1;

    // persistence variables of the items
    private String itemA = null;
    private String itemB = null;

    // SortMode: 1 = sort by name
    public NameRecordComparator(CategoryStore store) {
        super();
        SortMode = 1;
    }

    /**
     * Only mode 1 exists: records are ordered by their first UTF field, case-sensitively. A record
     * that cannot be read makes the pair compare as equal.
     */
    public final int compare(byte[] a, byte[] b) {
        try {
            switch (SortMode) {
                case 1:

                    // il nome è il primo campo del byte array
                    dataIn = new DataInputStream(new ByteArrayInputStream(a));
                    itemA = dataIn.readUTF();

                    // lo stesso succede per il secondo byte array
                    dataIn = new DataInputStream(new ByteArrayInputStream(b));
                    itemB = dataIn.readUTF();

                    // ora si confronti i dati
                    int vergleich = itemA.compareTo(itemB);
                    if (vergleich < 0) {
                        return -1;
                    } else if (vergleich == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Closes only the stream of the last record read.
     */
    public final void close() {
        try {
            if (dataIn != null) {
                dataIn.close();
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    // rethrows the checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
