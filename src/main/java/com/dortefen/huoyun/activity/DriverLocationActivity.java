/*
 * Shows a driver's card (photo, name, rating, service time, province and plate) above a Baidu map
 * with a marker at the order's start address. The driver is taken from the order, else from the
 * "dirver" extra, else only the "sid" extra is kept. initData posts LocationRefreshTask on the
 * handler five seconds later, and onDestroy removes it. onPause, onResume and onDestroy pass the
 * map view's lifecycle on to it.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.model.Driver;
import com.dortefen.huoyun.model.Order;
import com.dortefen.huoyun.util.ImageLoader;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.XRatingBar;

public class DriverLocationActivity extends BaseActivity{
	MapView mapView;
	BaiduMap baiduMap;
	Driver driver;
	Order order;
	TextView nameText;   //名字
	TextView provinceText;//省份
	TextView plateText;   //车牌号
	private TextView serviceTimeText;//服务时间
	private XRatingBar ratingBar;//好评率
	private ImageView photoView;//头像
	private Button callButton;//呼叫
	private LinearLayout detailLayout;
	
	Marker marker=null;
	boolean polling=true;
	double latitude=0.0,longitude=0.0;
	
	/**
	 * The handler is created while the activity is constructed, so refreshTask runs on that
	 * thread's looper.
	 */
	Handler handler=new Handler();
	/**
	 * The task holds this activity, so onDestroy removes it before the map is torn down.
	 */
	Runnable refreshTask=new LocationRefreshTask(this);
	private Intent intent;
	
	/**
	 * 司机取自order或intent的dirver，都没有时直接取intent.sid
	 */
	String sid;

	@Override
	protected void initView() {
		intent=this.getIntent();
		// The order takes precedence, and its driver is used even when it is null. "dirver" is the
		// key as spelled.
		order=(Order)intent.getSerializableExtra("order");
		if(order!=null){
			driver=order.getDriver();
		}else{
			driver=(Driver)intent.getSerializableExtra("dirver");
		}
		if(driver==null){
			sid=intent.getStringExtra("sid");
		}else{
			// The sid is converted to a String so both sources give the same type.
			sid=String.valueOf(driver.getSid());
		}
		setContentView(R.layout.activity_driverlocation);
		photoView=(ImageView)findViewById(R.id.imgphoto);
		nameText = (TextView) findViewById(R.id.txt_name);
		ratingBar=(XRatingBar)findViewById(R.id.rating_driver);
		serviceTimeText=(TextView)findViewById(R.id.txt_formatedservicetime);
		provinceText = (TextView) findViewById(R.id.txt_province);
		plateText = (TextView) findViewById(R.id.txt_cpnum);
		callButton=(Button)findViewById(R.id.callbtn);
		callButton.setVisibility(View.VISIBLE);
		detailLayout=(LinearLayout)findViewById(R.id.layout_detail_dirverbtn);
		// Only the call button is shown; the detail layout stays hidden on this screen.
		detailLayout.setVisibility(View.GONE);
		if(driver!=null){
			//初始化驾驶员信息
			if(!TextUtils.isEmpty(driver.getPhotoUrl())){
				loadPhoto(driver.getPhotoUrl());
			}
			nameText.setText(driver.getName());
			float star;
			star=driver.getRating();
			ratingBar.setRating(star);
			serviceTimeText.setText(driver.getFormattedServiceTime());
			provinceText.setText(driver.getProvince());
			plateText.setText(driver.getPlateNumber());
		}
		mapView=(MapView)findViewById(R.id.bmapView);
	}

	
	@Override
	protected void initData() {
		baiduMap=mapView.getMap();
		//显示起始点坐标
		double startLatitude=0.0,startLongitude=0.0;
		// The catch also covers a null order when the driver came from the intent. The coordinates
		// reset to 0, so no marker is drawn.
		try{
			startLatitude=order.getStartAddress().getLatitude();
			startLongitude=order.getStartAddress().getLongitude();
		}catch(Exception ex){
			startLatitude=0;startLongitude=0;
		}
		// A marker is drawn only when both coordinates are positive.
		if(startLatitude>0 && startLongitude>0){
			LatLng point=new LatLng(startLatitude, startLongitude);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
				      .fromResource(R.drawable.startaddresslocal);//构建Marker图标
			MarkerOptions overlayOptions=new MarkerOptions().position(point).icon(bitmap);
			baiduMap.addOverlay(overlayOptions);
		}
		//开始定时刷新定位
		handler.postDelayed(refreshTask, 5000);
	}


	@Override
	protected void initListener() {
		callButton.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch(v.getId()){
		case R.id.callbtn:
			// When only a sid is known, the call button is visible but a click does nothing.
			if(driver!=null){
				//拨打电话
				ToastUtils.callPhone(this, "司机", this.driver.getPhone());
			}
			break;
		}

	}
	
	@Override
	protected void initTitle() {
		this.titleText.setText(this.getString(R.string.driverlocation));
	}

	@Override
	protected void onPause() {
		// The map is paused before super.onPause and resumed before super.onResume.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Pending refreshes are removed first, then the location layer is turned off, the map view
		// destroyed and its field cleared.
		handler.removeCallbacks(refreshTask);
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	
	private void loadPhoto(String photoUrl){
		if(!TextUtils.isEmpty(photoUrl)){
			// The placeholder drawable is shown both while loading and when loading fails.
			ImageLoader.displayImage(this, photoUrl, R.drawable.bjtx, R.drawable.bjtx, photoView);
		}
	}
}
