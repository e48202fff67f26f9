/**
 * Draws a white trail from (sx, sy) to (x, y) along a parabola over 1500 ms, then flashes a point
 * and adds next. init creates 10 slow particles at the start point with a 500 ms white to pale
 * yellow gradient taken from the parent cast to Moly_FireWorks, and tick draws them only during
 * the first 500 ms while extending the trail by one segment per tick.
 */
public class FlyShell extends LightEmitter {

	LightEmitter next;
	long age;
	int x, y, sx, sy;
	double xx,yy;
	double a, b;
	int oldx, oldy;

	ChildShell[] child;
	int cnum = 0;

	GradationMaker gr;

	public FlyShell(LightDance lightdance, LightEmitter next, int sx, int sy,
			int x, int y) {
		super(lightdance);
		// Shifting sx by one keeps xx nonzero, since a divides by xx squared.
		if (x == sx) {
			sx++;
		}
		this.x = x;
		this.y = y;
		this.sx = sx;
		this.sy = sy;
		this.next = next;
		age = 1500;
		xx = sx-x;
		yy = sy-y;
		// a fits the offset a·dx² through the start point, where dx = xx gives yy, so the vertex
		// sits at (x, y).
		a = yy / (xx * xx);
		oldx = sx;
		oldy = sy;
	}

	public void tick() {
		long age = getAge();
		if (age > this.age) {
			if (next != null) {
				addEmitter(next);
			}
			// Before finishing, next is added if present and a size-8 white point marks the last
			// position.
			drawPoint(oldx, oldy, (short) 255, (short) 255, (short) 255, 8);
			 finish();
			return;
		}
		if (age < 500) {
			gr.calc(getAge());
			short r = gr.getR();
			short g = gr.getG();
			short b = gr.getB();
			double radius = gr.getRadius();
			for (int i = 0; i < cnum; i++) {
				child[i].draw(r, g, b, radius);
			}
		}
		// dx runs from xx at age 0 down to 0 at age 1500, e.g. age 750 gives xx/2 and a vertical
		// offset of a·xx²/4 = yy/4 from y.
		double dx = (1-(double)age / this.age) * xx;
		drawLine(oldx, oldy, (int) (dx+x), (int)(a * dx*dx + y), (short) 255, (short) 255, (short) 255, 1.2);
		
		oldx = (int) (dx+x);
		oldy = (int) ( a * dx*dx + y);
	}

	public void init() {
		cnum = 10;
		child = new ChildShell[cnum];
		for (int i = 0; i < cnum; i++) {
			double dx = (Math.random() - 0.5) * 0.5;
			double dy = -0.2 - Math.random() * 0.5;
			child[i] = new ChildShell(parent, sx, sy, dx,dy);
		}
		gr = ((Moly_FireWorks)parent).createGradation(500, (short) 255, (short) 255, (short) 255,
				1, (short) 255, (short) 255, (short) 128, 0);
	}
}
