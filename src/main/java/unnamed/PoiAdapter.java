/*
 * Shows each NearbyPoiItem as a padded, full-width TextView built in code, with the name and
 * address on two lines. A selected item gets a check-mark prefix and a blue colour, and the others
 * are dark grey. A click reports only the position. The adapter never changes the items, so
 * changing the selection and refreshing the list is left to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the nearby places: name and address, the selected one marked.
 */
public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<NearbyPoiItem> items;
    private OnItemClickListener listener;

    public PoiAdapter(Context context, List<NearbyPoiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = ScreenUtil.dp2px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NearbyPoiItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText((item.isSelected() ? "✓ " : "") + item.getName() + "\n" + item.getAddress());
        view.setTextColor(item.isSelected() ? Color.parseColor("#518FFC") : Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the position at click time, which stays correct
                    // after inserts or moves that did not rebind this view.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }
}
