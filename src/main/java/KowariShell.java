/**
 * A KamuroShell with fixed settings, 5 rings, power 0.8 and 2000 ms, and a white gradient whose
 * radius fades from 1 to 0. Once the age passes 60% of age, it adds a 20-spark KodamaShell using
 * gr2 at each child's position, once only.
 */
public class KowariShell extends KamuroShell {

	GradationMaker gr2;
	boolean flag = true;
	
	public KowariShell(LightDance parent,int x,int y,GradationMaker gr2) {
		// gr is passed as null and set just after, before any tick reads it.
		super(parent,x,y,5,0.8,2000,5,0,1,0.8,null);
		gr = new GradationMaker();
		gr.addGradation(0, 255,255,255,1);
		gr.addGradation(2000, 255,255,255,0);
		this.x = x;
		this.y = y;
		this.gr2 = gr2;
	}

	public void tick() {
		super.tick();
		if(getAge() > age * 0.6 && flag) {
			flag = false;
			for(int i=0;i<cnum;i++) {
				parent.addEmitter(new KodamaShell(parent,(int)child[i].x,(int)child[i].y,20,0.7,1000,gr2));
			}
			return;
		}
	}
	
	public void init() {
		super.init();
	}
	
}
