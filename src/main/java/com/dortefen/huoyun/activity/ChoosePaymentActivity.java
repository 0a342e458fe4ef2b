/*
 * Lets the user choose when to pay (before start or after arrival) and how to pay (balance first
 * or all cash), then returns both choices as a result. The starting state comes from the
 * "paytime", "paytype" and "balance" extras and is drawn by refreshSelection. Each click handler
 * keeps its pair of CPRadioButtons exclusive through checkPayTime or checkPayType, and collapses
 * or expands the pay-type rows inside a container that animates those changes. Paying before
 * start, or having no positive balance, forces all cash. commitChoice reads the checked buttons,
 * and returnResult hands the choice back to the caller.
 */
package com.dortefen.huoyun.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.model.PaymentEnums;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.proviews.CPRadioButton;

@Deprecated
public class ChoosePaymentActivity extends BaseActivity {
	//按时间分类
	private CPRadioButton[] payTimeButtons;
	//按付款方式分
	private CPRadioButton[] payTypeButtons;
	private TextView noticeText;
	private TextView subtitleText;
	private Button confirmButton;
	
	/**
	 * This container carries the LayoutTransition, so collapsing or expanding rows inside it is
	 * animated.
	 */
	private LinearLayout animContainer;
	private LayoutTransition layoutTransition;
	
	//返回
	private int payTime,payType;
	
