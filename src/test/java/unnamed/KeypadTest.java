/*
 * Drives the amount entry screen as a user would and checks its text after each step, read from
 * the private amountText field. One test types with phone keys and arrows, then saves the movement
 * and checks the stored amount. The other taps the on-screen keypad through the protected
 * pointerPressed method on the event thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The amount keypad of AmountInputCanvas: phone keys, arrows and the on-screen keypad. */
public class KeypadTest {

    /**
     * Starts on empty stores, opens the first wallet and fires Insert, returning the amount screen
     * once it shows.
     */
    static AmountInputCanvas newAmount() throws Exception {
        Phone.fresh();
        Phone.openWallet(0);
        Phone.fire("Insert");
        return Phone.await(AmountInputCanvas.class);
    }

    static String text(AmountInputCanvas canvas) throws Exception {
        return (String) Phone.field(canvas, "amountText");
    }

    @Test
    public void keysTypeDigitsDecimalsAndSignAndArrowsMoveAndChangeDigits() throws Exception {
        AmountInputCanvas canvas = newAmount();
        Phone.keys("12");
        // A new amount starts negative, and digits enter from the right of the seven integer
        // places.
        assertEquals("-0000012.00", text(canvas));
        // After '#' the digits fill the two decimals; '*' then flips the sign.
        Phone.keys("#34");
        assertEquals("-0000012.34", text(canvas));
        Phone.keys("*");
        assertEquals("+0000012.34", text(canvas));
        // The arrows move a cursor that starts on the sign: RIGHT reaches the first integer digit,
        // UP raises it from 0 to 1, DOWN lowers 0 to 9, and DOWN on the sign flips it back to
        // minus.
        Phone.game(Canvas.RIGHT);
        Phone.game(Canvas.UP);
        assertEquals("+1000012.34", text(canvas));
        Phone.game(Canvas.RIGHT);
        Phone.game(Canvas.DOWN);
        assertEquals("+1900012.34", text(canvas));
        Phone.game(Canvas.LEFT);
        Phone.game(Canvas.LEFT);
        Phone.game(Canvas.DOWN);
        assertEquals("-1900012.34", text(canvas));
        Phone.fire("Ok");
        Phone.await(EditTransactionForm.class);
        Phone.fire("Ok");
        Phone.await(ItemMenu.class);
        Phone.choose("[Save]");
        // The saved movement is the first row of the wallet once its canvas has painted.
        Movement saved = (Movement) ((java.util.Vector) Phone.field(
            Phone.painted(Phone.await(MovementsCanvas.class)), "items")).elementAt(0);
        assertEquals(FixedPoint.parse("-1900012.34"), saved.getAmount());
    }

    @Test
    public void theOnScreenKeypadTypesLikeThePhoneKeys() throws Exception {
        AmountInputCanvas canvas = newAmount();
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // Six cells to a row, each twice a digit's width plus 4, centred across the canvas; x0 is
        // the centre of the first cell, and y0 + one font height reaches the next row.
        int cell = font.stringWidth("9") * 2 + 4;
        int x0 = (canvas.getWidth() - cell * 6) / 2 + cell / 2;
        int y0 = canvas.getHeight() / 2 + font.getHeight() * 2 + font.getHeight() / 2;
        Method touch = AmountInputCanvas.class.getDeclaredMethod("pointerPressed", int.class, int.class);
        touch.setAccessible(true);
        // The expected text shows that these four cells, in this order, type 3, make the sign plus
        // and put 5 in the first decimal.
        Phone.onEventThread(() -> touch.invoke(canvas, x0 + 2 * cell, y0));
        Phone.onEventThread(() -> touch.invoke(canvas, x0 + 5 * cell, y0 + font.getHeight()));
        Phone.onEventThread(() -> touch.invoke(canvas, x0 + 4 * cell, y0));
        Phone.onEventThread(() -> touch.invoke(canvas, x0 + 5 * cell, y0));
        assertEquals("+0000003.50", text(canvas));
    }
}
