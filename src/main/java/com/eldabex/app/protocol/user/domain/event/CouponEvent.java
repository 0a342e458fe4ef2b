/*
 * Field-less event whose class alone distinguishes it from other events.
 */
package com.eldabex.app.protocol.user.domain.event;

public class CouponEvent extends BaseEvent {

    public CouponEvent() {

    }
}
