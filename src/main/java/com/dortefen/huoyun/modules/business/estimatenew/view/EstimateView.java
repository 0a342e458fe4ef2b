/*
 * Shows the fare estimate card: either a loading state, or the estimated price with fee and coupon
 * tips and a confirm button. setData builds an EstimatePresenter over the given WhiteBoard and
 * renders, and setStatus switches between loading (0), a normal price (1) and a starting price (2)
 * and renders again. updateView pulls every text from the presenter, so setData has to run before
 * status 1 or 2 is rendered. Taps on the button, the content and the arrow go to the presenter,
 * while the price-detail icon opens a charge-standard page through the router.
 */
package com.dortefen.huoyun.modules.business.estimatenew.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.views.LoadingButton;

import java.util.regex.Pattern;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.AddressCache;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.EstimateContract;
import unnamed.EstimatePresenter;
import com.dortefen.huoyun.utils.FeatureFlags;
import unnamed.LoginRequestFlag;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.utils.ConfigPrefs;
import unnamed.PriceRuleHolder;
import com.medusa.lib.ColorPhrase;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.UrlBuilder;

public class EstimateView extends RelativeLayout implements EstimateContract, View.OnClickListener {

    private Context context;

    private EstimatePresenter presenter;

    private View rootView, loadingView, contentView;
    private LoadingButton okButton;
    private TextView priceText, feeTipText, couponTipText;
    private ImageView couponIcon, arrowIcon, priceDetailIcon;
    
    /**
     * Defaults to 2, so the first render after setData shows the starting-price layout.
     */
    private int status = 2;

    public EstimateView(Context context) {
        super(context);
        initView(context);
    }

