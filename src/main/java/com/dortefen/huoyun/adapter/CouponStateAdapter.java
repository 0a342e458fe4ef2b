/*
 * Renders a list of coupons. getView inflates a row once per recycled view and caches its child
 * views and their original text colour lists in a holder. bindView then builds the amount text
 * from the coupon kind (discount, fixed amount or free) and styles the row by state: state 3 gets
 * full colour, restored from the cached lists, while states 2 and 1 are greyed with a status
 * stamp. A caller-supplied SparseBooleanArray drives the selected state of the notice button. The
 * add and clear methods change the list without notifyDataSetChanged, so the caller must refresh
 * the list afterwards.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.utils.SpanTextBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CouponStateAdapter extends BaseAdapter {
    private Context context;
    private List<CouponsBean> coupons;
    /**
     * Each kind branch in bindView rebuilds this and it is then set on the money text. Because it
     * is a field, its value carries over from the previous bind when no branch runs.
     */
    private SpanTextBuilder spannableText;

    //选中的item的position数组
    private SparseBooleanArray selectedPositions;

    /**
     * Kept by reference: changing entries and then refreshing the list changes which notice
     * buttons appear selected.
     */
    public void setSelectedPositions(SparseBooleanArray selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    public CouponStateAdapter(Context context) {
        this.context = context;
        // Created up front, so getCount starts at 0.
        coupons = new ArrayList<CouponsBean>();
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int arg0) {
        if (0 <= arg0 && arg0 < getCount()) {
            return coupons.get(arg0);
        }

        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before any view work, so position must be inside the list.
        CouponsBean couponBean = coupons.get(position);

        CouponViewHolder holder;
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons_list, parent, false);

            holder.background = (LinearLayout) convertView.findViewById(R.id.couponsBkg);
            holder.moneyText = (TextView) convertView.findViewById(R.id.txt_money);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.txt_endtime);
            holder.typeText = (TextView) convertView.findViewById(R.id.coupons_txt_type);
            holder.noticeButton = convertView.findViewById(R.id.btn_notice);
            holder.headView = convertView.findViewById(R.id.couponshead);//优惠券头部背景
            holder.stateImage = (ImageView) convertView.findViewById(R.id.img_couponsstate);
            holder.noticeText = (TextView) convertView.findViewById(R.id.text_couponnotice);
            holder.typeText1 = (TextView) convertView.findViewById(R.id.txt_coupons_type1);
            holder.specialCityText = (TextView) convertView.findViewById(R.id.txt_specialcity);
            holder.limitDiscountText = (TextView) convertView.findViewById(R.id.txt_limit_discount);
            // The original colour lists are captured at inflation so a state 3 row can restore
            // them after its recycled view was greyed by a state 1 or 2 coupon.
            holder.typeText1Colors = holder.typeText1.getTextColors();
            holder.specialCityColors = holder.specialCityText.getTextColors();
            holder.limitDiscountColors = holder.limitDiscountText.getTextColors();

            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        bindView(holder, couponBean, position);
        return convertView;
    }

    @SuppressWarnings("deprecation")
    private void bindView(CouponViewHolder holder, CouponsBean couponsBean, int position) {
        if (holder == null || couponsBean == null) {
            return;
        }
        String limitText = "";
        String couponSubName = couponsBean.getCouponSubName();
        if (StringUtils.isEmptyOrNull(couponSubName)) {
            holder.specialCityText.setVisibility(View.GONE);
        } else {
            holder.specialCityText.setVisibility(View.VISIBLE);
            holder.specialCityText.setText(couponSubName);
        }
        // Hidden by default; only the discount and free branches show it, and only when sumlimit
        // is above zero.
        holder.limitDiscountText.setVisibility(View.GONE);
        if (couponsBean.isDiscount()) {
            // A compareTo result of 1 means strictly greater than zero. With a sumlimit of 20 the
            // text becomes a "maximum deduction 20 yuan" note.
            if (couponsBean.getSumlimit().compareTo(BigDecimal.ZERO) == 1) {
                holder.limitDiscountText.setVisibility(View.VISIBLE);
                limitText = "最高抵扣" + couponsBean.getSumlimit() + "元";
            } else {
                holder.limitDiscountText.setVisibility(View.GONE);
            }

            // Needs at least two elements: the integer part and the part after the point. For
            // ["8","5"] it renders "8." at 38dip, "5" at 22dip, then the discount character at
            // 16dip, which reads 8.5. The true flag makes each size dip.
            String[] discountArray = couponsBean.getDiscountArray();
            spannableText = new SpanTextBuilder(discountArray[0] + ".", new AbsoluteSizeSpan(38, true))
                    .append(discountArray[1], new AbsoluteSizeSpan(22, true)).append("折", new AbsoluteSizeSpan(16, true));

        }
        // Shows the currency sign at 23dip, followed by the amount at 38dip.
        if (couponsBean.isForAmmount()) {
            spannableText = new SpanTextBuilder("¥", new AbsoluteSizeSpan(23, true))
                    .append(couponsBean.getAmountString(), new AbsoluteSizeSpan(38, true));
        }
        // The kind checks run one after another with no else, so when several flags are true the
        // last matching branch sets the text.
        if (couponsBean.isForFree()) {
            if (couponsBean.getSumlimit().compareTo(BigDecimal.ZERO) == 1) {
                holder.limitDiscountText.setVisibility(View.VISIBLE);
                limitText = "最高抵扣" + couponsBean.getSumlimit() + "元";
            } else {
                holder.limitDiscountText.setVisibility(View.GONE);
            }
            spannableText = new SpanTextBuilder("免费券", new AbsoluteSizeSpan(23, true));
        }

        holder.moneyText.setText(spannableText);
        // limitText stays empty unless a branch with sumlimit above zero filled it.
        holder.limitDiscountText.setText(limitText);
        String startTime = couponsBean.getStarttime();
        String endTime = couponsBean.getEndtime();
        holder.endTimeText.setText("有效期:" + startTime + "-" + endTime);
        holder.typeText.setText(couponsBean.getName());
        String rules = couponsBean.getRules();
        holder.noticeText.setText(rules);

        Resources resources = context.getResources();
        // State 3 is the normal look. Setting background resource 0 removes any stamp left by a
        // recycled used or expired row.
        if (couponsBean.getState() == 3) {
            holder.stateImage.setBackgroundResource(0);
            holder.headView.setBackgroundResource(R.drawable.coupons_head_normal);


            // Colours are set explicitly because a recycled view may still carry the grey styling.
            holder.moneyText.setTextColor(resources.getColor(R.color.ce6454a));
            holder.typeText.setTextColor(resources.getColor(R.color.c666666));
            holder.endTimeText.setTextColor(resources.getColor(R.color.c666666));
            holder.typeText1.setTextColor(holder.typeText1Colors);
            holder.specialCityText.setTextColor(holder.specialCityColors);
            holder.limitDiscountText.setTextColor(holder.limitDiscountColors);


            // The two general coupon types hide both the notice button and the rules text; every
            // other type shows them.
            if (TextUtils.equals("普通券", couponsBean.getType()) || TextUtils.equals("通用券", couponsBean.getType())) {
                holder.noticeButton.setVisibility(View.GONE);

                holder.typeText1.setText(couponsBean.getType());
                holder.noticeText.setVisibility(View.GONE);
            } else {
                holder.typeText1.setText(couponsBean.getType());
                holder.noticeButton.setVisibility(View.VISIBLE);

                //设置选中状态
                if (selectedPositions != null && selectedPositions.get(position)) {
                    // Otherwise the button is forced to unselected, so a recycled view does not
                    // keep another row's selection.
                    holder.noticeButton.setSelected(selectedPositions.get(position));
                } else {
                    holder.noticeButton.setSelected(false);
                }
                holder.noticeText.setVisibility(View.VISIBLE);
            }
        } else if (couponsBean.getState() == 2 || couponsBean.getState() == 1) {

            // State 2 uses the coupons_yishiyong stamp and state 1 uses coupons_guoqi. Other
            // states enter neither branch, so they keep the styling of the recycled view.
            int stateId = couponsBean.getState() == 2 ? R.drawable.coupons_yishiyong : R.drawable.coupons_guoqi;
            holder.stateImage.setBackgroundResource(stateId);
            holder.noticeButton.setVisibility(View.GONE);
            holder.headView.setBackgroundResource(R.drawable.coupons_head_gray);

            holder.moneyText.setTextColor(resources.getColor(R.color.cd1d1d1));
            holder.typeText.setTextColor(resources.getColor(R.color.cd1d1d1));
            holder.endTimeText.setTextColor(resources.getColor(R.color.cd1d1d1));

            holder.typeText1.setText(couponsBean.getType());
            holder.typeText1.setTextColor(resources.getColor(R.color.cd1d1d1));
            holder.specialCityText.setTextColor(resources.getColor(R.color.cd1d1d1));
            holder.limitDiscountText.setTextColor(resources.getColor(R.color.cd1d1d1));
        }
    }

    /**
     * A null or empty list is ignored.
     */
    public void addCoupons(List<CouponsBean> couponlist) {
        if (couponlist != null && couponlist.size() > 0) {
            if (coupons == null) {
                coupons = new ArrayList<CouponsBean>();
            }
            coupons.addAll(couponlist);
        }
    }

    /**
     * index must lie in 0..size, or List.add throws IndexOutOfBoundsException.
     */
    public void addCoupon(CouponsBean couponsBean, int index) {
        if (couponsBean != null) {
            if (coupons == null) {
                coupons = new ArrayList<CouponsBean>();
            }
            coupons.add(index, couponsBean);
        }
    }

    public void clearCoupons() {
        if (coupons != null && coupons.size() > 0) {
            coupons.clear();
        }

    }


    /**
     * Stored as the row view's tag, so findViewById and the colour capture happen only once per
     * inflated view.
     */
    private static class CouponViewHolder {
        LinearLayout background; //整个优惠券背景
        View headView; //优惠券的头部背景
        TextView moneyText;//价格
        TextView endTimeText;
        TextView typeText;
        TextView noticeText;
        TextView typeText1;
        View noticeButton;
        ImageView stateImage; //优惠券的使用状态
        TextView specialCityText;
        TextView limitDiscountText;
        ColorStateList typeText1Colors;
        ColorStateList specialCityColors;
        ColorStateList limitDiscountColors;
    }
}
