/*
 * Exposes two Weex script methods for order screens: one opens a weight-choice dialog and sends
 * back the position of the picked entry, the other sends a flag read from PhoneUtils. Both wrap
 * their data with SyWxResultData.getMap(true, ...), and the dialog is looked up by the tag
 * "weight" so that calls share one fragment.
 */
package com.dortefen.huoyun.weex.module;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dortefen.huoyun.dialogfragment.WeightListDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PhoneUtils;

public class OrderModule extends WXModule {

    @JSMethod (uiThread = true)
    public void selectCarTypeWithParam(Map<String, List<String>> params, final JSCallback callback) {
        // Null or empty params, or a missing or empty "data" list, return without ever invoking
        // the callback.
        if (params != null && params.size() > 0) {
            List<String> list = params.get("data");
            if (list != null && list.size() > 0) {
                String selectedWeightName = list.get(0);
                // The Weex context is cast to FragmentActivity and the list to ArrayList, so both
                // must be of those types.
                WeightListDialogFragment weightListDialogFragment = (WeightListDialogFragment) ((FragmentActivity) mWXSDKInstance.getContext()).getSupportFragmentManager().findFragmentByTag("weight");
                if (weightListDialogFragment == null) {
                    weightListDialogFragment = WeightListDialogFragment.newInstance(selectedWeightName, (ArrayList<String>) list);
                }
                FragmentManager fragmentManager = ((FragmentActivity) mWXSDKInstance.getContext()).getSupportFragmentManager();

                // An attached dialog is removed and replaced by a new one built from this call's
                // list, so old options are not shown. A found but unattached dialog is reused as
                // it is.
                if (weightListDialogFragment.isAdded()) {
                    fragmentManager.beginTransaction().remove(weightListDialogFragment).commitAllowingStateLoss();
                    weightListDialogFragment = WeightListDialogFragment.newInstance(selectedWeightName, (ArrayList<String>) list);
                }
                weightListDialogFragment.setListener(new WeightListDialogFragment.OnWeightSelectedListener() {
                    @Override
                    public void onWeightSelected(String weightStr) {
                        // indexOf returns the first match, or -1 if the string is absent; e.g.
                        // list ["2t","5t"] with choice "5t" sends selectIndex 1.
                        int index = list.indexOf(weightStr);
                        SyWxResultData summapBean = new SyWxResultData();
                        Map<String, Object> datamap = new HashMap<>();
                        datamap.put("selectIndex", index);
                        Map<String, Object> map = summapBean.getMap(true, datamap);
                        if (callback != null) {
                            callback.invoke(map);
                        }
                    }
                });
                weightListDialogFragment.show(((FragmentActivity) mWXSDKInstance.getContext()).getSupportFragmentManager(), "weight");

            }
        }

    }

    @JSMethod (uiThread = false)
    public void getShowOrderListRightBtn(final JSCallback callback) {
        if (callback != null) {
            Map<String, Object> datamap = new HashMap<>();
            // A true result from PhoneUtils is sent as 0 and false as 1.
            datamap.put("isShowRightBtn", PhoneUtils.isShowOrderListRightBtn() ? 0 : 1);
            Map<String, Object> map = new SyWxResultData().getMap(true, datamap);
            callback.invoke(map);
        }
    }

}
