/*
 * Keeps one rain streak's geometry and moves it a fixed amount per step. All drops draw from one
 * shared Random, and reset re-rolls a drop so its segment ends at the top edge.
 */
package unnamed;

import java.util.Random;

/**
 * 一滴雨：在 w x h 的区域里从上往右下斜落的线段；type 0/1/2 决定画笔（不透明/半透明/淡）
 */
public class RainDrop {

    private static final Random RANDOM = new Random();

    private final int width;
    private final int height;

    private int x;
    private int startY;
    private int length;
    private int speed;
    private int drift;
    private int type;

    public RainDrop(int w, int h) {
        this.width = w;
        this.height = h;
        init();
        // 首屏的雨滴散布在整个区域里
        startY = RANDOM.nextInt(Math.max(1, height));
    }

    private void init() {
        x = RANDOM.nextInt(Math.max(1, width));
        length = 20 + RANDOM.nextInt(30);
        speed = 15 + RANDOM.nextInt(15);
        // Sideways move is a fifth of the fall, e.g. speed 22 gives drift 4. getEndX uses the same
        // ratio with integer division: length 30 gives 30*4/22 = 5 px.
        drift = speed / 5;
        type = RANDOM.nextInt(3);
        startY = -length;
    }

    public void step() {
        x += drift;
        startY += speed;
    }

    public void reset() {
        init();
    }

    public int getX() {
        return x;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return x + length * drift / speed;
    }

    public int getEndY() {
        return startY + length;
    }

    public int getType() {
        return type;
    }
}
