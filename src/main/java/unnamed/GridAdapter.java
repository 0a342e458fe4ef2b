/*
 * Shows a list of MyGridBean in a grid. Each cell gets the name, a label that is hidden when it is
 * empty, and a red dot shown only when getRedpoint() is 1. setData replaces the list and refreshes
 * the grid; null becomes an empty list, so getCount never meets null. Cells are reused through
 * convertView, so every field and the click listener are set again on each bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.eldabex.app.protocol.user.domain.bean.MyGridBean;
import com.eldabex.lib.router.SYRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal-centre service grid: one cell per service, a tap follows the service's link.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private List<MyGridBean> items = new ArrayList<MyGridBean>();

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyGridBean> data) {
        // The caller's list is kept, not copied, so later changes to it show at the next refresh.
        items = data == null ? new ArrayList<MyGridBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyGridBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_grid, parent, false);
        }
        final MyGridBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        TextView label = (TextView) convertView.findViewById(R.id.tv_lable);
        label.setText(item.getLable());
        // GONE rather than INVISIBLE, so a cell without a label takes up no space for it.
        label.setVisibility(TextUtils.isEmpty(item.getLable()) ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.v_redpoint).setVisibility(item.getRedpoint() == 1 ? View.VISIBLE : View.GONE);
        // Each bind installs a fresh listener tied to this position's item, replacing the one a
        // recycled view still holds.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with an empty jump URL makes the tap do nothing.
                if (!TextUtils.isEmpty(item.getJumpurl())) {
                    SYRouter.getInstance().autoLink(context, item.getJumpurl());
                }
            }
        });
        return convertView;
    }
}
