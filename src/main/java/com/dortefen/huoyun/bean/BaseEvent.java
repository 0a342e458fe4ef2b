/*
 * Concrete, empty subclass of BaseBean that adds no fields or methods of its own.
 */
package com.dortefen.huoyun.bean;

public class BaseEvent extends BaseBean {

}
