/*
 * Validates the login form: the username is checked for emptiness, GBK byte length and forbidden
 * characters, then the password for emptiness and length. The first failure focuses and shakes the
 * offending field and shows a toast. initContent binds the views, loads the shake animation and
 * binds the loading dialog, and the login button's clicks go to LoginClickListener.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.toolbox.LoadingDialogManager;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.views.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Login_PassPortActivity extends BaseActivity {
	ClearEditText usernameEdit;
	ClearEditText passwordEdit;
	
	private Animation shakeAnimation;
	InputMethodManager inputMethodManager;
	private Button loginButton;
	ApiRequest loginRequest;

	private boolean containsSpecialChars(String content) {
		// matches() must cover the whole string, so the surrounding ".*" make one occurrence
		// anywhere enough; the class holds * > < & ( ) ? ' % = backslash and /, and the '|'
		// separators are class members too.
		String regex = ".*" + "[*|>|<|&|||(|)|?|'|%|=|\\\\|\\|/]" + ".*";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		return matcher.matches();
	}

	final boolean checkInput(String name, String password) {
		String error = null;
		try {
			// GBK stores ASCII in one byte and Chinese characters in two, so "a" (1 byte) fails
			// the minimum of 2 while one Chinese character (2 bytes) passes.
			if (TextUtils.isEmpty(name))
				error = getString(R.string.login_check_format_5);
			else if (name.getBytes("GBK").length > 50)
				error = getString(R.string.login_check_1);
			else if (name.getBytes("GBK").length < 2)
				error = getString(R.string.login_check_2);
			else if (containsSpecialChars(name))
				error = getString(R.string.login_check_3);
			if (error != null) {
				usernameEdit.requestFocus();
				usernameEdit.startAnimation(shakeAnimation);
				Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
				return false;
			} else {
				// Reached only once the username passes; the regex counts characters, allowing 6
				// to 16 of any kind except line terminators.
				if (TextUtils.isEmpty(password))
					error = getString(R.string.reg_check_format_6);
				else if (!password.matches("^(.){6,16}$"))
					error = getString(R.string.login_check_4);
				if (error != null) {
					passwordEdit.requestFocus();
					passwordEdit.startAnimation(shakeAnimation);
					Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
					return false;
				} else {
					return true;
				}
			}

		} catch (UnsupportedEncodingException e) {
			AnalyticsHelper.reportError(this, e);
		}
		// Reached only when GBK is unsupported, after reporting, so the input is rejected.
		return false;
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_login);
		loginButton = (Button) findViewById(R.id.login_login_button);
		usernameEdit = (ClearEditText) findViewById(R.id.login_username);
		passwordEdit = (ClearEditText) findViewById(R.id.login_password);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setListeners();
		LoadingDialogManager.getInstance().bind(this);
	}

	@Override
	protected void initTitle() {
		
	}

	protected void setListeners() {
		loginButton.setOnClickListener(new LoginClickListener(this));

	}

}
