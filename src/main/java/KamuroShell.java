/**
 * A burst whose sparks draw random-spread polylines through points of their own paths. init places
 * ChildShell2 children on rings as in KikuShell; tick samples gr, draws every child and every
 * age/9 ms adds a node, so num, shared by all children, grows from 1 to 9. Fixed nodes then drift
 * in y by 0.05 per draw, and the emitter finishes after age ms.
 */
public class KamuroShell extends LightEmitter {

	final int MAX_NODE = 10; 
	int x, y, count;
	double power;
	long age;
	long next;
	GradationMaker gr;
	int num = 1;
	
	protected ChildShell2[] child;
	protected int cnum = 0;

	double spread1,density1,spread2,density2;
	
	public KamuroShell(LightDance lightdance, int x, int y, int count,
			double power, long age, GradationMaker gr) {
		this(lightdance,x,y,count,power,age,10,0,1,0.85,gr);
	}
	
	public KamuroShell(LightDance lightdance, int x, int y, int count,
			double power, long age, double spread1, double density1,double spread2,double density2, GradationMaker gr) {
		super(lightdance);
		this.x = x;
		this.y = y;
		this.count = count;
		this.power = power;
		this.age = age;
		this.gr = gr;
		this.spread1 = spread1;
		this.density1 = density1;
		this.spread2 = spread2;
		this.density2 = density2;
	}

	@Override
	public void tick() {
		if (getAge() > age) {
			finish();
			return;
		}
		if (getAge() > next) {
			// num stops at MAX_NODE - 1 = 9, so the highest index used is 9, inside the 11-slot
			// arrays.
			if (num < MAX_NODE - 1) {
				// next advances by age/9, e.g. age 1800 adds a node every 200 ms.
				next = next + age / (MAX_NODE - 1);
				for (int i = 0; i < cnum; i++) {
					child[i].addNode();
				}
				num++;
			}
		}
		gr.calc(getAge());
		short r = gr.getR();
		short g = gr.getG();
		short b = gr.getB();
		double radius = gr.getRadius();
		for (int i = 0; i < cnum; i++) {
			child[i].draw(r, g, b, radius);
		}
	}

	public void init() {

		// This pass only counts children to size the array; ring i gets n = ⌊cos(πi/count)·count⌋
		// and the loop stops at the first ring with n ≤ 0, e.g. count 4 gives 4 + 2 = 6.
		for (int i = 0; i < count; i++) {
			int n = (int) (Math.cos(Math.PI * i / count) * count);
			if (n <= 0) {
				break;
			}
			for (int j = 0; j < n; j++) {
				cnum++;
			}
		}
		child = new ChildShell2[cnum];
		// cnum is reset and reused as the fill index, ending at the counted total.
		cnum = 0;
		for (int i = 0; i < count; i++) {
			double dir = Math.PI * i / count;
			int n = (int) (Math.cos(dir) * count);
			if (n <= 0) {
				break;
			}
			double turn = Math.random();
			for (int j = 0; j < n; j++) {
				// turn rotates each ring at random; j spaces its n children evenly around 2π.
				double r = (2.0 * j / n + turn) * Math.PI;
				// cos(dir) scales the ring radius and the sin(0) terms add nothing, so speed is
				// power·cos(dir) plus up to ±0.025 of jitter.
				double vx = (Math.sin(r) * Math.cos(dir) + Math.cos(r)
						* Math.sin(0)) * power + (Math.random() - 0.5) * 0.05;
				double vy = (Math.cos(r) * Math.cos(dir) - Math.sin(r)
						* Math.sin(0)) * power + (Math.random() - 0.5) * 0.05;
				child[cnum++] = new ChildShell2(parent, x, y, vx, vy);
			}
		}
		// The first node is added after age/9 ms.
		next = age / (MAX_NODE - 1);
	}

	/**
	 * A spark that keeps fixed nodes in xx and yy plus its live position at index num, read from
	 * the enclosing shell.
	 */
	class ChildShell2 extends ChildShell {

		double[] xx;
		double[] yy;
		
		public void draw(short r, short g, short b, double radius) {
			// Index num holds the current position each draw, so the polyline has num + 1 points
			// ending at the spark.
			xx[num] = x;
			yy[num] = y;
			drawRandomLine(xx,yy,num+1,r,g,b,radius,spread1,density1,r,g,b,radius,spread2,density2);
			oldx = (int) x;
			oldy = (int) y;
			x = x + vx;
			y = y + vy;
			vx = vx * 0.99;
			vy = vy * 0.99;
			vy = vy + 0.005;
			// Only the fixed nodes below num get 0.05 added to y.
			for (int i = 0; i < num; i++) {
				yy[i] += 0.05;
			}
		}
		
		public ChildShell2(LightDance lightdance,  double x, double y, double vx, double vy) {
			super(lightdance, x, y, vx, vy);
			// Arrays hold MAX_NODE + 1 = 11 slots, with slot 0 fixed at the burst origin.
			xx = new double[MAX_NODE + 1];
			yy = new double[MAX_NODE + 1];
			xx[0] = x;
			yy[0] = y;
		}
		
		/**
		 * Copies the position into slot num; the shell increments num right after, freezing this
		 * node.
		 */
		public void addNode() {
			xx[num] = x;
			yy[num] = y;
		}
	}
	
}
