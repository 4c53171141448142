import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends AppScreen {
   public int countdown;

   public void onEnter(Object data) {
      super.active = true;
   }

   public void paintOverlay(Graphics g, int width, int height) {
      int mid = width / 2;
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, width, height);

      Image logo;
      Image legal;
      try {
         logo = Image.createImage("/blw.png");
         legal = Image.createImage("/blegal.png");
      } catch (IOException e) {
         // If either image fails to load, only the black fill is drawn.
         return;
      }

      // The logo is centred vertically in the space left above the legal image.
      g.drawImage(logo, mid, (height - legal.getHeight() - logo.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
      g.drawImage(legal, mid, height - 2, Graphics.HCENTER | Graphics.BOTTOM);
   }

   public void resume() {
      // onTick counts this down once per tick, so the splash leaves on its own after 13
      // ticks unless a key is pressed first.
      this.countdown = 13;
      bluelava.startTimer();
   }

   public void pause() {
      bluelava.stopTimer();
      bluelava.loadPrefs();
   }

   public void paint(Graphics g, boolean fullRepaint) {
      g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
   }

   public boolean onKeyPressed(int keyCode) {
      bluelava.replace("ttclegal", null);
      return true;
   }

   public boolean onTick() {
      --this.countdown;
      if (this.countdown <= 0) {
         bluelava.replace("ttclegal", null);
      }

      return true;
   }
}
