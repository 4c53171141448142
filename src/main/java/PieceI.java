/**
 * A straight four-cell piece whose collision tests are written out for each rotation as explicit
 * bounds checks and board lookups, on a board of columns 0 to 9 and rows up to 29. A whole
 * horizontal row is tested with one bitmask call. canPlace checks all four cells at a spot;
 * canLand checks only the squares directly below the lowest cells.
 */
public class PieceI extends Tetromino2
{
	public static int xOffsets[] = {-2,-1,0,-1};
	public static int yOffsets[] = {-1,-2,0,0};
	
	public PieceI()
	{
		cells[0].setOffset(0,0);
		cells[1].setOffset(1,0);
		cells[2].setOffset(2,0);
		cells[3].setOffset(-1,0);
		blockType = 5;
		maxRotation = 3;
		buildRotations();
		finishSetup();
	}
	
	public boolean canPlace(Board board,int x,int y,int rotation)
	{
		switch (rotation)
		{
			case 0: 
				// Horizontal cells span x-1..x+2, so x runs from 1 to 7; with x=4 the mask 15<<3
				// sets bits 3 to 6.
				if (x < 1) return false;
				if (x > 7) return false;
				if (y > 29) return false;
				// Check the whole row
				if (board.hitsMask((15 << x-1),y))
					return false;
				break;
				
			case 1: 
				if (x < 0) return false;
				if (x > 9) return false;
				// Vertical cells span rows y-1..y+2, so this keeps y+2 at or above the last row,
				// 29.
				if (y > 27) return false;
				if (board.isFilled(x,y-1))	
					return false;
				if (board.isFilled(x,y))	
					return false;
				if (board.isFilled(x,y+1))	
					return false;
				if (board.isFilled(x,y+2))	
					return false;
				break;
			case 2:
				if (x < 2) return false;
				if (x > 8) return false;
				if (y > 29) return false;
				// Check the whole row
				if (board.hitsMask((15 << x-2),y))
					return false;
				break;
			case 3:
				if (x < 0) return false;
				if (x > 9) return false;
				if (y > 28) return false;
				if (board.isFilled(x,y-2))	
					return false;
				if (board.isFilled(x,y-1))	
					return false;
				if (board.isFilled(x,y))	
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
				if (board.hitsMask(15 << x-1,y+1))
					return false;
				break;
			case 1:
				if (y >= 27) return false;
				if (board.isFilled(x,y+3))	
					return false;
				break;
			case 2:
				if (y >= 29) return false;
				if (board.hitsMask(15 << x-2,y+1))
					return false;
				break;
			case 3:
				if (y >= 28) return false;
				if (board.isFilled(x,y+2))	
					return false;
				break;
		}
		return true;
	}
	
	public int offsetX(int rotation)
	{
		// Offsets are in half cells: with cellSize 8, rotation 0 gives -2*8/2 = -8 pixels.
		return xOffsets[rotation] * HudRenderer.cellSize / 2;
	}
	
	public int offsetY(int rotation)
	{
		return yOffsets[rotation] * HudRenderer.cellSize / 2;
	}
	
}
