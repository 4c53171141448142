/*
 * Tracks score, level, the remaining-lines goal and timer state for one game, and draws its
 * numbers into the HUD stats and score panels. clearLines and the add methods change the totals
 * and call markDirty; HudRenderer.render polls isDirty each frame, draws through drawStats and
 * drawScore, and then calls markClean. levelUp raises the level and goal, and applyLevelUp later
 * rebuilds the panels through HudRenderer.refresh. GameScreen.gameMode selects the rules: 1 counts
 * down 180 seconds, and 2 counts up and ends when the goal reaches zero.
 */
import javax.microedition.lcdui.Graphics;

public class ScoreKeeper {

	/**
	 * Starts one below the chosen speed level; a levelUp brings it up to that level.
	 */
	public int level = GameScreen.speedLevel - 1;
	public int remaining = 0;
	public int score = 0;
	public int totalLines = 0;

	public int multiplier;
	public long secondsLeft;
	public long startTime;
	public static long elapsedMs;  // timer in milliseconds
	public long elapsedTime;
	public long lastSeconds; // last displayed time in seconds
	public boolean dirty = true;
	public boolean lastTetris = false;

	public int bonusDisplay;
	public boolean levelUpPending = false;
	public boolean bannerShown = false;
	public long bannerExpiry = 0;
	public boolean paused = false;

	public ScoreKeeper(){
		bannerExpiry=0;
		paused=false;
	}

	public void resetTimer(){
		elapsedMs=0;
	}

	// Check if the game has ended by time or goal; marks dirty when the shown time changes
	public boolean isFinished(){
		if(paused){
			return false;
		}
		switch(GameScreen.gameMode){
			case 1:
				// Counts down from 180 seconds; for example, elapsedMs 61500 gives 180 − 61 = 119.
				secondsLeft = (180 - elapsedMs / 1000);
				if (secondsLeft != lastSeconds) {
					lastSeconds = secondsLeft;
					markDirty();
				}
				if (secondsLeft <= 0){
					return true;
				}
				break;
			case 2:
				secondsLeft = (elapsedMs / 1000);
				if (secondsLeft != lastSeconds) {
					lastSeconds = secondsLeft;
					markDirty();
				}
				if (remaining<=0){
					return true;
				}
				break;
		}
		return false;
	}

	public void pause(){
		if(paused){
			return;
		}
		long currentMillis = System.currentTimeMillis();
		elapsedTime += (currentMillis - startTime);
		paused=true;
	}

	// Resume the timer
	public void resume(){
		startTime=System.currentTimeMillis();
		paused=false;
	}

	// Draw the stats: level or time depending on game mode, the goal and a negative bonus
	public void drawStats(Graphics g, int x, int y1, int y2){
		if(GameScreen.gameMode == 0) {
			drawNumber(g, x, y1, level, false);
		}
		else {
			drawNumber(g, x, y1, (int)secondsLeft, false);
		}
		drawNumber(g, x, y2, (remaining>0)?remaining:0, false);
		if (bonusDisplay < 0) {
			drawNumber(g, x, y2+10, bonusDisplay, true);
		}
	}

	public void drawScore(Graphics g, int x, int y) {
		drawNumber(g, x, y, score, false);
	}

	public void showBanner(){
		if(!bannerShown){
			bannerExpiry = System.currentTimeMillis() + 3000;
			bannerShown = true;
		}
	}

	// Render an integer using a font chosen by magnitude (digitFont for >99999, labelFont otherwise)
	public void drawNumber(Graphics g, int x, int y, int value, boolean withSign){
		int signedValue = value;
		// Zero is drawn as a bare 0, even when withSign is set.
		if(value == 0) {
			GameHud.labelFont.drawString(g, "0", x, y, Graphics.HCENTER);
			return;
		}
		String val = "";
		if(withSign) {
			if (value>=0) {
				val = "+";
			}
			else {
				val = "-";
			}
		}
		if(value<0) {
			value=-value;
		}
		// Up to six digits are emitted with leading zeros skipped, so 1234567 shows as 234567, and
		// -7 with withSign shows as -7.
		int num = value % 1000000;
		boolean found = false;
		int count = 100000;
		for(int i=5; i>=0; i--) {
			int dig = num / count;
			if(dig > 0 || found) {
				val += ((char)(dig + '0'));
				found = true;
			}
			num -= dig * count;
			count /= 10;
		}
		// The font is picked by the original signed value, so negative numbers always use
		// labelFont.
		if(signedValue > 99999) {
			GameHud.digitFont.drawString(g, val, x, y, Graphics.HCENTER);
		}
		else {
			GameHud.labelFont.drawString(g, val, x, y, Graphics.HCENTER);
		}
	} 

