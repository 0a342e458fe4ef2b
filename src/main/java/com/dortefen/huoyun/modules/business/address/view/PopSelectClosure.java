/*
 * Forwards a captured suggestion click to
 * AddressSuggesstPopView.SuggestionClickListener.selectSuggestAddress once run is called; run's
 * own args are not read.
 */
package com.dortefen.huoyun.modules.business.address.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopSelectClosure extends AroundClosure {
    public PopSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects state as listener, clicked View, JoinPoint; any other layout throws
        // ClassCastException here.
        AddressSuggesstPopView.SuggestionClickListener.selectSuggestAddress((AddressSuggesstPopView.SuggestionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
