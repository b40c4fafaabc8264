/*
 * Covers startup: the default wallets and menu on a first run, and preferences, wallets and
 * categories surviving a restart. It also covers the password box shown at launch when security is
 * on. Each test resets with Phone.fresh() and reaches screens by firing commands and awaiting the
 * expected displayable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Start, restart and the password prompt. */
public class StartTest {

    /**
     * Joins wallet names with commas in vector order; the sorting tests reuse it for their
     * wallet-list checks.
     */
    static String names(Vector wallets) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < wallets.size(); i++) {
            sb.append(i > 0 ? "," : "").append(((Wallet) wallets.elementAt(i)).getName());
        }
        return sb.toString();
    }

    @Test
    public void firstStartShowsTheWalletListAndTheSettingsMenu() throws Exception {
        Phone.fresh();
        MovementsCanvas list = Phone.await(MovementsCanvas.class);
        assertEquals("Cash,Credit Card", names((Vector) Phone.field(list, "items")));
        Phone.fire("Settings");
        List menu = Phone.await(MainMenu.class);
        // The menu must hold six entries, with Payments first and Preferences last.
        assertEquals(6, menu.size());
        assertEquals("Payments", menu.getString(0));
        assertEquals("Preferences", menu.getString(5));
    }

    @Test
    public void settingsAndDataSurviveARestart() throws Exception {
        Phone.fresh();
        Phone.fire("Settings");
        Phone.await(MainMenu.class);
        Phone.choose("Preferences");
        Phone.await(EntryEditForm.class);
        Phone.pick("Enable Rows Limit", "Yes");
        Phone.type("Number Rows", "12");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        Phone.restart();
        Phone.await(MovementsCanvas.class);
        assertTrue(Phone.app().getImpostazione().isLimitEnabled());
        assertEquals(12, Phone.app().getImpostazione().getLimit());
        assertEquals("Cash,Credit Card", names(Phone.app().getPortafogli()));
        // A fresh store holds three categories, and the count must be the same after the restart.
        assertEquals(3, CategoryStore.getInstance().getCategories().size());
    }

    @Test
    public void passwordIsAskedAndAWrongOneKeepsTheBox() throws Exception {
        Phone.fresh();
        Phone.fire("Settings");
        Phone.await(MainMenu.class);
        Phone.choose("Security");
        Phone.await(EntryEditForm.class);
        Phone.pick("Enable Security", "Yes");
        Phone.type("Password", "1234");
        Phone.type("Repeat Password", "1234");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        Phone.restart();
        // With security on, the restart must open a password box before any wallet screen appears.
        TextBox box = Phone.await(TextBox.class);
        assertEquals("Insert Password", box.getTitle());
        box.setString("9999");
        Phone.fire("Login");
        // A wrong password must leave the box on screen; the same box object is then refilled, so
        // no new box is awaited.
        Phone.stays();
        box.setString("1234");
        Phone.fire("Login");
        Phone.await(MovementsCanvas.class);
        assertFalse(Phone.current() instanceof TextBox);
    }
}
