/*
 * An empty abstract generic BaseAdapter subclass; subclasses implement every adapter method
 * themselves.
 */
package com.dortefen.huoyun.adapter;

import android.widget.BaseAdapter;

public abstract class TypedBaseAdapter<T> extends BaseAdapter {
}
