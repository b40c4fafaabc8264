/*
 * Holds every user setting in memory and turns it into the bytes of one record and back. serialize
 * writes all fields except id with DataOutputStream in a fixed order, and deserialize reads them
 * with DataInputStream in the same order, so the two sequences must always change together.
 * Neither method lets an exception through: a failed write gives null, and a failed read gives
 * null or a partly filled object. The is-getters that have no setter change only through
 * deserialize.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The program's settings, kept by RecordStoreManager as one record. id is the record id and is not
 * part of the serialized bytes.
 */
public final class Settings {
    /**
     * Starts at -1 and changes only through setId. Neither serialize nor deserialize touches it,
     * so a freshly deserialized object reads -1 until its record id is set.
     */
    private int id = -1;
    /**
     * The string fields start as empty strings, which writeUTF stores as two zero length bytes. A
     * null in any of them would make serialize return null.
     */
    private String defaultCurrency = "";
    private boolean showDecimals = true;
    private boolean hideBalance = false;
    private boolean periodBalance = true;
    private boolean alwaysRecalculate = false;
    private boolean limitEnabled = false;
    private int limit = 0;
    private int periodType = 1;
    private int sortKey = 0;
    private boolean sortAscending = true;
    private boolean passwordEnabled = false;
    private String password = "";
    private boolean mailEnabled = false;
    private String mailAddress = "";
    private String mailServer = "";
    /**
     * Defaults to 25, the standard SMTP port.
     */
    private int mailPort = 25;
    private boolean mailAuthEnabled = false;
    private String mailUser = "";
    private String mailPassword = "";
    private String userName = "";

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final String getDefaultCurrency() {
        return defaultCurrency;
    }

    public final void setDefaultCurrency(String value) {
        defaultCurrency = value;
    }

    public final boolean isShowDecimals() {
        return showDecimals;
    }

    public final boolean isHideBalance() {
        return hideBalance;
    }

    public final boolean isPeriodBalance() {
        return periodBalance;
    }

    public final boolean isAlwaysRecalculate() {
        return alwaysRecalculate;
    }

    public final void setAlwaysRecalculate(boolean value) {
        alwaysRecalculate = value;
    }

    public final boolean isLimitEnabled() {
        return limitEnabled;
    }

    public final void setLimitEnabled(boolean value) {
        limitEnabled = value;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int value) {
        limit = value;
    }

    /** 1 monthly, 3 daily: the modes of TransactionRecordFilter. */
    public final int getPeriodType() {
        return periodType;
    }

    public final void setPeriodType(int value) {
        periodType = value;
    }

    /** RecordSortComparator key: 0 date, 1 category, 2 amount. */
    public final int getSortKey() {
        return sortKey;
    }

    public final void setSortKey(int value) {
        sortKey = value;
    }

    public final boolean isSortAscending() {
        return sortAscending;
    }

    public final void setSortAscending(boolean value) {
        sortAscending = value;
    }

    public final boolean isPasswordEnabled() {
        return passwordEnabled;
    }

    public final void setPasswordEnabled(boolean value) {
        passwordEnabled = value;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String value) {
        password = value;
    }

    public final boolean isMailEnabled() {
        return mailEnabled;
    }

    public final void setMailEnabled(boolean value) {
        mailEnabled = value;
    }

    public final String getMailAddress() {
        return mailAddress;
    }

    public final void setMailAddress(String value) {
        mailAddress = value;
    }

    public final String getMailServer() {
        return mailServer;
    }

    public final void setMailServer(String value) {
        mailServer = value;
    }

    public final int getMailPort() {
        return mailPort;
    }

    public final void setMailPort(int value) {
        mailPort = value;
    }

    public final boolean isMailAuthEnabled() {
        return mailAuthEnabled;
    }

    public final void setMailAuthEnabled(boolean value) {
        mailAuthEnabled = value;
    }

    public final String getMailUser() {
        return mailUser;
    }

    public final void setMailUser(String value) {
        mailUser = value;
    }

    public final String getMailPassword() {
        return mailPassword;
    }

    public final void setMailPassword(String value) {
        mailPassword = value;
    }

