/*
 * Builds an AlertDialog whose single-choice rows are the pay mode names, with the row checked
 * whose string code equals the decimal text of selectedCode. Tapping a row dismisses the dialog
 * and reports that row's code parsed to an int, and cancelling reports onCancel. The listener is
 * read only when an event fires, so it can be set after construction as long as that happens
 * before the user acts. Each show() call builds a new dialog from the same list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.eldabex.app.protocol.user.domain.bean.OrderPayMode;

import java.util.List;

/**
 * Single-choice list of the order's pay modes (when to pay), the current one checked. Pay mode
 * codes are numeric.
 */
public class PayModePicker {

    public interface PayModeSelectListener {
        void onPayModeSelected(int selectCode);

        void onCancel();
    }

    private final Context context;
    private final List<OrderPayMode> payModes;
    private final int selectedCode;
    private PayModeSelectListener listener;

    public PayModePicker(Context context, List<OrderPayMode> payModes, int selectedCode, int priceType) {
        this.context = context;
        this.payModes = payModes;
        this.selectedCode = selectedCode;
    }

    public void setPayModeSelectListener(PayModeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[payModes.size()];
        // Stays -1 when no code matches, e.g. selectedCode 3 against codes "1" and "2", so no row
        // starts checked.
        int checked = -1;
        for (int i = 0; i < payModes.size(); i++) {
            names[i] = payModes.get(i).getName();
            if (String.valueOf(selectedCode).equals(payModes.get(i).getCode())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // The code string must be a decimal integer, since it is turned back
                            // into the int the caller receives.
                            listener.onPayModeSelected(Integer.parseInt(payModes.get(which).getCode()));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
