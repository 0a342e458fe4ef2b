/*
 * Callback told the picker's index before and after a change.
 */
package com.dortefen.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WuBaNumberPicker wheel, int oldValue, int newValue);
}
