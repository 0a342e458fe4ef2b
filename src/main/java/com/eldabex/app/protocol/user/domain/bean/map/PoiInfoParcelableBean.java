package com.eldabex.app.protocol.user.domain.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of the route handed to the map: name, position and city id.
 */
public class PoiInfoParcelableBean implements Parcelable {
    private String name;
    private double lat;
    private double lng;
    private Long cityId;

    public PoiInfoParcelableBean() {
    }

    protected PoiInfoParcelableBean(Parcel in) {
        name = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        cityId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<PoiInfoParcelableBean> CREATOR = new Creator<PoiInfoParcelableBean>() {
        @Override
        public PoiInfoParcelableBean createFromParcel(Parcel in) {
            return new PoiInfoParcelableBean(in);
        }

        @Override
        public PoiInfoParcelableBean[] newArray(int size) {
            return new PoiInfoParcelableBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeValue(cityId);
    }
}
