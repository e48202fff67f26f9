/**
 * A drifting star. Each tick it draws five points 72 degrees apart around (x,y), each at a random
 * radius under 3, in the color and radius that g gives for the current age. It then moves by its
 * velocity, damps the velocity by 2% and adds gravity to vy. Once getAge() passes age it finishes,
 * and if pachi is set it leaves an 800-long PachiShell with a 5% rate at its last position.
 */
public class RandomShell extends LightEmitter {
    double x, y;
    double vx, vy;
    double gravity;
    long age;
    boolean pachi;
    GradationMaker g;

    public RandomShell(LightDance dance, double x, double y, double vx, double vy,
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
    }

    @Override
    public void tick() {
        if (getAge() > age) {
            // 終わり
            finish();
            if (pachi) {
                addEmitter(new PachiShell(parent, (int) x, (int) y, 800, 5, (short) 255, (short) 255, (short) 255));
            }
            return;
        }

        // 色
        int i;
        g.calc(getAge());
        for (i = 0; i < 5; i++) {
            double dir = i / 5.0 * 2 * Math.PI;
            double len = Math.random() * 3;
            drawPoint((int) (x + Math.cos(dir) * len), (int) (y + Math.sin(dir) * len),
                    g.getR(), g.getG(), g.getB(), g.getRadius());
        }

        // 動く
        x += vx;
        y += vy;

        // 重力
        vx *= 0.98;
        vy *= 0.98;
        vy += gravity;
    }

}
