/*
 * Maps one row of the Room table USER_BEAN to a plain object with fourteen columns, each a private
 * field reached through its own getter and setter pair. Room builds rows through the public
 * no-argument constructor and the setters, because the full constructor is marked @Ignore. That
 * full constructor is for code that already has every value in hand. Column names are fixed
 * strings in the annotations, so renaming a Java field leaves the stored schema unchanged, while
 * changing a name string changes the table. toString joins all fields into one line.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = UserBean.TABLE_NAME)
public class UserBean {
    public static final String TABLE_NAME = "USER_BEAN";

    /**
     * The primary key is the boxed Long id; autoGenerate is not set, so the key stored is whatever
     * value id holds at insert time.
     */
    @PrimaryKey
    @ColumnInfo(name = "ID")
    private Long id;


    @ColumnInfo(name = "UID")
    private String uid;

    @ColumnInfo(name = "MOBILE")
    private String mobile;

    @ColumnInfo(name = "TOKEN")
    private String token;

    @ColumnInfo(name = "MID")
    private String mid;

    @ColumnInfo(name = "NICK_NAME")
    private String nickname;

    @ColumnInfo(name = "HEADIMG_URL")
    private String headImgUrl;

    /**
     * This and the other expiry columns, DJFRTEXP and DJPSTOKENEXP, are kept as text; nothing here
     * parses or compares them, so callers do any conversion.
     */
    @ColumnInfo(name = "DJFRTUID")
    private String djfrtuid;

    @ColumnInfo(name = "DJFRTEXP")
    private String djfrtexp;

    @ColumnInfo(name = "DJPSTOKEN")
    private String djpstoken;

    @ColumnInfo(name = "DJPSUID")
    private String djpsuid;

    @ColumnInfo(name = "DJPSTOKENEXP")
    private String djpstokenexp;

    @ColumnInfo(name = "OPENID")
    private String openId;

    @ColumnInfo(name = "UNIONID")
    private String unionId;

    public UserBean() {
    }

    @Ignore
    public UserBean(Long id, String uid, String mobile, String token, String mid, String nickname, String headImgUrl, String djfrtuid, String djfrtexp, String djpstoken, String djpsuid, String djpstokenexp, String openId, String unionId) {
        this.id = id;
        this.uid = uid;
        this.mobile = mobile;
        this.token = token;
        this.mid = mid;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
        this.djfrtuid = djfrtuid;
        this.djfrtexp = djfrtexp;
        this.djpstoken = djpstoken;
        this.djpsuid = djpsuid;
        this.djpstokenexp = djpstokenexp;
        this.openId = openId;
        this.unionId = unionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getDjfrtuid() {
        return djfrtuid;
    }

    public void setDjfrtuid(String djfrtuid) {
        this.djfrtuid = djfrtuid;
    }

    public String getDjfrtexp() {
        return djfrtexp;
    }

    public void setDjfrtexp(String djfrtexp) {
        this.djfrtexp = djfrtexp;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getDjpstoken() {
        return djpstoken;
    }

    public void setDjpstoken(String djpstoken) {
        this.djpstoken = djpstoken;
    }

    public String getDjpsuid() {
        return djpsuid;
    }

    public void setDjpsuid(String djpsuid) {
        this.djpsuid = djpsuid;
    }

    public String getDjpstokenexp() {
        return djpstokenexp;
    }

    public void setDjpstokenexp(String djpstokenexp) {
        this.djpstokenexp = djpstokenexp;
    }

    /**
     * Builds the text by string concatenation, so a null field shows as null; string fields are
     * wrapped in single quotes and id is not.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", token='" + token + '\'' +
                ", mid='" + mid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", djfrtuid='" + djfrtuid + '\'' +
                ", djfrtexp='" + djfrtexp + '\'' +
                ", djpstoken='" + djpstoken + '\'' +
                ", djpsuid='" + djpsuid + '\'' +
                ", djpstokenexp='" + djpstokenexp + '\'' +
                ", openId='" + openId + '\'' +
                ", unionId='" + unionId + '\'' +
                '}';
    }
}
