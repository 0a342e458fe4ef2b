/*
 * Waiting screen shown while an order is dispatched. initContent reads the order id and driver
 * count from the intent and creates the Handler. setListeners then starts the progress wheel and
 * posts timeoutTask after one second, so it must run after initContent. queryOrderStatus asks
 * api/guest/order/toservice about the order, cancelOrder posts a cancellation behind a loading
 * dialog, and the back button returns to tab 1 of FragmentTabPager. onDestroy removes the pending
 * task and sets destroyed.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.toolbox.LoadingDialogManager;
import com.dortefen.huoyun.views.ProgressWheel;

import java.util.HashMap;

public class OrderSendingActivity extends BaseActivity {

	private RadioGroup tabGroup;
	private Button cancelButton;
	private Button continueButton;
	ProgressWheel progressWheel;
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing FragmentTabPager, and finish()
	 * closes this screen as well.
	 */
	final void gotoTab(int index) {
		Intent intent1 = new Intent(this, FragmentTabPager.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent1.putExtra("whichFragment", index);
		startActivity(intent1);
		finish();
	}


	protected void setListeners() {
		tabGroup.setOnCheckedChangeListener(new OrderSendingTabListener(this));
		cancelButton.setOnClickListener(new CancelOrderClickListener(this));
		continueButton.setOnClickListener(new ContinueOrderClickListener(this));
		progressWheel.start();
		handler.postDelayed(timeoutTask, 1000);
	}

	@Override
		protected void initTitle() {
			titleText.setText("正在派单");
			backView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.INVISIBLE);
		}

	/**
	 * Stays 0 when the "orderid" extra is missing.
	 */
	long orderId;


	final void cancelOrder() {
		HashMap<Object,Object> params = new HashMap();
		params.put("uid", userManager.getUid());
		params.put("orderid", orderId);
		// resources is assigned in initContent, so this must not run before it.
		params.put("reason", resources.getString(R.string.user_cancel));
		params.put("mobile", userManager.getMobile());
		LoadingDialogManager.getInstance().bind(this);
		LoadingDialogManager.getInstance().show(resources.getString(R.string.doing_cancelolder));
		new ApiRequest(this, "http://app.example/api/guest/order/cancel", params, new CancelOrderCallback(this)).start();
	}



	/**
	 * The same instance is posted in setListeners and removed in onDestroy; removeCallbacks only
	 * matches that exact Runnable.
	 */
	Runnable timeoutTask = new OrderSendingTimerTask(this);

	Handler handler;
	boolean destroyed=false;
	final void queryOrderStatus() {
		try {
			HashMap<Object,Object> params = new HashMap();
			params.put("uid", userManager.getUid());
			params.put("orderid", orderId);
			// Math.random() gives each poll a different parameter value.
			params.put("r", Math.random());
			params.put("mobile", userManager.getMobile());
			ApiRequest request=new ApiRequest(this, "http://app.example/api/guest/order/toservice", params, 
					new OrderStatusCallback(this)
					);
			request.start();
		} catch (Exception e) {
			e.printStackTrace();
		
		}
	}
	TextView numText;
	@Override
	protected void initContent() {
		setContentView(R.layout.activity_ordersending);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
		cancelButton = (Button) findViewById(R.id.btn_cancleorder);
		continueButton = (Button) findViewById(R.id.btn_continueorder);
		progressWheel = (ProgressWheel) findViewById(R.id.progressBar);
		numText=(TextView) findViewById(R.id.txt_num);
		resources = getResources();
		orderId = getIntent().getLongExtra("orderid",0);
		// The key "sendDirverSize" must match the spelling the sender uses.
		sendDriverSize=getIntent().getIntExtra("sendDirverSize",0);
		numText.setText("0");
		destroyed=false;handler = new Handler();
	}

	@Override
	public void onBackPressed() {
		gotoTab(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers destruction before initContent created the handler.
		if (handler != null) handler.removeCallbacks(timeoutTask);
		destroyed=true;
	}

	int sendDriverSize;
	int sendDriverCount;
	Resources resources;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoTab(1);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
