/*
 * Models a nested reply: the bean holds data, data holds the inserviceorders list, and each entry
 * carries a move-house order id and a clue id as strings. It extends the BaseBean from the
 * retrofit subpackage, not the one in this package.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.List;

public class UnFinishedMoveOrderBean extends com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {
        /**
         * Null until set; callers walking from data to inserviceorders must check both levels.
         */
        private List<InserviceordersBean> inserviceorders;

        public List<InserviceordersBean> getInserviceorders() {
            return inserviceorders;
        }

        public void setInserviceorders(List<InserviceordersBean> inserviceorders) {
            this.inserviceorders = inserviceorders;
        }

        public static class InserviceordersBean {
            private String moveHouseOrderId;
            private String clueId;

            public String getMoveHouseOrderId() {
                return moveHouseOrderId;
            }

            public void setMoveHouseOrderId(String moveHouseOrderId) {
                this.moveHouseOrderId = moveHouseOrderId;
            }

            public String getClueId() {
                return clueId;
            }

            public void setClueId(String clueId) {
                this.clueId = clueId;
            }
        }
    }
}
