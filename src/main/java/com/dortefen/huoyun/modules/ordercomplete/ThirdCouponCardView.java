/*
 * Shows a third-party coupon as a masked phone line above a three-column grid of coupon items,
 * with the grid filled by an inner adapter from setCouponData.
 */
package com.dortefen.huoyun.modules.ordercomplete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.domain.bean.ThirdCouponBean;
import com.dortefen.huoyun.R;

import java.util.List;

import unnamed.GridSpacingItemDecoration;
import com.dortefen.huoyun.utils.ToastUtils;

public class ThirdCouponCardView extends LinearLayout {
    private TextView phoneInfoText;
    private RecyclerView couponRecycler;
    private CouponAdapter adapter;

    public ThirdCouponCardView(Context context) {
        this(context, null);
    }

    public ThirdCouponCardView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public ThirdCouponCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_third_coupon, this);
        phoneInfoText = (TextView) findViewById(R.id.tvPhoneInfo);
        couponRecycler = (RecyclerView) findViewById(R.id.couponRecycler);
        // Lays items out in a vertical grid of three columns, with 10dp spacing from the item
        // decoration.
        couponRecycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        couponRecycler.addItemDecoration(new GridSpacingItemDecoration(3, ToastUtils.dp2px(getContext(), 10.0F), true));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means neither the card nor its children ever receive touch events, and
        // the card reports them as unhandled.
        return false;
    }

    public void setCouponData(@NonNull ThirdCouponBean couponData) {
        String phoneInfo = "";
        phoneInfoText.setText(phoneInfo);
        String phone = couponData.getMobile();
        // Numbers longer than 10 characters keep the first three and everything from index 7
        // onward, e.g. "12345678901" becomes "123****8901"; shorter numbers are shown as they are.
        if (!TextUtils.isEmpty(phone) && phone.length() > 10) {
            phone = phone.substring(0, 3) + "****" +
                    phone.substring(7);
        }
        // A null mobile number shows as an empty string after the prefix.
        phoneInfoText.setText(String.format("将放入账户%s", phone == null ? "" : phone));
        // The adapter is created once and reused for later calls, which only swap its list.
        if (adapter == null) {
            adapter = new CouponAdapter(getContext());
            couponRecycler.setAdapter(adapter);
        }
        // The coupon list is kept by reference and the whole grid is redrawn.
        adapter.setCoupons(couponData.getCouponList());
        adapter.notifyDataSetChanged();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        ThirdCouponItem item;

        CouponViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always builds a ThirdCouponItem.
            item = (ThirdCouponItem) itemView;
        }
    }

    static class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {
        private Context context;
        private List<ThirdCouponBean.CouponInfoBean> coupons;

        CouponAdapter(Context context) {
            this.context = context;
        }

        void setCoupons(List<ThirdCouponBean.CouponInfoBean> coupons) {
            this.coupons = coupons;
        }

        @NonNull
        @Override
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CouponViewHolder(new ThirdCouponItem(context));
        }

        @Override
        public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
            holder.item.bindCoupon(coupons.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list shows no items instead of failing.
            return coupons == null ? 0 : coupons.size();
        }
    }
}
