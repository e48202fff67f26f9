/**
 * Spawns RandomShell particles from x at y = getHeight() for age ms, with a negative vertical
 * velocity within ±15° of vertical plus small random offsets. The spawn count per tick follows
 * elapsed time and a ramp.
 */
public class DragonShell extends LightEmitter {

	double x,y;
	double power;
	double rate;
	GradationMaker g;
	long age,age2;
	long oldtick;
	int oldr;
	
	public DragonShell(LightDance lightdance, int x,int y,double rate,double power,long age,long age2,GradationMaker g) {
		super(lightdance);
		this.x = x;
		this.y = y;
		this.age = age;
		this.age2 = age2;
		this.rate = rate;
		this.power = power;
		this.g = g;
		oldtick = -1;
		oldr = 0;
	}
	
	@Override
	public void tick() {
		if(getAge() > age) {
			finish();
			return;
		}
		// The first tick only records the tick count, so deltatime has a base.
		if(oldtick == -1) {
			oldtick = getTickCount();
			return;
		}
		long age = getAge();
		double arate = 1;
		// arate ramps from 0 to 1 over the first quarter of age and back to 0 over the last
		// quarter, e.g. with age 1000 it is 0.5 at 125.
		if(age < this.age * 0.25) {
			arate = age / (this.age * 0.25);
		} else if(age > this.age * 0.75) {
			arate = 1 - ((age - (this.age * 0.75)) / (this.age * 0.25)); 
		}
		long deltatime = getTickCount() - oldtick;
		// Spawn count scales with elapsed time, e.g. rate 200 per second, 50 ms and arate 1 give
		// 10.
		int num = (int)(rate * deltatime / 1000 * arate);
		for(int i=0;i<num;i++) {
			double dir = (Math.random() - 0.5) * 30/ 180 * Math.PI;
			double vx = Math.sin(dir) * power * arate + Math.random() * 0.2;
			double vy = - (Math.cos(dir)) * power * arate+ Math.random() * 1;
			addEmitter(new RandomShell(parent,x,getHeight(),vx,vy,age2,0.05,g,false));
		}
		oldtick = getTickCount();
	}
	
}
