/*
 * Builds the root view from a layout chosen by the registry and hands it to a web view manager.
 * The manager is made by reflection from the registry's class, or is a plain CDWebViewManager when
 * no class is given. The view and manager are created once, in the first onCreateView, and reused
 * afterwards. loadUrl, back and resume forward to the manager, and onDestroy recycles it.
 * Lifecycle and visibility callbacks are also reported to VdsAgent.
 */
package com.veldetra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldetra.webmanager.CDWebViewManager;
import com.veldetra.webmanager.ClassRegistry;
import com.ralsario.djwebshellcomponent.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Constructor;

@Instrumented
public class CDBaseWebFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    public CDWebViewManager webManager;


    /**
     * May stay null, in which case the default layout and default manager class are used.
     */
    private ClassRegistry settings = null;

    public void setSettings(ClassRegistry _settings) {
        settings = _settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached root view survives view re-creation, so init and the manager setup run only
        // once per fragment instance.
        if (mRootView == null) {
            // A non-zero count is used as the layout resource id to inflate.
            if (settings != null && settings.count != 0) {
                mRootView = inflater.inflate(settings.count, container, false);
            } else {
                mRootView = inflater.inflate(R.layout.cordovabasewebfragment, container, false);
            }
            mContext = getActivity();
            init();
        }
        // remove the view from its parent
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A view that still has a parent cannot be added to the new container, so it is detached
        // from the previous one first.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Returns null when c is null, when c has no constructor taking a single Context, or when
     * construction throws; the exception is only printed.
     */
    public Object getNewInstance(Class c, Context context) {
        Object obj = null;
        if (c == null) {
            return null;
        }
        try {

            Constructor s = c.getDeclaredConstructor(Context.class);
            if (s != null) {
                obj = s.newInstance(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void loadUrl(String url){
        if(webManager != null){
            CDWebViewManager manager = webManager;
            // view-based managers are loaded through the tracking agent
            if (!((Object) manager instanceof View)) {
                manager.loadUrl(url);
            } else {
                VdsAgent.loadUrl((View) (Object) manager, url);
            }
        }
    }

    /**
     * The order is setView, then initSettings, then initCDWebViewManager with the fragment
     * arguments, so the manager has its view and settings before it reads the bundle.
     */
    public void init() {
        if (settings != null && settings.fourthClass != null) {
            // The registered class must extend CDWebViewManager and declare a constructor taking a
            // Context.
            webManager = (CDWebViewManager) getNewInstance(settings.fourthClass, getActivity());
        } else {
            webManager = new CDWebViewManager(getActivity());
        }
        webManager.setView(mRootView);
        Bundle bundle = getArguments();
        webManager.initSettings(settings);
        webManager.initCDWebViewManager(bundle);
    }

    public void resume(){
        if(webManager != null){
            webManager.resume();
        }
    }

    public void back() {
        if (webManager != null) {
            webManager.back();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the manager turns any later resume, back or loadUrl call into a no-op.
        if (webManager != null) {
            webManager.recycle();
            webManager = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
