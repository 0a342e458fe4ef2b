/*
 * Lets Weex pages compare the user's selected city with the located city and switch the selection
 * to the located city. isNeedChangeCity only reads AppPrefs. changeLocationCity hands the switch
 * to CityHelper on the main thread.
 */
package com.dortefen.huoyun.weex.module;

import android.os.Handler;
import android.os.Looper;

import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dortefen.huoyun.helper.CityHelper;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AppPrefs;

@SuppressWarnings("ALL")
public class ChangeCityModule extends WXModule {
    @JSMethod(uiThread = false)
    public void isNeedChangeCity(JSCallback jsCallback) {
        if (jsCallback != null) {
            String selectCityId = AppPrefs.getInstance().getSelectCityId();
            String currentCityId = AppPrefs.getInstance().getLocationCityId();

            SyWxResultData syWxResultData = new SyWxResultData();

            // Success here means the two ids match and no switch is needed. On a mismatch, the
            // failure result carries the located city's name under locationCity.
            if (selectCityId.equals(currentCityId)) {
                jsCallback.invoke(syWxResultData.getMap(true, null));
            } else {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("locationCity", AppPrefs.getInstance().getLocationCityName());
                jsCallback.invoke(syWxResultData.getMap(false, resultMap));
            }

        }
    }

    @JSMethod(uiThread = false)
    public void changeLocationCity(final JSCallback jsCallback) {
        if (jsCallback != null) {


            // The method is declared off the UI thread, so the validity check and changeCity are
            // posted to the main looper. The callback therefore fires later, once the posted
            // runnable runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    boolean changed = false;
                    // Only a location city bean accepted by isCityValid is applied. Otherwise the
                    // callback reports false and the selection stays as it was.
                    if (CityHelper.isCityValid(CityHelper.newInstance().getLocationCityBean())) {
                        CityHelper.newInstance().changeCity(CityHelper.newInstance().getLocationCityBean());
                        changed = true;
                    }
                    SyWxResultData syWxResultData = new SyWxResultData();
                    jsCallback.invoke(syWxResultData.getMap(changed, null));
                }
            });
        }
    }

}
