package com.ralsario.imsdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import unnamed.ChatLog;

/**
 * LinearLayoutManager that survives the chat list's data changing between a notify and the next
 * layout pass (RecyclerView's "Inconsistency detected").
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ChatLog.error("WrapContentLinearLayoutManager", e.getMessage(), e);
        }
    }
}
