package com.dortefen.huoyun.activity;

import android.os.Bundle;

import com.dortefen.huoyun.model.Order;

/**
 * Comment on the driver of an order handed under "order": the driver rating page, given the
 * order's id, driver and comment state.
 */
public class OrderCommentActivity extends EvaluateDriverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Order order = (Order) getIntent().getSerializableExtra("order");
        if (order != null) {
            try {
                getIntent().putExtra("order_id", Long.parseLong(order.getOrderId()));
            } catch (NumberFormatException e) {
                getIntent().putExtra("order_id", 0L);
            }
            getIntent().putExtra("driver", order.getDriver());
            getIntent().putExtra("commentstate", order.getCommentState());
        }
        super.onCreate(savedInstanceState);
    }
}
