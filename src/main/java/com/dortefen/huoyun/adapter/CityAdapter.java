/*
 * Feeds a pinned-section list with one flat list of CityBean rows, where each row's type field
 * decides how it is drawn: type 1 is a letter header and type 0 is a city entry. getView builds
 * and caches a separate holder for each row kind, so view recycling depends on getItemViewType and
 * getViewTypeCount agreeing. isSectionHeader uses the same type check, so the list pins exactly
 * the header rows. setCities replaces the whole list and triggers a redraw, and until it is called
 * getCount reports zero.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.views.PinnedSectionListView;

import java.util.List;

/**
 * 城市适配器
 */
public class CityAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
    /**
     * Stays null until setCities is called. getCount and getItemViewType check for null, but
     * getItem and getView index the list directly and rely on the list asking only for positions
     * below getCount.
     */
    private List<CityBean> cities;
    private Context context;

    public CityAdapter(Context context) {
        this.context = context;
    }

    public List<CityBean> getCities() {
        return cities;
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public boolean isSectionHeader(int position) {
        // Letter header rows (type 1) are treated as pinned headers.
        return getItemViewType(position) == 1;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // The same row object supplies the header letter or the city name, depending on which
        // branch the type selects.
        CityBean cityBean = cities.get(position);

        if (type == 1) {
            HeaderViewHolder headerViewHolder;
            // Recycled views always come from rows of the same type, so the tag can be cast to the
            // holder class that this branch created.
            if (convertView == null) {
                headerViewHolder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_select_city_list_header, parent, false);
                headerViewHolder.groupTitleText = (TextView) convertView.findViewById(R.id.tv_group);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            headerViewHolder.groupTitleText.setText(cityBean.getFirstLetter());
        } else {
            CityViewHolder holder;
            if (convertView == null) {
                holder = new CityViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_citylocation_txt, parent, false);
                holder.cityNameText = (TextView) convertView.findViewById(R.id.txt_citylocation_city);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            // The divider is hidden when the next row is a header. For example, with rows [A
            // header, Anshan, Anyang, B header], Anyang loses its line and Anshan keeps it. For
            // the final row neither branch runs, so the divider keeps whatever visibility it was
            // last given.
            int nextPos = position + 1;
            if (nextPos < cities.size()) {

                if (getItemViewType(nextPos) == 1) { // 为下一字母头
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }

            holder.cityNameText.setText(cityBean.getMCityName());

        }

        return convertView;
    }

    /**
     * 当前list中的类型 {@link CityBean#type}
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 0, the city type, while no list is set.
        return cities == null ? 0 : cities.get(position).type;
    }

    /**
     * 有两种类型：一种为字母头部 1，另一种为城市item
     */
    @Override
    public int getViewTypeCount() {
        // Android requires every value returned by getItemViewType to lie in 0..1 for this count,
        // so CityBean.type may only be 0 or 1.
        return 2;
    }

    static class CityViewHolder {
        TextView cityNameText;
        View divider;
    }

    static class HeaderViewHolder {
        TextView groupTitleText;
    }
}
