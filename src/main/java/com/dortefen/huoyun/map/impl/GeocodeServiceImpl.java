/*
 * Turns coordinates into a list of nearby points of interest, running one search at a time.
 * geocode starts a search when no coordinates are marked in flight and otherwise queues the
 * request once. The listener converts the results to PoiInfoBeans with city and district filled
 * in, logs raw and converted positions, and notifies callbacks. It then clears the in-flight
 * coordinates and replays the first queued request. A request that starts is taken off the queue,
 * so replaying it does not run it twice.
 */
package com.dortefen.huoyun.map.impl;

import com.eldabex.lib.poi.AddressListener;
import com.eldabex.lib.poi.AddressResult;
import com.eldabex.lib.poi.SyPoiItem;
import com.eldabex.lib.poi.SyPoiSearch;
import com.eldabex.lib.poi.PoiSearchParams;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.constants.LogContentType;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.map.api.callback.GeocodeCallback;
import com.dortefen.huoyun.map.api.service.GeocodeService;
import com.dortefen.huoyun.map.bean.PoiInfoBean;
import com.dortefen.huoyun.utils.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeocodeServiceImpl implements GeocodeService {
	
	// Non-zero coordinates mean a search is in flight; further requests are queued
	private Double lastLatitude = 0.0d;
	private Double lastLongitude = 0.0d;
	/**
	 * Both notify methods read this flag, so each callback gets the flag of the request whose
	 * search just finished.
	 */
	private boolean lastRegeocode = false;
	private List<GeocodeCallback> callbacks;
	
	/**
	 * On failure, code 0 is sent when the result or its formatted address is missing, and code 1
	 * when it has no POIs.
	 */
	AddressListener geocodeListener = new AddressListener() {

		@Override
		public void onRegeocodeSearched(AddressResult result) {
			if (result != null) {
				if (result.getFormattedAddress() != null) {
					String city = result.getCity();
					String district = result.getDistrict();
					List<SyPoiItem> pois = result.getPois();
					if(pois!=null&&pois.size()>0){
						List<PoiInfoBean> poiInfos = new ArrayList<>();
						int size=pois.size();
						Map<String, String> map = new HashMap<>();
						map.put("mobile", UserHelper.newInstance().getMobile());
						StringBuilder sb1 = new StringBuilder();
						StringBuilder sb2 = new StringBuilder();
						for(int i=0;i<size;i++){
							SyPoiItem item=pois.get(i);
							// sb1 repeats the result's own address and position once per POI. sb2
							// skips any item that fails to parse, so the two log strings can hold
							// different counts.
							sb1.append(result.getFormattedAddress()).append(", ").append(result.getLatitude()).append(", ").append(result.getLongitude()).append(";");
							PoiInfoBean poibean = PoiInfoBean.parseSyPoiItem(pois.get(i));
							if (poibean != null) {
								sb2.append(poibean.getAddress()).append(", ").append(poibean.getLocation().latitude).append(", ").append(poibean.getLocation().longitude).append(";");
								poibean.setCity(city);
								poibean.setDistrict(district);
								poiInfos.add(poibean);
							}
						}
						map.put("bdgeo", sb1.toString());
						map.put("beangeo", sb2.toString());
						LogReporter.getInstance().logTyped(LogContentType.DJLOG_GEO_ACTION, map);
						notifySuccess(poiInfos);
					}else{
						notifyFailure(1);
					}
				} else {
					notifyFailure(0);
				}
			} else {
				notifyFailure(0);
			}
			// The slot is cleared on every outcome before the queue is served, so a failed search
			// still lets the next request start.
			lastLatitude = 0.0d;
			lastLongitude = 0.0d;
			processNextPending();
		}
	};
	
	
	private List<GeocodeRequest> pendingRequests = new ArrayList<>();
	
	private static class InstanceHolder{
		private static GeocodeServiceImpl instance = new GeocodeServiceImpl();
	}
	
	public static GeocodeServiceImpl getInstance(){
		return InstanceHolder.instance;
	}
	
	SyPoiSearch searcher = new SyPoiSearch(HuoYunApplication.getHuoYunApplicationContext());
	
	private GeocodeServiceImpl(){
    }
	
	

	@Override
	public void geocode(Double latitude, Double longitude) {
		geocode(latitude, longitude, false);
	}

	@Override
	public void geocode(Double latitude, Double longitude, boolean regeocode) {
		// Because (0, 0) marks the idle state, a request for exactly those coordinates starts a
		// search without marking the slot busy.
		if(lastLatitude == 0.0d && lastLongitude == 0.0d){
			// This removal is what pops the queue head. Example: X is in flight and A and B are
			// queued; when X finishes, processNextPending calls geocode(A), which removes A and
			// starts it, leaving [B].
			removePending(latitude, longitude, regeocode);
			lastRegeocode = regeocode;
			this.lastLatitude = latitude;
			this.lastLongitude = longitude;
			PoiSearchParams searchParams = new PoiSearchParams.Builder().setLatitude(latitude).setLongitude(longitude).setPageNum(1).build();
			searcher.search(searchParams,geocodeListener);
		}else{
			enqueuePending(latitude, longitude, regeocode);
		}
	}
	
	private void enqueuePending(Double latitude, Double longitude , boolean regeocode){
		if(pendingRequests == null){
			pendingRequests = new ArrayList<>();
		}
		// Requests match only on exact latitude, longitude and flag, so the same point asked for
		// twice while busy is queued once.
		if(indexOfPending(latitude, longitude, regeocode)<0){
			GeocodeServiceImpl.GeocodeRequest request = new GeocodeRequest();
			request.setLatitude(latitude);
			request.setLongitude(longitude);
			request.setRegeocode(regeocode);
			pendingRequests.add(request);
		}
	}
	
	/**
	 * Returns the index of the first queued request with equal coordinates and flag, or -1. The
	 * Double arguments are unboxed for the comparison, so a null argument throws once the queue is
	 * non-empty.
	 */
	private int indexOfPending(Double latitude, Double longitude , boolean regeocode){
		if (pendingRequests != null && pendingRequests.size() > 0) {
			int size = pendingRequests.size();
			for (int i = 0; i < size; i++) {
				GeocodeServiceImpl.GeocodeRequest requestBean = pendingRequests
						.get(i);
				if (requestBean != null ) {
					if (requestBean.getLatitude() == latitude&&requestBean.getLongitude()==longitude&&requestBean.isRegeocode() == regeocode) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	private void removePending(Double latitude, Double longitude , boolean regeocode){
		int index = indexOfPending(latitude, longitude, regeocode);
		if(index >= 0){
			pendingRequests.remove(index);
		}
	}
	
	/**
	 * Only the head is replayed. geocode starts it at once because the in-flight coordinates were
	 * cleared just before this call.
	 */
	private void processNextPending() {
		if (pendingRequests != null && pendingRequests.size() > 0) {
			GeocodeRequest request = pendingRequests.get(0);
			geocode(request.getLatitude(), request.getLongitude(), request.isRegeocode());
		}
	}
	
	private void notifyFailure(int errorCode) {
		if(callbacks != null && callbacks.size() > 0){
			// Walking from the end lets null entries be removed without skipping the next one, and
			// calls the newest callback first.
			for(int i = callbacks.size() - 1;i >= 0;i--){
				GeocodeCallback listener = callbacks.get(i);
				if(listener == null){
					callbacks.remove(i);
				}else{
					listener.onGeocodeError(lastRegeocode,errorCode);
				}
			}
		} 
	}
	
	private void notifySuccess(List<PoiInfoBean> poiInfoList) {
		// Callbacks are called only when at least one POI was parsed.
		if(poiInfoList != null && poiInfoList.size() > 0){
			if(callbacks != null && callbacks.size() > 0){
				for(int i = callbacks.size() - 1;i >= 0;i--){
					GeocodeCallback listener = callbacks.get(i);
					if(listener == null){
						callbacks.remove(i);
					}else{
						listener.onGeocodeSuccess(lastRegeocode,poiInfoList);
					}
				}
			}
		}		
	}


	@Override
	public void addCallback(GeocodeCallback callback) {
		if(callbacks == null){
			callbacks = new ArrayList<GeocodeCallback>();
		}
		// Each callback is held once. removeCallback drops the first equal entry and returns,
		// which is enough because duplicates are never added.
		if(!callbacks.contains(callback)){
			callbacks.add(callback);
		}
	}
	
	@Override
	public void removeCallback(GeocodeCallback callback) {
		if(callback != null && callbacks != null){
			int size = callbacks.size();
			for(int i = 0;i < size;i++){
				GeocodeCallback tempCallback = callbacks.get(i);
				if(callback.equals(tempCallback)){
					callbacks.remove(i);
					return;
				}
			}
		}
	}
}
