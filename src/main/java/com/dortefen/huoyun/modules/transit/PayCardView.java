/*
 * Compound view that sums up an order's charges before payment: it embeds a DriverInfoCardView and
 * fills hint/value rows for distance, base fare, extra distance, coupon, waiting fee, surge ratio,
 * driver adjustment and tip. bindOrder takes figures from the order and its price bean and calls
 * one setter per row in a fixed sequence. Most setters either fill a row or hide it when the
 * amount is absent or zero; setDistance and setBasePrice only ever write text. Pay and
 * price-standard taps go to a PayCallback, and driver card taps go to a DriverCallback that
 * setDriverHeadListener hands to the embedded card.
 */
package com.dortefen.huoyun.modules.transit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.listener.DriverCallback;
import com.dortefen.huoyun.listener.PayCallback;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.utils.DecimalFormatter;

import java.math.BigDecimal;

public class PayCardView extends ConstraintLayout {
    private DriverInfoCardView driverInfoCard;
    private View dividerLine;
    private TextView distanceHintText;
    private TextView distanceText;
    private TextView basePriceHintText;
    private TextView basePriceText;
    private TextView extraDistanceHintText;
    private TextView extraDistanceText;
    private TextView couponPriceHintText;
    private TextView couponPriceText;
    private TextView extraTimePriceHintText;
    private TextView extraTimePriceText;
    private TextView feeHintText;
    private TextView feeText;
    private TextView dynamicPriceHintText;
    private TextView dynamicPriceText;
    private TextView driverPriceHintText;
    private TextView driverPriceText;
    private TextView futurePriceText;
    private TextView priceStandardText;
    private Button payButton;

    /**
     * Read at click time and checked for null, so taps before setPayCardListener do nothing.
     */
    private PayCallback payListener;
    private Context context;

    public PayCardView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public PayCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so every child looked up below, including the nested driver card,
        // belongs to this view.
        LayoutInflater.from(context).inflate(R.layout.cardview_pay, this, true);

        driverInfoCard = (DriverInfoCardView) findViewById(R.id.pay_driver_info);
        dividerLine = findViewById(R.id.viewInflatLine);
        distanceHintText = (TextView) findViewById(R.id.cardview_distance_hint);
        distanceText = (TextView) findViewById(R.id.cardview_distance);
        basePriceHintText = (TextView) findViewById(R.id.cardview_baseprice_hint);
        basePriceText = (TextView) findViewById(R.id.cardview_baseprice);
        extraDistanceHintText = (TextView) findViewById(R.id.cardview_extradistance_hint);
        extraDistanceText = (TextView) findViewById(R.id.cardview_extradistance);
        couponPriceHintText = (TextView) findViewById(R.id.cardview_couponprice_hint);
        couponPriceText = (TextView) findViewById(R.id.cardview_couponprice);
        extraTimePriceHintText = (TextView) findViewById(R.id.cardview_extra_time_price_hint);
        extraTimePriceText = (TextView) findViewById(R.id.cardview_extra_time_price);
        dynamicPriceHintText = (TextView) findViewById(R.id.cardview_dynamicprice_hint);
        dynamicPriceText = (TextView) findViewById(R.id.cardview_dynamicprice);
        driverPriceHintText = (TextView) findViewById(R.id.cardview_driverprice_hint);
        driverPriceText = (TextView) findViewById(R.id.cardview_driverprice);
        feeHintText = (TextView) findViewById(R.id.cardview_fee_hint);
        feeText = (TextView) findViewById(R.id.cardview_fee);
        futurePriceText = (TextView) findViewById(R.id.txtFutruePrice);
        priceStandardText = (TextView) findViewById(R.id.txtPriceStandard);
        payButton = (Button) findViewById(R.id.btn_pay);

