/*
 * Empty serializable base bean that tags network result types with NetworkMarker; subclasses add
 * the fields.
 */
package com.dortefen.huoyun.pay.ralsario.http;

import java.io.Serializable;

import com.dortefen.android.lib.network.NetworkMarker;

public class ActionBeanInLib implements NetworkMarker,Serializable {
	private static final long serialVersionUID = 1L;

  
}
