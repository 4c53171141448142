/**
 * Cell offsets are relative to the pivot at (x, y) with y growing downward; the bounds in canPlace
 * keep cells within columns 0 to 9 and rows up to 29.
 */
public class PieceJ extends Tetromino2
{
	/**
	 * Indexed by the rotation argument of offsetX/Y, in half-cell units.
	 */
	public static int xOffsets[] = {-1,-2,-1,0};
	public static int yOffsets[] = {0,-1,-2,-1};
	
	public PieceJ()
	{
		cells[0].setOffset(0,0);
		cells[1].setOffset(0,-1);
		cells[2].setOffset(-1,0);
		cells[3].setOffset(1,-1);
		blockType = 3;
		maxRotation = 3;
		buildRotations();
		finishSetup();
	}
	
	public boolean canPlace(Board board,int x,int y,int rotation)
	{
		switch (rotation)
		{
			case 0: 
				// x of at least 1 keeps the shift count of 3 << x-1 non-negative, since Java takes
				// a negative count modulo 32. The minus binds tighter than the shift, so that mask
				// covers columns x-1 and x.
				if (x < 1) return false;
				if (x > 8) return false;
				if (y > 29) return false;
				// Check the top row
				if (board.hitsMask((3 << x),y-1))
					return false;
				// Check the bottom row
				if (board.hitsMask((3 << x-1),y))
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
				// Check the bottom right cell 
				if (board.isFilled(x+1,y+1))
					return false;
				break;
			case 2:
				if (x < 1) return false;
				if (x > 8) return false;
				if (y > 28) return false;
				// Check the top row
				if (board.hitsMask((3 << x),y))
					return false;
				// Check the bottom row
				if (board.hitsMask((3 << x-1),y+1))
					return false;
				break;
			case 3:
				if (x < 1) return false;
				if (x > 9) return false;
				if (y > 28) return false;
				// Check the top left cell 
				if (board.isFilled(x-1,y-1))	
					return false;
				// Check the middle row 
				if (board.hitsMask(3<<x-1,y))
					return false;
				// Check the bottom cell 
				if (board.isFilled(x,y+1))
					return false;
				break;
		}
		return true;
	}
	
	/**
	 * True when the piece can move down one row: each test looks at the square just under the
	 * lowest cell of a column.
	 */
	public boolean canLand(Board board,int x,int y,int rotation)
	{
		switch (rotation)
		{
			case 0:
				if (y >= 29) return false;
				// Check below the top right cell 
				if (board.isFilled(x+1,y))	
					return false;
				// Check below the bottom row
				if (board.hitsMask(3 << x-1,y+1))
					return false;
				break;
			case 1:
				if (y >= 28) return false;
				// Check below the left column 
				if (board.isFilled(x,y+1))	
					return false;
				// Check below the right column
				if (board.isFilled(x+1,y+2))
					return false;
				break;
			case 2:
				if (y >= 28) return false;
				// Check below the top right cell 
				if (board.isFilled(x+1,y+1))	
					return false;
				// Check below the bottom row
				if (board.hitsMask(3 << x-1,y+2))
					return false;
				break;
				
			case 3:
				if (y >= 28) return false;
				// Check below the left column 
				if (board.isFilled(x-1,y+1))	
					return false;
				// Check below the right column
				if (board.isFilled(x,y+2))
					return false;
				break;
		}
		return true;
	}
	
	public int offsetX(int rotation)
	{
		// Multiplies before dividing, and division truncates toward zero: with a cellSize of 7, -1
		// * 7 / 2 gives -3.
		return xOffsets[rotation] * HudRenderer.cellSize / 2;
	}
	
	public int offsetY(int rotation)
	{
		return yOffsets[rotation] * HudRenderer.cellSize / 2;
	}
	
}
