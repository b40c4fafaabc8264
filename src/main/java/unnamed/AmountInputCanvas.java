package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.ottoMobile.MoneyManager2;

/** Canvas specializzato per l'inserimento/modifica di una cifra nelle operazioni di versamento/prelievo, ed in quelle relative ai saldi */
public final class AmountInputCanvas extends Canvas implements CommandListener {

	/** Comandi del canvas */
	private Command confirmCommand, cancelCommand;

	/** Zero visualizzato quando non c'è alcun importo */
	private String zeroValue = "-0.00";
	
	/** Valore visualizzato dal campo di testo */
	private String amountText = null;

	/** Posizione del cursore partendo da quello più a destra */
	private int cursorPos = 4;

	/** Numero di cifre inserite relative alla posizione del cursore */
	private int digitsTyped = 0;

	/** Posizione del cursore corrispondente alla cifra delle unità */
	private int intBoundary = 4;

	/** Posizione del cursore corrispondente all'ultima cifra decimale */
	private int fracBoundary = 1;
	
	/** Lunghezza massima del testo dell'importo */
	private int maxLength = 8;
	
	/** Numero massimo di cifre della parte frazionaria dell'importo */
	private int maxDecimals = 2;

	/** Posizione minima del cursore rispetto a la stringa */
	private int minCursor = 1;

	/** Movimento di cui stiamo modificando l'importo */
	private Movement transaction;
	
	/** Defines whether we are in new transaction */
	private boolean fromNew;

	/** Indica se l'importo viene gestito con due cifre decimali */
	private boolean twoDecimals;

	/** Wallet di cui si modifica il saldo, se presente */
	private Wallet wallet = null;

	/** Valuta di cui si modifica il cambio, se presente */
	private Account currency;

	/** Tipo di modifica intrapresa dall'utente (1: importo del movimento, 4: saldo attuale del wallet) */
	private int mode;

	/** Tipo di schermata di dettaglio a cui ritornare */
	private int kind;

	/** Importo originale del saldo corrispondente, salvato quando kind vale 5 */
	private String savedText;

