/**
 * Draws a burst of two mirrored fans of sparks plus two extra streaks, all starting at (x, y).
 * init builds 25 velocity pairs along a random axis, each pair negated so the second half of each
 * array points the opposite way, with child2 moving at half the speed of child1. Each tick samples
 * gr1, gr2 and gr3 at the current age and draws child1, child2 and shokaku in that order, so init
 * must run before the first tick. After age 1000 the emitter finishes.
 */
public class ButterflyShell extends LightEmitter {
	int x, y;
	GradationMaker gr1, gr2, gr3;
	ChildShell[] child1, child2;
	int cnum = 0;
	ChildShell[] shokaku;

	public ButterflyShell(LightDance lightdance, int x, int y,
			GradationMaker gr1, GradationMaker gr2, GradationMaker gr3) {
		super(lightdance);
		this.x = x;
		this.y = y;
		this.gr1 = gr1;
		this.gr2 = gr2;
		this.gr3 = gr3;
	}

	public void tick() {
		if (getAge() > 1000) {
			finish();
			return;
		}
		gr1.calc(getAge());
		short r = gr1.getR();
		short g = gr1.getG();
		short b = gr1.getB();
		double radius = gr1.getRadius();
		for (int i = 0; i < cnum; i++) {
			child1[i].draw(r, g, b, radius);
		}
		gr2.calc(getAge());
		r = gr2.getR();
		g = gr2.getG();
		b = gr2.getB();
		radius = gr2.getRadius();
		for (int i = 0; i < cnum; i++) {
			child2[i].draw(r, g, b, radius);
		}
		gr3.calc(getAge());
		r = gr3.getR();
		g = gr3.getG();
		b = gr3.getB();
		radius = gr3.getRadius();
		shokaku[0].draw(r, g, b, radius);
		shokaku[1].draw(r, g, b, radius);
	}

	public void init() {
		cnum = 50;
		child1 = new ChildShell[cnum];
		child2 = new ChildShell[cnum];
		// base is a direction in units of π, so 0 to 2 covers a full turn; each spark deviates
		// from it by up to ±0.2π and gets speed 0.8 to 1.2.
		double base = Math.random() * 2;
		for (int i = 0; i < (cnum / 2); i++) {
			double dir = base + (Math.random() - 0.5) * 0.4;
			double vx = Math.cos(dir * Math.PI) * (0.8 + Math.random() * 0.4);
			double vy = Math.sin(dir * Math.PI) * (0.8 + Math.random() * 0.4);
			child1[i] = new ChildShell(parent, x, y, vx, vy);
			// The second half mirrors the first through the origin, e.g. i = 0 fills indices 0 and
			// 25.
			child1[i + cnum / 2] = new ChildShell(parent, x, y, -vx, -vy);
			child2[i] = new ChildShell(parent, x, y, vx/2, vy/2);
			child2[i + cnum / 2] = new ChildShell(parent, x, y, -vx/2, -vy/2);
		}
		shokaku = new ChildShell[2];
		double dir;
		// Turning ±0.5, a quarter turn, from base sets the two shokaku streaks across the fan
		// axis, and they then split ±0.1π apart at speed 0.5.
		if (Math.random() > 0.5) {
			dir = base + 0.5;
		} else {
			dir = base - 0.5;
		}
		double vx = Math.cos((dir + 0.1) * Math.PI) * 0.5;
		double vy = Math.sin((dir + 0.1) * Math.PI) * 0.5;
		shokaku[0] = new ChildShell(parent, x, y, vx, vy);
		vx = Math.cos((dir - 0.1) * Math.PI) * 0.5;
		vy = Math.sin((dir - 0.1) * Math.PI) * 0.5;
		shokaku[1] = new ChildShell(parent, x, y, vx, vy);
	}

}
