/*
 * Models the shipper-service page as three parts: a list of top banners, a list of service icons
 * and one oil-station card holding its own link and a list of stations. Every type extends
 * BaseBean and has only getters and setters; IconBean reuses BannerupBean's fields unchanged, and
 * the station entries keep numbers and coordinates as strings.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.List;

/**
 * 货主服务页数据：顶部广告、服务图标、加油站卡片
 */
public class BjfwBean extends BaseBean {
    /**
     * Both lists and the card stay null until set; nothing here swaps in an empty list.
     */
    private List<BannerupBean> bannerup;
    private List<IconBean> icon;
    private OilstationBean oilstation;

    public List<BannerupBean> getBannerup() {
        return bannerup;
    }

    public void setBannerup(List<BannerupBean> bannerup) {
        this.bannerup = bannerup;
    }

    public List<IconBean> getIcon() {
        return icon;
    }

    public void setIcon(List<IconBean> icon) {
        this.icon = icon;
    }

    public OilstationBean getOilstation() {
        return oilstation;
    }

    public void setOilstation(OilstationBean oilstation) {
        this.oilstation = oilstation;
    }

    /**
     * 可点击的入口：标题、图片、跳转链接、是否需要登录
     */
    public static class BannerupBean extends BaseBean {
        /**
         * id reads 0 and needLogin reads false when never set, since both are primitives.
         */
        private int id;
        private String title;
        private String imgUrl;
        private String jumpUrl;
        private boolean needLogin;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }
    }

    /**
     * Adds no fields, so an icon carries exactly a banner's id, title, image, link and login flag;
     * the separate type only keeps the two lists typed apart.
     */
    public static class IconBean extends BannerupBean {
    }

    /**
     * The card has one jumpUrl of its own while each station entry carries another, so a tap on
     * the card and a tap on a station can lead to different targets.
     */
    public static class OilstationBean extends BaseBean {
        private String jumpUrl;
        /**
         * oildata is null until set; a card with no stations can carry a null or empty list.
         */
        private List<OildataBean> oildata;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public List<OildataBean> getOildata() {
            return oildata;
        }

        public void setOildata(List<OildataBean> oildata) {
            this.oildata = oildata;
        }

        public static class OildataBean extends BaseBean {
            private String stationName;
            private String address;
            /**
             * distance and oilPrice are strings, unlike SYPoiItem's int distance, so any sorting
             * or arithmetic needs parsing first.
             */
            private String distance;
            private String oilName;
            private String oilPrice;
            private String recommendReason;
            private String headImg;
            /**
             * lat and lng are strings too; Double.parseDouble throws on a null or non-numeric
             * value, so a parse before placing a station on a map must handle that.
             */
            private String lat;
            private String lng;
            private String jumpUrl;

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getOilName() {
                return oilName;
            }

            public void setOilName(String oilName) {
                this.oilName = oilName;
            }

            public String getOilPrice() {
                return oilPrice;
            }

            public void setOilPrice(String oilPrice) {
                this.oilPrice = oilPrice;
            }

            public String getRecommendReason() {
                return recommendReason;
            }

            public void setRecommendReason(String recommendReason) {
                this.recommendReason = recommendReason;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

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

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }
    }
}
