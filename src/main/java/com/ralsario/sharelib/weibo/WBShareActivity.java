/*
 * Takes a ShareItem from the "item" extra and passes it straight to WeiboShareHelper. The activity
 * serves as both the helper's host and the WbShareCallback.
 */
package com.ralsario.sharelib.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsario.sharelib.bean.ShareItem;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBShareActivity extends Activity implements WbShareCallback{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ShareItem item = intent.getParcelableExtra("item");
		// The same activity is passed as the helper's constructor argument and as the first share
		// argument.
		new WeiboShareHelper(this).share(this,item);
	}
}
