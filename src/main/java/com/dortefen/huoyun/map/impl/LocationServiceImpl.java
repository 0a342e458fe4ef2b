/*
 * Gets a single device location fix and shares it with listeners and the rest of the app.
 * startLocation reuses a cached fix that has a city code; otherwise it builds the client option
 * and manager once and starts updates, stopping them after the first non-null fix. A usable fix is
 * converted to a LocationBean, saved to preferences, logged with raw and converted coordinates,
 * sent to listeners and posted as a LocationChangeEvent. An unusable fix clears the cache and
 * reports error 0.
 */
package com.dortefen.huoyun.map.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eldabex.app.lib.location.SYLocation;
import com.eldabex.lib.location.SyLocationClientOption;
import com.eldabex.lib.location.SyLocationListener;
import com.eldabex.lib.location.SyLocationManager;
import com.dortefen.huoyun.callback.LocationCallback;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.LocationChangeEvent;
import com.dortefen.huoyun.constants.LogContentType;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.map.api.service.LocationService;
import com.dortefen.huoyun.map.bean.LocationBean;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServiceImpl implements LocationService{
	private List<LocationCallback> listeners = null;
	/**
	 * Holds the last good fix; notifyFailure and stopLocation reset it to null, which forces a
	 * fresh lookup.
	 */
	private LocationBean lastLocation;
	
	SyLocationClientOption clientOption ;
	SyLocationManager locationManager ;
	
	@Override
	public void startLocation() {
		// A cached fix without a city code is not reused, and a new lookup is started instead.
		if(lastLocation != null && !TextUtils.isEmpty(lastLocation.getCityCode())){
			notifyListeners();
			return ;
		}
		
		if(clientOption == null){
			initClientOption();
		}
		
		if(locationManager == null){
			initLocationManager(HuoYunApplication.getHuoYunApplicationContext());
		}
		
		if(locationManager != null){
			locationManager.startLocation(clientOption, new SyLocationListener() {
				
				@Override
				public void onLocationChanged(SYLocation location) {
					onLocationReceived(location);
					// Updates stop after the first non-null fix even when it is rejected for a
					// zero coordinate, so startLocation must be called again to retry.
					if(location != null){
						Log.e("location", location.getLatitude() + "," + location.getLongitude());
						if(locationManager != null){
							locationManager.stopLocation();
						}
					}
					
				}
			});
		}
		
	}
	
	private void initLocationManager(Context context){
		if(locationManager == null){
			synchronized (LocationServiceImpl.class) {
				if(locationManager == null){
					locationManager = new SyLocationManager(context);
				}
			}
		}
	}
	
	private void onLocationReceived(SYLocation location){
	    // Either coordinate being exactly 0 counts as no fix and goes to notifyFailure.
	    if(location != null && (location.getLatitude() != 0 && location.getLongitude() != 0)){
	    	lastLocation = LocationBean.parseBD(location);
	    	// The fix, in the map's coordinates, is kept for the pages that read it later: the home's city lookup, the address pages and the default start.
	    	AppPrefs.getInstance().putString2(AppPrefs.latKey, String.valueOf(location.getLatitude()));
	    	AppPrefs.getInstance().putString2(AppPrefs.lonKey, String.valueOf(location.getLongitude()));
	    	AppPrefs.getInstance().putString2(AppPrefs.addressKey, location.getAddress());
	    	// Street and street number are joined with no separator.
	    	AppPrefs.getInstance().putString2(AppPrefs.addressDetailsKey, location.getStreet() + location.getStreetNumber());
	    	Map<String, String> map = new HashMap<>();
	    	map.put("mobile", UserHelper.newInstance().getMobile());
	    	map.put("bdLat", location.getLatitude()+"");
	    	map.put("bdLng", location.getLongitude()+"");
	    	map.put("beanLat", lastLocation.getLatitude()+"");
	    	map.put("beanLng", lastLocation.getLongitude()+"");
	    	LogReporter.getInstance().logTyped(LogContentType.DJLOG_LOCATION, map);
	    	notifyListeners();
		} else {
			notifyFailure(0);
		}
	}
	
	private void notifyListeners(){
		if(listeners != null && listeners.size() > 0){
			for(int i = listeners.size() - 1;i >=0 ;i--){
				LocationCallback listener = listeners.get(i);
				if(listener != null){
					listener.onLocated(lastLocation);
				}else{
					listeners.remove(i);
				}
			}
		}
		// The event is posted even when no listener is registered, including when startLocation
		// reuses the cached fix.
		EventBusHelper.post2(new LocationChangeEvent());
	}
	
	/**
	 * Unlike notifyListeners, a failure posts no event.
	 */
	private void notifyFailure(int errorCode){
		if(lastLocation != null){
			lastLocation = null;
		}
		if(listeners != null){
			for(int i = listeners.size() - 1;i >=0 ;i--){
				LocationCallback listener = listeners.get(i);
				if(listener != null){
					listener.onLocationError(errorCode);
				}else{
					listeners.remove(i);
				}
			}
		}
	}
	
	private void initClientOption(){
		if(clientOption == null){
			synchronized (LocationServiceImpl.class) {
				if(clientOption == null){
					// The 3000 ms interval matters only until the first fix, because the listener
					// stops updates then.
					clientOption = new SyLocationClientOption.Builder().interval(3000L).coordinate(1).build();
				}
			}
		}
	}

	@Override
	public void addListener(LocationCallback listener) {
		if(listeners == null){
			listeners = new ArrayList<LocationCallback>();
		}
		// Listeners are kept once each; removeListener walks from the end and removes the first
		// equal match.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(LocationCallback listener) {
		if(listener != null && listeners != null){
			for(int i = listeners.size() - 1;i >= 0;i--){
				LocationCallback tempListener = listeners.get(i);
				if(tempListener != null){
					if(tempListener.equals(listener)){
						listeners.remove(i);
						return;
					}
				}
			}
		}
	}

	@Override
	public void stopLocation() {
		// After this, listeners must be added again, and the next startLocation asks for a new fix
		// because the cache is gone.
		if(listeners != null){
			listeners.clear(); 
		}
		if(lastLocation != null){
			lastLocation = null;
		}
		if(locationManager != null){
			locationManager.stopLocation();
		}
	}	
}
