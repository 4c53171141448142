/*
 * Keeps a static table of named sound players and plays at most one at a time. loadSound creates
 * and realizes a Player once per name; playSound starts one by name unless sound is muted or
 * another is playing; stopSound deallocates the one playing. currentPlayer marks the playing
 * sound, and a shared listener deallocates it and clears currentPlayer at end of media, which lets
 * the next request start. While one plays, other requests are dropped rather than queued.
 * initSound and releaseSound do nothing, and isSoundOn always reports true.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundManager {
   public static Hashtable players;
   public static boolean muted;
   public static Player currentPlayer;
   public static PlayerListener endListener;

   public static boolean isSoundOn() {
      return true;
   }

   public static void initSound() {
   }

   public static void releaseSound() {
   }

   public static void releasePlayers() {
      if (players != null) {
         for (Enumeration e = players.elements(); e.hasMoreElements(); ) {
            ((Player)e.nextElement()).close();
         }

         // After release the table is gone, and the next loadSound creates a new one.
         players.clear();
         players = null;
      }

   }

   public static void loadSound(String filename, String format, int channel, int priority, String soundName) throws IOException {
      if (endListener == null) {
         endListener = new PlayerListener() {
            public void playerUpdate(Player player, String event, Object eventData) {
               if (event == PlayerListener.END_OF_MEDIA) {
                  player.deallocate();
                  SoundManager.currentPlayer = null;
               }

            }
         };
      }

      if (players == null) {
         players = new Hashtable();
      }

      // Loading a name that is already present keeps the first player.
      if (players.get(soundName) == null) {
         try {
            // the first nine characters of the name are a prefix, not part of the resource path
            Player player = Manager.createPlayer(players.getClass().getResourceAsStream("/" + filename.substring(9)), format);
            player.realize();
            player.addPlayerListener(endListener);
            players.put(soundName, player);
         } catch (MediaException e) {
            // Media errors are passed on as IOException with the same message.
            throw new IOException(e.getMessage());
         }
      }

   }

   public static void setMuted(boolean b) {
      muted = b;
      // Muting also stops the sound now playing.
      if (muted) {
         stopSound();
      }

   }

   public static boolean isMuted() {
      return muted;
   }

   public static void playSound(String name, int loop) {
      if (!muted && players != null) {
         Player p = (Player)players.get(name);
         if (p != null) {
            // MMAPI does not allow setLoopCount on a started player, so it is set only when
            // stopped.
            if (p.getState() != Player.STARTED) {
               try {
                  // -1 loops without end, and any other value adds one play: loop 0 plays once,
                  // and 2 plays three times.
                  p.setLoopCount(loop < 0 ? loop : loop + 1);
               } catch (Exception e) {
               }
            }

            try {
               // When another sound is still playing, this request is ignored.
               if (currentPlayer == null) {
                  p.start();
                  currentPlayer = p;
               }
            } catch (Exception e) {
            }

         }
      }
   }

   public static void stopSound() {
      if (currentPlayer != null) {
         try {
            currentPlayer.deallocate();
         } catch (Exception e) {
         }

         currentPlayer = null;
      }

   }
}
