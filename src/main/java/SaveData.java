/*
 * Sets up the app: the constructor loads the three GameHud fonts, registers the "basic" menu style
 * and registers each screen under the name other code pushes. load and save move the GameScreen
 * records and options, plus the mute flag, through a fixed binary layout of ten ints, a boolean, a
 * byte, a boolean and a byte, so both must keep the same order and types. resetModeScores clears
 * the current mode's records, and resetAll clears them all and restores defaults.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SaveData
{
    public SaveData()
    {
        // The fonts must exist before any GameHud panel or "basic" menu is drawn.
        GameHud.digitFont = new BitmapFont("/a5.fnt");
        GameHud.labelFont = new BitmapFont("/alpha8.fnt");
        GameHud.valueFont = new BitmapFont("/alpha12c.fnt");
        // Registered as "basic", the style WebsiteScreen builds its Menu with.
        Menu.registerStyle(GameHud.labelFont, GameHud.labelFont, GameHud.digitFont, 4227327, 0, 16756800, "basic");
        bluelava.register(new SplashScreen(), "blwlogo");
        bluelava.register(new LegalScreen(), "ttclegal");
        bluelava.register(new MenuScreen(), "mainmenu");
        bluelava.register(new ScoreScreen(), "records");
        bluelava.register(new HelpScreen(), "help");
        bluelava.register(new OptionsScreen(), "options");
        bluelava.register(new EraseRecordsScreen(), "clearscores");
        bluelava.register(new GameModeScreen(), "gameselect");
        // GameScreen pushes "paused" and names "tetris" in its Pause command, so these names must
        // match.
        bluelava.register(new GameScreen(), "tetris");
        bluelava.register(new PauseScreen(), "paused");
        bluelava.register(new WebsiteScreen(), "website");
    }
    
    public void showLogo()
    {
        bluelava.push("blwlogo", null);
    }
    
    public void load(DataInputStream prefsIn) throws IOException
    {
        // A stream shorter than this layout ends in EOFException, and the fields read before that
        // point stay overwritten.
        GameScreen.bestScore = prefsIn.readInt();
        GameScreen.bestLevel = prefsIn.readInt();
        GameScreen.bestPower = prefsIn.readInt();
        GameScreen.bestSpeed = prefsIn.readInt();
        GameScreen.bestLines = prefsIn.readInt();
        GameScreen.sprintBestScore = prefsIn.readInt();
        GameScreen.sprintBestLevel = prefsIn.readInt();
        GameScreen.sprintBestLines = prefsIn.readInt();
        GameScreen.timeModeScore = prefsIn.readInt();
        GameScreen.bestTime = prefsIn.readInt();
        SoundManager.setMuted(prefsIn.readBoolean());
        GameScreen.gameMode = prefsIn.readByte();
        GameScreen.ghostEnabled = prefsIn.readBoolean();
        GameScreen.speedLevel = prefsIn.readByte();
    }
    
    public void save(DataOutputStream prefsOut) throws IOException
    {
        // Must write the same fields, in the same order and sizes, that load reads.
        prefsOut.writeInt(GameScreen.bestScore);
        prefsOut.writeInt(GameScreen.bestLevel);
        prefsOut.writeInt(GameScreen.bestPower);
        prefsOut.writeInt(GameScreen.bestSpeed);
        prefsOut.writeInt(GameScreen.bestLines);
        prefsOut.writeInt(GameScreen.sprintBestScore);
        prefsOut.writeInt(GameScreen.sprintBestLevel);
        prefsOut.writeInt(GameScreen.sprintBestLines);
        prefsOut.writeInt(GameScreen.timeModeScore);
        prefsOut.writeInt(GameScreen.bestTime);
        prefsOut.writeBoolean(SoundManager.isMuted());
        prefsOut.writeByte(GameScreen.gameMode);
        prefsOut.writeBoolean(GameScreen.ghostEnabled);
        prefsOut.writeByte(GameScreen.speedLevel);
    }
    
    public void resetModeScores()
    {
        // Only the current gameMode is cleared; any other value changes nothing.
        switch (GameScreen.gameMode)
        {
            case 0:
                GameScreen.bestScore = 0;
                GameScreen.bestLevel = 0;
                GameScreen.bestLines = 0;
                GameScreen.bestPower = 0;
                GameScreen.bestSpeed = 0;
                break;
            case 1:
                GameScreen.sprintBestScore = 0;
                GameScreen.sprintBestLevel = 0;
                GameScreen.sprintBestLines = 0;
                break;
            case 2:
                GameScreen.timeModeScore = 0;
                // 9999 lets the first finished time-mode game of 9999 or less count as a record in
                // GameResult.
                GameScreen.bestTime = 9999;
                break;
        }
    }
    
    /**
     * Clears every record and restores the default options: sound unmuted, ghostEnabled on, mode 0
     * and speedLevel 1.
     */
    public void resetAll()
    {
        GameScreen.bestScore = 0;
        GameScreen.bestLevel = 0;
        GameScreen.bestLines = 0;
        GameScreen.bestPower = 0;
        GameScreen.bestSpeed = 0;
        GameScreen.sprintBestScore = 0;
        GameScreen.sprintBestLevel = 0;
        GameScreen.sprintBestLines = 0;
        GameScreen.timeModeScore = 0;
        GameScreen.bestTime = 9999;
        SoundManager.setMuted(false);
        GameScreen.gameMode = 0;
        GameScreen.ghostEnabled = true;
        GameScreen.speedLevel = 1;
    }
}
