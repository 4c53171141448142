/*
 * Shows the app property BLW-VisitWebsiteURL, upper-cased and split into menu items of 16
 * characters under "VISIT US AT"; pressing any key pops the screen.
 */
import javax.microedition.lcdui.Graphics;

public class WebsiteScreen extends AppScreen
{
    public Menu menu;
    public int charsPerLine = 16;

    public void onEnter(Object data)
    {
        String url = bluelava.instance.getAppProperty("BLW-VisitWebsiteURL");
        url = url.toUpperCase();
        this.menu = new Menu("basic", "VISIT US AT");
        int lineIndex = 0;
        // A 20-character URL gives a 16-character item with id 0 and a 4-character item with id 1;
        // an empty one gives no items.
        while (url.length() > 0)
        {
            if (url.length() >= this.charsPerLine)
            {
                this.menu.addItem(new MenuEntry(lineIndex, url.substring(0, this.charsPerLine)));
                url = url.substring(this.charsPerLine);
            }
            else
            {
                this.menu.addItem(new MenuEntry(lineIndex, url));
                url = "";
            }
            ++lineIndex;
        }
        this.menu.layout();
        this.menu.selected = -1;
    }

    public void dispose()
    {
        this.menu = null;
    }

    public void paint(Graphics g, boolean fullRepaint)
    {
        this.menu.paint(g);
    }

    public boolean onKeyPressed(int key)
    {
        bluelava.pop();
        return true;
    }
}
