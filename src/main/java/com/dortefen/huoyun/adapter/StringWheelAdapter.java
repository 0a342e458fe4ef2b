/*
 * Feeds a string array to a wheel widget and maps a value back to its position.
 */
package com.dortefen.huoyun.adapter;

import android.text.TextUtils;

import com.dortefen.wheel.widget.ArrayWheelAdapter;

public class StringWheelAdapter extends ArrayWheelAdapter<String> {

	public StringWheelAdapter(String[] titles) {
		super(titles);
	}

	/**
	 * Returns the first exact match. A null, empty or missing value gives 0, which looks the same
	 * as a match on the first item.
	 */
	public int indexOfValue(String value){
		if(this.items != null && !TextUtils.isEmpty(value)){
			for(int index = 0, count = this.items.length; index < count; index++){
				if(TextUtils.equals(value, this.items[index])){
					return index;
				}
			}
		}
		return 0;
	}
}
