/*
 * One second-level goods category, a code and a name, held in the secondLabelList of
 * GoodsFirstLabelBean.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class GoodsSecondLabelBean extends BaseBean{
    private String secondLabelCode;
    private String secondLabelName;

    public String getSecondLabelCode() {
        return secondLabelCode;
    }

    public void setSecondLabelCode(String secondLabelCode) {
        this.secondLabelCode = secondLabelCode;
    }

    public String getSecondLabelName() {
        return secondLabelName;
    }

    public void setSecondLabelName(String secondLabelName) {
        this.secondLabelName = secondLabelName;
    }
}
