/*
 * Holds two empty nested annotation types, with no elements or targets.
 */
package com.dortefen.huoyun.enumtype;

public class PayUnit {
    public @interface PayType{

    }

    public @interface PaymentTime{

    }
}
