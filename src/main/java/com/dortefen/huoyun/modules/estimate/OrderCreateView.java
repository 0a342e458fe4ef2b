/*
 * A bar of order buttons inflated from layout_order_create into this LinearLayout. setCarType
 * chooses which buttons show, and setButtonType splits the space between the appointment and now
 * buttons. Each click notifies the OrderTypeListener, if one is set, and sends an infoPageConfirm
 * event to GrowingIO tagged with the order type.
 */
package com.dortefen.huoyun.modules.estimate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CarTypeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateView extends LinearLayout{

    private View rootView;
    private Context context;

    private TextView yuyueButton;
    private TextView nextStepButton;
    private TextView nowButton;

    /**
     * Both the now and next-step buttons report onInstantClicked; only the appointment button
     * reports onAppointmentClicked.
     */
    public interface OrderTypeListener {
        void onAppointmentClicked();
        void onInstantClicked();
    }

    private OrderTypeListener listener;

    public void setOrderCreateViewClickListener(OrderTypeListener l) {
        listener = l;
    }

    public OrderCreateView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OrderCreateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OrderCreateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // With attachToRoot true the layout's children are added to this view and inflate returns
        // this view, so rootView is the OrderCreateView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_create,this,true);

        yuyueButton = (TextView) rootView.findViewById(R.id.yuyue);
        nextStepButton = (TextView) rootView.findViewById(R.id.nextstep);
        nowButton = (TextView) rootView.findViewById(R.id.now);

        // clickListener is a field initializer, so it is already set when a constructor calls
        // initView.
        nowButton.setOnClickListener(clickListener);
        nextStepButton.setOnClickListener(clickListener);
        yuyueButton.setOnClickListener(clickListener);
    }

    public void setCarType(CarTypeBean item) {
        // Pool car types show only the next-step button; a null item or any other type shows
        // appointment and now instead.
        if(null != item && item.getTypeFlag() == CarTypeBean.TYPE_POOL) {
            nextStepButton.setVisibility(VISIBLE);
            yuyueButton.setVisibility(GONE);
            nowButton.setVisibility(GONE);
        } else {
            nextStepButton.setVisibility(GONE);
            yuyueButton.setVisibility(VISIBLE);
            nowButton.setVisibility(VISIBLE);
        }
    }

    /**
     * True gives the appointment button weight 2.4 against 1 for now, and false reverses it. For
     * example, with 2.4 and 1 the wider button takes 2.4/3.4, about 71%, of the space the weights
     * divide. The wider button also takes the btn_red selector, and the narrower one takes the
     * btn_red_af3f42 variant.
     */
    public void setButtonType(boolean isAppointMentWeightBig) {
        if (isAppointMentWeightBig) {
            // The cast needs the buttons' parent in layout_order_create to be a LinearLayout.
            // setLayoutParams is then called so the changed weight and height take effect.
            LinearLayout.LayoutParams yuyueParams = (LinearLayout.LayoutParams) yuyueButton.getLayoutParams();
            yuyueParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            yuyueParams.weight = 2.4f;
            yuyueButton.setLayoutParams(yuyueParams);
            yuyueButton.setBackgroundResource(R.drawable.btn_red_left_selector);

            LinearLayout.LayoutParams nownParams = (LinearLayout.LayoutParams) nowButton.getLayoutParams();
            nownParams.weight = 1f;
            nownParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            nowButton.setBackgroundResource(R.drawable.btn_red_af3f42_right_selector);
            nowButton.setLayoutParams(nownParams);

        } else {

            LinearLayout.LayoutParams yuyueParams = (LinearLayout.LayoutParams) yuyueButton.getLayoutParams();
            yuyueParams.weight = 1f;
            yuyueParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            yuyueButton.setLayoutParams(yuyueParams);
            yuyueButton.setBackgroundResource(R.drawable.btn_red_af3f42_left_selector);



            LinearLayout.LayoutParams nownParams = (LinearLayout.LayoutParams) nowButton.getLayoutParams();
            nownParams.weight = 2.4f;
            nownParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            nowButton.setBackgroundResource(R.drawable.btn_red_right_selector);
            nowButton.setLayoutParams(nownParams);

        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Every click reaches VdsAgent.onClick first, even ids that fall to the default
            // branch.
            VdsAgent.onClick(this, v);

            switch (v.getId()) {
                case R.id.yuyue :

                    // The listener is optional; the tracking event below is sent whether or not
                    // one is set.
                    if(listener!=null) {
                        listener.onAppointmentClicked();
                    }
                    JSONObject jsonObject2 = new JSONObject();
                    try{
                        jsonObject2.put("orderType_var","预约");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    GrowingIO.getInstance().track("infoPageConfirm",jsonObject2);
                    break;
                case R.id.now:
                // now falls through to nextstep, so both report an instant order with the same
                // event.
                case R.id.nextstep:

                    if(listener!=null) {
                        listener.onInstantClicked();
                    }
                    JSONObject jsonObject = new JSONObject();
                    try{
                        jsonObject.put("orderType_var","实时用车");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    GrowingIO.getInstance().track("infoPageConfirm",jsonObject);

                    break;
                default:
                    break;
            }
        }
    };


}
