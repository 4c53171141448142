/**
 * 2 by 2 O piece covering columns x to x + 1 and rows y - 1 to y, with a single rotation; canPlace
 * tests both rows with the mask 3 << x and canLand tests row y + 1.
 */
public class SquarePiece extends Tetromino2
{
    /**
     * Every rotation index from 0 to 3 gives an x offset of -cellSize pixels and no y offset.
     */
    public static int[] rotX = { -2,  -2,  -2,  -2};
    public static int[] rotY = {  0,   0,  0,  0};
    
    public SquarePiece()
    {
        this.cells[0].setOffset(0, 0);
        this.cells[1].setOffset(1, 0);
        this.cells[2].setOffset(0, -1);
        this.cells[3].setOffset(1, -1);
        this.blockType = 6;
        this.maxRotation = 0;
        this.buildRotations();
        this.finishSetup();
    }
    
    public boolean canPlace(Board board, int x, int y, int rotation)
    {
        // Keeping x from 0 to 8 keeps the second column, x + 1, within column 9.
        if (x < 0) return false;
        if (x > 8) return false;
        if (y > 29) return false;
        if (board.hitsMask(3 << x, y - 1)) return false;
        if (board.hitsMask(3 << x, y)) return false;
        return true;
    }

    public boolean canLand(Board board, int x, int y, int rotation)
    {
        if (y >= 29) return false;
        if (board.hitsMask(3 << x, y + 1)) return false;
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
