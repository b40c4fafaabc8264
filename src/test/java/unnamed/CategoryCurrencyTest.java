/*
 * Drives the Settings menu through the Phone helper, from a wallet's movements screen into the
 * Categories and Currencies lists, and checks list contents, refusal alerts and stored effects.
 * open reaches the chosen list, and entries flattens a list into one string for comparison. Each
 * test starts with Phone.fresh(). The category test also opens a wallet and adds a movement, so
 * that deleting a category has a movement to reassign.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** The Categories and Currencies lists of the Settings menu, and the converter. */
public class CategoryCurrencyTest {

    /**
     * Starts from the painted movements canvas, fires Settings, chooses the entry in the main menu
     * and returns the list screen that opens.
     */
    static List open(String entry) throws Exception {
        Phone.painted(Phone.await(MovementsCanvas.class));
        Phone.fire("Settings");
        Phone.await(MainMenu.class);
        Phone.choose(entry);
        return Phone.await(ItemListScreen.class);
    }

    static String entries(List list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Joins entries with '|', so a list of Food and Gasoline reads 1) Food|2) Gasoline;
            // the numbering is part of each entry's text.
            sb.append(i > 0 ? "|" : "").append(list.getString(i));
        }
        return sb.toString();
    }

    @Test
    public void categoriesAreCreatedRenamedAndDeletedWithVariousKept() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("3", "Movie");
        Phone.fire("Payments");
        open("Categories");
        Phone.fire("Insert");
        Phone.await(TextBox.class);
        // An empty name is not accepted and the text box stays. GASOLINE is then refused as a
        // duplicate of the existing Gasoline, so the name comparison ignores case.
        Phone.type(null, "");
        Phone.fire("Ok");
        Phone.stays();
        Phone.type(null, "GASOLINE");
        Phone.fire("Ok");
        assertEquals("The Category GASOLINE exists!", Phone.alert());
        Phone.await(TextBox.class);
        Phone.type(null, "Food");
        Phone.fire("Ok");
        List list = Phone.await(ItemListScreen.class);
        // Food lands first, so the list is kept in name order.
        assertEquals("1) Food|2) Gasoline|3) Movie|4) Various", entries(list));
        Phone.choose("Food");
        Phone.await(TextBox.class);
        Phone.type(null, "Bread");
        Phone.fire("Ok");
        list = Phone.await(ItemListScreen.class);
        Phone.choose("Various");
        assertEquals("It's not possible to modify Various category!", Phone.alert());
        Phone.await(ItemListScreen.class);
        Phone.fire("Delete");
        assertEquals("It's not possible to delete Various category!", Phone.alert());
        list = Phone.await(ItemListScreen.class);
        // After the rename the list is Bread, Gasoline, Movie, Various, so index 2 selects Movie.
        list.setSelectedIndex(2, true);
        Phone.fire("Delete");
        Phone.await(ConfirmDeleteForm.class);
        Phone.fire("Yes");
        assertEquals("1) Bread|2) Gasoline|3) Various", entries(Phone.await(ItemListScreen.class)));
        // The movement of 3 recorded under Movie now belongs to Various, and its amount of -3 is
        // unchanged.
        Vector moved = MovementStore.forPortfolio(1).queryByName("Various", 1);
        assertEquals(1, moved.size());
        assertEquals(FixedPoint.fromLong(-3), ((Movement) moved.elementAt(0)).getAmount());
    }

    @Test
    public void currenciesAreCreatedEditedMadeDefaultAndDeleted() throws Exception {
        Phone.fresh();
        List list = open("Currencies");
        // The order follows the initials' code points, $ 0x24, F 0x46, £ 0xA3, € 0x20AC, which is
        // why Franc later lands second.
        assertEquals("1) $  Dollar: 1.00|2) \u00a3  Pound: 1.00|3) \u20ac  Euro: 1.00", entries(list));
        Phone.fire("Insert");
        Phone.await(EntryEditForm.class);
        Phone.type("Description", "Franc");
        Phone.type("Initials", "F");
        Phone.fire("Ok");
        Phone.await(AmountInputCanvas.class);
        // On the amount canvas '#' acts as the decimal point: 1#05 gives 1.05, and 2#50 later
        // gives the 2.50 shown in the list.
        Phone.keys("1#05");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("[Save]");
        Phone.await(ItemListScreen.class);
        Phone.choose("F  Franc");
        Phone.await(DetailList.class);
        Phone.choose("Rate: ");
        Phone.await(AmountInputCanvas.class);
        Phone.keys("2#50");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("[Save]");
        list = Phone.await(ItemListScreen.class);
        assertEquals("1) $  Dollar: 1.00|2) F  Franc: 2.50|3) \u00a3  Pound: 1.00|4) \u20ac  Euro: 1.00",
            entries(list));
        list.setSelectedIndex(0, true);
        Phone.fire("Default");
        list = Phone.await(ItemListScreen.class);
        // Making $ the default shows it in the list's ticker and stores it in the Settings object
        // returned by getImpostazione.
        assertEquals("Default Currecy: $", list.getTicker().getString());
        assertEquals("$", Phone.app().getImpostazione().getDefaultCurrency());
        Phone.choose("$  Dollar");
        assertEquals("It's not possible to modify default currecy!", Phone.alert());
        Phone.await(ItemListScreen.class);
        Phone.fire("Delete");
        assertEquals("It's not possible to delete default currecy!", Phone.alert());
        list = Phone.await(ItemListScreen.class);
        // Index 3 is Euro; after it is deleted, the wallet named Cash reads $, the default.
        list.setSelectedIndex(3, true);
        Phone.fire("Delete");
        Phone.await(ConfirmDeleteForm.class);
        Phone.fire("Yes");
        assertEquals("1) $  Dollar: 1.00|2) F  Franc: 2.50|3) \u00a3  Pound: 1.00",
            entries(Phone.await(ItemListScreen.class)));
        assertEquals("$", PortfolioStore.getInstance().findByName("Cash").getCurrency());
    }

    @Test
    public void theConverterGoesThroughTheDefaultCurrencysRates() throws Exception {
        Phone.fresh();
        List list = open("Currencies");
        // With the Dollar rate set to 2 and the others at 1.00, 10 dollars convert to 10 / 2 × 1 =
        // 5.00 of either target.
        list.setSelectedIndex(0, true);
        Phone.choose("$  Dollar");
        Phone.await(DetailList.class);
        Phone.choose("Rate: ");
        Phone.await(AmountInputCanvas.class);
        Phone.keys("2");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("[Save]");
        list = Phone.await(ItemListScreen.class);
        list.setSelectedIndex(0, true);
        Phone.fire("Converter");
        Phone.await(AmountInputCanvas.class);
        Phone.keys("10");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("\u20ac  Euro");
        assertEquals("10.00$ = 5.00\u20ac", Phone.alert());
        assertFalse(Phone.await(ItemListScreen.class) == null);
        // Back from the amount canvas returns to the list without converting, and the next
        // conversion works the same way.
        Phone.fire("Converter");
        Phone.await(AmountInputCanvas.class);
        Phone.fire("Back");
        Phone.await(ItemListScreen.class);
        Phone.fire("Converter");
        Phone.await(AmountInputCanvas.class);
        Phone.keys("10");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("\u00a3  Pound");
        assertEquals("10.00$ = 5.00\u00a3", Phone.alert());
        Phone.await(ItemListScreen.class);
        // Back from the list leaves Currencies for the main menu.
        Phone.fire("Back");
        Phone.await(MainMenu.class);
    }
}
