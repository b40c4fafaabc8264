/*
 * Walks the screens a user goes through to add and edit movements, then reads what was stored from
 * the canvas's private items vector or from MovementStore. It covers the default sign and the
 * wallet total, each field the detail menu edits, the monthly copies of a scheduled movement, and
 * the checks on a new category name. Each test begins with Phone.fresh, so the record stores start
 * empty every time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.DateField;

import org.junit.Test;

/** Adding and editing a movement through AmountInputCanvas, EditTransactionForm and ItemMenu. */
public class MovementTest {

    /**
     * Fails unless the wallet shows exactly one movement, and returns it.
     */
    static Movement only(MovementsCanvas canvas) throws Exception {
        Vector items = (Vector) Phone.field(canvas, "items");
        assertEquals(1, items.size());
        return (Movement) items.elementAt(0);
    }

    @Test
    public void addingAMovementShowsItInTheMonthAndUpdatesTheTotal() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        // Typing 25 stores -25 because a new amount starts negative; the total field holds the
        // same fixed-point sum as a long.
        MovementsCanvas canvas = Phone.addMovement("25", "Movie");
        Movement m = only(canvas);
        assertEquals(FixedPoint.fromLong(-25), m.getAmount());
        assertEquals("Movie", m.getDescription());
        assertEquals("Cash", Phone.app().getPortafoglioCorrente().getName());
        assertEquals(FixedPoint.fromLong(-25), ((Long) Phone.field(canvas, "total")).longValue());
        Method tap = MovementsCanvas.class.getDeclaredMethod("pointerPressed", int.class, int.class);
        tap.setAccessible(true);
        // A tap near the bottom edge, below the only row, leaves the first row selected.
        Phone.onEventThread(() -> tap.invoke(canvas, 10, canvas.getHeight() - 2));
        assertEquals(0, Phone.field(canvas, "selectedIndex"));
    }

    @Test
    public void editingAMovementStoresEachField() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("7", "Gasoline");
        // FIRE on the selected movement opens its ItemMenu, whose "Date: " row leads to the date
        // form.
        Phone.game(Canvas.FIRE);
        Phone.await(ItemMenu.class);
        Phone.choose("Date: ");
        Phone.await(EditTransactionForm.class);
        Calendar day = Calendar.getInstance();
        // This sets day 1, or day 2 when today is the 1st, so the new date always differs from
        // today within the same month.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        ((DateField) Phone.item("Date")).setDate(day.getTime());
        Phone.fire("Ok");
        edit("Payee: ", "Payee", "Bakery");
        edit("Memo: ", "Memo", "bread");
        // The quantity typed here is read back below through getKind.
        edit("Quantity: ", "Quantity", "3");
        Phone.await(ItemMenu.class);
        Phone.choose("[Save]");
        Movement m = only(Phone.await(MovementsCanvas.class));
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(m.getTimestamp());
        assertEquals(day.get(Calendar.DAY_OF_MONTH), stored.get(Calendar.DAY_OF_MONTH));
        assertEquals("Bakery", m.getPayee());
        assertEquals("bread", m.getNotes());
        assertEquals(3, m.getKind());
        // Editing the other fields leaves the amount as it was entered.
        assertEquals(FixedPoint.fromLong(-7), m.getAmount());
    }

    /** On the movement's ItemMenu: [Details...], the row, the text, Ok. */
    private static void edit(String row, String label, String text) throws Exception {
        Phone.await(ItemMenu.class);
        Phone.choose("[Details...]");
        Phone.choose(row);
        Phone.await(EditTransactionForm.class);
        Phone.type(label, text);
        Phone.fire("Ok");
    }

    @Test
    public void aScheduledMovementAddsOneCopyAMonthWithinEachMonthsLength() throws Exception {
        Phone.fresh();
        // Row 1 is a second wallet, and the query below reads that wallet's store by its id.
        Phone.openWallet(1);
        Phone.insert("9");
        Phone.fire("Ok");
        Phone.await(ItemMenu.class);
        Phone.choose("Date: ");
        Phone.await(EditTransactionForm.class);
        Calendar aug31 = Calendar.getInstance();
        // The schedule starts on August 31, so the next month, which has only 30 days, must clamp
        // the day.
        aug31.set(2026, Calendar.AUGUST, 31);
        ((DateField) Phone.item("Date")).setDate(aug31.getTime());
        Phone.fire("Ok");
        // Two months of repetition give three movements: the one entered plus one copy for each
        // month.
        saveScheduled("2");
        Vector all = MovementStore.forPortfolio(Phone.app().getPortafoglioCorrente().getId())
            .queryByDate(Calendar.getInstance(), 2, 0, true);
        assertEquals(3, all.size());
        // September has no 31st, so its copy falls on the 30th, while October goes back to the
        // 31st.
        String[] expected = {"31/8/2026", "30/9/2026", "31/10/2026"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], DateUtil.formatDayFirst(
                new java.util.Date(((Movement) all.elementAt(i)).getTimestamp())));
        }
    }

    /** On the movement's ItemMenu: Scheduled Yes for that many months, then [Save]. */
    static MovementsCanvas saveScheduled(String months) throws Exception {
        Phone.await(ItemMenu.class);
        Phone.choose("Scheduled: ");
        Phone.await(EditTransactionForm.class);
        Phone.pick("Scheduled", "Yes");
        Phone.type("For months", months);
        Phone.fire("Ok");
        Phone.await(ItemMenu.class);
        Phone.choose("[Save]");
        return Phone.painted(Phone.await(MovementsCanvas.class));
    }

    @Test
    public void aNewCategoryNeedsANameThatIsNotTaken() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.insert("4");
        Phone.pick("Category", "[New]");
        Phone.fire("Ok");
        Phone.await(NameInputBox.class);
        // A name made only of blanks is refused, and the box stays shown with no alert.
        Phone.type(null, "  ");
        Phone.fire("Ok");
        Phone.stays();
        // The name check ignores case: "movie" clashes with the existing Movie category and raises
        // this alert before the box comes back.
        Phone.type(null, "movie");
        Phone.fire("Ok");
        assertEquals("The Category movie exists!", Phone.alert());
        Phone.await(NameInputBox.class);
        Phone.type(null, "Food");
        Phone.fire("Ok");
        Phone.await(ItemMenu.class);
        Phone.choose("[Save]");
        // The new category becomes the movement's description and is also added to CategoryStore.
        assertEquals("Food", only(Phone.await(MovementsCanvas.class)).getDescription());
        assertTrue(CategoryStore.getInstance().getCategories().toString().contains("Food"));
    }
}
