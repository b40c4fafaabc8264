package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Orders records by the UTF string that each one begins with, as written by writeUTF. Only mode 1
 * compares. Any other mode reports FOLLOWS for every pair.
 */
public final class UtfRecordComparator implements RecordComparator {

  private DataInputStream input = null;

  private int mode = 1;

  private String first = null;

  private String second = null;

  // Costruttore.
  public UtfRecordComparator() {
    mode = 1;
  }

  /**
   * Metodo per il confronto di due record.
   * @param aByteRec1 record 1.
   * @param aByteRec2 record 2.
   * @return esito del confronto.
   */
  public final int compare( byte[] aByteRec1, byte[] aByteRec2 ) {
    try {
      switch ( this.mode ) {
        case  1 :
          this.input = new DataInputStream( new ByteArrayInputStream( aByteRec1 ) );
          this.first = this.input.readUTF();
          this.input = new DataInputStream( new ByteArrayInputStream( aByteRec2 ) );
          this.second = this.input.readUTF();
          // String.compareTo compares char values, so uppercase names sort before lowercase ones.
          // Its result is mapped to the three constants that RecordEnumeration expects.
          int order = this.first.compareTo( this.second );
          return order < 0 ? RecordComparator.PRECEDES : order > 0 ? RecordComparator.FOLLOWS : RecordComparator.EQUIVALENT;
        default : return RecordComparator.FOLLOWS;
      }
    } catch ( Exception ex ) {
      // A record that is empty or cannot be read as UTF makes the pair compare as EQUIVALENT.
      return RecordComparator.EQUIVALENT;
    }
  }

  /**
   * Chiude lo stream di lettura.
   */
  public final void close() {
    try {
      if ( this.input != null ) {
        this.input.close();
      }
    } catch ( Exception ex ) {
      // Rethrows the original checked exception without declaring it.
      throw UtfRecordComparator.<RuntimeException>sneakyThrow( ex );
    }
  }

  // Rilancia l'eccezione senza doverla dichiarare.
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable aThrown ) throws T {
    throw (T) aThrown;
  }
}
