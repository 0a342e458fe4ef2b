package com.eldabex.weex.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * weex/router.txt：js版本、路由key对应的文件(path 为 json 串)、需要校验存在的文件
 */
public class SyWxRouterBean {

    private int jsVersion;
    private String path;
    private List<ValidaPathListBean> validaPathList = new ArrayList<>();

    public int getJsVersion() {
        return jsVersion;
    }

    public void setJsVersion(int jsVersion) {
        this.jsVersion = jsVersion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<ValidaPathListBean> getValidaPathList() {
        return validaPathList;
    }

    public void setValidaPathList(List<ValidaPathListBean> validaPathList) {
        this.validaPathList = validaPathList;
    }

    public static class ValidaPathListBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
