/**
 * Describes a four-cell piece of block type 4 with rotations 0 to 3. At rotation 0 its cells are
 * (x-1,y-1), (x,y-1), (x,y) and (x+1,y). canPlace tests the bounds and board overlap for each
 * rotation. canLand tests whether the piece can drop one more row. offsetX and offsetY give a
 * half-cell drawing shift for each rotation.
 */
public class Tetromino
    extends Tetromino2
{
	public static int xOffsets[] = { -1, -2, -1, 0 };
	public static int yOffsets[] = { 0, -1, -2, -1 };
	
	public Tetromino()
	{
		cells[0].setOffset( 0,  0);
		cells[1].setOffset( 0, -1);
		cells[2].setOffset( 1,  0);
		cells[3].setOffset(-1, -1);

		blockType = 4;
		maxRotation = 3;

		buildRotations();
		finishSetup();
	}

	public boolean canPlace(Board board, int x, int y, int r)
	{
		switch( r )
		{
			case 0:
			{
				// Rotation 0 covers x-1..x on row y-1 and x..x+1 on row y, so x runs 1..8 and y
				// goes up to 29; 3 << (x-1) sets the two bits for x-1 and x.
				if ( x < 1 )
					return false;

				if ( x > 8 )
					return false;

				if ( y > 29 )
					return false;

				if ( board.hitsMask(3 << (x-1), y - 1) )
				{
					return false;
				}

				if ( board.hitsMask(3 << x, y) )
				{
					return false;
				}
				break;
			}

			// Rotation 1 is vertical: (x+1,y-1), x..x+1 on row y, and (x,y+1), so y stops at 28.
			case 1:
			{
				if ( x < 0 )
					return false;

				if ( x > 8 )
					return false;

				if ( y > 28 )
					return false;

				if ( board.isFilled(x + 1, y - 1) )
				{
					return false;
				}

				if ( board.hitsMask(3 << x, y) )
				{
					return false;
				}

				if ( board.isFilled(x, y + 1) )
				{
					return false;
				}
				break;
			}

			case 2:
			{
				if ( x < 1 )
					return false;

				if ( x > 8 )
					return false;

				if ( y > 28 )
					return false;

				if ( board.hitsMask(3 << (x-1), y) )
				{
					return false;
				}

				if ( board.hitsMask(3 << x, y+1) )
				{
					return false;
				}
				break;
			}

			// Rotation 3 uses (x,y-1), x-1..x on row y, and (x-1,y+1), so x runs 1..9.
			case 3:
			{
				if ( x < 1 )
					return false;

				if ( x > 9 )
					return false;

				if ( y > 28 )
					return false;

				if ( board.isFilled(x, y - 1) )
				{
					return false;
				}

				if ( board.hitsMask(3 << (x - 1), y) )
				{
					return false;
				}

				if ( board.isFilled(x - 1, y + 1) )
				{
					return false;
				}
				break;
			}
		}

		return true;
	}

	public boolean canLand(Board board, int x, int y, int r)
	{
    switch ( r )
    {
      // Returns true only when every cell directly under the piece's lowest cells is empty. For
      // rotation 0 those are (x-1,y) and x..x+1 on row y+1.
      case 0:
      {
		    if ( y >= 29 )
          return false;

        if ( board.isFilled(x - 1, y) )
          return false;

        if ( board.hitsMask(3 << x, y + 1) )
          return false;
        break;
      }
			case 1:
			{
				if ( y >= 28 )
					return false;

      	if ( board.isFilled(x + 1, y + 1) )
        	return false;

      	if ( board.isFilled(x, y + 2) )
        	return false;

				break;
			}
			case 2:
			{
				if ( y >= 28 )
					return false;

				if ( board.isFilled(x - 1, y + 1) )
					return false;

				if ( board.hitsMask(3 << x, y + 2) )
					return false;

				break;
			}

			case 3:
			{
				if ( y >= 28 )
					return false;

      	if ( board.isFilled(x, y + 1) )
        	return false;

				if ( board.isFilled(x - 1, y + 2) )
					return false;

				break;
			}
		}

    return true;
	}

	public int offsetX(int r)
	{
		// Multiplies before dividing. With a cell size of 10, rotation 1 gives -2*10/2 = -10.
		return xOffsets[r] * HudRenderer.cellSize / 2;
	}

	public int offsetY(int r)
	{
		return yOffsets[r] * HudRenderer.cellSize / 2;
	}
}
