/*
 * Replays a stored LoginPhoneFragment click by calling LoginPhoneFragment.onClickAdvice when run
 * is invoked; run's args are ignored.
 */
package com.dortefen.huoyun.modules.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureBuilder extends AroundClosure {
    public ClosureBuilder(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Needs the fragment, the View and the JoinPoint at indices 0, 1 and 2.
        LoginPhoneFragment.onClickAdvice((LoginPhoneFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
