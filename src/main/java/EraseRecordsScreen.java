/*
 * Asks the player to confirm erasing records with a NO/YES menu. YES resets the mode scores and
 * saves the prefs, and either choice closes the screen.
 */
import javax.microedition.lcdui.Graphics;

public class EraseRecordsScreen extends AppScreen {
    public Menu menu;

    @Override
    public void onEnter(Object data) {
        menu = new Menu("basic", "ERASE RECORDS?");
        menu.addItem(new MenuEntry(0, "NO"));
        menu.addItem(new MenuEntry(1, "YES"));
        menu.layout();
    }

    @Override
    public void dispose() {
        menu = null;
    }

    @Override
    public void paint(Graphics g, boolean fullRepaint) {
        menu.paint(g);
    }

    @Override
    public boolean onKeyPressed(int keyCode) {
        // Keys the menu uses for navigation only trigger a repaint.
        if (menu.handleKey(keyCode)) {
            bluelava.repaintCanvas();
            return true;
        }
        // FIRE and 22 are the select keys
        if (keyCode == bluelava.KEY_FIRE || keyCode == 22) {
            if (menu.getSelectedId() == 1) {
                bluelava.saveData.resetModeScores();
                bluelava.savePrefs();
            }
            bluelava.pop();
        }
        // Every key is reported as handled, whatever it was.
        return true;
    }
}
