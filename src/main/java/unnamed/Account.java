/*
 * Holds one record with a name, a description and a long balance, and turns it into bytes for
 * storage and back. serialize writes the name and the description with DataOutputStream.writeUTF
 * (a two-byte length, then modified UTF-8) and the balance as an eight-byte big-endian long.
 * deserialize reads the same three values in the same order, so the two methods must change
 * together. The id is not part of the bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.ottoMobile.MoneyManager2;

public final class Account {

  private int id;//record id
  private String description;//description of the  Account
  private String name;//nome del conto
  private long balance;// saldo

  public Account() {
    this.id = -1;// id unico
    this.description = "";
    // A new object takes the current default currency name from the settings, so MoneyManager2
    // must already hold its settings when this runs.
    this.name = MoneyManager2.getInstance().getImpostazione().getDefaultCurrency();
    this.balance = 1;
  }

  public final int getId() {
    return this.id;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final String getDescription() {
    return this.description;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final long getBalance() {
    return this.balance;
  }

  public final void setBalance(long balance) {
    this.balance = balance;
  }

  /* Deserializes the record and returns a new Account object. */
  public static Account deserialize(byte[] b) throws IOException {
    Account cc = null;
    DataInputStream dis = null;

    try {
      dis = new DataInputStream(new ByteArrayInputStream(b));
      // If reading stops part way, the exception is swallowed and the object comes back with the
      // fields read so far and constructor defaults for the rest.
      cc = new Account();
      cc.name = dis.readUTF();
      cc.description = dis.readUTF();
      cc.balance = dis.readLong();
    } catch (Exception e) {
    } finally {
      if (dis != null) {
        dis.close();
      }
    }
    return cc;
  }

  /* Serializes the current Account object and returns the byte array. */
  public final byte[] serialize() throws IOException {
    byte[] b = null;
    ByteArrayOutputStream baos = null;
    DataOutputStream dos = null;

    try {
      baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      // A null name or description makes writeUTF throw; the exception is swallowed and null is
      // returned.
      dos.writeUTF(this.name);
      dos.writeUTF(this.description);
      dos.writeLong(this.balance);
      // DataOutputStream passes each write straight to baos, so the array is already complete
      // before dos is closed.
      b = baos.toByteArray();
    } catch (Exception e) {
    } finally {
      if (dos != null) {
        dos.close();
      }
      if (baos != null) {
        baos.close();
      }
    }
    return b;
  }

  public final String toString() {
    StringBuffer s = new StringBuffer();
    s.append(this.name).append("  ");
    s.append(this.description).append(": ");
    s.append(FixedPoint.formatWithDecimals(this.balance,2));

    return s.toString();
  }
}
