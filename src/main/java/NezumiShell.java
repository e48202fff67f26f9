/**
 * A spinning ground firework that wanders while spraying sparks. Each tick it takes the point len
 * (10) out from (x,y) at angle dir and emits ten SmallShell sparks there, aimed a quarter turn
 * from dir on the side opposite vd. It then turns dir by 0.4 rad in the vd direction and moves
 * (x,y) by a velocity whose heading md advances 0.1 rad per tick, so at speed 1.5 the path loops
 * with a radius near 15. After getAge() passes 5000 it finishes with a burst of twenty SmallShells
 * from the last point.
 */
public class NezumiShell extends LightEmitter {
    double x, y;
    double dir;
    double len;
    int vd;
    double vx, vy;
    double md;

    public NezumiShell(LightDance parent, int x, int y) {
        super(parent);
        this.x = x;
        this.y = y;

        dir = 0;
        len = 10;
        // vd is +1 or -1 with equal chance; it sets both the spin direction of dir and the side of
        // the starting heading.
        vd = (Math.random() < 0.5) ? 1 : -1;
        // md starts a quarter turn from dir on the vd side, so with dir 0 and vd 1 the first
        // velocity is about (0, 0.5).
        md = dir + vd * Math.PI / 2;
        // 初速
        vx = Math.cos(md) * 0.5;
        vy = Math.sin(md) * 0.5;
    }

    @Override
    public void tick() {
        double cx, cy;
        cx = x + len * Math.cos(dir);
        cy = y + len * Math.sin(dir);

        if (getAge() > 5000) {
            finish();
            // 花火
            int i;
            // Each pass adds two sparks: a fast one (speed 3 to 6, life 500) and a slow one (speed
            // 1 to 2, life 300). vx and vy are reused here as scratch values.
            for (i = 0; i < 10; i++) {
                GradationMaker g = new GradationMaker();
                g.addGradation(0, 255, 255, 255 , 2);
                g.addGradation(500, 255, 128, 0 , 0);
                double vdir = Math.random() * 2 * Math.PI;
                double vlen = 3 + Math.random() * 3;
                vx = Math.cos(vdir) * vlen;
                vy = Math.sin(vdir) * vlen;
                // 花をつける
                addEmitter(new SmallShell(parent, cx, cy, vx, vy, 500, 0, g, false));
                g = new GradationMaker();
                g.addGradation(0, 255, 128, 0 , 1);
                g.addGradation(300, 255, 0, 0 , 0);
                vdir = Math.random() * 2 * Math.PI;
                vlen = 1 + Math.random() * 1;
                vx = Math.cos(vdir) * vlen;
                vy = Math.sin(vdir) * vlen;
                // 花をつける
                addEmitter(new SmallShell(parent, cx, cy, vx, vy, 300, 0, g, false));
            }


            return;
        }
        // One gradation object serves all ten sparks of this tick.
        GradationMaker g = new GradationMaker();
        g.addGradation(0, 255, 255, 255 , 1);
        g.addGradation(500, 255, 128, 0 , 0);
        for (int i = 0; i < 10; i++) {
            double _dir;
            // The sparks leave on the side opposite vd, so the spray trails the spin.
            _dir = dir - vd * Math.PI / 2;
            double _vx, _vy;
            // 花をつける
            _vx = Math.cos(_dir + Math.random() * 0.5) * (3 + Math.random() * 0.2);
            _vy = Math.sin(_dir + Math.random() * 0.5) * (3 + Math.random() * 0.2);
            addEmitter(new SmallShell(parent, cx, cy, _vx, _vy, 500, 0, g, false));
        }

        // 動く
        dir += vd * 0.4;

        // 動く
        x += vx;
        y += vy;

        // 蛇行
        md += 0.1;
        vx = Math.cos(md) * 1.5;
        vy = Math.sin(md) * 1.5;

    }


}
