/*
 * Shows BjfwBean.IconBean entries in a grid, with a title and an image in each cell. bindIcons
 * copies the given entries into the adapter's own list, so later changes to the caller's list show
 * only after another bind; a null list is not accepted, because addAll throws on it. Images load
 * through GlideImageLoader with the application context, not the adapter's context, and a cell
 * without an image URL gets the white_bg drawable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.eldabex.app.protocol.user.domain.bean.BjfwBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of service entries: each cell shows the entry's image and title.
 */
public class IconAdapter extends BaseAdapter {
    private List<BjfwBean.IconBean> icons = new ArrayList<>();
    private Context context;

    public IconAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the cells with the given entries.
     */
    public void bindIcons(List<BjfwBean.IconBean> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_icon, parent, false);
        }
        // Every bind sets both the title and the image, so nothing from the entry previously shown
        // in a recycled cell remains.
        BjfwBean.IconBean icon = icons.get(position);
        ((TextView) convertView.findViewById(R.id.tv_service_name)).setText(icon.getTitle());
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_service_icon);
        // The blank drawable is loaded when there is no image, so a recycled cell drops the old one.
        if (!TextUtils.isEmpty(icon.getImgUrl())) {
            GlideImageLoader.with(HuoYunApplication.getHuoYunApplicationContext()).load(icon.getImgUrl()).into(image);
        } else {
            GlideImageLoader.with(HuoYunApplication.getHuoYunApplicationContext()).load(Integer.valueOf(R.drawable.white_bg)).into(image);
        }
        return convertView;
    }
}