	/** Crea un nuovo AmountInputCanvas utilizzato per modificare l'importo della nuova transazione in creazione */
	public AmountInputCanvas( Movement transaction, boolean fromNew, int kind ) {
		// Any exception silently aborts the rest of the setup, so amountText can stay null and the
		// commands may not be added.
		try {
			// Imposto le variabili di supporto
			this.mode 		= 1;
			// wallet stays null, so confirm() takes the transaction branch of mode 1.
			this.wallet 	= null;
			this.transaction= transaction;
			this.twoDecimals= MoneyManager2.getInstance().getImpostazione().isShowDecimals();
			this.fromNew	= fromNew;
			// currency is still null here, so the zero shown is the negative one. In either layout
			// the cursor starts on the units digit.
			applyFormat( twoDecimals );
	
			// L'importo inserito può essere zero, nel qual caso mostro il valore zero
			if ( transaction.getAmount() == 0 )  {
				this.amountText = zeroValue;
				} else {
					amountText = ( twoDecimals ? FixedPoint.formatWithDecimals( transaction.getAmount(), 2 ) : FixedPoint.toDecimalString(transaction.getAmount()) );
					// The first character is always a sign, so non-negative amounts get an
					// explicit "+". Index 0 is then the sign position that up, down and "*"
					// toggle.
					if (!Util.truncate( amountText, 1 ).equals("-")) amountText = "+" + amountText;
						String tmp = amountText;
						// Zeros are inserted right after the sign so every editable position
						// already exists. With two decimals the text is padded to 9 characters, so
						// "+12.34" becomes "+00012.34". Without decimals it is padded to 10, so
						// "+123" becomes "+000000123".
						if(twoDecimals) {
							int len = amountText.length();
							if(len<9) {
								char chars[] = new char[9-len];
								for(int i=0;i<chars.length;i++) {
									chars[i] = '0';
								}
								// tmp is the sign plus amountText.substring(1), so replacing that
								// tail with its padded form inserts the zeros right after the
								// sign.
								amountText = Util.replaceAll(tmp, amountText.substring(1), new String(chars)+amountText.substring(1));
							}
						} else {
							int len = amountText.length();
							if(len<10) {
								char chars[] = new char[10-len];
								for(int i=0;i<chars.length;i++) {
									chars[i] = '0';
								}
								amountText = Util.replaceAll(tmp, amountText.substring(1), new String(chars)+amountText.substring(1));
							}						
						}
					}
			    // Comandi del canvas
				this.confirmCommand	= new Command( MoneyManager2.getInstance().getManageResource().getString(25), Command.OK, 1 );
				this.cancelCommand 	= new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 2);
				this.addCommand( confirmCommand );
				this.addCommand( cancelCommand );
				this.setCommandListener( this );
			} catch ( Exception e ) {
			}
		}

	/** Crea un nuovo AmountInputCanvas utilizzato per modificare la cifra rappresentativa del saldo account (iniziale e precedente) */
	public AmountInputCanvas( int kind, Wallet wallet, int mode ) {
		try {
			// Imposto le variabili di supporto
			this.mode 		= mode;
			this.wallet 	= wallet;
			this.currency 	= null;
			this.twoDecimals= MoneyManager2.getInstance().getImpostazione().isShowDecimals() || kind != 0;
			this.kind		= kind;
			// Only kind 0 follows the user's decimal setting; every other kind edits in the
			// two-decimal layout. currency was set to null just above, so the zero value is
			// negative.
			if ( kind == 0 ) applyFormat( twoDecimals ); else applyFormat( true );
			
			long c = 0;
			// Mode 4 edits the wallet's current balance and any other mode the getLimitAmount()
			// value. confirm() writes back to the matching setter.
			if ( mode == 4 ) c = wallet.getBalance(); else c = wallet.getLimitAmount();
			// L'importo inserito può essere zero, nel qual caso mostro il valore zero
			if ( c == 0 ) {
				this.amountText = zeroValue;
			} else {
				amountText = ( twoDecimals ? FixedPoint.formatWithDecimals( c, 2 ) : FixedPoint.toDecimalString(c) );
				if (!Util.truncate( amountText, 1 ).equals("-")) amountText = "+" + amountText;
				String tmp = amountText;
				if(twoDecimals) {
					int len = amountText.length();
					if(len<9) {
						char chars[] = new char[9-len];
						for(int i=0;i<chars.length;i++) {
							chars[i] = '0';
						}
						amountText = Util.replaceAll(tmp, amountText.substring(1), new String(chars)+amountText.substring(1));
					}
				} else {
					int len = amountText.length();
					if(len<10) {
						char chars[] = new char[10-len];
						for(int i=0;i<chars.length;i++) {
							chars[i] = '0';
						}
						amountText = Util.replaceAll(tmp, amountText.substring(1), new String(chars)+amountText.substring(1));
					}						
				}
			}
			this.confirmCommand	= new Command( MoneyManager2.getInstance().getManageResource().getString(25), Command.OK, 1 );
			this.cancelCommand 	= new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 2);
			this.addCommand( confirmCommand );
			this.addCommand( cancelCommand );
			this.setCommandListener( this );
		} catch ( Exception e ) {
		}
	}
	
	/** Crea un nuovo AmountInputCanvas utilizzato per modificare la cifra rappresentativa del saldo corrispondente */
	public AmountInputCanvas( int kind, Account currency, int mode ) {
		try {
			// Imposto le variabili di supporto
			this.mode 		= mode;
			this.wallet 	= null;
			// currency must be set before applyFormat(), which picks the positive zero
			// "+0000000.00" only when currency is non-null.
			this.currency 	= currency;
			this.twoDecimals= MoneyManager2.getInstance().getImpostazione().isShowDecimals();
			this.kind		= kind;

			// For kind 5 the stored balance is zeroed so the editor starts from zero. The old
			// value kept in savedText is written back in confirm() and on cancel, and the typed
			// value goes to DetailList as a separate argument instead of into the balance.
			if ( kind == 5 ) {
				// Salvo l'attuale importo
				savedText			= FixedPoint.formatWithDecimals( currency.getBalance(), 2 );
				currency.setBalance	( 0 );
				}
			applyFormat( true );
			
			// L'importo inserito può essere zero, nel qual caso mostro il valore zero
			if ( currency.getBalance() == 0 ) {
				this.amountText = zeroValue;
			} else {
				// This is always formatted with two decimals to match the applyFormat(true)
				// layout, and padded to 9 characters.
				amountText = "+" + FixedPoint.formatWithDecimals( currency.getBalance(), 2 );
				String tmp = amountText;
				int len = amountText.length();
				if(len<9) {
					char chars[] = new char[9-len];
					for(int i=0;i<chars.length;i++) {
						chars[i] = '0';
					}
					amountText = Util.replaceAll(tmp, amountText.substring(1), new String(chars)+amountText.substring(1));
				}
			}
			this.confirmCommand	= new Command( MoneyManager2.getInstance().getManageResource().getString(25), Command.OK, 1 );
			this.cancelCommand 	= new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 2);
			this.addCommand( confirmCommand );
			this.addCommand( cancelCommand );
			this.setCommandListener( this );
		} catch ( Exception e ) {
		}
	}
	
	/**
	 * Sets the text layout. cursorPos counts from the right end, so the edited character is at
	 * amountText.length() - cursorPos. In "+0000000.00", 1 is the last decimal, 2 the first
	 * decimal, 3 the point, 4 the units digit and 11 the sign. Without decimals the units digit is
	 * the last character, so intBoundary is 1.
	 */
	private void applyFormat( boolean twoDecimals ) {
		try {
		if ( twoDecimals ) {
			// The zero is positive only when editing a currency balance; a transaction or wallet
			// starts from "-0000000.00".
			zeroValue 				= currency == null ? "-0000000.00" : "+0000000.00";
			cursorPos 				= 4;
			intBoundary 			= 4;
			fracBoundary 			= 1;
			maxLength 				= 10;
			maxDecimals 			= 2;
			minCursor 				= 1;
		} else {
			zeroValue 		= "-000000000";
			cursorPos 		= 1;
			intBoundary 	= 1;
			fracBoundary 	= 0;
			maxLength		= 9;
			maxDecimals		= 0;
			minCursor 		= 1;
			}
		} catch(Exception ex) {}
	}
	
	/** Comando chiamato quando viene selezionato un comando */
	public final void commandAction( Command c, Displayable s ) {
		try {
			if ( c == confirmCommand ) { confirm(); return; }
			if ( c == cancelCommand ) {
				// Restores the balance zeroed in the constructor, as confirm() does.
				if ( kind == 5 ) currency.setBalance( FixedPoint.parse( savedText ) );
				MoneyManager2.getInstance().getDisplayManager().goBack();
			}
		} catch ( Exception e ) {
			System.err.println( "AmountInputCanvas.commandAction( " + "Command c" + ", " + "Displayable s" + " ): " + e.getMessage() );
		}
	}
	
	/** Conferma l'importo e ritorna alla schermata corretta in base a mode */
	private void confirm() {
		// All exceptions are swallowed, so a parse failure leaves this screen showing.
		try {
			String amount = Util.truncate(amountText, 1);
			long value = 0;
			// A leading "+" is stripped before parsing, while a "-" stays and makes the value
			// negative.
			if(amount.equals("+")) value = FixedPoint.parse(amountText.substring(1));
			else value = FixedPoint.parse(amountText);
			switch ( mode ) {
				case 1: 
					// wallet is null for the transaction constructor. The Wallet constructor with
					// mode 1 writes through setLimitAmount() instead.
					if ( wallet == null ) {
						transaction.setAmount( value );
						// A new transaction moves on to its edit form; an existing one pops this
						// canvas and shows its item menu.
						if(fromNew) {
							MoneyManager2.getInstance().getDisplayManager().navigateTo( new EditTransactionForm(transaction, 1) );
						} else {
							MoneyManager2.getInstance().getDisplayManager().pop();
							MoneyManager2.getInstance().display(new ItemMenu(transaction));
						}
					} else {
						wallet.setLimitAmount( value );
						MoneyManager2.getInstance().getDisplayManager().pop();
						MoneyManager2.getInstance().display(new DetailList(kind, wallet));
					}
					break;
		
				default: // Modifica di un saldo
					// This restores the balance zeroed in the constructor and hands the typed
					// value to DetailList separately.
					if ( kind == 5 ) {
						// Ripristino l'importo originale
						currency.setBalance				( FixedPoint.parse( savedText ) );
						MoneyManager2.getInstance().getDisplayManager().navigateTo(new DetailList(kind, currency, value));
					} else
						if ( wallet == null ) {
							currency.setBalance( value );
							MoneyManager2.getInstance().getDisplayManager().pop();
							MoneyManager2.getInstance().display(new DetailList(kind, currency));
						} else {
							// mode 4 writes the current balance and other modes use
							// setLimitAmount(), as in the constructor.
							if ( mode == 4 ) wallet.setBalance( value );
							else wallet.setLimitAmount( value );
							MoneyManager2.getInstance().getDisplayManager().pop();
							MoneyManager2.getInstance().display(new DetailList(kind, wallet));
						}
				break;
				}
		} catch ( Exception e ) {
		}
	}

	/**
	 * Disegna il contenuto di AmountInputCanvas:
	 * <br>- Intestazione
	 * <br>- Campo di testo
	 * <br>- Tastiera
	 */
	protected final void paint( Graphics g ) {
		try {
			// amountText is null only if a constructor failed, and then nothing is drawn.
			if ( amountText != null ) {
				int w = this.getWidth();	// Dimensioni schermo
				int h = this.getHeight();
				int xc, yc, wc, hc;			// Dimensioni cursore
		
				// Posizione del cursore
				int posizioneCursore = amountText.length() - cursorPos;
			
				// Colore di sfondo
				g.setColor( 0x00FFFFFF );
				g.fillRect( 0,0,w,h );
					
				// Colore del testo
				g.setColor( 0 );
					
				// Intestazione
				g.setFont(Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM ));
				if ( mode == 1 ) g.drawString( transaction == null ? MoneyManager2.getInstance().getManageResource().getString(40) : MoneyManager2.getInstance().getManageResource().getString(50), 2, 2, Graphics.TOP | Graphics.LEFT );
				else
					g.drawString( (kind == 5 ? MoneyManager2.getInstance().getManageResource().getString(127) + currency.getName() : (currency == null ? (mode == 4 ? MoneyManager2.getInstance().getManageResource().getString(135) : MoneyManager2.getInstance().getManageResource().getString(40)) : MoneyManager2.getInstance().getManageResource().getString(84)) ), 2, 2, Graphics.TOP | Graphics.LEFT );

				g.setFont(Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ));
					
				// Importo
				g.setFont(Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE ));
				// The amount is right-aligned: it ends at the screen edge with its top at
				// mid-height.
				g.drawString(amountText, w- g.getFont().stringWidth( amountText ), h / 2, Graphics.TOP | Graphics.LEFT);
					
				// Disegno la tastiera
				if ( this.hasPointerEvents() ) disegnaTastiera( g );
					
				// Cursore (lo disegno sopra l'importo, poi riscrivo l'importo in bianco)
				int y0 = h / 2;
				int posizione = posizioneCursore;						// Posizione del cursore
				int Hcursore = g.getFont().getHeight();
					
				// Posizionamento cursore in base al carattere
				Font f = g.getFont();
				// The cursor cell starts at the text's left edge plus the width of the characters
				// before the cursor, and is as wide as the one character under it.
				xc = w- f.stringWidth( amountText ) + f.substringWidth( amountText, 0, posizione );
				yc = y0;
				wc = f.substringWidth( amountText, posizione, 1 );
				hc = Hcursore;
					
				// Definisco gli attributi di Graphics per il cursore
				g.setClip( xc, yc, wc, hc );
				g.setColor( 0x000088 );
				g.fillRect( xc, yc, wc, hc );
					
				// Ripristino i colori
				g.setColor( 0xFFFFFF );
				g.drawString(amountText, w- g.getFont().stringWidth( amountText ), h / 2, Graphics.TOP | Graphics.LEFT);
				}
		} catch ( Exception e ) {
		}
	}
	
	/**
	 * Disegna la tastiera numerica (simile a quella dei cellulari) su due righe
	 */		
	private void disegnaTastiera( Graphics g ) {
		int altezzaCasella, larghezzaCasella;
		int X0, Y0, Inizio;
		String[] numeri;
		
		try {
			// Ricavo la larghezza e l'altezza delle caselle
			altezzaCasella = g.getFont().getHeight();
			// Each cell is twice the width of "9" plus 4 pixels of padding, and six cells make the
			// keypad width. If "9" is 8 px wide, a cell is 20 px and the keypad 120 px, so on a
			// 240 px screen it starts at x 60.
			larghezzaCasella = g.getFont().stringWidth( "9" ) * 2;
		
			int wTastiera = larghezzaCasella * 6 + 4 * 6;
			X0= ( this.getWidth() - wTastiera ) / 2;
			// The keypad top is two font heights below the amount's top, which leaves one line of
			// space under the amount.
			Y0= (this.getHeight() / 2) + (g.getFont().getHeight() * 2);
				
			// Disegno la prima riga
			Inizio = X0;
			numeri = new String[] { "1", "2", "3", "4", "5", "*" };
	
			for ( int j = 0; j < 6; j++ ) {
				// Disegna il rettangolo
				g.drawRect( Inizio, Y0, larghezzaCasella + 4, altezzaCasella );
					
				// Disegna la stringa
				g.drawString( numeri[ j ], Inizio + 4, Y0, Graphics.TOP | Graphics.LEFT );
					
				// Passa alla prossima colonna
				Inizio += larghezzaCasella + 4;
			}
		
			// Disegno la seconda riga
			Inizio = X0;
			// The second row begins one cell height below the first, and pointerPressed() expects
			// the rows in this order.
			Y0 += altezzaCasella;
			numeri = new String[] { "6", "7", "8", "9", "0", "#" };
		
			for ( int j = 0; j < 6; j++ ) {
				// Disegna il rettangolo
				g.drawRect( Inizio, Y0, larghezzaCasella + 4, altezzaCasella );
					
				// Disegna la stringa
				g.drawString( numeri[ j ], Inizio + 4, Y0, Graphics.TOP | Graphics.LEFT );
					
				// Passa alla prossima colonna
				Inizio += larghezzaCasella + 4;
			}
		}
		catch ( Exception e ) { System.err.println( "AmountInputCanvas.disegnaTastiera( " + "Graphics g" + " ): " + e.getMessage() ); }
	}
		
	/** Seleziona la casella su cui è avvenuta la pressione dello schermo */
	protected final void pointerPressed( int x, int y ) {
		int altezzaCasella, larghezzaCasella;
		int X0, Y0, Inizio, wTastiera;
		String[] numeri;
	
		try {
			// Solo su dispositivi con schermo sensibile al tocco
			if ( this.hasPointerEvents() ) {
				// Ricavo la larghezza e l'altezza delle caselle
				Font font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE );
			
				altezzaCasella= font.getHeight();
				larghezzaCasella= font.stringWidth( "9" ) * 2;
		
				wTastiera = larghezzaCasella * 6 + 4 * 6;
				X0= ( this.getWidth() - wTastiera ) / 2;
				Y0= (this.getHeight() / 2) + ( font.getHeight() * 2);
			
				// Se è avvenuta la selezione di una casella
				if ( x >= X0 && x <= X0 + wTastiera && y >= Y0 && y <= Y0 + (altezzaCasella * 2) ) {
					// Seleziona l'indice in base al fatto che si stia scegliendo una riga o l'altra
					if ( y > Y0 + altezzaCasella ) {
						// Seconda riga
						Inizio = X0;
						numeri = new String[] { "6", "7", "8", "9", "0", "#" };
						
						for ( int j = 0; j < 6; j++ ) {
							// Se la selezione ricade nella zona relativa alla casella => inserisco il numero e ripristino i valori di default
							if ( x> Inizio && x < Inizio + larghezzaCasella+4 ) {
								// Ricavo il numero selezionato
								if ( j == 5 ) {
									// "#" and "*" go through the same path as hardware keys.
									// Digits are passed as their values with virtual set to true.
									handleKey( KEY_POUND );
									} else {
										insertDigit(Integer.valueOf( numeri[ j ] ).intValue(), true );
										}
							
								// Ridisegno il campo di testo
								repaint();
								
								return;
								}	
							
							// Passa alla prossima colonna
							Inizio += larghezzaCasella+4;
						}
				} else {
					// Prima riga
					Inizio = X0;
					numeri = new String[] { "1", "2", "3", "4", "5", "*" };
				
					for ( int j = 0; j < 6; j++ ) {
						// Se la selezione ricade nella zona relativa alla casella
						if ( x> Inizio && x < Inizio + larghezzaCasella + 4 ) {
							// Ricavo il numero selezionato
							if ( j == 5 ) {
								handleKey( KEY_STAR );
							} else {
								insertDigit( Integer.valueOf( numeri[ j ] ).intValue(), true );
								}
							
						// Ridisegno il campo di testo
						repaint();
								
						return;
					}
		
					// Passa alla prossima colonna
					Inizio += larghezzaCasella + 4;
						}
					}
				}
			}
		} catch ( Exception e ) {
			System.err.println( "AmountInputCanvas.pointerPressed(" + "int x, int y" + "): " + e.getMessage() );
		}
	}
		
	/** Tasto premuto */
	protected final void keyPressed( int keyCode ) {
		int action;
		
		try {
			// Se ho premuto il tasto di conferma, confermo
			if ( (action = getGameAction( keyCode )) == Canvas.FIRE && keyCode != Canvas.KEY_NUM5 ) {
				// Esegue l'operazione richiesta
				confirm();

				// Frecce: navigazione o modifica della cifra
				} else if ( action == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 ) {
					handleNavigation( keyCode );
				} else if ( action == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6 ) {
				handleNavigation( keyCode );
			} else if ( action == Canvas.UP && keyCode != Canvas.KEY_NUM2 ) {
				handleNavigation( keyCode );
			} else if ( action == Canvas.DOWN && keyCode != Canvas.KEY_NUM8 ) {
				handleNavigation( keyCode );
			} else handleKey( keyCode );
			repaint();
		} catch ( Exception e ) {
			
		}
	}
	
	/** Gestisce le frecce del device; restituisce true se il tasto non è una freccia */
	private boolean handleNavigation( int cod ) {
		boolean result = false;
		
		try {
			// keyPressed() ignores the return value. Every arrow resets digitsTyped, so the next
			// digit key overwrites the character under the cursor instead of appending to it.
			switch ( getGameAction( cod ) ) {
				case Canvas.RIGHT:
					try {
						// Moving right stops at minCursor. When the step lands on the decimal
						// point it takes one more step, so the point is never selected.
						if ( cursorPos != minCursor ) {
							// Decremento la posizione del cursore (spostandolo a destra)
							cursorPos--;
									
							// Controllo di non essere arrivato al punto
							if ( amountText.indexOf( '.' ) == amountText.length() - cursorPos ) cursorPos--;
						}
					} catch ( Exception e2 ) {
						// Problema di navigazione a destra
					} 
					
					digitsTyped =  0;
					break;
						
				case Canvas.LEFT:
					try {
						// Moving left stops when cursorPos equals the length, which selects the
						// sign at index 0.
						if ( amountText.length() != cursorPos ) {
							// Incremento la posizione del cursore (spostandolo a sinistra)
							cursorPos++;
						
							// Controllo di non essere arrivato al punto
							if ( amountText.indexOf( '.' ) == amountText.length() - cursorPos ) cursorPos++;
						}
					} catch ( Exception e2 ) {
						// Problema di navigazione a sinistra
					} 
								
					digitsTyped =  0;
					break;
							// Se sono stati premuti i tasti frecce, incremento\decremento il valore della posizione selezionata
						case Canvas.UP:
					try {
						// Carattere presente sotto il cursore
						int locazioneCursore = amountText.length() - cursorPos;				// Locazione del cursore
						String cifre = amountText.substring( locazioneCursore, locazioneCursore + 1 ); // Numero presente alla locazione del cursore
								
						// Posizione del segno
						if ( locazioneCursore == 0 ) {
							if ( cifre.equals( "-" ) ) amountText = "+" + amountText.substring( 1 ); else amountText = "-" + amountText.substring(1 );
						} else {
							// Recupero il valore
							int cifra = Integer.parseInt( cifre );
								
							int valoreCursore = 0;			// Valore visualizzato nella locazione del cursore
							// Digits wrap, so up turns 9 into 0 and down turns 0 into 9, with no
							// carry into the next digit.
							if ( cifra == 9 ) {				// Se ho premuto la cifra massima (9), reimposto a 0 quella individuata dal cursore
								valoreCursore = 0;
							} else {
								valoreCursore = cifra + 1;	// Altrimenti assegno al valore del cursore quello incrementato di uno coerentemente all'azione intrapresa
							}
								
							if ( locazioneCursore == 0 ) {
								amountText = Integer.toString( valoreCursore ) + amountText.substring( 1 );
									} else
										if ( cursorPos == 1 ) {
											amountText = amountText.substring( 0, amountText.length() - 1 ) + Integer.toString( valoreCursore );
											} else {
												amountText  = amountText.substring( 0, locazioneCursore ) + Integer.toString( valoreCursore ) +
															  amountText.substring( locazioneCursore + 1 );
											}
							}
				} catch ( Exception e2 ) {
				} 
						
			digitsTyped = 0;
			break;
		  				
				case Canvas.DOWN:
				try {
					// Carattere presente sotto il cursore
					int locazioneCursore = amountText.length() - cursorPos;				// Locazione del cursore
					String cifre = amountText.substring( locazioneCursore, locazioneCursore + 1 ); // Numero presente alla locazione del cursore
							
					// Posizione del segno
					if ( locazioneCursore == 0 ) {
						if ( cifre.equals( "-" ) ) amountText = "+" + amountText.substring( 1 ); else amountText = "-" + amountText.substring(1 ); 
					} else {
					// Recupero il valore
					int cifra = Integer.parseInt( cifre );
								
					int valoreCursore = 0;								// Decremento
					if ( cifra == 0 ) { valoreCursore = 9; } else { valoreCursore = cifra - 1; }
		
					if ( locazioneCursore == 0 ) {
							amountText  = Integer.toString( valoreCursore ) + amountText.substring( 1 );
						} else
							if ( cursorPos == 1 ) {
								amountText  = amountText.substring( 0, amountText.length() - 1 ) + Integer.toString( valoreCursore );
					} else {
						amountText  = amountText.substring( 0, locazioneCursore ) + Integer.toString( valoreCursore ) +
									  amountText.substring( locazioneCursore + 1 );
								}
					}
				} catch ( Exception e2 ) {
					} 
					digitsTyped = 0;
					break;
				
				// Altri tasti
					default:
					return true;
			}
		} catch ( Exception e ) { } 
		
		return result;
	}
		
	/** Gestisce tutti i tasti del dispositivo che non siano quelli di navigazione */
	private void handleKey( int cod ) {
		try {
			switch ( cod ) {
				case Canvas.KEY_STAR: // Cambio segno
					// Nel caso di saldo corrispondente e corrispondente di tipo cambio
					if ( kind == 2 && wallet == null ) break;
					
					// Con il cursore in fondo
					cursorPos = amountText.length();
						
					// Inverto il segno \/ positivo\negativo
					String segno = Util.truncate( amountText, 1 );
					if ( segno.equals("-") ) amountText = "+" + amountText.substring( 1 ); else amountText = "-" + amountText.substring( 1 );
					
					// Azzero l'ultima casella digitata
					digitsTyped = 0;
					break;
						
				case Canvas.KEY_POUND: // Resetto la posizione del cursore
					// "#" jumps to the first decimal (cursorPos 2) only when the user's setting is
					// two decimals, and does nothing otherwise.
					if ( twoDecimals ) {
						cursorPos = 2;	// 2: prima cifra decimale
						digitsTyped = 0;
					}
		  		break;
		  				
				default:
					insertDigit(cod, false );		// Controllo il numero specificato
		}
		} catch ( Exception e2 ) {
			// Problema di navigazione
		}
	}

	/**
	 * Hardware number keys report their character codes, since Canvas.KEY_NUM0 to KEY_NUM9 equal
	 * '0' to '9'. Any other key returns -1.
	 */
	private static int digitValue( int keyCode ) {
		switch ( keyCode ) {
			case '0': return 0;
			case '1': return 1;	
			case '2': return 2;	
			case '3': return 3;	
			case '4': return 4;	
			case '5': return 5;	
			case '6': return 6;	
			case '7': return 7;	
			case '8': return 8;	
			case '9': return 9;	
			default: return -1;
		}
	}
	
	/**
	 * Inserisce una cifra presa in input da uno dei tasti della tastiera e prende i provvedimenti per salvarlo in amountText
	 */
	private void insertDigit( int keyCode, boolean virtual ) {
		
		try {
			int posizioneCursore = amountText.length() - cursorPos;
			// With the cursor on the sign, a digit key only moves it to the first digit, and the
			// digit itself is dropped.
			if ( posizioneCursore == 0 ) {
				// Cursore sul segno: lo sposto sulla prima cifra
				cursorPos--;
								
				// Azzero il contatore delle cifre da battere
				digitsTyped = 0;
				return;
			}		
			// Touch keys pass the digit value directly; hardware keys pass a key code that is
			// mapped first, and -1 means the key is ignored.
			int valore = (virtual ? keyCode : digitValue(keyCode));
						
			if ( valore != -1 ) {
				// At the units digit the first key overwrites it. Later keys insert after it, so
				// the integer part shifts left like a calculator, and the cursor, counted from the
				// right, stays on the newest digit. For example, in "+0000012.34" the keys 5 then
				// 7 give "+0000015.34" then "+0000157.34".
				if ( cursorPos == intBoundary ) {
					// Cursore sulla cifra delle unità
					if ( digitsTyped == 0 ) {
						// Sostituisco la cifra sotto il cursore
						if ( posizioneCursore != 0 ) amountText  = amountText.substring( 0, posizioneCursore ) + Integer.toString(valore) + amountText.substring( posizioneCursore + 1 );
						else amountText  = Integer.toString(valore) + amountText.substring( 1 );
									
						// Una cifra inserita
						digitsTyped++;
								
						return;
					} else {
						// Aggiunge al campo la cifra selezionata
						amountText  = amountText.substring( 0, posizioneCursore + 1 ) + Integer.toString( valore ) + amountText.substring( posizioneCursore + 1 );
							
						// Controllo la lunghezza del numero inserito
						if ( amountText.length() > maxLength ) {
							// Tolgo le cifre in eccesso dopo il segno
							int posizioneDaTogliere = amountText.length() - maxLength;
							// The text is rebuilt as its first character followed by everything
							// from index posizioneDaTogliere on. This drops posizioneDaTogliere -
							// 1 characters right after the sign.
							amountText = Util.truncate(amountText, 1) + amountText.substring(posizioneDaTogliere );
							}
						}
					} else
						if ( cursorPos > intBoundary ) { // Locazioni a sinistra della cifra delle unità
							// Sostituisce la cifra corrente con quella aggiunta
							amountText = amountText.substring( 0, posizioneCursore ) + Integer.toString( valore ) + amountText.substring( posizioneCursore + 1 );
									
							// Sposto il cursore a destra
							cursorPos--;
									
							// Azzero il contatore delle cifre da battere
							digitsTyped = 0;
									
							// After overwriting a digit left of the units, the cursor has stepped
							// right, so typing fills the integer part from left to right.
							return;
							} else
								if ( cursorPos == fracBoundary ) { // Ultima cifra decimale: si possono inserire cifre fino al numero massimo di decimali
									// Prima cifra digitata in questa posizione
									if ( digitsTyped == 0 ) {
										// Sostituisco l'ultima cifra
										amountText = amountText.substring( 0, amountText.length() - 1 ) + Integer.toString( valore );
										// With digitsTyped at 1, the next key appends instead of
										// overwriting again.
										digitsTyped = 1;
										return;
										}
										// Se sono già state digitate cifre, posso aggiungere un'altra cifra alla serie
										amountText = amountText.substring( 0, posizioneCursore + 1 ) + Integer.toString( valore ) + amountText.substring( posizioneCursore + 1 );
											
										// Controllo che non sono stati aggiunti troppi caratteri
										int posizioneDelPunto = amountText.indexOf( '.' );
										// This is the text after the point. When it holds more
										// than maxDecimals digits the oldest are dropped, so
										// decimals shift in from the right. For example, ".34"
										// with keys 5 then 6 becomes ".35" then ".56".
										String numeroRequirito = amountText.substring( posizioneDelPunto + 1 );
										
										// Controllo che non ci siano troppe cifre decimali
										if ( numeroRequirito.length() > maxDecimals ) {
											// Tolgo le cifre decimali in eccesso
											int posizioneDaTogliere = numeroRequirito.length() - maxDecimals;
											amountText = amountText.substring( 0, posizioneDelPunto + 1 ) + amountText.substring( posizioneDelPunto + 1 + posizioneDaTogliere );
											}
										} else
											{
											// With two decimals this is the first decimal, reached
											// with "#". The key overwrites it and the cursor steps
											// onto the last decimal.
											if ( cursorPos < intBoundary && cursorPos > fracBoundary ) // Fra la parte intera e quella decimale
												{
												// Sostituisce la cifra corrente con quella aggiunta
												amountText = amountText.substring( 0, posizioneCursore ) + Integer.toString( valore ) + amountText.substring( posizioneCursore + 1 );
													
												// Sposto il cursore a destra
												cursorPos--;
													
												// Azzero il contatore delle cifre da battere
												digitsTyped = 0;
												}
											}
				}
			} catch ( Exception e ) { System.err.println( "AmountInputCanvas.insertDigit( " + "int keyCode, boolean virtual" + " ): " + e.getMessage() ); }
	}
	
}
