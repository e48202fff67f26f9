/**
 * Base for everything the LightDance owner animates. Every drawing call and size query goes
 * through the parent given to the constructor.
 */
public abstract class LightEmitter {
	protected long start;
	protected LightDance parent;
	private boolean finished;

	void drawLine(int x0, int y0, int x1, int y1,
	              short red, short green, short blue, double alpha) {
		parent.drawLine(x0, y0, x1, y1, red, green, blue, alpha);
	}

	void drawRandomLine(double[] x, double[] y, int h,
	                    short red, short green, short blue, double rate, double range,
	                    double gravity, short red2, short green2, short blue2,
	                    double alpha, double d, double toffset) {
		parent.drawRandomLine(x, y, h, red, green, blue, rate, range, gravity, red2, green2, blue2, alpha, d, toffset);
	}

	/**
	 * Age is measured from this call, not from construction. Until it runs, start stays 0, so
	 * getAge returns the raw tick count.
	 */
	public void init2() {
		start = getTickCount();
	}

	long getTickCount() {
		return parent.getTickCount();
	}

	public LightEmitter(LightDance p) {
		parent = p;
		finished = false;
	}

	public abstract void tick();

	long getAge() {
		return parent.getTickCount() - start;
	}

	void drawPoint(int x, int y, short red, short green, short blue) {
		parent.drawPoint(x, y, red, green, blue);
	}

	/**
	 * Stays false until a subclass calls finish(), and nothing here clears it again.
	 */
	public boolean isFinished() {
		return finished;
	}

	void drawPoint(int x, int y, short red, short green, short blue, double alpha) {
		parent.drawPoint(x, y, red, green, blue, alpha);
	}

	void drawYashiLine(double x[], double y[], int h, short red, short green, short blue,
	                   double rate, double range, double gravity, short red2, short green2, short blue2,
	                   double alpha, double d, double toffset) {
		parent.drawYashiLine(x, y, h, red, green, blue, rate, range, gravity,
				red2, green2, blue2, alpha, d, toffset);
	}

	public int getHeight() {
		return parent.getSkyHeight();
	}

	public boolean addEmitter(LightEmitter e) {
		return parent.addEmitter(e);
	}

	public void init() {
	}

	protected void finish() {
		finished = true;
	}

	public int getWidth() {
		return parent.getSkyWidth();
	}
}
