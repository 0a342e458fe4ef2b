/*
 * Supplies the image cells of one emotion grid page. Each name is looked up in the emotion map
 * chosen by mapType, and the matching drawable is shown in a square ImageView of itemWidth pixels.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji grid; empty names are blank cells.
 */
public class EmotionGridAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<String> names;
    protected final int itemWidth;
    protected final int mapType;

    public EmotionGridAdapter(Context context, List<String> names, int itemWidth, int mapType) {
        this.context = context;
        this.names = names;
        this.itemWidth = itemWidth;
        this.mapType = mapType;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView. The layout params are set again on
        // every bind because the size comes from the constructor.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        Integer res = InputDeleteHelper.getEmotionMap(mapType).get(getItem(position));
        if (res != null) {
            view.setImageResource(res);
        } else {
            // A name with no mapped resource, such as an empty one, clears the image so a recycled
            // cell does not keep showing the previous icon.
            view.setImageDrawable(null);
        }
        return view;
    }
}
