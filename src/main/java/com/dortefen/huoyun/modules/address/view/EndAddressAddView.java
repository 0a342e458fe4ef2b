/*
 * Inflates the "add next address" footer and turns a button press into a WhiteBoard message under
 * a fixed key, carrying a new empty AddressBean. Whatever observes that key appends the end
 * address. The view keeps no state beyond the board reference.
 */
package com.dortefen.huoyun.modules.address.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.views.DrawableCenterButton;

public class EndAddressAddView extends LinearLayout {

    private DrawableCenterButton addNextButton;
    private Context context;

    private WhiteBoard eventCenter;

    public EndAddressAddView(Context context, WhiteBoard eventCenter) {
        super(context);
        this.context = context;
        this.eventCenter = eventCenter;
        initView();
    }

    public void initView() {
        // With attachToRoot set to true, the layout's children go straight into this LinearLayout
        // and rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_address_footer, this, true);
        addNextButton = (DrawableCenterButton) rootView.findViewById(R.id.btn_add_next_address);
        addNextButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click goes to the instrumentation agent before the view acts on it.
                VdsAgent.onClick(this, v);
                // When there is no board, a tap does nothing instead of failing.
                if (eventCenter!=null){
                    eventCenter.putSerializable("addressfragment_add_end_address_key", new AddressBean());
                }
            }
        });

    }

}
