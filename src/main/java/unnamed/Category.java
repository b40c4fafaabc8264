package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A category is stored as its name alone. id is the record id, -1 until the category is stored.
 */
public final class Category {

  private int id;//record id of the category
  private String name;

  /* Constructor. */
  public Category() {
    this.id = -1;
    this.name = "";
  }

  /* Constructor. */
  public Category(String name) {
    this.id = -1;
    this.name = name;
  }

  /* Restituisce l'identificativo univoco dell'oggetto. */
  public final int getId() {
    return this.id;
  }

  /* Imposta l'identificativo univoco della voce dell'oggetto. */
  public final void setId(int id) {
    this.id = id;
  }

  /* Restituisce il nome all'interno dell'oggetto */
  public final String getName() {
    return this.name;
  }

  /* Imposta il nome all'interno dell'oggetto */
  public final void setName(String name) {
    this.name = name;
  }

  /* Deserializes the record and returns a new Cateogry object. */
  public static Category deserialize(byte[] b) throws IOException {
    Category c = null;
    DataInputStream dis = null;

    try {
      dis = new DataInputStream(new ByteArrayInputStream(b));
      // An empty or cut-short record yields a Category that keeps the constructor's default name
      // rather than null.
      c = new Category();
      c.name = dis.readUTF();
    } catch (Exception e) {
    } finally {
      if (dis != null) dis.close();
    }
    return c;
  }

  /* Serializes the current Category and returns the byte array. */
  public final byte[] serialize() throws IOException {
    byte[] b = null;
    ByteArrayOutputStream baos = null;
    DataOutputStream dos = null;

    try {
      baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      // Only the name is written. Any change here must be matched in deserialize, or stored
      // records stop reading correctly.
      dos.writeUTF(this.name);
      b = baos.toByteArray();
    } catch (Exception e) {
    } finally {
      if (dos != null) dos.close();
      if (baos != null) baos.close();
    }
    return b;
  }

  public final String toString() {
    return this.name;
  }
}
