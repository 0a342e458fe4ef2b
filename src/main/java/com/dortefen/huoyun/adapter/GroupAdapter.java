/*
 * Contract for building the item view for a position inside a parent.
 */
package com.dortefen.huoyun.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface GroupAdapter {
    View createItemView(int position, ViewGroup parent);
}
