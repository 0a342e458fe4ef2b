/*
 * Drives the account tab, which shows either a signed-in header or a signed-out prompt, plus a
 * list of rows that open other pages. Each time the tab becomes visible (onResume or
 * onHiddenChanged), loadUserInfo fetches account data in the background and updateLoginState swaps
 * the headers. The data callback then fills the balance, coupon and point figures and shows or
 * hides the optional rows that were lazily inflated from ViewStubs. Clicks either open activities
 * and web pages or, when signed out, start the login route with a number that onActivityResult
 * maps back to the page the user wanted. The cached balance, URLs and flag are shared by the
 * callback, the update methods and the click handlers.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.AccountDetailsActivity;
import com.dortefen.huoyun.activity.BonusPointsActivity;
import com.dortefen.huoyun.activity.CouponsActivity;
import com.dortefen.huoyun.activity.FavoriteDriverActivity;
import com.dortefen.huoyun.activity.InviteActivity;
import com.dortefen.huoyun.activity.PriceStandardActivity;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.constants.AppConfig;
import com.dortefen.huoyun.event.CouponEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.mine.MineActivity;
import com.dortefen.huoyun.modules.mine.MineDataBean;
import com.dortefen.huoyun.retrofit.api.AccountApi;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.HighlightBuilder;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.WeChatAuthManager;
import com.dortefen.huoyun.utils.WebViewUrlUtils;
import com.dortefen.huoyun.views.BadgeView;
import com.dortefen.huoyun.views.CircleImageView;
import com.dortefen.huoyun.web.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Implements BindCallback so WeChatAuthManager.bind can report back through onBindSuccess.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener,
        WeChatAuthManager.BindCallback{

    private Button logoutButton;
    private RelativeLayout frequentRoutesLayout;
    private RelativeLayout priceStandardLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout serviceCenterLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout favDriverLayout;
    private BadgeView badgeView;

    // 已登录时
    private TextView userNameText;
    /**
     * Set only by initLoggedInView, so it stays null until the user has been signed in while this
     * view existed.
     */
    private TextView balanceText;
    private TextView couponCountText;
    private TextView pointText;
    private TextView shareStrText;
    private TextView shareCouponText;
    private CircleImageView userImage;
    private RelativeLayout shareLayout;
    private RelativeLayout driverJoinLayout;
    private RelativeLayout upgradeBidLayout;
    private RelativeLayout fundHelpLayout;
    private TextView unbindWxText;
    private RelativeLayout bindWxLayout;
    private ConstraintLayout loggedInLayout;
    private ViewStub userInfoStub;
    private ViewStub upgradeBidStub;
    private ViewStub driverJoinStub;
    private ViewStub favDriverStub;
    // 未登录时
    private ConstraintLayout noLoginLayout;
    /**
     * Inflated at most once, by initNoLoginView; noLoginLayout holds the result afterwards.
     */
    private ViewStub noLoginStub;

    /**
     * Starts as "" and is replaced by each successful account response, so the wallet page gets ""
     * if it opens before any response arrives.
     */
    private String balance = "";
    private String upgradeBidUserUrl;
    private String driverJoinUrl;
    private String fundUrl;
    /**
     * Holds the server value: 1 shows the favourite-driver row, 2 hides it, and any other value
     * (including the initial 0) leaves the row as it is.
     */
    private int showFavoriteDriverFlag;
    /**
     * Tracks the single in-flight account request, so a new request or view teardown can cancel
     * it.
     */
    private Disposable userInfoDisposable;

    public void openOrderList() {
        return;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_me;
    }

    @Override
    protected void initViews() {

        // The pull header is styled and emptied, leaving the pull gesture with no visible header
        // content.
        PullToRefreshScrollView refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.fragment_me_pulltorefresh);
        refreshView.getHeaderView().setBackgroundResource(R.color.cf5f5f5);
        refreshView.getHeaderView().setHidenInerView(true);
        refreshView.getHeaderView().hideAllViews();

        // Only the stubs are looked up here; their layouts are inflated on demand by
        // updateLoginState and the update*View methods.
        noLoginStub = (ViewStub) rootView.findViewById(R.id.vs_nologin);
        userInfoStub = (ViewStub) rootView.findViewById(R.id.vs_userinfo);

        frequentRoutesLayout = (RelativeLayout) rootView.findViewById(R.id.my_frequently_routes);

        shareLayout = (RelativeLayout) rootView.findViewById(R.id.user_share);
        shareStrText = (TextView) rootView.findViewById(R.id.tv_share_str);
        shareCouponText = (TextView) rootView.findViewById(R.id.tv_share_coupons);

        priceStandardLayout = (RelativeLayout) rootView.findViewById(R.id.user_price_standard);
        helpLayout = (RelativeLayout) rootView.findViewById(R.id.user_help);
        fundHelpLayout = (RelativeLayout) rootView.findViewById(R.id.fund_help);
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.user_about);
        serviceCenterLayout = (RelativeLayout) rootView.findViewById(R.id.layout_service_center);

        upgradeBidStub = (ViewStub) rootView.findViewById(R.id.vs_upgrade_bid_user);
        driverJoinStub = (ViewStub) rootView.findViewById(R.id.vs_driver_join);
        favDriverStub = (ViewStub) rootView.findViewById(R.id.fav_driver);
        // The bind row and its "unbind" label sit outside the stubs, so both are non-null from
        // here on and updateLoginState can use them without checks.
        bindWxLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bind_wx);
        unbindWxText = (TextView) rootView.findViewById(R.id.tv_unbind_wx);
    }

    @Override
    protected void initListeners() {
        // Every view registered here was found in initViews, so initViews has to run first. Rows
        // inside stubs get their listener when they are inflated.
        aboutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        priceStandardLayout.setOnClickListener(this);
        fundHelpLayout.setOnClickListener(this);
        frequentRoutesLayout.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
    }

    @Override
    protected void initArguments() {
        // Both values come from stored config, not from the account response. An empty fund_url
        // hides the fund-help row, so openFundHelp is only reachable with a non-empty URL.
        shareCouponText.setText(ConfigPrefs.getInstance().getString("shareCouponStr"));
        fundUrl = ConfigPrefs.getInstance().getString("fund_url");
        if (TextUtils.isEmpty(fundUrl)) {
            fundHelpLayout.setVisibility(View.GONE);
        } else {
            fundHelpLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is subscribed before the headers are swapped, but its result is delivered on
        // the main thread later, after updateLoginState has inflated the text views it writes to.
        loadUserInfo();
        updateLoginState();

        // The red dot shows only while an update is pending and has not been clicked. For example,
        // hasUpdate=true and updateClicked=false attaches a 21-size badge to the about label.
        boolean hasUpdate = AppPrefs.getInstance().getBoolean("hasUpdate");
        boolean hasClicked = AppPrefs.getInstance().getBoolean("updateClicked");
        if (hasUpdate && !hasClicked) {
            // 有更新时显示小红点
            if (badgeView == null) {
                // Created once and reused while the condition holds, so repeated resumes do not
                // stack badges.
                badgeView = new BadgeView(context)
                        .setColor(getResources().getColor(R.color.ce6454a))
                        .setSize(21)
                        .attachTo(rootView.findViewById(R.id.tv_about));
            }
        } else {
            // 不显示小红点
            if (badgeView != null) {
                badgeView.hide();
            }

            // Clearing the reference means the badge is rebuilt and attached again if an update
            // shows up later.
            badgeView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return counts. These request numbers are the same ones onClick passes
        // to goLogin, so a finished login continues to the page the user tapped: 15 wallet, 5
        // coupons, 10 points, 7 routes. Other codes, such as 8 from the plain login button, fall
        // to default and do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 15:
                    openWallet();
                    break;
                case 5:
                    openCoupons();
                    break;
                case 10:
                    openBonusPointsPage();
                    break;
                case 7:
                    openManagerRoutes();
                    break;
                default:
                    ;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending account request so its callback cannot write into views that are being
        // torn down.
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void loadUserInfo() {

        // Does nothing when signed out; in that case the fields keep their last values until the
        // next signed-in load.
        if (UserHelper.newInstance().isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserHelper.newInstance().getUid());
            params.put("mobile", UserHelper.newInstance().getMobile());
            // Cancels any earlier request, so only the newest response is applied to the views.
            if (userInfoDisposable != null) {
                userInfoDisposable.dispose();
            }
            // The network call runs on the io scheduler, and the result is delivered on the main
            // thread because the callback touches views.
            userInfoDisposable = ApiRetrofit.getInstance().create(AccountApi.class).getAccountInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MineDataBean>() {
                        @Override
                        public void accept(MineDataBean bean) throws Exception {
                            // A null body or any non-zero code is ignored, and the screen keeps
                            // its previous figures.
                            if (bean == null || bean.getCode() != 0) {
                                return;
                            }

                            MineDataBean.DataBean data = bean.getData();
                            // A failure partway through, such as a null data object, is caught
                            // here, and every step after the failing one is skipped.
                            try{
                                balance = data.getBalance();
                                // Appends the unit string at 11dp in #333333 after the number. For
                                // example, a balance of "12.50" displays as 12.50 followed by the
                                // smaller grey unit.
                                SpanTextBuilder balanceBuilder = new SpanTextBuilder(balance)
                                        .append(getString(R.string.money_unit), new ForegroundColorSpan(getResources().getColor(R.color.c333333)), new AbsoluteSizeSpan(11, true));
                                balanceText.setText(balanceBuilder);


                                // The count is turned into a string by concatenation, so a count
                                // of 3 becomes "3" followed by the coupon unit.
                                SpanTextBuilder couponBuilder = new SpanTextBuilder(data.getDiscountCount()+"")
                                        .append(getString(R.string.coupon_unit), new ForegroundColorSpan(getResources().getColor(R.color.c333333)), new AbsoluteSizeSpan(11, true));
                                couponCountText.setText(couponBuilder);


                                SpanTextBuilder pointBuilder = new SpanTextBuilder(data.getBonuspoint()+"")
                                        .append(getString(R.string.point_unit), new ForegroundColorSpan(getResources().getColor(R.color.c333333)), new AbsoluteSizeSpan(11, true));
                                pointText.setText(pointBuilder);

                                String creditamount = data.getCreditamount();
                                if(!TextUtils.isEmpty(creditamount)){
                                    HighlightBuilder.text(creditamount).setColor(0xFFE6454A).setHighlightColor(0xFF666666).setKeyword("<>").build();
                                }

                                // A non-empty title from the server replaces the share caption and
                                // hides the coupon hint. An empty one restores the default caption
                                // and shows the hint.
                                String navigationtitle = data.getNavigationtitle();
                                if(!TextUtils.isEmpty(navigationtitle)){
                                    shareStrText.setText(navigationtitle);
                                    shareCouponText.setVisibility(View.GONE);
                                }else{
                                    shareStrText.setText(getString(R.string.user_share));
                                    shareCouponText.setVisibility(View.VISIBLE);
                                }

                                // The URLs are stored before the views are updated, because the
                                // update methods and the click handlers read these fields.
                                upgradeBidUserUrl = data.getUpgradeBidUserUrl();
                                driverJoinUrl = data.getDriverJoinUrl();
                                updateUpgradeBidView();
                                updateDriverJoinView();

                                showFavoriteDriverFlag = data.getShowFavoriteDriverFlag();

                                updateFavDriverView();

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check on the layout field stops a second
     * inflate. The listener is attached at inflate time because the row did not exist when
     * initListeners ran.
     */
    private void updateFavDriverView() {
        if (showFavoriteDriverFlag == 1) {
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

    /**
     * Shows the driver-join row only while a non-empty join URL is cached, inflating it on first
     * use. An empty URL hides the row only if it was inflated before.
     */
    private void updateDriverJoinView() {
        if (!TextUtils.isEmpty(driverJoinUrl)) {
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

    /**
     * Follows the same pattern as updateDriverJoinView, keyed on upgradeBidUserUrl. The row is
     * inflated on first use, and its click opens that URL.
     */
    private void updateUpgradeBidView() {
        if (!TextUtils.isEmpty(upgradeBidUserUrl)) {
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
     * The header layouts are inflated the first time each state is needed and afterwards only
     * toggled between VISIBLE and GONE. The extra null checks cover a state that has never been
     * shown.
     */
    private void updateLoginState() {
        if (UserHelper.newInstance().isLogin()) {
            // 登录状态
            if (loggedInLayout == null) {
                initLoggedInView();
            }
            if (noLoginLayout != null && noLoginLayout.getVisibility() == View.VISIBLE) {
                noLoginLayout.setVisibility(View.GONE);
            }
            if (loggedInLayout.getVisibility() == View.GONE) {
                loggedInLayout.setVisibility(View.VISIBLE);
            }

            // The signed-in header shows the stored mobile number in the name slot.
            userNameText.setText(UserHelper.newInstance().getMobile());
            logoutButton.setVisibility(View.VISIBLE);

            if (TextUtils.equals("0", "0")) {
                logoutButton.setEnabled(true);
            } else {
                logoutButton.setEnabled(false);
            }
            bindWxLayout.setVisibility(View.VISIBLE);
            // The "unbind" label reflects the stored binding state each time this runs.
            // onBindSuccess and the unbind callback update it in between.
            if (UserHelper.newInstance().isBindWx()) {
                unbindWxText.setVisibility(View.VISIBLE);
            } else {
                unbindWxText.setVisibility(View.GONE);
            }
        } else {
            // 未登录状态
            if (noLoginLayout == null) {
                initNoLoginView();
            }
            if (loggedInLayout != null && loggedInLayout.getVisibility() == View.VISIBLE) {
                loggedInLayout.setVisibility(View.GONE);
            }
            if (noLoginLayout.getVisibility() == View.GONE) {
                noLoginLayout.setVisibility(View.VISIBLE);
            }

            // Resets the share caption that a previous signed-in response may have replaced.
            shareStrText.setText(getString(R.string.user_share));
            shareCouponText.setVisibility(View.VISIBLE);

            // The logout button and the server-driven rows may never have been created, so each
            // one is hidden only if it exists.
            if (logoutButton != null) {
                logoutButton.setVisibility(View.GONE);
            }
            if (driverJoinLayout != null) {
                driverJoinLayout.setVisibility(View.GONE);
            }
            if (upgradeBidLayout != null) {
                upgradeBidLayout.setVisibility(View.GONE);
            }
            if (favDriverLayout != null) {
                favDriverLayout.setVisibility(View.GONE);
            }
            bindWxLayout.setVisibility(View.GONE);
        }
    }

    private void initLoggedInView() {
        // Inflating consumes userInfoStub, so this method must run at most once; updateLoginState
        // makes sure of that by checking loggedInLayout.
        loggedInLayout = (ConstraintLayout) userInfoStub.inflate();

        userImage = loggedInLayout.findViewById(R.id.user_img);
        userNameText = loggedInLayout.findViewById(R.id.user_name);

        loggedInLayout.findViewById(R.id.btnYe).setOnClickListener(this);
        balanceText = loggedInLayout.findViewById(R.id.tvYe);

        loggedInLayout.findViewById(R.id.btnCoupon).setOnClickListener(this);
        couponCountText = loggedInLayout.findViewById(R.id.tvCouponCount);

        loggedInLayout.findViewById(R.id.btnPoint).setOnClickListener(this);
        pointText = loggedInLayout.findViewById(R.id.tvPoint);

        // Looked up on rootView rather than in the inflated header, because the logout button
        // lives outside the stub.
        logoutButton = (Button) rootView.findViewById(R.id.user_logout);
        logoutButton.setOnClickListener(this);
    }

    private void initNoLoginView() {
        // Consumes noLoginStub; it is called only while noLoginLayout is null.
        noLoginLayout = (ConstraintLayout) noLoginStub.inflate();

        Button loginButton = noLoginLayout.findViewById(R.id.btn_login);
        loginButton.getPaint().setFakeBoldText(true);
        loginButton.setOnClickListener(this);

        // The placeholder tiles for balance, coupons and points each start login with the request
        // number for their page.
        noLoginLayout.findViewById(R.id.ll_ye_no).setOnClickListener(this);
        noLoginLayout.findViewById(R.id.ll_coupon_no).setOnClickListener(this);
        noLoginLayout.findViewById(R.id.ll_point_no).setOnClickListener(this);
    }

    /**
     * Packs the login page titles and the origin tag into a WebBundleBean under "webkey" and
     * passes containerIndex through to the router. The callers use the same values that
     * onActivityResult checks.
     */
    private void goLogin(int containerIndex) {
        Bundle bundle = new Bundle();
        WebBundleBean webBundleBean = new WebBundleBean(getString(R.string.login_text), getString(R.string.morefragment_login_text));
        webBundleBean.setLoginfrom("more_fragment");

        bundle.putSerializable("webkey", webBundleBean);
        SYRouter.getInstance().autoLink(getActivity(),"/login/loginPage",bundle,containerIndex);


    }

    /**
     * Opens the points page like openBonusPointsPage, but also writes a log entry. It is used for
     * direct taps, while the silent version is used after login returns.
     */
    private void trackAndOpenBonusPoints() {
        Intent intent;
        intent = new Intent(context, BonusPointsActivity.class);
        context.startActivity(intent);
        LogReporter.getInstance().log("查看积分");
    }

    private void openManagerRoutes() {
        SYRouter.getInstance().autoLink("/route/managerRoutes");
    }

    private void openBonusPointsPage() {
        Intent intent;
        intent = new Intent(context, BonusPointsActivity.class);
        context.startActivity(intent);
    }

    private void openCoupons() {
        startActivity(new Intent(context, CouponsActivity.class));
    }

    /**
     * Used after a login round trip. It sends the same analytics as openAccountDetails, with the
     * stored city id as the value, and passes the cached balance to the details page.
     */
    private void openWallet() {
        AnalyticsHelper.onEvent(context, "My_wallet");

        HashMap<String, String> map = new HashMap<>();
        map.put("账户余额点击", AppPrefs.getInstance().getString(AppPrefs.cityIdKey));
        AnalyticsHelper.onEventWithMap(context, "UMENG_MYBALANCE_CLICK", map);

        Intent intent = new Intent(context, AccountDetailsActivity.class);
        intent.putExtra("amount", balance);
        context.startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUserInfo();
            updateLoginState();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.my_frequently_routes:
                AnalyticsHelper.onEvent(context, "My_lines");
                // Signed-out users go through login with 7, and onActivityResult then opens the
                // routes page.
                if (!UserHelper.newInstance().isLogin()) {
                    goLogin(7);
                } else {
                    openManagerRoutes();
                }
                break;
            case R.id.user_share:
                openShare();
                break;
            case R.id.user_price_standard:
                openPriceStandard();
                break;
            case R.id.user_help:
                openCustomHelp();
                break;
            case R.id.fund_help:
                openFundHelp();
                break;
            case R.id.user_about: {
                Intent intent = new Intent(context, MineActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.layout_service_center:
                openCustomerService();
                break;
            case R.id.layout_bind_wx:
                handleWxBindClick();
                break;
            case R.id.user_logout:
                // Sign-out happens only after confirmation. The session is cleared, other
                // listeners are told through LoginStateEvent(1), and this screen switches to the
                // signed-out header at once.
                DialogManager.getInstance().showCommonDialog(context, getString(R.string.morefragment_hydialog_exit_msg), "确定", new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String tag) {
                        UserHelper.newInstance().logOut(context);
                        EventBusHelper.post2(new LoginStateEvent(1));
                        updateLoginState();
                    }
                }, "取消");
                break;
            case R.id.btn_login:
                goLogin(8);
                break;
            case R.id.relative_driver_join:
                startActivity(WebActivity.createIntent(context, driverJoinUrl));
                break;
            case R.id.relative_favdriver:
                openFavoriteDriver();
                break;
            case R.id.relative_upgrade_bid_user:
                startActivity(WebActivity.createIntent(context, upgradeBidUserUrl));
                break;
            // These tiles exist only in the signed-out header, so the login check only guards a
            // state change between inflation and tap.
            case R.id.ll_ye_no:
                if (!UserHelper.newInstance().isLogin()) {
                    goLogin(15);
                }
                break;
            case R.id.ll_coupon_no:
                if (!UserHelper.newInstance().isLogin()) {
                    goLogin(5);
                }
                break;
            case R.id.ll_point_no:
                if (!UserHelper.newInstance().isLogin()) {
                    goLogin(10);
                }
                break;
            // The signed-in tiles open their pages directly. Only points re-checks login here;
            // coupons checks inside openCouponsTracked.
            case R.id.btnYe:
                openAccountDetails();
                break;
            case R.id.btnCoupon:
                openCouponsTracked();
                break;
            case R.id.btnPoint:
                AnalyticsHelper.onEvent(context, "My_marks");
                if (!UserHelper.newInstance().isLogin()) {
                    goLogin(10);
                } else {
                    trackAndOpenBonusPoints();
                }
                break;
        }
    }

    /**
     * When bound, the user must confirm before unbinding, and success hides the "unbind" label.
     * When not bound, binding starts and reports to onBindSuccess on this fragment.
     */
    private void handleWxBindClick() {
        if (UserHelper.newInstance().isBindWx()) {
            DialogManager.getInstance().showCommonDialog(context, getString(R.string.more_fragment_unbind_wx), getString(R.string.more_fragment_unbind_wx_info),
                    getString(R.string.more_fragment_unbind_wx), new DialogManager.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClicked(String tag) {
                            WeChatAuthManager.getInstance().unbind(context, new WeChatAuthManager.UnbindCallback() {
                                @Override
                                public void onUnbindSuccess() {
                                    unbindWxText.setVisibility(View.GONE);
                                }

                                @Override
                                public void onUnbindFailed() {

                                }
                            });
                        }
                    }, getString(R.string.cancel), null);
        } else {
            WeChatAuthManager.getInstance().bind(context,this);

        }
    }

    /**
     * Opts this fragment into event delivery for the onEventMainThread handlers below.
     */
    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * A coupon change reloads the account data so the coupon count stays current; it does nothing
     * when signed out.
     */
    public void onEventMainThread(CouponEvent event) {
        loadUserInfo();
    }

    public void onEventMainThread(LoginStateEvent event) {
        switch (event.getType()) {
            case 1:
                break;
        }
    }

    private void openFavoriteDriver() {
        Intent intent = new Intent(getActivity(), FavoriteDriverActivity.class);
        startActivity(intent);
    }

    /**
     * Reachable only when initArguments left the row visible, that is, when fund_url is not empty.
     */
    private void openFundHelp() {
        startActivity(WebActivity.createIntent(context, fundUrl));
    }

    private void openCustomHelp() {
        // Joins the fixed help host with AppConfig.xieyiUrl and strips a trailing ampersand before
        // opening it with a custom title.
        final String serverUrl = WebViewUrlUtils.removeTrailingAmpersand("https://guest-service.example/" + AppConfig.xieyiUrl);
        startActivity(WebActivity.createIntent(context, serverUrl, getString(R.string.morefragment_custom_title)));
    }

    private void openCustomerService() {
        AnalyticsHelper.onEvent(context, "UMENG_CALL_CENTER");
        // Prefers the configured service-centre URL and falls back to the built-in page when the
        // setting is empty.
        String url = ConfigPrefs.getInstance().getString("guestCenterServiceUrl");
        if (TextUtils.isEmpty(url)) {
            url = "https://static.example/h5/customer/customer-center.html";
        }
        startActivity(WebActivity.createIntent(context, url));
    }

    private void openPriceStandard() {
        Intent intent = null;
        intent = new Intent(context, PriceStandardActivity.class);
        context.startActivity(intent);
    }

    private void openShare() {
        AnalyticsHelper.onEvent(context, "My_share");
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    /**
     * Logs and tracks the tap before checking login. When signed out it goes through login with 5,
     * and onActivityResult opens coupons afterwards.
     */
    private void openCouponsTracked() {
        LogReporter.getInstance().log("查看优惠券-我的");
        AnalyticsHelper.onEvent(context, "My_coupons");
        if (!UserHelper.newInstance().isLogin()) {
            goLogin(5);
        } else {
            Intent intent = new Intent(context, CouponsActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the log entry and both analytics events, then opens the account details with whatever
     * balance the last successful response cached.
     */
    private void openAccountDetails() {
        LogReporter.getInstance().log("查看余额");
        AnalyticsHelper.onEvent(context, "My_wallet");
        HashMap<String, String> map = new HashMap<>();
        map.put("账户余额点击", AppPrefs.getInstance().getString(AppPrefs.cityIdKey));
        AnalyticsHelper.onEventWithMap(context, "UMENG_MYBALANCE_CLICK", map);
        Intent intent = new Intent(context, AccountDetailsActivity.class);
        intent.putExtra("amount", balance);
        context.startActivity(intent);
    }

    /**
     * Called by WeChatAuthManager after a bind succeeds, so the "unbind" option appears without
     * waiting for the next updateLoginState.
     */
    @Override
    public void onBindSuccess() {
        unbindWxText.setVisibility(View.VISIBLE);
    }
}
