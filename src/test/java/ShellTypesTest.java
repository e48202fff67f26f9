/*
 * Opens one viewer per listed mode, each weighting only that mode, and fires a shell in each;
 * every mode must light the sky, modes below 20000 must end with no emitters, and 20000 and 20100
 * must keep one emitter that still draws.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ShellTypesTest {
	static final int[] MODES = {1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 2100, 2200,
			10000, 10100, 20000, 20100};

	@Test
	void eachTypeLightsTheSkyAndEndsButTheWanderers() throws Exception {
		AppletViewerFrame[] viewers = new AppletViewerFrame[MODES.length];
		try {
			for (int i = 0; i < MODES.length; i++)
				viewers[i] = Hosting.open("width=200", "height=160", "Hanabi_" + MODES[i] + "=1");
			for (AppletViewerFrame viewer : viewers)
				Hosting.press(viewer.applet, 100, 60);
			for (int i = 0; i < MODES.length; i++) {
				Moly_FireWorks applet = viewers[i].applet;
				Hosting.await(MODES[i] + " lights the sky", 5000, () -> Hosting.lit(applet) > 0);
			}
			for (int i = 0; i < MODES.length; i++) {
				Moly_FireWorks applet = viewers[i].applet;
				// The waits run in turn, but every sky keeps animating, so later modes are often
				// done by the time they are checked.
				if (MODES[i] < 20000)
					Hosting.await(MODES[i] + " is over", 40000, () -> applet.getEmitterCount() == 0);
			}
			for (int i = 0; i < MODES.length; i++) {
				if (MODES[i] < 20000) continue;
				assertEquals(1, viewers[i].applet.getEmitterCount(), MODES[i] + " is still there");
				assertTrue(Hosting.lit(viewers[i].applet) > 0, MODES[i] + " still draws");
			}
		} finally {
			for (AppletViewerFrame viewer : viewers)
				if (viewer != null) Hosting.close(viewer);
		}
	}
}
