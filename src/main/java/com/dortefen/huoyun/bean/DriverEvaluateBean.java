package com.dortefen.huoyun.bean;

import java.util.List;

/**
 * One rating level of the comment config: its description and the labels offered with it.
 */
public class DriverEvaluateBean {
    private String desc;
    private List<String> labels;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