	// Award points and reduce the goal according to how many lines were cleared in one move
	public void clearLines(int rows) {
		String audio = "clear";
		totalLines += rows;
		if (bannerShown) {
			// Banner was shown; reset the bonus display
			bonusDisplay = 0;
			bannerShown = false;
		}
		// Clearing 1 to 4 lines cuts the goal by 1, 3, 5 or 8, or by 12 for a second 4-line clear
		// in a row. The same amount is subtracted from bonusDisplay and, times multiplier, added
		// to the score.
		switch (rows) {
			case 1:
				remaining--;
				bonusDisplay--;
				addBonus(1);
				lastTetris = false;
				break;
			case 2:
				remaining-=3;
				bonusDisplay-=3;
				addBonus(3);
				lastTetris = false;
				break;
			case 3:
				remaining-=5;
				bonusDisplay-=5;
				addBonus(5);
				lastTetris = false;
				break;
			case 4:
				if (lastTetris) {
					// Consecutive tetris
					remaining-=12;
					bonusDisplay-=12;
					addBonus(12);
					audio = "tetrisx2";
				}
				else {
					remaining-=8;
					bonusDisplay-=8;
					addBonus(8);
					lastTetris = true;
					audio = "tetris";
				}
				break;
			case 0:
				// Returns with no sound and no redraw.
				return;
		}
		if(audio != null) {
			if(remaining <= 0){
				audio = "levelup";
			}
			SoundManager.playSound(audio, 0);
		}
		markDirty();
	}

	public void addScore(int points) {
		score += points;
		if(score < 0) {
			score = 0;
		}
		markDirty();
	}

	public void addBonus(int points) {
		// multiplier is set by levelUp and is 0 before the first levelUp. At 100, a 3-line clear
		// adds 500 points.
		points *= multiplier;
		score += points;
		markDirty();
	}

	public void advanceLevels(GameThread game) {
		// Level up repeatedly if lines cleared exceeded multiple thresholds at once
		while (remaining <= 0) {
			if(GameScreen.gameMode == 2) {
				return;
			}
			levelUp(game);
		}
	}

	public void levelUp(GameThread game) {
		// Uses the level before the increment: level 0 gives 100 and level 14 gives 200.
		multiplier = (level * 100) / 14 + 100;
		level++;
		if(GameScreen.gameMode == 2) {
			remaining = 40;
		} else {
			// A leftover negative goal carries over; for example, remaining −3 on moving to level
			// 3 becomes −3 + 15 = 12.
			remaining += (level * 5);
		}
		// Reaching level 1 does not set it; HudRenderer.initialize has already built the panels
		// with colour index 1.
		if(level > 1) {
			// Panels are rebuilt later in applyLevelUp
			levelUpPending = true;
		}
		game.pieceBag.markDirty();
		game.markDirty();
		game.board.markDirty();
		markDirty();
	}

	public void applyLevelUp(GameThread game) {
		if(levelUpPending) {
			levelUpPending = false;
			HudRenderer.refresh(level);
			game.pieceBag.markDirty();
			game.markDirty();
			game.board.markDirty();
			markDirty();
		}
	}

	public boolean isDirty() {
		// When the banner time passes, the stats panel is forced to redraw once, and the bonus is
		// cleared if the banner is still flagged.
		if(bannerExpiry > 0 && System.currentTimeMillis() >= bannerExpiry) {
			if (bannerShown) {
				bonusDisplay=0;
			}
			dirty = true;
			bannerExpiry = 0;
		}
		return dirty;
	}

	public void markDirty() {
		dirty = true;
	}

	public void markClean() {
		dirty = false;
	}

	public GameResult saveState(){
		if (GameScreen.gameMode == 2) {
			// In mode 2, the remaining goal is stored in the lines slot of the result.
			totalLines = remaining;
		}
		return new GameResult(score,level,totalLines,elapsedMs);
	}
}
