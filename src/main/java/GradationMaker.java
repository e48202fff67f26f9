import java.util.Vector;

/**
 * Interpolates colour and radius between keyframes kept in insertion order. calc(time) picks the
 * last keyframe whose start is at or below time, blends linearly toward the following one and
 * stores the results that the getters return. Keyframes must be added in ascending start order for
 * this choice to hold.
 */
public class GradationMaker {

	class Grad {
		int start;
		short r,g,b;
		double radius;
		
		public Grad(int start,short r,short g,short b,double radius){
			this.start = start;
			this.r = r;
			this.g = g;
			this.b = b;
			this.radius = radius;
		}
	}
	
	long age = -1;
	Vector grad;
	int index;
	double rate;
	short r,g,b;
	double radius;
	
	public short getR() {
		return r;
	}

	public short getB() {
		return b;
	}

	
	public void addGradation(int start,int r,int g,int b,double radius) {
		grad.addElement(new Grad(start,(short)r,(short)g,(short)b,radius));
	}
	
	public GradationMaker() {
		grad = new Vector();
	}
	
	public double getRadius() {
		return radius;
	}

	public short getG() {
		return g;
	}

	public void calc(long time) {
		// Repeated calls with the same time are skipped, so several children can share one sample.
		if(age == time) {
			return;
		}
		age = time;
		// If no start is at or below time, index keeps its previous value, 0 on the first call.
		for(int i=0;i<grad.size();i++) {
			if(((Grad)grad.elementAt(i)).start <= time) {
				index = i;
			}
		}
		Grad gr1 = null;
		Grad gr2 = null;
		long deltatime = 0;
		// At or past the last keyframe its values are held unchanged.
		if(index == grad.size() - 1) {
			rate = 0;
			gr1 = (Grad)grad.elementAt(index);
		} else {
			gr1 = (Grad)grad.elementAt(index);
			gr2 = (Grad)grad.elementAt(index+1);
			deltatime = gr2.start - gr1.start;
			// e.g. keys at 0 and 500 with time 125 give rate 0.25, so r = 0.75·r1 + 0.25·r2; rate
			// 0 copies gr1 directly.
			rate = (double)(time - gr1.start) / deltatime;
		}
		if(rate == 0) {
			r = gr1.r;
			g = gr1.g;
			b = gr1.b;
			radius = gr1.radius;
			return;
		}
		r = (short)(gr1.r * (1 - rate) + gr2.r * rate);
		g = (short)(gr1.g * (1 - rate) + gr2.g * rate);
		b = (short)(gr1.b * (1 - rate) + gr2.b * rate);
		radius = gr1.radius * (1 - rate) + gr2.radius * rate;

	}

}
