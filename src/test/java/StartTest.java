/*
 * Checks the startup screen sequence, key skipping and exit on the phone helper. NAME_ASCENDING
 * makes the tests run in their letter-prefix order, and each test calls Phone.start first.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	@Test
	public void a_startShowsSplashThenLegalThenMainMenu()
	{
		Phone.start();

		assertEquals(Arrays.asList("blwlogo", "ttclegal", "mainmenu"), Phone.started);
	}

	@Test
	public void b_keysSkipSplashAndLegalScreen()
	{
		Phone.start();
		// the start's own push of the splash, on an empty stack
		bluelava.setRoot("blwlogo", null);
		assertTrue(Phone.waitFor("blwlogo"));

		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitFor("ttclegal"));
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitFor("mainmenu"));
		// Skipping leaves only the main menu on the screen stack.
		assertEquals(1, bluelava.stack.size());
	}

	@Test
	public void c_exitEndsTheMidlet()
	{
		Phone.start();
		// The main menu's sixth entry is chosen: five DOWN moves from the first entry, then FIRE.
		Phone.actions(Canvas.DOWN, 5);
		Phone.action(Canvas.FIRE);

		assertTrue(Phone.until(() -> MIDletBridge.getCurrentMIDlet() != bluelava.instance, 5000));
		// Once the MIDlet has ended, the player table is cleared to null.
		assertNull(SoundManager.players);
	}
}
