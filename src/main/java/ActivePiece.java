/*
 * Tracks the falling piece's column, row and rotation on a board, and moves it only after its
 * Tetromino2 shape confirms that the target spot is free (canPlace) or that the row below is free
 * (canLand). Each successful move or rotation refreshes ghostY, the row where the piece would come
 * to rest, and draw shows that row as a shadow when ghost display is on.
 */
import javax.microedition.lcdui.Graphics;

public class ActivePiece {

	public Tetromino2 shape;
	public Board board;
	public int x;
	public int y;
	public int rotation;
	public int ghostY;

	public ActivePiece(Tetromino2 shape, Board board) {
		this.shape = shape;
		this.board = board;
		this.x = 4;
		this.y = 10;
		this.rotation = 0;
		this.updateGhost();
	}

	public void draw(Graphics g, int originX, int originY, int cellSize) {
		int drawX = originX + this.x * cellSize;
		// Offsetting by 10 rows puts spawn row 10 at originY, so a piece at y=12 draws two cells
		// below it.
		int drawY = originY - 10 * cellSize;
		if (GameScreen.ghostEnabled) {
			this.shape.drawShadow(g, drawX, drawY + this.ghostY * cellSize, this.rotation);
		}

		this.shape.draw(g, this.shape.blockType, drawX, drawY + this.y * cellSize, this.rotation);
	}

	public void reset() {
		this.x = 4;
		this.y = 10;
	}

	public boolean moveLeft() {
		if (this.canMove(-1, 0, this.rotation)) {
			--this.x;
			this.updateGhost();
			return true;
		} else {
			return false;
		}
	}

	public boolean moveRight() {
		if (this.canMove(1, 0, this.rotation)) {
			++this.x;
			this.updateGhost();
			return true;
		} else {
			return false;
		}
	}

	public boolean rotateRight() {
		// Indices wrap: with maxRotation 3, right from 3 gives 0 and left from 0 gives 3.
		return this.tryRotate(this.rotation >= this.shape.maxRotation ? 0 : this.rotation + 1);
	}

	public boolean rotateLeft() {
		return this.tryRotate(this.rotation <= 0 ? this.shape.maxRotation : this.rotation - 1);
	}

	// Tries up to five kick positions, shifting by the difference in cell positions between the rotations
	public boolean tryRotate(int newRotation) {
		for (int kick = 0; kick < 5; ++kick) {
			int dx = this.shape.cellX(kick, this.rotation);
			int dy = this.shape.cellY(kick, this.rotation);
			int newX = this.shape.cellX(kick, newRotation);
			int newY = this.shape.cellY(kick, newRotation);
			// The shift keeps cell number kick on the same board square, so a cell at (1,0) before
			// and (0,1) after gives dx=1 and dy=-1.
			dx -= newX;
			dy -= newY;
			if (this.canMove(dx, dy, newRotation)) {
				this.rotation = newRotation;
				this.x += dx;
				this.y += dy;
				this.updateGhost();
				return true;
			}
		}

		return false;
	}

	public boolean canMove(int dx, int dy, int targetRotation) {
		dx += this.x;
		dy += this.y;
		if (targetRotation == -1) {
			targetRotation = this.rotation;
		}

		return this.shape.canPlace(this.board, dx, dy, targetRotation);
	}

	public boolean canDrop() {
		return this.shape.canLand(this.board, this.x, this.y, this.rotation);
	}

	/**
	 * True means the piece moved and can still fall; false covers both no move and a move that
	 * left it resting. fast scores one point.
	 */
	public boolean softDrop(ScoreKeeper scoreKeeper,boolean fast) {
		if (!this.shape.canLand(this.board, this.x, this.y, this.rotation)) {
			return false;
		}
		
		this.y++;
		if (fast) {
			scoreKeeper.addScore(1);
		}
			
		if (!this.shape.canLand(this.board, this.x, this.y, this.rotation))
			return false;
		
		return true;
	}

	public void hardDrop(ScoreKeeper scoreKeeper) {
		// Scores two points per row fallen; the piece is not locked here.
		while (this.shape.canLand(this.board, this.x, this.y, this.rotation)) {
			++this.y;
			scoreKeeper.addScore(2);
		}
	}

	public boolean lock() {
		return this.shape.lock(this.board, this.x, this.y, this.rotation);
	}

	public void updateGhost() {
		this.ghostY = this.y;

		while (this.shape.canLand(this.board, this.x, this.ghostY, this.rotation)) {
			++this.ghostY;
		}
	}
}
