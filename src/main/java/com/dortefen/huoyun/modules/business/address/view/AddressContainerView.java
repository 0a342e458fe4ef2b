/*
 * Hosts the add-destination row of the address screen: each constructor adds one
 * EndAddressAddView, and setType clears the container and adds the row again unless the order type
 * is pooling.
 */
package com.dortefen.huoyun.modules.business.address.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eldabex.app.protocol.user.constants.APPConfig;

import com.dortefen.huoyun.event.WhiteBoard;

public class AddressContainerView extends LinearLayout {
    protected EndAddressAddView endAddressAddView;
    protected Context context;
    protected WhiteBoard whiteBoard;

    public void setWhiteBoard(WhiteBoard whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    public AddressContainerView(Context context) {
        super(context);
        this.context = context;
        addEndAddressView();
    }
    public AddressContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEndAddressView();
    }
    public void setType(int orderType) {
        removeAllViews();
        // 拼车时不添加终点地址入口
        if (orderType != APPConfig.TYPE_POOL) {
            addEndAddressView();
        }
    }

    // 目的地添加界面
    public void addEndAddressView() {
        // The row keeps the board the container holds at this moment, so the row built by a
        // constructor gets a null board, and only rows rebuilt by a later setType pick up what
        // setWhiteBoard stored.
        endAddressAddView = new EndAddressAddView(context,whiteBoard);
        addView(endAddressAddView);
    }

}
