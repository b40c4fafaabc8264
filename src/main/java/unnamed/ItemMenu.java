/*
 * Shows one movement as a list of rows and lets the user edit or save it. buildList fills the rows
 * for the current mode and records their indices, and commandAction compares the selected index
 * with those fields to choose an editor screen. saveChanges writes the movement through
 * MovementStore and adjusts the current portfolio's balance. The mode flag, the row indices and
 * the commands are shared state: commandAction switches the flag and deletes or rebuilds rows, so
 * each set of indices is only valid for the rows currently shown.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.ottoMobile.MoneyManager2;

/**
 * Detail screen for one movement. The normal view has six rows. The other view (detailsMode)
 * replaces them with four rows and one Back command. The row indices are recorded at append
 * time and compared in commandAction.
 */
final class ItemMenu extends List implements CommandListener {

    /**
     * The movement shown here; it is passed to every editor screen and is the object that gets
     * stored.
     */
    private Movement transaction;
    private Command saveCommand, cancelCommand, detailsBackCommand;
    /**
     * Each index holds the value append returned for its row; the indices of the mode not shown
     * are stale.
     */
    private int amountIndex, descriptionIndex, dateIndex, scheduledIndex, detailsIndex,
            saveIndex, payeeIndex, currencyIndex,
            memoIndex, quantityIndex;
    private boolean detailsMode = false;

    public ItemMenu(Movement trans) {
        // With an IMPLICIT list, choosing a row delivers List.SELECT_COMMAND to commandAction.
        super(MoneyManager2.getInstance().getManageResource().getString(41), List.IMPLICIT);

        // Any exception is swallowed, so construction never fails, though the list may be left
        // only partly filled.
        try {
            transaction = trans;
            detailsMode = false;
            MoneyManager2.getInstance().setIsMainChain(false);

            buildList();
        } catch (Exception e) {

        }

    }

    private void buildList() {
        try {
            if (detailsMode) {
                String currency = transaction.getCurrency();
                String payee = transaction.getPayee();
                String memo = transaction.getNotes();
                String quantity = Integer.toString(transaction.getKind());

                // The normal rows were appended as 0 to 5 (amount to save), so deleting them from
                // the highest index down keeps each remaining index valid until its own delete.
                delete(saveIndex);
                delete(scheduledIndex);
                delete(detailsIndex);
                delete(dateIndex);
                delete(descriptionIndex);
                delete(amountIndex);

                // After the deletes the list is empty, so the payee row lands at index 0, which
                // the Back handler deletes by number.
                payeeIndex = append(MoneyManager2.getInstance().getManageResource().getString(92) + payee, null);
                currencyIndex = append(MoneyManager2.getInstance().getManageResource().getString(36) + currency, null);
                memoIndex = append(MoneyManager2.getInstance().getManageResource().getString(54) + memo, null);
                quantityIndex = append(MoneyManager2.getInstance().getManageResource().getString(55) + quantity, null);
                setSelectedIndex(0, true);

                // A new Back command is created each time this mode is entered; it is removed
                // again when leaving the mode.
                detailsBackCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 1);
                // Only Back stays available in this mode.
                removeCommand(saveCommand);
                removeCommand(cancelCommand);
                addCommand(detailsBackCommand);
            } else {
                String descrizione = transaction.getDescription();
                String cat = transaction.getCurrency();
                // The timestamp is in milliseconds and is shown with the day first.
                String date = DateUtil.formatDayFirst(new Date(transaction.getTimestamp()));
                String amount = "";
                // The showDecimals setting chooses between a two-digit rounded amount and
                // toDecimalString.
                if (MoneyManager2.getInstance().getImpostazione().isShowDecimals()) {
                    amount = FixedPoint.formatWithDecimals(transaction.getAmount(), 2);
                } else {
                    amount = FixedPoint.toDecimalString(transaction.getAmount());
                }
                // For a recurring movement this row is label 169, then string 37, then label 170
                // and the repeat count; otherwise it is label 169 followed by string 38.
                String periodica = MoneyManager2.getInstance().getManageResource().getString(169) + (transaction.isRecurring() ? MoneyManager2.getInstance().getManageResource().getString(37) + " " + MoneyManager2.getInstance().getManageResource().getString(170) + Integer.toString(transaction.getRepeatCount()) : MoneyManager2.getInstance().getManageResource().getString(38));
                // A "+" is added unless the truncated amount is "-", so a negative amount keeps
                // its own minus sign.
                if (!Util.truncate(amount, 1).equals("-")) {
                    amount = "+" + amount;
                }
                amountIndex = append(MoneyManager2.getInstance().getManageResource().getString(50) + cat + " " + amount, null);
                descriptionIndex = append(MoneyManager2.getInstance().getManageResource().getString(52) + descrizione, null);
                dateIndex = append(MoneyManager2.getInstance().getManageResource().getString(51) + date, null);
                detailsIndex = append(MoneyManager2.getInstance().getManageResource().getString(57), null);
                scheduledIndex = append(periodica, null);
                saveIndex = append(MoneyManager2.getInstance().getManageResource().getString(56), null);
                // The save row is preselected, so one select press saves.
                setSelectedIndex(saveIndex, true);
                // These commands are created anew on every rebuild of this mode; the old ones were
                // removed when the details mode was entered.
                saveCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(33), Command.OK, 1);
                cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(42), Command.BACK, 2);

