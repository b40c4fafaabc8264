package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Manages the navigation stack of displays in MoneyManager2.
 */
public final class DisplayStack extends Stack {
    private Display display;
    
    /**
     * initialScreen is neither shown nor pushed; the first navigateTo() pushes whatever is current
     * at that time.
     */
    public DisplayStack(Display parentDisplay, Displayable initialScreen) {
        try {
            display = parentDisplay;
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    // Push the current screen and show the given one
    public final void navigateTo(Displayable displayable) {
        // The current screen is pushed before switching, so goBack() returns to it.
        try {
            push(display.getCurrent());
            display.setCurrent(displayable);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    // Go back to the previous screen
    public final void goBack() {
        // On an empty stack pop() throws, which is swallowed, so the displayed screen stays
        // unchanged.
        try {
            Displayable previousScreen = (Displayable) pop();
            display.setCurrent(previousScreen);
        }
        catch (Exception e) {
            // Ignore exceptions
        }
    }

    // Pop the top Displayable from the stack, or null
    public final Displayable popDisplayable() {
        Displayable displayable = null;
        try {
            // Returns null on an empty stack instead of throwing.
            displayable = (Displayable) pop();
        }
        catch (Exception e) {}
        return displayable;
    }
}
