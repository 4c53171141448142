import java.util.Enumeration;
import java.util.Vector;

import org.microemu.app.Headless;

/**
 * Test harness: starts bluelava once per test JVM in MicroEmulator's headless host, as a phone
 * would, and presses its keys and soft commands through bluelava.canvas.
 */
public class Phone
{
	// the screens seen on top of the stack while the start ran, in order
	public static Vector started = new Vector();

	public interface Condition
	{
		boolean holds();
	}

	public static synchronized void start()
	{
		if (bluelava.instance != null)
			return;

		Headless.main(new String[] { "--appclassloader", "system",
			"--propertiesjad", "src/main/jad/bluelava.jad", "bluelava" });

		long end = System.currentTimeMillis() + 20000;

		while (!(bluelava.isCurrent("mainmenu") && bluelava.inputEnabled) && System.currentTimeMillis() < end)
		{
			AppScreen top = bluelava.currentScreen();

			if (top != null && !started.contains(top.title))
				started.addElement(top.title);

			sleep(5);
		}

		if (bluelava.isCurrent("mainmenu") && !started.contains("mainmenu"))
			started.addElement("mainmenu");
	}

	// starts the MIDlet if need be and puts the main menu on top
	public static void toMainMenu()
	{
		start();
		if (!bluelava.isCurrent("mainmenu"))
			bluelava.setRoot("mainmenu", null);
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

	public static void actions(int gameAction, int times)
	{
		for (int i = 0; i < times; i++)
			action(gameAction);
	}

	// the soft command with this label, as the phone's soft key gives it
	public static void command(String label)
	{
		for (Enumeration e = bluelava.commands.elements(); e.hasMoreElements(); )
		{
			ScreenCommand c = (ScreenCommand) e.nextElement();

			if (c.getLabel().equals(label))
			{
				bluelava.canvas.commandAction(c, bluelava.canvas);
				return;
			}
		}

		throw new AssertionError("no command " + label);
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

	public static boolean until(Condition c, long ms)
	{
		long end = System.currentTimeMillis() + ms;

		while (!c.holds())
		{
			if (System.currentTimeMillis() > end)
				return false;

			sleep(5);
		}

		return true;
	}

	// waits until the named screen is on top and takes keys
	public static boolean waitFor(final String name)
	{
		return until(() -> bluelava.isCurrent(name) && bluelava.inputEnabled, 10000);
	}
}
