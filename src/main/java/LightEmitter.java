/**
 * Base for animated effects that hand every drawing call, the tick clock, the sky size and the
 * spawning of further emitters to the LightDance parent given at construction. getAge() measures
 * from the tick count that init2() stores in start; until init2() runs, start is 0 and the age
 * equals the parent's raw tick count. Subclasses draw one frame per tick() and call finish() when
 * done, which sets the flag isFinished() reports; nothing here clears it again. init() is an empty
 * hook subclasses may override.
 */
public abstract class LightEmitter {
	protected long start;
	protected LightDance parent;
	private boolean finished;

	void drawLine(int x0, int y0, int x1, int y1,
	              short red, short green, short blue, double brightness) {
		parent.drawLine(x0, y0, x1, y1, red, green, blue, brightness);
	}

	void drawRandomLine(double[] x, double[] y, int num,
	                    short red, short green, short blue, double brightness, double spread,
	                    double density, short red2, short green2, short blue2,
	                    double brightness2, double spread2, double density2) {
		parent.drawRandomLine(x, y, num, red, green, blue, brightness, spread, density, red2, green2, blue2, brightness2, spread2, density2);
	}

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

	public boolean isFinished() {
		return finished;
	}

	void drawPoint(int x, int y, short red, short green, short blue, double brightness) {
		parent.drawPoint(x, y, red, green, blue, brightness);
	}

	void drawYashiLine(double x[], double y[], int num, short red, short green, short blue,
	                   double brightness, double spread, double density, short red2, short green2, short blue2,
	                   double brightness2, double spread2, double density2) {
		parent.drawYashiLine(x, y, num, red, green, blue, brightness, spread, density,
				red2, green2, blue2, brightness2, spread2, density2);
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
