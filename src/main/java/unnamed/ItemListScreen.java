/*
 * Shows the stored wallets, categories or currencies in one implicit list and sends the user's
 * commands to the screens that create, edit, view or delete them. The constructor loads the items
 * for the mode first and then picks commands from how many items there are. Each action on a
 * selection looks up its object in items by the list's selected index. Category mode tracks which
 * entry is the default category, and currency mode compares names with the default currency in the
 * settings. Both defaults are refused for edit and delete.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

import org.ottoMobile.MoneyManager2;

/**
 * List of wallets (mode 0), categories (mode 1) or currencies (mode 2). items holds the objects in
 * the same order as the list entries, so a list index is also an index into items.
 */
public final class ItemListScreen extends List implements CommandListener {

    /**
     * 0, 1 or 2. Any other value loads nothing and adds only Back.
     */
    private int mode;                       // Screen mode
    /**
     * Null until a load method sets it. If loading fails it stays null, and the later size checks
     * throw and are swallowed.
     */
    private Vector items;                   // Items shown in the list

    private Command backCommand;            // Back command
    private Command newCommand;             // New command

    private Command editCommand;            // Edit command
    private Command deleteCommand;          // Delete command

    private Command defaultCommand;         // Default command
    private Command viewCommand;            // View command

    /**
     * List index of the entry named like resource 20, or -1 when none was found. It is only set
     * and read in category mode.
     */
    private int defaultIndex;               // Default category index

    //
    //  Constructor
    //
    public ItemListScreen(int mode, String title) {
        // IMPLICIT makes choosing an entry fire List.SELECT_COMMAND, which commandAction handles
        // like Edit.
        super(title, List.IMPLICIT);
        try {
            this.mode = mode;

            // Items must be loaded before the command setup below, which reads items.size().
            try {
                switch (this.mode) {
                    case 0:

                        loadWallets();
                        break;
                    case 1:

                        loadCategories();
                        break;
                    case 2:

                        loadCurrencies();
                        break;
                }
            } catch (Exception e) {
            }
            this.newCommand = new Command(
                    MoneyManager2.getInstance().getManageResource().getString(28),
                    Command.SCREEN, 1);
            this.viewCommand = new Command(
                    MoneyManager2.getInstance().getManageResource().getString(126),
                    Command.SCREEN, 2);
            this.defaultCommand = new Command(
                    MoneyManager2.getInstance().getManageResource().getString(95),
                    Command.SCREEN, 3);
            this.editCommand = new Command(
                    MoneyManager2.getInstance().getManageResource().getString(29),
                    Command.SCREEN, 4);
            this.deleteCommand = new Command(
                    MoneyManager2.getInstance().getManageResource().getString(30),
                    Command.SCREEN, 5);
            this.backCommand = new Command(
                    MoneyManager2.getInstance().getManageResource().getString(34),
                    Command.BACK, 6);
            // With an empty list only New is offered, since the other commands need a selected
            // entry. If items is null the size call throws, and no command from this block is
            // added.
            try {
                switch (this.mode) {
                    case 0:

                        if (this.items.size() > 0) {
                            this.addCommand(this.newCommand);
                            this.addCommand(this.editCommand);
                            this.addCommand(this.deleteCommand);
                        } else {
                            this.addCommand(this.newCommand);
                        }
                        break;
                    case 1:

                        if (this.items.size() > 0) {
                            this.addCommand(this.newCommand);
                            this.addCommand(this.editCommand);
                            this.addCommand(this.deleteCommand);
                        } else {
                            this.addCommand(this.newCommand);
                        }
                        break;
                    case 2:

                        // Only currencies get View and Default, placed ahead of the shared commands.
                        if (this.items.size() > 0) {
                            this.addCommand(this.viewCommand);
                            this.addCommand(this.defaultCommand);
                            this.addCommand(this.newCommand);
                            this.addCommand(this.editCommand);
                            this.addCommand(this.deleteCommand);
                        } else {
                            this.addCommand(this.newCommand);
                        }
                        break;
                }
            } catch (Exception e) {
            }
            // Back is added in every mode, even when the setup above failed.
            this.addCommand(this.backCommand);
            this.setCommandListener(this);
        } catch (Exception e) {
        }
    }

