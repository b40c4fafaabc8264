/*
 * Edits one field of a movement in place. The constructor builds only the input the part number
 * asks for, prefilled from the movement. OK copies that input back into the same movement object,
 * pops the display stack and shows a new ItemMenu for it. Back leaves the movement unchanged,
 * because the setters run only on OK. For the category part, the last entry hands off to
 * NameInputBox, which receives this form and the movement. All exceptions are swallowed.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.ottoMobile.MoneyManager2;

/**
 * Edits one field of a movement, as ItemMenu's rows name them: 1 category, 3 date, 4 currency,
 * 5 payee, 6 quantity, 7 memo, 8 scheduled. Any other part shows no field. Saving stays ItemMenu's
 * job.
 */
public final class EditTransactionForm extends Form implements CommandListener {

    private Command okCommand;
    private Command backCommand;
    /**
     * The object being edited; changes stay in it until ItemMenu saves them.
     */
    private Movement movement;
    /**
     * The part number selects the field both in buildForm and in commandAction, so both switches
     * must handle the same numbers.
     */
    private int part;
    /**
     * Only the fields that the part needs are created; the rest stay null.
     */
    private ChoiceGroup choice;
    private DateField dateField;
    private TextField textField;

    public EditTransactionForm(Movement aMovement, int aPart) {
        super(MoneyManager2.getInstance().getManageResource().getString(49));
        try {
            this.movement = aMovement;
            this.part = aPart;
            // The field is built before the commands are added, so an exception in buildForm also
            // leaves the form without OK and Back.
            this.buildForm();
            this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(25),
                Command.OK, 1);
            this.backCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                Command.BACK, 2);
            this.addCommand(this.okCommand);
            this.addCommand(this.backCommand);
            this.setCommandListener(this);
        }
        catch (Exception e) {
        }
    }

    private void buildForm() {
        switch (this.part) {
            case 1:
                // The categories in store order, then "[New]", which opens NameInputBox.
                this.choice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(52),
                    Choice.EXCLUSIVE);
                Vector categories = CategoryStore.getInstance().getCategories();
                // The category whose name equals the movement's description is preselected; with
                // no match the exclusive group keeps its first item selected.
                for (int i = 0; i < categories.size(); i++) {
                    String name = ((Category) categories.elementAt(i)).getName();
                    int index = this.choice.append(name, null);
                    if (name.equals(this.movement.getDescription())) {
                        this.choice.setSelectedIndex(index, true);
                    }
                }
                // This entry is appended after every category, and commandAction relies on it
                // being the last index.
                this.choice.append(MoneyManager2.getInstance().getManageResource().getString(47), null);
                this.append(this.choice);
                break;
            case 3:
                this.dateField = new DateField(MoneyManager2.getInstance().getManageResource().getString(51),
                    DateField.DATE);
                // The timestamp is in milliseconds, as Date expects.
                this.dateField.setDate(new Date(this.movement.getTimestamp()));
                this.append(this.dateField);
                break;
            case 4:
                // Currencies are listed by their initials, as EntryEditForm lists them.
                this.choice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(36),
                    Choice.EXCLUSIVE);
                // The currency is matched against the movement by its initials, so the stored
                // initials must match exactly.
                Vector currencies = CurrencyStore.getInstance().getAll();
                for (int i = 0; i < currencies.size(); i++) {
                    String name = ((Account) currencies.elementAt(i)).getName();
                    int index = this.choice.append(name, null);
                    if (name.equals(this.movement.getCurrency())) {
                        this.choice.setSelectedIndex(index, true);
                    }
                }
                this.append(this.choice);
                break;
            case 5:
                this.textField = new TextField(MoneyManager2.getInstance().getManageResource().getString(92),
                    this.movement.getPayee(), 30, TextField.ANY);
                this.append(this.textField);
                break;
            case 6:
                // This part shows and edits the movement's kind value as a number of up to 5
                // digits.
                this.textField = new TextField(MoneyManager2.getInstance().getManageResource().getString(55),
                    Integer.toString(this.movement.getKind()), 5, TextField.NUMERIC);
                this.append(this.textField);
                break;
            case 7:
                // Memo text is limited to 50 characters; payee text to 30.
                this.textField = new TextField(MoneyManager2.getInstance().getManageResource().getString(54),
                    this.movement.getNotes(), 50, TextField.ANY);
                this.append(this.textField);
                break;
            case 8:
                // Item 0 is Yes and item 1 No, as in EntryEditForm's yes/no groups.
                this.choice = new ChoiceGroup(MoneyManager2.getInstance().getManageResource().getString(169),
                    Choice.EXCLUSIVE);
                this.choice.append(MoneyManager2.getInstance().getManageResource().getString(37), null);
                this.choice.append(MoneyManager2.getInstance().getManageResource().getString(38), null);
                // A recurring movement selects Yes (item 0); otherwise No is selected.
                this.choice.setSelectedIndex(this.movement.isRecurring() ? 0 : 1, true);
                this.append(this.choice);
                this.textField = new TextField(MoneyManager2.getInstance().getManageResource().getString(170),
                    Integer.toString(this.movement.getRepeatCount()), 2, TextField.NUMERIC);
                this.append(this.textField);
                break;
        }
    }

    /**
     * OK writes the field into the movement, drops this form's caller from the display stack and
     * shows the movement's ItemMenu. A number that does not parse leaves the form open.
     */
    public final void commandAction(Command aCommand, Displayable aDisplayable) {
        try {
            if (aCommand == this.okCommand) {
                switch (this.part) {
                    case 1:
                        // The last item is "[New]".
                        if (this.choice.getSelectedIndex() == this.choice.size() - 1) {
                            MoneyManager2.getInstance().getDisplayManager().navigateTo(
                                new NameInputBox(this, this.movement));
                            return;
                        }
                        // The movement's description takes the selected category's name.
                        this.movement.setDescription(this.choice.getString(this.choice.getSelectedIndex()));
                        break;
                    case 3:
                        this.movement.setTimestamp(this.dateField.getDate().getTime());
                        break;
                    case 4:
                        this.movement.setCurrency(this.choice.getString(this.choice.getSelectedIndex()));
                        break;
                    case 5:
                        this.movement.setPayee(this.textField.getString().trim());
                        break;
                    case 6:
                        // An empty or unreadable number throws before setKind runs, so the
                        // movement keeps its old value and the form stays open.
                        this.movement.setKind(Integer.parseInt(this.textField.getString().trim()));
                        break;
                    case 7:
                        this.movement.setNotes(this.textField.getString().trim());
                        break;
                    case 8:
                        // No always stores a count of 0, whatever was typed. Yes requires a count
                        // that parses. For example, Yes with "3" gives count 3 and recurring true,
                        // while No with "3" gives count 0 and recurring false. A bad count with
                        // Yes throws before either setter runs.
                        boolean recurring = this.choice.getSelectedIndex() == 0;
                        this.movement.setRepeatCount(recurring ? Integer.parseInt(this.textField.getString().trim()) : 0);
                        this.movement.setRecurring(recurring);
                        break;
                }
                // The pop comes before the new ItemMenu is shown, and display shows it without
                // pushing it.
                MoneyManager2.getInstance().getDisplayManager().pop();
                MoneyManager2.getInstance().display(new ItemMenu(this.movement));
            } else if (aCommand == this.backCommand) {
                // The movement has not been touched at this point, so going back discards the
                // input.
                MoneyManager2.getInstance().getDisplayManager().goBack();
            }
        }
        catch (Exception e) {
        }
    }
}
