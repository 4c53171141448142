/*
 * Draws and drives the title screen. paintOverlay fills the back buffer background, draws the logo
 * and one strip of the game label through the given Graphics, and picks where the six-entry menu
 * is anchored. paint blits the back buffer and draws the menu text over it, with the highlighted
 * entry in a larger font. onKeyPressed moves the highlight and, on fire, starts a game, opens one
 * of four other screens by name, or quits.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends AppScreen {

    public int selectedIndex = 0; // currently highlighted menu item

    public int menuTop = 0; // reference y for the menu; items start 63 pixels above it
    public int centerX = 0; // x anchor for menu items
    public int alignment = 0; // text alignment for menu items

    public boolean loading = false; // showing loading screen before game starts

    public void onEnter(Object data) {
        active = true;
    }

    public void paintOverlay(Graphics g, int width, int height) {
        Image titleImage;
        Image gameLabelImage;
        try {
            // Both images are loaded on every call; if either fails to load, the method returns
            // before drawing anything.
            titleImage = Image.createImage("/tlogo.png");
            gameLabelImage = Image.createImage("/game.png");
        } catch (IOException ioe) {
            return;
        }
        // game.png is drawn through a clip 10 pixels high, so shifting it up 10 pixels per game
        // mode shows that mode's strip; mode 2 draws it 20 pixels higher.
        int offset = 10 * GameScreen.gameMode;

        GameHud.drawBackground(bluelava.backBuffer, -1);

        // gap splits the height left after a 10-pixel top band, the logo and the 63-pixel menu
        // block into three parts. When gap is above 2 the layout is centred; otherwise the logo
        // sits at the left edge and the items are anchored at width - 4.
        int gap = (height - 10 - titleImage.getHeight() - 63) / 3;
        if (gap > 2) {
            this.centerX = width / 2;
            this.alignment = Graphics.HCENTER;
            int logoX = width - titleImage.getWidth();
            logoX /= 2;
            ++logoX;
            g.drawImage(titleImage, logoX + 2, gap + 10, Graphics.TOP | Graphics.LEFT);
            g.setClip(logoX + 8, gap, gameLabelImage.getWidth(), 10);
            g.drawImage(gameLabelImage, logoX + 8, gap - offset, Graphics.TOP | Graphics.LEFT);
            // The menu block ends gap pixels above the bottom edge.
            this.menuTop = height - gap;
        } else {
            this.centerX = width - 4;
            this.alignment = 2;
            g.drawImage(titleImage, 4, 11, Graphics.TOP | Graphics.LEFT);
            g.setClip(12, 4, gameLabelImage.getWidth(), 10);
            g.drawImage(gameLabelImage, 12, 4 - offset, Graphics.TOP | Graphics.LEFT);
            this.menuTop = height - 4;
        }
    }

    public void paint(Graphics g, boolean fullRepaint) {
        g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (!this.loading) {
            // 63 is four 12-pixel rows plus one 15-pixel selected row, so EXIT's top lands at
            // menuTop when another entry is highlighted, or 3 pixels higher when EXIT itself is.
            int y = this.menuTop - 63;
            if (this.selectedIndex == 0) {
                GameHud.valueFont.drawString(g, "PLAY", this.centerX, y, this.alignment);
                y += 15;
            } else {
                GameHud.labelFont.drawString(g, "PLAY", this.centerX, y, this.alignment);
                y += 12;
            }

            if (this.selectedIndex == 1) {
                GameHud.valueFont.drawString(g, "GAME", this.centerX, y, this.alignment);
                y += 15;
            } else {
                GameHud.labelFont.drawString(g, "GAME", this.centerX, y, this.alignment);
                y += 12;
            }

            if (this.selectedIndex == 2) {
                GameHud.valueFont.drawString(g, "RECORDS", this.centerX, y, this.alignment);
                y += 15;
            } else {
                GameHud.labelFont.drawString(g, "RECORDS", this.centerX, y, this.alignment);
                y += 12;
            }

            if (this.selectedIndex == 3) {
                GameHud.valueFont.drawString(g, "HELP", this.centerX, y, this.alignment);
                y += 15;
            } else {
                GameHud.labelFont.drawString(g, "HELP", this.centerX, y, this.alignment);
                y += 12;
            }

            if (this.selectedIndex == 4) {
                GameHud.valueFont.drawString(g, "OPTIONS", this.centerX, y, this.alignment);
                y += 15;
            } else {
                GameHud.labelFont.drawString(g, "OPTIONS", this.centerX, y, this.alignment);
                y += 12;
            }

            if (this.selectedIndex == 5) {
                GameHud.valueFont.drawString(g, "EXIT", this.centerX, y, this.alignment);
            } else {
                GameHud.labelFont.drawString(g, "EXIT", this.centerX, y, this.alignment);
            }

        } else {
            // The loading text goes to both the screen and the back buffer, so it stays visible
            // when the buffer is blitted again.
            GameHud.digitFont.drawString(g, "LOADING...", bluelava.screenWidth() / 2, bluelava.screenHeight() - 16, Graphics.HCENTER);
            GameHud.digitFont.drawString(bluelava.backBuffer.getGraphics(), "LOADING...", bluelava.screenWidth() / 2, bluelava.screenHeight() - 16, Graphics.HCENTER);
            bluelava.initCursor();
        }
    }

    public boolean onKeyPressed(int key) {
        switch (key) {
            case bluelava.KEY_UP: {
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                    bluelava.repaintCanvas();
                }
                break;
            }
            case bluelava.KEY_DOWN: {
                // The highlight stops at 0 and 5 without wrapping, and only a change triggers a
                // repaint.
                if (this.selectedIndex < 5) {
                    ++this.selectedIndex;
                    bluelava.repaintCanvas();
                }
                break;
            }
            case bluelava.KEY_FIRE:
            case 22: {
                switch (this.selectedIndex) {
                    case 0: {
                        // loading is set and a repaint requested before this screen is replaced,
                        // so that paint draws the loading text; the flag is cleared once replace
                        // returns.
                        this.loading = true;
                        bluelava.repaintCanvas();
                        bluelava.replace("tetris", null);
                        this.loading = false;
                        break;
                    }
                    case 1: {
                        bluelava.push("gameselect", null);
                        break;
                    }
                    case 2: {
                        bluelava.push("records", null);
                        break;
                    }
                    case 3: {
                        bluelava.push("help", null);
                        break;
                    }
                    case 4: {
                        bluelava.push("options", null);
                        break;
                    }
                    case 5: {
                        bluelava.quit();
                        break;
                    }

                }
                break;
            }
        }
        // Every key is reported as handled, including keys that changed nothing.
        return true;
    }
}
