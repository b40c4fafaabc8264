/*
 * Orders serialized wallet records for a record store enumeration, either by the leading name
 * string or by the wallet total computed by MoneyManager2, ascending or descending. compare
 * returns only -1, 0 or 1, matching RecordComparator's PRECEDES, EQUIVALENT and FOLLOWS values. An
 * unknown sort mode, or any read or deserialize error, makes the two records compare as equal.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

import org.ottoMobile.MoneyManager2;

/**
 * Comparator for wallet records allowing sorting by name or total amount.
 */
public final class PortfolioRecordComparator implements RecordComparator {
    /**
     * Holds only the most recently opened stream, which is the one close() closes.
     */
    private DataInputStream dataIn = null;
    private int SortMode = 1;
    private String itemA = null;
    private String itemB = null;
    private boolean Ascending = true;

    /**
     * aSortMode 1 sorts by name and 2 by total; any other value leaves every pair equal.
     */
    public PortfolioRecordComparator(int aSortMode, boolean aAscending) {
        super();
        SortMode = aSortMode;
        Ascending = aAscending;
    }

    public PortfolioRecordComparator() {
        super();
        SortMode = 1;
        Ascending = true; //default
    }

    public final int compare(byte[] a, byte[] b) {
        try {
            long aktivf;
            long passivf;
            long diff;

            switch (SortMode) {
                case 1: //sort by item name

                    //the item's name is located at the first place of the serialized data
                    dataIn = new DataInputStream(new ByteArrayInputStream(a));
                    itemA = dataIn.readUTF();

                    //the same for the second byte array
                    dataIn = new DataInputStream(new ByteArrayInputStream(b));
                    itemB = dataIn.readUTF();

                    // Descending swaps the operands instead of negating the result. With "Bank"
                    // and "Cash", ascending gives -1, while descending compares "Cash" to "Bank"
                    // and gives 1.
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
                case 2: //sort by total

                    // Each record is fully deserialized and its total recomputed on every
                    // comparison. Example: totals 500 and 300 give diff 200, which returns 1 when
                    // ascending and -1 when descending.
                    Wallet portafoglioa = Wallet.deserialize(a);
                    aktivf = MoneyManager2.getInstance().getTotalePortafoglio(portafoglioa);
                    Wallet portafoglib = Wallet.deserialize(b);
                    passivf = MoneyManager2.getInstance().getTotalePortafoglio(portafoglib);
                    diff = aktivf - passivf;

                    if (diff == 000) {
                        return 0;
                    } else {
                        if (Ascending) {
                            return (diff < 000) ? -1 : 1;
                        } else {
                            return (diff < 000) ? 1 : -1;
                        }
                    }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public final void close() {
        try {
            if (dataIn != null) {
                dataIn.close();
            }
        } catch (Exception e) {
            // rethrow lets a checked exception leave close() without a throws clause.
            throw rethrow(e);
        }
    }

    // rethrows the checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
