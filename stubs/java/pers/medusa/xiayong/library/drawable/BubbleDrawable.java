// Stand-in for the BubbleTip library's bubble drawable: a filled rounded box with a triangular
// arrow on one side, placed at a relative position (0..1) along that side.
package pers.medusa.xiayong.library.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

    /** Side of the bubble the arrow sits on. */
    public enum ArrowLocation {
        RIGHT, LEFT, TOP, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ArrowLocation location;
    private final float arrowPosition;
    private final float arrowSize;
    private final float radius;

    public BubbleDrawable(ArrowLocation location, float arrowPosition, float arrowSize, float radius, int color) {
        this.location = location;
        this.arrowPosition = arrowPosition;
        this.arrowSize = arrowSize;
        this.radius = radius;
        paint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        RectF box = new RectF(bounds);
        float a = arrowSize;
        path.reset();
        switch (location) {
            case LEFT:
                box.left += a;
                arrow(box.left, box.top + box.height() * arrowPosition, -a, 0);
                break;
            case RIGHT:
                box.right -= a;
                arrow(box.right, box.top + box.height() * arrowPosition, a, 0);
                break;
            case TOP:
                box.top += a;
                arrow(box.left + box.width() * arrowPosition, box.top, 0, -a);
                break;
            default:
                box.bottom -= a;
                arrow(box.left + box.width() * arrowPosition, box.bottom, 0, a);
                break;
        }
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
    }

    private void arrow(float x, float y, float dx, float dy) {
        path.moveTo(x - dy, y - dx);
        path.lineTo(x + dx, y + dy);
        path.lineTo(x + dy, y + dx);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
