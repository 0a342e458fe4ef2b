/*
 * Plain holder for one record: type, balance, incoming amount, time and order id as strings, plus
 * an int logtype; nothing is parsed or formatted here.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.text.TextUtils;


public class AccountDetailBean {

    /**
     * Integer codes 1 and 2; logtype is a plain int, and nothing in this class checks it against
     * them.
     */
    public static final int INCOMES = 1;
    public static final int ACCOUNTS = 2;

    private String type;
    private String balance;
    private String incoming;
    private String time;
    private int logtype;

    private String orderid;


    public String getType() {
        return type;
    }

    public String getBalance() {
        return balance;
    }

    public String getIncoming() {
        return incoming;
    }

    /**
     * Returns the stored string unchanged in every case, including null or empty, so callers must
     * handle those values themselves.
     */
    public String getTime() {

        if (TextUtils.isEmpty(time)) {
            return time;
        }


        return time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setIncoming(String incoming) {
        this.incoming = incoming;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLogtype() {
        return logtype;
    }

    public void setLogtype(int logtype) {
        this.logtype = logtype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
