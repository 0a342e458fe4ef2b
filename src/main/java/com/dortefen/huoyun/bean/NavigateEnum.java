/*
 * Maps a numeric jump type from server data to the activity class name to open and to whether that
 * page needs login.
 */
package com.dortefen.huoyun.bean;

/**
 * url 跳转步骤 type
 */
public enum NavigateEnum {

	DEFAULT(0, "com.dortefen.huoyun.activity.WebActivity", false),
	INVITE(1, "com.dortefen.huoyun.activity.InviteActivity", false),
	PROMOTE(2, "com.dortefen.huoyun.activity.PromoteActivity", true),
	ACCOUNTDETAIL(5, "com.dortefen.huoyun.activity.AccountDetailsActivity", true),
	COUPONSLIST(6, "com.dortefen.huoyun.activity.CouponsActivity", true),
	POINTS(9, "com.dortefen.huoyun.activity.BonusPointsActivity", true);
	
	public int type;
    /**
     * A fully qualified class name held as a string, so moving or renaming an activity isn't
     * caught at compile time.
     */
    public String pageName;
    public boolean needLogin;
    
    private NavigateEnum(int type, String pageName, boolean needLogin) {
        this.type = type;
        this.pageName = pageName;
        this.needLogin = needLogin;
    }
    
    /**
     * Unlisted codes such as 3, 4, 7 or 8 fall to DEFAULT, whose type is 0. For example,
     * getInstance(7).type is 0. A new constant also needs a matching case here, or its code still
     * resolves to DEFAULT.
     */
    public static NavigateEnum getInstance(int type) {
        NavigateEnum ne;
        switch (type) {
            case 1:
                ne = INVITE;
                break;
            case 2:
                ne = PROMOTE;
                break;
            case 5:
                ne = ACCOUNTDETAIL;
                break;
            case 6:
                ne = COUPONSLIST;
                break;
            case 9:
                ne = POINTS;
                break;
            default:
                ne = DEFAULT;
                break;
        }

        return ne;
    }
}
