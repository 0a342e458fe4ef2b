/*
 * Shows a freight order for confirmation, fetches its estimated price, and then submits it.
 * initViews reads the start contact, destinations, service time, car type, booking flag and extra
 * requirements from the launching intent, fills the views, shows zero-valued fee rows and starts
 * the price request. A click on the confirm button leads to submitOrder, which refuses to run
 * until priceFetched is true. submitOrder then copies the activity state into the shared order
 * object. It sends the user to the phone login screen if no valid user id is found, or posts the
 * order while a loading dialog is shown.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.ContactAdapter;
import com.dortefen.huoyun.model.Contact;
import com.dortefen.huoyun.model.Order;
import com.dortefen.huoyun.model.OrderConstant;
import com.dortefen.huoyun.model.WebPageInfo;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.toolbox.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.ScrollListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderConfirmActivity extends BaseActivity {
	private LinearLayout layoutExtraRequire, layoutHideLine;
	/**
	 * Destinations from the "destContactList" extra, shown in listEndAddr and joined into the
	 * e_lat and e_lng price parameters.
	 */
	private ArrayList<Contact> destContacts;
	private String serviceTime;
	private Contact startContact;
	private TextView txtServiceTime, txtStartAddr, txtPhone, txtName, txtCarType;
	private TextView txtExtraRequire;
	TextView txtOrderFee, txtEstimatedFee;
	private ListView listEndAddr, listFee;
	private Button btnConfirm;
	ApiRequest priceRequest;
	private ApiRequest createOrderRequest;
	/**
	 * submitOrder only proceeds once priceFetched is true. submitting is set when a submit starts
	 * and cleared when the submit throws.
	 */
	boolean priceFetched = false, submitting = false;

	/**
	 * Sent as the order price through String.valueOf, so 35 becomes "35.0".
	 */
	double totalPrice;

	/** 车型 */
	private int carType;
	/** 是否预约 */
	private int isAppointment;
	/**
	 * Keys are sent as the order's extra requirement, and values are what the user sees.
	 */
	private Map<String, String> extraRequires;

	Order order = new Order();
	Handler handler = new Handler();
	/**
	 * Any pending run of this task is removed from handler in onDestroy, so it cannot fire after
	 * the activity is destroyed.
	 */
	Runnable delayedTask = new DelayedRunnable(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_orderconfirm);

		txtServiceTime = (TextView) findViewById(R.id.txt_servicetime);
		txtStartAddr = (TextView) findViewById(R.id.txt_startadd);
		txtPhone = (TextView) findViewById(R.id.txt_phone);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtCarType = (TextView) findViewById(R.id.txt_chexing);
		txtExtraRequire = (TextView) findViewById(R.id.txt_ewaiyaoqiu_value);

		listEndAddr = (ScrollListView) findViewById(R.id.list_endadd);
		listFee = (ScrollListView) findViewById(R.id.list_feetable);

		txtOrderFee = (TextView) findViewById(R.id.txt_order_fee);
		txtEstimatedFee = (TextView) findViewById(R.id.txt_yujijiaqian);

		layoutHideLine = (LinearLayout) findViewById(R.id.orderconfirm_hide_line);
		layoutExtraRequire = (LinearLayout) findViewById(R.id.layout_extreq);

		// The extras must be read before the show methods and requestPrice below, because those
		// methods use these fields.
		destContacts = (ArrayList<Contact>) getIntent().getSerializableExtra("destContactList");
		extraRequires = (Map<String, String>) getIntent().getSerializableExtra("extra_require");
		serviceTime = getIntent().getStringExtra("time");
		startContact = (Contact) getIntent().getSerializableExtra("startContact");

		// Falls back to the CX_XIAOMIAN value when the "cx" extra is absent.
		carType = getIntent().getIntExtra("cx", OrderConstant.CX_XIAOMIAN.getValue());
		isAppointment = getIntent().getIntExtra("isyuyue", 0);
		System.out.println("=============isyuyue:" + isAppointment);

		txtServiceTime.setText(serviceTime);
		showStartContact();
		listEndAddr.setAdapter(new ContactAdapter(this, destContacts));

		showCarType();
		showExtraRequire();
		// Zero-valued fee rows fill the table until the price response arrives.
		setupDefaultFeeList();
		requestPrice();

		btnConfirm = (Button) findViewById(R.id.btn_quedingxiadan);
		btnConfirm.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * Reads the start contact through the order, so setStartContact must run before this method.
	 * The "type" value is a fixed "3", and "mobile" comes from userManager rather than from the
	 * order.
	 */
	private Map<Object, Object> buildOrderParams(Order order) {
		Map<Object, Object> params = new HashMap<Object, Object>();

		params.put("type", "3");
		// Appends a seconds field to the service time string.
		params.put("time", order.getServiceTime() + ":00");
		params.put("address", order.getStartAddress());
		params.put("addressend", order.getEndAddress());
		params.put("phone", order.getStartContact().getPhone());
		params.put("cx", order.getCarType());
		params.put("uid", order.getUserId());
		params.put("lat", order.getStartContact().getLat());
		params.put("lng", order.getStartContact().getLng());
		params.put("banjia_username", order.getStartContact().getName());
		params.put("price", order.getPrice());
		params.put("ewaiyaoqiu", order.getExtraRequire());
		params.put("isyuyue", order.getIsAppointment());
		params.put("distance", order.getDistance());
		params.put("distanceprice", order.getDistancePrice());
		params.put("basepirce", order.getBasePrice());
		params.put("waitprice", order.getWaitPrice());
		params.put("mobile", userManager.getMobile());

		return params;
	}

	@Override
	protected void initTitle() {
		txtTitle.setText("订单信息确认");
	}

	private void showStartContact() {
		if (startContact != null) {
			txtStartAddr.setText(startContact.getAddress());
			txtPhone.setText(startContact.getPhone());
			txtName.setText(startContact.getName());
		}
	}

	/**
	 * A car type matching none of the three constants leaves the label blank.
	 */
	private void showCarType() {
		String carTypeTitle = "";
		if (carType == OrderConstant.CX_XIAOMIAN.getValue()) {
			carTypeTitle = OrderConstant.CX_XIAOMIAN.getTitle();
		} else if (carType == OrderConstant.CX_JINBEI.getValue()) {
			carTypeTitle = OrderConstant.CX_JINBEI.getTitle();
		} else if (carType == OrderConstant.CX_XIANGHUO.getValue()) {
			carTypeTitle = OrderConstant.CX_XIANGHUO.getTitle();
		}
		txtCarType.setText(carTypeTitle);
	}

	/**
	 * Joins the map values with "、", so {a:"X", b:"Y"} shows as "X、Y". An empty or null map hides
	 * both the divider line and the row.
	 */
	private void showExtraRequire() {
		String str = "";
		if (extraRequires != null && extraRequires.size() > 0) {
			Iterator<String> iterator = extraRequires.values().iterator();
			while (iterator.hasNext()) {
				str += iterator.next() + "、";
			}
		}

		// Drops the separator left after the last value.
		if (str.endsWith("、")) {
			str = str.substring(0, str.length() - 1);
		}

		if (!com.dortefen.android.lib.util.commons.StringUtil.isEmpty(str)) {
			txtExtraRequire.setText(str);
		} else {
			layoutHideLine.setVisibility(View.GONE);
			layoutExtraRequire.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins the keys with commas for the server, so keys "1" and "3" give "1,3". A null or empty
	 * map gives "".
	 */
	private String getExtraRequireKeys() {
		String str = "";
		if (extraRequires != null && extraRequires.size() > 0) {
			Iterator<String> iterator = extraRequires.keySet().iterator();
			while (iterator.hasNext()) {
				str += iterator.next() + ",";
			}
		}

		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}

		return str;
	}

	/**
	 * Uses the same row layout and title/value keys as setupDefaultFeeList, so a fetched price
	 * replaces the placeholder rows in place.
	 */
	final void showFeeList(List<Map<String, Object>> list) {
		listFee.setAdapter(new SimpleAdapter(OrderConfirmActivity.this, list, R.layout.listview_item_text_text,
				new String[] { "title", "value" }, new int[] { R.id.txt_feetitle, R.id.txt_feevalue }));
	}

	/**
	 * 默认的费用列表
	 */
	private void setupDefaultFeeList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		Map<String, Object> item2 = new HashMap<String, Object>();
		Map<String, Object> item3 = new HashMap<String, Object>();
		Map<String, Object> item4 = new HashMap<String, Object>();

		// The distance row is added first, so it appears above the three fee rows.
		item4.put("title", "预估里程");
		item4.put("value", "0m");
		list.add(item4);

		item1.put("title", "起步价");
		item1.put("value", "￥0");
		list.add(item1);
		item2.put("title", "超里程费用");
		item2.put("value", "￥0");
		list.add(item2);
		item3.put("title", "等候费 ");
		item3.put("value", "￥0");
		list.add(item3);

		listFee.setAdapter(new SimpleAdapter(OrderConfirmActivity.this, list, R.layout.listview_item_text_text,
				new String[] { "title", "value" }, new int[] { R.id.txt_feetitle, R.id.txt_feevalue }));
	}

	/**
	 * 计算价格
	 */
	final void requestPrice() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		// The start coordinates are left out when startContact is null.
		params.put("chexing", carType);
		if (startContact != null) {
			params.put("s_lat", startContact.getLat());
			params.put("s_lng", startContact.getLng());
		}

		// Coordinates are joined by index, so destinations at lat 1.0 and 2.0 give e_lat
		// "1.0,2.0", and the lat and lng lists stay aligned. With no destinations, both values are
		// empty strings.
		StringBuilder sbLat = new StringBuilder();
		StringBuilder sbLng = new StringBuilder();
		if (destContacts != null && destContacts.size() > 0) {
			for (int i = 0; i < destContacts.size(); i++) {
				Contact contact = destContacts.get(i);
				sbLat.append(contact.getLat());
				sbLng.append(contact.getLng());
				if (i < destContacts.size() - 1) {
					sbLat.append(",");
					sbLng.append(",");
				}
			}
		}

		params.put("e_lat", sbLat.toString());
		params.put("e_lng", sbLng.toString());

		priceRequest = new ApiRequest(OrderConfirmActivity.this, "http://freight.example/api/guest/order/getprice",
				params, new PriceQueryCallback(this));
		priceRequest.execute();
	}

	final void submitOrder() {
		if (priceFetched) {
			try {
				order.setCarType(carType);
				// Sets the creation time from the device clock at the moment of submission.
				order.setCreateTime((String) DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()));
				order.setStartContact(startContact);
				order.setDestContacts(destContacts);
				order.setStatus(OrderConstant.ORDER_STATUS_INIT.getValue());

				order.setServiceTime(serviceTime);
				order.setExtraRequire(getExtraRequireKeys());
				order.setPrice(String.valueOf(totalPrice));
				order.setIsAppointment(isAppointment);

				submitting = true;
				try {
					// If uid is not numeric, the exception is swallowed and the order keeps its
					// earlier user id for the check below.
					order.setUserId(Long.parseLong(userManager.getUid()));
				} catch (NumberFormatException e) {
				}

				// A user id of zero or less opens phone login with request code 2. The start
				// contact's phone is passed so it can be filled in on that screen.
				if (order.getUserId() <= 0) {// 用户没登录
					Intent intent = new Intent(OrderConfirmActivity.this, LogIn_PhoneActivity.class);
					WebPageInfo info = new WebPageInfo("登录", "输入手机号码登录");
					info.setPhone(startContact.getPhone());
					info.setSource("order_login");
					intent.putExtra("webkey", info);
					startActivityForResult(intent, 2);
				} else {
					// Attaches the dialog manager to this activity before showing the loading
					// dialog, which stays up until CreateOrderCallback or showCreateOrderError
					// changes it.
					DialogManager.getInstance().attach(OrderConfirmActivity.this);
					DialogManager.getInstance().showLoading("正在提交订单…");
					createOrderRequest = new ApiRequest(OrderConfirmActivity.this,
							"http://freight.example/api/guest/createorder", buildOrderParams(order),
							new CreateOrderCallback(this));
					createOrderRequest.execute();
				}
			} catch (Exception e) {
				DialogManager.getInstance().dismiss();
				submitting = false;
				showCreateOrderError();
				Log.e("createorder", e.getMessage());
			}
		} else {
			ToastUtils.showToast(this, "正在获取预估价格,请等待！");
		}
	}

	final void showCreateOrderError() {
		try {
			// Attaches before dismissing, so the loading dialog on this activity is the one closed
			// before the error dialog replaces it.
			DialogManager.getInstance().attach(OrderConfirmActivity.this);
			DialogManager.getInstance().dismiss();
			DialogManager.getInstance().showDialog(getString(R.string.creat_order_f), getString(R.string.quit_refinish),
					new ErrorDialogClickListener(this), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}

	/**
	 * Opens OrderSendingActivity with no extras. Exceptions from starting it are only printed.
	 */
	public void onConfirmBtnClick(View v) {
		try {
			Intent intent = new Intent(this, OrderSendingActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(delayedTask);
		}
	}
}
