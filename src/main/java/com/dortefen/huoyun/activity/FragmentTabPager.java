/*
 * Hosts the four-tab home screen. The fragments declared in the layout and four NaviTabButton
 * views are kept in parallel arrays indexed 0 to 3. selectTab is the one place that hides the
 * fragments, shows the chosen one and marks its button; taps, intents, activity results and step
 * events all choose tabs through it. The orders tab (1) needs a login: when logged out,
 * startLoginForResult opens the login screen with request code 6, and onActivityResult switches to
 * tab 1 once that returns RESULT_OK. Both arrays must be built in initViews before initData runs
 * handleIntent, because handleIntent selects a tab.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.dao.User;
import com.dortefen.huoyun.fragment.OrderManagerFragment;
import com.dortefen.huoyun.helper.PreferenceHelper;
import com.dortefen.huoyun.listener.FragmentHost;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.MessageCenter;
import com.dortefen.huoyun.utils.PrefUtils;
import com.dortefen.huoyun.views.NaviTabButton;
import com.dortefen.huoyun.web.WebBundleBean;

import java.util.HashMap;

/**
 * 首页 FragmentActivity
 * 
 */
public class FragmentTabPager extends BaseActivity implements FragmentHost {

	/**
	 * Fragments found in the layout, indexed like tabs; an entry is null when its frame holds no
	 * fragment, which selectTab allows for.
	 */
	private Fragment[] fragments;
	/**
	 * Bottom buttons; index i matches fragments[i], and each title is what onClickListener checks.
	 */
	private NaviTabButton[] tabs;
	/**
	 * Set from the "from" extra: true only for "payorderpush". An intent without that extra leaves
	 * the previous value.
	 */
	private boolean fromPayOrderPush;

	@Override
	protected void initViews() {
		// Paired with unregister2 in onDestroy.
		EventBusHelper.register2(this);
		AnalyticsHelper.setAutoPageTracking(false);
		// The layout must be set before initFragments, because findFragmentById only finds
		// fragments that the inflated layout declares.
		setContentView(R.layout.activity_pager);
		initFragments();
		initTabs();
	}

	private void initTabs() {
		// Each button's title is what onClickListener matches to pick the tab, so a title changed
		// here must be changed there too.
		tabs = new NaviTabButton[4];
		tabs[0] = (NaviTabButton) findViewById(R.id.tabbutton_mainpage);
		tabs[1] = (NaviTabButton) findViewById(R.id.tabbutton_orderlist);
		tabs[2] = (NaviTabButton) findViewById(R.id.tabbutton_price);
		tabs[3] = (NaviTabButton) findViewById(R.id.tabbutton_more);
		tabs[0].setTitle("下单");
		tabs[0].setIndex(0);
		updateTabImages(0, false);
		tabs[0].setOnClickListener(this);
		tabs[1].setTitle("订单管理");
		tabs[1].setIndex(1);
		updateTabImages(1, false);
		tabs[1].setOnClickListener(this);
		tabs[2].setTitle("优惠活动");
		tabs[2].setIndex(2);
		updateTabImages(2, false);
		tabs[2].setOnClickListener(this);
		tabs[3].setTitle("我的");
		tabs[3].setIndex(3);
		updateTabImages(3, false);
		tabs[3].setOnClickListener(this);
	}

