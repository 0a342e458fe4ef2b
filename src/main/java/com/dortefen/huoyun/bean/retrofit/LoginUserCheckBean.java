package com.dortefen.huoyun.bean.retrofit;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

/**
 * Reply of api/guest/antcheat: data.ischeat is 0 when the phone passes the check.
 */
public class LoginUserCheckBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int ischeat;

        public int getIscheat() {
            return ischeat;
        }

        public void setIscheat(int ischeat) {
            this.ischeat = ischeat;
        }
    }
}
