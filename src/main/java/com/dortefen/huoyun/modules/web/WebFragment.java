/*
 * Hosts a web page inside a lazily loaded tab. newInstance stores the URL in the arguments; when
 * lazyLoad runs, it builds an EldaBexDialogWebFragment, configures it through a ClassRegistry and
 * adds it as a child fragment in the layout's container. The URL is URL-decoded into a
 * serializable bundle bean, and that bean becomes the child's arguments. lazyLoad also shows or
 * hides the top spacer from a static flag on MainActivity, and onDestroy passes destruction on to
 * the child.
 */
package com.dortefen.huoyun.modules.web;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Space;

import com.veldetra.fragment.CDBaseWebFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.cordovaweb.JsloadHelper;
import com.dortefen.huoyun.cordovaweb.ReWebChromeClient;
import com.dortefen.huoyun.cordovaweb.EldaBexDialogWebFragment;
import com.dortefen.huoyun.cordovaweb.EldaBexJavascriptInterface;
import com.dortefen.huoyun.cordovaweb.EldaBexWebBundleBean;
import com.dortefen.huoyun.cordovaweb.WebManager;
import com.dortefen.huoyun.modules.main.LazyFragment;

import java.net.URLDecoder;
import java.util.HashMap;

import com.veldetra.webmanager.ClassRegistry;

public class WebFragment extends LazyFragment {

    /**
     * Filled from the "url" argument inside lazyLoad and empty until then.
     */
    String url = "";
    /**
     * Created in lazyLoad and null before the first load, which onDestroy checks for.
     */
    CDBaseWebFragment webFragment;
    Space space;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initView() {
    }

    /**
     * Stores the URL under "url" in the arguments, where lazyLoad later reads it back with an
     * empty-string default.
     */
    public static WebFragment newInstance(String url) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    /**
     * Reads the url field, so it must run after lazyLoad has copied the argument into that field.
     */
    private Bundle createWebBundle() {
        Bundle bundle = new Bundle();
        EldaBexWebBundleBean eldaBexWebBundleBean = new EldaBexWebBundleBean();

        try {
            eldaBexWebBundleBean.setWeb_url(URLDecoder.decode(url, "UTF-8"));
        } catch (Exception e) {
            // A decoding failure, such as a "%" not followed by two hex digits, falls back to the
            // undecoded string.
            e.printStackTrace();
            eldaBexWebBundleBean.setWeb_url(url);
        }
        bundle.putSerializable("webkey", eldaBexWebBundleBean);
        bundle.putBoolean("refresh", true);
        return bundle;
    }

    /**
     * Both JavaScript names map to the same EldaBexJavascriptInterface class. Because the method
     * is protected, a subclass can override it to change the map.
     */
    protected void registerJsInterfaces(ClassRegistry settings) {
        settings.classMap.put("eldabex", EldaBexJavascriptInterface.class);
        settings.classMap.put("CD58UtilsPlugin", EldaBexJavascriptInterface.class);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        webFragment = new EldaBexDialogWebFragment();
        ClassRegistry settings = new ClassRegistry();
        settings.fourthClass = WebManager.class;
        settings.firstClass = JsloadHelper.class;
        settings.thirdClass = ReWebChromeClient.class;
        settings.count = R.layout.fragment_cordova_base;
        // classMap must exist before registerJsInterfaces writes into it on the next step.
        settings.classMap = new HashMap<>();
        registerJsInterfaces(settings);
        webFragment.setSettings(settings);
        // The URL is read here so that createWebBundle, called on the next line, sees it.
        url = getArguments().getString("url", "");
        webFragment.setArguments(createWebBundle());
        // Adds the child under the tag "base" and also passes the add result to the analytics
        // agent hook.
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction, R.id.fragme_layout_web_fragment, webFragment, "base",
                fragmentTransaction.add(R.id.fragme_layout_web_fragment, webFragment, "base"));
        // commitAllowingStateLoss lets the add go through even after the state has been saved, at
        // the risk of losing it on restore.
        fragmentTransaction.commitAllowingStateLoss();

        space = rootView.findViewById(R.id.space);
        // The spacer follows MainActivity.hideTopSpace only at load time; later changes to the
        // flag are not applied here.
        if (MainActivity.hideTopSpace) {
            space.setVisibility(View.GONE);
        } else {
            space.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a focus request for the web container to a later turn of the message loop, and skips
     * it when rootView is null.
     */
    public void afterInitView() {

        if (rootView != null) {
            final View focusView = rootView.findViewById(R.id.fragme_layout_web_fragment);
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (focusView != null){
                        focusView.requestFocus();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the child explicitly; this is skipped when lazyLoad never ran.
        if (webFragment != null) {
            webFragment.onDestroy();
        }
        super.onDestroy();
    }
}
