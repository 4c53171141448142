/*
 * Plays real games on the headless phone while the game thread runs beside the test. Each test
 * starts a game from the main menu with play(), presses keys through bluelava.canvas and reads the
 * GameThread's board, score keeper and piece queue. Falling and locking go on by themselves, so
 * several checks poll with Phone.until or allow for one row of natural fall. atMainMenu sets
 * marathon mode at level 1 with the ghost on, and endGame makes the main menu the root again after
 * each test.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlayTest
{
	@Before
	public void atMainMenu()
	{
		Phone.toMainMenu();
		GameScreen.gameMode = 0;
		GameScreen.speedLevel = 1;
		GameScreen.ghostEnabled = true;
	}

	@After
	public void endGame()
	{
		bluelava.setRoot("mainmenu", null);
	}

	// PLAY from the main menu; returns once the first piece falls and keys are taken
	static GameThread play()
	{
		// Five UPs reach PLAY at item 0.
		Phone.actions(Canvas.UP, 5);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("tetris"));
		final GameThread game = ((GameScreen) bluelava.currentScreen()).engine;
		// Key presses only act once the first piece is in the drop state and input is unlocked.
		assertTrue(Phone.until(() -> game.currentState == game.dropState && !GameScreen.inputLocked, 5000));
		assertEquals(GameScreen.speedLevel, game.session.level);
		return game;
	}

	static void hold(int gameAction, long ms)
	{
		// Unlike Phone.press, the key stays down for ms, which gives held-key repeat and fast drop
		// time to act.
		int key = bluelava.canvas.getKeyCode(gameAction);
		bluelava.canvas.keyPressed(key);
		Phone.sleep(ms);
		bluelava.canvas.keyReleased(key);
	}

	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		// The alpha byte is masked off so colours compare as 0xRRGGBB.
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void piecesMoveRepeatAndTurnWithEveryKey()
	{
		final GameThread game = play();
		// The square never turns, which would fail the rotation checks below, so key 0 holds it
		// and brings the next piece in.
		if (game.currentPiece.shape instanceof SquarePiece)
		{
			Phone.press(Canvas.KEY_NUM0);
			assertTrue(Phone.until(() -> !(game.currentPiece.shape instanceof SquarePiece), 1000));
		}
		final ActivePiece piece = game.currentPiece;

		Phone.action(Canvas.LEFT);
		// The spawn pivot is column 4: LEFT gives 3, then key 6 steps right and key 4 steps left.
		assertEquals(3, piece.x);
		Phone.press(Canvas.KEY_NUM6);
		assertEquals(4, piece.x);
		Phone.press(Canvas.KEY_NUM4);
		assertEquals(3, piece.x);

		// a held key repeats until the wall
		hold(Canvas.LEFT, 600);
		// After LEFT is held for 600 ms the piece is at the wall, and 200 ms after release it has
		// not moved, so repeat stops with the key.
		assertFalse(piece.canMove(-1, 0, -1));
		int wall = piece.x;
		Phone.sleep(200);
		assertEquals(wall, piece.x);
		// Three steps away from the wall leave room to turn.
		Phone.actions(Canvas.RIGHT, 3);

		int[] clockwise = { bluelava.canvas.getKeyCode(Canvas.FIRE), Canvas.KEY_NUM3, Canvas.KEY_NUM5, Canvas.KEY_NUM7, Canvas.KEY_POUND };
		for (int i = 0; i < clockwise.length; i++)
		{
			int turn = piece.rotation;
			Phone.press(clockwise[i]);
			// Each clockwise key adds one turn modulo 4, and each counter-clockwise key adds
			// three, so for example rotation 0 goes to 3.
			assertEquals((turn + 1) % 4, piece.rotation);
		}
		int[] counterClockwise = { Canvas.KEY_NUM1, Canvas.KEY_NUM9, Canvas.KEY_STAR };
		for (int i = 0; i < counterClockwise.length; i++)
		{
			int turn = piece.rotation;
			Phone.press(counterClockwise[i]);
			assertEquals((turn + 3) % 4, piece.rotation);
		}
	}

	@Test
	public void dropsHoldGhostAndNextPieces()
	{
		final GameThread game = play();
		final ActivePiece first = game.currentPiece;
		HudRenderer view = ((GameScreen) bluelava.currentScreen()).boardView;

		// the ghost is drawn at the landing row while GHOST is on
		Image image = Image.createImage(bluelava.screenWidth(), bluelava.screenHeight());
		// This is the top-left pixel of the pivot cell at the landing row, and row 10 is the
		// panel's first row. The ghost uses the red border images, so the pixel is pure red, and
		// it is black once GHOST is off.
		int ghostX = view.panelX + view.innerX + first.x * HudRenderer.cellSize;
		int ghostY = view.panelY + (first.ghostY - 10) * HudRenderer.cellSize;
		view.render(image.getGraphics(), game);
		assertEquals(0xFF0000, pixel(image, ghostX, ghostY));
		GameScreen.ghostEnabled = false;
		view.render(image.getGraphics(), game);
		assertEquals(0, pixel(image, ghostX, ghostY));

		// DOWN drops fast while held, a point a row
		int y = first.y;
		int score = game.session.score;
		hold(Canvas.DOWN, 150);
		// In 150 ms the piece must fall more than two rows, and the score may trail the rows by
		// one because one row can be a natural fall.
		assertTrue(first.y > y + 2);
		assertTrue(game.session.score >= score + first.y - y - 1);

		// UP drops and locks at once, two points a row (after the fast step under way, 25 ms at most)
		Phone.sleep(40);
		// The head of the preview queue must become the next piece.
		Tetromino2 next = (Tetromino2) game.pieceBag.queue.elementAt(0);
		y = first.y;
		score = game.session.score;
		int landing = first.ghostY;
		Phone.action(Canvas.UP);
		assertEquals(landing, first.y);
		// the piece may fall a row by itself, for no points, before UP arrives
		int points = game.session.score - score;
		// For example, a drop from row 14 to landing row 29 gives 30 points, or 28 if the piece
		// fell to row 15 first.
		assertTrue("" + points, points == 2 * (landing - y) || points == 2 * (landing - y - 1));
		assertTrue(game.board.isFilled(first.x, landing));

		// the next piece comes from the preview
		assertTrue(Phone.until(() -> game.currentPiece != null && game.currentState == game.dropState, 2000));
		assertSame(next, game.currentPiece.shape);
		// The queue is refilled, so it still holds four previews.
		assertEquals(4, game.pieceBag.queue.size());

		// 0 holds the piece, once per piece, and not while the game thread is in its fall or lock step
		ActivePiece second = game.currentPiece;
		next = (Tetromino2) game.pieceBag.queue.elementAt(0);
		// Waits until takeBusy reports the game thread in its fall or lock step, so that the first
		// hold press lands while it is busy; clearing busy by hand lets the second press through.
		assertTrue(Phone.until(() -> game.takeBusy(), 1000));
		Phone.press(Canvas.KEY_NUM0);
		assertSame(second, game.currentPiece);
		assertNull(game.heldPiece);
		game.busy = false;
		Phone.sleep(20);
		Phone.press(Canvas.KEY_NUM0);
		assertSame(second, game.heldPiece);
		assertSame(next, game.currentPiece.shape);
		// third is the piece that came out of the swap, so holding again must change nothing.
		ActivePiece third = game.currentPiece;
		Phone.press(Canvas.KEY_NUM0);
		assertSame(third, game.currentPiece);
		assertSame(second, game.heldPiece);
	}

	@Test
	public void fullRowsBlinkAndGoAndTheGoalRaisesTheLevel() throws Exception
	{
		final GameThread game = play();
		final ActivePiece piece = game.currentPiece;
		Board board = game.board;
		int bottom = piece.ghostY;
		// Finds the lowest row the piece reaches on landing, which must be row 29 in the empty
		// well.
		for (int i = 0; i < 4; i++)
			bottom = Math.max(bottom, piece.ghostY + piece.shape.cellY(i, piece.rotation));
		assertEquals(29, bottom);

		// fill the bottom row but where the piece lands
		int gap = 0;
		// Because + binds tighter than <<, this is 1 << (x + cellX): the columns the piece fills
		// in row 29. Below, << binds tighter than &.
		for (int i = 0; i < 4; i++)
			if (piece.ghostY + piece.shape.cellY(i, piece.rotation) == 29)
				gap |= 1 << piece.x + piece.shape.cellX(i, piece.rotation);
		// Filling every other column means the drop completes row 29.
		for (int x = 0; x < 10; x++)
			if ((gap & 1 << x) == 0)
				board.setCell(x, 29, 1, 0);

		// With a goal of one line, this clear finishes the level.
		game.session.remaining = 1;
		// The expected score is two points per hard-drop row plus one line's goal of 1 times the
		// multiplier.
		int score = game.session.score + 2 * (piece.ghostY - piece.y) + game.session.multiplier;
		int background = pixel(bluelava.backBuffer, 0, 0);
		Phone.action(Canvas.UP);

		Vector flashes = new Vector();
		long end = System.currentTimeMillis() + 2000;
		// Polls every 2 ms and records each change of the flash level, skipping -1, so the order
		// of the blink shades can be checked.
		while (game.currentState != game.dropState && System.currentTimeMillis() < end)
		{
			Integer level = new Integer(board.flash);
			if (board.flash >= 0 && !level.equals(flashes.isEmpty() ? null : flashes.lastElement()))
				flashes.addElement(level);
			Phone.sleep(2);
		}
		assertTrue(flashes.toString(), flashes.toString().startsWith("[255, 0, 255, 192, 128, 64"));

		// the row went, and the cells above it came down
		assertEquals(0, board.getClearedRows());
		// Row 29 now holds the piece cells that were above it; for example, three cells in row 29
		// and one above leave one.
		assertEquals(4 - Integer.bitCount(gap), Integer.bitCount(board.rows[29]));
		assertEquals(score, game.session.score);
		assertEquals(2, game.session.level);
		// Level 2 starts with 10 lines to go. The test reads its fall delay of 900 ms through
		// reflection and expects the background colour to have changed with the level.
		assertEquals(10, game.session.remaining);
		assertTrue(pixel(bluelava.backBuffer, 0, 0) != background);
		Field delay = game.dropState.getClass().getDeclaredField("delay");
		delay.setAccessible(true);
		assertEquals(900L, delay.getLong(game.dropState));
	}

	@Test
	public void marathonEndsWhenAPieceCannotEnterAndAKeyReturnsToTheMenu()
	{
		// With the best at 0, any positive score is a new record.
		GameScreen.bestScore = 0;
		play();
		long end = System.currentTimeMillis() + 30000;
		while (!bluelava.isCurrent("records") && System.currentTimeMillis() < end)
		{
			// Hard-drops every 50 ms at the spawn column, for up to 30 s, until the stack stops a
			// new piece and the records screen appears.
			Phone.action(Canvas.UP);
			Phone.sleep(50);
		}
		final ScoreScreen result = (ScoreScreen) bluelava.currentScreen();
		assertEquals("NEW RECORD!", result.panelTitle);
		assertTrue(result.score > 0);
		assertEquals(result.score, GameScreen.bestScore);

		assertTrue(Phone.until(() -> result.promptShown && bluelava.inputEnabled, 3000));
		// Once the prompt shows, any key leaves, here key 5.
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitFor("mainmenu"));
	}

	@Test
	public void pauseCommandAndPauseAppOpenThePauseMenu() throws Exception
	{
		// Sound starts on so that the SOUND item below turns it off.
		SoundManager.setMuted(false);
		final GameThread game = play();
		Phone.command("Pause");
		assertTrue(Phone.waitFor("paused"));
		assertTrue(game.isPaused());
		assertTrue(game.board.paused);
		assertTrue(game.pieceBag.suspended);
		final ActivePiece piece = game.currentPiece;
		final int y = piece.y;
		// For 1.2 s the paused piece must not fall.
		Phone.sleep(1200);
		assertEquals(y, piece.y);

		// RESUME goes on where the game was
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("tetris"));
		assertFalse(game.isPaused());
		assertTrue(Phone.until(() -> piece.y > y, 3000));

		// the phone's pauseApp, then its startApp
		assertTrue(Phone.until(() -> !GameScreen.inputLocked, 1000));
		bluelava.instance.pauseApp();
		assertTrue(Phone.waitFor("paused"));
		// startApp leaves the game on the pause menu; it does not resume it.
		bluelava.instance.startApp();
		assertTrue(bluelava.isCurrent("paused"));
		assertTrue(game.isPaused());

		// SOUND off, then END GAME
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.waitFor("mainmenu"));
		assertTrue(SoundManager.isMuted());
		assertTrue(Phone.until(() -> !game.isAlive(), 3000));
		// Sound is turned back on for later tests.
		SoundManager.setMuted(false);
	}
}
