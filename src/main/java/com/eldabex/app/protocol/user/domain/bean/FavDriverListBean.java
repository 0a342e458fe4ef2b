/*
 * Carries the favorite-driver response: int flags for the add button and for available drivers,
 * the button message, and a list of titled groups. Each group, FavDriverListBean.DriverListBean,
 * holds FavoriteDriverBean entries. Inside this class the name DriverListBean means the nested
 * class, which hides the top-level DriverListBean of the same package, so the two are not
 * interchangeable.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.List;

public class FavDriverListBean extends BaseBean {

    /**
     * Int flags, not booleans; no value is read or checked inside this class.
     */
    private int addBtnShouldShow;
    private String showBtnMsg;
    private int hasAvailableDriver;
    /**
     * Element type is the nested group class below, not the top-level DriverListBean.
     */
    private List<DriverListBean> favoriteDrivers;

    public int getAddBtnShouldShow() {
        return addBtnShouldShow;
    }

    public void setAddBtnShouldShow(int addBtnShouldShow) {
        this.addBtnShouldShow = addBtnShouldShow;
    }

    public String getShowBtnMsg() {
        return showBtnMsg;
    }

    public void setShowBtnMsg(String showBtnMsg) {
        this.showBtnMsg = showBtnMsg;
    }

    public List<DriverListBean> getFavoriteDrivers() {
        return favoriteDrivers;
    }

    public void setFavoriteDrivers(List<DriverListBean> favoriteDrivers) {
        this.favoriteDrivers = favoriteDrivers;
    }

    public int getHasAvailableDriver() {
        return hasAvailableDriver;
    }

    public void setHasAvailableDriver(int hasAvailableDriver) {
        this.hasAvailableDriver = hasAvailableDriver;
    }

    /**
     * One titled section of favorite drivers. Its driverList is null until set.
     */
    public static class DriverListBean {

        private String title;
        private List<FavoriteDriverBean> driverList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FavoriteDriverBean> getDriverList() {
            return driverList;
        }

        public void setDriverList(List<FavoriteDriverBean> driverList) {
            this.driverList = driverList;
        }

        /**
         * A flat driver record without the formatting DriverBean adds, so name and plate are
         * returned exactly as stored. Here distance is a string, while DriverBean keeps it as a
         * double.
         */
        public static class FavoriteDriverBean {

            private String sid;
            private String photo;
            private String name;
            private String lpnum;
            private String workstate;
            private String birthplace;
            /**
             * Defaults to 0 when absent from the response.
             */
            private float score;
            private String distance;

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLpnum() {
                return lpnum;
            }

            public void setLpnum(String lpnum) {
                this.lpnum = lpnum;
            }

            public String getBirthplace() {
                return birthplace;
            }

            public void setBirthplace(String birthplace) {
                this.birthplace = birthplace;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getWorkstate() {
                return workstate;
            }

            public void setWorkstate(String workstate) {
                this.workstate = workstate;
            }
        }
    }
}
