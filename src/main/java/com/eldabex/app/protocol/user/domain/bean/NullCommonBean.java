/*
 * A null-object CommonBean with code -1, the given url, and isNull always true. It is built
 * directly or through newInstance.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class NullCommonBean extends CommonBean {

	private static final long serialVersionUID = 2811181954796998863L;

	public NullCommonBean(String url) {
		super();
		setCode(- 1);
		this.url = url;
	}

	public static NullCommonBean newInstance(String url) {
		return new NullCommonBean(url);
	}

	@Override
	public boolean isNull() {
		return true;
	}

}
