/*
 * Abstract page built on fragment_skill: a grid of service items, a collapsible detail list and
 * the ids to mark as checked. initViews binds the views and then calls initServiceItems, which
 * subclasses use to fill the grid. Grid taps reach onServiceItemClicked with the item's position.
 * A tap on the title row flips the toggle, and the toggle's listener shows or hides the detail
 * list. setDetailExpanded shows or hides the title row and the divider. The checked ids come from
 * the long array stored in the arguments under checkedListKey.
 */
package com.dortefen.huoyun.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.StringArrayAdapter;
import com.dortefen.huoyun.adapter.MultiSelectAdapter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.ScrollGridView;
import com.dortefen.huoyun.views.ScrollListView;

import java.util.ArrayList;

public abstract class BaseSkillFragment  extends BaseFragment implements MultiSelectAdapter.OnCheckChangeListener  {
    protected View divider;
    protected TextView serviceTitle;
    protected TextView serviceExplain;
    protected TextView detailTitle;
    protected TextView carryReference;
    protected LinearLayout detailTitleLayout;
    protected ToggleButton detailToggle;
    protected ScrollGridView serviceGrid;
    protected ScrollListView serviceDetailList;
    protected StringArrayAdapter adapter;
    protected TextView multiHint;
    //存放checked的ID
    protected ArrayList<Long> checkedIds;
    /**
     * Callers must store the checked ids as a long array under this key.
     */
    protected static String checkedListKey = "checked_list";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skill;
    }

    @Override
    protected void initViews() {
        divider = rootView.findViewById(R.id.v_line);
        serviceTitle = (TextView) rootView.findViewById(R.id.tv_service_title);
        serviceExplain = (TextView) rootView.findViewById(R.id.tv_service_explain);
        multiHint = (TextView) rootView.findViewById(R.id.multiHint);
        carryReference = (TextView) rootView.findViewById(R.id.tv_carry_reference);
        detailTitle = (TextView) rootView.findViewById(R.id.tv_detail_title);
        detailTitleLayout = (LinearLayout) rootView.findViewById(R.id.layout_service_detail_title);
        detailToggle = (ToggleButton) rootView.findViewById(R.id.tb_detail);
        serviceGrid = (ScrollGridView) rootView.findViewById(R.id.gv_service_content);
        serviceDetailList = (ScrollListView) rootView.findViewById(R.id.lv_service_detail);
        // Only the detail list's adapter is created here. The grid's content is left to
        // initServiceItems.
        adapter = new StringArrayAdapter(context);
        serviceDetailList.setAdapter(adapter);
        // This runs during the first onCreateView, before initArguments, so checkedIds is not yet
        // set when initServiceItems runs.
        initServiceItems();
        serviceGrid.setSelector(R.drawable.special_requirement_selector);
    }

    @Override
    protected void initArguments() {
        //获取外界传递过来的需要check的IDs
        long[] checkedIdsArr = getArguments().getLongArray(checkedListKey);
        checkedIds = ToastUtils.toLongList(checkedIdsArr);
    }

    @Override
    protected void initListeners() {
        // The row only inverts the toggle, so every visibility change goes through the toggle's
        // listener below.
        detailTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                detailToggle.setChecked(!detailToggle.isChecked());
            }
        });

        detailToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                setDetailListVisible(b);
            }
        });

        // Passes only the position on; the id argument is ignored.
        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                onServiceItemClicked(i);
            }
        });
    }

    private void setDetailListVisible(boolean b) {
        if (b) {
            serviceDetailList.setVisibility(View.VISIBLE);
        } else {
            serviceDetailList.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on a real change of the title row's visibility. Collapsing unchecks the toggle
     * while the row is still visible, which hides the list, and then hides the row. Expanding
     * shows the row first and then checks the toggle.
     */
    protected void setDetailExpanded(boolean b) {
        if (b) {
            if (detailTitleLayout.getVisibility() == View.GONE) {
                detailTitleLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                detailToggle.setChecked(true);
            }
        } else {
            if (detailTitleLayout.getVisibility() == View.VISIBLE) {
                detailToggle.setChecked(false);
                detailTitleLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void initServiceItems();
    protected abstract void onServiceItemClicked(int position);

    //对外写提供选中的ids
    public ArrayList<Long> getCheckedIds(){
        return checkedIds;
    }

}
