/*
 * Serializable holder for a single ActionHeaderBean that also implements NetworkMarker, so it can
 * be passed wherever that marker type is accepted. It adds no logic beyond the getter and setter.
 */
package com.dortefen.huoyun.bean;

import com.dortefen.android.lib.network.NetworkMarker;

import java.io.Serializable;

public class ActionBean implements NetworkMarker, Serializable {

    private static final long serialVersionUID = 1L;

    private ActionHeaderBean actionHeaderBean;

    public ActionHeaderBean getActionHeaderBean() {
        return actionHeaderBean;
    }

    public void setActionHeaderBean(ActionHeaderBean actionHeaderBean) {
        this.actionHeaderBean = actionHeaderBean;
    }

}
