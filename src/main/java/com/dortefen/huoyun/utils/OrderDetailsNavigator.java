/*
 * Opens MainActivity with the order details bean attached under the "reOrderDetails" extra, so
 * MainActivity can read it from its intent.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.content.Intent;

import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.bean.OrderDetailsBean;

public class OrderDetailsNavigator {

    /**
     * 携带订单信息打开首页
     */
    public static void openOrderDetails(Context context, OrderDetailsBean orderDetailsBean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("reOrderDetails", orderDetailsBean);
        context.startActivity(intent);
    }
}
