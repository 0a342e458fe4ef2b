/*
 * Declares both sides of the address screen: the view side offers setters and navigation hooks
 * that the presenter drives, and the presenter side answers the view's edit, save, lookup and
 * validation requests, several of which take the AddressListAdapter so the destination rows can be
 * changed directly.
 */
package com.dortefen.huoyun.modules.address;

import android.os.Bundle;

import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.modules.ModuleMarker;
import com.dortefen.huoyun.modules.ValueCallback;

import java.util.List;

/**
 * Contract between the address screen and its presenter. The view receives its presenter through
 * ValueCallback.
 */
public interface AddressContract {

    interface View2 extends ValueCallback<Presenter> {

        void setWhiteBoard(WhiteBoard whiteBoard);

        /**
         * AddressFragment's implementation ignores negative indexes and leaves the list alone
         * while it holds exactly one row.
         */
        void removeAddress(int index);

        void setStartAddress(AddressBean address);

        void navigateToLogin(int requestCode);

        void navigateToRouteChoose(int requestCode);
    }

    interface Presenter extends ModuleMarker {

        /**
         * 拼车路线获取
         */
        List<AddressBean> getOrderAddresses(OrderDetailsBean detailsBean, String mCityName);

        void showCommonRoutes();

        void removeAddressAt(int index);

        void onAddressItemClick(int index, AddressListAdapter addressAdapter);

        void editAddressFromBundle(Bundle bundle, AddressListAdapter addressAdapter);

        void editAddress(AddressBean addressBean, AddressListAdapter addressAdapter);

        /**
         * AddressFragment passes the start address at index 0 followed by the named destinations,
         * keyed by city name; savePoolAddresses gets the same shape for pool car types.
         */
        void saveAddresses(String mCityName, List<AddressBean> namedAddresses);

        boolean isWeightValid(CarTypeBean carType, String weight);

        boolean isAddressListValid(List<AddressBean> namedAddresses);

        AddressBean getDefaultStartAddress();

        List<AddressBean> getPoolOrderAddresses(OrderDetailsBean detailsBean, String mCityName);

        void savePoolAddresses(String mCityName, List<AddressBean> namedAddresses);
    }
}
