/*
 * A view showing a ripple animation, an elapsed-time chronometer and a formatted count text
 * inflated from view_map_ripple. updateCount animates towards a new count over a given number of
 * seconds, and reset stops the timer and animation and shows zero. Detaching from the window stops
 * both the ripple and the timer.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.FontUtils;
import com.eldabex.app.lib.ui.widget.user.RippleView;
import com.nineoldandroids.animation.ValueAnimator;

public class MapRippleView extends FrameLayout {
	private String informText;
	private RippleView rippleView;
	private Chronometer timer;
	private TextView infoText;
	private ValueAnimator animator;

	public MapRippleView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// informText is a format string; setText fills in the count and renders the result as
		// HTML.
		informText = context.getResources().getString(R.string.sending_inform);
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_map_ripple, null, false);
		infoText = (TextView) contentView.findViewById(R.id.txt_drivinginfo);
		rippleView = (RippleView) contentView.findViewById(R.id.rv_ripple);
		timer = (Chronometer) contentView.findViewById(R.id.chronometer);
		addView(contentView);
		// The currentCount field initialiser has already run when the constructor calls init, so
		// this shows 0.
		setText(currentCount);
		FontUtils.typeface(contentView);
	}

	int currentCount = 0;

	/**
	 * 启动动画
	 * 
	 * @param richCount
	 */
	public void updateCount(int richCount, int duration) {
		// Asking for the count already shown does nothing, so repeating the same value does not
		// restart the animation.
		if (richCount == currentCount) {
			return;
		}
		animateTo(richCount, duration);
	}

	private void animateTo(int richCount, int duration) {
		// The animator runs from 0 to 1 and its listeners get the difference, e.g. going from 3 to
		// 8 gives a delta of 5; it is created once and reused, and duration is in seconds, so 2
		// becomes 2000 ms.
		final int delta = richCount - currentCount;
		if (animator == null) {
			animator = ValueAnimator.ofFloat(0f, 1f);
		}
		animator.setDuration((long) (duration * 1000));
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new CountUpdateListener(this, delta));
		animator.addListener(new CountAnimatorListener(this, richCount));
		animator.start();

	}

	final void setText(int val) {
		infoText.setText(Html.fromHtml(String.format(informText, val)));
	}

	/**
	 * 重置内容
	 */
	public void reset() {
		stopTimer();
		if (animator != null) {
			animator.cancel();
		}
		setText(0);
		currentCount = 0;
	}

	private void stopRipple() {
		rippleView.stopAnimation();
	}

	public void startRipple() {
		rippleView.startRipple();
	}

	public void startTimer() {
		// Setting the base to now makes the chronometer count from zero on each start.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
	}

	private void stopTimer() {
		timer.stop();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopRipple();
		stopTimer();
		super.onDetachedFromWindow();
	}
}
