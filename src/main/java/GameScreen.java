/*
 * Runs one game: it owns the GameThread engine and the HudRenderer that paints it, forwards keys
 * to engine moves, and keeps two java.util.Timers. On its first call start creates both objects;
 * later calls resume the engine and lock input. resume starts the engine thread if it is not
 * running and schedules pauseTimer to add the Pause command and unlock input after 200 ms, and
 * pause undoes this. The static fields hold records and options shared with GameResult and
 * SaveData.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends AppScreen
{
    /**
     * Created by the first start and stopped and cleared by dispose; a start after dispose builds
     * a new one.
     */
    public GameThread engine;
    public HudRenderer boardView;
    public boolean started;
    
    /**
     * Chooses which records GameResult updates and SaveData.resetModeScores clears: 0, 1 or 2.
     */
    public static byte gameMode;
    public static int bestScore;
    public static int bestLevel;
    public static int bestPower;
    public static int bestSpeed;
    public static int bestLines;
    public static int sprintBestScore;
    public static int sprintBestLevel;
    public static int sprintBestLines;
    public static int timeModeScore;
    /**
     * Same units as GameResult.seconds; 9999 after a reset.
     */
    public static int bestTime;
    public static boolean ghostEnabled;
    public static byte speedLevel;
    
    public static Timer repeatTimer;
    public static Timer pauseTimer;
    /**
     * Set when start resumes a game and cleared by the pauseTimer task; while it is set,
     * onKeyPressed ignores every key.
     */
    public static boolean inputLocked;
    public int ticks;
    
    public void onEnter(Object data)
    {
        this.active = true;
        this.started = false;
    }
    
    public void dispose()
    {
        this.started = false;
        if (repeatTimer != null)
        {
            repeatTimer.cancel();
            repeatTimer = null;
        }
        
        if (this.engine != null)
        {
            this.engine.stopGame();
            this.engine = null;
        }
        
        if (this.boardView != null)
        {
            this.boardView.release();
            this.boardView = null;
        }
    }
    
    public void start()
    {
        if (this.engine == null)
        {
            bluelava.moveCursor();
            // An exception from any load skips the loads after it, but the engine and renderer are
            // still created.
            try
            {
                SoundManager.loadSound("resource:go.mid", "audio/midi", 1, 0, "gamestart");
                bluelava.moveCursor();
                SoundManager.loadSound("resource:over.mid", "audio/midi", 1, 0, "gameover");
                bluelava.moveCursor();
                SoundManager.loadSound("resource:clr.mid", "audio/midi", 1, 0, "clear");
                bluelava.moveCursor();
                SoundManager.loadSound("resource:t.mid", "audio/midi", 1, 0, "tetris");
                bluelava.moveCursor();
                SoundManager.loadSound("resource:tx2.mid", "audio/midi", 1, 0, "tetrisx2");
                bluelava.moveCursor();
                SoundManager.loadSound("resource:lvl.mid", "audio/midi", 1, 0, "levelup");
                bluelava.moveCursor();
                SoundManager.loadSound("resource:lck.mid", "audio/midi", 1, 0, "lock");
                bluelava.moveCursor();
            }
            catch (Exception e)
            {
            }
            
            this.engine = new GameThread();
            this.boardView = new HudRenderer();
            this.boardView.initialize(bluelava.screenWidth(), bluelava.screenHeight());
            // started is set only here, so pause and showPauseMenu do nothing before the first
            // start.
            this.started = true;
        }
        else
        {
            this.engine.resumeGame();
            inputLocked = true;
        }
    }
    
    public void pause()
    {
        if (this.engine != null && this.started)
        {
            this.engine.pause();
            bluelava.dropCommands();
        }
        // Cancelling stops a pending unlock task from re-adding the Pause command after the game
        // is paused. A cancelled Timer cannot be scheduled again, so resume makes a new one.
        if (pauseTimer != null)
        {
            pauseTimer.cancel();
        }
        bluelava.stopTimer();
    }
    
    public void showPauseMenu()
    {
        if (this.started)
        {
            bluelava.push("paused", null);
        }
    }
    
    public void paint(Graphics g, boolean fullRepaint)
    {
        if (this.engine != null)
        {
            this.boardView.render(g, this.engine);
        }
    }
    
    public boolean onKeyPressed(int key)
    {
        if (inputLocked) return true;
        
        switch (key)
        {
            case bluelava.KEY_UP:
            case bluelava.KEY_NUM2:
                this.engine.placePiece();
                break;
            case bluelava.KEY_DOWN:
            case bluelava.KEY_NUM8:
                this.engine.startFastDrop();
                break;
            case bluelava.KEY_LEFT:
            case bluelava.KEY_NUM4:
                this.engine.moveLeft();
                // startRepeat polls leftHeld and rightHeld to repeat the move.
                GameThread.leftHeld = true;
                this.startRepeat();
                break;
            case bluelava.KEY_RIGHT:
            case bluelava.KEY_NUM6:
                this.engine.moveRight();
                GameThread.rightHeld = true;
                this.startRepeat();
                break;
            case bluelava.KEY_FIRE:
            case bluelava.KEY_NUM3:
            case bluelava.KEY_NUM5:
            case bluelava.KEY_NUM7:
            case bluelava.KEY_POUND:
                this.engine.rotateRight();
                break;
            case bluelava.KEY_NUM0:
                this.engine.holdPiece();
                break;
            case bluelava.KEY_NUM1:
            case bluelava.KEY_NUM9:
            case bluelava.KEY_STAR:
                this.engine.rotateLeft();
                break;
        }
        return true;
    }
    
    public boolean onKeyReleased(int key)
    {
        // Releasing any key clears both flags, which ends the repeat on its next tick, and stops
        // a fast drop.
        this.engine.stopFastDrop();
        GameThread.leftHeld = false;
        GameThread.rightHeld = false;
        return true;
    }
    
    public boolean onTick()
    {
        // Every tick adds 200 to ScoreKeeper.elapsedMs and goes on to the screens below.
        ScoreKeeper.elapsedMs += 200L;
        return false;
    }
    
    public void resume()
    {
        // A Thread can be started only once, so only the first resume starts the engine; later
        // resumes just schedule the unlock again.
        if (!this.engine.isAlive())
        {
            this.engine.start();
            bluelava.repaintCanvas();
        }
        pauseTimer = new Timer();
        // Runs once, 200 ms after resume.
        pauseTimer.schedule(new TimerTask()
        {
            public void run()
            {
                bluelava.addCommand("Pause", 1, 1, "paused", "tetris");
                GameScreen.inputLocked = false;
            }
        }, 200L);
        this.ticks = 0;
        bluelava.startTimer();
    }
    
    // Repeats the held horizontal move until the key is released
    public void startRepeat()
    {
        // Cancelling any earlier timer keeps a single repeat running when left and right presses
        // overlap.
        if (repeatTimer != null)
        {
            repeatTimer.cancel();
            repeatTimer = null;
        }
        final Timer timer = new Timer();
        repeatTimer = timer;
        // The first repeat comes after 200 ms, then one every 50 ms; left wins if both flags are
        // set. Holding for 500 ms gives the first move plus repeats at about 200, 250, up to 500
        // ms, seven in all. Once neither flag is set, the task cancels its own timer through the
        // captured local, even if repeatTimer has since been replaced.
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                if (GameThread.leftHeld)
                {
                    engine.moveLeft();
                    return;
                }
                if (GameThread.rightHeld)
                {
                    engine.moveRight();
                    return;
                }
                timer.cancel();
            }
        }, 200L, 50L);
    }
}
