/**
 * Releases four nested KikuShell chrysanthemums at (x,y) within a single tick and then finishes.
 * From red to white the count, power and life fall, from 30 at power 1.8 for 2000 down to 15 at
 * power 0.7 for 1500. Each shell gets its own new GradationMaker, so no color state is shared
 * among them. Only the yellow shell passes true as its last argument.
 */
public class YaeShell extends LightEmitter {
    int x, y;

    public void init() {
    }

    public YaeShell(LightDance parent, int x, int y) {
        super(parent);

        this.x = x;
        this.y = y;

    }

    @Override
    public void tick() {
        LightEmitter red, yellow, blue, white;
        GradationMaker g;

        // 赤
        g = new GradationMaker();
        // The radius keys go 1, 0.5, 1.5, then 0, so the red shell ends on a bright white flash
        // between 1800 and 2000.
        g.addGradation(0, 255, 64, 64, 1);
        g.addGradation(1800, 255, 128, 64, 0.5);
        g.addGradation(1900, 255, 255, 255, 1.5);
        g.addGradation(2000, 255, 255, 255, 0);
        red = new KikuShell(parent, x, y, 30, 1.8, 2000, g, false);

        // 黄色
        g = new GradationMaker();
        g.addGradation(0, 255, 255, 64, 1);
        g.addGradation(1500, 64, 255, 64, 0);
        yellow = new KikuShell(parent, x, y, 25, 1.4, 1500, g, true);

        // 青
        g = new GradationMaker();
        g.addGradation(0, 255, 255, 255, 1);
        g.addGradation(1200, 64, 255, 255, 0.8);
        g.addGradation(1500, 0, 128, 255, 0);
        blue = new KikuShell(parent, x, y, 20, 1.0, 1500, g, false);
        // 白
        g = new GradationMaker();
        g.addGradation(0, 255, 255, 255, 1);
        g.addGradation(1300, 255, 255, 128, 0.5);
        // Like red, white dips in radius to 0.5 and swells to 1.2 just before going out at 1500.
        g.addGradation(1400, 255, 255, 64, 1.2);
        g.addGradation(1500, 255, 255, 0, 0);
        white = new KikuShell(parent, x, y, 15, 0.7, 1500, g, false);

        addEmitter(red);
        addEmitter(yellow);
        addEmitter(blue);
        addEmitter(white);

        // Finishing in the same tick means each YaeShell adds its four shells only once.
        finish();
    }

}
