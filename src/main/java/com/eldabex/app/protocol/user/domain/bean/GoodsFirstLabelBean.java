/*
 * One first-level goods category: its code, name, an int option flag and its second-level
 * categories.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.List;

public class GoodsFirstLabelBean extends BaseBean {
    /**
     * firstLabelCode : 01
     * firstLabelName : 日用品
     * optionFlag : 1
     * secondLabelList : [{"secondLabelCode":"0101","secondLabelName":"床上用品"}]
     */

    private String firstLabelCode;
    private String firstLabelName;
    /**
     * Int flag with no check in this class.
     */
    private int optionFlag;
    /**
     * Child categories. This stays null until set, so callers must handle null.
     */
    private List<GoodsSecondLabelBean> secondLabelList;

    public String getFirstLabelCode() {
        return firstLabelCode;
    }

    public void setFirstLabelCode(String firstLabelCode) {
        this.firstLabelCode = firstLabelCode;
    }

    public String getFirstLabelName() {
        return firstLabelName;
    }

    public void setFirstLabelName(String firstLabelName) {
        this.firstLabelName = firstLabelName;
    }

    public int getOptionFlag() {
        return optionFlag;
    }

    public void setOptionFlag(int optionFlag) {
        this.optionFlag = optionFlag;
    }

    public List<GoodsSecondLabelBean> getSecondLabelList() {
        return secondLabelList;
    }

    public void setSecondLabelList(List<GoodsSecondLabelBean> secondLabelList) {
        this.secondLabelList = secondLabelList;
    }
}
