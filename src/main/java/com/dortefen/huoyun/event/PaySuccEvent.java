/*
 * Empty event type. Its class alone serves as the signal to receivers.
 */
package com.dortefen.huoyun.event;

import com.dortefen.huoyun.bean.BaseEvent;

public class PaySuccEvent extends BaseEvent {
}
