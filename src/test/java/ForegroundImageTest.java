/*
 * Writes an 8x8 blue PNG, names it as the foreground image at 30, 20, and reads screen pixels to
 * find it drawn at that place in applet pixels, not halved sky coordinates.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ForegroundImageTest {
	@Test
	void pictureFromTheCodeBaseIsDrawnAtItsPosition() throws Exception {
		BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				picture.setRGB(x, y, 0x0000ff);
		// The path is relative and the code base is the working directory, so the file is written
		// under the directory the test runs in.
		File file = new File("target/foreground-test.png");
		assertTrue(ImageIO.write(picture, "png", file));
		AppletViewerFrame viewer = Hosting.open("width=200", "height=160",
				"ForegroundImage=target/foreground-test.png", "ForegroundImageX=30", "ForegroundImageY=20");
		try {
			Robot robot = new Robot();
			Point at = viewer.applet.getLocationOnScreen();
			// 31,21 and 37,27 lie inside the square that spans 30 to 37, and 29,19 lies just
			// outside its top-left corner, so a shift in either direction fails.
			Hosting.await("the picture shows at 30, 20", 5000,
					() -> robot.getPixelColor(at.x + 31, at.y + 21).equals(Color.blue)
							&& robot.getPixelColor(at.x + 37, at.y + 27).equals(Color.blue)
							&& !robot.getPixelColor(at.x + 29, at.y + 19).equals(Color.blue));
		} finally {
			Hosting.close(viewer);
			// The picture is deleted only after the viewer is closed.
			file.delete();
		}
	}
}
