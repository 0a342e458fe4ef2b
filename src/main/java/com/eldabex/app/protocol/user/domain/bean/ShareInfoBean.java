/*
 * Holds the settings for one share action. It has generic title, content, picture and url fields,
 * plus a separate title, content, picture and target url for each channel suffix (wx, wxfriends,
 * qq, sina). Its fields are plain get/set pairs, and the constructor sets defaults for only a few
 * of them, leaving the rest null. Two checks report whether a wx or wxfriends share has no title,
 * and toString prints a subset of the fields.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.text.TextUtils;

/**
 * 分享model
 */
public class ShareInfoBean extends ActionBean
{
	/**
	 * Fixed at 1; changing it stops previously serialized shares from deserializing.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * String codes rather than ints. Nothing in this class compares them with shareto or
     * extshareto, so matching is up to callers.
     */
    public static final String SHARE_TO_DUANXIN="1";//短信
    public static final String SHARE_TO_QQ="2";//QQ
    public static final String SHARE_TO_WEIXIN="3";//微信
    public static final String SHARE_TO_WEIXINFRIEND="4";//微信朋友圈

	/**
	 * Stored and returned unchanged; never parsed here.
	 */
	private String json;
	private String type;
	private String shareto;
	private String callback;
	private String title;
	private String url;
	private String picUrl;
	private String placeholder;
	private String content;
	/**
     * 微信分享的地址和内容
	 */
	private String contentwx;
    private String titlewx;

	private String contentwxfriends;
    private String titlewxfriends;
	private String picUrlwx;
	private String picUrlwxfriends;
	/**
	 * Each channel has its own target url, and none of them falls back to url when unset.
	 */
	private String targetUrlwx;
	private String targetUrlwxfriends;
	/**
	 * QQ分享的地址和内容
	 */
	private String picUrlqq;
	private String contentqq;
    private String titleqq;
    private String targetUrlqq;
	/**
	 * 微博分享的地址和内容
	 */
	private String contentsina;
    private String titlesina;
	private String picUrlsina;
    private String targetUrlsina;
	private String extshareto;
	private String pagetype;
	/**
	 * Boxed Boolean that the constructor sets to false, so it stays non-null unless
	 * setIsFinishActivity is passed null.
	 */
	private Boolean isFinishActivity;

    private String shareuid ;
	/**
	 * Unlike isFinishActivity, this boxed flag has no default and stays null until setMustlogin is
	 * called, so unboxing getMustlogin before then throws NullPointerException.
	 */
	private Boolean mustlogin;//这个分享页面是否是必须登录的

    private String sharebuttontitle ;//分享页面，立即领取的title
	/**
	 * Defaults to "" in the constructor, as does sharebuttontitle, so both getters return empty
	 * rather than null on a fresh instance.
	 */
	private String sharecoupnid ;//分享获取优惠券的id

	/**
	 * Calls the ActionBean constructor first, then sets defaults for three fields; every other
	 * String field starts null.
	 */
	public ShareInfoBean()
	{
		super();
		isFinishActivity = false;
        sharebuttontitle = "";
        sharecoupnid = "";
	}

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

    public String getTitlesina()
    {
        return titlesina;
    }

    public void setTitlesina(String titlesina)
    {
        this.titlesina = titlesina;
    }

    public String getContentqq() {
		return contentqq;
	}

	public void setContentqq(String contentqq) {
		this.contentqq = contentqq;
	}

    public String getTitleqq()
    {
        return titleqq;
    }

    public void setTitleqq(String titleqq)
    {
        this.titleqq = titleqq;
    }

    public String getContentwx() {
		return contentwx;
	}

	public void setContentwx(String contentwx) {
		this.contentwx = contentwx;
	}

    public String getTitlewx()
    {
        return titlewx;
    }

    public void setTitlewx(String titlewx)
    {
        this.titlewx = titlewx;
    }

    public String getContentwxfriends() {
		return contentwxfriends;
	}

	public void setContentwxfriends(String contentwxfriends) {
		this.contentwxfriends = contentwxfriends;
	}

    public String getTitlewxfriends()
    {
        return titlewxfriends;
    }

    public void setTitlewxfriends(String titlewxfriends)
    {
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

	@Override
	public String toString() {
		// Includes only type, callback, title, url, picUrl, placeholder, content, shareto and
		// extshareto; the per-channel fields, json and the flags are left out.
		return "ShareInfoBean [type=" + type + ", callback=" + callback + ", title=" + title + ", url=" + url + ", picUrl=" + picUrl + ", placeholder="
				+ placeholder + ", content=" + content + ", shareto=" + shareto + ", extshareto=" + extshareto + "]";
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

	public Boolean getIsFinishActivity() {
		return isFinishActivity;
	}

	public void setIsFinishActivity(Boolean isFinishActivity) {
		this.isFinishActivity = isFinishActivity;
	}

    public String getShareuid()
    {
        return shareuid;
    }

    public void setShareuid(String shareuid)
    {
        this.shareuid = shareuid;
    }

	public Boolean getMustlogin()
	{
		return mustlogin;
	}

	public String getTargetUrlsina()
	{
		return targetUrlsina;
	}

	public void setTargetUrlsina(String targetUrlsina)
	{
		this.targetUrlsina = targetUrlsina;
	}

	public String getTargetUrlqq()
	{
		return targetUrlqq;
	}

	public void setTargetUrlqq(String targetUrlqq)
	{
		this.targetUrlqq = targetUrlqq;
	}

	public String getTargetUrlwx()
	{
		return targetUrlwx;
	}

	public void setTargetUrlwx(String targetUrlwx)
	{
		this.targetUrlwx = targetUrlwx;
	}

	public String getTargetUrlwxfriends()
	{
		return targetUrlwxfriends;
	}

	public void setTargetUrlwxfriends(String targetUrlwxfriends)
	{
		this.targetUrlwxfriends = targetUrlwxfriends;
	}

	public void setMustlogin(Boolean mustlogin)
	{
		this.mustlogin = mustlogin;
	}

	public String getSharebuttontitle()
	{
		return sharebuttontitle;
	}

	public void setSharebuttontitle(String sharebuttontitle)
	{
		this.sharebuttontitle = sharebuttontitle;
	}

	public String getSharecoupnid()
	{
		return sharecoupnid;
	}

	public void setSharecoupnid(String sharecoupnid)
	{
		this.sharecoupnid = sharecoupnid;
	}



	public boolean isFriendsSharePureText()
	{
		// TextUtils.isEmpty is true for null or "", so a wxfriends share with no title set,
		// including on a fresh instance, counts as pure text.
		return TextUtils.isEmpty(titlewxfriends);
	}

	public boolean isWXSharePureText()
	{
		// Same test for the wx share, based on titlewx only; the content and picture fields are
		// not consulted.
		return TextUtils.isEmpty(titlewx);
	}


}
