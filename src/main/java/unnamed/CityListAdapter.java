/*
 * Adapter for a ListView in which header rows and city rows share one list. Each row's type field
 * picks one of two layouts: the header shows its first letter, and the city shows its name,
 * selected when it matches the current city by name. The setters replace the list or the current
 * city and refresh the view. The find methods match a free-form place name against the city rows.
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
import com.eldabex.app.protocol.user.domain.bean.CityBean;

import java.util.List;

/**
 * The A-Z city list of the address search: letter headers (type 1) and cities (type 0), the
 * current city marked.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied; null until set, and counted as empty then.
     */
    private List<CityBean> cities;
    private CityBean currentCity;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void setCityList(List<CityBean> cities) {
        setCities(cities);
    }

    public void setCurrentCity(CityBean city) {
        this.currentCity = city;
        notifyDataSetChanged();
    }

    /**
     * The first city whose name occurs in the given name, so "北京市" finds "北京".
     */
    public CityBean findCityByName(String name) {
        // Scans in list order and returns the first hit, skipping header rows and nameless rows;
        // an empty name or no list gives null.
        if (!TextUtils.isEmpty(name) && cities != null) {
            for (CityBean city : cities) {
                if (city != null && city.type != CityBean.ITEM_HEADER && !TextUtils.isEmpty(city.getMCityName())
                        && name.contains(city.getMCityName())) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * As findCityByName, but null when that city is already the current one.
     */
    public CityBean findCity(String name) {
        CityBean city = findCityByName(name);
        // Compares by name, not identity, so an equal-named city from another list also counts as
        // current.
        if (city != null && currentCity != null && TextUtils.equals(currentCity.getMCityName(), city.getMCityName())) {
            return null;
        }
        return city;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header and content type values double as view types, which the two-type count above
        // expects to be 0 and 1.
        return cities.get(position).type == CityBean.ITEM_HEADER ? CityBean.ITEM_HEADER : CityBean.ITEM_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityBean city = cities.get(position);
        boolean header = getItemViewType(position) == CityBean.ITEM_HEADER;
        if (convertView == null) {
            // A recycled row always comes from the same view type, so it already has the matching
            // layout.
            convertView = LayoutInflater.from(context).inflate(header ? R.layout.layout_select_city_list_header
                    : R.layout.item_citylocation_txt, parent, false);
        }
        if (header) {
            ((TextView) convertView.findViewById(R.id.tv_group)).setText(city.getFirstLetter());
        } else {
            TextView name = convertView.findViewById(R.id.txt_citylocation_city);
            name.setText(city.getMCityName());
            name.setSelected(currentCity != null && TextUtils.equals(currentCity.getMCityName(), city.getMCityName()));
            View line = convertView.findViewById(R.id.line);
            // The divider under a city is hidden when the next row is a header, and shown on the
            // last row because no next row exists.
            boolean nextHeader = position + 1 < getCount() && getItemViewType(position + 1) == CityBean.ITEM_HEADER;
            line.setVisibility(nextHeader ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
