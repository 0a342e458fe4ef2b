package com.dortefen.huoyun.fragment;

import com.dortefen.huoyun.activity.ChooseDriverActivity;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.listener.FragmentHost;

/**
 * Hands the answer to choosing a driver on a driver list to the choose-driver page hosting the
 * list, as ChooseDriverFragment does; a list no longer attached drops it.
 */
final class DriverChoiceDispatcher {

	private DriverChoiceDispatcher() {
	}

	static void dispatch(FragmentHost host, CommonBean response, int groupPosition, int position) {
		if (host != null) {
			host.onStepEvent(ChooseDriverActivity.driverKey, response, groupPosition, position);
		}
	}
}
