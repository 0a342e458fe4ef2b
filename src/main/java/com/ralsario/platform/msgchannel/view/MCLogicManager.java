/*
 * Facade a host app uses to drive the message channel. init must come first: it checks its
 * arguments, fills the static BaseLogic fields (app code, application context), and starts
 * MCControlManager with the reconnect handler and the notify dispatcher. Login, logout and pulling
 * delegate to one UserLogic and one PullLogic owned by the singleton. Each register method holds a
 * single listener slot that a later call replaces, and openReceiveNotifyCallback and
 * closeReceiveNotifyCallback switch a flag that starts false.
 */
package com.ralsario.platform.msgchannel.view;

import android.content.Context;

import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.control.MCControlManager;
import com.ralsario.imsdk.data.core.view.ControlConfigFactory;
import com.ralsario.imsdk.data.core.view.ILogicKickOutListener;
import com.ralsario.imsdk.data.core.view.ILogicNotifyListener;
import com.ralsario.imsdk.data.core.view.ImLogicListener;
import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;

/**
 * Entry of the message channel: init, login / logout, pulling, and the listeners the
 * notify dispatcher (ControlNotifyCallBack) calls.
 */
public final class MCLogicManager {
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final MCLogicManager instance = new MCLogicManager();

	/**
	 * Starts false; only openReceiveNotifyCallback sets it to true.
	 */
	protected boolean mNotifyCanCallback = false;
	protected ILogicNotifyListener logicNotifyListener;
	protected ILogicKickOutListener iLogicKickOutListener;
	protected ImLogicListener iLogicImListener;
	protected MCLogicCallbackListener iLogicPullListener;

	private final UserLogic userLogic = new UserLogic();
	private final PullLogic pullLogic = new PullLogic();

	private MCLogicManager() {
	}

	public static MCLogicManager getInstance() {
		return instance;
	}

	/**
	 * @param isOnline false selects the test environment (MCControlManager.testUrl)
	 */
	public void init(String appVersion, AppCodeEnum appCode, Context context, boolean isOnline) throws Exception {
		// Throws before any static state is touched, so a failed call leaves earlier settings in
		// place.
		if (appCode == null || context == null) {
			throw new Exception("appCode or context is null");
		}
		BaseLogic.appCodeEnum = appCode;
		// Storing the application context rather than the caller's context keeps an Activity from
		// being held in static state.
		BaseLogic.context = context.getApplicationContext();
		// The flag is inverted: isOnline false passes true, which selects the test environment.
		MCControlManager.getInstance().init(ControlConfigFactory.create(), ReConnectLogic.getInstance(), !isOnline);
		// Registered after init so that server-pushed packets reach ControlNotifyCallBack.
		MCControlManager.getInstance().setControlNotify(ControlNotifyCallBack.getInstance());
	}

	public boolean isConnect() {
		return MCControlManager.getInstance().isConnect();
	}

	/**
	 * repeatCount and the listener are passed to UserLogic unchanged.
	 */
	public void login(UserLoginRequest userLoginRequest, int repeatCount, MCLogicCallbackListener listener) {
		userLogic.userLogin(userLoginRequest, repeatCount, listener);
	}

	public void logout() {
		userLogic.userLogout();
	}

	public void pullOfflineMessage(MCLogicCallbackListener listener) {
		pullLogic.pullMessage(listener);
	}

	public void registerNotify(ILogicNotifyListener logicNotifyListener) {
		this.logicNotifyListener = logicNotifyListener;
	}

	public void registerKickOutNotify(ILogicKickOutListener iLogicKickOutListener) {
		this.iLogicKickOutListener = iLogicKickOutListener;
	}

	public void registerImNotify(ImLogicListener iLogicImListener) {
		this.iLogicImListener = iLogicImListener;
	}

	public void registerPullNotify(MCLogicCallbackListener iLogicPullListener) {
		this.iLogicPullListener = iLogicPullListener;
	}

	public void openReceiveNotifyCallback() {
		mNotifyCanCallback = true;
	}

	public void closeReceiveNotifyCallback() {
		mNotifyCanCallback = false;
	}

	public void closeTcpChannel() {
		MCControlManager.getInstance().closeSocket();
	}
}
