/**
 * Sparkler in eight timed phases; phaseLength holds the length of each phase in age units.
 */
public class SenkoShell extends LightEmitter {
    double x, y;

    /**
     * phaseLength is an instance field, so each sparkler gets its own copy and the random scaling
     * never carries over to another instance.
     */
    int[] phaseLength = { 5000, 2000, 5000, 3000, 4000, 4000, 500, 2000 };

    /**
     * The lengths of phases 2, 3 and 4 are each cut to 50 to 100%: phase 2 gives 2500 to 5000.
     */
    public SenkoShell(LightDance parent, int x, int y) {
        super(parent);

        this.x = x;
        this.y = y;

        // ランダムで時間変化

        phaseLength[2] = (int) (phaseLength[2] * (0.5 + Math.random() * 0.5));
        phaseLength[3] = (int) (phaseLength[3] * (0.5 + Math.random() * 0.5));
        phaseLength[4] = (int) (phaseLength[4] * (0.5 + Math.random() * 0.5));

    }

    @Override
    public void tick() {

        long age = getAge();

        int i;
        int phase, phaseAge;
        phase = 0;
        phaseAge = 0;

        int startAge, endAge;
        startAge = 0;
        endAge = startAge;

        // Adds up phase lengths until one ends after the current age. startAge keeps the start of
        // that phase. With the base lengths, age 6500 passes phase 0 (ends at 5000) and falls in
        // phase 1 (ends at 7000), so phaseAge is 1500.
        for (i = 0; i < phaseLength.length; i++) {
            // 今の時間帯
            endAge += phaseLength[i];

            if (age < endAge) {
                // この時間帯！
                phase = i;

                break;
            }

            startAge = endAge;
        }

        // The loop only runs to the end when age is past the sum of all eight lengths, which ends
        // the sparkler.
        if (i == phaseLength.length) {
            // 花火終わり
            finish();
            return;
        }

        phase = i;
        phaseAge = (int) (age - startAge);

        switch (phase) {
            case 0: // 小さい粒現れ（上昇）
                drawPoint((int) (x + (Math.random() - 0.5) * 3), (int) (y + (Math.random() - 0.5) * 3),
                        (short) 255, (short) 64, (short) 0, 3 + (Math.random() * 2));
                // During phase 0 the bead rises by 0.1 per tick, and later phases draw at that
                // raised y.
                y -= 0.1;

                // Each phase-0 tick has a 20% chance of adding a Senko3 flicker.
                if (Math.random() < 0.2) {
                    addEmitter(new Senko3(parent, x, y));
                }
                break;
            case 1: // 大きい粒小さくなる
                drawPoint((int) (x + (Math.random() - 0.5) * 2), (int) (y + (Math.random() - 0.5) * 2),
                        (short) 255, (short) 64, (short) 0, 4);
                break;
            case 2: // 大きい粒小さく＋パチパチ
                drawPoint((int) (x + (Math.random() - 0.5) * 2), (int) (y + (Math.random() - 0.5) * 2),
                        (short) 255, (short) 64, (short) 0, 4);

                if (Math.random() < 0.5) {
                    addEmitter(new Senko1(parent, x, y));
                }
                break;
            case 3: // 両方
                drawPoint((int) (x + (Math.random() - 0.5) * 2), (int) (y + (Math.random() - 0.5) * 2),
                        (short) 255, (short) 64, (short) 0, 4);

                // prate is the share of phase 3 already passed, from 0 to 1. The Senko1 chance
                // falls from 0.5 to 0 while the Senko2 chance rises from 0 to 0.5; halfway
                // through, each is 0.25.
                double prate = (double) phaseAge / phaseLength[phase];

                if (Math.random() < (1 - prate) * 0.5) {
                    addEmitter(new Senko1(parent, x, y));
                }
                if (Math.random() < prate * 0.5) {
                    addEmitter(new Senko2(parent, x, y));
                }
                break;
            case 4: // 大きい粒小さく＋線あり
                drawPoint((int) (x + (Math.random() - 0.5) * 2), (int) (y + (Math.random() - 0.5) * 2),
                        (short) 255, (short) 64, (short) 0, 4);

                if (Math.random() < 0.5) {
                    addEmitter(new Senko2(parent, x, y));
                }
                break;
            case 5: // 大きい粒小さい＋パチパチ消える
                // f falls from 1 to 0.5 over phase 5. Halfway through, f is 0.75 and red is
                // (short)(255 * 0.75) = 191.
                double f = 1 - 0.5 * phaseAge / phaseLength[phase];

                drawPoint((int) (x + (Math.random() - 0.5) * 2), (int) (y + (Math.random() - 0.5) * 2),
                        (short) (255 * f), (short) (64 * f), (short) 0, 4);

                if (Math.random() < 0.3) {
                    addEmitter(new Senko2(parent, x, y));
                }
                break;
            case 6: // 線伸びる
                // The line grows from the bead down to the bottom edge over phaseLength[6].
                double len = (getHeight() - y) * ((double) phaseAge / phaseLength[phase]);
                drawPoint((int) x, (int) (y + len), (short) 128, (short) 32, (short) 0, 5);
                break;
            case 7: // 線小さくなる
                // Reuses the f declared in case 5, since all cases share one switch scope. Here f
                // falls from 1 to 0, dimming the point to black.
                f = 1 - (double) phaseAge / phaseLength[phase];
                // The fading point sits 3 above the bottom edge, where the phase 6 point ends.
                drawPoint((int) x, getHeight() - 3, (short) (128 * f), (short) (64 * f), (short) 0, 4);
                break;
            default:
                finish();
                break;

        }

    }

