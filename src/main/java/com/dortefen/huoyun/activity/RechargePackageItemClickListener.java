/*
 * Opens the payment confirmation page for the tapped package, passing the package along with this
 * page's agreement and charge notice as extras.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.View;

import com.dortefen.huoyun.bean.RechargeBean;
import com.dortefen.huoyun.views.LinearListView;

/**
 * 选中套餐后进入确认支付页
 */
class RechargePackageItemClickListener implements LinearListView.OnItemClickListener {
    final RechargePackageActivity activity;

    RechargePackageItemClickListener(RechargePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        Intent intent = new Intent(activity, PaymentConfirmationActivity.class);
        // The tapped item is cast to RechargeBean, so the list must hold only RechargeBean items
        // or the tap throws ClassCastException.
        intent.putExtra("rechargeBean", (RechargeBean) item);
        intent.putExtra("payAgreement", activity.agreement);
        intent.putExtra("chargeNotice", activity.chargeNotice);
        activity.startActivity(intent);
    }
}
