/*
 * Holds one money movement and converts it to and from a flat byte record. toBytes writes eleven
 * fields in a fixed order with DataOutputStream, and fromBytes reads them back in that same order,
 * so the two must change together. The record sort comparators also read the leading fields at
 * fixed positions. The record id is not part of the bytes and is kept only in memory through
 * setRecordId. toString formats the amount according to the display-decimals setting.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.ottoMobile.MoneyManager2;

/**
 * A single movement record.
 */
public final class Movement {

    /**
     * Stays -1 until a record index is assigned, and is never written by toBytes.
     */
    private int recordId = -1;
    private int portfolioId = -1;           //portafoglio collegato alla voce
    private String itemName = "";           //nome della voce
    private String description = "";
    private long amount = 0;
    /**
     * Defaults to the creation time in milliseconds since the epoch.
     */
    private long timestamp = System.currentTimeMillis();
    private int kind = 1;
    /**
     * Read from the application settings each time a Movement is built, including inside fromBytes
     * before the stored code overwrites it.
     */
    private String currency = MoneyManager2.getInstance().getImpostazione().getDefaultCurrency();
    private String notes = "";
    private String payee = "";
    private boolean recurring = false;
    private int repeatCount = 0;

    /** Record index within the record store. */
    public final int getRecordId() {
        return recordId;
    }

    public final void setRecordId(int aRecordId) {
        recordId = aRecordId;
    }

    /** Identifier of the wallet linked to this movement. */
    public final int getPortfolioId() {
        return portfolioId;
    }

    public final void setPortfolioId(int id) {
        portfolioId = id;
    }

    /** Name of the wallet linked to this movement. */
    public final String getItemName() {
        return itemName;
    }

    public final void setItemName(String s) {
        itemName = s;
    }

    /** Name of the movement's category. */
    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /** Amount of the movement. */
    public final long getAmount() {
        return amount;
    }

    public final void setAmount(long amount) {
        this.amount = amount;
    }

    /** Timestamp of the movement date. */
    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long aTimestamp) {
        timestamp = aTimestamp;
    }

    /** Quantity; in a grouped row, the number of movements grouped. */
    public final int getKind() {
        return kind;
    }

    public final void setKind(int k) {
        kind = k;
    }

    /** Currency code applied to this movement. */
    public final String getCurrency() {
        return currency;
    }

    public final void setCurrency(String curr) {
        currency = curr;
    }

    /** Optional notes attached to the movement. */
    public final String getNotes() {
        return notes;
    }

    public final void setNotes(String s) {
        notes = s;
    }

    /** Payee of the movement. */
    public final String getPayee() {
        return payee;
    }

    public final void setPayee(String p) {
        payee = p;
    }

    public final boolean isRecurring() {
        return recurring;
    }

    public final void setRecurring(boolean rec) {
        recurring = rec;

    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final void setRepeatCount(int rep) {
        repeatCount = rep;
    }

    /**
     * Reads the fields in exactly the order toBytes writes them. If a read in the main block
     * throws, the exception is swallowed and the Movement is returned with the fields read so far
     * and defaults for the rest; only an IOException from closing can escape.
     */
    public static Movement fromBytes(byte[] bytes) throws IOException {
        Movement item = null;
        DataInputStream dataIn = null;
        try {
            dataIn = new DataInputStream(new ByteArrayInputStream(bytes));
            item = new Movement();
            item.portfolioId = dataIn.readInt();
            item.itemName = dataIn.readUTF();
            item.description = dataIn.readUTF();
            item.amount = dataIn.readLong();
            item.timestamp = dataIn.readLong();
            item.kind = dataIn.readInt();
            item.currency = dataIn.readUTF();
            item.notes = dataIn.readUTF();
            item.payee = dataIn.readUTF();
            // A record that ends after payee makes readBoolean hit end of stream, and this catch
            // then sets recurring to false and repeatCount to 0 instead of failing the whole
            // record.
            try {

                item.recurring = dataIn.readBoolean();
                item.repeatCount = dataIn.readInt();
            } catch (Exception e) {
                item.recurring = false;
                item.repeatCount = 0;
            }



        } catch (Exception e) {
        } finally {
            if (dataIn != null) {
                dataIn.close();
            }
        }
        return item;
    }

    /**
     * The write order here is the stored format: portfolio id, item name, description, amount,
     * timestamp, kind, currency, notes, payee, recurring, repeat count. writeUTF uses a two-byte
     * length prefix, so each string is limited to 65535 encoded bytes. Any error while writing
     * leaves rawData null, and null is returned.
     */
    public final byte[] toBytes() throws IOException {
        byte[] rawData = null;
        ByteArrayOutputStream bo = null;
        DataOutputStream os = null;
        try {
            bo = new ByteArrayOutputStream();
            os = new DataOutputStream(bo);
            os.writeInt(portfolioId);
            os.writeUTF(itemName);
            os.writeUTF(description);
            os.writeLong(amount);
            os.writeLong(timestamp);
            os.writeInt(kind);
            os.writeUTF(currency);
            os.writeUTF(notes);
            os.writeUTF(payee);
            try {
                os.writeBoolean(recurring);
                os.writeInt(repeatCount);
            }catch(Exception e) {
                os.writeBoolean(false);
                os.writeInt(0);
            }
            rawData = bo.toByteArray();
        } catch (Exception e) {
        } finally {
            if (os != null) {
                os.close();
            }
            if (bo != null) {
                bo.close();
            }
        }
        return rawData;
    }

    /**
     * Builds "description: currency amount". When decimals are shown the amount goes through
     * formatWithDecimals with two places; otherwise it goes through toDecimalString.
     */
    public final String toString() {
        String amt;
        if (MoneyManager2.getInstance().getImpostazione().isShowDecimals()) {
            amt = FixedPoint.formatWithDecimals(amount, 2);
        } else {
            amt = FixedPoint.toDecimalString(amount);
        }
        // A plus sign is prepended unless Util.truncate(amt, 1) gives "-", so amounts without a
        // minus also carry an explicit sign.
        if (!Util.truncate(amt, 1).equals("-")) {
            amt = "+" + amt;
        }
        return description + ": " + currency + " " + amt;
    }
}
