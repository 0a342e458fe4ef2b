/*
 * Describes a login or logout through a type int, plus a login channel and a free-form origin
 * string. The int constructor sets only the type, so the channel stays 0 and whereFrom stays null.
 */
package com.eldabex.app.protocol.user.domain.event;

public class LoginStateEvent extends BaseEvent {
    /**
     * Member-less annotation that tags the type parameters and the getter.
     */
    public @interface LOGIN_STATUS {
    }

    public static final int TYPE_LOGIN = 0x00;
    public static final int TYPE_LOGOUT = 0x01;

    public static final  int LOGIN_CHANNEL_NORMAL = 0x00;
    public static final  int LOGIN_CHANNEL_QUICK = 0x01;
    private int type;
    private int loginChannel;

    private String whereFrom;

    public String getWhereFrom() {
        return whereFrom;
    }

    public void setWhereFrom(String whereFrom) {
        this.whereFrom = whereFrom;
    }

    public LoginStateEvent() {
        // 0 equals TYPE_LOGIN, so the no-arg event is a normal-channel login.
        this(0);
        setLoginChannel(LOGIN_CHANNEL_NORMAL);
    }

    public LoginStateEvent(@LOGIN_STATUS int type) {
        this.type = type;
    }

    @LOGIN_STATUS
    public int getType() {
        return type;
    }

    public void setType(@LOGIN_STATUS int type) {
        this.type = type;
    }

    public int getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(int loginChannel) {
        this.loginChannel = loginChannel;
    }

}
