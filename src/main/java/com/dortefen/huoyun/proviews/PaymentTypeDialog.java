/*
 * Shows a dialog pinned to the bottom of the screen with one wheel picker holding two fixed
 * payment-timing options, and reports the pick to a listener. The constructor builds everything at
 * once: initView fills the option list, inflates the layout, wires the wheel and buttons, then
 * sizes the window. setListener should be called before show, because both the OK button and every
 * dismissal call the listener. OK reports the selected index and its text, then dismisses, so
 * onDismiss3 follows onPaymentSelected.
 */
package com.dortefen.huoyun.proviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.wheel.widget.ArrayWheelAdapter;
import com.dortefen.wheel.widget.OnWheelChangedListener;
import com.dortefen.wheel.widget.WuBaNumberPicker;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeDialog {
    private WuBaNumberPicker typePicker;

    private List<String> options = new ArrayList<String>();
    private Context context;
    private Dialog dialog;
    private PaymentSelectListener listener;
    private int defaultIndex;

    public PaymentTypeDialog(Context context,int defaultIndex) {
        this.context = context;
        this.defaultIndex = defaultIndex;
        initView(defaultIndex);
    }

    private void initView(int defaultIndex) {
        // Must run before the adapter below is created, because the adapter is built from this
        // same list.
        initOptions();
        dialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.payment_popmenu, null);
        typePicker = (WuBaNumberPicker) view.findViewById(R.id.wvMonth);
        typePicker.setAdapter(new ArrayWheelAdapter<String>(options));
        // The wheel's text size is set in pixels, converted here from 17dp.
        typePicker.textSize = ToastUtils.dpToPx(context, 17f);
        typePicker.addChangingListener( new OnWheelChangedListener() {

			@Override
			public void onChanged(WuBaNumberPicker picker, int oldVal, int newVal) {
				((ArrayWheelAdapter<String>) typePicker.getAdapter()).setItems(options);
				typePicker.refresh();
				typePicker.setCurrentItem(newVal);
			}
		});
        // Selects the starting option: 0 picks the first added string and 1 the second.
        typePicker.setCurrentItem(defaultIndex);
        Button okBtn = (Button) view.findViewById(R.id.btnOK);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The index and text come from the same current item, so for index 1 the listener
                // gets (1, second option string).
                listener.onPaymentSelected(typePicker.getCurrentItem(), options.get(typePicker.getCurrentItem()));
                // Dismissing also fires the dismiss listener below, so onDismiss3 arrives right
                // after the selection callback.
                dialog.dismiss();
            }
        });
        Button closeBtn = (Button) view.findViewById(R.id.btnCancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel only dismisses, so the listener gets onDismiss3 but no selection.
                dialog.dismiss();
            }
        });

        // Runs for every way the dialog closes: OK, cancel, a touch outside or back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss3();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.popuStyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width becomes the full display width, and the cast means the context must be an
        // Activity.
        lp.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The changed attributes only take effect once they are passed back to the dialog here.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (dialog != null) {
            // Showing goes through the analytics agent's wrapper, and does nothing if no dialog
            // was built.
            VdsAgent.showDialog(dialog);
        }
    }


    private void initOptions() {
        options.add("发货时付款");
        options.add("收货时付款");
    }

    public void setListener(PaymentSelectListener listener) {
        this.listener = listener;
    }

    public interface PaymentSelectListener {
        void onDismiss3();
        /**
         * measureType is the position in the option list, and measureStr is the text at that
         * position.
         */
        void onPaymentSelected(int measureType, String measureStr);
    }
}
