/*
 * Drives the menus through key presses on the headless phone: main menu moves, the game-mode
 * choice, records, help paging, options and the erase prompt. The checks read the GameScreen
 * statics these screens set and the bytes saved in record 1 of the "prefs" record store. Every
 * test starts at the main menu but inherits that store and the statics, so tests that change the
 * mode set it back to 0.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.Scanner;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * All tests share one MIDlet, and sorting by name runs visitWebsite last, after which bluelava is
 * no longer the current MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	@Before
	public void atMainMenu()
	{
		Phone.toMainMenu();
	}

	// opens the main menu's item 0 to 5 (PLAY, GAME, RECORDS, HELP, OPTIONS, EXIT)
	static void open(int item, String screen)
	{
		// Five UPs reach item 0 from any of the six items, because the cursor stops at the top
		// instead of wrapping.
		Phone.actions(Canvas.UP, 5);
		Phone.actions(Canvas.DOWN, item);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor(screen));
	}

	static byte[] savedPrefs() throws Exception
	{
		// Opening with false needs the store to exist already, and record 1 is the first record
		// ever added to it.
		RecordStore r = RecordStore.openRecordStore("prefs", false);
		byte[] data = r.getRecord(1);
		r.closeRecordStore();
		return data;
	}

	@Test
	public void mainMenuMovesAndStopsAtTheEnds()
	{
		MenuScreen menu = (MenuScreen) bluelava.currentScreen();

		// Seven UPs and eight DOWNs overshoot the six items on purpose, so the asserts show the
		// cursor clamping at 0 and at 5.
		Phone.actions(Canvas.UP, 7);
		assertEquals(0, menu.selectedIndex);
		Phone.actions(Canvas.DOWN, 8);
		assertEquals(5, menu.selectedIndex);
		Phone.action(Canvas.UP);
		assertEquals(4, menu.selectedIndex);
	}

	@Test
	public void gameModeIsPreselectedStoredAndSaved() throws Exception
	{
		GameScreen.gameMode = 2;
		open(1, "gameselect");
		GameModeScreen select = (GameModeScreen) bluelava.currentScreen();
		// The list opens on the stored mode, so one UP from item 2 and FIRE choose mode 1, which
		// must appear in GameScreen.gameMode and in byte 41 of the saved record.
		assertEquals(2, select.menu.selected);
		assertEquals("RACE TO CLEAR", select.menu.items[2].lines[0]);

		Phone.action(Canvas.UP);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("mainmenu"));
		assertEquals(1, GameScreen.gameMode);
		assertEquals(1, savedPrefs()[41]);

		// Later tests expect mode 0.
		GameScreen.gameMode = 0;
	}

	@Test
	public void recordsShowTheCurrentModesBestsThenAKeyReturns()
	{
		GameScreen.gameMode = 1;
		GameScreen.sprintBestScore = 4321;
		GameScreen.sprintBestLines = 12;
		open(2, "records");
		ScoreScreen records = (ScoreScreen) bluelava.currentScreen();
		// In mode 1 the records screen shows the sprint bests, not the marathon ones.
		assertEquals("RECORDS", records.panelTitle);
		assertEquals(4321, records.score);
		assertEquals(12, records.lines);

		// keys before the prompt are swallowed
		Phone.action(Canvas.FIRE);
		assertTrue(bluelava.isCurrent("records"));
		// The prompt gets up to three seconds to appear, and only then does FIRE leave the screen.
		assertTrue(Phone.until(() -> records.promptShown, 3000));
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("mainmenu"));

		GameScreen.gameMode = 0;
	}

	@Test
	public void helpPagesThroughTheTextAndDoneReturns() throws Exception
	{
		open(3, "help");
		HelpScreen help = (HelpScreen) bluelava.currentScreen();

		// every word of help.txt, in order, on lines that fit the screen
		InputStream in = getClass().getResourceAsStream("/help.txt");
		// The \A delimiter matches only at the start of input, so next() returns the whole file.
		// Comparing word runs with whitespace collapsed shows that wrapping neither drops nor
		// reorders words.
		String text = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
		StringBuffer shown = new StringBuffer();
		// This is the line limit in characters; for example, a 176-pixel screen with a 6-pixel
		// advance allows 29.
		int maxChars = bluelava.screenWidth() / GameHud.labelFont.getAdvance();
		for (int i = 0; i < help.lineCount; i++)
		{
			String line = (String) help.lines.elementAt(i);
			assertTrue(line, line.length() <= maxChars);
			shown.append(line).append(' ');
		}
		assertEquals(String.join(" ", text.trim().split("\\s+")), shown.toString().trim().replaceAll("\\s+", " "));

		// This is ceiling division: 23 lines at 10 a page give 3 pages.
		int pages = (help.lineCount + help.linesPerPage - 1) / help.linesPerPage;
		assertTrue(pages > 1);
		assertEquals(pages, help.pageCount);

		// LEFT on page 0 does nothing, and RIGHT and DOWN each turn one page forward. Two presses
		// therefore reach page 2, or the last page if there are fewer, and extra DOWNs stop at the
		// last page.
		Phone.action(Canvas.LEFT);
		assertEquals(0, help.pageIndex);
		Phone.action(Canvas.RIGHT);
		Phone.action(Canvas.DOWN);
		assertEquals(Math.min(2, pages - 1), help.pageIndex);
		Phone.actions(Canvas.DOWN, pages + 2);
		assertEquals(pages - 1, help.pageIndex);
		Phone.action(Canvas.UP);
		assertEquals(pages - 2, help.pageIndex);

		Phone.command("Done");
		assertTrue(Phone.waitFor("mainmenu"));
		// Leaving by Done also removes the screen's soft commands.
		assertEquals(0, bluelava.commands.size());
	}

	@Test
	public void optionsChangeLevelGhostAndSoundAndDoneSaves() throws Exception
	{
		GameScreen.speedLevel = 1;
		GameScreen.ghostEnabled = true;
		SoundManager.setMuted(false);
		open(4, "options");
		Menu menu = ((OptionsScreen) bluelava.currentScreen()).menu;

		// Item 1 is LEVEL: LEFT from 1 wraps to 15, and two RIGHTs go from 15 to 1 to 2.
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.LEFT);
		assertEquals(15, menu.getValue(1));
		Phone.actions(Canvas.RIGHT, 2);
		assertEquals(2, menu.getValue(1));
		// FIRE does not change a number
		Phone.action(Canvas.FIRE);
		assertEquals(2, menu.getValue(1));
		// GHOST at item 2 toggles on FIRE and SOUND at item 3 toggles on RIGHT, both ending at 0;
		// a sound value of 0 means muted, as the checks after DONE show.
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.RIGHT);
		assertEquals(0, menu.getValue(2));
		assertEquals(0, menu.getValue(3));

		// Three UPs return to DONE at item 0, which saves the options.
		Phone.actions(Canvas.UP, 3);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("mainmenu"));
		assertEquals(2, GameScreen.speedLevel);
		assertFalse(GameScreen.ghostEnabled);
		assertTrue(SoundManager.isMuted());
		byte[] saved = savedPrefs();
		// The record is 44 bytes long. With sound and ghost off, the test expects 1 at byte 40, 0
		// at byte 42 and the level 2 at byte 43.
		assertEquals(44, saved.length);
		assertEquals(1, saved[40]);
		assertEquals(0, saved[42]);
		assertEquals(2, saved[43]);
	}

	@Test
	public void preferencesAreReadBackAtTheNextStart() throws Exception
	{
		GameScreen.bestScore = 777;
		GameScreen.speedLevel = 9;
		bluelava.savePrefs();
		GameScreen.bestScore = 0;
		GameScreen.speedLevel = 1;
		bluelava.loadPrefs();
		assertEquals(777, GameScreen.bestScore);
		assertEquals(9, GameScreen.speedLevel);

		// a missing record gives the defaults
		RecordStore.deleteRecordStore("prefs");
		bluelava.loadPrefs();
		assertEquals(0, GameScreen.bestScore);
		assertEquals(1, GameScreen.speedLevel);
		assertEquals(9999, GameScreen.bestTime);

		// so does a short one
		GameScreen.bestScore = 5;
		// Opening with false succeeds only because the loadPrefs call just before left a "prefs"
		// store behind.
		RecordStore r = RecordStore.openRecordStore("prefs", false);
		// Ten bytes is shorter than the 44 of a full record, and bestScore is set to 5 first so
		// that the reset to 0 can be seen.
		r.addRecord(new byte[10], 0, 10);
		r.closeRecordStore();
		bluelava.loadPrefs();
		assertEquals(0, GameScreen.bestScore);
		assertTrue(GameScreen.ghostEnabled);
	}

	@Test
	public void eraseRecordsNoKeepsThemYesClearsTheCurrentModeOnly() throws Exception
	{
		GameScreen.gameMode = 0;
		GameScreen.bestScore = 500;
		GameScreen.sprintBestScore = 600;
		open(4, "options");
		// Item 4 of OPTIONS opens the erase prompt, and FIRE on its first answer keeps the
		// records. The selection stays on item 4, so the next FIRE opens the prompt again.
		Phone.actions(Canvas.DOWN, 4);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("clearscores"));
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("options"));
		assertEquals(500, GameScreen.bestScore);

		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("clearscores"));
		// DOWN then FIRE picks the other answer, which erases only the mode-0 best. The saved
		// record still holds the sprint best 600 as a big-endian int at byte 20.
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("options"));
		assertEquals(0, GameScreen.bestScore);
		assertEquals(600, GameScreen.sprintBestScore);
		assertEquals(600, java.nio.ByteBuffer.wrap(savedPrefs()).getInt(20));

		// Five UPs reach DONE, which goes back to the main menu.
		Phone.actions(Canvas.UP, 5);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("mainmenu"));
	}

	@Test
	public void visitWebsiteHandsTheUrlToThePhoneAndQuits()
	{
		final Vector messages = new Vector();
		// Collects each message the emulator reports, with title and text joined, so the URL
		// handed to the phone can be found.
		Message.addListener((level, title, text, error) -> messages.addElement(title + text));
		open(4, "options");
		// Item 5 of OPTIONS is the website entry.
		Phone.actions(Canvas.DOWN, 5);
		Phone.action(Canvas.FIRE);

		// Each wait polls for up to five seconds: first until bluelava stops being the current
		// MIDlet, then until a message names the URL.
		assertTrue(Phone.until(() -> MIDletBridge.getCurrentMIDlet() != bluelava.instance, 5000));
		assertTrue(Phone.until(() -> messages.toString().contains("http://localhost/bluelava/"), 5000));
	}
}
