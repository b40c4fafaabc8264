/*
 * Draws a scrolling list screen on a MIDP Canvas in one of three modes: a list of wallets with
 * their balances, the movements of one wallet with a day column, or the movements chosen by a
 * report filter. Each constructor picks the mode, loads the items and the header total, and adds
 * its own commands. updateCommands then hides the commands that need an item to act on. On the
 * first paint after construction or after a period change, calculateScreenParameters measures
 * fonts and columns; paint then draws the rows for the mode and a header with the period, arrows,
 * name and total. Key and pointer handlers move the selection pair selectedIndex/visibleSelection
 * or shift the shared current date by one month, then recompute totals and call repaint.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.ottoMobile.MoneyManager2;

/**
 * Acts as its own CommandListener. Nearly every method catches and drops every Exception, so a
 * failure part way through leaves the screen partly drawn or a total partly summed instead of
 * propagating.
 */
public final class MovementsCanvas extends Canvas implements CommandListener {
	
	/**
	 * Only the constructors set the mode, so each canvas instance keeps one layout for its whole
	 * life.
	 */
	private static final int VIEW_DATED_MOVEMENTS = 2;
	private static final int VIEW_MOVEMENTS = 3;
	private static final int VIEW_PORTFOLIOS = 1;	
	
	/**
	 * Scratch slots used to save the Graphics font and colour before a drawing helper changes them
	 * and to restore them afterwards.
	 */
	private Font font;
	private Font currentFont;
	private int savedColor;
	private int viewMode;

	/**
	 * Read once when the object is built. clearBackground and the visibleRows computation call
	 * getWidth/getHeight directly instead.
	 */
	private int canvasWidth = getWidth();
	private int canvasHeight = getHeight();
	
	/** Indice di selezione visibile */
	private int visibleSelection = -1;
	
	/** Indice di selezione */
	private int selectedIndex = -1;

	/**
	 * Layout values that calculateScreenParameters fills on the first paint. They stay 0 until
	 * then, so pointerPressed, which divides by rowHeight, depends on a paint having happened.
	 */
	private int visibleRows = 0;
	private int headerHeight = 0;
	private int rowHeight = 0;
	private int dateColumnWidth = 0;
	private int separatorX = 0;
	private int amountColumnWidth = 0;

	/**
	 * Set by calculateScreenParameters when an amount with decimals is wider than its column
	 * budget. The row drawers then cut the last three characters off each formatted amount.
	 */
	private boolean stripCents;
	private boolean useDecimals;

	/**
	 * Chooses between the centred empty-list message and the rows in paint, and decides which item
	 * commands updateCommands shows.
	 */
	private boolean hasMovements = false;
	/**
	 * Makes the next paint recompute the layout and move the selection back to the top. Set on
	 * construction and on every period change.
	 */
	private boolean needsRedraw;

	/**
	 * Header total, in the same units as the movement amounts. How it is computed depends on the
	 * mode and on the settings.
	 */
	private long total = 0L;

	/**
	 * Calendar obtained from the application. previousPeriod/nextPeriod change it in place and
	 * then store it back with setDataCorrente.
	 */
	private Calendar currentDate;

	/**
	 * Holds Wallet objects in the wallet-list mode and Movement objects in the other two; the row
	 * drawers cast each element to match.
	 */
	private Vector items;

	/**
	 * Set only by the filter constructor; in the other modes it stays null.
	 */
	private ReportFilter reportFilter;

	/**
	 * Null in the wallet list and in the filter view. updateCommands, keyPressed and
	 * calculateScreenParameters test it to tell which kind of list is shown.
	 */
	private Wallet portfolio;

	// Comandi
	private Command exitCommand;
	/**
	 * Each constructor creates only the commands for its own mode. The rest stay null, so
	 * commandAction's identity tests against them cannot match a real command.
	 */
	private Command optionsCommand;
	private Command addMovementCommand;
	private Command editMovementCommand;
	private Command detailCommand;
	private Command listCommand;
	private Command aboutCommand;
	private Command chartCommand;
	private Command filterCommand;
	private Command budgetCommand;
	private Command backCommand;
	private Command portfoliosCommand;
	private Command openCommand;


