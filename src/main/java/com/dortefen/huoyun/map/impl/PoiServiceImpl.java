/*
 * Runs keyword place searches and hands the parsed results to registered GeocodeCallbacks, always
 * with the regeocode flag false. search records the keyword and city, builds parameters with a
 * one-based page number and starts the search. The listener turns result items into PoiInfoBeans
 * and reports success. It reports error 0 when the result is missing, has a non-zero total or
 * holds no items. Results are dropped without parsing when no callback is registered.
 */
package com.dortefen.huoyun.map.impl;

import com.eldabex.lib.poi.SyPoiSearch;
import com.eldabex.lib.poi.PoiSearchListener;
import com.eldabex.lib.poi.PoiSearchParams;
import com.eldabex.lib.poi.PoiSearchResult;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.map.api.callback.GeocodeCallback;
import com.dortefen.huoyun.map.api.service.PoiService;
import com.dortefen.huoyun.map.bean.PoiInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PoiServiceImpl implements PoiService{

	private String keyword;
	private String city;
	private List<GeocodeCallback> callbacks;
	
	public static PoiServiceImpl getInstance(){
		return InstanceHolder.instance;
	}
	
	private static class InstanceHolder{
		private static PoiServiceImpl instance = new PoiServiceImpl();
	}
	
	PoiSearchListener listener = new PoiSearchListener() {
		
		@Override
		public void onSearchResult(PoiSearchResult result) {
			// A callback must be registered before the result arrives, or the result is ignored.
			if(callbacks != null && callbacks.size() > 0){
				boolean success = false;
				if(result != null && result.getTotal() == 0){
					if( result.getResults() != null && result.getResults().size() > 0){
						List<PoiInfoBean> poiInfos = new ArrayList<>();
						int size=result.getResults().size();
						for(int i=0;i<size;i++){
							// Entries that fail to parse are skipped.
							PoiInfoBean poiInfoBean = PoiInfoBean.parseSyPoiItem(result.getResults().get(i));
							if(poiInfoBean!=null){
								poiInfos.add(poiInfoBean);
							}
						}
						// If no item parses, notifySuccess gets an empty list and sends nothing,
						// and because success is already true no error is sent either.
						success = true;
						notifySuccess(poiInfos);
					}
				}
				if(!success){
					notifyFailure(0);
				}
			}
		}
	};
	
	
	private void notifyFailure(int errorCode) {
		if(callbacks != null){
			// size holds the last index, so the loop runs from the newest callback to the oldest
			// and can drop nulls in place.
			int size = callbacks.size() - 1;
			for(int i = size;i >= 0;i--){
				GeocodeCallback listener = callbacks.get(i);
				if(listener == null){
					callbacks.remove(i);
				}else{
					listener.onGeocodeError(false,errorCode);
				}
			}
		}
	}
	
	private void notifySuccess(List<PoiInfoBean> poiInfoList) {
		if(poiInfoList != null && poiInfoList.size() > 0){
			if(callbacks != null){
				int size = callbacks.size() - 1;
				for(int i = size;i >= 0;i--){
					GeocodeCallback listener = callbacks.get(i);
					if(listener == null){
						callbacks.remove(i);
					}else{
						listener.onGeocodeSuccess(false,poiInfoList);
					}
				}
			}
		}		
	}
	
	SyPoiSearch searcher = new SyPoiSearch(HuoYunApplication.getHuoYunApplicationContext());
	
	private PoiServiceImpl(){
		
	}
	
	@Override
	public void search(String keyword ,String city){
		// Asks for the first page, since page 0 becomes page number 1, with 10 items.
		search(keyword,city,0,10);
	}
	
	/**
	 * page is zero-based here; for example, page 2 with pageSize 10 sends page number 3.
	 */
	public void search(String keyword,String city , int page , int pageSize) {
		this.keyword = keyword;
		this.city = city;
		PoiSearchParams searchParams = new PoiSearchParams.Builder()
				.setCity(keyword).setPageSize(pageSize)
				.setKeyword(city).setMode(0).setPageNum(page + 1).build();
		searcher.search(searchParams,listener);
	}

	@Override
	public void addCallback(GeocodeCallback callback) {
		if(callbacks == null){
			callbacks = new ArrayList<GeocodeCallback>();
		}
		// Duplicates are ignored, so removeCallback only needs to drop the first equal entry.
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
