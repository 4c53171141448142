/**
 * Captures a finished game's score, level and lines and derives power, speed and seconds from
 * them. It then compares the score, or the time in mode 2, with the best stored for the current
 * gameMode, and overwrites those GameScreen statics when the result is equal or better. Prefs are
 * saved at the end of every construction, whether or not a record was set.
 */
public class GameResult
{
    public int score;
    public int level;
    public int lines;
    public int power;
    public int speed;
    public int seconds;
    public boolean isRecord;
    
    public GameResult(int score, int level, int lines, long elapsed)
    {
        this.score = score;
        this.level = level;
        this.lines = lines;
        // power is 0 when lines is 0 or less. It is computed in long, since score * level * 100
        // passes 2^31 at about a million points.
        this.power = this.lines <= 0 ? 0 : (int)((long)this.score * this.level * 100 / 1789110);
        // With score 100000 at level 10, power is 55, so speed is 100000 / (1192 + 27) = 82.
        this.speed = this.score / (1192 + (this.power / 2));
        // Divides by 100, so 12345 becomes 123.
        this.seconds = (int)(elapsed / 100L);
        this.isRecord = false;
        switch (GameScreen.gameMode)
        {
            case 0:
                if (this.score >= GameScreen.bestScore)
                {
                    GameScreen.bestScore = this.score;
                    GameScreen.bestLevel = this.level;
                    GameScreen.bestLines = this.lines;
                    GameScreen.bestPower = this.power;
                    GameScreen.bestSpeed = this.speed;
                    this.isRecord = true;
                }
                break;
            case 1:
                if (this.score >= GameScreen.sprintBestScore)
                {
                    GameScreen.sprintBestScore = this.score;
                    GameScreen.sprintBestLevel = this.level;
                    GameScreen.sprintBestLines = this.lines;
                    this.isRecord = true;
                }
                break;
            case 2:
                // Mode 2 counts only when lines is 0 or less and the time is no longer than
                // bestTime, which a reset sets to 9999.
                if (this.lines <= 0 && seconds <= GameScreen.bestTime)
                {
                    GameScreen.bestTime = this.seconds;
                    GameScreen.timeModeScore = this.score;
                    this.isRecord = true;
                }
                break;
        }
        bluelava.savePrefs();
    }
}
