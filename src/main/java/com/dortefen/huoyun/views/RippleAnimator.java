/*
 * Animates expanding rings on a map around a point. startRipple adds six circles at a center and
 * starts a background thread that, about every 30 ms, grows each circle and fades its fill and
 * stroke on a staggered phase. The ring size is the shorter screen side times the map's scale per
 * pixel, refreshed by a map callback and capped at maxRadius. The UI side and the animation thread
 * share the circle list and the volatile stopped and finished flags. stop pauses the loop,
 * hideMarkers ends it and collapses the circles, and restart or startAnimation start a new thread
 * once the old one has ended.
 */
package com.dortefen.huoyun.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.eldabex.lib.map.SYMapView;
import com.eldabex.lib.map.bean.SYCameraPosition;
import com.eldabex.lib.map.bean.CircleWrapper;
import com.eldabex.lib.map.bean.GeoQueryOptions;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.lib.map.listener.MarkerEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RippleAnimator {
	private Activity activity;
	private int startColor = Color.parseColor("#33FF9C03");
	private int endColor = Color.parseColor("#66FF9C03");
	/**
	 * The channels are split out in initialize so that each frame can rebuild a color with a
	 * scaled alpha through Color.argb.
	 */
	private int startAlpha;
	private int startRed;
	private int startGreen;
	private int startBlue;
	private int endAlpha;
	private int endRed;
	private int endGreen;
	private int endBlue;
	private AnimationThread animationThread;
	private SYMapView mapView;
	/**
	 * The list is copy-on-write, so startRipple can add circles while the animation thread reads
	 * them without a ConcurrentModificationException; circles from repeated startRipple calls pile
	 * up here.
	 */
	private List<CircleWrapper> markers = new CopyOnWriteArrayList<CircleWrapper>();
	int screenWidth = 0;
	int screenHeight = 0;
	long radius = 10;
	private boolean radiusLocked = false;
	private volatile boolean stopped = false;
	private volatile boolean finished = false;
	private long maxRadius = 30000;
	private boolean fixedEdge = false;

	public RippleAnimator(Activity activity, SYMapView mapView) {
		this.activity = activity;
		this.mapView = mapView;
		initialize();
	}

	private void initialize() {
		finished = false;
		startAlpha = Color.alpha(startColor);
		startRed = Color.red(startColor);
		startGreen = Color.green(startColor);
		startBlue = Color.blue(startColor);

		endAlpha = Color.alpha(endColor);
		endRed = Color.red(endColor);
		endGreen = Color.green(endColor);
		endBlue = Color.blue(endColor);

		WindowManager wm = activity.getWindowManager();

		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		if (mapView != null) {
			// The listener is registered as the camera-change listener, and its onMarkerClick
			// callback recomputes the radius from the map's current scale per pixel; onMarkerDrag
			// does nothing.
			mapView.setOnCameraChangeListener(new MarkerEventListener() {

				@Override
				public void onMarkerDrag(SYCameraPosition position) {
				}

				@Override
				public void onMarkerClick(SYCameraPosition position) {
					updateRadius(mapView.getScalePerPixel());
				}
			}, false);
		}

	}

	private void updateRadius(float scalePerPixel) {
		if (!radiusLocked) {
			// For example, a 1080x1920 screen at a scale of 12 per pixel gives 1080 * 12 = 12960;
			// at 40 per pixel it gives 43200, which the next line clamps to 30000.
			radius = (long) ((screenWidth < screenHeight ? screenWidth : screenHeight) * scalePerPixel);
			radius = radius > maxRadius ? maxRadius : radius;
		}
	}

	public void startAnimation() {
		stopped = false;
		// A thread is only replaced once it has terminated, so nothing starts if none was ever
		// started or the old one is still running. This path uses a 3000 ms cycle, while
		// startThread uses 4000 ms.
		if (animationThread != null && animationThread.getState() == Thread.State.TERMINATED) {
			animationThread = new AnimationThread(markers, 3000);
			animationThread.start();
		}

	}

	public void stop() {
		stopped = true;
	}

	public void hideMarkers() {
		// Setting finished makes the animation loop exit at its next check.
		finished = true;
		for (CircleWrapper c : markers) {
			c.setRadius(0);
		}
	}

	public void startRipple(SYMapLatLng center) {
		if (mapView != null) {
			for (int i = 0; i < 6; i++) {
				CircleWrapper c = mapView.addCircle(new GeoQueryOptions().setCenter(center).setLimit(startColor).setRadius(0).setOffset(endColor).setZoomLevel(1), false);
				markers.add(c);
			}

			startThread(markers);
		}
	}

	private void startThread(List<CircleWrapper> markers) {
		// A second startRipple while a thread is running only adds circles, and the running thread
		// picks them up because it holds the same list.
		if (animationThread != null && animationThread.isAlive()) {
			return;
		}
		animationThread = new AnimationThread(markers, 4000);
		animationThread.start();
	}

	public void restart() {
		hideMarkers();
		finished = false;
		fixedEdge = false;
		startAnimation();
	}

	public void enableFixedEdge() {
		this.fixedEdge = true;
	}

	private class AnimationThread extends Thread {
		private Interpolator interpolator = new LinearInterpolator();
		private List<CircleWrapper> markers;
		private long startTime;
		private long duration = 1000;

		public AnimationThread(List<CircleWrapper> markers, long max_duration) {
			this.markers = markers;
			this.startTime = SystemClock.uptimeMillis();

			// A non-positive duration keeps the 1000 ms default.
			if (max_duration > 0) {
				duration = max_duration;
			}
		}

		@Override
		public void run() {
			while (!finished && !stopped && !Thread.currentThread().isInterrupted()) {
				try {
					int loopCount = markers.size();
					// Without a fixed edge, the last two circles are held at radius zero and only
					// the rest animate, which is four rings out of six.
					if (!fixedEdge) {
						loopCount = markers.size() - 2;
						markers.get(loopCount).setRadius(0);
						markers.get(loopCount + 1).setRadius(0);
					}
					for (int i = 0; i < loopCount; i++) {

						// Each ring is offset by duration / loopCount ms. For example, with a
						// duration of 4000, four rings and 2500 ms elapsed, ring 1 gets (2500 -
						// 1000) % 4000 / 4000 = 0.375, while ring 3 gets -500 because Java's %
						// keeps the sign, and the next line clamps that to 0.
						float t = (SystemClock.uptimeMillis() - startTime - (duration / loopCount) * i) % duration / (float) duration;
						if (t < 0) t = 0;
						float s = interpolator.getInterpolation(t);
						double radiusNew = radius * s;

						// begin and end opacity
						int alphaBegin = (int) (startAlpha * (1 - s));
						int alphaEnd = (int) (endAlpha * (1 - s));

						// Both alphas are scaled by 1 - s, so each ring fades toward transparent
						// as its radius grows toward radius.
						markers.get(i).setRadius(radiusNew);
						markers.get(i).setFillColor(Color.argb(alphaBegin, startRed, startGreen, startBlue));
						markers.get(i).setStrokeColor(Color.argb(alphaEnd, endRed, endGreen, endBlue));
						if (t >= 1) {
							markers.get(i).setRadius(0);
							markers.get(i).setFillColor(startColor);
						}

					}
				} catch (Throwable e) {
					// A failing map call is printed and the loop goes on to the next frame.
					e.printStackTrace();
				}
				try {
					// The 30 ms pause gives roughly 33 frames a second.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
