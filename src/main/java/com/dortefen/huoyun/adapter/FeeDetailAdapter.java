package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The fee lines of a finished order: each map's values under the given keys go into the row
 * views with the given ids.
 */
public class FeeDetailAdapter extends SimpleAdapter {

    public FeeDetailAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
