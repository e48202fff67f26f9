/**
 * Bursts count sparks from (x, y), each with a uniformly random direction and a speed from 0 to
 * power, so they fill a disc rather than a ring. Each tick samples gr at the current age and draws
 * them until age ms have passed.
 */
public class KodamaShell extends LightEmitter {

	int x,y;
	GradationMaker gr;
	ChildShell[] child;
	int cnum = 0;
	double power;
	int count;
	long age;

	
	public KodamaShell(LightDance lightdance,int x,int y,int count,double power,long age, GradationMaker gr) {
		super(lightdance);
		this.x = x;
		this.y = y;
		this.gr  = gr;
		this.count = count;
		this.power = power;
		this.age = age;
	}

	@Override
	public void tick() {
		if(getAge() > age) {
			finish();
			return;
		}
		gr.calc(getAge());
		short r = gr.getR();
		short g = gr.getG();
		short b = gr.getB();
		double radius = gr.getRadius();
		// count is the array length set in init.
		for(int i=0;i<count;i++) {
			child[i].draw(r,g,b,radius);
		}
	}

	public void init() {
		child = new ChildShell[count];
		for(int i=0;i<count;i++) {
			double dir = Math.random() * Math.PI * 2;
			double v = Math.random() * power;
			double vx = Math.cos(dir) * v;
			double vy = Math.sin(dir) * v;
			child[i] = new ChildShell(parent,x,y,vx,vy);
		}
	}

}
