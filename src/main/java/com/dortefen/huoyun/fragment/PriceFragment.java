/*
 * Shows a city's price table in an embedded WebView, swapping between a loading view and the page.
 * The city arrives through newInstance arguments or setCity, and each new city builds a query URL
 * from its id and loads it. The web view stays hidden behind the loading view until the
 * WebViewClient reports the page finished. The WebChromeClient feeds load progress into a progress
 * bar, which the WebViewClient shows at page start and hides shortly after the finish. Loading
 * needs initViews to have run first, since it touches the web view and the loading view.
 */
package com.dortefen.huoyun.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.router.UrlHelper;
import com.dortefen.huoyun.views.RequestLoadingController;

@SuppressLint("setJavaScriptEnabled")
public class PriceFragment extends BaseFragment {

	private WebView webView;
	private ProgressBar progressBar;
	private RequestLoadingController loadingView;
	/**
	 * Current city; null until a non-null city is set. It is used both to skip reloading the same
	 * city and by the retry click.
	 */
	private CityBean city;
	private final WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
			// Setting 1 makes the bar visible with a non-empty value before onProgressChanged
			// reports real progress.
			progressBar.setProgress(1);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			showWeb();
			// The bar is hidden 500 ms after the page finishes, on a Handler bound to the calling
			// thread's looper, so the final progress value stays visible briefly.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);
				}
			}, 500);
		}

	};
	private final WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
		}
	};

	/**
	 * Stores the city as a Serializable argument; initArguments reads it back and triggers the
	 * first load.
	 */
	public static PriceFragment newInstance(CityBean city) {
		Bundle args = new Bundle();
		args.putSerializable("city", city);
		PriceFragment fragment = new PriceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_fragment_price;
	}

	@Override
	protected void initViews() {
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_web);
		progressBar.setVisibility(View.GONE);
		webView = (WebView) rootView.findViewById(R.id.web_openurl);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setBlockNetworkImage(false);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Geolocation and web database data share one private app directory named database.
		String dbPath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dbPath);
		settings.setDatabasePath(dbPath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		// 8388608 bytes is 8 × 1024 × 1024, an 8 MiB app cache limit; LOAD_NO_CACHE below still
		// makes loads go to the network instead of the cache.
		settings.setAppCacheMaxSize(8388608);
		String appCachePath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(appCachePath);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false); // 隐藏缩放控件
		// The universal-access setter exists only from API 16, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		// Hardware layer from API 19, software layer on API 15 to 18; below 15 the layer type is
		// left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		VdsAgent.setWebChromeClient(webView, webChromeClient);
		webView.setWebViewClient(webViewClient);

		// Retry callback: reloads the current city's page, and does nothing when no city was ever
		// set.
		loadingView = new RequestLoadingController(rootView, new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this,v);
				if (city != null) {
					loadUrl(city.getMCityId().toString());
				}
			}
		});
	}

	@Override
	protected void initListeners() {}

	@Override
	protected void initArguments() {
		// Runs the first load. It needs initViews to have created the web view and loading view,
		// because setCity goes on to loadUrl.
		setCity((CityBean) getArguments().getSerializable("city"));
	}

	public void setCity(CityBean city) {
		// Ignores null and any city that CityHelper.CityEquals reports as equal to the current
		// one, so re-selecting the same city does not reload the page.
		if (city != null && !CityHelper.CityEquals(city, this.city)) {
			this.city = city;
			loadUrl(city.getMCityId().toString());
		}
	}

	private void loadUrl(String cityId) {
		// The web view stays hidden behind the loading view until onPageFinished calls showWeb.
		hideWeb();
		String url = "https://service.example/api/guest/topricetablebycity";
		String params = "realcityid=" + cityId;
		// Joins the query through UrlHelper.appendParam, e.g. city id 12 gives realcityid=12; the
		// load is skipped if the result is empty.
		url = UrlHelper.appendParam(url, params);
		if (!TextUtils.isEmpty(url)) {
			VdsAgent.loadUrl(webView, url);
		}
	}

	private void hideWeb() {
		webView.setVisibility(View.GONE);
		loadingView.showLoading();
	}

	private void showWeb() {
		webView.setVisibility(View.VISIBLE);
		loadingView.hideLoading();
	}

}
