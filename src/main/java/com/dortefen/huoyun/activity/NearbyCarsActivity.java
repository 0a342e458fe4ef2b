/*
 * Shows a map with the address of the city passed in the "city" extra, and requests the drivers
 * near that city. The request's response goes to NearbyDriversCallback, and the map-loaded event
 * goes to MapLoadedCallback. The "use now" button returns to the home screen's tab 0.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.net.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 附近空车页面
 * 
 */
public class NearbyCarsActivity extends BaseActivity {

	private MapView mapView;
	
	private TextView addressText;
	
	private TextView addressDetailsText;
	
	private Button useNowButton;

	BaiduMap baiduMap;

	/**
	 * Read from the "city" extra in initViews; initData dereferences it, so launching without that
	 * extra fails.
	 */
	CityBean cityInfo;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_nearbycars);
		mapView = (MapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		addressText = (TextView) findViewById(R.id.txt_address);
		addressDetailsText = (TextView) findViewById(R.id.txt_addressdetails);
		useNowButton = (Button) findViewById(R.id.btn_usenow);

		cityInfo = (CityBean) getIntent().getSerializableExtra("city");
		initMap();
	}

	private void initMap() {
		// Tilt gestures, zoom buttons and the scale bar are turned off, and zoom is held between
		// levels 13 and 19.
		baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		baiduMap.setMaxAndMinZoomLevel(19, 13);
	}

	@Override
	protected void initData() {

		addressDetailsText.setText(cityInfo.getAddressDetails());
		addressText.setText(cityInfo.getAddress());

		loadNearbyDrivers();
	}

	@Override
	protected void initListeners() {

		useNowButton.setOnClickListener(this);

		baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(NearbyCarsActivity.this));
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_usenow:
			openMainPage();

			break;
		default:
			break;
		}

	}

	/**
	 * Posts the selected city id and its coordinates; NearbyDriversCallback handles the response.
	 */
	private void loadNearbyDrivers() {
		Map<Object, Object> params = new HashMap<>();
		params.put("cityid_selected", cityInfo.getMCityId());
		params.put("lat", cityInfo.getLat());
		params.put("lng", cityInfo.getLng());

		ApiRequest request = new ApiRequest(this, "api/guest/around/driver/list", params, new NearbyDriversCallback(NearbyCarsActivity.this));
		request.start();
	}

	/**
	 * Builds marker options at p with the drawable resId as icon; adding them to the map is left
	 * to the caller.
	 */
	final OverlayOptions createMarker(LatLng p, int resId) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
		OverlayOptions option = new MarkerOptions().position(p).icon(bitmap);
		return option;
	}

	private void openMainPage() {
		Intent intent = new Intent(this, FragmentTabPager.class);
		// FragmentTabPager.handleIntent reads whichFragment, so 0 selects the order-placing tab.
		intent.putExtra("whichFragment", 0);
		startActivity(intent);
	}

	@Override
	protected void initTitle() {
		titleText.setText(getString(R.string.nearbycars_title));
	}

	@Override
	protected void onResume() {
		// The map view is driven by the activity's resume, pause and destroy calls, which each
		// override forwards to it.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
