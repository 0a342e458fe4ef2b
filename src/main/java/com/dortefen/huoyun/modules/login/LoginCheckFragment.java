/*
 * Screen where the user enters the SMS or voice code sent to a phone number, either to log in or
 * to bind a WeChat account. The number comes from the newInstance arguments or from
 * setPhoneNumber, and showPhoneHint then sends a code in the current mode. Each send starts a
 * CountDownHelper countdown that disables the resend label until it finishes. When the code input
 * reports completion, submitCode sends the trimmed code through the presenter's WeChat binding or
 * through LoginHelper's mobile-code login, chosen by wechatLogin. With READ_SMS granted, an
 * SmsObserver posts incoming codes to a Handler that fills the input.
 */
package com.dortefen.huoyun.modules.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.dortefen.huoyun.bean.CommonBean;
import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.views.FrameCodeView;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.utils.CountDownHelper;
import unnamed.Crypto;
import unnamed.DeviceUtils;
import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import io.reactivex.schedulers.Schedulers;
import unnamed.JsonParser;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.functions.Consumer;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.dortefen.huoyun.utils.LoginHelper;
import unnamed.SmsObserver;
import org.apache.commons.lang3.StringUtils;
import com.dortefen.huoyun.utils.ToastUtils;

public class LoginCheckFragment extends BaseFragment implements View.OnClickListener, LoginContract.View {

	private String TAG = LoginCheckFragment.class.getSimpleName();
	private String hint = "";
	/**
	 * Read by requestVoiceCode. It starts at 0, which matches neither constant, so tapping the
	 * voice link only records an event until startCountDown sets STATE_BEFORE_GET.
	 */
	private int voiceState = 0;
	/**
	 * A voice code may still be requested during the current countdown.
	 */
	private final static int STATE_BEFORE_GET = 1;
	/**
	 * A voice code was already requested, so another tap only shows a notice.
	 */
	private final static int STATE_AFTER_GET = 2;
	/**
	 * Picks the channel for the first send and for resends: SMS with a 60 s countdown, or voice
	 * with a 120 s countdown.
	 */
	private boolean smsMode = true;
	private String phone = "";
	private String token = "";
	/**
	 * Added as "imagecode" to every send request when non-empty.
	 */
	private String imageCode = "";
	/**
	 * Routes SMS sending and code submission through the presenter, and selects the WeChat page
	 * name in trackPageView.
	 */
	private boolean wechatLogin = false;
	private boolean started = true;
	private WeChatUserBean weChatUser;

	private LocalBroadcastManager broadcastManager;

	private TextView descText;
	/**
	 * Package-private so FocusClickListener can reach it. It stays null until initViews runs, and
	 * setPhoneNumber uses that to tell whether the views exist yet.
	 */
	FrameCodeView codeInput;
	private TextView voiceCodeText;
	private TextView timeText;

	private LoginHelper codeModel;
	private LoginContract.Presenter presenter;

	@Override
	public void setPresenter(LoginContract.Presenter presenter) {
		// initViews later replaces any presenter set here with a new LoginPresenter.
		attachPresenter(presenter);
	}

	public static LoginCheckFragment newInstance(String account) {
		// initData reads the "phone" key to send the first code, and setPhoneNumber writes into
		// this same Bundle.
		Bundle arg = new Bundle();
		arg.putString("phone", account);
		LoginCheckFragment frag = new LoginCheckFragment();
		frag.setArguments(arg);
		return frag;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login_check;
	}

	@Override
	protected void initViews() {
		Map<String, String> enterPageParams = new HashMap<>();
		// The cast requires the host activity to be LogIn_PhoneActivity. Source is "0" in the
		// WeChat flow and "1" otherwise.
		if(((LogIn_PhoneActivity)getActivity()).isWeChatFlow()){
			enterPageParams.put("source", "0");
		}else{
			enterPageParams.put("source", "1");
		}
		enterPageParams.put("page_name", "enter_veri_code_page");
		enterPageParams.put("page_type", "login");
		AnalyticsTracker.getInstance().trackPage("enter_veri_code_page",
				enterPageParams);

		broadcastManager = LocalBroadcastManager.getInstance(context);

		descText = (TextView) rootView
				.findViewById(R.id.tv_des);
		codeInput = (FrameCodeView) rootView
				.findViewById(R.id.tv_verifyKey);
		timeText = (TextView) rootView
				.findViewById(R.id.tv_time);
		voiceCodeText = (TextView) rootView
				.findViewById(R.id.tv_phone_code);

		codeModel = new LoginHelper();
		// The new presenter takes the current weChatUser, so setWeChatUser must be called before
		// views are initialised for the value to reach it.
		presenter = new LoginPresenter(this, context);
		presenter.setWeChatUser(weChatUser);

		codeInput.getEditText().getEditableText().clear();
	}

