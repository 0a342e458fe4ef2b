/*
 * Keeps the signed-in user as one cached UserBean, backed by a database table that is read only
 * when the cache is empty. getUser fills the cache from the first stored row, or returns a new
 * blank bean when there is none. Login, WeChat bind and WeChat unbind all change that bean and
 * write it back through insertOrReplace, which also refreshes the cache. logOut clears the push
 * alias, stops the TCP push service and empties the table only when a uid is present, then drops
 * the cache. Being logged in means the bean has a non-empty uid.
 */
package com.dortefen.huoyun.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.dao.User;
import com.dortefen.huoyun.dao.UserBeanDao;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class UserHelper {

	private static volatile UserBean mUserBean;
	private static volatile UserBeanDao userDao;

	private UserHelper() {
		// userDao is static but is set only here, so it stays null until newInstance has run once.
		userDao = DaoHelper.getInstance().getUserBeanDao();
	}

	private static class SingletonHolder {
		private static final UserHelper INSTANCE = new UserHelper();
	}

	public final static UserHelper newInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void insertOrReplace(UserBean user) {
		if (user != null) {
			// The cache is set before the write, so if the write fails the new values are still
			// seen in this process but are not persisted.
			mUserBean = user;
			try {
				userDao.insertOrReplace(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public UserBean getUser() {
		if (mUserBean != null) {
			return mUserBean;
		} else {
			if (userDao != null) {
				List<UserBean> userList = userDao.loadAll();
				if (userList != null && userList.size() > 0) {
					mUserBean = userList.get(0);
					return mUserBean;
				}
			}
			// The blank bean is not cached, so each call with no stored row builds a new one; its
			// empty uid makes isLogin return false.
			return new UserBean(new Long(0), "", "", "", "", "","");
		}
	}

	public User selectUser() {
		return new User(getUser());
	}

	public void logOut(Context context) {
		if (mUserBean == null) {
			mUserBean = getUser();
		}
		if (hasUserInfo(mUserBean)) {
			MiPushClient.unsetAlias(context.getApplicationContext(), mUserBean.getUid(), null);
			// the TCP push channel logs out as its service is destroyed
			context.stopService(new Intent(context, TcpService.class));
			userDao.deleteAll();
		}
		if (mUserBean != null) {
			mUserBean = null;
		}
	}

	public void login(Context context, String uid, String mobile) {
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mobile)) {
			return;
		}
		MiPushClient.setAlias(context.getApplicationContext(), uid, null);
	
		// Starting from getUser keeps existing fields such as the WeChat data. On a first login
		// the blank bean gets the uid and mobile and becomes the stored row.
		UserBean userBean = getUser();
		userBean.setMobile(mobile);
		userBean.setUid(uid);
		insertOrReplace(userBean);
	}

	public boolean isLogin() {
		if (mUserBean == null) {
			mUserBean = getUser();
		}
		return hasUserInfo(mUserBean);
	}

	private boolean hasUserInfo(UserBean userBean) {
		return userBean != null && !TextUtils.isEmpty(userBean.getUid());
	}

	public String getUid() {
		return getUser().getUid();
	}

	public String getMobile() {
		return getUser().getMobile();
	}

	public String getHeadImgUrl() {
		return getUser().getHeadImgUrl();
	}
	
	public boolean isBindWx(){
		// A null or empty mid counts as not bound.
		return !TextUtils.isEmpty(getUser().getMid());
	}
	
	public void unBindWx(){
		UserBean user = getUser();
		user.setMid("");
		user.setHeadImgUrl("");
		user.setNickname("");
		insertOrReplace(user);
	}
	
	public void bindWx(WeChatUserBean wechatUser){
		if(wechatUser != null && !TextUtils.isEmpty(wechatUser.getOpenid())){
			UserBean user = getUser();
			user.setMid(wechatUser.getOpenid());
			user.setHeadImgUrl(wechatUser.getHeadimgurl());
			user.setNickname(wechatUser.getNickname());
			insertOrReplace(user);
		}
	}

}
