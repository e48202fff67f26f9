/*
 * Runs a fireworks display on top of LightDance: init reads page parameters, builds a table of
 * shell kinds and turns their weights into cumulative thresholds, and addRandomShell compares one
 * random number against those thresholds to pick a kind to fire. Each Shell subclass's fire builds
 * the matching emitter, mostly a FlyShell carrying a burst emitter from the ground point (sx, sy)
 * to the target (x, y), and registers it with addEmitter. Launches come from mouse presses, from
 * keys bound to modes, and from tick() while auto is on. Mode numbers group shells by hundreds,
 * and mode % 100 selects a colour scheme.
 */
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class Moly_FireWorks extends LightDance {
    /**
     * Chance per tick of an automatic launch while emitters are still alive; the Launch parameter
     * replaces it.
     */
    double launchrate = 0.05d;
    /**
     * When true, addRandomShell swaps its random pick for the first shell whose mode equals
     * testMode.
     */
    boolean isTest = false;
    int testMode = 10200;
    /**
     * Last pointer position, halved like the press coordinates; SymKey launches toward it.
     */
    int mx;
    int my;
    /**
     * After init, each entry's rate holds a cumulative threshold, so the array order decides which
     * range of random values picks which shell.
     */
    Shell[] shell;
    /**
     * Automatic launching, set by the Auto parameter and toggled by a right-button press.
     */
    boolean auto;
    /**
     * True only while tick() is inside addRandomShell, so only automatic launches skip modes from
     * 10000 up.
     */
    boolean isauto = false;

    /**
     * Builds a two-stop gradient from one of eight preset colour pairs, fully opaque (alpha 1.0)
     * at position 0 and fading to alpha 0.0 at length.
     */
    public GradationMaker createGradation(int mode, int length) {
        // Column i of the start arrays pairs with column i of the end arrays; mode 1, for example,
        // runs from (255, 255, 128) to (255, 32, 32).
        short[] startR = new short[]{255, 255, 255, 32, 255, 32, 255, 32};
        short[] startG = new short[]{255, 255, 32, 255, 255, 32, 32, 255};
        short[] startB = new short[]{255, 128, 32, 32, 32, 255, 255, 255};
        short[] endR = new short[]{255, 255, 255, 32, 32, 255, 255, 32};
        short[] endG = new short[]{255, 32, 255, 255, 255, 32, 32, 32};
        short[] endB = new short[]{128, 32, 32, 255, 32, 255, 32, 255};
        // Any mode outside 0..7, such as the 99 of the random-colour shells, gets a random preset;
        // Math.random() * 8 lies in [0, 8), so the cast yields 0 to 7.
        if (mode < 0 || mode > 7) {
            mode = (int) (Math.random() * 8.0d);
        }
        GradationMaker g = new GradationMaker();
        g.addGradation(0, startR[mode], startG[mode], startB[mode], 1.0d);
        g.addGradation(length, endR[mode], endG[mode], endB[mode], 0.0d);
        return g;
    }

    /**
     * Two-stop gradient with caller-chosen colours and alphas at position 0 and at length.
     */
    public GradationMaker createGradation(int length, short startR, short startG, short startB, double startalpha, short endR, short endG, short endB, double endalpha) {
        GradationMaker g = new GradationMaker();
        g.addGradation(0, startR, startG, startB, startalpha);
        g.addGradation(length, endR, endG, endB, endalpha);
        return g;
    }

    /**
     * Each row gives a parameter name, its value range and a description.
     */
    public String[][] getParameterInfo() {
        return new String[][]{new String[]{"Water", "true/false", "Water mode"}, new String[]{"Launch", "0.0-1.0", "Launch rate of Fireworks"}, new String[]{"ForegroundImage", "URL", "Foreground image"}, new String[]{"ForegroundImageX", "Position", "FG image's X position"}, new String[]{"ForegroundImageY", "Position", "FG image's Y position"}};
    }

    /**
     * Picks a shell by weight and fires it from the ground near x toward the target (x, y).
     */
    public void addRandomShell(int x, int y) {
        // (random - 0.5) * 30 lies in [-15, 15) and the cast truncates toward zero, so the ground
        // point lands 14 or fewer units to either side of x.
        int gx = x + ((int) ((Math.random() - 0.5d) * 30.0d));
        // A negative result is replaced by 0..14, and one past the width w by w - 15 .. w; with x
        // = 5 and a draw of 0.1 the offset is -12, giving -7, so a new value from 0 to 14 is used.
        if (gx < 0) {
            gx = (int) (Math.random() * 15.0d);
        }
        if (gx > this.w) {
            gx = (int) (this.w - (Math.random() * 15.0d));
        }
        // Launches start at the bottom edge of the sky.
        int gy = getSkyHeight();
        double r = Math.random();
        int num = -1;
        // Takes the first shell whose cumulative threshold exceeds r; with weights 1, 1 and 2 the
        // thresholds are 0.25, 0.5 and 1.0, so r = 0.3 picks index 1.
        for (int i = 0; i < this.shell.length; i++) {
            if (r < this.shell[i].rate) {
                num = i;
                break;
            }
        }
        // No match leaves num at -1, for instance when all given weights are zero, since dividing
        // by a zero sum makes every threshold NaN and every comparison false.
        if (num == -1) {
            return;
        }
        // If no shell has testMode, the random pick stands.
        if (this.isTest) {
            int i = 0;
            while (i < this.shell.length) {
                if (this.shell[i].mode != this.testMode) {
                    i++;
                } else {
                    num = i;
                    break;
                }
            }
        }
        // Automatic launches return without firing a shell with mode 10000 or above.
        if (this.isauto && this.shell[num].mode >= 10000) {
            return;
        }
        // resume() comes after fire, so the new emitter is already registered when the display is
        // resumed.
        this.shell[num].fire(gx, gy, x, y);
        resume();
    }

    @Override
    public void tick() {
        // An empty sky launches at once; otherwise with launchrate 0.05 about one tick in twenty
        // launches.
        if (this.auto && (getEmitterCount() == 0 || Math.random() < this.launchrate)) {
            // x lies in [20, width - 20) and y in [0, height - 30); with a sky width of 400, x
            // runs from 20 to 379.
            int x = (int) (Math.random() * (getSkyWidth() - 40)) + 20;
            int y = (int) (Math.random() * (getSkyHeight() - 30));
            this.isauto = true;
            addRandomShell(x, y);
            this.isauto = false;
        }
    }

    /**
     * The render thread rests on a black sky only while automatic launching is off; otherwise a
     * first pick of a mode from 10000, which tick() skips, would stop the launches for good.
     */
    @Override
    public void suspend() {
        if (!this.auto) {
            super.suspend();
        }
    }

    public String getAppletInfo() {
        return "Fireworks v2.7 by Example Author";
    }

    @Override
    public void init() {
        // The parent is initialised first, and init2(water) runs before the shell table is built.
        super.init();
        setLayout(null);
        addMouseListener(new SymMouse(this));
        addMouseMotionListener(new SymMouseMotion(this));
        addKeyListener(new SymKey(this));
        String waterParam = getParameter("Water");
        boolean water = false;
        if (waterParam != null && waterParam.equalsIgnoreCase("true")) {
            water = true;
        }
        init2(water);
        // A Launch value that is not a number throws NumberFormatException out of init.
        String launch = getParameter("Launch");
        if (launch != null) {
            this.launchrate = Double.parseDouble(launch);
        }
        // Each mode is a per-kind base plus a sub-number: 0..7 choose a fixed colour scheme and 99
        // a random one; Yae, Senko and Nezumi have a single mode each.
        this.shell = new Shell[]{new ShellKiku(0), new ShellKiku(1), new ShellKiku(2), new ShellKiku(3), new ShellKiku(4), new ShellKiku(5), new ShellKiku(6), new ShellKiku(7), new ShellKiku(99), new ShellSaturn(0), new ShellSaturn(1), new ShellSaturn(2), new ShellSaturn(3), new ShellSaturn(4), new ShellSaturn(5), new ShellSaturn(6), new ShellSaturn(7), new ShellSaturn(99), new ShellSpiralStar(0), new ShellSpiralStar(1), new ShellSpiralStar(2), new ShellSpiralStar(3), new ShellSpiralStar(4), new ShellSpiralStar(5), new ShellSpiralStar(6), new ShellSpiralStar(7), new ShellSpiralStar(99), new ShellKodama(0), new ShellKodama(1), new ShellKodama(2), new ShellKodama(3), new ShellKodama(4), new ShellKodama(5), new ShellKodama(6), new ShellKodama(7), new ShellKodama(99), new ShellButterfly(0), new ShellButterfly(1), new ShellButterfly(2), new ShellButterfly(3), new ShellButterfly(4), new ShellButterfly(5), new ShellButterfly(6), new ShellButterfly(7), new ShellButterfly(99), new ShellDragon(0), new ShellDragon(1), new ShellDragon(2), new ShellDragon(3), new ShellDragon(4), new ShellDragon(5), new ShellDragon(6), new ShellDragon(7), new ShellDragon(99), new ShellYashi(0), new ShellYashi(1), new ShellYashi(2), new ShellYashi(3), new ShellYashi(4), new ShellYashi(5), new ShellYashi(6), new ShellYashi(7), new ShellYashi(99), new Shell3Syaku(0), new Shell3Syaku(1), new Shell3Syaku(2), new Shell3Syaku(3), new Shell3Syaku(4), new Shell3Syaku(5), new Shell3Syaku(6), new Shell3Syaku(7), new Shell3Syaku(99), new ShellStarMine(0), new ShellStarMine(1), new ShellStarMine(2), new ShellStarMine(3), new ShellStarMine(4), new ShellStarMine(5), new ShellStarMine(6), new ShellStarMine(7), new ShellStarMine(99), new ShellStarMine2(0), new ShellStarMine2(1), new ShellStarMine2(2), new ShellStarMine2(3), new ShellStarMine2(4), new ShellStarMine2(5), new ShellStarMine2(6), new ShellStarMine2(7), new ShellStarMine2(99), new ShellKamuro(0), new ShellKamuro(1), new ShellKamuro(2), new ShellKamuro(3), new ShellKamuro(4), new ShellKamuro(5), new ShellKamuro(6), new ShellKamuro(7), new ShellKamuro(99), new ShellKowari(0), new ShellKowari(1), new ShellKowari(2), new ShellKowari(3), new ShellKowari(4), new ShellKowari(5), new ShellKowari(6), new ShellKowari(7), new ShellKowari(99), new ShellYae(), new ShellSenko(), new ShellNezumi(), new ShellHotaru(0), new ShellHotaru(1), new ShellHotaru(2), new ShellHotaru(3), new ShellHotaru(4), new ShellHotaru(5), new ShellHotaru(6), new ShellHotaru(7), new ShellHotaru(99), new ShellHitodama(0), new ShellHitodama(1), new ShellHitodama(2), new ShellHitodama(3), new ShellHitodama(4), new ShellHitodama(5), new ShellHitodama(6), new ShellHitodama(7), new ShellHitodama(99)};
        int num = 0;
        for (int i = 0; i < this.shell.length; i++) {
            // Hanabi_<mode> sets a shell's weight, and num counts how many weights were given.
            String weight = getParameter("Hanabi_" + this.shell[i].mode);
            if (weight != null) {
                this.shell[i].rate = Double.parseDouble(weight);
                num++;
            }
            String key = getParameter("Hanabi_Key_" + this.shell[i].mode);
            if (key != null) {
                // Only the first character of Hanabi_Key_<mode> is bound; an empty value makes
                // charAt(0) throw.
                this.shell[i].key = key.charAt(0);
            }
        }
        // With no weights given every shell weighs 1.0; if some are given, the others keep the 0.0
        // set by the Shell constructor and are never drawn at random.
        if (num == 0) {
            for (int i = 0; i < this.shell.length; i++) {
                this.shell[i].rate = 1.0d;
            }
        }
        String autoParam = getParameter("Auto");
        if (autoParam != null && autoParam.equalsIgnoreCase("true")) {
            this.auto = true;
        }
        String statParam = getParameter("Stat");
        if (statParam != null && statParam.equalsIgnoreCase("true")) {
            this.stat = true;
        }
        // With Hanabi_1000 = 3 and Hanabi_1100 = 1 as the only weights, sum is 4, so those two
        // shells fire with chances 0.75 and 0.25.
        double sum = 0.0d;
        for (int i = 0; i < this.shell.length; i++) {
            sum += this.shell[i].rate;
        }
        System.out.println("sum = " + sum);
        // normalise the rates, then turn them into cumulative thresholds for random selection
        for (int i = 0; i < this.shell.length; i++) {
            this.shell[i].rate /= sum;
        }
        // With n equal weights the thresholds become (i + 1) / n, the last one reaching 1.0 up to
        // rounding.
        double threshold = 0.0d;
        for (int i = 0; i < this.shell.length; i++) {
            threshold += this.shell[i].rate;
            this.shell[i].rate = threshold;
        }
        String imgfile = getParameter("ForegroundImage");
        String ixs = getParameter("ForegroundImageX");
        String iys = getParameter("ForegroundImageY");
        // The foreground image position is read only when an image is named, and each coordinate
        // defaults to 0.
        if (imgfile != null) {
            if (ixs == null) {
                this.ix = 0;
            } else {
                this.ix = Integer.parseInt(ixs);
            }
            if (iys == null) {
                this.iy = 0;
            } else {
                this.iy = Integer.parseInt(iys);
            }
            readImage(imgfile, this.ix, this.iy);
        }
        // Focus is requested so that typed keys reach SymKey.
        requestFocus();
    }

    abstract class Shell {
        int mode;
        double rate;
        char key;

        public Shell(int m) {
            this.mode = m;
            this.rate = 0.0d;
        }

        /**
         * (sx, sy) is the ground start point and (x, y) the burst target.
         */
        public abstract void fire(int sx, int sy, int x, int y);
    }

    static class SymMouse extends MouseAdapter {
        final Moly_FireWorks owner;

        public void mousePressed(MouseEvent event) {
            // A right-button press toggles automatic launching and still fires a shell.
            if ((event.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                this.owner.auto = !this.owner.auto;
            }
            // Press coordinates are halved before being used as sky coordinates.
            this.owner.addRandomShell(event.getX() / 2, event.getY() / 2);
        }

        public void mouseClicked(MouseEvent event) {
        }

        SymMouse(Moly_FireWorks owner) {
            this.owner = owner;
        }
    }

    static class SymMouseMotion extends MouseMotionAdapter {
        final Moly_FireWorks owner;

        SymMouseMotion(Moly_FireWorks owner) {
            this.owner = owner;
        }

        /**
         * Halved the same way as presses, so SymKey targets the same spot a click there would.
         */
        public void mouseMoved(MouseEvent event) {
            this.owner.mx = event.getX() / 2;
            this.owner.my = event.getY() / 2;
        }
    }

    static class SymKey extends KeyAdapter {
        final Moly_FireWorks owner;

        SymKey(Moly_FireWorks owner) {
            this.owner = owner;
        }

        @Override
        public void keyTyped(KeyEvent event) {
            // Fires every shell bound to the typed character, so two modes sharing a key both
            // launch; neither the weights nor the 10000 limit apply here.
            char key = event.getKeyChar();
            Dimension size = this.owner.getSize();
            // Keys are ignored while the stored pointer lies outside the component's size.
            if (this.owner.mx < 0 || this.owner.my < 0 || this.owner.mx > size.width || this.owner.my > size.height) {
                return;
            }
            for (int i = 0; i < this.owner.shell.length; i++) {
                if (this.owner.shell[i].key == key) {
                    // Same ±14 jitter and edge clamping as in addRandomShell.
                    int gx = this.owner.mx + ((int) ((Math.random() - 0.5d) * 30.0d));
                    if (gx < 0) {
                        gx = (int) (Math.random() * 15.0d);
                    }
                    if (gx > this.owner.w) {
                        gx = (int) (this.owner.w - (Math.random() * 15.0d));
                    }
                    int gy = this.owner.getSkyHeight();
                    this.owner.shell[i].fire(gx, gy, this.owner.mx, this.owner.my);
                    this.owner.resume();
                }
            }
        }
    }

    class ShellKiku extends Shell {
        public ShellKiku(int subno) {
            super(1000 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            // col is the sub-number, 0..7 or 99, and createGradation turns 99 into a random
            // preset.
            int col = this.mode % 100;
            // The burst gradient spans 1000, the same figure passed as the long argument.
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new KikuShell(Moly_FireWorks.this, x, y, 30, 1.0d, 1000L, createGradation(col, 1000), true), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellSaturn extends Shell {
        public ShellSaturn(int subno) {
            super(1100 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // The second gradient uses the mirrored preset 7 - col, so col 2 pairs with 5; for col
            // 99 the index is -92, giving a second random preset drawn independently of the first.
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new SaturnShell(Moly_FireWorks.this, x, y, 20, 0.5d, 1000L, createGradation(col, 1000), createGradation(7 - col, 1000)), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellSpiralStar extends Shell {
        public ShellSpiralStar(int subno) {
            super(1200 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // Only the target and a gradient are passed; SpiralStarShell takes no other settings
            // here.
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new SpiralStarShell(Moly_FireWorks.this, x, y, createGradation(col, 1000)), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellKodama extends Shell {
        public ShellKodama(int subno) {
            super(1300 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // Same pattern as ShellKiku with the arguments 50, 1.0 and 1000L.
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new KodamaShell(Moly_FireWorks.this, x, y, 50, 1.0d, 1000L, createGradation(col, 1000)), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellButterfly extends Shell {
        public ShellButterfly(int subno) {
            super(1400 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // The third gradient holds white to pale yellow at alpha 2.0 up to position 800, then
            // fades to 0.0 by 1000.
            GradationMaker gm2 = new GradationMaker();
            gm2.addGradation(0, 255, 255, 255, 2.0d);
            gm2.addGradation(800, 255, 255, 128, 2.0d);
            gm2.addGradation(1000, 255, 255, 128, 0.0d);
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new ButterflyShell(Moly_FireWorks.this, x, y, createGradation(col, 1000), createGradation(7 - col, 1000), gm2), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellDragon extends Shell {
        public ShellDragon(int subno) {
            super(1500 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // Added directly instead of through a FlyShell, so the ground point (sx, sy) is not
            // used.
            DragonShell fly = new DragonShell(Moly_FireWorks.this, x, y, 100.0d, 3.0d, 500L, 1500L, createGradation(col, 1000));
            addEmitter(fly);
        }
    }

    class ShellYashi extends Shell {
        public ShellYashi(int subno) {
            super(1600 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // Both the long argument and the gradient span 2000.
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new YashiShell(Moly_FireWorks.this, x, y, 6, 1.0d, 2000L, createGradation(col, 2000)), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class Shell3Syaku extends Shell {
        public Shell3Syaku(int subno) {
            super(1700 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // The same KikuShell as ShellKiku but with 40, 2.0 and a span of 2000.
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new KikuShell(Moly_FireWorks.this, x, y, 40, 2.0d, 2000L, createGradation(col, 2000), true), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellStarMine extends Shell {
        public ShellStarMine(int subno) {
            super(1800 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // The raw col, including 99, is passed on together with the ground point, and no
            // gradient is built here.
            StarMineShell fly = new StarMineShell(Moly_FireWorks.this, sx, sy, x, y, col);
            addEmitter(fly);
        }
    }

    class ShellStarMine2 extends Shell {
        public ShellStarMine2(int subno) {
            super(1900 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            StarMine2Shell fly = new StarMine2Shell(Moly_FireWorks.this, sx, sy, x, y, col);
            addEmitter(fly);
        }
    }

    class ShellKamuro extends Shell {
        public ShellKamuro(int subno) {
            super(2000 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            // The 7000-long gradient matches the 7000L passed to KamuroShell.
            GradationMaker gm = createGradation(col, 7000);
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new KamuroShell(Moly_FireWorks.this, x, y, 20, 1.0d, 7000L, gm), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellKowari extends Shell {
        public ShellKowari(int subno) {
            super(2100 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int col = this.mode % 100;
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new KowariShell(Moly_FireWorks.this, x, y, createGradation(col, 1000)), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellYae extends Shell {
        public ShellYae() {
            super(2200);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            // A single mode with no colour argument.
            FlyShell fly = new FlyShell(Moly_FireWorks.this, new YaeShell(Moly_FireWorks.this, x, y), sx, sy, x, y);
            addEmitter(fly);
        }
    }

    class ShellSenko extends Shell {
        public ShellSenko() {
            // Mode 10000 puts this shell among those that automatic launches skip.
            super(10000);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            // Created at the target with no flight from the ground.
            SenkoShell sen = new SenkoShell(Moly_FireWorks.this, x, y);
            addEmitter(sen);
        }
    }

    class ShellNezumi extends Shell {
        public ShellNezumi() {
            super(10100);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            // Also created at the target; mode 10100 is skipped by automatic launches.
            NezumiShell ne = new NezumiShell(Moly_FireWorks.this, x, y);
            addEmitter(ne);
        }
    }

    class ShellHotaru extends Shell {
        public ShellHotaru(int subno) {
            super(20000 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int r;
            int g;
            int b;
            int col = this.mode % 100;
            // Sub-number 99 becomes a random case 0..7 before the switch, so default is reached
            // only for sub-numbers outside 0..7 other than 99.
            if (col == 99) {
                col = (int) (Math.random() * 8.0d);
            }
            switch (col) {
                case 0:
                    r = 128;
                    g = 255;
                    b = 64;
                    break;
                case 1:
                    r = 255;
                    g = 100;
                    b = 0;
                    break;
                case 2:
                    r = 10;
                    g = 200;
                    b = 255;
                    break;
                case 3:
                    r = 128;
                    g = 128;
                    b = 128;
                    break;
                case 4:
                    r = 255;
                    g = 0;
                    b = 255;
                    break;
                case 5:
                    r = 255;
                    g = 255;
                    b = 0;
                    break;
                case 6:
                    r = 0;
                    g = 255;
                    b = 128;
                    break;
                case 7:
                    r = 255;
                    g = 128;
                    b = 255;
                    break;
                default:
                    r = 128;
                    g = 255;
                    b = 64;
                    break;
            }
            // Colour components are passed as ints, with no gradient.
            HotaruShell fly = new HotaruShell(Moly_FireWorks.this, x, y, r, g, b);
            addEmitter(fly);
        }
    }

    class ShellHitodama extends Shell {
        public ShellHitodama(int subno) {
            super(20100 + subno);
        }

        @Override
        public void fire(int sx, int sy, int x, int y) {
            int r;
            int g;
            int b;
            int col = this.mode % 100;
            if (col == 99) {
                col = (int) (Math.random() * 8.0d);
            }
            // A separate palette from ShellHotaru; its default matches Hotaru's case 0, not its
            // own case 0.
            switch (col) {
                case 0:
                    r = 30;
                    g = 128;
                    b = 5;
                    break;
                case 1:
                    r = 255;
                    g = 100;
                    b = 0;
                    break;
                case 2:
                    r = 0;
                    g = 50;
                    b = 128;
                    break;
                case 3:
                    r = 128;
                    g = 128;
                    b = 128;
                    break;
                case 4:
                    r = 100;
                    g = 0;
                    b = 100;
                    break;
                case 5:
                    r = 255;
                    g = 255;
                    b = 0;
                    break;
                case 6:
                    r = 0;
                    g = 255;
                    b = 128;
                    break;
                case 7:
                    r = 255;
                    g = 128;
                    b = 255;
                    break;
                default:
                    r = 128;
                    g = 255;
                    b = 64;
                    break;
            }
            // Created at the target, so the ground point is not used.
            HitodamaShell fly = new HitodamaShell(Moly_FireWorks.this, x, y, r, g, b);
            addEmitter(fly);
        }
    }
}
