package unnamed;

import android.support.v4.app.Fragment;

/**
 * What the activity hosting the card home page (MainPageNewFragment) does for it.
 */
public interface MainPageHost {

    /**
     * Shows or hides the host's title bar for the given page.
     */
    void setHeaderVisible(boolean visible, Fragment fragment);

    void onBackClick();

    /**
     * Visible top of the card stack, in px from the top of the page.
     */
    void onCardOffsetChanged(int offset);

    void moveToMyLocation();

    void onScrollToTop();
}
