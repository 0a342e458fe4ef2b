/*
 * Empty common parent of the event classes, inheriting everything from BaseBean.
 */
package com.eldabex.app.protocol.user.domain.event;

import com.eldabex.app.protocol.user.domain.bean.BaseBean;

public class BaseEvent extends BaseBean {
}
