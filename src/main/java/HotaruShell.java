/**
 * A point with the same steering and edge wrapping as HitodamaShell, drawn as a single pulsing
 * point, which can stop while touch is set. While stopped it waits until fly, then resumes and
 * pushes fly 5 to 10 s ahead. While moving, once fly has passed and y is within 10 of
 * getSkyHeight(), each tick has a 0.5% chance to stop for 5 to 10 s.
 */
public class HotaruShell extends LightEmitter {

	double x, y, rad, dir, speed, size;
	int freq, lx, lf, r, g, b;
	long next;
	boolean touch = false;
	long fly;

	public HotaruShell(LightDance lightdance, int x, int y, int r, int g, int b) {
		super(lightdance);
		this.x = x;
		this.y = y;
		lx = (int) getTickCount();
		lf = (int) (2000.0 + Math.random() * 100.0);
		size = 1.5 + Math.random() * 1.0;
		speed = 0.3;
		dir = Math.random() * 2.0;
		rad = 0.01 + Math.random() * 0.02;
		freq = (int) (2000.0 + Math.random() * 100.0);
		this.r = r;
		this.g = g;
		this.b = b;
	}
	
	public HotaruShell(LightDance lightdance, int x, int y) {
		this(lightdance,x,y,128,255,64);		
	}

	@Override
	public void tick() {
		if (getTickCount() > next) {
			freq = (int) (2000.0 + Math.random() * 100.0);
			rad = 0.01 + Math.random() * 0.02;
			next = (long) (getTickCount() + (Math.random() * 2000.0) + 1000.0);
		}
		// fly starts at 0, so stopping is possible from the first tick; after a stop, fly is
		// pushed ahead so it cannot stop again at once.
		if(touch) {
			if(getTickCount() > fly) {
				touch = false;
				fly = (long)(getTickCount() + Math.random() * 5000 + 5000);
			}
		} else {
			double dx = Math.cos(dir * Math.PI) * speed;
			double dy = Math.sin(dir * Math.PI) * speed;

			x = x + dx;
			y = y + dy;

			if (y > parent.getSkyHeight()) {
				y = 0;
			}
			if (y < 0) {
				y = parent.getSkyHeight();
			}

			if (x > parent.getSkyWidth()) {
				x = 0;
			}
			if (x < 0) {
				x = parent.getSkyWidth();
			}

			dir = dir
					+ rad
					* Math.sin(((double) ((getTickCount() + lx) % freq) / freq * 2.0 * Math.PI));

			if(getTickCount() > fly) {
				if(y > parent.getSkyHeight() - 10) {
					if(Math.random() < 0.005) {
						touch = true;	
						fly = (long)(getTickCount() + Math.random() * 5000 + 5000);
					}
				}
			}
		}
		// Brightness t pulses between 0.1 and 0.8 with period lf ms: a sine of -1 gives 0.1 and a
		// sine of 1 gives 0.8.
		double t = (Math.sin(((double) ((getTickCount() + lx) % lf) / lf * 2.0 * Math.PI)) + 1.0) / 2.0 * 0.7 + 0.1;
		
		parent.drawPoint((int) x, (int) y, (short) (r*t), (short) (g*t), (short) (b*t), size);
	}

	public void init() {
		next = (long) (getTickCount() + (Math.random() * 2000.0) + 1000.0);
	}
	
}
