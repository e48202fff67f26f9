/*
 * Runs a light-painting animation: a background thread fades and blurs three half-resolution
 * colour channel buffers each frame, lets queued LightEmitter objects draw into them through the
 * point, line and ellipse routines, and puts the result on the applet. Emitters are queued from
 * any thread and moved into the active list by the render thread under the queue's lock. A
 * one-pixel MemoryImageSource acts only as a trigger: its newPixels() makes two filters read the
 * channel buffers directly, one doubling them to screen size, one building a wavy mirrored
 * reflection in water mode. init2() must run before start().
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.MemoryImageSource;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class LightDance extends Applet {
	/**
	 * Upper bound checked by addEmitter against active plus queued emitters.
	 */
	final int MaxEmitter = 1000;
	/**
	 * image is the sky doubled to screen size, image2 the reflection strip, image3 the off-screen
	 * frame both are composed into before one blit to the applet.
	 */
	Image image, image2, image3;
	private Thread thr = null;
	/**
	 * w and h are the channel buffers' half-resolution size; w2 and h2 are the doubled size the
	 * sky covers on screen.
	 */
	int w, h, w2, h2;
	int[] buffer;
	MemoryImageSource mem;
	Image img;
	/**
	 * Current intensities, one entry per pixel at index x + y * w, kept at or below 255 by the
	 * drawing routines' clamp; the second set is scratch that darkenImage writes and then swaps
	 * with these.
	 */
	short[] rbuf, gbuf, bbuf;
	short[] rbuf2, gbuf2, bbuf2;
	/**
	 * emitter holds active emitters, ticked and pruned by the render thread; emitter2 queues new
	 * ones, and its monitor also guards suspend() and resume().
	 */
	Vector emitter = new Vector();
	Vector emitter2 = new Vector();
	/**
	 * Wall-clock milliseconds taken just before each frame's tick(); WaterMarkFilter uses it for
	 * the wave phase.
	 */
	public long tickcount;
	boolean finish = false, water = false, stat = false;
	
	/**
	 * Ignores the pixels it is sent and emits the owner's channel buffers instead, each pixel
	 * written twice across and each row sent twice.
	 */
	public static class Scale2Filter extends ImageFilter {
		final LightDance owner;
		protected int srcWidth;
		protected int srcHeight;
		protected int destWidth;
		protected int destHeight;
		protected Object outpixbuf;
		protected int outpix[];

		public Scale2Filter(LightDance parent,int w, int h) {
			owner = parent;
			this.destWidth = w;
			this.destHeight = h;
			outpix = new int[destWidth];
		}

		public void setPixels(int x, int y, int w, int h, ColorModel model,short pixels[], int off, int scansize) {
		}

		public void setPixels(int x, int y, int w, int h, ColorModel model,int pixels[], int off, int scansize) {
			int dx, dy;
			int i = 0;
			// x is the left edge of the delivered rectangle, 0 for the one-pixel source built in
			// init2; i walks the channel buffers row by row.
			for (int sy = 0; sy < owner.h; sy++) {
				dx = x;
				for (int sx = 0; sx < owner.w; sx++) {
					// The left index is taken before the right side runs, so the same ARGB value
					// lands at dx and dx+1 and dx advances by two; alpha is forced to 255.
					outpix[dx++] = outpix[dx++] = 255 << 24 | owner.rbuf[i] << 16 | owner.gbuf[i] << 8
							| owner.bbuf[i];
					i++;
				}
				// Sky row sy becomes output rows 2*sy and 2*sy+1, e.g. sky row 3 fills rows 6 and
				// 7.
				dy = sy * 2;
				consumer.setPixels(0, dy, owner.w2, 1, model, outpix, 0, destWidth);
				consumer.setPixels(0, dy + 1, owner.w2, 1, model, outpix, 0,destWidth);
			}
		}

		public void setProperties(Hashtable props) {
			// Works on a copy so the producer's table stays unchanged, then appends this filter's
			// size, e.g. "400x200", to any earlier rescale note.
			props = (Hashtable) props.clone();
			String val = "rescale";
			String rescale = destWidth + "x" + destHeight;
			Object o = props.get(val);
			if (o != null && o instanceof String)
				rescale = ((String) o) + ", " + rescale;
			props.put(val, rescale);
			super.setProperties(props);
		}

		/**
		 * Reports the target size instead of the source's, so consumers size the image to the
		 * doubled sky rather than one pixel.
		 */
		public void setDimensions(int w, int h) {
			srcWidth = w;
			srcHeight = h;
			consumer.setDimensions(destWidth, destHeight);
		}
	}


	/**
	 * Like Scale2Filter, it ignores the incoming pixels and reads the owner's channel buffers.
	 */
	public static class WaterMarkFilter extends ImageFilter {
		final LightDance owner;
		protected int srcWidth;
		protected int srcHeight;
		protected int destWidth;
		protected int destHeight;
		protected Object outpixbuf;
		protected int outpix[];

		public WaterMarkFilter(LightDance parent,int w, int h) {
			owner = parent;
			this.destWidth = w;
			this.destHeight = h;
			outpix = new int[destWidth];
		}

		public void setPixels(int x, int y, int w, int h, ColorModel model,short pixels[], int off, int scansize) {
		}

		// draws the sky mirrored upside down with a wave distortion
		public void setPixels(int x, int y, int w, int h, ColorModel model,int pixels[], int off, int scansize) {
			int sx,dx;
			int skyWidth=owner.w,skyHeight=owner.h;
			int i,yy,y0=-1;
			double r;
			// The incoming y is reused as the output row counter; exactly h rows are sent,
			// matching the destHeight given in init2.
			for(y=0;y<skyHeight;y++){
				// r runs from 0 at the strip's top toward 1 at its bottom, so the sine amplitude
				// 0.5+3r grows from half a row to about 3.5 rows.
				r=y/(double)skyHeight;
				// (tickcount%1000)/500.0 rises by 2 over 1000 ms, one full sine period per second;
				// 1/(0.02+0.05r) gives each row its own phase.
				yy=(int)((skyHeight-3.5)/skyHeight*(y+(0.5+3*r)*Math.sin((1/((0.02+r*0.05)) + (owner.tickcount%1000)/500.0)*Math.PI )));
				if(yy<0)yy=0;
				if(yy>=skyHeight)yy=skyHeight-2;
				// Mirror: output row y reads sky row h-yy-1, so the top of the strip shows the
				// bottom of the sky; the clamps keep that row within 1..h-1.
				i=(skyHeight-yy-1)*skyWidth+1;
				dx=1;
				if(y0!=i)
					for(sx=1;sx<skyWidth-1;sx++){
						// (Math.random()-0.5)*3 lies in (-1.5,1.5) and truncates to -1, 0 or 1, so
						// with columns 1..w-2 the read stays inside the same sky row.
						int k=i+(int)((Math.random()-0.5)*3);
						// Red is dimmed to 70% and green and blue to 90%, tinting the reflection;
						// the double store widens each pixel to two as in Scale2Filter.
						outpix[dx++] = outpix[dx++] = 255 << 24 | (int)(owner.rbuf[k]*0.7) << 16 | (int)(owner.gbuf[k]*0.9) << 8 | (int)(owner.bbuf[k]*0.9);
						i++;
					}
				y0=i;
				consumer.setPixels(0, y, owner.w2, 1, model, outpix, 0, destWidth);
			}
		}

		public void setProperties(Hashtable props) {
			props = (Hashtable) props.clone();
			String val = "rescale";
			String rescale = destWidth + "x" + destHeight;
			Object o = props.get(val);
			if (o != null && o instanceof String)
				rescale = ((String) o) + ", " + rescale;
			props.put(val, rescale);
			super.setProperties(props);
		}

		public void setDimensions(int w, int h) {
			srcWidth = w;
			srcHeight = h;
			consumer.setDimensions(destWidth, destHeight);
		}
	}


	/**
	 * Sets finish and wakes a parked thread so the loop can exit, then waits at most one second;
	 * the thread is not interrupted.
	 */
	public void stop() {
		finish = true;
		resume();
		try {thr.join(1000);
		} catch (InterruptedException e) {}
	}

	/**
	 * Read by paint() and update() to decide whether to draw the icon; set by start() and
	 * suspend(), cleared by resume().
	 */
	boolean isSuspend = false;

	Image icon=null;
	int ix=0,iy=0;

	/**
	 * Parks the render thread on emitter2's lock until resume(), stop() or a new emitter, so a
	 * shell added just before the thread gets here is not missed.
	 */
	public void suspend() {
		synchronized (emitter2) {
			isSuspend = true;
			// Conditions are rechecked after every wakeup, so a spurious or interrupted wait parks
			// again.
			while (isSuspend && emitter2.isEmpty() && !finish)
				try { emitter2.wait(); } catch (InterruptedException e) {}
		}
	}

	public long getTickCount() {
		return tickcount;
	}

	/**
	 * Integer Bresenham walk along the axis with the larger delta, plotting delta+1 points, both
	 * ends included. From (0,0) to (4,2): e starts at -4 and the points are
	 * (0,0),(1,1),(2,1),(3,2),(4,2).
	 */
	void drawLine(int x1, int y1, int x2, int y2, short r, short g, short b, double brightness) {
		int e, dx1, dx2, dy1, dy2, ex, ey, x, y;
		int i;
		ex = x1;
		ey = y1;
		dx1 = (x2 > x1) ? 1 : -1;
		dx2 = (x2 > x1) ? x2 - x1 : x1 - x2;
		dy1 = (y2 > y1) ? 1 : -1;
		dy2 = (y2 > y1) ? y2 - y1 : y1 - y2;
		if (dx2 >= dy2) {
			e = -dx2;
			for (i = 0; i <= dx2; i++) {
				x = ex;
				y = ey;
				drawPoint(x, y, r, g, b, brightness);
				ex += dx1;
				e += (dy2 * 2);
				if (e >= 0) {
					ey += dy1;
					e -= (dx2 * 2);
				}
			}
		}
		else {
			e = -dy2;
			for (i = 0; i <= dy2; i++) {
				x = ex;
				y = ey;
				drawPoint(x, y, r, g, b, brightness);
				ey += dy1;
				e += (dx2 * 2);
				if (e >= 0) {
					ex += dx1;
					e -= (dy2 * 2);
				}
			}
		}
	}
	
	/**
	 * Same walk as drawLine, but each point is kept with probability density, moved by up to
	 * spread/2 per axis, and its brightness varied by up to 25% either way; density 1 keeps every
	 * point, 0 none.
	 */
	void drawRandomLine(int x1, int y1, int x2, int y2, short r, short g, short b, double brightness, double spread, double density){
		int e, dx1, dx2, dy1, dy2, ex, ey, x, y;
		int i;
		ex = x1;
		ey = y1;
		dx1 = (x2 > x1) ? 1 : -1;
		dx2 = (x2 > x1) ? x2 - x1 : x1 - x2;
		dy1 = (y2 > y1) ? 1 : -1;
		dy2 = (y2 > y1) ? y2 - y1 : y1 - y2;
		if (dx2 >= dy2) {
			e = -dx2;
			for (i = 0; i <= dx2; i++) {
				x = ex;
				y = ey;
				if(Math.random()<density)drawPoint((int)(x+(Math.random()-0.5)*spread), (int)(y+(Math.random()-0.5)*spread), r, g, b,	brightness*(1+(Math.random()-0.5)*0.5));
				ex += dx1;
				e += (dy2 * 2);
				if (e >= 0) {
					ey += dy1;
					e -= (dx2 * 2);
				}
			}
		}
		else {
			e = -dy2;
			for (i = 0; i <= dy2; i++) {
				x = ex;
				y = ey;
				if(Math.random()<density)drawPoint((int)(x+(Math.random()-0.5)*spread), (int)(y+(Math.random()-0.5)*spread), r, g, b, brightness*(1+(Math.random()-0.5)*0.5));
				ey += dy1;
				e += (dx2 * 2);
				if (e >= 0) {
					ex += dx1;
					e -= (dy2 * 2);
				}
			}
		}
	}

	/**
	 * Draws a polyline of num points as a dotted trail whose colour, brightness, spread and
	 * density blend from the first parameter set to the second along its length. num must be at
	 * least 1; one point draws nothing.
	 */
	void drawRandomLine(double[] x, double[] y, int num,
	final short r1, final short g1, final short b1, final double brightness1, final double spread1, final double den1,
	final short r2, final short g2, final short b2, final double brightness2, final double spread2, final double den2){
		double totalLength=0;
		double[] tLength=new double[num];
		int i,x1,y1,x2,y2;
		tLength[0]=0.0;
		// tLength[i] is the distance along the polyline to point i: points (0,0),(3,4),(3,10) give
		// 0, 5 and 11, with totalLength 11.
		for(i=0;i<num-1;i++){
			totalLength+=Math.sqrt((x[i+1]-x[i])*(x[i+1]-x[i])+(y[i+1]-y[i])*(y[i+1]-y[i]));
			tLength[i+1] = totalLength;
		}
		
		// Each segment is walked pixel by pixel like drawLine, so a shared vertex is visited by
		// both neighbouring segments.
		for(i=0;i<num-1;i++){
			x1 = (int)x[i]; y1 = (int)y[i];
			x2 = (int)x[i+1]; y2 = (int)y[i+1];
			int e, dx1, dx2, dy1, dy2, ex, ey, px, py;
			final double startLength = tLength[i];
			int j;
			ex = x1;
			ey = y1;
			dx1 = (x2 > x1) ? 1 : -1;
			dx2 = (x2 > x1) ? x2 - x1 : x1 - x2;
			dy1 = (y2 > y1) ? 1 : -1;
			dy2 = (y2 > y1) ? y2 - y1 : y1 - y2;
			if (dx2 >= dy2) {
				e = -dx2;
				for (j = 0; j <= dx2; j++) {
					px = ex;
					py = ey;
					drawRandomLineSub(x1,y1,px,py, totalLength, startLength, r1,g1,b1,brightness1,spread1,den1,r2,g2,b2,brightness2,spread2,den2);
					ex += dx1;
					e += (dy2 * 2);
					if (e >= 0) {
						ey += dy1;
						e -= (dx2 * 2);
					}
				}
			}
			else {
				e = -dy2;
				for (j = 0; j <= dy2; j++) {
					px = ex;
					py = ey;
					drawRandomLineSub(x1,y1,px,py, totalLength, startLength, r1,g1,b1,brightness1,spread1,den1,r2,g2,b2,brightness2,spread2,den2);
					ey += dy1;
					e += (dx2 * 2);
					if (e >= 0) {
						ex += dx1;
						e -= (dy2 * 2);
					}
				}
			}
		}
	}

	/**
	 * Same traversal as the dotted polyline, but each pixel hands off to drawYashiLineSub, which
	 * draws a streak instead of one scattered dot.
	 */
	void drawYashiLine(double[] x, double[] y, int num,
	final short r1, final short g1, final short b1, final double brightness1, final double spread1, final double den1,
	final short r2, final short g2, final short b2, final double brightness2, final double spread2, final double den2){
		double totalLength=0;
		double[] tLength=new double[num];
		int i,x1,y1,x2,y2;
		tLength[0]=0.0;
		for(i=0;i<num-1;i++){
			totalLength+=Math.sqrt((x[i+1]-x[i])*(x[i+1]-x[i])+(y[i+1]-y[i])*(y[i+1]-y[i]));
			tLength[i+1] = totalLength;
		}
		
		for(i=0;i<num-1;i++){
			x1 = (int)x[i]; y1 = (int)y[i];
			x2 = (int)x[i+1]; y2 = (int)y[i+1];
			int e, dx1, dx2, dy1, dy2, ex, ey, px, py;
			final double startLength = tLength[i];
			int j;
			ex = x1;
			ey = y1;
			dx1 = (x2 > x1) ? 1 : -1;
			dx2 = (x2 > x1) ? x2 - x1 : x1 - x2;
			dy1 = (y2 > y1) ? 1 : -1;
			dy2 = (y2 > y1) ? y2 - y1 : y1 - y2;
			if (dx2 >= dy2) {
				e = -dx2;
				for (j = 0; j <= dx2; j++) {
					px = ex;
					py = ey;
					drawYashiLineSub(x1,y1,px,py, totalLength, startLength, r1,g1,b1,brightness1,spread1,den1,r2,g2,b2,brightness2,spread2,den2);
					ex += dx1;
					e += (dy2 * 2);
					if (e >= 0) {
						ey += dy1;
						e -= (dx2 * 2);
					}
				}
			}
			else {
				e = -dy2;
				for (j = 0; j <= dy2; j++) {
					px = ex;
					py = ey;
					drawYashiLineSub(x1,y1,px,py, totalLength, startLength, r1,g1,b1,brightness1,spread1,den1,r2,g2,b2,brightness2,spread2,den2);
					ey += dy1;
					e += (dx2 * 2);
					if (e >= 0) {
						ex += dx1;
						e -= (dy2 * 2);
					}
				}
			}
		}
	}
	

	// draws a vertical streak below the point, interpolating between the start and end settings
	private void drawYashiLineSub(double x1,double y1, double x2,double y2, double totalLength, double startLength,
	short r1, short g1, short b1, double brightness1, double spread1, double den1,
	short r2, short g2, short b2, double brightness2, double spread2, double den2){
		// index is the fraction of the whole polyline reached at this pixel, 0 at the first point
		// and about 1 at the last; if all points coincide, totalLength is 0, index is NaN, spread
		// becomes 0 and nothing is drawn.
		double index = (startLength+Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)))/totalLength;
		double den = den1*(1-index)+den2*index;
		int spread = (int)(spread1*(1-index)+spread2*index);
		int rr = (int)(r1*(1-index)+r2*index);
		int gg = (int)(g1*(1-index)+g2*index);
		int bb = (int)(b1*(1-index)+b2*index);
		// Only the second term carries the up-to-10% random jitter.
		double brightness = brightness1*(1-index)+brightness2*index*(1+(Math.random()-0.5)*0.2);
		int ix = (int)x2;
		int iy = (int)y2;

		// Chance and brightness fall linearly down the streak: with spread 4, i=0 uses the full
		// values, i=2 half, i=3 a quarter.
		for(int i=0;i<spread;i++)
			if(Math.random()<den*(1-(double)i/spread))
				drawPoint(ix,iy+i, (short)rr,(short)gg,(short)bb, brightness*(1.0-(double)i/spread));
	}
	

	/**
	 * Plots at most one scattered dot per pixel of the walk; its intensity is the blended
	 * brightness times a random factor in [0,1), applied to the colour before the glow-free
	 * drawPoint. Coincident points give a NaN index, and the density test fails.
	 */
	private void drawRandomLineSub(double x1,double y1, double x2,double y2, double totalLength, double startLength,
	short r1, short g1, short b1, double brightness1, double spread1, double den1,
	short r2, short g2, short b2, double brightness2, double spread2, double den2){
		double index = (startLength+Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)))/totalLength;
		if(Math.random()<den1*(1-index)+den2*index){
			double color = (brightness1*(1.0-index)+brightness2*index)*Math.random();
			double spread = spread1*(1-index)+spread2*index;
			int rr = (int)((r1*(1-index)+r2*index)*color);
			int gg = (int)((g1*(1-index)+g2*index)*color);
			int bb = (int)((b1*(1-index)+b2*index)*color);
			drawPoint((int)(x2+(Math.random()-0.5)*spread), (int)(y2+(Math.random()-0.5)*spread), (short)rr,(short)gg,(short)bb);
		}
	}


	LightDance() {}

	/**
	 * While running, the render thread draws frames itself; here only the icon is redrawn, and
	 * only while suspended.
	 */
	public void paint(Graphics g) {
		if (isSuspend && icon!= null) {
			g.drawImage(icon,ix,iy, this);
		}
	}

	/**
	 * The render loop uses this total to choose between darkenImage and the suspending
	 * darkenImage2.
	 */
	public int getEmitterCount() {
		return emitter.size() + emitter2.size();
	}

	/**
	 * Must run before start() or stop(), which use the thread created here.
	 */
	public void init2(boolean water) {
		this.water = water;
		// Water mode gives the sky two thirds of the height: height 300 gives h = 300/3*2/2 = 100,
		// a 200-row sky and a 100-row strip starting at y=200.
		if (this.water) {
			w = getSize().width/2;
			h = getSize().height/3*2/2;
		} else {
			w = getSize().width/2;
			h = getSize().height/2;
		}
		w2 = w * 2;
		h2 = h * 2;
		buffer = new int[1];
		rbuf = new short[w * h];
		rbuf2 = new short[w * h];
		gbuf = new short[w * h];
		gbuf2 = new short[w * h];
		bbuf = new short[w * h];
		bbuf2 = new short[w * h];
		// The filters never read this pixel; newPixels() on it only makes them pull a fresh frame
		// from the channel buffers.
		mem = new MemoryImageSource(1, 1, buffer, 0, 1);
		mem.setAnimated(true);
		img = createImage(mem);
		ImageFilter filter1 = new Scale2Filter(this,w * 2, h * 2);
		image = createImage(new FilteredImageSource(img.getSource(), filter1));
		ImageFilter filter2 = new WaterMarkFilter(this,w * 2, h);
		image2 = createImage(new FilteredImageSource(img.getSource(), filter2));
		image3 = createImage(getSize().width, getSize().height);
		thr = new Thread() {
			public void run() {
				// fpscount counts frames in half-second windows, so the displayed value doubles
				// fps into frames per second.
				long tcount2 = System.currentTimeMillis() + 500;
				long fps = 0, fpscount = 0;
				mem.setFullBufferUpdates(true);
				tickcount = System.currentTimeMillis();
				tick();
				while (!finish) {
					// With no emitter left, darkenImage2 may park this thread in suspend() once
					// the image is black.
					if (getEmitterCount() == 0) {
						darkenImage2();
					} else {
						darkenImage();
					}
					tickcount = System.currentTimeMillis();
					tick();
					if (stat) {
						if (tickcount > tcount2) {
							fps = fpscount;
							fpscount = 0;
							tcount2 = System.currentTimeMillis() + 500;
						}
						fpscount++;
					}
					// Vector methods lock the vector itself, so holding this monitor keeps
					// addEmitter from slipping an element in between the init calls, the copy and
					// removeAllElements.
					synchronized (emitter2) {
						int i;
						int count;
						count = emitter2.size();
						// Each new emitter gets init2() and then init() before its first tick.
						for (i = 0; i < count; i++) {
							((LightEmitter) (emitter2.elementAt(i))).init2();
							((LightEmitter) (emitter2.elementAt(i))).init();
						}
						count = emitter2.size();
						for (i = 0; i < count; i++) {
							emitter.addElement(emitter2.elementAt(i));
						}
						emitter2.removeAllElements();
					}
					int count = emitter.size();
					int i;
					for (i = 0; i < count; i++) {
						((LightEmitter) (emitter.elementAt(i))).tick();
					}
					// Removal runs backwards so removeElementAt does not shift entries not yet
					// checked.
					for (i = count - 1; i >= 0; i--)
						if (((LightEmitter) (emitter.elementAt(i))).isFinished())
							emitter.removeElementAt(i);
					mem.newPixels();
					Graphics g = image3.getGraphics();
					g.drawImage(image, 0, 0, LightDance.this);
					// The reflection starts right under the doubled sky, at row h2.
					if (water) g.drawImage(image2, 0, h2, LightDance.this);
					if (icon != null)
						g.drawImage(icon,ix,iy, LightDance.this);
					if (stat) {
						g.setColor(Color.white);
						g.drawString("fps = " + (fps * 2) + "  count = " + getEmitterCount(), 0, getSize().height - 2);
					}
					g.dispose();
					g = getGraphics();
					g.drawImage(image3, 0, 0, LightDance.this);
					g.dispose();
					// Frames are paced to at least 20 ms from the tickcount taken before tick(),
					// about 50 per second at most; a slower frame is followed at once.
					long nowcount = System.currentTimeMillis() - tickcount;
					if (nowcount < 20) {
						try{
							Thread.sleep(20 - nowcount);
						}catch(Exception e){}
					}
				}
			}
		};
	}

	/**
	 * Clears the flag and wakes any thread waiting in suspend(); stop() uses it to unpark the
	 * thread.
	 */
	public void resume() {
		synchronized (emitter2) {
			isSuspend = false;
			emitter2.notifyAll();
		}
	}

	/**
	 * filename is first tried as an absolute URL; if that throws, it is resolved against the code
	 * base. getImage returns without waiting for the data, so true does not mean the image has
	 * loaded.
	 */
	public boolean readImage(String filename, int ex, int ey) {
		try{
			URL url=new URL(filename);
			icon = getImage(url);
		}catch(Exception e1){
			System.out.println(e1);	
			icon=null;
			try{ icon = getImage(getCodeBase(), filename);
			}catch(Exception e2){ icon=null; }	
		}
		if(icon==null)
			return false;
		ix=ex;
		iy=ey;
		return true;
	}
	/**
	 * Additive plot with the 255 clamp but no bounds check; x and y must lie inside the w by h
	 * buffer.
	 */
	void drawPoint2(int x, int y, short r, short g, short b) {
		int i = x + y * w;
		short r2, g2, b2;
		r2 = (short) (rbuf[i] + r);
		g2 = (short) (gbuf[i] + g);
		b2 = (short) (bbuf[i] + b);
		if (r2 > 255) r2 = 255;
		if (g2 > 255) g2 = 255;
		if (b2 > 255) b2 = 255;
		rbuf[i] = r2;
		gbuf[i] = g2;
		bbuf[i] = b2;
	}

	/**
	 * Same clamp on a precomputed index i = x + y * w; callers keep i in range.
	 */
	void drawPoint3(int i, short r, short g, short b) {
		short r2, g2, b2;
		r2 = (short) (rbuf[i] + r);
		g2 = (short) (gbuf[i] + g);
		b2 = (short) (bbuf[i] + b);
		if (r2 > 255) r2 = 255;
		if (g2 > 255) g2 = 255;
		if (b2 > 255) b2 = 255;
		rbuf[i] = r2;
		gbuf[i] = g2;
		bbuf[i] = b2;
	}

	// blurs and fades the image by one step, then swaps the buffers
	void darkenImage() {
		int x, y, q;
		int a, b, c;
		// x starts at row 1, column 1; a, b, c and q are its left, right, upper and lower
		// neighbours and move with it, so only interior pixels are updated.
		x = w + 1; y = 1;
		for (; y < h - 1; y++) {
			a = x - 1; b = x + 1; c = x - w;
			q = x + w;
			for (int k = 1; k < w - 1; k++) {
				// (centre + neighbour sum / 5) / 2: a lone 200 becomes 100, a flat field of 200
				// becomes 180, and a lone 1 drops to 0 by integer division, so light fades out
				// completely.
				rbuf2[x] = (short) ((rbuf[x] + (rbuf[a] + rbuf[b] + rbuf[c] + rbuf[q]) / 5) / 2);
				gbuf2[x] = (short) ((gbuf[x] + (gbuf[a] + gbuf[b] + gbuf[c] + gbuf[q]) / 5) / 2);
				bbuf2[x] = (short) ((bbuf[x] + (bbuf[a] + bbuf[b] + bbuf[c] + bbuf[q]) / 5) / 2);
				x++; a++; b++;c++;q++;
			}
			// Skips column w-1 of this row and column 0 of the next.
			x += 2;
		}
		// Swapping references avoids a copy; the old arrays become next frame's scratch.
		short v[] = rbuf;
		rbuf = rbuf2;
		rbuf2 = v;
		v = gbuf;
		gbuf = gbuf2;
		gbuf2 = v;
		v = bbuf;
		bbuf = bbuf2;
		bbuf2 = v;
	}

	// like darkenImage, but suspends the thread once the image is completely black
	void darkenImage2() {
		int x, y;
		int q;
		int a, b, c;
		x = w + 1; y = 1;
		int amount = 0;
		for (; y < h - 1; y++) {
			a = x - 1; b = x + 1; c = x - w;
			q = x + w;
			for (int k = 1; k < w - 1; k++) {
				rbuf2[x] = (short) ((rbuf[x] + (rbuf[a] + rbuf[b] + rbuf[c] + rbuf[q]) / 5) / 2);
				gbuf2[x] = (short) ((gbuf[x] + (gbuf[a] + gbuf[b] + gbuf[c] + gbuf[q]) / 5) / 2);
				bbuf2[x] = (short) ((bbuf[x] + (bbuf[a] + bbuf[b] + bbuf[c] + bbuf[q]) / 5) / 2);
				// amount stays 0 only if every interior pixel of the new frame is 0 in all three
				// channels.
				if ((rbuf2[x] | gbuf2[x] | bbuf2[x]) != 0) amount = 1;
				x++;a++;b++;c++;q++;
			}
			x += 2;
		}
		short v[] = rbuf;
		rbuf = rbuf2;
		rbuf2 = v;
		v = gbuf;
		gbuf = gbuf2;
		gbuf2 = v;
		v = bbuf;
		bbuf = bbuf2;
		bbuf2 = v;
		// Once black, garbage collection is requested and the thread parks until woken.
		if (amount == 0) {
			System.gc();
			suspend();
		}
	}

	/**
	 * Skips the default background clear; draws nothing while the render thread is active.
	 */
	public void update(Graphics g) {
		if (isSuspend) paint(g);
	}

	void drawPoint(int x, int y, short r, short g, short b) {
		int i;
		short r2, g2, b2;
		// Rejects the one-pixel border and everything beyond it, so the index below is always in
		// range.
		if (x < 1 || x >= w - 1 || y < 1 || y >= h - 1) return;
		if ((r | g | b) == 0) return;
		i = x + y * w;
		r2 = (short) (rbuf[i] + r);
		g2 = (short) (gbuf[i] + g);
		b2 = (short) (bbuf[i] + b);
		if (r2 > 255) r2 = 255;
		if (g2 > 255) g2 = 255;
		if (b2 > 255) b2 = 255;
		rbuf[i] = r2;
		gbuf[i] = g2;
		bbuf[i] = b2;
	}

	// draws a point whose glow radius grows with the brightness
	void drawPoint(int x, int y, short r, short g, short b, double brightness) {
		// Negative brightness draws nothing; below 1 the colour itself is scaled and no glow is
		// added.
		if(brightness<0)return;
		if(brightness<1){
			drawPoint(x,y,(short)(r*brightness),(short)(g*brightness),(short)(b*brightness));
			return;
		}
		// Glow radius rounded up unless the fraction is under 0.1: 2.5 gives 3, 2.05 gives 2.
		int brightness2 = (int)(brightness+0.9);
		drawPoint(x,y,r,g,b);
		int i = x + y * w;
		// When the whole radius-brightness2 square fits, neighbours are reached by flat offsets
		// through drawPoint3 with no per-point check; otherwise the clipped drawPoint is used.
		if(x>=brightness2 && x<w-brightness2 && y>=brightness2 && y<h-brightness2){
			int k;
			double bright;
			short r2,g2,b2;
			// Axis arms fade linearly with distance: brightness 2.5 gives factors 0.6 at k=1 and
			// 0.2 at k=2.
			for(k=1;k<brightness2;k++){
				bright = (brightness-k)/brightness;
				r2 = (short)(r*bright);
				g2 = (short)(g*bright);
				b2 = (short)(b*bright);
				drawPoint3(i+k,r2,g2,b2);
				drawPoint3(i-k,r2,g2,b2);
				drawPoint3(i+k*w,r2,g2,b2);
				drawPoint3(i-k*w,r2,g2,b2);
			}
			// Quadrants use Euclidean distance: for 2.5, (1,1) gets (2.5-1.414)/2.5 ≈ 0.43, (1,2)
			// about 0.11 and (2,2) nothing.
			for(int hosei=1;hosei<=brightness2;hosei++) for(int hosei2=1;hosei2<=brightness2;hosei2++){
				bright = brightness-Math.sqrt(hosei*hosei + hosei2*hosei2);
				if(bright>0){
					bright /= brightness;
					r2 = (short)(r*bright);
					g2 = (short)(g*bright);
					b2 = (short)(b*bright);
					drawPoint3(i+hosei+hosei2*w,r2,g2,b2);
					drawPoint3(i-hosei+hosei2*w,r2,g2,b2);
					drawPoint3(i+hosei-hosei2*w,r2,g2,b2);
					drawPoint3(i-hosei-hosei2*w,r2,g2,b2);
				}
			}
		}else{
			int k;
			double bright;
			short r2,g2,b2;
			for(k=1;k<brightness2;k++){
				bright = (brightness-k)/brightness;
				r2 = (short)(r*bright);
				g2 = (short)(g*bright);
				b2 = (short)(b*bright);
				drawPoint(x+k,y,r2,g2,b2);
				drawPoint(x-k,y,r2,g2,b2);
				drawPoint(x,y+k,r2,g2,b2);
				drawPoint(x,y-k,r2,g2,b2);
			}
			for(int hosei=1;hosei<=brightness2;hosei++) for(int hosei2=1;hosei2<=brightness2;hosei2++){
				bright = brightness-Math.sqrt(hosei*hosei + hosei2*hosei2);
				if(bright>0){
					bright /= brightness;
					r2 = (short)(r*bright);
					g2 = (short)(g*bright);
					b2 = (short)(b*bright);
					drawPoint(x+hosei,y+hosei2,r2,g2,b2);
					drawPoint(x-hosei,y+hosei2,r2,g2,b2);
					drawPoint(x+hosei,y-hosei2,r2,g2,b2);
					drawPoint(x-hosei,y-hosei2,r2,g2,b2);
				}
			}
		}
	}

	/**
	 * Empty in this class; the render thread calls it once before its loop and once per frame.
	 */
	public void tick() { }

	public int getSkyWidth() {
		return w;
	}

	// midpoint ellipse drawing, one quadrant mirrored four times
	public void drawCircle(int x, int y, double rx, double ry, double rz, short r, short g, short b, double brightness) {
		// x0 starts at rx/sqrt(ry) and the loop ends when it drops below 0; dd and kk choose a
		// step up, left or diagonal. They are ints, so each compound += of a double truncates.
		int x0, y0, kk, dd;
		x0 = (int) (rx / Math.sqrt(ry));
		y0 = 0;
		dd = (int) (-2 * Math.sqrt(ry) * rx + ry + 2 * rz);
		kk = (int) (-4 * Math.sqrt(ry) * rx + 2 * ry + rz);
		while (x0 >= 0) {
			drawPoint(x + x0, y + y0, r, g, b, brightness);
			drawPoint(x - x0, y + y0, r, g, b, brightness);
			drawPoint(x + x0, y - y0, r, g, b, brightness);
			drawPoint(x - x0, y - y0, r, g, b, brightness);
			if (dd < 0) {
				y0++;
				dd += 4 * rz * y0 + 2 * rz;
				kk += 4 * rz * y0;
			} else if (kk >= 0) {
				x0--;
				dd -= 4 * ry * x0;
				kk -= 4 * ry * x0 - 2 * ry;
			} else {
				x0--;
				y0++;
				dd += 4 * rz * y0 - 4 * ry * x0 + 2 * rz;
				kk += 4 * rz * y0 - 4 * ry * x0 + 2 * ry;
			}
		}
	}

	/**
	 * Fits the ellipse into a box; the local rz is passed as rx and ry is 1. Box (0,0)-(11,11)
	 * gives centre (5,5), rx 5.0 and rz 5.0/10*2 = 1.0.
	 */
	public void drawCircle(int x1, int y1, int x2, int y2, short r, short g, short b, double brightness) {
		double rz = (x2 - x1 - 1) / 2.0;
		drawCircle(x1 + (x2 - x1) / 2, y1 + (y2 - y1) / 2, rz, 1.0, rz/(double)(y2 - y1 - 1)*2.0, r, g, b, brightness);
	}

	public void start() {
		// After stop() the finished thread cannot start again; a new thread runs the same loop.
		if (thr.getState() != Thread.State.NEW) {
			finish = false;
			thr = new Thread(thr);
		}
		thr.start();
		// Outside suspend() the loop does not read this flag; it makes paint() and update() draw
		// the icon until resume() clears it.
		isSuspend = true;
	}

	public int getSkyHeight() {
		return h;
	}

	public boolean addEmitter(LightEmitter e) {
		// The test uses >, so a total of 1000 still accepts one more; the emitter is initialised
		// and activated on the render thread's next frame.
		if (emitter.size() + emitter2.size() > MaxEmitter)
			return false;
		emitter2.addElement(e);
		return true;
	}

	/**
	 * Only sets the layout and a black background; buffers and the thread come from init2().
	 */
	public void init() {
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		setBackground(Color.black);
	}

}
