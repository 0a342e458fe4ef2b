/*
 * Maps integer navigation codes to target activity class names, together with whether the target
 * needs a logged-in user. getInstance picks a constant through an explicit switch rather than by
 * matching the type field, so a new constant also needs its own case there.
 */
package com.eldabex.app.protocol.user.domain.bean;

public enum NavigateEnum {
    DEFAULT(0, "com.dortefen.huoyun.activity.WebActivity", false),
    INVITE(1, "com.dortefen.huoyun.activity.InviteActivity", false),
    PROMOTE(2, "com.dortefen.huoyun.activity.PromoteActivity", true),
    ACCOUNTDETAIL(5, "com.dortefen.huoyun.activity.AccountDetailsActivity", true),
    COUPONSLIST(6, "com.dortefen.huoyun.activity.CouponsActivity", true),
	POINTS(9, "com.dortefen.huoyun.activity.BonusPointsActivity", true);
    
    
    public int type;
    public String pageName;
    public boolean needLogin;
    
    private NavigateEnum(int type, String pageName, boolean needLogin){
        this.type = type;
        this.pageName = pageName;
        this.needLogin = needLogin;
    }
    
    
    /**
     * Codes 3, 4, 7 and 8, negative values and any other unlisted value all fall through to
     * DEFAULT. For example, getInstance(7) returns DEFAULT, whose needLogin is false.
     */
    public static NavigateEnum getInstance(int type){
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
            case 0:
            default:
                ne = DEFAULT;
                break;
        }
        return ne;
    }
    
}
