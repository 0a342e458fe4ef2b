/*
 * Holds web page parameters for the activity and fragment, with the shared bundle keys showback
 * and refresh. Every url set through setWeb_url passes through getNormalUrl, which returns it
 * unchanged here. An override of getNormalUrl therefore applies to every url set, including the
 * second set done by the two-argument constructor.
 */
package com.dortefen.huoyun.cordovaweb;

import com.veldetra.Util.WebBundleBean;

public class EldaBexWebBundleBean extends WebBundleBean {
    public  static final String SHOWBACK = "showback";
    public  static final String ISREFRESH = "refresh";
    public EldaBexWebBundleBean(EldaBexWebBundleBean url) {
        super(url);
    }

    public EldaBexWebBundleBean(String title , String url){
        super(title,url);
        setWeb_url(url);
    }
    public EldaBexWebBundleBean(){
        super(null,null);
    }

    public EldaBexWebBundleBean(String title, String url, String savedPara) {
        super(title, url, savedPara);
    }

    @Override
    public void setWeb_url(String web_url) {
        super.setWeb_url(getNormalUrl(web_url));
    }

    public String getNormalUrl(String web_url) {
        return web_url;
    }
    public String getTitle(){
        return super.getActivity_title();
    }

}
