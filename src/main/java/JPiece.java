/**
 * J tetromino: four cells offset from an anchor, four rotations, and tests against a Board for
 * each rotation. canPlace rejects a position that leaves the allowed columns or rows or overlaps a
 * filled cell. canLand returns false at the floor or when a cell directly below the piece is
 * filled. offsetX and offsetY scale rotX and rotY from half cells to pixels.
 */
public class JPiece extends Tetromino2
{
    /**
     * Half-cell units; with cellSize 10, rotation 1 gives an x offset of -2 * 10 / 2 = -10 pixels.
     */
    public static int[] rotX = {-1, -2, -1,  0};
    public static int[] rotY = { 0,  0, -2, -1};
    
    public JPiece()
    {
        // Cells at the anchor, one to the left, one to the right and one up-left; a y offset of -1
        // is the row above, since row numbers grow toward the floor at 29.
        this.cells[0].setOffset( 0,  0);
        this.cells[1].setOffset(-1,  0);
        this.cells[2].setOffset( 1,  0);
        this.cells[3].setOffset(-1, -1);
        this.blockType = 1;
        // The highest rotation is 3, and canPlace and canLand must use the same rotation
        // numbering.
        this.maxRotation = 3;
        this.buildRotations();
        this.finishSetup();
    }
    
    /**
     * Bounds and collision test for the piece anchored at (x, y). hitsMask takes a row bit
     * mask, and 7 << x - 1 parses as 7 << (x - 1), which covers columns x-1 to x+1. The y limit is
     * 29 or 28, depending on whether the rotation reaches a row below the anchor.
     */
    public boolean canPlace(Board board, int x, int y, int rotation)
    {
        switch (rotation)
        {
            case 0:
                if (x < 1) return false;
                if (x > 8) return false;
                if (y > 29) return false;
                if (board.isFilled(x - 1, y - 1)) return false;
                // With x 5, 7 << 4 covers columns 4 to 6 of row y, and (4, y - 1) is the raised
                // end.
                if (board.hitsMask(7 << x - 1, y)) return false;
                break;
            case 1:
                if (x < 0) return false;
                if (x > 8) return false;
                if (y > 28) return false;
                // Rotation 1 is column x from y - 1 to y + 1, with an extra cell at (x + 1, y -
                // 1).
                if (board.hitsMask(3 << x, y - 1)) return false;
                if (board.isFilled(x, y)) return false;
                if (board.isFilled(x, y + 1)) return false;
                break;
            case 2:
                if (x < 1) return false;
                if (x > 8) return false;
                if (y > 28) return false;
                if (board.hitsMask(7 << x - 1, y)) return false;
                if (board.isFilled(x + 1, y + 1)) return false;
                break;
            case 3:
                if (x < 1) return false;
                if (x > 9) return false;
                if (y > 28) return false;
                if (board.isFilled(x, y - 1)) return false;
                if (board.isFilled(x, y)) return false;
                if (board.hitsMask(3 << x - 1, y + 1)) return false;
                break;
        }
        
        return true;
    }

    public boolean canLand(Board board, int x, int y, int rotation)
    {
        switch (rotation)
        {
            case 0:
                // Rotation 0 lies in one row, so only row y + 1 under the bar is checked.
                if (y >= 29) return false;
                if (board.hitsMask(7 << x - 1, y + 1)) return false;
                break;
            case 1:
                if (y >= 28) return false;
                // Rotation 1 is tested under its two lowest points: below the top-right cell and
                // below the foot of the column.
                if (board.isFilled(x + 1, y)) return false;
                if (board.isFilled(x, y + 2)) return false;
                break;
            case 2:
                if (y >= 28) return false;
                if (board.hitsMask(7 << x - 1, y + 1)) return false;
                if (board.isFilled(x + 1, y + 2)) return false;
                break;
            case 3:
                if (y >= 28) return false;
                // Rotation 3 is widest at row y + 1, so one mask on row y + 2 covers every cell
                // below it.
                if (board.hitsMask(3 << x - 1, y + 2)) return false;
                break;
        }
        return true;
    }

    public int offsetX(int rotation)
    {
        return rotX[rotation] * HudRenderer.cellSize / 2;
    }

    public int offsetY(int rotation)
    {
        return rotY[rotation] * HudRenderer.cellSize / 2;
    }
}
