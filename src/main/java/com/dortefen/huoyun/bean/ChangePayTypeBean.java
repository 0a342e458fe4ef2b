/*
 * Empty class with no fields or methods of its own.
 */
package com.dortefen.huoyun.bean;

public class ChangePayTypeBean {
}
