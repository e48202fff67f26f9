/**
 * A point that moves 0.3 per tick in direction dir, wraps across the sky edges and steers by a
 * sinusoidal turn. Each tick it is drawn as a 15-point tail fading in colour and size, and tick
 * never calls finish.
 */
public class HitodamaShell extends LightEmitter {

	double x, y, rad, dir, speed, size;
	int freq, lx, lf, r, g, b;
	long next;

	public HitodamaShell(LightDance lightdance, int x, int y, int r, int g, int b) {
		super(lightdance);
		this.x = x;
		this.y = y;
		// lx offsets the steering phase by the creation tick count.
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
	
	public HitodamaShell(LightDance lightdance, int x, int y) {
		this(lightdance,x,y,128,255,64);		
	}

	@Override
	public void tick() {
		// Every 1 to 3 s the turn period freq, 2000 to 2100 ms, and the amplitude rad are
		// re-randomised.
		if (getTickCount() > next) {
			freq = (int) (2000.0 + Math.random() * 100.0);
			rad = 0.01 + Math.random() * 0.02;
			next = (long) (getTickCount() + (Math.random() * 2000.0) + 1000.0);
		}
		double dx = Math.cos(dir * Math.PI) * speed;
		double dy = Math.sin(dir * Math.PI) * speed;

		x = x + dx;
		y = y + dy;

		// A position past one edge jumps to the opposite edge.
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

		// dir is in units of π; its change follows a sine of the tick count with period freq and
		// amplitude rad, e.g. rad 0.02 turns at most 0.02π per tick.
		dir = dir
				+ rad
				* Math.sin(((double) ((getTickCount() + lx) % freq) / freq * 2.0 * Math.PI));

		// t falls from 1 at i = 0 to 0 at i = 14; each tail point sits i above in y, shifted back
		// by dx·i and jittered by up to ±1 in x.
		for (int i = 0; i < 15; i++) {
			double t = (double) (14 - i) / 14;
			double randx = (Math.random() - 0.5) * 2;
			parent.drawPoint((int) (x + randx - dx * i), (int) (y - i),
					(short) (r * t), (short) (g * t), (short) (b * t), size * t);
		}
	}

	public void init() {
		next = (long) (getTickCount() + (Math.random() * 2000.0) + 1000.0);
	}
	
}
