/*
 * Starts the app and holds the session that the other screens reach through the static instance:
 * the settings, the current date that sets the period, the current wallet, the string catalog and
 * the display stack. On its first start it opens the settings, wallet, category and currency
 * stores. When the settings store is empty it seeds default settings, three currencies, two
 * wallets and three categories. It then opens each wallet's movement store and shows the wallet
 * list, behind a password prompt when one is enabled. The wallet and movement queries read the
 * sort key, order and period type from the settings on each call, so startApp must have loaded the
 * settings first.
 */
package org.ottoMobile;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Account;
import unnamed.Category;
import unnamed.CategoryStore;
import unnamed.CurrencyStore;
import unnamed.DisplayStack;
import unnamed.FixedPoint;
import unnamed.MovementStore;
import unnamed.MovementsCanvas;
import unnamed.PortfolioStore;
import unnamed.RecordStoreManager;
import unnamed.Settings;
import unnamed.StringCatalog;
import unnamed.TransactionRecordFilter;
import unnamed.Wallet;

/**
 * The MIDlet: holds the session (settings, current period and wallet), the strings and the display
 * stack, opens the stores and shows the wallet list.
 */
public final class MoneyManager2 extends MIDlet implements CommandListener {

    /**
     * Set by the constructor, so getInstance returns null until the platform has created the
     * MIDlet.
     */
    private static MoneyManager2 instance;

    private StringCatalog manageResource;
    private DisplayStack displayManager;
    private Settings impostazione;
    /**
     * Starts at the moment of construction; the movement queries and totals combine it with the
     * stored period type to pick which movements count.
     */
    private Calendar dataCorrente;
    private Wallet portafoglioCorrente;
    private boolean isMainChain = true;
    /**
     * Lets startApp run its set-up only once, so a resume after pauseApp neither reopens the
     * stores nor seeds the defaults again.
     */
    private boolean started = false;

    private TextBox loginBox;
    private Command loginCommand;
    private Command exitCommand;

    public MoneyManager2() {
        instance = this;
        manageResource = new StringCatalog();
        dataCorrente = Calendar.getInstance();
    }

    public static MoneyManager2 getInstance() {
        return instance;
    }

    public final StringCatalog getManageResource() {
        return manageResource;
    }

    public final DisplayStack getDisplayManager() {
        return displayManager;
    }

    public final Display getDisplay() {
        return Display.getDisplay(this);
    }

    /** Shows d without pushing the current screen. */
    public final void display(Displayable d) {
        getDisplay().setCurrent(d);
    }

    /** Shows an alert that returns to next, or to the current screen when next is null. */
    public final void showAlert(String title, String text, AlertType type, int timeout,
            Displayable next, Image image) {
        Alert alert = new Alert(title, text, image, type);
        alert.setTimeout(timeout);
        getDisplay().setCurrent(alert, next != null ? next : getDisplay().getCurrent());
    }

    public final void displayAbout() {
        showAlert(manageResource.getString(31), manageResource.getString(16), AlertType.INFO,
                Alert.FOREVER, null, null);
    }

    /** Closes every store, then ends the MIDlet. */
    public final void closeApplication() {
        // notifyDestroyed does not call destroyApp itself, so the stores are closed here first.
        destroyApp(true);
        notifyDestroyed();
    }

    public final void setIsMainChain(boolean b) {
        isMainChain = b;
    }

    public final Settings getImpostazione() {
        return impostazione;
    }

    public final void setImpostazione(Settings s) {
        impostazione = s;
    }

    /** The date of the period on screen. */
    public final Calendar getDataCorrente() {
        return dataCorrente;
    }

    public final void setDataCorrente(Calendar c) {
        dataCorrente = c;
    }

    public final Wallet getPortafoglioCorrente() {
        return portafoglioCorrente;
    }

    public final void setPortafoglioCorrente(Wallet w) {
        portafoglioCorrente = w;
    }

    /** The wallets by total when the stored sort key is amount (2), else by name. */
    public final Vector getPortafogli() {
        // Sort key 0 (date) and 1 (category) both become 1 here; only key 2 is passed through. For
        // example, a stored key of 0 loads the wallets with loadSorted(1, ascending).
        return PortfolioStore.getInstance().loadSorted(impostazione.getSortKey() == 2 ? 2 : 1,
                impostazione.isSortAscending());
    }

    /** The wallet's movements of the current period, in the stored order. */
    public final Vector getMovimenti(Wallet w) {
        // The stored sort key is passed unchanged, so date, category and amount ordering all apply
        // to movements.
        return MovementStore.forPortfolio(w.getId()).queryByDate(dataCorrente,
                impostazione.getPeriodType(), impostazione.getSortKey(),
                impostazione.isSortAscending());
    }

