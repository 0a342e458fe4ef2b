/*
 * Shows a cancel confirmation whose title and message come from the intent, and reports the user's
 * choice as an event. onViewReady reads "cancelTitleStr", "cancelMessageStr" and "orderState" (0
 * when absent). Each button posts a CancelOrderEvent with its own code and that orderState, then
 * closes the page, so whoever listens decides what follows.
 */
package com.dortefen.huoyun.activity;

import android.view.View;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.event.CancelOrderEvent;
import com.dortefen.huoyun.utils.EventBusHelper;

public class OrderCancelTipActivity extends BaseActivity {
    private TextView titleView;
    private TextView messageView;
    private TextView noCancelButton;
    private TextView sureCancelButton;

    private String cancelTitle;
    private String cancelMessage;
    /**
     * orderState only travels back in the event; the page itself does not use it.
     */
    private int orderState;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_cancel_tip);

        titleView = (TextView) findViewById(R.id.txtCancelTitle);
        messageView = (TextView) findViewById(R.id.txtCancelMessage);
        noCancelButton = (TextView) findViewById(R.id.txtNoCancel);
        sureCancelButton = (TextView) findViewById(R.id.txtSureCancel);

        // Listeners are set here because registerHandlers is left empty.
        noCancelButton.setOnClickListener(this);
        sureCancelButton.setOnClickListener(this);
    }

    @Override
    protected void updateTitle() {
        titleText.setText("取消订单");
    }

    @Override
    protected void onViewReady() {
        cancelTitle = getIntent().getStringExtra("cancelTitleStr");
        cancelMessage = getIntent().getStringExtra("cancelMessageStr");
        orderState = getIntent().getIntExtra("orderState", 0);

        titleView.setText(cancelTitle);
        messageView.setText(cancelMessage);

    }

    @Override
    protected void registerHandlers() {

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.txtNoCancel:
                // The event is posted before finish, whichever button is pressed.
                EventBusHelper.post2(new CancelOrderEvent(CancelOrderEvent.CODE_DO_NOT_CANCEL, orderState));
                finish();
                break;
            case R.id.txtSureCancel:
                EventBusHelper.post2(new CancelOrderEvent(CancelOrderEvent.CODE_DO_CANCEL, orderState));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean shouldInjectSuper() {
        return true;
    }
}
