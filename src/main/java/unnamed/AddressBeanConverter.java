package unnamed;

import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;

/**
 * A searched place as an address: its name, street address, city, position and sub places.
 */
public class AddressBeanConverter {

    public static AddressBean convert(PoiInfoBean poi) {
        AddressBean address = new AddressBean();
        address.setAddressName(poi.getName());
        address.setsAddressDetail(poi.getAddress());
        address.setDestinationName(poi.getCity());
        if (poi.getLocation() != null) {
            address.setLat(poi.getLocation().latitude);
            address.setLng(poi.getLocation().longitude);
        }
        address.setPoiId(poi.getPoiId());
        address.setSubPoiItems(poi.getSubPoiItems());
        address.setTypeCode(poi.getTypeCode());
        return address;
    }

    /**
     * Category of a car type, used to pick its tip text; the type code is its category.
     */
    public static String getCategory(Long carCode) {
        return carCode == null ? "" : String.valueOf(carCode);
    }

    public static String asString(int value) {
        return String.valueOf(value);
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
