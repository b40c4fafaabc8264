package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordFilter;

/** Filtra i movimenti in base ad una data, ad un intervallo di date o ad una stringa */
public final class TransactionRecordFilter implements RecordFilter {
	
	// Fields
	
	/** Tipo di filtro in base al quale i record saranno visualizzati */
	private int filterType = 1;

	/** Tipo di ricerca */
	private int matchMode = 1;

	/** Data di riferimento del movimento da cercare */
	private Calendar targetDate = Calendar.getInstance();
	
	/** Date utilizzate per il filtraggio */
	private Calendar rangeStart = Calendar.getInstance(), rangeEnd = Calendar.getInstance();
	
	/** Date acquisita come informazione del movimento relativo al record */
	private Calendar recordDate = Calendar.getInstance();
	
	/** Stream necessario alla lettura dei record */
	private DataInputStream input = null;
	
	/** Stringa da cercare tra i record */
	private String targetText = null;
	
	// Public methods
	
	/** Crea un filtro basato su una data (tipo filtro: 1) */
	public TransactionRecordFilter( Calendar c, int mode ) { this.targetDate = c; this.filterType = 1; this.matchMode = mode; }
	
	/** Crea un filtro basato su una stringa (tipo filtro: 3) */
	public TransactionRecordFilter( String text, int mode ) { this.targetText = text; this.filterType = 3; this.matchMode = mode; }
	
	/** Crea un filtro tra due date (tipo filtro: 2) */
	public TransactionRecordFilter( Calendar startDate, Calendar endDate ) { rangeStart = startDate; rangeEnd = endDate; filterType = 2; }
	
	/** Controlla se il record passato soddisfa il filtro impostato */
	public final boolean matches( byte[] byteArray ) {
		// Records are read as int, UTF, UTF, long, then the date as a long in milliseconds. A
		// short or malformed record throws and counts as no match.
		try {
			// Creo il DataInputStream per il record passato al metodo matches()
			input = new DataInputStream( new ByteArrayInputStream( byteArray ) );
				
			// Filtro basato sulla data (su precisa o sul mese)
			if ( filterType == 1 ) {
					// Salto i campi che precedono la data
					input.readInt(); input.readUTF(); input.readUTF(); input.readLong();
					
					// Acquisisco la data
					recordDate.setTime( new Date( input.readLong() ) );
					// Confronto in base al mese o al giorno
					switch (matchMode)
					{
					// Mode 1 matches the same month and year, mode 2 any date and mode 3 the same
					// day. Any other mode leaves the switch and ends up false.
					case 1:
					if ( targetDate.get( Calendar.MONTH ) == recordDate.get( Calendar.MONTH ) && targetDate.get( Calendar.YEAR ) == recordDate.get( Calendar.YEAR ) )
					return true;
					else return false;
					
					case 2:
					return true;
					case 3:
					if ( targetDate.get( Calendar.DAY_OF_MONTH ) == recordDate.get( Calendar.DAY_OF_MONTH ) && targetDate.get( Calendar.MONTH ) == recordDate.get( Calendar.MONTH ) && targetDate.get( Calendar.YEAR ) == recordDate.get( Calendar.YEAR ) )
					return true;
					else return false;
					default:
				}
					} else
						if ( filterType == 2 ) {
								// Salto i campi che precedono la data
								input.readInt(); input.readUTF(); input.readUTF(); input.readLong();
									
								// Acquisisco la data
								recordDate.setTime( new Date( input.readLong() ) );
								
								// Both ends are inclusive by calendar day: sameDay lets a record
								// match on the start or end day whatever its time of day.
								if ( ( recordDate.after( rangeStart ) || sameDay( recordDate, rangeStart ) ) && ( recordDate.before( rangeEnd ) || sameDay( recordDate, rangeEnd ) ) ) return true;
								else return false;
							} else
								if ( filterType == 3 ) {
									// Salto i campi che precedono il testo
									input.readInt(); input.readUTF(); String text = input.readUTF();
										
									switch ( matchMode ) {
										case 1: if ( text.equals( targetText ) ) return true; else return false;
										case 2: return true;
										// When the text differs, mode 3 falls through to default
										// and returns false, so it behaves like mode 1.
										case 3: if ( text.equals( targetText ) ) return true; 
										default: return false;
									}
									}	
		} catch ( Exception e ) { }
							
		return false;
	}
	
	/**
	 * This closes only the stream of the last record checked, since each matches() call replaces
	 * it.
	 */
	public final void close() { try { if ( input != null ) input.close(); } catch ( Exception e ) { } }
	
	// Private methods
	
	private static boolean sameDay( Calendar d1, Calendar d2 ) {
		boolean result;
		
		try {
		result = (d1.get( Calendar.DAY_OF_MONTH ) == d2.get( Calendar.DAY_OF_MONTH ) && d1.get( Calendar.MONTH ) == d2.get( Calendar.MONTH ) && d1.get( Calendar.YEAR ) == d2.get( Calendar.YEAR ));
		} catch ( Exception e ) { result = false; }
		
		return result;
	}
	
}
