/**
 * A single spark whose draw strokes a segment from its previous to its current position through
 * the shared LightDance, then advances by its velocity, damps it by 2% and adds 0.02 to vy.
 */
class ChildShell {

	double x, y, vx, vy;

	double oldx, oldy;

	LightDance parent;

	public void draw(short r, short g, short b, double radius) {
		parent.drawLine((int) oldx, (int) oldy, (int) x, (int) y, r, g, b,
				radius);
		// The previous point is stored truncated to whole pixels.
		oldx = (int) x;
		oldy = (int) y;
		x = x + vx;
		y = y + vy;
		vx = vx * 0.98;
		vy = vy * 0.98;
		vy = vy + 0.02;
	}

	public ChildShell(LightDance lightdance, double x, double y,
			double vx, double vy) {
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.parent = lightdance;
		this.oldx = x;
		this.oldy = y;
	}

}
