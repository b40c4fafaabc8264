package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.ottoMobile.MoneyManager2;

/**
 * Runs the MIDlet in MicroEmulator's headless mode (once per JVM) and works its screens as a user
 * does: commands fired on the screen that shows them, text typed into fields, keys pressed.
 */
final class Phone {
    static File home;
    private static Object emulator;
    private static Displayable acted;

    /** Starts the MIDlet on empty record stores, as on its first run, and waits for the wallet list. */
    static MoneyManager2 fresh() throws Exception {
        if (emulator == null) {
            home = Files.createTempDirectory("phone").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(home.toPath())) {
                    files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                } catch (Exception e) {
                    // left in the temporary folder
                }
            }));
            System.setProperty("user.home", home.getPath());
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem",
                "--appclassloader", "system", "org.ottoMobile.MoneyManager2"});
            Field f = Class.forName("org.microemu.app.Common").getDeclaredField("instance");
            f.setAccessible(true);
            emulator = f.get(null);
        } else {
            end();
            String[] stores = RecordStore.listRecordStores();
            for (int i = 0; stores != null && i < stores.length; i++) {
                // The store of a deleted wallet is left open by the program; close it first.
                RecordStore.openRecordStore(stores[i], false).closeRecordStore();
                RecordStore.deleteRecordStore(stores[i]);
            }
            start();
        }
        await(MovementsCanvas.class);
        return app();
    }

    /** Ends the MIDlet as Exit does and starts it again on the same record stores. */
    static void restart() throws Exception {
        end();
        start();
    }

    /** Ends the MIDlet as Exit does, unless it has ended already. */
    private static void end() {
        if (MIDletBridge.getMIDletContext(app()) != null) {
            acted = current();
            app().closeApplication();
        }
    }

    private static void start() throws Exception {
        MoneyManager2 old = app();
        emulator.getClass().getMethod("initMIDlet", boolean.class).invoke(emulator, true);
        for (int i = 0; i < 500 && (app() == old || app().getDisplay().getCurrent() == null); i++) {
            Thread.sleep(10);
        }
    }

    static MoneyManager2 app() {
        return MoneyManager2.getInstance();
    }

    static Displayable current() {
        return app().getDisplay().getCurrent();
    }

    /** Waits for a screen of that type other than the one last acted on. */
    static <T> T await(Class<T> type) throws Exception {
        for (int i = 0; i < 500; i++) {
            Displayable d = current();
            if (type.isInstance(d) && d != acted) {
                return type.cast(d);
            }
            Thread.sleep(10);
        }
        fail("expected a " + type.getSimpleName() + " but " + current() + " is shown");
        return null;
    }

    /** Checks that the screen last acted on is still shown. */
    static void stays() throws Exception {
        Thread.sleep(200);
        assertSame(acted, current());
    }

    /** Waits for an alert, returns its text and dismisses it. */
    static String alert() throws Exception {
        Alert a = await(Alert.class);
        String text = a.getString();
        act(a, Alert.DISMISS_COMMAND);
        return text;
    }

    @SuppressWarnings("unchecked")
    static Vector<Command> commands(Displayable d) throws Exception {
        return (Vector<Command>) call(Displayable.class, d, "getCommands");
    }

    static void act(Displayable d, Command c) throws Exception {
        acted = d;
        CommandListener listener = (CommandListener) call(Displayable.class, d, "getCommandListener");
        onEventThread(() -> listener.commandAction(c, d));
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs a user's action where the phone runs it: on the event thread, after pending events. */
    static void onEventThread(Action action) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Exception[] error = new Exception[1];
        app().getDisplay().callSerially(() -> {
            try {
                action.run();
            } catch (Exception e) {
                error[0] = e;
            } finally {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        if (error[0] != null) {
            throw error[0];
        }
    }

    /** Fires the command with that label on the current screen. */
    static void fire(String label) throws Exception {
        Displayable d = current();
        for (Command c : commands(d)) {
            if (c.getLabel().equals(label)) {
                act(d, c);
                return;
            }
        }
        fail("no command " + label + " on " + d);
    }

    /** Selects the first entry of the current list that contains text. */
    static void choose(String text) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).contains(text)) {
                list.setSelectedIndex(i, true);
                act(list, List.SELECT_COMMAND);
                return;
            }
        }
        fail("no entry " + text + " in " + list.getTitle());
    }

    /** Waits until the current list shows an entry with that text (lists filled by a thread). */
    static void listed(String text) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (current() instanceof List) {
                List list = (List) current();
                for (int j = 0; j < list.size(); j++) {
                    if (list.getString(j).equals(text)) {
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
        fail("no entry " + text + " on " + current());
    }

    /** The item of the current form whose label starts with label. */
    static Item item(String label) throws Exception {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            // MicroEmulator's DateField keeps its label in a field of its own.
            String text = form.get(i) instanceof DateField ? (String) field(form.get(i), "label")
                : form.get(i).getLabel();
            if (text != null && text.startsWith(label)) {
                return form.get(i);
            }
        }
        fail("no item " + label + " on " + form.getTitle());
        return null;
    }

    /** Types into the current text box, or into the form's text field with that label. */
    static void type(String label, String text) throws Exception {
        if (current() instanceof TextBox) {
            ((TextBox) current()).setString(text);
        } else {
            ((TextField) item(label)).setString(text);
        }
    }

    static void pick(String label, String choice) throws Exception {
        ChoiceGroup group = (ChoiceGroup) item(label);
        for (int i = 0; i < group.size(); i++) {
            if (group.getString(i).equals(choice)) {
                group.setSelectedIndex(i, true);
                return;
            }
        }
        fail("no choice " + choice + " in " + label);
    }

    /** Presses a game key (Canvas.LEFT, FIRE, ...) on the current canvas. */
    static void game(int action) throws Exception {
        Canvas canvas = (Canvas) current();
        press(canvas.getKeyCode(action));
    }

    /** Presses the phone keys for each character: digits, '*' and '#'. */
    static void keys(String chars) throws Exception {
        for (int i = 0; i < chars.length(); i++) {
            press(chars.charAt(i));
        }
    }

    private static void press(int keyCode) throws Exception {
        Canvas canvas = (Canvas) current();
        acted = canvas;
        Method m = canvas.getClass().getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        onEventThread(() -> m.invoke(canvas, keyCode));
    }

    /** From the wallet list, opens the wallet at that row. */
    static MovementsCanvas openWallet(int row) throws Exception {
        painted(await(MovementsCanvas.class));
        for (int i = 0; i < row; i++) {
            game(Canvas.DOWN);
        }
        game(Canvas.FIRE);
        return painted(await(MovementsCanvas.class));
    }

    /** From a wallet's movements: Insert, the amount keys, Ok; the category form is shown. */
    static void insert(String amountKeys) throws Exception {
        fire("Insert");
        await(AmountInputCanvas.class);
        keys(amountKeys);
        fire("Ok");
        await(EditTransactionForm.class);
    }

    /** From a wallet's movements: Insert, the amount keys, Ok, the category, Ok, [Save]. */
    static MovementsCanvas addMovement(String amountKeys, String category) throws Exception {
        insert(amountKeys);
        pick("Category", category);
        fire("Ok");
        await(ItemMenu.class);
        choose("[Save]");
        return painted(await(MovementsCanvas.class));
    }

    /** Waits for the canvas's first paint, which lays out its rows and selects the first. */
    static MovementsCanvas painted(MovementsCanvas canvas) throws Exception {
        for (int i = 0; i < 500 && ((Integer) field(canvas, "selectedIndex")).intValue() < 0
            && ((Boolean) field(canvas, "hasMovements")).booleanValue(); i++) {
            Thread.sleep(10);
        }
        return canvas;
    }

    /** Reads a private field. */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Object call(Class<?> type, Object o, String name) throws Exception {
        Method m = type.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }
}
