/*
 * Runs a two-step phone login. A phone-number fragment and then a code-entry fragment replace each
 * other in ll_content and are both pushed onto the back stack. onViewReady reads the intent (phone
 * from a WebBundleBean, isLoginOut, pagejump), shows the phone fragment and picks a banner from
 * the chosen or located city. The phone fragment calls onStepEvent with "KEY_CLICKNEXTSTEP" to
 * open the code fragment. Back walks the fragments or exits, logging analytics. After
 * onLoginFailed it asks for confirmation first. finish opens the main page when pageJump is set
 * and no MainActivity is in the stack.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.listener.FragmentHost;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.modules.login.LoginCheckFragment;
import com.dortefen.huoyun.modules.login.LoginPhoneFragment;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.WeChatAuthManager;
import com.dortefen.huoyun.utils.GlideImageLoader;

import java.util.HashMap;

/**
 * 手机登录
 */
@Route(path = "/login/loginPage")
public class LogIn_PhoneActivity extends BaseActivity implements FragmentHost, WeChatAuthManager.LoginCallback {

    /**
     * Because the field is static, its value is shared by every instance and outlives the
     * activity. onViewReady overwrites it from the intent, defaulting to false.
     */
    @Autowired(name = "isLoginOut")
    public static boolean loginOut = false;

    /**
     * Static as well. It is written by parseIntent and onStepEvent and handed to both fragments,
     * so a phone number from an earlier screen can carry over.
     */
    @Autowired(name = "phone")
    static String phone = "";//用户输入的手机号

    @Autowired
    public static String whereFrom = "";

    private FragmentManager fragmentManager;

    private ImageView bannerView;//登录页banner

    private LoginPhoneFragment phoneFragment = null;
    private LoginCheckFragment checkFragment = null;

    /**
     * Set from the first KEY_CLICKNEXTSTEP value. It is handed to the check fragment and picks the
     * label for the back-button analytics event.
     */
    private boolean isSmsMode = true;//用户选择的验证码模式（语音、短信）----true 短信 false语音

    @Autowired(name = "pagejump")
    String pageJump = "";//页面跳转的标记

    /**
     * Filled from the third value of the KEY_CLICKNEXTSTEP event and passed to the code fragment.
     */
    private String checkToken = "";//用来存储验证码图片token值

