/*
 * Renders one third-party coupon row. The constructor inflates item_third_coupon into this layout,
 * keeps its four text views and gives the use-condition label a rounded, faintly tinted
 * background. bindCoupon then fills those views from a CouponInfoBean.
 */
package com.dortefen.huoyun.modules.ordercomplete;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.domain.bean.ThirdCouponBean;
import com.dortefen.huoyun.R;

import com.dortefen.huoyun.utils.ToastUtils;

/**
 * 第三方平台优惠券Item
 */
public class ThirdCouponItem extends LinearLayout {

    private TextView nameView;
    private TextView priceView;
    private TextView useInfoView;
    private TextView moneyTagView;

    public ThirdCouponItem(Context context) {
        this(context, null);
    }

    public ThirdCouponItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ThirdCouponItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated views as children, so the findViewById
        // calls below can find them; a missing id leaves a null field.
        LayoutInflater.from(context).inflate(R.layout.item_third_coupon, this);
        nameView = (TextView) findViewById(R.id.tvCouponName);
        priceView = (TextView) findViewById(R.id.tvPrice);
        useInfoView = (TextView) findViewById(R.id.tvUseInfo);
        moneyTagView = (TextView) findViewById(R.id.tvMoneyTag);

        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable radii are in pixels, so the 9 dp value goes through ToastUtils.dp2px
        // first.
        float cornerRadius = ToastUtils.dp2px(context, 9.0F);
        drawable.setCornerRadius(cornerRadius);
        // ARGB colour: alpha 0x11 (17 of 255, about 7%) over black, a light grey tint.
        drawable.setColor(0x11000000);
        useInfoView.setBackground(drawable);
    }

    public void bindCoupon(ThirdCouponBean.CouponInfoBean couponInfo) {
        nameView.setText(couponInfo.getName());
        useInfoView.setText(couponInfo.getCondition());

        // Both branches set the money tag's visibility, so rebinding the same item never keeps the
        // previous coupon's tag state; a discount of "8.5" on a discount coupon reads "8.5折".
        if (couponInfo.isDiscountCoupon()) {
            moneyTagView.setVisibility(GONE);
            priceView.setText(String.format("%s折", couponInfo.getDiscount()));
        } else {
            moneyTagView.setVisibility(VISIBLE);
            priceView.setText(couponInfo.getDiscount());
        }
    }
}
