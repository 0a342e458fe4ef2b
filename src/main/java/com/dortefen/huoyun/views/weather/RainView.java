/*
 * Draws animated rain. setRainLevel fills the drop list, update advances every drop one step,
 * checkBounds resets drops that leave the view, and onDraw paints each drop as a white line whose
 * alpha depends on its type. The list is created in init, so init must have run before
 * setRainLevel or drawing.
 */
package com.dortefen.huoyun.views.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import unnamed.RainDrop;

public class RainView extends BaseView {

    private ArrayList<RainDrop> drops;

    private Paint translucentPaint;
    private Paint faintPaint;
    private Paint opaquePaint;

    private int dropCount = 0;

    private int rainLevel = 1;

    public int getRainLevel() {
        return rainLevel;
    }

    public void setRainLevel(int rainLevel) {
        this.setVisibility(VISIBLE);
        this.rainLevel = rainLevel;
        dropCount = 100 * rainLevel;

        // Old drops are discarded, and 100 per level are built for the current width and height.
        // Level 3 gives 300 drops, and a level of 0 or below leaves nothing to draw.
        drops.clear();

        for (int i = 0; i < dropCount; i += 1) {
            drops.add(new RainDrop(width, height));
        }

    }

    public RainView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        drops = new ArrayList<>();

        // The three white paints differ only in alpha: opaque, 0xc0 and 0x80. Any type other than
        // 0, 1 or 2 falls back to opaque.
        opaquePaint = new Paint();
        opaquePaint.setColor(0xffffffff);
        opaquePaint.setStrokeWidth(2);

        translucentPaint = new Paint();
        translucentPaint.setColor(0xc0ffffff);
        translucentPaint.setStrokeWidth(2);

        faintPaint = new Paint();
        faintPaint.setColor(0x80ffffff);
        faintPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (RainDrop drop : drops) {
            Paint paint;
            switch (drop.getType()) {
                case 0:
                    paint = opaquePaint;
                    break;
                case 1:
                    paint = translucentPaint;
                    break;
                case 2:
                    paint = faintPaint;
                    break;
                default:
                    paint = opaquePaint;
                    break;
            }
            // only draw the first 80% of the drop's length
            int ye2 = (int) (0.8f * (drop.getEndY() - drop.getStartY()))
                    + drop.getStartY();
            // A drop from y 100 to y 150 is drawn only down to 100 + 40 = 140, while x still runs
            // to the drop's end x.
            canvas.drawLine(drop.getX(), drop.getStartY(), drop.getEndX(), ye2, paint);
        }
    }

    @Override
    protected void update() {
        for (RainDrop drop : drops) {
            drop.step();
        }
    }

    @Override
    protected boolean checkBounds() {
        for (RainDrop r : drops) {
            // A drop is recycled once its x reaches the view's width or its top reaches the view's
            // height.
            if (r.getX() >= getWidth() || r.getStartY() >= getHeight()) {
                r.reset();
            }
        }
        return false;
    }

    @Override
    protected void onStop() {

    }
}
