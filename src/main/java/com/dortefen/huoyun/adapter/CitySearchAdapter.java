/*
 * Adapts a list of CityBean search results to a ListView, showing each city's name in a row with a
 * separator line. setCities swaps the list and refreshes at once, and rows are recycled through a
 * holder kept in the view tag.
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

import java.util.List;

public class CitySearchAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> cities;

    public CitySearchAdapter(Context context) {
        this.context = context;
    }

    public void setCities(List<CityBean> cities) {
        // Notifies right after assigning, so the list redraws with the new results; a null list
        // shows as empty.
        this.cities = cities;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return (null==cities ? 0 : cities.size());
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..count-1 return null instead of throwing.
        return position<0 || position>=getCount() ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CityViewHolder holder = null;
        if (convertView == null) {
        	holder=new CityViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.citysearch_item, parent, false);
            holder.cityText = (TextView) convertView.findViewById(R.id.txt_citylocation_city);
            holder.lineView = convertView.findViewById(R.id.line);
            
            convertView.setTag(holder);
        } else {
        	holder=(CityViewHolder)convertView.getTag();
        	
        }
        // Set on every bind so a recycled row always shows its separator.
        holder.lineView.setVisibility(View.VISIBLE);
        holder.cityText.setText((cities.get(position)).getMCityName());
        return convertView;
    }
    
    /**
     * Static, so it holds no reference to the adapter; its two fields are filled once per inflated
     * row.
     */
    static class CityViewHolder {
    	public TextView cityText;
    	public View lineView;
    }
}
