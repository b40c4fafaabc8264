package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * Questa classe implementa l'interfaccia di utilità RecordFilter utile per
 * selezionare soltanto alcuni record di un record store: accetta i record il
 * cui primo campo UTF coincide, senza distinguere maiuscole e minuscole, con
 * il nome cercato
 */
public final class NameRecordFilter implements RecordFilter {

    /**
     * Always 1, so the version check passes. It is kept as a guard before reading the field.
     */
    private int version = 1;
    private DataInputStream reader = null;
    private String targetName = null;

    public NameRecordFilter(final String name) {
        this.targetName = name;
    }

    @Override
    public final boolean matches(final byte[] data) {
        boolean matching = false;
        try {
            // The stream is kept in a field so close() can release the last one opened.
            reader = new DataInputStream(new ByteArrayInputStream(data));
            if (version != 1) {
                return matching;
            }

            // Data that does not start with a UTF string, or a null name, ends in the catch and
            // counts as no match.
            final String currentName = reader.readUTF();
            if (currentName.toUpperCase().equals(targetName.toUpperCase())) {
                matching = true;
            }
        } catch (Exception ex) {
        }

        return matching;
    }

    public final void close() {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (Exception ex) {
        }
    }
}
