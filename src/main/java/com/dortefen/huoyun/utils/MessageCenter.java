package com.dortefen.huoyun.utils;

import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.listener.FragmentHost;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Unread notices of the home page: on init it asks the server whether the chosen city has
 * activities the user has not read, and tells the home page (KEY_UNREDPOINT) so the activities
 * tab shows its red point.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void init(final FragmentHost host) {
        String cityId = CityHelper.newInstance().getChoosedCityBean() == null ? ""
                : String.valueOf(CityHelper.newInstance().getChoosedCityBean().getMCityId());
        ApiRetrofit.getInstance().create(HomeApi.class).hasUnreadActivity(cityId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(s);
                        if (!bean.isNull() && bean.getCode() == 0) {
                            host.onStepEvent("KEY_UNREDPOINT", new JSONObject(bean.getDataString()).optBoolean("have_unread"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // no answer: the red point stays as it is
                    }
                });
    }
}
