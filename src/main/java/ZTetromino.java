public class ZTetromino extends Tetromino2 {

	// Per-rotation drawing offsets in half cells
    public static int[] rotOffsetX = {-1, -2, -1, 0};
    public static int[] rotOffsetY = {0, -1, -2, -1};

    public ZTetromino() {
        offsets[0].set(0, 0);
        offsets[1].set(1, 0);
        offsets[2].set(-1, 0);
        offsets[3].set(1, -1);
        colorIndex = 2;
        rotationCount = 3;
        buildRotations();
        buildOffsets();
    }

	public boolean canRotate(Board board, int centreX, int centreY, int rotIndex) {
		// Masks cover adjacent columns in one row: 7 << (x-1) is x-1..x+1, and 3 << x is x..x+1.
		// The x bounds keep them inside columns 0-9, and the y bounds keep the lowest cell at row
		// 29 or above.
		switch(rotIndex) {
		case 0:
			if(centreX < 1) return false;
			if(centreX > 8) return false;
			if(centreY > 29) return false;
			if(board.isBlocked(centreX + 1, centreY - 1)) return false;
			if(board.rowBlocked((7 << (centreX - 1)), centreY)) return false;
			break;
		case 1:
			if(centreX < 0) return false;
			if(centreX > 8) return false;
			if(centreY > 28) return false;
			if(board.isBlocked(centreX, centreY - 1)) return false;
			if(board.isBlocked(centreX, centreY)) return false;
			if(board.rowBlocked((3 << (centreX)), centreY + 1)) return false;
			break;
		case 2:
			if(centreX < 1) return false;
			if(centreX > 8) return false;
			if(centreY > 28) return false;
			if(board.rowBlocked((7 << (centreX - 1)), centreY)) return false;
			if(board.isBlocked(centreX - 1, centreY + 1)) return false;
			break;
		case 3:
			if(centreX < 1) return false;
			if(centreX > 9) return false;
			if(centreY > 28) return false;
			if(board.rowBlocked((3 << (centreX - 1)), centreY - 1)) return false;
			if(board.isBlocked(centreX, centreY)) return false;
			if(board.isBlocked(centreX, centreY + 1)) return false;
			break;
		}
		return true;
	}

	public boolean fitsDrop(Board board, int centreX, int centreY, int rotIndex) {
		// Tests the cells one row below the piece's lowest cells. Only the row limit is checked,
		// not the columns.
		switch(rotIndex) {
		case 0:
			if(centreY >= 29) return false;
			if(board.rowBlocked((7 << (centreX - 1)), centreY + 1)) return false;
			break;
		case 1:
			if(centreY >= 28) return false;
			if(board.rowBlocked((3 << (centreX)), centreY + 2)) return false;
			break;
		case 2:
			if(centreY >= 28) return false;
			if(board.rowBlocked((7 << (centreX - 1)), centreY + 1)) return false;
			if(board.isBlocked(centreX - 1, centreY + 2)) return false;
			break;
		case 3:
			if(centreY >= 28) return false;
			if(board.isBlocked(centreX - 1, centreY)) return false;
			if(board.isBlocked(centreX, centreY + 2)) return false;
			break;
		}
		return true;
	}

    /**
     * Half-cell offset times cellSize/2: rotation 1 with cellSize 8 gives -2*8/2 = -8. Odd sizes
     * truncate toward zero (-1*9/2 = -4).
     */
    public int offsetX(int rotation) {
        return rotOffsetX[rotation] * HudRenderer.cellSize / 2;
    }

    public int offsetY(int rotation) {
        return rotOffsetY[rotation] * HudRenderer.cellSize / 2;
    }
	}
