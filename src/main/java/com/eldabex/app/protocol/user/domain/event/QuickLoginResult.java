/*
 * Mutable single int result field; with the implicit constructor it starts at 0.
 */
package com.eldabex.app.protocol.user.domain.event;

public class QuickLoginResult extends BaseEvent {
    int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
