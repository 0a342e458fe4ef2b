/*
 * A LinearListView whose adapter is wrapped in a SlideExpandableAdapter, using the given toggle
 * and expandable view ids. The wrapper's state is saved and restored together with the view's own
 * state. An adapter must be set through setExpandableAdapter before state is saved, or
 * onSaveInstanceState throws.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.medusa.expandablelistlib.AbstractSlideExpandableListAdapter;
import com.dortefen.medusa.expandablelistlib.SlideExpandableAdapter;

public class ExpandJustListView extends LinearListView {

    public ExpandJustListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandJustListView(final Context context) {
        super(context);
    }

    public void setExpandableAdapter(ListAdapter adapter, final int toggleId, final int expandableViewId) {
        // The wrapper is kept in the inherited adapter field, which both state methods check.
        this.adapter = new SlideExpandableAdapter(adapter, toggleId, expandableViewId);
        super.setAdapter(this.adapter);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (!(adapter instanceof SlideExpandableAdapter)) {
            throw new IllegalStateException("adapter must be the instance of SlideExpandableListAdapter");
        }
        // The adapter wraps the superclass state into its own saved state.
        return ((SlideExpandableAdapter) adapter).saveInstanceState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not produced by the wrapper goes straight to the superclass. Otherwise the inner
        // super state is restored first, then the adapter's part.
        if (!(state instanceof AbstractSlideExpandableListAdapter.SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            AbstractSlideExpandableListAdapter.SavedState savedState = (AbstractSlideExpandableListAdapter.SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());

            if (!(adapter instanceof SlideExpandableAdapter)) {
                throw new IllegalStateException("adapter must be the instance of SlideExpandableListAdapter");
            }
            ((SlideExpandableAdapter) adapter).restoreInstanceState(savedState);
        }
    }
}
