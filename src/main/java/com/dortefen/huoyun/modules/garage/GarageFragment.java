/*
 * Hosts a Weex page whose URL, local bundle key and render type come from the arguments set in
 * newInstance. renderPage picks a render mode and asks the WXSDKInstance to load the page. When
 * the instance reports its root view through onViewCreated, that view replaces the container's
 * content. Rendering is triggered from onStart, from becoming visible, from a reload event on
 * MainActivity's event bus, and from a city change, which discards the old instance and builds a
 * new one. Bus subscriptions and the instance are released in onDestroy.
 */
package com.dortefen.huoyun.modules.garage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.weex.sdk.SyWeexSDKEngine;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.modules.main.LazyFragment;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.event.WhiteBoard;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.utils.AppPrefs;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.WeexDebugUtil;

public class GarageFragment extends LazyFragment implements IWXRenderListener {

    private View rootView = null;
    private FrameLayout container;
    private WhiteBoard eventBus;
    /**
     * Final and reused across view re-creations. afterInitView clears it before adding, so
     * repeated onCreateView calls do not stack duplicate subscriptions.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Created in initViews, replaced in reportPageLeave and set to null in onDestroy. renderPage,
     * tryLazyLoad and reportPageLeave check it for null before use.
     */
    private WXSDKInstance weexInstance;
    CityBean city;

    /**
     * These three keys must match the ones renderPage reads. A flag of 0 is later treated as
     * render type 1.
     */
    public static GarageFragment newInstance(String api, int flag, String code) {
        GarageFragment f = new GarageFragment();
        Bundle b = new Bundle();
        b.putString("weex_oepn_url", api);
        b.putString("weex_oepn_key", code);
        b.putInt("weex_oepn_type", flag);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so on re-creation the same container and Weex instance are
        // reused and only the subscriptions are redone.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_garage, null);
            initViews(rootView);
        }
        afterInitView();
        return rootView;
    }

    private void afterInitView() {
        // Requires the host activity to be MainActivity; any other host throws ClassCastException
        // here.
        eventBus = ((MainActivity) getActivity()).getActivityEventSender();
        subscriptions.clear();
        subscriptions.add(eventBus.observe("reload_garage_data_key")
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        renderPage();
                    }
                }));

        subscriptions.add(eventBus.observe("reload_garage_login_finish")
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The login-finish event only fires viewWillAppear; it does not re-render
                        // the page.
                        tryLazyLoad();
                    }
                }));
    }

    private void initViews(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.container);
        weexInstance = new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener(this);
        Space space = (Space) rootView.findViewById(R.id.space);
        // The top space follows the static MainActivity flag, read once when the view is first
        // built.
        if(MainActivity.hideTopSpace){
            space.setVisibility(View.GONE);
        }else{
            space.setVisibility(View.VISIBLE);
        }
        // Seeds city from the saved id. If reading or parsing fails, the exception is swallowed
        // and city stays a CityBean with no id set.
        if (city == null) {
            try {
                city = new CityBean();
                city.setMCityId(Long.valueOf(AppPrefs.getInstance().getCityId()));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        renderPage();
    }

    @Override
    public void onCityChanged(CityBean city) {
        // Only a switch to a different city id rebuilds the page. The first assignment, or the
        // same id again, just stores the bean.
        if (this.city != null && !this.city.getMCityId().equals(city.getMCityId())) {
            reportPageLeave();
        }

        this.city = city;
    }

    private void reportPageLeave() {
        if (weexInstance != null) {
            // Unregistering before destroy stops the old instance from calling onViewCreated on
            // this fragment after it is replaced.
            weexInstance.registerRenderListener(null);
            weexInstance.destroy();
            weexInstance = null;
        }
        // A fresh instance is needed because the old one was destroyed. renderPage then loads the
        // page again from the same arguments.
        weexInstance = new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener(this);
        renderPage();
    }

    public void renderPage() {
        int renderType = 0;
        String api = getArguments().getString("weex_oepn_url", "");
        String key = getArguments().getString("weex_oepn_key", "");

        // A missing or zero type becomes 1. For example, flag 3 stays 3 and is opened through the
        // router below.
        if (0 == getArguments().getInt("weex_oepn_type")) {
            renderType = 1;
        } else {
            renderType = getArguments().getInt("weex_oepn_type");
        }

        // Without a URL nothing happens, even for types 3 and 4.
        if (TextUtils.isEmpty(api)) {
            Log.e("SyWeex", "url can not be empty!!!");
            return;
        }

        // In debug mode, types 1 and 2 are picked from the URL. One starting with localhost
        // becomes 2 and any other becomes 1, so flag 2 with a remote URL renders by URL.
        if (WeexDebugUtil.isDebugMode() && renderType <= 2) {//是否是debug模式
            if (api.startsWith("localhost")) {
                renderType = 2;
            } else {
                renderType = 1;
            }
        }

        // bundleUrl starts as the remote URL and is replaced by the local path when case 2 finds
        // one.
        Map<String, Object> options = new HashMap<String, Object>(2);
        options.put("bundleUrl", api);
        options.put("androidNavigateHeight", ToastUtils.getNavigateHeight(getContext()));
        options.put("jshost", AppUrlConstants.WEEX_HOST);

        // 1: render by url, 2: render local zip bundle if present, 3/4: open as page
        switch (renderType) {
            case 1:
                if (weexInstance != null) {
                    weexInstance.renderByUrl("SyWeex", api, options, null, WXRenderStrategy.APPEND_ONCE);
                }
                break;
            case 2:
                // Case 2 falls back to rendering by URL when the key is empty, no local path is
                // found, or loading throws. The break inside try skips that fallback only after a
                // local render.
                if (!TextUtils.isEmpty(key)) {
                    try {
                        String routerPath = SyWeexSDKEngine.getZipRouterPathSdCardFile(key);
                        if (!TextUtils.isEmpty(routerPath)) {
                            options.put("bundleUrl", routerPath);
                            if (weexInstance != null) {
                                weexInstance.render("SyWeex", WXFileUtils.loadFileOrAsset(routerPath, getActivity()), options, null, WXRenderStrategy.APPEND_ONCE);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (weexInstance != null) {
                    weexInstance.renderByUrl("SyWeex", api, options, null, WXRenderStrategy.APPEND_ONCE);
                }
                break;
            case 3:
            case 4:
                // Types 3 and 4 open the URL through the router instead of rendering here; any
                // other type does nothing.
                SYRouter.getInstance().autoLink(api);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible both re-renders and fires viewWillAppear, and the Weex calls are
        // skipped while no instance exists.
        if (isVisibleToUser) {
            renderPage();
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        Map<String, Object> bundle = new HashMap<String, Object>(1);
        // Sent as the payload of the viewWillAppear global event.
        bundle.put("page", "driverList");
        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback("viewWillAppear", bundle);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // container is null until initViews runs. The old content is removed so only the newest
        // rendered view is shown.
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    /**
     * Render success, refresh and errors are not acted on here.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the bus subscriptions so reload events no longer reach this fragment.
        subscriptions.clear();
        if (weexInstance != null) {
            // The instance is told the activity is ending, then unregistered, destroyed and
            // nulled, so later renderPage and tryLazyLoad calls skip it.
            weexInstance.onActivityDestroy();
            weexInstance.registerRenderListener(null);
            weexInstance.destroy();
            weexInstance = null;
        }
    }
}