        priceStandardText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (payListener != null) {
                    payListener.onPriceStandardClick();
                }
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (payListener != null) {
                    payListener.onPayClick();
                }
            }
        });
    }

    public void bindOrder(OrderDetailsBean bean) {
        // A null bean or a missing price bean returns before anything is touched, so all rows and
        // the driver card keep their previous content.
        if (bean == null) {
            return;
        }

        OrderPriceBean priceBean = bean.getPriceBean();
        if (priceBean == null) {
            return;
        }

        // The driver card takes the whole order bean, not the price bean.
        setDriverInfo(bean);

        showDivider();
        setPayFee(bean);
        setDistance(priceBean);
        setBasePrice(priceBean);
        setExtraPrice(priceBean);
        setDiscount(bean);
        setExtraTime(priceBean);
        setDynamicPrice(priceBean);
        setDriverFee(priceBean);
        setFee(priceBean);


    }

    private void setPayFee(OrderDetailsBean bean) {
        BigDecimal price = bean.getRealPayPrice();
        // Only the formatted number is shown, with no unit string appended.
        futurePriceText.setText(DecimalFormatter.formatTwoDecimals(price));
    }

    private void showDivider() {
        dividerLine.setVisibility(VISIBLE);
    }

    private void setDriverInfo(OrderDetailsBean bean) {
        driverInfoCard.bindOrder(bean);
    }

    private void setDistance(OrderPriceBean priceBean) {
        // payTime picks the source: 0 shows getDistance as it is plus the kilometres string; 1
        // divides predistance by 1000 and switches the hint text, e.g. 12500 shows as 12.5; any
        // other value leaves the row unchanged.
        switch (priceBean.getPayTime()) {
            case 0:
                double distance = priceBean.getDistance();
                distanceText.setText(distance + context.getResources().getString(R.string.cardview_kilometers));
                break;
            case 1:
                double predistance = priceBean.getPredistance();
                predistance = predistance / 1000;
                distanceHintText.setText(getResources().getString(R.string.cardview_pre_distance_hint));
                distanceText.setText(predistance + context.getResources().getString(R.string.cardview_kilometers));
                break;
        }
    }

    private void setBasePrice(OrderPriceBean priceBean) {
        String basePriceDistance = priceBean.getBasedistance();
        BigDecimal basePrice = priceBean.getBaseprice();
        // Returns early, leaving both base rows as they were, when the base distance is empty or
        // the base price equals zero by compareTo, which ignores scale so 0.00 also counts.
        if (TextUtils.isEmpty(basePriceDistance) || new BigDecimal(0).compareTo(basePrice) == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // The hint is prefix string + base distance text + suffix string, e.g. "5" placed between
        // the two resources.
        sb.append(context.getResources().getString(R.string.cardview_baseprice_hint_prefix));
        sb.append(basePriceDistance);
        sb.append(context.getResources().getString(R.string.cardview_baseprice_hint_suffix));
        String basePriceHint = sb.toString();
        basePriceHintText.setText(basePriceHint);
        basePriceText.setText(DecimalFormatter.formatTwoDecimals(basePrice) + context.getResources().getString(R.string.cardview_yuan));
    }

    private void setExtraPrice(OrderPriceBean priceBean) {
        BigDecimal extraPrice = priceBean.getDistanceprice();
        String extraDistance = priceBean.getOverdistance();

        // The row is hidden when the price is null or the over-distance is empty or exactly the
        // text "0"; the check compares strings, not numbers.
        if (extraPrice == null || TextUtils.isEmpty(extraDistance) || "0".equals(extraDistance)) {
            extraDistanceHintText.setVisibility(GONE);
            extraDistanceText.setVisibility(GONE);
            return;
        }

        StringBuilder extra = new StringBuilder();
        extra.append(context.getResources().getString(R.string.cardview_extradistance_hint_prefix));
        extra.append(priceBean.getOverdistance());
        // The base-price suffix string is reused after the over-distance.
        extra.append(context.getResources().getString(R.string.cardview_baseprice_hint_suffix));
        String extraDistanceHint = extra.toString();

        extraDistanceHintText.setVisibility(VISIBLE);
        extraDistanceText.setVisibility(VISIBLE);
        extraDistanceHintText.setText(extraDistanceHint);
        extraDistanceText.setText(DecimalFormatter.formatTwoDecimals(extraPrice) + context.getResources().getString(R.string.cardview_yuan));
    }

    private void setDiscount(OrderDetailsBean bean) {
        String discountPrice = bean.getCutMinusMoney();
        // The discount arrives as a string and is compared as text; any other value is shown with
        // a leading minus, e.g. "10" becomes "-" + formatted 10 + yuan.
        if (TextUtils.isEmpty(discountPrice) || "0".equals(discountPrice)) {
            couponPriceHintText.setVisibility(GONE);
            couponPriceText.setVisibility(GONE);
        } else {
            couponPriceHintText.setVisibility(VISIBLE);
            couponPriceText.setVisibility(VISIBLE);

            couponPriceText.setText("-" + DecimalFormatter.formatTwoDecimals(discountPrice) + context.getResources().getString(R.string
                    .cardview_yuan));
        }
    }

    private void setExtraTime(OrderPriceBean priceBean) {
        BigDecimal extraTimePrice = priceBean.getWaitprice();
        // compareTo against zero hides the row for any zero scale, such as 0 or 0.00; other values
        // are shown with a leading plus.
        if (extraTimePrice == null || extraTimePrice.compareTo(new BigDecimal(0.00d)) == 0) {
            extraTimePriceText.setVisibility(GONE);
            extraTimePriceHintText.setVisibility(GONE);
        } else {
            extraTimePriceText.setVisibility(VISIBLE);
            extraTimePriceHintText.setVisibility(VISIBLE);
            extraTimePriceText.setText("+" + DecimalFormatter.formatTwoDecimals(extraTimePrice) + context.getResources().getString(R
                    .string.cardview_yuan));
        }
    }

    private void setDynamicPrice(OrderPriceBean priceBean) {
        BigDecimal dynamicRatio = priceBean.getFloatingRatio();
        // A ratio equal to 1 by compareTo, so 1.0 or 1.00 as well, hides the row; otherwise the
        // ratio is shown in the c44ab12 color with the ratio string, e.g. 1.2 followed by
        // cardview_ratio.
        if (dynamicRatio.compareTo(new BigDecimal("1")) == 0) {
            dynamicPriceHintText.setVisibility(GONE);
            dynamicPriceText.setVisibility(GONE);
        } else {
            dynamicPriceHintText.setVisibility(VISIBLE);
            dynamicPriceText.setVisibility(VISIBLE);
            dynamicPriceHintText.setTextColor(getResources().getColor(R.color.c44ab12));
            dynamicPriceText.setTextColor(getResources().getColor(R.color.c44ab12));
            dynamicPriceText.setText(DecimalFormatter.formatTwoDecimals(dynamicRatio) + context.getResources().getString(R.string
                    .cardview_ratio));
        }
    }

    private void setDriverFee(OrderPriceBean priceBean) {
        String driverFee = priceBean.getDriverChangePrice();
        if (TextUtils.isEmpty(driverFee) || "0".equals(driverFee)) {
            driverPriceHintText.setVisibility(GONE);
            driverPriceText.setVisibility(GONE);
        } else {
            // The parsed double only picks sign and color; the text shown is formatted from the
            // original string. "15" gets a plus in c44ab12, while "-5" and zero-like text other
            // than "0", such as "0.00", fall to the else branch in quick_darkred, with a negative
            // keeping its own minus.
            double driverChangePrice = Double.parseDouble(driverFee);
            driverPriceHintText.setVisibility(VISIBLE);
            driverPriceText.setVisibility(VISIBLE);
            if (driverChangePrice > 0) {
                driverPriceHintText.setTextColor(getResources().getColor(R.color.c44ab12));
                driverPriceText.setTextColor(getResources().getColor(R.color.c44ab12));
                driverPriceText.setText("+" + DecimalFormatter.formatTwoDecimals(driverFee) + context
                        .getResources().getString(R.string.cardview_yuan));
            } else {
                driverPriceHintText.setTextColor(getResources().getColor(R.color.quick_darkred));
                driverPriceText.setTextColor(getResources().getColor(R.color.quick_darkred));
                driverPriceText.setText(DecimalFormatter.formatTwoDecimals(driverFee) + context.getResources().getString(R
                        .string.cardview_yuan));
            }
        }
    }

    private void setFee(OrderPriceBean priceBean) {
        String tipMoney = priceBean.getTipMoney();
        // Empty, "0.0" and "0" hide the tip; any other text, e.g. "5", shows as plus, formatted
        // value and yuan.
        if (TextUtils.isEmpty(tipMoney) || "0.0".equals(tipMoney) || "0".equals(tipMoney)) {
            feeText.setVisibility(GONE);
            feeHintText.setVisibility(GONE);
        } else {
            feeText.setVisibility(VISIBLE);
            feeHintText.setVisibility(VISIBLE);
            feeText.setText("+" + DecimalFormatter.formatTwoDecimals(tipMoney) + context.getResources().getString(R.string.cardview_yuan));
        }
    }

    public void setPayCardListener(PayCallback payCallback) {
        this.payListener = payCallback;
    }

    /**
     * Not stored here; handed straight to the embedded driver card, which checks it at click time.
     */
    public void setDriverHeadListener(DriverCallback callback) {
        driverInfoCard.setInterface(callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    // Consumes all touches so they do not reach views behind the card.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