    /** The last export recipient. */
    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String value) {
        userName = value;
    }

    /**
     * Field order must match serialize(). Truncated data yields the fields read so far plus the
     * defaults; null input returns null.
     */
    public static Settings deserialize(byte[] bytes) throws IOException {
        Settings s = null;
        DataInputStream dataIn = null;
        try {
            // A null array makes the ByteArrayInputStream constructor throw before s is created,
            // which is how null input comes back as null.
            dataIn = new DataInputStream(new ByteArrayInputStream(bytes));
            s = new Settings();
            // Each readUTF takes a two-byte length and then that many bytes of modified UTF-8,
            // each readBoolean takes one byte and each readInt four big-endian bytes. A record of
            // defaults is 39 bytes: 14 for the seven empty strings, 9 for the nine booleans and 16
            // for the four ints.
            s.defaultCurrency = dataIn.readUTF();
            s.showDecimals = dataIn.readBoolean();
            s.hideBalance = dataIn.readBoolean();
            s.periodBalance = dataIn.readBoolean();
            s.alwaysRecalculate = dataIn.readBoolean();
            s.limitEnabled = dataIn.readBoolean();
            s.limit = dataIn.readInt();
            s.periodType = dataIn.readInt();
            s.sortKey = dataIn.readInt();
            s.sortAscending = dataIn.readBoolean();
            s.passwordEnabled = dataIn.readBoolean();
            s.password = dataIn.readUTF();
            s.mailEnabled = dataIn.readBoolean();
            s.mailAddress = dataIn.readUTF();
            s.mailServer = dataIn.readUTF();
            s.mailPort = dataIn.readInt();
            s.mailAuthEnabled = dataIn.readBoolean();
            s.mailUser = dataIn.readUTF();
            s.mailPassword = dataIn.readUTF();
            // Fields are assigned one at a time, so an EOFException leaves the earlier fields set
            // and the rest at their declared defaults. Fields appended at the end of both methods
            // therefore still load from shorter records.
            s.userName = dataIn.readUTF();
        } catch (Exception e) {
        } finally {
            if (dataIn != null) {
                // Runs after a caught failure too; the only thing closed is the in-memory
                // ByteArrayInputStream.
                dataIn.close();
            }
        }
        // Null only if creating the stream failed; otherwise an object exists, even when no field
        // could be read into it.
        return s;
    }

    /** Returns null if any write fails, for example on a null string. */
    public final byte[] serialize() throws IOException {
        // Stays null unless every write succeeds, because toByteArray is the last step inside the
        // try.
        byte[] recordBuffer = null;
        ByteArrayOutputStream bufferStream = null;
        DataOutputStream dataOut = null;
        try {
            bufferStream = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(bufferStream);
            // Besides null strings, writeUTF also fails on a string whose modified UTF-8 form
            // exceeds 65535 bytes, and that failure likewise ends in a null result.
            dataOut.writeUTF(defaultCurrency);
            dataOut.writeBoolean(showDecimals);
            dataOut.writeBoolean(hideBalance);
            dataOut.writeBoolean(periodBalance);
            dataOut.writeBoolean(alwaysRecalculate);
            dataOut.writeBoolean(limitEnabled);
            // Ints go out as four big-endian bytes, so a limit of 1000 becomes 00 00 03 E8.
            dataOut.writeInt(limit);
            dataOut.writeInt(periodType);
            dataOut.writeInt(sortKey);
            dataOut.writeBoolean(sortAscending);
            dataOut.writeBoolean(passwordEnabled);
            dataOut.writeUTF(password);
            dataOut.writeBoolean(mailEnabled);
            dataOut.writeUTF(mailAddress);
            dataOut.writeUTF(mailServer);
            dataOut.writeInt(mailPort);
            dataOut.writeBoolean(mailAuthEnabled);
            dataOut.writeUTF(mailUser);
            dataOut.writeUTF(mailPassword);
            dataOut.writeUTF(userName);
            // DataOutputStream passes each write straight to the byte stream, so the array is
            // already complete here, before either close.
            recordBuffer = bufferStream.toByteArray();
        } catch (Exception e) {
        } finally {
            if (dataOut != null) {
                // Closing dataOut also closes bufferStream; the second close has no effect on a
                // ByteArrayOutputStream.
                dataOut.close();
            }
            if (bufferStream != null) {
                bufferStream.close();
            }
        }
        return recordBuffer;
    }
}
