/**
 * A crackle that stays at (x,y) until getAge() passes age. On each tick, with a chance of rate in
 * 100, it draws one radius-1 point in r,g,b somewhere within 5 of (x,y).
 */
class PachiShell extends LightEmitter {
    int x, y;
    short r, g, b;

    int age, rate;

    public PachiShell(LightDance parent, int x, int y, int age, int rate, short r, short g, short b) {
        super(parent);

        this.x = x;
        this.y = y;
        this.r = r;
        this.g = g;
        this.b = b;

        this.age = age;
        this.rate = rate;
    }


    @Override
    public void tick() {
        if (getAge() > age) {
            // 終わり
            finish();
            return;
        }

        if (Math.random() * 100 < rate) {
            // 光る
            drawPoint((int) (x + Math.random() * 10 - 5), (int) (y + Math.random() * 10 - 5), r, g, b, 1);
        }
    }

}
