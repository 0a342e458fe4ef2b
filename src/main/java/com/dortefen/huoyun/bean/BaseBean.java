/*
 * Abstract Serializable root of the bean classes here; it declares nothing but a private TAG
 * constant.
 */
package com.dortefen.huoyun.bean;

import java.io.Serializable;

public abstract class BaseBean implements Serializable{

	private static final String TAG = "BaseBean.java";
}
