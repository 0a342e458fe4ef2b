/*
 * RecyclerView adapter that lists CouponDataBean entries; setCoupons replaces the list and
 * refreshes the whole view. Each position reports view type 0 when the list has items and -1
 * otherwise. Only type 0 gets a holder and a bound row, and with an empty list getItemCount is 0,
 * so no rows are requested. bindCoupon chooses which icon to show from the coupon type and copies
 * four text fields into the row.
 */
package com.dortefen.huoyun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CouponDataBean;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setCoupons is called; a null list and an empty list both count as zero items.
     */
    List<CouponDataBean> coupons;

    public void setCoupons(List<CouponDataBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 0 leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_activity_item, parent, false);
                holder = new ViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Type -1 is returned only when there are no items, so nothing is bound.
            case -1:
                break;
            case 0:
                bindCoupon((ViewHolder) holder, position);
                break;
        }
    }

    private void bindCoupon(ViewHolder holder, int position) {
        if (getItemCount() > 0) {
            CouponDataBean data = coupons.get(position);

            if (data != null) {
                // Coupon type "0" shows the discount label and hides the dollar icon; any other
                // value, null included, shows the icon instead.
                if ("0".equals(data.getCouponType())) {
                    holder.dollarIcon.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.VISIBLE);

                } else {
                    holder.dollarIcon.setVisibility(View.VISIBLE);
                    holder.discountText.setVisibility(View.GONE);
                }

                holder.amountText.setText(data.getCouponPrice());
                holder.couponNameText.setText(data.getOriginInfo());
                holder.validDateText.setText(data.getTimeInfo());
                holder.categoryText.setText(data.getLimitInfo());
            }
        }
    }

    @Override
    public int getItemCount() {
        return coupons == null || coupons.size() == 0 ? 0 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share type 0 while items exist; -1 covers only the empty list.
        return getItemCount() > 0 ? 0 : -1;
    }

    /**
     * The holder looks up the six text views once per inflated layout and keeps them for every
     * later bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView dollarIcon;
        TextView discountText;
        TextView amountText;
        TextView couponNameText;
        TextView validDateText;
        TextView categoryText;

        public ViewHolder(View itemView) {
            super(itemView);
            dollarIcon = (TextView) itemView.findViewById(R.id.tv_dollar_icon);
            amountText = (TextView) itemView.findViewById(R.id.tv_coupon_amount);
            couponNameText = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            validDateText = (TextView) itemView.findViewById(R.id.tv_coupon_validdate);
            categoryText = (TextView) itemView.findViewById(R.id.tv_coupon_category);
            discountText = (TextView) itemView.findViewById(R.id.tv_coupon_discount);
        }
    }
}
