/*
 * Runs phone login in two steps inside the ll_content container: a phone-entry fragment, then a
 * verification-code fragment. initData resolves the phone from Intent extras or a web bundle and
 * shows the phone step; when that fragment reports "KEY_CLICKNEXTSTEP" through onStepCallback, the
 * code step opens with the chosen SMS or voice mode, phone and image code. A WeChat login callback
 * sets weChatFlow, which changes the analytics labels and makes Back ask for confirmation instead
 * of popping the step. A login-state event on channel 1 closes the screen with RESULT_OK, and
 * every finish opens the main page when pageJump is set and MainActivity is not in ActivityStack.
 */
package com.dortefen.huoyun.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortefen.huoyun.web.WebBundleBean;
import com.eldabex.app.protocol.user.domain.event.LoginStateEvent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

import java.util.HashMap;

import com.eldabex.lib.router.SYRouter;
import unnamed.EventBus;
import unnamed.EventSubscriber;
import unnamed.LoginResourceManager;
import unnamed.StepCallback;
import com.dortefen.huoyun.utils.DialogUtils;
import unnamed.ActivityLeakHelper;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import unnamed.UiConfig;

/**
 * 登录
 */
@Route(path = "/login/loginPage")
public class LogIn_PhoneActivity extends BaseActivity implements StepCallback, LoginPhoneFragment.LoginCallback {

    /**
     * When true, backing out of the phone step starts MainActivity before finishing.
     */
    @Autowired(name = "isLoginOut")
    public static boolean isLoginOut = false;
    /**
     * Prefilled into both fragments; replaced by the web bundle phone and by the phone sent from
     * the next-step callback.
     */
    @Autowired(name = "phone")
    static String phone = "";
    /**
     * Within this class it is only read for a debug log.
     */
    @Autowired
    public static String whereFrom = "";
    private ImageView bannerView;
    private FragmentManager fragmentManager;
    private LoginPhoneFragment phoneFragment = null;
    private LoginCheckFragment checkFragment = null;
    /**
     * True for SMS codes, false for voice; it picks the back-press analytics label and is passed
     * to the code fragment.
     */
    private boolean isSmsCode = true;
    /**
     * A non-empty value is passed to the code fragment as its token and makes finish open the main
     * page.
     */
    @Autowired(name = "pagejump")
    String pageJump = "";
    /**
     * Image code from the next-step callback, handed to the code fragment.
     */
    private String authCode = "";
    private WeChatUserBean weChatUser;
    /**
     * Set true by onLoginSuccess and read when building both steps and when handling Back.
     */
    private boolean weChatFlow = false;

    private String title;

    @Override
    protected void initView() {
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login_phone);
        bannerView = (ImageView) findViewById(R.id.iv_banner);
        // initData relies on this being set, because parseWebBundle goes on to create the phone
        // fragment with it.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initData() {

