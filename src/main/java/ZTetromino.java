/**
 * Defines one four-cell piece whose rotation 0 cells sit at (0,0), (1,0), (-1,0) and (1,-1) from a
 * centre cell. canPlace and canLand test each of the four rotations against the board with
 * hand-written bounds, single-cell isFilled checks and row masks. In a mask such as 7 << (centreX
 * − 1), the set bits are centreX − 1 to centreX + 1, so one hitsMask call tests three adjacent
 * cells in a row. offsetX and offsetY turn the half-cell tables into pixels using the static
 * HudRenderer.cellSize, so their results depend on HudRenderer.initialize having set it.
 */
public class ZTetromino extends Tetromino2 {

	// Per-rotation drawing offsets in half cells
    public static int[] rotOffsetX = {-1, -2, -1, 0};
    public static int[] rotOffsetY = {0, -1, -2, -1};

    public ZTetromino() {
        cells[0].setOffset(0, 0);
        cells[1].setOffset(1, 0);
        cells[2].setOffset(-1, 0);
        cells[3].setOffset(1, -1);
        blockType = 2;
        maxRotation = 3;
        buildRotations();
        finishSetup();
    }

	/**
	 * Bounds keep every cell within columns 0 to 9 and rows up to 29. Rotation 0, for example,
	 * needs centreX in 1..8 because it uses centreX − 1 and centreX + 1, and rotations that reach
	 * row centreY + 1 stop at centreY 28.
	 */
	public boolean canPlace(Board board, int centreX, int centreY, int rotIndex) {
		switch(rotIndex) {
		case 0:
			if(centreX < 1) return false;
			if(centreX > 8) return false;
			if(centreY > 29) return false;
			if(board.isFilled(centreX + 1, centreY - 1)) return false;
			if(board.hitsMask((7 << (centreX - 1)), centreY)) return false;
			break;
		case 1:
			if(centreX < 0) return false;
			if(centreX > 8) return false;
			if(centreY > 28) return false;
			if(board.isFilled(centreX, centreY - 1)) return false;
			if(board.isFilled(centreX, centreY)) return false;
			if(board.hitsMask((3 << (centreX)), centreY + 1)) return false;
			break;
		case 2:
			if(centreX < 1) return false;
			if(centreX > 8) return false;
			if(centreY > 28) return false;
			if(board.hitsMask((7 << (centreX - 1)), centreY)) return false;
			if(board.isFilled(centreX - 1, centreY + 1)) return false;
			break;
		case 3:
			if(centreX < 1) return false;
			if(centreX > 9) return false;
			if(centreY > 28) return false;
			if(board.hitsMask((3 << (centreX - 1)), centreY - 1)) return false;
			if(board.isFilled(centreX, centreY)) return false;
			if(board.isFilled(centreX, centreY + 1)) return false;
			break;
		}
		return true;
	}

	/**
	 * Returns false when the piece already rests on the bottom row or a cell under its lowest
	 * cells is filled, so true means it can drop one more row.
	 */
	public boolean canLand(Board board, int centreX, int centreY, int rotIndex) {
		switch(rotIndex) {
		case 0:
			if(centreY >= 29) return false;
			if(board.hitsMask((7 << (centreX - 1)), centreY + 1)) return false;
			break;
		case 1:
			if(centreY >= 28) return false;
			if(board.hitsMask((3 << (centreX)), centreY + 2)) return false;
			break;
		case 2:
			if(centreY >= 28) return false;
			if(board.hitsMask((7 << (centreX - 1)), centreY + 1)) return false;
			if(board.isFilled(centreX - 1, centreY + 2)) return false;
			break;
		case 3:
			if(centreY >= 28) return false;
			if(board.isFilled(centreX - 1, centreY)) return false;
			if(board.isFilled(centreX, centreY + 2)) return false;
			break;
		}
		return true;
	}

    public int offsetX(int rotation) {
        // Half-cell units times cellSize, halved with integer division truncating toward zero; for
        // example, cellSize 7 and rotation 0 give −1 × 7 / 2 = −3.
        return rotOffsetX[rotation] * HudRenderer.cellSize / 2;
    }

    public int offsetY(int rotation) {
        return rotOffsetY[rotation] * HudRenderer.cellSize / 2;
    }
	}
