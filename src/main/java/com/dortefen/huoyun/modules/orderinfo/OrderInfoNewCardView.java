/*
 * Renders the order-info card: carry, basic services, payment mode, remark to driver, tip, car
 * tags and the share-order option. All of these are read from and written to the OrderSession
 * taken from AddressCache when the view is built. Taps on most rows go to separate listener
 * classes that reach back into this card's package-private fields. The tip row uses the card's own
 * onClick, which passes through a click-tracking aspect and the repeat-click gate before reaching
 * handleClick. refresh rebuilds every section and runs on each "orderinf_update" WhiteBoard event,
 * and setInterface must be called before any row's callback fires.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.constants.ConfigCenterConstants;
import com.dortefen.huoyun.bean.EWYQ;
import com.eldabex.app.protocol.user.domain.bean.BasicSkillBean;
import com.eldabex.app.protocol.user.domain.bean.CarTypeSpecBean;
import com.eldabex.app.protocol.user.domain.bean.OrderConfigBean;
import com.eldabex.app.protocol.user.domain.bean.OrderPayMode;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.modules.main.OffLinePayWarnView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.dortefen.huoyun.event.SimpleSubscriber;
import com.dortefen.huoyun.event.WhiteBoard;
import com.eldabex.lib.router.SYRouter;
import unnamed.EventBus;
import unnamed.UrlBuilder;
import unnamed.AddressBeanConverter;
import unnamed.AddressCache;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.MainPageListener;
import unnamed.MessageHelper;
import unnamed.OrderSession;
import unnamed.PayModePicker;
import com.dortefen.huoyun.utils.AppPrefs;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.functions.Consumer;
import com.dortefen.huoyun.utils.ToastUtils;

public class OrderInfoNewCardView extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by the static initializer, which runs before any instance exists. onClick hands it
     * to Factory.makeJP, so it is already set when the first click arrives.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * Captured once in initView. refresh and updateSayToDriver read AddressCache.getSession()
     * again, so the two views of the session only agree while the cache returns this same session.
     */
    OrderSession orderData;

    /**
     * Set by setInterface and read without a null check by the special-requirement detail click,
     * the service dialog listeners and the pay-mode picker.
     */
    MainPageListener callback;
    OrderInfoSpecailRequimentCardView specialRequirementCard;

    LinearLayout paymentLayout;
    // 显示支付方式
    TextView paymentShowText;
    View carryIcon;
    TextView carryText;
    LinearLayout carryLayout;

    LinearLayout sayToDriverLayout;

    // 说给司机
    TextView sayToDriverText;
    // 搬运需求
    TextView basicSkillText;
    // 预估价格提示
    TextView priceTipText;
    private TextView tipText;
    //添加tip
    private LinearLayout addTipLayout;

    /** 车型参数 **/
    LinearLayout carTagLayout;
    /**
     * Copied from the car type's spec list in updateCarTags, and kept as it was when that list is
     * null.
     */
    ArrayList<CarTypeSpecBean> carTypeSpecs;
    /**
     * A value of 0 selects the actual-price hint in showPaymentHint, and any other value selects
     * the estimate hint. It is set in updateCarTags from the fixed-price flag and handed to
     * PayModePicker.
     */
    private int priceType = 0;
    private ImageView payHintIcon;

    private ConstraintLayout shareOrderLayout;
    private TextView shareOrderHintText;
    private TextView shareOrderDetailText;
    private ImageView shareOrderQuestionIcon;
    private CheckBox shareOrderCheckBox;

    /**
     * Built by preparePayModePicker and set back to null once a pay mode is picked;
     * showPayModePicker does nothing while it is null.
     */
    private PayModePicker payModeDialog;
    /**
     * True while the carry row is shown. getBasicList adds its own carry item only when this is
     * false, and the service dialog gets a blank carry reference when it is true.
     */
    boolean carryEnabled = true;
    /**
     * Read from the config center in initView; only the value "0" turns it off.
     */
    private boolean carryConfigEnabled = true;
    private OffLinePayWarnView offLinePayWarn;
    protected ArrayList<Long> serviceIds = new ArrayList<Long>();
    protected ArrayList<Long> extraServiceIds = new ArrayList<Long>();
    ArrayList<CarTypeSpecBean> carTypeSpecCache = new ArrayList<CarTypeSpecBean>();
    Context context;
    protected WhiteBoard eventBus;

    // 选中的工作项
    ArrayList<Long> selectedServiceIds = new ArrayList<Long>();
    private boolean isLoaded = false;
    /** 小费 **/
    private String tipMoney = "";
    /** 时间戳 **/
    private long createTime = 0;

    static {
        initJoinPoints();
    }

    // 由点击切面的闭包调用
    public static final void proceedClick(OrderInfoNewCardView cardView, View clickedView, JoinPoint joinPoint) {
        aroundClick(cardView, clickedView, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OrderInfoNewCardView.java", OrderInfoNewCardView.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView", "android.view.View",
                "v", "", "void"), 839);
    }

    // 防重复点击：非快速点击时才执行
    private static final void aroundClick(OrderInfoNewCardView cardView, View clickedView, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // The handler runs if the guard's flag allows it or the click is not reported as fast. The
        // flag is then reset, so it lets only one quick click through.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            handleClick(cardView, clickedView, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    /**
     * The WhiteBoard must not be null, because initView subscribes to it straight away.
     */
    public OrderInfoNewCardView(Context context, WhiteBoard activityEventSender) {
        super(context);
        this.eventBus = activityEventSender;
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // 背灰色
        setBackground(getResources().getDrawable(R.drawable.gray_backgroud));
        int padding = ToastUtils.dip2px(this.context, 10.0F);
        // 默认10dp 的padding
        setPadding(padding, 0, padding, 0);

        // Must be set before the update calls below, which all read it.
        orderData = AddressCache.getSession();
        createTime = System.currentTimeMillis();
        LayoutInflater.from(context).inflate(R.layout.orderinfo_service_new_card, this, true);

        // 特殊需求卡片
        specialRequirementCard = (OrderInfoSpecailRequimentCardView) findViewById(R.id.order_info_special_requiment_card);
        specialRequirementCard.setOnClickToSpecialRequientDetail(new OrderInfoSpecailRequimentCardView.OnDetailClickListener() {
            @Override
            public void onDetailClick() {
                OrderInfoNewCardView.this.callback.onRequirementsClick();
            }
        });

        // 车型标签
        carTagLayout = (LinearLayout) findViewById(R.id.ll_car_tag);

        // 付款方式选择
        paymentShowText = (TextView) findViewById(R.id.tv_payment_show);
        paymentLayout = (LinearLayout) findViewById(R.id.layout_payment);
        basicSkillText = (TextView) findViewById(R.id.tv_basic_skill_show);

        // 说给司机
        sayToDriverLayout = (LinearLayout) findViewById(R.id.layout_say_to_driver);
        sayToDriverText = (TextView) findViewById(R.id.tv_say_to_driver);

        carryLayout = (LinearLayout) findViewById(R.id.layout_carry);
        carryText = (TextView) findViewById(R.id.tv_carry);
        carryIcon = findViewById(R.id.iv_carry);
        payHintIcon = (ImageView) findViewById(R.id.pay_hint_iv);
        addTipLayout = (LinearLayout) findViewById(R.id.layout_add_tip);
        offLinePayWarn = (OffLinePayWarnView) findViewById(R.id.offLinePayWarnView);

        payHintIcon.setOnClickListener(new PayHintClickListener(this));
        sayToDriverText.setOnClickListener(new SayToDriverClickListener(this));
        paymentLayout.setOnClickListener(new PaymentClickListener(this));
        basicSkillText.setOnClickListener(new BasicSkillClickListener(this));
        carryLayout.setOnClickListener(new CarryClickListener(this));
        carryIcon.setOnClickListener(new CarryTipClickListener(this));

        // Any value other than "0", null included, leaves carry enabled by config.
        String carryOn = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigCenterConstants.MODULE_COMMON_CONFIG, ConfigCenterConstants.KEY_CARRY_ENABLE);
        if ("0".equals(carryOn)) {
            carryConfigEnabled = false;
        } else {
            carryConfigEnabled = true;
        }

        priceTipText = (TextView) findViewById(R.id.tx_price_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipText.setOnClickListener(this);
        initShareOrderViews();

        // Initial fill. updateSayToDriver also sets the payment mode text, and updateCarryState
        // runs after the subscription so that the carry row and skill hint match the car type.
        updateCarTags();
        updateSayToDriver();
        updateShareOrder();

        // Each "orderinf_update" event reruns refresh for as long as the subscription lasts.
        eventBus.observe("orderinf_update").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                refresh();
            }
        });

        updateCarryState();

        // The saved warning text is shown only when OffLinePayWarnView reports one exists;
        // otherwise the warning view keeps the visibility from the layout.
        if (OffLinePayWarnView.hasOfflinePayWarnText()) {
            offLinePayWarn.setVisibility(VISIBLE);
            String text = AppPrefs.getInstance().getString("offlinePayWarnText", "");
            offLinePayWarn.setContentText(text);
            offLinePayWarn.setRoundBackground();
        }
    }

    // 标准搬运：搬运方式弹窗发出"to_carry_page_event"后打开搬运计算页
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on every attach and is paired with the unregister in
        // onDetachedFromWindow.
        EventBus.getInstance().register(this, "to_carry_page_event").subscribe(new SimpleSubscriber<Object>() {
            @Override
            public void onNext(Object event) {
                openCarryPage(AppUrlConstants.URLS.URL_CARRY_PAGE);
            }
        });
    }

    /**
     * Opens a carry page (notes or calculator) with the car type's code, city id and city name as
     * query parameters. The car type detail must not be null.
     */
    void openCarryPage(String pageUrl) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("carTypeId", orderData.getCarTypeDetail().getCode());
        paramMap.put("cityId", orderData.getCarTypeDetail().getCityId());
        paramMap.put("cityName", orderData.getCarTypeDetail().getCityName());
        // UrlBuilder appends the map to the page URL as parameters, and the router opens the
        // result.
        SYRouter.getInstance().autoLink(context, UrlBuilder.appendParams(new StringBuffer(pageUrl), paramMap));
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Both tracking methods send the same page properties and differ only in the event name.
     */
    public static void trackTransportServicesClick() {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("page_type", "handling_service");
        eventProperties.put("page_name", "handling_service");
        AnalyticsTracker.getInstance().trackEvent("click_on_transport_services", eventProperties);
    }

    public static void trackTransportDescriptionClick() {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("page_type", "handling_service");
        eventProperties.put("page_name", "handling_service");
        AnalyticsTracker.getInstance().trackEvent("transport_service_description_click", eventProperties);
    }

    public void refresh() {
        // An empty selection in the session also clears the ids kept on this card, so the skill
        // text rebuilt below comes out empty.
        if (TextUtils.isEmpty(AddressCache.getSession().getSelectedServices())) {
            selectedServiceIds.clear();
        }
        updateCarTags();
        updateSayToDriver();
        updateShareOrder();
        // The special-requirement card is refreshed only while it is visible.
        if (specialRequirementCard != null && specialRequirementCard.getVisibility() == VISIBLE) {
            specialRequirementCard.refresh();
        }
        updateTipText();
        // updateCarryState has to run before the skill text is rebuilt, because getBasicList uses
        // carryEnabled to decide whether to add a carry item.
        updateCarryState();
        basicSkillText.setText(buildSkillText(getBasicList(), selectedServiceIds));
    }

    private void updateCarryState() {

        // Carry is shown only when config allows it and the car type's transport flag is "1". The
        // car type detail must not be null here.
        if (carryConfigEnabled && "1".equals(orderData.getCarTypeDetail().getIsTransport())) {
            carryEnabled = true;
            carryLayout.setVisibility(View.VISIBLE);
            basicSkillText.setHint(getResources().getString(R.string.order_basic_skill_hint_no_carry));
            // With the row shown, an existing carry choice keeps its text, and only an unset id of
            // 0 clears it.
            if (orderData.getCarryServiceId() == 0L) {
                carryText.setText("");
            }
        } else {
            carryEnabled = false;
            carryLayout.setVisibility(View.GONE);
            basicSkillText.setHint(getResources().getString(R.string.order_basic_skill_hint));

            carryText.setText("");
            // Hiding the row also drops any carry choice stored in the session.
            orderData.clearCarry();
        }
    }

    private void updateTipText() {
        // An empty tip or "0" shows the add-fee hint. A tip of "5" shows "+", "5" and the yuan
        // string joined together.
        tipMoney = orderData != null ? orderData.getTipMoney() : "";
        if (!TextUtils.isEmpty(tipMoney) && !TextUtils.equals("0", tipMoney)) {
            tipText.setText(TextUtils.concat("+", tipMoney, getContext().getString(R.string.yuan)));
        } else {
            tipText.setText(getContext().getString(R.string.add_fee_hint));
        }
    }

    final void showPaymentHint() {
        String messageString = "";
        // A priceType of 0 picks the actual-price wording, and any other value picks the estimate
        // wording.
        if (priceType == 0) {
            messageString = context.getResources().getString(R.string.payment_receive_hint_actual);
        } else {
            messageString = context.getResources().getString(R.string.payment_receive_hint_estimate);
        }
        DialogUtils.getInstance().showMessageDialog(context, context.getResources().getString(R.string.payment_title), messageString, context.getResources().getString(R.string.btn_know), Gravity.CENTER);
    }

    private void initShareOrderViews() {
        shareOrderLayout = (ConstraintLayout) findViewById(R.id.shareOrderLayout);
        shareOrderHintText = (TextView) findViewById(R.id.shareOrderHintTv);
        shareOrderDetailText = (TextView) findViewById(R.id.shareOrderDetailTv);
        shareOrderQuestionIcon = (ImageView) findViewById(R.id.shareOrderQuestionIv);
        shareOrderCheckBox = (CheckBox) findViewById(R.id.shareOrderCb);
        shareOrderQuestionIcon.setOnClickListener(new ShareOrderTipClickListener(this));
        // The checked state is saved in AppPrefs and restored by updateShareOrder.
        shareOrderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                VdsAgent.onCheckedChanged(this, compoundButton, checked);
                AppPrefs.getInstance().setShareOrderChecked(checked);
            }
        });
    }

    public void updateShareOrder() {
        // With no car type detail, the share-order section keeps its current visibility.
        if (orderData.getCarTypeDetail() != null) {
            CarTypeDetailBean carTypeDetail = orderData.getCarTypeDetail();
            if ("1".equals(carTypeDetail.getShareOrderSwitch())) {
                shareOrderLayout.setVisibility(VISIBLE);
                String smallMoney = carTypeDetail.getSmallMoney();
                // An empty small-money value leaves the detail text as it was.
                if (!TextUtils.isEmpty(smallMoney)) {
                    shareOrderDetailText.setText(String.format(context.getString(R.string.share_order_detail_text), ToastUtils.formatMoney(smallMoney)));
                }

                // setChecked may fire the listener set in initShareOrderViews, which only stores
                // the same value back.
                shareOrderCheckBox.setChecked(AppPrefs.getInstance().isShareOrderChecked());
            } else {
                shareOrderLayout.setVisibility(GONE);
            }
        }
    }

    final void showShareOrderTip() {
        if (null == orderData.getCarTypeDetail()) {
            return;
        }

        String shareOrderTip = orderData.getCarTypeDetail().getShareOrderTip();
        // No dialog opens when the car type has no tip text.
        if (!TextUtils.isEmpty(shareOrderTip)) {
            DialogUtils.getInstance().showConfirmDialog(context, context.getString(R.string.share_order_dialog_title), shareOrderTip, context.getString(R.string.share_order_dialog_posi_text), new DialogUtils.PositiveListener() {
                @Override
                public void onPositiveButtonClicked(String result) {
                    DialogUtils.getInstance().dismissDialog();
                }
            });
        }

    }

    final void showPayModePicker() {
        if (payModeDialog != null) {
            payModeDialog.show();
        }

    }

    private void updatePaymentMode() {

        OrderConfigBean orderConfigBean = orderData.getOrderConfig();

        // The saved code takes precedence; an empty one falls back to the config's default pay
        // mode.
        String orderPayModeCode = AppPrefs.getInstance().getStringValue("pay_mode_code");
        OrderPayMode orderPayMode;
        String payName = "";
        if (null != orderConfigBean) {
            if (TextUtils.isEmpty(orderPayModeCode)) {
                orderPayMode = orderConfigBean.getDefaultPayMode();
            } else {
                orderPayMode = orderConfigBean.getOrderPayModeByCode(orderPayModeCode);
            }
            payName = orderPayMode.getName();

            Drawable arrow = null;
            // The arrow is drawn only when there are at least two pay-time options, the same limit
            // preparePayModePicker checks before building a picker.
            if (orderConfigBean.getPayTimeTypeConf().size() > 1) {
                arrow = getResources().getDrawable(R.drawable.cartype_youjiantou);
                // 设置drawablePadding
                paymentShowText.setCompoundDrawablePadding(ToastUtils.dip2px(context, 10.0F));
            }
            paymentShowText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);

            // 设置提示按钮
            if (orderData.getCarTypeDetail() != null && orderData.getCarTypeDetail().getPacketCarFlag() != APPConfig.TYPE_POOL && orderConfigBean.getPayTimeTypeConf().size() == 1 && Integer.valueOf(orderConfigBean.getPayTimeTypeConf().get(0).getCode()).intValue() == 0) {
                // The hint icon shows only for a non-pool car type whose single pay-time option
                // has code 0; every other case hides it.
                payHintIcon.setVisibility(View.VISIBLE);
            } else {
                payHintIcon.setVisibility(View.GONE);
            }

        }
        // 设置付款方式文本
        setPaymentShowText(payName);

    }

    public void setPaymentShowText(final String payName) {
        paymentShowText.setText(payName);

        // A pool car type forces pay time type 1 and fixed wording, and locks the row.
        // updateCarTags applies the same override, so both places must change together.
        if (orderData.getCarTypeDetail().getPacketCarFlag() == APPConfig.TYPE_POOL) {
            orderData.setPayTimeType(1);
            paymentShowText.setText("发货时付款");
            paymentShowText.setCompoundDrawables(null, null, null, null);
            paymentLayout.setClickable(false);
            paymentLayout.setEnabled(false);
        } else {
            paymentLayout.setClickable(true);
            paymentLayout.setEnabled(true);
        }

    }

    public void updateSayToDriver() {
        // Reads the remark from the session in AddressCache rather than from orderData.
        String sayToDriver = AddressCache.getSession().getRemark();
        if (!TextUtils.isEmpty(sayToDriver)) {
            sayToDriverText.setText(sayToDriver);
        } else {
            sayToDriverText.setText("");
        }
        // 更新付款方式
        updatePaymentMode();
    }

    public String buildSkillText(ArrayList<BasicSkillBean> basicList, ArrayList<Long> selectedServerList) {

        StringBuilder builder = new StringBuilder();

        // Items are picked in basicList order, not selection order, and joined by "、". For
        // example, selected [4, 7] with list ids 7, 4, 5 gives the id-7 name, then "、", then the
        // id-4 name. An empty list on either side gives "".
        if (selectedServerList.size() > 0 && basicList.size() > 0) {
            for (int i = 0, count = basicList.size(); i < count; i++) {
                if (containsId(basicList.get(i).getService_id(), selectedServerList)) {
                    if (builder.length() > 0) {
                        builder.append("、");
                    }
                    appendSkill(builder, basicList.get(i));
                }
            }
        }
        return builder.toString();
    }

    protected void appendSkill(StringBuilder builder, Object obj) {
        BasicSkillBean basicSkill = (BasicSkillBean) obj;

        // Only the item whose id equals EWYQ.XYHK.value gets an amount appended. With a saved
        // collect amount of 300, it becomes the name followed by "300元"; with 0 or less, the name
        // appears alone.
        if (basicSkill.getService_id() == EWYQ.XYHK.value) {

            if (AppPrefs.getInstance().getCollectMoney() > 0) {
                builder.append(basicSkill.getName()).append(AppPrefs.getInstance().getCollectMoney() + "元");
            } else {
                builder.append(basicSkill.getName());
            }

        } else {
            builder.append(basicSkill.getName());
        }
    }

    /**
     * Compares with Long.equals, so boxed ids match by value rather than identity. A null list
     * counts as no match.
     */
    boolean containsId(Long id, ArrayList<Long> serviceIds) {
        if (serviceIds == null) {
            return false;
        }
        for (Long serviceId : serviceIds) {
            if (id.equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    final ArrayList<BasicSkillBean> getBasicList() {
        ArrayList<BasicSkillBean> itemBeans = new ArrayList<>();

        // A fresh list is built on each call. A carry item comes first only while the carry row is
        // hidden, with id 6 for a free carry type and 2 otherwise, the same ids that
        // CarryClickListener uses.
        if (!carryEnabled) {
            BasicSkillBean basicSkillBean = new BasicSkillBean();
            basicSkillBean.setName(context.getString(R.string.skill_xuyaobanyun));
            if (orderData.getCarTypeDetail().getCarryType().intValue() == APPConfig.CARRY_TYPE_FREE) {
                basicSkillBean.setService_id(6L);
                basicSkillBean.setPay_type(context.getString(R.string.skill_banyun_yijia));
            } else {
                basicSkillBean.setService_id(2L);
                basicSkillBean.setPay_type(context.getString(R.string.skill_banyun_yijia));
            }
            itemBeans.add(basicSkillBean);
        }

        BasicSkillBean basicSkillBean0 = new BasicSkillBean();
        basicSkillBean0.setService_id(7L);
        basicSkillBean0.setName(context.getString(R.string.skill_dianzihuidan));
        basicSkillBean0.setPay_type(context.getString(R.string.skill_free));
        itemBeans.add(basicSkillBean0);

        BasicSkillBean basicSkillBean1 = new BasicSkillBean();
        basicSkillBean1.setService_id(4L);
        basicSkillBean1.setName(context.getString(R.string.skill_xuyaohuidan));
        basicSkillBean1.setPay_type(context.getString(R.string.skill_free));
        itemBeans.add(basicSkillBean1);

        // Ids 7 and 4 are always present, and id 5 is added when this config value is empty or
        // "1", so the list holds two to four items.
        String backCarGreen = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigCenterConstants.MODULE_COMMON_CONFIG, ConfigCenterConstants.KEY_BACK_MONEY);
        if (TextUtils.isEmpty(backCarGreen) || "1".contentEquals(backCarGreen)) {
            BasicSkillBean basicSkillBean2 = new BasicSkillBean();
            basicSkillBean2.setService_id(5L);
            basicSkillBean2.setName(context.getString(R.string.skill_xuyaohuikuan));
            basicSkillBean2.setPay_type(context.getString(R.string.skill_free));
            itemBeans.add(basicSkillBean2);
        }

        return itemBeans;
    }

    /**
     * 绘制标签
     */
    public void updateCarTags() {
        CarTypeDetailBean carTypeDetailBean = orderData.getCarTypeDetail();

        if (carTypeDetailBean != null) {
            if (carTypeDetailBean.getPacketCarFlag() != APPConfig.TYPE_POOL) {
                carTagLayout.setVisibility(View.VISIBLE);
                if (carTypeDetailBean.getCarTypeSpecList() != null) {
                    carTypeSpecs = new ArrayList<>(carTypeDetailBean.getCarTypeSpecList());
                }

                // Non-pool car types show the car tags and tip row and hide the driver remark;
                // pool types do the reverse.
                sayToDriverLayout.setVisibility(View.GONE);
                addTipLayout.setVisibility(View.VISIBLE);
            } else {
                carTagLayout.setVisibility(View.GONE);
                sayToDriverLayout.setVisibility(View.VISIBLE);
                addTipLayout.setVisibility(View.GONE);
            }
            // priceType is refreshed here, so showPaymentHint and the next picker both use the car
            // type's latest fixed-price flag.
            priceType = AddressBeanConverter.toInt(OrderHelper.getFixedPriceFlag(carTypeDetailBean, orderData.getFixedPriceInfo()));
            // Repeats the pool override from setPaymentShowText, so the row is also locked
            // whenever the tags are redrawn.
            if (carTypeDetailBean.getPacketCarFlag() == APPConfig.TYPE_POOL) {
                orderData.setPayTimeType(1);
                paymentShowText.setText("发货时付款");
                paymentShowText.setCompoundDrawables(null, null, null, null);
                paymentLayout.setClickable(false);
                paymentLayout.setEnabled(false);
            }
        }

        // Set whether or not a car type detail exists.
        priceTipText.setText(getPriceHint());

        OrderConfigBean orderConfigBean = orderData.getOrderConfig();
        // The payment row is hidden when there is no order config or the config does not ask for
        // it.
        if (orderConfigBean != null && orderConfigBean.isShowPayment()) {
            paymentLayout.setVisibility(VISIBLE);
        } else {
            paymentLayout.setVisibility(GONE);
        }

    }

    private String getPriceHint() {
        // Without a chosen city, the default estimate wording is used whatever the fixed-price
        // flag says.
        if (CityHelper.newInstance().getChoosedCityBeanNoPeripheralCity() == null) {
            return getResources().getString(R.string.estimateprice_doc);
        }
        String fixedPriceFlag = OrderHelper.getFixedPriceFlag(orderData.getCarTypeDetail(), orderData.getFixedPriceInfo());
        if ("1".equals(fixedPriceFlag)) {
            return getResources().getString(R.string.estimateprice_doc2);
        }
        return getResources().getString(R.string.estimateprice_doc);
    }

    final void preparePayModePicker() {
        final OrderConfigBean orderConfigBean = orderData.getOrderConfig();

        if (null != orderConfigBean) {
            final List<OrderPayMode> list = orderConfigBean.getPayTimeTypeConf();
            // With fewer than two options, no new picker is built and payModeDialog keeps its
            // current value.
            if (list.size() < 2) {
                return;
            }

            String orderPayModeCode = AppPrefs.getInstance().getStringValue("pay_mode_code");

            final OrderPayMode payMode;
            if (TextUtils.isEmpty(orderPayModeCode)) {
                payMode = orderConfigBean.getDefaultPayMode();
            } else {
                payMode = orderConfigBean.getOrderPayModeByCode(orderPayModeCode);
            }

            // The current code is parsed with Integer.parseInt, so a code that is not a number
            // throws here.
            payModeDialog = new PayModePicker(context, list, Integer.parseInt(payMode.getCode()), priceType);
            payModeDialog.setPayModeSelectListener(new PayModePicker.PayModeSelectListener() {
                @Override
                public void onPayModeSelected(int selectCode) {
                    // The name is looked up from the code as a string, so selecting 1 looks up
                    // "1". The code is then saved under "pay_mode_code", where updatePaymentMode
                    // and the next preparePayModePicker read it.
                    AnalyticsTracker.getInstance().track(orderConfigBean.getOrderPayModeByCode("" + selectCode).getName());

                    setPaymentShowText(orderConfigBean.getOrderPayModeByCode("" + selectCode).getName());
                    callback.onPayModeChanged(selectCode);

                    AppPrefs.getInstance().putString("pay_mode_code", "" + selectCode);
                    // Dropping the picker means the next tap on the payment row builds a new one.
                    payModeDialog = null;
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    public void setInterface(MainPageListener orderInterface) {
        callback = orderInterface;
    }

    private static final void handleClick(OrderInfoNewCardView cardView, View clickedView, JoinPoint joinPoint) {
        // Only the tip text uses this card as its click listener; any other id does nothing.
        switch (clickedView.getId()) {
            case R.id.tv_tip: {
                cardView.showAddTipDialog();
                break;
            }
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            // The same static part is reused for every click; only this instance and the clicked
            // view change.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void showAddTipDialog() {
        AnalyticsTracker.getInstance().track("click_plus_tip");
        // Without an estimate, the tip dialog has no starting tip to show, so a toast is shown
        // instead.
        if (orderData.getEstimatePrice() == null) {
            MessageHelper.showToast(getContext(), "系统出错了，请重新预估价格");
            return;
        }
        DialogUtils.getInstance().showTipDialog(getContext(), orderData.getEstimatePrice().getTipMoney(), orderData.getCarTypeDetail().getTips(), new DialogUtils.PositiveListener() {
            @Override
            public void onPositiveButtonClicked(String result) {
                AnalyticsTracker.getInstance().track("click_tips_ok");
                tipMoney = result;
                // A result of "0" resets the label to the add-fee hint. An empty result keeps the
                // old label but is still stored below.
                if (!TextUtils.isEmpty(tipMoney) && !TextUtils.equals("0", tipMoney)) {
                    tipText.setText(TextUtils.concat("+", tipMoney, getContext().getString(R.string.yuan)));

                } else if (TextUtils.equals("0", tipMoney)) {
                    tipText.setText(getContext().getString(R.string.add_fee_hint));

                }

                // Both the session and its estimate keep the new tip, which is then sent on the
                // WhiteBoard as "add_tip".
                orderData.setTipMoney(tipMoney);
                orderData.getEstimatePrice().setTipMoney(tipMoney);

                eventBus.send("add_tip", tipMoney);
            }
        }, new DialogUtils.NegativeListener() {
            @Override
            public void onNegativeButtonClicked(String result) {
                AnalyticsTracker.getInstance().track("click_tips_cancel");
            }
        });

    }

    /**
     * Rethrows any Throwable without declaring it; the return type only lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
