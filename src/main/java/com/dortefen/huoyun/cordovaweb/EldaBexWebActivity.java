/*
 * Hosts a web page in a routed activity. onCreate turns the routed url, title, activityId and
 * refresh flag into a bundle bean, or falls back to a bean passed under the webkey extra, and
 * closes at once when no url is available. creat then builds or restores the web fragment,
 * configuring it with the manager, JavaScript helper, chrome client and layout classes plus the
 * named JavaScript interfaces. Back presses reach the fragment only while isCanBack is true, a
 * flag the JavaScript interfaces switch at runtime, and activity results are forwarded into the
 * page.
 */
package com.dortefen.huoyun.cordovaweb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldetra.activity.CDBaseWebActivity;
import com.veldetra.fragment.CDBaseWebFragment;
import com.veldetra.webmanager.ClassRegistry;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

@Route(path = "/web/newPage")
public class EldaBexWebActivity extends CDBaseWebActivity {
    /*
     * 普通页面链至当前WebViewActivity
     */
    @Autowired
    String url = "";

    @Autowired(name = EldaBexWebBundleBean.SHOWBACK)
    public boolean isCanBack = true;

    @Autowired
    String title = "";

    @Autowired
    String activityId = "";

    @Autowired
    boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SYRouter.getInstance().bindActivity(this);
        EldaBexWebBundleBean intentBean = null;
        if (!TextUtils.isEmpty(url)) {
            Bundle intentBundle = new Bundle();
            intentBean = new EldaBexWebBundleBean();
            intentBean.setActivity_title(title);
            try {
                intentBean.setWeb_url(URLDecoder.decode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                intentBean.setWeb_url(url);
            }
            intentBean.setKey(activityId);
            intentBundle.putSerializable("webkey", intentBean);
            intentBundle.putBoolean(EldaBexWebBundleBean.ISREFRESH, isRefresh);
            setBundle(intentBundle);
        }

        if (intentBean == null) {
            intentBean = (EldaBexWebBundleBean) getIntent().getSerializableExtra("webkey");
        }
        // Without a bean, or with an empty url, the activity finishes before super.onCreate, so no
        // fragment or view is created.
        if (intentBean == null || StringUtils.isEmptyOrNull(intentBean.getWeb_url())) {
            finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * 这一切都是要交给适配器类干的事情
     */
    @Override
    public void creat() {
        setContentView(R.layout.activity_cdwebframent);
        initData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looks up a fragment tagged base first so a restored instance is reused; arguments are
        // set and the add transaction committed only for a new fragment.
        baseWebFragment = (CDBaseWebFragment) fragmentManager.findFragmentByTag("base");
        boolean restored = baseWebFragment != null;
        if (!restored) {
            baseWebFragment = new EldaBexWebFragment();
        }
        ClassRegistry writeTags = new ClassRegistry();
        writeTags.fourthClass = WebManager.class;
        writeTags.firstClass = JsloadHelper.class;
        writeTags.thirdClass = ReWebChromeClient.class;
        writeTags.count = R.layout.fragment_cordova_base;
        writeTags.classMap = new HashMap<>();
        addThirdPatyInterface(writeTags);
        baseWebFragment.setSettings(writeTags);
        setFragment(baseWebFragment);
        if (!restored) {
            baseWebFragment.setArguments(bundle);
            transaction.add(R.id.fragmentcontent, baseWebFragment, "base");
            transaction.commitAllowingStateLoss();
        }
    }

    protected void setFragment(CDBaseWebFragment baseWebFragment) {


    }

    protected void addThirdPatyInterface(ClassRegistry writeTags) {
        writeTags.classMap.put("eldabex", EldaBexJavascriptInterface.class);
        writeTags.classMap.put("CD58UtilsPlugin", EldaBexJavascriptInterface.class);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // Re-reads showback from the intent with a default of true before the base setup,
            // replacing the injected value from the same extra.
            isCanBack = getIntent().getBooleanExtra(EldaBexWebBundleBean.SHOWBACK, true);
        }
        super.initData();
    }

    @Override
    public void onBackPressed() {
        // When isCanBack is false the press is swallowed entirely, since super.onBackPressed is
        // never called.
        if (baseWebFragment != null && isCanBack) {
            baseWebFragment.back();
        }
    }

    @Override
    public void finish() {
        // A caller that set forresult true receives RESULT_OK whenever this screen closes,
        // including the early finish in onCreate.
        boolean forresult = getIntent() != null
                && getIntent().hasExtra("forresult")
                && getIntent().getBooleanExtra("forresult", false);
        if (forresult) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result is reported to the page through appResultOperation with its
        // request code.
        if (resultCode == RESULT_OK && baseWebFragment != null) {
            WebManager webManager = (WebManager) baseWebFragment.webManager;
            if (webManager != null) {
                JsloadHelper jsloadHelper = (JsloadHelper) webManager.createJSloadHelper();
                if (jsloadHelper != null) {
                    jsloadHelper.appResultOperation(requestCode);
                }
            }
        }

        //支付结果回调到web
        if (requestCode == 100 && resultCode == 200) {
            ToastUtils.dismissPayDialog();
            Bundle bundle = data.getExtras();
            String payResult = bundle.getString("pay_result");
            ((EldaBexWebFragment) baseWebFragment).payResult(payResult);
        }
    }
}
