/*
 * Moves the real pointer, then types an unbound key and the key bound by Hanabi_Key_1300=k,
 * expecting exactly one FlyShell aimed at the pointer that hands over to a KodamaShell.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

class KeyTest {
	@Test
	void boundKeyFiresAtThePointerAndAnUnboundOneFiresNothing() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=240", "height=180", "Hanabi_Key_1300=k");
		Moly_FireWorks applet = viewer.applet;
		try {
			Robot robot = new Robot();
			Point at = applet.getLocationOnScreen();
			robot.mouseMove(at.x + 150, at.y + 70);
			// mx and my hold sky coordinates, half the 150, 70 offset.
			Hosting.await("the pointer is seen", 5000, () -> applet.mx == 75 && applet.my == 35);
			// X is bound to nothing, so the single-shell assertion below fails if it fires
			// anything.
			robot.keyPress(KeyEvent.VK_X);
			robot.keyRelease(KeyEvent.VK_X);
			robot.keyPress(KeyEvent.VK_K);
			robot.keyRelease(KeyEvent.VK_K);
			Hosting.await("the bound key fires", 5000, () -> !Hosting.flying(applet).isEmpty());
			List<FlyShell> shells = Hosting.flying(applet);
			assertEquals(1, shells.size());
			// next is the shell the flight hands over to.
			assertEquals(KodamaShell.class, shells.get(0).next.getClass());
			assertEquals(75, shells.get(0).x);
			assertEquals(35, shells.get(0).y);
		} finally {
			Hosting.close(viewer);
		}
	}
}
