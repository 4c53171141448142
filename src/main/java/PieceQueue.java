/*
 * Supplies pieces to the game. A deck hands out the seven piece types in random order, each once,
 * until all seven are drawn and it refills. A four-entry queue holds the next pieces for the
 * preview. fillQueue must run first: it creates the piece objects and draws four, and until then
 * the preview shows nothing. nextPiece takes the front entry, appends a fresh draw so the queue
 * stays at four, and wraps the taken type in a new ActivePiece on the given board. The same seven
 * piece objects are reused from draw to draw.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds four upcoming pieces drawn from a seven-piece deck. dirty is cleared while the preview
 * draws and set after any queue or suspend change.
 */
public class PieceQueue {

  protected abstract static class PieceDeck {

    public abstract void createPieces();

    public abstract Tetromino2 drawPiece(int rng);
  }

  public Random random = new Random();
  // draws each of the seven pieces once before refilling
  public PieceDeck deck =
      new PieceDeck() {
        private Vector remaining = new Vector(7);
        public Tetromino2[] pieceTypes = new Tetromino2[7];

        public void createPieces() {
          // Each call replaces all seven instances, so refills after a fillQueue hand out the new
          // objects.
          this.pieceTypes[0] = new PieceL();
          this.pieceTypes[1] = new JPiece();
          this.pieceTypes[2] = new ZTetromino();
          this.pieceTypes[3] = new PieceJ();
          this.pieceTypes[4] = new Tetromino();
          this.pieceTypes[5] = new PieceI();
          this.pieceTypes[6] = new SquarePiece();
        }

        public Tetromino2 drawPiece(int rng) {
          int size = this.remaining.size();
          if (size == 0) {
            // An empty deck refills with all seven, so each run of seven draws holds every type
            // once.
            this.refill();
            size = this.remaining.size();
          }

          if (rng < 0) {
            rng = -rng;
          }

          // Example: rng -17 with 5 left becomes 17, and 17 % 5 picks index 2. Math.abs on the
          // remainder also covers Integer.MIN_VALUE, which stays negative after negation.
          int index = Math.abs(rng % size);
          Tetromino2 piece = (Tetromino2) this.remaining.elementAt(index);
          this.remaining.removeElementAt(index);
          return piece;
        }

        private void refill() {
          for (int i = 0; i < 7; ++i) {
            this.remaining.addElement(this.pieceTypes[i]);
          }

        }
      };
  public Vector queue = new Vector(4);
  public boolean dirty;
  public boolean suspended = false;
  /**
   * Stays true until fillQueue runs.
   */
  public boolean needsFill;

  public PieceQueue() {
    this.markDirty();
    this.needsFill = true;
  }

  public void fillQueue() {
    this.deck.createPieces();

    for (int i = 0; i < 4; ++i) {
      this.queue.addElement(this.deck.drawPiece(this.random.nextInt()));
    }

    this.markDirty();
    this.needsFill = false;
  }

  public void drawPreview(Graphics g, int x, int y, int vertSpacing) {
    // Cleared even when nothing is drawn, so a suspended or unfilled queue still counts as
    // painted.
    this.clearDirty();
    if (!this.suspended && !this.needsFill) {
      for (int i = 0; i < 4; ++i) {
        Tetromino2 piece = (Tetromino2) this.queue.elementAt(i);
        // Each piece is drawn at rotation 0 with its own offsets, shadow first, and y moves down
        // by vertSpacing per piece.
        piece.drawShadow(g, x + piece.offsetX(0), y + piece.offsetY(0), 0);
        piece.draw(
            g, piece.blockType, x + piece.offsetX(0), y + piece.offsetY(0), 0);
        y += vertSpacing;
      }
    }

  }

  public ActivePiece nextPiece(Board board) {
    Tetromino2 next = (Tetromino2) this.queue.elementAt(0);
    this.queue.removeElementAt(0);
    this.queue.addElement(this.deck.drawPiece(this.random.nextInt()));
    this.markDirty();
    return new ActivePiece(next, board);
  }

  public boolean isDirty() {
    return this.dirty;
  }

  public void clearDirty() {
    this.dirty = false;
  }

  public void markDirty() {
    this.dirty = true;
  }

  public void setSuspended(boolean state) {
    this.suspended = state;
    this.markDirty();
  }
}
