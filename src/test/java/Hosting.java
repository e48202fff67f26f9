import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Opens Moly_FireWorks the way the start class does, and waits on its render thread by polling.
 */
class Hosting {
	/**
	 * Without automatic launching, waits until the render thread has parked itself on the black
	 * sky, so each test starts from a resting sky.
	 */
	static AppletViewerFrame open(String... args) throws InterruptedException {
		AppletViewerFrame viewer = AppletViewerFrame.open(args);
		if (!viewer.applet.auto) await("the render thread rests", 5000, () -> rests(viewer.applet));
		return viewer;
	}

	/** True while the render thread is parked in suspend(). */
	static boolean rests(LightDance sky) {
		try {
			Field thread = LightDance.class.getDeclaredField("thr");
			thread.setAccessible(true);
			return ((Thread) thread.get(sky)).getState() == Thread.State.WAITING;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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

	/** A left-button press handed to the applet's own listeners, at applet coordinates. */
	static void press(Moly_FireWorks applet, int x, int y) {
		applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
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

	/** Active and pending emitters, read under the lock that the render thread moves them in. */
	static List<Object> emitters(LightDance sky) {
		synchronized (sky.emitter2) {
			List<Object> all = new ArrayList<Object>(Arrays.asList(sky.emitter.toArray()));
			all.addAll(Arrays.asList(sky.emitter2.toArray()));
			return all;
		}
	}

	static List<FlyShell> flying(LightDance sky) {
		List<FlyShell> shells = new ArrayList<FlyShell>();
		for (Object e : emitters(sky))
			if (e instanceof FlyShell) shells.add((FlyShell) e);
		return shells;
	}
}
