/*
 * Shows a static price layout, relying on RootActivity for stack registration, typeface and font
 * scale.
 */
package com.dortefen.huoyun.activity;

import android.os.Bundle;

import com.dortefen.huoyun.R;

public class PriceActivity extends RootActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
	}
}
