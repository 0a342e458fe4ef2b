/*
 * Three application identifiers, each tied at construction to a fixed integer code from one to
 * three.
 */
package org.dortefen.photolib.Control;

public enum AppCode {
	APPCODE_XUYI(1),
	APP_CODE_RALSARIO(2),
	APP_CODE_ELDABEX(3);

	private int code;
	
	AppCode(int code){
		this.code = code;
	}
}
