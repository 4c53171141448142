/*
 * Pre-renders the block and border tiles for a ten-by-twenty-cell well and draws the game screen
 * from five cached panel images: hold, stats, well, next and score. The constructor publishes the
 * object through the static instance. initialize picks cellSize from the screen size, renders 7 ×
 * 16 piece tiles and 16 border tiles, and then calls buildPanels. buildPanels paints the
 * background into bluelava.backBuffer and fixes the panel layout on its first run. Each frame,
 * render blits every panel, repaints a panel only when its source reports dirty, and draws the
 * falling piece last, clipped to the well.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HudRenderer {
    
    public BitmapFont font;
    
    /**
     * Tiles indexed by piece type (0 to 6) and then by a 4-bit edge mask. Bits 1, 2, 4 and 8 stand
     * for left, down, right and up, and a set bit leaves that edge undrawn.
     */
    public static Image[][] pieceImages = new Image[7][16];
    public static Image[] borderImages = new Image[16];
    /**
     * Side of one square tile in pixels, set by initialize and read statically by piece classes
     * for their offsets. If no size fits, it keeps its previous value, which starts at 0.
     */
    public static int cellSize;
    /**
     * Set by the constructor and cleared by release; refresh calls through it, so refresh needs a
     * renderer that has not been released.
     */
    public static HudRenderer instance;
    
    /**
     * Off-screen panel images, each created once by buildPanels; a null image means its layout has
     * not been computed yet.
     */
    public Image holdImage;
    public Image nextImage;
    public Image wellImage;
    public Image scoreImage;
    public Image statsImage;
    
/**
 * Screen size, saved by initialize before buildPanels reads it for the layout.
 */
public int screenWidth;
    public int screenHeight;
    
    /**
     * Well geometry: panelX is the left edge of the centre column, innerX is the well's offset
     * inside that column and panelY is the well's top.
     */
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int wellWidth;
    public int wellHeight;
    public int innerX;
    
    /**
     * Left-column geometry; holdHeight is where the stats panel begins, and levelTextY and
     * goalTextY are measured from that point.
     */
    public int holdX;
    public int holdHeight;
    public int holdY;
    public int levelY;
    public int holdCenterX;
    public int levelTextY;
    public int goalTextY;
    
    /**
     * Right-column geometry for the next queue; nextSpacing is the vertical step between previews.
     */
    public int nextX;
    public int nextCenterX;
    public int nextY;
    public int nextSpacing;
    
    /**
     * Score geometry; scoreHeight equals the next panel's height, so the score panel starts
     * directly below it.
     */
    public int scoreX;
    public int scoreHeight;
    public int scoreCenterX;
    public int scoreY;
    /**
     * Set by buildPanels; render draws nothing until it is true.
     */
    public boolean initialized;
    
    public HudRenderer() {
        instance = this;
    }
    
// Dispose all static image arrays
    public void release() {
        // Only the static references are dropped; instance fields such as font and the panel
        // images stay set.
        instance = null;
        for(int i=0;i<16;i++) {
            borderImages[i] = null;
        }
        for(int i=0;i<7;i++) {
            for(int r=0;r<16;r++) {
                pieceImages[i][r] = null;
            }
        }
    }
    
