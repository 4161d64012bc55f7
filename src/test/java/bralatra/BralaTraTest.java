/*
 * Each test starts from a reset set of static BralaTra fields and a freshly started MIDlet, then
 * moves through the screens. It moves by firing the commands on whichever screen
 * BralaTra.currentDisplayable holds, and it checks the next screen, the record count in "rec" and
 * the static amount strings. configure builds on select, and type feeds the canvas that is current
 * at each key. All state is read through static fields, so the reset has to come before start.
 */
package bralatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet as MicroEmulator starts it, headless with an empty record store in memory, and
 * drives it with the screens' own commands and the phone's key codes.
 */
public class BralaTraTest {

    @Before
    public void startFresh() {
        // These statics outlive a test in the same JVM. With currency_name2 and currency_value2
        // null, the start shows the ConfigurationForm, as the first test checks.
        BralaTra.currency_value1 = "1";
        BralaTra.currency1 = "0";
        BralaTra.currency2 = "0";
        BralaTra.currency_name2 = null;
        BralaTra.currency_value2 = null;
        start();
    }

    /**
     * Tests call this again to restart the MIDlet after changing the statics.
     */
    private static void start() {
        Headless.main(new String[] { "--usesystemclassloader", "bralatra.BralaTra" });
    }

    private static void select(String label) throws Exception {
        Displayable screen = BralaTra.currentDisplayable;
        // getCommands is reached through reflection with setAccessible. The first command whose
        // label matches is fired with the screen as its own listener, so the screen must implement
        // CommandListener.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object command : (Vector<?>) getCommands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                ((CommandListener) screen).commandAction((Command) command, screen);
                return;
            }
        }
        // Naming the screen shows which screen was current when a label is missing.
        throw new AssertionError(screen + " has no command " + label);
    }

    private static void configure(String name, String rate) throws Exception {
        // The current screen must be the ConfigurationForm, with the name in field 0 and the rate
        // in field 1.
        ConfigurationForm form = (ConfigurationForm) BralaTra.currentDisplayable;
        ((TextField) form.get(0)).setString(name);
        ((TextField) form.get(1)).setString(rate);
        select("Save");
    }

    private static BralaTraCanvas canvas() {
        return (BralaTraCanvas) BralaTra.currentDisplayable;
    }

    private static void type(String keys) {
        // Each char goes in as its own code, so '5' is 53 and '*' is 42, matching Canvas.KEY_NUM5
        // and KEY_STAR.
        for (char key : keys.toCharArray()) {
            canvas().keyPressed(key);
        }
    }

    private static int records() throws Exception {
        // The store "rec" is created if absent and then closed again, so no test leaves it open.
        RecordStore store = RecordStore.openRecordStore("rec", true);
        int count = store.getNumRecords();
        store.closeRecordStore();
        return count;
    }

    @Test
    public void startShowsConfigurationUntilACurrencyIsKnown() {
        assertTrue(BralaTra.currentDisplayable instanceof ConfigurationForm);

        // With a name and rate already known, the restart goes straight to the canvas.
        BralaTra.currency_name2 = "bam";
        BralaTra.currency_value2 = "2";
        start();
        assertTrue(BralaTra.currentDisplayable instanceof BralaTraCanvas);
    }

    @Test
    public void saveNeedsANameAndClearsTheAmounts() throws Exception {
        select("Cancel");
        assertTrue(BralaTra.currentDisplayable instanceof ConfigurationForm);
        // A blank name, a blank rate or a zero rate each keeps the form open and writes no record.
        configure("", "2");
        assertTrue(BralaTra.currentDisplayable instanceof ConfigurationForm);
        configure("bam", "");
        assertTrue(BralaTra.currentDisplayable instanceof ConfigurationForm);
        configure("bam", "0");
        assertTrue(BralaTra.currentDisplayable instanceof ConfigurationForm);
        assertEquals(0, records());

        configure("bam", "2");
        assertTrue(BralaTra.currentDisplayable instanceof BralaTraCanvas);
        assertEquals(2, records());

        // The typed 5 is cleared by the save: both amounts read "0" afterwards.
        type("5");
        select("Configure");
        configure("bam", "3");
        assertEquals("0", BralaTra.currency1);
        assertEquals("0", BralaTra.currency2);

        select("Configure");
        select("Cancel");
        assertTrue(BralaTra.currentDisplayable instanceof BralaTraCanvas);
    }

    @Test
    public void savedCurrencyIsLoadedBack() throws Exception {
        configure("bam", "1.95583");
        BralaTra.currency_name2 = null;
        BralaTra.currency_value2 = null;

        BralaTra.configuration.LoadData();
        assertEquals("bam", BralaTra.currency_name2);
        assertEquals("1.95583", BralaTra.currency_value2);
    }

    @Test
    public void keysTypeTheAmountAndConvertIt() throws Exception {
        configure("bam", "1.95583");
        BralaTraCanvas canvas = canvas();
        int left = canvas.getKeyCode(Canvas.LEFT);

        // The first star adds the point and the second is dropped: 12.5 × 1.95583 = 24.447875,
        // shown as 24.45.
        type("12*5*");
        assertEquals("12.5", BralaTra.currency1);
        assertEquals("24.45", BralaTra.currency2);

        // A press of LEFT removes one character, while a repeat resets the amount to "0". A star
        // on "0" then keeps the zero and gives "0.5".
        canvas.keyPressed(left);
        assertEquals("12.", BralaTra.currency1);
        canvas.keyRepeated(left);
        assertEquals("0", BralaTra.currency1);
        type("*5");
        assertEquals("0.5", BralaTra.currency1);

        // Key code -12 resets both amounts.
        canvas.keyPressed(-12);
        assertEquals("0", BralaTra.currency1);
        assertEquals("0", BralaTra.currency2);
    }

    @Test
    public void switchMakesTheHomeCurrencyTheInput() throws Exception {
        configure("bam", "1.95583");
        type("5");
        // UP resets the input and turns the conversion around: 100 / 1.95583 = 51.129…, shown as
        // 51.13.
        canvas().keyPressed(canvas().getKeyCode(Canvas.UP));
        assertEquals("0", BralaTra.currency1);
        type("100");
        assertEquals("51.13", BralaTra.currency2);

        // After Switch, 10 × 1.95583 = 19.5583 gives 19.56. After a second Switch and a Save, 10
        // again gives 19.56, so the save brings back the multiplying direction.
        select("Switch");
        type("10");
        assertEquals("19.56", BralaTra.currency2);

        select("Switch");
        select("Configure");
        select("Save");
        type("10");
        assertEquals("19.56", BralaTra.currency2);
    }

    @Test
    public void helpAndAboutReturnToTheCanvas() throws Exception {
        configure("bam", "2");
        select("Help");
        assertTrue(BralaTra.currentDisplayable instanceof HelpForm);
        select("Return");
        assertTrue(BralaTra.currentDisplayable instanceof BralaTraCanvas);

        select("About");
        assertTrue(BralaTra.currentDisplayable instanceof AboutForm);
        select("Return");
        assertTrue(BralaTra.currentDisplayable instanceof BralaTraCanvas);
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        configure("bam", "2");
        select("Exit");
        // After Exit the current MIDlet is no longer BralaTra.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof BralaTra);
    }

    @Test
    public void canvasDrawsLabelsAndAmounts() throws Exception {
        configure("bam", "2");
        type("5");
        // A canvas of its own, which the host's display thread does not paint meanwhile.
        BralaTraCanvas canvas = new BralaTraCanvas((BralaTra) MIDletBridge.getCurrentMIDlet());
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        for (int pass = 0; pass < 3; pass++) {
            canvas.paint(image.getGraphics());
        }
        // Rows 0, 20, 40 and 60 start four text lines, and each must leave some non-white pixel.
        for (int row = 0; row <= 60; row += 20) {
            assertTrue("text at row " + row, hasInk(image, row));
        }
    }

    private static boolean hasInk(Image image, int top) {
        // A band 15 pixels tall is read from top, so top + 15 must not pass the image height.
        // Alpha is masked off before comparing with white.
        int[] pixels = new int[image.getWidth() * 15];
        image.getRGB(pixels, 0, image.getWidth(), 0, top, image.getWidth(), 15);
        for (int pixel : pixels) {
            if ((pixel & 0xFFFFFF) != 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }
}
