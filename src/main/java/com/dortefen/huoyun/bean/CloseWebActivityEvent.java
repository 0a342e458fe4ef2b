/*
 * Event class that adds no fields or methods to BaseEvent.
 */
package com.dortefen.huoyun.bean;

public class CloseWebActivityEvent extends BaseEvent {
}
