import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the seven pieces. Each cell is an offset from the pivot at (x, y), y growing downward,
 * and cell 0 is the pivot itself. Rotation r + 1 is a quarter turn clockwise of rotation r.
 */
public abstract class Tetromino2
{
	public Cell cells[] = { new Cell(), new Cell(), new Cell(), new Cell() };

	// colour 1 to 7, HudRenderer.pieceImages[blockType - 1]
	public int blockType;

	// highest rotation index: 3, or 0 for a piece that never turns
	public int maxRotation;

	/**
	 * Offsets and edge masks per rotation. The fifth entry of each rotation stays at the pivot, so
	 * that ActivePiece.tryRotate may ask for five kicks.
	 */
	public int rotX[][] = new int[4][5];
	public int rotY[][] = new int[4][5];
	public int masks[][] = new int[4][4];

	public abstract boolean canPlace(Board board, int x, int y, int rotation);

	public abstract boolean canLand(Board board, int x, int y, int rotation);

	public abstract int offsetX(int rotation);

	public abstract int offsetY(int rotation);

	public void buildRotations()
	{
		for (int i = 0; i < 4; i++)
		{
			rotX[0][i] = cells[i].x;
			rotY[0][i] = cells[i].y;

			// (x, y) turns clockwise to (-y, x)
			for (int r = 1; r < 4; r++)
			{
				rotX[r][i] = -rotY[r - 1][i];
				rotY[r][i] = rotX[r - 1][i];
			}
		}
	}

	/**
	 * Edge mask bits are 1 left, 2 down, 4 right and 8 up, set where a cell of the same piece is
	 * the neighbour on that side.
	 */
	public void finishSetup()
	{
		for (int r = 0; r < 4; r++)
		{
			for (int i = 0; i < 4; i++)
			{
				masks[r][i] = 0;

				for (int j = 0; j < 4; j++)
				{
					int dx = rotX[r][j] - rotX[r][i];
					int dy = rotY[r][j] - rotY[r][i];

					if (dy == 0 && dx == -1) masks[r][i] |= 1;
					if (dx == 0 && dy == 1) masks[r][i] |= 2;
					if (dy == 0 && dx == 1) masks[r][i] |= 4;
					if (dx == 0 && dy == -1) masks[r][i] |= 8;
				}
			}
		}
	}

	public int cellX(int i, int rotation)
	{
		return rotX[rotation][i];
	}

	public int cellY(int i, int rotation)
	{
		return rotY[rotation][i];
	}

	/**
	 * Locks the piece into the board. Returns true when a cell lies above the visible well, in
	 * rows 0 to 9.
	 */
	public boolean lock(Board board, int x, int y, int rotation)
	{
		boolean above = false;

		for (int i = 0; i < 4; i++)
		{
			int cy = y + rotY[rotation][i];

			board.setCell(x + rotX[rotation][i], cy, blockType, masks[rotation][i]);

			if (cy < 10)
				above = true;
		}

		return above;
	}

	public void draw(Graphics g, int type, int x, int y, int rotation)
	{
		drawCells(g, HudRenderer.pieceImages[type - 1], x, y, rotation);
	}

	// the ghost: red borders in place of the coloured cells
	public void drawShadow(Graphics g, int x, int y, int rotation)
	{
		drawCells(g, HudRenderer.borderImages, x, y, rotation);
	}

	public void drawCells(Graphics g, Image images[], int x, int y, int rotation)
	{
		for (int i = 0; i < 4; i++)
		{
			g.drawImage(images[masks[rotation][i]],
				x + rotX[rotation][i] * HudRenderer.cellSize, y + rotY[rotation][i] * HudRenderer.cellSize,
				Graphics.TOP | Graphics.LEFT);
		}
	}

	public static class Cell
	{
		public int x;
		public int y;

		public void setOffset(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}
}
