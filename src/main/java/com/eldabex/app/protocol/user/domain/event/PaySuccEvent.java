/*
 * Field-less event with a no-arg constructor; only its class carries meaning.
 */
package com.eldabex.app.protocol.user.domain.event;

/**
 * 支付成功提醒
 */
public class PaySuccEvent extends BaseEvent {
    public PaySuccEvent() {
        super();
    }
}
