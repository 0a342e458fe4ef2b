/*
 * Integer codes for three payment types and two timing options, plus annotation types for tagging
 * int values.
 */
package com.eldabex.app.protocol.user.constants;

import android.support.annotation.IntDef;

public class PayUnit {

    public static final int ONLINEPAY = 0;
    public static final int OTHERPAY = 1;
    public static final int BALANCEPAY = 2;

    public @interface PaymentTime{}

    @IntDef({ONLINEPAY, OTHERPAY,BALANCEPAY})
    public @interface PayType{}

    public static final int AFTERARRIVED = 0;
    public static final int BEFORESTART = 1;
}
