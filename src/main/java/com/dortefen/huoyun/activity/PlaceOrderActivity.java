/*
 * Confirms an order before it is placed. It reads the Order from the intent, preselects
 * balance-first payment when the passed balance is positive, loads the user's coupons and keeps
 * the chosen coupon's description and id together. The click listeners for coupons, balance
 * payment, cash payment and the place-order button each receive this activity, and CouponDialog
 * reports picks through onCouponSelected.
 */
package com.dortefen.huoyun.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.model.Coupon;
import com.dortefen.huoyun.model.Order;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.FontUtils;
import com.dortefen.huoyun.views.CouponDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 确认下单
 */
public class PlaceOrderActivity extends BaseActivity implements CouponDialog.OnCouponSelectedListener{


	/**
	 * 显示下单内容
	 */
	private RelativeLayout layoutPlaceOrder;

	/**
	 * 优惠券区域
	 */
	private RelativeLayout couponsLayout;

	/**
	 * 余额优先单元
	 */
	private RelativeLayout balanceLayout;

	/**
	 * 现金优先选择单元
	 */
	private RelativeLayout cashLayout;

	/**
	 * 优惠券显示
	 */
	private TextView couponsText;

	/**
	 * 优惠券use info信息
	 */
	private TextView couponsInfoText;
	Order order;
	DecimalFormatter priceHelper;
	ArrayList<Coupon> coupons;
	ImageView balanceRadio, cashRadio;
	/**
	 * "0" stands for no coupon, the same id onCouponSelected sets for a null pick.
	 */
	String selectedCouponId="0";

	private Button placeOrderButton;


	/**
	 * 根据余额情况，可用优先、现金优先tab的情况进行转化
	 * 
	 * @param userBalance 用户余额
	 */
	private void updatePayment(double userBalance){
		// A missing "balance" extra defaults to 0.0, so the balance row is disabled and payMethod
		// stays as the Order carried it; a balance of 12.5 selects balance-first, deselects cash
		// and sets payMethod to 1.
		if(userBalance>0){
			couponsInfoText.setText(
					"优先使用账户余额支付;余额不足时,未使用余额支付的部分需现金支付");
			balanceRadio.setBackgroundResource(R.drawable.radiobuttonselected);
			cashRadio.setBackgroundResource(R.drawable.radiobutton);
			order.setPayMethod(
					1);
			balanceLayout.setEnabled(true);
		}else{
			balanceLayout.setEnabled(false);
		}
	}



	/**
	 * Text and id change only here, so the shown coupon and selectedCouponId stay in step.
	 */
	final void setCoupon(String desc,String id){
		couponsText.setText(desc);
		selectedCouponId=id;
	}

	/**
	 * 根据布局文件实例化相关控件
	 */
	private void findOrderViews() {
		layoutPlaceOrder = (RelativeLayout) findViewById(R.id.layout_querenxiadan);
		FontUtils.typeface(layoutPlaceOrder);
		couponsLayout = (RelativeLayout) findViewById(R.id.querenxiadan_coupons);
		balanceLayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		cashLayout = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		couponsText = (TextView) findViewById(R.id.txt_placeorder_coupons);
		balanceRadio = (ImageView) findViewById(R.id.radioBtn_yueyouxian);
		cashRadio = (ImageView) findViewById(R.id.radiobtn_xianjinyouxian);
		placeOrderButton = (Button) findViewById(R.id.btn_placeanorder);
		couponsInfoText = (TextView) findViewById(R.id.txt_couponsinfo);
	}

	/**
	 * 初始化数据
	 */
	private void readOrder(){
		order = (Order) getIntent().getSerializableExtra("order");
		priceHelper = new DecimalFormatter();
	}

	/**
	 * 设置相关的监听器
	 */
	private void bindOrderListeners() {
		// if coupons'selected changed, callback
		CouponDialog.getInstance(this)
		.setOnCouponSelectedListener(this);
		couponsLayout.setOnClickListener(new CouponsClickListener(this));
		balanceLayout.setOnClickListener(new BalancePayClickListener(this));
		cashLayout.setOnClickListener(new CashPayClickListener(this));
		placeOrderButton.setOnClickListener(new PlaceOrderClickListener(this));
	}

	/** 
	 * @function 加载优惠卷数据
	 */
	private void loadCoupons() {
		// TreeMap iterates its keys in sorted order, so the parameters go out as mobile, then uid;
		// every key must be comparable with the others, and here all are Strings.
		Map<Object,Object> countParam=new TreeMap();
		countParam.put("uid", userManager.getUid());
		countParam.put("mobile", userManager.getMobile());
		ApiRequest request=new ApiRequest(this, "http://app.example/api/guest/couponslist", countParam, 
				new CouponListCallback(this)
				);
		request.start();

	}

	@Override
	public void onCouponSelected(Coupon coupon) {
		if(coupon==null){
			setCoupon("无优惠券", "0");
		} else {
			setCoupon(coupon.getDescription(), coupon.getId());
		}
	}


	@Override
	protected void initContent() {
		// Order matters: readOrder must set order and findOrderViews the views before
		// updatePayment touches both, and listeners are bound before coupons start loading.
		setContentView(R.layout.activity_querenxiadan);
		readOrder();
		//完成变量的初始化
		findOrderViews();
		//根据余额更新支付方式
		updatePayment(getIntent().getDoubleExtra("balance", 0.0));
		//设置各个组件的监听器
		bindOrderListeners();
		//加载优惠卷数据
		loadCoupons();
	}

	@Override
	protected void initTitle() {
		titleText.setText("确认下单");
	}

}
