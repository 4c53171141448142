/*
 * Builds a boxed, centred option menu. registerStyle stores named Style objects, each holding
 * fonts and colours derived from one border colour; a Menu picks one by name and collects up to
 * eight MenuEntry items. layout sizes the box from the widest item text and the tallest
 * description, then renders the static frame once into an offscreen image. paint blits that image
 * and draws the selection bar, the item texts and the selected item's description lines on top of
 * it; handleKey moves the selection or changes the selected value, which callers read back by id
 * through getValue.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {

    /**
     * Shared by all menus and keyed by style name; it is created by the first registerStyle call,
     * so that call must come before any Menu is constructed.
     */
    public static Hashtable menuDefs;
    public Style style;
    public Image buffer;
    public int width;
    public int height;
    public int menuX;
    public int menuY;
    public int itemWidth;
    public int textWidth;
    public int textHeight;
    public int itemHeight;
    public int optionHeight;
    public int titleHeight;
    public int maxOptions;
    public int centerX;
    public int textX;
    public int textY;
    public String title;
    public int itemCount;
    public MenuEntry[] items;
    /**
     * Index into items, or -1 for no selection; handleKey does nothing while it is negative.
     */
    public int selected;

    public static void registerStyle(BitmapFont titleFont, BitmapFont itemFont, BitmapFont optionFont, final int borderColor, final int fillColor, final int selectColor, final String styleName) {
        if (menuDefs == null) {
            menuDefs = new Hashtable();
        }
        menuDefs.put(styleName, new Style(titleFont, itemFont, optionFont, borderColor, fillColor, selectColor));
    }

    public Menu(final String styleName, final String title) {
        // Fixed capacity of eight; addItem ignores any item beyond that.
        this.items = new MenuEntry[8];
        this.style = (Style) menuDefs.get(styleName);
        // An unknown style name leaves style null and returns before the title is stored.
        if (this.style == null) {
            return;
        }
        this.itemCount = 0;
        this.maxOptions = 0;
        // textWidth counts characters, not pixels; layout multiplies it by the font's advance.
        this.textWidth = title == null ? 0 : title.length();
        this.title = title;
    }

    public void addItem(final MenuEntry menuEntry) {
        int length;
        if (this.itemCount >= 8) {
            return;
        }
        this.items[this.itemCount++] = menuEntry;
        if (menuEntry.lineCount > this.maxOptions) {
            this.maxOptions = menuEntry.lineCount;
        }
        length = menuEntry.label.length();
        // Widens by the suffix that paint adds: ': ' plus the digits of maxValue for numbers, and
        // five for ': YES' or ': OFF', the longer of each pair. For example, label SPEED with
        // maxValue 10 counts 5+2+2 = 9.
        switch (menuEntry.mode) {
            case 1:
                length += 2 + Integer.toString(menuEntry.maxValue).length();
                break;
            case 2:
                length += 5;
                break;
            case 3:
                length += 5;
                break;
        }
        if (length > this.textWidth) {
            this.textWidth = length;
        }
    }

    public void layout() {
        int glyphHeight;
        int advance;
        glyphHeight = this.style.itemFont.getGlyphHeight();
        advance = this.style.itemFont.getAdvance();
        // Worked case: glyph height 8, three items, no descriptions and no title give itemHeight
        // 10 and height 3*10+7+2+1 = 40.
        this.itemHeight = glyphHeight + 2;
        if (this.style.optionFont != null) {
            this.optionHeight = this.style.optionFont.getGlyphHeight() + 1;
        }
        // Leaves 4 pixels of slack around the text and 5 pixels of frame on each side, matching
        // textX = menuX + 5.
        this.itemWidth = this.textWidth * advance + 4;
        this.width = this.itemWidth + 10;
        this.menuX = (bluelava.screenWidth() - this.width) / 2;
        this.textX = this.menuX + 5;
        this.centerX = bluelava.screenWidth() / 2;
        this.height = this.itemCount * this.itemHeight + 7;
        if (this.maxOptions > 0) {
            this.textHeight = this.maxOptions * this.optionHeight + 2;
            this.height += this.textHeight;
        } else {
            this.height += 2;
            this.textHeight = 2;
        }
        // menuY and textY are fixed before the title is counted, so the body stays vertically
        // centred and the title bar grows upward from it.
        this.menuY = (bluelava.screenHeight() - this.height) / 2;
        this.textY = this.menuY + 4;
        if (this.title != null) {
            this.titleHeight = this.style.titleFont.getGlyphHeight();
            this.height += this.titleHeight + 2;
            this.menuY -= this.titleHeight + 2;
        } else {
            ++this.textY;
            ++this.height;
        }
        // layout must run before paint, because paint reads this buffer and the sizes set here.
        this.buffer = Image.createImage(this.width, this.height);
        this.renderBackground();
    }

    public void renderBackground() {
        // Draws a bevelled frame: a black outline and fill, then shadow on the outer right and
        // bottom edges and on the top and left of the item well, with highlight on the opposite
        // edges, so the box looks raised and the well sunken.
        Graphics g = this.buffer.getGraphics();
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, this.width - 1, this.height - 1);
        g.setColor(this.style.fillColor);
        g.fillRect(1, 1, this.width - 2, this.height - 2);
        int right = this.width - 2;
        int bottom = this.height - 2;
        // itemsBottom separates the item well from the description area below it, whose height is
        // textHeight.
        int itemsBottom = this.height - this.textHeight - 2;
        int itemsTop = this.title != null ? this.titleHeight + 4 : 3;
        g.setColor(this.style.shadowColor);
        g.drawLine(right, 1, right, bottom);
        g.drawLine(1, bottom, right, bottom);
        g.drawLine(3, itemsTop, right - 3, itemsTop);
        g.drawLine(3, itemsTop, 3, itemsBottom);
        g.setColor(this.style.highlightColor);
        g.drawLine(1, 1, 1, bottom);
        g.drawLine(1, 1, right, 1);
        g.drawLine(3, itemsBottom, right - 2, itemsBottom);
        g.drawLine(right - 2, itemsTop, right - 2, itemsBottom);
        g.setColor(this.style.borderColor);
        g.drawRect(2, 2, this.width - 5, this.height - 5);
        if (this.title != null) {
            g.fillRect(2, 2, this.width - 4, this.titleHeight + 2);
            this.style.titleFont.drawString(g, this.title, this.width / 2, 3, Graphics.HCENTER);
        }

        if (this.maxOptions > 0) {
            g.fillRect(2, itemsBottom + 1, this.width - 4, this.optionHeight * this.maxOptions + 1);
        }

    }

    public void paint(Graphics g) {
        // The clip is still set to the menu rectangle when paint returns.
        g.setClip(this.menuX, this.menuY, this.width, this.height);
        g.drawImage(this.buffer, this.menuX, this.menuY, Graphics.TOP | Graphics.LEFT);
        if (this.selected >= 0) {
            g.setColor(this.style.selectColor);
            // The bar takes one itemHeight row per index below textY, so index 2 sits 2*itemHeight
            // down.
            g.fillRect(this.textX, this.textY + this.itemHeight * this.selected, this.itemWidth, this.itemHeight);
        }

        int y = this.textY + 1;

        for (int index = 0; index < this.itemCount; ++index) {
            String text;
            switch (this.items[index].mode) {
                case 0:
                    text = this.items[index].label;
                    break;
                case 1:
                    text = this.items[index].label + ": " + this.items[index].value;
                    break;
                case 2:
                    if (this.items[index].value == 0) {
                        text = this.items[index].label + ": NO";
                    } else {
                        text = this.items[index].label + ": YES";
                    }
                    break;
                case 3:
                    if (this.items[index].value == 0) {
                        text = this.items[index].label + ": OFF";
                    } else {
                        text = this.items[index].label + ": ON";
                    }
                    break;
                default:
                    text = this.items[index].label;
            }

            this.style.itemFont.drawString(g, text, this.centerX, y, Graphics.HCENTER);
            y += this.itemHeight;
        }

        // The selected item's description lines go below the items, two pixels lower and one
        // optionHeight apart.
        int lineCount = this.selected >= 0 ? this.items[this.selected].lineCount : 0;
        if (lineCount > 0) {
            y += 2;

            for (int line = 0; line < lineCount; ++line) {
                this.style.optionFont.drawString(g, this.items[this.selected].lines[line], this.centerX, y, Graphics.HCENTER);
                y += this.optionHeight;
            }
        }

    }

    /**
     * Returns true only when the selection index or an item value changed.
     */
    public boolean handleKey(int key) {
        if (this.selected < 0) {
            return false;
        } else {
            switch (key) {
                case bluelava.KEY_UP: {
                    // UP and DOWN stop at the ends without wrapping and return false when nothing
                    // changed.
                    if (this.selected <= 0) {
                        return false;
                    }

                    --this.selected;
                    return true;
                }
                case bluelava.KEY_DOWN: {
                    if (this.selected >= this.itemCount - 1) {
                        return false;
                    }

                    ++this.selected;
                    return true;
                }
                case bluelava.KEY_LEFT:
                    // LEFT steps the value down, wrapping from minValue to maxValue. For a mode 0
                    // item it falls into RIGHT, whose identical mode test returns false.
                    if (this.items[this.selected].mode > 0) {
                        int value = this.items[this.selected].value;
                        if (value > this.items[this.selected].minValue) {
                            --value;
                        } else {
                            value = this.items[this.selected].maxValue;
                        }

                        this.items[this.selected].value = value;
                        return true;
                    }
                case bluelava.KEY_RIGHT:
                    if (this.items[this.selected].mode > 0) {
                        int value = this.items[this.selected].value;
                        if (value < this.items[this.selected].maxValue) {
                            ++value;
                        } else {
                            value = this.items[this.selected].minValue;
                        }

                        this.items[this.selected].value = value;
                        return true;
                    }
                    return false;
                case bluelava.KEY_FIRE:
                case 22:
                    // FIRE and 22 cycle only the yes/no and on/off items (modes 2 and 3); other
                    // modes fall through to default.
                    if (this.items[this.selected].mode > 1) {
                        int value = this.items[this.selected].value;
                        if (value < this.items[this.selected].maxValue) {
                            ++value;
                        } else {
                            value = this.items[this.selected].minValue;
                        }

                        this.items[this.selected].value = value;
                        return true;
                    }
                default:
                    return false;
            }
        }
    }

    /**
     * Reads items[selected], so a selection must be set first.
     */
    public int getSelectedId() {
        return this.items[this.selected].id;
    }

    public int getValue(final int id) {
        for (int i = 0; i < this.itemCount; ++i) {
            if (this.items[i].id == id) {
                return this.items[i].value;
            }
        }
        // Returns -1 when no item carries the id.
        return -1;
    }

    public void setSelected(int id) {
        if (id == -1) {
            this.selected = -1;
            return;
        }
        // Scans every item without stopping, so with duplicate ids the last match wins; an unknown
        // id leaves the selection as it was.
        for (int i = 0; i < this.itemCount; ++i) {
            if (this.items[i].id == id) {
                this.selected = i;
            }
        }
    }

    /**
     * Fonts and colours shared by every menu registered under one style name.
     */
    public static class Style {

        public BitmapFont titleFont;
        public BitmapFont itemFont;
        public BitmapFont optionFont;
        public int borderColor;
        public int fillColor;
        public int selectColor;
        public int shadowColor;
        public int highlightColor;

        Style(BitmapFont titleFont, BitmapFont itemFont, BitmapFont optionFont, final int borderColor, final int fillColor, final int selectColor) {
            this.titleFont = titleFont;
            this.itemFont = itemFont;
            this.optionFont = optionFont;
            this.borderColor = borderColor;
            this.fillColor = fillColor;
            this.selectColor = selectColor;
            // Half brightness for the shadow, halfway to white for the highlight
            this.shadowColor = borderColor >>> 1 & 0x7F7F7F;
            // Per-channel example: border 0x3366CC gives shadow 0x193366 and highlight 0x99B2E5.
            // The 0x7F7F7F mask in the shadow drops the bits that the shift moves from one channel
            // into the next.
            this.highlightColor = ((borderColor >>> 16 & 0xFF) + 0xFF) / 2 << 16 | ((borderColor >>> 8 & 0xFF) + 0xFF) / 2 << 8 | ((borderColor & 0xFF) + 0xFF) / 2;
        }
    }
}
