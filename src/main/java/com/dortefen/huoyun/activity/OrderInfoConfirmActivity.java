/*
 * Shows a freight order's summary, price and payment options for a final check, then hands the
 * order to OrderHelper for creation. The order bean comes from the launching intent in
 * onViewReady, and every later step reads or updates that bean, so the intent must be read before
 * the lists, prices or payment options are built. The user's balance is fetched over the network
 * and drives the balance switch. The favorite-driver switch, the pay-time choice and the
 * requirement tag are each persisted in AppPrefs. Child screens return through onActivityResult:
 * request code 0 for the favorite page, 100 for requirements and 101 for coupons, and price
 * updates arrive as events.
 */
package com.dortefen.huoyun.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.MakeOrderAgreementEvent;
import com.dortefen.huoyun.event.PriceChangeEvent;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.popup.PriceDetailPopupWindow;
import com.dortefen.huoyun.proviews.CheckableConstraintLayout;
import com.dortefen.huoyun.proviews.PaymentTypeDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.HighlightBuilder;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.LinearListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoConfirmActivity extends BaseActivity{

	private final int defaultType = 1;
	private boolean useBalance = true;

	/**
	 * The submit buttons pass this callback to checkUnpaidOrders, and its onComplete is the only
	 * path shown into placeOrder.
	 */
	private UnpaidOrderCallback submitCallback = new UnpaidOrderCallback() {

		@Override
		public void onComplete() {
			placeOrder();
		}
	};

	 private LinearListView orderInfoList;
	    private LinearListView addressInfoList;
	    private TextView prePriceText;
	    /** 添加小费按钮*/
	    private TextView addTipButton;
	    /** 小费结果按钮*/
	    private TextView resetTipButton;
	    /** 小费金额*/
	    private TextView tipText;
	    /** 佣金评估标题*/
	    private TextView estimatePriceTitle;
	    /** 顶部佣金评估布局*/
	    private ConstraintLayout priceLayout;
	    /** 发单按钮*/
	    private Button makeOrderButton;

	    /**
	     * 支付方式选择与用户余额布局start
	     */
	    private LinearLayout balanceContainer;
	    private ScrollView confirmScroll;
	    /** 用户余额金额*/
	    private TextView balanceText;
	    /** 用户余额开关按钮*/
	    private ImageView balanceSwitch;
	    /** 余额开关下方的说明性文字*/
	    private TextView belowBalanceHint;
	    /**
	     * 支付方式选择与用户余额布局end
	     */

	    /** 货运保险布局*/
	    private TextView insuranceText;
	    /** 索赔说明入口*/
	    private TextView claimEntranceText;

	    /** 资金保管说明*/
	    private TextView invoiceTipText;

	    /** 特殊要求布局*/
	    private ConstraintLayout requestLayout;
	    /** 需求信息的文字描述布局*/
	    private TextView requestInfoText;
	    /** 需求信息的提醒小图标*/
	    private ImageView requestTagImage;

	    /** 支付时间布局*/
	    private LinearLayout paymentLayout;
	    /** 支付时间文字布局*/
	    private TextView paymentInfoText;
	    /** 支付时间的详细说明布局*/
	    private TextView paymentDetailText;

	    /** 价格详情布局*/
	    private CheckableConstraintLayout priceDetailLayout;
	    /** 点击展开价格详情的文字说明布局*/
	    private TextView toDetailText;
	    /** 价格详情*/
	    private PriceDetailPopupWindow priceDetailPopup;
	    /** 灰色背景图布局*/
	    private View grayLayout;

	    private OrderDetailsBean orderDetails;
	    /**
	     * Stays null until the requirement page returns; joinIds turns null into an empty string,
	     * so an order can be placed without visiting that page.
	     */
	    private ArrayList<Long> basicCheckIds;
	    private ArrayList<Long> updateCheckIds;
	    private ArrayList<Long> carStateIds;
	    private OrderHelper orderHelper;
	    private CouponsBean selectedCoupon;
	    /**
	     * Kept as a decimal string. It is "0" when logged out and until the balance response
	     * arrives, and hasBalance parses it on every call.
	     */
	    private String userBalance = "0";
	    /**
	     * Favorite-driver mode read from prefs. With 2 the switch can stay on, with 1 the switch
	     * is shown but is forced back off with a hint, and with any other value the favorite row
	     * is hidden.
	     */
	    private int orderMode;
	    /**
	     * Holds the no-driver hint text from prefs, which is shown as a toast when the favorite
	     * switch is turned on in mode 1.
	     */
	    private String cityName;
	    /**
	     * Passed unchanged to createOrder. It is replaced by the intent extra in
	     * loadOrderFromIntent, and that extra may be null.
	     */
	    private String userLineId = "-1";
	    private PaymentTypeDialog paymentTimeDialog;
	    private List<String> paymentTimeTitles = new ArrayList<String>();
	    private List<CharSequence> paymentTimeContents = new ArrayList<CharSequence>();
	    private List<String> paymentTimeValues = new ArrayList<String>();
	    /**
	     * Index into the three payment-time lists: 0 is the pay-before title and 1 is the
	     * pay-after title. validatePayTime maps it to the bean's pay time in reverse order (0
	     * becomes 1, 1 becomes 0).
	     */
	    private int selectedPayTime = 0;
	    /**
	     * Refund amount from the requirement page; it is sent back to that page on the next open
	     * so the page receives the current value.
	     */
	    private int backMoney = 0;
	    /**
	     * City price mode from the city bean. A value of 0 selects the first pay-after explanation
	     * text and any other value selects the second.
	     */
	    private int cityPriceMode = 0;
	    private String remark = "";

	    private ConstraintLayout rootLayout;
	    /**
	     * Becomes true on the first successful price response, and onBackPressed then returns the
	     * chosen coupon id.
	     */
	    private boolean priceLoaded = false;

	    /**
	     * Selects which block of the price response is read: "0" reads choose_mode and "1" reads
	     * assign_mode.
	     */
	    private String orderModeStr = "0";
	    /**
	     * Keeps the last block that was read, so a response under any other mode string leaves the
	     * previous value in place.
	     */
	    private JSONObject priceJson;


	    public @interface PriceState {
	    }

	    private boolean requirementTag = false;

	    /** 收藏司机view布局*/
	    private LinearLayout favoriteDriverLayout;
	    /**  收藏司机点击文字区域*/
	    private TextView favoriteDriverText;
	    /**  收藏司机开关布局*/
	    private CheckBox favoriteSwitch;

	    private String weatherId;

	    private String traceLogId;

	    /**
	     * Lets a text range run an ordinary View.OnClickListener. The click goes to VdsAgent first
	     * and is then forwarded to the listener.
	     */
	    public class ListenerClickSpan extends ClickableSpan {
	        private final View.OnClickListener listener;

	        public ListenerClickSpan(View.OnClickListener l) {
	            listener = l;
	        }

			@Override
			@Instrumented
			public void onClick(View widget) {
				VdsAgent.onClick(this, widget);
	            listener.onClick(widget);
	        }
	    }

	    @Override
	    protected boolean shouldInjectSuper() {
	        return true;
	    }

	    /**
	     * Only looks up views and starts the balance request. Order data is not read here, because
	     * the intent is read later in onViewReady.
	     */
	    @Override
	    protected void initContentView() {

	        AnalyticsHelper.onEvent(this,"Placeorderpage");
	        rootLayout = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.activity_orderinfo_confirm, null);
	        setContentView(rootLayout);

	        // 配置需求的信息，两个listview，一个textview
	        orderInfoList = (LinearListView) findViewById(R.id.orderInfoLinearList);
	        addressInfoList = (LinearListView) findViewById(R.id.addressInfoLinearList);

	        prePriceText = (TextView) findViewById(R.id.prePriceTxt);
	        addTipButton = (TextView) findViewById(R.id.addTipBtn);
	        resetTipButton = (TextView) findViewById(R.id.resetTipBtn);
	        tipText = (TextView) findViewById(R.id.tipTxt);

	        // 价格评估标题
	        estimatePriceTitle = (TextView) findViewById(R.id.estimatePriceTitleTxt);
	        // 顶部价格布局
	        priceLayout = (ConstraintLayout) findViewById(R.id.priceLayout);
	        // 底部发单按钮
	        makeOrderButton = (Button) findViewById(R.id.makeOrderBtn);
	        // OrderHelper
	        orderHelper = OrderHelper.newInstance();

	        // 余额支付
	        balanceContainer = (LinearLayout) findViewById(R.id.balanceContainer);
	        // 页面最外层的ScrollView
	        confirmScroll = (ScrollView) findViewById(R.id.orderConfirmScroll);
	        confirmScroll.setSmoothScrollingEnabled(true);
	        // 余额布局
	        balanceText = (TextView) findViewById(R.id.balanceTv);
	        balanceSwitch = (ImageView) findViewById(R.id.btnSwitch);
	        // The click goes to this activity, and onClickListener toggles the balance switch on
	        // the btnSwitch id.
	        balanceSwitch.setOnClickListener(this);

	        belowBalanceHint = (TextView) findViewById(R.id.belowBalanceHintTv);
	        // 货运保险
	        insuranceText = (TextView) findViewById(R.id.insuranceTv);
	        // 索赔说明
	        claimEntranceText = (TextView) findViewById(R.id.cliamEntranceTv);

	        invoiceTipText = (TextView) findViewById(R.id.fundTv);
	        // Sets only the visibility. The text itself is filled later by
	        // updateInvoiceTipNotNull.
	        updateInvoiceTip();


	        // userBalance is still "0" at this point, so the container starts hidden with the
	        // switch off. loadBalance runs the refresh again once the real value arrives.
	        refreshBalanceSwitch();
	        loadBalance();

	        initRequestViews();
	        // 支付布局
	        initPaymentViews();
	        priceDetailLayout = (CheckableConstraintLayout) findViewById(R.id.priceDetailLayout);
	        toDetailText = (TextView) findViewById(R.id.toDetailTv);
	        grayLayout = findViewById(R.id.grayLayout);

	        // 小费信息控制是否显示
	        updateRemarkVisibility();

	        // 收藏司机
	        initFavoriteDriver();
	        // Needs favoriteDriverText, so it must run after initFavoriteDriver.
	        setupFavoriteText();
	    }

	private void initFavoriteDriver() {
		favoriteDriverLayout = (LinearLayout) findViewById(R.id.favoriteDriverLayout);
		favoriteDriverText = (TextView) favoriteDriverLayout.findViewById(R.id.favoriteDriverTv);
		favoriteSwitch = (CheckBox) favoriteDriverLayout.findViewById(R.id.favoriteSwitchBtn);

	}

	private void initRequestViews() {
		requestLayout = (ConstraintLayout) findViewById(R.id.requestLayout);
		requestInfoText = (TextView) findViewById(R.id.requestInfoTv);
		requestTagImage = (ImageView) findViewById(R.id.requestTagIv);
	}

	private void initPaymentViews() {
		paymentLayout = (LinearLayout) findViewById(R.id.paymentLayout);
		paymentInfoText = (TextView) findViewById(R.id.paymentInfoTv);
		paymentDetailText = (TextView) findViewById(R.id.paymentDetailTv);

		// 支付时间dialog初始化
		initPaymentTime();
	}

    /**
     * Shows the invoice tip row only when the config holds a non-empty orderConfirmInvoiceTip
     * string.
     */
    private void updateInvoiceTip() {
        String invoiceTip = ConfigPrefs.getInstance().getString("orderConfirmInvoiceTip");
        if (!TextUtils.isEmpty(invoiceTip)) {
            invoiceTipText.setVisibility(View.VISIBLE);
        } else {
            invoiceTipText.setVisibility(View.GONE);
        }
    }

	/**
	 * Fetches the balance for the logged-in user. On success it updates userBalance, and then the
	 * switch and the balance text. A failed or non-zero response instead sets a "no coupons"
	 * coupon on the order.
	 */
	private void loadBalance() {

        HashMap<String, String> params = new HashMap<String, String>();
        final UserBean user = UserHelper.newInstance().getUser();
        // When logged out no request is sent and the balance stays zero, so the balance container
        // stays hidden.
        if (!UserHelper.newInstance().isLogin()) {
            userBalance = "0";
        } else {
            ToastUtils.showLoading(this);
            params.put("user_id", user.getUid());
            params.put("mobile", user.getMobile());

            ApiRetrofit.getInstance().create(OrderApi.class)
                    .getBalanceInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // The loading indicator is hidden in both the success and error callbacks,
                        // so every response dismisses it.
                        ToastUtils.hideLoading();
                        CommonBean bean = RequestHelper.parseResponse(s);

                        if (bean.isNull() || bean.getCode() != 0) {
                            setCoupons(new CouponsBean("", "", getString(R.string.noncoupons)));
                        } else {
                            try {
                                JSONObject json = (JSONObject) bean.getData().nextValue();
                                if (json != null) {
                                    // optString gives an empty string when the key is missing, and
                                    // hasBalance treats that as no balance.
                                    userBalance = json.optString("user_balance");
                                    refreshBalanceSwitch();
                                    showBalanceInfo();
                                }
                            } catch (Exception e) {
                                // Any exception while reading the data falls back to the same "no
                                // coupons" bean as a bad response code.
                                setCoupons(new CouponsBean("", "", getString(R.string.noncoupons)));
                            }
                        }
                    }, throwable -> {
                        ToastUtils.hideLoading();
                    });
        }
    }

    /**
     * Writes into orderDetails, which exists only after loadOrderFromIntent has run.
     */
    private void setCoupons(CouponsBean couponsBean) {
        orderDetails.setCoupons(couponsBean);
    }

    /**
     * The first setUseBalance call is then overridden. The switch ends up on whenever the balance
     * is above zero and off otherwise, and each call logs an analytics event.
     */
    private void refreshBalanceSwitch() {

        setUseBalance(useBalance);
        if (hasBalance()) {
            setUseBalance(true);
            balanceContainer.setVisibility(View.VISIBLE);
        } else {
            setUseBalance(false);
            balanceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.order_conform_title));
    }

    /**
     * Reads realPayPrice from the current price bean, so it must be called again after each new
     * price bean is set.
     */
    private void showRealPrice() {
        String realPrice = DecimalFormatter.formatTwoDecimals(orderDetails.getPriceBean().getRealPayPrice());
        prePriceText.setText(realPrice);
    }

    /**
     * Reads the serialized order from the "order" extra, which must be present because its mode is
     * read right away. The other three extras may be null and are passed on unchanged to
     * createOrder.
     */
    private void loadOrderFromIntent() {
        orderDetails = (OrderDetailsBean) getIntent().getSerializableExtra("order");
        orderModeStr = orderDetails.getmOrderMode();
        userLineId = getIntent().getStringExtra("userLine_id");
        weatherId = getIntent().getStringExtra("weatherId");
        traceLogId = getIntent().getStringExtra("traceLogId");
        // Every confirmation starts the order in the initial state, whatever state the incoming
        // bean carried.
        orderDetails.setOrderState(OrderEnum.ORDER_STATUS_INIT.getValue());
        // 如果没有登录，需要登录后再下单
        if (UserHelper.newInstance().isLogin())
            orderDetails.setUserId(UserHelper.newInstance().getUid());
        else
            gotoLogin(12);
        // Loads the favorite-driver settings, which need the favorite views from initContentView.
        loadCityInfo();
    }

    private void loadCityInfo() {
        orderMode = AppPrefs.getInstance().getFavDriverFromServer();
        cityName = AppPrefs.getInstance().getNoDriverHintStr();
        setupFavoriteListener();
        int isOpen = AppPrefs.getInstance().getInt("isFavDriverOpenByUser");
        // setChecked fires the listener added in setupFavoriteListener. In mode 2 that listener
        // only saves 1 again.
        if (orderMode == 2 && isOpen == 1) {
            favoriteSwitch.setChecked(true);
        }
    }

    /**
     * Opens the login page through the router with a web bundle that marks the login source as
     * order_login.
     */
    private void gotoLogin(int request) {
        Bundle bundle = new Bundle();
        WebBundleBean webBundle = new WebBundleBean(getString(R.string.login_text), getString(R.string.morefragment_login_text));
        webBundle.setLoginfrom("order_login");
        bundle.putSerializable("webkey", webBundle);

        // 登录页始终以请求码12打开
        SYRouter.getInstance().autoLink(this, "/login/loginPage", bundle, 12);
    }

    /**
     * Runs after the unpaid-order check completes. When the pay time is valid, it saves the
     * favorite flag, writes the three id lists onto the bean as comma-separated strings and moves
     * on to the protocol step.
     */
    private void placeOrder() {
        AnalyticsHelper.onEvent(this,"Placeorderbutton");
        LogReporter.getInstance().log("下单");
        // An invalid pay time has already shown a toast inside validatePayTime, and nothing is
        // submitted.
        if (validatePayTime()) {
            saveFavoriteDriverState();
            prepareExtraFlags();

            prepareEwaiyao();
            // Lists left null by an unvisited requirement page are written as empty strings.
            orderDetails.setEwaiyaoqiu(joinIds(basicCheckIds));
            orderDetails.setmProfessionServId(joinIds(updateCheckIds));
            orderDetails.setmCarTagId(joinIds(carStateIds));
            openProtocol();
        }
    }

    private void prepareExtraFlags() {
    }


    private void prepareEwaiyao() {
    }

    /**
     * Joins the ids with commas and no spaces. For example, [3, 7, 9] gives "3,7,9" and [5] gives
     * "5", while null or an empty list gives "".
     */
    private String joinIds(ArrayList<Long> checkIds) {
        if (checkIds == null || checkIds.size() <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (checkIds != null && checkIds.size() > 0) {
            int size = checkIds.size();
            for (int i = 0; i < size; i++) {
                sb.append(checkIds.get(i));
                if (i < size - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Saves 1 or 0 under isFavDriverOpenByUser from the switch state. loadCityInfo reads this key
     * on the next visit to restore the switch in mode 2.
     */
    private void saveFavoriteDriverState() {
        if (favoriteDriverLayout != null) {
            if (favoriteSwitch.isChecked()) {
                AppPrefs.getInstance().putInt("isFavDriverOpenByUser", 1);
            } else {
                AppPrefs.getInstance().putInt("isFavDriverOpenByUser", 0);
            }
        }
    }

    /**
     * With no protocolUrl in prefs the order is created at once. Otherwise the routed page opens,
     * and creation waits for a MakeOrderAgreementEvent.
     */
    private void openProtocol() {
        String protocolUrl = AppPrefs.getInstance().getString("protocolUrl");
        if (TextUtils.isEmpty(protocolUrl)) {
            openOrderList();
        } else {
            SYRouter.getInstance().autoLink(protocolUrl);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
    }

    /**
     * Stamps the order with the last location stored in prefs before passing it, with the line,
     * weather and trace ids, to OrderHelper.createOrder.
     */
    public void openOrderList() {
        String lat = AppPrefs.getInstance().getLat();
        String lon = AppPrefs.getInstance().getLon();
        orderDetails.setLocalLatLng(new LatLngPoints(lat, lon));
        orderHelper.createOrder(this, orderDetails, userLineId, weatherId, traceLogId);
    }

    @Override
    protected void onViewReady() {
        // Must run first, because every following step reads orderDetails.
        loadOrderFromIntent();
        // 绑定货物信息
        orderInfoList.setAdapter(new SimpleAdapter(this, buildInfoList(), R.layout.layout_orderinfo_item, new String[]{
                "infotitle", "infocontent"}, new int[]{R.id.txt_title, R.id.txt_content}));
        // 绑定地址信息
        addressInfoList.setAdapter(new SimpleAdapter(this, buildAddressList(), R.layout.layout_orderinfo_item, new String[]{
                "addtitle", "addcontent"}, new int[]{R.id.txt_title, R.id.txt_content}));

        showRealPrice();
        CityBean cityBean = orderDetails.getCityBean();
        // Without a city bean the payment lists stay empty, and the pay-time texts, insurance and
        // tag setup are skipped.
        if (cityBean != null) {
            cityPriceMode = cityBean.getMIsPrice();
            showBalanceInfo();
            // The lists must be filled before updatePayTimeByCar, because updatePaymentText
            // indexes them.
            initPaymentOptions();
            updatePayTimeByCar(orderDetails.getCarTypeBean());
            insuranceText.setText(ConfigPrefs.getInstance().getString("claimsProvider", getString(R.string.hint_baoxian)));
            updateInvoiceTipNotNull();
            requirementTag = AppPrefs.getInstance().getBoolean("requirement_tag");
            // The persisted flag is passed straight through: true hides the tag image and false
            // shows it.
            setRequestTagVisible(requirementTag);

            hideBottomPanels();
            showUserPrice();
        }
    }

    /**
     * Appends one entry per pay time in index order (0 = pay before, 1 = pay after). It is called
     * once per onViewReady, and a second call would add duplicates.
     */
    private void initPaymentOptions() {

        paymentTimeTitles.add(getString(R.string.pay_before_txt));
        paymentTimeTitles.add(getString(R.string.pay_after_text));

        CharSequence beforeTxt = HighlightBuilder
                .from(getString(R.string.pay_beforestart_txt))
                .delimiter("{}")
                .highlightColor(0xffe6454a)
                .textColor(0xff999999)
                .build();
        // The pay-after explanation depends on the city price mode, with mode 0 using the first
        // text. In both texts the parts marked with {} are highlighted.
        CharSequence afterTxt = cityPriceMode == 0 ? HighlightBuilder
                .from(getString(R.string.payafterdone_doc))
                .delimiter("{}")
                .highlightColor(0xffe6454a)
                .textColor(0xff999999)
                .build() : HighlightBuilder
                .from(getString(R.string.payafterdone_doc2))
                .delimiter("{}")
                .highlightColor(0xffe6454a)
                .textColor(0xff999999)
                .build();
        paymentTimeContents.add(beforeTxt);
        paymentTimeContents.add(afterTxt);
        // The values "0" and "1" match the indices and the strings the dialog listener saves in
        // defaultChiocePayTime.
        paymentTimeValues.add("0");
        paymentTimeValues.add("1");
    }



    /**
     * Fills the invoice tip text only when the config value is non-empty; otherwise the view keeps
     * its text and its hidden state.
     */
    private void updateInvoiceTipNotNull() {
        String invoiceTip = ConfigPrefs.getInstance().getString("orderConfirmInvoiceTip");
        if (!TextUtils.isEmpty(invoiceTip)) {
            invoiceTipText.setText(invoiceTip);
        }
    }

    /**
     * The tip text is empty when the screen opens, so the tip amount starts out hidden.
     */
    private void updateRemarkVisibility() {
        if (!TextUtils.isEmpty(tipText.getText().toString())) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }



    /**
     * Turns the title bar's right button into the price-standard link, which onClickListener
     * handles under the right_btn id.
     */
    private void showUserPrice() {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.order_confirm_user_price));
        rightButton.setTextColor(getResources().getColor(R.color.c666666));
    }

    private void hideBottomPanels() {
        onRequirementChanged(false);
        setPriceDetailEnabled(false);
    }

    /**
     * Starts the dialog on the saved pay-time choice and falls back to "0" when nothing is saved.
     * A saved value that is not numeric would make parseInt throw.
     */
    private void initPaymentTime() {

        String chioce = AppPrefs.getInstance().getString("defaultChiocePayTime");
        if (TextUtils.isEmpty(chioce)) {
            chioce = "0";
        }

        paymentTimeDialog = new PaymentTypeDialog(OrderInfoConfirmActivity.this,
                Integer.parseInt(chioce));
    }

    private void setupFavoriteListener() {
        // 模式不为2时，清除收藏开关的值
        if (orderMode != 2) {
            AppPrefs.getInstance().putInt("isFavDriverOpenByUser", 0);
        }
        if (isFavoriteAvailable()) {
            if (favoriteDriverLayout != null) {

                // Set only in modes 1 and 2. In those modes each toggle applies the mode rule and
                // saves the resulting state.
                favoriteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    @Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        onFavoriteChecked(isChecked);
                        saveFavoriteDriverState();
                    }
                });
            }
        } else {
            if (favoriteDriverLayout != null) {
                favoriteDriverLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The uncheck is posted 200 ms later on a Handler for the current thread. Its
     * setChecked(false) runs the listener again, where the unchecked state just saves 0.
     */
    private void onFavoriteChecked(boolean isChecked) {
        if (isChecked && orderMode == 1) {
            // 模式为1时提示并关闭收藏开关
            ToastUtils.showToast(cityName);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    favoriteSwitch.setChecked(false);
                    saveFavoriteDriverState();
                }
            }, 200);
        }
    }

    private boolean isFavoriteAvailable() {
        return orderMode == 1 || orderMode == 2;
    }

    /**
     * Makes the first four characters of the favorite text clickable and colored, opening
     * FavoriteDriverActivity with request code 0. The span length comes from the string resource,
     * so the resource must have at least four characters or substring throws.
     */
    private void setupFavoriteText() {
        String content = getString(R.string.fav_driver_text);

        SpannableString ss = new SpannableString(content);
        ss.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        // LinkMovementMethod is what delivers touches on the TextView to ClickableSpan.onClick.
        favoriteDriverText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = favoriteDriverText.getText();
        // Spans are added only when the view's current text is already Spannable. Otherwise the
        // text is left without a link.
        if (text instanceof Spannable) {
            SpannableStringBuilder spBuilder = new SpannableStringBuilder(text);
            // Removes any existing spans, so that only the click and color spans added below
            // remain.
            spBuilder.clearSpans();
            final Intent intent = new Intent();
            intent.setClass(this, FavoriteDriverActivity.class);
            spBuilder.setSpan(new ListenerClickSpan(new View.OnClickListener() {

                @Override
                @Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
                    startActivityForResult(intent, 0);
                }

            }), 0, content.substring(0, 4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c333333)), 0,
                    content.substring(0, 4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            favoriteDriverText.setText(spBuilder);
        }
    }

    /**
     * Chooses the starting pay time from the car type: a missing car type or a pooled car forces
     * index 0, and any other type uses the saved choice.
     */
    private void updatePayTimeByCar(CarTypeBean carType) {
        if (carType == null) {
            onPayTimeChanged(0);
            return;
        }

        if (carType.getTypeFlag() == CarTypeBean.TYPE_POOL) {
            // 拼车时，默认发货时付款
            onPayTimeChanged(0);
            // 拼车时，支付方式选择不允许用户选择
            paymentLayout.setClickable(false);
            // With the drawable removed and clicks turned off, the pay time cannot be changed for
            // pooled cars.
            paymentInfoText.setCompoundDrawables(null, null, null, null); // 去掉右侧的去选择标志
        } else {
            // 不是拼车情况下，默认使用持久化到sharepreference中的值
            selectPayTimeValue(AppPrefs.getInstance().getString("defaultChiocePayTime"));
            onPayTimeChanged(selectedPayTime);
            paymentInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.rightarrow), null); // 加上右侧的去选择标志
        }
    }

    /**
     * Sets selectedPayTime to the value when it matches an entry in paymentTimeValues, and to 0
     * otherwise. For example, "1" first fails against "0" (setting 0), then matches "1" and sets
     * 1. A null value gives 0, and an empty list leaves the field unchanged.
     */
    private void selectPayTimeValue(String value) {
        for (String paymentData : paymentTimeValues) {
            if (paymentData.equals(value)) {
                selectedPayTime = Integer.parseInt(value);
                return;
            }
            selectedPayTime = 0;
        }
    }

    /**
     * Builds rows only for non-empty fields, keyed infotitle/infocontent to match the adapter's
     * from-keys. The car type bean must be non-null.
     */
    private List<Map<String, String>> buildInfoList() {
        List<Map<String, String>> infoList = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;

        if (!TextUtils.isEmpty(orderDetails.getExecuteTime())) {
            map = new HashMap<String, String>();
            map.put("infotitle", getString(R.string.orderinfo_usetime));
            map.put("infocontent", orderDetails.getExecuteTime());
            infoList.add(map);
        }

        if (!TextUtils.isEmpty(orderDetails.getCarTypeBean().getmCarName())) {
            map = new HashMap<String, String>();
            map.put("infotitle", getString(R.string.orderinfo_cartype));
            map.put("infocontent", orderDetails.getCarTypeBean().getmCarName());
            infoList.add(map);
        }
        if (!TextUtils.isEmpty(orderDetails.getExtraServe())) {
            map = new HashMap<String, String>();
            map.put("infotitle", getString(R.string.extra_service_title));
            map.put("infocontent", orderDetails.getExtraServe());
            infoList.add(map);
        }
        if (!TextUtils.isEmpty(orderDetails.getRemark())) {
            map = new HashMap<String, String>();
            map.put("infotitle", getString(R.string.orderinfo_remarks));
            map.put("infocontent", orderDetails.getRemark());
            infoList.add(map);
        }

        return infoList;
    }

    /**
     * Gives each address a role title by position. With three addresses the rows read origin,
     * waypoint, destination. A single address is labelled origin because position 0 is checked
     * first, and an empty list gives no rows.
     */
    private List<Map<String, String>> buildAddressList() {

        List<AddressBean> addressBeans = orderDetails.getAddressList();

        List<Map<String, String>> addressList = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        String address;
        int lastPosition = addressBeans.size() - 1;
        for (int position = 0; position < addressBeans.size(); position++) {
            map = new HashMap<String, String>();
            address = addressBeans.get(position).getAddressName();

            String addressTitle;
            if (position == 0) {
                addressTitle = getString(R.string.orderinfo_provenance);
            } else if (position == lastPosition) {
                addressTitle = getString(R.string.orderinfo_destination);
            } else {
                addressTitle = getString(R.string.orderinfo_wayto);
            }

            map.put("addtitle", addressTitle);
            map.put("addcontent", address);
            addressList.add(map);
        }

        return addressList;
    }

    @Override
    protected void registerHandlers() {
        makeOrderButton.setOnClickListener(this);
        addTipButton.setOnClickListener(this);
        resetTipButton.setOnClickListener(this);
        claimEntranceText.setOnClickListener(this);

        requestLayout.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
        priceDetailLayout.setOnClickListener(this);

        // Saves the chosen index as a string, so the next visit's initPaymentTime and
        // updatePayTimeByCar start from it.
        paymentTimeDialog.setListener(new PaymentTypeDialog.PaymentSelectListener() {
            @Override
            public void onPaymentSelected(int index, String value) {
                selectedPayTime = index;
                paymentInfoText.setText(value);
                if (index == 0) {
                    LogReporter.getInstance().log("选择发货时付款");
                } else {
                    LogReporter.getInstance().log("选择收货时付款");
                }
                onPayTimeChanged(index);
                AppPrefs.getInstance().putString("defaultChiocePayTime", "" + index);
            }

            @Override
            public void onDismiss3() { // nothing to do
            }
        });
        // The popup holds the bean passed here, and showPriceDetail and handleEstimateResult
        // rebind it before it is displayed.
        priceDetailPopup = new PriceDetailPopupWindow(this, orderDetails);
        priceDetailPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        priceDetailPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        priceDetailPopup.setDetailListener(new PriceDetailPopupWindow.DetailListener() {

            @Override
            public void onToDetailClick() {
                openCouponPage();
                openOrderDetail("click_coup_deduction");
            }
        });
        // Each dismissal, however triggered, hides the gray overlay, turns the arrow back up and
        // logs a collapse event.
        priceDetailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
                toDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable(R.drawable.detail_arrow_up), null);
                priceDetailPopup.dismiss();
                openOrderDetail("click_esti_pric_deta_slipped");
            }
        });
        // The popup's order button runs the same log-then-check path as the main order button.
        priceDetailPopup.setMakeOrderClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
                openOrderDetail("click_create_order");
                checkUnpaidOrders(false, submitCallback);
            }
        });

        // Acts as a toggle, opening or closing the price detail depending on whether the popup is
        // showing.
        priceDetailPopup.setCouponsClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
                if (!priceDetailPopup.isShowing()) {
                    showPriceDetail();
                    openOrderDetail("click_esti_pric_deta_pull_expand");
                } else {
                    hidePriceDetail();
                    openOrderDetail("click_esti_pric_deta_slipped");
                }
            }
        });
    }

    /**
     * Opens coupon selection with request code 101. The price sent is the floating price when the
     * order has one and a non-zero zone id, and the total price otherwise. The order mode string
     * must be numeric for parseInt.
     */
    private void openCouponPage() {
        if (!UserHelper.newInstance().isLogin()) {
            gotoLogin(14);
        } else {
            BigDecimal price = orderDetails.hasFloatingPrice() && orderDetails.getZoneId() != 0 ? orderDetails.getPriceBean().getFloatingPrice() : orderDetails.getTotalPrice();
            Intent intent = ChooseCouponsActivity.createIntent(this, orderDetails.getFormatedExecuteTime(),
                    orderDetails.getCarTypeId(), String.valueOf(price), 0, Integer.parseInt(orderDetails.getmOrderMode()));
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.right_btn: // 点击跳转到价格标准页
                startActivity(new Intent(this, PriceStandardActivity.class));
                break;
            case R.id.btnSwitch: // 是否使用余额按钮
                // Flips the current state, and setUseBalance logs the new state.
                setUseBalance(!useBalance);
                break;
            case R.id.makeOrderBtn:
                openOrderDetail("click_create_order");
                checkUnpaidOrders(false, submitCallback);
                break;
            case R.id.addTipBtn:
            case R.id.resetTipBtn:
                AnalyticsHelper.onEvent(this, "UMENG_TIP_BUTTON_CLICK");
                openOrderDetail("click_plus_button");
                showTipDialog();
                break;
            case R.id.requestLayout:
                openRequirement();
                break;
            case R.id.paymentLayout:
                showPaymentDialog();
                break;
            case R.id.cliamEntranceTv:
                AnalyticsHelper.onEvent(this, "UMENG_CLAIMS_RULES");
                String claimsRules = ConfigPrefs.getInstance().getString("claimsRules", getString(R.string.claims_rules));
				DialogManager.getInstance().showMaskViewDialog(this, claimsRules);
                break;
            case R.id.priceDetailLayout:
                showPriceDetail();
                openOrderDetail("click_esti_pric_deta_pull_expand");
                break;
        }
    }

    /**
     * 查看确认订单页的点击埋点
     *
     * @param clickPoint 点击的埋点名称
     */
    public void openOrderDetail(String clickPoint) {
        // A null or empty click name logs nothing. Every logged click carries the same three page
        // fields.
        if (!StringUtils.isEmptyOrNull(clickPoint)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("page_type", "navigation");
            map.put("log_type", "order_process");
            map.put("page_name", "order_confirmation");
            LogReporter.getInstance().logMap(clickPoint, map);
        }
    }

    /**
     * Rebinds the latest bean before showing, so the popup reflects the current prices and tip.
     */
    private void showPriceDetail() {
        priceDetailPopup.bindOrderDetails(orderDetails);
        grayLayout.setVisibility(View.VISIBLE);
        toDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                .getDrawable(R.drawable.detail_arrow_down), null);
        priceDetailPopup.showToDetailArrow();
        // The popup is first shown at the bottom of the root view and then shown again anchored
        // below the detail text.
        VdsAgent.showAtLocation(priceDetailPopup, findViewById(R.id.rootView), Gravity.BOTTOM, 0, 0);
        VdsAgent.showAsDropDown(priceDetailPopup, toDetailText);
    }

    private void hidePriceDetail() {
        priceDetailPopup.dismiss();
        toDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                .getDrawable(R.drawable.detail_arrow_up), null);
    }

    /**
     * Saves the requirement flag before the null checks, so the tag stays hidden on later visits
     * even if the page does not open.
     */
    private void openRequirement() {
        AppPrefs.getInstance().putBoolean("requirement_tag", true);
        if (orderDetails == null) {
            return;
        }
        CarTypeBean currentCarType = orderDetails.getCarTypeBean();
        if (currentCarType == null) {
            return;
        }

        String ordergoodsType = currentCarType.getOrder_goods_type();
        // Sends the current selections, refund and remark so the requirement page starts from
        // them. The result comes back under request code 100.
        startActivityForResult(SpecialRequirementActivity.newIntent(
                this, orderDetails.getCarTypeBean(), basicCheckIds, updateCheckIds,
                backMoney,carStateIds, remark, ordergoodsType), 100);

        setRequestTagVisible(true);
    }

    private void onRequirementChanged(boolean noreq) {
    }

    /**
     * Changes visibility only when the image is not already in the target state. A true argument
     * hides the tag, and false shows it.
     */
    private void setRequestTagVisible(boolean visible) {
        if (visible) {
            if (requestTagImage.getVisibility() == View.VISIBLE) {
                requestTagImage.setVisibility(View.GONE);
            }
        } else {
            if (requestTagImage.getVisibility() == View.GONE) {
                requestTagImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPriceDetailEnabled(boolean enabled) {
    }

    /**
     * Shows the pay-time dialog, through VdsAgent.showDialog when the object is a Dialog and
     * through its own show method otherwise.
     */
    private void showPaymentDialog() {
        PaymentTypeDialog dialog = paymentTimeDialog;
        if (!((Object) dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) dialog);
        }
    }

    /**
     * Opens the add-tip dialog with the current tip and the car type's tip options. The choice is
     * stored on the price bean even when it is empty or "0".
     */
    private void showTipDialog() {
        DialogManager.getInstance().showAddFeeDialog(this, orderDetails.getPriceBean().getTipMoney(),orderDetails.getCarTypeBean().getTipList(), new DialogManager.PositiveButtonListener() {
            @Override
            public void onPositiveButtonClicked(String tipPrice) {
                // An empty or "0" tip returns the row to its no-tip state: the amount is hidden
                // and only the add button is shown.
                if (TextUtils.isEmpty(tipPrice) || TextUtils.equals("0", tipPrice)) {
                    tipText.setVisibility(View.GONE);
                    addTipButton.setVisibility(View.VISIBLE);
                    resetTipButton.setVisibility(View.GONE);
                    resetTipButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_confirm_tip_normal), null, null, null);
                } else {
                    // Any other value is shown as the formatted amount with a leading "+", and the
                    // reset button replaces the add button.
                    String tipShow = "+" + DecimalFormatter.formatTwoDecimals(tipPrice);
                    tipText.setText(tipShow);
                    tipText.setVisibility(View.VISIBLE);
                    addTipButton.setVisibility(View.GONE);
                    resetTipButton.setVisibility(View.VISIBLE);
                    resetTipButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_confirm_tip_click), null, null, null);
                }
                orderDetails.getPriceBean().setTipMoney(tipPrice);
            }
        }, null);
    }

    /**
     * Writes the pay time and pay type onto the bean, and returns false only when selectedPayTime
     * is neither 0 nor 1.
     */
    private boolean validatePayTime() {
        // 支付时间
        if (selectedPayTime == 0) {
            // The index order and the bean's codes are reversed: the pay-before index 0 is stored
            // as 1, and the pay-after index 1 is stored as 0.
            orderDetails.setPayTime(1);
        } else if (selectedPayTime == 1) {
            orderDetails.setPayTime(0);
        } else {
            AnalyticsHelper.onEvent(this, "UMENG_ORDERCONFIRM_TOAST");
            ToastUtils.showToast(getString(R.string.paytime_notice));
            return false;
        }

        // 支付方式：有余额且打开了余额开关时为2，否则为0
        if (!hasBalance()) {
            orderDetails.setPayType(0);
        } else if (useBalance) {
            orderDetails.setPayType(2);
        } else {
            orderDetails.setPayType(0);
        }
        return true;
    }

    /**
     * Refreshes the balance row before changing the payment texts; the index must be 0 or 1 and
     * the lists must be filled.
     */
    private void onPayTimeChanged(int selectedTimeType) {
        refreshPayTimeView();
        updatePaymentText(selectedTimeType);
    }

    private void updatePaymentText(int paymentType) {
        paymentInfoText.setText(paymentTimeTitles.get(paymentType));
        paymentDetailText.setText(paymentTimeContents.get(paymentType));
    }

    /**
     * Unlike refreshBalanceSwitch, this keeps the user's current switch choice when the balance is
     * positive, and forces it off only when there is no balance.
     */
    private void refreshPayTimeView() {
        if (hasBalance()) {
            setUseBalance(useBalance);
            balanceContainer.setVisibility(View.VISIBLE);
        } else {
            setUseBalance(false);
            balanceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True only for a balance strictly above zero: "12.50" passes, while "0", "-1" and "" do not.
     * A non-numeric string makes the BigDecimal constructor throw.
     */
    private boolean hasBalance() {
        return !TextUtils.isEmpty(userBalance) && new BigDecimal(userBalance).compareTo(BigDecimal.ZERO) == 1;
    }

    /**
     * Leaves the previous text in place when the balance is not positive; the container is hidden
     * in that case anyway.
     */
    private void showBalanceInfo() {
        if (hasBalance()) {
            String text = String.format(getString(R.string.balance_info),
                    DecimalFormatter.formatTwoDecimals(userBalance));
            balanceText.setText(Html.fromHtml(text));
        }
    }

    /**
     * Each call logs an analytics event, including the calls made by the refresh methods, and then
     * sets the switch image and the hint text.
     */
    private void setUseBalance(boolean use) {
        useBalance = use;
        if (useBalance) {
            AnalyticsHelper.onEventWithParam(this, "UMENG_ORDERCONFIRMATION_USEBALANCEPAY",
                    "使用我的余额", "打开");
            balanceSwitch.setImageResource(R.drawable.switch_btn_selected);
            belowBalanceHint.setText(Html.fromHtml(getString(R.string.balance_detail_open)));
        } else {
            AnalyticsHelper.onEventWithParam(this, "UMENG_ORDERCONFIRMATION_USEBALANCEPAY",
                    "使用我的余额", "关闭");
            balanceSwitch.setImageResource(R.drawable.switch_btn);
            belowBalanceHint.setText(Html.fromHtml(getString(R.string.balance_detail_close)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    UserHelper.newInstance().getMobile();
                    orderMode = AppPrefs.getInstance().getFavDriverFromServer();
                    // Reloads the mode in case the favorite page changed it, then applies it to
                    // the switch's current state, which in mode 1 turns the switch back off.
                    syncFavoriteState();
                    break;
                case 100:
                    handleSpecialRequirement(data);
                    break;
                case 101:
                    if (data != null) {
                        selectedCoupon = (CouponsBean) data.getSerializableExtra("coupon");
                        // Starts a new price estimate with the chosen coupon; the result is
                        // handled through PriceChangeEvent and handleEstimateResult.
                        refreshPrePrice(selectedCoupon);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the summary from the returned "show" text and the remark, joined by "、". For example,
     * show "A" and remark "B" give "A、B". A remark alone is shown without the separator, and if
     * both are empty the text falls back to fillorder_skill_show. The three id lists, the
     * remark and backMoney are always replaced.
     */
    private void handleSpecialRequirement(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String show = "";
                String show_temp = bundle.getString("show");
                if (!TextUtils.isEmpty(show_temp)) {
                    show = show + show_temp;
                }
                // A missing array in the extras gives the same result as the requirement page
                // having no selection.
                basicCheckIds = ToastUtils.toLongList(bundle.getLongArray("basic_check"));
                updateCheckIds = ToastUtils.toLongList(bundle.getLongArray("update_check"));
                carStateIds = ToastUtils.toLongList(bundle.getLongArray("car_state"));
                backMoney = bundle.getInt("money", 0);
                orderDetails.setBackMoney(backMoney);
                remark = bundle.getString("remark");
                if(!TextUtils.isEmpty(remark)){
                    String remKEY = "、" + remark;
                    show = show + (TextUtils.isEmpty(show) ? remark : remKEY);
                    // The remark is copied to the bean only when non-empty, and otherwise the
                    // bean's remark is cleared.
                    onRequirementChanged(true);
                    orderDetails.setRemark(remark);
                } else {
                    orderDetails.setRemark("");
                }

                if (TextUtils.isEmpty(show)) {
                    show = getString(R.string.fillorder_skill_show);
                }
                requestInfoText.setText(show);
            }
        }
    }

    /**
     * Sends a new estimate request for the current car, addresses, requirements, coupon, time,
     * mode and weight. A null coupon sends nothing.
     */
    private void refreshPrePrice(CouponsBean coupons) {
        if (coupons != null) {
            OrderHelper.newInstance().getPrePriceList(false, this,
                    orderDetails.getCarTypeId(), orderDetails.getAddressList(),
                    orderDetails.getEwaiyaoqiu(), selectedCoupon.getCouponsId(),
                    orderDetails.getFormatedExecuteTime(), 3,
                    orderDetails.getmOrderMode(),
                    orderDetails.getWeight());
        }
    }




    /**
     * Checks the current switch state against orderMode again, without recording a new toggle.
     */
    private void syncFavoriteState() {
        onFavoriteChecked(favoriteSwitch.isChecked());
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK in every case. The coupon id is added only after a successful
        // price load and only when a coupon was chosen.
        if (priceLoaded) {
            Intent intent = new Intent();
            if (selectedCoupon != null) {
                intent.putExtra("couponId", selectedCoupon.getCouponsId());
            }
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();

    }

    /**
     * Fired after the protocol page opened by openProtocol, and creates the order with the same
     * data placeOrder prepared.
     */
    public void onEventMainThread(MakeOrderAgreementEvent event) {
        openOrderList();
    }

    /**
     * A successful response also applies the chosen coupon to the order before the prices are
     * parsed.
     */
    public void onEventMainThread(PriceChangeEvent event) {
        if (!event.getCommonBean().isNull() && event.getCommonBean().getCode() == 0) {
            orderDetails.setCoupons(selectedCoupon);
        }
        handleEstimateResult(event.getCommonBean());
    }

    /**
     * A null response shows a network toast, code 49 and other non-zero codes show two different
     * estimate errors, and code 0 replaces the price bean.
     */
    public void handleEstimateResult(CommonBean commonBean) {
        /* 服务端错误 */
        if (commonBean.isNull()) {
            ToastUtils.showToast(getString(R.string.net_work_fail));
        }
        /* code非0错误 */
        else if (commonBean.getCode() != 0) {
            // code为49
            if (commonBean.getCode() == 49) {
                ToastUtils.showToast(getString(R.string.estimatederror1));
            }
            // 其他非0的code
            else {
                ToastUtils.showToast(getString(R.string.estimatederror2));
            }
        }
        /* code等于0正常 */
        else if (commonBean.getCode() == 0) {
            // Set before parsing, so a response that later fails to parse still counts as loaded
            // for onBackPressed.
            priceLoaded = true;
            try {
                JSONObject obj = new JSONObject(commonBean.getDataString());
                if (orderModeStr.equals("0")) {
                    priceJson = obj.optJSONObject("choose_mode");
                } else if (orderModeStr.equals("1")) {
                    priceJson = obj.optJSONObject("assign_mode");
                }
                // For a mode string other than "0" or "1", the block read by an earlier response
                // is used again.
                if (priceJson != null) {
                    OrderPriceBean priceBean = new OrderPriceBean();
                    // The getDouble, getString and getInt reads throw when their key is missing.
                    // The catch then skips the whole update and keeps the old price bean. The
                    // optBigDecimal reads fall back instead: "1" for floating_ratio and "0" for
                    // the rest.
                    priceBean.setPredistance(priceJson.getDouble("distance"));
                    priceBean.setTotalPrice(JsonHelper.optBigDecimal(priceJson, "totalPrice", "0"));
                    priceBean.setBaseprice(JsonHelper.optBigDecimal(priceJson, "basePrice", "0"));
                    priceBean.setDistanceprice(JsonHelper.optBigDecimal(priceJson, "distancePrice", "0"));
                    priceBean.setWaitprice(JsonHelper.optBigDecimal(priceJson, "waitPrice", "0"));
                    priceBean.setBackprice(priceJson.getString("receiptPrice"));
                    priceBean.setOverdistance(priceJson.getString("over_distance"));
                    priceBean.setCouponFee(priceJson.getString("couponPrice"));
                    priceBean.setFloatingRatio(JsonHelper.optBigDecimal(priceJson, "floating_ratio", "1"));
                    priceBean.setFloatingPrice(JsonHelper.optBigDecimal(priceJson, "floating_price", "0"));
                    // 实际支付价格
                    priceBean.setRealPayPrice(JsonHelper.optBigDecimal(priceJson, "realpay_price", "0"));
                    priceBean.setBasedistance(priceJson.getString("baseDistance"));
                    priceBean.setOnlinePayMade(priceJson.optDouble("onlinePayMade"));
                    // The bean must be set before showRealPrice, which reads realPayPrice from it.
                    orderDetails.setPriceBean(priceBean);
                    orderDetails.setZoneId(priceJson.getInt("zone_id"));
                    showRealPrice();

                    if (priceDetailPopup != null)
                        priceDetailPopup.bindOrderDetails(orderDetails);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
