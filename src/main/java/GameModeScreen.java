/*
 * Lets the player pick one of three modes; the chosen menu id, 0 to 2, is stored as
 * GameScreen.gameMode and saved with the prefs. The screen is marked inactive while it is open and
 * active again on confirm, just before it pops.
 */
import javax.microedition.lcdui.Graphics;

public class GameModeScreen extends AppScreen {
   public Menu menu;

   public void onEnter(Object data) {
      super.active = false;
      this.menu = new Menu("basic", " PICK GAME ");
      MenuEntry marathon = new MenuEntry(0, "MARATHON");
      marathon.addLine("HOW LONG CAN");
      marathon.addLine("YOU SURVIVE");
      this.menu.addItem(marathon);
      MenuEntry ultra = new MenuEntry(1, "ULTRA");
      ultra.addLine("HIGHEST SCORE IN");
      ultra.addLine("THREE MINUTES");
      this.menu.addItem(ultra);
      MenuEntry fortyLines = new MenuEntry(2, "40 LINES");
      fortyLines.addLine("RACE TO CLEAR");
      fortyLines.addLine("FORTY LINES");
      this.menu.addItem(fortyLines);
      this.menu.layout();
      // Opens with the stored mode highlighted, so reopening the screen shows the last choice.
      this.menu.setSelected(GameScreen.gameMode);
   }

   public void dispose() {
      this.menu = null;
   }

   public void paint(Graphics g, boolean fullRepaint) {
      this.menu.paint(g);
   }

   public boolean onKeyPressed(int keyCode) {
      if (this.menu.handleKey(keyCode)) {
         bluelava.repaintCanvas();
      } else if (keyCode == bluelava.KEY_FIRE || keyCode == 22) {
         // FIRE and 22 are the select keys
         GameScreen.gameMode = (byte)this.menu.getSelectedId();
         bluelava.savePrefs();
         super.active = true;
         bluelava.pop();
      }

      return true;
   }
}
