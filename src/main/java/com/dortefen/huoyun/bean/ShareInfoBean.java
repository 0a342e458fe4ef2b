/*
 * Holds the settings for one share action: a channel code, a default title, content, link and
 * image, and per-channel overrides for QQ, WeChat chat, WeChat Moments and Sina Weibo, plus flags
 * for login, callback and finishing the page. The members are plain getters and setters, so
 * whatever code reads the bean picks which override to use. The constructor seeds the button text
 * and coupon id with empty strings and the finish flag with false; every other field stays null
 * until set. The two pure-text checks decide a text-only WeChat share from whether the matching
 * title is empty.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

/**
 * 分享数据对象
 *
 */
public class ShareInfoBean extends ActionBean {

    /**
     * Version id for Java serialization; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Channel codes are strings, so compare them to shareto with equals, not ==; "1" and the int 1
     * never match.
     */
    public static final String SHARE_TO_DUANXIN = "1"; // 分享到短信
    public static final String SHARE_TO_QQ = "2"; // 分享到qq
    public static final String SHARE_TO_WEIXIN = "3"; // 分享到微信
    public static final String SHARE_TO_WEIXINFRIEND = "4";//分享到朋友圈

    private String json;
    private String shareto; // 分享渠道 【1：短信分享，2：QQ分享，3：微信分享（对话），4：微信朋友圈分享】
    private String type; // 业务类型/活动类型
    private String callback; // 分享成功后的回调函数
    private String title;// 分享标题
    private String url; // 跳转链接
    private String picUrl; // 分享图片地址
    private String placeholder;
    private String content;// 分享内容
    private String contentsina;  //新浪微博content
    private String titlesina; //新浪微博title
    private String contentqq;  //qq content
    private String titleqq; //qq title
    private String contentwx;//微信好友 content
    private String titlewx; // 微信好友 title，为空时为纯文本分享
    private String contentwxfriends; // 微信朋友圈content
    private String titlewxfriends; // 微信朋友圈title，为空时为纯文本分享
    private String picUrlqq; // qq分享图片url
    private String picUrlwx; // 微信好友分享图片url
    private String picUrlwxfriends; // 微信朋友圈分享图片url
    private String picUrlsina; // 新浪分享分享图片url
    private String sharebuttontitle;//按钮文字
    private String sharecoupnid;//优惠券id
    private String targetUrlqq;  //qq分享的url
    private String targetUrlsina; // 新浪微博分享的url
    private String targetUrlwx;  //微信好友分享的url
    private String targetUrlwxfriends; // 微信朋友圈分享的url
    /**
     * A wrapper Boolean with no initializer, so it is null until setMustlogin is called, and
     * unboxing it in an if would throw NullPointerException.
     */
    private Boolean mustlogin; //标注是否需要登录
    private String shareuid;
    private String extshareto;//分享扩展参数，应对于扩展的分享功能
    private String pagetype;//分享页面的页面类型
    /**
     * Starts as false here and is set to false again in the constructor, so a new bean reads false
     * rather than null.
     */
    private Boolean isFinishActivity = false; //分享完成后是否finish

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getShareto() {
        return shareto;
    }

