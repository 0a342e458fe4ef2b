/*
 * Empty serializable base type marking parsed response beans as network results; CommonBeanInLib
 * extends it.
 */
package com.dortefen.ralsario.http;

import com.dortefen.android.lib.network.NetworkMarker;

import java.io.Serializable;

/* *
 * 用于封装解析后的数据
 */
public class ActionBeanInLib implements NetworkMarker, Serializable {

	private static final long serialVersionUID = 1L;

}
