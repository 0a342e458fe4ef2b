/*
 * A popup showing an order's price breakdown, the amount to pay, an optional tip and a make-order
 * button. The constructor only inflates and configures the views, and bindOrderDetails fills them.
 * The caller wires clicks through setMakeOrderClickListener, setCouponsClickListener and
 * setDetailListener. The popup registers itself with PriceDetailView, so that view's openOrderList
 * callback reaches the DetailListener.
 */
package com.dortefen.huoyun.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.modules.estimateprice.PriceDetailView;
import com.dortefen.huoyun.proviews.CheckableConstraintLayout;
import com.dortefen.huoyun.utils.DecimalFormatter;

public class PriceDetailPopupWindow extends PopupWindow implements PriceDetailView.CouponsClickListener {

    private Context context;
    private PriceDetailView priceDetailView;
    private CheckableConstraintLayout detailLayout;
    private LinearLayout contentLayout;
    private Button makeOrderButton;
    private TextView prePriceText;
    private TextView tipText;
    private TextView toDetailText;
    private Drawable transparentBackground;
    private DetailListener detailListener;
    private OrderDetailsBean orderDetails;

    /**
     * The given details are stored but not displayed until bindOrderDetails runs.
     */
    public PriceDetailPopupWindow(Context context, OrderDetailsBean orderDetails) {
        super(context);
        this.context = context;
        this.orderDetails = orderDetails;
        initView(orderDetails);
    }

    public void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    private void initView(OrderDetailsBean details) {
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.price_detail_pop, null);
        setContentView(contentLayout);
        priceDetailView = (PriceDetailView) contentLayout.findViewById(R.id.priceDetailView);
        detailLayout = (CheckableConstraintLayout) contentLayout.findViewById(R.id.priceDetailLayout);
        prePriceText = (TextView) contentLayout.findViewById(R.id.prePriceTxt);
        tipText = (TextView) contentLayout.findViewById(R.id.tipTxt);
        toDetailText = (TextView) contentLayout.findViewById(R.id.toDetailTv);
        makeOrderButton = (Button) contentLayout.findViewById(R.id.makeOrderBtn);

        // Through the override below, this also installs a transparent background, which the next
        // line then replaces with a fresh ColorDrawable.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.popuStyle);
        priceDetailView.setCouponsViewClickListener(this);
    }

    /**
     * Null details leave every field unchanged. A null price bean still passes the details to the
     * breakdown view but leaves the price and tip text as they were.
     */
    public void bindOrderDetails(OrderDetailsBean orderDetails) {
        if (orderDetails != null) {
            priceDetailView.setOrderDetailsBean(orderDetails);
            OrderPriceBean priceBean = orderDetails.getPriceBean();
            if (priceBean != null) {
                showPrePrice(priceBean);
                showTip(priceBean);
            }
        }
    }

    private void showPrePrice(OrderPriceBean priceBean) {
        // The real pay price goes through DecimalFormatter.formatTwoDecimals before it is shown.
        String realPrice = DecimalFormatter.formatTwoDecimals(priceBean.getRealPayPrice());
        prePriceText.setText(realPrice);
    }

    private void showTip(OrderPriceBean priceBean) {
        // The tip line appears only when tipMoney is non-empty, prefixed with a plus sign.
        // Otherwise it is hidden with GONE, so it takes no space.
        if (!TextUtils.isEmpty(priceBean.getTipMoney())) {
            String tip = "+" + DecimalFormatter.formatTwoDecimals(priceBean.getTipMoney());
            tipText.setText(tip);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the down-arrow drawable at the end of the detail label; nothing here removes it again.
     */
    public void showToDetailArrow() {
        Drawable drawable = context.getResources().getDrawable(R.drawable.detail_arrow_down);
        toDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setMakeOrderClickListener(View.OnClickListener l) {
        makeOrderButton.setOnClickListener(l);
    }

    /**
     * Clicks anywhere on the detail layout go to the given listener.
     */
    public void setCouponsClickListener(View.OnClickListener l) {
        detailLayout.setOnClickListener(l);
    }

    /**
     * Called by PriceDetailView; it is ignored if no DetailListener is set.
     */
    @Override
    public void openOrderList() {
        if (detailListener != null) {
            detailListener.onToDetailClick();
        }
    }

    /**
     * Keeps the background in step with outside touch. A touchable popup gets a transparent
     * ColorDrawable that is created once and reused. A non-touchable popup gets no background.
     */
    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        if (touchable) {
            if (transparentBackground == null) {
                transparentBackground = new ColorDrawable(Color.TRANSPARENT);
            }
            super.setBackgroundDrawable(transparentBackground);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    public interface DetailListener {
        void onToDetailClick();
    }
}
