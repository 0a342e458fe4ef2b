package com.android.volley.toolbox;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;

public class NetworkImageView extends ImageView {

    private String imageUrl;

    private ImageLoader.ImageContainer imageContainer;

    private ImageLoader imageLoader;
    int defaultImageId;
    int errorImageId;

	private void loadImageIfNecessary(final boolean isInLayoutPass) {
		int width = getWidth();
		int height = getHeight();

		// if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
		// view, hold off on loading the image.
		boolean isFullyWrapContent = (getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && 
				getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT);
		if (width == 0 && height == 0 && !isFullyWrapContent) {
			return;
		}

		// if the URL to be loaded in this view is empty, cancel any old requests and clear the
		// currently loaded image.
		if (TextUtils.isEmpty(imageUrl)) {
			if (imageContainer != null) {
				imageContainer.cancelRequest();
				imageContainer = null;
			}
			setImageBitmap(null);
			return;
		}

		// if there was an old request in this view, check if it needs to be canceled.
		if (imageContainer != null && imageContainer.getRequestUrl() != null) {
			if (imageContainer.getRequestUrl().equals(imageUrl)) {
				// if the request is from the same URL, return.
				return;
			} else {
				// if there is a pre-existing request, cancel it if it's fetching a different URL.
				imageContainer.cancelRequest();
				setImageBitmap(null);
			}
		}

		// The pre-existing content of this view didn't match the current URL. Load the new image from the network.
		imageContainer = imageLoader.get(imageUrl,
				new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (errorImageId != 0) {
							setImageResource(errorImageId);
						}
					}

					@Override
					public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
						// If this was an immediate response that was delivered inside of a layout
						// pass do not set the image immediately as it will trigger a requestLayout
						// inside of a layout. Instead, defer setting the image by posting back to
						// the main thread.
						if (isImmediate && isInLayoutPass) {
							post(new Runnable() {
								@Override
								public void run() {
									onResponse(response, false);
								}
							});
							return;
						}
						if (response.getBitmap() != null) {
							setImageBitmap(response.getBitmap());
						} else if (defaultImageId != 0) {
							setImageResource(defaultImageId);
						}
					}
				});
	}

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    protected NetworkImageView() {
        super(null);
    }
}
