/*
 * Shows the alias and address list of a route passed in as a serialized "routeBean" extra. The
 * route's address list feeds a RouteContactAdapter on the list view. The screen has no click
 * handling of its own.
 */
package com.dortefen.huoyun.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.RouteContactAdapter;
import com.dortefen.huoyun.bean.RouteBean;

public class RouteDetailsActivity extends BaseActivity {
    private ListView routeListView;
    private TextView aliasText;
    private RouteContactAdapter adapter;
    private RouteBean routeBean;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_routedetails);
        aliasText = (TextView)findViewById(R.id.txt_route_alias);
        routeListView = (ListView)findViewById(R.id.list_routeDetails);
    }

    @Override
    protected void onViewReady() {
        // Read only once the layout's views exist, since both views are filled from it below.
        routeBean = (RouteBean)getIntent().getSerializableExtra("routeBean");
        // Without the extra, the list gets no adapter and the alias stays blank.
        if(routeBean != null) {
            adapter = new RouteContactAdapter(RouteDetailsActivity.this, routeBean.getmAddressList());
            routeListView.setAdapter(adapter);
            aliasText.setText(routeBean.getmAlias());
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.route_detail_title));
    }

    @Override
    protected void registerHandlers() {

    }

    @Override
    protected void onClickListener(View v) {

    }
}
