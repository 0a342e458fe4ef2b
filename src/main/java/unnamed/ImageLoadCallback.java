package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Outcome of an ImageLoader request.
 */
public interface ImageLoadCallback {
    void onLoadSuccess(View view, Drawable drawable);

    void onLoadFailed();
}
