import javax.microedition.lcdui.Graphics;

/**
 * The well: 10 columns by 30 rows. Rows 0 to 9 lie above the visible well and rows 10 to 29 are
 * its 20 visible rows. Column c is bit 1 << c of a row mask. Locked cells keep their piece's type
 * and edge mask.
 */
public class Board
{
	public static final int FULL = 0x3FF;

	public int rows[] = new int[30];
	public int types[][] = new int[30][10];
	public int masks[][] = new int[30][10];

	// grey level of the full rows while they blink, -1 when they are drawn as they are
	public int flash = -1;
	public boolean paused;
	public boolean dirty = true;

	public boolean isFilled(int x, int y)
	{
		return (rows[y] & (1 << x)) != 0;
	}

	public boolean hitsMask(int mask, int y)
	{
		return (rows[y] & mask) != 0;
	}

	public void setCell(int x, int y, int type, int mask)
	{
		rows[y] |= 1 << x;
		types[y][x] = type;
		masks[y][x] = mask;
		markDirty();
	}

	public int getClearedRows()
	{
		int count = 0;

		for (int y = 0; y < 30; y++)
		{
			if (rows[y] == FULL)
				count++;
		}

		return count;
	}

	public void setFlash(int level)
	{
		flash = level;
		markDirty();
	}

	/**
	 * Drops the full rows and moves the rows above them down. The cells that touched a removed row
	 * lose the edge joined to it.
	 */
	public void removeClearedRows()
	{
		int to = 29;

		for (int y = 29; y >= 0; y--)
		{
			if (rows[y] == FULL)
			{
				for (int x = 0; x < 10; x++)
				{
					if (y > 0) masks[y - 1][x] &= ~2;
					if (to < 29) masks[to + 1][x] &= ~8;
				}
				continue;
			}

			rows[to] = rows[y];
			types[to] = types[y];
			masks[to] = masks[y];
			to--;
		}

		while (to >= 0)
		{
			rows[to] = 0;
			types[to] = new int[10];
			masks[to] = new int[10];
			to--;
		}

		flash = -1;
		markDirty();
	}

	// the piece that just locked shows before the next one appears
	public void prepareSpawn()
	{
		markDirty();
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
		markDirty();
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void markDirty()
	{
		dirty = true;
	}

	/**
	 * Paints the 20 visible rows with row 10 at y. While paused the well stays empty.
	 */
	public void draw(Graphics g, int x, int y, int cellSize)
	{
		dirty = false;

		if (paused)
			return;

		for (int row = 10; row < 30; row++)
		{
			int top = y + (row - 10) * cellSize;

			if (rows[row] == FULL && flash >= 0)
			{
				g.setColor(flash, flash, flash);
				g.fillRect(x, top, cellSize * 10, cellSize);
				continue;
			}

			for (int col = 0; col < 10; col++)
			{
				if ((rows[row] & (1 << col)) != 0)
				{
					g.drawImage(HudRenderer.pieceImages[types[row][col] - 1][masks[row][col]],
						x + col * cellSize, top, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}
}
