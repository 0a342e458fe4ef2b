/*
 * Renders coupon cards in a ListView. Each CouponsBean becomes a row whose price label is a styled
 * span built according to whether the coupon is a discount, a fixed amount or free, and whose
 * colors and backgrounds follow its valid flag. Items are appended or inserted with addCoupon and
 * addCouponAt and removed with clear, and none of these refresh the view. Callers follow them with
 * notifyDataSetChanged, which this adapter overrides to also call the registered
 * OnDataChangedListener.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.utils.SpanTextBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends BaseAdapter {
    private Context context;
    private List<CouponsBean> coupons;
    /**
     * Rebuilt in bindView for each coupon type that matches, and kept as a field between calls.
     */
    private SpanTextBuilder priceText;
    /**
     * Called back from every notifyDataSetChanged once set.
     */
    private OnDataChangedListener listener;

    public CouponsAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so the add methods and getCount work before any data arrives.
        coupons = new ArrayList<CouponsBean>();
    }
    @Override
    public int getCount() {
        return (null == coupons ? 0 : coupons.size());
    }

    @Override
    public Object getItem(int position) {
        return position<0 || position>=getCount() ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Looked up before the row is prepared; position must be within the list, or ArrayList
        // throws.
        CouponsBean coupons = this.coupons.get(position);
        CouponViewHolder holder = null;
        if (null == convertView) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons_list, parent, false);
            holder.bkgLayout = (LinearLayout) convertView.findViewById(R.id.couponsBkg);
            holder.moneyText = (TextView) convertView.findViewById(R.id.txt_money);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.txt_endtime);
            holder.typeText = (TextView) convertView.findViewById(R.id.coupons_txt_type);
            holder.btnNotice = convertView.findViewById(R.id.btn_notice);
            holder.headView = convertView.findViewById(R.id.couponshead);
            holder.noticeText = (TextView) convertView.findViewById(R.id.text_couponnotice);
            holder.type1Text = (TextView) convertView.findViewById(R.id.txt_coupons_type1);
            holder.specialCityText = (TextView) convertView.findViewById(R.id.txt_specialcity);
            holder.limitDiscountText = (TextView) convertView.findViewById(R.id.txt_limit_discount);
            holder.layoutBtnNotice = convertView.findViewById(R.id.layout_btn_notice);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.img_couponsstate);
            // Copied into a final local so the anonymous listener captures the notice button of
            // this row's own holder.
            final View btnNotice = holder.btnNotice;
            holder.layoutBtnNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent first, then forwards it to the
                    // notice button, so a tap anywhere in the wider layout acts like a tap on the
                    // button itself.
                    VdsAgent.onClick(this, v);
                    btnNotice.performClick();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        
        bindView(holder, coupons);
        return convertView;
    }

    /**
     * Fills every label of a holder from one coupon, resetting visibility, text and colors each
     * time because the holder may come from a recycled row.
     */
    private void bindView(CouponViewHolder holder, CouponsBean coupons) {
        if (null == holder || null == coupons) {
            return;
        }

        String limitDiscount = "";
        String city = coupons.getCouponSubName();
        // A missing sub-name hides the city label entirely rather than leaving it blank.
        if (StringUtils.isEmptyOrNull(city)) {
        	holder.specialCityText.setVisibility(View.GONE);
        } else {
        	holder.specialCityText.setVisibility(View.VISIBLE);
        	holder.specialCityText.setText(city);
		}
        
        // Hidden by default; only discount and free coupons with a positive sum limit show it
        // again below.
        holder.limitDiscountText.setVisibility(View.GONE);
        if (coupons.isDiscount()) {
            // compareTo returns 1 only when the limit is above zero, so a limit of 0 keeps the
            // label hidden; a limit of 50 produces the prefix, then 50, then the 元 unit.
            if (coupons.getSumlimit().compareTo(BigDecimal.ZERO) == 1) {
                holder.limitDiscountText.setVisibility(View.VISIBLE);
                limitDiscount = "最高抵扣" + coupons.getSumlimit() + "元";
            } else {
                holder.limitDiscountText.setVisibility(View.GONE);
            }
            String[] discountArray = coupons.getDiscountArray();
            // The two array parts become the digits before and after the point: parts "8" and "5"
            // render as "8." at 38dp, "5" at 22dp and the 折 unit at 16dp, with the true flag
            // making each size density-independent.
            priceText = new SpanTextBuilder(discountArray[0] + ".", new AbsoluteSizeSpan(
                    38, true)).append(discountArray[1],
                    new AbsoluteSizeSpan(22, true)).append("折",
                    new AbsoluteSizeSpan(16, true));
        }
        // Fixed-amount coupons show a currency sign at 23dp followed by the amount string at 38dp.
        if (coupons.isForAmmount()) {
            priceText = new SpanTextBuilder("¥",
                    new AbsoluteSizeSpan(23, true)).append(
                    coupons.getAmountString(), new AbsoluteSizeSpan(
                            38, true));
        }
        // These are separate ifs, so if a coupon reports more than one type, the last matching
        // block decides the price text.
        if (coupons.isForFree() ) {
            if (coupons.getSumlimit().compareTo(BigDecimal.ZERO) == 1) {
                holder.limitDiscountText.setVisibility(View.VISIBLE);
                limitDiscount = "最高抵扣" + coupons.getSumlimit() + "元";
            } else {
                holder.limitDiscountText.setVisibility(View.GONE);
            }
            priceText = new SpanTextBuilder("免费券", new AbsoluteSizeSpan(23, true));
        }
        holder.moneyText.setText(priceText);
        holder.limitDiscountText.setText(limitDiscount);
        
        // Resource 0 clears any state image left on a recycled row.
        holder.stateImage.setBackgroundResource(0);
        holder.endTimeText.setText(coupons.getFormatedSubTitle());
        holder.typeText.setText(coupons.getName());
        holder.noticeText.setText(coupons.getRules());
        Resources resources = context.getResources();
		
		// Valid 0 gets the normal head and background with colored price text; valid 1 gets a gray
		// head, a plain background and gray text throughout.
		if (coupons.getValid() == 0) {
			// For these two type names, the rules text and the notice button are hidden; every
			// other type shows the notice button.
			if (TextUtils.equals("普通券", coupons.getType())
					|| TextUtils.equals("通用券", coupons.getType())) {
				holder.type1Text.setText(coupons.getType());
				holder.noticeText.setVisibility(View.GONE);
				holder.btnNotice.setVisibility(View.GONE);
			} else {
				holder.type1Text.setText(coupons.getType());
				holder.btnNotice.setVisibility(View.VISIBLE);
			}
                    holder.headView.setBackgroundResource(R.drawable.coupons_head_normal);
                    holder.bkgLayout
                            .setBackgroundResource(R.drawable.bg_coupons_vaild_selector);
                    holder.moneyText.setTextColor(resources.getColor(R.color.ce6454a));
                    holder.typeText.setTextColor(resources.getColor(R.color.c666666));
                    holder.endTimeText.setTextColor(resources.getColor(R.color.c666666));
                } else if (coupons.getValid() == 1) {
                    holder.type1Text.setText(coupons.getType());
                    holder.bkgLayout
                            .setBackgroundResource(R.drawable.bg_coupons_valid_item_normal_shape);
                    holder.headView.setBackgroundResource(R.drawable.coupons_head_gray);
                    holder.moneyText.setTextColor(resources.getColor(R.color.cd1d1d1));
                    holder.typeText.setTextColor(resources.getColor(R.color.cd1d1d1));
                    holder.endTimeText.setTextColor(resources.getColor(R.color.cd1d1d1));
                }
    }

    /**
     * Null coupons are ignored and a missing list is recreated; the view is not refreshed here.
     */
    public void addCoupon(CouponsBean couponsBean) {
        if (null != couponsBean) {
            if (null == coupons) {
                coupons = new ArrayList<CouponsBean>();
            }
            coupons.add(couponsBean);
        }
    }
    
    /**
     * position must lie between 0 and the current size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void addCouponAt(CouponsBean couponsBean,int position){
    	if(null != couponsBean){
    		if(null == coupons){
    			coupons = new ArrayList<CouponsBean>();
    		}
    		coupons.add(position, couponsBean);
    	}
    }

    /**
     * Empties the list in place without notifying observers.
     */
    public void clear() {
        if (null != coupons && coupons.size() > 0) {
            coupons.clear();
        }
    }

    private static class CouponViewHolder {
        LinearLayout bkgLayout;
        TextView moneyText;
        TextView endTimeText;
        TextView typeText;
        View btnNotice;
        View headView;
        TextView noticeText;
        TextView type1Text;
        TextView specialCityText;
        TextView limitDiscountText;
        View layoutBtnNotice;
		ImageView stateImage;
		
    }
    
    /**
     * Single-method callback invoked after each data-change notification.
     */
    public interface OnDataChangedListener{
    	void openOrderList();
    }
    
    public void setOnDataChangedListener(OnDataChangedListener l){
    	this.listener = l;
    }
    
    @Override
    public void notifyDataSetChanged() {
    	// Each call refreshes the list and then invokes openOrderList, so every
    	// notifyDataSetChanged on this adapter also fires the listener.
    	super.notifyDataSetChanged();
    	if (null != listener) {
			listener.openOrderList();
		}
    }
}
