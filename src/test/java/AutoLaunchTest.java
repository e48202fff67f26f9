/*
 * Turns Auto on and gives weight to modes 1000 and 10000, then polls the live emitters until three
 * distinct FlyShells have gone up unprompted, and checks that no SenkoShell ever appeared.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AutoLaunchTest {
	@Test
	void autoLaunchesShellsButNeverModesFrom10000() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=200", "height=160", "Auto=true", "Launch=1",
				"Hanabi_1000=1", "Hanabi_10000=9");
		Moly_FireWorks applet = viewer.applet;
		try {
			// A set of the emitter objects counts each shell once, however many polls see it.
			Set<Object> launched = new HashSet<Object>();
			boolean[] senko = {false};
			Hosting.await("three shells go up by themselves", 10000, () -> {
				for (Object e : Hosting.emitters(applet)) {
					if (e instanceof FlyShell) launched.add(e);
					if (e instanceof SenkoShell) senko[0] = true;
				}
				return launched.size() >= 3;
			});
			assertFalse(senko[0], "a sparkler was launched automatically");
		} finally {
			Hosting.close(viewer);
		}
	}
}