	//参数
	private double balance;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_choosepayment);
		animContainer=(LinearLayout)findViewById(R.id.anim_container);
		// Index 0 is before start and index 1 is after arrival; index 0 is balance first and index
		// 1 is all cash. checkPayTime and checkPayType depend on this order.
		payTimeButtons=new CPRadioButton[2];
		payTypeButtons=new CPRadioButton[2];
		
		payTimeButtons[0]=(CPRadioButton)findViewById(R.id.radio_paybeforestart);
		payTimeButtons[1]=(CPRadioButton)findViewById(R.id.radio_payafterdone);
		payTypeButtons[0]=(CPRadioButton)findViewById(R.id.radio_balancefirst);
		payTypeButtons[1]=(CPRadioButton)findViewById(R.id.radio_allcash);
		noticeText=(TextView)findViewById(R.id.txt_paytype_notice);
		// The subtitle is looked up inside the first pay-time button, not in the activity root.
		subtitleText=(TextView)payTimeButtons[0].findViewById(R.id.txt_subtitle);
		confirmButton=(Button)findViewById(R.id.btn_confirmchoose);
		setupLayoutAnimation();
	}

	@Override
	protected void initData() {
		SpannableStringBuilder ssb=ToastUtils.buildColoredText(23, Color.parseColor("#999999"), Color.parseColor("#e6454a"), this.getString(R.string.pay_beforestart_txt));
		subtitleText.setText(ssb);
		// The default of 0.0 counts as no balance, which makes balance first unselectable and
		// forces all cash.
		balance=getIntent().getDoubleExtra("balance", 0.0);
		// Both default to -1. refreshSelection then leaves both time buttons unchecked.
		payTime=getIntent().getIntExtra("paytime", -1);
		payType=getIntent().getIntExtra("paytype", -1);
		refreshSelection();
	}

	@Override
	protected void initListener() {
		payTimeButtons[0].setOnClickListener(this);
		payTimeButtons[1].setOnClickListener(this);
		payTypeButtons[0].setOnClickListener(this);
		payTypeButtons[1].setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch(v.getId()){
		case R.id.radio_paybeforestart:
			selectPayBeforeStart();
			break;
		case R.id.radio_payafterdone:
			selectPayAfterDone();
			break;
		case R.id.radio_balancefirst:
			selectBalanceFirst();
			break;
		case R.id.radio_allcash:
			selectAllCash();
			break;
		case R.id.btn_confirmchoose:
			commitChoice();
			break;
		}
	}
	
	/**
	 * 提交选择
	 */
	private void commitChoice(){
		//选择时间，先检视时间勾选了没
		if(this.payTimeButtons[0].isCheckedButton()){
			//提前支付，取后端的对应值
			payTime=PaymentEnums.PayTimeType.beforestart.ordinal();
		}else if(this.payTimeButtons[1].isCheckedButton()){
			payTime=PaymentEnums.PayTimeType.afterarrived.ordinal();
		}else{
			//都没选择，提示一下
			ToastUtils.showToast(this, getString(R.string.paytime_notice));
			return;
		}
		// This overrides the type buttons. Example: balance 0, after arrival, balance first
		// checked still gives payType 1. When paying after arrival with a positive balance and
		// neither type checked, payType keeps the value from the intent, which can be -1.
		if(payTime==PaymentEnums.PayTimeType.beforestart.ordinal() || balance<=0){
			payType=1;
		}else if(payTypeButtons[0].isCheckedButton()){
			payType=0;
		}else if(payTypeButtons[1].isCheckedButton()){
			payType=1;
		}
		this.returnResult(payTime, payType);
	}
	
	/**
	 * 选择提前支付
	 */
	private void selectPayBeforeStart(){
		// The guard stops the layout from being reset when the option is already selected.
		if(!this.payTimeButtons[0].isCheckedButton()){
			this.checkPayTime(0);
			// This repeats the before-start branch of refreshSelection, leaving all cash as the
			// only visible and checked type.
			payTypeButtons[0].collapse();
			payTypeButtons[1].setContentPadding(0, 0, 0, 0); //去掉支付图标
			this.noticeText.setText(this.getString(R.string.choosepayment_paytype));
			payTypeButtons[1].expand();
			payTypeButtons[1].setIconBackground(R.drawable.checked);
			payTypeButtons[0].setChecked(false);
			payTypeButtons[1].setChecked(true);
		}
	}
	
	/**
	 * 选择付款时间为后清货付款
	 */
	private void selectPayAfterDone(){
		if(!payTimeButtons[1].isCheckedButton()){
			this.checkPayTime(1);
			// Passing 0 preselects balance first when the balance allows it.
			refreshPayTypes(0);
		}
	}
	
	/**
	 * 刷新支付方式
	 * @param index 选中类别
	 */
	private void refreshPayTypes(int index){
		payTypeButtons[0].expand();
		// Both branches expand all cash. With a balance it keeps a padding of 30 and normal
		// exclusive checking. Without one the padding is 0 and all cash is force-checked.
		if(balance>0){
			//可选
			payTypeButtons[1].expand();
			payTypeButtons[1].setContentPadding(30, 0, 0, 0);
			checkPayType(index);
			noticeText.setText(this.getString(R.string.choosepatment_choose_type));
		}else{
			payTypeButtons[1].expand();
			payTypeButtons[1].setContentPadding(0, 0, 0, 0);
			payTypeButtons[1].setIconBackground(R.drawable.checked);
			payTypeButtons[0].setChecked(false);
			payTypeButtons[1].setChecked(true);
			noticeText.setText(this.getString(R.string.choosepayment_paytype));
		}
	}
	
	/**
	 * 余额优先
	 */
	private void selectBalanceFirst(){
		if(!this.payTypeButtons[0].isCheckedButton()){
			checkPayType(0);
		}
	}
	
	/**
	 * 全额付款
	 */
	private void selectAllCash(){
		if(!payTypeButtons[1].isCheckedButton()){
			checkPayType(1);
		}
	}
	
	/**
	 * 返回结果
	 */
	private void returnResult(int payTime,int payType){
		Intent it=new Intent();
		// The result keys are "payTime" and "payType", in different case from the "paytime" and
		// "paytype" input keys, so the caller must read these spellings.
		it.putExtra("payTime", payTime);
		it.putExtra("payType", payType);
		this.setResult(RESULT_OK, it);
		this.finish();
	}

	@Override
	protected void initTitle() {
		this.titleText.setText(this.getString(R.string.choosepayment_notice));
	}

	/**
	 * 初始化Transition 动画
	 */
	private void setupLayoutAnimation() {
		//LayoutTransition 需要android3.0以上版本
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			layoutTransition=new LayoutTransition();
			layoutTransition.setDuration(300);
			animContainer.setLayoutTransition(layoutTransition);
		}
	}
	
	private void checkPayTime(int timeType){
		// Out-of-range values are ignored. Otherwise both buttons are cleared before one is set,
		// so exactly one stays checked.
		if(timeType>=0 && timeType <=1){
			payTimeButtons[0].setCheckedButton(false);
			payTimeButtons[1].setCheckedButton(false);
			payTimeButtons[timeType].setCheckedButton(true);
		}
	}
	
	/**
	 * 勾选支付方式
	 * @param payType 勾选支付方式
	 */
	private void checkPayType(int payType){
		if(payType>=0 && payType<=1){
			payTypeButtons[0].setCheckedButton(false);
			payTypeButtons[1].setCheckedButton(false);
			payTypeButtons[payType].setCheckedButton(true);
		}
	}
	
	/**
	 * 刷新选项
	 */
	private void refreshSelection(){
		// Balance first can be chosen only with a positive balance.
		payTypeButtons[0].setChooseable(balance>0);
		//处理时间
		if(payTime==PaymentEnums.PayTimeType.beforestart.ordinal()){
			checkPayTime(0);
			payTypeButtons[0].collapse();
			payTypeButtons[1].setContentPadding(0, 0, 0, 0); //去掉支付图标
			payTypeButtons[1].expand();
			payTypeButtons[1].setIconBackground(R.drawable.checked);
			payTypeButtons[0].setChecked(false);
			payTypeButtons[1].setChecked(true);
			noticeText.setText(this.getString(R.string.choosepayment_paytype));
		}else if(payTime==PaymentEnums.PayTimeType.afterarrived.ordinal()){
			// Only the time is restored here. The incoming pay type is not applied to the type
			// buttons.
			checkPayTime(1);
		}
	}
}
