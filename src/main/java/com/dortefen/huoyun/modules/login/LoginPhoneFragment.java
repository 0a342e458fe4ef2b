/*
 * Runs the phone-number step of login: it groups typed digits as 3-4-4, enables the next button
 * only when the space-free number passes a validity check, and offers WeChat and one-tap carrier
 * login as alternatives. initViews must run before initListeners and initData, because both use
 * the views it looks up. The field phone is shared state, filled from arguments, cache or SIM and
 * re-read on every edit. Clicks are wrapped as a join point for ClickAspect, while onClickAdvice
 * sends a join point through onClickGuarded into handleClick, which dispatches by view id.
 * Analytics names depend on whether the host activity reports the WeChat flow.
 */
package com.dortefen.huoyun.modules.login;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.constants.ConfigCenterConstants;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.cordovaweb.WebUtil;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.views.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.MobileAutoLoginManager;
import com.dortefen.huoyun.utils.AppPrefs;
import org.aspectj.lang.ProceedingJoinPoint;
import com.dortefen.huoyun.utils.ClickableSpanMovement;
import unnamed.SimUtils;
import com.dortefen.huoyun.utils.LoginHelper;
import com.dortefen.huoyun.utils.LinkHighlighter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import unnamed.WeChatLoginHelper;

public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener,LoginContract.View {


    /**
     * Holds the number with grouping spaces; getPhoneNumber strips them before validation or
     * submission.
     */
    private ClearEditText phoneEdit;
    private TextView nextButton;
    private TextView titleText;
    private LinearLayout agreeLayout;
    private TextView agreementText;
    private ImageView wechatImage;
    private ConstraintLayout wechatLayout;
    private ImageView mobileAutoImage;
    private TextView mobileAutoText;
    private ConstraintLayout otherWaysLayout;
    /**
     * Holds the space-free number once getPhoneNumber has run; until then it holds the raw value
     * taken from arguments, cache or SIM.
     */
    private String phone = "";
    /**
     * Mirrors the last validity result computed by updateNextButton.
     */
    private boolean nextEnabled = false;
    private LoginHelper verifyHelper;
    private LoginCallback callback;
    /**
     * initViews creates a LoginPresenter; setPresenter can replace it, and onDestroyView casts it
     * back to LoginPresenter.
     */
    LoginContract.Presenter presenter;
    /**
     * Usually refreshed from the host activity just before an event is tracked; reportPageShow
     * reads the stored value without refreshing it.
     */
    private boolean wechatLogin=false;

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * The number is stored under "phone"; an empty or null value still makes initData fall back to
     * the cache and then the SIM.
     */
    public static LoginPhoneFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        LoginPhoneFragment fragment = new LoginPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected void initViews() {
        // 页面打点
        AnalyticsTracker.getInstance().trackPageView("login_page_home", "login", "login_page_home");

        phoneEdit = rootView.findViewById(R.id.edt_phone);
        nextButton = rootView.findViewById(R.id.tv_next);
        titleText = rootView.findViewById(R.id.tv_title_des);
        agreeLayout = rootView.findViewById(R.id.ll_agree);
        agreementText = rootView.findViewById(R.id.tv_agreement);
       wechatImage = rootView.findViewById(R.id.img_wechat);
       wechatLayout = rootView.findViewById(R.id.cl_wechat);
        mobileAutoImage = rootView.findViewById(R.id.img_mobile_auto);
        mobileAutoText = rootView.findViewById(R.id.tv_mobile_auto);
        otherWaysLayout =  rootView.findViewById(R.id.otherWaysLayout);
        // Needs titleText, wechatLayout and agreeLayout from the lookups above, so it must stay
        // after them.
        showLoginMode(true);
        verifyHelper = new LoginHelper();
        presenter = new LoginPresenter(this,context);
    }

    @Override
    protected void initListeners() {
        phoneEdit.requestFocus();
        // Reformats the input on every length change and re-validates it after each edit.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            private int previousLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setPhoneText calls setText, which re-enters this watcher; typing "1381" becomes
                // "138 1", the nested pass sees "138 1" unchanged in length and stops, so
                // recursion ends once formatting adds nothing.
                if (previousLength != s.length()) {
                    setPhoneText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText resets the cursor, so it is moved back to the end before the button
                // state is refreshed.
                phoneEdit.setSelection(phoneEdit.getText().length());
                updateNextButton();
            }
        });
        nextButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        wechatImage.setOnClickListener(this);
        mobileAutoImage.setOnClickListener(this);

        // Returns false so the field still takes focus and places the cursor normally.
        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //埋点
                        if (getActivity() != null) {
                            // Assumes the host is LogIn_PhoneActivity; the flag decides which page
                            // name the tap is reported under.
                            wechatLogin = ((LogIn_PhoneActivity) getActivity()).isWeChatFlow();
                        }

                        if (wechatLogin) {
                            AnalyticsTracker.getInstance().trackEvent("click_phon_inpu_box", "login", "login_page_phone");
                        }else {
                            AnalyticsTracker.getInstance().trackEvent("click_phon_inpu_box", "login", "login_page_home");
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Removes all spaces, then inserts one after the third digit and one after the seventh:
     * "13812345678" gives "138 1234 5678", "13812" gives "138 12", and three or fewer digits come
     * back unchanged; digits beyond the eleventh stay in the last group.
     */
    private String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        phone = phone.replaceAll(" ", "");
        if (phone.length() > 3) {
            if (phone.length() > 3 && phone.length() <= 7) {
                phone = phone.subSequence(0, 3) + " " + phone.subSequence(3, phone.length());
            } else {
                phone = phone.subSequence(0, 3) + " " + phone.subSequence(3, 7) + " " + phone.subSequence(7, phone.length());
            }
        }
        return phone;
    }

    /**
     * Also overwrites the phone field as a side effect, so callers see the space-free value
     * afterwards.
     */
    public String getPhoneNumber() {
        phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
        return  phone;
    }

    /**
     * Triggers the TextWatcher, which reformats again and re-validates the next button.
     */
    public void setPhoneText(String phone) {
        phoneEdit.setText(formatPhone(phone));
    }


    @Override
    protected void initData() {
        // Uses the argument, then the cached "cache_phone_number", then the SIM, but only when the
        // "phone" key is present at all.
        if (getArguments() != null && getArguments().containsKey("phone")) {
            phone = getArguments().getString("phone");
            if (TextUtils.isEmpty(phone)) {
                phone = AppPrefs.getInstance().getString("cache_phone_number", "");
                if (TextUtils.isEmpty(phone)) {
                    phone = SimUtils.getPhoneNumber(getActivity());
                }
            }
            refreshPhoneText();
        }
        // The visible agreement text is the prefix followed by the three protocol titles; the same
        // titles are passed as keywords to highlight.
        StringBuilder agreementText = new StringBuilder();
         final String protocol1 = getString(R.string.login_user_protocol1);
         final String protocol2 = getString(R.string.login_user_protocol2);
        final  String protocol3 = getString(R.string.login_user_protocol3);
        agreementText.append(getString(R.string.login_user_pre))
                .append(protocol1)
                .append(protocol2)
                .append(protocol3);

        List<String> agreements = new ArrayList<>();
        agreements.add(protocol1);
        agreements.add(protocol2);
        agreements.add(protocol3);
        // Each highlighted keyword opens its own page, chosen by comparing the clicked text with
        // the three titles; every click also records the agreement event.
        SpannableString agreement = LinkHighlighter.getInstance().highlightKeywords(agreementText.toString(), agreements, getResources().getColor(R.color.ce6454a), new LinkHighlighter.OnLinkClickListener() {
            @Override
            public void onLinkClick(String text) {
                if (TextUtils.equals(protocol1, text)){
                    openWeb("https://legal.example/user-protocal/platform.html");
                }else if (TextUtils.equals(protocol2, text)){
                    openWeb(" https://legal.example/user-protocal/userPrivate.html");
                } else if (TextUtils.equals(protocol3, text)){
                    openWeb(" https://legal.example/user-protocal/service.html");
                }
                // 用户协议
             AnalyticsTracker.getInstance().trackEvent("click_user_agreement", "login", "login_page_home");
            }
        });

        if (agreement != null) {
            this.agreementText.setText(agreement);
            this.agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
            // Below API level 19 a custom movement method is used and the view itself is made
            // non-focusable and non-clickable; newer versions use LinkMovementMethod.
            if (Build.VERSION.SDK_INT < 19) {
                this.agreementText.setMovementMethod(ClickableSpanMovement.getInstance());
                this.agreementText.setFocusable(false);
                this.agreementText.setClickable(false);
                this.agreementText.setLongClickable(false);
            } else {
                this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        updateAutoLoginVisibility();

        // The soft keyboard is opened only when no number was prefilled.
        if (!TextUtils.isEmpty(phone) || phoneEdit == null){
            return;
        }
        ToastUtils.showSoftInput(phoneEdit);
    }

    private void updateAutoLoginVisibility() {
        // Auto login is shown unless the config value is exactly "0" and needs a ready SIM; a
        // missing or null config value counts as enabled.
        String enable = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigCenterConstants.MODULE_COMMON_CONFIG, ConfigCenterConstants.KEY_AUTO_LOGIN);
        boolean autoLoginEnabled = !"0".equals(enable) && SimUtils.isSimReady(context);
        mobileAutoImage.setVisibility(autoLoginEnabled ? View.VISIBLE : View.GONE);
        mobileAutoText.setVisibility(autoLoginEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新手机号的展示
     */
    private void refreshPhoneText() {
        setPhoneText(phone);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Redraws the stored number when the fragment becomes visible again, so an updatePhone
        // call made while hidden shows up.
        if (!hidden && !TextUtils.isEmpty(phone)) {
            setPhoneText(phone);
        }
    }

    /**
     * Empty numbers are ignored. Before the views exist, the number goes into the arguments bundle
     * from newInstance so initData picks it up; afterwards it is shown right away.
     */
    public void updatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (phoneEdit == null) {
            getArguments().putString("phone", phone);
        } else {
            this.phone = phone;
            refreshPhoneText();
        }
    }


    @Instrumented
    @Override
    public void onClick(final View v) {
        // VdsAgent records the click, then the view and a join point built from onClickJoinPoint
        // are passed to ClickAspect for handling.
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(
                    onClickJoinPoint,
                    this,
                    this,
                    v);
            ClickAspect aspect = ClickAspect.aspectOf();

            Object[] roots = new Object[]{this, v, joinPoint};
            aspect.OnClickListener(new ClosureBuilder(roots)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 尝试使用一键登录
     */

    final void tryMobileAutoLogin() {
        // Login is attempted only when the manager reports it as available.
        if (MobileAutoLoginManager.getInstance().isAvailable()) {
            MobileAutoLoginManager.getInstance().tryLogin();
        }
    }

    private void reportNextStep(String phone) {

        // page_type is always "log_in"; only page_name changes between the WeChat flow and plain
        // phone login.
        Map<String, String> params = new HashMap();

        wechatLogin = ((LogIn_PhoneActivity) getActivity()).isWeChatFlow();
        if (wechatLogin) {
            params.put("page_type", "log_in");
            params.put("page_name", "login_wx_phone");
        }else {
            params.put("page_type", "log_in");
            params.put("page_name", "login_phone");
        }

        AnalyticsTracker.getInstance().trackActionWithParams("next_step", params);
        // 页面离开
        AnalyticsTracker.getInstance().trackPageLeave(this.getClass().getName(), this.toString());
    }

    private void reportWechatAuth() {
        AnalyticsTracker.getInstance().trackAction("wechat_authorization");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The quit event name depends on whether the WeChat flow was active when the fragment
        // stopped.
        wechatLogin = ((LogIn_PhoneActivity) getActivity()).isWeChatFlow();
        if (wechatLogin) {
            AnalyticsTracker.getInstance().trackEvent("click_wechat_quit", "login", "login_page_phone");
        }else {
            AnalyticsTracker.getInstance().trackEvent("click_login_quit", "login", "login_page_home");
        }
    }

    private void updateNextButton() {
        phone = getPhoneNumber();
        nextEnabled = ToastUtils.isValidPhone(phone);
        // A valid number makes the button clickable with the red background; otherwise it is not
        // clickable and uses the pale background, so handleClick only receives tv_next for a
        // number that passed the check.
        if (nextEnabled){
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.bg_red_25);
        }else {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.bg_f89796_25);
        }

    }

    private void openWeb(String url){
        WebUtil.startWeb(context, url);
    }

    @Override
    public void onPresenterReady(){

    }

    /**
     * true shows the WeChat entry, the agreement row and a welcome title; false hides both and
     * titles the page as binding a phone number, which onWechatLoginSuccess uses after WeChat
     * authorization.
     */
    public void showLoginMode(boolean isPhoneLoginMode){
        wechatLayout.setVisibility(isPhoneLoginMode ? View.VISIBLE : View.GONE);
        agreeLayout.setVisibility(isPhoneLoginMode ? View.VISIBLE : View.GONE);
        if (isPhoneLoginMode){
            titleText.setText("欢迎登录");
        }else {
            titleText.setText("绑定手机号");
        }
    }

    public void attachPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onWechatLoginSuccess(WeChatUserBean data) {
        // Switches to binding mode before notifying the host; the page view is tracked only when a
        // callback is attached.
        showLoginMode(false);
        if (callback != null) {
            //埋点
            AnalyticsTracker.getInstance().trackPageView("login_page_phone", "login", "login_page_phone");
            callback.onLoginSuccess(data);
        }
    }

    @Override
    public void onLoginCancelled() {
        if (callback!=null){
            callback.onLoginCancel();
        }
        // Clears the flag so later analytics use the plain login names.
        wechatLogin = false;
    }


    @Override
    public boolean isBackIntercepted() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null){
            // The host activity must implement LoginCallback, or this cast throws
            // ClassCastException.
            callback = (LoginCallback) activity;
        }
    }

    public interface LoginCallback {
        void onLoginSuccess(WeChatUserBean weChatUserBean);
        void onLoginCancel();
    }

    public void reportPageShow(){
        // In the WeChat flow the previous page is first recorded as left, then this page is shown
        // under the WeChat page name.
        if (wechatLogin) {
            AnalyticsTracker.getInstance().trackPageLeave(this.getClass().getName(), this.toString());
            AnalyticsTracker.getInstance().trackPageShow(this.getClass(), this.toString(), "login_wx_phone", "log_in");
        }else {
            AnalyticsTracker.getInstance().trackPageShow(this.getClass(), this.toString(), "login_phone", "log_in");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as leaving the page for analytics.
        AnalyticsTracker.getInstance().trackPageLeave(this.getClass().getName(), this.toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AnalyticsTracker.getInstance().trackPageLeave(this.getClass().getName(), this.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter!=null) {
            ((LoginPresenter) presenter).release();
        }
    }

    public void setWechatLogin(boolean wechatLogin) {
        this.wechatLogin = wechatLogin;
    }

    /**
     * Describes the onClick(View) execution; it is filled by the static initializer before any
     * click can arrive.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * Fetches the shared ClickGuard instance and treats the join point as a ProceedingJoinPoint
     * for the guarded call.
     */
    public static final void onClickAdvice(LoginPhoneFragment fragment, View view, JoinPoint joinPoint) {
        onClickGuarded(fragment, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initJoinPoints() {
        Factory factory =
                new Factory("LoginPhoneFragment.java", LoginPhoneFragment.class);


        // Builds the static part for a public onClick(View v) method returning void in this class.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.dortefen.huoyun.modules.login.LoginPhoneFragment",
                        "android.view.View", "v",
                        "", "void"),
                317);
    }

    private static final void onClickGuarded(LoginPhoneFragment fragment, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // The click goes through when the guard flag is set or the click is not a fast repeat; the
        // flag is then cleared, so later clicks depend on isFastClick until something sets it
        // again.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            handleClick(fragment, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }

    }

    private static final void handleClick(final LoginPhoneFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.tv_next:
                AnalyticsHelper.onEvent(fragment.context, "UMENG_LOGIN_NEXT_BUTTON_CLICK");
                fragment.phone = fragment.getPhoneNumber();
                fragment.reportNextStep(fragment.phone);
                // Clears any extra parameter left by an earlier check before checking this number.
                fragment.verifyHelper.setExtraParam("");
                fragment.verifyHelper.checkLoginState(fragment.context, fragment.phone, new LoginHelper.LoginCheckCallback() {
                    @Override
                    public void onCheckResult(boolean isSuccess, String message, String code) {
                        // The check result, message and code go to the host as the
                        // "KEY_CLICKNEXTSTEP" step event.
                        fragment.host.onStepEvent("KEY_CLICKNEXTSTEP",isSuccess,message,code);
                    }
                });
                break;
            case R.id.ll_agree:
            // Tapping the agreement row or text only re-evaluates the next button.
            case R.id.tv_agreement:
                fragment.updateNextButton();
                break;
            case R.id.img_wechat:
                fragment.reportWechatAuth();
                WeChatLoginHelper.getInstance().login(fragment.context, new WeChatLoginHelper.Callback() {
                    @Override
                    public void onSuccess(WeChatUserBean data,String code) {
                        // Marks the activity as being in the WeChat flow before the presenter logs
                        // in, so later analytics use the WeChat page names.
                        if (fragment.getActivity() != null){
                            ((LogIn_PhoneActivity)fragment.getActivity()).setWeChatFlow(true);
                        }
                        fragment.presenter.loginWithWechat(data,code);
                    }

                    // Cancel and failure leave the screen unchanged.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFail() {


                    }
                });
                break;
            case R.id.img_mobile_auto:
                // After authorization, login is attempted through the same manager; a received
                // number is shown as a toast only when it is not empty.
                MobileAutoLoginManager.getInstance().login(false, new MobileAutoLoginManager.Callback() {
                    @Override
                    public void onAuthorized() {
                        fragment.tryMobileAutoLogin();
                    }

                    @Override
                    public void onPhoneReceived(String phone) {
                        ToastUtils.clearToast();
                        if (!TextUtils.isEmpty(phone)) {
                            ToastUtils.showToast(phone);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 将切面抛出的异常原样抛出，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked throwable escape without being declared; the
        // method never returns normally, so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads, so onClickJoinPoint is set before the first onClick.
        initJoinPoints();
    }

}
