import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Opens Moly_FireWorks the way the start class does, and waits on its render thread by polling.
 */
class Hosting {
	static AppletViewerFrame open(String... args) {
		return AppletViewerFrame.open(args);
	}

	static void close(AppletViewerFrame viewer) {
		viewer.applet.stop();
		viewer.frame.dispose();
	}

	static void await(String what, long millis, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
			Thread.sleep(10);
		}
	}

	/** A mouse press handed to the applet's own listeners, at applet coordinates. */
	static void press(Moly_FireWorks applet, int x, int y, boolean right) {
		applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}

	/** Sky pixels with any colour within r of (x, y). */
	static int lit(LightDance sky, int x, int y, int r) {
		short[] red = sky.rbuf, green = sky.gbuf, blue = sky.bbuf;
		int count = 0;
		for (int j = Math.max(0, y - r); j <= Math.min(sky.h - 1, y + r); j++)
			for (int i = Math.max(0, x - r); i <= Math.min(sky.w - 1, x + r); i++)
				if ((red[i + j * sky.w] | green[i + j * sky.w] | blue[i + j * sky.w]) != 0) count++;
		return count;
	}

	static int lit(LightDance sky) {
		return lit(sky, 0, 0, Math.max(sky.w, sky.h));
	}

	/** Active and pending emitters. */
	static List<Object> emitters(LightDance sky) {
		List<Object> all = new ArrayList<Object>(Arrays.asList(sky.emitter.toArray()));
		all.addAll(Arrays.asList(sky.emitter2.toArray()));
		return all;
	}

	static List<FlyShell> flying(LightDance sky) {
		List<FlyShell> shells = new ArrayList<FlyShell>();
		for (Object e : emitters(sky))
			if (e instanceof FlyShell) shells.add((FlyShell) e);
		return shells;
	}
}
