/*
 * Runs the freight order form: it gathers the start and destination addresses, the use time, the
 * cargo weight for pool-type cars, extra services and a driver remark, and it fetches price
 * estimates for two dispatch modes, "0" (self-choose) and "1" (assign). requestPrePrice sends the
 * estimate request and sets the price view to state 0, which blocks most taps. The reply comes
 * back as a PriceChangeEvent, received only between onResume and onPause, and handlePrePriceResult
 * parses it into per-mode price and coupon beans that switchPriceMode copies into the shared
 * orderDetails. showDynamicPriceDialog and the countdown timer drive dynamicDialogState, and
 * onNextStepClicked only opens the confirm screen once that state is 0. addressChangeMode records
 * what last changed and is sent with every price request.
 */
package com.dortefen.huoyun.activity;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.AddressAdapter;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.bean.RouteBean;
import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.dialogfragment.WeightListDialogFragment;
import com.dortefen.huoyun.event.CouponEvent;
import com.dortefen.huoyun.event.PriceChangeEvent;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.CarHelper;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.estimateprice.EstimatePriceActivity;
import com.dortefen.huoyun.proviews.EstimatePriceView;
import com.dortefen.huoyun.proviews.TimePickerDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.ToggleFlag;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.LinearListView;
import pers.medusa.xiayong.library.bubble.BubbleTip;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单信息界面
 */
public class FillOrderActivity extends BaseActivity implements AddressAdapter.AddressChangeListener, BaseHelper.IServiceDataReceived {

    /** 订单信息 **/
    private OrderDetailsBean orderDetails = new OrderDetailsBean();
    /** 路线ID **/
    private String userLineId = "-1";
    /** 司机的备注消息 */
    private String remark = "";
    /**
     * Built in registerHandlers as a WeakHandler; the countdown TimerTask posts message 1 through
     * it so that the price refresh runs on the main thread.
     */
    private Handler mhandler;

    /**
     * Created lazily by startCountdown and dropped by stopCountdown, so each countdown gets a
     * fresh task.
     */
    private TimerTask countdownTask;

    private RelativeLayout orderTimeLayout;
    private LinearListView addressListView;
    /**
     * Holds the live address rows; row 0 is always the sender and later rows are destinations,
     * some of which may still be empty placeholders.
     */
    private AddressAdapter addressAdapter;
    private TextView orderTimeText;
    private TextView modifyOrderTimeText;
    
    /**
     * 用车时间
     */
    private TimePickerDialog orderTimeDialog;

    /**
     * Set to "0" when logged out, otherwise to the server's user_balance string; handed unchanged
     * to the confirm screen.
     */
    private String userBalance; // 用户余额
    /**
     * Starts in the state passed to its constructor; while isDisabled() is true, the time picker
     * and the next-step button only show a toast.
     */
    private ToggleFlag couponRequestGate;

    private EstimatePriceView estimatePriceView;

    /**
     * Inflated only for pool-type cars; a ViewStub can be inflated once, so showWeightView must
     * not run twice.
     */
    private ViewStub weightStub;

    private TextView weightText, weightHintText;
    
    /**
     * Format string filled with the chosen weight by setWeightText.
     */
    private String weightSubtitle;
    

    private Button nextButton;

    private DrawableCenterButton addAddressButton;