    public EstimateView(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EstimateView(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        initViews();
        bindListeners();
    }

    /**
     * Each call first resets the arrow and price-detail icons, and the status branch below then
     * adjusts them. With the feature flag on, the arrow becomes a tappable mark that leads to the
     * price detail.
     */
    private void updateView() {
    	arrowIcon.setVisibility(View.VISIBLE);
        if (FeatureFlags.isEnabled("t20190730_1002")){
        	arrowIcon.setImageResource(R.drawable.ic_mark);
        	arrowIcon.setOnClickListener(this);
        }
        priceDetailIcon.setVisibility(View.GONE);
        switch (status) {
            // 加载中
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                break;
            // 起价
            case 2:
            	arrowIcon.setVisibility(View.GONE);
            	priceDetailIcon.setVisibility(View.VISIBLE);
            // 正常
            case 1:
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                String price = presenter.getPrice();
                String priceText = "预计" + " " + "¥" + price + " " + presenter.getUnit() ;
                if (status == 2){
                	priceText += "起";
                }
                SpannableStringBuilder ss = new SpannableStringBuilder(priceText);
                // The price starts at index 4, after the two-character prefix, a space and the
                // currency sign. For example, price "56" and unit "元" give "预计 ¥56 元", and the
                // large bold spans cover indices 4 to 6.
                ss.setSpan(new AbsoluteSizeSpan(28, true), 4, presenter.getPrice().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 4, presenter.getPrice().length()+ + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.priceText.setText(ss);
                if (!TextUtils.isEmpty(presenter.getFeeTip())) {
                    feeTipText.setVisibility(View.VISIBLE);
                    CharSequence charSequence = ColorPhrase
                            .from((CharSequence) presenter.getFeeTip())
                            .innerColor(0xFF2A2A2A).outerColor(0xFF999999)
                            .withSeparator("<>").format();
                    feeTipText.setText(charSequence);
                } else {
                    feeTipText.setVisibility(View.GONE);
                }
                // Logged-out users see a login discount tip filled with
                // LoginRequestFlag.discountRate instead of the presenter's coupon tip. In
                // starting-price mode that tip stays visible only when the feature flag is on.
                if (!UserHelper.newInstance().isLogin()){
                	couponTipText.setVisibility(View.VISIBLE);
                	couponIcon.setVisibility(View.GONE);
                	couponTipText.setText(Html.fromHtml(String.format(getResources().getString(R.string.unlogin_discount_tip)
                    		, LoginRequestFlag.discountRate)));
                	if (status == 2){
                		if (FeatureFlags.isEnabled("t20190730_1002")){
                			couponTipText.setVisibility(View.VISIBLE);
                			couponIcon.setVisibility(View.GONE);
                		} else {
                			couponTipText.setVisibility(View.GONE);
                			couponIcon.setVisibility(View.GONE);
                		}
                	}
                }else if (!TextUtils.isEmpty(presenter.getCouponTip())) {
                    couponTipText.setVisibility(View.VISIBLE);
                    couponTipText.setText(presenter.getCouponTip());
                    // The coupon icon appears only when the tip contains a digit. Only in that
                    // case, and with the flag on, is the price line rebuilt to show the original
                    // price struck through.
                    Pattern pattern = Pattern.compile(".*\\d+.*");
                    if (pattern.matcher(presenter.getCouponTip()).matches()){
                    	couponIcon.setVisibility(View.VISIBLE);
                    	if (FeatureFlags.isEnabled("t20190730_1002")){
	                    	// The original price sits one space after the price, so the strike
	                    	// starts at the price length plus 5. For example, price "56", original
	                    	// "70" and unit "元" give "预计 ¥56 70 元", with bold at 4 to 6, the
	                    	// strike at 7 to 9 and the red unit at 10 to 11.
	                    	String priceOriginalText = "预计" + " " + "¥" + price + " " + presenter.getOriginalPrice() +
	                    			" " + presenter.getUnit();
	                    	SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceOriginalText);
	                    	spannableStringBuilder.setSpan(new AbsoluteSizeSpan(28, true), 4,
	                    			presenter.getPrice().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    	spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 4,
	                    			presenter.getPrice().length()+ + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    	spannableStringBuilder.setSpan(new StrikethroughSpan(),
	                    			presenter.getPrice().length() + 5, presenter.getPrice().length() + 5 +
	                    			presenter.getOriginalPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    	spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E6454A")),
	                    			priceOriginalText.length()-presenter.getUnit().length(), priceOriginalText.length(),
	                				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    	this.priceText.setText(spannableStringBuilder);
                    	}
                    } else {
                    	couponIcon.setVisibility(View.GONE);
                    }
                } else {
                    couponTipText.setVisibility(View.GONE);
                    couponIcon.setVisibility(View.GONE);
                }
                // The button text is refreshed on every price render but not in the loading state.
                okButton.setText(presenter.getButtonText());
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        setOnClickListener(this);
        okButton.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    /**
     * Creates a fresh presenter for the given board and renders at the current status. A later
     * call replaces the presenter.
     */
    public void setData(WhiteBoard setter) {
        presenter = new EstimatePresenter(this, setter);
        updateView();
    }

    private void initViews() {
        setBackground(getResources().getDrawable(R.drawable.estimate_backgroud));
        int verticalPadding = ToastUtils.dpToPx(context, 10);
        int horizontalPadding = ToastUtils.dpToPx(context, 10);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Inflating with attachToRoot set to true adds the layout under this view and returns this
        // view, so the lookups below search its new children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_estimate, this, true);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        feeTipText = (TextView) rootView.findViewById(R.id.tv_tip_fee);
        couponTipText = (TextView) rootView.findViewById(R.id.tv_tip_coupon);
        okButton = (LoadingButton) rootView.findViewById(R.id.btn_ok);
        loadingView = rootView.findViewById(R.id.v_loading);
        contentView = rootView.findViewById(R.id.v_content);
        couponIcon = (ImageView) rootView.findViewById(R.id.iv_coupon);
        priceDetailIcon = (ImageView) rootView.findViewById(R.id.iv_to_price_detail);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow);
        // The price-detail icon gets its listener once here, while the arrow gets one only in
        // updateView when the feature flag is on.
        priceDetailIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View view){
    	switch (view.getId()) {
		case R.id.btn_ok:
            presenter.onConfirm();
			break;
		case R.id.iv_to_price_detail:
			AnalyticsTracker.getInstance().track("charge_standard");
			// 价格说明页面
            CarTypeDetailBean carType = AddressCache.getInstance()
                    .getCarTypeDetail();
            // Nothing opens when no car type detail is cached. The URL is chosen in order: the
            // current price rule's URL, then the stored priceStandardUrl setting, then the
            // built-in charge-standard URL. It is then combined with the current city id and the
            // car type's city id and code.
            if (carType != null) {
            	String stdUrl = "";
            	if (PriceRuleHolder.getCurrent() != null){
            		stdUrl = PriceRuleHolder.getCurrent().getPriceRuleUrl();
            	}
            	if (TextUtils.isEmpty(stdUrl)){
            		stdUrl = ConfigPrefs.getInstance().getString("priceStandardUrl");
                    if (TextUtils.isEmpty(stdUrl)){
                    	stdUrl = AppUrlConstants.URLS.URL_CHARGE_STANDARD;
                    }
            	}
                int bigCityId = AddressCache.getInstance().getCurrentCityId();
                String url = UrlBuilder.buildUrl(stdUrl, bigCityId, carType.getCityId(), carType.getCode().toString());
                SYRouter.getInstance().autoLink(context, url);
            }
			break;
		// Tapping the content area or the arrow opens the price detail through the presenter.
		case R.id.v_content:
		case R.id.iv_arrow:
			presenter.onPriceDetail();
			break;
		default:
			break;
		}
    }
    
    /**
     * For statuses other than 0, 1 and 2, only the icon reset in updateView takes effect.
     */
    public void setStatus(int status) {
        this.status = status;
        updateView();
    }

    public int getStatus() {
        return status;
    }
}
