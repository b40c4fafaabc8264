/*
 * Drives the Settings menu through the emulated phone screens and checks what each form stores.
 * Each test starts from Phone.fresh() and moves between screens by firing commands and awaiting
 * the expected displayable class. It then restarts to prove the values were persisted and reads
 * them back through the app's Settings object. The settings helper is the shared way in: the
 * wallet canvas, the Settings command, the main menu, then one entry's edit form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Security, Email and Preferences of the Settings menu; About and Exit. */
public class SettingsTest {

    /**
     * Callers must already be on the wallet canvas, and the helper waits for it to be painted
     * before firing Settings.
     */
    static void settings(String entry) throws Exception {
        Phone.painted(Phone.await(MovementsCanvas.class));
        Phone.fire("Settings");
        Phone.await(MainMenu.class);
        Phone.choose(entry);
        Phone.await(EntryEditForm.class);
    }

    @Test
    public void thePasswordEntriesMustMatchAndDisablingDropsThePrompt() throws Exception {
        Phone.fresh();
        settings("Security");
        Phone.pick("Enable Security", "Yes");
        Phone.type("Password", "1234");
        // The repeat entry differs from the password, so Ok must leave the form in place; only
        // after the repeat is retyped to match does the main menu come back.
        Phone.type("Repeat Password", "1243");
        Phone.fire("Ok");
        Phone.stays();
        Phone.type("Repeat Password", "1234");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        Phone.choose("Security");
        Phone.await(EntryEditForm.class);
        Phone.pick("Enable Security", "No");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        // A restart that lands straight on the wallet canvas, with no password box first, shows
        // that the prompt was dropped along with the flag.
        Phone.restart();
        Phone.await(MovementsCanvas.class);
        assertFalse(Phone.app().getImpostazione().isPasswordEnabled());
    }

    @Test
    public void theEmailFormStoresTheServerAndDisablingClearsIt() throws Exception {
        Phone.fresh();
        settings("Email");
        // The form is kept so that items without a labelled helper can be set directly by index.
        Form form = (Form) Phone.current();
        Phone.pick("Enable SMTP", "Yes");
        Phone.type("Email", "me@127.0.0.1");
        Phone.type("SMTP Address", "127.0.0.1");
        ((TextField) form.get(3)).setString("");
        // Item 3 was just blanked while every other field gets a value, so the first Ok must be
        // refused. Putting a port into that same item lets the second Ok through, and the restart
        // check expects that port.
        Phone.pick("SMTP Authentication", "Yes");
        Phone.type("Username", "me");
        Phone.type("Password", "secret");
        Phone.fire("Ok");
        Phone.stays();
        ((TextField) form.get(3)).setString("925");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        Phone.restart();
        // Settings is read once after the restart, and the same object is checked again after SMTP
        // is disabled, so the later assertion sees the in-memory change without another restart.
        Settings s = Phone.app().getImpostazione();
        assertEquals("127.0.0.1 925 me secret me@127.0.0.1", s.getMailServer() + " " + s.getMailPort()
            + " " + s.getMailUser() + " " + s.getMailPassword() + " " + s.getMailAddress());
        assertTrue(s.isMailEnabled() && s.isMailAuthEnabled());
        settings("Email");
        Phone.pick("Enable SMTP", "No");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        // Disabling SMTP must empty the server, user and password together; three empty strings
        // joined by bars give exactly two bars.
        assertEquals("||", s.getMailServer() + "|" + s.getMailUser() + "|" + s.getMailPassword());
        assertFalse(s.isMailEnabled());
    }

    @Test
    public void theRowsLimitCutsTheListAndMonthlyBalanceSumsTheMonth() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.addMovement("1", "Movie");
        Phone.addMovement("2", "Movie");
        Phone.addMovement("3", "Movie");
        Phone.fire("Payments");
        WalletTest.payments();
        Phone.choose("Cash");
        Phone.await(DetailList.class);
        Phone.choose("Current Balance: ");
        Phone.await(AmountInputCanvas.class);
        // The trailing * enters a positive balance of 100 on Cash, which both total checks below
        // depend on.
        Phone.keys("100*");
        Phone.fire("Ok");
        Phone.await(DetailList.class);
        Phone.choose("[Save]");
        Phone.await(ItemListScreen.class);
        Phone.fire("Back");
        Phone.await(MainMenu.class);
        Phone.choose("Preferences");
        Phone.await(EntryEditForm.class);
        Phone.pick("Monthly Balance", "Yes");
        Phone.pick("Enable Rows Limit", "Yes");
        Phone.type("Number Rows", "2");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        Phone.fire("Back");
        // The expenses 1, 2 and 3 sum to -6 for the month. With Monthly Balance on, the total is
        // that sum rather than the stored 100, and a rows limit of 2 cuts the three items to two.
        MovementsCanvas canvas = Phone.openWallet(0);
        assertEquals(2, ((Vector) Phone.field(canvas, "items")).size());
        assertEquals(FixedPoint.fromLong(-6), ((Long) Phone.field(canvas, "total")).longValue());
        Phone.fire("Settings");
        Phone.await(MainMenu.class);
        Phone.choose("Preferences");
        Phone.await(EntryEditForm.class);
        Phone.pick("Monthly Balance", "No");
        Phone.pick("Enable Rows Limit", "No");
        Phone.fire("Ok");
        Phone.await(MainMenu.class);
        Phone.fire("Back");
        // With both options off, all three rows return and the total falls back to the stored
        // balance of 100.
        canvas = Phone.painted(Phone.await(MovementsCanvas.class));
        assertEquals(3, ((Vector) Phone.field(canvas, "items")).size());
        assertEquals(FixedPoint.fromLong(100), ((Long) Phone.field(canvas, "total")).longValue());
    }

    @Test
    public void aboutShowsTheProgramAndExitEndsIt() throws Exception {
        Phone.fresh();
        Phone.fire("About");
        // The About alert must begin with the program name and version line before the wallet
        // canvas returns.
        assertTrue(Phone.alert().startsWith("MoneyManager 2 FE\nv.2.2.0"));
        Phone.painted(Phone.await(MovementsCanvas.class));
        Phone.fire("Exit");
        // After Exit the emulator holds no context for the MIDlet, which is how the test shows the
        // app ended.
        assertNull(MIDletBridge.getMIDletContext(Phone.app()));
        Phone.restart();
    }
}
