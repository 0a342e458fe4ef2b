/*
 * A FrameLayout that inflates a fixed price layout and switches its hint, price, estimating,
 * pay-time and coupon views among three states set through setPriceState. Two option panels,
 * estimate and reassign, live in ViewStubs and are inflated only on the first updateEstimateView
 * or updateReassignView call. Until then their fields stay null, so the guarded setters, ripple
 * calls and updateSelection do nothing for that panel. Fixed-price image URLs stored by
 * setFixedPriceImages are loaded into whichever panels exist, and each load result toggles the Yue
 * text of both panels. Taps on either panel go to the PriceClickListener.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.image.ImageLoadCallbacks.ImageLoadCallback;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.utils.HighlightBuilder;
import com.dortefen.huoyun.utils.GlideImageLoader;

public class EstimatePriceView extends FrameLayout {
    /**
     * Holds the last value passed to setPriceState. It starts at 2 from initView, before any
     * visibility has been changed in code.
     */
    @PriceState
    int priceState;

    private LinearLayout hintLayout;
    private LinearLayout priceLayout;
    private LinearLayout couponActivityLayout;
    private TextView couponActivityText;
    private TextView payTimeText;
    private TextView couponsText;
    private TextView estimatingText;
    private TextView discountInfoText;
    private TextView onlineHintText;

    private ViewStub estimateStub;
    private View estimateView;
    private LinearLayout estimateContent;
    private TextView estimatePriceText;
    private ImageView estimateFixedPriceImg;
    private ImageView estimateArrow;
    private TextView estimateModeText;
    private ImageView estimateTag;
    private ImageView estimateRipple;
    private AnimationDrawable estimateRippleAnim;
    private TextView estimateYueText;

    private ViewStub reassignStub;
    private View reassignView;
    private LinearLayout reassignContent;
    private TextView reassignPriceText;
    private ImageView reassignFixedPriceImg;
    private ImageView reassignArrow;
    private TextView reassignModeText;
    private ImageView reassignTag;
    private ImageView reassignRipple;
    private AnimationDrawable reassignRippleAnim;
    private TextView reassignYueText;

    private View lineView;
    private LinearLayout priceInfoLayout;
    private ImageView estimatePriceTag;
    private ImageView reassignPriceTag;

    /**
     * URLs are only stored here; images load later, during panel updates, updateSelection or
     * resetFixedPriceImage.
     */
    private String firstImageUrl;
    private String secondImageUrl;

    private Context context;

    /**
     * Read at click time, so a listener set after the panels are inflated still receives their
     * clicks.
     */
    private PriceClickListener clickListener;

    public EstimatePriceView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public EstimatePriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public EstimatePriceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // With attachToRoot set to true, the layout's views become children of this FrameLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_estimateprice_new, this, true);
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);

        // These stubs stay in place until updateEstimateView or updateReassignView replaces them
        // with the inflated panels.
        estimateStub = (ViewStub) findViewById(R.id.stub_extimateprice);
        lineView = findViewById(R.id.view_line);
        reassignStub = (ViewStub) findViewById(R.id.stub_reassign);

        couponActivityLayout = (LinearLayout) findViewById(R.id.ll_coupon_activity);
        couponActivityText = (TextView) findViewById(R.id.txt_coupon_activity);

        payTimeText = (TextView) findViewById(R.id.tv_strpayTime);

        couponsText = (TextView) findViewById(R.id.txt_coupons);

        estimatingText = (TextView) findViewById(R.id.txt_estimating);
        discountInfoText = (TextView) findViewById(R.id.tv_discount_info);

        priceInfoLayout = (LinearLayout) findViewById(R.id.linear_price_info);
        // The field is assigned directly rather than through setPriceState, so the views keep
        // their layout-defined visibility until setPriceState runs.
        priceState = 2;

        onlineHintText = (TextView) findViewById(R.id.tv_online_hint);
    }

    /**
     * 开始涟漪动画
     */
    public void startRippleAnimation() {
        // The ripple fields are set only when their panel is inflated, so a panel that does not
        // exist yet is skipped. start is issued only when the animation is not already running.
        if (estimateRipple != null) {
            estimateRipple.setVisibility(VISIBLE);
            if (!estimateRippleAnim.isRunning()) {
                estimateRippleAnim.start();
            }
        }
        if (reassignRipple != null) {
            reassignRipple.setVisibility(VISIBLE);
            if (!reassignRippleAnim.isRunning()) {
                reassignRippleAnim.start();
            }
        }
    }

    /**
     * 结束涟漪动画
     */
    public void stopRippleAnimation() {
        if (estimateRipple != null) {
            // INVISIBLE rather than GONE keeps the ripple's space in the panel layout, so hiding
            // it does not shift the other views.
            estimateRipple.setVisibility(INVISIBLE);
            if (estimateRippleAnim.isRunning()) {
                estimateRippleAnim.stop();
            }
        }
        if (reassignRipple != null) {
            reassignRipple.setVisibility(INVISIBLE);
            if (reassignRippleAnim.isRunning()) {
                reassignRippleAnim.stop();
            }
        }
    }

    /**
     * 设置价格显示状态
     */
    public void setPriceState(@PriceState int state) {
        // A value other than 0, 1 or 2 changes no visibility but is still stored in priceState.
        switch (state) {
            case 0:
                hintLayout.setVisibility(GONE);
                priceLayout.setVisibility(GONE);
                estimatingText.setVisibility(VISIBLE);
                priceInfoLayout.setVisibility(GONE);
                payTimeText.setVisibility(VISIBLE);
                couponsText.setVisibility(GONE);
                // Only state 0 also hides the coupon activity layout; states 1 and 2 leave it as
                // it was.
                setCouponLayoutVisibility(false);
                break;
            case 1:
                hintLayout.setVisibility(GONE);
                priceLayout.setVisibility(VISIBLE);
                estimatingText.setVisibility(GONE);
                // This gives the same coupon and pay-time pairing as setVisibleCoupons(true).
                couponsText.setVisibility(VISIBLE);
                priceInfoLayout.setVisibility(VISIBLE);
                payTimeText.setVisibility(GONE);

                break;
            case 2:
                hintLayout.setVisibility(VISIBLE);
                priceLayout.setVisibility(GONE);
                estimatingText.setVisibility(GONE);
                priceInfoLayout.setVisibility(GONE);
                payTimeText.setVisibility(VISIBLE);
                couponsText.setVisibility(GONE);
                break;
        }
        priceState = state;
    }

    /**
     * 设置是否能用优惠券
     */
    public void setVisibleCoupons(boolean visible) {
        // Coupons text and pay-time text are kept mutually exclusive.
        if (visible) {
            couponsText.setVisibility(VISIBLE);
            payTimeText.setVisibility(GONE);
        } else {
            couponsText.setVisibility(GONE);
            payTimeText.setVisibility(VISIBLE);
        }

    }

    /**
     * 设置时间
     */
    public void setPayTimeText(String text) {
        payTimeText.setText(text);
    }

    /**
     * 获取状态
     */
    @PriceState
    public int getCurrentState() {
        return priceState;
    }

    public void setEstimatePrice(String text) {
        // The price view exists only after the estimate panel is inflated, so earlier calls are
        // dropped, not kept for later.
        if (estimatePriceText != null) {
            estimatePriceText.setText(text);
        }
    }

    public void setEstimateReassignPrice(String text) {
        if (reassignPriceText != null) {
            reassignPriceText.setText(text);
        }
    }

    /**
     * 设置能用优惠券 的金额
     */
    public void setCouponsInfo(CharSequence text) {
        if (couponsText != null) {
            couponsText.setText(text);
        }
    }

    /**
     * 设置时间的点击事件
     */
    public void setTv_strpayTimeListener(OnClickListener listener) {
        payTimeText.setOnClickListener(listener);
    }

    public void setCouponLayoutVisibility(boolean visible) {
        couponActivityLayout.setVisibility(visible ? VISIBLE : GONE);
        // Showing the coupon activity layout hides the price info, pay time and estimating text.
        // Hiding it again restores none of them, so they stay hidden until setPriceState changes
        // them.
        if (visible) {
            priceInfoLayout.setVisibility(GONE);
            payTimeText.setVisibility(GONE);
            estimatingText.setVisibility(GONE);
        }
    }

    /**
     * 设置优惠券提示
     */
    public void setCouponActivityHint(String hintText) {
        // A null or empty hint keeps the previous text.
        if (!TextUtils.isEmpty(hintText)) {
            couponActivityText.setText(hintText);
        }
    }

    public void setCouponActivityListener(OnClickListener listener) {
        couponActivityLayout.setOnClickListener(listener);
    }

    public void setOnlineHint(boolean visible) {
        if (visible) {
            onlineHintText.setVisibility(View.VISIBLE);
        } else {
            onlineHintText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新选中状态
     */
    public void updateSelection(boolean isSelectEstimate, boolean isVisibleBar, int carType) {
        // The selected flag drives the panel's selected appearance. The tag shows only when the
        // estimate panel is chosen and the bar is visible.
        if (estimateContent != null) {
            estimateContent.setSelected(isSelectEstimate);
            estimateTag.setVisibility(isSelectEstimate && isVisibleBar ? VISIBLE : GONE);
            // Passes 1 when the estimate panel is chosen, else 2. For example, choosing reassign
            // gives 2, so the estimate panel gets the second image and the reassign panel the
            // first.
            setFixedPriceImg(isSelectEstimate ? 1 : 2);
        }
        if (reassignContent != null) {
            reassignContent.setSelected(!isSelectEstimate);
            // The reassign tag shows only when reassign is chosen, the bar is visible and the car
            // type is not TYPE_POOL. Example: false, true and a non-pool type give VISIBLE.
            reassignTag.setVisibility(isSelectEstimate || !isVisibleBar || carType == CarTypeBean.TYPE_POOL
                    ? GONE : VISIBLE);
            setFixedPriceImg(isSelectEstimate ? 1 : 2);
            // For the pool type the mode text is hidden, and nothing in this method shows it
            // again.
            if (carType == CarTypeBean.TYPE_POOL) {
                reassignModeText.setVisibility(GONE);
            }
        }
    }

    /**
     * Neither mode is picked: both panels unselected, no tag.
     */
    public void clearSelection() {
        if (estimateContent != null) {
            estimateContent.setSelected(false);
            estimateTag.setVisibility(GONE);
        }
        if (reassignContent != null) {
            reassignContent.setSelected(false);
            reassignTag.setVisibility(GONE);
        }
    }

    private void setFixedPriceImg(int type) {
        // Both URLs are required; if either is empty, nothing loads. Type 1 puts the first image
        // on the estimate panel and the second on reassign, type 2 swaps them, and any other type,
        // such as the 0 from resetFixedPriceImage, puts the second image on both.
        if (!TextUtils.isEmpty(firstImageUrl) && !TextUtils.isEmpty(secondImageUrl)) {
            switch (type) {
                case 1:
                    loadFixedPriceImage(estimateContent, estimateFixedPriceImg, firstImageUrl);
                    loadFixedPriceImage(reassignContent, reassignFixedPriceImg, secondImageUrl);
                    break;
                case 2:
                    loadFixedPriceImage(estimateContent, estimateFixedPriceImg, secondImageUrl);
                    loadFixedPriceImage(reassignContent, reassignFixedPriceImg, firstImageUrl);
                    break;
                default:
                    loadFixedPriceImage(estimateContent, estimateFixedPriceImg, secondImageUrl);
                    loadFixedPriceImage(reassignContent, reassignFixedPriceImg, secondImageUrl);
                    break;
            }
        }
    }

    /**
     * Only stores the URLs; nothing loads until one of the update methods, updateSelection or
     * resetFixedPriceImage runs.
     */
    public void setFixedPriceImages(String firstImageUrl, String secondImageUrl) {
        this.firstImageUrl = firstImageUrl;
        this.secondImageUrl = secondImageUrl;
    }

    public void resetFixedPriceImage() {
        // Only the second URL is checked here, but setFixedPriceImg also requires the first, so
        // both must be set for anything to load.
        if (!TextUtils.isEmpty(secondImageUrl)) {
            setFixedPriceImg(0);
        }
    }

    public void setDiscountInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The text goes to HighlightBuilder with a highlight color, a normal color and the
            // "<>" delimiter, and the built CharSequence replaces the view's text. Null or empty
            // text hides the view.
            CharSequence discountInfo = HighlightBuilder.from((CharSequence) text)
                    .highlightColor(0xFFE6454A)
                    .normalColor(0xFF999999)
                    .delimiter("<>")
                    .build();
            discountInfoText.setText(discountInfo);
            discountInfoText.setVisibility(VISIBLE);
        } else {
            discountInfoText.setVisibility(GONE);
        }
    }

    /**
     * 更新估价视图
     */
    public void updateEstimateView(int carType, boolean isVisibleBar) {
        // For the pool type or a hidden bar, the estimate panel is not inflated here: the divider
        // is hidden and only the reassign panel is set up.
        if (carType == CarTypeBean.TYPE_POOL || !isVisibleBar) {
            lineView.setVisibility(GONE);
            updateReassignView(carType, isVisibleBar);
            return;
        }

        // A ViewStub can be inflated only once, so the null check makes later calls reuse the
        // panel and its looked-up views.
        if (estimateView == null) {
            estimateView = estimateStub.inflate();
            estimateContent = (LinearLayout) estimateView.findViewById(R.id.ll_content);
            estimatePriceText = (TextView) estimateView.findViewById(R.id.tv_price);
            estimateFixedPriceImg = (ImageView) estimateView.findViewById(R.id.img_fixedprice);
            estimateArrow = (ImageView) estimateView.findViewById(R.id.img_arrow);
            estimateTag = (ImageView) estimateView.findViewById(R.id.img_tag);
            estimatePriceTag = (ImageView) estimateView.findViewById(R.id.img_price_tag);
            estimateRipple = (ImageView) estimateView.findViewById(R.id.img_ripple);
            // The ripple animation is taken from the ImageView's drawable, which the start and
            // stop ripple methods then drive.
            estimateRippleAnim = (AnimationDrawable) estimateRipple.getDrawable();
            estimateModeText = (TextView) estimateView.findViewById(R.id.tv_mode);
            estimateYueText = (TextView) estimateView.findViewById(R.id.txt_yue);

            estimateModeText.setText(R.string.estimate_choose);
            estimateTag.setImageResource(R.drawable.icon_order_tag);
            estimatePriceTag.setImageResource(R.drawable.icon_order_price_tag);
        }

        // With no first URL, the Yue text is shown in every inflated panel instead of an image.
        if (!TextUtils.isEmpty(firstImageUrl)) {
            loadFixedPriceImage(estimateContent, estimateFixedPriceImg, firstImageUrl);
        } else {
            showYueText();
        }

        // Set again on every call, replacing the previous listener on the panel.
        estimateView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    clickListener.onEstimateClick();
                }
            }
        });

        if (!isVisibleBar) {
            estimateModeText.setVisibility(GONE);
            estimatePriceTag.setVisibility(VISIBLE);
        } else {
            // On this path the divider and mode text show, and updateReassignView then makes this
            // estimate panel visible because the type is not pool and the bar is visible.
            estimateModeText.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);

            updateReassignView(carType, isVisibleBar);
        }
    }

    private void showYueText() {
        // Each content field is set in the same inflate as that panel's Yue text, so a non-null
        // content means the text view exists.
        if (estimateContent != null) {
            estimateYueText.setVisibility(VISIBLE);
        }
        if (reassignContent != null) {
            reassignYueText.setVisibility(VISIBLE);
        }
    }

    private void loadFixedPriceImage(View container, final ImageView imgView, String imageUrl) {
        // Returns without loading when the panel is not inflated or the URL is empty.
        if (container == null || imgView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        GlideImageLoader.with(getContext()).load(imageUrl).into(imgView, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                // Success shows this image and hides the Yue text in both panels, while failure
                // does the opposite, so the last callback to arrive decides the Yue text for both
                // panels.
                imgView.setVisibility(VISIBLE);
                setYueView(GONE);
            }

            @Override
            public void onLoadFailed() {
                imgView.setVisibility(GONE);
                setYueView(VISIBLE);
            }
        });
    }

    private void setYueView(int visibility) {
        if (estimateContent != null) {
            estimateYueText.setVisibility(visibility);
        }
        if (reassignContent != null) {
            reassignYueText.setVisibility(visibility);
        }
    }

    /**
     * 更新比较View
     */
    private void updateReassignView(int carType, boolean isVisibleBar) {
        // Inflated once, like the estimate panel, and reused on later calls.
        if (reassignView == null) {
            reassignView = reassignStub.inflate();
            reassignContent = (LinearLayout) reassignView.findViewById(R.id.ll_content);
            reassignFixedPriceImg = (ImageView) reassignView.findViewById(R.id.img_fixedprice);
            reassignPriceText = (TextView) reassignView.findViewById(R.id.tv_price);
            reassignArrow = (ImageView) reassignView.findViewById(R.id.img_arrow);
            reassignTag = (ImageView) reassignView.findViewById(R.id.img_tag);
            reassignPriceTag = (ImageView) reassignView.findViewById(R.id.img_price_tag);
            reassignRipple = (ImageView) reassignView.findViewById(R.id.img_ripple);
            reassignRippleAnim = (AnimationDrawable) reassignRipple.getDrawable();
            reassignModeText = (TextView) reassignView.findViewById(R.id.tv_mode);
            reassignYueText = (TextView) reassignView.findViewById(R.id.txt_yue);

            reassignModeText.setText(R.string.estimate_reassign);

            reassignTag.setImageResource(R.drawable.icon_order_tag);
            reassignPriceTag.setImageResource(R.drawable.icon_order_price_tag);
        }
        // Always loads the second image, whichever panel is selected; setFixedPriceImg is what
        // swaps images by selection.
        if (!TextUtils.isEmpty(secondImageUrl)) {
            loadFixedPriceImage(reassignView, reassignFixedPriceImg, secondImageUrl);
        }

        // For the pool type or a hidden bar, only the reassign panel is shown, with its price tag
        // and no mode text; otherwise the estimate panel, if inflated, is shown again.
        if (carType == CarTypeBean.TYPE_POOL || !isVisibleBar) {
            reassignPriceTag.setVisibility(VISIBLE);
            reassignModeText.setVisibility(GONE);
            if (estimateView != null) {
                estimateView.setVisibility(GONE);
            }
        } else {
            reassignPriceTag.setVisibility(GONE);
            reassignModeText.setVisibility(VISIBLE);
            if (estimateView != null) {
                estimateView.setVisibility(VISIBLE);
            }
        }

        // Replaced on each call; the tap goes to onReassignClick if a listener is set.
        reassignView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    clickListener.onReassignClick();
                }
            }
        });
    }

    public void setPriceViewClickListener(PriceClickListener listener) {
        clickListener = listener;
    }

    /**
     * An annotation with no members. The values setPriceState acts on are 0, 1 and 2.
     */
    public @interface PriceState {
    }

    /**
     * onEstimateClick fires for taps on the estimate panel and onReassignClick for taps on the
     * reassign panel.
     */
    public interface PriceClickListener {
        void onEstimateClick();

        void onReassignClick();
    }
}
