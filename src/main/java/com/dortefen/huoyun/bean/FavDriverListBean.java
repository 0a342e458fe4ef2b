/*
 * Describes the favorite-driver picker: whether the select-driver button is shown, its text,
 * whether any driver can be tapped, and a list of titled groups that each hold driver entries.
 * Values arrive only through the setters, because none of these classes parses input itself.
 */
package com.dortefen.huoyun.bean;

import java.util.List;

public class FavDriverListBean extends BaseBean {
    /**
     * Kept as an int that this class never interprets, so callers decide which numbers mean
     * "show".
     */
    private int addBtnShouldShow; //是否显示选择司机按钮
    private String showBtnMsg; //按钮文案
    /**
     * The outer list holds groups, not drivers. Each DriverListBean has its own title and driver
     * list, so counting drivers means summing across the groups.
     */
    private List<DriverListBean> favoriteDrivers; //首驾司机列表
    private int hasAvailableDriver; //是否有可点击的司机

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

    /**
     * Returns the stored list reference itself, which is null until the setter runs.
     */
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
     * Static nested, so a group can be created without an outer FavDriverListBean.
     */
    public static class DriverListBean {
        private String title; //司机列表title：空闲司机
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
         * One driver row inside a group, holding id, photo URL, name, plate, hometown, score,
         * distance and work state.
         */
        public static class FavoriteDriverBean {
            private String sid; //司机id
            private String photo; //头像url
            private String name; //司机姓名
            private String lpnum; //车牌号
            private String birthplace; //籍贯
            /**
             * The score is numeric, but distance and workstate are plain text, so nothing here can
             * compare or sort by distance.
             */
            private float score; //司机评分
            private String distance; //距离
            private String workstate; //工作状态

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
