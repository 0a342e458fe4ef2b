/*
 * Declares one boolean check, isValid, for implementing types.
 */
package com.dortefen.huoyun.modules.estimate;

public interface Checkable {

	boolean isValid();

}
