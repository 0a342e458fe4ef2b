package com.dortefen.huoyun.bean;

public class TagGroupBean {
    private String id;

    public String getId() {
        return id;
    }
}
