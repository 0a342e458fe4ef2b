/*
 * Lets the user give a reason for cancelling an order, either by typing a message or by picking
 * one of four preset reasons from a list, and sends it through OrderHelper. Typed text wins over a
 * selected row. The helper's reply comes back in onServiceDataReceived, which leaves the screen
 * through onBackPressed. What leaving means depends on the "flag" intent extra: 0 swallows the
 * back press, 1 goes back normally, and 2 returns to the main tab pager.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CancelReasonTextAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.HelperFactory;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.views.LinearListView;

@Deprecated
public class CancelOrderReasonActivity extends BaseActivity implements TextWatcher,BaseHelper.IServiceDataReceived{
	private EditText msgEdit;
	private TextView msgCountText;
	Button commitButton;
	private LinearListView reasonList;
	CancelReasonTextAdapter reasonAdapter;
	
	/**
	 * The index of each entry matches the adapter's selected position, so the order in initData
	 * must match the list rows.
	 */
	private String[] reasons;
	private String orderId;
	/**
	 * Read from the intent with a default of 0. A missing extra therefore makes the back press do
	 * nothing.
	 */
	private int flag;
	private OrderHelper orderHelper;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_cancelorder_reason);
		
		reasonList=(LinearListView)findViewById(R.id.list_cancel_reason);
		msgCountText=(TextView)findViewById(R.id.txt_msgnum);
		msgEdit=(EditText)findViewById(R.id.edit_msg);
		commitButton=(Button)findViewById(R.id.btn_commit_reason);
		// The helper is looked up by name. initListener registers this activity on it, so its
		// replies reach onServiceDataReceived.
		orderHelper=(OrderHelper)HelperFactory.createHelper("OrderHelper");
	}

	@Override
	protected void initData() {
		orderId=getIntent().getStringExtra("orderid");
		flag=getIntent().getIntExtra("flag", 0);
		reasons=new String[]{this.getString(R.string.cancel_order_reason_str1),this.getString(R.string.cancel_order_reason_str2),this.getString(R.string.cancel_order_reason_str3),this.getString(R.string.cancel_order_reason_str4)};
		reasonAdapter=new CancelReasonTextAdapter(this);
		reasonAdapter.setReasons(reasons);
		reasonList.setAdapter(reasonAdapter);
	}

	@Override
	protected void initListener() {
		commitButton.setOnClickListener(this);
		msgEdit.addTextChangedListener(this);
		reasonList.setOnItemClickListener(new ReasonItemClickListener(this));
		orderHelper.setServiceDataListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch(v.getId()){
		case R.id.btn_commit_reason:
			//输入的理由优先，没有输入时使用选中的理由
			String s=TextFilter.filterText(msgEdit.getText().toString()).trim();
			String cancelReason="";
			int pos=reasonAdapter.getSelectedPosition();
			if(TextUtils.isEmpty(s)){
				// -1 means no row is selected; cancelReason then stays "" and nothing is
				// submitted. Example: blank text with row 2 selected submits reasons[2].
				if(pos!=-1){
					cancelReason=reasons[pos];
				}
			}else{
				cancelReason=s;
			}

			if(!cancelReason.equals("")){
				commitReason(cancelReason);
			}
			break;
		// Routed through onBackPressed so the flag rules also apply to the title back button.
		case R.id.left_btn:
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Only 1 and 2 act. Flag 0, and any other value, leaves the user on this screen.
		switch(flag){
		case 0:
			break;
		case 1:
			super.onBackPressed();
			break;
		case 2:
			this.backToMainTab();
			break;
		}
	}
	
	private void backToMainTab(){
		// CLEAR_TOP removes the activities above an existing FragmentTabPager. The "whichFragment"
		// extra of 1 tells it which tab to show.
		Intent it=new Intent(this, FragmentTabPager.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("whichFragment", 1);
		startActivity(it);
		this.finish();
	}
	
	/**
	 * 提交理由
	 */
	private void commitReason(String reason){
		 // orderId is already a String. String.valueOf turns a missing id into the text "null".
		 orderHelper.CancelOrderReason(this, reason,String.valueOf(orderId));
	}

	@Override
	protected void initTitle() {
		this.titleText.setText(this.getString(R.string.title_cancle_order_reason));
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(s!=null){
			// 50 is treated as the length limit. The counter turns red at exactly 50 and grey
			// again at 49, and other lengths keep the last colour. Example: typing from 48 to 50
			// turns it red; deleting back to 49 turns it grey.
			if(s.length()==50){
				msgCountText.setTextColor(this.getResources().getColor(R.color.cf45e46));
			}else if(s.length()==49){
				msgCountText.setTextColor(this.getResources().getColor(R.color.c999999));
			}
			msgCountText.setText(String.valueOf(s.length()));
			// Any text change enables the button, even deleting back to empty. The selection is
			// checked only in the null branch.
			commitButton.setEnabled(true);
		}else{
			if(reasonAdapter.getSelectedPosition()!=-1){
				commitButton.setEnabled(true);
			}else{
				commitButton.setEnabled(false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onServiceDataReceived(CommonBean serviceResponse) {
		// Only the cancel_reason reply closes the screen, and the flag decides where it goes.
		if(serviceResponse.urlEquals("api/guest/order/cancel_reason")){
			onBackPressed();
		}
	}
	
}
