/*
 * Exercises wallets from the Payments list and from inside a wallet. It covers creating, editing
 * and deleting one, stepping the shown month with the left and right keys, and deleting a movement
 * or a whole month. The payments helper goes from the painted wallet canvas through the Settings
 * menu to the Payments list. The total helper reads the canvas's private total field by
 * reflection. Amounts are compared as FixedPoint values, so every expected number goes through
 * FixedPoint.fromLong.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Wallets: the Payments list, a wallet's months, deleting movements. */
public class WalletTest {

    /**
     * Callers must be on the wallet canvas; the Payments list is returned so a test can read its
     * rows.
     */
    static ItemListScreen payments() throws Exception {
        Phone.painted(Phone.await(MovementsCanvas.class));
        Phone.fire("Settings");
        Phone.await(MainMenu.class);
        Phone.choose("Payments");
        return Phone.await(ItemListScreen.class);
    }

    static long total(MovementsCanvas canvas) throws Exception {
        return ((Long) Phone.field(canvas, "total")).longValue();
    }

    @Test
    public void aWalletIsCreatedEditedAndDeleted() throws Exception {
        Phone.fresh();
        payments();
        Phone.fire("Insert");
        Phone.await(EntryEditForm.class);
        Phone.type("Name", "Bank");
        Phone.pick("Currency", "$");
        Phone.pick("Manage Limit", "Yes");
        Phone.fire("Ok");
        Phone.await(AmountInputCanvas.class);
        // The limit is typed as plain digits, and the later check shows it is stored as -500.
        Phone.keys("500");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("[Save]");
        Phone.await(ItemListScreen.class);
        Phone.choose("Bank");
        Phone.await(DetailList.class);
        Phone.choose("Name: ");
        Phone.await(EntryEditForm.class);
        Phone.type("Name", "Savings");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("Currency: ");
        Phone.await(EntryEditForm.class);
        Phone.pick("Currency", "\u00a3");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("Current Balance: ");
        Phone.await(AmountInputCanvas.class);
        // The trailing * enters the balance as +250, matching the stored balance and the total
        // shown on the canvas afterwards.
        Phone.keys("250*");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("[Save]");
        List list = Phone.await(ItemListScreen.class);
        // The new wallet comes third after the two defaults, and its row shows a position prefix
        // before the edited name.
        assertEquals("3) Savings", list.getString(2));
        Wallet w = PortfolioStore.getInstance().findByName("Savings");
        assertEquals("\u00a3", w.getCurrency());
        assertTrue(w.isLimitManaged());
        assertEquals(FixedPoint.fromLong(-500), w.getLimitAmount());
        assertEquals(FixedPoint.fromLong(250), w.getBalance());
        Phone.fire("Back");
        Phone.await(MainMenu.class);
        Phone.fire("Back");
        assertEquals(FixedPoint.fromLong(250), total(Phone.painted(Phone.await(MovementsCanvas.class))));
        payments();
        Phone.choose("Savings");
        Phone.await(DetailList.class);
        // Cancel leaves the details and returns to the list; Delete then acts on Savings, as the
        // count of two and the failed lookup confirm.
        Phone.fire("Cancel");
        Phone.await(ItemListScreen.class);
        Phone.fire("Delete");
        Phone.await(ConfirmDeleteForm.class);
        Phone.fire("Yes");
        assertEquals(2, Phone.await(ItemListScreen.class).size());
        assertNull(PortfolioStore.getInstance().findByName("Savings"));
    }

    @Test
    public void leftAndRightStepTheMonthAndTheTotalsFollow() throws Exception {
        Phone.fresh();
        Phone.openWallet(1);
        MovementsCanvas canvas = Phone.addMovement("40", "Movie");
        // periodLabel is a private method called by reflection; its text is only compared before
        // and after the key presses.
        String month = (String) Phone.call(MovementsCanvas.class, canvas, "periodLabel");
        Phone.game(Canvas.LEFT);
        String previous = (String) Phone.call(MovementsCanvas.class, canvas, "periodLabel");
        // Stepping one month back must change the label and show an empty month with a zero total.
        assertTrue(!previous.equals(month));
        assertEquals(0, ((Vector) Phone.field(canvas, "items")).size());
        assertEquals(0, total(canvas));
        Phone.game(Canvas.RIGHT);
        assertEquals(month, Phone.call(MovementsCanvas.class, canvas, "periodLabel"));
        assertEquals(1, ((Vector) Phone.field(canvas, "items")).size());
        assertEquals(FixedPoint.fromLong(-40), total(canvas));
        Phone.fire("Payments");
        Phone.painted(Phone.await(MovementsCanvas.class));
        Phone.openWallet(0);
        Phone.addMovement("2*", "Movie");
        Phone.fire("Payments");
        MovementsCanvas list = Phone.painted(Phone.await(MovementsCanvas.class));
        // In the list view the total adds up the wallets: Credit Card -40 plus Cash +2 gives -38.
        assertEquals(FixedPoint.fromLong(-38), total(list));
        // The canvas's own Calendar is changed in place, so the next key press steps from the day
        // set here.
        Calendar day = (Calendar) Phone.field(list, "currentDate");
        day.set(2025, Calendar.DECEMBER, 31);
        // From the last day of a 31-day month, one step back must land in the 30-day month before
        // it rather than skipping it. Stepping forward from the 31st two months earlier must reach
        // that same month.
        Phone.game(Canvas.LEFT);
        assertEquals("Nov 2025", Phone.call(MovementsCanvas.class, list, "periodLabel"));
        day.set(2025, Calendar.OCTOBER, 31);
        Phone.game(Canvas.RIGHT);
        assertEquals("Nov 2025", Phone.call(MovementsCanvas.class, list, "periodLabel"));
    }

    @Test
    public void deletingAMovementOrTheMonthUpdatesTheBalance() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("5", "Movie");
        Phone.addMovement("7", "Movie");
        Phone.addMovement("9", "Gasoline");
        // DOWN moves the selection, and the item at index 1 is the one Delete is expected to
        // remove. Its amount is negative, so subtracting it from -21 adds it back.
        Phone.game(Canvas.DOWN);
        Movement chosen = (Movement) ((Vector) Phone.field(Phone.current(), "items")).elementAt(1);
        Phone.fire("Delete");
        Phone.await(DeleteConfirmForm.class);
        Phone.fire("Yes");
        MovementsCanvas canvas = Phone.painted(Phone.await(MovementsCanvas.class));
        assertEquals(2, ((Vector) Phone.field(canvas, "items")).size());
        assertEquals(FixedPoint.fromLong(-21) - chosen.getAmount(), total(canvas));
        // Clearing the month removes every row and must leave the Cash balance at zero.
        Phone.fire("Clear Month");
        Phone.await(DeleteConfirmForm.class);
        Phone.fire("Yes");
        canvas = Phone.painted(Phone.await(MovementsCanvas.class));
        assertEquals(0, ((Vector) Phone.field(canvas, "items")).size());
        assertEquals(0, PortfolioStore.getInstance().findByName("Cash").getBalance());
    }
}
