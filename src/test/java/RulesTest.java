/*
 * Tests the game rules directly on ScoreKeeper, GameThread, GameResult, the save data and Menu,
 * without key presses. These classes read and write the GameScreen statics for mode, bests and
 * options, so each test sets the mode it needs and puts it back to 0. Phone.start runs once before
 * all tests so the MIDlet exists before these classes are used.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the game rests on: scoring and goals, levels, the modes' ends, records, preferences and
 * menus.
 */
public class RulesTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void clearingLinesLowersTheGoalAndScoresTimesTheMultiplier()
	{
		ScoreKeeper keeper = new ScoreKeeper();
		keeper.multiplier = 150;
		keeper.remaining = 100;
		// A clear's goal is 1, 3, 5 or 8 for one to four lines, and 12 for a four right after a
		// four. A single breaks the run, so the last four counts 8 again. The score adds goal ×
		// multiplier; for example, three lines give 5 × 150 = 750.
		int[] lines = { 1, 2, 3, 4, 4, 1, 4 };
		int[] goal = { 1, 3, 5, 8, 12, 1, 8 };
		for (int i = 0; i < lines.length; i++)
		{
			int remaining = keeper.remaining;
			int score = keeper.score;
			keeper.clearLines(lines[i]);
			assertEquals(remaining - goal[i], keeper.remaining);
			assertEquals(score + goal[i] * 150, keeper.score);
		}
		// 1 + 2 + 3 + 4 + 4 + 1 + 4 = 19.
		assertEquals(19, keeper.totalLines);
	}

	@Test
	public void levelsCarryTheOvershootAndAdvanceMoreThanOnce()
	{
		GameScreen.gameMode = 0;
		GameThread game = new GameThread();
		ScoreKeeper keeper = game.session;
		keeper.level = 1;
		// The overshoot carries over: -3 + 10 = 7 at level 2.
		keeper.remaining = -3;
		keeper.levelUp(game);
		assertEquals(2, keeper.level);
		assertEquals(7, keeper.remaining);
		assertEquals(107, keeper.multiplier);

		// -20 needs two level-ups, and the numbers fit goals of 15 and 20 for levels 3 and 4: -20
		// + 15 + 20 = 15.
		keeper.remaining = -20;
		keeper.advanceLevels(game);
		assertEquals(4, keeper.level);
		assertEquals(15, keeper.remaining);

		// 40 LINES never levels
		GameScreen.gameMode = 2;
		keeper.remaining = -5;
		keeper.advanceLevels(game);
		assertEquals(4, keeper.level);
		GameScreen.gameMode = 0;
	}

	@Test
	public void ultraEndsAfterThreeMinutesAndFortyLinesAtItsGoal()
	{
		ScoreKeeper keeper = new ScoreKeeper();
		keeper.remaining = 0;
		GameScreen.gameMode = 0;
		// Marathon never ends by time or by goal.
		ScoreKeeper.elapsedMs = 500000;
		assertFalse(keeper.isFinished());

		GameScreen.gameMode = 1;
		ScoreKeeper.elapsedMs = 179999;
		keeper.remaining = 10;
		assertFalse(keeper.isFinished());
		// 180000 ms is three minutes, and 179999 ms is not enough.
		ScoreKeeper.elapsedMs = 180000;
		assertTrue(keeper.isFinished());
		// While paused, isFinished returns false.
		keeper.pause();
		assertFalse(keeper.isFinished());
		keeper.resume();

		GameScreen.gameMode = 2;
		keeper.remaining = 1;
		assertFalse(keeper.isFinished());
		keeper.remaining = 0;
		assertTrue(keeper.isFinished());
		assertEquals(180, keeper.secondsLeft);
		GameScreen.gameMode = 0;
	}

	@Test
	public void recordsAreKeptPerMode()
	{
		GameScreen.gameMode = 0;
		GameScreen.bestScore = 100;
		// Equalling the best counts as a record. The third argument is the lines cleared in mode 1
		// (stored as sprintBestLines) and the lines left to the goal in mode 2; the fourth is a
		// time in ms.
		assertTrue(new GameResult(100, 3, 20, 0).isRecord);
		assertEquals(3, GameScreen.bestLevel);
		assertFalse(new GameResult(99, 9, 20, 0).isRecord);
		assertEquals(3, GameScreen.bestLevel);

		GameScreen.gameMode = 1;
		GameScreen.sprintBestScore = 50;
		// Sprint compares against its own best and leaves the marathon best alone.
		assertFalse(new GameResult(40, 1, 2, 0).isRecord);
		assertTrue(new GameResult(60, 2, 5, 0).isRecord);
		assertEquals(5, GameScreen.sprintBestLines);
		assertEquals(100, GameScreen.bestScore);

		// 40 LINES keeps the lowest time, in tenths, and needs its goal met
		GameScreen.gameMode = 2;
		GameScreen.bestTime = 500;
		// Three lines left means the goal was missed, and 40000 ms is 400 tenths, which beats 500.
		// 45000 ms is slower than the new 400. -2 means the goal was overshot, and a tie at 400
		// still counts.
		assertFalse(new GameResult(10, 1, 3, 30000).isRecord);
		assertTrue(new GameResult(10, 1, 0, 40000).isRecord);
		assertEquals(400, GameScreen.bestTime);
		assertFalse(new GameResult(10, 1, 0, 45000).isRecord);
		assertTrue(new GameResult(20, 1, -2, 40000).isRecord);
		assertEquals(20, GameScreen.timeModeScore);
		GameScreen.gameMode = 0;
	}

	@Test
	public void preferencesRoundTripIn44BytesAndErasingTouchesOneMode() throws Exception
	{
		// Starting and ending from reset values leaves nothing behind for other tests.
		bluelava.saveData.resetAll();
		GameScreen.bestScore = 1;
		GameScreen.sprintBestScore = 2;
		GameScreen.timeModeScore = 3;
		GameScreen.bestTime = 44;
		GameScreen.gameMode = 1;
		GameScreen.speedLevel = 7;
		GameScreen.ghostEnabled = false;
		SoundManager.setMuted(true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bluelava.saveData.save(new DataOutputStream(bytes));
		// These are the same 44 bytes that the store's record holds.
		assertEquals(44, bytes.size());

		bluelava.saveData.resetAll();
		bluelava.saveData.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(1, GameScreen.bestScore);
		assertEquals(2, GameScreen.sprintBestScore);
		assertEquals(44, GameScreen.bestTime);
		assertEquals(1, GameScreen.gameMode);
		assertEquals(7, GameScreen.speedLevel);
		assertFalse(GameScreen.ghostEnabled);
		assertTrue(SoundManager.isMuted());

		// In mode 1 only the sprint best is erased, and in mode 2 the best time returns to 9999
		// and its score to 0.
		bluelava.saveData.resetModeScores();
		assertEquals(0, GameScreen.sprintBestScore);
		assertEquals(1, GameScreen.bestScore);
		assertEquals(3, GameScreen.timeModeScore);
		GameScreen.gameMode = 2;
		bluelava.saveData.resetModeScores();
		assertEquals(9999, GameScreen.bestTime);
		assertEquals(0, GameScreen.timeModeScore);
		assertEquals(1, GameScreen.bestScore);
		bluelava.saveData.resetAll();
	}

	@Test
	public void menuKeysStopAtTheEndsStepValuesRoundAndToggleOnlyOnOffItems()
	{
		Menu menu = new Menu("basic", "TEST");
		menu.addItem(new MenuEntry(0, "DONE"));
		MenuEntry level = new MenuEntry(1, "LEVEL");
		level.setMode(1);
		level.setRange(1, 15);
		menu.addItem(level);
		MenuEntry ghost = new MenuEntry(2, "GHOST");
		ghost.setMode(3);
		menu.addItem(ghost);
		menu.layout();

		// handleKey returns false when nothing changes: UP at the top, and FIRE or LEFT on a plain
		// item.
		assertFalse(menu.handleKey(bluelava.KEY_UP));
		assertFalse(menu.handleKey(bluelava.KEY_FIRE));
		assertFalse(menu.handleKey(bluelava.KEY_LEFT));
		assertTrue(menu.handleKey(bluelava.KEY_DOWN));
		// LEFT from 1 wraps to 15 and RIGHT from 15 wraps back to 1, while FIRE leaves a number
		// alone.
		assertTrue(menu.handleKey(bluelava.KEY_LEFT));
		assertEquals(15, menu.getValue(1));
		assertTrue(menu.handleKey(bluelava.KEY_RIGHT));
		assertEquals(1, menu.getValue(1));
		assertFalse(menu.handleKey(bluelava.KEY_FIRE));
		assertEquals(1, menu.getValue(1));

		assertTrue(menu.handleKey(bluelava.KEY_DOWN));
		// DOWN on the last item is refused.
		assertFalse(menu.handleKey(bluelava.KEY_DOWN));
		assertEquals(2, menu.getSelectedId());
		// FIRE toggles the on/off item from 0 to 1 and key code 22 toggles it back; asking for an
		// unknown id gives -1.
		assertTrue(menu.handleKey(bluelava.KEY_FIRE));
		assertEquals(1, menu.getValue(2));
		assertTrue(menu.handleKey(22));
		assertEquals(0, menu.getValue(2));
		assertEquals(-1, menu.getValue(9));

		// a menu without a title has no title band
		Menu plain = new Menu("basic", null);
		plain.addItem(new MenuEntry(0, "DONE"));
		plain.layout();
		// Without a title, the text starts 5 below the menu's top.
		assertEquals(plain.menuY + 5, plain.textY);
	}
}