// Pre-render all visual assets (pieces, borders, UI panels)
    public void initialize(int screenW, int screenH) {
        int i;
        int r;
        int baseR;
        int baseG;
        int baseB;
        
        int extraRight;
        int extraLeft;
        
        boolean leftOpen;
        boolean downOpen;
        boolean rightOpen;
        boolean upOpen;
        Graphics gImg;
        int yEdge;
        int yInner;
        
        // Choose the largest cell size that still fits the screen
        for (i = 3; i <= 12; i++) {
            // Side margins for the hold and next columns: at least 29 and 41 pixels, growing as 4
            // per cell plus 4 once cells get large.
            extraLeft = i * 4 + 4;
            if (extraLeft < 29) {
                extraLeft = 29;
            }

            extraRight = i * 4 + 4;
            if (extraRight < 41) {
                extraRight = 41;
            }
            if(i*10+extraLeft+extraRight <= screenW && i*20+2 <= screenH) {
                // The chosen size is one less than the fitting i, and any larger i that also fits
                // overwrites it. Example, a 176 × 208 screen: i = 9 needs 90 + 40 + 41 = 171 width
                // and 182 height, which fits; i = 10 needs 188 width, which does not, so cellSize
                // becomes 8.
                cellSize = i - 1;
            }
        }
        
// Load font
        bluelava.moveCursor();
        // The font is loaded once and kept across repeated initialize calls.
        if(font == null) {
            font = new BitmapFont("/alpha8b.fnt");
        }
        
        // Render the piece images for every piece type
        bluelava.moveCursor();
        for(i=0;i<7;i++) {
            
            // Base colour for this piece type
            bluelava.moveCursor();
            
            switch(i) {
                
                case 0:
                    baseR = 85;
                    baseG = 85;
                    baseB = 255;
                    break;
                case 1:
                    baseR = 255;
                    baseG = 128;
                    baseB = 0;
                    break;
                case 2:
                    baseR = 0;
                    baseG = 192;
                    baseB = 0;
                    break;
                case 3:
                    baseR = 255;
                    baseG = 0;
                    baseB = 0;
                    break;
                case 4:
                    baseR = 0;
                    baseG = 240;
                    baseB = 240;
                    break;
                case 5:
                    baseR = 240;
                    baseG = 240;
                    baseB = 0;
                    break;
                case 6:
                    baseR = 252;
                    baseG = 0;
                    baseB = 252;
                    break;
                default:
                    baseR = 0;
                    baseG = 0;
                    baseB = 0;
            }
            // Render piece in all 16 edge states
            for(r=0;r<16;r++) {
                // Each tile is a new image at the current cellSize, so calling initialize again
                // replaces every tile.
                pieceImages[i][r] = Image.createImage(cellSize, cellSize);
                drawBlock(pieceImages[i][r], baseR, baseG, baseB, r, cellSize);
            }
        }
        
        bluelava.moveCursor();
// Pre-render 16 red border cells indexed by which edges to draw
        for (r = 0; r < 16; r++) {
            borderImages[r] = Image.createImage(cellSize, cellSize);
            // Same bit layout as the piece tiles: a clear bit marks an open side, which gets a red
            // line.
            leftOpen = (r & 1) == 0;
            downOpen = (r & 2) == 0;
            rightOpen = (r & 4) == 0;
            upOpen = (r & 8) == 0;
            gImg = borderImages[r].getGraphics();
            gImg.setColor(0, 0, 0);
            gImg.fillRect(0, 0, cellSize, cellSize);
            gImg.setColor(255, 0, 0);
            // yEdge is the last pixel row or column and yInner the one before it. An open side's
            // line stops at yInner when the perpendicular side is also open; otherwise it runs to
            // yEdge and reaches the tile's border.
            yEdge = cellSize - 1;
            yInner = cellSize - 2;
            // Red border around visible edges only
            if (leftOpen) {
                drawBevel(gImg, 0, 0, 0, downOpen ? yInner : yEdge);
            }
            if (downOpen) {
                drawBevel(gImg, 0, yInner, rightOpen ? yInner : yEdge, yInner);
            }
            if (rightOpen) {
                drawBevel(gImg, yInner, 0, yInner, downOpen ? yInner : yEdge);
            }
            if (upOpen) {
                drawBevel(gImg, 0, 0, rightOpen ? yInner : yEdge, 0);
            }
            // Where two adjacent sides are both closed, only a red corner pixel or a short stub is
            // drawn at that corner.
            if (!upOpen && !leftOpen) {
                drawBevel(gImg, 0, 0, 0, 0);
            }
            if (!upOpen && !rightOpen) {
                drawBevel(gImg, yInner, 0, yEdge, 0);
            }
            if (!downOpen && !leftOpen) {
                drawBevel(gImg, 0, yInner, 0, yEdge);
            }
            if (!downOpen && !rightOpen) {
                drawBevel(gImg, yInner, yInner, yEdge, yInner);
                drawBevel(gImg, yInner, yInner, yInner, yEdge);
            }
        }
        
        screenWidth = screenW;
        screenHeight = screenH;
        bluelava.moveCursor();
        // The first layout uses colour index 1; ScoreKeeper later passes the level through
        // refresh.
        buildPanels(1);
    }
    