    //
    //  Implementazione di Command action.
    //
    public final void commandAction(Command command, Displayable displayable) {
        try {
            // With no items there is nothing to select (getSelectedIndex would be -1), so the
            // select action creates an item instead of editing one.
            if (command == List.SELECT_COMMAND) {
                if (this.items.size() > 0) {
                    // Modifica voce selezionata
                    editItem();
                } else {
                    createItem();//crea una nuova voce
                }
            } else if (command == this.newCommand) {
                // Nuova voce
                createItem();
            } else if (command == this.defaultCommand) {
                // Imposta la voce selezionata come predefinita
                try {
                    // Making a currency the default takes several steps. Its balance is set to
                    // FixedPoint.fromLong(1) and stored. The settings record is saved with the new
                    // name, and MoneyManager2 gets the updated settings. The list is rebuilt with
                    // title 64 so that the ticker and entries show the change. An exception in any
                    // step skips all the later ones.
                    Settings imp =
                            MoneyManager2.getInstance().getImpostazione();

                    // The currency is picked by list position, which relies on items and list
                    // entries sharing one order.
                    Account currency = (Account) this.items.elementAt(this.getSelectedIndex());

                    currency.setBalance(FixedPoint.fromLong(1));

                    CurrencyStore.getInstance().update(currency);

                    // The default currency is stored by name, so delete, edit and the ticker all
                    // match it by name.
                    imp.setDefaultCurrency(currency.getName());//default name

                    RecordStoreManager.getInstance().updateRecord(imp);

                    MoneyManager2.getInstance().setImpostazione(imp);

                    MoneyManager2.getInstance().display(new ItemListScreen(this.mode,
                            MoneyManager2.getInstance().getManageResource().getString(64)));
                } catch (Exception e) {
                }
            } else if (command == this.viewCommand) {
                // Mostra voce selezionata
                try {
                    Account currency = (Account) this.items.elementAt(this.getSelectedIndex());
                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new AmountInputCanvas(
                            5, currency, 3));
                } catch (Exception e) {
                }
            } else if (command == this.editCommand) {
                // Modifica voce selezionata
                editItem();
            } else if (command == this.deleteCommand) {
                // Elimina voce selezionata
                try {
                    // After the default checks pass, each branch only opens a ConfirmDeleteForm
                    // with this list, the mode and the selected object. Nothing is removed here.
                    switch (this.mode) {
                        case 0:
                            // Wallets have no default check and go straight to confirmation.
                            Wallet w =
                                    (Wallet) this.items.elementAt(this.getSelectedIndex());

                            MoneyManager2.getInstance().getDisplayManager().navigateTo(new ConfirmDeleteForm(
                                    this, this.mode, w));
                            break;

                        case 1:

                            Category c = (Category) this.items.elementAt(this.getSelectedIndex());

                            // The default category cannot be deleted. When defaultIndex is -1 no
                            // default was found and nothing is blocked. With
                            // Alert.FOREVER the warning stays up until the user dismisses it.
                            if ((this.defaultIndex != -1) &&
                                    (this.getSelectedIndex() == this.defaultIndex)) {
                                // Delete uses message 141 here, while editItem uses 142 for the
                                // same case.
                                MoneyManager2.getInstance().showAlert(
                                        MoneyManager2.getInstance().getManageResource().getString(62),
                                        MoneyManager2.getInstance().getManageResource().getString(141),
                                        AlertType.WARNING,
                                        Alert.FOREVER, null, null);
                                // Returning leaves the user on this list with nothing changed.
                                return;
                            }

                            MoneyManager2.getInstance().getDisplayManager().navigateTo(new ConfirmDeleteForm(
                                    this, this.mode, c));
                            break;

                        case 2:

                            Account currency = (Account) this.items.elementAt(this.getSelectedIndex());

                            // The default currency is recognised by name only, so any currency with
                            // that same name is protected as well.
                            if (currency.getName().equals(MoneyManager2.getInstance().getImpostazione().getDefaultCurrency())) {
                                // The refusal shows message 140 under title 62.
                                MoneyManager2.getInstance().showAlert(
                                        MoneyManager2.getInstance().getManageResource().getString(62),
                                        MoneyManager2.getInstance().getManageResource().getString(140),
                                        AlertType.WARNING, Alert.FOREVER, null, null);
                                return;
                            }

                            MoneyManager2.getInstance().getDisplayManager().navigateTo(new ConfirmDeleteForm(
                                    this, this.mode, currency));
                            break;
                    }
                } catch (Exception e) {
                }
            } else if (command == this.backCommand) {
                // Torna indietro
                MoneyManager2.getInstance().getDisplayManager().goBack();
            }
        } catch (Exception e) {
        }
    }

    /* Crea una nuova voce in base al modo impostato */
    private void createItem() {
        try {
            // The mode decides both the object type and the screen. An unknown mode opens nothing.
            switch (this.mode) {
                case 0:

                    // New wallets and currencies start as empty objects in EntryEditForm. For
                    // categories, CategoryNameBox with a null category means creation.
                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new EntryEditForm(
                            this.mode, new Wallet(), 0));
                    break;
                case 1:

                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new CategoryNameBox(
                            this, null));
                    break;
                case 2:

                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new EntryEditForm(
                            this.mode, new Account(), 0));
                    break;
            }
        } catch (Exception e) {
        }
    }

    /* Apre la voce selezionata in base al modo impostato */
    private void editItem() {
        try {
            // Wallets and currencies open DetailList on the selected object, while categories open
            // CategoryNameBox for renaming.
            switch (this.mode) {
                case 0:

                    Wallet wallet = (Wallet) this.items.elementAt(this.getSelectedIndex());

                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new DetailList(
                            this.mode, wallet));
                    break;

                case 1:

                    Category c = (Category) this.items.elementAt(this.getSelectedIndex());

                    // The same default-category rule as delete applies here, with message 142, so
                    // the default's name cannot be changed from this list.
                    if ((this.defaultIndex != -1) &&
                            (this.getSelectedIndex() == this.defaultIndex)) {
                        MoneyManager2.getInstance().showAlert(
                                MoneyManager2.getInstance().getManageResource().getString(62),
                                MoneyManager2.getInstance().getManageResource().getString(142),
                                AlertType.WARNING, Alert.FOREVER, null, null);
                        return;
                    }

                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new CategoryNameBox(
                            this, c));
                    break;
                case 2:

                    Account currency = (Account) this.items.elementAt(this.getSelectedIndex());

                    // Editing the default currency is refused too. As with delete, the match is by
                    // name.
                    if (currency.getName().equals(MoneyManager2.getInstance().getImpostazione().getDefaultCurrency())) {
                        // The refusal shows message 143 under title 62.
                        MoneyManager2.getInstance().showAlert(
                                MoneyManager2.getInstance().getManageResource().getString(62),
                                MoneyManager2.getInstance().getManageResource().getString(143),
                                AlertType.WARNING, Alert.FOREVER, null, null);
                        return;
                    }

                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new DetailList(
                            this.mode, currency));
                    break;
            }

        } catch (Exception e) {
        }
    }

    /* Carica i wallet nella lista */
    private void loadWallets() {
        try {
            // Wallets are shown in the order of the vector from MoneyManager2.getPortafogli.
            this.items = MoneyManager2.getInstance().getPortafogli();
            
            Image image = null;

            for (int i = 0; i < this.items.size(); i++) {
                Wallet wallet = (Wallet) this.items.elementAt(i);
                // Labels count from 1 while items and list indexes count from 0, so the item at
                // index 0 shows as "1) name". A null image gives text-only entries.
                append((i + 1) + ") " + wallet.getName(), image);
            }
        } catch (Exception e) {
        }
    }

    /* Carica le categorie nella lista */
    private void loadCategories() {
        try {
            // Categories come back in the order set by NameRecordComparator, and the list follows
            // that order.
            this.items = CategoryStore.getInstance().getCategories();

            Image image = null;

            // Reset before the scan so that the reload after adding a default starts from -1
            // again.
            this.defaultIndex = -1;

            for (int i = 0; i < this.items.size(); i++) {
                Category c = (Category) this.items.elementAt(i);
                // The default category is found by a name equal to resource 20. If several match,
                // the last one's index is kept.
                if (c.getName().equals(
                        MoneyManager2.getInstance().getManageResource().getString(20))) {
                    // append returns the new entry's index, which equals i because the list starts
                    // empty here.
                    this.defaultIndex = append((i + 1) + ") " +
                            c.getName(), image);
                } else {
                    append((i + 1) + ") " + c.getName(), image);
                }
            }

      /* Se la categoria predefinita è stata rimossa, la aggiungo nuovamente */
            if (this.defaultIndex == -1) {
                // When no default exists, one named after resource 20 is stored and loading runs
                // again, so defaultIndex and the numbering come from the store that now holds it.
                Category c = new Category();
                c.setName(MoneyManager2.getInstance().getManageResource().getString(20));
                CategoryStore.getInstance().addCategory(c);
                // Clearing first keeps the list entries aligned with the new items vector that the
                // reload fetches.
                deleteAll();
                loadCategories();
            }
        } catch (Exception e) {
        }
    }

    /* Carica le valute nella lista */
    private void loadCurrencies() {
        try {
            // The ticker shows resource 97 followed by the current default currency name.
            this.setTicker(new Ticker(MoneyManager2.getInstance().getManageResource().getString(97) +
                    MoneyManager2.getInstance().getImpostazione().getDefaultCurrency()));

            // Currencies are shown in the order returned by CurrencyStore.getAll.
            this.items = CurrencyStore.getInstance().getAll();

            Image image = null;

            for (int i = 0; i < this.items.size(); i++) {
                Account currency = (Account) this.items.elementAt(i);

                // Each entry follows Account.toString's layout with a number prefix: "1) ", then
                // the name, two spaces, the description, ": " and the balance formatted by
                // FixedPoint.formatWithDecimals with 2.
                append((i + 1) + ") " + currency.getName() + "  " +
                        currency.getDescription() + ": " +
                        FixedPoint.formatWithDecimals(currency.getBalance(), 2), image);
            }
        } catch (Exception e) {
        }
    }
}
