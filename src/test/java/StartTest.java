/*
 * Checks start-up: the defaults, a stop-and-start cycle, and how case-insensitive parameters set
 * the sky size, launch rate, flags, weights and keys.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void defaultsGiveAHalfSizeSkyAndEqualWeights() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=200", "height=120");
		try {
			Moly_FireWorks applet = viewer.applet;
			// The sky is half the 200x120 applet.
			assertEquals(100, applet.w);
			assertEquals(60, applet.h);
			assertEquals(0.05, applet.launchrate);
			assertFalse(applet.auto);
			assertFalse(applet.stat);
			int n = applet.shell.length;
			assertEquals(129, n);
			for (int i = 0; i < n; i++) {
				// With no Hanabi weights, each of the 129 shells gets an equal share, and rate
				// holds the cumulative threshold (i+1)/n, the last one being 1.
				assertEquals((i + 1) / (double) n, applet.shell[i].rate, 1e-9);
				assertEquals('\0', applet.shell[i].key);
			}
		} finally {
			Hosting.close(viewer);
		}
	}

	@Test
	void startAfterStopRunsTheSkyAgain() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=200", "height=160", "Hanabi_1300=1");
		Moly_FireWorks applet = viewer.applet;
		try {
			applet.stop();
			// The press only lights the sky if start() brought the render thread back after
			// stop().
			applet.start();
			Hosting.press(applet, 100, 60);
			Hosting.await("the shell lights the sky after a restart", 5000, () -> Hosting.lit(applet) > 0);
		} finally {
			Hosting.close(viewer);
		}
	}

	@Test
	void parametersSetWaterRateSwitchesWeightsAndKeys() throws Exception {
		// Mixed-case names exercise the lower-casing in AppletViewerFrame.
		AppletViewerFrame viewer = Hosting.open("Width=300", "HEIGHT=300", "Water=TRUE", "Launch=0.5",
				"Auto=True", "Stat=yes", "Hanabi_1000=1", "Hanabi_2200=3", "Hanabi_Key_1100=xyz");
		try {
			Moly_FireWorks applet = viewer.applet;
			assertEquals(150, applet.w);
			// With water on, the sky covers 100 of the 150 half-size rows, and the rest goes to
			// the reflection.
			assertEquals(100, applet.h);
			assertEquals(0.5, applet.launchrate);
			assertTrue(applet.auto);
			// TRUE and True switch flags on, but yes leaves stat off.
			assertFalse(applet.stat);
			for (Moly_FireWorks.Shell s : applet.shell) {
				// Weights 1 on 1000 and 3 on 2200 give a threshold of 1/4 to every mode below 2200
				// and 1 from 2200 on.
				assertEquals(s.mode < 2200 ? 0.25 : 1.0, s.rate, 1e-9, "threshold of " + s.mode);
				// Only x, the first character of xyz, becomes the key of 1100.
				assertEquals(s.mode == 1100 ? 'x' : '\0', s.key, "key of " + s.mode);
			}
		} finally {
			Hosting.close(viewer);
		}
	}
}
