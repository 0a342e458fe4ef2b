/*
 * Shows the list of candidate drivers for an order and relays the user's choice to the host
 * screen. The order and the driver list come from the arguments, and they are applied on a posted
 * runnable once the view exists. DriverAdapter reports select, cancel and choose actions back
 * here. A choice goes through ChooseDriverHelper, and its result is forwarded to the host with
 * onStepEvent. The selected big-car driver id is kept in a static field, so it is shared by all
 * instances and cleared on detach. Each row is a FlipAnimatorLayout that flips when its driver is
 * selected and resets when the selection is cancelled or moves to another row.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.ChooseDriverActivity;
import com.dortefen.huoyun.activity.DriverDetailsActivity;
import com.dortefen.huoyun.adapter.DriverAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.DriverListBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.BaseChooseDriverHelper;
import com.dortefen.huoyun.helper.ChooseDriverHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.FlipAnimatorLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDriverFragment extends BaseFragment implements DriverAdapter.DriverActionListener,
		BaseChooseDriverHelper.IServiceChooseDriverReceived {

	protected OrderBean order;

	private DriverAdapter driverAdapter;
	private ChooseDriverHelper chooseDriverHelper;
	public  ListView driverList;
	private List<DriverBean> drivers;
	/**
	 * Static, so the selection outlives a single fragment instance. onDetach clears it.
	 */
	public static String currentDriverId = "";

	public static ChooseDriverFragment newInstance(OrderBean order,
			DriverListBean listBean) {
		Bundle args = new Bundle();
		args.putSerializable("order", order);
		args.putSerializable("listBean", listBean);

		ChooseDriverFragment f = new ChooseDriverFragment();
		f.setArguments(args);

		return f;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_choose_driver;
	}

	@Override
	protected void initViews() {
		driverList = (ListView) rootView.findViewById(R.id.all_driver_list);
		driverAdapter = new DriverAdapter(context);
		driverList.setAdapter(driverAdapter);

		chooseDriverHelper = new ChooseDriverHelper();
	}

	@Override
	protected void initArguments() {
		// Posting to the view delays argument handling until after the views from initViews exist.
		// The order must be set here before any driver event reads order.getOrderId().
		getView().post(new Runnable() {

			@Override
			public void run() {

				if (getArguments() != null) {
					order = (OrderBean) getArguments().getSerializable("order");
					driverAdapter.setOrderId(order.getOrderId());

					DriverListBean listBean = (DriverListBean) getArguments()
							.getSerializable("listBean");
					onDriverListLoaded(listBean);
				}
			}
		});
	}

	/**
	 * The photo guide is shown only if it has not been seen yet, and only when the list has laid
	 * out one child per driver, meaning every row is on screen. With 5 drivers and 4 visible rows,
	 * no guide is shown.
	 */
	public void onDriverListLoaded(DriverListBean bean) {
		if (driverAdapter != null && bean != null) {
			drivers = bean.getCommonDriverList();

			reportBigCarDrivers();

			driverAdapter.setDrivers(drivers);
			if (!AppPrefs.getInstance().isGuideCarPhoto()) {
				driverList.post(new Runnable() {

					@Override
					public void run() {
						if (driverList.getChildCount() == drivers.size()) {
							showPhotoTip();
						}
					}
				});
			}
		}

	}

	/**
	 * This local buffer hides the driverList ListView field. An entry is sent whenever the list is
	 * not empty, even when no driver is a big-car driver; in that case only the order id is sent.
	 */
	private void reportBigCarDrivers() {
		if (drivers != null && drivers.size() > 0) {
			Map<String, String> params = new HashMap<String, String>();

			StringBuffer driverList = new StringBuffer();
			for (int i = 0, size = drivers.size(); i < size; i++) {
				DriverBean driver = drivers.get(i);
				if (driver != null && driver.isBigDriver()) {
					driverList.append("司机ID:").append(driver.getSid())
							.append(", 姓名:").append(driver.getName())
							.append(";");
				}
			}

			params.put("orderid", order.getOrderId());
			if (driverList.length() > 0) {
				params.put("drivers", driverList.toString());
			}

			LogReporter.getInstance().logMap("大车接小车司机", params);
		}
	}

	@Override
	protected void initListeners() {
		driverAdapter.setListener(this);
		chooseDriverHelper.setmIServiceDataReceived(this);

		driverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				DriverBean driver = (DriverBean) driverAdapter
						.getItem(position);
				openDriverDetail(driver, order.getOrderId(), 2, position);
			}
		});

	}

	/**
	 * Asks the helper to choose the driver. The helper's reply comes back through
	 * onServiceChooseDriverReceived. The analytics position is 1-based, for example "index 3 size
	 * 10" for position 2.
	 */
	@Override
	public void onChooseDriver(DriverBean driver, int position) {
		if (driver != null) {
			chooseDriverHelper.chooseDriver((Activity) context, UserHelper
					.newInstance().getUid(), driver.getSid(), order
					.getOrderId(), UserHelper.newInstance().getMobile(), 0, position);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("全部司机所在位置",
					"index " + String.valueOf(position + 1) + " size "
							+ driverAdapter.getCount());
			AnalyticsHelper.onEventWithMap(context,
					"choosedriver_num", params);
			trackDriverEvent("大车接小车-确定", driver.getSid());
		}
	}

	/**
	 * ListView children exist only for visible rows, so positions are shifted by the first visible
	 * position. For example, group 5 with first visible 3 is child 2. The previously selected row
	 * is reset only if it is on screen, and then the new row is flipped.
	 */
	@Override
	public void onSelectBigDriver(int groupPosition, String driverId) {
		int firstVisiblePosition = driverList.getFirstVisiblePosition();
		int lastVisiblePosition = driverList.getLastVisiblePosition();
		FlipAnimatorLayout layout = (FlipAnimatorLayout) driverList
				.getChildAt(groupPosition - firstVisiblePosition);
		if (!TextUtils.isEmpty(currentDriverId)) {
			for (DriverBean driver : drivers) {
				if (currentDriverId.equals(driver.getSid())) {
					int index = drivers.indexOf(driver);
					if (index >= firstVisiblePosition
							&& index <= lastVisiblePosition) {
						FlipAnimatorLayout l = (FlipAnimatorLayout) driverList
								.getChildAt(index - firstVisiblePosition);
						l.reset();
					}
				}
			}
		}
		setSelectedDriverId(groupPosition, driverId);
		layout.flip();
	}

	/**
	 * Resets the tapped row's flip and clears the shared selection before logging the cancel.
	 */
	@Override
	public void onCancelDriver(int groupPosition, String driverId) {

		int firstVisiblePosition = driverList.getFirstVisiblePosition();
		FlipAnimatorLayout layout = (FlipAnimatorLayout) driverList
				.getChildAt(groupPosition - firstVisiblePosition);
		layout.reset();

		clearSelectedDriverId();
		trackDriverEvent("大车接小车-取消", driverId);
	}

	private void trackDriverEvent(String key, String driverId) {
		if (!TextUtils.isEmpty(driverId) && !TextUtils.isEmpty(key)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", order.getOrderId());
			params.put("driverid", driverId);
			LogReporter.getInstance().logMap(key, params);
		}
	}

	private void clearSelectedDriverId() {
		currentDriverId = "";
	}

	/**
	 * groupPosition is not stored; only the id is kept.
	 */
	private void setSelectedDriverId(int groupPosition, String driverId) {
		currentDriverId = driverId;
	}

	/**
	 * groupPosition is ignored here; only driverCount is passed to the adapter.
	 */
	public void setDriverChecked(int groupPosition, int driverCount) {
		if (driverAdapter != null) {
			driverAdapter.removeDriver(driverCount);
		}

	}

	public DriverBean getSelectedDriver() {
		return driverAdapter == null ? null : driverAdapter.getFirstDriver();
	}

	/**
	 * The type from the helper is not passed on; the host always receives step 2 with the index.
	 */
	@Override
	public void onServiceChooseDriverReceived(CommonBean commonBean, int type, int index) {
		host.onStepEvent(ChooseDriverActivity.driverKey,
				commonBean, 2, index);
	}

	public int getDriverCount() {
		return driverAdapter != null ? driverAdapter.getCount() : 0;
	}

	public void openDriverDetail(DriverBean driverBean, String orderid,
			int flag, int position) {
		AnalyticsHelper.onEvent(context, "UMENG_DRIVERINFO_SHOW_ORNOT");
		Intent intent = new Intent(context, DriverDetailsActivity.class);
		intent.putExtra("driver", driverBean);
		intent.putExtra("orderid", orderid);
		intent.putExtra("groupPosition", flag);
		intent.putExtra("childPosition", position);
		startActivity(intent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		clearSelectedDriverId();
	}
	
	// 在第一项的车辆照片标识处显示引导蒙层，点击后关闭并记录已引导
	public void showPhotoTip(){
		
		// The overlay is added on top of the window's decor view, so it covers the whole screen
		// and not only this fragment.
		ViewParent viewParent=(ViewParent) getActivity().getWindow().getDecorView();
		if(viewParent instanceof FrameLayout){
			final FrameLayout framelayout =(FrameLayout) viewParent;
			final RelativeLayout mainlayout=new RelativeLayout(getActivity());
			mainlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			mainlayout.setBackgroundColor(getResources().getColor(R.color.c88000000));
			// Tapping anywhere on the dim overlay removes it and stores that the guide has been
			// seen, so onDriverListLoaded will not show it again.
			mainlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View arg0) {
					VdsAgent.onClick(this, arg0);
					framelayout.removeView(mainlayout);
					AppPrefs.getInstance().setGuideCarPhoto(true);
				}
			});
			
			// The tip is added only when the first row's car-photo flag is visible; otherwise the
			// overlay is never attached.
			View view = driverList.getChildAt(0);
			if (view != null) {
				ImageView flag = (ImageView) view.findViewById(R.id.txtCarPhotoFlag);
				if(flag.getVisibility()!=View.GONE){
					ImageView mImg = new ImageView(getActivity());
					mImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					mImg.setImageResource(R.drawable.car_photos_tip);
					int[] location = new int[2];
					flag.getLocationOnScreen(location);
					// The tip image is placed next to the flag's on-screen position using fixed
					// pixel offsets.
					mImg.setY(location[1] - 10);
					mImg.setX(location[0] - 70 - flag.getWidth() / 2+10);
					
					mainlayout.addView(mImg);
					int []size =ToastUtils.measureView(mImg);
					
					ImageView okbt=new ImageView(getActivity());
					RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					okbt.setLayoutParams(lp);
					okbt.setBackgroundResource(R.drawable.ikonw);
					// The confirm button sits below the flag, 2.5 times the measured tip height
					// down, and is centered horizontally.
					okbt.setY(size[1]*2.5f+location[1]);
					
					mainlayout.addView(okbt);
					framelayout.addView(mainlayout);
				}
			}
		}
	}

}
