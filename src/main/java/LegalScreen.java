import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LegalScreen extends AppScreen {
   public int countdown;

   public void onEnter(Object data) {
      super.active = true;
   }

   public void paintOverlay(Graphics g, int width, int height) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, width, height);

      try {
         g.drawImage(Image.createImage("/legal.png"), width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
      } catch (IOException e) {
         // If the notice fails to load, only the black fill is drawn.
      }
   }

   public void resume() {
      // As on the splash, the screen leaves on its own after 13 ticks unless a key is pressed.
      this.countdown = 13;
      bluelava.startTimer();
   }

   public void pause() {
      bluelava.stopTimer();
   }

   public void paint(Graphics g, boolean fullRepaint) {
      g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
   }

   public boolean onKeyPressed(int keyCode) {
      bluelava.replace("mainmenu", null);
      return true;
   }

   public boolean onTick() {
      --this.countdown;
      if (this.countdown <= 0) {
         bluelava.replace("mainmenu", null);
      }

      return true;
   }
}