	@Override
	protected void initListeners() {
		timeText.setOnClickListener(this);
		// The resend label stays disabled until the countdown's onFinish makes it clickable.
		timeText.setClickable(false);
		voiceCodeText.setOnClickListener(this);
		codeInput
				.setInputCompleteListener(new FrameCodeView.InputCompleteListener() {

					@Override
					public void onIncomplete() {
					}

					@Override
					public void onComplete() {
						// Submits automatically once the FrameCodeView reports the input complete.
						submitCode();
					}
				});
		codeInput.setOnClickListener(new FocusClickListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Recorded on every stop of the fragment.
		AnalyticsTracker.getInstance().trackClick("click_verifi_quit", "login", "login_page_home");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page session opened by onPageStart in trackPageView; onDetach closes it as
		// well.
		AnalyticsTracker.getInstance().onPageEnd(getClass().getName(), toString());
	}

	@Override
	protected void initData() {
		started = true;
		// A code is sent only when the "phone" argument exists; otherwise sending waits for
		// setPhoneNumber.
		if (getArguments() != null && getArguments().containsKey("phone")) {
			phone = getArguments().getString("phone");
			showPhoneHint();
		}
		// When permission is missing, the permission callback also raises the keyboard if READ_SMS
		// is denied.
		if (!DeviceUtils.hasSmsPermission()) {
			requestSmsPermissions();
		}
		Log.i(TAG, "弹起键盘");
		showKeyboardDelayed();
	}

	/**
	 * Each call sends a new code, so both initData and setPhoneNumber trigger a send. SMS mode
	 * shows the destination number with the +86 prefix and a red link to voice verification.
	 */
	private void showPhoneHint() {
		if (smsMode) {
			sendSmsCode();
			descText.setText("验证码已发送至"
					+ "+86" + " " + phone);
			voiceCodeText
					.setText(Html
							.fromHtml("没有收到短信，<font color='#e6454a'>试试语音验证></font>"));
		} else {
			sendVoiceCode();
			voiceCodeText
					.setText(getString(R.string.login_subtitle));
		}
	}

	@Override
	public void onClick(View v) {
		// initListeners registers this fragment only on tv_time (the resend label) and
		// tv_phone_code (the voice link).
		switch (v.getId()) {
			case R.id.tv_time:
				AnalyticsTracker.getInstance().trackClick("click_regain", "login", "enter_veri_code_page");
				trackRegetClick();
				requestCode();
				break;
			case R.id.tv_phone_code:
				AnalyticsTracker.getInstance().trackClick("click_voic_verification", "login", "enter_veri_code_page");
				requestVoiceCode(phone);
				break;
			case R.id.btn_login:
				trackLoginClick();
				AnalyticsTracker.getInstance().trackEvent("click_to_login");
				submitCode();
				break;
		}
	}

	private void requestCode() {
		// A resend restarts the countdown with the duration for the current mode.
		if (smsMode) {
			sendSmsCode();
		} else {
			sendVoiceCode();
		}
	}

	public void setPhoneNumber(String phoneNo) {
		// An empty number is ignored.
		if (!TextUtils.isEmpty(phoneNo)) {
			// Before initViews has run, the number is stored in the arguments for initData to
			// read. This relies on the arguments set by newInstance.
			if (codeInput == null) {
				getArguments().putString("phone", phoneNo);
			} else {
				// Once the views exist, the number is stored and a code is sent right away.
				phone = phoneNo;
				showPhoneHint();
			}
		}
	}

	public void setImageCode(String code) {
		this.imageCode = code;
	}

	public void setSmsMode(boolean smsMode) {
		// Takes effect on the next send; a countdown already running keeps its duration.
		this.smsMode = smsMode;
	}

	public void setWeChatUser(WeChatUserBean weChatUser) {
		this.weChatUser = weChatUser;
	}

	private void trackRegetClick() {
		if (smsMode) {
			trackEvent("UMENG_LOGIN_REGET_CODE_BUTTON_CLICK", "获取验证码", "短信");
		} else {
			trackEvent("UMENG_LOGIN_REGET_CODE_BUTTON_CLICK", "获取验证码", "语音");
		}
	}

	private void trackLoginClick() {
		if (smsMode) {
			trackEvent("UMENG_LOGIN_BUTTON_CLICK", "登陆", "短信");
		} else {
			trackEvent("UMENG_LOGIN_BUTTON_CLICK", "登陆", "语音");
		}
	}

	private void trackEvent(String eventId, String description, String param) {
		// Reporting is skipped when any of the three strings is null or empty.
		if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(description) || TextUtils.isEmpty(param)) {
			return;
		}
		AnalyticsHelper.onEventWithParam(context, eventId, description, param);
	}

