/**
 * A KikuShell with an added ring of light streaks. init() first runs KikuShell's setup, then
 * builds twice count ChildShells whose velocities lie on a randomly squashed and turned ellipse.
 * tick() runs the parent burst and then draws every ring child in the color gr gives for the
 * current age. init must run before tick because child2 is created there. The age check comes
 * first, so once age has passed, neither the burst nor the ring draws.
 */
public class SaturnShell extends KikuShell {
    GradationMaker gr;

    ChildShell[] child2;
    int cnum2 = 0;

    public SaturnShell(LightDance parent, int x, int y, int count, double power,
            long age, GradationMaker g, GradationMaker gr) {
        super(parent, x, y, count, power, age, g, false);
        this.gr = gr;
    }

    @Override
    public void tick() {
        if (getAge() > age) {
            // 終わり
            finish();
            return;
        }
        super.tick();

        int i;
        // 色
        gr.calc(getAge());
        short r, g, b;
        double radius;
        r = gr.getR();
        g = gr.getG();
        b = gr.getB();
        radius = gr.getRadius();

        // *** 光筋達 ***
        for (i = 0; i < cnum2; i++) {
            child2[i].draw(r, g, b, radius);
        }

    }

    @Override
    public void init() {
        super.init();

        int i;
        double v;
        double vx, vy;
        // 初速生成
        cnum2 = count * 2;
        child2 = new ChildShell[cnum2];
        double a = Math.random() * Math.PI;
        // b ranges from 0.3 to 1 and scales one axis of the circle; with b = 0.5 the ring is half
        // as wide on that axis.
        double b = Math.random() * 0.7 + 0.3;
        for (i = 0; i < cnum2; i++) {
            v = 2 * Math.PI * i / cnum2;
            double dx = Math.cos(v);
            double dy = Math.sin(v);
            // 回転
            dx *= b;
            // Mixing dx and dy with sin a and cos a turns the ellipse by an angle set by the
            // random a, so each ring tilts differently.
            vx = dx * Math.sin(a) + dy * Math.cos(a);
            vy = dx * Math.cos(a) - dy * Math.sin(a);
            // The ring speed is power * 2, so with power 1.0 the widest ring velocity is 2.
            vx *= power * 2;
            vy *= power * 2;
            // KikuShellより速度大きく
            child2[i] = new ChildShell(parent, x, y, vx, vy);
        }
    }

}
