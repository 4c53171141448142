/*
 * Starts the bluelava MIDlet headless and drives it by reflection through the MIDlet's own class
 * loader, which every helper depends on once the test has stored it. A daemon thread polls
 * SoundManager's current player every 2 ms and records the name of each player it sees. The test
 * plays one game muted and one unmuted, checking which sounds were heard each time. It then starts
 * a third game and checks that a piece appears.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Sound runs in the MIDlet as the README's start loads it, through MicroEmulator's own MIDlet class
 * loader, which is what finds the sounds inside the suite. Its classes are reached by reflection.
 */
public class SoundTest
{
	/**
	 * Assigned at the start of the test, before any helper runs; until then every helper throws a
	 * NullPointerException.
	 */
	static ClassLoader loader;
	/**
	 * Written only by the listener thread: each sound name is added once, in the order it was
	 * first seen, and the list keeps growing across games.
	 */
	static Vector played = new Vector();

	static Object get(String type, String field) throws Exception
	{
		return loader.loadClass(type).getField(field).get(null);
	}

	static void set(String type, String field, Object value) throws Exception
	{
		loader.loadClass(type).getField(field).set(null, value);
	}

	static boolean on(String screen) throws Exception
	{
		// A screen counts as reached only when it is on top and input is enabled, so a key pressed
		// during a transition is not lost.
		Boolean top = (Boolean) loader.loadClass("bluelava").getMethod("isCurrent", String.class).invoke(null, screen);
		return top.booleanValue() && ((Boolean) get("bluelava", "inputEnabled")).booleanValue();
	}

	static void waitFor(String screen) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		// Gives up after 30 seconds, and the failed assertion names the screen that never came up.
		while (!on(screen))
		{
			assertTrue(screen, System.currentTimeMillis() < end);
			Phone.sleep(5);
		}
	}

	static void press(int keyCode) throws Exception
	{
		Object canvas = get("bluelava", "canvas");
		for (String name : new String[] { "keyPressed", "keyReleased" })
		{
			// getDeclaredMethod looks only at the canvas's own runtime class, and setAccessible
			// allows calling the handlers even if they are not public.
			Method key = canvas.getClass().getDeclaredMethod(name, int.class);
			key.setAccessible(true);
			key.invoke(canvas, keyCode);
		}
	}

	// PLAY, then UP until the well is full and the result shows, then a key back to the menu
	static void playToTheEnd() throws Exception
	{
		press(-5);
		waitFor("tetris");
		// Keeps pressing at 50 ms intervals until the records screen is on top and accepting
		// input.
		while (!on("records"))
		{
			press(-1);
			Phone.sleep(50);
		}
		Phone.sleep(1500);
		press(-5);
		waitFor("mainmenu");
	}

	@Test
	public void effectsPlayUnlessMutedAndAPlayedSoundDoesNotStopTheNextGame() throws Exception
	{
		Headless.main(new String[] { "--propertiesjad", "src/main/jad/bluelava.jad", "bluelava" });
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		loader = midlet.getClass().getClassLoader();
		Thread listen = new Thread() {
			public void run()
			{
				while (true)
				{
					try
					{
						Object now = get("SoundManager", "currentPlayer");
						Hashtable players = (Hashtable) get("SoundManager", "players");
						// The loop does nothing while no player is current; otherwise it compares
						// players by identity to find the key of the one that is playing.
						for (Enumeration e = players.keys(); now != null && e.hasMoreElements(); )
						{
							Object name = e.nextElement();
							if (players.get(name) == now && !played.contains(name))
								played.addElement(name);
						}
					}
					catch (Exception e)
					{
					}
					Phone.sleep(2);
				}
			}
		};
		// As a daemon, the endless polling loop does not keep the JVM running after the test
		// finishes.
		listen.setDaemon(true);
		listen.start();
		waitFor("mainmenu");

		set("SoundManager", "muted", Boolean.TRUE);
		playToTheEnd();
		// All seven players are still registered, yet the muted game recorded none of them.
		assertEquals(7, ((Hashtable) get("SoundManager", "players")).size());
		assertEquals("[]", played.toString());

		set("SoundManager", "muted", Boolean.FALSE);
		playToTheEnd();
		// The list still holds the muted run's empty result, so these are exactly the unmuted
		// game's sounds, in the order they were first heard.
		assertEquals("[gamestart, gameover]", played.toString());

		// the host closes a sound's player when it ends: the next game still runs
		press(-5);
		waitFor("tetris");
		Object game = loader.loadClass("GameScreen").getField("engine").get(get("bluelava", "screens").getClass()
			.getMethod("get", Object.class).invoke(get("bluelava", "screens"), "tetris"));
		long end = System.currentTimeMillis() + 3000;
		// A non-null currentPiece within 3 seconds shows the engine is still running after the
		// earlier sound players were closed.
		while (game.getClass().getField("currentPiece").get(game) == null)
		{
			assertTrue(System.currentTimeMillis() < end);
			Phone.sleep(5);
		}
	}
}
