/*
 * Asks the user to confirm deleting one wallet, category or currency, and on confirmation deletes
 * it through the matching store. Each constructor stores a kind and one target, then calls
 * buildForm, which adds the question and the two commands and registers the form as its own
 * listener. commandAction switches on the same kind. Category and currency deletes first rewrite
 * the records that refer to them. Each confirmed delete ends by popping the display stack and
 * showing a new ItemListScreen of that kind. Exceptions are swallowed at every level, so a failure
 * leaves the current screen in place.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.ottoMobile.MoneyManager2;

/**
 * Asks before deleting a wallet (kind 0), a category (kind 1) or a currency (kind 2). Only the
 * target matching kind is non-null, and the others are dereferenced nowhere.
 */
public final class ConfirmDeleteForm extends Form
  implements CommandListener
{
  private Wallet wallet;
  private Category category;
  private Account currency;
  /**
   * Chooses both the question text in buildForm and the delete branch in commandAction; a value
   * outside 0 to 2 yields an empty question and a confirm that does nothing.
   */
  private int kind;
  /**
   * Compared by identity in commandAction, so only the instances created in buildForm are
   * recognised.
   */
  private Command confirmCommand;
  private Command cancelCommand;

  public ConfirmDeleteForm(ItemListScreen owner, int kind, Wallet wallet)
  {
    super(MoneyManager2.getInstance().getManageResource().getString(43));
    try
    {
      this.kind = kind;
      this.wallet = wallet;
      this.category = null;
      this.currency = null;
      // buildForm reads kind and the target, so both must be assigned before it runs.
      buildForm();
      return;
    }
    catch (Exception e)
    {
    }
  }

  public ConfirmDeleteForm(ItemListScreen owner, int kind, Category category)
  {
    super(MoneyManager2.getInstance().getManageResource().getString(43));
    try
    {
      this.kind = kind;
      this.wallet = null;
      this.category = category;
      this.currency = null;
      buildForm();
      return;
    }
    catch (Exception e)
    {
    }
  }

  public ConfirmDeleteForm(ItemListScreen owner, int kind, Account currency)
  {
    super(MoneyManager2.getInstance().getManageResource().getString(43));
    try
    {
      this.kind = kind;
      this.wallet = null;
      this.category = null;
      this.currency = currency;
      buildForm();
      return;
    }
    catch (Exception e)
    {
    }
  }

  private void buildForm()
  {
    try
    {
      // Priority 1 for OK and 2 for CANCEL places confirm ahead of cancel.
      this.confirmCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(37), Command.OK, 1);
      this.cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(38), Command.CANCEL, 2);
      String descrizione = "";
      switch (this.kind)
      {
      case 0:
        // The question is a resource prefix, the target's name and a trailing question mark; for
        // kinds 1 and 2 the target's toString supplies the name.
        descrizione = MoneyManager2.getInstance().getManageResource().getString(44) + this.wallet.getName() + " ?\n";
        break;
      case 1:
        descrizione = MoneyManager2.getInstance().getManageResource().getString(81) + this.category.toString() + " ?\n";
        break;
      case 2:
        descrizione = MoneyManager2.getInstance().getManageResource().getString(82) + this.currency.toString() + " ?\n";
      }
      append(new StringItem("", descrizione));
      addCommand(this.confirmCommand);
      addCommand(this.cancelCommand);
      setCommandListener(this);
      return;
    }
    catch (Exception e)
    {
    }
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    try
    {
      if (command == this.confirmCommand)
      {
        switch (this.kind)
        {
        case 0:
          try
          {
            // If the delete throws, the pop and redisplay below are skipped and this form stays
            // visible.
            PortfolioStore.getInstance().deletePortfolio(this.wallet);
            // Pops this form, then shows a newly built list of kind 0 in its place.
            MoneyManager2.getInstance().getDisplayManager().pop();
            MoneyManager2.getInstance().display(new ItemListScreen(0, MoneyManager2.getInstance().getManageResource().getString(32)));
          }
          catch (Exception e)
          {
          }
          break;
        case 1:
          try
          {
            Vector portfolios = MoneyManager2.getInstance().getPortafogli();
            Vector movements = null;
            Movement temp = null;
            // When the category's own name equals this string, the loop is skipped and the
            // category is deleted with no movement changed.
            String prefix = MoneyManager2.getInstance().getManageResource().getString(20);
            // Moves the category's movements to the default category before deleting it
            if (!this.category.getName().equals(prefix))
              for (int i = 0; i < portfolios.size(); i++)
              {
                Wallet portfolio = (Wallet)portfolios.elementAt(i);
                // Movements are looked up by category name in each wallet, and each changed one is
                // written back through that wallet's own MovementStore.
                movements = MoneyManager2.getInstance().getMovimentiByCategoria(portfolio, this.category.getName());
                for (int j = 0; j < movements.size(); j++)
                {
                  temp = (Movement)movements.elementAt(j);
                  temp.setDescription(prefix);
                  MovementStore.forPortfolio(portfolio.getId()).updateRecord(temp);
                }
              }
            // The category is removed only after all its movements have been reassigned.
            CategoryStore.getInstance().deleteCategory(this.category);
            MoneyManager2.getInstance().getDisplayManager().pop();
            MoneyManager2.getInstance().display(new ItemListScreen(1, MoneyManager2.getInstance().getManageResource().getString(59)));
          }
          catch (Exception e)
          {
          }
          break;
        case 2:
          try
          {
            Vector portfolios = MoneyManager2.getInstance().getPortafogli();
            Wallet portfolio = null;
            // Wallets using the deleted currency fall back to the default one
            for (int k = 0; k < portfolios.size(); k++)
            {
              portfolio = (Wallet)portfolios.elementAt(k);
              if (portfolio.getCurrency().equals(this.currency.getName()))
              {
                // Each matching wallet is saved at once, so a failure part-way leaves the earlier
                // wallets switched and the currency not deleted.
                portfolio.setCurrency(MoneyManager2.getInstance().getImpostazione().getDefaultCurrency());
                PortfolioStore.getInstance().updatePortfolio(portfolio);
              }
            }
            // The currency is deleted only after every wallet using it has been saved with the
            // default one.
            CurrencyStore.getInstance().delete(this.currency);
            MoneyManager2.getInstance().getDisplayManager().pop();
            MoneyManager2.getInstance().display(new ItemListScreen(2, MoneyManager2.getInstance().getManageResource().getString(85)));
          }
          catch (Exception e)
          {
          }
          break;
        default:
          // An unknown kind returns without popping or redisplaying.
          return;
        }
      }
      else if (command == this.cancelCommand)
      {
        // Cancel changes no stored data and only navigates back.
        MoneyManager2.getInstance().getDisplayManager().goBack();
      }
      return;
    }
    catch (Exception e)
    {
    }
  }
}
