package unnamed;

import android.os.Bundle;

import com.dortefen.huoyun.event.WhiteBoard;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.util.List;

/**
 * Contract between the home page's address card (AddressView) and its presenter.
 */
public interface AddressContract {

    interface View {

        void setPresenter(Presenter presenter);

        void setWhiteBoard(WhiteBoard whiteBoard);

        void onAddressItemChanged(int position);

        void setStartEditResultData(AddressBean address);

        void showAddressSearchDialog(AddressItemBean item);
    }

    interface Presenter {

        void onEndAddressSelected(int position, EndAddressAdapter adapter);

        void onEditAddress(Bundle bundle, EndAddressAdapter adapter);

        /**
         * Delete tapped on a destination row.
         */
        void onRemoveClicked(int position);

        void requestAddresses(String city, Bundle extras);

        /**
         * The stored list of the city: the start at index 0, then the destinations. The start and
         * destinations are also set on orderDetails.
         */
        List<AddressBean> loadCachedAddresses(OrderDetailsBean orderDetails, String city);

        void storeAddresses(String city, List<AddressBean> addresses);
    }
}