// Render one piece image: draws a flat-fill cell with 3D bevel edges (lighter
// on top/left, darker on bottom/right), with edge visibility controlled by the
// 4-bit border pattern 'edges' (a clear bit draws that edge)
    public void drawBlock(Image img, int r, int g, int b, int edges, int size) {
        Graphics gImg = img.getGraphics();
        boolean leftOpen = (edges & 1) == 0;
        boolean downOpen = (edges & 2) == 0;
        boolean rightOpen = (edges & 4) == 0;
        boolean upOpen = (edges & 8) == 0;
        // Highlight and shadow are the base channels moved by 120 and clamped to 0..255. For piece
        // type 0 (85, 85, 255) this gives light (205, 205, 255) and dark (0, 0, 135).
        int lightR = r < 135 ? r + 120 : 255;
        int lightG = g < 135 ? g + 120 : 255;
        int lightB = b < 135 ? b + 120 : 255;
        int darkR = r > 120 ? r - 120 : 0;
        int darkG = g > 120 ? g - 120 : 0;
        int darkB = b > 120 ? b - 120 : 0;
        int yEdge = size - 1;
        int yInner = size - 2;
        // Fill the whole cell with the base colour
        gImg.setColor(r, g, b);
        gImg.fillRect(0, 0, size, size);
        gImg.setColor(lightR, lightG, lightB);
        if (leftOpen) {
            drawBevel(gImg, 0, 0, 0, yEdge);
        }
        if (upOpen) {
            drawBevel(gImg, 0, 0, yEdge, 0);
        }
        // An open bottom gets a black outer line at yEdge and a dark line just above it. The dark
        // line runs all the way to yEdge when the right side is closed.
        if (downOpen) {
            gImg.setColor(0, 0, 0);
            drawBevel(gImg, 0, yEdge, yEdge, yEdge);
            gImg.setColor(darkR, darkG, darkB);
            
            if (!rightOpen) {
                drawBevel(gImg, 0, yInner, yEdge, yInner);
            } else {
                drawBevel(gImg, 0, yInner, yInner, yInner);
            }
        }
        // Same pattern for the right side; it is drawn after the bottom, so its pixels win at the
        // bottom-right corner.
        if (rightOpen) {
            gImg.setColor(0, 0, 0);
            drawBevel(gImg, yEdge, 0, yEdge, yEdge);
            gImg.setColor(darkR, darkG, darkB);
            
            if (!downOpen) {
                drawBevel(gImg, yInner, 0, yInner, yEdge);
            } else {
                drawBevel(gImg, yInner, 0, yInner, yInner);
            }
        }
        // When up or left is closed, the top-left pixel is set to the highlight colour; with both
        // closed, this is the only highlight pixel drawn.
        if (!upOpen || !leftOpen) {
            gImg.setColor(lightR, lightG, lightB);
            drawBevel(gImg, 0, 0, 0, 0);
        }
        // Where the light left edge meets the dark bottom line, and likewise where the top meets
        // the right, the crossing pixel is reset to the base colour.
        if (downOpen && leftOpen) {
            gImg.setColor(r, g, b);
            drawBevel(gImg, 0, yInner, 0, yInner);
        }
        if (upOpen && rightOpen) {
            gImg.setColor(r, g, b);
            drawBevel(gImg, yInner, 0, yInner, 0);
        }
        // Only a tile closed on both bottom and right goes on, and it gets a black corner pixel
        // and dark stubs at the bottom-right.
        if (downOpen || rightOpen) {
            return;
        }
        gImg.setColor(0, 0, 0);
        drawBevel(gImg, yEdge, yEdge, yEdge, yEdge);
        gImg.setColor(darkR, darkG, darkB);
        drawBevel(gImg, yInner, yInner, yEdge, yInner);
        drawBevel(gImg, yInner, yInner, yInner, yEdge);
    }
    
    // Draw a line and explicitly plot both of its end points
    public void drawBevel(Graphics g, int lx1, int ly1, int lx2, int ly2) {
        g.drawLine(lx1, ly1, lx2, ly2);
        // A zero-length drawLine acts as a single-pixel plot; callers use this directly by passing
        // the same point twice.
        g.drawLine(lx1, ly1, lx1, ly1);
        g.drawLine(lx2, ly2, lx2, ly2);
    }

    
    // Render each panel's dirty image if needed, then composite all panels onto the screen
    public void render(Graphics g, GameThread game) {
        // Before buildPanels has run, the panel images do not exist.
        if (!initialized){
            return;
        }
        // Re-render the hold panel image only if it is dirty
        if (game.isDirty()) {
            Graphics gHold = holdImage.getGraphics();
            // Each repaint starts by copying the background under the panel from the back buffer.
            // This panel's origin is screen (0, 0); the other panels pass their negated screen
            // position instead.
            gHold.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (game.heldPiece != null && !game.isPaused()) {
                Tetromino2 shape = game.heldPiece.shape;
                int rot = game.heldPiece.rotation;
                // The held piece goes at holdX and holdY, shifted by the shape's per-rotation
                // pixel offset; the shadow is drawn before the blocks.
                shape.drawShadow(gHold, holdX + shape.offsetX(rot), holdY + shape.offsetY(rot), rot);
                shape.draw(gHold, shape.blockType, holdX + shape.offsetX(rot), holdY + shape.offsetY(rot), rot);
            }
            // Only the hold flag is cleared here; the session's flag is cleared by markClean
            // below.
            game.clearDirty();
        }
        g.drawImage(holdImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        // isDirty also expires the banner, so it must be called every frame. The level, goal and
        // score panels are redrawn together.
        if (game.session.isDirty()) {
            // Update level/goal panel
            Graphics gStats = statsImage.getGraphics();
            // The stats panel sits at screen y = holdHeight, so the background is shifted up by
            // that amount. Values are drawn at text offset minus 12, while buildPanels puts labels
            // at offset minus 24, so each value sits 12 pixels below its label.
            gStats.drawImage(bluelava.backBuffer, 0, -holdHeight, Graphics.TOP | Graphics.LEFT);
            game.session.drawStats(gStats, holdCenterX, levelTextY - 12, goalTextY - 12);
            // Update score panel
            Graphics gScore = scoreImage.getGraphics();
            gScore.drawImage(bluelava.backBuffer, -scoreX, -scoreHeight, Graphics.TOP | Graphics.LEFT);
            game.session.drawScore(gScore, scoreCenterX, scoreY - 12);
            game.session.markClean();
        }
        g.drawImage(statsImage, 0, holdHeight, Graphics.TOP | Graphics.LEFT);
        g.drawImage(scoreImage, scoreX, scoreHeight, Graphics.TOP | Graphics.LEFT);
        
        // Re-render the well if the board has changed
        if (game.board.isDirty()) {
            Graphics gWell = wellImage.getGraphics();
            gWell.drawImage(bluelava.backBuffer, -panelX, 0, Graphics.TOP | Graphics.LEFT);
            game.board.draw(gWell, innerX, panelY, cellSize);
        }
        g.drawImage(wellImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        
        // Update next panel if the queue has changed
        if (game.pieceBag.isDirty()) {
            Graphics gNext = nextImage.getGraphics();
            gNext.drawImage(bluelava.backBuffer, -nextX, 0, Graphics.TOP | Graphics.LEFT);
            game.pieceBag.drawPreview(gNext, nextCenterX, nextY, nextSpacing);
        }
        g.drawImage(nextImage, nextX, 0, Graphics.TOP | Graphics.LEFT);
        
        if (game.currentPiece != null && !game.isPaused()) {
            // The falling piece is drawn straight to the screen every frame, clipped so any part
            // outside the well interior is hidden.
            g.setClip(panelX + innerX, panelY, wellWidth, wellHeight);
            game.currentPiece.draw(g, panelX + innerX, panelY, cellSize);
        }
    }
    
    
    // External entry point for rebuilding the background and panels (called on level up)
    public static void refresh(int colorIndex) {
        // Repaints the background and labels with a new colour index. The cached panels only pick
        // it up once they are marked dirty, which ScoreKeeper.applyLevelUp does right after this
        // call.
        instance.buildPanels(colorIndex);
    }
    
    public void buildPanels(int colorIndex) {
        Graphics g = bluelava.backBuffer.getGraphics();
        // Background, well frame and labels are repainted into the shared back buffer on every
        // call, and the panel images copy from it.
        GameHud.drawBackground(bluelava.backBuffer, colorIndex);
        
        // Initialize the well panel on first call (skipped on subsequent calls)
        if (wellImage == null) {
            wellWidth = cellSize * 10;
            wellHeight = cellSize * 20;
            panelWidth = wellWidth + 3;
            // The well is centred horizontally and then moved 3 pixels left. With cellSize 8 on
            // 176 × 208, this gives wellWidth 80, panelWidth 83, panelX 43 and panelY 24.
            panelX = ((screenWidth - panelWidth) / 2) - 3;
            innerX = 2;
            panelY = ((screenHeight - wellHeight) / 2);
            wellImage = Image.createImage(panelWidth, screenHeight);
        }
        
        // Draw the play-well interior and blue border onto the newly filled background
        
        g.setColor(0, 0, 0);
        g.fillRect(panelX + innerX - 1, panelY, wellWidth + 1, wellHeight);
        g.setColor(0, 200, 255);
        g.drawRect(panelX + innerX - 2, panelY - 1, wellWidth + 2, wellHeight + 1);
        
        // Initialize hold-piece panel
        if (holdImage == null) {
            int w = panelX;
            // The hold panel spans the left column from the top down to 7 pixels plus four cells
            // plus 2 below the well top, and the piece is anchored two cells above the panel's
            // bottom. In the example, w = 43, h = 65, holdX = 21 and holdY = 49.
            int h = panelY + 7 + cellSize * 4 + 2;
            holdX = w / 2;
            holdY = h - cellSize * 2;
            holdImage = Image.createImage(w, h);
        }
        font.drawString(g, "HOLD", holdX, panelY - 1, Graphics.HCENTER);
        
        // Initialize level/goal panel — sits below the hold panel
        if (statsImage == null) {
            int w = holdImage.getWidth();
            holdHeight = holdImage.getHeight();
            holdCenterX = w / 2;
            int h = screenHeight - holdHeight;
            levelY = panelY + wellHeight;
            // levelTextY is relative to the stats panel: the well bottom minus 38 minus
            // holdHeight. For example, 24 + 160 − 38 − 65 = 81, and goalTextY is 25 pixels lower
            // at 106.
            levelY -= 38;
            levelY -= holdHeight;
            levelTextY = levelY;
            goalTextY = levelY + 25;
            statsImage = Image.createImage(w, h);
        }
        if (GameScreen.gameMode == 0) {
            font.drawString(g, "LVL", holdCenterX, holdHeight + levelTextY - 24, Graphics.HCENTER);
        } else {
            font.drawString(g, "TIME", holdCenterX, holdHeight + levelTextY - 24, Graphics.HCENTER);
        }
        font.drawString(g, "GOAL", holdCenterX, holdHeight + goalTextY - 24, Graphics.HCENTER);
        
        
        // Initialize next-pieces panel to the right of the board
        if (nextImage == null) {
            nextX = panelX + panelWidth;
            int w = screenWidth - nextX;
            nextCenterX = w / 2;
            // Previews start 11 pixels plus one cell below the well top, and the panel is tall
            // enough for four of them. In the example, nextY is 43, nextSpacing is 19 and the
            // height is 43 + 76 = 119.
            nextY = panelY + 7 + 4 + cellSize;
            nextSpacing = cellSize * 2 + 3;  // spacing between the 4 stacked next-piece previews
            nextImage = Image.createImage(w, nextY + nextSpacing * 4);
        }
        font.drawString(g, "NEXT", nextX + nextCenterX, panelY - 1, Graphics.HCENTER);
// Initialize score panel — bottom-right area, below next panel
        if (scoreImage == null) {
            int w = nextImage.getWidth();
            scoreX = nextX;
            scoreHeight = nextImage.getHeight();
            int h = screenHeight - scoreHeight;
            scoreCenterX = w / 2;
            // scoreY is chosen so that scoreHeight + scoreY equals holdHeight + goalTextY, which
            // puts the SCORE label on the same screen row as GOAL. In the example, 65 + 106 − 119
            // = 52.
            scoreY = holdHeight + goalTextY;
            scoreY -= scoreHeight;
            scoreImage = Image.createImage(w, h);
        }
        font.drawString(g, "SCORE", scoreX + scoreCenterX, scoreHeight + scoreY - 24, Graphics.HCENTER);
        // The layout is now complete; later calls reuse this geometry and only repaint the back
        // buffer.
        initialized = true;
    }
    
}
