/**
 * For age 1000, each tick has a 40% chance to launch a KikuShell at a random point 10 to 15 from
 * (x,y). It is wrapped in a FlyShell given (sx,sy) and that point, uses the parent's gradation for
 * type, and has a burst power from 1 to 2.
 */
public class StarMineShell extends LightEmitter {
    int x, y, sx, sy;
    int type;

    public StarMineShell(LightDance parent, int sx, int sy, int x, int y, int type) {
        super(parent);

        this.x = x;
        this.y = y;

        this.sx = sx;
        this.sy = sy;

        this.type = type;
    }

    @Override
    public void tick() {
        if (getAge() > 1000) {
            finish();
            return;
        }

        // 飛び出す
        if (Math.random() < 0.4) {
            double len = 10 + Math.random() * 5;
            double a = Math.random() * 2 * Math.PI;
            double vx, vy;
            vx = Math.cos(a) * len;
            vy = Math.sin(a) * len;
            int _x, _y;
            _x = (int) (x + vx);
            _y = (int) (y + vy);
            GradationMaker g;
            // The cast requires parent to be a Moly_FireWorks, or a ClassCastException is thrown.
            g = ((Moly_FireWorks) parent).createGradation(type, 1000);
            addEmitter(new FlyShell(parent, new KikuShell(parent, _x, _y, 25, 1 + Math.random(), 1000, g, false),
                    sx, sy, _x, _y));

        }

    }

}
