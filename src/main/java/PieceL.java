/**
 * A four-cell piece made of a row of three with one extra cell beside the middle, pointing up in
 * rotation 0, right in 1, down in 2 and left in 3. canPlace checks bounds and all four cells at a
 * spot, and canLand checks the squares just below the lowest cells. Draw offsets come from the
 * tables in half-cell units, scaled by HudRenderer.cellSize.
 */
public class PieceL extends Tetromino2
{
	public static int xOffsets[] = {-1,-2,-1,0};
	public static int yOffsets[] = {0,-1,-2,-1};
	
	public PieceL()
	{
		cells[0].setOffset(0,0);
		cells[1].setOffset(0,-1);
		cells[2].setOffset(-1,0);
		cells[3].setOffset(1,0);
		blockType = 7;
		maxRotation = 3;
		buildRotations();
		finishSetup();
	}
	
	public boolean canPlace(Board board,int x,int y,int rotation)
	{
		switch (rotation)
		{
			case 0: 
				// The row cells x-1..x+1 must fit columns 0 to 9, so x runs from 1 to 8; x=1 gives
				// the mask 7<<0, bits 0 to 2.
				if (x < 1) return false;
				if (x > 8) return false;
				if (y > 29) return false;
				// Check the top cell
				if (board.isFilled(x,y-1))
					return false;
				// Check the bottom row 
				if (board.hitsMask((7 << x-1),y))
					return false;
				break;
			case 1: 
				if (x < 0) return false;
				if (x > 8) return false;
				if (y > 28) return false;
				// Check the top cell 
				if (board.isFilled(x,y-1))	
					return false;
				// Check the middle row 
				if (board.hitsMask(3<<x,y))
					return false;
				// Check the bottom cell 
				if (board.isFilled(x,y+1))
					return false;
				break;
			case 2:
				if (x < 1) return false;
				if (x > 8) return false;
				if (y > 28) return false;
				// Check the top row
				if (board.hitsMask((7 << x-1),y))
					return false;
				// Check the center bottom
				if (board.isFilled(x,y+1))
					return false;
				break;
			case 3:
				if (x < 1) return false;
				if (x > 9) return false;
				if (y > 28) return false;
				// Check the column and the middle row 
				if (board.isFilled(x,y-1))	
					return false;
				if (board.hitsMask(3<<x-1,y))
					return false;
				if (board.isFilled(x,y+1))	
					return false;
				break;
		}
		return true;
	}
	
	public boolean canLand(Board board,int x,int y,int rotation)
	{
		switch (rotation)
		{
			case 0:
				if (y >= 29) return false;
				if (board.hitsMask(7 << x-1,y+1))
					return false;
				break;
			case 1:
				if (y >= 28) return false;
				// In rotation 1 the side cell at (x+1, y) and the column foot at (x, y+1) are the
				// lowest cells, so the squares under them are checked.
				if (board.isFilled(x+1,y+1))	
					return false;
				if (board.isFilled(x,y+2))	
					return false;
				break;
			case 2:
				if (y >= 28) return false;
				if (board.hitsMask(7 << x-1,y+1))
					return false;
				if (board.isFilled(x,y+2))	
					return false;
				break;
			case 3:
				if (y >= 28) return false;
				if (board.isFilled(x-1,y+1))	
					return false;
				if (board.isFilled(x,y+2))	
					return false;
				break;
		}
		return true;
	}
	
	public int offsetX(int rotation)
	{
		// With cellSize 8, rotation 3 gives 0*8/2 = 0 and rotation 1 gives -2*8/2 = -8.
		return xOffsets[rotation] * HudRenderer.cellSize / 2;
	}
	
	public int offsetY(int rotation)
	{
		return yOffsets[rotation] * HudRenderer.cellSize / 2;
	}
	
}
