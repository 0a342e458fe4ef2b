/*
 * Callback that ShareAdapter invokes with the ShareItem whose grid cell was tapped.
 */
package com.ralsario.sharelib;

import com.ralsario.sharelib.bean.ShareItem;

public interface OnItemClickListener {
	void onItemClick(ShareItem item);
}
