/*
 * Form that edits the three list settings: sort key, sort order and period type. Each choice index
 * maps to a stored value. The sort index is stored as the key itself. Order index 0 means
 * ascending. View index 0 stores period type 3, and any other index stores 1. Update saves the
 * settings record, clears the display stack and shows a freshly built canvas. Back leaves the
 * settings untouched. Exceptions in the constructor and in commandAction are swallowed.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.ottoMobile.MoneyManager2;

/**
 * Sorting page: sort key, sort order and view type, kept in the settings. Update shows the screen
 * it came from again, rebuilt: the wallet's movements, or the wallet list when portfolio is null.
 */
public final class ChartPage extends Form implements CommandListener {

    private Command updateCommand;
    private Command backCommand;
    private ChoiceGroup sortChoice;
    private ChoiceGroup orderChoice;
    private ChoiceGroup viewChoice;
    /**
     * Null when the page was opened from the wallet list rather than from one wallet's movements.
     */
    private Wallet portfolio;

    public ChartPage(MovementsCanvas owner, Wallet portfolio) {
        super(MoneyManager2.getInstance().getManageResource().getString(75));
        try {
            this.portfolio = portfolio;
            Settings settings = MoneyManager2.getInstance().getImpostazione();
            // Item i of the sort group is RecordSortComparator key i: 0 date, 1 category, 2 amount.
            this.sortChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(68),
                Choice.EXCLUSIVE);
            this.sortChoice.append(MoneyManager2.getInstance().getManageResource().getString(76), null);
            this.sortChoice.append(MoneyManager2.getInstance().getManageResource().getString(77), null);
            this.sortChoice.append(MoneyManager2.getInstance().getManageResource().getString(67), null);
            // The stored key is used directly as the item index, so it must lie between 0 and 2.
            this.sortChoice.setSelectedIndex(settings.getSortKey(), true);
            this.append(this.sortChoice);

            this.orderChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(69),
                Choice.EXCLUSIVE);
            this.orderChoice.append(MoneyManager2.getInstance().getManageResource().getString(70), null);
            this.orderChoice.append(MoneyManager2.getInstance().getManageResource().getString(71), null);
            // Ascending selects item 0; descending selects item 1.
            this.orderChoice.setSelectedIndex(settings.isSortAscending() ? 0 : 1, true);
            this.append(this.orderChoice);

            // Daily is period type 3 and Monthly period type 1, the modes of TransactionRecordFilter.
            this.viewChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(72),
                Choice.EXCLUSIVE);
            this.viewChoice.append(MoneyManager2.getInstance().getManageResource().getString(73), null);
            this.viewChoice.append(MoneyManager2.getInstance().getManageResource().getString(74), null);
            // Any stored period type other than 3 selects the second item, so saving unchanged
            // turns it into 1.
            this.viewChoice.setSelectedIndex(settings.getPeriodType() == 3 ? 0 : 1, true);
            this.append(this.viewChoice);

            this.updateCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(78),
                Command.OK, 1);
            this.backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                Command.BACK, 2);
            this.addCommand(this.updateCommand);
            this.addCommand(this.backCommand);
            this.setCommandListener(this);
        }
        catch (Exception e) {
        }
    }

    public final void commandAction(Command aCommand, Displayable aDisplayable) {
        try {
            if (aCommand == this.updateCommand) {
                Settings settings = MoneyManager2.getInstance().getImpostazione();
                settings.setSortKey(this.sortChoice.getSelectedIndex());
                settings.setSortAscending(this.orderChoice.getSelectedIndex() == 0);
                settings.setPeriodType(this.viewChoice.getSelectedIndex() == 0 ? 3 : 1);
                // The settings object is written to its record first; setImpostazione then hands
                // the same object back to the session.
                RecordStoreManager.getInstance().updateRecord(settings);
                MoneyManager2.getInstance().setImpostazione(settings);
                // Clears the stack, so neither the canvas built with the old settings nor this
                // page remains on it.
                MoneyManager2.getInstance().getDisplayManager().removeAllElements();
                // display does not push, so the rebuilt canvas stands alone on screen.
                MoneyManager2.getInstance().display(this.portfolio == null
                    ? new MovementsCanvas(MoneyManager2.getInstance().getPortafogli())
                    : new MovementsCanvas(this.portfolio));
            } else if (aCommand == this.backCommand) {
                // Back discards the selections; the settings keep their earlier values.
                MoneyManager2.getInstance().getDisplayManager().goBack();
            }
        }
        catch (Exception e) {
        }
    }
}
