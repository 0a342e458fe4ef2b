package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * Login button of the passport form: checks the name and password and, when both pass, closes the
 * keyboard.
 */
class LoginClickListener implements View.OnClickListener {

    final Login_PassPortActivity activity;

    LoginClickListener(Login_PassPortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.usernameEdit.getText().toString().trim();
        String password = activity.passwordEdit.getText().toString();
        if (activity.checkInput(name, password)) {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
