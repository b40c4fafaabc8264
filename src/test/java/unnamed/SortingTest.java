/*
 * Checks the Sorting page: movement order inside a wallet, wallet order in the list view, and the
 * daily versus monthly period. The sort helper fires Sorting, sets the three choice groups on the
 * chart page and fires Update. It returns the repainted canvas, whose private items vector the
 * tests read by reflection through Phone.field. Restarts between steps show that the chosen order
 * is stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.DateField;

import org.junit.Test;

/** The Sorting page: movement order, wallet order by total, daily view. */
public class SortingTest {

    /**
     * Joins each item's description with commas in list order; an empty list gives an empty
     * string.
     */
    static String categories(MovementsCanvas canvas) throws Exception {
        Vector items = (Vector) Phone.field(canvas, "items");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            sb.append(i > 0 ? "," : "").append(((Movement) items.elementAt(i)).getDescription());
        }
        return sb.toString();
    }

    static MovementsCanvas sort(String by, String type, String view) throws Exception {
        Phone.fire("Sorting");
        Phone.await(ChartPage.class);
        Phone.pick("Sort by", by);
        Phone.pick("Sort Type", type);
        Phone.pick("View Type", view);
        Phone.fire("Update");
        return Phone.painted(Phone.await(MovementsCanvas.class));
    }

    @Test
    public void movementsFollowTheChosenKeyAndOrderAfterARestartToo() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("5", "Movie");
        Phone.addMovement("30", "Gasoline");
        Phone.addMovement("12", "Various");
        // Plain digits are entered as expenses, so the amounts are -5, -30 and -12. Descending by
        // signed value gives -5, -12, -30, that is Movie, Various, Gasoline, while ascending by
        // category is alphabetical.
        assertEquals("Movie,Various,Gasoline", categories(sort("Amount", "Descending", "Monthly")));
        assertEquals("Gasoline,Movie,Various", categories(sort("Category", "Ascending", "Monthly")));
        Phone.restart();
        Settings settings = Phone.app().getImpostazione();
        // After the restart, the stored sort key and period type must both read 1, the values left
        // by the category, monthly sort.
        assertEquals(1, settings.getSortKey());
        assertEquals(1, settings.getPeriodType());
    }

    @Test
    public void theWalletListSortsByTotal() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("5*", "Movie");
        Phone.fire("Payments");
        Phone.openWallet(1);
        Phone.addMovement("100", "Movie");
        Phone.fire("Payments");
        Phone.painted(Phone.await(MovementsCanvas.class));
        // Cash holds +5 from the trailing * and Credit Card holds -100, so ascending by total puts
        // Credit Card first.
        MovementsCanvas list = sort("Amount", "Ascending", "Monthly");
        assertEquals("Credit Card,Cash", StartTest.names((Vector) Phone.field(list, "items")));
        sort("Amount", "Descending", "Monthly");
        // The descending order chosen before the restart must still apply to the first canvas
        // shown afterwards.
        Phone.restart();
        assertEquals("Cash,Credit Card", StartTest.names((Vector) Phone.field(Phone.await(MovementsCanvas.class), "items")));
        list = sort("Date", "Ascending", "Monthly");
        assertEquals("Cash,Credit Card", StartTest.names((Vector) Phone.field(list, "items")));
    }

    @Test
    public void theDailyViewShowsTodaysMovementsOnly() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("5", "Movie");
        Phone.addMovement("8", "Gasoline");
        Phone.game(Canvas.FIRE);
        Phone.await(ItemMenu.class);
        Phone.choose("Date: ");
        Phone.await(EditTransactionForm.class);
        Calendar other = Calendar.getInstance();
        // Moves the selected movement to day 1 of this month, or to day 2 when today is the 1st,
        // so it stays in the month but leaves today.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        ((DateField) Phone.item("Date")).setDate(other.getTime());
        Phone.fire("Ok");
        Phone.await(ItemMenu.class);
        Phone.choose("[Save]");
        Phone.await(MovementsCanvas.class);
        // Only Movie is still dated today, so the daily view shows it alone while the monthly view
        // keeps both.
        assertEquals("Movie", categories(sort("Date", "Ascending", "Daily")));
        assertEquals(2, ((Vector) Phone.field(sort("Date", "Ascending", "Monthly"), "items")).size());
    }
}
