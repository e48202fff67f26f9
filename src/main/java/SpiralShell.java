/**
 * A moving star drawn as two points mirrored around it, following a shrinking spiral. With s =
 * getAge()/age capped at 1, the offset turns through about six turns, in the direction set by dir,
 * and its size falls from 2 to 0. The color blends linearly from (r1,g1,b1) to (r2,g2,b2), and the
 * point radius falls from 2 to 0. The position then moves by a velocity that is damped 2% per
 * tick, with gravity added to vy.
 */
public class SpiralShell extends LightEmitter {
    double x, y;
    double vx, vy;
    double gravity;
    int r1, g1, b1;
    int r2, g2, b2;
    int age;
    // 渦巻き方向
    double dir;

    public SpiralShell(LightDance dance, int x, int y, double vx, double vy, int age, double gravity,
            int r1, int g1, int b1) {
        // Passing the start color again as the end color keeps the color fixed for the whole life.
        this(dance, x, y, vx, vy, age, gravity, r1, g1, b1, r1, g1, b1);
    }

    public SpiralShell(LightDance dance, int x, int y, double vx, double vy, int age, double gravity,
            int r1, int g1, int b1, int r2, int g2, int b2) {
        super(dance);

        this.x = x;
        this.y = y;

        this.vx = vx;
        this.vy = vy;

        this.gravity = gravity;
        this.r1 = r1;
        this.g1 = g1;
        this.b1 = b1;
        this.r2 = r2;
        this.g2 = g2;
        this.b2 = b2;

        this.age = age;

        // 渦巻き方向
        dir = ((Math.random() > 0.5) ? 1 : -1) + Math.random() * 0.1;

    }

    @Override
    public void tick() {
        // ****渦巻き花火****

        if (getAge() > age) {
            // 終わり
            finish();
        }

        // With age 1000 and getAge() 250, s is 0.25, so the spiral radius and point radius are
        // both 2 * 0.75 = 1.5.
        double s = (double) getAge() / age;
        if (s > 1) {
            s = 1;
        }

        // 色変換
        short cr, cg, cb;
        cr = (short) (r1 + (r2 - r1) * s);
        cg = (short) (g1 + (g2 - g1) * s);
        cb = (short) (b1 + (b2 - b1) * s);

        // 渦巻き
        double cx, cy;
        cx = Math.sin(dir * s * 6 * 3.141592 * 2) * 2 * (1 - s) + 1;
        cy = Math.cos(dir * s * 6 * 3.141592 * 2) * 2 * (1 - s) + 1;

        // 光る
        drawPoint((int) (x + cx), (int) (y + cy), cr, cg, cb, 2 * (1 - s));
        drawPoint((int) (x - cx), (int) (y - cy), cr, cg, cb, 2 * (1 - s));

        // 動く
        x += vx;
        y += vy;

        // 重力
        vx *= 0.98;
        vy *= 0.98;
        vy += gravity;
    }

}
