package com.dortefen.financial.borrow.permission;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Run by the click aspect; passes the same captured state on to the ClickGuard wrapper.
 */
public class PermissionTipsDialog$1$WrapClick extends AroundClosure {

    public PermissionTipsDialog$1$WrapClick(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state_ = this.state;
        PermissionTipsDialog$1.wrapLeftClick((PermissionTipsDialog$1) state_[0], (View) state_[1], (JoinPoint) state_[2]);
        return null;
    }

}
