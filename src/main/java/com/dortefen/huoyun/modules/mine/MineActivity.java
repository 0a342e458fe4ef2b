/*
 * Runs the user's personal-center screen. It shows one of two header panels, a profile panel or a
 * login prompt, each inflated from a ViewStub the first time it is needed and then only toggled in
 * visibility. While logged in, it asks the presenter for account data, and showData spreads that
 * data over balance, coupon, point, order-count and message views and the optional entries. Clicks
 * needing an account start the login page with a request code, and onActivityResult uses that code
 * to open the page the user first asked for. Scrolling fades the title bar in.
 */
package com.dortefen.huoyun.modules.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.AboutMeActivity;
import com.dortefen.huoyun.activity.AccountDetailsActivity;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.BonusPointsActivity;
import com.dortefen.huoyun.activity.CouponsActivity;
import com.dortefen.huoyun.activity.FavoriteDriverActivity;
import com.dortefen.huoyun.activity.InviteActivity;
import com.dortefen.huoyun.activity.PriceStandardActivity;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.constants.AppConfig;
import com.dortefen.huoyun.constants.ConfigKeys;
import com.dortefen.huoyun.event.CouponEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.orderList.OrderListActivity;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.WebViewUrlUtils;
import com.dortefen.huoyun.utils.WeChatAuthManager;
import com.dortefen.huoyun.views.BadgeView;
import com.dortefen.huoyun.views.CircleImageView;
import com.dortefen.huoyun.views.CustomScrollView;
import com.dortefen.huoyun.views.MessageCenterText;
import com.dortefen.huoyun.web.WebActivity;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;

/**
 * Registered with the router under this path. The activity is the click listener for every
 * clickable view, takes the presenter's view callbacks, and receives scroll events from
 * CustomScrollView.
 */
