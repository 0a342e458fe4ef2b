/*
 * A deprecated screen showing an estimated price breakdown. initView builds the list with a footer
 * that holds the total. initData reads the price bean, car name, rental flag and order type from
 * the intent, and when the bean is present it fills the adapter with rows from buildDetailItems
 * and sets the total. Tapping the distance text opens PriceStandardActivity.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.PriceDetailAdapter;
import com.dortefen.huoyun.bean.PaymentEnums;
import com.dortefen.huoyun.utils.FontUtils;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity that displays estimated price details
 *
 */
@Deprecated
public class PriceDetailActivty extends BaseActivity {
	private TextView totalDistanceText;
	private TextView carTypeText;
	private PriceDetailAdapter detailAdapter;
	private ListView detailList;
	private TextView totalPriceText;
	private PaymentEnums priceBean;
	private String carName;
	private boolean rented;
	private String orderType;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_price_detail);

		totalDistanceText = (TextView) findViewById(R.id.tv_total_distance);
		carTypeText = (TextView) findViewById(R.id.tv_car_type);
		
		// The footer is inflated without a parent and has fonts applied, then is added before
		// setAdapter, which older ListView versions require for footers.
		View footerView = LayoutInflater.from(this).inflate(R.layout.layout_price_detail_footer, null);
		FontUtils.typeface(footerView);
		totalPriceText = (TextView) footerView.findViewById(R.id.txt_total_price_detail);
		
		detailList = (ListView) findViewById(R.id.list_pricedetails);
		detailList.addFooterView(footerView);
		detailAdapter = new PriceDetailAdapter(this);
		detailList.setAdapter(detailAdapter);
	}

	@Override
	protected void initData() {
		priceBean = (PaymentEnums) getIntent().getSerializableExtra("pricebean");
		carName = getIntent().getStringExtra("carname");
		// A missing extra leaves rented false, so the starting-price title is used.
		rented = getIntent().getBooleanExtra("isRented", false);
		orderType = getIntent().getStringExtra("orderType");
		
		// Without a bean, the car name, rows and total all stay empty.
		if (priceBean != null) {
			carTypeText.setText(carName);
			List<Map<String, CharSequence>> detailedPriceList = buildDetailItems();
			detailAdapter.setItems(detailedPriceList);
			detailAdapter.notifyDataSetChanged();

			// The total is the string resource prefix followed by the bean's total price as text.
			totalPriceText.setText(getString(R.string.probably_price_unit) + priceBean.getTotalPrice());
		}
	}

	@Override
	protected void initListener() {
		totalDistanceText.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.tv_total_distance:
				startActivity(new Intent(this, PriceStandardActivity.class));
				break;
		}
	}

	@Override
	protected void initTitle() {
		titleView.setText(getString(R.string.price_detail_title_tv));
	}

	/**
	 * Always builds three rows (start, mileage and wait), then adds return and extra rows only
	 * when the bean reports them. Each row is a map with "title" and "value" keys.
	 */
	private List<Map<String, CharSequence>> buildDetailItems() {
		List<Map<String, CharSequence>> list = new ArrayList<Map<String, CharSequence>>();
		
		String mileageString = priceBean.getMileageTitle();
		String waitString = priceBean.getWaitTitle(); 
		// Numeric prices are turned into text by concatenating them with an empty string.
		String startingPriceString = priceBean.getStartingPrice() + "";
		String mileageString2 = priceBean.getMileagePrice() + "";
		String waitPriceString = priceBean.getWaitPrice() + "";
		String returnCharge = priceBean.getReturnCharge();
		String extraCharge = priceBean.getExtraCharge();
		
		// A rental shows the package title with orderType. Otherwise the start distance is used:
		// for example, startDistance 5 gives "起步价(含5公里内)".
		String startTitleString = rented ? ("套餐价(包" + orderType + ")" ) : ("起步价(含"
				+ priceBean.getStartDistance() + "公里内)"); 
		
		// The sizes given to styledText are 14sp and 12sp, converted to pixels for this screen.
		int twentySp = ToastUtils.sp2px(this, 14);
		int twelveSp = ToastUtils.sp2px(this, 12);

		Map<String, CharSequence> startMap = new HashMap<String, CharSequence>();
		startMap.put("title", ToastUtils.styledText(3, twentySp, twelveSp, startTitleString));
		startMap.put("value", new SpannableStringBuilder(startingPriceString));
		list.add(startMap);

		Map<String, CharSequence> mileageMap = new HashMap<String, CharSequence>();
		mileageMap.put("title", ToastUtils.styledText(4, twentySp, twelveSp, mileageString));
		mileageMap.put("value", new SpannableStringBuilder(mileageString2));
		list.add(mileageMap);

		Map<String, CharSequence> waitMap = new HashMap<String, CharSequence>();
		waitMap.put("title", ToastUtils.styledText(3, twentySp, twelveSp, waitString));
		waitMap.put("value", new SpannableStringBuilder(waitPriceString));
		list.add(waitMap);
		
		// The optional rows use plain titles instead of styledText, and their values are the
		// bean's strings as they are.
		if (priceBean.hasReturnCharge()) {
			Map<String, CharSequence> returnMap = new HashMap<String, CharSequence>();
			returnMap.put("title", new SpannableStringBuilder("回单费"));
	        returnMap.put("value", new SpannableStringBuilder(returnCharge));
	        list.add(returnMap);
		}
		
		if (priceBean.hasExtraCharge()) {
			Map<String, CharSequence> extraMap = new HashMap<String, CharSequence>();
			extraMap.put("title", new SpannableStringBuilder("额外加价"));
	        extraMap.put("value", new SpannableStringBuilder(extraCharge));
	        list.add(extraMap);
		}
		return list;
	}
}
