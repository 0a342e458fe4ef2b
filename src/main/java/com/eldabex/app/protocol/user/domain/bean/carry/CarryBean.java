/*
 * Describes a carrying job: vehicle type and name, city, goods category and large-goods count, one
 * start point, a list of end points and display texts. Point, the nested type for each stop, holds
 * coordinates, place name, floor number and text, an index and its own goods category. All members
 * are plain holders: nothing here checks ranges, derives one field from another, or keeps the
 * bean-level and point-level categories in step.
 */
package com.eldabex.app.protocol.user.domain.bean.carry;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import java.util.List;

public class CarryBean extends BaseBean {
    /**
     * Stored as a String although the codes are numbers, so compare against "1" or "2".
     */
    private String carType;//车型 [1:轻便货车，2:中型货车]
    private String carTypeName;//车型名称
    private String cityid;
    private String cityName;
    /**
     * An int, so an absent count reads as 0.
     */
    private int largeGoodsNum;
    /**
     * Defaults to 0 when never set, which is neither listed code.
     */
    private int transportCate;//运输品类 1:中小件 2:大件
    private Point startPoint;
    /**
     * The list is stored and returned by reference and may be null, and its order is whatever the
     * setter received. Point.index is a separate value that nothing ties to list position.
     */
    private List<Point> endPoint;
    private String msgType;
    private String totalDesc;//总文案

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(List<Point> endPoint) {
        this.endPoint = endPoint;
    }

    public List<Point> getEndPoint() {
        return endPoint;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setLargeGoodsNum(int largeGoodsNum) {
        this.largeGoodsNum = largeGoodsNum;
    }

    public int getLargeGoodsNum() {
        return largeGoodsNum;
    }

    public void setTransportCate(int transportCate) {
        this.transportCate = transportCate;
    }

    public int getTransportCate() {
        return transportCate;
    }

    public String getTotalDesc() {
        return totalDesc;
    }

    public void setTotalDesc(String totalDesc) {
        this.totalDesc = totalDesc;
    }

    /**
     * Declared as a non-static inner class, so creating one outside CarryBean needs an existing
     * CarryBean instance (outer.new Point()), and each Point keeps a reference to that instance.
     */
    public class Point extends BaseBean {
        private int floor;
        private String floorText;
        private int index;
        private double lat;
        private double lng;
        private String poiName;
        private int transportCate;//运输品类 1:中小件 2:大件

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLat() {
            return lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLng() {
            return lng;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setTransportCate(int transportCate) {
            this.transportCate = transportCate;
        }

        public int getTransportCate() {
            return transportCate;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloorText(String floorText) {
            this.floorText = floorText;
        }

        public String getFloorText() {
            return floorText;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
