/*
 * Holds one wallet's name, optional spending limit, currency and balances, and turns them into a
 * record byte array and back again. serialize writes six fields in a fixed order, and deserialize
 * reads them back in that same order. id and periodTotal are not stored, so they exist only in
 * memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.ottoMobile.MoneyManager2;

/**
 * Represents a wallet (portafoglio) in MoneyManager2.
 */
public final class Wallet {
    private int id;
    private String name;
    private boolean limitManaged;
    private long limitAmount;
    private String currency;
    private long periodTotal;
    private long openingBalance;
    private long balance;

    /**
     * New wallets start with id -1 until setId is called. The currency comes from the app
     * settings, so the MoneyManager2 instance must exist before any Wallet is built, including
     * inside deserialize.
     */
    public Wallet() {
        id = -1;
        name = "";
        limitManaged = false;
        limitAmount = 0;
        currency = MoneyManager2.getInstance().getImpostazione().getDefaultCurrency(); // Default currency
        periodTotal = 0;
        openingBalance = 0;
        balance = 0;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }
    
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }
    
    public final boolean isLimitManaged() {
        return limitManaged;
    }

    public final void setLimitManaged(boolean value) {
        limitManaged = value;
    }
    
    public final long getLimitAmount() {
        return limitAmount;
    }
    
    public final void setLimitAmount(long value) {
        limitAmount = value;
    }
    
    public final String getCurrency() {
        return currency;
    }
    
    public final void setCurrency(String value) {
        currency = value;
    }
    
    public final long getPeriodTotal() {
        return periodTotal;
    }
    
    public final void setPeriodTotal(long value) {
        periodTotal = value;
    }
    
    public final long getBalance() {
        return balance;
    }
    
    public final void setBalance(long value) {
        balance = value;
    }
    
    /**
     * Field order must match serialize() exactly; id and periodTotal are not in the stream, so the
     * caller assigns id afterwards and periodTotal stays 0.
     */
    public static Wallet deserialize(byte[] bytes) throws IOException {
        // If bytes is null, the stream constructor throws before a wallet is created, so null is
        // returned.
        Wallet portfolio = null;
        DataInputStream dataIn = null;

        try {
            ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
            dataIn = new DataInputStream(buffer);

            // If the data ends early, the EOF exception is swallowed and this partly filled wallet
            // is returned, with its constructor defaults for the unread fields.
            portfolio = new Wallet();
            portfolio.setName(dataIn.readUTF());
            portfolio.setLimitManaged(dataIn.readBoolean());
            portfolio.setLimitAmount(dataIn.readLong());
            portfolio.setCurrency(dataIn.readUTF());
            // openingBalance has no setter, so it is assigned directly.
            portfolio.openingBalance = dataIn.readLong();
            portfolio.setBalance(dataIn.readLong());
        } catch (Exception e) {
        } finally {
            if (dataIn != null) {
                dataIn.close();
            }
        }

        return portfolio;
    }

    public final byte[] serialize() throws IOException {
        // Stays null if any write throws, for example when name or currency is null or encodes to
        // more than 65535 bytes in writeUTF.
        byte[] recordBuffer = null;
        ByteArrayOutputStream bufferStream = null;
        DataOutputStream dataOut = null;

        try {
            bufferStream = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(bufferStream);

            // Layout example: the name "Cash" takes 2+4 bytes, the boolean 1, the limit 8, "EUR"
            // 2+3, and the two balances 16, for 36 bytes in all.
            dataOut.writeUTF(this.name);
            dataOut.writeBoolean(this.limitManaged);
            dataOut.writeLong(this.limitAmount);
            dataOut.writeUTF(this.currency);
            dataOut.writeLong(this.openingBalance);
            dataOut.writeLong(this.balance);

            // DataOutputStream passes each write straight to the byte array stream, so the array
            // is complete before the streams are closed.
            recordBuffer = bufferStream.toByteArray();
        } catch (Exception e) {
        } finally {
            // Closing dataOut also closes bufferStream, so the second close has no further effect.
            if (dataOut != null) {
                dataOut.close();
            }
            if (bufferStream != null) {
                bufferStream.close();
            }
        }

        return recordBuffer;
    }
}
