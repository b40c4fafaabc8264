package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Comparator for movement records.
 * SortMode: 0 = sort by timestamp, 1 = sort by description, 2 = sort by amount.
 */
public final class RecordSortComparator implements RecordComparator {
    /**
     * Holds only the stream of the most recently read record, because each comparison replaces it;
     * close() closes just this last one.
     */
    private DataInputStream dataIn = null;
    private int SortMode = 0;
    private boolean Ascending = true;

    // persistence variables of the items
    private String itemA;
    private String itemB;
    private long  amountA;
    private long  amountB;
    private long  itemTimestampA = 0;
    private long  itemTimestampB = 0;
    private long  diff = 0;


    // SortMode: 0 = sort by timestamp
    //           1 = sort by description
    //           2 = sort by amount
    public RecordSortComparator(int aSortMode, boolean ascending) {
        super();
        SortMode = aSortMode;
        Ascending = ascending;
    }

    public RecordSortComparator() {
        super();
        SortMode = 1;
        Ascending = true;
    }

    /**
     * Returns -1, 0 or 1. A record that cannot be read, or a SortMode other than 0 to 2, makes the
     * pair compare as equal.
     */
    public final int compare(byte[] a, byte[] b) {
        try {
            switch (SortMode) {
                case 0:
                    //sort by timestamp

                    //the timestamp is located at the fifth place of the serialized data
                    dataIn = new DataInputStream(new ByteArrayInputStream(a));
                    // These skips follow the field order Movement.toBytes writes: int, UTF, UTF,
                    // long, long. If that layout changes, the skips here must change too.
                    dataIn.readInt();       // portfolio id
                    dataIn.readUTF();       // item name
                    dataIn.readUTF();       // description
                    dataIn.readLong();      // amount
                    itemTimestampA = dataIn.readLong();

                    //the same for the second byte array
                    dataIn = new DataInputStream(new ByteArrayInputStream(b));
                    dataIn.readInt();       // portfolio id
                    dataIn.readUTF();       // item name
                    dataIn.readUTF();       // description
                    dataIn.readLong();      // amount
                    itemTimestampB = dataIn.readLong();

                    //now compare the data
                    diff = itemTimestampA - itemTimestampB;
                    if (diff == 0) {
                        return 0;
                    } else {
                        // Descending order flips the sign of the result; the operands are not
                        // swapped.
                        if (Ascending) {
                            return (diff < 0) ? -1 : 1;
                        } else {
                            return (diff < 0) ? 1 : -1;
                        }
                    }
                case 1:
                    //sort by description

                    //the description is located at the third place of the serialized data
                    dataIn = new DataInputStream(new ByteArrayInputStream(a));
                    dataIn.readInt();       // portfolio id
                    dataIn.readUTF();       // item name
                    itemA = dataIn.readUTF();

                    //the same for the second byte array
                    dataIn = new DataInputStream(new ByteArrayInputStream(b));
                    dataIn.readInt();       // portfolio id
                    dataIn.readUTF();       // item name
                    itemB = dataIn.readUTF();

                    // String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Zoo"
                    // sorts before "apple". Descending order swaps the operands.
                    if (Ascending) {
                        int vergleich = itemA.compareTo(itemB);
                        if (vergleich < 0) {
                            return -1;
                        } else if (vergleich == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    } else {
                        int vergleich = itemB.compareTo(itemA);
                        if (vergleich < 0) {
                            return -1;
                        } else if (vergleich == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                case 2:
                    //sort by amount

                    //the item's amount is located at the 4th place of the serialized data
                    dataIn = new DataInputStream(new ByteArrayInputStream(a));
                    dataIn.readInt();       // portfolio id
                    dataIn.readUTF();       // item name
                    dataIn.readUTF();       // description
                    amountA = dataIn.readLong();

                    //the same for the second byte array
                    dataIn = new DataInputStream(new ByteArrayInputStream(b));
                    dataIn.readInt();       // portfolio id
                    dataIn.readUTF();       // item name
                    dataIn.readUTF();       // description
                    amountB = dataIn.readLong();

                    //now compare the data
                    diff = amountA - amountB;
                    if (diff == 0) {
                        return 0;
                    } else {
                        if (Ascending) {
                            return (diff < 0) ? -1 : 1;
                        } else {
                            return (diff < 0) ? 1 : -1;
                        }
                    }
             }
        } catch (Exception e) {
        }
        // Reached only after a read failure or an unknown SortMode.
        return 0;
    }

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
        // The cast to T is erased, so the original exception object is thrown unchanged. Callers
        // write "throw rethrow(e)" so the compiler sees that path end.
        throw (T) thrown;
    }
}
