/*
 * Loads the car types of a city through CarTypeApi, turns the JSON into CarTypeDetailBean objects,
 * shows them on the card and picks a default. A selection goes through selectPage, which updates
 * the session, sends the page its events and asks for a new price. A code requested before the
 * list is loaded, from "cartype_default_id_quick" or a re-order, is held and beats the server
 * default at the next load. Each city load cancels the previous request, so a late answer for an
 * old city cannot replace the new list.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.CarTypeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.business.AnnounceBean;
import com.eldabex.app.protocol.user.domain.bean.business.BasePriceDetailDtoBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Car types of the chosen city for the home page's car-type card, the selected type and the
 * use-car time (1 now, 2 reservation). A selection goes to the session and out as
 * "cartype_change_key".
 */
public class CarTypePresenter {

    private final CarTypeView view;
    private final WhiteBoard eventBus;
    private final ArrayList<CarTypeDetailBean> carTypes = new ArrayList<CarTypeDetailBean>();
    private CarTypeDetailBean current;
    /**
     * Starts at 1 (now); setUseCarTime stores the caller's value as given.
     */
    private int useCarType = 1;
    /**
     * Set only while the list is empty; the next showCarTypes uses it and clears it.
     */
    private Long pendingCode;
    private Disposable carTypesRequest;

