/*
 * Runs a four-step report wizard in which each step is a new WizardForm built for one step number
 * and handed the ReportFilter filled so far. Step 1 chooses the current date or a custom period,
 * step 2 reads a date range, step 3 picks a wallet and step 4 picks the movement type, after which
 * a MovementsCanvas is shown with the filter. Moving forward goes through advance(), triggered by
 * the Next command or by selecting a choice; Back returns through the display manager. Only the
 * controls of the current step are created, so the others stay null.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import org.ottoMobile.MoneyManager2;

public final class WizardForm extends Form implements CommandListener, ItemStateListener {
    /**
     * Selects which controls the constructor builds and which branch advance() runs; the handled
     * values are 1 to 4.
     */
    private int step;
    private ChoiceGroup portfolioChoice;
    private ChoiceGroup typeChoice;
    private ChoiceGroup dateModeChoice;
    private DateField fromDate;
    private DateField toDate;
    /**
     * Holds the wallets in the same order as the portfolioChoice entries, so a selected index maps
     * straight to a wallet.
     */
    private Vector portfolios;
    private Command backCommand;
    private Command nextCommand;
    /**
     * Carried from step to step, except that step 1 replaces it with a new ReportFilter.
     */
    private ReportFilter filter;


    public WizardForm(int aStep, ReportFilter aFilter) {
        super(MoneyManager2.getInstance().getManageResource().getString(119));

        try {
            step = aStep;
            filter = aFilter;
            nextCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(101),
                Command.SCREEN, 1);
            backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                Command.BACK, 2);

            try {
                // Any other step value builds an empty form with no Next or Back command, because
                // commands are added only by the step builders.
                switch (step) {
                    case 1:
                        showDateModeStep();
                        break;
                    case 2:
                        showDateRangeStep();
                        break;
                    case 3:
                        showPortfolioStep();
                        break;
                    case 4:
                        showTypeStep();
                        break;
                }
            } catch (Exception e) {
            }

            // Listeners are set after the items are appended. The item listener lets a choice
            // selection advance without pressing Next.
            setItemStateListener(this);
            setCommandListener(this);
        } catch (Exception e) {
        }
    }

    private void showPortfolioStep() {
        try {
            portfolioChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(123),
                Choice.EXCLUSIVE);
            // With no wallets the group is empty, so in step 3 getSelectedIndex returns -1 and
            // elementAt throws. advance catches that, and the wizard stays on this step.
            portfolios = MoneyManager2.getInstance().getPortafogli();
            Wallet walletObj = null;
            for (int cnt = 0; cnt < portfolios.size(); cnt++) {
                walletObj = (Wallet) portfolios.elementAt(cnt);
                portfolioChoice.append(walletObj.getName(), null);
            }

            append(portfolioChoice);

            addCommand(nextCommand);
            addCommand(backCommand);
        } catch (Exception e) {
        }
    }

    private void showTypeStep() {
        try {
            typeChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(124),
                Choice.EXCLUSIVE);
            // The append order sets the index later passed to filter.setKind: the first entry is
            // 0, the second 1 and the third 2.
            typeChoice.append(MoneyManager2.getInstance().getManageResource().getString(120), null);
            typeChoice.append(MoneyManager2.getInstance().getManageResource().getString(121), null);
            typeChoice.append(MoneyManager2.getInstance().getManageResource().getString(122), null);

            append(typeChoice);

            addCommand(nextCommand);
            addCommand(backCommand);
        } catch (Exception e) {
        }
    }

    private void showDateModeStep() {
        try {
            dateModeChoice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(103),
                Choice.EXCLUSIVE);
            dateModeChoice.append(MoneyManager2.getInstance().getManageResource().getString(74), null);
            dateModeChoice.append(MoneyManager2.getInstance().getManageResource().getString(104), null);

            append(dateModeChoice);

            addCommand(nextCommand);
            addCommand(backCommand);
        } catch (Exception e) {
        }
    }

    private void showDateRangeStep() {
        try {
            fromDate = new DateField(MoneyManager2.getInstance().getManageResource().getString(105), DateField.DATE);
            toDate = new DateField(MoneyManager2.getInstance().getManageResource().getString(106), DateField.DATE);
            // Both fields start at the application's current date, so an unchanged range passes
            // the start-not-after-end check.
            fromDate.setDate(MoneyManager2.getInstance().getDataCorrente().getTime());
            toDate.setDate(MoneyManager2.getInstance().getDataCorrente().getTime());

            append(fromDate);
            append(toDate);

            addCommand(nextCommand);
            addCommand(backCommand);
        } catch (Exception e) {
        }
    }

    private void advance() {
        try {
            Wallet wallet;
            Calendar cal;

            switch (step) {
                case 1:
                    try {

                        filter = new ReportFilter();

                        // Index 0 is the first entry appended in showDateModeStep. It fills both
                        // ends with the current date and skips step 2, going straight to the
                        // wallet step.
                        if (dateModeChoice.getSelectedIndex() == 0) {
                            filter.setCustomPeriod(false);
                            // both ends of the interval are set to the current date
                            cal = Calendar.getInstance();
                            cal.setTime(MoneyManager2.getInstance().getDataCorrente().getTime());
                            filter.setStartDate(cal);

                            // A fresh Calendar is made for the end date so that start and end are
                            // not the same object.
                            cal = Calendar.getInstance();
                            cal.setTime(MoneyManager2.getInstance().getDataCorrente().getTime());
                            filter.setEndDate(cal);

                            MoneyManager2.getInstance().getDisplayManager().navigateTo(
                                new WizardForm(3, filter));
                        } else {
                            filter.setCustomPeriod(true);

                            MoneyManager2.getInstance().getDisplayManager().navigateTo(
                                new WizardForm(2, filter));
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    // Equal dates pass the check. When the start is after the end nothing happens
                    // and the form stays current, with no message.
                    try {
                        /*
                         * Data iniziale deve essere minore o uguale alla data
                         * finale.
                         */
                        if ((fromDate.getDate().getTime() <= toDate.getDate().getTime())) {

                            cal = Calendar.getInstance();
                            cal.setTime(fromDate.getDate());
                            filter.setStartDate(cal);

                            cal = Calendar.getInstance();
                            cal.setTime(toDate.getDate());
                            filter.setEndDate(cal);

                            MoneyManager2.getInstance().getDisplayManager().navigateTo(
                                new WizardForm(3, filter));
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 3:
                    try {
                        // Relies on portfolios still matching the order shown by
                        // showPortfolioStep.
                        wallet = (Wallet) portfolios.elementAt(portfolioChoice.getSelectedIndex());
                        filter.setWallet(wallet);

                        MoneyManager2.getInstance().getDisplayManager().navigateTo(
                            new WizardForm(4, filter));
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    try {
                        // The selected index 0, 1 or 2 is stored as the kind; this last step opens
                        // MovementsCanvas with the completed filter.
                        filter.setKind(typeChoice.getSelectedIndex());

                        MoneyManager2.getInstance().getDisplayManager().navigateTo(
                            new MovementsCanvas(filter));
                    } catch (Exception e) {
                    }
            }
        } catch (Exception e) {
        }
    }

    public final void commandAction(Command c, Displayable d) {
        try {
            if (c == nextCommand) {
                advance();
            } else if (c == backCommand) {
                MoneyManager2.getInstance().getDisplayManager().goBack();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the three choice groups advance here; date field edits in step 2 need the Next command.
     */
    public final void itemStateChanged(Item i) {
        try {
            if ((i == portfolioChoice) || (i == dateModeChoice) ||
                    i == typeChoice) {
                advance();
            }
        } catch (Exception e) {
        }
    }
}
