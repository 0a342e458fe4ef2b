/*
 * A CommonBean whose isNull always returns true and whose code is -1, keeping only the request
 * url.
 */
package com.dortefen.huoyun.bean;

public class NullCommonBean extends CommonBean {

	public static NullCommonBean newInstance(String url) {
		NullCommonBean bean = new NullCommonBean(url);
		return bean;
	}

	public NullCommonBean(String url) {
		setCode(-1);
		// url is a field inherited from CommonBean.
		this.url=url;
	}

	private static final long serialVersionUID = 2811181954796998863L;

	@Override
	public boolean isNull() {
		return true;
	}
	
	
}
