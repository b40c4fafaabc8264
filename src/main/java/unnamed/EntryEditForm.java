/*
 * Builds one editable form whose items depend on a mode: 0 edits a Wallet, 2 edits a currency
 * Account, and 3, 4 and 7 edit settings for password, mail, and limit and recalculation. For modes
 * 0 and 2 a part number narrows the form to one property, with 0 meaning all of them. buildForm
 * creates the items during construction and commandAction reads the same fields back, so both rely
 * on the same mode and part, and any item not built stays null. The fields are reused across modes
 * for different values, and confirmed settings are stored through RecordStoreManager before going
 * back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.ottoMobile.MoneyManager2;

/**
 * Form per la modifica di conti, categorie e impostazioni.
 */
public final class EntryEditForm extends Form implements CommandListener {

    /**
     * Comando per confermare i dati.
     */
    private Command okCommand;

    /**
     * Comando per tornare indietro.
     */
    private Command backCommand;

    /**
     * Scelta sì/no dell'abilitazione.
     */
    private ChoiceGroup enabledChoice;

    /**
     * Portafoglio da utilizzare come riferimento.
     */
    private Wallet wallet;

    /**
     * Valuta da utilizzare come riferimento.
     */
    private Account currency;

    /**
     * Modalità di lavoro.
     */
    private int mode;

    /**
     * Campi di input del nome.
     */
    private TextField nameField;

    /**
     * Campi di input del valore.
     */
    private TextField valueField;

    /**
     * Campo di input aggiuntivo.
     */
    private TextField extraField;

    /**
     * Campi di input della password, primo campo.
     */
    private TextField passwordField;

    /**
     * Campi di input della password, secondo campo.
     */
    private TextField confirmField;

    /**
     * Scelta della valuta.
     */
    private ChoiceGroup currencyChoice;

    /**
     * Scelta sì/no di un'opzione aggiuntiva.
     */
    private ChoiceGroup optionChoice;

    /**
     * Parte da cui inizializzare il form.
     */
    private int part;

    // Costruttore.

    public EntryEditForm(int aMode, Wallet aWallet, int aPart) {
        // The title is looked up in the super call, outside the try, so a failing resource lookup
        // escapes the constructor. A failure inside buildForm is swallowed by its own catch, which
        // leaves only the items appended so far.
        super(MoneyManager2.getInstance().getManageResource().getString(32));
        try {
            this.wallet = aWallet;
            this.mode = aMode;
            this.part = aPart;
            // buildForm reads wallet, mode and part, so all three must be assigned before it runs.
            // A null wallet means a new entry with empty fields.
            this.buildForm();
        }
        catch (Exception e) {
        }
    }

    public EntryEditForm(int aMode, Account aCurrency, int aPart) {
        super(MoneyManager2.getInstance().getManageResource().getString(85));
        try {
            // Used for mode 2, where the Account supplies the description and the code.
            this.currency = aCurrency;
            this.mode = aMode;
            this.part = aPart;
            this.buildForm();
        }
        catch (Exception e) {
        }
    }

    public EntryEditForm(int aMode, int aPart) {
        // Mode 3 takes title string 79, mode 4 takes string 80, and any other mode, such as 7,
        // gets an empty title.
        super(aMode == 3 ? MoneyManager2.getInstance().getManageResource().getString(79)
            : aMode == 4 ? MoneyManager2.getInstance().getManageResource().getString(80) : "");
        try {
            this.mode = aMode;
            this.part = aPart;
            this.buildForm();
        }
        catch (Exception e) {
        }
    }

    // Metodi espliciti.

