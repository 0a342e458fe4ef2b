package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View sizing helpers.
 */
public class ViewHelper {

    /**
     * Sets the view's height to ratio times its width. A view not laid out yet is taken as wide
     * as the screen.
     */
    public static void setAspectRatio(Context context, View view, float ratio) {
        int width = view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (width * ratio);
        view.setLayoutParams(params);
    }
}
