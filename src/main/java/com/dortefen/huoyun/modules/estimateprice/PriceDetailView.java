/*
 * A compound view that inflates the fare-breakdown layout into itself and fills it from an
 * OrderDetailsBean. It shows distance, starting price, extra-distance fee, an optional
 * market-price line, the coupon amount and a pricing note. EstimatePriceActivity calls
 * setOrderDetailsBean after each estimate and registers itself as the CouponsClickListener, which
 * receives taps on the coupon row.
 */
package com.dortefen.huoyun.modules.estimateprice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.utils.SpanTextBuilder;

import java.math.BigDecimal;

/**
 * 预估价费用明细
 */

public class PriceDetailView extends ConstraintLayout {

	private Context context;
	private TextView distanceText;
	private TextView basePriceHintText;
	private TextView basePriceText;
	private TextView extraDistanceHintText;
	private TextView extraDistanceText;
	private TextView couponsTitleText;
	private TextView couponsAmountText;
	private RelativeLayout couponsChooseLayout; //优惠券选择的item
	private TextView dynamicPricingFlagText; //是否是动态调价
	private TextView dynamicPricingText;
	private TextView fixedPriceHintText; //固该价格提示
	private CouponsClickListener couponsClickListener;

	public PriceDetailView(Context context) {
		super(context);
		// Stored before initViews, which inflates with it; buildCouponsText later reads a string
		// resource through it.
		this.context = context;
		initViews();
	}

	public PriceDetailView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public PriceDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	public void initViews() {
		// Attaching the layout to this view makes its children this view's own, so the
		// findViewById calls below resolve them.
		LayoutInflater.from(context).inflate(R.layout.layout_price_detail, this, true);
		distanceText = (TextView) findViewById(R.id.distance);
		basePriceHintText = (TextView) findViewById(R.id.baseprice_hint);
		basePriceText = (TextView) findViewById(R.id.baseprice);
		extraDistanceHintText = (TextView) findViewById(R.id.extradistance_hint);
		extraDistanceText = (TextView) findViewById(R.id.extradistance);
		couponsChooseLayout = (RelativeLayout) findViewById(R.id.rlcouponsChoose);
		couponsTitleText = (TextView) findViewById(R.id.txtCouponstitle);
		couponsAmountText = (TextView) findViewById(R.id.txtCouponsAmount);
		dynamicPricingFlagText = (TextView) findViewById(R.id.dynamicPricingFlag);
		dynamicPricingText = (TextView) findViewById(R.id.dynamicPricing);
		fixedPriceHintText = (TextView) findViewById(R.id.txtFixedPriceFlag);

		couponsChooseLayout.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Taps made before a listener is set are dropped.
				if(couponsClickListener != null){
					couponsClickListener.openOrderList();
				}
			}
		});
	}

	public void setOrderDetailsBean(OrderDetailsBean orderDetailsBean) {
		OrderPriceBean priceBean = orderDetailsBean.getPriceBean();
		// Without a price bean only the coupon text and pricing note are refreshed; the price rows
		// keep what they showed.
		if (priceBean != null) {
			//拼车
			if (orderDetailsBean.getCarTypeBean().getTypeFlag() == CarTypeBean.TYPE_POOL) {
				basePriceHintText.setText("起步价（含" + priceBean.getBasedistance() + "公里" + orderDetailsBean.getWeight() + "公斤)");
				basePriceText.setText(priceBean.getWeightPrice() + "元");
			} else {
				basePriceHintText.setText("起步价（含" + priceBean.getBasedistance() + "公里)");
				basePriceText.setText(priceBean.getBaseprice() + "元");
			}

			// The predicted distance is in metres and is shown as kilometres with one decimal,
			// e.g. 12345 becomes 12.3.
			distanceText.setText(String.format("%.1f", (priceBean.getPredistance() / (double) 1000)) + "公里");
			extraDistanceHintText.setText("超里程费（超出" + priceBean.getOverdistance() + "公里)");
			extraDistanceText.setText(priceBean.getDistanceprice() + "元");

			BigDecimal one = new BigDecimal("1");
			BigDecimal zero = new BigDecimal("0");
			// compareTo ignores scale, so 1, 1.0 and 0.00 all hide the market-price rows. A ratio
			// such as 1.5 shows them with the floating price.
			if (priceBean.getFloatingRatio().compareTo(one) == 0 || priceBean.getFloatingRatio().compareTo(zero) == 0) {//动态调价
				dynamicPricingFlagText.setVisibility(GONE);
				dynamicPricingText.setVisibility(GONE);
			} else {
				dynamicPricingFlagText.setVisibility(VISIBLE);
				dynamicPricingFlagText.setText("市场价（" + priceBean.getFloatingRatio() + "倍)");
				dynamicPricingText.setVisibility(VISIBLE);
				dynamicPricingText.setText(priceBean.getFloatingPrice() + "元");
			}

		}

		couponsAmountText.setText(buildCouponsText(orderDetailsBean));

		// A non-blank city-specific note takes precedence over the default note.
		if (orderDetailsBean.getCityBean() != null && !StringUtils.isBlankOrNull(orderDetailsBean.getCityBean().getMPriceDetailStr())) {
			fixedPriceHintText.setText(orderDetailsBean.getCityBean().getMPriceDetailStr());
		} else {
			fixedPriceHintText.setText("注：实际价格将根据实际里程、等候时间计算收费。预估里程根据当前规划的路线进行计算。");
		}

	}

	public void setFixedPriceHintStr(String priceHintStr) {
		// Null or empty input falls back to the same default note that setOrderDetailsBean uses.
		if (!TextUtils.isEmpty(priceHintStr)) {
			fixedPriceHintText.setText(priceHintStr);
		} else {
			fixedPriceHintText.setText("注：实际价格将根据实际里程、等候时间计算收费。预估里程根据当前规划的路线进行计算。");

		}
	}

	/**
	 * 设置优惠券信息
	 *
	 * @param orderDetailsBean
	 */
	public void setCouponsInfo(OrderDetailsBean orderDetailsBean) {
		couponsAmountText.setText(buildCouponsText(orderDetailsBean));
	}

	/**
	 * Requires getCoupons to be non-null. A coupon that can take money off shows as a negative
	 * amount in two colour spans, but only once a price bean exists. Otherwise an unused coupon
	 * shows its name, and anything else shows the no-coupon text.
	 */
	private CharSequence buildCouponsText(OrderDetailsBean orderDetailsBean) {
		CharSequence amount;
		if (orderDetailsBean.getCoupons().canUseCouponsMoney() && orderDetailsBean.getPriceBean() != null) {
			String couponsFee = orderDetailsBean.getPriceBean().getCouponFee();
			amount = new SpanTextBuilder("-" + couponsFee, new ForegroundColorSpan(0xFFE6454A))
					.appendText("元", new ForegroundColorSpan(0xFF8C7054));
		} else if (orderDetailsBean.getCoupons().isUnused()) {
			amount = orderDetailsBean.getCoupons().getName();
		} else {
			amount = context.getString(R.string.noncoupons);
		}
		return amount;
	}

	public void setCouponsViewClickListener(CouponsClickListener listener){
		this.couponsClickListener = listener;
	}

	/**
	 * Implemented by the hosting screen to open its coupon chooser.
	 */
	public interface CouponsClickListener{
		void openOrderList();
	}
}
