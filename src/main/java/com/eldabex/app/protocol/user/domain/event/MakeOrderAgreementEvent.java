/*
 * Field-less event; its class is the only information it conveys.
 */
package com.eldabex.app.protocol.user.domain.event;

public class MakeOrderAgreementEvent extends BaseEvent {

    public MakeOrderAgreementEvent() {
        super();
    }
}