    public CarTypePresenter(CarTypeView view, WhiteBoard eventBus) {
        this.view = view;
        this.eventBus = eventBus;
        // The event value is cast to Long, so it must carry a Long code.
        eventBus.observe("cartype_default_id_quick").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                selectCode((Long) o);
            }
        });
    }

    public CarTypeDetailBean getCurrentDetail() {
        return current;
    }

    public int getUseCarType() {
        return useCarType;
    }

    public void setUseCarTime(Integer index) {
        useCarType = index;
    }

    public String getDetailUrl() {
        return AppUrlConstants.URLS.URL_PRICE_BYCITYID_CARTYPE;
    }

    /**
     * Loads the car types of the city; a failed load shows the error card.
     */
    public void onCityChanged(final CityBean city) {
        HashMap<String, String> params = new HashMap<String, String>();
        // carTypeKeyStr is always sent empty; cityid is sent only when both the city and its id
        // are known.
        params.put("carTypeKeyStr", "");
        if (city != null && city.getMCityId() != null) {
            params.put("cityid", String.valueOf(city.getMCityId()));
        }
        // Disposing the earlier request means its callbacks never run, so only the latest city's
        // answer reaches the card.
        if (carTypesRequest != null) {
            carTypesRequest.dispose();
        }
        carTypesRequest = ApiRetrofit.getInstance().create(CarTypeApi.class).getCarTypes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(s);
                        // On a parse failure or a non-zero code the error card shows and the
                        // stored list is left untouched.
                        if (bean.isNull() || bean.getCode() != 0) {
                            view.showErrorView();
                            return;
                        }
                        JSONObject data = JSON.parseObject(bean.getDataString());
                        showCarTypes(data.getJSONArray("carList"), data.getString("defaultCarType"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showErrorView();
                    }
                });
    }

    private void showCarTypes(JSONArray list, String defaultCode) {
        // The old list is cleared first. If carList is missing or empty, the card shows the error
        // and current still points at the earlier type.
        carTypes.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            carTypes.add(toDetail(list.getJSONObject(i)));
        }
        if (carTypes.isEmpty()) {
            view.showErrorView();
            return;
        }
        view.showData(carTypes);
        // A pending code beats the server's default. For example, with codes 1, 3 and 5 and a
        // default of "3", indexOf gives 1; an unknown code falls back to index 0.
        int index = indexOf(pendingCode != null ? pendingCode : AddressBeanConverter.parseLong(defaultCode));
        pendingCode = null;
        current = carTypes.get(index);
        // default_cartype goes out before selectPage sends cartype_change_key for the same type.
        eventBus.send("default_cartype", current);
        view.setViewPagerIndex(index);
        // selectPage is called directly, so the selection events do not depend on the pager
        // reporting the change.
        selectPage(index);
    }

    private CarTypeDetailBean toDetail(JSONObject json) {
        CarTypeDetailBean detail = new CarTypeDetailBean();
        detail.setCode(json.getLong("code"));
        detail.setName(json.getString("name"));
        detail.setCityId(json.getString("cityid"));
        detail.setCityName(json.getString("cityname"));
        detail.setLwh(json.getString("lwh"));
        detail.setCapacity(json.getString("capacity"));
        detail.setVolume(json.getString("carryingCapacity"));
        detail.setPic(json.getString("pic"));
        detail.setAssignSwitch(json.getString("assign_switch"));
        // getIntValue turns a missing key into 0, so flag and carryType default to 0.
        detail.setPacketCarFlag(json.getIntValue("flag"));
        // Carry is charged (not CARRY_TYPE_FREE) unless the type says otherwise.
        detail.setCarryType(json.getIntValue("carryType"));
        detail.setIsTransport(json.getString("isTransport"));
        BasePriceDetailDtoBean price = new BasePriceDetailDtoBean();
        price.setBasePrice(json.getString("base_price"));
        price.setBaseDistance(json.getString("base_distance"));
        price.setWaitUnitPrice(json.getString("wait_price"));
        JSONArray weights = json.getJSONArray("weight_list");
        // A weight array such as [1,2] becomes "1,2", and a missing one becomes an empty string.
        price.setWeightList(weights == null ? "" : TextUtils.join(",", weights));
        detail.setRealTimePrice(price);
        AnnounceBean announce = new AnnounceBean();
        announce.setContent(json.getString("announce"));
        detail.setAnnounce(announce);
        return detail;
    }

    /**
     * A null or unmatched code gives 0, so the first type is chosen rather than nothing.
     */
    private int indexOf(Long code) {
        for (int i = 0; code != null && i < carTypes.size(); i++) {
            if (code.equals(carTypes.get(i).getCode())) {
                return i;
            }
        }
        return 0;
    }

    private void selectCode(Long code) {
        if (carTypes.isEmpty()) {
            // Only the latest early request is kept; an earlier one is overwritten.
            pendingCode = code;
        } else {
            // Only the pager index moves here; selectPage itself is not called from this method.
            view.setViewPagerIndex(indexOf(code));
        }
    }

    /**
     * The card shows the type, the session takes it, and the page asks for a new price. The
     * type's notice shows unless it was closed before.
     */
    public void selectPage(int position) {
        // Out-of-range positions are ignored, and so is every position while the list is empty.
        if (position < 0 || position >= carTypes.size()) {
            return;
        }
        current = carTypes.get(position);
        view.onCarTypeSelected(position, current);
        AddressCache.getSession().setCarType(current);
        eventBus.send("cartype_change_key", current);
        String notice = current.getAnnounce() == null ? null : current.getAnnounce().getContent();
        // The closed flag is stored per code, for example "notice_closed_3", and onNoticeClosed
        // writes it, so a closed notice stays hidden for that type on later selections.
        boolean showNotice = !TextUtils.isEmpty(notice)
                && !AppPrefs.getInstance().getBoolean("notice_closed_" + current.getCode());
        if (showNotice) {
            // The text is sent before show_notice_key, so it is already there when the page is
            // told to show it.
            eventBus.send("show_notice_content_key", notice);
        }
        // The flag is sent on every selection, so a false value hides a notice left from the
        // previous type.
        eventBus.send("show_notice_key", showNotice);
        // Every selection asks for a new price, including the default one made after loading.
        eventBus.send("to_get_price", "");
    }

    public void onNoticeClosed() {
        if (current != null) {
            // With no current type nothing is stored, but the notice is still hidden.
            AppPrefs.getInstance().put("notice_closed_" + current.getCode(), true);
        }
        eventBus.send("show_notice_key", false);
    }

    /**
     * A re-order selects the order's car type.
     */
    public void showOrderDetail(OrderDetailsBean order) {
        if (order.getCarTypeDetailBean() != null) {
            // Going through selectCode makes a re-order wait for the list if it has not loaded
            // yet.
            selectCode(order.getCarTypeDetailBean().getCode());
        }
    }
}
