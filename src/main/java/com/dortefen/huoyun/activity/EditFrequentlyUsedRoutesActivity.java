/*
 * Creates or edits a frequently used route: an alias of at most 8 characters and an ordered list
 * of addresses kept by AddressAdapter, with a footer button that appends destinations. Tapping a
 * row opens AddressSearchMapActivity for a result, and onActivityResult puts the chosen address
 * back at the row it came from. Saving checks the alias first and the addresses second, then calls
 * RoutesHelper to add or modify depending on whether the route has an address id. The adapter
 * calls back into this activity when its address count changes, which hides the footer at 11
 * addresses, and when a row asks to be removed, which needs confirmation.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.AddressAdapter;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.RouteBean;
import com.dortefen.huoyun.helper.RoutesHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.AutoClearEditView;
import com.dortefen.huoyun.views.DrawableCenterButton;

public class EditFrequentlyUsedRoutesActivity extends BaseActivity implements
                AddressAdapter.AddressChangeListener {
    private Button saveButton;

    private AutoClearEditView aliasEdit;
    private RouteBean route;
    private AddressAdapter addressAdapter;
    private ListView addressList;
    private DrawableCenterButton addNextButton;
    private View footerView;
    private RoutesHelper routesHelper;
    /**
     * Read from the intent only when a route is passed, and used by the title only when the route
     * gives no first address.
     */
    private int type = 0;// 0 添加 1 修改

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_modifyfrequentlyusedroutes);
        aliasEdit = (AutoClearEditView) findViewById(R.id.modify_frequently_used_route_alias);
        // Typed and preset aliases are cut to 8 characters.
        aliasEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(8)
        });
        addressList = (ListView) findViewById(R.id.list_address);
        // The footer holds the add button and is removed and re-added by onAddressCountChanged as
        // the address count crosses 11.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_address_footer,
                        null);
        addNextButton = (DrawableCenterButton) footerView
                        .findViewById(R.id.btn_add_next_address);
        addressList.addFooterView(footerView);
        // This activity is passed as the adapter's listener for count changes and removals.
        addressAdapter = new AddressAdapter(this, this);
        addressList.setAdapter(addressAdapter);
        saveButton = (Button) findViewById(R.id.btn_save_addressinfo);
        routesHelper = RoutesHelper.newInstance();
    }

    @Override
    protected void onViewReady() {
        route = (RouteBean) this.getIntent().getSerializableExtra("route");
        if (route != null) {
            if (!route.getmAlias().equals("")) {
                aliasEdit.setText(route.getmAlias());
                // The cursor goes to the end of the alias, capped at 8 to match the length filter;
                // a 10-character alias ends up as 8 characters with the cursor at 8.
                int n = route.getmAlias().length() > 8 ? 8 : route.getmAlias()
                                .length();
                aliasEdit.setSelection(n);
            }
            addressAdapter.setAddresses(route.getmAddressList());
            type = this.getIntent().getIntExtra("type", 0);
        }
    }

    @Override
    protected void registerHandlers() {
        addNextButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // A row tap is first reported to the GrowingIO agent, then opens the address search for
        // that row.
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                openAddressSearch(position);
            }
        });
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
        case R.id.btn_save_addressinfo:
            // The alias is checked first; if it is empty the address check is skipped, so only one
            // toast shows.
            if (!checkAliasEmpty() && !checkAddressesEmpty()) {
                saveRoute();
            }
            break;
        case R.id.btn_add_next_address:
            addNextAddress();
            break;
        default:
            break;
        }

    }

    @Override
    protected void updateTitle() {
        String titleString = "";
        // An edited route whose first address is filled gets the update title; otherwise the add
        // title, and without a route the type extra decides.
        if (route != null && route.getmAddressList() != null
                        && route.getmAddressList().get(0) != null) {
            if (!route.getmAddressList().get(0).isEmptyAddress()) {
                titleString = getString(R.string.edit_route_update_title);
            } else {
                titleString = getString(R.string.edit_route_add_title);
            }
        } else {
            titleString = type == 1 ? getString(R.string.edit_route_update_title)
                            : getString(R.string.edit_route_add_title);
        }
        titleText.setText(titleString);

    }

    private void addNextAddress() {
        // The list holds at most 11 rows; below that a placeholder end address named with the end
        // hint is appended.
        if (addressAdapter.getCount() >= 11) {
            ToastUtils.showToast(getResources().getString(R.string.route_num_alart));
        } else {
            AddressBean end = new AddressBean(getString(R.string.route_end_hint), "", "");
            addressAdapter.addAddress(end);
        }

    }

    private boolean checkAddressesEmpty() {
        boolean empty = false;
        // Any address still empty blocks saving.
        if ((addressAdapter.countEmptyAddresses()) > 0) {
            empty = true;
            ToastUtils.showToast(getResources().getString(R.string.empty_route_alert));
        }
        return empty;
    }

    private boolean checkAliasEmpty() {
        boolean empty = false;
        // Only a fully empty alias is rejected; spaces count as text.
        if (aliasEdit.getText().toString().equals("")) {
            empty = true;
            ToastUtils.showToast(getResources().getString(
                            R.string.msg_empty_routename_alert));
        } else {
            empty = false;
        }
        return empty;
    }

    private void saveRoute() {

        // Opened without a route, the screen adds a new one made of the addresses entered here.
        if (route == null) {
            route = new RouteBean();
            route.setmAddressList(addressAdapter.getAddresses());
        }
        // The alias in the field always overwrites the route's alias before saving.
        route.setmAlias(aliasEdit.getText().toString());

        // A route without an address id is sent as new; otherwise as a change to the existing one.
        if (route.isNullAddressId()) {
            routesHelper.addNewRoute(EditFrequentlyUsedRoutesActivity.this, route);
        } else {
            routesHelper.modifyRoute(EditFrequentlyUsedRoutesActivity.this, route);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                    final Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            // Request code 0 is the address search started by openAddressSearch; the returned
            // address replaces the row named by the echoed position, row 0 if it is missing.
            case 0: {
                int position = data.getIntExtra("position", 0);
                final AddressBean addressBean = (AddressBean) data
                                .getSerializableExtra("NAME");
                addressAdapter.replaceAddress(addressBean, position);
            }

            default:
                break;
            }

        }
        // The superclass always sees the result, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openAddressSearch(final int position) {
        try {
            hideKeyboard();
            Intent searchIntent = new Intent(EditFrequentlyUsedRoutesActivity.this,
                            AddressSearchMapActivity.class);
            // Layout state 100 is sent for the first row and 101 for every later row.
            searchIntent
                            .putExtra("layout_state", position == 0 ? 100 : 101);
            AddressBean add = (AddressBean) addressAdapter.getItem(position);
            if (add != null) {
                // A row still showing a start, way or end hint has its name cleared on the
                // adapter's own bean, so the search opens with an empty name.
                if (add.getAddressName().contentEquals(
                                getString(R.string.route_start_hint))
                                || add.getAddressName().contentEquals(
                                                getString(R.string.route_way_hint))
                                || add.getAddressName().contentEquals(
                                                getString(R.string.route_end_hint))) {
                    add.setAddressName("");
                }
            }

            searchIntent.putExtra("AddressBean", (AddressBean) addressAdapter
                            .getItem(position));
            // The destination cities already chosen go to the search screen with the row and its
            // position.
            searchIntent.putExtra("addressCityList", addressAdapter
                            .getDestinationCities());
            searchIntent.putExtra("position", position);
            startActivityForResult(searchIntent, 0);
        } catch (Exception e) {
            // Any failure while building the intent is printed and no search screen opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onAddressCountChanged(final int originSize, final int destinationSize,
                    final int originCities) {
        // With 1 origin and 10 destinations the sum is 11, so the footer is removed; dropping back
        // to 10 re-adds it, matching the cap in addNextAddress.
        if (originSize + destinationSize >= 11) {
            if (addressList.getFooterViewsCount() >= 1) {
                addressList.removeFooterView(footerView);
            }
        } else {
            if (addressList.getFooterViewsCount() <= 0) {
                addressList.addFooterView(footerView);
            }
        }
    }

    @Override
    public void onAddressRemoved(final int position) {
        // Positions outside the adapter are ignored; a valid row is removed only after the user
        // confirms the dialog.
        if (position >= 0 && position < addressAdapter.getCount()) {

            DialogManager.getInstance().showCommonDialog(
                            EditFrequentlyUsedRoutesActivity.this, "确定删除该目的地吗?",
                            getString(R.string.sure),
                            new DialogManager.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClicked(String retString) {
                                    addressAdapter.removeAddress(position);
                                }
                            }, getString(R.string.cancel));
        }
    }
}
