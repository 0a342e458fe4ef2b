/*
 * Posted by onClick after resetScroll, so the host's onScrollToTop runs on a later message-loop
 * pass.
 */
package com.dortefen.huoyun.modules.main;

class ScrollToTopTask implements Runnable {

    final MainPageNewFragment fragment;

    ScrollToTopTask(MainPageNewFragment mainPageNewFragment) {
        this.fragment = mainPageNewFragment;
    }

    @Override
    public void run() {
        fragment.mainPageHost.onScrollToTop();
    }
}
