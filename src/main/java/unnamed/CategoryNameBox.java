/*
 * Text box for typing a category name, used to create a category when given null and to rename one
 * otherwise. On save, the trimmed text goes to saveCategory. It rejects an empty name, checks for
 * a case-insensitive clash with the other stored categories, and then adds or updates the record
 * in CategoryStore. Only after a successful save does the box leave the display stack and a fresh
 * category list appear; cancel just goes back.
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

public final class CategoryNameBox extends TextBox implements CommandListener {

  private Command saveCommand;
  private Command cancelCommand;
  private Category category;

  // Constructor
  public CategoryNameBox(
          ItemListScreen list, Category category) {
    // The title is resource 59 and the text starts with the current name. Input is capped at 20
    // characters of any kind.
    super(MoneyManager2.getInstance().getManageResource().getString(59),
            (category == null ? "" : category.getName()), 20, TextField.ANY);

    try {
      this.category = category;

      this.saveCommand = new Command(
                  MoneyManager2.getInstance().getManageResource().getString(25),
                  Command.OK,1);

      this.cancelCommand = new Command(
                  MoneyManager2.getInstance().getManageResource().getString(34),
                  Command.BACK, 2);

      this.addCommand(this.saveCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
    } catch (Exception e) {
    }
  }

  public final void commandAction(Command command, Displayable displayable) {
    try {
      if (command == this.saveCommand) {
        String categoryName = this.getString().trim();

        // When the save fails, the box stays up so the user can change the name.
        if (!saveCategory(categoryName)) return;

        // The box is popped first, then a new category list (mode 1) is shown so that the list
        // reads the changed store again.
        MoneyManager2.getInstance().getDisplayManager().pop();

        MoneyManager2.getInstance().display(new ItemListScreen(
                1,
                MoneyManager2.getInstance().getManageResource().getString(59)));
      } else if (command == this.cancelCommand) {
        MoneyManager2.getInstance().getDisplayManager().goBack();
      }
    } catch (Exception e) {
    }
  }

  private boolean saveCategory(String categoryName) {
    boolean ret = false;

    try {
      // An empty name, including one of only spaces before trimming, is ignored without a message,
      // and the save reports false.
      if (!categoryName.equals("")) {
        // The category being edited is left out of the comparison, so it can keep its name or
        // change only its letter case.
        if (!CategoryNameBox.nameExists(categoryName, this.category)) {
          if (this.category == null) {
            ret = CategoryStore.getInstance().addCategory(
                    new Category(categoryName));
          } else {
            // The name is set on the passed object before the store write, so the object carries
            // the new name even if updateCategory returns false.
            this.category.setName(categoryName);
            ret = CategoryStore.getInstance().updateCategory(category);
          }
        } else {
          // The warning text is resource 60, then the typed name, then resource 61, shown under
          // title 62.
          String s = new StringBuffer().append(
                  MoneyManager2.getInstance().getManageResource().getString(60)).append(
                  categoryName).append(
                  MoneyManager2.getInstance().getManageResource().getString(61)).toString();
          MoneyManager2.getInstance().showAlert(
                  MoneyManager2.getInstance().getManageResource().getString(62), s,
                  AlertType.WARNING, Alert.FOREVER, null, null);
        }
      }
    } catch (Exception e) {
    }
    return ret;
  }

  /* Restituisce true se name è uguale al nome di una categoria diversa da edited */
  private static boolean nameExists(String name, Category edited) {
    boolean nameExists = false;
    try {
      Vector e = CategoryStore.getInstance().getCategories();
      Category c = null;

      for (int i = e.size() - 1; i >= 0; i--) {
        c = (Category) e.elementAt(i);

        // Both names are upper-cased, so "Food" and "FOOD" clash. A stored category with the same
        // id as edited is skipped.
        if (c.getName().toUpperCase().equals(name.toUpperCase())
                && (edited == null || c.getId() != edited.getId())) {
          nameExists = true;
          break;
        }
      }
    } catch (Exception ex) {
    }
    // If the store lookup throws, the exception is swallowed and false is returned, so the name
    // counts as free.
    return nameExists;
  }
}
