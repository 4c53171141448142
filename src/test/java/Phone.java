import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Test harness: starts bluelava once per test JVM in MicroEmulator's headless host, as a phone
 * would, and presses its keys through bluelava.canvas.
 */
public class Phone
{
	// the screens seen on top of the stack while the start ran, in order
	public static Vector started = new Vector();

	public static synchronized void start()
	{
		if (bluelava.instance != null)
			return;

		Headless.main(new String[] { "--appclassloader", "system",
			"--propertiesjad", "src/main/jad/bluelava.jad", "bluelava" });

		long end = System.currentTimeMillis() + 20000;

		while (!bluelava.isCurrent("mainmenu") && System.currentTimeMillis() < end)
		{
			AppScreen top = bluelava.currentScreen();

			if (top != null && !started.contains(top.title))
				started.addElement(top.title);

			sleep(10);
		}

		started.addElement(bluelava.currentScreen().title);
	}

	public static void press(int keyCode)
	{
		bluelava.canvas.keyPressed(keyCode);
		bluelava.canvas.keyReleased(keyCode);
	}

	// UP, DOWN, LEFT, RIGHT and FIRE as the phone maps them to its keys
	public static void action(int gameAction)
	{
		press(bluelava.canvas.getKeyCode(gameAction));
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	public static boolean waitFor(String name)
	{
		long end = System.currentTimeMillis() + 10000;

		while (!bluelava.isCurrent(name) || !bluelava.inputEnabled)
		{
			if (System.currentTimeMillis() > end)
				return false;

			sleep(10);
		}

		return true;
	}
}
