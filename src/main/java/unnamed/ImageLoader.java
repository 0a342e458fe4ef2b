/*
 * Collects one Picasso request through chained setters, and into builds and issues it from the
 * stored fields, then reports the outcome to the optional listener together with the view. Each
 * with call makes a fresh loader, so settings never carry over from one image to the next.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Image loading of the photo screens over Picasso: load(url).placeholder(res).setMode(mode)
 * .listener(callback).into(view); mode 2 fills the view (centre crop), other modes fit inside.
 */
public class ImageLoader {
    private final Context context;
    private String url;
    private int placeholder;
    private int mode;
    private ImageLoadCallback callback;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoader setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ImageLoader listener(ImageLoadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void into(final ImageView view) {
        // fit waits until the view has a size and scales the image to it. The crop-or-inside
        // choice then decides how a mismatch in aspect ratio is handled.
        RequestCreator request = Picasso.with(context).load(url).fit();
        request = mode == 2 ? request.centerCrop() : request.centerInside();
        // 0 is the field's default, meaning no placeholder was set, so Picasso gets none.
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        request.into(view, new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // getDrawable returns the image Picasso has just placed in the view.
                    callback.onLoadSuccess(view, view.getDrawable());
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }
}
