/*
 * Builds the account-info request for the current user and returns it as an Observable whose
 * network work runs on the RxJava io scheduler and whose results arrive on the Android main
 * thread, so subscribers may update views directly.
 */
package com.dortefen.huoyun.modules.mine.data.remote;

import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.mine.MineDataBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.AccountApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class MineRepository {

    private static MineRepository instance;

    public MineRepository() {
    }

    public static MineRepository getInstance(){
        if(instance==null)
            instance = new MineRepository();
        return instance;
    }

    public Observable<MineDataBean> requestMineData(){
        // uid and mobile are read from UserHelper each time this runs, so the request always
        // carries the user held there at call time.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserHelper.newInstance().getUid());
        map.put("mobile", UserHelper.newInstance().getMobile());

        return ApiRetrofit.getInstance().create(AccountApi.class)
                .getAccountInfo(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
