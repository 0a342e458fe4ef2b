/*
 * Stores a saved route: an id, an alias, a city name and an ordered list of addresses whose first
 * entry is the origin and whose other entries are destinations. The JSON constructor builds the
 * list from a destinations field that holds a JSON array as a string. The no-argument constructor
 * makes an unsaved route with id "-1" and two blank addresses. The getters derive the destination
 * count, the origin text and the first address from the list, and destContactsToJson serializes
 * the list back to a JSON array string.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteBean extends BaseBean {

    //收藏的基础信息

    private static final long serialVersionUID = 113568354L;

    private String mAddressId;

    private String mAlias;

    private String cityName;

    private List<AddressBean> mAddressList;

    /**
     * A null object leaves every field null, including the address list, so getRoutesNum then
     * returns -1.
     */
    public RouteBean(JSONObject json) {

        if (json != null) {
            this.mAlias = json.optString("title");
            this.mAddressId = json.optString("id");
            mAddressList = new ArrayList<AddressBean>();

            cityName = json.optString("cityName");
            String destinations = json.optString("destinations");
            if (!TextUtils.isEmpty(destinations)) {
                JSONArray destArr;
                try {
                    // The destinations value is a string rather than a nested array, so it is
                    // parsed separately. A malformed string is only printed, and the addresses
                    // added before the failure are kept.
                    destArr = new JSONArray(destinations);
                    if (destArr != null && destArr.length() > 0) {
                        int size = destArr.length();
                        for (int i = 0; i < size; i++) {
                            AddressBean bean = new AddressBean(destArr.optJSONObject(i), true);
                            if (bean != null) {
                                // An address with no destination name takes the route's city name,
                                // but only when that city name is set.
                                if (StringUtils.isEmptyOrNull(bean.getDestinationName())
                                        && !StringUtils.isEmptyOrNull(cityName)) {
                                    bean.setDestinationName(cityName);
                                }
                                mAddressList.add(bean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public RouteBean() {
        this.mAlias = "";
        // "-1" is the value that isNullAddressId tests for.
        this.mAddressId = "-1";
        this.mAddressList = new ArrayList<AddressBean>();
        mAddressList.add(new AddressBean(true));
        mAddressList.add(new AddressBean(false));
    }

    public String getmAddressId() {
        return mAddressId;
    }

    public void setmAddressId(String mAddressId) {
        this.mAddressId = mAddressId;
    }

    public List<AddressBean> getmAddressList() {
        return mAddressList;
    }

    public String getmAlias() {
        return mAlias;
    }

    public void setmAddressList(List<AddressBean> mAddressList) {
        this.mAddressList = mAddressList;
    }

    public void setmAlias(String mAlias) {
        this.mAlias = mAlias;
    }

    public boolean isNullAddressId() {
        return "-1".equals(mAddressId);
    }

    public int getRoutesNum() {
        // The first address is the origin, so the destination count is the size minus one: three
        // addresses give 2 and one address gives 0. The value -1 marks a null or empty list, and
        // getFormatedRoutes, getOrigin and getAddressBean use it as their guard.
        if (mAddressList != null && mAddressList.size() > 0) {
            return mAddressList.size() - 1;
        } else {
            return -1;
        }
    }

    public String getFormatedRoutes() {
        int routesNum = getRoutesNum();
        return routesNum != -1 ? routesNum + "个目的地" : "";
    }

    public String getOrigin() {
        return getRoutesNum() != -1 ? mAddressList.get(0).getAddressNameByAssemly() : "";
    }

    public String getFormatedOrigin() {
        String origin = getOrigin();
        return !origin.equals("") ? "始发地：" + origin : "";
    }

    public AddressBean getAddressBean() {
        return getRoutesNum() != -1 ? mAddressList.get(0) : null;
    }

    /**
     * 将路线中的地址转换为json数组字符串
     */
    public String destContactsToJson() {
        // A null or empty list gives "[]".
        String outArray = "[]";
        if (mAddressList != null && mAddressList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (AddressBean addr : mAddressList) {
                    // Null entries are skipped, so the array can be shorter than the list.
                    if (null != addr) {
                        JSONObject json = new JSONObject();
                        json.put("adress", addr.formatAddress());
                        json.put("linkname", addr.getName());
                        json.put("phone", addr.getPhone());

                        // Coordinates pass through convertCoordinateForward before they are stored
                        // as strings, with index 0 as lat and index 1 as lng.
                        double[] lat = CoordinateConverter.convertCoordinateForward(addr.getLat(),
                                addr.getLng());
                        json.put("lat", String.valueOf(lat[0]));
                        json.put("lng", String.valueOf(lat[1]));
                        json.put("addrName", addr.getAddressName());
                        json.put("addrDetail", addr.getsAddressDetail());
                        json.put("address_detail", addr.getmAddressDetaillias());
                        json.put("destination_city", addr.getDestination_city());
                        json.put("destination_name", addr.getDestinationName());
                        jsonArray.put(json);
                    }

                }
            } catch (JSONException e) {
            }
            // A JSONException ends the loop silently, and the entries added up to that point are
            // still serialized.
            outArray = jsonArray.toString();
        }
        return outArray;
    }
}
