/*
 * Shows the chosen cargo weight and runs a request and reply over the WhiteBoard. A tap posts the
 * current weight under one key to ask for the weight dialog, and a subscription on a result key
 * stores the reply and reformats the label. Both steps use the board right away, so it must be set
 * at construction. getWeight returns the last reply to the container.
 */
package com.dortefen.huoyun.modules.address.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.event.WhiteBoard;

import io.reactivex.functions.Consumer;

public class SelectWeightView extends LinearLayout{
    private TextView mWeight;
    private String mWeightSubtitle;
    private Context context;

    private WhiteBoard eventCenter;

    public SelectWeightView(Context context, WhiteBoard eventCenter) {
        super(context);
        this.context = context;
        this.eventCenter = eventCenter;
        initView();
    }

    public void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.select_weight_view_layout, this, true);
        mWeight = (TextView) rootView.findViewById(R.id.tv_weight);
        mWeightSubtitle = context.getString(R.string.fillorder_weight_subtitle);
        // The whole view is the tap target, not only the text.
        this.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the current value, which is "" at first, so the dialog can show it
                // preselected.
                eventCenter.putSerializable("show_weight_dialog_key",weight);
            }
        });

        // Subscribed once for this view's lifetime; each published result replaces weight.
        eventCenter.observe("weight_dialog_result_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    String resultWeightStr = o.toString();
                    weight =resultWeightStr;
                    // An empty reply clears the label instead of formatting the subtitle with
                    // nothing in it.
                    if(TextUtils.isEmpty(weight)){
                        mWeight.setText("");
                    }else {
                        // The subtitle string is a format pattern; a reply of "2" is placed into
                        // its placeholder.
                        mWeight.setText(String.format(mWeightSubtitle, weight));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Field initializers run before the constructor body, so this is already "" when initView
     * subscribes.
     */
    private String weight = "";
    public String getWeight(){
        return weight;
    }
}
