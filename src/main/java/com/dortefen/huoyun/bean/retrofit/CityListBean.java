package com.dortefen.huoyun.bean.retrofit;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

/**
 * Reply of api/guest/citylist: data.cityList is the city list as JSON text.
 */
public class CityListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String cityList;

        public String getCityList() {
            return cityList;
        }

        public void setCityList(String cityList) {
            this.cityList = cityList;
        }
    }
}
