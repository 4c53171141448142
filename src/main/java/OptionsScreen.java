import javax.microedition.lcdui.Graphics;

public class OptionsScreen extends AppScreen {

	public Menu menu;

	public void onEnter(Object param) {
		// pause and onKeyPressed read entries back by ids 0-5. SOUND (3) and VISIT WEBSITE (5)
		// exist only when supported.
		this.menu =new Menu("basic","OPTIONS");
		menu.addItem(new MenuEntry(0,"DONE"));
		MenuEntry menuitem1=new MenuEntry(1,"LEVEL");
		menuitem1.setMode(1);
		menuitem1.setValue(GameScreen.speedLevel);
		menuitem1.setRange(1,15);
		menu.addItem(menuitem1);
		MenuEntry menuitem2 = new MenuEntry(2, "GHOST");
		menuitem2.setMode(3);
		menuitem2.setValue(GameScreen.ghostEnabled?1:0);
		menu.addItem(menuitem2);
		if (SoundManager.isSoundOn()) {
			MenuEntry menuitem3=new MenuEntry(3,"SOUND");
			menuitem3.setMode(3);
			menuitem3.setValue(SoundManager.isMuted()?0:1);
			menu.addItem(menuitem3);
		}
		MenuEntry erasescorebutton=new MenuEntry(4,"ERASE RECORDS");
		menu.addItem(erasescorebutton);
		if(bluelava.supportsPlatformRequest()){
			MenuEntry visitwebsite=new  MenuEntry(5,"VISIT WEBSITE");
			menu.addItem(visitwebsite);
		}
		menu.layout();
	}
	/**
	 * Copies menu values into the game settings. Entry 3 is read only when it was added.
	 */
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

	public void paint(Graphics g, boolean popup) {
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