    public void setShareto(String shareto) {
        this.shareto = shareto;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentsina() {
        return contentsina;
    }

    public void setContentsina(String contentsina) {
        this.contentsina = contentsina;
    }

    public String getTitlesina() {
        return titlesina;
    }

    public void setTitlesina(String titlesina) {
        this.titlesina = titlesina;
    }

    public String getContentqq() {
        return contentqq;
    }

    public void setContentqq(String contentqq) {
        this.contentqq = contentqq;
    }

    public String getTitleqq() {
        return titleqq;
    }

    public void setTitleqq(String titleqq) {
        this.titleqq = titleqq;
    }

    public String getContentwx() {
        return contentwx;
    }

    public void setContentwx(String contentwx) {
        this.contentwx = contentwx;
    }

    public String getTitlewx() {
        return titlewx;
    }

    public void setTitlewx(String titlewx) {
        this.titlewx = titlewx;
    }

    public String getContentwxfriends() {
        return contentwxfriends;
    }

    public void setContentwxfriends(String contentwxfriends) {
        this.contentwxfriends = contentwxfriends;
    }

    public String getTitlewxfriends() {
        return titlewxfriends;
    }

    public void setTitlewxfriends(String titlewxfriends) {
        this.titlewxfriends = titlewxfriends;
    }

    public String getPicUrlqq() {
        return picUrlqq;
    }

    public void setPicUrlqq(String picUrlqq) {
        this.picUrlqq = picUrlqq;
    }

    public String getPicUrlwx() {
        return picUrlwx;
    }

    public void setPicUrlwx(String picUrlwx) {
        this.picUrlwx = picUrlwx;
    }

    public String getPicUrlwxfriends() {
        return picUrlwxfriends;
    }

    public void setPicUrlwxfriends(String picUrlwxfriends) {
        this.picUrlwxfriends = picUrlwxfriends;
    }

    public String getPicUrlsina() {
        return picUrlsina;
    }

    public void setPicUrlsina(String picUrlsina) {
        this.picUrlsina = picUrlsina;
    }

    /**
     * Only the nine generic fields go into the string; the per-channel titles, contents, images
     * and target links are not shown, so a log line can look the same for two beans with different
     * overrides.
     */
    @Override
    public String toString() {
        return "ShareInfoBean [type=" + type + ", callback=" + callback + ", title=" + title + ", url="
            + url + ", picUrl=" + picUrl + ", placeholder=" + placeholder + ", content=" + content
            + ", shareto=" + shareto + ", extshareto=" + extshareto + "]";
    }

    public String getExtshareto() {
        return extshareto;
    }

    public void setExtshareto(String extshareto) {
        this.extshareto = extshareto;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    /**
     * Returns the wrapper type; it is non-null by default but becomes null if
     * setIsFinishActivity(null) is called.
     */
    public Boolean getIsFinishActivity() {
        return isFinishActivity;
    }

    public void setIsFinishActivity(Boolean isFinishActivity) {
        this.isFinishActivity = isFinishActivity;
    }

    public String getShareuid() {
        return shareuid;
    }

    public void setShareuid(String shareuid) {
        this.shareuid = shareuid;
    }

    /**
     * May return null, because mustlogin has no default; callers should test with
     * Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean getMustlogin() {
        return mustlogin;
    }

    public String getTargetUrlsina() {
        return targetUrlsina;
    }

    public void setTargetUrlsina(String targetUrlsina) {
        this.targetUrlsina = targetUrlsina;
    }

    public String getTargetUrlqq() {
        return targetUrlqq;
    }

    public void setTargetUrlqq(String targetUrlqq) {
        this.targetUrlqq = targetUrlqq;
    }

    public String getTargetUrlwx() {
        return targetUrlwx;
    }

    public void setTargetUrlwx(String targetUrlwx) {
        this.targetUrlwx = targetUrlwx;
    }

    public String getTargetUrlwxfriends() {
        return targetUrlwxfriends;
    }

    public void setTargetUrlwxfriends(String targetUrlwxfriends) {
        this.targetUrlwxfriends = targetUrlwxfriends;
    }

    public void setMustlogin(Boolean mustlogin) {
        this.mustlogin = mustlogin;
    }

    public String getSharebuttontitle() {
        return sharebuttontitle;
    }

    public void setSharebuttontitle(String sharebuttontitle) {
        this.sharebuttontitle = sharebuttontitle;
    }

    public String getSharecoupnid() {
        return sharecoupnid;
    }

    public void setSharecoupnid(String sharecoupnid) {
        this.sharecoupnid = sharecoupnid;
    }

    /**
     * Empty strings instead of null let the button text and coupon id be shown or sent without a
     * null check, even when the payload never sets them.
     */
    public ShareInfoBean() {
        sharebuttontitle = "";
        sharecoupnid = "";
        isFinishActivity = false;
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so a missing Moments title gives true and a
     * text-only share; a title of " " is not empty and gives false.
     */
    public boolean isFriendsSharePureText() {
        if (TextUtils.isEmpty(titlewxfriends)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule for WeChat chat: titlewx null or "" gives true (text only); any non-empty title,
     * even whitespace, gives false.
     */
    public boolean isWXSharePureText() {
        if (TextUtils.isEmpty(titlewx)) {
            return true;
        }
        return false;
    }
}
