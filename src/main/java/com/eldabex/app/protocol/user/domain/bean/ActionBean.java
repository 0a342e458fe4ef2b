/*
 * Serializable wrapper around one ActionHeaderBean, with a getter and setter.
 */
package com.eldabex.app.protocol.user.domain.bean;

import com.dortefen.huoyun.bean.ActionHeaderBean;

import java.io.Serializable;

public class ActionBean implements Serializable {
	/**
	 * A fixed id keeps saved forms readable across recompiles; a non-null header bean must itself
	 * be Serializable for writing to succeed.
	 */
	private static final long serialVersionUID = 1L;
	private ActionHeaderBean actionHeaderBean;

	public ActionHeaderBean getActionHeaderBean() {
		return actionHeaderBean;
	}

	public void setActionHeaderBean(ActionHeaderBean actionHeaderBean) {
		this.actionHeaderBean = actionHeaderBean;
	}
}
