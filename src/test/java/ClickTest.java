/*
 * Uses java.awt.Robot for real mouse input: a left click must send exactly one FlyShell to half
 * the clicked point, its burst must light pixels there, and each right click flips auto.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import org.junit.jupiter.api.Test;

class ClickTest {
	@Test
	void clickSendsAShellToHalfThePointAndRightClickTogglesAuto() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=240", "height=180", "Hanabi_1000=1");
		Moly_FireWorks applet = viewer.applet;
		try {
			Robot robot = new Robot();
			Point at = applet.getLocationOnScreen();
			robot.mouseMove(at.x + 120, at.y + 60);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			Hosting.await("a shell flies", 5000, () -> Hosting.flying(applet).size() == 1);
			FlyShell shell = Hosting.flying(applet).get(0);
			// The sky is half the applet's size, so the click at 120, 60 becomes 60, 30.
			assertEquals(60, shell.x);
			assertEquals(30, shell.y);
			Hosting.await("the burst lights the point", 5000, () -> Hosting.lit(applet, 60, 30, 3) > 0);
			// A left click leaves auto off, so the right clicks below start from false.
			assertFalse(applet.auto);

			// The pointer stays at the left-click spot; only the button differs.
			robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
			Hosting.await("a right click switches auto on", 5000, () -> applet.auto);
			robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
			Hosting.await("a second one switches it off", 5000, () -> !applet.auto);
		} finally {
			Hosting.close(viewer);
		}
	}
}
