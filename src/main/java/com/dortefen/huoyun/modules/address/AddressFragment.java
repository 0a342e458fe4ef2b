/*
 * Drives the order form's address section: a start-address field, a destination list backed by
 * AddressListAdapter, a common-routes button and a start/end swap button. The presenter and
 * WhiteBoard must be supplied through accept2 and setWhiteBoard before initViews and initListeners
 * run, because the adapter listener, the container view and every event subscription use them.
 * State arrives mostly as WhiteBoard events (car type, city, common route, order data, edits),
 * which update route, carType, city and the adapter, and changes are announced back through keys
 * such as to_get_price. Every text change on the start field and every adapter change saves the
 * addresses through the presenter and recomputes whether swapping is offered.
 */
package com.dortefen.huoyun.modules.address;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.ObjectAnimator;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.RouteBean;
import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.dialogfragment.WeightListDialogFragment;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.helper.CarHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.address.view.AddressContainerView;
import com.dortefen.huoyun.modules.estimate.Checkable;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.LinearListView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressFragment extends BaseFragment implements AddressContract.View2, AddressPage {
    private static final String TAG = AddressFragment.class.getSimpleName();

    /**
     * Set once through accept2; null until the view is bound, and initViews hands it to the
     * adapter as its listener.
     */
    protected AddressContract.Presenter presenter;

    protected LinearListView endAddressList;

    protected AddressListAdapter adapter;

    protected TextView startInput;

    protected LinearLayout commonAddressButton;

    protected WhiteBoard whiteBoard;

    protected AddressContainerView containerView;

    protected CarTypeBean carType;

    protected CityBean city;

    /**
     * Common route last picked; cleared whenever an address is edited, added, the city changes or
     * order data arrives, so navigateToRouteChoose then sends -1 as the line id.
     */
    protected RouteBean route;
    /**
     * Chosen weight, empty when none; reset by clearWeight on every car type update and returned
     * by getSelectedCity.
     */
    protected String weight = "";
    /**
     * Snapshot for a non-pool car type with the start address at index 0 when one was set, taken
     * when previous_cartype fires and restored by refreshAddresses after a common route was
     * chosen.
     */
    protected List<AddressBean> savedAddresses;
    protected AddressBean startAddress;
    /**
     * Options for the weight dialog; rebuilt only when a pool car type is applied.
     */
    protected ArrayList<String> weightList = new ArrayList<>();
    protected ImageButton swapButton;
    /**
     * Set only when a common-route event arrives for a non-pool type, and reset by initArguments;
     * refreshAddresses uses it to choose between restoring savedAddresses and asking the
     * presenter.
     */
    protected boolean commonRouteSelected = false;
    /**
     * Replaced with a new instance by initArguments; the presenter's lookups receive it along with
     * the city name.
     */
    protected OrderDetailsBean orderDetails;
    /**
     * 返回 true 时不允许修改地址。
     */
    private Checkable estimateFragment;
    /**
     * Each handled click is first reported to VdsAgent and sent as a GrowingIO track event
     * carrying inputMethod_var before the action runs.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tv_start: {
                    JSONObject jsonob = new JSONObject();
                    try {
                        jsonob.put("inputMethod_var", "手动填写");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GrowingIO.getInstance().track("infoPageInputStart", jsonob);
                    // Hands the presenter the current start only when it has a name; otherwise a
                    // new AddressBean, so editing starts from a blank address.
                    presenter.editAddress((startAddress != null && !TextUtils.isEmpty(startAddress.getAddressName())) ? startAddress : new AddressBean(), adapter);
                    break;
                }
                case R.id.btn_common_address: {
                    JSONObject jsontamp = new JSONObject();
                    try {
                        jsontamp.put("inputMethod_var", "选择常用路线");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GrowingIO.getInstance().track("infoPageInputStart", jsontamp);
                    presenter.showCommonRoutes();
                    break;
                }
                case R.id.btn_start_end_change: {
                    // The 180-degree turn over 200 ms plays on every click, even when swapStartEnd
                    // then changes nothing.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(swapButton, "rotation", new float[]{0, 180});
                    animator.setDuration(200);
                    animator.start();
                    JSONObject jsontamp = new JSONObject();
                    try {
                        jsontamp.put("inputMethod_var", "手动填写");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GrowingIO.getInstance().track("infoPageInputEnd", jsontamp);
                    swapStartEnd();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static AddressFragment newInstance() {
        AddressFragment fragment = new AddressFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    public void accept2(AddressContract.Presenter valueFromView2) {
        // checkNotNull throws NullPointerException on a null presenter, so binding fails at once
        // rather than at the first presenter call.
        presenter = Preconditions.checkNotNull(valueFromView2);
    }

    @Override
    public void setWhiteBoard(WhiteBoard whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Looked up by container id in the hosting activity; null when nothing is there, which the
        // navigation and swap methods treat as not blocking.
        estimateFragment = (Checkable) getActivity().getSupportFragmentManager().findFragmentById(R.id.estimateFrame);

        endAddressList = (LinearListView) rootView.findViewById(R.id.end_address_container);
        startInput = (TextView) rootView.findViewById(R.id.tv_start);
        commonAddressButton = (LinearLayout) rootView.findViewById(R.id.btn_common_address);
        containerView = (AddressContainerView) rootView.findViewById(R.id.ly_container);
        // Receives whatever whiteBoard holds now, so setWhiteBoard has to run before this.
        containerView.setWhiteBoard(whiteBoard);
        swapButton = (ImageButton) rootView.findViewById(R.id.btn_start_end_change);

        adapter = new AddressListAdapter(context);
        endAddressList.setAdapter(adapter);
        // The presenter becomes the adapter's listener, which is why accept2 must precede
        // initViews.
        adapter.setListener(presenter);

        startInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic text too, so setText in showStartAddress and initArguments
                // also triggers a save and a swap-button update.
                saveAddresses();
                updateSwapButton();
            }
        });

        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Any notified change to the destination rows persists the addresses and
                // re-evaluates the swap button, mirroring the text watcher.
                saveAddresses();
                updateSwapButton();
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Subscriptions dereference whiteBoard, so it must already be set.
        subscribeEvents();

        startInput.setOnClickListener(clickListener);
        commonAddressButton.setOnClickListener(clickListener);
        swapButton.setOnClickListener(clickListener);

        endAddressList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object itemAdapter, View item, int position) {
                presenter.onAddressItemClick(position, adapter);
            }
        });
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Resets to a blank form, then refreshAddresses repopulates it; the setText below reaches
        // saveAddresses, which stops at once because startAddress is now null.
        startAddress = null;
        startInput.setText("");
        commonRouteSelected = false;
        savedAddresses = null;
        adapter.clearAddresses();
        // A new order object each time; refreshAddresses below passes this one to the presenter.
        orderDetails = new OrderDetailsBean();
        refreshAddresses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each handler catches and prints its own exceptions, so a failing event does not reach the
     * stream's error handling.
     */
    private void subscribeEvents() {
        //地址填写
        whiteBoard.observe("addressfragment_edit_address_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        try {
                            if (o instanceof Bundle) {
                                // Editing an address drops the chosen common route before the
                                // presenter applies the bundle through the adapter.
                                route = null;
                                presenter.editAddressFromBundle((Bundle) o, adapter);
                                // Posts an empty string under to_get_price, as the remove, swap,
                                // common-route and weight paths also do.
                                whiteBoard.putString("to_get_price", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //添加终点地址
        whiteBoard.observe("addressfragment_add_end_address_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        try {
                            if (o instanceof AddressBean) {
                                route = null;
                                adapter.addAddress((AddressBean) o);
                                // Adds the row and posts 1 under scroll_to_bottom; no to_get_price
                                // is posted on this path.
                                whiteBoard.putInt("scroll_to_bottom", 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //重量选择
        whiteBoard.observe("show_weight_dialog_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        try {
                            // The payload's string form is taken as the weight currently selected,
                            // so the dialog only reports a different choice.
                            String currentWeight = o.toString();
                            showWeightDialog(currentWeight, weightList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //更新地址
        whiteBoard.observe("address_save_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        try {
                            // The payload is ignored; any event under this key just persists the
                            // current addresses.
                            saveAddresses();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //选中的车型
        whiteBoard.observe("default_cartype")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        try {
                            if (value instanceof CarTypeBean) {
                                carType = (CarTypeBean) value;
                                // Handled exactly like cartype_change_key below: store the type
                                // and rebuild addresses and weight for it.
                                updateForCarType();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //选中的前一个车型
        whiteBoard.observe("previous_cartype")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        try {
                            if (value instanceof CarTypeBean) {
                                // Snapshots the outgoing type's addresses before the new type is
                                // applied; pool types are not snapshotted.
                                saveAddressesFor((CarTypeBean) value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //车型选择变化
        whiteBoard.observe("cartype_change_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        try {
                            if (value instanceof CarTypeBean) {
                                carType = (CarTypeBean) value;
                                updateForCarType();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //定位
        whiteBoard.observe("location_city_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        try {
                            if (value instanceof CityBean) {
                                route = null;
                                city = (CityBean) value;
                                orderDetails.setCityBean((CityBean) value);
                                // A location change resets the whole form through initArguments.
                                initArguments();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //常用地址
        whiteBoard.observe("common_address_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        try {
                            if (object instanceof Bundle) {
                                Bundle bundle = (Bundle) object;
                                // A missing routeBean means the route was cleared, handled in the
                                // else branch.
                                route = (RouteBean) bundle.getSerializable("routeBean");
                                if (route != null) {
                                    List<AddressBean> route_adds = route.getmAddressList();
                                    if (route_adds != null && route_adds.size() > 0) {
                                        // The route's first address becomes the start and the rest
                                        // become destinations; remove(0) edits the route's own
                                        // list, so route [A, B, C] leaves start A, rows [B, C] and
                                        // route list [B, C].
                                        AddressBean address = route_adds.remove(0);
                                        setStartAddress(address);
                                        adapter.setAddresses(route_adds);
                                    }
                                } else {
                                    adapter.clearAddresses();
                                    // Without a route, pool types fall back to the presenter's
                                    // default start; other types are left with no start and an
                                    // empty field.
                                    if (carType.getTypeFlag() == CarTypeBean.TYPE_POOL) {
                                        startAddress = presenter.getDefaultStartAddress();
                                        showStartAddress();
                                    } else {
                                        startAddress = null;
                                        startInput.setText("");
                                    }
                                }

                                whiteBoard.putString("to_get_price", "");
                                //只有不是拼，才置为true
                                if (carType != null && carType.getTypeFlag() != CarTypeBean.TYPE_POOL) {
                                    // Set for any non-pool type even when the route was cleared,
                                    // so refreshAddresses later restores savedAddresses instead of
                                    // asking the presenter.
                                    commonRouteSelected = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //订单地址列表
        whiteBoard.observe("order_detail_data_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        try {
                            if (object instanceof OrderDetailsBean) {
                                route = null;
                                OrderDetailsBean orderDetailsBean = (OrderDetailsBean) object;
                                if (orderDetailsBean != null) {
                                    AddressBean fromAddress = orderDetailsBean.getStartContact();
                                    if (fromAddress != null) {
                                        // Only present parts replace what is shown; a missing
                                        // start or an empty destination list keeps the current
                                        // value.
                                        setStartAddress(fromAddress);
                                    }

                                    List<AddressBean> toAddressList = orderDetailsBean.getDestContacts();
                                    if (toAddressList != null && toAddressList.size() > 0) {
                                        adapter.setAddresses(toAddressList);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        //自动填充手机号
        whiteBoard.observe("order_detail_data_key")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        try {
                            // A second subscriber on the same key fills the start phone from the
                            // logged-in user; fillPhoneFromUser reads startAddress, so with no
                            // start the exception is caught and printed here.
                            fillPhoneFromUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void removeAddress(int index) {
        // Negative indexes are ignored, and when exactly one row is left it is kept, so removal
        // through this method never empties a list that has rows.
        if (index >= 0 && adapter.getCount() != 1) {
            adapter.removeAddress(index);
            whiteBoard.putString("to_get_price", "");
        }
    }

    @Override
    public void setStartAddress(AddressBean address) {
        // showStartAddress reads the address at once, so a null start throws here.
        startAddress = address;
        showStartAddress();
    }

    @Override
    public void navigateToLogin(int requestCode) {
        // Opens login only when there is no estimate fragment or its isValid is false; the same
        // gate guards route choosing and swapping.
        if (estimateFragment == null || !estimateFragment.isValid()) {
            Bundle bundle = new Bundle();
            WebBundleBean wbl = new WebBundleBean(getString(R.string.login_text), getString(R.string.morefragment_login_text));
            wbl.setLoginfrom("order_login");
            bundle.putSerializable("webkey", wbl);
            // The phone comes from orderDetails' start contact, not from startAddress.
            bundle.putString("phone", orderDetails.getStartContact().getPhone());
            SYRouter.getInstance().autoLink(getActivity(), "/login/loginPage", bundle, requestCode);
        }
    }

    @Override
    public void navigateToRouteChoose(int requestCode) {
        if (estimateFragment == null || !estimateFragment.isValid()) {
            try {
                AnalyticsHelper.onEvent(context, "RouteEntryClick");
                Bundle bundle = new Bundle();
                // Sends the chosen route's id, or -1 when none is selected; any exception, for
                // example from a null carType, is caught and the navigation is skipped.
                if (route != null) {
                    bundle.putString("userLine_id", route.getmAddressId());
                } else {
                    bundle.putString("userLine_id", "-1");
                }
                bundle.putString("car_id", String.valueOf(carType.getmCarId()));
                SYRouter.getInstance().autoLink(getActivity(), "/route/chooseRoutes", bundle, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showWeightDialog(final String currentWeight, ArrayList<String> weightList) {
        // An already added dialog under tag weight is reused as is, and the listener below is only
        // set on a newly created one, so a reused dialog keeps the currentWeight captured when it
        // was created.
        WeightListDialogFragment weightListDialogFragment = (WeightListDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("weight");

        if (weightListDialogFragment == null) {
            weightListDialogFragment = WeightListDialogFragment.newInstance(currentWeight, weightList);
            //设置事件
            weightListDialogFragment.setListener(new WeightListDialogFragment.OnWeightSelectedListener() {
                @Override
                public void onWeightSelected(String value) {
                    // A pick equal to the weight at open time changes nothing; for example opening
                    // at 2 and picking 3 stores 3, posts it under weight_dialog_result_key and
                    // posts to_get_price.
                    if (!TextUtils.equals(currentWeight, value)) {
                        weight = value;
                        whiteBoard.putString("weight_dialog_result_key", weight);
                        whiteBoard.putString("to_get_price", "");
                    }
                }
            });
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // A DialogFragment instance is shown through VdsAgent.showDialogFragment under the same
        // tag; otherwise the dialog's own show is called.
        if (!(weightListDialogFragment instanceof DialogFragment)) {
            weightListDialogFragment.show(fragmentManager, "weight");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) weightListDialogFragment, fragmentManager, "weight");
        }
    }

    @Override
    public List<AddressBean> getAddresses() {
        // Start address first, then the named destinations: start S and rows [A, B] give [S, A,
        // B]; a null start still takes index 0 as null.
        List<AddressBean> allAddresses = adapter.getNamedAddresses();
        allAddresses.add(0, startAddress);
        return allAddresses;
    }

    @Override
    public String getSelectedCity() {
        // Returns the chosen weight string, empty when none is selected.
        return weight;
    }

    @Override
    public RouteBean getRoute() {
        return route;
    }

    /**
     * 验证地址
     */
    @Override
    public boolean validateAddresses(boolean alter) {
        // Checks run in order (empty rows, start and destinations, presenter check, phone, weight)
        // and the first failure returns false; alter only decides whether a toast is shown.
        if (adapter.getEmptyAddressCount() > 0) {
            if (alter) {
                ToastUtils.showRes(R.string.empty_route_alert);
                return false;
            } else {
                return false;
            }
        }

        List<AddressBean> namedAddresses = adapter.getNamedAddresses();
        // Needs at least one named destination and a start whose name is neither empty nor the
        // start hint text.
        if (adapter.getNamedAddresses().size() < 1 || startAddress == null ||
                TextUtils.isEmpty(startAddress.getAddressName()) || startAddress.getAddressName().equals(context.getString(R.string.route_start_hint))) {
            if (alter) {
                ToastUtils.showText("请完善订单信息");
            }
            return false;
        }
        // The presenter validates the full route with the start at index 0.
        namedAddresses.add(0, startAddress);


        if (!presenter.isAddressListValid(namedAddresses)) {
            if (alter) {
                ToastUtils.showText("地址有误，请重新填写");
            }
            return false;
        }

        // Tries to fill the phone from the user before requiring it; a missing phone fails only
        // for a logged-in user.
        if (TextUtils.isEmpty(startAddress.getPhone())) {
            fillPhoneFromUser();
        }

        if (UserHelper.newInstance().isLogin() &&
                TextUtils.isEmpty(startAddress.getPhone())) {
            if (alter) {
                ToastUtils.showText("没有发货人手机");
                return false;
            } else {
                return false;
            }
        }

        // Weight is checked last; on failure with alert it also asks for a scroll to the bottom.
        if (!presenter.isWeightValid(carType, weight)) {
            if (alter) {
                ToastUtils.showRes(R.string.fillorder_weight_hint);
                //scroll to bottom
                whiteBoard.putInt("scroll_to_bottom", 1);
                return false;
            } else return false;
        }

        return true;
    }

    /**
     * 根据不同车型更新地址，体重
     */
    public void updateForCarType() {
        // Clearing first drops the previous type's weight and posts the empty value. Pool types
        // rebuild the weight list and load order addresses for the city; other types go through
        // refreshAddresses.
        clearWeight();
        containerView.setType(carType.getTypeFlag());
        List<AddressBean> orderAddresses;
        if (carType.getTypeFlag() == CarTypeBean.TYPE_POOL) {
            //重新获取体重列表
            weightList = CarHelper.getWeightList(carType.getWeights());
            orderAddresses = presenter.getOrderAddresses(orderDetails, city.getMCityName());
            if (orderAddresses != null && orderAddresses.size() > 0) {
                setStartAddress(orderDetails.getStartContact());
                // The returned list only picks the branch; the shown start and rows are read from
                // orderDetails.
                adapter.setAddresses(orderDetails.getDestContacts());
            } else {
                adapter.clearAddresses();
                startAddress = presenter.getDefaultStartAddress();
                showStartAddress();
            }
        } else {
            refreshAddresses();
        }
    }

    public void clearWeight() {
        weight = "";
        whiteBoard.putString("weight_dialog_result_key", weight);
    }

    public void refreshAddresses() {
        // Pool types are loaded by updateForCarType instead.
        if (carType != null && carType.getTypeFlag() == CarTypeBean.TYPE_POOL) {
            return;
        }
        if (!commonRouteSelected) {
            // Without a city nothing is loaded and the current rows stay.
            if (city != null) {
                List<AddressBean> poolOrderAddresses = presenter.getPoolOrderAddresses(orderDetails, city.getMCityName());
                if (poolOrderAddresses != null && poolOrderAddresses.size() > 0) {
                    setStartAddress(orderDetails.getStartContact());
                    adapter.setAddresses(orderDetails.getDestContacts());
                } else {
                    adapter.clearAddresses();
                    startAddress = presenter.getDefaultStartAddress();
                    showStartAddress();
                }
            }
        } else {
            if (savedAddresses != null && savedAddresses.size() > 0) {
                // Collections.copy needs a destination at least as large as the source, hence the
                // list prefilled with nulls; removing the start then leaves savedAddresses intact.
                // For saved [S, A, B] the start becomes S and the rows [A, B].
                List<AddressBean> allAddresses = new ArrayList<AddressBean>(Arrays.asList(new AddressBean[savedAddresses.size()]));
                Collections.copy(allAddresses, savedAddresses);
                AddressBean startAddress = allAddresses.remove(0);
                setStartAddress(startAddress);
                if (savedAddresses.size() > 1) {
                    adapter.setAddresses(allAddresses);
                } else if (savedAddresses.size() == 1) {
                    adapter.clearAddresses();
                }
            } else {
                // No snapshot leaves the form empty.
                adapter.clearAddresses();
                startAddress = null;
                startInput.setText("");
            }
        }
    }

    private void saveAddressesFor(CarTypeBean cartype) {
        //非拼，保存地址
        if (cartype != null && cartype.getTypeFlag() == CarTypeBean.TYPE_POOL) {
        } else {
            // Non-pool only: destinations plus the start at index 0 when one is set become the
            // snapshot; a null start is left out, not stored as null.
            List<AddressBean> allAddresses = adapter.getNamedAddresses();
            if (startAddress != null) {
                allAddresses.add(0, startAddress);
            }
            savedAddresses = allAddresses;
        }
    }

    public void showStartAddress() {
        startInput.setText("");
        // An empty address shows its name as hint with blank text; otherwise the name becomes the
        // text. A null startAddress throws here.
        if (startAddress.isEmptyAddress()) {
            startInput.setHint(startAddress.getAddressName());
        } else {
            startInput.setText(startAddress.getAddressName());
        }
    }

    private void fillPhoneFromUser() {
        UserBean user = UserHelper.newInstance().getUser();
        // Overwrites the start phone only when the user has a mobile; startAddress must be
        // non-null.
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            startAddress.setPhone(user.getMobile());
        }
    }

    /**
     * 按当前城市保存起点和终点地址。
     */
    private void saveAddresses() {
        // Saves only with a real named start, at least one named destination and a known city; the
        // list of start then destinations goes to savePoolAddresses for pool types and
        // saveAddresses otherwise.
        if (startAddress != null && !TextUtils.isEmpty(startAddress.getAddressName()) && !startAddress.isEmptyAddress()) {
            List<AddressBean> namedAddresses = adapter.getNamedAddresses();
            if (namedAddresses != null && namedAddresses.size() > 0) {
                namedAddresses.add(0, startAddress);
                if (city != null) {
                    if (carType != null && carType.getTypeFlag() == CarTypeBean.TYPE_POOL) {
                        presenter.savePoolAddresses(city.getMCityName(), namedAddresses);
                    } else {
                        presenter.saveAddresses(city.getMCityName(), namedAddresses);
                    }
                }
            }
        }
    }

    public void swapStartEnd() {
        try {
            if (estimateFragment == null || !estimateFragment.isValid()) {
                List<AddressBean> currentAddresses = adapter.getNamedAddresses();
                if (currentAddresses != null) {
                    // Swaps only with exactly one named destination; clones keep start and row
                    // from sharing objects. Start S with row D becomes start copy of D with row
                    // copy of S.
                    if (currentAddresses.size() == 1) {
                        AddressBean singleAddress = currentAddresses.get(0);
                        AddressBean oldStart = (AddressBean) startAddress.clone();
                        startAddress = (AddressBean) singleAddress.clone();
                        currentAddresses.clear();
                        currentAddresses.add(oldStart);
                        showStartAddress();
                        adapter.setAddresses(currentAddresses);
                        whiteBoard.putString("to_get_price", "");
                        // The switch is logged only when a swap was made.
                        Map<String, String> params = new HashMap();
                        params.put("page_type", "navigation");
                        params.put("page_name", "order");
                        params.put("log_type", "order_process");
                        LogReporter.getInstance().logMap("click_star_and_end_switching", params);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSwapButton() {
        try {
            // The button shows with one row holding a named destination whose server destination
            // city is set and matches the start's; more rows, no named destination, a missing city
            // or a different city hide it.
            if (adapter.getCount() > 1) {
                swapButton.setVisibility(View.GONE);
            } else {
                List<AddressBean> currentAddresses = adapter.getNamedAddresses();
                if (currentAddresses != null && (currentAddresses.size() > 1 || currentAddresses.size() == 0)) {
                    swapButton.setVisibility(View.GONE);
                } else {
                    if (currentAddresses != null && currentAddresses.size() == 1) {
                        AddressBean address = currentAddresses.get(0);
                        if (TextUtils.isEmpty(address.getDestinationCityInServer()) ||
                                TextUtils.isEmpty(startAddress.getDestinationCityInServer())) {
                            swapButton.setVisibility(View.GONE);
                            return;
                        }
                        if (!address.getDestination_city().equals(startAddress.getDestination_city())) {
                            swapButton.setVisibility(View.GONE);
                            return;
                        }
                    }
                    swapButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
