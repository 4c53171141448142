import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The well and the pieces, as ActivePiece moves, turns, drops and locks them.
 */
public class BoardTest
{
	@Test
	public void fullRowsGoAndTheRowsAboveComeDownWithTheirCells()
	{
		for (int full = 1; full <= 4; full++)
		{
			Board board = new Board();
			// The cell right above the full rows has down-edge bit 2, and removal must clear that
			// bit, so row 29 ends with mask 0. Traced for full = 2: rows 28 and 29 go, row 27
			// drops to 29 and row 26 drops to 28.
			board.setCell(3, 29 - full, 5, 2);
			board.setCell(8, 28 - full, 2, 0);
			for (int y = 30 - full; y < 30; y++)
				for (int x = 0; x < 10; x++)
					board.setCell(x, y, 1, 0);

			assertEquals(full, board.getClearedRows());
			board.removeClearedRows();
			assertEquals(0, board.getClearedRows());
			assertEquals(1 << 3, board.rows[29]);
			assertEquals(5, board.types[29][3]);
			assertEquals(0, board.masks[29][3]);
			assertEquals(1 << 8, board.rows[28]);
			assertEquals(2, board.types[28][8]);
			for (int y = 0; y < 28; y++)
				assertEquals(0, board.rows[y]);
		}

		// full rows apart: the row between them lands at the bottom
		Board board = new Board();
		for (int x = 0; x < 10; x++)
		{
			board.setCell(x, 29, 1, 0);
			board.setCell(x, 27, 1, 0);
		}
		board.setCell(6, 28, 4, 0);
		assertEquals(2, board.getClearedRows());
		board.removeClearedRows();
		assertEquals(1 << 6, board.rows[29]);
		assertEquals(0, board.rows[28]);
	}

	@Test
	public void filledCellsAndMasks()
	{
		Board board = new Board();
		board.setCell(4, 20, 1, 0);
		assertTrue(board.isFilled(4, 20));
		assertFalse(board.isFilled(5, 20));
		assertFalse(board.isFilled(4, 21));
		assertTrue(board.hitsMask(7 << 3, 20));
		assertFalse(board.hitsMask(3 << 5, 20));
		assertFalse(board.hitsMask(Board.FULL, 19));
	}

	@Test
	public void aPausedWellDrawsNothing()
	{
		Phone.start();
		// Board.draw indexes HudRenderer.pieceImages and uses cellSize, so the renderer is set up
		// first with the running phone's screen size.
		new HudRenderer().initialize(bluelava.screenWidth(), bluelava.screenHeight());
		Board board = new Board();
		board.setCell(0, 10, 1, 0);
		Image image = Image.createImage(20, 20);
		int[] pixel = new int[1];

		board.setPaused(true);
		board.draw(image.getGraphics(), 0, 0, HudRenderer.cellSize);
		assertFalse(board.isDirty());
		// Pixel (2, 2) lies inside cell (0, 10), which is drawn at the image's top-left. A new
		// mutable image is white, and it stays white while paused even though draw clears dirty.
		image.getRGB(pixel, 0, 1, 2, 2, 1, 1);
		assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);

		board.setPaused(false);
		assertTrue(board.isDirty());
		board.draw(image.getGraphics(), 0, 0, HudRenderer.cellSize);
		image.getRGB(pixel, 0, 1, 2, 2, 1, 1);
		assertEquals(0x5555FF, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void movesStopAtTheWallsAndAtLockedCells()
	{
		Board board = new Board();
		ActivePiece piece = new ActivePiece(new PieceI(), board);
		// Pivot 1 puts the cells in columns 0 to 3, and pivot 7 puts them in columns 6 to 9.
		while (piece.moveLeft())
			;
		assertEquals(1, piece.x);
		while (piece.moveRight())
			;
		assertEquals(7, piece.x);

		piece.x = 4;
		board.setCell(2, 10, 1, 0);
		assertFalse(piece.moveLeft());
		assertEquals(4, piece.x);
	}

	@Test
	public void aTurnBlockedInPlaceGoesThroughAKickAndTheSquareDoesNotTurn()
	{
		Board board = new Board();
		ActivePiece piece = new ActivePiece(new PieceI(), board);
		board.setCell(4, 12, 1, 0);
		assertFalse(piece.canMove(0, 0, 1));
		assertTrue(piece.rotateRight());
		assertEquals(1, piece.rotation);
		assertTrue(piece.canMove(0, 0, -1));
		assertFalse(piece.x == 4 && piece.y == 10);

		// the fifth kick answers too: boxed in, the turn fails and nothing moves
		board = new Board();
		piece = new ActivePiece(new PieceI(), board);
		// Rows 9 and 11 are full and row 10 is open only under the piece, so an upright I, four
		// rows tall, meets a locked cell anywhere near this pivot.
		for (int x = 0; x < 10; x++)
		{
			board.setCell(x, 11, 1, 0);
			if (x < 3 || x > 6)
				board.setCell(x, 10, 1, 0);
		}
		for (int x = 0; x < 10; x++)
			board.setCell(x, 9, 1, 0);
		assertFalse(piece.rotateLeft());
		assertEquals(0, piece.rotation);
		assertEquals(4, piece.x);

		ActivePiece square = new ActivePiece(new SquarePiece(), new Board());
		square.rotateRight();
		square.rotateLeft();
		assertEquals(0, square.rotation);
	}

	@Test
	public void hardDropLandsOnTheFloorAndLockingReportsTheTop()
	{
		Board board = new Board();
		ScoreKeeper score = new ScoreKeeper();
		ActivePiece piece = new ActivePiece(new PieceI(), board);
		// From row 10 to row 29 is 19 rows at two points each, which gives 38.
		assertEquals(29, piece.ghostY);
		piece.hardDrop(score);
		assertEquals(29, piece.y);
		assertEquals(38, score.score);

		assertFalse(piece.lock());
		assertEquals(15 << 3, board.rows[29]);
		assertEquals(5, board.types[29][4]);
		// Edge bit 1 is left and bit 4 is right, and the leftmost cell in column 3 has only a
		// right neighbour.
		assertEquals(1 | 4, board.masks[29][4]);
		assertEquals(4, board.masks[29][3]);

		ActivePiece upright = new ActivePiece(new PieceI(), board);
		// Upright at pivot row 10, the top cell sits in row 9, above the visible well, so lock
		// returns true.
		assertTrue(upright.rotateRight());
		assertTrue(upright.lock());
	}
}
