/*
 * Shows a splash ad from a locally cached image, GIF or MP4 file, and downloads the file in the
 * background when it is not there yet. showAd looks for the file by the URL's last path segment.
 * If it exists, showMedia picks the video or image view by extension, wires the skip button and
 * starts a countdown that ticks once per second. Otherwise a one-shot timer ends the ad after
 * defaultTime. The click handler and the countdown share countdownEnabled, so once the ad is
 * clicked the countdown's end no longer reports onCountdownFinish. The timing setters must be
 * called before showAd, because the values are read when each timer starts.
 */
package com.eldabex.advertising.lib.view;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.advertising.lib.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.eldabex.advertising.lib.AdDownloader;
import io.reactivex.schedulers.Schedulers;
import com.dortefen.huoyun.utils.GlideImageLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

public class AdvertisingView extends RelativeLayout {

    /**
     * onDownloadStart and onDefaultTimeout belong to the no-cache path. onSkip and
     * onCountdownFinish come only after media has been shown. With an empty URL or a null context,
     * onDefaultTimeout fires without onDownloadStart.
     */
    public interface AdListener {
        void onDownloadStart();
        void onSkip();
        void onCountdownFinish();
        void onDefaultTimeout();
    }

    /**
     * 广告的RelativeLayout容器
     */
    private RelativeLayout adContainer;
    /**
     * 广告的ImageView
     */
    private ImageView adImage;
    /**
     * 广告的SkipButton
     */
    private TextView skipButton;
    /**
     * 广告的视频播放View
     */
    private SyVideoView videoView;
	/**
	 * 倒计时是否使能
	 */
	private boolean countdownEnabled = true;
	/**
	 * 前置广告倒计时时间
	 */
	private int countdownTime = 5000;
    /**
     * 默认持续时间
     */
    private int defaultTime = 3000;
    /**
     * Skip 控件是否显示
     */
    private boolean skipVisible = false;
    /**
     * context
     */
    private Context context;
    /**
     * 倒计时订阅
     */
    private Disposable countdownDisposable;

    public AdvertisingView(Context context) {
        super(context);
        // Kept separately from getContext() so setApplicationContext can replace it. It resolves
        // the download directory and is handed to the image loader.
        this.context = context;
        initView(context);
    }