        // Overrides the injected value; the "" + concatenation logs a missing extra as "null".
        whereFrom = getIntent().getStringExtra("whereFrom");
        Log.d("whereFrom initData", "" + whereFrom);
        // Resolves the phone first and then creates or shows the phone step, so the fragment gets
        // the final number.
        parseWebBundle();
        // Defaults to false here, unlike the injector, which keeps the field's current value.
        isLoginOut = getIntent().getBooleanExtra("isLoginOut", false);
        // The hasExtra guard keeps the existing pageJump instead of overwriting it with null.
        if (getIntent().hasExtra("pagejump")) {
            pageJump = getIntent().getStringExtra("pagejump");
        }
        hideBanner();

    }

    @Override
    protected void initListener() {
        // Registered under this tag and unregistered in onDestroy.
        EventBus.getInstance().register(this, "LoginStateEventTag").subscribe(new EventSubscriber() {
            @Override
            public void onNext(Object event) {
                if (null == event || !(event instanceof LoginStateEvent)) {
                    return;
                }
                // Only channel 1 closes the screen; other channels are ignored.
                if (1 == ((LoginStateEvent) event).getLoginChannel()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    protected void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    @Override
    protected void updateTitle() {
        setTitleRes(R.string.login_title);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // The fragment currently in the container tells which step Back leaves, so the
                // matching analytics event can be sent.
                Fragment fragment = fragmentManager.findFragmentById(R.id.ll_content);
                if (fragment instanceof LoginCheckFragment) {
                    AnalyticsTracker.getInstance().trackEvent("click_verifi_back", "login", "enter_veri_code_page");
                } else if (fragment instanceof LoginPhoneFragment) {
                    if (weChatFlow) {
                        AnalyticsTracker.getInstance().trackEvent("click_wechat_back", "login", "login_page_phone");
                    } else {
                        AnalyticsTracker.getInstance().trackEvent("click_login_back", "login", "login_page_home");
                    }
                }
                // Either pops back to the phone step, finishes, or shows the WeChat confirm
                // dialog.
                onBackPressed();
                break;

            default:
                onClickListener(v);
                break;
        }
    }

    private void parseWebBundle() {
        // An absent bundle or an empty phone in it leaves the current phone unchanged.
        if (getIntent() != null && getIntent().hasExtra("webkey")) {
            WebBundleBean webBundleBean = (WebBundleBean) getIntent().getSerializableExtra("webkey");
            if (webBundleBean != null && !TextUtils.isEmpty(webBundleBean.getPhone())) {
                phone = webBundleBean.getPhone();
            }
        }

        initPhoneFragment();
    }

    /**
     * 初始化登录的fragment
     */
    private void initPhoneFragment() {
        // setBounds is required because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        if (!UiConfig.getInstance().isDefaultStyle()) {
            // 设置登录的X图片
            Drawable ic_cancel = getResources().getDrawable(R.drawable.icon_login_close);
            ic_cancel.setBounds(0, 0, ic_cancel.getMinimumWidth(), ic_cancel.getMinimumHeight());
            leftButton.setCompoundDrawables(ic_cancel, null, null, null);
        }
        // Looking up by tag reuses a fragment that survived recreation instead of stacking a
        // duplicate.
        phoneFragment = (LoginPhoneFragment) fragmentManager.findFragmentByTag("phone");
        if (phoneFragment == null) {
            phoneFragment = LoginPhoneFragment.newInstance(phone);
            // The first step becomes one back-stack entry; commitAllowingStateLoss lets this run
            // even after the state has been saved.
            fragmentManager.beginTransaction().replace(R.id.ll_content, phoneFragment, "phone").addToBackStack(null).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(phoneFragment).commitAllowingStateLoss();
            phoneFragment.updatePhone(phone);
        }
        // Runs for both new and reused fragments, so the WeChat mode is always current.
        phoneFragment.setWechatLogin(weChatFlow);
        phoneFragment.reportPageShow();
        setTitleRes(R.string.login_title);
    }

    /**
     * 初始化校验码的fragment
     */
    private void initCheckFragment() {
        if (!UiConfig.getInstance().isDefaultStyle()) {
            // 设置返回
            Drawable auth_back = getResources().getDrawable(R.drawable.jz_title_back_btn);
            auth_back.setBounds(0, 0, auth_back.getMinimumWidth(), auth_back.getMinimumHeight());
            leftButton.setCompoundDrawables(auth_back, null, null, null);
        }
        // Same reuse by tag as the phone step, using the tag "check".
        checkFragment = (LoginCheckFragment) fragmentManager.findFragmentByTag("check");
        if (checkFragment == null) {
            checkFragment = LoginCheckFragment.newInstance(phone);
            // Adds a second back-stack entry, which onBackPressed uses to tell that the code step
            // is showing.
            fragmentManager.beginTransaction().replace(R.id.ll_content, checkFragment, "check").addToBackStack(null).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(checkFragment).commitAllowingStateLoss();
            checkFragment.setPhoneNumber(phone);
        }
        checkFragment.setWeChatLogin(weChatFlow);
        checkFragment.setSmsMode(isSmsCode);
        checkFragment.setImageCode(authCode);
        // An empty pageJump leaves the fragment's token unset.
        if (!TextUtils.isEmpty(pageJump)) {
            checkFragment.setToken(pageJump);
        }
        checkFragment.setWeChatUser(weChatUser);
        setTitleRes(R.string.login_title_authcode);
    }

    @Override
    protected boolean shouldCheckCouponFlag() {
        return false;
    }

    private void setTitleRes(int stringRes) {
    }

    @Override
    public void onBackPressed() {
        if (!weChatFlow) {   //不是微信登录的返回
            // Example: on the code step the count is 2, so Back pops to 1 and shows the phone
            // step; pressing Back again at count 1 finishes.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStackImmediate();
                setTitleRes(R.string.login_title);
                if (isSmsCode) { //短信
                    HashMap<String, String> param = new HashMap<>();
                    param.put("返回", "验证码输入页面的返回(短信)");
                    AnalyticsHelper.onEventWithMap(this, "UMENG_LOGIN_BACK_BUTTON_CLICK", param);
                } else {  //语音
                    HashMap<String, String> param = new HashMap<>();
                    param.put("返回", "验证码输入页面的返回(语音)");
                    AnalyticsHelper.onEventWithMap(this, "UMENG_LOGIN_BACK_BUTTON_CLICK", param);
                }
                // Reports the phone page again because it is visible once more after the pop.
                phoneFragment.reportPageShow();
            } else {
                // Ensures MainActivity is started before this screen closes after a logout.
                if (isLoginOut) {
                    startActivity(new Intent(LogIn_PhoneActivity.this, MainActivity.class));
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("返回", "电话号码输入页面的返回");
                AnalyticsHelper.onEventWithMap(this, "UMENG_LOGIN_BACK_BUTTON_CLICK", param);
                finish();
            }
        } else {  //微信登录
            // In the WeChat flow Back never pops a step: the positive button only closes the
            // dialog, and the negative one finishes.
            DialogUtils.getInstance().showConfirmDialog(this, getString(R.string.wechat_back_hint),
                    getString(R.string.wechat_login_goon),
                    new DialogUtils.PositiveListener() {
                        @Override
                        public void onPositiveButtonClicked(String id) {
                            DialogUtils.getInstance().dismissDialog();
                        }
                    },
                    getString(R.string.remark_change_giveup),
                    new DialogUtils.NegativeListener() {
                        @Override
                        public void onNegativeButtonClicked(String id) {
                            LogIn_PhoneActivity.this.finish();
                        }
                    });
        }

    }

    protected boolean hasPageJump() {
        return !TextUtils.isEmpty(pageJump);
    }

    @Override
    public void finish() {
        // Back, cancel and the login event all finish through here. With pageJump set and no
        // MainActivity in the stack, "/main/mainPage" opens with a left slide first.
        if (hasPageJump() && !ActivityStack.getInstance().containsActivity(MainActivity.class)) {
            SYRouter.getInstance().autoLink(this, "/main/mainPage");
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        super.finish();
    }

    /**
     * 接受fragment的回調
     */
    @Override
    public void onStepCallback(String action, Object... object) {
        if ("KEY_CLICKNEXTSTEP".equals(action)) { //响应Fragment Login的点击登录
            // The payload must be a Boolean SMS flag, the phone, then the image code; another
            // order throws ClassCastException and fewer items throw
            // ArrayIndexOutOfBoundsException.
            isSmsCode = (boolean) object[0];
            phone = (String) object[1];
            authCode = (String) object[2];
            initCheckFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view for whichever step is showing each time the screen resumes.
        Fragment fragment = fragmentManager.findFragmentById(R.id.ll_content);
        if (fragment instanceof LoginCheckFragment) {
            ((LoginCheckFragment) fragment).trackPageView();
        } else if (fragment instanceof LoginPhoneFragment) {
            ((LoginPhoneFragment) fragment).reportPageShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneFragment != null) {
            phoneFragment = null;
        }
        if (checkFragment != null) {
            checkFragment = null;
        }
        if (fragmentManager != null) {
            fragmentManager = null;
        }
        // Exceptions from release are printed rather than thrown, so the event-bus unregister
        // below still runs.
        try {
            LoginResourceManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityLeakHelper.clear(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onLoginSuccess(WeChatUserBean weChatUserBean) {
        // No navigation happens here; the phone step switches to WeChat mode, and weChatUser is
        // later handed to the code step.
        weChatFlow = true;
        weChatUser = weChatUserBean;
        if (phoneFragment != null) {
            phoneFragment.setWechatLogin(weChatFlow);
            phoneFragment.reportPageShow();
        }

    }

    @Override
    public void onLoginCancel() {
        // Goes through the overridden finish, so pageJump routing still applies.
        finish();
    }

    public String getTitleText() {
        return title;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public boolean isWeChatFlow() {
        return weChatFlow;
    }

    public String getWeChatOpenId() {
        // Returns an empty string when no WeChat user has arrived.
        return weChatUser == null ? "" : weChatUser.getOpenid();
    }

    public void setWeChatFlow(boolean weChatFlow) {
        this.weChatFlow = weChatFlow;
    }



}
