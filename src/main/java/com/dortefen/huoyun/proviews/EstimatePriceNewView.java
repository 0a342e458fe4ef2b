/*
 * Vertical white panel that inflates its price layout and offers setters for the estimated and
 * reassign prices, the coupon, discount and promotion texts, and the fixed-price images. The
 * coupon layout, coupon activity text and indicator are looked up in construction. The setters for
 * the text views check them for null and do nothing when they are unset. Empty coupon or discount
 * text hides its view, and non-empty text shows it.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.medusa.lib.ColorPhrase;

public class EstimatePriceNewView extends LinearLayout {

    private Context context;
    private LinearLayout priceLayout;
    private ViewStub priceStub;
    private TextView estimatePriceText;
    private View lineView;
    private ViewStub reassignStub;
    private TextView reassignPriceText;
    private View indicatorLayout;
    private TextView couponsText;
    /**
     * Set to 2 in initViews and returned by getCurrentState; setFixedPriceImg takes a state as its
     * own argument.
     */
    @PriceState
    int priceState;
    private LinearLayout firstImageLayout;
    private LinearLayout secondImageLayout;
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView firstYueText;
    private TextView secondYueText;
    private LinearLayout couponLayout;
    private TextView couponActivityText;
    private String firstImageUrl;
    private String secondImageUrl;
    private TextView discountText;
    private OnPriceClickListener priceClickListener;
    private TextView minusText;

    /**
     * NaN, zero or negative values hide the text. A positive value shows it only while
     * MainActivity.autoPopupEnabled is set; otherwise the visibility is left as it was. The
     * resource string takes the formatted price as its one argument and is read as HTML.
     */
    public void setMinusView(double preference) {
        if (minusText != null) {
            if (Double.isNaN(preference) || preference <= 0) {
                minusText.setVisibility(GONE);
            } else {
                if (MainActivity.autoPopupEnabled) {
                    minusText.setVisibility(VISIBLE);
                    // The double goes through its string form, for example "5.0", into
                    // formatDecimal with 0 as second argument before it is put into the resource
                    // string.
                    String priceStr = DecimalFormatter.formatDecimal(String.valueOf(preference), 0);
                    String textStr = getResources().getString(R.string.online_promotion_new);
                    minusText.setText(Html.fromHtml(String.format(textStr, priceStr)));
                }
            }
        }
    }

    public interface OnPriceClickListener {
    }

    public @interface PriceState {
    }

    public EstimatePriceNewView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public EstimatePriceNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public EstimatePriceNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }


    /**
     * Every constructor calls this. It inflates the layout into this view and attaches it, so the
     * ids below resolve as children.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        LayoutInflater.from(context).inflate(R.layout.layout_estimateprice_new, this, true);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        priceStub = (ViewStub) findViewById(R.id.stub_extimateprice);
        lineView = findViewById(R.id.view_line);
        reassignStub = (ViewStub) findViewById(R.id.stub_reassign);
        couponLayout = (LinearLayout) findViewById(R.id.ll_coupon_activity);
        couponActivityText = (TextView) findViewById(R.id.txt_coupon_activity);
        indicatorLayout = findViewById(R.id.ll_indicator);
        priceState = 2;
    }

    private void hideIndicator() {
        indicatorLayout.setVisibility(GONE);
    }

    /**
     * true shows couponsText only when it already holds text; false always hides it.
     */
    public void setVisibleCoupons(boolean flag) {
        if (flag) {
            if (couponsText != null) {
                if (TextUtils.isEmpty(couponsText.getText())) {
                    couponsText.setVisibility(GONE);
                } else {
                    couponsText.setVisibility(VISIBLE);

                }
            }
        } else {
            if (couponsText != null) {
                couponsText.setVisibility(GONE);
            }
        }
    }

    @PriceState
    public int getCurrentState() {
        return this.priceState;
    }

    public void setEstimatePrice(String estimatePrice) {
        if (estimatePriceText != null) {
            estimatePriceText.setText(estimatePrice);
        }
    }

    public void setEstimateReassignPrice(String estimateReassignPrice) {
        if (reassignPriceText != null) {
            reassignPriceText.setText(estimateReassignPrice);
        }
    }

    public void setTv_strpayTimeListener(OnClickListener clickListener) {
    }

    /**
     * Empty or null text hides the view and leaves its earlier text in place.
     */
    public void setCouponsInfo(CharSequence text) {
        if (couponsText != null) {
            if (TextUtils.isEmpty(text)) {
                couponsText.setVisibility(GONE);
            } else {
                couponsText.setVisibility(VISIBLE);
                couponsText.setText(text);
            }
        }
    }

    /**
     * Showing the coupon layout also hides the indicator; hiding it leaves the indicator as it
     * was.
     */
    public void setCouponLayoutVisibility(boolean flag) {
        couponLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            hideIndicator();
        }
    }

    /**
     * An empty or null hint keeps the earlier text.
     */
    public void setCouponActivityHint(String activityHint) {
        if (!TextUtils.isEmpty(activityHint)) {
            couponActivityText.setText(activityHint);
        }
    }

    public void setCouponActivityListener(OnClickListener clickListener) {
        couponLayout.setOnClickListener(clickListener);
    }

    public void setOnlineHint(boolean flag) {

    }

    // 设置固定价格图片
    private void setFixedPriceImg(int priceState) {
        // Both URLs must be non-empty, or nothing loads. State 1 keeps the order, state 2 swaps
        // the two images, and any other state shows the second URL in both slots.
        if (!TextUtils.isEmpty(firstImageUrl) && !TextUtils.isEmpty(secondImageUrl)) {
            switch (priceState) {
                case 1:
                    loadFixedImage(firstImageLayout, firstImage, firstImageUrl);
                    loadFixedImage(secondImageLayout, secondImage, secondImageUrl);
                    break;
                case 2:
                    loadFixedImage(firstImageLayout, firstImage, secondImageUrl);
                    loadFixedImage(secondImageLayout, secondImage, firstImageUrl);
                    break;
                default:
                    loadFixedImage(firstImageLayout, firstImage, secondImageUrl);
                    loadFixedImage(secondImageLayout, secondImage, secondImageUrl);
                    break;
            }
        }
    }

    // 显示“约”字
    private void showYueViews() {
        if (firstImageLayout != null) {
            firstYueText.setVisibility(View.VISIBLE);
        }
        if (secondImageLayout != null) {
            secondYueText.setVisibility(View.VISIBLE);
        }
    }

    private void loadFixedImage(View layout, ImageView image, String imageUrl) {
        // The Yue texts are shown before each load. A successful load hides them and a failed one
        // keeps them.
        showYueViews();
        // An empty URL hides that image and leaves the texts showing. Callbacks set both slots'
        // texts at once through setYueView, so the last load to finish decides them.
        if (layout != null && image != null && TextUtils.isEmpty(imageUrl)){
            image.setVisibility(GONE);
        }else if (layout != null && image != null && !TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getContext()).load(imageUrl).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    image.setVisibility(View.VISIBLE);
                    setYueView(View.GONE);
                }

                @Override
                public void onError() {
                    image.setVisibility(View.GONE);
                    setYueView(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Applies one visibility to both texts; each text is touched only when its layout field is
     * set.
     */
    private void setYueView(int visibility) {
        if (firstImageLayout != null) {
            firstYueText.setVisibility(visibility);
        }
        if (secondImageLayout != null) {
            secondYueText.setVisibility(visibility);
        }
    }

    public void setPriceViewClickListener(OnPriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public void setDiscountInfo(String discountInfo) {
        if (discountText != null) {
            if (!TextUtils.isEmpty(discountInfo)) {
                // Text between the <> separators gets the inner colour and the rest the outer
                // colour; "Save <5> now" colours only the 5.
                CharSequence styledDiscountInfo = ColorPhrase.from((CharSequence) discountInfo)
                        .innerColor(-1686198)
                        .outerColor(-6710887)
                        .withSeparator("<>")
                        .format();
                discountText.setText(styledDiscountInfo);
                discountText.setVisibility(VISIBLE);
            } else {
                // Empty or null discount text hides the view.
                discountText.setVisibility(GONE);
            }
        }
    }

}
