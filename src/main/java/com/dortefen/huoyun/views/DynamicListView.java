package com.dortefen.huoyun.views;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortefen.huoyun.adapter.TypedBaseAdapter;

public class DynamicListView extends ListView {
	private TypedBaseAdapter<Object> animListAdapter;
	private long duration;

	/**
	 * Set the adapter; only a TypedBaseAdapter is accepted, anything else
	 * (including null) is ignored.
	 * 
	 * @param adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// A rejected adapter leaves the previous one attached.
		if (adapter != null && adapter instanceof TypedBaseAdapter) {
			animListAdapter = (TypedBaseAdapter<Object>) adapter;
			super.setAdapter(animListAdapter);
		}
	}

    // Measure with an unbounded height so every item is laid out.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so shifting by 2 keeps the size clear
        // of them. Integer.MAX_VALUE >> 2 is 536870911.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TypedBaseAdapter<Object> getmAnimListAdapter() {
        return animListAdapter;
    }

    /**
     * Only stores the field; the list's attached adapter is not changed.
     */
    public void setmAnimListAdapter(TypedBaseAdapter<Object> animListAdapter) {
        this.animListAdapter = animListAdapter;
    }

    public long getmDuration() {
        return duration;
    }

    /**
     * Only stored here; this class never reads it.
     */
    public void setmDuration(long duration) {
        this.duration = duration;
    }

    protected DynamicListView() {
        super(null);
    }
}
