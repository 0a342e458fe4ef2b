package com.dortefen.huoyun.pay.ralsario.http;

import java.io.Serializable;

import unnamed.ActionBean;

/**
 * Serializable lets subclass beans be serialized, provided every field they add is serializable
 * too.
 */
public class ActionBeanInLib implements ActionBean,Serializable {
	private static final long serialVersionUID = 1L;

  
}
