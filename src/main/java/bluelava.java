/*
 * Runs the MIDlet and keeps a stack of named screens, with the top at index 0. push, pop, replace
 * and setRoot change the stack, calling pause, stop and dispose on a screen going out and onEnter,
 * start and resume on one coming in. These four share one class lock and turn input off while they
 * work. A single canvas sends painting, keys and commands to the stack, walking from the top down
 * until a screen takes a key. Commands, a reference-counted tick timer, preferences in the "prefs"
 * record store and a bouncing cursor bar are kept here as statics.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public class bluelava extends MIDlet
{
	// ------------------------------------------------------------------
	// fields:
	// command actions
    // ------------------------------------------------------------------
	public static final int REPLACE=0, PUSH=1, POP=2, SET_ROOT=3, CLEAR=4;

	/**
	 * These are the internal key codes that mapKey returns. 0 means no key, and 22, which only the
	 * CLEAR command sends, is outside this set.
	 */
	public static final int KEY_POUND=21,
							KEY_NUM0=10,
							KEY_NUM1=11,
							KEY_NUM2=12,
							KEY_NUM3=13,
							KEY_NUM4=14,
							KEY_NUM5=15,
							KEY_NUM6=16,
							KEY_NUM7=17,
							KEY_NUM8=18,
							KEY_NUM9=19,
							KEY_STAR=20,
							KEY_UP=1,
							KEY_DOWN=2,
							KEY_LEFT=3,
							KEY_RIGHT=4,
							KEY_FIRE=5;

	// screen stack, the top screen is at index 0
	public static Vector stack;

	// maps names to the registered screens
	public static Hashtable screens;
	/**
	 * Holds the commands of every screen on the stack; only those whose target is the top screen
	 * are attached to the canvas.
	 */
	public static Vector commands;

	/**
	 * Lets startApp tell a resume after pauseApp apart from the first start, and makes pauseApp
	 * and resume each act only once per pause.
	 */
	public boolean paused = false;
	public static DisplayCanvas canvas;

	public static SaveData saveData;
	public static MIDlet midlet;
	public static bluelava instance;

	/**
	 * Counts the startTimer calls not yet matched by stopTimer; the Timer exists only while this
	 * count is above zero.
	 */
	public static int timerUsers;
	public static Timer timer;

	/**
	 * A canvas-sized image that active screens paint their overlay into; paint draws it when the
	 * stack is empty.
	 */
	public static Image backBuffer;

	/**
	 * Cursor bar state: cursor is a cell from 0 to 7, and cursorStep is its direction, +1 or -1.
	 */
	public static int cursor;
	public static int cellWidth;
	public static int originX;
	public static int barY;
	public static int cursorStep;
	public static boolean barVisible;

	/**
	 * Off while the stack changes, so mapKey drops keys that arrive then. It stays off until the
	 * first push, replace or setRoot finishes.
	 */
	public static boolean inputEnabled = false;

	public bluelava()
	{
		super();

		midlet = this;
		instance = this;
		timerUsers = 0;
		screens = new Hashtable();
		stack = new Vector();
		commands = new Vector();
		saveData = new SaveData();
	}

	// ------------------------------------------------------------------
	// startApp.  Called by MIDlet container.
	// ------------------------------------------------------------------
	protected void startApp()
        throws MIDletStateChangeException
    {
		// A restart after pauseApp only resumes; the canvas, listener and back buffer are built
		// once, on the first start.
		if ( paused )
		{
			resume();
			return;
		}

		Display display = Display.getDisplay(this);

		canvas = new DisplayCanvas();

		display.setCurrent(canvas);
		canvas.setCommandListener(canvas);

		// The back buffer must exist before any stack change, because an active screen's overlay
		// is painted into it.
		backBuffer = Image.createImage(canvas.getWidth(), canvas.getHeight());
		saveData.showLogo();
    }

	// ------------------------------------------------------------------
	// pauseApp.  Called by MIDlet container.
	// ------------------------------------------------------------------
	protected void pauseApp()
	{
		// Acts once per pause: the top screen shows its pause menu, and then sound is released.
		if ( paused )
			return;

		paused = true;

		try
		{
			// Get the top of the stack. If the stack is empty, a
			// NoSuchElementException is thrown, which is caught.
			((AppScreen)(stack.firstElement())).showPauseMenu();
		}
		catch ( NoSuchElementException e )
		{
			// empty stack
		}

		SoundManager.releaseSound();
	}

	// ------------------------------------------------------------------
	// resume
	// ------------------------------------------------------------------
	public void resume()
	{
		if ( ! paused )
			return;

		paused = false;

		// The top screen refreshes before the full repaint, and sound comes back even when the
		// stack is empty.
		try
		{
			((AppScreen)(stack.firstElement())).update();
			repaintAll();
		}
		catch ( NoSuchElementException e )
		{
		}

		SoundManager.initSound();
	}

	// ------------------------------------------------------------------
	// destroyApp.  Called by MIDlet container.
	// ------------------------------------------------------------------
	protected void destroyApp( boolean unconditional )
        throws MIDletStateChangeException
    {
		Display.getDisplay(this).setCurrent(null);
		SoundManager.releasePlayers();

		// The timer is non-null only while some user holds it.
		if ( timer != null )
			timer.cancel();
    }

	// ------------------------------------------------------------------
	// currentScreen()
	// returns the top screen of the stack, or null if the stack is empty.
	// ------------------------------------------------------------------
	public static AppScreen currentScreen()
	{
		try
		{
			// Get the top of the stack.  If the stack is empty, return null.
			return (AppScreen)(stack.firstElement());
		}
		catch (NoSuchElementException e)
		{
			return null;
		}
	}

	// ------------------------------------------------------------------
	// isCurrent(String name)
	// returns a flag indicating whether the screen registered under the
	// given name is on top of the stack.
	// ------------------------------------------------------------------
	public static boolean isCurrent(String name)
	{
		try
		{
			// Get the top of the stack.
			// Check if it is the given screen.
			return (screens.get(name) == stack.firstElement());
		}
		catch (NoSuchElementException e)
		{
			return false;
		}
	}

	// ------------------------------------------------------------------
	// register(AppScreen m, String name)
	// stores the screen under the given name and passes the name to it.
	// ------------------------------------------------------------------
	public static void register(AppScreen m, String name)
	{
		screens.put(name, m);
		m.setTitle(name);
	}

	// ------------------------------------------------------------------
	// push()
	// ------------------------------------------------------------------
	public static synchronized void push(String name, Object data)
	{
	  // Keys are dropped until the new screen is in place.
	  inputEnabled = false;

		try
		{
			// Get the top of the stack.
			AppScreen current = (AppScreen)(stack.firstElement());
			current.pause();
			hideCommands();
			current.stop();
		}
		catch ( Exception e )
		{
			// the stack may be empty
		}

		// Look up the screen registered under the given name.
		AppScreen newScreen = (AppScreen)(screens.get(name));

		if (newScreen != null)
		{
			// Start the new screen.
			newScreen.onEnter(data);
			newScreen.start();
			stack.insertElementAt(newScreen, 0);
			showCommands();

			if ( newScreen.active )
			{
				newScreen.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
			}

			newScreen.resume();
			// Only the new top is repainted here, unlike the full repaint that pop, replace and
			// setRoot do.
			repaintCanvas();
		}

	  inputEnabled = true;
	}

	// ------------------------------------------------------------------
	// pop()
	// ------------------------------------------------------------------
	public static synchronized void pop()
	{
	  inputEnabled = false;

		try
		{
			// Get the top of the stack.
			AppScreen current = (AppScreen)(stack.firstElement());
			current.pause();

			boolean was = current.active;

			// Commands are removed while the popped screen is still on top, because dropCommands
			// picks them by currentScreen.
			dropCommands();

			// Dismiss the current screen
			stack.removeElement(current);
			current.stop();
			current.dispose();
			System.gc();

			// Start the previous screen.
			AppScreen screen = (AppScreen) stack.firstElement();
			screen.start();
			showCommands();

			int size;

			// If the popped screen was active, the overlay of the topmost active screen left is
			// redrawn; with [A, B active, C] that is B.
			if ( was )
			{
				int i;
				AppScreen s = null;

				size = stack.size();

				// find the topmost active screen
				for( i = 0; i < size; i++ )
				{
					s = (AppScreen) stack.elementAt(i);

					if ( s.active )
					{
						break;
					}
				}

				if ( i < size )
				{
					s.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
				}
			}

			screen.resume();

			repaintAll();
		}
		catch ( Exception e )
		{
			// the stack may be empty
		}

	  inputEnabled = true;
	}

	// ------------------------------------------------------------------
	// replace()
	// ------------------------------------------------------------------
	public static synchronized void replace(String name, Object data)
	{
	  inputEnabled = false;

		try
		{
			// Get the top of the stack.
			AppScreen current = (AppScreen)(stack.firstElement());
			// Unlike push, the old top is removed and disposed, so the new screen takes its place
			// instead of covering it.
			current.pause();

			dropCommands();

			// Remove it from the stack
			stack.removeElement(current);
			current.stop();
			current.dispose();
			System.gc();
		}
		catch ( Exception e )
		{
			// the stack may be empty
		}

		// Look up the screen registered under the given name.
		AppScreen newScreen = (AppScreen)(screens.get(name));

		if (newScreen != null)
		{
			// Start the new screen.
			newScreen.onEnter(data);
			newScreen.start();
			stack.insertElementAt(newScreen, 0);
			showCommands();

			if ( newScreen.active )
			{
				newScreen.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
			}

			newScreen.resume();
			repaintAll();
		}

	  inputEnabled = true;	  
	}

	// ------------------------------------------------------------------
	// setRoot()
	// ------------------------------------------------------------------
	public static synchronized void setRoot(String name, Object data)
	{
	  inputEnabled = false;

		try
		{
			// Every screen, from the top down, is paused, stripped of its commands, stopped and
			// disposed, followed by one gc.
			while( stack.size() > 0 )
			{
				// Get the top of the stack.
				AppScreen current = (AppScreen)(stack.firstElement());
				current.pause();

				dropCommands();

				// Remove it from the stack
				stack.removeElement(current);
				current.stop();
				current.dispose();
			}
			System.gc();
		}
		catch ( Exception e )
		{
			// ignored, the new root is set up anyway
		}

		// Look up the screen registered under the given name.
		AppScreen newScreen = (AppScreen)(screens.get(name));

		if (newScreen != null)
		{
			// Start the new screen.
			newScreen.onEnter(data);
			newScreen.start();
			stack.insertElementAt(newScreen, 0);
			showCommands();

			if ( newScreen.active )
			{
				newScreen.paintOverlay(backBuffer.getGraphics(), canvas.getWidth(), canvas.getHeight());
			}

			newScreen.resume();
			repaintAll();
		}

	  inputEnabled = true;
	}

	/**
	 * The first user creates a Timer that ticks every 200 ms, and later calls only count. Each
	 * tick calls onTick on the screens from the top down, and a true result stops the walk.
	 */
	public static void startTimer()
	{
		if ( timerUsers == 0 )
		{
			timer = new Timer();
			timer.schedule(new TimerTask()
											{
												public void run()
												{
													if ( timerUsers > 0 )
													{
														Object[] list;
														AppScreen screen;

														// A copy taken under the lock that push, pop, replace and
														// setRoot hold, so a change of the stack meanwhile can't
														// leave the walk with a stale size.
														synchronized ( bluelava.class )
														{
															list = new Object[stack.size()];
															stack.copyInto(list);
														}

														for( int i = 0; i < list.length; i++ )
														{
															screen = (AppScreen) list[i];
															if ( screen.onTick() )
																break;		
														}
													}
												}
											}, 200, 200);
		}

		timerUsers++;
	}

	public static void stopTimer()
	{
		// Extra stops at zero are ignored. The last stop cancels the timer, so a later startTimer
		// builds a new one.
		if ( timerUsers > 0 )
		{
			--timerUsers;

			if ( timerUsers <= 0 )
			{
				timerUsers = 0;
				timer.cancel();
				timer = null;
			}
		}
	}

	// ------------------------------------------------------------------
	// Exit.
	// ------------------------------------------------------------------
	public static void quit()
	{
		midlet.notifyDestroyed();
	}

	// ------------------------------------------------------------------
	// MapKey
	// ------------------------------------------------------------------
	protected static int mapKey(int key)
	{
		// Numeric, star and pound keys are matched by key code before game actions, so on a device
		// where 2 is also UP the result is KEY_NUM2, not KEY_UP. Any unmapped key, or any key
		// while input is off, gives 0, which the canvas ignores.
		if ( ! inputEnabled )
			return 0;

		int k = 0;

		switch(key)
		{
			case Canvas.KEY_POUND:
			{
				k = KEY_POUND;
				break;
			}
			
			case Canvas.KEY_STAR:
			{
				k = KEY_STAR;
				break;
			}
			
			case Canvas.KEY_NUM0:
			{
				k = KEY_NUM0;
				break;
			}

			case Canvas.KEY_NUM1:
			{
				k = KEY_NUM1;
				break;
			}

			case Canvas.KEY_NUM2:
			{
				k = KEY_NUM2;
				break;
			}

			case Canvas.KEY_NUM3:
			{
				k = KEY_NUM3;
				break;
			}

			case Canvas.KEY_NUM4:
			{
				k = KEY_NUM4;
				break;
			}

			case Canvas.KEY_NUM5:
			{
				k = KEY_NUM5;
				break;
			}

			case Canvas.KEY_NUM6:
			{
				k = KEY_NUM6;
				break;
			}

			case Canvas.KEY_NUM7:
			{
				k = KEY_NUM7;
				break;
			}

			case Canvas.KEY_NUM8:
			{
				k = KEY_NUM8;
				break;
			}

			case Canvas.KEY_NUM9:
			{
				k = KEY_NUM9;
				break;
			}

			default:
			{
				switch( canvas.getGameAction(key) )
				{
					case Canvas.UP:
					k = KEY_UP;
					break;

					case Canvas.DOWN:
					k = KEY_DOWN;
					break;

					case Canvas.LEFT:
					k = KEY_LEFT;
					break;

					case Canvas.RIGHT:
					k = KEY_RIGHT;
					break;

					case Canvas.FIRE:
					k =  KEY_FIRE;
					break;
				}
			}
		}

		return k;
	}

	public static void repaintCanvas()
	{
		// serviceRepaints blocks until the pending paint has run, so callers see the screen
		// already drawn when this returns.
		canvas.repaint();
		canvas.serviceRepaints();
	}

	public static void repaintAll()
	{
		// The canvas paint clears this flag after one full pass.
		canvas.fullRepaint = true;
		repaintCanvas();
	}

	//---------------------------------------------------------------------------
	// Command-related
	//---------------------------------------------------------------------------
	public static void addCommand(String label, int position, int action, String name, String target)
	{
		ScreenCommand c = new ScreenCommand(
			label,
			name,
			position,
			action,
			(AppScreen) screens.get(target)
		);

		// The command is attached now only if its target is already on top; otherwise showCommands
		// attaches it when that screen becomes the top. HelpScreen.onEnter, called before push
		// inserts the screen, takes this second path.
		if ( c.target == currentScreen() )
			canvas.addCommand(c);
		commands.addElement(c);
	}

	public static void showCommands()
	{
		// Attaches the top screen's commands without changing the list.
		AppScreen current = currentScreen();
		Enumeration e = commands.elements();
		ScreenCommand c;

			while( e.hasMoreElements() )
			{
				c = (ScreenCommand) e.nextElement();

				if ( c.target == current )
				{
					canvas.addCommand(c);
				}
			}
	}

	public static void hideCommands()
	{
		// Detaches the top screen's commands but keeps them listed for when that screen comes back
		// on top.
		AppScreen current = currentScreen();
		Enumeration e = commands.elements();
		ScreenCommand c;

			while( e.hasMoreElements() )
			{
				c = (ScreenCommand) e.nextElement();

				if ( c.target == current )
				{
					canvas.removeCommand(c);
				}
			}
	}

	public static void dropCommands()
	{
		AppScreen current = currentScreen();
		ScreenCommand c;

		// Walks backward so that removing an element doesn't shift the ones not yet visited.
		for( int i = commands.size() - 1; i >= 0; i-- )
		{
			c = (ScreenCommand) commands.elementAt(i);

			if ( c.target == current )
			{
				canvas.removeCommand(c);
				commands.removeElement(c);
			}
		}
	}

	//---------------------------------------------------------------------------
	// Canvas wrapper
	//---------------------------------------------------------------------------
	public static int screenWidth()
	{
		return canvas.getWidth();
	}

	public static int screenHeight()
	{
		return canvas.getHeight();
	}

	//---------------------------------------------------------------------------
	// Preferences
	//---------------------------------------------------------------------------
	public static void loadPrefs()
	{
		RecordStore r = null;
		byte[] data;

		try
		{
			ByteArrayInputStream bais;
			DataInputStream dis;

			// Creates the store if needed. Any failure, such as a new store with no record 1,
			// resets all saved values to their defaults.
			r = RecordStore.openRecordStore("prefs", true);

			data = r.getRecord(1);

			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			saveData.load(dis);
			dis.close();

			r.closeRecordStore();
		}
		catch(Exception e)
		{
			saveData.resetAll();

			try
			{
				if ( r != null )
					r.closeRecordStore();
			}
			catch(Exception e2)
			{
			}
		}
	}

	public static void savePrefs()
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// Serialises first, so a failure at this step leaves the store untouched; all errors
			// are silently dropped.
			saveData.save(dos);

			dos.close();
			byte[] data = baos.toByteArray();

			RecordStore r = RecordStore.openRecordStore("prefs", true);

			try
			{
				// When the store is over 40 bytes, record 1 is overwritten; otherwise a record is
				// added, and a missing record 1 also falls back to adding one.
				if ( r.getSize() > 40 )
					r.setRecord(1, data, 0, data.length);
				else
					r.addRecord(data, 0, data.length);
			}
			catch( InvalidRecordIDException e )
			{
				r.addRecord(data, 0, data.length);
			}

			r.closeRecordStore();
		}
		catch(Exception e)
		{
		}
	}

	//---------------------------------------------------------------------------
	// cursor-related stuff
	//---------------------------------------------------------------------------
	public static void initCursor()
	{
		cursor = 0;
		cursorStep = 1;
		
		int scrW = screenWidth();
		
		// Makes eight cells with at least 2 px free on each side; a 176 px screen gives 21 px
		// cells, a 168 px bar and an originX of 4.
		cellWidth = (scrW - 4) / 8;
		originX = (scrW - (cellWidth * 8)) / 2;
		// The bar is 3 px tall and is drawn 6 px above the bottom edge.
		barY = screenHeight() - 6;

		barVisible = true;
	}
	
	public static void hideCursor()
	{
		barVisible = false;
	}
	
	public static void moveCursor()
	{
		// Repaints before stepping, so each call shows the current cell. The cursor bounces: after
		// 7, 8 becomes 6, and -1 becomes 1, giving 0..7..0 without repeating an end cell.
		repaintCanvas();
		
		cursor += cursorStep;
		
		if ( cursor >= 8 )
		{
			cursor = 6;
			cursorStep = -1;
		}
		
		if ( cursor < 0 )
		{
			cursor = 1;
			cursorStep = 1;
		}
	}
	
	public static void drawCursor(Graphics g)
	{
		if ( barVisible )
		{
			// Draws a dim track over all eight cells, then the current cell in a brighter colour.
			g.setColor(64, 64, 128);
			g.fillRect(originX, barY,
				cellWidth * 8, 3);
			
			g.setColor(192, 192, 255);
			g.fillRect(originX + cursor * cellWidth, barY,
				cellWidth, 3);
		}
	}

	//---------------------------------------------------------------------------
	// Platform requests
	//---------------------------------------------------------------------------
	public static boolean supportsPlatformRequest()
	{
		return true;
	}

	public static void openUrl(String url)
	{
		try
		{
			// Any platformRequest failure is ignored, and the MIDlet quits either way.
			instance.platformRequest(url);
		}
		catch( Exception e )
		{
		}
		quit();
	}

	//---------------------------------------------------------------------------
	// Internal classes
	//---------------------------------------------------------------------------
	static class DisplayCanvas extends Canvas
		implements CommandListener
	{
		/**
		 * Set by repaintAll and cleared by the next paint.
		 */
		public boolean fullRepaint;
		
		public DisplayCanvas() { }

		// ------------------------------------------------------------------
		// paint.
		// ------------------------------------------------------------------
		protected void paint(Graphics g)
		{
			try
			{
				int i;

				// The search leaves out the bottom screen, so when no screen above it is active,
				// painting starts from the bottom. With [A, B active, C] it paints B, then A.
				if ( fullRepaint )
				{
					fullRepaint = false;

					// paint from the topmost active screen up to the top of the stack
					int size = stack.size();
					AppScreen s;

					for( i = 0; i < size - 1; i++ )
					{
						s = (AppScreen) stack.elementAt(i);

						if ( s.active )
						{
							break;
						}
					}

					for( int j = i; j >= 0; j-- )
					{
						s = (AppScreen) stack.elementAt(j);

						s.paint(g, true);
					}

				}
				else
				{
					// Otherwise only the top screen paints; with an empty stack, the back buffer
					// and cursor bar are shown.
					AppScreen screen = currentScreen();
					if ( screen != null )
					{
						screen.paint(g, false);
					}
					else
					{
						g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
						drawCursor(g);
					}
				}
			}
			catch( Exception e )
			{
			}
		}

		// ------------------------------------------------------------------
		// keyRepeated
		// ------------------------------------------------------------------
		protected void keyRepeated(int keyCode)
		{
			int key = bluelava.mapKey(keyCode);

			// Keys go from the top of the stack down until a screen returns true; keyPressed and
			// keyReleased walk the stack the same way.
			if ( key != 0 )
			{
				int size = stack.size();
				AppScreen screen;

				for( int i = 0; i < size; i++ )
				{
					screen = (AppScreen) stack.elementAt(i);

					if ( screen.onKeyRepeated(key) )
					{
						break;
					}
				}
			}
		}

		// ------------------------------------------------------------------
		// keyPressed
		// ------------------------------------------------------------------
		protected void keyPressed(int keyCode)
		{
			int key = bluelava.mapKey(keyCode);

			if ( key != 0 )
			{
				int size = stack.size();
				AppScreen screen;

				for( int i = 0; i < size; i++ )
				{
					screen = (AppScreen) stack.elementAt(i);

					if ( screen.onKeyPressed(key) )
					{
						break;
					}
				}
			}
		}

		// ------------------------------------------------------------------
		// keyReleased
		// ------------------------------------------------------------------
		protected void keyReleased(int keyCode)
		{
			int key = bluelava.mapKey(keyCode);

			if ( key != 0 )
			{
				int size = stack.size();
				AppScreen screen;

				for( int i = 0; i < size; i++ )
				{
					screen = (AppScreen) stack.elementAt(i);

					if ( screen.onKeyReleased(key) )
					{
						break;
					}
				}
			}
		}

		//-----------------------------------------------------------------------
		// command listener
		//-----------------------------------------------------------------------
		public void commandAction(Command command, Displayable d)
		{
			ScreenCommand cmd = (ScreenCommand) command;

			// POP ignores screenName, and the other actions pass null as the screen's data.
			switch( cmd.action )
			{
				case bluelava.REPLACE:
				{
					replace(cmd.screenName, null);
					break;
				}

				case bluelava.PUSH:
				{
					push(cmd.screenName, null);
					break;
				}

				case bluelava.POP:
				{
					pop();
					break;
				}

				case bluelava.SET_ROOT:
				{
					setRoot(cmd.screenName, null);
					break;
				}

				case bluelava.CLEAR:
				{
					int size = stack.size();
					AppScreen screen;

					// the command reaches the screens as key code 22
					for( int i = 0; i < size; i++ )
					{
						screen = (AppScreen) stack.elementAt(i);

						if ( screen.onKeyPressed(22) )
						{
							break;
						}
					}

					break;
				}
			}
		}
	}
}
