/*
 * Shows a result or records panel and, after a short delay, a prompt to go on. With a GameResult
 * it shows that game's figures, and a key then goes to the main menu. With null it shows the
 * stored bests for the current game mode, and a key pops back. resume and pause hold the shared
 * timer, whose ticks count the delay down.
 */
import javax.microedition.lcdui.Graphics;

public class ScoreScreen extends AppScreen
{
	public int countdown;
	public boolean promptShown = false;
	
	public boolean hasResult;
	public int score, level, lines, power, speed, seconds;
	public String panelTitle;

	public ScoreScreen ()
	{
	}
	
	// ------------------------------------------------------------------
	// onEnter
	// ------------------------------------------------------------------
	public void onEnter(Object data)
	{
		promptShown = false;
		active = true;
		
		// Clears all figures so that any field a mode doesn't use shows zero.
		score = level = lines = power = speed = seconds = 0;
		
		if ( data != null )
		{
			GameResult result = (GameResult) data;
			
			hasResult = true;		
			panelTitle = result.isRecord ? "NEW RECORD!" : "GAME OVER";
			score = result.score;
			level = result.level;
			lines = result.lines;
			power = result.power;
			speed = result.speed;
			seconds = result.seconds;
		}
		else
		{
			hasResult = false;			
			panelTitle = "RECORDS";
			
			// A mode other than 0, 1 or 2 leaves every figure at zero.
			switch( GameScreen.gameMode )
			{
				case 0:
					score = GameScreen.bestScore;
					level = GameScreen.bestLevel;
					lines = GameScreen.bestLines;
					power = GameScreen.bestPower;
					speed = GameScreen.bestSpeed;
					break;
					
				case 1:
					score = GameScreen.sprintBestScore;
					level = GameScreen.sprintBestLevel;
					lines = GameScreen.sprintBestLines;
					break;
					
				case 2:
					score = GameScreen.timeModeScore;
					seconds = GameScreen.bestTime;
					break;
			}
		}
	}
	
	public void resume()
	{
		// At the 200 ms tick rate, the prompt appears about 1.2 s after the screen resumes.
		countdown = 6;
		bluelava.startTimer();
	}
	
	public void pause()
	{
		bluelava.stopTimer();
	}
	
	public boolean onTick()
	{
		// Keeps repainting on each tick once the count reaches zero; returning true keeps the
		// ticks from the screens below.
		if ( --countdown <= 0 )
		{
			promptShown = true;
			bluelava.repaintCanvas();
		}
		
		return true;
	}

	public void paintOverlay(Graphics g, int scrW, int scrH)
	{
		switch( GameScreen.gameMode )
		{
			case 0:
  			GameHud.drawScorePanel(panelTitle,
					score, level, lines, power, speed);
				break;
				
			case 1:
				GameHud.drawLevelPanel(panelTitle, score, level, lines);
				break;
				
			case 2:
				GameHud.drawTimePanel(panelTitle, score, seconds);
				break;
		}
	}

	// ------------------------------------------------------------------
	// Paint.
	// ------------------------------------------------------------------
	public void paint(Graphics g, boolean fullRepaint)
	{
		g.drawImage(bluelava.backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);

		if ( promptShown )
		{
			GameHud.labelFont.drawString(g, "PRESS ANY KEY",
				bluelava.screenWidth() / 2, bluelava.screenHeight() - 11,
				Graphics.HCENTER);
		}
	}

	// ------------------------------------------------------------------
	// onKeyPressed
	// ------------------------------------------------------------------
	public boolean onKeyPressed(int key)
	{
		// Keys are swallowed until the prompt shows, so an early key press can't skip the panel.
		if ( promptShown )
		{
			promptShown = false;
			
			if ( hasResult )
				bluelava.replace("mainmenu", null);
			else
				bluelava.pop();
		}

		return true;
	}
}
