/*
 * Carries the description of one page visit: its class, instance, type, name, entry time, status
 * and source. All fields are set through setters after the no-argument constructor. copy()
 * produces a separate bean with the same values, so a snapshot can be kept while the original goes
 * on being updated. toString prints every field on one line.
 */
package com.dortefen.huoyun.bean;

public class PageInfoBean {

    private String className;

    private String pageInstance;

    private String pageType;

    private String pageName;

    /**
     * Plain long whose unit is whatever the caller passes to setPageEnterTime; it stays 0 until
     * set.
     */
    private long pageEnterTime;

    /**
     * 再此页面状态
     */
    private String pageStatus;

    /**
     * 页面来源
     */
    private String pageSource;

    /**
     * Leaves every string null and the enter time at 0.
     */
    public PageInfoBean() {

    }

    /**
     * Copies each of the seven fields through its setter; because String is immutable, a setter
     * call on either bean afterwards leaves the other unchanged. A field added to this class must
     * also be added here, or copies will lose it.
     */
    public PageInfoBean copy() {
        PageInfoBean bean = new PageInfoBean();
        bean.setPageType(this.pageType);
        bean.setPageName(this.pageName);
        bean.setPageInstance(this.pageInstance);
        bean.setPageSource(this.pageSource);
        bean.setClassName(this.className);
        bean.setPageStatus(this.pageStatus);
        bean.setPageEnterTime(this.pageEnterTime);
        return bean;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getPageEnterTime() {
        return pageEnterTime;
    }

    public void setPageEnterTime(long pageEnterTime) {
        this.pageEnterTime = pageEnterTime;
    }

    public String getPageStatus() {
        return pageStatus;
    }

    public void setPageStatus(String pageStatus) {
        this.pageStatus = pageStatus;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getPageInstance() {
        return pageInstance;
    }

    public void setPageInstance(String pageInstance) {
        this.pageInstance = pageInstance;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null inside the quotes, for example className='null'.
        return "PageInfoBean{" +
                "className='" + className + '\'' +
                ", pageInstance='" + pageInstance + '\'' +
                ", pageType='" + pageType + '\'' +
                ", pageName='" + pageName + '\'' +
                ", pageEnterTime=" + pageEnterTime +
                ", pageStatus='" + pageStatus + '\'' +
                ", pageSource='" + pageSource + '\'' +
                '}';
    }
}
