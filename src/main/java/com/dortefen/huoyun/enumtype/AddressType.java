/*
 * Holds one empty nested annotation type, with no elements or targets.
 */
package com.dortefen.huoyun.enumtype;

public class AddressType {
    public @interface IAddressType{
    }
}
