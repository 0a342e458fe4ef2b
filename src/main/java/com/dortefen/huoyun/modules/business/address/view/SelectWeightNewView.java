/*
 * A LinearLayout that exposes a weight string through getWeight; no member of the class assigns
 * that field.
 */
package com.dortefen.huoyun.modules.business.address.view;

import android.widget.LinearLayout;

public class SelectWeightNewView extends LinearLayout {

    private String weight;

    public String getWeight() {
        return weight;
    }

    protected SelectWeightNewView() {
        super(null);
    }

}
