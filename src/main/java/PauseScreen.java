/*
 * Pause menu with RESUME (id 0), END GAME (id 2) and, when isSoundOn, a SOUND toggle (id 1) whose
 * value 1 means sound on and 0 means muted. RESUME pops back to the game and saves the prefs; END
 * GAME makes mainmenu the new root. pause writes the toggle back to SoundManager, and update asks
 * the menu to render its background.
 */
import javax.microedition.lcdui.Graphics;

public class PauseScreen extends AppScreen {
   public Menu menu;

   public void onEnter(Object data) {
      this.menu = new Menu("basic", "PAUSED");
      MenuEntry resume = new MenuEntry(0, "RESUME");
      this.menu.addItem(resume);
      if (SoundManager.isSoundOn()) {
         MenuEntry sound = new MenuEntry(1, "SOUND");
         sound.setMode(3);
         // The toggle starts from the current mute setting.
         sound.setValue(SoundManager.isMuted() ? 0 : 1);
         this.menu.addItem(sound);
      }

      MenuEntry endGame = new MenuEntry(2, "END GAME");
      this.menu.addItem(endGame);
      this.menu.layout();
   }

   public void pause() {
      if (SoundManager.isSoundOn()) {
         // Uses the same mapping as when the menu was built: a value of 0 mutes.
         SoundManager.setMuted(this.menu.getValue(1) == 0);
      }

   }

   public void dispose() {
      this.menu = null;
   }

   public void update() {
      this.menu.renderBackground();
   }

   public void paint(Graphics g, boolean fullRepaint) {
      this.menu.paint(g);
   }

   public boolean onKeyPressed(int keyCode) {
      if (this.menu.handleKey(keyCode)) {
         bluelava.repaintCanvas();
         return true;
      } else {
         // FIRE and 22 are the select keys
         if (keyCode == bluelava.KEY_FIRE || keyCode == 22) {
            // Selecting SOUND (id 1) does nothing here.
            switch(this.menu.getSelectedId()) {
            case 0:
               bluelava.pop();
               bluelava.savePrefs();
               break;
            case 2:
               bluelava.setRoot("mainmenu", null);
               break;
            default:
               break;
            }
         }

         return true;
      }
   }

   public boolean onTick() {
      return true;
   }
}
