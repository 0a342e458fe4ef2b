/*
 * Presents ProfessionSkillBean entries as tag-like views, each showing the skill name. A skill
 * with a non-zero color gets a rounded outline and text in that color, while a zero color falls
 * back to a default background shape and the default color resource. The row layout can be swapped
 * with setItemLayoutRes, and setSkills replaces the data and refreshes the view.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ProfessionSkillBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkillFlowAdapter extends BaseAdapter {
    private Context context;
    private List<ProfessionSkillBean> skills;

    private String tag = "SkillFlowAdapter";
    private Set<Integer> selectedPositions = new HashSet<Integer>();

    /**
     * Any replacement layout must contain a TextView with id tv_goods_name, because getView looks
     * it up.
     */
    private int itemLayoutRes = R.layout.item_skill_type;
    private int defaultColorRes = R.color.c666666;
    
    public SkillFlowAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Affects only rows inflated after the call; recycled views keep the layout they were created
     * with.
     */
    public void setItemLayoutRes(int layoutRes){
    	itemLayoutRes = layoutRes;
    }

    public void setSkills(List<ProfessionSkillBean> skills) {
        this.skills = skills;
        // Refreshes immediately; a null list shows as empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (null == skills ? 0 : skills.size());
    }

    @Override
    public Object getItem(int position) {
        return position<0 || position >= getCount() ? null : skills.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillViewHolder holder = null;
        if (null == convertView) {
            holder = new SkillViewHolder();
            convertView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
            convertView.setTag(holder);
        } else {
            holder = (SkillViewHolder) convertView.getTag();
        }

        ProfessionSkillBean skill = skills.get(position);
        if (null != skill) {
            holder.nameText.setText(skill.getName());
            // A color of 0 is treated as no custom color.
            if (0 != skill.getColor()) {

                // A new drawable for each bind keeps recycled views from sharing one background;
                // the corner radius is in pixels.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(3.0f);

                // setBackground exists only from API 16; older versions use setBackgroundDrawable
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    convertView.setBackground(gradientDrawable);
                } else {
                    convertView.setBackgroundDrawable(gradientDrawable);
                }
                ((GradientDrawable) convertView.getBackground()).setStroke(1, skill.getColor());
                convertView.invalidate();
                // The text uses the same color as the outline.
                holder.nameText.setTextColor(skill.getColor());
                
            }else {
            	// no custom color: default background and text color
            	convertView.setBackgroundResource(R.drawable.bg_goods_type_normal_shape);
            	holder.nameText.setTextColor(context.getResources().getColor(defaultColorRes));
			}
        }
        
        return convertView;
    }

    static class SkillViewHolder {
        TextView nameText;
    }

}
