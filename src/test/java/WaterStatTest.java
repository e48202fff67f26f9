import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.Test;

class WaterStatTest {
	@Test
	void reflectionBelowTheSkyAndTheFpsLine() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=200", "height=150", "Water=true", "Stat=true",
				"Hanabi_1000=1");
		Moly_FireWorks applet = viewer.applet;
		try {
			Hosting.press(applet, 100, 50);
			BufferedImage frame = (BufferedImage) applet.image3;
			// The sky fills rows 0-99; the reflection rows 100-149, where the fps line is drawn at
			// the bottom in pure white, which the dimmed reflection never reaches.
			Hosting.await("the reflection shows", 5000, () -> count(frame, 100, 130, rgb -> rgb != 0) > 0);
			Hosting.await("the fps line shows", 5000, () -> count(frame, 136, 150, rgb -> rgb == 0xffffff) > 0);
		} finally {
			Hosting.close(viewer);
		}
	}

	/** Pixels in rows from to to whose colour passes the check. */
	static int count(BufferedImage image, int from, int to, IntPredicate check) {
		int n = 0;
		for (int y = from; y < to; y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (check.test(image.getRGB(x, y) & 0xffffff)) n++;
		return n;
	}
}
