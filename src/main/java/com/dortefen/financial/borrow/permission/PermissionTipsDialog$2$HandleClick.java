package com.dortefen.financial.borrow.permission;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Uses the state captured at construction, not the run argument: listener, view, join point.
 */
public class PermissionTipsDialog$2$HandleClick extends AroundClosure {

    public PermissionTipsDialog$2$HandleClick(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state_ = this.state;
        PermissionTipsDialog$2.handleRightClick((PermissionTipsDialog$2) state_[0], (View) state_[1], (JoinPoint) state_[2]);
        return null;
    }

}
