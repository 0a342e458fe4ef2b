/*
 * Loads the car types for a city, keeps them in a list with a selected index, and pushes them to
 * the view. A network reply's carList JSON is parsed, the default selection is stored per city in
 * preferences, the list is cached locally when its MD5 changes, and then restoreCarTypes replays
 * the selection to the view. loadLocalCarTypes takes the same restore path from the local store. A
 * map keyed by car id marks types as checked, which hides their description pop-up. Failures go to
 * checkCityChanged.
 */
package com.dortefen.huoyun.modules.cartype;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.helper.CarHelper;
import com.dortefen.huoyun.modules.cartype.repository.CarTypeRepository;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.Md5Util;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTypePresenterImpl implements CarTypeContract.CarTypePresenter {
    /**
     * Static, so all instances share it; it is bound to the thread that first loads the class and
     * runs the delayed detail and the cache write.
     */
    private static Handler handler = new Handler();

    private CarTypeContract.CarTypeView view;

    private List<CarTypeBean> carTypes;

    /**
     * The server's default car id, not a position; indexOfCarId turns it into selectedIndex.
     */
    private int defaultCarType;

    /**
     * A position in carTypes, restored per city from preferences.
     */
    private int selectedIndex;

    public CarTypePresenterImpl(CarTypeContract.CarTypeView view, WhiteBoard whiteBoard) {
        this.view = view;
        view.accept2(this);
    }

    private void notifyCurrentCarType() {
        if (carTypes != null && carTypes.size() > 0) {
            view.showCarTypeDetail(carTypes.get(selectedIndex));
        }
    }

    @Override
    public void onCarTypeSelected(int position) {
        // Index, pager and image are updated first, and the description logic runs last.
        view.setCarTypeIndex(position);
        view.setPagerPosition(position);
        showCarType(getCarType(position));
        onCarTypeClicked(position);
    }

    // Returns the position of the car type with the given id, or 0 when it is not in the list
    private int indexOfCarId(long carId) {
        if (carTypes != null && carTypes.size() > 0) {
            // Starting at -1 lets the increment make the first element 0, so a match at the third
            // entry returns 2. Null entries still advance the counter.
            int index = -1;
            for (CarTypeBean carType : carTypes) {
                index++;
                if (carType != null && carType.getmCarId() == carId) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * One flag per car id: initSelection sets them all to false and markCarTypeChecked sets one to
     * true.
     */
    private Map<Long, Boolean> checkedMap;

    private void showCarType(CarTypeBean c) {
        if (c != null) {
            view.showCarType(c);
        }
    }

    private void showCarTypeNames(List<CarTypeBean> carTypes) {
        if (carTypes != null && carTypes.size() != 0) {
            List<String> carNames = new ArrayList<>();
            for (CarTypeBean carType : carTypes) {
                carNames.add(carType.getmCarName());
            }
            view.showCarTypeNames(carNames);
            // Keeps the rebuilt names list scrolled to the current selection.
            view.scrollToPosition(selectedIndex);
        }
    }

    /**
     * Replaces the whole local table with the current list. Because it is posted to the handler,
     * it runs later on that thread's looper.
     */
    Runnable saveCarTypesTask = new Runnable() {
        @Override
        public void run() {
            if (carTypes != null) {
                CarHelper.newInstance().clearAllAndInsert(carTypes);
            }
        }
    };

    public void onCarTypeClicked(int position) {
        if (carTypes != null && carTypes.size() > 0) {
            CarTypeBean liveCarType = carTypes.get(position);
            if (liveCarType != null) {
                String description;
                // Pool types use their pool description; other types use the general content.
                if (liveCarType.getTypeFlag() == CarTypeBean.TYPE_POOL) {
                    description = liveCarType.getCarPoolDesc();
                } else {
                    description = liveCarType.getContent();
                }
                boolean isChecked = isCheckedAt(position);
                // When there is no text, or the type is already checked, the description stays
                // hidden and no detail opens.
                if (TextUtils.isEmpty(description) || isChecked) {
                    view.setDescriptionVisible(false);
                } else {
                    view.setDescriptionVisible(true);

                    // Anonymous classes can capture only final locals, so the value is copied.
                    final String description1 = description;
                    // The detail opens 100 ms later on the handler's thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.openOrderDetail(description1);
                        }
                    }, 100);
                }
            } else {
                view.setDescriptionVisible(false);
            }
        } else {
            view.setDescriptionVisible(false);
        }
    }

    @Override
    public void loadCarTypes(CityBean c) {
        if (c != null) {
            requestCarTypes(c);
        }
    }

    private void requestCarTypes(final CityBean city) {
        // The spinner shows only when nothing is loaded yet; a refresh over existing data stays
        // silent.
        if (carTypes == null || carTypes.isEmpty()) {
            view.showLoading();
        }
        CarTypeRepository.getInstance().getCarTypeKey().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                String result = (String) o;
                handleResponse(result);
            }

            public void handleResponse(String response) throws Exception {
                CommonBean result = RequestHelper.parseResponse(response);
                try {
                    // A missing result or a non-zero code keeps the loaded list and only checks
                    // whether it matches the city.
                    if (result == null || result.isNull() || result.getCode() != 0) {
                        checkCityChanged(city);
                        return;
                    }
                    view.hideLoading();
                    view.showCityName(city.getMCityName());
                    // The cast to JSONObject throws on any other payload shape, which lands in the
                    // catch below and runs checkCityChanged.
                    JSONObject data = (JSONObject) result.getData().nextValue();
                    if (null == data) {
                        checkCityChanged(city);
                        return;
                    }
                    JSONArray array = data.getJSONArray("carList");
                    // An empty list clears the stored MD5 and the local store but leaves the
                    // in-memory list, so checkCityChanged compares against the earlier city.
                    if (array.length() == 0) {
                        clearCarTypes();
                        checkCityChanged(city);
                        return;
                    }
                    String defaultType = data.optString("defaultCarType");
                    // A missing default becomes id 0; indexOfCarId then returns the matching
                    // position or 0.
                    if (TextUtils.isEmpty(defaultType)) defaultType = "0";
                    List<CarTypeBean> list = new ArrayList<>();
                    CarTypeBean c;
                    JSONObject object;
                    for (int i = 0, count = array.length(); i < count; i++) {
                        object = array.optJSONObject(i);
                        if (object == null) continue;
                        c = new CarTypeBean(object);
                        // Entries without a city id are dropped, so every position refers to the
                        // filtered list.
                        if (TextUtils.isEmpty(c.getMCityId())) continue;
                        list.add(c);
                    }
                    carTypes = list;
                    defaultCarType = Integer.parseInt(defaultType);
                    selectedIndex = indexOfCarId(defaultCarType);
                    // The key is "defaultCarType" followed by the city id; restoreCarTypes reads
                    // it straight back, so this becomes the restored selection.
                    AppPrefs.getInstance().putInt2("defaultCarType" + city.getMCityId(), selectedIndex);

                    String json = data.toString();
                    saveCarTypes(json);
                    restoreCarTypes(carTypes, city);
                } catch (Exception e) {
                    checkCityChanged(city);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Throwable error = (Throwable) o;
                handleError(error);
            }

            public void handleError(Throwable t) throws Exception {
                Log.i("error", t.toString());
                checkCityChanged(city);
            }
        });
    }

    /**
     * Reports a city change when nothing is loaded, or when the first loaded type's city id
     * differs from the requested one.
     */
    private void checkCityChanged(CityBean newCity) {
        if (carTypes == null || carTypes.isEmpty()) {
            view.onCityChanged();
            return;
        }
        if (!newCity.getMCityId().equals(carTypes.get(0).getmCityId())) {
            view.onCityChanged();
        }
    }

    @Override
    public void loadLocalCarTypes(CityBean c) {
        // Replaces the list even with a null or empty result; only a non-empty result is replayed
        // to the view.
        carTypes = CarTypeRepository.getInstance().getLocalCarTypes(String.valueOf(c.getMCityId()));
        if (carTypes != null && carTypes.size() > 0) {
            restoreCarTypes(carTypes, c);
        }
    }

    private void saveCarTypes(String json) {

        String previous = AppPrefs.getInstance().getCarListMd5();
        String md5 = Md5Util.md5(json);
        List<CarTypeBean> list = CarHelper.newInstance().getCarsFromLocal();
        // Writes only when the content changed or the local store is empty; an identical reply
        // with a filled store skips the write.
        if (!previous.equals(md5) || list == null || list.size() <= 0) {
            AppPrefs.getInstance().setCarListMd5(md5);
            handler.post(saveCarTypesTask);
        }
    }

    public void clearCarTypes() {
        // Resetting the MD5 makes sure the next non-empty reply is saved.
        AppPrefs.getInstance().setCarListMd5("");
        CarHelper.newInstance().clearData();
    }

    private void restoreCarTypes(List<CarTypeBean> carTypes, CityBean city) {
        // The index comes from preferences; for a city never stored it is whatever getInt2 returns
        // by default.
        selectedIndex = AppPrefs.getInstance().getInt2("defaultCarType" + city.getMCityId());
        // Checked flags are reset first, then the current detail and the names are shown, and
        // finally the selection runs, which may open the description.
        initSelection();
        notifyCurrentCarType();
        showCarTypeNames(this.carTypes);
        onCarTypeSelected(selectedIndex);
    }

    @Override
    public boolean isLastPosition(int position) {
        if (carTypes != null) {
            int count = carTypes.size();
            if (count > 0) {
                count--;
                if (position == count) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public CarTypeBean getCarType(int position) {
        // Positions at or past the end give an empty bean instead of an exception.
        return carTypes == null || carTypes.size() == 0 || carTypes.size() <= position ? new CarTypeBean() : carTypes.get(position);
    }

    @Override
    public void selectCarTypeByOrder(OrderDetailsBean order) {
        if (order != null) {
            CarTypeBean carByOrder = order.getCarTypeBean();
            if (carByOrder != null) {
                long orderCarId = carByOrder.getmCarId();
                int index = indexOfCarId(orderCarId);
                // Only the index comes from the loaded list; the bean itself is read from the
                // local store by id and is skipped when absent.
                view.setCarTypeIndex(index);

                CarTypeBean carByLocal = CarHelper.newInstance().getCarFromLocal(orderCarId);
                if (carByLocal != null) {
                    view.setCarType(carByLocal);
                }
            }
        }
    }

    @Override
    public void initSelection() {
        if (carTypes != null && carTypes.size() > 0) {
            if (checkedMap == null) {
                checkedMap = new HashMap<>();
            }
            int count = carTypes.size();
            CarTypeBean c;
            for (int i = 0; i < count; i++) {
                c = getCarType(i);
                // Every loaded id starts unchecked; duplicate ids share one flag.
                checkedMap.put(c.getmCarId(), false);
            }
        }
    }

    public boolean isCheckedAt(int position) {
        CarTypeBean c = getCarType(position);
        // The flag is looked up by the car id at that position; a position past the end maps to an
        // empty bean's id.
        return c == null ? false : checkedMap.get(c.getmCarId());
    }

    @Override
    public void markCarTypeChecked(int position) {
        // Marking is ignored until initSelection has filled the map.
        if (checkedMap != null && checkedMap.size() > 0) {
            CarTypeBean c = getCarType(position);
            if (c != null) {
                checkedMap.put(c.getmCarId(), true);
            }
        }
    }
}
