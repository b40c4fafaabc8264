/*
 * Asks for a new category name, stores it as a category and assigns it to the given movement. OK
 * trims the text and calls saveName, which rejects blank input and case-insensitive duplicates
 * found by nameExists. The user moves on to the item menu only when saving succeeds, while Back
 * returns through the display manager.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.ottoMobile.MoneyManager2;

public final class NameInputBox extends TextBox implements CommandListener {
    private Command okCommand;
    private Command cancelCommand;
    private Movement movement;

    public NameInputBox(EditTransactionForm parent, Movement voce) {
        // The title and command labels come from the resource strings, and input is limited to 20
        // characters of any kind.
        super(MoneyManager2.getInstance().getManageResource().getString(59), "", 20, TextField.ANY);
        try {
            movement = voce;
            okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(25),
                Command.OK, 1);
            cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34),
                Command.BACK, 2);
            addCommand(okCommand);
            addCommand(cancelCommand);
            setCommandListener(this);
        } catch (Exception e) {
        }
    }

    public final void commandAction(Command c, Displayable d) {
        try {
            if (c == okCommand) {
                // On failure the box stays current so the user can correct the name.
                if (!saveName(this.getString().trim())) {
                    return;
                }
                // Two separate ItemMenu instances are built: one is handed to the display
                // manager's navigation and the other is set current directly on the display.
                MoneyManager2.getInstance().getDisplayManager().navigateTo(new ItemMenu(movement));
                MoneyManager2.getInstance().getDisplay().setCurrent(new ItemMenu(movement));
            } else if (c == cancelCommand) {
                MoneyManager2.getInstance().getDisplayManager().goBack();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A name that is blank after trimming returns false with no message. A duplicate shows an
     * alert and returns false, and so does a store failure. Otherwise the category is stored first,
     * then set as the movement's description.
     */
    private boolean saveName(String uName) {
        boolean ok = false;
        try {
            if (!uName.equals("")) {
                if (!nameExists(uName)) {
                    // If the store refuses the category, the description is left untouched and no
                    // alert is shown.
                    if (!CategoryStore.getInstance().addCategory(new Category(uName))) return false;
                    movement.setDescription(uName);
                    ok = true;
                } else {
                    String alertMsg = MoneyManager2.getInstance().getManageResource().getString(60) +
                        uName + MoneyManager2.getInstance().getManageResource().getString(61);
                    MoneyManager2.getInstance().showAlert(
                        MoneyManager2.getInstance().getManageResource().getString(62),
                        alertMsg, AlertType.WARNING, Alert.FOREVER, null, null);
                }
            }
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * Scans the stored categories from last to first and compares upper-cased names, so "food"
     * matches "Food". Any exception, such as a failing store, yields false.
     */
    private static boolean nameExists(String checkName) {
        boolean exists = false;
        try {
            Vector namen = CategoryStore.getInstance().getCategories();
            Category erfragtName = null;
            int cnt = namen.size();

            while (--cnt >= 0) {
                erfragtName = (Category) namen.elementAt(cnt);
                if (erfragtName.getName().toUpperCase().equals(checkName.toUpperCase())) {
                    exists = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return exists;
    }
}
