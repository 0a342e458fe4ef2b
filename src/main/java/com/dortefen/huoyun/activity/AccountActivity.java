/*
 * Shows the account screen as a pull-to-refresh container whose body is an inflated
 * request-loading-error layout, with that layout's connect/refresh button wired to
 * AccountRefreshClickListener.
 */
package com.dortefen.huoyun.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.RefreshableView;

public class AccountActivity extends BaseActivity {

	RefreshableView refreshableView;
	private Button connectButton;

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_account);
		refreshableView = (RefreshableView) findViewById(R.id.mRefreshableView);
		// Inflated with a null parent, so the body gets no layout params until
		// addRefreshableViewBody attaches it.
		View body = LayoutInflater.from(this).inflate(R.layout.public_requestloadingerror_web, null);
		connectButton = (Button) body.findViewById(R.id.bt_connect_refresh);
		
		connectButton.setOnClickListener(new AccountRefreshClickListener(this));
		refreshableView.addRefreshableViewBody(body);

	}

}
