/*
 * Holds the driver location reply: the driver's recent points with a flag for their coordinate
 * system, plus the start address and a list of end addresses. Each address has text coordinates
 * and a state. DataBean nests AddressBean, whose EndAddrBean inherits every field of
 * StartAddrBean, so start and end points are read the same way.
 */
package com.dortefen.huoyun.bean;

import com.eldabex.lib.map.bean.SYMapLatLng;

import java.util.List;

/**
 * Reply of api/gps/getdrivergeopoints: the driver's recent points (isGD 1 = already in the map's
 * coordinates) and the start and end addresses with their reached state.
 */
public class DriverPointBean extends com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean {
    /**
     * Starts as null and stays null unless set, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<SYMapLatLng> driverGps;
        /**
         * Is 0 when unset, and any value other than 1 does not mark the points as already in the
         * map's coordinates.
         */
        private int isGD;
        private AddressBean address;

        public List<SYMapLatLng> getDriverGps() {
            return driverGps;
        }

        public void setDriverGps(List<SYMapLatLng> driverGps) {
            this.driverGps = driverGps;
        }

        public int getIsGD() {
            return isGD;
        }

        public void setIsGD(int isGD) {
            this.isGD = isGD;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public static class AddressBean {
            private StartAddrBean startAddr;
            /**
             * A list, since an order can have several end addresses.
             */
            private List<EndAddrBean> endAddr;

            public StartAddrBean getStartAddr() {
                return startAddr;
            }

            public void setStartAddr(StartAddrBean startAddr) {
                this.startAddr = startAddr;
            }

            public List<EndAddrBean> getEndAddr() {
                return endAddr;
            }

            public void setEndAddr(List<EndAddrBean> endAddr) {
                this.endAddr = endAddr;
            }

            /**
             * lat/lng come as text; state 1 = reached.
             */
            public static class StartAddrBean {
                /**
                 * Kept as strings, so they must be parsed into numbers before they can be used as
                 * coordinates.
                 */
                private String lat;
                private String lng;
                private int state;

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }
            }

            /**
             * Adds nothing: an end address has exactly the lat, lng and state of a start address.
             */
            public static class EndAddrBean extends StartAddrBean {
            }
        }
    }
}
