/*
 * Adapter for the search result list: setData swaps in a new list of cities and refreshes, and
 * each row shows one city's name in a single layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.eldabex.app.protocol.user.domain.bean.CityBean;

import java.util.List;

/**
 * Cities found by a name or pinyin search in the address search.
 */
public class CitySearchAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Null until the first setData, and treated as an empty list by getCount.
     */
    private List<CityBean> cities;

    public CitySearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CityBean> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null rather than throwing.
        return position >= 0 && position < getCount() ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one row layout exists, so any recycled view can be reused as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.citysearch_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_citylocation_city)).setText(cities.get(position).getMCityName());
        return convertView;
    }
}
