package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortefen.huoyun.R;

/**
 * The pin fixed at the centre of the map: the place under it is the one being picked.
 */
public class PinCenterView extends ImageView {

    public PinCenterView(Context context) {
        this(context, null);
    }

    public PinCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.endadd);
    }
}
