/*
 * Delays lazyLoad until the view has been created and the fragment has been made visible, in
 * whichever order those two events arrive. After a load it clears both flags, so a new view and a
 * new visible hint are needed before the next load. Page leave is reported to analytics on hide,
 * pause and detach. Requests added through loadServicesRequest are disposed on destroy. Subclasses
 * get empty hooks for view ready, unload, back press, web clients and city changes.
 */
package com.dortefen.huoyun.modules.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.helper.OrderHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.eldabex.app.framework.base.BasePresenter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 懒加载
 */
@SuppressLint("ValidFragment")
public class LazyFragment<T extends BasePresenter> extends BaseFragment {

    protected T presenter;

    /**
     * Requests still running for this page; they are dropped when the page is destroyed.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    private boolean isViewCreated = false; // View是否创建
    private boolean isVisibleToUser = false; // 是否对用户可见
    /**
     * Set after the first load and never cleared in this class, so every later hide calls
     * onLazyUnload.
     */
    private boolean isLazyLoaded = false; // 是否懒加载

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lazy;
    }

    @Override
    protected void initView() {
        super.initView();
        Log.i("LazyFragment", this.getClass().getSimpleName());
        afterInitView();
    }

    private void afterInitView(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The flag is set only after super returns, so onViewReady and a possible load run after
        // the base class has built the view.
        isViewCreated = true;
        onViewReady();
        tryLazyLoad();
        return view;
    }

    @Override
    public Context getContext() {
        // While the fragment is detached, getActivity returns null and the application context is
        // returned instead, so callers must not assume an Activity.
        Context context = this.getActivity();
        if (context == null){
            context = HuoYunApplication.getHuoYunApplicationContext();
        }
        return context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            // Example: a true hint before the view exists only sets the flag, and the load runs
            // later from onCreateView; a true hint after onCreateView loads at once.
            tryLazyLoad();

            // The view flag is false before the view exists and again after a load has cleared it.
            if (!(this instanceof MainPageNewFragment) && !isViewCreated) {
                AnalyticsTracker.getInstance().trackPageEnter(this.getClass(), toString());
            }

        } else {
            this.isVisibleToUser = false;
            if (isLazyLoaded) {
                onLazyUnload();
            }

            // A MainPageNewFragment reports leave only while its view flag is still set; every
            // other subclass reports on each hide.
            if (!(this instanceof MainPageNewFragment) || isViewCreated) {
                reportPageLeave();
            }
        }
    }

    private void reportPageLeave() {
        Map<String, String> params = new HashMap<>();
        params.put("estimate_id", OrderHelper.estimateId);
        AnalyticsTracker.getInstance().trackPageLeave(this.getClass().getName(), toString(), params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes each added request but leaves the container usable for new ones.
        requests.clear();
    }

    /**
     * Keeps a running request so that its answer no longer reaches the page once it is destroyed.
     */
    protected void loadServicesRequest(Disposable request) {
        requests.add(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageLeave();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void tryLazyLoad() {
        if (isViewCreated && isVisibleToUser) {
            lazyLoad();
            Log.i("LazyFragment", "LazyFragment.this:" + LazyFragment.this + ",isInitView");
            // Resetting both flags means a later visible hint alone does not reload; a new
            // onCreateView must also arrive.
            isViewCreated = false;
            isVisibleToUser = false;
            isLazyLoaded = true;
        }
    }

    protected void lazyLoad() {

    }

    /**
     * Runs once the view is created, before any lazy load.
     */
    protected void onViewReady() {
    }

    /**
     * Runs when a loaded page is hidden.
     */
    protected void onLazyUnload() {
    }

    /**
     * Lets the page consume the back key; true when it did.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void setupWebClients() {
    }

    public void onCityChanged(CityBean cityBean) {

    }

    @Override
    public boolean isLazyEnabled() {
        return false;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child-manager field to null by reflection. If
            // the field is absent or not accessible, detach throws a RuntimeException instead of
            // continuing.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        reportPageLeave();
    }
}
