/*
 * Checks the rules beneath the display: gradient interpolation, fixed and random start colours,
 * point drawing, fading, weighted shell picking and the emitter cap. Most cases build a bare
 * LightDance through sky(), so no window or thread takes part; only addRandomShell uses a running
 * applet.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RulesTest {
	@Test
	void gradationInterpolatesHoldsPastTheLastAndExtendsTheFirstSegmentBefore() {
		GradationMaker g = new GradationMaker();
		// Two stops: at 100 the colour is 100, 0, 200 with radius 1, and at 200 it is 200, 100, 0
		// with radius 3.
		g.addGradation(100, 100, 0, 200, 1.0);
		g.addGradation(200, 200, 100, 0, 3.0);
		// Before the first stop the first segment is extended: R rises by 1 per step from 100 at
		// time 100, so time 50 gives 50.
		g.calc(50);
		assertEquals(50, g.getR());
		// 125 is a quarter of the way between the stops: R 100+25, G 0+25, B 200-50, radius 1+0.5.
		g.calc(125);
		assertEquals(125, g.getR());
		assertEquals(25, g.getG());
		assertEquals(150, g.getB());
		assertEquals(1.5, g.getRadius(), 1e-9);
		// Past the last stop, the last stop's values hold.
		g.calc(900);
		assertEquals(200, g.getR());
		assertEquals(100, g.getG());
		assertEquals(0, g.getB());
		assertEquals(3.0, g.getRadius(), 1e-9);
	}

	@Test
	void createGradationFixesModes0To7AndPicksAtRandomOtherwise() {
		Moly_FireWorks fw = new Moly_FireWorks();
		Set<Integer> fixed = new HashSet<Integer>();
		// Each mode from 0 to 7 must start at radius 1, reach radius 0 at the given 1000, and
		// start with the same colour on every call.
		for (int mode = 0; mode < 8; mode++) {
			GradationMaker g = fw.createGradation(mode, 1000);
			g.calc(0);
			assertEquals(1.0, g.getRadius());
			// R, G and B are packed into one int, so the set counts distinct start colours; eight
			// means no two modes share one.
			fixed.add(g.getR() << 16 | g.getG() << 8 | g.getB());
			GradationMaker again = fw.createGradation(mode, 1000);
			again.calc(1000);
			assertEquals(0.0, again.getRadius());
			again.calc(0);
			assertEquals(g.getR() << 16 | g.getG() << 8 | g.getB(), again.getR() << 16 | again.getG() << 8 | again.getB());
		}
		assertEquals(8, fixed.size());
		Set<Integer> random = new HashSet<Integer>();
		for (int i = 0; i < 200; i++) {
			// Modes outside 0 to 7, large or negative, must take their start colour from the fixed
			// eight, and 200 draws must give more than one of them.
			GradationMaker g = fw.createGradation(i % 2 == 0 ? 99 : -92, 1000);
			g.calc(0);
			random.add(g.getR() << 16 | g.getG() << 8 | g.getB());
		}
		assertTrue(fixed.containsAll(random));
		assertTrue(random.size() > 1);
	}

	/**
	 * Allocates both buffer sets at w*h and sets the size, which is enough for the drawing
	 * methods, without starting any thread.
	 */
	static LightDance sky(int w, int h) {
		LightDance d = new LightDance();
		d.w = w;
		d.h = h;
		d.rbuf = new short[w * h];
		d.gbuf = new short[w * h];
		d.bbuf = new short[w * h];
		d.rbuf2 = new short[w * h];
		d.gbuf2 = new short[w * h];
		d.bbuf2 = new short[w * h];
		return d;
	}

	@Test
	void drawPointAddsSaturatesSkipsTheBorderAndGlows() {
		LightDance d = sky(12, 12);
		// Adding red 200 twice saturates at 255, while green 100 plus 100 stays at 200.
		d.drawPoint(5, 5, (short) 200, (short) 100, (short) 0);
		d.drawPoint(5, 5, (short) 200, (short) 100, (short) 0);
		assertEquals(255, d.rbuf[5 + 5 * 12]);
		assertEquals(200, d.gbuf[5 + 5 * 12]);
		assertEquals(0, d.bbuf[5 + 5 * 12]);

		d = sky(12, 12);
		// A point on the outermost row or column is dropped, so none of these four lights
		// anything.
		d.drawPoint(0, 5, (short) 9, (short) 9, (short) 9);
		d.drawPoint(11, 5, (short) 9, (short) 9, (short) 9);
		d.drawPoint(5, 0, (short) 9, (short) 9, (short) 9);
		d.drawPoint(5, 11, (short) 9, (short) 9, (short) 9);
		assertEquals(0, Hosting.lit(d));

		// A radius of 0.5 yields half the colour, 50 at the centre.
		d.drawPoint(5, 5, (short) 100, (short) 100, (short) 100, 0.5);
		assertEquals(50, d.rbuf[5 + 5 * 12]);
		d = sky(12, 12);
		// The expected values follow 100 × (1 − distance/2.5): 60 one step away, 20 two steps
		// away, 43 on the diagonal at about 1.41, and nothing at 3.
		d.drawPoint(5, 5, (short) 100, (short) 100, (short) 100, 2.5);
		assertEquals(100, d.rbuf[5 + 5 * 12]);
		assertEquals(60, d.rbuf[6 + 5 * 12]);
		assertEquals(20, d.rbuf[5 + 7 * 12]);
		assertEquals(43, d.rbuf[4 + 4 * 12]);
		assertEquals(0, d.rbuf[8 + 5 * 12]);
		// Near the edge the glow is clipped instead of written past the border.
		d = sky(12, 12);
		// Centred at 1,1, the pixel at 2,1 still gets 60 while column 0 on the border stays 0.
		d.drawPoint(1, 1, (short) 100, (short) 100, (short) 100, 2.5);
		assertEquals(60, d.rbuf[2 + 12]);
		assertEquals(0, d.rbuf[0 + 12]);
	}

	@Test
	void darkenImageFadesAUniformAreaByATenth() {
		// Uniform buffers lose a tenth at every interior pixel, 100 to 90 and 200 to 180; border
		// rows and columns are not checked.
		LightDance d = sky(8, 6);
		java.util.Arrays.fill(d.rbuf, (short) 100);
		java.util.Arrays.fill(d.gbuf, (short) 200);
		d.darkenImage();
		for (int y = 1; y < 5; y++)
			for (int x = 1; x < 7; x++) {
				assertEquals(90, d.rbuf[x + y * 8]);
				assertEquals(180, d.gbuf[x + y * 8]);
				assertEquals(0, d.bbuf[x + y * 8]);
			}
	}

	@Test
	void addRandomShellPicksByCumulativeThresholds() throws Exception {
		// With weight only on 1300 and 2200, forty random shells must hand over to KodamaShell and
		// YaeShell and to nothing else.
		AppletViewerFrame viewer = Hosting.open("width=200", "height=160", "Hanabi_1300=1", "Hanabi_2200=1");
		try {
			Moly_FireWorks applet = viewer.applet;
			Set<Class<?>> fired = new HashSet<Class<?>>();
			for (int i = 0; i < 40; i++) {
				applet.addRandomShell(50, 30);
				for (FlyShell shell : Hosting.flying(applet))
					fired.add(shell.next.getClass());
			}
			assertEquals(Set.of(KodamaShell.class, YaeShell.class), fired);
		} finally {
			Hosting.close(viewer);
		}
		// When the only weight given is zero, no mode has any share, and a draw must add no
		// emitter.
		viewer = Hosting.open("width=200", "height=160", "Hanabi_1000=0");
		try {
			viewer.applet.addRandomShell(50, 30);
			assertEquals(0, viewer.applet.getEmitterCount(), "all weights 0 fire nothing");
		} finally {
			Hosting.close(viewer);
		}
	}

	@Test
	void addEmitterRefusesPastMaxEmitter() {
		LightDance d = new LightDance();
		int accepted = 0;
		// Counts no-op emitters until the first refusal, with 5000 as a stop in case none comes.
		while (d.addEmitter(new LightEmitter(d) {
			public void tick() {
			}
		}) && accepted < 5000)
			accepted++;
		// The test expects one emitter past MaxEmitter to be accepted before the first refusal.
		assertEquals(d.MaxEmitter + 1, accepted);
		// Once the limit is hit, a real shell is refused as well.
		assertFalse(d.addEmitter(new YaeShell(d, 0, 0)));
	}
}
