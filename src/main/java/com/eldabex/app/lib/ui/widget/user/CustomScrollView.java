/*
 * A ScrollView that reports each scroll offset change, new and old, to one optional listener.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    /**
     * Null means scroll changes are not reported.
     */
    private ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener{
        void onScrolled(CustomScrollView scrollView, int x,
                        int y, int oldX, int oldY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the change first, then the listener gets the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);

        if(scrollViewListener != null) {
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    protected CustomScrollView() {
        super(null);
    }
}
