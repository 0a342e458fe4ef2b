/*
 * Holds one child view at a time, picked by car type: a footer for adding an end address for
 * ordinary types, or a weight picker for the pool type. Both children are built with the stored
 * WhiteBoard, so setWhiteBoard has to run before setType; otherwise they get whatever board was
 * set earlier, which is null at first. getSelectWeight reads the picker's current value back for
 * the caller.
 */
package com.dortefen.huoyun.modules.address.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.event.WhiteBoard;

public class AddressContainerView extends LinearLayout {

    protected Context context;
    protected EndAddressAddView endAddressView;
    protected SelectWeightView selectWeightView;

    protected WhiteBoard whiteBoard;

    public void setWhiteBoard(WhiteBoard wb) {
        this.whiteBoard = wb;
    }

    public AddressContainerView(Context context) {
        super(context);
        this.context = context;
    }

    public AddressContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setType(int type) {
        // Clearing first means repeated setType calls swap the child instead of stacking several.
        removeAllViews();
        if (type != CarTypeBean.TYPE_POOL) {
            addEndAddressView();
        } else {
            addSelectWeightView();
        }
    }

    public void addEndAddressView() {
        // A new footer is built on every call, unlike the weight view, which is reused.
        endAddressView = new EndAddressAddView(context,whiteBoard);
        addView(endAddressView);
    }

    public void addSelectWeightView(){
        // The weight view is created once and re-added later, so a weight already picked survives
        // switching away from pool type and back.
        if(selectWeightView==null){
            selectWeightView = new SelectWeightView(context,whiteBoard);
        }
        addView(selectWeightView);
    }

    public String getSelectWeight() {
        // An empty string means no pool weight: it is returned when the picker was never built or
        // is hidden.
        if (selectWeightView != null && selectWeightView.getVisibility()==VISIBLE) {
            return selectWeightView.getWeight();
        }
        return "";
    }
}
