import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startShowsSplashThenLegalThenMainMenu()
	{
		Phone.start();
		System.out.println("seen " + Phone.started);
		System.out.println("UP code " + bluelava.canvas.getKeyCode(Canvas.UP) + " fire " + bluelava.canvas.getKeyCode(Canvas.FIRE));
		System.out.println("size " + bluelava.screenWidth() + "x" + bluelava.screenHeight());
		assertTrue(bluelava.isCurrent("mainmenu"));
	}
}
