package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap size changes of the photo screens.
 */
public class BitmapUtils {
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
