/*
 * Routes a tap on an activity page to BannerJumpHelper.jump, passing a target address and a login
 * flag that both come from the page's bean.
 */
package com.dortefen.huoyun.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dortefen.huoyun.bean.ActivityPagerBean;

import unnamed.BannerJumpHelper;

/**
 * 点击活动页：有跳转链接走跳转链接，否则打开活动地址；需要登录的活动先去登录
 */
class ActivityItemClickListener implements View.OnClickListener {

	private final ActivityPagerAdapter adapter;
	private final ActivityPagerBean activityInfo;

	ActivityItemClickListener(ActivityPagerAdapter adapter, ActivityPagerBean activityInfo) {
		this.adapter = adapter;
		this.activityInfo = activityInfo;
	}

	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty treats both null and "" as no jump link, and either case falls back to
		// getUrl.
		String target = TextUtils.isEmpty(activityInfo.getUrlJump()) ? activityInfo.getUrl() : activityInfo.getUrlJump();
		// The login flag is true when the navigate type's needLogin or the bean's checkLogin is
		// true.
		BannerJumpHelper.jump(target, activityInfo.getNavigateType().needLogin || activityInfo.checkLogin());
	}
}
