/*
 * Asks the user to confirm deleting either one movement or a whole batch of a wallet's movements,
 * with all text taken from the app's resource strings. Which constructor builds the form decides
 * the mode: the batch constructor stores a wallet, and commandAction treats a non-null wallet as
 * the batch case. On confirm, each movement is removed from the movement store for its portfolio.
 * When the app's current date falls in the present month, the amount is taken off the wallet
 * balance and the wallet is saved. The navigation stack is then cleared and a fresh movements
 * canvas is shown; cancel just returns to the previous screen.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.ottoMobile.MoneyManager2;

/**
 * Confirmation dialog for deleting movements in MoneyManager2.
 */
final class DeleteConfirmForm extends Form implements CommandListener {

    /**
     * Priorities 1 and 2 order the commands on screen.
     */
    private Command confirmCommand;
    private Command cancelCommand;
    private Movement movement;
    private Vector movements;
    private Wallet wallet;

    // Constructor with movements vector and wallet
    public DeleteConfirmForm(MovementsCanvas accountsInstance, Vector movementVector, Wallet portfolio) {
        // The title is fetched before the try block, so a failure in the resource lookup escapes
        // the constructor instead of being ignored.
        super(MoneyManager2.getInstance().getManageResource().getString(43));
        try {
            movements = movementVector;
            wallet = portfolio;
            movement = null;
            
            // Create commands
            confirmCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(37), Command.OK, 1);
            // Because every step sits inside one try, an exception part way through leaves a form
            // without some of its commands or its listener.
            cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(38), Command.CANCEL, 2);
            
            // Add confirmation message
            String message = new StringBuffer()
                .append(MoneyManager2.getInstance().getManageResource().getString(133))
                .append(MoneyManager2.getInstance().getManageResource().getString(MoneyManager2.getInstance().getDataCorrente().get(Calendar.MONTH) + 1))
                .append(" ?\n")
                .toString();
            // Calendar.MONTH is zero-based, so the +1 picks resource key 1 for January through 12
            // for December, right after prompt string 133.
            append(new StringItem("", message));
            
            // Add commands to form
            addCommand(confirmCommand);
            addCommand(cancelCommand);
            setCommandListener(this);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    // Constructor with single movement
    public DeleteConfirmForm(MovementsCanvas accountsInstance, Movement movementItem) {
        // The movements vector is not set here, but this mode never reads it.
        super(MoneyManager2.getInstance().getManageResource().getString(43));
        try {
            wallet = null;
            movement = movementItem;
            
            // Create commands
            confirmCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(37), Command.OK, 1);
            cancelCommand = new Command(MoneyManager2.getInstance().getManageResource().getString(38), Command.CANCEL, 2);
            
            // Add confirmation message
            String message = new StringBuffer()
                .append(MoneyManager2.getInstance().getManageResource().getString(58))
                .append(movement.toString())
                .append(" ?\n")
                .toString();
            // The prompt ends with the movement's own toString text, so its format decides what
            // the user sees.
            append(new StringItem("", message));
            
            // Add commands to form
            addCommand(confirmCommand);
            addCommand(cancelCommand);
            setCommandListener(this);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }

    // Command action handler
    public final void commandAction(Command command, Displayable screen) {
        try {
            if (command == confirmCommand) {
                // A null wallet selects the single-movement path, which relies on the movement set
                // by the second constructor.
                if (wallet == null) {
                    // Delete single movement
                    MovementStore.forPortfolio(movement.getPortfolioId()).deleteRecord(movement);
                    
                    // Update balance if current month
                    if (Util.isCurrentMonthYear(MoneyManager2.getInstance().getDataCorrente())) {
                        // For example, a balance of 1000 and an amount of 250 give 750; a negative
                        // amount raises the balance instead.
                        MoneyManager2.getInstance().getPortafoglioCorrente().setBalance(MoneyManager2.getInstance().getPortafoglioCorrente().getBalance() - movement.getAmount());
                        PortfolioStore.getInstance().updatePortfolio(MoneyManager2.getInstance().getPortafoglioCorrente());
                    }
                    
                    // Restart movements screen
                    MoneyManager2.getInstance().getDisplayManager().removeAllElements();
                    // removeAllElements drops the old history, then navigateTo pushes the screen
                    // that is current at that moment and shows the new canvas.
                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new MovementsCanvas(MoneyManager2.getInstance().getPortafoglioCorrente()));
                }
                else {
                    // Delete multiple movements
                    Movement movementItem = null;
                    for (int i = 0; i < movements.size(); i++) {
                        movementItem = (Movement) movements.elementAt(i);
                        // Each movement is deleted and, when the date allows, the wallet is saved
                        // inside the same pass. If one step throws, the catch below ends the loop,
                        // and the deletions already made stay done.
                        MovementStore.forPortfolio(wallet.getId()).deleteRecord(movementItem);
                        
                        // Update balance if current month
                        if (Util.isCurrentMonthYear(MoneyManager2.getInstance().getDataCorrente())) {
                            wallet.setBalance(wallet.getBalance() - movementItem.getAmount());
                            PortfolioStore.getInstance().updatePortfolio(wallet);
                        }
                    }
                    
                    // Restart movements screen
                    MoneyManager2.getInstance().getDisplayManager().removeAllElements();
                    // This rebuilds the canvas from the wallet object updated in the loop, so it
                    // shows the reduced balance.
                    MoneyManager2.getInstance().getDisplayManager().navigateTo(new MovementsCanvas(wallet));
                }
            }
            else {
                // Cancel - go back
                MoneyManager2.getInstance().getDisplayManager().goBack();
            }
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
}
