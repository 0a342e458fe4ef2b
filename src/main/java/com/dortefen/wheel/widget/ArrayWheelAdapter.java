/*
 * Holds a wheel's options as an array and serves them by position as strings. Missing data or an
 * out-of-range index gives null and a count of zero.
 */
package com.dortefen.wheel.widget;

import java.util.List;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	protected T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@SuppressWarnings("unchecked")
	public ArrayWheelAdapter(List<T> items) {
		this.items = (T[]) items.toArray();
	}

	public void setItems(T[] items) {
		this.items = items;
	}

	@SuppressWarnings("unchecked")
	public void setItems(List<T> items) {
		this.items = (T[]) items.toArray();
	}

	public String getItem(int index) {
		if (items == null || index < 0 || index >= items.length) {
			return null;
		}
		// String.valueOf turns a null element into the text "null".
		return String.valueOf(items[index]);
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}
}
