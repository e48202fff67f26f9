/*
 * After one shell, waits until no emitter is left, every buffer is black and the render thread is
 * waiting, then checks that a second press gets it ticking and drawing again.
 */
import org.junit.jupiter.api.Test;

class DarkSkyTest {
	@Test
	void skyFadesToBlackSuspendsAndTheNextShellWakesIt() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=200", "height=160", "Hanabi_1300=1");
		Moly_FireWorks applet = viewer.applet;
		try {
			Hosting.press(applet, 100, 60);
			Hosting.await("the shell lights the sky", 5000, () -> Hosting.lit(applet) > 0);
			Hosting.await("the sky is black and the thread rests", 15000,
					() -> applet.getEmitterCount() == 0 && Hosting.lit(applet) == 0 && Hosting.rests(applet));
			// The tick count must grow past this value, which shows the thread really ran again
			// rather than merely leaving the wait.
			long rested = applet.tickcount;
			Hosting.press(applet, 100, 60);
			Hosting.await("the next shell wakes it", 5000,
					() -> !Hosting.rests(applet) && applet.tickcount > rested && Hosting.lit(applet) > 0);
		} finally {
			Hosting.close(viewer);
		}
	}
}