    /**
     * A spark that lives for a single tick. It draws one line of length len from (x,y) in a random
     * direction and may branch more sparks from the line's tip before it finishes.
     */
    class Senko1 extends LightEmitter {
        double x, y;
        double vx, vy;
        int count, len;

        public Senko1(LightDance parent, double x, double y) {
            super(parent);
            this.x = x;
            this.y = y;

            // count ranges from 2 to 4 and len from 10 to 19.
            count = (int) (2 + Math.random() * 3);
            len = (int) (10 + Math.random() * 10);
        }

        /**
         * Used for branches; it first runs the random setup, then overrides count and len.
         */
        public Senko1(LightDance parent, int count, int len, double x, double y) {
            this(parent, x, y);

            this.count = count;
            this.len = len;
        }

        @Override
        public void tick() {
            double d = Math.random() * 2 * Math.PI;
            vx = Math.cos(d);
            vy = Math.sin(d);
            int lx, ly;
            lx = (int) (Math.cos(d) * len);
            ly = (int) (Math.sin(d) * len);

            drawLine((int) x, (int) y, (int) (x + lx), (int) (y + ly),
                    (short) 255, (short) 255, (short) 128, 0.5);

            if (count > 0) {
                // 子作る
                for (int i = 0; i < (int) (Math.random() * 10); i++) {
                    addEmitter(new Senko1(parent,
                            count - 1 - (int) (Math.random() + 0.5), len / 2, (int) (x + lx), (int) (y + ly)));
                }

            }

            finish();
        }

    }

    /**
     * A falling droplet. Its life runs from 700 to 899, it starts with a random velocity up to 0.8
     * across and 0.3 down or up, and it gains 0.05 per tick in vy.
     */
    class Senko2 extends LightEmitter {
        double x, y;
        double vx, vy;
        int count;
        long age;

        public Senko2(LightDance parent, double x, double y) {
            super(parent);
            this.x = x;
            this.y = y;

            age = (int) (700 + Math.random() * 200);

            double d = Math.random() * 2 * Math.PI;
            vx = Math.cos(d) * 0.8;
            vy = Math.sin(d) * 0.3;
        }

        @Override
        public void tick() {
            if (getAge() > age) {
                finish();
                return;
            }
            // In the second half the radius shrinks linearly from 1.1 to 0. At getAge() = age/2
            // the formula gives 1.1 * 0.5 * 2 = 1.1, which matches the first half.
            if (getAge() > age / 2) {
                // 半分消える
                drawPoint((int) x, (int) y,
                        (short) 255, (short) 128, (short) 0, 1.1 * (1 - (double) getAge() / age) * 2);
            } else {
                drawPoint((int) x, (int) y, (short) 255, (short) 128, (short) 0, 1.1);
            }

            x += vx;
            y += vy;
            vy += 0.05;

        }

    }

    /**
     * A short flicker that lives 200 to 499. Its heading r takes a random walk of up to ±0.25 rad
     * per tick.
     */
    class Senko3 extends LightEmitter {
        double x, y, r;
        long age;

        public Senko3(LightDance parent, double x, double y) {
            super(parent);

            this.x = x;
            this.y = y;
            r = Math.random() * 2 * Math.PI;
            age = (int) (200 + Math.random() * 300);
        }

        @Override
        public void tick() {
            if (getAge() > age) {
                finish();
                return;
            }

            r += (Math.random() - 0.5) * 0.5;
            double vx, vy;
            vx = Math.cos(r);
            vy = Math.sin(r);

            // Draws five points along the heading. Point i lies up to 3i away with radius 3 - i/2,
            // so the last point is up to 12 away with radius 1.
            for (int i = 0; i < 5; i++) {
                drawPoint((int) (x + vx * i * Math.random() * 3),
                        (int) (y + vy * i * Math.random() * 3), (short) 255, (short) 64, (short) 0,
                        3.0 - i / 2.0);
            }
        }

    }

}
