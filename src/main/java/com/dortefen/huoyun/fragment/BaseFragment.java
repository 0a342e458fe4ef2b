/*
 * Base for the app's support-library fragments. It records the activity when attached and builds
 * an optional presenter in onCreate. When needsEventBus says so, it also registers with the event
 * bus there. The layout is inflated once and the same root view is returned each time the view is
 * recreated. Setup runs in a fixed order: initViews, initView, initData and bindListeners in the
 * first onCreateView, then initListeners, initArguments and onRestoreState in each
 * onActivityCreated. Resume and pause report the class name to logging and analytics. onDestroy
 * releases the presenter and the event-bus registration.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.listener.FragmentHost;
import com.dortefen.huoyun.bean.BaseEvent;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.web.WebActivity;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.eldabex.app.framework.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@Instrumented
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside attachment.
     */
    protected Context context;
    protected FragmentHost host;
    protected View rootView;
    // Title bar views and the attached activity, for pages that bind them in initViews.
    protected TextView titleText;
    protected TextView rightBtn;
    protected DrawableCenterButton leftBtn;
    protected DrawableCenterButton leftButton;
    protected RelativeLayout titleGroup;
    /**
     * This field and cachedActivity are not cleared in onDetach, unlike context.
     */
    public Activity attachedActivity;
    protected Activity cachedActivity;
    /**
     * Created in onCreate, and destroyed in onDestroy when non-null.
     */
    private BasePresenter pagePresenter;

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info("tag","fragment=="+this.getClass().getSimpleName());
        context = activity;
        attachedActivity = activity;
        cachedActivity = activity;
        // host stays null when the activity does not implement FragmentHost, so callers must
        // null-check it.
        if (activity instanceof FragmentHost) {
            host = (FragmentHost) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagePresenter = createPresenter();
        // Read only here, once, so an override must give its answer before super.onCreate runs.
        if (needsEventBus()) {
            EventBusHelper.register2(this);
        }
    }

    /**
     * The page's presenter, made once in onCreate before the views; null when the page has none.
     */
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Sets the click listeners once the views exist and their data is set.
     */
    protected void bindListeners() {
    }

    /**
     * Defaults for subclasses to override. This class itself never reads this value or
     * shouldInterceptBack.
     */
    public boolean isUseTitleBar() {
        return false;
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    protected boolean needsEventBus(){
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is never cleared, so on recreation the same view returns with its state, and
        // the four init hooks do not run again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
            initView();
            initData();
            bindListeners();
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is added again.
        ViewGroup parent = ((ViewGroup) rootView.getParent());
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so initData has already run when initArguments parses the
        // arguments. Listeners are also set before the arguments are parsed.
        initListeners();
        initArguments();
        onRestoreState(savedInstanceState);
    }

    //解析arguments
    protected  void initArguments(){}

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void initListeners() {

    }

    protected void initViews() {

    }

    protected void initView() {
    }

    /**
     * Whether the page loads its data only when first shown.
     */
    public boolean isLazyEnabled() {
        return false;
    }

    protected void initData() {

    }

    /**
     * An empty or null id does nothing. Otherwise the id goes into the query with app_source, and
     * the same URL is passed both to WebActivity.createIntent and to the router.
     */
    protected void openUnpaidOrder(String orderId){
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderid", orderId));
        params.add(new BasicNameValuePair("app_source", "2"));
        String url = ToastUtils.buildUrl("api/guest/order/unpaidorder", params);
        WebActivity.createIntent(context, url);
        SYRouter.getInstance().autoLink(context,url);
    }

    /**
     * Empty handler for subclasses. It receives events only when needsEventBus returned true in
     * onCreate.
     */
    public void onEventMainThread(BaseEvent event) {
    }

    @Override
    public void onResume() {
        // The analytics page start and page end use the simple class name, so each subclass is
        // reported as its own page.
        VdsAgent.onFragmentResume(this);
        LogReporter.getInstance().logContextEventMessage(context, this.getClass().getSimpleName());
        AnalyticsHelper.onPageStart(this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        LogReporter.getInstance().logContextMessage(context, this.getClass().getSimpleName());
        AnalyticsHelper.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event bus registration is checked first, so fragments that never registered skip the
        // unregister call.
        if (pagePresenter != null) {
            pagePresenter.onDestroy();
        }
        if(EventBusHelper.isRegistered2(this)){
            EventBusHelper.unregister2(this);
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to the analytics agent; no other state is touched.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
