/*
 * Click handler that moves keyboard focus to the verification-code input's edit text on the
 * fragment it was built with.
 */
package com.dortefen.huoyun.modules.login;

import android.view.View;

class FocusClickListener implements View.OnClickListener {

    final LoginCheckFragment fragment;

    FocusClickListener(LoginCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.codeInput.getEditText().requestFocus();
    }
}
