/**
 * Holds a position and, in init, a four-stop gradient going white, yellow, red and black at 0,
 * 333, 666 and 1000 ms with radius 1.
 */
public class FlameShell extends LightEmitter {

	double age;
	int x,y;
	GradationMaker gr;
	

	public void draw(int x,int y,double rad) {
		// rad is rounded to the nearest int, and the loops cover offsets -r to r-1 on each axis.
		int r = (int)(rad + 0.5);
		for(int i=-r;i<r;i++) {
			for(int j=-r;j<r;j++) {
				double d = Math.sqrt(i*i+j*j);
				
			}
		}
	}
	
	public FlameShell(LightDance lightdance,LightEmitter next, int sx, int sy, int x, int y) {
		super(lightdance);
		this.x = x;
		this.y = y;
	}
	
	@Override
	public void init() {
		gr = new GradationMaker();
		gr.addGradation(0, 255,255,255,1);
		gr.addGradation(333, 255,255,0,1);
		gr.addGradation(666, 255,0,0,1);
		gr.addGradation(1000, 0,0,0,1);
	}

	@Override
	public void tick() {
		
	}

}
