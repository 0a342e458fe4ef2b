/*
 * BasicSkillClickListener.onClick packs {this, view, joinPoint} into this closure and hands it to
 * ClickAspect. run then passes these values to proceedClick, where the ClickGuard check decides
 * whether handleClick opens the service dialog.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicSkillClickClosure extends AroundClosure {
    public BasicSkillClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The index order matches the args array built in onClick.
        BasicSkillClickListener.proceedClick((BasicSkillClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
