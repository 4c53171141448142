/*
 * Options menu. On entry it loads the speed level, ghost and sound settings into Menu entries.
 * pause writes them back to GameScreen and SoundManager. When confirmed, DONE, ERASE RECORDS and
 * VISIT WEBSITE are acted on.
 */
import javax.microedition.lcdui.Graphics;

public class OptionsScreen extends AppScreen {

	public Menu menu;

	public void onEnter(Object data) {
		this.menu =new Menu("basic","OPTIONS");
		menu.addItem(new MenuEntry(0,"DONE"));
		MenuEntry level=new MenuEntry(1,"LEVEL");
		level.setMode(1);
		level.setValue(GameScreen.speedLevel);
		level.setRange(1,15);
		menu.addItem(level);
		MenuEntry ghost = new MenuEntry(2, "GHOST");
		ghost.setMode(3);
		ghost.setValue(GameScreen.ghostEnabled?1:0);
		menu.addItem(ghost);
		// The SOUND entry exists only when sound is available, and pause reads id 3 only under the
		// same test.
		if (SoundManager.isSoundOn()) {
			MenuEntry sound=new MenuEntry(3,"SOUND");
			sound.setMode(3);
			sound.setValue(SoundManager.isMuted()?0:1);
			menu.addItem(sound);
		}
		menu.addItem(new MenuEntry(4,"ERASE RECORDS"));
		if(bluelava.supportsPlatformRequest()){
			menu.addItem(new MenuEntry(5,"VISIT WEBSITE"));
		}
		menu.layout();
	}
	public void pause(){
		GameScreen.speedLevel = (byte)menu.getValue(1);
		GameScreen.ghostEnabled = menu.getValue(2) == 1;
		if (SoundManager.isSoundOn()) {
			SoundManager.setMuted(menu.getValue(3) == 0);
		}
	}
	public void dispose(){
		menu=null;
	}

	public void paint(Graphics g, boolean fullRepaint) {
		menu.paint(g);
	}

	public boolean onKeyPressed(int key) {
		if(menu.handleKey(key)){
			bluelava.repaintCanvas();
			return true;
		}
		// Confirm the selected entry
		if(key == bluelava.KEY_FIRE || key == 22){
			switch (menu.getSelectedId()) {
				case 0:
					bluelava.pop();
					bluelava.savePrefs();
					break;
				case 4:
					bluelava.push("clearscores",null);
					break;
				case 5:
					bluelava.openUrl(bluelava.instance.getAppProperty("BLW-VisitWebsiteURL"));
					break;
			}
		}
		return true;
	}
}
