/**
 * Sends up a row of count KikuShell bursts one after another. init() picks count and the row's
 * direction. Each time getAge() passes next, tick() launches a KikuShell, wrapped in a FlyShell,
 * at the next of count evenly spaced columns, with sy and y. next then becomes i * 1000 / count,
 * which spreads the launches over about 1000. The shell finishes once i reaches count.
 */
public class StarMine2Shell extends LightEmitter {
    int x, y, sx, sy;
    int type;

    int count, i, next;
    int dir;

    public StarMine2Shell(LightDance parent, int sx, int sy, int x, int y, int type) {
        super(parent);

        this.x = x;
        this.y = y;

        this.sx = sx;
        this.sy = sy;

        this.type = type;
    }

    @Override
    public void tick() {
        if (getAge() > next) {
            int x;
            // 飛び出す
            if (dir > 0) {
                // With count 4 and width 1000, the columns are 200, 400, 600 and 800. A local x
                // shadows the field here.
                x = (int) ((i + 1) * ((double) getWidth() / (count + 1)));
            } else {
                // The reverse order starts at the last column: with count 4, i = 0 gives 800.
                x = (int) ((count - i - 1 + 1) * ((double) getWidth() / (count + 1)));
            }
            // The cast requires parent to be a Moly_FireWorks; any other LightDance throws a
            // ClassCastException.
            GradationMaker g = ((Moly_FireWorks) parent).createGradation(type, 1000);
            // KikuShellを作る
            addEmitter(new FlyShell(parent, new KikuShell(parent, x, y, 25, 1.0, 1000, g, false), x, sy, x, y));

            i++;
            next = i * 1000 / count;
        }

        if (i == count) {
            finish();
        }

    }

    @Override
    public void init() {
        // count is 5 to 19, and next starts at the first slot, 0.
        count = (int) (Math.random() * 15 + 5);
        i = 0;
        next = 0;

        // 逆バージョンどっち
        dir = (Math.random() > 0.5) ? 1 : -1;
    }

}
