/*
 * View and presenter pair for the current city. The presenter loads the city, checks unread state
 * for a city id and loads car types; the view shows the city, an unread marker and car types
 * passed as one string.
 */
package com.dortefen.huoyun.modules.cartype;

import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.modules.ModuleMarker;
import com.dortefen.huoyun.modules.ValueCallback;

public interface CityContract {
    interface CityView extends ValueCallback<ModuleMarker> {
        void showCity(CityBean cityBean);

        void setUnreadVisible(boolean hasUnread);

        void showCarTypes(String carTypes);
    }

    interface CityPresenter extends ModuleMarker {
        void loadCurrentCity();

        void checkUnread(String cityId);

        void loadCarTypes();
    }
}