    public final Vector getMovimentiByCategoria(Wallet w, String name) {
        // Unlike getMovimenti, this ignores the current period and the stored sort settings; the
        // second argument is fixed at 1.
        return MovementStore.forPortfolio(w.getId()).queryByName(name, 1);
    }

    /**
     * The wallet's sum for the current period. A wallet read straight from its record bytes (as
     * PortfolioRecordComparator reads it) has no id yet and is found by its name.
     */
    public final long getTotalePortafoglio(Wallet w) {
        if (w.getId() == -1) {
            w = PortfolioStore.getInstance().findByName(w.getName());
        }
        // The sum counts only movements that the period filter accepts for the current date and
        // period type.
        return MovementStore.forPortfolio(w.getId()).sumFiltered(
                new TransactionRecordFilter(dataCorrente, impostazione.getPeriodType()), null);
    }

    protected final void startApp() {
        if (started) {
            return;
        }
        started = true;
        // The display stack is created here, not in the constructor, so getDisplayManager returns
        // null until startApp has run.
        displayManager = new DisplayStack(getDisplay(), null);
        // All four stores are opened before anything is read, because the seeding below writes to
        // each of them.
        RecordStoreManager settingsStore = RecordStoreManager.getInstance();
        settingsStore.openStore();
        PortfolioStore.getInstance().open();
        CategoryStore.getInstance().openStore();
        CurrencyStore.getInstance().open();
        // An empty settings store marks the first run.
        if (settingsStore.isEmpty()) {
            impostazione = new Settings();
            impostazione.setDefaultCurrency("\u20ac");
            // The settings record is written before anything else; later starts read it back as
            // record 1.
            settingsStore.addRecord(impostazione);
            // Each call takes a catalog index for the description and the symbol stored as the
            // currency's name.
            addCurrency(23, "\u20ac");
            addCurrency(24, "$");
            addCurrency(125, "\u00a3");
            addWallet(17);
            addWallet(18);
            CategoryStore.getInstance().addCategory(new Category(manageResource.getString(20)));
            CategoryStore.getInstance().addCategory(new Category(manageResource.getString(21)));
            CategoryStore.getInstance().addCategory(new Category(manageResource.getString(22)));
        } else {
            impostazione = settingsStore.readRecord(1);
        }
        // Each wallet has its own movement store; all are opened here, so later queries find them
        // open and destroyApp can close them.
        Vector wallets = getPortafogli();
        for (int i = 0; i < wallets.size(); i++) {
            MovementStore.forPortfolio(((Wallet) wallets.elementAt(i)).getId()).open();
        }
        if (impostazione.isPasswordEnabled()) {
            // The password box accepts at most 8 characters.
            loginBox = new TextBox(manageResource.getString(91), "", 8, TextField.PASSWORD);
            loginCommand = new Command(manageResource.getString(90), Command.OK, 1);
            exitCommand = new Command(manageResource.getString(26), Command.EXIT, 2);
            loginBox.addCommand(loginCommand);
            loginBox.addCommand(exitCommand);
            loginBox.setCommandListener(this);
            display(loginBox);
        } else {
            display(new MovementsCanvas(getPortafogli()));
        }
    }

    /**
     * The balance of each seeded currency is 1 in fixed point, and description is an index into
     * the string catalog.
     */
    private void addCurrency(int description, String initial) {
        Account currency = new Account();
        currency.setName(initial);
        currency.setDescription(manageResource.getString(description));
        currency.setBalance(FixedPoint.fromLong(1));
        CurrencyStore.getInstance().add(currency);
    }

    /**
     * name is an index into the string catalog, not the wallet name itself.
     */
    private void addWallet(int name) {
        Wallet wallet = new Wallet();
        wallet.setName(manageResource.getString(name));
        PortfolioStore.getInstance().insertPortfolio(wallet);
    }

    /** The password prompt: Login opens the wallet list on the right password, Exit ends. */
    public final void commandAction(Command c, Displayable d) {
        if (c == loginCommand) {
            // A wrong password leaves the box on screen with its text, and no message is shown.
            if (loginBox.getString().equals(impostazione.getPassword())) {
                display(new MovementsCanvas(getPortafogli()));
            }
        } else if (c == exitCommand) {
            closeApplication();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        // The wallet list is loaded again here to find which movement stores to close, so this
        // also needs the settings loaded.
        Vector wallets = getPortafogli();
        // The null check lets the loop run zero times when no wallet list comes back.
        for (int i = 0; wallets != null && i < wallets.size(); i++) {
            MovementStore.forPortfolio(((Wallet) wallets.elementAt(i)).getId()).close();
        }
        PortfolioStore.getInstance().close();
        CategoryStore.getInstance().closeStore();
        CurrencyStore.getInstance().close();
        RecordStoreManager.getInstance().closeStore();
    }
}
