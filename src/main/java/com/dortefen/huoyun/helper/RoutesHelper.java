/*
 * Sends the current user's saved-route requests to the HomeApi service. Each request puts user id
 * and mobile into a form map, runs on the IO scheduler and delivers its result on the Android main
 * thread. The list and collect calls return the Observable for the caller to subscribe to. The add
 * and modify calls subscribe themselves, then close the given Activity with a result once the
 * server answers. The class is a process-wide singleton, so it keeps no per-call state.
 */
package com.dortefen.huoyun.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.RouteBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 路线列表
 *
 */
public class RoutesHelper extends BaseHelper {
    /**
     * 收货地址最大个数
     */
    public static final int MAXADDRESSNUM = 11;

    /**
     * 历史路线最大个数
     */
    public static final int MAXROUTESNUM = 10;

    /**
     * Lazy holder pattern: the JVM builds INSTANCE once, on first access, without explicit
     * locking.
     */
    public static RoutesHelper newInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RoutesHelper INSTANCE = new RoutesHelper();
    }

    private RoutesHelper() {
    }

    /**
     * The car type is sent only when non-empty; an empty or null id asks for the list without that
     * filter. Nothing runs until the caller subscribes.
     */
    public Observable<String> getRouteListFromServer(String carTypeId) {
        HashMap<String, String> map = new HashMap<String, String>();
        String uid = UserHelper.newInstance().getUid();
        map.put("user_id", uid);
        map.put("mobile", UserHelper.newInstance().getMobile());
        if (!TextUtils.isEmpty(carTypeId)) {
            map.put("carType", carTypeId);
        }
        return ApiRetrofit.getInstance().create(HomeApi.class)
                .getLineList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * A null route is ignored before the loading indicator shows, so there is nothing to dismiss.
     * Any non-null server answer closes the Activity. Only code 0 sets RESULT_OK; other codes
     * toast the server message and finish without a result. A null parse result or a transport
     * error only toasts and keeps the screen open.
     */
    public void addNewRoute(final Activity context, RouteBean route) {
        if (route == null) {
            return;
        }
        final String alias = route.getmAlias();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserHelper.newInstance().getUid());
        map.put("mobile", UserHelper.newInstance().getMobile());
        map.put("title", alias);
        // Destinations go to the server as one JSON string built by the route, not as separate
        // form fields.
        map.put("destinations", route.destContactsToJson());
        ToastUtils.showLoading(context);
        ApiRetrofit.getInstance().create(HomeApi.class)
                .createLine(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean baseBean = RequestHelper.parseResponse(result);
                        if (baseBean.isNull()) {
                            ToastUtils.showToast(context.getResources().getString(R.string.net_work_fail));
                            return;
                        } else {
                            if (baseBean.getCode() != 0) {
                                ToastUtils.showToast(baseBean.getCodeMsg());
                                context.finish();
                            } else {
                                context.setResult(Activity.RESULT_OK);
                                context.finish();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(context.getResources().getString(R.string.net_work_fail));

                    }
                });
    }

    /**
     * Mirrors addNewRoute but calls updateLine with the route's address id as "userLine_id", so
     * the route must already exist on the server. There is no null guard, so a null route fails
     * before any request.
     */
    public void modifyRoute(final Activity context, RouteBean route) {
        final String userLineId = route.getmAddressId();
        final String Title = route.getmAlias();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserHelper.newInstance().getUid());
        map.put("title", Title);
        map.put("userLine_id", userLineId);
        map.put("destinations", route.destContactsToJson());
        map.put("mobile", UserHelper.newInstance().getMobile());
        ToastUtils.showLoading(context);
        ApiRetrofit.getInstance().create(HomeApi.class)
                .updateLine(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean baseBean = RequestHelper.parseResponse(s);
                        if (baseBean.isNull()) {
                            ToastUtils.showToast(context.getResources().getString(R.string.net_work_fail));
                            return;
                        } else {
                            if (baseBean.getCode() != 0) {
                                ToastUtils.showToast(baseBean.getCodeMsg());
                                context.finish();
                            } else {
                                context.setResult(Activity.RESULT_OK);
                                context.finish();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(context.getResources().getString(R.string.net_work_fail));
                    }
                });
    }

    /**
     * 收藏路线
     *
     * @param orderId
     * @param alias
     * @return
     */
    public Observable<String> collectRoute(String orderId, String alias) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserHelper.newInstance().getUid());
        map.put("order_id", orderId);
        map.put("title", alias);
        map.put("mobile", UserHelper.newInstance().getMobile());
        return ApiRetrofit.getInstance().create(HomeApi.class)
                .rememberLine(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