	/**
	 * The countdown starts before the request, so the resend label is disabled while the call is
	 * in flight. A failure cancels the countdown. For example, response code 0 shows the success
	 * toast and the countdown runs from 60, while code 1 shows the server's message and stops the
	 * countdown.
	 */
	private void sendSmsCode() {
		try {
			final int duration = 60;
			startCountDown(duration);
			ToastUtils.showLoading(context);
			Map<String, String> map = new HashMap<String, String>();
			// The number is sent in plain text under "mobile", whereas both voice requests send it
			// encrypted under "phone".
			map.put("mobile", phone);
			if (!TextUtils.isEmpty(imageCode)) {
				map.put("imagecode", imageCode);
			}

			if(wechatLogin) {
				// The presenter performs the send, and both callbacks only raise the keyboard.
				presenter.sendSmsCode(phone, new LoginCallback() {
							@Override
							public void onSuccess() {
								Log.i(TAG, "弹起键盘666");
								showKeyboardDelayed();
							}

							@Override
							public void onFailure() {
								Log.i(TAG, "弹起键盘777");
								showKeyboardDelayed();
							}
				}
				);
			}else {
				// The request runs on the IO scheduler and delivers its result on the main thread,
				// where the views are touched.
				JsonParser.request(AppUrlConstants.WEB_HOST + "api/ps/gcodev3",
						map,
						BaseBean.class)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<BaseBean>() {

							@Override
							public void accept(BaseBean baseBean) throws Exception {
								ToastUtils.hideLoading();
								if (baseBean.getCode() == 0) {
									ToastUtils.showIconToast(R.drawable.toastsuccess, getString(R.string.msgcodesuccess));
								} else {
									cancelCountDown();
									ToastUtils.showIconToast(R.drawable.toastfailblack, "获取验证码失败"+"\n"+baseBean.getCodeMsg());
								}
								Log.i(TAG, "弹起键盘555");
								showKeyboardDelayed();
							}
						}, new Consumer<Throwable>() {

							@Override
							public void accept(Throwable throwable) throws Exception {
								ToastUtils.hideLoading();
								ToastUtils.showIconToast(R.drawable.toastfailblack, "获取验证码失败"+"\n"+"请您检查网络连接");
								cancelCountDown();
							}
						});
			}
		} catch (Exception e) {
			AnalyticsHelper.reportError(context, e);
		}
	}

	private void showKeyboardDelayed() {
		// Posting on codeInput ties the 200 ms delay to that view. Before initViews there is no
		// view, so the keyboard is not requested.
		if(codeInput != null) {
			codeInput.postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showKeyboard(codeInput.getEditText());
				}
			}, 200);
		}
	}

	private void sendVoiceCode() {
		try {
			// Neither callback hides the loading indicator; the countdown's first tick does that.
			final int duration = 120;
			startCountDown(duration);
			ToastUtils.showLoading(context);
			FieldHashMap<String, String> map = new FieldHashMap<>();
			// the phone number is sent encrypted
			map.put("phone", Crypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", phone));
			if (!TextUtils.isEmpty(imageCode)) {
				map.put("imagecode", imageCode);
			}
			ApiRetrofit.getInstance()
					.create(LoginApi.class)
					.sendVoiceCode(map)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<BaseBean>() {

						@Override
						public void accept(BaseBean baseBean) throws Exception {
							// Code 0 means the call was placed; any other code cancels the
							// countdown and shows the server message.
							if (baseBean.getCode() == 0) {
								ToastUtils.showIconToast(R.drawable.toastsuccess, getString(R.string.login_yuyingcodereceived));
							} else {
								cancelCountDown();
								ToastUtils.showIconToast(R.drawable.toastfailblack, "获取验证码失败"+"\n"+baseBean.getCodeMsg());
							}
						}
					}, new Consumer<Throwable>() {

						@Override
						public void accept(Throwable throwable) throws Exception {
							ToastUtils.showToast("语音验证码发送失败，请重新获取");
							cancelCountDown();
						}
					});
		} catch (Exception e) {
			AnalyticsHelper.reportError(context, e);
		}
	}

	private void startCountDown(final int duration) {
		// Resetting to STATE_BEFORE_GET allows one voice request per countdown.
		setVoiceState(STATE_BEFORE_GET);
		timeText
				.setTextColor(getResources().getColor(R.color.ccccccc));
		timeText.setClickable(false);
		// The config is keyed by this fragment, and cancelCountDown stops it by the same fragment.
		CountDownConfig config = new CountDownConfig(this).setDuration(duration)
				.setTimeTickListener(new CountDownHelper.CountDownListener() {

					@Override
					public void onTick(long value) {
						// the loading indicator is dismissed on the first tick
						if (value == duration) {
							ToastUtils.hideLoading();
						}
						timeText.setText(value + "s");
						// Only SMS mode reveals the voice link. For example, with duration 60,
						// ticks 60 to 46 leave it unchanged, 45 to 2 show it, and values below 2
						// hide it again.
						if (smsMode && value <= 45) {
							Log.i(TAG, "tvPhoneCode.setVisibility(View.VISIBLE);");
							voiceCodeText.setVisibility(View.VISIBLE);
						}

						if (value < 2) {
							Log.i(TAG, "tvPhoneCode.setVisibility(View.GONE);");
							voiceCodeText.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFinish() {
						timeText
								.setText("重新发送验证码");
						timeText
								.setClickable(true);
						timeText
								.setTextColor(getResources().getColor(R.color.ce6454a));
					}
				});
		CountDownHelper.getInstance().start(config);
	}

	private void cancelCountDown() {
		// Called on any failed send, when the fragment is hidden, and on detach.
		CountDownHelper.getInstance().stop(LoginCheckFragment.this);
	}

	/**
	 * The parameter shadows the phone field, and onClick passes that field. No countdown is
	 * started here.
	 */
	private void requestVoiceCode(String phone) {
		AnalyticsHelper.onEvent(context, "UMENG_GET_VOICE_MSG_BUTTON_CLICK");
		if (voiceState == LoginCheckFragment.STATE_BEFORE_GET) {
			DialogUtils.getInstance().showDialog(context, "",
					getString(R.string.login_yuyingcodereceived), getString(R.string.mainpage_hydialog_known), null);
			// The state moves to STATE_AFTER_GET before the request, so repeat taps show only the
			// second notice instead of sending again.
			setVoiceState(LoginCheckFragment.STATE_AFTER_GET);

			FieldHashMap<String, String> map = new FieldHashMap<>();
			map.put("phone", Crypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", phone));
			if (!TextUtils.isEmpty(imageCode)) {
				map.put("imagecode", imageCode);
			}
			ApiRetrofit
					.getInstance()
					.create(LoginApi.class)
					.resendVoiceCode(map)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<String>() {
						@Override
						public void accept(String result) throws Exception {
							// A null parse result counts as a failure.
							CommonBean commonBean = RequestHelper.parseCommonBean(result);
							if (commonBean != null && commonBean.getCode() == 0) {
								// do nothing
							} else {
								// Reverting to STATE_BEFORE_GET lets the user tap the voice link
								// again.
								setVoiceState(LoginCheckFragment.STATE_BEFORE_GET);
								ToastUtils.showToast("语音验证码发送失败，请重新获取");
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							setVoiceState(LoginCheckFragment.STATE_BEFORE_GET);
							ToastUtils.showToast("语音验证码发送失败，请重新获取");
						}
					});
		} else if (voiceState == LoginCheckFragment.STATE_AFTER_GET) {
			DialogUtils
					.getInstance()
					.showDialog(context, "",
							getString(R.string.login_yuyingcodereceived2),
							getString(R.string.mainpage_hydialog_known), null);
		}
	}

	private void setVoiceState(int status) {
		voiceState = status;
	}

	private void submitCode() {
		try {
			// Surrounding spaces are trimmed, so a code of only spaces counts as empty and
			// triggers the focus-and-toast branch.
			String code = codeInput.getEditContent()
					.trim();
			if (StringUtils.isEmpty(code)) {
				codeInput.getEditText()
						.requestFocus();
				ToastUtils.showIconToast(
						R.drawable.toastfailblack,
						getString(R.string.msgcodefail));
			} else {
				if (wechatLogin) {
					// The cast requires the host activity to be LogIn_PhoneActivity.
					String wxOpenid = ((LogIn_PhoneActivity) getActivity()).getWeChatOpenId();
					presenter.bindWeChat(wxOpenid, phone, code, "", new LoginCallback() {
								@Override
								public void onSuccess() {
								}

								@Override
								public void onFailure() {
									// Clearing the input on failure lets the user retype.
									// onSuccess takes no action in this fragment.
									codeInput.getEditText().getEditableText().clear();
								}
							});
				} else {
					codeModel.loginByMobileCode(context, token, phone,
							code, "", new LoginCallback() {

								@Override
								public void onSuccess() {
								}

								@Override
								public void onFailure() {
									codeInput.getEditText().getEditableText().clear();
								}
							});
				}
			}
		} catch (Exception e) {
			AnalyticsHelper.reportError(context, e);
		}
	}

	@Override
	public void onDestroy() {
		// The SMS observer is unregistered before super.onDestroy, while context is still
		// available to registerSmsObserver.
		registerSmsObserver(false);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only hiding cancels the countdown; showing the fragment again does not restart it.
		if (hidden) {
			cancelCountDown();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		cancelCountDown();
		AnalyticsTracker.getInstance().onPageEnd(getClass().getName(), toString());
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setWeChatLogin(boolean wechatLogin){
		this.wechatLogin = wechatLogin;
	}

	public void attachPresenter(LoginContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onPresenterReady() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (presenter != null) {
			((LoginPresenter) presenter).destroy();
		}
	}

	@Override
	public boolean isBackIntercepted() {
		// Back presses are not consumed here.
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs at attach, so setWeChatLogin must be called before the fragment is attached for the
		// WeChat page name to be used.
		trackPageView();
	}

	public void trackPageView() {
		if(wechatLogin){
			AnalyticsTracker.getInstance().onPageStart(getClass(), toString(),
					"login_wx_code",
					"log_in");
		}else{
			AnalyticsTracker.getInstance().onPageStart(getClass(), toString(),
					"login_code",
					"log_in");
		}
	}

	private void requestSmsPermissions() {
		if (getActivity() != null) {
			RxPermissions permissionRequester = new RxPermissions(this);
			// requestEach emits one Permission per name. Only the READ_SMS result acts: if
			// granted, the observer is registered; if denied, the keyboard is raised.
			permissionRequester.requestEach(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
               .subscribe(new Consumer<Permission>() {
				   @Override
				   public void accept(Permission result) throws Exception {
					   Log.i(TAG, "permissions:" + result.name + ",permission.granted:" + result.granted);
					   if(result.granted && Manifest.permission.READ_SMS.equals(result.name)) {
						   registerSmsObserver(true);
						   Log.i(TAG, "键盘弹起33--222");
					   }else if(Manifest.permission.READ_SMS.equals(result.name) && codeInput != null) {
						   Log.i(TAG, "键盘弹起333");
						   showKeyboardDelayed();
					   }
				   }
			   }, new Consumer<Throwable>() {
				   @Override
				   public void accept(Throwable throwable) throws Exception {
					   throwable.printStackTrace();
				   }
			   });
		}
	}

	// receives the code read from incoming SMS (message what 8610) and fills it in
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(8610 == msg.what){
                String smsCode = (String) msg.obj;
                // Empty codes and repeats of lastCode are ignored. Because lastCode is static, a
                // code already filled on an earlier instance of this screen is also skipped.
                if(!TextUtils.isEmpty(smsCode) && !TextUtils.equals(smsCode, lastCode)){
					lastCode = smsCode;
					codeInput.setTextString(lastCode);
                }
			}
		}
	};
	
	/**
	 * Kept so that unregistering targets the same instance that was registered.
	 */
	private SmsObserver smsObserver;

	private void registerSmsObserver(boolean onOff) {
		// Without a context, neither registering nor unregistering happens.
		if(context == null){
			return;
		}
		if(onOff) {
			smsObserver = new SmsObserver(context, messageHandler);
			SmsObserver.register(context, smsObserver);
		}else{
			SmsObserver observer = smsObserver;
			if(observer != null) {
				SmsObserver.unregister(context, observer);
				// Clearing the reference makes a second unregister call do nothing.
				smsObserver = null;
			}
		}
	}

	/**
	 * Result callback handed to presenter.sendSmsCode, presenter.bindWeChat and
	 * LoginHelper.loginByMobileCode.
	 */
	public interface LoginCallback{
		public void onSuccess();

		public void onFailure();
	}

	/**
	 * Static, so it is shared by every instance and outlives any single screen.
	 */
	private static String lastCode = "";
}