                addCommand(saveCommand);
                addCommand(cancelCommand);
            }
            setCommandListener(this);
        } catch (Exception ex) {
        }
    }

    /**
     * In details mode the payee, currency, memo and quantity rows open EditTransactionForm with
     * codes 5, 4, 7 and 6. In normal mode the description, date and scheduled rows use codes 1, 3
     * and 8, and the amount row opens AmountInputCanvas.
     */
    public void commandAction(Command command, Displayable displayable) {
        try {
            if (command == List.SELECT_COMMAND) {
                if (detailsMode) {
                    if (getSelectedIndex() == payeeIndex) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 5));
                    } else if (getSelectedIndex() == 0) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 2));
                    } else if (getSelectedIndex() == currencyIndex) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 4));
                    } else if (getSelectedIndex() == memoIndex) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 7));
                    } else if (getSelectedIndex() == quantityIndex) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 6));
                    }
                } else {
                    if (getSelectedIndex() == amountIndex) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new AmountInputCanvas(transaction, false, 1));
                    } else if (getSelectedIndex() == descriptionIndex) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 1));
                    } else if (getSelectedIndex() == dateIndex) {
                        MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 3));
                    } else if (getSelectedIndex() == scheduledIndex) {
                        // The recurring setting can only be opened while the record id is -1,
                        // meaning the movement is not yet stored. A stored movement gets an alert
                        // that stays until it is dismissed.
                        if (transaction.getRecordId() == -1) {
                            MoneyManager2.getInstance().getDisplayManager().navigateTo(new EditTransactionForm(transaction, 8));
                        } else {
                            MoneyManager2.getInstance().showAlert(MoneyManager2.getInstance().getManageResource().getString(62), MoneyManager2.getInstance().getManageResource().getString(175), AlertType.INFO, Alert.FOREVER, null, null);
                        }
                    } else if (getSelectedIndex() == saveIndex) {
                        saveChanges();
                    } else if (getSelectedIndex() == detailsIndex) {
                        // The switch happens in place: buildList replaces the rows and commands of
                        // this same screen.
                        detailsMode = true;
                        buildList();
                    }
                }
            } else if (command == cancelCommand) {
                // Leaves without storing anything.
                MoneyManager2.getInstance().getDisplayManager().goBack();
            } else if (command == detailsBackCommand) {
                // The four detail rows are deleted from index 3 down to 0 before rebuilding, so
                // that the list is empty when the normal rows are appended.
                detailsMode = false;
                delete(quantityIndex);
                delete(memoIndex);
                delete(currencyIndex);
                delete(0);
                removeCommand(detailsBackCommand);
                buildList();
            } else if (command == saveCommand) {
                // Same effect as choosing the save row.
                saveChanges();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Record id -1 means the movement is new and is added; any other id updates the stored record.
     * Afterwards the display stack is replaced by a fresh MovementsCanvas; if the store fails, the
     * menu stays.
     */
    private void saveChanges() {
        try {
            if (transaction.getRecordId() == -1) {
                // If the first add fails, no copies are stored, the balance is not changed and the
                // screen stays as it is.
                if (!MovementStore.forPortfolio(transaction.getPortfolioId()).addRecord(transaction)) return;
                if (transaction.isRecurring()) {

                    // store one copy of the movement for each following month
                    try {

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(transaction.getTimestamp()));
                        int rip = 0;
                        int month = 0;
                        int year = 0;
                        int day = 0;
                        Movement nMov = new Movement();
                        try {
                            rip = transaction.getRepeatCount();
                            // The day is read once from the original date, so clamping in one
                            // month does not carry over: Jan 31 gives Feb 28, then Mar 31.
                            day = cal.get(Calendar.DAY_OF_MONTH);
                            // nMov is the same object as transaction, so each setter below also
                            // changes the movement this menu holds.
                            nMov = transaction;
                            for (int i = 1; i <= rip; i++) {
                                month = cal.get(Calendar.MONTH);
                                year = cal.get(Calendar.YEAR);
                                // December wraps to January of the next year; every other month
                                // simply advances.
                                if (month == Calendar.DECEMBER) {
                                    month = Calendar.JANUARY;
                                    cal.set(Calendar.YEAR, year + 1);
                                } else {
                                    month++;
                                }
                                // The day is set to 1 first, so that setting the month cannot roll a
                                // 31st over into the month after it.
                                cal.set(Calendar.DAY_OF_MONTH, 1);
                                cal.set(Calendar.MONTH, month);
                                // keep the day inside the length of the target month
                                if (day < 28) {
                                    cal.set(Calendar.DAY_OF_MONTH, day);
                                } else {
                                    int targetDay;
                                    switch (cal.get(Calendar.MONTH)) {
                                        case Calendar.FEBRUARY: {
                                            // Day 28 to 31 becomes 28, or 29 in a leap year.
                                            targetDay = Util.isLeapYear(cal.get(Calendar.YEAR)) ? 29 : 28;
                                        }
                                        break;
                                        case Calendar.APRIL:
                                        case Calendar.JUNE:
                                        case Calendar.SEPTEMBER:
                                        case Calendar.NOVEMBER: {
                                            // Only 31 is reduced, to 30; 28 to 30 are kept.
                                            targetDay = (day == 31) ? 30 : day;
                                        }
                                        break;
                                        default:
                                            targetDay = day;
                                            break;
                                    }
                                    cal.set(Calendar.DAY_OF_MONTH, targetDay);
                                }
                                nMov.setRecurring(false);
                                nMov.setTimestamp(cal.getTime().getTime());
                                // The loop carries on whether or not each copy is stored.
                                MovementStore.forPortfolio(transaction.getPortfolioId()).addRecord(nMov);
                            }
                        } catch (Exception ex) {
                        }
                    } catch (Exception ex) {
                    }

                }

                // The balance changes only when Util.isCurrentOrPreviousMonth accepts the
                // current date. It uses the single transaction amount, not the copies.
                if (Util.isCurrentOrPreviousMonth(MoneyManager2.getInstance().getDataCorrente())) {
                    MoneyManager2.getInstance().getPortafoglioCorrente().setBalance(MoneyManager2.getInstance().getPortafoglioCorrente().getBalance() + transaction.getAmount());

                    // The changed portfolio is written back to its own store.
                    PortfolioStore.getInstance().updatePortfolio(MoneyManager2.getInstance().getPortafoglioCorrente());
                }
            } else {
                // The stored version must be read before updateRecord replaces it, because its old
                // amount is taken out of the balance below.
                Movement movement = MovementStore.forPortfolio(transaction.getPortfolioId()).readRecord(transaction.getRecordId());

                if (!MovementStore.forPortfolio(transaction.getPortfolioId()).updateRecord(transaction)) return;
                // replace the stored amount with the edited one in the balance
                if (Util.isCurrentOrPreviousMonth(MoneyManager2.getInstance().getDataCorrente())) {
                    // Example: balance 100, stored amount -10, edited amount -15 gives 100 - (-10)
                    // + (-15) = 95.
                    MoneyManager2.getInstance().getPortafoglioCorrente().setBalance(MoneyManager2.getInstance().getPortafoglioCorrente().getBalance() - movement.getAmount() + transaction.getAmount());

                    PortfolioStore.getInstance().updatePortfolio(MoneyManager2.getInstance().getPortafoglioCorrente());
                }
            }
            MoneyManager2.getInstance().getDisplayManager().removeAllElements();
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new MovementsCanvas(MoneyManager2.getInstance().getPortafoglioCorrente()));
        } catch (Exception ex) {
        }
    }
}
