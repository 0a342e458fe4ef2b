package com.dortefen.huoyun.modules.business.address.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import com.dortefen.huoyun.event.WhiteBoard;

/**
 * Footer row whose add-address text asks the host to add an end address.
 */
public class EndAddressAddView extends LinearLayout {
    private Context context;
    private TextView addAddressTextView;

    WhiteBoard whiteBoard;

    /**
     * whiteBoard is fixed here; with null, a tap only logs the analytics event.
     */
    public EndAddressAddView(Context context,WhiteBoard whiteBoard) {
        super(context);
        this.context = context;
        this.whiteBoard = whiteBoard;
        initView();
    }

    public void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_address_footer, this, true);
        addAddressTextView = (TextView) rootView.findViewById(R.id.addAddressTv);
        addAddressTextView.setOnClickListener(new EndAddressAddView$1(this));
    }

}
