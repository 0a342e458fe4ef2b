package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the home page's address card. Addresses are kept per city in the preference
 * "<city>start" as a JSON list, start first.
 */
public class AddressPresenter implements AddressContract.Presenter {

    private final AddressContract.View view;
    private final Activity activity;
    private final WhiteBoard whiteBoard;

    public AddressPresenter(AddressContract.View view, Activity activity, WhiteBoard whiteBoard) {
        this.view = view;
        this.activity = activity;
        this.whiteBoard = whiteBoard;
    }

    /**
     * A destination row opens the destination search for that row.
     */
    @Override
    public void onEndAddressSelected(int position, EndAddressAdapter adapter) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        AddressItemBean item = new AddressItemBean();
        item.setPositon(position);
        item.setStartAddress(false);
        item.setAddressBean(adapter.getItem(position));
        view.showAddressSearchDialog(item);
    }

    @Override
    public void onRemoveClicked(int position) {
        view.onAddressItemChanged(position);
    }

    /**
     * Result of the map picker: layout_state 101 replaces the destination at "position", anything
     * else is the start address.
     */
    @Override
    public void onEditAddress(Bundle bundle, EndAddressAdapter adapter) {
        AddressBean address = toAddress(bundle.getSerializable("NAME"));
        if (bundle.getInt("layout_state") == 101) {
            int position = bundle.getInt("position", -1);
            if (address != null && position >= 0 && position < adapter.getCount()) {
                adapter.updateAddress(address, position);
            }
        } else {
            view.setStartEditResultData(address);
        }
    }

    /**
     * The map picker hands back the app's own address bean; its fields carry over by name.
     */
    private AddressBean toAddress(Serializable value) {
        if (value == null || value instanceof AddressBean) {
            return (AddressBean) value;
        }
        return JSON.parseObject(JSON.toJSONString(value), AddressBean.class);
    }

    /**
     * Asks the map for the address at its centre, which becomes the start while there are no
     * destinations.
     */
    @Override
    public void requestAddresses(String city, Bundle extras) {
        whiteBoard.send("request_map_start_address", city == null ? "" : city);
    }

    @Override
    public List<AddressBean> loadCachedAddresses(OrderDetailsBean orderDetails, String city) {
        String json = AppPrefs.getInstance().getString(city + "start", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<AddressBean>();
        }
        List<AddressBean> addresses = JSON.parseArray(json, AddressBean.class);
        if (addresses == null || addresses.isEmpty()) {
            return new ArrayList<AddressBean>();
        }
        AddressBean start = addresses.get(0);
        // A stored start without a phone gets the logged-in user's.
        if (TextUtils.isEmpty(start.getPhone()) && UserHelper.newInstance().isLogin()) {
            start.setPhone(UserHelper.newInstance().getMobile());
        }
        orderDetails.setStartContact(start);
        orderDetails.setDestContacts(new ArrayList<AddressBean>(addresses.subList(1, addresses.size())));
        return addresses;
    }

    /**
     * An empty list keeps the earlier cache.
     */
    @Override
    public void storeAddresses(String city, List<AddressBean> addresses) {
        if (addresses != null && addresses.size() > 0) {
            AppPrefs.getInstance().putValue(city + "start", JSON.toJSONString(addresses));
        }
    }
}
