/*
 * Collects the mine screen's data from update settings, the remote data layer and the city
 * helpers, as a lazily created singleton. MinePresenterImpl calls it for bind-entry visibility,
 * the profile observable and the member-sales URLs.
 */
package com.dortefen.huoyun.modules.mine;

import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.modules.mine.data.local.UpdateSettings;

import io.reactivex.Observable;

public class MineRepository {

    private MineRepository() {
    }

    public static MineRepository getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isBindWxEnabled() {
        // The non-short-circuit & reads both settings on every call. The result is true only when
        // both are true.
        return UpdateSettings.getInstance().isUpdateAvailable() & UpdateSettings.getInstance().isUpdateClicked();
    }

    public Observable<MineDataBean> getMineDataObservable() {
        // Delegates to the class of the same simple name in the data.remote package.
        return com.dortefen.huoyun.modules.mine.data.remote.MineRepository.getInstance().requestMineData();
    }

    public String getMemberSalesUrl() {
        CityBean cityBean = getCurrentCity();
        return cityBean.getMMemberSalesUrl();
    }

    public String getMemberSalesImageUrl() {
        CityBean cityBean = getCurrentCity();
        return cityBean.getMMemberSalesImageUrl();
    }

    public CityBean getCurrentCity() {
        // Prefers the chosen city and falls back to the location city. If both are null this
        // returns null, and both sales URL getters then throw NullPointerException.
        return CityHelper.newInstance().getChoosedCityBean() == null ? CityHelper.newInstance().getLocationCityBean() : CityHelper.newInstance().getChoosedCityBean();
    }

    /**
     * Holder-class idiom: INSTANCE is created the first time getInstance touches Holder.
     */
    private static class Holder {
        private static MineRepository INSTANCE = new MineRepository();
    }
}
