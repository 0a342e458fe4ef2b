package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dortefen.huoyun.dialogfragment.AddressSearchDialogFgrament;

/**
 * Opens the address search dialog on the hosting activity; the chosen address goes to the listener.
 */
public class AddressDialogHelper {

    public static void showAddressDialog(Context context, String type, AddressSearchDialogFgrament.ChosenAddressListener listener) {
        if (context instanceof FragmentActivity) {
            AddressSearchDialogFgrament.newInstanceWithListener(type, listener)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "address_search");
        }
    }
}
