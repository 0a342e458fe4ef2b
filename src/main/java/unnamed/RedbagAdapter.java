/*
 * Binds a list of ShareRedbagBean to item_redbag rows that show each title. Taps and long presses
 * are forwarded to an optional ItemClickListener as adapter positions. A null list is replaced by
 * an empty one, so getItemCount gives 0 rather than failing.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.eldabex.app.protocol.user.domain.bean.ShareRedbagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The red envelopes of an order, one card each, reporting taps by position.
 */
public class RedbagAdapter extends RecyclerView.Adapter<RedbagAdapter.Holder> {
    private final Context context;
    private List<ShareRedbagBean> data;
    private ItemClickListener listener;

    public RedbagAdapter(Context context, List<ShareRedbagBean> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<ShareRedbagBean>() : data;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setData(List<ShareRedbagBean> data) {
        this.data = data == null ? new ArrayList<ShareRedbagBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_redbag, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so the index stays right after rows
                    // move without a rebind. It is -1 (NO_POSITION) while the row is being
                    // removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click is delivered for it as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            // Looks up the title view once per holder instead of on every bind.
            title = (TextView) itemView.findViewById(R.id.txt_redbag_title);
        }
    }
}
