/*
 * Location-button handler that calls moveToMyLocation on the fragment's MainPageHost, which is the
 * host activity cast in onCreate.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

public class LocationClickListener implements View.OnClickListener {

    final MainPageNewFragment fragment;

    LocationClickListener(MainPageNewFragment mainPageNewFragment) {
        this.fragment = mainPageNewFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mainPageHost.moveToMyLocation();
    }
}
