/*
 * Carries no data and only signals that the location changed.
 */
package com.dortefen.huoyun.bean;

public class LocationChangeEvent extends BaseEvent {

}
