/*
 * Builds a full-width popup around a GridView whose adapter reads the items list directly, so
 * setItems replaces the contents and refreshes the grid. Each cell shows a remote icon through
 * Picasso when a URL is set, or else a drawable resource, with the item's text below. A tap closes
 * the popup and then passes the cell position to the listener; that position indexes the list last
 * given to setItems.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The overflow of a driver action bar: the actions that did not fit, in a grid popup above the
 * More button. A tap reports the action's position in the popup.
 */
public class ActionLayoutHost extends PopupWindow {

    public interface PositionClickListener {
        void onPositionClick(int position);
    }

    private final Context context;
    /**
     * Owned by the popup: setItems copies into it, so later changes to the caller's list do not
     * show up.
     */
    private final List<ActionItem> items = new ArrayList<ActionItem>();
    private final BaseAdapter adapter;
    private PositionClickListener listener;

    /**
     * columns sets how many cells fit across the grid; the grid itself has a white background,
     * while the popup's own background is transparent.
     */
    public ActionLayoutHost(Context context, int columns) {
        super(context);
        this.context = context;
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setBackgroundColor(0xffffffff);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Cells are reused by the grid, so every field below is set again on each
                    // bind.
                    convertView = View.inflate(ActionLayoutHost.this.context, R.layout.driver_action_simple_item, null);
                }
                ActionItem item = items.get(position);
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon_iv);
                // A null or empty tag icon falls back to the item's resource id.
                if (!TextUtils.isEmpty(item.getTagIcon())) {
                    Picasso.with(ActionLayoutHost.this.context).load(item.getTagIcon()).into(icon);
                } else {
                    icon.setImageResource(item.getResId());
                }
                ((TextView) convertView.findViewById(R.id.content_tv)).setText(item.getContent());
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the listener runs, so it is already gone when the
                // listener acts.
                dismiss();
                if (listener != null) {
                    listener.onPositionClick(position);
                }
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a non-null background drawable, lets an outside
        // touch or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setPositionClickListener(PositionClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ActionItem> list) {
        // A null list empties the popup.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows the popup just above the anchor. */
    public void showUpTop(View anchor) {
        // The content is measured first because its height is needed before the popup is shown.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Puts the popup's top at the anchor's screen top minus the content height, so its bottom
        // meets the anchor. For an anchor at y 1700 and a 300 px grid, the popup starts at y 1400;
        // x is 0 to match the full width.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - getContentView().getMeasuredHeight());
    }
}
