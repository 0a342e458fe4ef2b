/*
 * Shows the personal-centre menu in a RecyclerView: setData swaps in the list and refreshes, each
 * bind fills name, label and red dot, and a tap routes the item's jump url through SYRouter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.eldabex.app.protocol.user.domain.bean.MainMenuBean;
import com.eldabex.lib.router.SYRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal-centre function menu: one row per button, a tap follows the button's link.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before any setData call.
     */
    private List<MainMenuBean.FirstMenuItem> items = new ArrayList<MainMenuBean.FirstMenuItem>();

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MainMenuBean.FirstMenuItem> data) {
        // Null becomes an empty list. A non-null list is kept as given, not copied.
        items = data == null ? new ArrayList<MainMenuBean.FirstMenuItem>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MainMenuBean.FirstMenuItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.label.setText(item.getLable());
        // The label is hidden when empty, so no blank gap is left.
        holder.label.setVisibility(TextUtils.isEmpty(item.getLable()) ? View.GONE : View.VISIBLE);
        // Only a redpoint value of exactly 1 shows the dot.
        holder.redPoint.setVisibility(item.getRedpoint() == 1 ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind because a holder is reused for other positions;
        // it captures this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item without a jump url does nothing on tap.
                if (!TextUtils.isEmpty(item.getJumpurl())) {
                    SYRouter.getInstance().autoLink(context, item.getJumpurl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView label;
        final View redPoint;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            label = (TextView) view.findViewById(R.id.tv_lable);
            redPoint = view.findViewById(R.id.v_redpoint);
        }
    }
}
