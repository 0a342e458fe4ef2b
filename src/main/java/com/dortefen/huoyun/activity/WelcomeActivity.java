/*
 * Shows the splash screen, starts launch-time work, and then sends the user to the next screen.
 * onViewReady runs these steps in order: logging, remote config, push-token reporting, an ad-image
 * request, a city list request, location, and a delayed update check. The ad request sets the
 * shared hasAd flag asynchronously once its image loads. The update check's callbacks later call
 * enterNextPage, which reads hasAd and launchUri (set first by readIntentData) to pick the next
 * activity. resumeCount limits page tracking to the first resume.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ralsario.updatelib.bean.UpdateInfo;
import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.callback.ProgressCallback;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.retrofit.CityListBean;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.image.ImageLoadCallbacks.ImageLoadCallback;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.api.PushTokenReporter;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.AppUpdateHelper;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Data URI of the launching intent, forwarded unchanged to whichever screen enterNextPage
	 * opens.
	 */
	private Uri launchUri;
	/**
	 * Becomes true only when the ad image finishes loading; enterNextPage reads it at the moment
	 * it runs, so an image that loads after navigation has no effect.
	 */
	private boolean hasAd = false;
	private int resumeCount = 0;


	@Override
	protected void initContentView() {
		// Drops the window background so it is not drawn beneath the layout.
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void onViewReady() {
		// Runs first so launchUri is set well before any callback reaches enterNextPage.
		readIntentData();
		trackLaunch();
		ConfigPrefs.getInstance().fetchConfig();
		PushTokenReporter.reportPushToken();
		openOrderList();
		loadCityList();
		LocationProvider.getService().startLocation();
		// The update check comes last, and its callbacks are what leave this screen; nothing else
		// here calls enterNextPage.
		checkUpdate();
	}

	/**
	 * Logs the first-install event when it applies, then the app-open event, then asks the
	 * reporter to flush its logs.
	 */
	private void trackLaunch() {
		trackFirstInstall();
		openOrderDetail("打开APP");
		LogReporter.getInstance().flushLogs();
	}

	/**
	 * 首次安装上报
	 */
	private void trackFirstInstall() {
		// The first-launch flag is cleared right after logging, so later launches skip the install
		// event.
		if (AppPrefs.getInstance().isFirstLaunch()) {
			openOrderDetail("首次安装");
			AppPrefs.getInstance().markFirstLaunchDone();
		}
	}

	/**
	 * Logs an event under pageKey with a single "id" entry: the user's uid when logged in,
	 * otherwise the literal "noLogin".
	 */
	private void openOrderDetail(String pageKey) {
		String id = UserHelper.newInstance().isLogin() ? UserHelper.newInstance().getUid()
				: "noLogin";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		LogReporter.getInstance().logMap(pageKey, map);
	}

	@Override
	protected void registerHandlers() {
	}

	@Override
	protected void onClickListener(View view) {

	}

	@Override
	protected void updateTitle() {

	}

	/**
	 * On first run this opens the lead activity. Otherwise it opens the ad page when hasAd is
	 * true, else MainActivity tagged with from=welcome. The launch URI is attached in every
	 * branch, and finish removes the splash from the back stack.
	 */
	private void enterNextPage() {
		Intent intent = new Intent();
		if (launchUri != null) {
			intent.setData(launchUri);
		}
		if (AppPrefs.getInstance().isFirstRun()) {
			intent.setClass(this, LeadActivity.class);
		} else {
			if (hasAd) {
				intent.setClass(this, AdPageActivity.class);
			} else {
				intent.putExtra("from", "welcome");
				intent.setClass(this, MainActivity.class);
			}
		}
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}


	/**
	 * Requests the current ad image for this device's IMEI on the io scheduler and handles the
	 * reply on the main thread.
	 */
	public void openOrderList() {
		HashMap<String, String> map = new HashMap<>();
		map.put("imei", HuoYunApplication.getImei());

		ApiRetrofit.getInstance().create(HomeApi.class)
				.getActiveImage(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String response) throws Exception {
						CommonBean commonBean = RequestHelper.parseResponse(response);
						String picPath = "";
						// Code 0 takes a fresh path from the data's pic_patch field. A null bean
						// or a non-zero code falls back to the path cached on an earlier launch,
						// while a JSON error leaves the path empty.
						if (commonBean != null && commonBean.getCode() == 0) {
							try {
								JSONObject jsonObject = (JSONObject) commonBean.getData().nextValue();
								picPath = jsonObject.optString("pic_patch");
							} catch (JSONException e) {
								hasAd = false;
							}
						} else {
							picPath = AppPrefs.getInstance().getString("adimg_url_key");
						}


						// A non-empty path is cached for the next launch and loaded, and hasAd
						// then follows the load's success or failure; an empty path means no ad.
						if (!TextUtils.isEmpty(picPath)) {
							AppPrefs.getInstance().putString("adimg_url_key", picPath);
							GlideImageLoader.with(WelcomeActivity.this)
									.load(picPath)
									.listener(new ImageLoadCallback() {
										@Override
										public void onSuccess() {
											hasAd = true;
										}

										@Override
										public void onFailure() {
											hasAd = false;
										}
									});
						} else {
							hasAd = false;
						}

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// On a network failure hasAd keeps its current value and only a toast is
						// shown.
						throwable.printStackTrace();
						ToastUtils.showToast(getResources().getString(R.string.fial_network));
					}
				});
	}


	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		// Waits 1500 ms on a Handler tied to the current thread's looper before checking for
		// updates, which also gives the ad image that long to load before navigation.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				AppUpdateHelper.checkUpdate(WelcomeActivity.this, true, //
						new DownloadCallback() {

							@Override
							public void onSuccess(UpdateInfo patch) {
								// Records in preferences that an update exists; navigation happens
								// through the other callbacks.
								AppPrefs.getInstance().putBoolean("hasUpdate", true);
							}

							@Override
							public void onStart() {
								// Starting, failing or finishing the update check, and pausing the
								// download, each move on to the next screen.
								enterNextPage();
							}

							@Override
							public void onError(int errorCode, String message) {
								enterNextPage();
							}

							@Override
							public void onFinish() {
								enterNextPage();
							}
						}, new ProgressCallback() {

							@Override
							public void onStart() {
							}

							@Override
							public void onProgress(double progress) {

							}

							@Override
							public void onPause() {
								enterNextPage();
							}

							@Override
							public void onCancel() {

							}
						});
			}
		}, 1500);
	}

	@Override
	protected void onResume() {
		// Incremented before super.onResume so the count already includes this resume while the
		// base class runs.
		resumeCount++;
		super.onResume();
	}

	@Override
	protected boolean shouldTrackPage() {
		// Only the first resume (count 1) is tracked; returning to this screen later (count 2 or
		// more) is not.
		return resumeCount <= 1;
	}

	@Override
	protected boolean shouldInjectSuper() {
		return false;
	}

	@Override
	protected boolean shouldCheckCouponFlag() {
		return false;
	}



	/**
	 * Subscribes to the city list so that failures show a network toast; the emitted list is not
	 * used here.
	 */
	public void loadCityList() {
		CityHelper.newInstance().getCityList()
				.subscribe(new Consumer<CityListBean>() {
					@Override
					public void accept(CityListBean cityListBean) throws Exception {

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						throwable.printStackTrace();
						ToastUtils.showToast(WelcomeActivity.this.getResources().getString(R.string.fial_network));
					}
				});
	}


	/**
	 * Keeps the intent's data URI; a null intent leaves launchUri null, and enterNextPage then
	 * sets no data.
	 */
	public void readIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			launchUri = intent.getData();
		}
	}


}