	private void initFragments() {
		fragments = new Fragment[4];
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.mainPageFragment);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.orderFragment);
		fragments[2] = getSupportFragmentManager().findFragmentById(R.id.priceFragment);
		fragments[3] = getSupportFragmentManager().findFragmentById(R.id.moreFragment);
	}

	@Override
	protected void initData() {
		MessageCenter.getInstance().init(this);
		// Legacy preference data is moved into the user record before handleIntent reads the login
		// state.
		migrateLegacyUser();
		handleIntent(getIntent());
	}

	/**
	 * Reads the target tab from the "whichFragment" extra (default 0). When that tab is shown, it
	 * also reads an optional "type" query on the intent's data URI. Asking for the orders tab
	 * while logged out shows tab 0 and starts login instead, and the URI is then ignored.
	 * whichFragment must be 0 to 3, since selectTab indexes both arrays with it.
	 */
	public void handleIntent(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("from")) {
				String from = intent.getStringExtra("from");
				setFromPayOrderPush(TextUtils.equals("payorderpush", from));
			}
			int whichFragment = intent.getIntExtra("whichFragment", 0);
			if (whichFragment == 1 && !userManager.isLogin()) {
				selectTab(0);
				startLoginForResult();
			} else {
				selectTab(whichFragment);
				Uri uri = intent.getData();
				// Example: a URI with type=3&orderId=42 opens OrderDetailActivity for order 42 on
				// top of the selected tab. Types 2, 3, 5, 6 and 8 do nothing when logged out, 4
				// and 7 run either way, and unknown types are ignored.
				if (uri != null) {
					String sState = uri.getQueryParameter("type");
					if (!TextUtils.isEmpty(sState)) {
						if (sState.equals("2")) { // 订单管理
							if (userManager.isLogin()) {
								selectTab(1);
							}
						} else if (sState.equals("3")) {// 订单详情
							if (userManager.isLogin()) {
								String orderId = uri.getQueryParameter("orderId");
								startActivity(OrderDetailActivity.createIntent(this, orderId));
							}
						} else if (sState.equals("4")) {// 优惠活动
							selectTab(2);
						} else if (sState.equals("5")) {// 余额
							if (userManager.isLogin()) {
								String balance = uri.getQueryParameter("balance");
								startActivity(AccountDetailsActivity.newIntent(this, balance));
							}
						} else if (sState.equals("6")) {// 优惠券
							if (userManager.isLogin()) {
								startActivity(CouponsActivity.newIntent(this));
							}
						} else if (sState.equals("7")) { // 邀请有奖励
							startActivity(InviteActivity.newIntent(this));
						} else if (sState.equals("8")) { // 充值套餐页面
							if (userManager.isLogin()) {
								startActivity(new Intent(this, ChargePackageActivity.class));
							}
						}
					}
				}
			}
		}
	}

	public void setFromPayOrderPush(boolean fromPayOrderPush) {
		this.fromPayOrderPush = fromPayOrderPush;
	}

	/**
	 * Hides every non-null fragment, then shows the one for whichTab if it exists. It then clears
	 * all four button states and sets the chosen one, so exactly one button ends up selected.
	 * Selecting tab 1 also calls onCategorySelected on the order fragment each time.
	 */
	public void selectTab(int whichTab) {
		// commitAllowingStateLoss lets this run from onActivityResult, onNewIntent or event
		// callbacks after state is saved without an IllegalStateException. The hide/show may then
		// not survive a state restore.
		// Tab 0's page (下单) is gone from this version: its frame holds no fragment, so only the
		// tabs that have a page are hidden and shown.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		if (fragments[whichTab] != null) {
			transaction.show(fragments[whichTab]);
		}
		transaction.commitAllowingStateLoss();
		tabs[0].setSelectedButton(false);
		tabs[1].setSelectedButton(false);
		tabs[2].setSelectedButton(false);
		tabs[3].setSelectedButton(false);
		tabs[whichTab].setSelectedButton(true);
		if (whichTab == 1) {
			((OrderManagerFragment) fragments[1]).onCategorySelected();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch of the running activity goes through the same routing as the first launch.
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// PreferenceHelper is pointed at this activity on every resume.
		PreferenceHelper.getInstance().setContext(this);
		AnalyticsHelper.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onActivityPause(this);
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so it never closes the activity directly; the dialog's confirm
		// button hands off to ExitDialogListener.
		DialogUtils
				.getInstance()
				.showDialog(this, "是否退出" + getString(R.string.app_name), getString(R.string.sure), new ExitDialogListener(this), getString(R.string.cancel));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Masking with 0xFFFF keeps only the low 16 bits, where the support FragmentActivity
			// keeps the caller's code for requests started by a fragment, so code 6 matches
			// whether this activity or one of its fragments started it. Code 6 is the login from
			// startLoginForResult, so a successful login lands on the orders tab. Code 8 lands on
			// tab 3, and other codes or non-OK results change nothing.
			switch (requestCode & 0xFFFF) {
			case 6:
				selectTab(1);
				break;
			case 8:
				selectTab(3);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBusHelper.unregister2(this);
		super.onDestroy();
	}

	private void startLoginForResult() {
		Intent data = new Intent(this, LogIn_PhoneActivity.class);
		WebBundleBean lp = new WebBundleBean("登录", "输入手机号码登录");
		lp.setLoginfrom("order_login");
		data.putExtra("webkey", lp);
		// Request code 6 is the one onActivityResult maps back to the orders tab.
		startActivityForResult(data, 6);
	}

	/**
	 * Used by the orders button: logged-in users switch at once, while others go through login and
	 * reach tab 1 via onActivityResult.
	 */
	private void openOrdersOrLogin() {
		if (userManager.isLogin()) {
			selectTab(1);
		} else {
			startLoginForResult();
		}
	}

	@Override
	protected void onClickListener(View v) {
		// The tab is chosen by the button's title text, not its index, so these strings must match
		// those set in initTabs.
		if (v instanceof NaviTabButton) {
			NaviTabButton relativeLayout = (NaviTabButton) v;
			TextView tabTitleTV = (TextView) relativeLayout.findViewById(R.id.tab_btn_title);
			if (tabTitleTV != null) {
				String tabTitle = tabTitleTV.getText().toString();
				if ("下单".equals(tabTitle)) {
					selectTab(0);
					AnalyticsHelper.onEvent(this, "Mainnav_placeorder");
				} else if ("订单管理".equals(tabTitle)) {
					openOrdersOrLogin();
					AnalyticsHelper.onEvent(this, "Mainnav_orders");

				} else if ("优惠活动".equals(tabTitle)) {
					selectTab(2);
					AnalyticsHelper.onEvent(this, "Mainnav_Activity");
				} else if ("我的".equals(tabTitle)) {
					selectTab(3);
					AnalyticsHelper.onEvent(this, "Mainnav_my");
				}
			}
		}
	}

	/**
	 * Assigns one button's selected and unselected drawables; indexes outside 0 to 3 do nothing.
	 * Only tab 2 uses a different pair depending on isOn, and for tabs 0, 1 and 3 both branches
	 * set the same images. With tab 3 and isOn false, it also records an analytics event carrying
	 * the stored city id, which initTabs triggers once at startup.
	 */
	public void updateTabImages(int tabIndex, boolean isOn) {
		switch (tabIndex) {
		case 0:
			if (isOn) {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.jz_home_pressed));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.jz_home_normal));
			} else {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.jz_home_pressed));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.jz_home_normal));
			}
			break;
		case 1:
			if (isOn) {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.jz_tab_quick_pressed));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.jz_tab_quick_normal));
			} else {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.jz_tab_quick_pressed));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.jz_tab_quick_normal));
			}
			break;
		case 2:
			if (isOn) {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.preferential_activitiesselected));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.preferential_activities));
			} else {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.preferential_activitie_selected));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.preferential_activitie));
			}
			break;
		case 3:
			if (isOn) {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.jz_tab_more_pressed));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.jz_tab_more_normal));
			} else {
				tabs[tabIndex].setSelectedImage(getResources().getDrawable(R.drawable.jz_tab_more_pressed));
				tabs[tabIndex].setUnselectedImage(getResources().getDrawable(R.drawable.jz_tab_more_normal));

				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("我的", PrefUtils.getString(HuoYunApplication.getInstance(), PreferenceHelper.KEY_CITYID));
				AnalyticsHelper.onEventWithMap(FragmentTabPager.this, "UMENG_MORE_CLICK", hashMap);

			}
			break;
		}
	}

	/**
	 * Runs only when both old preference keys hold a user id and a phone. It copies them into the
	 * stored user record, then blanks both keys so later launches skip the copy.
	 */
	private void migrateLegacyUser() {
		String userId = PrefUtils.getString(this, "userid");
		String mobile = PrefUtils.getString(this, "userphone");
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mobile)) {
			User user = userManager.selectUser();
			user.setPhone(mobile);
			user.setUserId(userId);
			userManager.insertOrReplace(user);
			// 清空已经迁移的信息
			PrefUtils.putString(this, "userid", "");
			PrefUtils.putString(this, "userphone", "");
		}
	}

	/**
	 * Redraws each listed button's image; indexes of 4 or more are skipped.
	 */
	public void hideBadges(int... tabIndexs) {
		for (int index : tabIndexs) {
			if (index < tabs.length) {
				tabs[index].refreshImage();
			}
		}
	}

	@Override
	public void onStepEvent(String eventType, Object... args) {
		// Events whose arguments don't fit these shapes are ignored. KEY_CLICKORDERNOW needs no
		// arguments. KEY_UNREDPOINT needs exactly one Boolean, which picks tab 2's icon pair
		// before that button is redrawn.
		if ("KEY_CLICKORDERNOW".equals(eventType) && args.length == 0) {
			selectTab(0);
		} else if ("KEY_UNREDPOINT".equals(eventType) && args.length == 1 && args[0] instanceof Boolean) {
			updateTabImages(2, (Boolean) args[0]);
			hideBadges(2);
		}
	}
}
