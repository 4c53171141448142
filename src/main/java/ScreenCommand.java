/*
 * A screen-type command that also records the stack action it runs, the screen name that action
 * uses, and the screen it belongs to.
 */
import javax.microedition.lcdui.Command;

public class ScreenCommand extends Command
{
	public String screenName;
	public AppScreen target;
	public int action;

	public ScreenCommand(String label, String screenName, int position, int action, AppScreen target)
	{
		super(label, Command.SCREEN, position);

		this.screenName = screenName;
		this.target = target;
		this.action = action;
	}
}