    /**
     * Becomes true only in onLoginFailed. From then on, back shows a confirmation dialog instead
     * of navigating.
     */
    private boolean isWechatLogin = false;//标记是否需要使用微信登录


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login_phone);
        bannerView = (ImageView) findViewById(R.id.iv_banner);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onViewReady() {
        // parseIntent must run first because it sets phone and then shows the phone fragment with
        // it.
        parseIntent();

        loginOut = getIntent().getBooleanExtra("isLoginOut", false);

        // Overwrites only when the extra is present, so a value set by the injector is kept
        // otherwise.
        if (getIntent().hasExtra("pagejump")) {
            pageJump = getIntent().getStringExtra("pagejump");
        }

        openOrderList();
    }

    protected void openOrderList() {
        String bannerUrl = "";
        // Banner source order: the chosen city's url, then the located city's url, and if both are
        // empty or absent the banner is hidden.
        if (CityHelper.newInstance().getChoosedCityBean() != null) {
            bannerUrl = CityHelper.newInstance().getChoosedCityBean().getMLoginBannerUrl();
        }
        if (TextUtils.isEmpty(bannerUrl)) {
            if (CityHelper.newInstance().getLocationCityBean() != null) {
                bannerUrl = CityHelper.newInstance().getLocationCityBean().getMLoginBannerUrl();
            }
        }

        if (TextUtils.isEmpty(bannerUrl)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            // The same default drawable shows while the image loads and if the load fails.
            GlideImageLoader.with(this).load(bannerUrl).placeholder(R.drawable.default_login_banner).error(R.drawable.default_login_banner).into(bannerView);
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(R.string.login_title);
        leftButton.setOnClickListener(this);
    }

    /**
     * 解析传参.
     */
    private void parseIntent() {
        // Only a non-empty phone from the WebBundleBean replaces the static phone. Otherwise the
        // earlier value stays.
        if (getIntent() != null && getIntent().hasExtra("webkey")) {
            WebBundleBean bundleBean = (WebBundleBean) getIntent().getSerializableExtra("webkey");
            if (bundleBean != null && !TextUtils.isEmpty(bundleBean.getPhone())) {
                phone = bundleBean.getPhone();
            }
        }
        showPhoneFragment();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent records the click before dispatch. left_btn runs the back logic, and every
        // other id goes to onClickListener.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                onClickListener(view);
                break;
        }
    }

    /**
     * 显示输入手机号Fragment
     */
    private void showPhoneFragment() {
        // Looks the fragment up by tag so that an existing instance is shown and updated instead
        // of a second copy being stacked.
        phoneFragment = (LoginPhoneFragment) fragmentManager.findFragmentByTag("phone");
        if (phoneFragment == null) {
            phoneFragment = LoginPhoneFragment.newInstance(phone);
            // Adding to the back stack here makes the count 1 on the phone step and 2 on the code
            // step, which onBackPressed relies on.
            fragmentManager.beginTransaction().replace(R.id.ll_content, phoneFragment, "phone").addToBackStack(null).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(phoneFragment).commitAllowingStateLoss();
            phoneFragment.updatePhone(phone);
        }
        setTitleText(R.string.login_title);
    }

    /**
     * 显示验证码输入Fragment
     */
    private void showCheckFragment() {
        checkFragment = (LoginCheckFragment) fragmentManager.findFragmentByTag("check");
        if (checkFragment == null) {
            checkFragment = LoginCheckFragment.newInstance(phone);
            fragmentManager.beginTransaction().replace(R.id.ll_content, checkFragment, "check").addToBackStack(null).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(checkFragment).commitAllowingStateLoss();
            checkFragment.setPhoneNumber(phone);
        }
        // These setters run on every call, so a reused fragment also gets the latest WeChat flag,
        // mode and image token.
        checkFragment.setWeChatLogin(isWechatLogin);
        checkFragment.setSmsMode(isSmsMode);
        checkFragment.setImageCode(checkToken);
        if (!TextUtils.isEmpty(pageJump)) {
            checkFragment.setToken(pageJump);
        }
        setTitleText(R.string.login_title_authcode);
    }

    private void setTitleText(int resId) {
        titleText.setText(resId);
    }

    @Override
    public void onBackPressed() {
        if (!isWechatLogin) {
            // A count above 1 means the code fragment is on top, so back pops to the phone step
            // instead of leaving.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStackImmediate();
                setTitleText(R.string.login_title);
                // The analytics label follows the mode from the most recent KEY_CLICKNEXTSTEP.
                if (isSmsMode) {
                    //点击返回按钮(短信方式登录界面)
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("返回", "验证码输入页面的返回(短信)");
                    AnalyticsHelper.onEventWithMap(LogIn_PhoneActivity.this, "UMENG_LOGIN_BACK_BUTTON_CLICK", eventMap);
                } else {
                    //点击返回按钮(语音方式登录界面)
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("返回", "验证码输入页面的返回(语音)");
                    AnalyticsHelper.onEventWithMap(LogIn_PhoneActivity.this, "UMENG_LOGIN_BACK_BUTTON_CLICK", eventMap);
                }
            } else {
                // When the screen was opened with isLoginOut, MainActivity is started before this
                // screen finishes.
                if (loginOut) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                //点击返回按钮(电话登录界面)
                HashMap<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("返回", "电话号码输入页面的返回");
                AnalyticsHelper.onEventWithMap(LogIn_PhoneActivity.this, "UMENG_LOGIN_BACK_BUTTON_CLICK", eventMap);
                finish();
            }
        } else {
            // In WeChat mode, the positive button only closes the dialog, and the negative button
            // finishes the activity.
            DialogManager.getInstance().showCommonDialog(LogIn_PhoneActivity.this, getString(R.string.wechat_back_hint),
                    getString(R.string.wechat_login_goon), new DialogManager.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClicked(String button) {
                            DialogManager.getInstance().dismissAll();
                        }
                    }, getString(R.string.remark_change_giveup), new DialogManager.NegativeButtonListener() {
                        @Override
                        public void onNegativeButtonClicked(String button) {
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
        // Every exit path (back, dialog, onLoginRejected) passes through here. The main page is
        // opened only if pageJump is set and ActivityStack holds no MainActivity.
        if (hasPageJump() && !ActivityStack.getInstance().containsActivity(MainActivity.class)) {
            SYRouter.getInstance().autoLink(this, "/main/mainPage");
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        super.finish();
    }

    @Override
    public void onStepEvent(String action, Object... values) {
        if ("KEY_CLICKNEXTSTEP".equals(action)) {
            // The values must arrive in this order and with these types: Boolean mode, String
            // phone, String image token. A different shape throws a cast or index exception.
            isSmsMode = (Boolean) values[0];
            phone = (String) values[1];
            checkToken = (String) values[2];
            showCheckFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references so they do not outlive the destroyed activity.
        if (phoneFragment != null) {
            phoneFragment = null;
        }
        if (checkFragment != null) {
            checkFragment = null;
        }
        if (fragmentManager != null) {
            fragmentManager = null;
        }
    }

    @Override
    public void onLoginFailed() {
        // Switches to WeChat mode: the banner changes, back starts asking for confirmation, and
        // false is passed to the phone fragment's showLoginMode.
        isWechatLogin = true;
        bannerView.setImageResource(R.drawable.login_wechat_banner);
        if (phoneFragment != null) {
            phoneFragment.showLoginMode(false);
        }
    }

    @Override
    public void onLoginRejected() {
        // Goes through the overridden finish, so a set pageJump can still open the main page.
        finish();
    }

}
