/*
 * Field-less event; an instance carries no data beyond its type.
 */
package com.eldabex.app.protocol.user.domain.event;

/**
 * 常用司机变动事件
 */
public class FavoriteDriverChangeEvent extends BaseEvent {

    public FavoriteDriverChangeEvent() {
        super();

    }


}
