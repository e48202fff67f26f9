import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class WaterStatTest {
	@Test
	void reflectionBelowTheSkyAndTheFpsLine() throws Exception {
		AppletViewerFrame viewer = Hosting.open("width=200", "height=150", "Water=true", "Stat=true",
				"Hanabi_1000=1");
		Moly_FireWorks applet = viewer.applet;
		try {
			Hosting.press(applet, 100, 50, false);
			BufferedImage frame = (BufferedImage) applet.image3;
			// The sky fills rows 0-99; the reflection rows 100-149, where the fps line is drawn at
			// the bottom in pure white, which the dimmed reflection never reaches.
			Hosting.await("the reflection shows", 5000, () -> count(frame, 100, 130, 0xffffff) > 0);
			Hosting.await("the fps line shows", 5000, () -> count(frame, 136, 150, 0) > 0);
		} finally {
			Hosting.close(viewer);
		}
	}

	/** Pixels in rows from-to that are pure white, or with mask 0xffffff that are not black. */
	static int count(BufferedImage image, int from, int to, int mask) {
		int n = 0;
		for (int y = from; y < to; y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y) & 0xffffff;
				if (mask == 0 ? rgb == 0xffffff : (rgb & mask) != 0) n++;
			}
		return n;
	}
}