	public MovementsCanvas(Vector items) {
		
		// The wallet list starts in the month that the application currently holds.
		currentDate = MoneyManager2.getInstance().getDataCorrente();
		needsRedraw = true;
		this.items = items;
		portfolio = null;
		stripCents = false;
		useDecimals = MoneyManager2.getInstance().getImpostazione().isShowDecimals();
		viewMode = VIEW_PORTFOLIOS;
		// Clears the application's current wallet, so later code that reads it sees that no wallet
		// is open.
		MoneyManager2.getInstance().setPortafoglioCorrente(null);
		hasMovements = items.size() > 0;
		// Fills total and gives every wallet its period sum, which drawPortfolioRow reads back.
		recalculateBalances();
		
		// Labels are looked up in the resource table by index. The last argument is the menu
		// priority, so the order here is the menu order.
		openCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				93), Command.SCREEN, 1);
		chartCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				75), Command.SCREEN, 2);
		optionsCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				27), Command.SCREEN, 3);
		filterCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				119), Command.SCREEN, 4);
		aboutCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				31), Command.SCREEN, 5);
		exitCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				26), Command.EXIT, 6);
		
		// openCommand is added here and then removed again by updateCommands when the wallet list
		// is empty.
		addCommand(openCommand);
		addCommand(chartCommand);
		addCommand(optionsCommand);
		addCommand(filterCommand);
		addCommand(aboutCommand);
		addCommand(exitCommand);
		setCommandListener(this);
		updateCommands();
	}

	/**
	 * Costruisce la collezione di elementi visualizzabile a partire da quella
	 * presente nella sessione.
	 * 
	 * @param p portafoglio i cui movimenti devono essere visualizzati
	 */
	public MovementsCanvas(Wallet p) {
		
		// Opens one wallet. Its movements come from the application for that wallet.
		currentDate = MoneyManager2.getInstance().getDataCorrente();
		needsRedraw = true;
		items = new Vector();
		portfolio = p;
		stripCents = false;
		useDecimals = MoneyManager2.getInstance().getImpostazione().isShowDecimals();
		viewMode = VIEW_DATED_MOVEMENTS;
		// Publishes the wallet as the application's current one; addMovement and the header
		// currency in paint read it back.
		MoneyManager2.getInstance().setPortafoglioCorrente(portfolio);
		items = MoneyManager2.getInstance().getMovimenti(portfolio);
		// Picks the header total, in the same order as reloadPortfolio: the stored balance when
		// recalculation is off and the shown month is the current month; otherwise the store's sum
		// over the current period when period balance is on; otherwise the sum of every loaded
		// movement.
		if (!MoneyManager2.getInstance().getImpostazione().isAlwaysRecalculate()
				&& Util.isCurrentMonthYear(MoneyManager2.getInstance()
						.getDataCorrente())) {
			total = p.getBalance();
		} else if (MoneyManager2.getInstance().getImpostazione().isPeriodBalance()) {
			
			TransactionRecordFilter filter = new TransactionRecordFilter(
					currentDate, MoneyManager2.getInstance().getImpostazione()
							.getPeriodType());
			MovementStore movementStore = MovementStore
					.forPortfolio(portfolio.getId());
			total = movementStore.sumFiltered(filter, null);
		} else {
			total = computeTotal();
		}
		hasMovements = items.size() > 0;
		// Edit, detail and list are created but not added here. updateCommands adds them only when
		// the wallet has movements.
		addMovementCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				28), Command.SCREEN, 1);
		editMovementCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				29), Command.SCREEN, 2);
		detailCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				30), Command.SCREEN, 3);
		listCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				132), Command.SCREEN, 4);
		portfoliosCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				46), Command.BACK, 5);
		chartCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				75), Command.SCREEN, 6);
		optionsCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				27), Command.SCREEN, 7);
		filterCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				119), Command.SCREEN, 8);
		budgetCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				80), Command.SCREEN, 9);
		aboutCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				31), Command.SCREEN, 10);
		exitCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				26), Command.EXIT, 11);
		addCommand(addMovementCommand);
		addCommand(chartCommand);
		addCommand(optionsCommand);
		addCommand(filterCommand);
		addCommand(budgetCommand);
		addCommand(aboutCommand);
		// In this mode the wallet-list command has the BACK type, so the device may place it on
		// its back key.
		addCommand(portfoliosCommand);
		addCommand(exitCommand);
		setCommandListener(this);
		updateCommands();
	}

	/**
	 * Mostra i movimenti selezionati dal filtro indicato.
	 * 
	 * @param reportFilter filtro da applicare
	 */
	public MovementsCanvas(ReportFilter reportFilter) {
		
		// currentDate is not set in this mode; the header label comes from the filter's end date
		// through filterPeriodLabel.
		needsRedraw = true;
		items = new Vector();
		this.reportFilter = reportFilter;
		stripCents = false;
		useDecimals = MoneyManager2.getInstance().getImpostazione().isShowDecimals();
		viewMode = VIEW_MOVEMENTS;
		items = loadMovements();
		// Here the total is always the plain sum of the loaded movements, without the settings
		// checks the wallet view uses.
		total = computeTotal();
		hasMovements = items.size() > 0;
		portfoliosCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				46), Command.SCREEN, 4);			 
		backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				34), Command.BACK, 5);
		exitCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(
				26), Command.EXIT, 6);
		// updateCommands is not called, so this mode shows only back, wallet list and exit.
		addCommand(backCommand);
		addCommand(portfoliosCommand);
		addCommand(exitCommand);
		setCommandListener(this);
	}

	/**
	 * Carica i movimenti associati ad un conto.
	 */
	private Vector loadMovements() {
		// Any failure, such as a filter without a wallet or a store error, produces an empty
		// Vector. The view then shows the empty-list message instead of throwing.
		Vector v;
		try {
			MovementStore movementStore = MovementStore.forPortfolio(reportFilter
					.getWallet().getId());
			v = movementStore.queryGrouped(reportFilter);
		} catch (Exception ex) {
			v = new Vector();
		}
		return v;
	}

	/**
	 * Aggiorna l'insieme di comandi visualizzabili. Serve quando la presenza o
	 * meno di elementi comporta la <I>scomparsa</I> dei comandi che non hanno
	 * almeno un elemento su cui operare.
	 */
	private void updateCommands() {
		// Removes the item commands first and re-adds them only when there are items. MIDP ignores
		// removing an absent command and adding a present one, so calling this repeatedly does not
		// duplicate entries.
		try {
			if (portfolio == null) {
				removeCommand(openCommand);
				if (hasMovements) {
					addCommand(openCommand);
				}
			} else {
				removeCommand(editMovementCommand);
				removeCommand(detailCommand);
				removeCommand(listCommand);
				// With no movements the early return leaves edit, detail and list off the menu.
				if (!hasMovements) {
					return;
				}
				addCommand(editMovementCommand);
				addCommand(detailCommand);
				addCommand(listCommand);
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * Ricalcola il bilancio dell'insieme di portafogli presenti. Serve quando
	 * si passa da un periodo ad un altro.
	 */
	private void recalculateBalances() {
		// Rebuilds total from scratch by walking the wallets from last to first. For each wallet
		// it sums the current period in that wallet's store, using a filter built from currentDate
		// and the period-type setting. An exception on one wallet ends the loop, and total keeps
		// only the wallets summed so far.
		try {
			total = 0L;
			MovementStore movementStore = null;
			for (int i = items.size(); --i >= 0; movementStore = null) {
				Wallet wallet = (Wallet) items.elementAt(i);
				movementStore = MovementStore.forPortfolio(wallet.getId());
				long l = movementStore.sumFiltered(new TransactionRecordFilter(
						currentDate, MoneyManager2.getInstance().getImpostazione()
								.getPeriodType()), null);
				// When the stored balance is used, a balance of 0 counts as not yet computed: it
				// is replaced by the period sum and saved. Example: stored 0 with a period sum of
				// 1500 saves 1500 and adds 1500 to total.
				if (!MoneyManager2.getInstance().getImpostazione().isAlwaysRecalculate()
						&& Util.isCurrentMonthYear(MoneyManager2
								.getInstance().getDataCorrente())) {
					if (wallet.getBalance() == 0L) {
						wallet.setBalance(l);
						PortfolioStore.getInstance()
								.updatePortfolio(wallet);
					}
					total += wallet.getBalance();
				} else {
					// When recalculation is on, or another month is shown, the period sum counts
					// instead of the stored balance.
					total += l;
				}
				// The period sum is kept on the wallet through setPeriodTotal. drawPortfolioRow
				// reads it back with getPeriodTotal when the stored balance is not used. The wallet
				// is then written back into the same slot.
				wallet.setPeriodTotal(l);
				items.setElementAt(wallet, i);
			}

		} catch (Exception _ex) {
		}
	}

	/**
	 * Ricarica i movimenti del portafoglio corrente e ne ricalcola il totale.
	 */
	private void reloadPortfolio() {
		// Runs again after the date changes in the single-wallet view, using the same three-way
		// choice of total as the wallet constructor. Showing or hiding commands is left to the
		// caller.
		try {
			items = MoneyManager2.getInstance().getMovimenti(portfolio);
			if (!MoneyManager2.getInstance().getImpostazione().isAlwaysRecalculate()
					&& Util.isCurrentMonthYear(MoneyManager2.getInstance()
							.getDataCorrente())) {
				total = portfolio.getBalance();
			} else if (MoneyManager2.getInstance().getImpostazione().isPeriodBalance()) {
				TransactionRecordFilter filter = new TransactionRecordFilter(
						currentDate, MoneyManager2.getInstance().getImpostazione()
								.getPeriodType());
				MovementStore movementStore = MovementStore
						.forPortfolio(portfolio.getId());
				total = movementStore.sumFiltered(filter, null);
			} else {
				total = computeTotal();
			}
			hasMovements = items.size() > 0;
		} catch (Exception _ex) {
		}
	}

	/**
	 * Paints in layers: the layout is computed once if needed, the background is cleared, the rows
	 * or the empty message are drawn, and the header is painted last on top of the rows.
	 */
	protected final void paint(Graphics g) {

		try {
			if (needsRedraw) {
				// calculateScreenParameters also moves the selection to the top when there are
				// items, so this must run before any rows are drawn.
				clearBackground(g);
				needsRedraw = false;
				calculateScreenParameters(g);
			}
			clearBackground(g);
			// The empty message also runs updateCommands again, so the menu matches an empty list.
			if (!hasMovements) {
				try {
					savedColor = g.getColor();
					font = g.getFont();
					currentFont = Font
							.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
									Font.SIZE_SMALL);
					g.setFont(currentFont);
					g.setColor(0);
					String s = MoneyManager2.getInstance().getManageResource().getString(
							45);
					// Anchor 20 is Graphics.TOP | Graphics.LEFT, so x is the left edge of the
					// text, centred by width, and y is its top at half the canvas height.
					g.drawString(s, (canvasWidth - g.getFont().stringWidth(s)) / 2,
							canvasHeight / 2, 20);
					g.setFont(font);
					g.setColor(savedColor);
					updateCommands();
				} catch (Exception _ex) {
					
				}
			} else {
				switch (viewMode) {
				case VIEW_PORTFOLIOS:
					drawPortfolios(g);
					break;
				case VIEW_DATED_MOVEMENTS:
					drawDatedMovements(g);
					break;
				case VIEW_MOVEMENTS:
					drawMovements(g);
					break;
				default:
					break;
				}
			}
			
			try {
				savedColor = g.getColor();
				font = g.getFont();
				String totalText = null;
				String periodText;
				// The wallet list and single-wallet views label the month held in currentDate; the
				// filter view labels the filter's end month.
				if (viewMode != VIEW_MOVEMENTS) {
					periodText = periodLabel();
				} else {
					periodText = filterPeriodLabel();
				}
				if (useDecimals) {
					totalText = FixedPoint.formatWithDecimals(total, 2);
				} else {
					totalText = FixedPoint.toDecimalString(total);
				}
				// The wallet list and filter views prefix the total with the default currency from
				// the settings; the single-wallet view uses the current wallet's own currency.
				switch (viewMode) {
				case VIEW_PORTFOLIOS:
					totalText = (new StringBuffer()).append(
							MoneyManager2.getInstance().getImpostazione().getDefaultCurrency()).append(" ")
							.append(totalText).toString();
					break;
				case VIEW_DATED_MOVEMENTS:
					totalText = (new StringBuffer()).append(
							MoneyManager2.getInstance().getPortafoglioCorrente()
									.getCurrency()).append(" ").append(totalText)
							.toString();
					break;
				case VIEW_MOVEMENTS:
					totalText = (new StringBuffer()).append(
							MoneyManager2.getInstance().getImpostazione().getDefaultCurrency()).append(" ")
							.append(totalText).toString();
					break;
				}
				Font font1 = Font
						.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
								Font.SIZE_SMALL);
				g.setFont(font1);
				int totalWidth = g.getFont().stringWidth(totalText);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				// The second header line sits at y = baseline + 8. That matches headerHeight,
				// which calculateScreenParameters computes as 3 + (bold baseline + 5) + plain
				// baseline + 3.
				int baseline = g.getFont().getBaselinePosition();
				int periodWidth = g.getFont().stringWidth(periodText);
				int arrowWidth = g.getFont().stringWidth(">> ");
				// A rounded rectangle plus a square fill over its lower half leaves only the top
				// two corners rounded.
				g.setColor(6655);
				g.fillRoundRect(0, 0, canvasWidth, headerHeight, 15, 15);
				g.fillRect(0, headerHeight / 2, canvasWidth, headerHeight
						- headerHeight / 2);
				g.setColor(0xffffff);
				int periodX = (canvasWidth - periodWidth) / 2;
				g.drawString(periodText, periodX, 3, 20);
				// The arrows are hidden only in the filtered view when its filter has a custom period.
				// In the other views the first test short-circuits, so a null filter is never read.
				if ((viewMode != VIEW_MOVEMENTS) || (!reportFilter.isCustomPeriod())) {
					g.setColor(0xffffff);
					g.drawString(" <<", 2, 3, 20);
					// The right arrow starts at canvasWidth minus its own width, so it ends at the
					// right edge.
					g.drawString(">> ", (canvasWidth - arrowWidth), 3, 20);
				}
				g.setFont(font1);
				Wallet w;
				// In the wallet list portfolio is null, so setAmountColor returns without changing
				// the colour; the yellow at 433 then sets the colour for the total.
				if (viewMode != VIEW_MOVEMENTS) {
					w = portfolio;
				} else {
					w = reportFilter.getWallet();
				}
				setAmountColor(g, w, total, false);
				if ((viewMode == VIEW_DATED_MOVEMENTS)
						|| (viewMode == VIEW_MOVEMENTS)) {
					String name;
					if (viewMode == VIEW_DATED_MOVEMENTS) {
						name = portfolio.getName();
					} else {
						name = reportFilter.getWallet().getName();
					}
					// The name may use the width left of the total, less 2 pixels, so the two
					// never overlap.
					name = truncateText(name, font1, (canvasWidth - g
							.getFont().stringWidth(totalText)) - 2);
					g.drawString(name, 2, baseline + 3 + 5, 20);
				}
				if (viewMode == VIEW_PORTFOLIOS) {
					g.setColor(0xffff00);
				}
				// The total is right-aligned, ending at the right edge of the canvas.
				g.drawString(totalText, (canvasWidth - totalWidth), baseline + 3 + 5, 20);
				g.setColor(savedColor);
				g.setFont(font);
			} catch (Exception _ex) {
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * Maps keys through getGameAction. Each branch returns or ends after repaint, so a single key
	 * press triggers at most one action.
	 */
	protected final void keyPressed(int keyCode) {
		try {
			int size = items.size();
			int action = getGameAction(keyCode);
			// I tasti numerici non valgono come azioni di gioco
			if (action == FIRE && keyCode != KEY_NUM5) {
				// FIRE opens the selected wallet in the wallet list. Otherwise it edits the
				// selected movement, or starts a new one when the list is empty.
				if (portfolio == null) {
					openSelectedPortfolio();
				} else if (items.size() > 0) {
					editMovement();
				} else {
					addMovement();
				}
				return;
			}
			// LEFT and RIGHT change the month. needsRedraw makes the next paint recompute the
			// layout and move the selection back to the top.
			if (action == LEFT && keyCode != KEY_NUM4) {
				needsRedraw = true;
				previousPeriod();
				repaint();
				return;
			}
			if (action == RIGHT && keyCode != KEY_NUM6) {
				needsRedraw = true;
				nextPeriod();
				repaint();
				return;
			}
			// UP on the first item wraps to the last. The window then shows the last visibleRows
			// items, with the selection in the bottom row. Example: 10 items and 4 rows gives
			// selectedIndex 9, visibleSelection 3, first drawn row 6. With fewer items than rows,
			// visibleSelection equals selectedIndex, so the window starts at 0.
			if (action == UP && keyCode != KEY_NUM2) {
				if (selectedIndex == 0) {
					selectedIndex = size - 1;
					visibleSelection = (size >= visibleRows ? visibleRows - 1
							: selectedIndex);
				} else {
					// The window scrolls up only when the selection is already in the top visible
					// row; otherwise only the highlight moves.
					if (visibleSelection > 0) {
						visibleSelection--;
					}
					selectedIndex--;
				}
				repaint();
				return;
			}
			// DOWN on the last item wraps to the first, with the window back at the top.
			if (action == DOWN && keyCode != KEY_NUM8) {
				if (selectedIndex == size - 1) {
					selectedIndex = 0;
					visibleSelection = 0;
				} else {
					// The window scrolls down only when the selection is already in the bottom
					// visible row.
					if (visibleSelection < visibleRows - 1) {
						visibleSelection++;
					}
					selectedIndex++;
				}
				repaint();
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * Apre l'elemento correntemente selezionato, cioè raffigurante un
	 * portafoglio.
	 */
	private void openSelectedPortfolio() {
		// Clears the display manager's elements and shows a new single-wallet canvas for the
		// selected wallet, which loads that wallet's movements.
		try {
			MoneyManager2.getInstance().getDisplayManager().removeAllElements();
			MoneyManager2.getInstance().display(
					new MovementsCanvas((Wallet) items
							.elementAt(selectedIndex)));
		} catch (Exception _ex) {
		}
	}

	/**
	 * Imposta il periodo di tempo da visualizzare, in corrispondenza di
	 * un'azione utente.
	 */
	private void previousPeriod() {
		// Moves the shown month back by one. Only period type 1 is handled; for any other type
		// currentDate is left as it is but is still stored back, and the totals are still
		// recomputed.
		try {
			selectedIndex = 0;
			visibleSelection = 0;
			try {
				// Holds the real current date, so the code can tell whether the new month is the
				// present one.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(System.currentTimeMillis()));
				switch (MoneyManager2.getInstance().getImpostazione().getPeriodType()) {
				case 1:
					int i = currentDate.get(Calendar.MONTH);
					int j = currentDate.get(Calendar.YEAR);
					// Month 0 wraps to 11, and the year drops by one.
					if (i == 0) {
						i = 11;
						currentDate.set(Calendar.YEAR, j - 1);
					} else {
						i--;
					}
					// The day is set to 1 first, so that a 31st cannot roll over into the month after.
					currentDate.set(Calendar.DAY_OF_MONTH, 1);
					currentDate.set(Calendar.MONTH, i);
					// If the new month is the real current month, the day becomes today's day;
					// otherwise it stays on the 1st. addMovement stamps new movements with this
					// date.
					if ((calendar.get(Calendar.YEAR) == currentDate
							.get(Calendar.YEAR))
							&& (calendar.get(Calendar.MONTH) == currentDate
									.get(Calendar.MONTH))) {
						currentDate.set(Calendar.DAY_OF_MONTH, calendar
								.get(Calendar.DAY_OF_MONTH));
					} else {
						currentDate.set(Calendar.DAY_OF_MONTH, 1);
					}
					break;
				} // fine di switch
				// Stores the moved date back so the rest of the application uses the same month.
				MoneyManager2.getInstance().setDataCorrente(currentDate);
			} catch (Exception exception) {
				
			}
			// The portfolio list recomputes its per-wallet sums and a portfolio reloads its
			// movements. The filtered view keeps its rows and total.
			if (viewMode == VIEW_PORTFOLIOS) {
				recalculateBalances();
			} else if (portfolio != null) {
				reloadPortfolio();
			}
			updateCommands();
		} catch (Exception _ex) {
		}
	}

	/**
	 * Imposta il periodo di tempo da visualizzare, in corrispondenza di
	 * un'azione utente.
	 */
	private void nextPeriod() {
		// Mirrors previousPeriod, moving the month forward by one.
		try {
			selectedIndex = 0;
			visibleSelection = 0;
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(System.currentTimeMillis()));
				switch (MoneyManager2.getInstance().getImpostazione().getPeriodType()) {
				case 1:
					int i = currentDate.get(Calendar.MONTH);
					int j = currentDate.get(Calendar.YEAR);
					// Month 11 wraps to 0, and the year rises by one.
					if (i == 11) {
						i = 0;
						currentDate.set(Calendar.YEAR, j + 1);
					} else {
						i++;
					}
					// The day is set to 1 first, so that a 31st cannot roll over into the month after.
					currentDate.set(Calendar.DAY_OF_MONTH, 1);
					currentDate.set(Calendar.MONTH, i);
					// Same day rule as previousPeriod: today's day in the current month, the 1st
					// in any other month.
					if ((calendar.get(Calendar.YEAR) == currentDate
							.get(Calendar.YEAR))
							&& (calendar.get(Calendar.MONTH) == currentDate
									.get(Calendar.MONTH))) {
						currentDate.set(Calendar.DAY_OF_MONTH, calendar
								.get(Calendar.DAY_OF_MONTH));
					} else {
						currentDate.set(Calendar.DAY_OF_MONTH, 1);
					}
					break;
				} // fine di switch
				MoneyManager2.getInstance().setDataCorrente(currentDate);
			} catch (Exception ex) {	
				
			}
			// Refreshes the data the same way as previousPeriod.
			if (viewMode == VIEW_PORTFOLIOS) {
				recalculateBalances();
			} else if (portfolio != null) {
				reloadPortfolio();
			}
			updateCommands();
		} catch (Exception _ex) {
		}
	}

	/**
	 * Disegna le righe visibili dei portafogli.
	 */
	private void drawPortfolios(Graphics g) {
		// Draws the window of rows that starts at index selectedIndex - visibleSelection, with the
		// first row at headerHeight - 1. The row whose index equals selectedIndex is highlighted.
		// Example: selectedIndex 5 and visibleSelection 2 draws from index 3 and highlights the
		// third row.
		try {
			savedColor = g.getColor();
			font = g.getFont();
			int i = headerHeight - 1;
			int j = selectedIndex - visibleSelection;
			int k = items.size();
			int l = j;
			for (; (l < j + visibleRows) && (l < k); l++) {
				if (visibleSelection + j == l) {
					drawPortfolioRow(g, (Wallet) items.elementAt(l), i, true);
				} else {
					drawPortfolioRow(g, (Wallet) items.elementAt(l), i, false);
				}
				i += rowHeight;
			}

			// One more row after the window is drawn without highlight. It fills the strip below
			// the last full row, and the screen edge may clip it.
			if (l < k) {
				drawPortfolioRow(g, (Wallet) items.elementAt(l), i, false);
			}
			g.setFont(font);
			g.setColor(savedColor);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Disegna le righe visibili dei movimenti, con la colonna della data.
	 */
	private void drawDatedMovements(Graphics g) {
		// Same window arithmetic as drawPortfolios, applied to movement rows that have a day
		// column.
		try {
			savedColor = g.getColor();
			font = g.getFont();
			int i = headerHeight - 1;
			int j = selectedIndex - visibleSelection;
			int k = items.size();
			int l = j;
			for (; (l < j + visibleRows) && (l < k); l++) {
				if (visibleSelection + j == l) {
					drawDatedMovementRow(g, (Movement) items.elementAt(l), i,
							true);
				} else {
					drawDatedMovementRow(g, (Movement) items.elementAt(l), i,
							false);
				}
				i += rowHeight;
			}

			// As in drawPortfolios, one extra partial row fills the strip below the window.
			if (l < k) {
				drawDatedMovementRow(g, (Movement) items.elementAt(l), i, false);
			}
			g.setFont(font);
			g.setColor(savedColor);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Disegna le righe visibili dei movimenti, senza la colonna della data.
	 */
	private void drawMovements(Graphics g) {
		// Same window arithmetic as drawPortfolios, applied to movement rows without a day column,
		// as used in the filter view.
		try {
			savedColor = g.getColor();
			font = g.getFont();
			int i = headerHeight - 1;
			int j = selectedIndex - visibleSelection;
			int k = items.size();
			int l = j;
			for (; (l < j + visibleRows) && (l < k); l++) {
				if (visibleSelection + j == l) {
					drawMovementRow(g, (Movement) items.elementAt(l), i, true);
				} else {
					drawMovementRow(g, (Movement) items.elementAt(l), i, false);
				}
				i += rowHeight;
			}

			if (l < k) {
				drawMovementRow(g, (Movement) items.elementAt(l), i, false);
			}
			g.setFont(font);
			g.setColor(savedColor);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Disegna un movimento inserito in una riga.
	 */
	private void drawMovementRow(Graphics g, Movement movimento, int y,
			boolean evidenzia) {
		// The highlight fill starts at y + 1, so the rule that the row above drew at y stays
		// visible.
		try {
			if (evidenzia) {
				g.setColor(0x66ccff);
				g.fillRect(0, y + 1, canvasWidth, rowHeight);
			}
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL);
			g.setFont(currentFont);
			int i = g.getFont().getBaselinePosition();
			g.setColor(0x99cc);
			g.drawLine(separatorX, y, separatorX, y + rowHeight);
			long l = movimento.getAmount();
			g.setColor(0);
			// Text is centred in the row at y + (rowHeight - baseline) / 2. The description is
			// truncated to fit separatorX, where the amount column begins.
			g.drawString(truncateText(movimento.getDescription(), currentFont),
					2, y + (rowHeight - i) / 2, 20);
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(currentFont);
			String s = null;
			if (useDecimals) {
				s = FixedPoint.formatWithDecimals(l, 2);
				// stripCents removes three characters from the end, so an amount whose decimals
				// don't fit in its column is shown without them.
				if ((stripCents) && (s.length() > 3)) {
					s = s.substring(0, s.length() - 3);
				}
			} else {
				s = FixedPoint.toDecimalString(l);
			}
			g.setFont(currentFont);
			// The right edge of the amount is dateColumnWidth + separatorX + amountColumnWidth. By
			// the definition of separatorX in calculateScreenParameters, that always equals
			// canvasWidth.
			g
					.drawString(
							s,
							(dateColumnWidth + separatorX)
									+ (amountColumnWidth - g.getFont()
											.stringWidth(s)),
							y + (rowHeight - i) / 2, 20);
			g.setColor(204);
			g.drawLine(0, y + rowHeight, canvasWidth, y + rowHeight);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Disegna un portafoglio inserito in una riga.
	 */
	private void drawPortfolioRow(Graphics g, Wallet p, int y,
			boolean evidenzia) {
		// The colour chosen by setAmountColor is never reset before the name and amount are drawn,
		// so both get the limit colour.
		try {
			if (evidenzia) {
				g.setColor(0x66ccff);
				g.fillRect(0, y + 1, canvasWidth, rowHeight);
			}
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL);
			g.setFont(currentFont);
			int i = g.getFont().getBaselinePosition();
			g.setColor(0x99cc);
			g.drawLine(separatorX, y, separatorX, y + rowHeight);
			long l = 0L;
			// Uses the same test as recalculateBalances, so each row shows the figure that was
			// added into the header total.
			if (!MoneyManager2.getInstance().getImpostazione().isAlwaysRecalculate()
					&& Util.isCurrentMonthYear(MoneyManager2.getInstance()
							.getDataCorrente())) {
				l = p.getBalance();
			} else {
				l = p.getPeriodTotal();
			}
			setAmountColor(g, p, l, true);
			g.drawString(truncateText(p.getName(), currentFont), 2, y
					+ (rowHeight - i) / 2, 20);
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(currentFont);
			String s = null;
			if (useDecimals) {
				s = FixedPoint.formatWithDecimals(l, 2);
				if ((stripCents) && (s.length() > 3)) {
					s = s.substring(0, s.length() - 3);
				}
			} else {
				s = FixedPoint.toDecimalString(l);
			}
			g.setFont(currentFont);
			g
					.drawString(
							s,
							(dateColumnWidth + separatorX)
									+ (amountColumnWidth - g.getFont()
											.stringWidth(s)),
							y + (rowHeight - i) / 2, 20);
			g.setColor(204);
			g.drawLine(0, y + rowHeight, canvasWidth, y + rowHeight);
		} catch (Exception ex) {
			
		}
	}

	/**
	 * Effettua il calcolo di una serie di parametri importanti per la
	 * gestione della visualizzazione dei movimenti, ad esempio per decidere
	 * se mostrare i decimali di un importo oppure no.
	 */
	private void calculateScreenParameters(Graphics g) {
		// Measures the fonts and lays out the header, the row heights and the columns. Runs on the
		// first paint and after each period change.
		try {
			try {
				Font font1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL);
				Font font2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL);
				font = g.getFont();
				g.setFont(font1);
				int i = g.getFont().getBaselinePosition();
				g.setFont(font2);
				int j = g.getFont().getBaselinePosition();
				int k = 3;
				// headerHeight = 3 + (bold baseline + 5) + plain baseline + 3. Example: baselines
				// of 10 and 9 give 30.
				headerHeight = 3 + (i + 5) + j + k;
				g.setFont(font);
			} catch (Exception _ex) {
				
			}
			try {
				Font font1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL);
				font = g.getFont();
				g.setFont(font1);
				// rowHeight is the bold font height plus 3 pixels above and below. Example: height
				// 200, header 30, font height 12 gives rowHeight 18 and visibleRows 170 / 18 = 9.
				rowHeight = g.getFont().getHeight() + 3 + 3;
				visibleRows = (getHeight() - headerHeight) / rowHeight;
				g.setFont(font);
			} catch (Exception _ex) {
				
			}
			// Column widths are measured only when there are items; with an empty list they keep
			// their previous values.
			if (hasMovements) {
				try {
					// Sample strings set the widest expected texts: a two-digit day, an amount
					// with decimals, an amount without them, and a longer plain amount that has
					// one more digit in the wallet list than in the single-wallet view.
					String s = "09";
					String s1 = "-9999999.99";
					String s2 = "-9999999";
					String s3 = portfolio != null ? "-999999999"
							: "-9999999999";
					int i = 0;
					int j = 0;
					font = g.getFont();
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
							Font.SIZE_SMALL));
					i = g.getFont().stringWidth(s);
					j = g.getFont().stringWidth(s1);
					int k = g.getFont().stringWidth(s2);
					int l = g.getFont().stringWidth(s3);
					System.err
							.println("larghezzaData: " + i);
					System.err
							.println("larghezzaImportoConDecimali: "
									+ j);
					System.err
							.println("larghezzaImporto: " + k);
					int i1;
					int j1;
					// The wallet list has no day column and gives the amount 60% of the width. A
					// single wallet reserves the day width plus 2 pixels, then gives the amount
					// 45% of the rest. Example: width 176 and day width 14 give a date column of
					// 16, a remainder of 160 and an amount budget of 72.
					if (portfolio == null) {
						i1 = 60;
						j1 = 0;
					} else {
						i1 = 45;
						j1 = i + 2;
					}
					int k1 = canvasWidth - j1;
					int l1 = (k1 * i1) / 100;
					System.err
							.println("larghezzaRimanente: "
									+ k1);
					System.err
							.println("larghezzaPrevistaImporto: "
									+ l1);
					dateColumnWidth = j1;
					System.err
							.println("larghezzaColonnnaData: "
									+ dateColumnWidth);
					// If the decimal sample is wider than the budget, decimals are cut and the
					// column is sized to the integer sample; otherwise to the decimal sample.
					// Without decimals, the longer plain sample sets the width. Each width gets 2
					// pixels of padding.
					if (useDecimals) {
						if (j > l1) {
							stripCents = true;
							amountColumnWidth = k + 2;
						} else {
							amountColumnWidth = j + 2;
						}
					} else {
						amountColumnWidth = l + 2;
					}
					// separatorX is the width of the description column, measured from the end of
					// the date column. Example: 176 - 16 - 60 gives 100.
					separatorX = (canvasWidth - dateColumnWidth) - amountColumnWidth;
				} catch (Exception exception) {
					
				}
				// Every layout pass moves the selection back to the first item, which is why each
				// period change starts at the top.
				visibleSelection = 0;
				selectedIndex = 0;
			}
		} catch (Exception _ex) {
			
		}
	}

	/**
	 * Tronca il testo per adattarlo alle dimensioni dello schermo.
	 * 
	 * @param string testo iniziale
	 * @return testo troncato (se necessario)
	 */
	private String truncateText(String string, Font font) {
		// Removes one character at a time, trimming trailing spaces, until the text plus "..."
		// fits within separatorX. The ellipsis is added only if at least one character was
		// removed, so text that already fits is returned unchanged. If even "..." alone doesn't
		// fit, the substring call on the emptied string throws, and an empty string is returned.
		String s = string;
		try {
			String s1 = "...";
			int i = font.stringWidth(s);
			String s2 = null;
			do {
				if (i <= separatorX) {
					break;
				}
				int j = s.length();
				s = s.substring(0, j - 1);
				s = s.trim();
				s2 = s;
				i = font.stringWidth(s2 + s1);
			} while (true);
			if (s2 != null) {
				s = s + s1;
			}
		} catch (Exception _ex) {
		}
		return s;
	}

	/**
	 * Tronca il testo per adattarlo alle dimensioni dello schermo, senza
	 * utilizzare i vari membri config...
	 * 
	 * @param string testo iniziale
	 * @param larghezza larghezza massima raggiungibile dalla stringa
	 * @return testo troncato (se necessario)
	 */
	private static String truncateText(String string, Font font, int larghezza) {
		// Same loop as the other truncateText, but with an explicit width limit instead of
		// separatorX; paint uses it for the wallet name in the header.
		String s = string;
		try {
			String s1 = "...";
			int i = font.stringWidth(s);
			String s2 = null;
			do {
				if (i <= larghezza) {
					break;
				}
				int j = s.length();
				s = s.substring(0, j - 1);
				s = s.trim();
				s2 = s;
				i = font.stringWidth(s2 + s1);
			} while (true);
			if (s2 != null) {
				s = s + s1;
			}
		} catch (Exception _ex) {
		}
		return s;
	}

	/**
	 * Cancella il contenuto del canvas con il colore di sfondo.
	 */
	private void clearBackground(Graphics g) {
		// Fills the whole current canvas size with white and restores the previous colour.
		try {
			savedColor = g.getColor();
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(savedColor);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Imposta il colore del testo secondo vari criteri.
	 * 
	 * @param g oggetto Graphics del contesto grafico
	 * @param p portafoglio che regge il movimento
	 * @param v importo da analizzare
	 * @param porta true per una riga della lista, false per l'intestazione
	 */
	private void setAmountColor(Graphics g, Wallet p, long v,
			boolean porta) {
		// A null wallet leaves the colour as it is; the header in the wallet list relies on that.
		// porta picks the plain colour: black for list rows, yellow for the header.
		try {
			if (p == null) {
				return;
			}
			long l = 0L;
			// Only wallets that manage a limit get a limit colour, and never in the filtered view. Otherwise
			// list rows are black and the header total is yellow.
			if (!p.isLimitManaged() || (viewMode == VIEW_MOVEMENTS)) {
				g.setColor(porta ? 0 : 0xffff00);
				return;
			}
			if (MoneyManager2.getInstance().getImpostazione().isShowDecimals()) {
				l = FixedPoint.fromLong(p.getLimitAmount());
			} else {
				l = p.getLimitAmount();
			}

			// The wallet's limit amount is a signed limit, scaled the same way as
			// the amount when decimals are shown. A non-positive limit turns the amount red when
			// it falls below it, a positive one when it rises above it. Example: limit 500 with
			// amount 600, or limit -100 with amount -150, gives red; limit 500 with amount 400
			// does not.
			if (l <= 0L
					&& (MoneyManager2.getInstance().getImpostazione()
							.isShowDecimals() ? FixedPoint.fromLong(v) : v) < l
					|| l > 0L
					&& (MoneyManager2.getInstance().getImpostazione()
							.isShowDecimals() ? FixedPoint.fromLong(v) : v) > l) {
				g.setColor(0xff0000);
			} else {
				g.setColor(porta ? 0 : 0xffff00);
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * Disegna un movimento di tipo DatedMovement inserito in una riga.
	 */
	private void drawDatedMovementRow(Graphics g, Movement m, int y,
			boolean evidenziato) {
		// Lays out three columns: the day from 0 to dateColumnWidth, the description from
		// dateColumnWidth + 2 up to dateColumnWidth + separatorX, and the amount right-aligned to
		// canvasWidth. The plain font's baseline centres both fonts vertically.
		try {
			if (evidenziato) {
				g.setColor(0x66ccff);
				g.fillRect(0, y + 1, canvasWidth, rowHeight);
			}
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(currentFont);
			int i = g.getFont().getBaselinePosition();
			g.setColor(0x99cc);
			g.drawLine(dateColumnWidth, y, dateColumnWidth, y + rowHeight);
			g.setColor(0);
			// The day is taken from the movement's timestamp in the device's default time zone and
			// padded to two digits.
			Date date = new Date(m.getTimestamp());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			g
					.drawString(
							DateUtil.padTwoDigits(String.valueOf(calendar
									.get(Calendar.DAY_OF_MONTH))), 2, y
									+ (rowHeight - i) / 2, 20);
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL);
			g.setFont(currentFont);
			g.setColor(0x99cc);
			g.drawLine(dateColumnWidth + separatorX, y, dateColumnWidth
					+ separatorX, y + rowHeight);
			g.setColor(0);
			g.drawString(truncateText(m.getDescription(), currentFont),
					dateColumnWidth + 2, y + (rowHeight - i) / 2, 20);
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(currentFont);
			long l = m.getAmount();
			String s1 = null;
			if (useDecimals) {
				s1 = FixedPoint.formatWithDecimals(l, 2);
				if ((stripCents) && (s1.length() > 3)) {
					s1 = s1.substring(0, s1.length() - 3);
				}
			} else {
				s1 = FixedPoint.toDecimalString(l);
			}
			g.setFont(currentFont);
			// In this view amounts are always black; no limit colouring is applied.
			g.setColor(0);
			g
					.drawString(
							s1,
							(dateColumnWidth + separatorX)
									+ (amountColumnWidth - g.getFont()
											.stringWidth(s1)), y
									+ (rowHeight - i) / 2, 20);
			g.setColor(204);
			g.drawLine(0, y + rowHeight, canvasWidth, y + rowHeight);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Calcola il bilancio del portafoglio, dato da tutti i movimenti che lo
	 * compongono.
	 */
	private long computeTotal() {
		// Adds up the amounts of every item as a Movement. Used only in modes whose items are
		// movements. If an element fails to cast, the sum so far is returned.
		long l = 0L;
		try {
			int i = items.size();
			while (--i >= 0) {
				l += ((Movement) items.elementAt(i)).getAmount();
			}
		} catch (Exception _ex) {
		}
		return l;
	}

	/**
	 * Restituisce il periodo correntemente considerato.
	 */
	private String periodLabel() {
		// Builds "month year" using resource entries indexed 1 to 12 by month number. Any period
		// type other than 1 gives an empty label.
		String s = "";
		try {
			switch (MoneyManager2.getInstance().getImpostazione().getPeriodType()) {
			case 1:
				s = (new StringBuffer()).append(
						MoneyManager2.getInstance().getManageResource().getString(
								currentDate.get(Calendar.MONTH) + 1)).append(
						" ").append(currentDate.get(Calendar.YEAR)).toString();
				break;
			}
		} catch (Exception _ex) {
			
		}
		return s;
	}

	/**
	 * Restituisce il periodo considerato dal filtro.
	 */
	private String filterPeriodLabel() {
		// Uses only the filter's end date, so a range that covers several months is labelled with
		// its last month.
		String s = "";
		try {
			s = (new StringBuffer()).append(
					MoneyManager2.getInstance().getManageResource().getString(
							reportFilter.getEndDate().get(Calendar.MONTH) + 1))
					.append(" ").append(
							reportFilter.getEndDate().get(Calendar.YEAR))
					.toString();
		} catch (Exception exception) {
			
		}
		return s;
	}

	/**
	 * Smista le chiamate ai comandi verso i singoli destinatari: il menù
	 * principale é chiamato in causa nel caso si sia premuto il comando
	 * pertinente, l'about invece se si è premuto il relativo tasto e così via.
	 */
	public final void commandAction(Command c, Displayable d) {
		// Matches commands by identity. Most branches clear the display manager's elements before
		// showing the new screen; back is the only branch that calls goBack on the existing
		// elements.
		try {
			if (c == exitCommand) {
				MoneyManager2.getInstance().closeApplication();
			} else if (c == addMovementCommand) {
				addMovement();
			} else if (c == editMovementCommand) {
				editMovement();
			} else if (c == detailCommand) {
				// The detail command passes the selected movement, and the list command passes
				// every item and the wallet, to the same form class.
				try {
					Movement o = (Movement) items
							.elementAt(selectedIndex);
					MoneyManager2.getInstance().getDisplayManager()
							.removeAllElements();
					MoneyManager2.getInstance().getDisplayManager()
							.navigateTo(
									new DeleteConfirmForm(this, o));
				} catch (Exception _ex) {
				}
			} else if (c == listCommand) {
				try {
					MoneyManager2.getInstance().getDisplayManager()
							.removeAllElements();
					MoneyManager2.getInstance().getDisplayManager()
							.navigateTo(
									new DeleteConfirmForm(this, items,
											portfolio));
				} catch (Exception _ex) {
				}
			} else if (c == openCommand) {
				openSelectedPortfolio();
			} else if (c == aboutCommand) {
				MoneyManager2.getInstance().displayAbout();
			} else if (c == backCommand) {
				MoneyManager2.getInstance().getDisplayManager().goBack();
			} else if (c == portfoliosCommand) {
				MoneyManager2.getInstance().getDisplayManager()
						.removeAllElements();
				MoneyManager2.getInstance().display(
						new MovementsCanvas(MoneyManager2.getInstance()
								.getPortafogli()));
			} else if (c == chartCommand) {
				// In the wallet list portfolio is null, so the chart page receives a null wallet.
				MoneyManager2.getInstance().getDisplayManager()
						.removeAllElements();
				MoneyManager2.getInstance().getDisplayManager()
						.navigateTo(
								new ChartPage(this, portfolio));
			} else if (c == budgetCommand) {
				MoneyManager2.getInstance().getDisplayManager()
						.removeAllElements();
				MoneyManager2.getInstance().display(
						new ExportWizardForm(6,
								portfolio, null));
			} else if (c == optionsCommand) {
				MoneyManager2.getInstance().getDisplayManager()
						.removeAllElements();
				// The menu argument is 0 for the wallet list and 1 when a wallet is open.
				if (portfolio == null) {
					MoneyManager2.getInstance().getDisplayManager()
							.navigateTo(
									new MainMenu(0));
				} else {
					MoneyManager2.getInstance().getDisplayManager()
							.navigateTo(
									new MainMenu(1));
				}
			} else if (c == filterCommand) {
				MoneyManager2.getInstance().getDisplayManager()
						.removeAllElements();
				MoneyManager2.getInstance().getDisplayManager().navigateTo(
						new WizardForm(1, null));
			} else if (c == portfoliosCommand) {
				MoneyManager2.getInstance().getDisplayManager()
						.removeAllElements();
				MoneyManager2.getInstance().display(
						new MovementsCanvas(MoneyManager2.getInstance()
								.getPortafogli()));
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * Gestisce la pressione del puntatore: nell'intestazione cambia il
	 * periodo, nella lista seleziona la riga toccata.
	 */
	protected final void pointerPressed(int x, int y) {
		// Splits taps into two areas: the first header line changes the month, and the list area
		// selects a row. Nothing happens on devices without pointer events.
		try {
			if (!hasPointerEvents()) {
				return;
			}
			Font font1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL);
			// The tap zone is the bold font height plus 6 pixels. A tap closer to a side than
			// twice the width of " <<" changes the month; a tap between them only sets needsRedraw
			// and repaints, which moves the selection to the top. Example: arrow width 15 and
			// width 176 give previous below x 30 and next above x 146.
			if (y <= font1.getHeight() + 6) {
				int w = font1.stringWidth(" <<");
				if ((x > 0) && (x < canvasWidth)) {
					needsRedraw = true;
					if (x < w << 1) {
						previousPeriod();
					} else if (x > canvasWidth - (w << 1)) {
						nextPeriod();
					}
					repaint();
				}
			} else {
				if ((y <= headerHeight) || (y >= canvasHeight))
					return;
				// Row i is counted from headerHeight. Example: header 30, rowHeight 18 and y 70
				// give row 2. Rows are drawn from headerHeight - 1, so this is off by at most one
				// pixel.
				int i = (y - headerHeight) / rowHeight;
				// A tap below the last row, or in the partial strip under the window, selects nothing.
				if ((i >= visibleRows) || (selectedIndex - visibleSelection + i >= items.size()))
					return;
				// La riga toccata è relativa alla prima riga visibile
				selectedIndex = (selectedIndex - visibleSelection) + i;
				visibleSelection = i;
				repaint();
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * Aggiunge un movimento; la richiesta è generata, nell'oggetto corrente,
	 * dal selezionamento dell'apposito comando.
	 */
	private void addMovement() {
		// Builds a new movement for the current wallet, stamped with currentDate so its day
		// follows the month being shown, and opens the amount entry screen.
		try {
			MoneyManager2.getInstance().getDisplayManager().removeAllElements();
			Wallet wallet = MoneyManager2.getInstance()
					.getPortafoglioCorrente();
			Movement movement = new Movement();
			movement.setPortfolioId(wallet.getId());
			movement.setItemName(wallet.getName());
			movement.setCurrency(wallet.getCurrency());
			movement.setTimestamp(currentDate.getTime().getTime());
			MoneyManager2.getInstance().getDisplayManager().navigateTo(
					new AmountInputCanvas(movement, true,
							1));
		} catch (Exception exception) {
			
		}
	}

	/**
	 * Apre il menù del movimento correntemente selezionato.
	 */
	private void editMovement() {

		// Opens the item menu for the movement at selectedIndex. If the list holds no movement at
		// that index, nothing is shown.
		try {
			MoneyManager2.getInstance().getDisplayManager().removeAllElements();
			Movement movement = (Movement) items.elementAt(selectedIndex);
			MoneyManager2.getInstance().getDisplayManager().navigateTo(
					new ItemMenu(movement));
		} catch (Exception exception) {	
			
		}
	} 

}
