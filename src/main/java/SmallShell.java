// 小さい玉たち
public class SmallShell extends LightEmitter {
    double x, y;
    double vx, vy;
    double gravity;
    long age;
    boolean pachi;
    GradationMaker g;

    /**
     * The integer position drawn last tick. Each tick draws a segment from it to the current
     * position, which leaves a trail. It starts at the start point, so the first segment has zero
     * length.
     */
    int oldx, oldy;

    public SmallShell(LightDance dance, double x, double y, double vx, double vy,
            long age, double gravity, GradationMaker g, boolean pachi) {
        super(dance);

        this.x = x;
        this.y = y;

        this.vx = vx;
        this.vy = vy;

        this.gravity = gravity;

        this.age = age;
        this.pachi = pachi;
        this.g = g;

        // 線の描画
        oldx = (int) x;
        oldy = (int) y;
    }

    @Override
    public void tick() {
        if (getAge() > age) {
            // 終わり
            finish();
            // With pachi set, an 800-long crackle with a 5% rate is left where the shell ended.
            if (pachi) {
                addEmitter(new PachiShell(parent, (int) x, (int) y, 800, 5, (short) 255, (short) 255, (short) 255));
            }
            return;
        }

        // 色
        g.calc(getAge());

        // 線の描画
        drawLine(oldx, oldy, (int) x, (int) y, g.getR(), g.getG(), g.getB(), g.getRadius());
        oldx = (int) x;
        oldy = (int) y;

        // 動く
        x += vx;
        y += vy;

        // 重力
        vx *= 0.98;
        // Damping comes before gravity: vy of 3 with gravity 0.05 becomes 3 * 0.98 + 0.05 = 2.99.
        vy *= 0.98;
        vy += gravity;
    }

}
