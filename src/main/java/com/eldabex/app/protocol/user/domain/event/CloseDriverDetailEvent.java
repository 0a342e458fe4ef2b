/*
 * Payload-free event type: it carries no fields, only its class.
 */
package com.eldabex.app.protocol.user.domain.event;

public class CloseDriverDetailEvent extends BaseEvent {
    /**
     * 该 event 非数据展示，用于关闭司机详情界面设置
     */
    public CloseDriverDetailEvent() {
        super();
    }
}
