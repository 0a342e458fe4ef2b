/*
 * Declares coordinate lookups that report through registered GeocodeCallbacks instead of returning
 * values. GeocodeRequest is a plain holder for one queued lookup's coordinates and regeocode flag.
 */
package com.dortefen.huoyun.map.api.service;

import com.dortefen.huoyun.map.api.callback.GeocodeCallback;

public interface GeocodeService {
	
	/**
	 * In GeocodeServiceImpl this delegates to the three-argument form with regeocode false.
	 */
	public void geocode(Double latitude,Double longitude);
	
	public void geocode(Double latitude,Double longitude,boolean regeocode);
	
	public void addCallback(GeocodeCallback callback);
	
	public void removeCallback(GeocodeCallback callback);
	
	/**
	 * Latitude and longitude are stored as primitives, so a queued request always holds numbers,
	 * never nulls.
	 */
	public class GeocodeRequest{
		
		private double latitude;
		
		private double longitude;
		
		private boolean regeocode;

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public boolean isRegeocode() {
			return regeocode;
		}

		public void setRegeocode(boolean regeocode) {
			this.regeocode = regeocode;
		}
		
	}
}
