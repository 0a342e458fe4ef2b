/*
 * Pools views by type in a SparseArray of lists. addScrapView pushes a view and getScrapView pops
 * the most recently added view of that type, or returns null when none is kept. The position
 * arguments are not used.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Views of destroyed pages kept for reuse, one list per view type.
 */
public class RecycleBin {
    private final SparseArray<List<View>> scrap = new SparseArray<>();
    private int viewTypeCount = 1;

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        this.viewTypeCount = viewTypeCount;
    }

    public View getScrapView(int position, int viewType) {
        List<View> views = scrap.get(viewType);
        return views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
    }

    public void addScrapView(View view, int position, int viewType) {
        // Types outside 0..viewTypeCount-1 are dropped silently. With the default count of 1 only
        // type 0 is kept, so setViewTypeCount must come first.
        if (viewType < 0 || viewType >= viewTypeCount) {
            return;
        }
        List<View> views = scrap.get(viewType);
        if (views == null) {
            views = new ArrayList<>();
            scrap.put(viewType, views);
        }
        views.add(view);
    }

    public void clear() {
        scrap.clear();
    }
}