@Route(path = "/main/mine")
public class MineActivity extends BaseActivity implements View.OnClickListener, MineContract.MinePresenter,
        WeChatAuthManager.BindCallback,CustomScrollView.ScrollViewListener{

    private RelativeLayout priceStandardLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout routesLayout;
    private RelativeLayout fundHelpLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout serviceCenterLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout upgradeBidLayout;
    private RelativeLayout driverJoinLayout;
    private RelativeLayout myOrderLayout;
    private RelativeLayout favDriverLayout;
    private RelativeLayout bindWxLayout;
    private RelativeLayout messageCenterLayout;
    private MessageCenterText messageCenterText;
    private TextView servicingOrderText;
    private TextView waitCommentOrderText;
    private TextView canceledOrderText;
    private TextView servicingOrderNumberText;
    private TextView shareStrText;
    private TextView shareCouponsText;
    private RelativeLayout titleGroup;

    /**
     * Each stub can be inflated once; after that the matching ConstraintLayout field holds the
     * inflated view and refreshLoginState only changes its visibility.
     */
    private ViewStub loginStub;
    private ViewStub userInfoStub;
    private ConstraintLayout userInfoView;
    private ConstraintLayout loginView;
    /**
     * These three stubs are inflated only when showData gets a URL or flag asking for the entry,
     * so the entries cost nothing for users who never see them.
     */
    private ViewStub driverJoinStub;
    private ViewStub upgradeBidStub;
    private ViewStub favDriverStub;

    /**
     * Starts empty and is overwritten by showData; it is passed to the account details page as the
     * "amount" extra, so an early click sends an empty amount.
     */
    private String balance = "";
    protected ImageView syTongImage;
    protected View titleLine;
    /**
     * Set from showData: 1 shows the favorite-driver entry, 2 hides it, and any other value,
     * including the default 0, leaves it as it was.
     */
    private int showFavoriteDriverFlag;
    private BadgeView badgeView;
    private RelativeLayout userInfoLayout;

    /**
     * These URLs come from showData, except fundUrl, which comes from ConfigPrefs; an empty value
     * hides the matching entry or picks another target.
     */
    private String driverJoinUrl;
    private String upgradeBidUrl;
    private String membershipUrl;
    private String fundUrl;
    private String integralShopUrl;
    /**
     * Created in initContentView, replaceable through accept2, and cleared in onDestroy.
     */
    private MineContract.MineView presenter;
    private DialogManager.PositiveButtonListener logoutListener;

    ConstraintLayout layoutToWatch = null; //需要监听的布局 获取该 VIEW 在屏幕上y坐标在距离顶部的高度
    private TextView unbindWxText;
    /**
     * The last non-null data passed to showData; openMessageCenter reads its message page URL and
     * does nothing while it is null.
     */
    private MineDataBean.DataBean mineData;

    @Override
    protected void initContentView() {
        // Only looks up views here; listeners are attached in registerHandlers, and the two
        // login-dependent panels are not touched until refreshLoginState inflates them.
        presenter = new MinePresenterImpl(this, this, this, MineRepository.getInstance());
        setContentView(R.layout.activity_mine);
        loginStub = (ViewStub) findViewById(R.id.vs_nologin);
        userInfoStub = (ViewStub) findViewById(R.id.vs_userinfo);
        routesLayout = (RelativeLayout) findViewById(R.id.my_frequently_routes);
        shareLayout = (RelativeLayout) findViewById(R.id.user_share);
        shareStrText = (TextView) findViewById(R.id.tv_share_str);
        shareCouponsText = (TextView) findViewById(R.id.tv_share_coupons);
        priceStandardLayout = (RelativeLayout) findViewById(R.id.user_price_standard);
        helpLayout = (RelativeLayout) findViewById(R.id.user_help);
        fundHelpLayout = (RelativeLayout) findViewById(R.id.fund_help);
        aboutLayout = (RelativeLayout) findViewById(R.id.user_about);
        serviceCenterLayout = (RelativeLayout) findViewById(R.id.layout_service_center);
        upgradeBidStub = (ViewStub) findViewById(R.id.vs_upgrade_bid_user);
        driverJoinStub = (ViewStub) findViewById(R.id.vs_driver_join);
        favDriverStub = (ViewStub) findViewById(R.id.fav_driver);
        bindWxLayout = (RelativeLayout) findViewById(R.id.layout_bind_wx);
        unbindWxText = (TextView) findViewById(R.id.tv_unbind_wx);
        myOrderLayout = (RelativeLayout) findViewById(R.id.rlMyOrder);
        servicingOrderText = (TextView) findViewById(R.id.tvServicingOrder);
        waitCommentOrderText = (TextView) findViewById(R.id.tvWaitCommentOrder);
        canceledOrderText = (TextView) findViewById(R.id.tvCanceledOrder);
        servicingOrderNumberText = (TextView) findViewById(R.id.tvServicingOrderNumber);
        syTongImage = (ImageView) findViewById(R.id.ivSYTong);
        // FIT_XY stretches whatever logo is loaded into the view to its exact bounds, ignoring the
        // image's aspect ratio.
        syTongImage.setScaleType(ImageView.ScaleType.FIT_XY);
        titleGroup = (RelativeLayout) findViewById(R.id.title_group);
        // Kept so setUserInfoLayout can attach the scroll listener once the watched header has
        // been laid out.
        scrollView = (CustomScrollView) findViewById(R.id.customScrollView);
        messageCenterText = (MessageCenterText) findViewById(R.id.message_center_text);
        messageCenterLayout = (RelativeLayout) findViewById(R.id.rl_message_center);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // mutate() gives this drawable its own state, so setting alpha 0 does not change other
        // users of the same resource. On API 16 and above, the now invisible drawable becomes the
        // title background.
        Drawable alphaDrawable = getResources().getDrawable(R.drawable.mine_top_layout);
        alphaDrawable.mutate().setAlpha(0);
        setTitleAlpha(alphaDrawable, 255);
    }

    @Override
    protected void updateTitle() {
        // The title text starts fully transparent white and only becomes visible as
        // onScrollChanged2 raises its alpha.
        titleLine = findViewById(R.id.titleLine);
        titleLine.setVisibility(View.GONE);
        titleText.setText("个人中心");
        titleText.setTextColor(Color.argb(0, 255, 255, 255));
    }

    @Override
    protected void onViewReady() {
        // The fund entry appears only when the config holds a fund URL, because openFundHelp opens
        // that URL directly.
        shareCouponsText.setText(ConfigPrefs.getInstance().getString("shareCouponStr"));
        fundUrl = ConfigPrefs.getInstance().getString("fund_url");
        if (TextUtils.isEmpty(fundUrl)) {
            fundHelpLayout.setVisibility(View.GONE);
        } else {
            fundHelpLayout.setVisibility(View.VISIBLE);
        }
        presenter.openMemberSales();
    }


    @Override
    protected void registerHandlers() {
        // Views inside the stubs get their listeners when they are inflated, since they do not
        // exist yet at this point.
        aboutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        priceStandardLayout.setOnClickListener(this);
        fundHelpLayout.setOnClickListener(this);
        routesLayout.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        servicingOrderText.setOnClickListener(this);
        waitCommentOrderText.setOnClickListener(this);
        canceledOrderText.setOnClickListener(this);
        syTongImage.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the login page or logging out swaps the header
        // panel and reloads account data. onActivityResult runs before onResume, so a page opened
        // there sees the old field values.
        refreshLoginState();
        presenter.updateBindWxVisibility();
    }


    @Override
    public void setBadgeCount(int count) {
        if (count == 0) {
            if (badgeView == null) {
                badgeView = new BadgeView(this).setBadgeColor(getResources().getColor(R.color.ce6454a)).setBadgeSize(
                        21).bindTarget(findViewById(R.id.tv_about));
            }
        } else {
            if (badgeView != null) {
                badgeView.hide();
            }
            badgeView = null;
        }
    }

    /**
     * Each request code comes from startLoginForResult and names the page to open once login
     * succeeds: 5 coupons, 7 routes, 10 points, 15 account details, 19 message center, 21 integral
     * shop. Codes 8, 18 and 20 have no case, so after those logins the screen only refreshes in
     * onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    openCouponsPage();
                    break;
                case 7:
                    openRouteManager();
                    break;
                case 10:
                    // Code 10 decides between shop and bonus points now, from whatever shop URL an
                    // earlier showData left. Code 21 is sent only when the URL was already known
                    // at click time, so it always opens the shop.
                    if (!TextUtils.isEmpty(integralShopUrl)) {
                        openIntegralShop();
                    } else {
                        openBonusPoints();
                    }
                    break;
                case 15:
                    openAccountDetails();
                    break;
                case 19:
                    openMessageCenter();
                    break;
                case 21:
                    openIntegralShop();
                    break;
            }
        }
    }

    public void updateFavoriteDriverView() {
        if (showFavoriteDriverFlag == 1) {
            // ViewStub.inflate works only once, because the stub removes itself from its parent,
            // so the null check keeps this to a single inflation with one listener attached.
            if (favDriverLayout == null) {
                favDriverLayout = (RelativeLayout) favDriverStub.inflate();
                favDriverLayout.setOnClickListener(this);
            }
            favDriverLayout.setVisibility(View.VISIBLE);
        } else if (showFavoriteDriverFlag == 2) {
            if (favDriverLayout != null) {
                favDriverLayout.setVisibility(View.GONE);
            }
        }
    }

    public void updateDriverJoinView() {
        if (!TextUtils.isEmpty(driverJoinUrl)) {
            // Same inflate-once pattern as the favorite-driver entry: a non-empty URL shows the
            // entry, and an empty one hides it only if it was ever inflated.
            if (driverJoinLayout == null) {
                driverJoinLayout = (RelativeLayout) driverJoinStub.inflate();
                driverJoinLayout.setOnClickListener(this);
            }
            driverJoinLayout.setVisibility(View.VISIBLE);
        } else {
            if (driverJoinLayout != null) {
                driverJoinLayout.setVisibility(View.GONE);
            }
        }
    }

    public void updateUpgradeBidView() {
        if (!TextUtils.isEmpty(upgradeBidUrl)) {
            if (upgradeBidLayout == null) {
                upgradeBidLayout = (RelativeLayout) upgradeBidStub.inflate();
                upgradeBidLayout.setOnClickListener(this);
            }
            upgradeBidLayout.setVisibility(View.VISIBLE);
        } else {
            if (upgradeBidLayout != null) {
                upgradeBidLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Keeps exactly one header panel visible for the current login state and resets the
     * data-driven views when logged out.
     */
    public void refreshLoginState() {
        if (UserHelper.newInstance().isLogin()) {
            if (userInfoView == null) {
                inflateUserInfo();
            }
            // The login panel may never have been inflated, for example when the screen first
            // opens while logged in, hence the null check.
            if (loginView != null && loginView.getVisibility() == View.VISIBLE) {
                loginView.setVisibility(View.GONE);
            }
            if (userInfoView.getVisibility() == View.GONE) {
                userInfoView.setVisibility(View.VISIBLE);
            }
            userNameText.setText(UserHelper.newInstance().getMobile());
            logoutButton.setVisibility(View.VISIBLE);
            if (TextUtils.equals("0", "0")) {
                logoutButton.setEnabled(true);
            } else {
                logoutButton.setEnabled(false);
            }
            bindWxLayout.setVisibility(View.VISIBLE);
            if (UserHelper.newInstance().isBindWx()) {
                unbindWxText.setVisibility(View.VISIBLE);
            } else {
                unbindWxText.setVisibility(View.GONE);
            }
            // Reloads account data on every logged-in refresh; showData writes into views that
            // inflateUserInfo created above.
            presenter.loadMineData();
            // The header's y position on screen becomes the scroll distance over which the title
            // fades in.
            int [] location =  ToastUtils.getLocation(userInfoView);
            int screenTop =  location[1];
            setUserInfoLayout(userInfoView, screenTop);
        } else {
            if (loginView == null) {
                inflateLoginLayout();
            }
            if (userInfoView != null && userInfoView.getVisibility() == View.VISIBLE) {
                userInfoView.setVisibility(View.GONE);
            }
            if (loginView.getVisibility() == View.GONE) {
                loginView.setVisibility(View.VISIBLE);
            }
            shareStrText.setText(getString(R.string.user_share));
            // logoutButton is assigned only in inflateUserInfo, so it stays null until the user
            // has been logged in at least once on this screen.
            if (logoutButton != null) {
                logoutButton.setVisibility(View.GONE);
            }
            if (driverJoinLayout != null) {
                driverJoinLayout.setVisibility(View.GONE);
            }
            if (upgradeBidLayout != null) {
                upgradeBidLayout.setVisibility(View.GONE);
            }
            if (null != favDriverLayout) {
                favDriverLayout.setVisibility(View.GONE);
            }
            bindWxLayout.setVisibility(View.GONE);
            // Passing 0 hides the order count badge. A threshold of 0 makes any positive scroll
            // fall into the fully opaque branch of onScrollChanged2, with no division.
            updateServicingOrderNumber(0);
            setUserInfoLayout(loginView, 0);
            messageCenterText.updateCount(0, System.currentTimeMillis());
        }
    }

    private CircleImageView userImage;
    private TextView userNameText;
    private CustomScrollView scrollView;

    /**
     * Must run only once, since it inflates the stub. It assigns the text fields that showData
     * fills, so showData needs it to have run first.
     */
    public void inflateUserInfo() {
        userInfoView = (ConstraintLayout) userInfoStub.inflate();
        userImage = (CircleImageView) userInfoView.findViewById(R.id.user_img);
        userNameText = (TextView) userInfoView.findViewById(R.id.user_name);
        userInfoView.findViewById(R.id.btnYe).setOnClickListener(this);
        yeText = (TextView) userInfoView.findViewById(R.id.tvYe);
        userInfoView.findViewById(R.id.btnCoupon).setOnClickListener(this);
        couponCountText = (TextView) userInfoView.findViewById(R.id.tvCouponCount);
        userInfoView.findViewById(R.id.btnPoint).setOnClickListener(this);
        pointText = (TextView) userInfoView.findViewById(R.id.tvPoint);
        // Looked up on the activity rather than inside the inflated panel, so the button lives in
        // the main layout.
        logoutButton = (Button) findViewById(R.id.user_logout);
        logoutButton.setOnClickListener(this);
        memberLevelText = (TextView) userInfoView.findViewById(R.id.textMemberLevel);
        memberLevelText.setOnClickListener(this);
        userInfoLayout = (RelativeLayout) userInfoView.findViewById(R.id.rl_userinfo);
        userInfoLayout.setOnClickListener(this);

    }

    private TextView yeText;
    private TextView couponCountText;
    private TextView pointText;
    private Button logoutButton;
    private TextView memberLevelText;

    private LinearLayout topLoginLayout;

    /**
     * Inflates the logged-out header once. Its placeholder balance, coupon and point rows send the
     * user to login with codes that onActivityResult turns into the wanted page.
     */
    public void inflateLoginLayout() {
        loginView = (ConstraintLayout) loginStub.inflate();
        Button button = (Button) loginView.findViewById(R.id.btn_login);
        button.getPaint().setFakeBoldText(true);
        button.setOnClickListener(this);
        loginView.findViewById(R.id.ll_ye_no).setOnClickListener(this);
        loginView.findViewById(R.id.ll_coupon_no).setOnClickListener(this);
        loginView.findViewById(R.id.ll_point_no).setOnClickListener(this);
        topLoginLayout = (LinearLayout) loginView.findViewById(R.id.llTopLogin);
        topLoginLayout.setOnClickListener(this);
    }

    /**
     * Opens the login page through the router with the given request code and a WebBundleBean
     * under "webkey". The result comes back to onActivityResult with the same code.
     */
    public void startLoginForResult(int requestCode) {
        Bundle bundle = new Bundle();
        WebBundleBean bundleBean = new WebBundleBean(getString(R.string.login_text), getString(R.string.morefragment_login_text));
        bundleBean.setLoginfrom("more_fragment");
        bundle.putSerializable("webkey", bundleBean);
        SYRouter.getInstance().autoLink(this, "/login/loginPage", bundle, requestCode);
    }

    public void openRouteManager() {
        SYRouter.getInstance().autoLink("/route/managerRoutes");
    }

    public void openBonusPoints() {
        Intent intent = new Intent(this, BonusPointsActivity.class);
        startActivity(intent);
    }

    public void openIntegralShop() {
        startActivity(WebActivity.createIntent(this, integralShopUrl));
    }

    public void openCouponsPage() {
        startActivity(new Intent(this, CouponsActivity.class));
    }

    /**
     * Does the same as onBalanceClicked without the LogReporter entry. The analytics map carries
     * the stored city id under the balance-click key.
     */
    public void openAccountDetails() {
        AnalyticsHelper.onEvent(this, "My_wallet");
        HashMap<String, String> params = new HashMap<>();
        params.put("账户余额点击", AppPrefs.getInstance().getString(AppPrefs.cityIdKey));
        AnalyticsHelper.onEventWithMap(this, "UMENG_MYBALANCE_CLICK", params);
        Intent intent = new Intent(this, AccountDetailsActivity.class);
        intent.putExtra("amount", balance);
        startActivity(intent);
    }

    /**
     * The instrumentation agent and the base class see every click before the id switch routes it.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            // The int passed to openOrderList goes to the order list as its "position" extra: 0
            // for the whole list, then 1, 2 and 3 for the servicing, wait-comment and canceled
            // rows.
            case R.id.rlMyOrder:
                openOrderList(0);
                break;
            case R.id.tvServicingOrder:
                openOrderList(1);
                break;
            case R.id.tvWaitCommentOrder:
                openOrderList(2);
                break;
            case R.id.tvCanceledOrder:
                openOrderList(3);
                break;
            case R.id.ivSYTong:
                presenter.openMemberSalesWeb();
                break;
            case R.id.my_frequently_routes:
                AnalyticsHelper.onEvent(this, "My_lines");
                if (!UserHelper.newInstance().isLogin()) {
                    startLoginForResult(7);
                    // Returns right after starting login; onActivityResult opens the route manager
                    // for code 7 once login succeeds.
                    return;
                }
                openRouteManager();
                break;
            case R.id.user_share:
                openInvite();
                break;
            case R.id.user_price_standard:
                openPriceStandard();
                break;
            case R.id.user_help:
                openCustomerHelp();
                break;
            case R.id.fund_help:
                openFundHelp();
                break;
            case R.id.user_about:
                Intent intent = new Intent(this, AboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_service_center:
                callCustomerCenter();
                break;
            case R.id.layout_bind_wx:
                presenter.onBindWxClick();
                break;
            case R.id.user_logout:
                // The listener is kept in a field and cleared in onDestroy. Confirming logs out,
                // broadcasts a LoginStateEvent of type 1 and swaps to the login panel at once,
                // without waiting for a resume.
                DialogManager.getInstance().showCommonDialog(this, getString(R.string.morefragment_hydialog_exit_msg),
                        "确定", logoutListener =
                                new DialogManager.PositiveButtonListener() {
                                    @Override
                                    public void onPositiveButtonClicked(String value) {
                                        UserHelper.newInstance().logOut(MineActivity.this);
                                        EventBusHelper.post2(new LoginStateEvent(1));
                                        refreshLoginState();
                                    }
                                }, "取消");
                break;
            case R.id.btn_login:
                // Code 8 has no case in onActivityResult, so a plain login only leads to the
                // onResume refresh.
                startLoginForResult(8);
                break;
            case R.id.relative_driver_join:
                startActivity(WebActivity.createIntent(this, driverJoinUrl));
                break;
            case R.id.relative_favdriver:
                openFavoriteDrivers();
                break;
            case R.id.relative_upgrade_bid_user:
                startActivity(WebActivity.createIntent(this, upgradeBidUrl));
                break;
            case R.id.llTopLogin:
                startLoginForResult(8);
                break;
            case R.id.ll_ye_no:
                // These placeholder rows belong to the logged-out panel and start login only when
                // no user is logged in; otherwise the click does nothing.
                if (!UserHelper.newInstance().isLogin()) {
                    startLoginForResult(15);
                }
                break;
            case R.id.ll_coupon_no:
                if (!UserHelper.newInstance().isLogin()) {
                    startLoginForResult(5);
                }
                break;
            case R.id.ll_point_no:
                if (!UserHelper.newInstance().isLogin()) {
                    startLoginForResult(10);
                }
                break;
            case R.id.rl_userinfo:
                openMemberLevel();
                break;
            case R.id.textMemberLevel:
                openMemberLevel();
                break;
            case R.id.btnYe:
                onBalanceClicked();
                break;
            case R.id.btnCoupon:
                onCouponsClicked();
                break;
            case R.id.btnPoint:
                AnalyticsHelper.onEvent(this, "My_marks");
                if (!UserHelper.newInstance().isLogin()) {
                    // The choice between codes 21 and 10 records whether the shop URL was known at
                    // click time.
                    if (!TextUtils.isEmpty(integralShopUrl)) {
                        startLoginForResult(21);
                    } else {
                        startLoginForResult(10);
                    }
                } else {
                    if (!TextUtils.isEmpty(integralShopUrl)) {
                        openIntegralShop();
                    } else {
                        openBonusPoints();
                    }
                }
                break;
            case R.id.rl_message_center:
                openMessageCenter();
                break;
        }
    }

    /**
     * Does nothing until showData has supplied a membership URL.
     */
    public void openMemberLevel() {
        if (!TextUtils.isEmpty(membershipUrl)) {
            SYRouter.getInstance().autoLink(this, membershipUrl);
        }
    }

    /**
     * Code 19 reopens this method after login. By then mineData may still be null, so nothing
     * opens until data has loaded.
     */
    public void openMessageCenter() {
        if (!UserHelper.newInstance().isLogin()) {
            startLoginForResult(19);
        } else {
            if (mineData != null && !TextUtils.isEmpty(mineData.getMsgTypePageUrl())) {
                SYRouter.getInstance().autoLink(this, mineData.getMsgTypePageUrl());
            }
        }
    }

    public void openFavoriteDrivers() {
        startActivity(new Intent(this, FavoriteDriverActivity.class));
    }

    public void openFundHelp() {
        startActivity(WebActivity.createIntent(this, fundUrl));
    }

    /**
     * Builds the help page URL from a fixed host plus AppConfig.xieyiUrl, strips a trailing
     * ampersand, and opens it with a custom title.
     */
    public void openCustomerHelp() {
        startActivity(WebActivity.createIntent(this,
                WebViewUrlUtils.removeTrailingAmpersand("https://guest.host.example/" + AppConfig.xieyiUrl),
                getString(R.string.morefragment_custom_title)));
    }


    /**
     * Looks for the service URL in three places in turn: the config center entry, then the stored
     * "guestCenterServiceUrl", then a fixed customer-center page when both are empty.
     */
    public void callCustomerCenter() {
        AnalyticsHelper.onEvent(this, "UMENG_CALL_CENTER");
        String url = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigKeys.commonKey, ConfigKeys.serviceCenterKey);
        if (TextUtils.isEmpty(url)) {
            url = ConfigPrefs.getInstance().getString("guestCenterServiceUrl");
        }
        startActivity(WebActivity.createIntent(this,
                TextUtils.isEmpty(url) ? "https://static.host.example/customer/customer-center.html" : url));

    }

    public void openPriceStandard() {
        startActivity(new Intent(this, PriceStandardActivity.class));
    }


    public void openInvite() {
        AnalyticsHelper.onEvent(this, "My_share");
        startActivity(new Intent(this, InviteActivity.class));
    }

    /**
     * Code 5 is also handled in onActivityResult, so coupons open after a successful login.
     */
    public void onCouponsClicked() {
        LogReporter.getInstance().log("查看优惠券-我的");
        AnalyticsHelper.onEvent(this, "My_coupons");
        if (!UserHelper.newInstance().isLogin()) {
            startLoginForResult(5);
        } else {
            startActivity(new Intent(this, CouponsActivity.class));
        }
    }

    /**
     * The "amount" extra is the balance string from the last showData, or an empty string before
     * any data.
     */
    public void onBalanceClicked() {
        LogReporter.getInstance().log("查看余额");
        AnalyticsHelper.onEvent(this, "My_wallet");
        HashMap<String, String> params = new HashMap<>();
        params.put("账户余额点击", AppPrefs.getInstance().getString(AppPrefs.cityIdKey));
        AnalyticsHelper.onEventWithMap(this, "UMENG_MYBALANCE_CLICK", params);
        Intent intent = new Intent(this, (AccountDetailsActivity.class));
        intent.putExtra("amount", balance);
        startActivity(intent);
    }

    /**
     * Code 18 is not handled in onActivityResult, so after login the user must tap the row again.
     */
    public void openOrderList(int position) {
        if (!UserHelper.newInstance().isLogin()) {
            startLoginForResult(18);
        } else {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void setBindWxVisibility(int visibility) {
        // Takes a View visibility constant as it is, for example View.GONE.
        unbindWxText.setVisibility(visibility);
    }

    @Override
    public void startBindWx() {
        // Shows the unbind confirmation; its positive button calls presenter.onLogoutClick, and
        // cancel passes a null listener.
        DialogManager.getInstance().showCommonDialog(this,
                getString(R.string.more_fragment_unbind_wx),
                getString(R.string.more_fragment_unbind_wx_info),
                getString(R.string.more_fragment_unbind_wx),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String value) {
                        presenter.onLogoutClick();
                    }
                },
                getString(R.string.cancel),
                null);
    }

    @Override
    public void showData(MineDataBean.DataBean dataBean) {
        // A null bean is ignored, leaving every field and view as it was.
        if (dataBean != null) {
            this.mineData = dataBean;
            membershipUrl = dataBean.getMembershipURL();
            balance = dataBean.getBalance();
            integralShopUrl = dataBean.getIntegralShopURL();

            yeText.setText(balance);
            // Concatenating with "" turns the numeric counts into text, so setText does not treat
            // them as resource ids.
            couponCountText.setText(dataBean.getDiscountCount() + "");
            pointText.setText(dataBean.getBonuspoint() + "");

            String shareDesc = dataBean.getNavigationtitle();
            if (!TextUtils.isEmpty(shareDesc)) {
                shareStrText.setText(shareDesc);
                shareCouponsText.setVisibility(View.GONE);
            } else {
                shareStrText.setText(getString(R.string.user_share));
                shareCouponsText.setVisibility(View.VISIBLE);
            }
            // The URLs and the flag are stored before each update method runs, because those
            // methods read the fields rather than parameters.
            upgradeBidUrl = dataBean.getUpgradeBidUserUrl();
            driverJoinUrl = dataBean.getDriverJoinUrl();
            updateUpgradeBidView();
            updateDriverJoinView();
            showFavoriteDriverFlag = dataBean.getShowFavoriteDriverFlag();
            updateFavoriteDriverView();

            updateServicingOrderNumber(dataBean.getServicingOrderNumber());
            if (!TextUtils.isEmpty(dataBean.getMembershipLevel())) {
                memberLevelText.setText(dataBean.getMembershipLevel());
                memberLevelText.setVisibility(View.VISIBLE);
            } else {
                memberLevelText.setVisibility(View.GONE);
            }
            // Style "0" shows the unread state as a dot; any other value shows the count.
            if (dataBean.getUnreadStyle().equals("0")) {
                messageCenterText.setType(MessageCenterText.Type.TEXT_DOT);
            } else {
                messageCenterText.setType(MessageCenterText.Type.TEXT_COUNT);
            }
            messageCenterText.updateCount(dataBean.getUnreadMsgCount(), System.currentTimeMillis());
        }
    }

    /**
     * Counts above 99 show "99+": 150 shows "99+", 7 shows "7". Zero or negative counts use
     * INVISIBLE, which keeps the badge's space in the layout.
     */
    public void updateServicingOrderNumber(int number) {
        if (number > 0) {
            String numberStr = number > 99 ? "99+" : (number + "");
            servicingOrderNumberText.setText(numberStr);
            servicingOrderNumberText.setVisibility(View.VISIBLE);
        } else {
            servicingOrderNumberText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void openSalesPage(String url, String logoImage) {
        // The banner shows only when both the target URL and the logo image are non-empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(logoImage)) {
            syTongImage.setVisibility(View.VISIBLE);
            GlideImageLoader.with(this).load(logoImage).into(syTongImage);
        } else {
            syTongImage.setVisibility(View.GONE);
        }
    }

    /**
     * Code 20 has no case in onActivityResult, so after login the detail page is not opened
     * automatically.
     */
    @Override
    public void openOrderDetail(String url) {
        if (!UserHelper.newInstance().isLogin()) {
            startLoginForResult(20);
        } else {
            if (!TextUtils.isEmpty(url)) {
                SYRouter.getInstance().autoLink(this, url);
            }
        }
    }

    /**
     * Any coupon event reloads the account data, so the coupon count and related views are
     * refreshed.
     */
    public void onEventMainThread(CouponEvent event) {
        presenter.loadMineData();
    }

    public void onEventMainThread(LoginStateEvent event) {
        if (event.getType() == 1) {
        }
    }

    @Override
    public void onBindSuccess() {
        unbindWxText.setVisibility(View.VISIBLE);
    }

    public void openOrderList() {

    }


    @Override
    public void accept2(@NonNull MineContract.MineView presenter) {
        // Replaces the presenter created in initContentView; later calls go to the new instance.
        this.presenter = presenter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays only an exit animation (slide_out_left) for this screen and none for the screen
        // coming back.
        overridePendingTransition(0, R.anim.slide_out_left);
    }

    private int scrollThreshold; //百分比开始改变的scrollY
    /**
     * Each call records the watched header and threshold and adds a one-shot layout listener. That
     * listener removes itself on the first layout pass and only then starts scroll callbacks, so
     * fading begins after the header has been measured.
     */
    private void setUserInfoLayout(ConstraintLayout constraintLayout,int top ){
        layoutToWatch = constraintLayout;
        scrollThreshold = top;
        //需要监听的布局 获取该 VIEW 在屏幕上y坐标在距离顶部的高度
        layoutToWatch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                layoutToWatch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollView.setScrollViewListener(MineActivity.this);

            }
        });
    }



    /**
     * With a threshold of 400, y = 100 gives scale 0.25 and alpha 63.75, so the drawable gets 63
     * and the text alpha 63. y at or below 0 gives full transparency, and y above 400 gives 255.
     */
    @Override
    public void onScrollChanged2(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {

        // A fresh drawable on every scroll event. The first two branches mutate it and set its
        // alpha.
        Drawable alphaDrawable = getResources().getDrawable(R.drawable.mine_top_layout);
        if (y <= 0) { //设置标题的背景颜色
            titleText.setTextColor(Color.argb(0, 255, 255, 255));
            alphaDrawable.mutate().setAlpha(0);
            setTitleAlpha(alphaDrawable, 0);
        } else if (y > 0 && y <= scrollThreshold) { //滑动到topLayout()时候 变化
            // Reached only when scrollThreshold is positive, because y is above 0 and at most the
            // threshold, so the division never divides by zero.
            float scale = (float) y / scrollThreshold;
            float alpha = (255 * scale);
            alphaDrawable.mutate().setAlpha((int) alpha);
            setTitleAlpha(alphaDrawable, alpha);
        } else { //滑动过程中 不变化
            titleText.setTextColor(Color.argb(255, 255, 255, 255));
            setTitleAlpha(alphaDrawable, 255);
        }
    }

    /**
     * Alpha is truncated to an int for the text color, so 63.75 becomes 63. setBackground exists
     * only from API 16. Older devices get a solid color with the same alpha instead of the
     * drawable.
     */
    private void setTitleAlpha(Drawable alphaDrawable ,float alpha) {
        titleText.setTextColor(Color.argb((int) alpha, 255, 255, 255));
        if (Build.VERSION.SDK_INT >= 16) {
            titleGroup.setBackground(alphaDrawable);
        } else {
            titleGroup.setBackgroundColor(Color.argb((int) alpha, 242, 80, 43));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter and logout listener references after the base teardown, so later
        // calls through these fields find null.
        super.onDestroy();
        presenter = null;
        logoutListener = null;
    }
}