    /**
     * Adds the "add destination" footer used only for non-pool cars; the footer is removed at 11
     * rows, the same cap addRouteAddress enforces.
     */
    private void addAddressFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_address_footer, null);
        addAddressButton = (DrawableCenterButton) footerView.findViewById(R.id.btn_add_next_address);
        addAddressButton.setOnClickListener(this);
        addressListView.setFooterView(footerView);
        // 11 rows means the start address plus at most 10 destinations; onAddressCountChanged
        // compares against this value to hide the footer button.
        addressListView.setMaxCountForRemoveFooterView(11);
    }

    /**
     * 用车技能
     */
    private LinearLayout skillLayout;

    private TextView skillText;

    private ImageView skillArrow;

    /**
     * 司机备注
     */
    private LinearLayout remarkLayout;

    private TextView remarkText;

    private ImageView remarkArrow;
    /**
     * Set from the couponActivity block of a price response and cleared after openCouponActivity
     * follows it, so each link is opened at most once per response.
     */
    private String couponActivityUrl;
    private String couponActivityDetail;

    /**
     * The left bubble points at the self-choose price and the right one at the assign price;
     * either may be null, as pool cars never create the left one and the right one is created
     * lazily.
     */
    private BubbleTip leftBubble, rightBubble;

    /**
     * Extra-service selections returned by ExtraServiceActivity, joined into comma lists by
     * collectOrderData and sent back when that page is opened again.
     */
    private ArrayList<Integer> basicCheckIds, updateCheckIds, carStateIds;
    private LinearLayout minusLayout;

    private TextView minusText;

    /**
     * Per-mode results of the last successful estimate; both are set to null when a new request
     * starts, so hasPriceInfo fails until a reply arrives.
     */
    private OrderPriceBean chooseModePrice = null; // 自助选择
    private OrderPriceBean assignModePrice = null; // 指派
    private CouponsBean chooseModeCoupon = null; // 自选优惠券信息
    private CouponsBean assignModeCoupon = null; // 指派优惠信息

    /** 用户的下单的模式：0表示自选类型，1：表示指派发送类型 */
    private String orderMode = "1";

    /**
     * True when the car's type flag is TYPE_POOL; pool orders need a weight, cannot add
     * destinations and skip the time picker.
     */
    private boolean poolType = false; // 拼车车型

    /**
     * Comes from the carBean extra or, on re-order, from local car data; most of onViewReady needs
     * it to be non-null.
     */
    private CarTypeBean carType = null;

	/**
	 * Taken from the city's default-order-time flag; when true the form starts with a scheduled
	 * time instead of "now".
	 */
	private boolean defaultOrderTime = false;

    @Override
    protected void initContentView() {
        // Records the page-view event before the layout is set.
        AnalyticsHelper.onEvent(FillOrderActivity.this, "Orderinfopage");
        setContentView(R.layout.activity_fillorder);
        
        orderTimeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_chooseordertime);
        addressListView = (LinearListView) findViewById(R.id.List_dest);
        addressAdapter = new AddressAdapter(this, this);
        addressListView.setAdapter(addressAdapter);
        orderTimeText = (TextView) findViewById(R.id.txt_ordertime);
        modifyOrderTimeText = (TextView) findViewById(R.id.txt_modifyordertime);
        estimatePriceView = (EstimatePriceView) findViewById(R.id.estimate_price_view);
        weightStub = (ViewStub) findViewById(R.id.stub_weight);
        nextButton = (Button) findViewById(R.id.btn_fillorder_nextstep);
        // The gate starts with the value true; its meaning is read back only through isDisabled().
        couponRequestGate = new ToggleFlag(true);

        skillLayout = (LinearLayout) findViewById(R.id.layout_skill);
        skillText = (TextView) findViewById(R.id.tv_skill_show);
        skillArrow = (ImageView) findViewById(R.id.iv_skill_tag);

        remarkLayout = (LinearLayout) findViewById(R.id.layout_remark);
        remarkText = (TextView) findViewById(R.id.tv_remark_show);
        remarkArrow = (ImageView) findViewById(R.id.iv_remark_tag);
        minusLayout = (LinearLayout) findViewById(R.id.viewMinus);
        minusText = (TextView) findViewById(R.id.tvMiuns);
        // Must run after setContentView, because it looks up the scroll container by id.
        initLayoutTransition();
    }

	@Override
	protected boolean shouldInjectSuper() {
		return true;
	}

	@Override
	protected void onViewReady() {
		// A car-type extra comes from the normal entry; the reOrderDetails extra below replaces
		// the car and addresses when the user re-orders.
		if (getIntent().hasExtra("carBean")) {
			carType = (CarTypeBean) getIntent().getSerializableExtra(
					"carBean");
			orderDetails.setCarTypeBean(carType);
		}

		if (getIntent().hasExtra("reOrderDetails")) {// 两个不同入口进入
			reOrder = true;
			OrderDetailsBean reOrderDetails = (OrderDetailsBean) getIntent().getSerializableExtra("reOrderDetails");
			orderDetails.setStartContact(reOrderDetails.getStartContact());
			orderDetails.setDestContacts(reOrderDetails.getDestContacts());
			orderDetails.setCityBean(reOrderDetails.getCityBean());
			Long carId = reOrderDetails.getCarTypeId();
			// Prefers the locally stored car definition for the old order's car id and falls back
			// to the bean saved inside that order when the local lookup returns null.
			carType = CarHelper.newInstance().getCarFromLocal(carId);
			if (carType == null) {
				carType = reOrderDetails.getCarTypeBean();
			}
			orderDetails.setCarTypeBean(carType);
		}
		if (carType != null) {
		    // Pool detection must happen before the address cache read and updateModeViews, since
		    // both branch on poolType.
		    poolType = carType.getTypeFlag() == CarTypeBean.TYPE_POOL;
		}
		// On a fresh (not re-order) non-pool entry, restores the last addresses cached for this
		// car's city name; saveAddressesToCache writes the same key after every price reply.
		if (!reOrder && carType != null && !poolType) {
			// 如果是继续上次的地址
			try {
				String json = AppPrefs.getInstance().getFillOrderAddrs(carType.getmCityName());
				List<AddressBean> addressBeans = new ArrayList<AddressBean>();
				if (!TextUtils.isEmpty(json)) {
					JSONArray arr = new JSONArray(json);
					for (int i = 0; i < arr.length(); i++) {
						AddressBean bean = new AddressBean(arr.getJSONObject(i));
						if (i == 0) {
							// Only the first cached row is the sender; if it has no phone and a
							// user is logged in, the account mobile is filled in.
							if (TextUtils.isEmpty(bean.getPhone()) && UserHelper.newInstance().isLogin()) { // 登陆了显示发货人手机
								UserBean user = UserHelper.newInstance().getUser();
								if (user != null) {
									bean.setPhone(user.getMobile()); // 填充手机号码
								}
							}
						}
						addressBeans.add(bean);
					}
					// The first cached entry becomes the start contact and the rest become
					// destinations, matching the order in which saveAddressesToCache wrote them.
					if (addressBeans.size() > 0) {
						orderDetails.setStartContact(addressBeans.get(0));
						addressBeans.remove(0);
						orderDetails.setDestContacts(addressBeans);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

        if (carType != null) {
            cityPlanFlag = carType.getCityPlanFlag() == 1;
            // The city must be resolved before readCityDefaultOrderTime, which reads it back from
            // orderDetails.
            openOrderDetail(carType.getMCityId());
            readCityDefaultOrderTime();
        }
		
	    updateModeViews();
	    // Counts earlier visits; onStop increments it only when the assign switch was on, and the
	    // guide bubbles show while it is below 3.
	    firstInCount = AppPrefs.getInstance().getInt("IsFirstInTo");
	    
	    if (firstInCount == 0) {
            reportFirstEntry();
        }
		 initPriceBubbles();

		// Depends on the car type set above from one of the two extras; the base distance is
		// copied into the initial price bean.
		orderDetails.getPriceBean().setBasedistance(orderDetails.getCarTypeBean().getBaseDistance()); //初始化起步价
		// Sets the initial execute time and then loads the user balance.
		initExecuteTime();
		
        // The arrows beside extra services and remark hide once the user has opened those pages,
        // which is stored in preferences as extra_tag and remark_tag.
        extraTagChecked = AppPrefs.getInstance().getBoolean("extra_tag");
        setSkillArrowVisible(extraTagChecked);
       
        remarkTagChecked = AppPrefs.getInstance().getBoolean("remark_tag");
        setRemarkArrowVisible(remarkTagChecked);
        
        onlinePromotionText = getString(R.string.online_promotion);
        
        // For a non-pool re-order the time picker opens at once; requestPrePrice returns early
        // while reOrder is true, so the price is only fetched after the user picks or cancels a
        // time, both of which clear reOrder.
        if (reOrder && !poolType) {
            showOrderTimeDialog();
        }
    }

    /**
     * Leaves defaultOrderTime false when no city was resolved.
     */
    private void readCityDefaultOrderTime() {
	    CityBean selectedCityBean = orderDetails.getCityBean();
	    if (selectedCityBean != null) {
	        defaultOrderTime = selectedCityBean.getMDefaultOrderTime() == 1;
	    }
	}

    /**
     * Tries a database lookup by cityId first; if that gives nothing it accepts the chosen city
     * and then the located city, but only when that city's id string equals cityId, and otherwise
     * leaves orderDetails' city as it was.
     */
    private void openOrderDetail(String cityId) {
		CityBean cb = null;

		if (!TextUtils.isEmpty(cityId)) { // 先根据cityId获取，获取不到再获取选择城市，再获取定位城市
			cb = CityDataBaseHelper.newInstance().getCityByCityId(cityId);
		}

		if (cb == null) {
			cb = CityHelper.newInstance().getChoosedCityBean();
			// An empty cityId can only match a city whose id prints as an empty string, so in
			// practice an empty id leaves cb null.
			if (cb == null || !cb.getMCityId().toString().equals(cityId)) {
				cb = CityHelper.newInstance().getLocationCityBean();
				if (cb == null || !cb.getMCityId().toString().equals(cityId)) {
					cb = null;
				}
			}
		}

		if (cb != null) {
			orderDetails.setCityBean(cb);
		}
	}

    /**
     * Set from the car type in onViewReady; nothing else in this class reads it.
     */
    private boolean cityPlanFlag = false;
	/**
	 * Minutes from the price response's timeLimit field; the countdown converts them into
	 * 10-second ticks.
	 */
	private int timeLimitMinutes = 0;
	/**
	 * Number of 10-second timer ticks so far; a value above 0 marks a countdown as already
	 * running.
	 */
	private int countdownElapsed = 0;
	
	/**
	 * The parameter value is the current city id kept in preferences.
	 */
	private void reportFirstEntry() {
	    // 上报首次进入完善订单信息页面
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("首次进入完善订单信息", AppPrefs.getInstance().getString(AppPrefs.CITY_ID_KEY));
        AnalyticsHelper.onEventWithMap(FillOrderActivity.this,
                "UMENG_ORDERINFO_NEW_VERSION", params);
    }

    /**
     * Pool cars get a weight picker and no editable time; other cars get the add-destination
     * footer. Both paths then reset the text colors and fill the address list.
     */
    private void updateModeViews() {
        if (poolType) {
            modifyOrderTimeText.setVisibility(View.GONE);
            // Needs carType to be non-null, which poolType being true guarantees.
            ArrayList<String> weightList = CarHelper.getWeightList(carType.getWeights());
            showWeightView(weightList);
        } else {
            modifyOrderTimeText.setVisibility(View.VISIBLE);
            addAddressFooter();
        }
        
        resetSkillAndRemarkColors();
        refreshAddressList();
    }

    private void resetSkillAndRemarkColors() {
        setRemarkTextColor(false);
        setSkillTextColor(false);
    }

    private void setRemarkTextColor(boolean isRed) {
        applyTextColor(remarkText, isRed);
    }

    private void setSkillTextColor(boolean isRed) {
        applyTextColor(skillText, isRed);
    }
    
    /**
     * false applies the lighter c999999 color used for placeholder text, and true applies the
     * darker c333333 used once a real value is set.
     */
    private void applyTextColor(TextView textView, boolean isRed) {
        if (!isRed) {
            textView.setTextColor(getResources().getColor(R.color.c999999));
        } else {
            textView.setTextColor(getResources().getColor(R.color.c333333));
        }
    }

    private void showWeightView(final ArrayList<String> weights) {
        // inflate() replaces the stub and works only once; the returned container holds both the
        // weight text and its hint.
        View weightContainer = weightStub.inflate();
        weightText = (TextView) weightContainer.findViewById(R.id.tv_weight);
        weightHintText = (TextView) weightContainer.findViewById(R.id.tv_weight_hint);
        weightSubtitle = getString(R.string.fillorder_weight_subtitle);
        // Starts empty so that only the hint shows until a weight is picked.
        setWeightText("");
        weightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the VdsAgent analytics hook before handling it.
                VdsAgent.onClick(this, v);
                showWeightDialog(weights);
            }
        });
    }

    private String weight = "";

	private boolean reOrder = false;// 是否是重新下单
	private boolean firstLoad = true;
	private String discountInfo = "";
	
	/** 额外服务是否已点过 */
	private boolean extraTagChecked = false;

	private int backMoney = 0;

	/**
	 * An empty weight shows the hint row and hides the value row, and a non-empty weight does the
	 * reverse; the field is always updated, so isWeightValid sees the new value.
	 */
	private void setWeightText(String weight) {
        if (TextUtils.isEmpty(weight)) {
            weightHintText.setVisibility(View.VISIBLE);
            weightText.setVisibility(View.GONE);
        } else {
            weightHintText.setVisibility(View.GONE);
            weightText.setVisibility(View.VISIBLE);
        }
        
        this.weight = weight;
        weightText.setText(String.format(weightSubtitle, weight));
    }
    
    private void showWeightDialog(ArrayList<String> weights) {
        final String tag = "weight";
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a dialog already registered under the "weight" tag so that repeated taps do not
        // stack copies; the listener is attached only when a new instance is made.
        WeightListDialogFragment dialogFragment = (WeightListDialogFragment) fm.findFragmentByTag(tag);
        if (dialogFragment == null) {
            dialogFragment = WeightListDialogFragment.newInstance(weight, weights);
            dialogFragment.setListener(new WeightListDialogFragment.OnWeightSelectedListener() {
                
                @Override
                public void onWeightSelected(String weight) {
                    // Only a changed weight updates the label and starts a new price request,
                    // because pool prices depend on weight.
                    if (!TextUtils.equals(FillOrderActivity.this.weight, weight)) {
                        setWeightText(weight);
                        refreshEstimateState();
                    }
                }
            });
        }
        // When the fragment is a DialogFragment it is shown through VdsAgent's wrapper; otherwise
        // it is shown directly.
        if (!(dialogFragment instanceof DialogFragment)) {
            dialogFragment.show(fm, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialogFragment, fm, tag);
        }
    }

    /**
     * Changes visibility only when it differs, so the arrow hides once the section has been
     * visited (selected true) and shows again otherwise.
     */
    private void setSkillArrowVisible(boolean selected) {
        if (selected) {
            if (skillArrow.getVisibility() == View.VISIBLE) {
                skillArrow.setVisibility(View.GONE);
            }
        } else {
            if (skillArrow.getVisibility() == View.GONE) {
                skillArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 备注标签是否填写 */
    private boolean remarkTagChecked = false;

    /**
     * Format string from R.string.online_promotion, loaded in onViewReady and filled by
     * showEstimateFee with the online-pay discount.
     */
    private String onlinePromotionText = "";
    private void setRemarkArrowVisible(boolean selected) {
        if (selected) {
            if (remarkArrow.getVisibility() == View.VISIBLE) {
                remarkArrow.setVisibility(View.GONE);
            }
        } else {
            if (remarkArrow.getVisibility() == View.GONE) {
                remarkArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    private int firstInCount = 0;

	/**
	 * With a city default the time is preset and marked as a booking (isyuyue 1); otherwise the
	 * execute time is the localized "now" string, which formatExecuteTime later colors red.
	 */
	private void initExecuteTime() {
		if (defaultOrderTime) {
			String defaultExecuteTime = getDefaultExecuteTime();
			orderDetails.setExecuteTime(defaultExecuteTime);
			orderDetails.setIsyuyue(1);
			try {
				// formatExecuteTime parses with yyyy-MM-dd HH:mm, the same shape
				// getDefaultExecuteTime returns, so a ParseException is only logged.
				orderTimeText.setText(formatExecuteTime(defaultExecuteTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			orderDetails.setExecuteTime(this.getString(R.string.np_now));
		}

        // Balance loading runs here whether or not a default time applies.
        loadUserBalance();
    }

	/**
	 * The fixed price images are set only when the city has a chosen-price image URL.
	 */
	private void initPriceBubbles() {
		// 初始设置估价图片
		if (orderDetails.getCityBean() != null) {
			if (!StringUtils.isEmptyOrNull(orderDetails.getCityBean().getMChoosenPriceImgUrl())){
					estimatePriceView.setFixedPriceImages(
							orderDetails.getCityBean().getMChoosenPriceImgUrl(),
							orderDetails.getCityBean().getMUnChoosenPriceImgUrl());
			}
		}

		// Pool cars only show an assign-side price, so only the right bubble is needed; other cars
		// get the left bubble now and the right one later, when applyAssignSwitch sees the switch
		// on.
		if (poolType) {
			initRightBubble();
		} else {
			leftBubble = new BubbleTip(this);
			leftBubble.init(estimatePriceView, R.layout.view_left_textview_bubble);
		}
	}

	/**
	 * Lazy, so repeated calls from applyAssignSwitch reuse one bubble.
	 */
	private void initRightBubble() {
		if (rightBubble == null) {
			rightBubble = new BubbleTip(this);
			rightBubble.init(estimatePriceView,
					R.layout.view_right_textview_bubble);
		}
	}

	/**
	 * Adds 30 minutes and rounds up to the next quarter hour. Example: 10:07 becomes 10:37, then
	 * 10:45; 10:20 becomes 10:50, then 11:00 through the hour increment; 09:30 becomes 10:00,
	 * where minute 0 matches no branch and stays.
	 */
	private String getDefaultExecuteTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, 30);
		if (calendar.get(Calendar.MINUTE) > 0
				&& calendar.get(Calendar.MINUTE) <= 15) {
			calendar.set(Calendar.MINUTE, 15);
		} else if (calendar.get(Calendar.MINUTE) > 15
				&& calendar.get(Calendar.MINUTE) <= 30) {
			calendar.set(Calendar.MINUTE, 30);
		} else if (calendar.get(Calendar.MINUTE) > 30
				&& calendar.get(Calendar.MINUTE) <= 45) {
			calendar.set(Calendar.MINUTE, 45);
		} else if (calendar.get(Calendar.MINUTE) > 45) {
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 0);
		}
		Date date = calendar.getTime();
		// Uses the kk pattern on API 17 and below and HH on newer versions; either way
		// formatExecuteTime and the price request read it back as a 24-hour yyyy-MM-dd HH:mm
		// string.
		CharSequence dateFormat = android.text.format.DateFormat.format(
				Build.VERSION.SDK_INT <= 17 ? "yyyy-MM-dd kk:mm"
						: "yyyy-MM-dd HH:mm", date);
		return (String) dateFormat;
	}

    /**
     * No chosen city gives the error text; a city whose price flag is 1 gets the second estimate
     * text and any other value gets the first.
     */
    private String getEstimateHint() {
        String ret;
        CityBean cityBean = CityHelper.newInstance().getChoosedCityBeanNoPeripheralCity();
        if (cityBean == null) {
            ret = getString(R.string.estimatederror2);
        } else {
			if (cityBean.getMIsPrice() == 1) {
				ret = getString(R.string.estimateprice_doc2);
			} else {
				ret = getString(R.string.estimateprice_doc);
			}
        }
        return ret;
    }

    /**
     * The start row comes from the located address and is followed by one empty destination
     * placeholder, so the list always shows two rows.
     */
    private List<AddressBean> createDefaultAddressList() {
        List<AddressBean> addressBeans = new ArrayList<AddressBean>();
        AddressBean startBean = buildCurrentLocationAddress();
        addressBeans.add(startBean);
        AddressBean emptyBean = new AddressBean(false);
        addressBeans.add(emptyBean);
        return addressBeans;
    }

    /**
     * Fewer than two stored addresses cannot form a route, so the default start-plus-empty list is
     * shown instead.
     */
    private void refreshAddressList() {
        if (orderDetails.getAddressList().size() < 2) {
            addressAdapter.setAddresses(createDefaultAddressList());
        } else {
            addressAdapter.setAddresses(orderDetails.getAddressList());
        }
    }
    
    @Override
    protected void registerHandlers() {
        // 用车时间监听
        orderTimeLayout.setOnClickListener(this);
        // 下一步监听
        nextButton.setOnClickListener(this);

        // Created here rather than at field init, so the countdown must not be started before
        // registerHandlers runs.
        mhandler = new WeakHandler(this);

        addressListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object parent, View view, int position) {
                // While an estimate is loading (state 0), taps on filled rows are refused so the
                // request's addresses do not change mid-flight; empty placeholder rows may still
                // be filled.
                if (estimatePriceView.getCurrentState() == 0) {
                    if (!((AddressBean) addressAdapter.getItem(position)).isEmptyAddress()) {
                        ToastUtils.showToast(R.string.gettingestimateprice); // 获取价格预估中
                        return;
                    }
                }
                openAddressSearch(position);
            }
        });

        skillLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);

        estimatePriceView.setPriceViewClickListener(new EstimatePriceView.PriceClickListener() {

            @Override
            public void onEstimateClick() {
                // "0" selects self-choose and "1" selects assign; onPriceModeSelected decides
                // between opening details and switching.
                onPriceModeSelected("0");
            }

            @Override
            public void onReassignClick() {
                onPriceModeSelected("1");
            }
        });
        estimatePriceView.setTv_strpayTimeListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The pay-time text doubles as a login prompt for logged-out users; request code
                // 11 refreshes prices after login.
                if (!UserHelper.newInstance().isLogin()) {
                    requireLogin(11);
                }
            }
        });
        estimatePriceView.setCouponActivityListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openCouponActivity();
            }
        });
    }

    /**
     * Only a non-blank URL is followed; request code 16 refreshes the coupons and the price on
     * return. Clearing both fields makes switchPriceMode fall back to the normal coupon display.
     */
    private void openCouponActivity() {
        if (!StringUtils.isBlankOrNull(couponActivityUrl)) {
        	SYRouter.getInstance().autoLink(this, couponActivityUrl,null, 16);
            couponActivityUrl = "";
            couponActivityDetail = "";
        }
    }
    
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
        // The title's right button opens saved routes; logged-out users go to login first with
        // request code 13.
        case R.id.right_btn:
            if (!UserHelper.newInstance().isLogin()) {
                requireLogin(13);
                return;
            }
            openRouteChooser(3);
            break;
        case R.id.btn_fillorder_nextstep:
            onNextStepClicked();
            break;
        case R.id.relativeLayout_chooseordertime:// 用车时间
            if (!poolType) {
                // Time changes are refused while the coupon gate is disabled, because a new time
                // triggers a new price request.
                if (couponRequestGate.isDisabled()) {
                    ToastUtils.showToast(R.string.usernotice);
                    return;
                }
                showOrderTimeDialog();
                AnalyticsHelper.onEvent(FillOrderActivity.this, "orderinfo_stime"); //点击用车时间
            }
            break;
        case R.id.layout_skill://额外服务 技能
            LogReporter.getInstance().log("点击额外服务");
            openExtraService();
            AnalyticsHelper.onEvent(this, "UMENG_EXTRASERVICE_CLICK");
            break;
        case R.id.layout_remark://司机备注
            openRemarkPage();
            break;
        case R.id.btn_add_next_address:
            addRouteAddress();
            break;
        default:
            break;
        }
    }

    /**
     * Analytics are sent on every tap, but the mode only changes while prices are loaded (state
     * 1): tapping the active mode opens the estimate detail and tapping the other one switches
     * modes.
     */
    private void onPriceModeSelected(String mode) {
        String tip = TextUtils.equals("1", mode) ? "手动点击系统指派" : "手动点击自选";
        reportPriceModeClick(tip);
        if (estimatePriceView.getCurrentState() == 1) {
            AnalyticsHelper.onEvent(FillOrderActivity.this, "orderinfo_money"); // 点击预估价格
            if (TextUtils.equals(mode, orderMode)) {
                openEstimatePriceDetail();
            } else {
                switchPriceMode(mode);
            }
        }
        // Runs even when the state is not 1.
        updateOnlinePayFee();
    }

    private void reportPriceModeClick(String tip) {
        AnalyticsHelper.onEventWithParam(this, "UMENG_CHOOSE_WEBCHOOSE_ORNOT",
                        "手动点击",
                        "城市：" + AppPrefs.getInstance().getString(AppPrefs.CITY_ID_KEY) + ", " + tip);
    }

    /**
     * Always uses the self-choose price's online-pay amount, whichever mode is active.
     */
    private void updateOnlinePayFee() {
        if (chooseModePrice != null) {
            showEstimateFee(chooseModePrice.getOnlinePayMade());
        }
    }

    private void openRemarkPage() {
        LogReporter.getInstance().log("点击给司机捎句话");
        AnalyticsHelper.onEvent(this, "UMENG_FILORDER_TAKEWORDS_CLICK");
        // Marks the remark section as visited before opening it, matching the arrow hidden at the
        // end of this method.
        AppPrefs.getInstance().putBoolean("remark_tag", true);
        String orderType = "";
        if (carType != null) {
            orderType = carType.getOrder_goods_type();
        }
        
        // The current remark and the car's goods type are passed so the remark page can prefill;
        // request code 15 returns to handleRemarkResult.
        Intent intent = RemarkActivity.newIntent(this, remark, orderType);
        startActivityForResult(intent, 15);
        setRemarkArrowVisible(true);
    }

    /**
     * Copies the selected mode's price and coupon into orderDetails, so confirm and detail screens
     * always see the active mode; both beans are null if that mode was missing from the last
     * reply.
     */
    private void switchPriceMode(String mode) {
        orderMode = mode;
        orderDetails.setPriceBean(orderMode.equals("0") ? chooseModePrice : assignModePrice);
        orderDetails.setCoupons(orderMode.equals("0") ? chooseModeCoupon : assignModeCoupon);
        CarTypeBean carType = orderDetails.getCarTypeBean();
        int type = carType != null ? carType.getTypeFlag() : 0;
        // The type flag defaults to 0 when no car is set.
        estimatePriceView.updateSelection(orderMode.equals("0"), assignSwitchOn, type);

        orderDetails.setmOrderMode(orderMode);
        // Logged-out users see a login hint instead of coupons; logged-in users see either the
        // coupon-activity hint or the computed coupon text and discount info.
        if (!UserHelper.newInstance().isLogin()) {
            // 显示 "登录可见优惠券"
            estimatePriceView.setVisibleCoupons(false);
        } else {
            estimatePriceView.stopRippleAnimation();
            if (!StringUtils.isBlankOrNull(couponActivityUrl)) {
                estimatePriceView.setCouponLayoutVisibility(true);
                estimatePriceView.setCouponActivityHint(couponActivityDetail);
            } else {
                estimatePriceView.setCouponsInfo(buildCouponText());
                estimatePriceView.setVisibleCoupons(true);
                boolean amountIsDiscount = isDiscountCoupon();
                estimatePriceView.setOnlineHint(amountIsDiscount);
                JSONObject activeJson = null;
                // Picks the raw JSON of the active mode so its discount_info text matches the
                // prices just applied; discountInfo keeps its old value if that JSON is null.
                if (TextUtils.equals("0", orderMode)) {
                    activeJson = chooseModeJson;
                } else if (TextUtils.equals("1", orderMode)) {
                    activeJson = assignModeJson;
                }
                
                if (activeJson != null) {
                    discountInfo = JsonHelper.optString(activeJson, "discount_info", "");
                }
                
                estimatePriceView.setDiscountInfo(discountInfo);
                estimatePriceView.setCouponLayoutVisibility(false);
            }
        }

        // 前三次进入时显示气泡
        if (!(firstInCount < 3 && assignSwitchOn && !poolType)) return;
        // This guard ensures that assignSwitchOn is true and the car is not pool, so rightBubble
        // exists through applyAssignSwitch and leftBubble through initPriceBubbles. Each branch
        // shows the bubble for the chosen mode and hides the promotion strip that the bubble would
        // overlap.
        if (orderMode.equals("0")) {

			if (rightBubble != null) {
				rightBubble.dismiss();
			}
			leftBubble.show(0, -4);
			hideMinusLayout();
		} else if (orderMode.equals("1")) {
			if (leftBubble != null) {
				leftBubble.dismiss();
			}
			rightBubble.show(0, -4);
			hideMinusLayout();
		} else {
			if (leftBubble != null) {
				leftBubble.dismiss();
			}
			if (rightBubble != null) {
				rightBubble.dismiss();
			}
		}
    }

    /**
     * Coupon type 1 marks a discount coupon; with no order or coupon the answer is false.
     */
    private boolean isDiscountCoupon() {
        boolean amountIsDiscount = false;
        if (orderDetails != null && orderDetails.getCoupons() != null) {
            amountIsDiscount = orderDetails.getCoupons().getCouponType() == 1;
        }
        return amountIsDiscount;
    }
    
    private void openEstimatePriceDetail() {
    	
		// Syncs addresses, extras, remark and mode into orderDetails first, so the detail page
		// prices the current form; request code 14 triggers a re-estimate on return.
		collectOrderData();
		Intent newIntent = EstimatePriceActivity.newIntent(this, orderDetails);
		if (orderDetails.getCityBean()!=null && 
				!StringUtils.isBlankOrNull(orderDetails.getCityBean().getMPriceDetailStr()))		
		newIntent.putExtra("priceDetailStr", orderDetails.getCityBean().getMPriceDetailStr());
		startActivityForResult(newIntent, 14);
		reportEstimateModeClick();
		LogReporter.getInstance().log("点击预估价格");
	}

    private void reportEstimateModeClick() {
		String cityId = AppPrefs.getInstance().getString(AppPrefs.CITY_ID_KEY);
		HashMap<String, String> params = new HashMap<String, String>();
		// The mode at the moment of the tap decides which key is logged; an empty mode sends an
		// empty map.
		if (orderMode.equals("1")) {
			params.put("指派跳入预估价格", cityId);
		} else if (orderMode.equals("0")) {
			params.put("自选跳入预估价格", cityId);
		}
		AnalyticsHelper.onEventWithMap(this,
				"UMENG_ESTIMATEPRICE_WEBCHOOSE_ORNOT", params);
	}

    /**
     * Row 0 opens the search in sender layout (100) and the other rows in receiver layout (101);
     * the position comes back in the result so the right row is replaced.
     */
    private void openAddressSearch(int position) {
        if (position == 0) {
            // 发货地址
            LogReporter.getInstance().log("点击发货地址");
            AnalyticsHelper.onEvent(FillOrderActivity.this, "UMENG_CONSUMMATEORDER_STARTADDRESS_CLICK");
        } else {
            LogReporter.getInstance().log("点击收货地址");
            AnalyticsHelper.onEvent(FillOrderActivity.this, "UMENG_CONSUMMATEORDER_ENDADDRESS_CLICK");
        }
        Intent intent2 = new Intent(this, AddressSearchMapActivity.class);
        intent2.putExtra("layout_state", position == 0 ? 100 : 101);
        intent2.putExtra("position", position);
        intent2.putExtra("AddressBean", (AddressBean) addressAdapter.getItem(position));
        // Sends the destination cities already chosen, for the search page to use.
        intent2.putExtra("addressCityList", addressAdapter.getDestinationCities());
        startActivityForResult(intent2, 2);
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }
    
    @Override
    protected void updateTitle() {
        titleText.setText(R.string.ac_fillorder_title);
        rightButton.setText(R.string.ac_fillorder_route);
        rightButton.setTextColor(getResources().getColor(R.color.c666666));
        rightButton.setVisibility(View.VISIBLE);
    }

    private void openRouteChooser(int requsetCode) {
        // Routes are refused while an estimate is loading; carType must be set, because its car id
        // goes to the route page.
        if (estimatePriceView.getCurrentState() == 0) {
            ToastUtils.showToast(R.string.gettingestimateprice);
            return;
        }
        AnalyticsHelper.onEvent(this, "RouteEntryClick");
        Bundle params = new Bundle();
        params.putString("userLine_id", userLineId);
        params.putString("car_id", String.valueOf(carType.getmCarId()));
        SYRouter.getInstance().autoLink(this, "/route/chooseRoutes", params, requsetCode);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled child screens change nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 2:
                // A result without an address is ignored. Changing row 0 sets change mode 0 and
                // changing any later row sets mode 1; the next price request carries that mode.
                AddressBean bean = (AddressBean) data.getSerializableExtra("NAME");
                if (bean == null) return;
                int position = data.getIntExtra("position", -1);
                if (position == 0) {
                    addressChangeMode = 0;
                }
                if (position > 0) {
                    addressChangeMode = 1;
                }
                if (addressAdapter != null) {
                    addressAdapter.replaceAddress(bean, position);
                }
                break;
            case 3:
            case 4:
                // A returned route replaces the whole list and records its line id; a missing
                // route resets the line id to "-1" and falls back to the default two rows.
                RouteBean routeBean = (RouteBean) data.getSerializableExtra("routeBean");
                if (routeBean != null) {
                    
                    // Request code 4 also reloads the balance and sets coupon id "1"; code 3 comes
                    // from the title button.
                    if (requestCode == 4) {
                        loadUserBalance();
                        orderDetails.setCouponsId("1");
                    }
                    List<AddressBean> routeList = routeBean.getmAddressList();
                    fillFirstAddressPhone(routeList); //填了手机号码
                    addressChangeMode = 0;
                    addressAdapter.setAddresses(routeList);
                    userLineId = routeBean.getmAddressId();  //选定线路ID
                } else {
                    userLineId = "-1";
                    addressAdapter.setAddresses(createDefaultAddressList());
                }
                break;
            // Returning from login with code 11 fills the sender phone from the account and
            // re-prices with change mode 1.
            case 11:
                fillPhoneFromUser();
                refreshPriceAfterLogin();
                break;
            // Login from the route button re-prices without showing the weight toast.
            case 13:
                fillPhoneFromUser();
                loadUserBalance();
                checkAndRefreshPrice(false);
                break;
            case 14:
                if (data != null) {
                    stopCountdown();
                    // A missing fromwhere extra defaults to 1, which is treated like a return from
                    // login.
                    boolean estimateFromLogin = data.getIntExtra("fromwhere", 1) == 1;
                    if (estimateFromLogin) {
                        fillPhoneFromUser();
                        loadUserBalance();
                    }
                    String  couponId = data.getStringExtra("couponId");
                    // An empty coupon id falls back to "1", the same value requestPrePrice sends
                    // by default.
                    if (TextUtils.isEmpty(couponId)) {
                        couponId = "1";
                    }
                    // Calls OrderHelper directly instead of requestPrePrice, so the reOrder guard,
                    // the firstLoad mode reset and the weight clearing are skipped; change mode 3
                    // and the chosen coupon are sent.
                    OrderHelper.newInstance().getPrePriceList(false, this, orderDetails.getCarTypeId(), addressAdapter.getNonEmptyAddresses(), orderDetails.getEwaiyaoqiu(), couponId,orderDetails.getFormatedExecuteTime(),
                            3,"",weight);
                    estimatePriceView.setPriceState(0);
                }
                break;
            case 15:
                handleRemarkResult(data);
                break;
                
            // Back from the coupon activity page: the phone is filled, coupons reload, and a price
            // request is sent without the checks in checkAndRefreshPrice.
            case 16://优惠券活动跳转
            	 fillPhoneFromUser();
                 // 刷新优惠劵
                 loadUserBalance();
                 requestPrePrice();
            	 break;
            case 100:
                handleSkillResult(data);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Change mode 1 is set before the refresh so that the request sent by refreshEstimateState
     * carries it.
     */
    private void refreshPriceAfterLogin() {
        addressChangeMode = 1;
        loadUserBalance();
        refreshEstimateState();
    }

    /**
     * An empty phone is filled from the account; if the account has no mobile the method returns
     * without touching the list. set(0) writes the same object back.
     */
    private void fillFirstAddressPhone(List<AddressBean> routeList) {
        if (routeList != null && routeList.size() > 0) {
            AddressBean firstAddr = routeList.get(0);
            if (TextUtils.isEmpty(firstAddr.getPhone())) { //填充手机号码
                UserBean user = UserHelper.newInstance().getUser();
                if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                    firstAddr.setPhone(user.getMobile());
                } else {
                    return;
                }
            }
            routeList.set(0, firstAddr);
        }
    }

    /**
     * A null intent is ignored; an empty remark restores the hint text and the placeholder color.
     */
    private void handleRemarkResult(Intent data) {
        if (data != null) {
            remark = data.getStringExtra("remark");
            if (TextUtils.isEmpty(remark)) {
                remarkText.setText(getString(R.string.remark_hint));
                setRemarkTextColor(false);
            } else {
                remarkText.setText(remark);
                setRemarkTextColor(true);
            }
        }
    }

    /**
     * replaceAddress at row 0 pushes the updated sender back through the adapter so the view shows
     * the new phone.
     */
    private void fillPhoneFromUser() {
        List<AddressBean> list = addressAdapter.getAddresses();
        if (list != null && list.size() > 0) {
            AddressBean firstAddr = list.get(0);
            if (TextUtils.isEmpty(firstAddr.getPhone())) { //填充手机号码
                UserBean user = UserHelper.newInstance().getUser();
                if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                    list.get(0).setPhone(user.getMobile());
                    addressAdapter.replaceAddress(list.get(0), 0);
                }
            }
        }
    }

    /**
     * An empty summary restores the default label and color; the three id lists and the receipt
     * money are always replaced by what the page returned.
     */
    private void handleSkillResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String skillContext = bundle.getString("show");
                if (TextUtils.isEmpty(skillContext)) {
                    skillContext = getString(R.string.fillorder_skill_show);
                    setSkillTextColor(false);
                } else {
                    setSkillTextColor(true);
                }
                skillText.setText(skillContext);

                basicCheckIds = toIntIds(bundle.getLongArray("basic_check"));
                updateCheckIds = toIntIds(bundle.getLongArray("update_check"));
                carStateIds = toIntIds(bundle.getLongArray("car_state"));
                // A missing money extra counts as 0.
                backMoney = bundle.getInt("money", 0);
                orderDetails.setBackMoney(backMoney);
            }
        }
    }

    /**
     * A null array stays null so that joinIds yields an empty string; each long is narrowed to int
     * by a cast.
     */
    private static ArrayList<Integer> toIntIds(long[] ids) {
        if (ids == null) {
            return null;
        }
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (long id : ids) {
            result.add((int) id);
        }
        return result;
    }

    /**
     * Joins with commas and no spaces, e.g. [3, 7, 12] gives "3,7,12"; null or empty lists give
     * "".
     */
    private String joinIds(ArrayList<Integer> ids) {
        String ret = "";
        if (ids != null && ids.size() > 0) {
            StringBuilder sb = new StringBuilder();
            if (ids != null && ids.size() > 0) {
                int length = ids.size();
                for (int i = 0; i < length; ++i) {
                    sb.append(ids.get(i));
                    if (i < length - 1) {
                        sb.append(",");
                    }
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * 显示用车时间Dialog
     */
    private void showOrderTimeDialog() {
        // A new picker is built on every call, so each listener captures the current state.
        orderTimeDialog = new TimePickerDialog(this);
        orderTimeDialog.setListener(new TimePickerDialog.TimeSelectListener() {

            @Override
            public void onTimeSelected(String text, int cityId) {
                LogReporter.getInstance().log("点击用车时间-确定");
                // Only a changed time matters; it clears reOrder so that requestPrePrice is no
                // longer skipped, marks change mode 2 and resets the dynamic-price dialog before
                // re-pricing.
                if (!TextUtils.equals(orderDetails.getExecuteTime(), text)) {
                    orderDetails.setExecuteTime(text);
                    try {
                        orderTimeText.setText(formatExecuteTime(text));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    reOrder = false;
                    addressChangeMode = 2;
                    dynamicDialogState = -1;
                    refreshEstimateState();
                }
            }

            @Override
            public void onDismiss2() {
                LogReporter.getInstance().log("点击用车时间-取消");
                // Cancelling the picker that opened automatically on re-order still needs a first
                // price, so reOrder is cleared and a request is made.
                if (reOrder) {
                    reOrder = false;
                    refreshEstimateState();
                }
            }
        });
        TimePickerDialog dialog = orderTimeDialog;
        // The cast through Object lets the check compile for a type not declared as a Dialog; a
        // Dialog is shown through VdsAgent's wrapper and anything else directly.
        if (!((Object) dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) dialog);
        }
    }

    private CharSequence formatExecuteTime(String orderDataText) throws ParseException {
        SpanTextBuilder spanTextBuilder;
        // The "now" string stays as is in red (0xffe6454a); dates are parsed as yyyy-MM-dd HH:mm
        // and shown in dark grey.
        if (TextUtils.equals(orderDataText, getString(R.string.np_now))) {
            spanTextBuilder = new SpanTextBuilder(orderDataText, new ForegroundColorSpan(0xffe6454a));
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = df.parse(orderDataText);
            
            Calendar temp = Calendar.getInstance();
            temp.setTime(date);
            
            Calendar calendar2 = Calendar.getInstance();
            
            Calendar calendar3 = Calendar.getInstance();
            calendar3.add(Calendar.DAY_OF_MONTH, 1);
            
            String dateText;
            DateFormat df2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

            // The date is compared with today and tomorrow by year and day-of-year. Example:
            // tomorrow at 09:15 gives the tomorrow prefix plus "09:15"; a date three days out
            // gives the MM月dd日 HH:mm form instead.
            if (temp.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) 
                    && temp.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)) {
                dateText = "今天 " + df2.format(date);
            } else if (temp.get(Calendar.YEAR) == calendar3.get(Calendar.YEAR) 
                    && temp.get(Calendar.DAY_OF_YEAR) == calendar3.get(Calendar.DAY_OF_YEAR)) {
                dateText = "明天 " + df2.format(date);
            } else {
                df2 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                dateText = df2.format(date);
            }
            spanTextBuilder = new SpanTextBuilder(dateText, new ForegroundColorSpan(0xff333333));
        }

        return spanTextBuilder;
    }

    /**
     * Logged-out users get "0" with no request. Otherwise a loading indicator shows, the request
     * runs on the IO scheduler and the reply is handled on the main thread.
     */
    private void loadUserBalance() {
        HashMap<String, String> param = new HashMap<String, String>();
        UserBean user = UserHelper.newInstance().getUser();
        if (!UserHelper.newInstance().isLogin()) {
            userBalance = "0";
            return;
        }
        ToastUtils.showLoading(FillOrderActivity.this);
        param.put("user_id", user.getUid());
        param.put("mobile", user.getMobile());

        ApiRetrofit.getInstance().create(OrderApi.class).getBalanceInfo(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String t) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean bean = RequestHelper.parseResponse(t);
                        // An empty or non-zero reply, or a payload that is not a JSON object, sets
                        // the no-coupon placeholder and re-prices; a good reply only updates the
                        // balance.
                        if (bean.isNull() || bean.getCode() != 0) {
                            setCouponAndRefresh(new CouponsBean("", "", getString(R.string.noncoupons)));
                        } else {
                            try {
                                JSONObject data = (JSONObject) bean.getData().nextValue();
                                if (data != null) {
                                    userBalance = data.optString("user_balance");
                                    // 余额
                                }
                            } catch (Exception e) {
                                setCouponAndRefresh(new CouponsBean("", "", getString(R.string.noncoupons)));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable t) throws Exception {
                        // On network errors only the loading indicator is dismissed; the balance
                        // keeps its previous value.
                        ToastUtils.dismissLoading();
                    }
                });
    }

    /**
     * Change kind sent with the next price request: 0 for the sender row or first load, 1 for
     * destination edits, removals or login, 2 for a time change and 3 from the estimate detail
     * screen.
     */
    private int addressChangeMode = 0;

    private void setCouponAndRefresh(CouponsBean couponsBean) {
        orderDetails.setCoupons(couponsBean);
        refreshEstimateState();
    }

    /**
     * 重新获取价格信息
     */
    private void refreshEstimateState() {
        checkAndRefreshPrice(true);
    }

    /**
     * Returns silently while loading or when fewer than two addresses are filled. A logged-in user
     * needs a sender phone, every address needs coordinates, and pool orders need a weight; only
     * then is a request sent. showWeightHint only controls the weight toast.
     */
    private void checkAndRefreshPrice(boolean showWeightHint) {
        if (estimatePriceView.getCurrentState() == 0
                || addressAdapter.getNonEmptyAddresses().size() < 2) {
            return;
        }
        if (UserHelper.newInstance().isLogin() && !hasSenderPhone()) {
            ToastUtils.showToast("没有发货人手机");
        } else if (!areAddressesValid()) {
            ToastUtils.showToast("地址有误，请重新填写");
        } else if (!isWeightValid()) {
            if (showWeightHint) {
                ToastUtils.showToast(R.string.fillorder_weight_hint);
            }
        } else {
            requestPrePrice();
            estimatePriceView.stopRippleAnimation();
        }
    }
    
    private boolean isWeightValid() {
        // Non-pool orders always pass; pool orders need a non-empty weight.
        return !poolType || !TextUtils.isEmpty(weight);
    }

    /**
     * A usable coupon shows the reduced amount in red between the two text pieces; otherwise an
     * unused coupon shows its name, and anything else shows the no-coupon text. Both getCoupons()
     * and getPriceBean() must be non-null.
     */
    private CharSequence buildCouponText() {
        return orderDetails.getCoupons().canUseCouponsMoney() ? (new SpanTextBuilder("已减免")
                        .appendSpan(
                                orderDetails.getPriceBean().getCouponFee(),
                                new ForegroundColorSpan(0xffe6454a))).append("元")
                : (orderDetails.getCoupons().isUnused() ? orderDetails.getCoupons().getName() : getString(R.string.noncoupons));
    }

    private void addRouteAddress() {
        // Count includes the sender row, so 11 rows means 10 destinations.
        if (addressAdapter.getCount() >= 11) {
            ToastUtils.showToast(R.string.route_num_alart);
        } else {
            AddressBean bean = new AddressBean("请输入目的地", "", "");
            addressAdapter.addAddress(bean);
        }
    }

    /** 下一步 */
    private void onNextStepClicked() {
        // The checks run in order: login, sender phone, coupon gate, route/price/mode/time, then
        // weight, and the first failure stops the chain.
        AnalyticsHelper.onEvent(FillOrderActivity.this, "Orderinfo_next"); // 填写订单信息-下一步
        LogReporter.getInstance().log("填写订单信息完成");
        
        if (!UserHelper.newInstance().isLogin()) { // 未登录处理
            requireLogin(11);
        } else if (!hasSenderPhone()) { // 发货方手机
            ToastUtils.showToast("没有发货人手机");
        } else if (couponRequestGate.isDisabled()) {
            ToastUtils.showToast(getString(R.string.gettingecoupons)); // 努力获取优惠卷信息中
        } else if (checkRouteAndPrice()) { // 满足地址个数、时间、模式
            if (!isWeightValid()) {
                ToastUtils.showToast(R.string.fillorder_weight_hint);
            } else if (dynamicDialogState != 0) {
                AnalyticsHelper.onEvent(FillOrderActivity.this, "UMENG_DYNAMIC_DIALOG_NEXT_CLICK");
                refreshDiscountDisplay(true);
            } else {
                collectOrderData();
                openOrderConfirm();
            }
        }
    }

    private void openOrderConfirm() {
        Intent intent = new Intent(this, OrderInfoConfirmActivity.class);

        // orderDetails must already hold the synced data from collectOrderData.
        intent.putExtra("balance", userBalance);
        intent.putExtra("order", orderDetails);
        intent.putExtra("userLine_id", userLineId);
        putWeatherExtras(intent);
		this.startActivity(intent);
	}
    
    private void putWeatherExtras(Intent intent) {
        // Weather and trace ids from the last price reply are forwarded only when present.
        if (!TextUtils.isEmpty(weatherId)) {
            intent.putExtra("weatherId", weatherId);
        }
        
        if (!TextUtils.isEmpty(traceLogId)) {
            intent.putExtra("traceLogId", traceLogId);
        }
    }

    /**
     * Copies all form state into orderDetails and must run before orderDetails is handed to
     * another screen.
     */
    private void collectOrderData() {
        // 最终填充地址
        syncAddressListToOrder();
        orderDetails.setEwaiyaoqiu(joinIds(basicCheckIds));
        orderDetails.setmProfessionServId(joinIds(updateCheckIds));
        orderDetails.setmCarTagId(joinIds(carStateIds));
        // A remark of "init" is treated as no remark.
        if (TextUtils.equals("init", remark)) {
            remark = "";
        }
        orderDetails.setRemark(remark);

        orderDetails.setmOrderMode(orderMode); // 下单方式

        String skill = skillText.getText().toString().trim();
        // The placeholder label means no service was picked, so an empty string is stored instead
        // of the label.
        if (TextUtils.equals(getString(R.string.fillorder_skill_show), skill)) {
            skill = "";
        }
        orderDetails.setExtraServe(skill);
        orderDetails.setWeight(weight);
    }



	private boolean checkRouteAndPrice() {
        // Blocks while prices load; otherwise the result depends on the full validation.
        if (estimatePriceView.getCurrentState() == 0) {
            ToastUtils.showToast(getString(R.string.gettingestimateprice));
            return false;
        }
        return validateOrder();
    }

	/**
	 * The checks run in order: no empty destination rows, weight, some price present (missing
	 * prices trigger a quiet re-price), a chosen mode and then a time. Only when all pass does it
	 * return true.
	 */
	private boolean validateOrder() {
		boolean result = false;
		// 目的地不能有空
		if (addressAdapter.countEmptyAddresses() > 0) {
			ToastUtils.showToast(R.string.empty_route_alert);
		} else if (!isWeightValid()) {
            ToastUtils.showToast(R.string.fillorder_weight_hint);
        } else if (!hasPriceInfo()) {
			checkAndRefreshPrice(false);
		} else if (orderDetails.getmOrderMode().equals("")) {
			ToastUtils.showToast(R.string.order_model);
			estimatePriceView.startRippleAnimation();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("选择派单方式的toast", AppPrefs.getInstance().getString(AppPrefs.CITY_ID_KEY));
            AnalyticsHelper.onEventWithMap(this, "UMENG_FILLORDER_NULL_NEXTSTEP", params);
		} else {
			// With a city default time, the modify label must not read the no-car-now text;
			// otherwise the time label must not be empty.
			if (defaultOrderTime) {
				if (getString(R.string.no_car_now).equals(
						modifyOrderTimeText.getText().toString())) {
					ToastUtils.showToast(R.string.please_select_time);
					return result;
				}
			} else {
				if (TextUtils.isEmpty(orderTimeText.getText())) {
					ToastUtils.showToast(R.string.fillorder_time);
					return result;
				}
			}
			result = true;
		}
		return result;
	}

    /**
     * Fewer than two filled addresses, or any latitude or longitude that is 0 or NaN, counts as
     * invalid.
     */
    private boolean areAddressesValid() {
        List<AddressBean> beans = addressAdapter.getNonEmptyAddresses();
        if (beans == null || beans.size() < 2) {
            return false;
        }
        int len = beans.size();
        for (int i = 0; i < len; i++) {
            AddressBean addressBean = beans.get(i);
            if (addressBean.getLng() == 0 || Double.isNaN(addressBean.getLng())
                    || addressBean.getLat() == 0 || Double.isNaN(addressBean.getLat())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs at least two filled rows and a phone on the first one.
     */
    private boolean hasSenderPhone() {
        List<AddressBean> beans = addressAdapter.getNonEmptyAddresses();
        return beans != null && beans.size() >= 2 && !TextUtils.isEmpty(beans.get(0).getPhone());
    }
    
    private boolean hasPriceInfo() {
        if (chooseModePrice == null && assignModePrice == null) {
            ToastUtils.showToast(R.string.price_info_null_hint);
            return false;
        }
        return true;
    }

    private void requireLogin(int activityForRequestCode) {
        // Login is refused while an estimate loads; the sender's phone is passed to the login page
        // to prefill it. The request code decides how onActivityResult refreshes afterwards.
        if (estimatePriceView.getCurrentState() == 0) {
            ToastUtils.showToast(R.string.gettingestimateprice);
            return;
        }
        Bundle params = new Bundle();
        WebBundleBean webinfo = new WebBundleBean(getString(R.string.login_text), getString(R.string.morefragment_login_text));
        webinfo.setLoginfrom("order_login");
        params.putSerializable("webkey", webinfo);
        String phone = orderDetails.getStartContact().getPhone();
		params.putString("phone", phone);
		SYRouter.getInstance().autoLink(this, "/login/loginPage", params,
				activityForRequestCode);
	}

    /**
     * The first filled row becomes the start contact and the rest replace the destination list in
     * order. An empty list throws at get(0), which is caught, leaving orderDetails unchanged.
     */
    private void syncAddressListToOrder() {
        try {
            List<AddressBean> beans = addressAdapter.getNonEmptyAddresses();
            orderDetails.setStartContact(beans.get(0));
            orderDetails.getDestContacts().clear();

            int size = beans.size();
            for (int i = 1; i < size; i++) {
                orderDetails.getDestContacts().add(beans.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 额外服务 */
    private void openExtraService() {
		// Marks the section as visited and sends the current selections and receipt money so the
		// page can prefill; request code 100 returns to handleSkillResult.
		AppPrefs.getInstance().putBoolean("extra_tag", true);

		Intent skillIntent = ExtraServiceActivity.createIntent(this,
				orderDetails.getCarTypeBean(), basicCheckIds, updateCheckIds,
				backMoney, carStateIds);

		startActivityForResult(skillIntent, 100);
        setSkillArrowVisible(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Rebuilds the address list from the START and END1..ENDn keys written by
            // onSaveInstanceState, then replaces orderDetails and the assign flag.
            int addressSize = savedInstanceState.getInt("addressListSize", 0);
            if (addressSize > 0) {
                List<AddressBean> addressList = new ArrayList<AddressBean>();
                AddressBean startAddress = (AddressBean) savedInstanceState.getSerializable("START");
                addressList.add(startAddress);
                for (int i = 1; i < addressSize; i++) {
                    AddressBean midBean = (AddressBean) savedInstanceState.getSerializable("END" + i);
                    addressList.add(midBean);
                }
                if (addressAdapter != null) {
                    addressAdapter.setAddresses(addressList);
                }
            }

            orderDetails = (OrderDetailsBean) savedInstanceState.getSerializable("orderdetailsBean");
            assignSwitchOn = savedInstanceState.getBoolean("mIsOpenAssign");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (addressAdapter != null) {
            List<AddressBean> addressList = addressAdapter.getAddresses();
            if (addressList != null && addressList.size() > 0) {
                // Stores the row count plus each row separately, so onRestoreInstanceState knows
                // how many END keys to read.
                outState.putInt("addressListSize", addressList.size());
                outState.putSerializable("START", addressList.get(0));
                for (int i = 1; i < addressList.size(); i++) {
                    outState.putSerializable("END" + i, addressList.get(i));
                }
            }
        }
        outState.putBoolean("mIsOpenAssign", assignSwitchOn);
        if (orderDetails != null) {
            outState.putSerializable("orderdetailsBean", orderDetails);
        }
    }

    private JSONObject chooseModeJson, assignModeJson;
    private int dynamicDialogState = -1; // -1 未处理，0 已确认价格，1 计时中
    private LayoutTransition layoutTransition;
    private Timer countdownTimer;
    private String weatherId;
    private String traceLogId;
    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive; a
     * cleared reference drops the message.
     */
    private static class WeakHandler extends Handler {
        WeakReference<FillOrderActivity> activityRef;

        public WeakHandler(FillOrderActivity activity) {
            activityRef = new WeakReference<FillOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                FillOrderActivity activity = activityRef.get();
                // Message 1 means the countdown expired: the timer stops and prices are fetched
                // again.
                if (msg.what == 1) { // 计时结束
                    activity.stopCountdown();
                    activity.refreshEstimateState();
                }
            }
        }
    }

    // 默认发货地址
    private AddressBean buildCurrentLocationAddress() {
        // Starts as an empty sender row; it is filled from the saved location only when the
        // selected city equals the located city and the saved detail, latitude and longitude are
        // all present.
        AddressBean startBean = new AddressBean(true); // 发货地址默认为定位地址
        if (CityHelper.newInstance().LocalCityEqualsLocationCity()) {// 定位城市
            
            String lastAddressName = AppPrefs.getInstance().getAddress();
            String lastSimpleName = AppPrefs.getInstance().getAddressDetails();
            String sLat = AppPrefs.getInstance().getLat();
            String sLon = AppPrefs.getInstance().getLon();
            if (!StringUtils.isEmptyOrNull(lastSimpleName) && !TextUtils
                    .isEmpty(sLat) && !TextUtils.isEmpty(sLon)) {
                startBean.setAddressName(lastSimpleName);
                startBean.setsAddressDetail(lastAddressName);
                startBean.setLat(Double.parseDouble(sLat));
                startBean.setLng(Double.parseDouble(sLon));
                startBean.setCurrent(true);
                if (UserHelper.newInstance().isLogin()) {
                    // A logged-in user's mobile is copied in so the sender phone check passes at
                    // once.
                    startBean.setPhone(UserHelper.newInstance().getUser().getMobile());
                }
            }
        }
        return startBean;
    }

    private void showEstimateFee(double fee) {
        // NaN (a missing onlinePayMade parses as NaN) or zero hides the promotion strip. A
        // positive fee shows only when no bubble is visible and a mode is chosen.
        if (Double.isNaN(fee) || fee <= 0) {
            minusLayout.setVisibility(View.GONE);
        } else {
            if ((leftBubble == null || !leftBubble.isShowing()) 
                    && (rightBubble == null || !rightBubble.isShowing())
                    && !TextUtils.isEmpty(orderMode)) {
                
                minusLayout.setVisibility(View.VISIBLE);
                String prefix = DecimalFormatter.formatDecimal(String.valueOf(fee), 0);
                // The formatted fee is inserted into the promotion string, which is then parsed as
                // HTML for styling.
                minusText.setText(Html.fromHtml(String.format(onlinePromotionText, prefix)));
            } 
        }
    }

    private void hideMinusLayout() {
        if (minusLayout != null && minusLayout.getVisibility() == View.VISIBLE) {
            minusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and drops pending handler messages before release, so no tick reaches a
        // destroyed activity.
        stopCountdown();
        
        releaseBubbles();
       
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }

        if (basicCheckIds != null) {
            basicCheckIds.clear();
        }
        
        if (updateCheckIds != null) {
            updateCheckIds.clear();
        }
        
        if (carStateIds != null) {
            carStateIds.clear();
        }
        
        assignModeCoupon = null;
        chooseModeCoupon = null;
        assignModePrice = null;
        chooseModePrice = null;
        
        carType = null;
        leftBubble = null;
        rightBubble = null;
        countdownTimer = null;
        countdownTask = null;
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // Bubbles are dismissed here as well, because onDetachedFromWindow can run before
        // onDestroy.
        releaseBubbles();
        super.onDetachedFromWindow();
    }

    private void releaseBubbles() {
        if (leftBubble != null) {
            leftBubble.dismiss();
            leftBubble = null;
        }
        
        if (rightBubble != null) {
            rightBubble.dismiss();
            rightBubble = null;
        }
    }

    /**
     * Applies the zone id, then handles factor_type 3 with a timed dialog flow and any other type
     * with an immediate confirmation plus an optional markup notice. Nothing happens without both
     * the JSON and the price.
     */
    private void showDynamicPriceDialog(JSONObject json, OrderPriceBean priceBean, boolean forceShow) {
        if (json == null || priceBean == null) {
            return;
        }

        // Refreshes the displayed prices before any dialog appears.
        updateEstimatePriceView();

        // Only an is_show value of exactly "0" means hidden, and a missing field defaults to "0".
        boolean isShow = TextUtils.equals("0", JsonHelper.optString(json, "is_show", "0")) ? false : true;
        orderDetails.setZoneId(JsonHelper.optInt(json, "zone_id", 0));
        int factorType = JsonHelper.optInt(json, "factor_type", 0);
        String discountTitle = JsonHelper.optString(json, "discount_title", "");
        String discountDetail = JsonHelper.optString(json, "discount_detail", "");
		timeLimitMinutes = JsonHelper.optInt(json, "timeLimit", 0);
        String chatContent = JsonHelper.optString(json, "timeString", "");
        switch (factorType) {
        case 3: //显示计时弹窗
            // Forcing (from the next-step button) resets the state and shows the dialog again.
            if (forceShow) {
                dynamicDialogState = -1;
                isShow = true;
            }
            if (isShow) {
                if (dynamicDialogState == -1) {
                    // BigDecimal.compareTo returns 1 only when the ratio exceeds 1, e.g. 1.2. Only
                    // then is the surge dialog shown: OK confirms the price and cancel starts the
                    // countdown. A ratio of 1 or less confirms at once.
                    if (priceBean.getFloatingRatio().compareTo(new BigDecimal("1")) == 1) {
                        AnalyticsHelper.onEvent(this, "UMENG_DYNAMIC_DIALOG_SHOW");
                        DialogManager.getInstance().showDynamicPriceDialog(this, 
                                discountTitle, discountDetail, chatContent, priceBean.getFloatingRatio(), priceBean.getRealPayPrice(),
                                new DialogManager.PositiveButtonListener() {
                                    
                                    @Override
                                    public void onPositiveButtonClicked(String flags) {
                                        openOrderList();
                                        AnalyticsHelper.onEvent(FillOrderActivity.this, "UMENG_DYNAMIC_DIALOG_OK_CLICK");
                                    }
                                }, new DialogManager.NegativeButtonListener() {
                                    
                                    @Override
                                    public void onNegativeButtonClicked(String flags) {
                                        startCountdown();
                                        AnalyticsHelper.onEvent(FillOrderActivity.this, "UMENG_DYNAMIC_DIALOG_CANCEL_CLICK");
                                    }
                                });
                    } else {
                        openOrderList();
                    }
                } else {
                    // The dialog was already handled earlier, so only the countdown is resumed;
                    // startCountdown ignores a countdown already running.
                    startCountdown();
                }
            } else {
                // Hidden dialogs still respect the ratio: no markup confirms and a markup starts
                // the countdown.
                if (priceBean.getFloatingRatio().compareTo(new BigDecimal("1")) <= 0) {
                    openOrderList();
                } else {
                    startCountdown();
                }
            }
            break;
        default: // 提价弹窗
            // Other factor types confirm at once, so the next step is never blocked; the markup
            // notice is informational only.
            openOrderList();
            if (isShow) {
                final long displayTime = System.currentTimeMillis();
                DialogManager.getInstance().showHandlePriceDialog(this, discountTitle, discountDetail,
                        priceBean.getFloatingRatio(), priceBean.getRealPayPrice(), new DialogManager.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClicked(String flags) {
                                long end = System.currentTimeMillis();
                                HashMap<String, String> params = new HashMap<String, String>();
                                    // Records how long the notice stayed open, in whole seconds,
                                    // e.g. 12,500 ms gives 12.
                                    params.put("提价弹窗停留时间(s)", String.valueOf((end - displayTime) / 1000));
                                AnalyticsHelper.onEventWithMap(FillOrderActivity.this, "UMENG_PRICE_MARKUP_DIALOG_TIME", params);
                            }
                        });
            }
            break;
        }
    }

    /**
     * State 0 is the only one that lets onNextStepClicked go on; any running countdown is stopped.
     */
    public void openOrderList() {
        dynamicDialogState = 0;
        stopCountdown();
    }

    /**
     * Resets the counters, cancels and purges the timer and drops the task, because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private void stopCountdown() {
        countdownElapsed = 0;
        timeLimitMinutes = 0;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        
        if (countdownTask != null) {
            countdownTask = null;
        }
    }

    /**
     * Marks the state as counting (1) even when no timer starts; a zero time limit or a countdown
     * already past its first tick returns early.
     */
    private void startCountdown() {
        dynamicDialogState = 1;
        if (timeLimitMinutes == 0 || countdownElapsed > 0) return;
		countdownElapsed = 0;
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    countdownElapsed++;
                    // Each tick is 10 seconds, so the threshold is minutes × 6; a 3-minute limit
                    // fires after 18 ticks, at 180 s. The message repeats every tick until the
                    // handler stops the timer.
                    if (countdownElapsed >= timeLimitMinutes * 60 / 10) {
                        Message message = mhandler.obtainMessage();
                        message.what = 1;
                        mhandler.sendMessage(message);
                    }
                }
            };
        }
        scheduleCountdown();
    }

    /**
     * A single Timer is created only when none exists, with the first tick after 10 s and then
     * every 10 s; this guard also stops double starts within the first 10 seconds.
     */
    private void scheduleCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimer.schedule(countdownTask, 10000, 10000);
        }
    }

    /**
     * Maps one mode's JSON into a price bean. Missing money fields default to "0" and a missing
     * floating_ratio to "1", meaning no markup; optDouble on a missing key yields NaN.
     */
    private OrderPriceBean parsePriceBean(JSONObject json) {
        OrderPriceBean bean = null;
        if (json == null) {
            bean = null;
        } else {
            bean = new OrderPriceBean();
            bean.setPredistance(json.optDouble("distance"));
            bean.setTotalPrice(JsonHelper.optBigDecimal(json, "totalPrice", "0"));
            bean.setBaseprice(JsonHelper.optBigDecimal(json, "basePrice", "0"));
            bean.setDistanceprice(JsonHelper.optBigDecimal(json, "distancePrice", "0"));
            bean.setWaitprice(JsonHelper.optBigDecimal(json, "waitPrice", "0"));
            bean.setBackprice(json.optString("receiptPrice")); // 回单费
            bean.setOverdistance(json.optString("over_distance"));
            bean.setFloatingRatio(JsonHelper.optBigDecimal(json, "floating_ratio", "1"));
            bean.setFloatingPrice(JsonHelper.optBigDecimal(json, "floating_price", "0"));
            bean.setCouponFee(json.optString("couponPrice"));
            bean.setRealPayPrice(JsonHelper.optBigDecimal(json, "realpay_price", "0"));
            bean.setBasedistance(json.optString("baseDistance"));
            bean.setFactor_type(json.optInt("factor_type"));
            bean.setOnlinePayMade(json.optDouble("onlinePayMade"));
        }
        return bean;
    }

    /**
     * Marks the coupon with state 3 and valid 0; a coupon id of "0" gets the unused-coupon label.
     */
    private CouponsBean parseCouponBean(JSONObject json) {
        CouponsBean coupon = new CouponsBean(json);
        coupon.setState(3);
        coupon.setValid(0);
        if ("0".equals(coupon.getCouponsId())) {
            coupon.setName(getString(R.string.unuserd_coupon));
        }
        return coupon;
    }

    private void updateEstimatePriceView() {
        // Pool cars or a closed assign switch show only the assign price; otherwise both prices
        // are formatted to two decimals.
        if (poolType || !assignSwitchOn) {
            updateReassignPriceView();
            return;
        }
        if (null != chooseModePrice) {
            estimatePriceView.setEstimatePrice(DecimalFormatter.formatTwoDecimals(chooseModePrice.getRealPayPrice()));
        }

        updateReassignPriceView();
    }

    private void updateReassignPriceView() {
        if (null != assignModePrice) {
            estimatePriceView.setEstimateReassignPrice(DecimalFormatter.formatTwoDecimals(assignModePrice.getRealPayPrice()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (assignSwitchOn) {
            // Visits are counted only when the assign switch is on, so the guide bubbles keep
            // showing until three such visits.
            AppPrefs.getInstance().putInt("IsFirstInTo", firstInCount + 1);
        }
    }

    private void initLayoutTransition() {
        layoutTransition = new LayoutTransition();
        // 300 ms animations play when views in the scroll container appear or disappear.
        layoutTransition.setDuration(300);
        ViewGroup mlayoutScrollcontainer = (ViewGroup) findViewById(R.id.layout_scrollcontainer);
        mlayoutScrollcontainer.setLayoutTransition(layoutTransition);
    }

    /**
     * 请求订单预估价格
     */
    private void requestPrePrice() {
		// Skipped while a non-pool re-order waits for its time choice.
		if (reOrder && !poolType) {
			return;
		}
		
		// The first request after opening always sends change mode 0, whatever the user changed.
		if (firstLoad) {
			this.addressChangeMode = 0;
		}
		// Old prices are cleared, so validation fails until the reply arrives; non-pool orders
		// send an empty weight.
		chooseModePrice = null;
		assignModePrice = null;
        if (!poolType) {
            weight = "";
        }
        // Sends coupon id "1" by default; state 0 disables most taps until handlePrePriceResult
        // sets state 1 or 2.
        OrderHelper.newInstance().getPrePriceList(false, this,
				orderDetails.getCarTypeId(),
				addressAdapter.getNonEmptyAddresses(),
				orderDetails.getEwaiyaoqiu(),
				"1", orderDetails.getFormatedExecuteTime(),
				addressChangeMode,"",weight);
		estimatePriceView.setPriceState(0);
	}

    @Override
    public void onServiceDataReceived(CommonBean bean) {
    }

    /**
     * Runs when a PriceChangeEvent arrives. Addresses are cached first, even when the request
     * failed. A null reply or a non-zero code sets error state 2, and code 49 gets its own
     * message.
     */
    private void handlePrePriceResult(CommonBean commonBean) {
        saveAddressesToCache();
        if (commonBean.isNull()) {
                ToastUtils.showToast(getString(R.string.net_work_fail));
                estimatePriceView.setPriceState(2);
        } else {
            if (commonBean.getCode() != 0) {
                if (commonBean.getCode() == 49) {
                    ToastUtils.showToast(R.string.estimatederror1);
                } else {
                    ToastUtils.showToast(R.string.estimatederror2);
                }
                estimatePriceView.setPriceState(2);
            } else {// 成功
                AnalyticsHelper.onEvent(FillOrderActivity.this, "UMENG_ESTIMATEPRICE_GETSUCCESS");
                try {
                    JSONObject json = new JSONObject(commonBean.getDataString());
                    // Sets the assign switch and state 1 before the mode beans are parsed.
                    applyAssignSwitch(json);

                    weatherId = json.optString("weatherId");
                    traceLogId = json.optString("traceLogId");
                    
                    chooseModeJson = json.optJSONObject("choose_mode");
                    assignModeJson = json.optJSONObject("assign_mode");
                    String quitHint = json.optString("no_logged_coupons_remind");
                    
                    // A missing couponActivity block clears both fields so an old link is not
                    // reused.
                    JSONObject couponActiveJson = json.optJSONObject("couponActivity");
                    if (couponActiveJson != null) {
                        couponActivityUrl = couponActiveJson.optString("couponActivityUrl");
                        couponActivityDetail = couponActiveJson.optString("couponActivityDetailStr");
                    } else {
                        couponActivityUrl = "";
                        couponActivityDetail = "";
                    }
                    
                    String protolUrl = json.optString("MakeOrderProtocolUrl");
					AppPrefs.getInstance().putString(
							"protocolUrl", protolUrl);

                    parseFavoriteDriver(json);
                    
                    // 未登录
                    if (!TextUtils.isEmpty(quitHint)
                            && !UserHelper.newInstance().isLogin()) {
                        estimatePriceView.setPayTimeText(quitHint);
                    }

                    // Each mode is parsed only when present, and its coupon amount is copied from
                    // that mode's price; the promotion strip follows the active mode.
                    if (chooseModeJson != null) {
                        chooseModePrice = parsePriceBean(chooseModeJson);
                        chooseModeCoupon = parseCouponBean(chooseModeJson);
                        chooseModeCoupon.setAmount(chooseModePrice.getCouponFee());
                        if (TextUtils.equals("0", orderMode)) {
                            showEstimateFee(chooseModePrice.getOnlinePayMade());
                        }
                    }
                    if (assignModeJson != null) {
                        assignModePrice = parsePriceBean(assignModeJson);
                        assignModeCoupon = parseCouponBean(assignModeJson);
                        assignModeCoupon.setAmount(assignModePrice.getCouponFee());

                        if (TextUtils.equals("1", orderMode)) {
                            showEstimateFee(assignModePrice.getOnlinePayMade());
                        }
                    }

                    // Runs the dynamic-price flow for the active mode before the view is switched.
                    refreshDiscountDisplay(false);

                    // An empty mode (first visit with assign on) leaves the prices unselected and
                    // shows the generic or coupon-activity hint together with the default price
                    // images.
                    if (!TextUtils.isEmpty(orderMode)) {
                        switchPriceMode(orderMode);
                    } else {
                        if (UserHelper.newInstance().isLogin()) {
                            if (!StringUtils.isBlankOrNull(couponActivityUrl)) {
                                estimatePriceView.setCouponLayoutVisibility(true);
                                estimatePriceView.setCouponActivityHint(couponActivityDetail);
                            } else {
                                estimatePriceView.setVisibleCoupons(false);
                                estimatePriceView.setPayTimeText(getEstimateHint());
                                estimatePriceView.setCouponLayoutVisibility(false);
                            }

                        } else {
                            estimatePriceView.setVisibleCoupons(false);
                        }
                        // 重置为图片
                        estimatePriceView.resetFixedPriceImage();
                    }
                    // Later requests send the real change mode instead of 0.
                    firstLoad = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the filled rows as a JSON array under the car's city name, read back in onViewReady on
     * the next visit; lat and lng are stored as strings. Errors are only logged.
     */
    private void saveAddressesToCache() {
        try {
            List<AddressBean> list = addressAdapter.getNonEmptyAddresses();
            if (list != null && list.size() > 0) {
                JSONArray arr = new JSONArray();
                for (AddressBean addr : list) {

                    JSONObject json = new JSONObject();
                    json.put("adress", addr.formatAddress());
                    json.put("addrName", addr.getAddressName());
                    json.put("addrDetail", addr.getsAddressDetail());
                    json.put("linkname", addr.getName());
                    json.put("phone", addr.getPhone());
                    json.put("lat", String.valueOf(addr.getLat()));
                    json.put("lng", String.valueOf(addr.getLng()));
                    json.put("destination_city", addr.getDestination_city());
                    json.put("destination_name", addr.getDestinationName());
                    json.put("address_detail", addr.getmAddressDetaillias());
                    arr.put(json);

                }

                String result = arr.toString();
                if (carType != null) {
                    AppPrefs.getInstance().saveFillOrderAddrs(carType.getmCityName(), result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int favoriteDriverVisibility = -1;
    private String noFavoriteDriverText = "";
    
    /**
     * Acts only when the flag is present; a missing or empty hint falls back to the default string
     * before both are saved to preferences.
     */
    private void parseFavoriteDriver(JSONObject json) {
        if (json.has("favoriteDriverVisibilityFlag")) {
            favoriteDriverVisibility = json.optInt("favoriteDriverVisibilityFlag", 0);
            noFavoriteDriverText = json.optString("noFavoriteDriver", getString(R.string.no_fav_driver_in_order_info_confirm));
            if (TextUtils.isEmpty(noFavoriteDriverText)) {
                noFavoriteDriverText = getString(R.string.no_fav_driver_in_order_info_confirm);
            }
            saveFavoriteDriverPrefs();
        }
    }

    private void saveFavoriteDriverPrefs() {
        AppPrefs.getInstance().setFavDriverFromServer(favoriteDriverVisibility);
        AppPrefs.getInstance().setNoDriverHintStr(noFavoriteDriverText);
    }
    
    /**
     * 处理下单界面 自选和指派 弹窗
     * 
     * @param isModeSelected 为 true 时强制显示弹窗
     */
    private void refreshDiscountDisplay(boolean isModeSelected) {
        // Mode "1" uses the assign data, and every other mode, including an empty one, uses the
        // self-choose data.
        if (TextUtils.equals("1", orderMode)) {
            showDynamicPriceDialog(assignModeJson, assignModePrice, isModeSelected);
        } else {
            showDynamicPriceDialog(chooseModeJson, chooseModePrice, isModeSelected);
        }
    }

    public void onEventMainThread(PriceChangeEvent event){
    	handlePrePriceResult(event.getCommonBean());
    }
   
    @Override
    public void onAddressCountChanged(int count, int cacheCount, int modFlag) {
        // A limit of -1 means no footer limit; otherwise the add button hides once count plus
        // cacheCount reaches it.
        if (addressListView.getMaxCountForRemoveFooterView() != -1) {
            if (count + cacheCount >= addressListView.getMaxCountForRemoveFooterView()) {
                addressListView.hideFooterButton();
            } else {
                addressListView.showFooterButton();
            }
        }
        
        // When the low bit of modFlag is set, two or more cached addresses trigger a quiet
        // re-price with a reset dialog state, and fewer set the error state 2.
        if ((modFlag & 1) > 0) {
            if (cacheCount >= 2) {
                dynamicDialogState = -1;
                checkAndRefreshPrice(false);
            } else {
                estimatePriceView.setPriceState(2);
            }
        }
    }

    @Override
    public void onAddressRemoved(final int position) {
        // Out-of-range positions are ignored, and while loading only empty rows may be removed.
        if (position < 0 || position >= addressAdapter.getCount()) return;
        if (estimatePriceView.getCurrentState() == 0) {
            if (!((AddressBean) addressAdapter.getItem(position)).isEmptyAddress()) {
                ToastUtils.showToast(R.string.gettingestimateprice);
                return;
            }
        }
        DialogManager.getInstance().showCommonDialog(this, "确定删除该目的地吗?", getString(R.string.sure),
                new DialogManager.PositiveButtonListener() {
                    
                    @Override
                    public void onPositiveButtonClicked(String flags) {
                        // Removal only happens after the user confirms, and it is recorded as a
                        // destination change (mode 1).
                        addressChangeMode = 1;
                        addressAdapter.removeAddress(position);
                    }
                }, getString(R.string.cancel));
    }
    
    
    //收到优惠券事件
    public void onEventMainThread(CouponEvent event) {
    	// A coupon event re-prices with the weight toast enabled.
    	refreshEstimateState();    	
    }

    private boolean assignSwitchOn = false;
   
    /**
     * Reads assign_switch (1 means on), updates the view and marks prices as loaded. On a first
     * visit with the switch on and no stored mode, orderMode is cleared so the user must pick a
     * mode.
     */
    private void applyAssignSwitch(JSONObject json) {
        assignSwitchOn = json.optInt("assign_switch") == 1;
        estimatePriceView.updateEstimateView(carType.getTypeFlag(), assignSwitchOn);
        if (assignSwitchOn) {
			initRightBubble();
		}
        estimatePriceView.setPriceState(1);
        if (assignSwitchOn && firstInCount == 0 && !poolType) {
            if (TextUtils.isEmpty(orderDetails.getmOrderMode())) {
                orderMode = "";
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means price and coupon events are handled
        // only while the page is in the foreground.
        if (!EventBusHelper.isRegistered2(this)) {
            EventBusHelper.register2(this);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (EventBusHelper.isRegistered2(this)) {
            EventBusHelper.unregister2(this);
        }
    }
}
