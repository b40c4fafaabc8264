package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.ottoMobile.MoneyManager2;

/**
 * Edit screen for a Wallet or a currency (Account), or a pick list of all currencies for a conversion.
 * The list is IMPLICIT, so choosing a row fires List.SELECT_COMMAND.
 */
public final class DetailList extends List
  implements CommandListener
{
  private int nameIndex;
  private int currencyIndex;
  private int valueIndex;
  private int saveIndex;
  private int balanceIndex;
  private Wallet wallet;
  private Account currency;
  private Vector currencies;
  /**
   * Mode 0 edits a wallet and mode 2 edits a currency. Mode 5 is the conversion pick list; its
   * constructor does not set the row indexes.
   */
  private int mode;
  private Command cancelCommand;
  private Command okCommand;
  private long amount;

  public DetailList(int mode, Wallet wallet)
  {
    super(MoneyManager2.getInstance().getManageResource().getString(41), List.IMPLICIT);
    try
    {
      this.wallet = wallet;
      this.mode = mode;
      MoneyManager2.getInstance().setIsMainChain(false);
      String nome = wallet.getName();
      String valuta = wallet.getCurrency();
      String valLimit = MoneyManager2.getInstance().getImpostazione().isShowDecimals() ? FixedPoint.formatWithDecimals(wallet.getLimitAmount(), 2) : FixedPoint.toDecimalString(wallet.getLimitAmount());
      String valBalance = MoneyManager2.getInstance().getImpostazione().isShowDecimals() ? FixedPoint.formatWithDecimals(wallet.getBalance(), 2) : FixedPoint.toDecimalString(wallet.getBalance());
      valBalance = MoneyManager2.getInstance().getImpostazione().isHideBalance() ? "" : valBalance;
      // Prefixes "+" unless the text starts with "-". An empty string also gets "+", since
      // truncate then returns "".
      if (!Util.truncate(valLimit, 1).equals("-"))
        valLimit = "+" + valLimit;
      // The limit row shows the limit amount only for wallets that manage a limit. Other wallets
      // show resource string 38.
      String limitText = wallet.isLimitManaged() ? valLimit : MoneyManager2.getInstance().getManageResource().getString(38);
      this.nameIndex = append(MoneyManager2.getInstance().getManageResource().getString(35) + nome, null);
      this.currencyIndex = append(MoneyManager2.getInstance().getManageResource().getString(36) + valuta, null);
      this.valueIndex = append(MoneyManager2.getInstance().getManageResource().getString(39) + limitText, null);
      // When the balance is hidden, the row is not appended. balanceIndex stays -1 and never
      // equals a selected index.
      this.balanceIndex = (valBalance.equals("") ? -1 : append(MoneyManager2.getInstance().getManageResource().getString(135) + valBalance, null));
      this.saveIndex = append(MoneyManager2.getInstance().getManageResource().getString(56), null);
      // The save row starts selected, so an immediate SELECT saves.
      setSelectedIndex(this.saveIndex, true);
      // The priority keeps OK ahead of cancel.
      this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(33), Command.OK, 1);
      this.cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(42), Command.BACK, 2);
      addCommand(this.okCommand);
      addCommand(this.cancelCommand);
      setCommandListener(this);
      return;
    }
    catch (Exception e)
    {
    }
  }

  public DetailList(int mode, Account currency)
  {
    super(MoneyManager2.getInstance().getManageResource().getString(41), List.IMPLICIT);
    try
    {
      this.wallet = null;
      this.currency = currency;
      this.mode = mode;
      MoneyManager2.getInstance().setIsMainChain(false);
      String descrizione = this.currency.getDescription();
      String code = this.currency.getName();
      String importo = FixedPoint.formatWithDecimals(this.currency.getBalance(), 2);
      this.nameIndex = append(MoneyManager2.getInstance().getManageResource().getString(35) + descrizione, null);
      this.currencyIndex = append(MoneyManager2.getInstance().getManageResource().getString(83) + code, null);
      this.valueIndex = append(MoneyManager2.getInstance().getManageResource().getString(84) + importo, null);
      this.saveIndex = append(MoneyManager2.getInstance().getManageResource().getString(56), null);
      setSelectedIndex(this.saveIndex, true);
      this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(33), Command.OK, 1);
      this.cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(42), Command.BACK, 2);
      addCommand(this.okCommand);
      addCommand(this.cancelCommand);
      setCommandListener(this);
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Pick list for converting amount from this currency into whichever one is chosen next. The
   * title and command labels differ from the edit screens.
   */
  public DetailList(int mode, Account currency, long amount)
  {
    super(MoneyManager2.getInstance().getManageResource().getString(128), List.IMPLICIT);
    try
    {
      this.amount = amount;
      this.wallet = null;
      this.currency = currency;
      this.mode = mode;
      loadCurrencies();
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Rows are appended in the same order as the currencies Vector. showDifference relies on this to
   * map the selected index back to an Account. If the Vector is empty, setSelectedIndex(0) throws
   * and no commands or listener are attached.
   */
  private void loadCurrencies()
  {
    try
    {
      this.currencies = CurrencyStore.getInstance().getAll();
      String str = null;
      for (int i = 0; i < this.currencies.size(); i++)
      {
        Account c = (Account)this.currencies.elementAt(i);
        str = c.getName() + "  " + c.getDescription();
        append(str, null);
      }
      setSelectedIndex(0, true);
      this.okCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(130), Command.OK, 1);
      this.cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(34), Command.BACK, 2);
      addCommand(this.okCommand);
      addCommand(this.cancelCommand);
      setCommandListener(this);
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Any exception here is swallowed, so the screen stays as it was.
   */
  public final void commandAction(Command command, Displayable displayable)
  {
    try
    {
      if (command == List.SELECT_COMMAND)
      {
        switch (this.mode)
        {
        case 0:
          if (this.nameIndex == getSelectedIndex())
          {
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new EntryEditForm(this.mode, this.wallet, 1));
          }
          else if (this.currencyIndex == getSelectedIndex())
          {
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new EntryEditForm(this.mode, this.wallet, 2));
          }
          else if (this.valueIndex == getSelectedIndex())
          {
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new EntryEditForm(this.mode, this.wallet, 3));
          }
          else if (this.balanceIndex == getSelectedIndex())
          {
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new AmountInputCanvas(this.mode, this.wallet, 4));
          }
          else if (0 == getSelectedIndex())
          {
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new AmountInputCanvas(this.mode, this.wallet, 2));
          }
          else if (this.saveIndex == getSelectedIndex())
          {
            saveWallet();
          }
          break;
        case 2:
          if (this.nameIndex == getSelectedIndex())
          {
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new EntryEditForm(this.mode, this.currency, 1));
          }
          else if (this.currencyIndex == getSelectedIndex())
          {
            MoneyManager2.getInstance().getDisplayManager().navigateTo(new EntryEditForm(this.mode, this.currency, 2));
          }
          else if (this.valueIndex == getSelectedIndex())
          {
            // The row for the default currency is not editable; only other currencies open the
            // AmountInputCanvas.
            if (!MoneyManager2.getInstance().getImpostazione().getDefaultCurrency().equals(this.currency.getName()))
              MoneyManager2.getInstance().getDisplayManager().navigateTo(new AmountInputCanvas(this.mode, this.currency, 2));
          }
          else if (this.saveIndex == getSelectedIndex())
          {
            saveCurrency();
          }
          break;
        case 5:
          // Falls through into empty cases, so nothing else runs.
          showDifference();
        case 1:
        case 3:
        case 4:
        }
      }
      else
      {
        if (command == this.cancelCommand)
        {
          MoneyManager2.getInstance().getDisplayManager().goBack();
        }
        else if (command == this.okCommand)
        {
          switch (this.mode)
          {
          case 0:
            saveWallet();
            break;
          case 2:
            saveCurrency();
            break;
          case 1:
          case 3:
          case 4:
          default:
            break;
          case 5:
            showDifference();
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Converts through the default currency. It divides by the source currency's balance and
   * multiplies by the target's. When one side is the default currency, only the other side's step
   * applies.
   */
  private void showDifference()
  {
    try
    {
      Account c = (Account)this.currencies.elementAt(getSelectedIndex());
      String valDiff = null;
      // Neither side is the default currency: convert through it
      if ((!this.currency.getName().equals(MoneyManager2.getInstance().getImpostazione().getDefaultCurrency())) && (!c.getName().equals(MoneyManager2.getInstance().getImpostazione().getDefaultCurrency())))
      {
        long num1 = FixedPoint.divide(this.amount, this.currency.getBalance());
        long num2 = FixedPoint.multiply(num1, c.getBalance());
        valDiff = FixedPoint.formatWithDecimals(num2, 2);
      }
      else
      {
        if (this.currency.getName().equals(MoneyManager2.getInstance().getImpostazione().getDefaultCurrency()))
          valDiff = FixedPoint.formatWithDecimals(FixedPoint.multiply(this.amount, c.getBalance()), 2);
        else
          valDiff = FixedPoint.formatWithDecimals(FixedPoint.divide(this.amount, this.currency.getBalance()), 2);
      }
      valDiff = FixedPoint.formatWithDecimals(this.amount, 2) + this.currency.getName() + " = " + valDiff + c.getName();
      // Drops the amount screen, then takes the screen beneath off the stack, so the alert
      // returns to it and Back leaves it.
      MoneyManager2.getInstance().getDisplayManager().pop();
      MoneyManager2.getInstance().showAlert(MoneyManager2.getInstance().getManageResource().getString(126), valDiff, AlertType.INFO, Alert.FOREVER, MoneyManager2.getInstance().getDisplayManager().popDisplayable(), null);
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * An id of -1 marks a wallet that is not stored yet. If any step throws or the store fails,
   * pop and the message are skipped and this screen stays.
   */
  private void saveWallet()
  {
    try
    {
      if (this.wallet.getId() == -1)
      {
        int portfolioId = PortfolioStore.getInstance().insertPortfolio(this.wallet);
        if (portfolioId == -1) return;
        // A new portfolio gets its own transaction store, opened under the id the insert returned.
        MovementStore.forPortfolio(portfolioId).open();
      }
      else if (!PortfolioStore.getInstance().updatePortfolio(this.wallet))
      {
        return;
      }
      MoneyManager2.getInstance().getDisplayManager().pop();
      MoneyManager2.getInstance().display(new ItemListScreen(0, MoneyManager2.getInstance().getManageResource().getString(46)));
      return;
    }
    catch (Exception e)
    {
    }
  }

  private void saveCurrency()
  {
    try
    {
      // An id of -1 marks a new currency, which is added; otherwise it is updated in place. On
      // failure the screen stays.
      if (this.currency.getId() == -1)
        CurrencyStore.getInstance().add(this.currency);
      else
        CurrencyStore.getInstance().update(this.currency);
      MoneyManager2.getInstance().getDisplayManager().pop();
      MoneyManager2.getInstance().display(new ItemListScreen(2, MoneyManager2.getInstance().getManageResource().getString(64)));
      return;
    }
    catch (Exception e)
    {
    }
  }
}
