/*
 * Hosts a Weex page inside a fragment and reuses one inflated view and one WXSDKInstance for the
 * fragment's lifetime. onCreateView inflates the layout and creates the instance the first time
 * only; later calls detach the cached view from its old parent and return it. The caller then
 * loads a page with initOpenWeexData, which applies the same debug override and type switch as
 * SyWxBaseActivity but passes no options except bundleUrl for local files. Resume, pause, hidden
 * and visibility changes are reported to VdsAgent, and resume and pause also notify the Weex
 * instance and fire viewWillAppear and viewWillDisappear.
 */
package com.eldabex.weex.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.weex.sdk.debug.SyWxDebugSetting;
import com.eldabex.weex.sdk.extend.setter.SyWxSetterBean;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

import com.eldabex.lib.router.SYRouter;

@Instrumented
public class SyWxBaseFragment extends Fragment implements IWXRenderListener {
    private FrameLayout mContainer;
    private WXSDKInstance mWXSDKInstance;

    /**
     * Cached root view; keeping it across onCreateView calls keeps the Weex instance and its
     * rendered page alive.
     */
    private View mView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        if (mView == null) {
            // Inflated once; init then builds the instance bound to the activity that is current
            // at that moment.
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_weex, null);
            init(mView);
        }
        // A cached view still attached to an earlier container must be removed first, because a
        // view can have only one parent and adding it again would throw.
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mView);
        }
        return mView;
    }

    /**
     * Requires onCreateView to have run, since init creates mWXSDKInstance; a null bean or empty
     * url only logs an error.
     */
    public void initOpenWeexData(SyWxSetterBean weexBean) {
        if (weexBean ==null || TextUtils.isEmpty(weexBean.url)) {
            Log.e("SyWeex", "url can not be empty!!!");
            return;
        }

        int type = weexBean.type;
        String url = weexBean.url;
        String debugUrl=SyWxDebugSetting.getInstance().getDebugWeexUrl();
        // Same rule as the activity: for example, a debugUrl D, key home and type 1 give url D +
        // home.weex.js with type 1, while a localhost debugUrl forces type 2.
        if(SyWxDebugSetting.getInstance().isDebug() && !TextUtils.isEmpty(debugUrl)&&type<=2 && !url.contains("static.app.example")&&!url.contains("static.test.example")){
            if(debugUrl.startsWith("localhost")){
                type=2;
            }else {
                url=debugUrl+weexBean.key+".weex.js";
                type=1;
            }
        }

        // Unlike the activity, remote renders pass no options, so the page gets no navigation bar
        // height or jshost.
        switch (type) {
            case 1:
                //通过url进行获取
                mWXSDKInstance.renderByUrl("SyWeex", url, null, null, WXRenderStrategy.APPEND_ONCE);
                break;
            case 2:
                //先判断本地文件夹是否更新，取得最新的文件运行
                if (!TextUtils.isEmpty(weexBean.key)) {
                    try {
                        // Falls through to the URL render below when no local file exists or
                        // loading throws.
                        String localFileName = SyWeexSDKEngine.getZipRouterPathSdCardFile(weexBean.key);
                        if (!TextUtils.isEmpty(localFileName)) {
                            Map<String, Object> mapStr = new HashMap<>(1);
                            mapStr.put("bundleUrl", localFileName);
                            mWXSDKInstance.render(
                                    "SyWeex",
                                    WXFileUtils.loadFileOrAsset(localFileName, getActivity()),
                                    mapStr,
                                    null,
                                    WXRenderStrategy.APPEND_ONCE);
                            // Returning skips the URL fallback below.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //如果本地文件夹没有的话,直接通过url去做
                mWXSDKInstance.renderByUrl(
                        "SyWeex",
                        url,
                        null,
                        null,
                        WXRenderStrategy.APPEND_ONCE);
                break;
            case 3:
            case 4:
                try {
                    // Types 3 and 4 hand the url to SYRouter; any failure is only logged.
                    SYRouter.getInstance().autoLink(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SyWeex", "Check SYRouter Exception");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        // VdsAgent is told of the resume before super.onResume, and of the pause after
        // super.onPause.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (mWXSDKInstance != null) {
            //通知weex activity被激活
            mWXSDKInstance.onActivityResume();
            //发送当前状态
            Map<String, Object> map = new HashMap<>();
            map.put("page", "driverList");
            mWXSDKInstance.fireGlobalEventCallback("viewWillAppear", map);
        }
    }

    private void init(View mView) {
        mContainer = (FrameLayout) mView.findViewById(R.id.container);
        // Bound to the activity at the first view creation, then kept for as long as the fragment
        // lives.
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        View temp = setErrorLayoutView(instance, errCode, msg);
        // A null view from the default setErrorLayoutView leaves the rendered content in place.
        if (temp != null) {
            mContainer.removeAllViews();
            mContainer.addView(temp);
        }
    }

    /**
     * Override to supply an error view for the container; the default null keeps the current
     * content.
     */
    public View setErrorLayoutView(WXSDKInstance instance, String errCode, String msg) {
        return null;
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
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
            Map<String, Object> map = new HashMap<>();
            map.put("page", "driverList");
            mWXSDKInstance.fireGlobalEventCallback("viewWillDisappear", map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