    public AdvertisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public AdvertisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @TargetApi(16)
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root adds the layout's children directly to this view, so the
        // later findViewById on this finds the video view in the same tree.
        View view = inflater.inflate(R.layout.advertising_layout, this);
        adContainer = (RelativeLayout) view.findViewById(R.id.rl_advertising);
        adImage = (ImageView) view.findViewById(R.id.iv_advertising);
        skipButton = (TextView) view.findViewById(R.id.bt_advertising_skip);
        videoView = (SyVideoView) findViewById(R.id.vv_advertising);
    }

	/**
	 * 设置倒计时时间 ms
	 *
	 * @param time
	 */
	public void setCountdownTime(int time) {
		this.countdownTime = time;
	}

    /**
     * 设置默认持续时间 ms
     *
     * @param time
     */
    public void setDefaultTime(int time) {
        this.defaultTime = time;
    }

    /**
     * 设置 ApplicationContext
     *
     * @param context
     */
    public void setApplicationContext(Context context) {
        // A null argument is ignored, so the constructor's context stays in use.
        if (context != null) {
            this.context = context;
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Clicks go to the inner ad container rather than to this view. A null listener leaves any
        // earlier container listener in place.
        if (listener != null) {
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    videoView.stopPlayback();
	                // Clearing the flag makes the countdown's final tick stop the video without
	                // calling onCountdownFinish.
	                countdownEnabled = false;
	                listener.onClick(view);
                }
            });
        }
    }

    /**
     * 设置 SkipButton 是否可视
     *
     * @param visibility View.VISIBLE View.INVISIBLE
     */
    public void setSkipVisibility(int visibility) {
        // Only VISIBLE sets the flag. Any other value leaves it as it was, so once turned on it
        // stays on.
        if (visibility == View.VISIBLE) {
            skipVisible = true;
        }
    }

    /**
     * 显示广告：本地已有文件则直接展示，否则开始下载并在默认持续时间后结束
     */
    public void showAd(Application application, String url, AdListener listener) {
        if (!TextUtils.isEmpty(url) && context != null) {
            String rootDir = context.getExternalFilesDir("AdvertisingDownload") + File.separator;
            // The cache name is everything after the last slash, so a URL ending in
            // /ads/banner.mp4 maps to banner.mp4. A URL without a slash gives lastIndexOf -1, and
            // the whole string becomes the name.
            String name = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(rootDir, name);
            if (file.exists()) {
                showMedia(file.getPath(), listener);
            } else {
                listener.onDownloadStart();
                // The timer starts before the download, so onDefaultTimeout fires after
                // defaultTime no matter how the download goes. The file is only shown by a later
                // showAd call.
                startDefaultTimer(listener);
                AdDownloader.getInstance(application).download(url, rootDir);
            }
        } else {
            startDefaultTimer(listener);
        }
    }

    private void startDefaultTimer(final AdListener listener) {
        // The Handler binds to the calling thread's looper and runs once after defaultTime ms. It
        // is a separate callback from the countdown, so disposing the countdown does not cancel
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.stopPlayback();
                listener.onDefaultTimeout();
            }
        }, defaultTime);
    }

    /**
     * 显示图片或视频
     *
     * @param filePath
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showMedia(String filePath, final AdListener listener) {
        // The extension is lowercased before it is compared with the string resources, so a file
        // named AD.MP4 gives mp4.
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        if (skipVisible) {
            skipButton.setVisibility(View.VISIBLE);
        }
        if (ext.equals(getContext().getString(R.string.mp4))) {
            videoView.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
            Uri uri = Uri.parse(filePath);
            videoView.setVideoURI(uri);
            videoView.start();
        } else if (this.context != null && adImage != null) {
            adImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            if (ext.equals(getContext().getString(R.string.gif))) {
                GlideImageLoader.with(this.context).load(Uri.fromFile(new File(filePath)))
                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(adImage);
            } else {
                GlideImageLoader.with(this.context).load(Uri.fromFile(new File(filePath))).centerCrop().into(adImage);
            }
        } else {
            return;
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The countdown is disposed before onSkip so that no later tick can also report
                // onCountdownFinish.
                if (countdownDisposable != null) {
                    countdownDisposable.dispose();
                }
                videoView.stopPlayback();
                listener.onSkip();
            }
        });
        startCountdown(listener);
    }

	/**
	 * 倒计时
	 */
	private void startCountdown(final AdListener listener) {
		// Integer division truncates: 5000 gives 5, 5500 also gives 5, and anything below 1000
		// gives 0, which makes a single immediate final tick.
		final long seconds = countdownTime / 1000;
		// interval emits 0, 1, 2 and so on, starting at once. take keeps seconds+1 of them, and
		// map turns each into seconds minus n, so 5 seconds yields 5, 4, 3, 2, 1, 0. Each value is
		// delivered on the main thread.
		countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
				.take((int) seconds + 1)
				.map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return countdownValue((Long) o);
                    }

                    public Long countdownValue(Long aLong) throws Exception {
                        return seconds - aLong;
                    }
                })
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) throws Exception {
                        // Zero is the final tick: it stops playback and reports the finish only if
                        // the ad was not clicked. Other values set the button label to the
                        // remaining seconds followed by the jumpButtonText resource.
                        if (aLong == 0) {
                            videoView.stopPlayback();
                            if (countdownEnabled) {
                                listener.onCountdownFinish();
                            }
                        } else {
                            skipButton.setText(aLong + getContext().getString(R.string.jumpButtonText));
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    // Errors are swallowed, so a failed countdown ends without any listener
                    // callback.
                    public void onError(Throwable throwable) throws Exception {

                    }
                });
	}

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops ticks after the view leaves the window. The default timer posted through
        // the Handler is not affected.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