    private void buildForm() {
        // text and serverText carry stored settings values, with null replaced by "" before they
        // prefill a field.
        String text = "";

        String serverText = "";

        try {
            // Any mode other than 0, 2, 3, 4 or 7 appends nothing and adds no commands, so the
            // form then has no OK or Back command.
            switch (this.mode) {
                case 0:
                    // Part 0 shows every field of the mode. Parts 1, 2 and 3 show only the name,
                    // the currency or the manage-limit choice, so one form can edit a single property.
                    if (this.part == 1 || this.part == 0) {
                        // nameField holds the wallet name here, at most 25 characters, with
                        // constraint 0 (any text).
                        String nameText = this.wallet == null ? "" : this.wallet.getName();
                        this.nameField = new TextField(MoneyManager2.getInstance().getManageResource().getString(35),
                            nameText, 25, 0);
                        this.append(this.nameField);
                    }

                    if (this.part == 2 || this.part == 0) {
                        String currencyName = this.wallet == null ? "" : this.wallet.getCurrency();
                        this.currencyChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(36),
                            Choice.EXCLUSIVE);
                        Vector currencies = CurrencyStore.getInstance().getAll();
                        Account item = null;
                        int selectedIndex = 0;
                        // selectedIndex keeps the index that append returned for the currency
                        // whose name matches the wallet's. If two currencies share that name, the
                        // later one wins.
                        for (int i = 0; i < currencies.size(); i++) {
                            item = (Account) currencies.elementAt(i);
                            if (currencyName.equals(item.getName())) {
                                selectedIndex = this.currencyChoice.append(item.getName(), null);
                            } else {
                                this.currencyChoice.append(item.getName(), null);
                            }
                        }
                        // Index 0 is skipped because an exclusive group already selects its first
                        // item. With no match, the first currency stays selected.
                        if (selectedIndex > 0) {
                            this.currencyChoice.setSelectedIndex(selectedIndex, true);
                        }

                        this.append(this.currencyChoice);
                    }

                    if (this.part == 3 || this.part == 0) {
                        boolean limitManaged = this.wallet == null ? false : this.wallet.isLimitManaged();
                        this.optionChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(39),
                            Choice.EXCLUSIVE);
                        // Item 0 is string 37 and item 1 is string 38. readWalletFields treats
                        // the text of string 37 as managing a limit, so this order must match it.
                        this.optionChoice.append(MoneyManager2.getInstance().getManageResource().getString(37), null);
                        this.optionChoice.append(MoneyManager2.getInstance().getManageResource().getString(38), null);
                        // Index 0 (string 37) is selected when the wallet manages a limit, and
                        // index 1 otherwise.
                        this.optionChoice.setSelectedIndex(limitManaged ? 0 : 1, true);

                        this.append(this.optionChoice);
                    }

                    // OK has priority 1 and Back priority 2. commandAction tells them apart by
                    // identity with these fields.
                    this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(25),
                        Command.OK, 1);
                    this.backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                        Command.BACK, 2);
                    this.addCommand(this.okCommand);
                    this.addCommand(this.backCommand);
                    // The form is its own listener, so both commands are handled by commandAction
                    // below.
                    this.setCommandListener(this);
                    break;

                case 2:
                    if (this.part == 1 || this.part == 0) {
                        String nameText = this.currency == null ? "" : this.currency.getDescription();
                        this.nameField = new TextField(MoneyManager2.getInstance().getManageResource().getString(86),
                            nameText, 25, 0);
                        // In mode 2, nameField holds the Account description rather than a name.
                        this.append(this.nameField);
                    }

                    if (this.part == 2 || this.part == 0) {
                        // No currency or an id of -1 starts the code field empty.
                        String codeText = this.currency == null || this.currency.getId() == -1 ? "" : this.currency.getName();
                        // extraField holds the Account code and accepts at most one character, so
                        // readCurrencyFields stores a name of length 0 or 1.
                        this.extraField = new TextField(MoneyManager2.getInstance().getManageResource().getString(83),
                            codeText, 1, 0);
                        this.append(this.extraField);
                    }

                    this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(25),
                        Command.OK, 1);
                    this.backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                        Command.BACK, 2);
                    this.addCommand(this.okCommand);
                    this.addCommand(this.backCommand);
                    this.setCommandListener(this);
                    break;

                case 3:
                    this.enabledChoice
                        = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(87),
                            Choice.EXCLUSIVE);
                    // Index 0 means the password is enabled. The same 0/1 mapping is read back
                    // through enabledChoice in commandAction.
                    int passwordIndex = MoneyManager2.getInstance().getImpostazione().isPasswordEnabled() ? 0 : 1;
                    this.enabledChoice.append(MoneyManager2.getInstance().getManageResource().getString(37), null);
                    this.enabledChoice.append(MoneyManager2.getInstance().getManageResource().getString(38), null);
                    this.enabledChoice.setSelectedIndex(passwordIndex, true);

                    this.append(this.enabledChoice);

                    // The stored password prefills both fields, so pressing OK without changes
                    // stores it again. Each field accepts at most 8 characters.
                    text = MoneyManager2.getInstance().getImpostazione().getPassword() == null ? ""
                        : MoneyManager2.getInstance().getImpostazione().getPassword();
                    this.passwordField = new TextField(MoneyManager2.getInstance().getManageResource().getString(88),
                        text, 8, TextField.PASSWORD);
                    this.append(this.passwordField);

                    this.confirmField = new TextField(MoneyManager2.getInstance().getManageResource().getString(89),
                        text, 8, TextField.PASSWORD);
                    this.append(this.confirmField);

                    this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(25),
                        Command.OK, 1);
                    this.backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                        Command.BACK, 2);
                    this.addCommand(this.okCommand);
                    this.addCommand(this.backCommand);
                    this.setCommandListener(this);
                    break;

                case 4:
                    this.enabledChoice
                        = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(136),
                            Choice.EXCLUSIVE);
                    // In mode 4 enabledChoice switches mail on or off. The fields below hold
                    // address, server, port, authentication, user and password.
                    int mailIndex = MoneyManager2.getInstance().getImpostazione().isMailEnabled() ? 0 : 1;
                    this.enabledChoice.append(MoneyManager2.getInstance().getManageResource().getString(37), null);
                    this.enabledChoice.append(MoneyManager2.getInstance().getManageResource().getString(38), null);
                    this.enabledChoice.setSelectedIndex(mailIndex, true);

                    this.append(this.enabledChoice);

                    text = MoneyManager2.getInstance().getImpostazione().getMailAddress() == null ? ""
                        : MoneyManager2.getInstance().getImpostazione().getMailAddress();
                    // nameField is reused for the mail address here, up to 50 characters with the
                    // EMAILADDR constraint.
                    this.nameField = new TextField(MoneyManager2.getInstance().getManageResource().getString(100),
                        text, 50, TextField.EMAILADDR);
                    this.append(this.nameField);

                    serverText = MoneyManager2.getInstance().getImpostazione().getMailServer() == null ? ""
                        : MoneyManager2.getInstance().getImpostazione().getMailServer();
                    // passwordField is reused for the mail server, with the ANY constraint, so its
                    // text is shown rather than masked.
                    this.passwordField = new TextField(MoneyManager2.getInstance().getManageResource().getString(137),
                        serverText, 50, TextField.ANY);
                    this.append(this.passwordField);

                    // A stored port of 0 is shown as "25". The field takes at most 3 digits, so
                    // ports up to 999 can be entered.
                    String portText = MoneyManager2.getInstance().getImpostazione().getMailPort() == 0
                        ? "25"
                        : Integer.toString(MoneyManager2.getInstance().getImpostazione().getMailPort());
                    this.valueField = new TextField(MoneyManager2.getInstance().getManageResource().getString(137),
                        portText, 3, TextField.NUMERIC);
                    this.append(this.valueField);

                    this.optionChoice
                        = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(138),
                            Choice.EXCLUSIVE);
                    // optionChoice holds the authentication choice here, with index 0 meaning
                    // authentication is on.
                    int authIndex = MoneyManager2.getInstance().getImpostazione().isMailAuthEnabled() ? 0 : 1;
                    this.optionChoice.append(MoneyManager2.getInstance().getManageResource().getString(37), null);
                    this.optionChoice.append(MoneyManager2.getInstance().getManageResource().getString(38), null);
                    this.optionChoice.setSelectedIndex(authIndex, true);

                    this.append(this.optionChoice);

                    String userText = MoneyManager2.getInstance().getImpostazione().getMailUser() == null ? ""
                        : MoneyManager2.getInstance().getImpostazione().getMailUser();
                    // confirmField is reused for the mail user name, and extraField below holds
                    // the mail password, up to 30 masked characters.
                    this.confirmField = new TextField(MoneyManager2.getInstance().getManageResource().getString(139),
                        userText, 50, TextField.ANY);
                    this.append(this.confirmField);

                    String mailPassword = MoneyManager2.getInstance().getImpostazione().getMailPassword() == null ? ""
                        : MoneyManager2.getInstance().getImpostazione().getMailPassword();
                    this.extraField = new TextField(MoneyManager2.getInstance().getManageResource().getString(88),
                        mailPassword, 30, TextField.PASSWORD);
                    this.append(this.extraField);

                    this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(25),
                        Command.OK, 1);
                    this.backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                        Command.BACK, 2);
                    this.addCommand(this.okCommand);
                    this.addCommand(this.backCommand);
                    this.setCommandListener(this);
                    break;

                case 7:
                    this.enabledChoice
                        = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(134),
                            Choice.EXCLUSIVE);
                    // enabledChoice holds the always-recalculate option here. optionChoice below
                    // holds whether the limit is enabled.
                    int optionIndex = MoneyManager2.getInstance().getImpostazione().isAlwaysRecalculate() ? 0 : 1;
                    this.enabledChoice.append(MoneyManager2.getInstance().getManageResource().getString(37), null);
                    this.enabledChoice.append(MoneyManager2.getInstance().getManageResource().getString(38), null);
                    this.enabledChoice.setSelectedIndex(optionIndex, true);

                    this.append(this.enabledChoice);

                    this.optionChoice
                        = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(145),
                            Choice.EXCLUSIVE);
                    boolean limitEnabled = MoneyManager2.getInstance().getImpostazione().isLimitEnabled();
                    int limitIndex = limitEnabled ? 0 : 1;
                    this.optionChoice.append(MoneyManager2.getInstance().getManageResource().getString(37), null);
                    this.optionChoice.append(MoneyManager2.getInstance().getManageResource().getString(38), null);
                    this.optionChoice.setSelectedIndex(limitIndex, true);

                    this.append(this.optionChoice);

                    // A limit of 0 shows as an empty field. With at most 2 numeric characters,
                    // limits from 1 to 99 can be entered.
                    String limitText = MoneyManager2.getInstance().getImpostazione().getLimit() == 0 ? ""
                        : Integer.toString(MoneyManager2.getInstance().getImpostazione().getLimit());
                    this.nameField
                        = new TextField(MoneyManager2.getInstance().getManageResource().getString(146),
                            limitText, 2, TextField.NUMERIC);
                    this.append(this.nameField);

                    this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(25),
                        Command.OK, 1);
                    this.backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                        Command.BACK, 2);
                    this.addCommand(this.okCommand);
                    this.addCommand(this.backCommand);
                    this.setCommandListener(this);
                    break;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Gestisce le azioni relative ai comandi sulla forma.
     * 
     * @param aCommand il comando
     * @param aDisplayable la Displayable su cui intercettare
     */
    public final void commandAction(Command aCommand, Displayable aDisplayable) {
        // These locals are shared by the settings cases. saved decides whether the settings are
        // stored and the form is left.
        String firstText = "";
        String secondText = "";
        boolean saved = false;
        Settings settings = null;

        try {
            // Each case reads the fields that buildForm created for the same mode and part.
            // Reading a field of another mode hits null, and the outer catch then ends the action
            // silently.
            if (aCommand == this.okCommand) {
                switch (this.mode) {
                    case 0:
                        // readWalletFields writes into the wallet before this check, so a rejected
                        // blank name still leaves the other copied values on that Wallet object.
                        this.readWalletFields();
                        if (this.wallet.getName() == null || this.wallet.getName().trim().equals("")) {
                            // Returning keeps this form on screen with no message.
                            return;
                        }
                        // Part 0 pushes the next screen. The single-part edits pop this form
                        // first, except when a Wallet that manages a limit is shown from part 3.
                        if (this.part == 0) {
                            if (this.wallet.isLimitManaged()) {
                                MoneyManager2.getInstance().getDisplayManager()
                                    .navigateTo(new AmountInputCanvas(this.mode, this.wallet, 2));
                            } else {
                                MoneyManager2.getInstance().display(
                                    new DetailList(this.mode, this.wallet));
                            }
                        } else if (this.part == 3) {
                            if (this.wallet.isLimitManaged()) {
                                MoneyManager2.getInstance().display(
                                    new AmountInputCanvas(this.mode, this.wallet, 2));
                            } else {
                                MoneyManager2.getInstance().getDisplayManager().pop();
                                MoneyManager2.getInstance().display(
                                    new DetailList(this.mode, this.wallet));
                            }
                        } else {
                            // Parts 1 and 2 always replace this form with a DetailList for the
                            // edited wallet.
                            MoneyManager2.getInstance().getDisplayManager().pop();
                            MoneyManager2.getInstance().display(
                                new DetailList(this.mode, this.wallet));
                        }
                        break;

                    case 2:
                        // Like the wallet case, the copied values stay on the Account even when
                        // the check below rejects it.
                        this.readCurrencyFields();
                        // Both the description and the code must be non-blank after trimming, or
                        // the form stays.
                        if (this.currency.getDescription() == null
                            || this.currency.getDescription().trim().equals("")
                            || this.currency.getName() == null
                            || this.currency.getName().trim().equals("")) {
                            return;
                        }
                        if (this.part == 0) {
                            // A full edit continues to AmountInputCanvas with 3. A single-part
                            // edit replaces this form with the Account's DetailList.
                            MoneyManager2.getInstance().getDisplayManager().navigateTo(
                                new AmountInputCanvas(this.mode, this.currency, 3));
                        } else {
                            MoneyManager2.getInstance().getDisplayManager().pop();
                            MoneyManager2.getInstance().display(
                                new DetailList(this.mode, this.currency));
                        }
                        break;

                    case 3:
                        saved = false;
                        settings = MoneyManager2.getInstance().getImpostazione();
                        // Enabling requires both fields to be non-empty and equal after trimming,
                        // so "abc" and "abc " match. A mismatch leaves saved false and the form
                        // stays with no message.
                        if (this.enabledChoice.getSelectedIndex() == 0) {
                            firstText = this.passwordField.getString().trim();
                            secondText = this.confirmField.getString().trim();
                            if (firstText.length() > 0 && secondText.length() > 0 && firstText.equals(secondText)) {
                                settings.setPassword(firstText);
                                settings.setPasswordEnabled(true);
                                saved = true;
                            }
                        } else {
                            // Disabling only clears the flag, and the stored password text is
                            // kept.
                            settings.setPasswordEnabled(false);
                            saved = true;
                        }

                        if (saved) {
                            // The settings are stored first and then handed back to MoneyManager2,
                            // before returning to the previous screen.
                            RecordStoreManager.getInstance().updateRecord(settings);
                            MoneyManager2.getInstance().setImpostazione(settings);
                            MoneyManager2.getInstance().getDisplayManager().goBack();
                        }
                        break;

                    case 4:
                        saved = false;
                        settings = MoneyManager2.getInstance().getImpostazione();
                        if (this.enabledChoice.getSelectedIndex() == 0) {
                            firstText = this.nameField.getString().trim();
                            String serverText = this.passwordField.getString().trim();
                            // The port is parsed before any setter runs, so an empty or
                            // non-numeric port throws into the outer catch with nothing changed.
                            int port = Integer.parseInt(this.valueField.getString().trim());
                            // The enabled flag is set on settings before the checks below. It
                            // therefore stays set on this object even when saved remains false.
                            settings.setMailEnabled(true);
                            if (firstText.length() > 0 && serverText.length() > 0 && port > 0) {
                                settings.setMailAddress(firstText);
                                settings.setMailServer(serverText);
                                settings.setMailPort(port);
                                // With authentication on, both the user and the password must be
                                // non-blank. Otherwise nothing is stored and the form stays.
                                if (this.optionChoice.getSelectedIndex() == 0) {
                                    settings.setMailAuthEnabled(true);
                                    secondText = this.confirmField.getString().trim();
                                    String mailPassword = this.extraField.getString().trim();
                                    if (secondText.length() > 0 && mailPassword.length() > 0) {
                                        settings.setMailUser(secondText);
                                        settings.setMailPassword(mailPassword);
                                        saved = true;
                                    }
                                } else {
                                    settings.setMailAuthEnabled(false);
                                    settings.setMailUser("");
                                    settings.setMailPassword("");
                                    saved = true;
                                }
                            }
                        } else {
                            // Disabling mail clears the address, server, user and password, but
                            // the port is left as stored.
                            settings.setMailEnabled(false);
                            settings.setMailAddress("");
                            settings.setMailServer("");
                            settings.setMailAuthEnabled(false);
                            settings.setMailUser("");
                            settings.setMailPassword("");
                            saved = true;
                        }
                        if (saved) {
                            MoneyManager2.getInstance().setImpostazione(settings);
                            RecordStoreManager.getInstance().updateRecord(settings);
                            MoneyManager2.getInstance().getDisplayManager().goBack();
                        }
                        break;

                    case 7:
                        saved = false;
                        settings = MoneyManager2.getInstance().getImpostazione();
                        if (this.optionChoice.getSelectedIndex() == 0) {
                            firstText = this.nameField.getString().trim();
                            // An entry of "0" fails the > 0 test, so enabling the limit needs a
                            // value from 1 to 99.
                            if (firstText.length() > 0 && Integer.parseInt(firstText) > 0) {
                                settings.setLimitEnabled(true);
                                settings.setLimit(Integer.parseInt(firstText));
                                saved = true;
                            }
                        } else {
                            settings.setLimitEnabled(false);
                            settings.setLimit(0);
                            saved = true;
                        }
                        if (saved) {
                            // The recalculation choice is applied only when the limit part passed,
                            // so an invalid limit also discards a changed recalculation choice.
                            settings.setAlwaysRecalculate(this.enabledChoice.getSelectedIndex() == 0);
                            MoneyManager2.getInstance().setImpostazione(settings);
                            RecordStoreManager.getInstance().updateRecord(settings);
                            MoneyManager2.getInstance().getDisplayManager().goBack();
                        }
                        break;
                }
            } else {
                if (aCommand == this.backCommand) {
                    // Back leaves without copying any field into the wallet, Account or settings.
                    MoneyManager2.getInstance().getDisplayManager().goBack();
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Copies only the fields of the current part into wallet, creating a Wallet when none was
     * given. The part must match the one the form was built with, since the fields of other parts
     * are null. The resulting exception is swallowed.
     */
    private void readWalletFields() {
        try {
            // A null wallet means the form was opened for a new entry, so OK creates it here.
            if (this.wallet == null) {
                this.wallet = new Wallet();
            }

            switch (this.part) {
                case 0:
                    // The currency stored is the text of the selected item, which is the Account
                    // name appended in buildForm.
                    this.wallet.setName(this.nameField.getString().trim());
                    this.wallet.setCurrency(this.currencyChoice
                        .getString(this.currencyChoice.getSelectedIndex()));
                    // Managing a limit is decided by comparing the item text with string 37, not by the
                    // selected index.
                    if ((this.optionChoice.getString(this.optionChoice.getSelectedIndex()))
                        .equals(MoneyManager2.getInstance().getManageResource().getString(37))) {
                        this.wallet.setLimitManaged(true);
                    } else {
                        this.wallet.setLimitManaged(false);
                        // Turning the limit off resets the limit amount to 0.
                        this.wallet.setLimitAmount(0);
                    }
                    break;
                case 1:
                    this.wallet.setName(this.nameField.getString().trim());
                    break;
                case 2:
                    this.wallet.setCurrency(this.currencyChoice
                        .getString(this.currencyChoice.getSelectedIndex()));
                    break;
                case 3:
                    if ((this.optionChoice.getString(this.optionChoice.getSelectedIndex()))
                        .equals(MoneyManager2.getInstance().getManageResource().getString(37))) {
                        this.wallet.setLimitManaged(true);
                    } else {
                        this.wallet.setLimitManaged(false);
                        this.wallet.setLimitAmount(0);
                    }
                    break;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Mirrors readWalletFields for mode 2: part 0 copies the description and code, and parts 1 and
     * 2 copy one of them, creating an Account when none was given.
     */
    private void readCurrencyFields() {
        try {
            if (this.currency == null) {
                this.currency = new Account();
            }

            switch (this.part) {
                case 0:
                    this.currency.setDescription(this.nameField.getString().trim());
                    // The code typed in extraField becomes the Account name, which is what the
                    // currency list in mode 0 displays.
                    this.currency.setName(this.extraField.getString().trim());
                    break;
                case 1:
                    this.currency.setDescription(this.nameField.getString().trim());
                    break;
                case 2:
                    this.currency.setName(this.extraField.getString().trim());
                    break;
            }
        }
        catch (Exception e) {
        }
    }
}
