/*
 * Gives every item the same offsets, copying the left, top, right and bottom of the Rect passed at
 * construction into outRect.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space around each red envelope.
 */
public class RedbagItemDecoration extends RecyclerView.ItemDecoration {
    private final Rect space;

    public RedbagItemDecoration(Rect space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space);
    }
}
