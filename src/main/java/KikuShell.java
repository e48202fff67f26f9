/**
 * A burst of ChildShell sparks on rings: ring i, tilted πi/count, holds about cos(tilt)·count
 * evenly spaced sparks moving at power·cos(tilt). Each tick samples gr and draws all sparks until
 * age ms; if pachi is set, for 1000 ms afterwards it draws random white points near the sparks'
 * last positions before finishing.
 */
public class KikuShell extends LightEmitter {

	int x,y,count;
	double power;
	long age;
	boolean pachi;
	GradationMaker gr;
	
	ChildShell[] child;
	int cnum = 0;
	
	public KikuShell(LightDance lightdance, int x, int y, int count, double power, long age, GradationMaker gr,
			boolean pachi) {
		super(lightdance);
		this.x = x;
		this.y = y;
		this.count = count;
		this.power = power;
		this.pachi = pachi;
		this.age = age;
		this.gr  = gr;
	}
	
	@Override
	public void tick() {
		if(getAge() > age) {
			if(pachi) {
				// During this phase sparks no longer move; each has a 5% chance per tick of a
				// point within ±5 of it with radius 0 to 1.
				if(getAge() < age + 1000) {
					for(int i=0;i<cnum;i++) {
						if(Math.random() < 0.05) {
							drawPoint((int)(child[i].x + Math.random() * 10 - 5),(int)(child[i].y + Math.random() * 10 - 5),(short)255,(short)255,(short)255,Math.random());
						}
					}
					return;
				}		
			}
			finish();
			return;
		}
		gr.calc(getAge());
		short r = gr.getR();
		short g = gr.getG();
		short b = gr.getB();
		double radius = gr.getRadius();
		for(int i=0;i<cnum;i++) {
			child[i].draw(r,g,b,radius);
		}
		
	}

	@Override
	public void init() {
		// The counting pass sizes the array and must match the filling pass, which repeats the
		// same n and break rule.
		for (int i = 0; i < count; i++) {
			int n = (int) (Math.cos(Math.PI * i / count) * count);
			if(n<=0) {break;}
			for(int j=0;j<n;j++) {
				cnum++;
			}
		}
		child = new ChildShell[cnum];
		cnum = 0;
		for (int i = 0; i < count; i++) {
			// n drops to 0 at a tilt of π/2, e.g. count 10 gives rings of 10, 9, 8, 5 and 3
			// sparks, 35 in all.
			double dir = Math.PI * i / count;
			int n = (int)(Math.cos(dir) * count);
			if(n<=0) {break;}
			double turn = Math.random();
			for(int j=0;j<n;j++) {
				// turn rotates each ring; j spaces its n children evenly around 2π.
				double r = ( 2.0 * j / n + turn) * Math.PI;
				// Each spark's velocity lies on a circle of radius power·cos(dir), rotated by turn
				// and jittered by up to ±0.025.
				double vx = (Math.sin(r) * Math.cos(dir) + Math.cos(r) * Math.sin(0)) * power + (Math.random() - 0.5) * 0.05;
				double vy = (Math.cos(r) * Math.cos(dir) - Math.sin(r) * Math.sin(0)) * power + (Math.random() - 0.5) * 0.05;
				child[cnum++] = new ChildShell(parent,x,y,vx,vy);
			}
		}
	}

}
