/*
 * Backs the basic-service list, one row per BasicSkillBean, with each row's checked state held by
 * index in checkedMap. Rows do not toggle themselves: a tap only reports the row to the listener,
 * which has to call setChecked. setCheckedIds and getCheckedIds translate between that map and
 * lists of service ids.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.EWYQ;
import com.eldabex.app.protocol.user.domain.bean.BasicSkillBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The checkable rows of the basic-service sheet. checkedMap holds the state of every row; the
 * checked service ids are read back with getCheckedIds. The collect-money row shows its amount.
 */
public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.Holder> {

    public interface OnItemCheckListener {
        void onItemCheck(View view, int position);
    }

    /**
     * The constructor fills every index 0..size-1, and the setters here only write in-range
     * indexes. Unboxing get(i) while binding and in getCheckedIds therefore finds a value.
     */
    public final Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    private final List<BasicSkillBean> skills;
    private String serviceCategory;
    private int selectedValue;
    private OnItemCheckListener listener;

    public SkillAdapter(List<BasicSkillBean> skills, String[] skillNames) {
        this.skills = skills == null ? new ArrayList<BasicSkillBean>() : skills;
        for (int i = 0; i < this.skills.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    public void setCheckedIds(ArrayList<Long> ids) {
        for (int i = 0; i < skills.size(); i++) {
            // Rebuilds every row from the ids. For example, service ids [3, 7, 9] with ids [7]
            // give {0:false, 1:true, 2:false}, and a null list unchecks all rows.
            checkedMap.put(i, ids != null && ids.contains(skills.get(i).getService_id()));
        }
        notifyDataSetChanged();
    }

    public ArrayList<Long> getCheckedIds() {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < skills.size(); i++) {
            if (checkedMap.get(i)) {
                ids.add(skills.get(i).getService_id());
            }
        }
        return ids;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setChecked(int position, boolean checked) {
        // Out-of-range positions, such as -1 from a removed row, are ignored; only the changed row
        // is rebound.
        if (position >= 0 && position < skills.size()) {
            checkedMap.put(position, checked);
            notifyItemChanged(position);
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BasicSkillBean skill = skills.get(position);
        boolean checked = checkedMap.get(position);
        // The item and its name are both marked selected, so their selected-state styling follows
        // the checked state.
        holder.itemView.setSelected(checked);
        holder.name.setText(skill.getName());
        holder.name.setSelected(checked);
        // The row whose service id equals EWYQ.XYHK's value shows selectedValue plus 元 when it is
        // checked and the value is positive, e.g. 50 gives "50元". Otherwise the row shows the
        // bean's pay type.
        if (EWYQ.XYHK.getValue().equals(skill.getService_id()) && checked && selectedValue > 0) {
            holder.pay.setText(selectedValue + "元");
        } else {
            holder.pay.setText(skill.getPay_type());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the clicked view along with the position read at tap time.
                    listener.onItemCheck(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView pay;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.skillNameTv);
            pay = (TextView) view.findViewById(R.id.skillPayTv);
        }
    }
}
