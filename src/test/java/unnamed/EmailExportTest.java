/*
 * Starts a GreenMail SMTP server before each test and stops it afterwards, points the app's
 * Settings at it, runs the export wizard and checks what the server received. pointSettingsAt
 * fills the mail fields with the server's address, port and account. summary fills the wizard's
 * last page and fires Export, and attachment picks the file out of a received message. The last
 * test checks Base64.encode on its own and makes no use of the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Export by e-mail to a GreenMail SMTP server on 127.0.0.1, and Base64. */
public class EmailExportTest {
    private GreenMail mail;

    @Before
    public void startServer() {
        // Port 0 with dynamicPort lets the server pick a free port when it starts, so the tests
        // read the port back through getSmtp().getPort().
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        // This account, me with secret, is what pointSettingsAt sends when authentication is on.
        mail.setUser("me@127.0.0.1", "me", "secret");
        mail.start();
    }

    @After
    public void stopServer() {
        mail.stop();
    }

    static void pointSettingsAt(int port) {
        Settings s = Phone.app().getImpostazione();
        s.setMailEnabled(true);
        s.setMailAddress("me@127.0.0.1");
        s.setMailServer("127.0.0.1");
        s.setMailPort(port);
        s.setMailAuthEnabled(true);
        s.setMailUser("me");
        s.setMailPassword("secret");
    }

    static void summary(String recipient, String subject) throws Exception {
        Phone.await(ExportWizardForm.class);
        Phone.type("Email", recipient);
        Phone.type("Subject", subject);
        Phone.fire("Export");
    }

    static Part attachment(MimeMessage message) throws Exception {
        // Returns the first body part that has a file name, or null when none has one. The message
        // content must be multipart, or the cast fails.
        MimeMultipart parts = (MimeMultipart) message.getContent();
        for (int i = 0; i < parts.getCount(); i++) {
            if (parts.getBodyPart(i).getFileName() != null) {
                return parts.getBodyPart(i);
            }
        }
        return null;
    }

    @Test
    public void emailExportWritesTheFileAndDeliversIt() throws Exception {
        ExportTest.threeMovements();
        pointSettingsAt(mail.getSmtp().getPort());
        new File(ExportTest.root(), "mail.csv").delete();
        ExportTest.wizard("Export", "Email", "Csv", "(,)");
        ExportTest.folderC();
        Phone.fire("Create File");
        Phone.await(TextBox.class);
        Phone.type(null, "mail.csv");
        Phone.fire("Create");
        summary("boss@example.org", "December");
        assertEquals("Report has been sent", Phone.alert());
        assertTrue(mail.waitForIncomingEmail(5000, 1));
        MimeMessage message = mail.getReceivedMessages()[0];
        assertEquals("boss@example.org", message.getAllRecipients()[0].toString());
        assertEquals("December", message.getSubject());
        Part file = attachment(message);
        assertEquals("mail.csv", file.getFileName());
        // The attachment body arrives Base64-encoded, so it is decoded with the MIME decoder
        // before it is compared with the bytes stored on disk.
        String sent = new String(GreenMailUtil.getBodyAsBytes(file), StandardCharsets.UTF_8);
        sent = new String(java.util.Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8);
        String stored = new String(Files.readAllBytes(new File(ExportTest.root(), "mail.csv").toPath()),
            StandardCharsets.UTF_8);
        assertEquals(stored, sent);
        // Four lines: the header plus the three movements from threeMovements.
        assertEquals(4, sent.split("\n").length);
        assertEquals("boss@example.org", Phone.app().getImpostazione().getUserName());
    }

    @Test
    public void webEmailDeliversQuickenWithoutWritingAFile() throws Exception {
        ExportTest.threeMovements();
        pointSettingsAt(mail.getSmtp().getPort());
        ExportTest.wizard("Export", "Web Email", "Quicken", "(,)");
        summary("boss@example.org", "QIF");
        assertEquals("Report has been sent", Phone.alert());
        assertTrue(mail.waitForIncomingEmail(5000, 1));
        Part file = attachment(mail.getReceivedMessages()[0]);
        // Web Email picks no file, so the name comes from the wallet Cash plus the .qif extension.
        assertEquals("Cash.qif", file.getFileName());
        String sent = new String(java.util.Base64.getMimeDecoder().decode(
            GreenMailUtil.getBodyAsBytes(file)), StandardCharsets.UTF_8);
        assertTrue(sent.startsWith("!Type:Cash\nD"));
        // The Gasoline movement of 30 appears as T-30.00, with empty P and M lines because it has
        // no payee or notes.
        assertTrue(sent.contains("\nT-30.00\nP\nLGasoline\nM\n^\n"));
        assertFalse(new File(ExportTest.root(), "Cash.qif").exists());
    }

    @Test
    public void anUnreachableServerEndsOnNotSent() throws Exception {
        ExportTest.threeMovements();
        int port = mail.getSmtp().getPort();
        // The port is read before stopping, so the settings point at a port where nothing is
        // listening.
        mail.stop();
        pointSettingsAt(port);
        ExportTest.wizard("Export", "Web Email", "Csv", "(,)");
        summary("boss@example.org", "none");
        // Only the prefix is checked, because the client's error text follows on a new line.
        assertTrue(Phone.alert().startsWith("Report has not been sent!"));
        Phone.await(MovementsCanvas.class);
    }

    @Test
    public void withoutAuthenticationTheSettingsServerIsUsedAndARefusedLoginIsNotSent() throws Exception {
        ExportTest.threeMovements();
        pointSettingsAt(mail.getSmtp().getPort());
        Settings s = Phone.app().getImpostazione();
        // With authentication off and empty credentials, the message still goes to the server
        // named in the settings.
        s.setMailAuthEnabled(false);
        s.setMailUser("");
        s.setMailPassword("");
        ExportTest.wizard("Export", "Web Email", "Csv", "(,)");
        summary("boss@example.org", "open");
        assertEquals("Report has been sent", Phone.alert());
        assertTrue(mail.waitForIncomingEmail(5000, 1));
        Phone.await(MovementsCanvas.class);
        pointSettingsAt(mail.getSmtp().getPort());
        // A wrong password ends as not sent, and the count of received messages stays at 1.
        s.setMailPassword("wrong");
        ExportTest.wizard("Export", "Web Email", "Csv", "(,)");
        summary("boss@example.org", "refused");
        assertTrue(Phone.alert().startsWith("Report has not been sent!"));
        assertEquals(1, mail.getReceivedMessages().length);
    }

    @Test
    public void base64EncodesEachLeftoverCount() {
        // Offset 1 skips the leading x. Lengths 3 and 6 fill whole groups. Length 1 leaves one
        // byte and gets two '='. Length 4 leaves one byte after a full group, and length 5 leaves
        // two bytes and gets one '='.
        byte[] data = "xfoobar".getBytes(StandardCharsets.US_ASCII);
        assertEquals("", Base64.encode(data, 1, 0));
        assertEquals("Zm9v", Base64.encode(data, 1, 3));
        assertEquals("Zm9vYmFy", Base64.encode(data, 1, 6));
        assertEquals("Zg==", Base64.encode(data, 1, 1));
        assertEquals("Zm9vYg==", Base64.encode(data, 1, 4));
        assertEquals("Zm9vYmE=", Base64.encode(data, 1, 5));
        // 0xFF 0xEF splits into 111111, 111110 and 1111 padded to 111100, giving indices 63, 62
        // and 60, which are /, + and 8, then one '='.
        assertEquals("/+8=", Base64.encode(new byte[] {(byte) 0xff, (byte) 0xef}, 0, 2));
    }
}
