/*
 * Pairs a car-type screen with its presenter. The view takes display commands: images, names,
 * selected index, pager position, description, loading state and city name. The presenter loads
 * types from the network or local storage and tracks the selection and which types are already
 * checked. The view's ValueCallback parent is how the presenter hands itself to the view at
 * construction.
 */
package com.dortefen.huoyun.modules.cartype;

import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.modules.ModuleMarker;
import com.dortefen.huoyun.modules.ValueCallback;

import java.util.List;

public interface CarTypeContract {
    interface CarTypeView extends ValueCallback<ModuleMarker> {

        void showCarType(CarTypeBean c);

        void setCarTypeIndex(int index);

        void setDescriptionVisible(boolean isShow);

        void showCarTypeNames(List<String> carNames);

        void scrollToPosition(int position);

        void openOrderDetail(String content);

        void showCarTypeDetail(CarTypeBean carType);

        void setPagerPosition(int pagerPosition);

        void setCarType(CarTypeBean carTypeByOrder);

        void showLoading();

        void hideLoading();

        /**
         * The presenter calls this when a load fails or returns nothing and the types on screen do
         * not belong to the requested city.
         */
        void onCityChanged();

        void showCityName(String cityName);
    }

    interface CarTypePresenter extends ModuleMarker {
        void loadCarTypes(CityBean data);

        void onCarTypeSelected(int i);

        void loadLocalCarTypes(CityBean data);

        boolean isLastPosition(int position);

        CarTypeBean getCarType(int position);

        void selectCarTypeByOrder(OrderDetailsBean orderDetailsBean);

        void initSelection();

        void markCarTypeChecked(int position);
    }
}
