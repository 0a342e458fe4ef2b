/*
 * Holds a list of grid entries, each with a title, content text and code string, and picks one
 * entry out by its code. getInviteFriends walks every entry in list order and overwrites its
 * result at each match, so a later duplicate wins over an earlier one.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;
import java.util.List;

public class MineServiceActionBean extends com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Returns the last entry whose gridcode is 1, or null if there is none.
     */
    public DataBean getInviteFriends() {
        DataBean result = null;

        // data must be set before this is called: a null list throws NullPointerException, and an
        // empty list returns null.
        for (DataBean bean : data) {
            // Integer.parseInt throws NumberFormatException on a null or non-numeric gridcode,
            // which ends the scan early. A code such as " 1" with spaces also throws.
            if (Integer.parseInt(bean.getGridcode()) == 1)
                result = bean;
        }

        return result;
    }

    public static class DataBean implements Serializable {

        private String gridtitle;
        private String gridcontent;
        private String gridcode;

        public String getGridtitle() {
            return gridtitle;
        }

        public void setGridtitle(String gridtitle) {
            this.gridtitle = gridtitle;
        }

        public String getGridcontent() {
            return gridcontent;
        }

        public void setGridcontent(String gridcontent) {
            this.gridcontent = gridcontent;
        }

        public String getGridcode() {
            return gridcode;
        }

        public void setGridcode(String gridcode) {
            this.gridcode = gridcode;
        }
    }
}
