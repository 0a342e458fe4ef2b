/*
 * Feeds a RecyclerView with a flat list of favorite drivers in which some entries act as section
 * headers. Items whose sid is "-1" or "-2" get view type 0 and show only their name in a header
 * layout; all others get type 1 and show a full driver row. getItemViewType decides the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to bindHeader
 * or bindDriver by the same type. The list is replaced with setDrivers or shortened with
 * removeDriver, and each is followed by a full refresh.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.FavDriverListBean;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.List;

public class FavDriverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<FavDriverListBean.DriverListBean.FavoriteDriverBean> drivers;

    public FavDriverAdapter(Context context) {
        this.context = context;
    }

    public void setDrivers(List<FavDriverListBean.DriverListBean.FavoriteDriverBean> drivers) {
        // Replaces the list and redraws all rows; a null list yields zero items.
        this.drivers = drivers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Type 0 inflates the header layout and type 1 the driver layout; the types come from
        // getItemViewType.
        switch (viewType) {
            case 0:
                holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favdriver_header_item, parent, false));
                break;
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favdriver_item, parent, false);
                holder = new DriverViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputes the type from the position so the cast matches the holder that was created
        // for the same type.
        switch (getItemViewType(position)) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindDriver((DriverViewHolder) holder, position);
                break;
        }


    }

    private void bindHeader(HeaderViewHolder holder, int position){

        if (getItemCount()>=0) {

            // Header entries reuse the driver bean, and its name serves as the section title.
            FavDriverListBean.DriverListBean.FavoriteDriverBean driverBean = drivers.get(position);

            if (null != driverBean){
                holder.headerText.setText(driverBean.getName());
            }

        }
    }

    private void bindDriver(DriverViewHolder holder, int position){

        if (getItemCount()>=0) {

            FavDriverListBean.DriverListBean.FavoriteDriverBean driverBean = drivers.get(position);

            if (null != driverBean) {
                holder.nameText.setText(driverBean.getName());

                if (!TextUtils.isEmpty(driverBean.getPhoto())) {

                    // An empty photo URL skips loading, and the image is cleared instead.
                    GlideImageLoader.with(context).load(driverBean.getPhoto())
                            .into(holder.photoImage);
                } else {
                    holder.photoImage.setImageDrawable(null);
                }

                // Score, birthplace, plate, work state and distance are copied straight from the
                // bean with no formatting.
                holder.ratingBar.setRating(driverBean.getScore());
                holder.provinceText.setText(driverBean.getBirthplace());
                holder.plateText.setText(driverBean.getLpnum());
                holder.onlineText.setText(driverBean.getWorkstate());
                holder.distanceText.setText(driverBean.getDistance());

                // The divider under a row shows only when the next entry is another driver; it is
                // hidden before a header entry and on the last row. For example, with entries
                // driver, driver, header, driver, only the first row shows its divider.
                if (position + 1 < getItemCount()) {
                    if ("-2".equals(drivers.get(position + 1).getSid()) || ("-1").equals(drivers.get(position + 1).getSid())) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero.
        return (null == drivers || drivers.size() <=0) ? 0 : drivers.size();
    }

    @Override
    public int getItemViewType(int position) {

        int count = getItemCount();
        // -1 is returned only when the list is empty, and in that case RecyclerView asks for no
        // positions.
        int viewType = -1;
        if (count > 0){
            if ("-1".equals(drivers.get(position).getSid()) || ("-2").equals(drivers.get(position).getSid())) {
                viewType = 0;
            } else {
                viewType = 1;
            }
        }
        return viewType;
    }

    public FavDriverListBean.DriverListBean.FavoriteDriverBean getDriver(int position){

        int count = getItemCount();
        // Returns null for an empty list or for a position at or past the end.
        return (count == 0 || position >= count) ? null : drivers.get(position);
    }

    /**
     * position must be a valid index; the whole list is redrawn rather than animating the single
     * removal.
     */
    public void removeDriver(int position) {
        drivers.remove(position);
        notifyDataSetChanged();
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }

    /**
     * Public, with public layout fields, so code outside the adapter can reach the row containers,
     * while the detail views stay package-private.
     */
    public static class DriverViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public LinearLayout innerLayout;
        ImageView photoImage;
        TextView nameText;
        XRatingBar ratingBar;
        TextView provinceText;
        TextView plateText;
        TextView onlineText;
        TextView distanceText;
        View divider;

        public DriverViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_favdriver_item);
            innerLayout = (LinearLayout) itemView.findViewById(R.id.inner_ll_favdriver);
            photoImage = (ImageView) itemView.findViewById(R.id.img_photo);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            ratingBar = (XRatingBar) itemView.findViewById(R.id.rating_driver);
            provinceText = (TextView) itemView.findViewById(R.id.txt_province);
            plateText = (TextView) itemView.findViewById(R.id.txt_cpnum);
            onlineText = (TextView) itemView.findViewById(R.id.txt_olinestate);
            distanceText = (TextView) itemView.findViewById(R.id.txt_distance);
            divider = itemView.findViewById(R.id.tv_line);
        }


    }

}
