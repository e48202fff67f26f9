// けされる流れ星
public class SpiralStarShell extends LightEmitter {
    int x, y;
    /**
     * Filled by init(), which must run before tick.
     */
    ChildShell[] child;
    int cnum;

    GradationMaker gr;

    public SpiralStarShell(LightDance parent, int x, int y, GradationMaker gr) {
        super(parent);

        this.x = x;
        this.y = y;

        this.gr = gr;
    }

    @Override
    public void tick() {
        // ある程度たったら終わり
        if (getAge() > 1000) {
            finish();
            return;
        }

        // 色移り
        gr.calc(getAge());
        short r, g, b;
        double radius;
        r = gr.getR();
        g = gr.getG();
        b = gr.getB();
        radius = gr.getRadius();

        for (int i = 0; i < cnum; i++) {
            child[i].draw(r, g, b, radius);
        }

    }

    @Override
    public void init() {
        // There are always 50 stars.
        cnum = 50;
        child = new ChildShell2[cnum];
        double a;
        for (int i = 0; i < cnum; i++) {
            a = Math.random() * 2 * Math.PI;
            double vx, vy, vz;
            // vz = cos(random angle) lies from -1 to 1. Because vy is 0 here, the velocity is vz
            // times (sin a, cos a), so its length is at most 1 and stars near the center move
            // slowly.
            vz = Math.cos(((Math.random() * 2 * Math.PI)));
            vy = 0;
            vx = Math.sin(a) * vz + Math.cos(a) * vy * 1.5;
            vy = Math.cos(a) * vz - Math.sin(a) * vy * 1.5;
            child[i] = new ChildShell2(parent, x, y, vx, vy);
        }
    }

    /**
     * A star that carries two points orbiting it on opposite sides, at radius 2.5, while it drifts
     * and jitters.
     */
    class ChildShell2 extends ChildShell {
        double rate;
        double dir;

        public ChildShell2(LightDance parent, double x, double y, double vx, double vy) {
            super(parent, x, y, vx, vy);

            rate = 0;

            // dir sets the orbit's spin direction, chosen at random for each star.
            dir = (Math.random() > 0.5) ? 1 : -1;
        }

        public void draw(short r, short g, short b, double radius) {
            // rate grows by 0.15 per draw, so one orbit takes 2 / 0.15, or about 13.3, draws.
            rate += 0.15;
            double cx, cy;
            cx = Math.cos(dir * rate * Math.PI) * 2.5;
            cy = Math.sin(dir * rate * Math.PI) * 2.5;

            parent.drawPoint((int) (x + cx), (int) (y + cy), r, g, b, radius);
            parent.drawPoint((int) (x - cx), (int) (y - cy), r, g, b, radius);

            // 流れ星
            oldx = (int) x;
            oldy = (int) y;

            x += vx;
            y += vy;

            // 重力
            vx *= 0.98;
            vy *= 0.98;

            // Each axis gets a random kick of up to ±0.25 after damping, which makes the path
            // wander, and then a steady 0.02 downward pull.
            vx += (Math.random() - 0.5) * 0.5;
            vy += (Math.random() - 0.5) * 0.5;

            vy += 0.02;
        }

    }
}
