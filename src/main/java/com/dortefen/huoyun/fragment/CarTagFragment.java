/*
 * Shows a multi-choice grid of vehicle spec options and a detail panel that lists the name and
 * detail text of each checked spec. newInstance packs the checked ids and the spec list, and
 * initArguments fills CarTypeSpecAdapter with them and refreshes the panel. Each grid tap toggles
 * an item, copies the checked ids back from the adapter and refreshes the panel again.
 */
package com.dortefen.huoyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CarTypeSpecAdapter;
import com.dortefen.huoyun.bean.CarTypeSpecBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CarTagFragment extends BaseSkillFragment {

    private static String skillListKey = "skill_list";
    private static String countKey = "count";

    private CarTypeSpecAdapter adapter3 = null;
    private List<CarTypeSpecBean> specList = null;

    /**
     * An empty or null checked list is left out of the bundle, so the base class then restores no
     * checked ids.
     */
    public static CarTagFragment newInstance(ArrayList<Long> checkedIds, ArrayList<CarTypeSpecBean> skillList) {
        CarTagFragment f = new CarTagFragment();

        Bundle args = new Bundle();

        if (checkedIds != null && checkedIds.size() > 0) {
            args.putLongArray(checkedListKey, ToastUtils.toLongArray(checkedIds));
        }

        args.putSerializable(skillListKey, skillList);

        f.setArguments(args);

        return f;
    }

    @Override
    protected void initServiceItems() {

        // Unlike the basic-skill grid, the explain line is shown inline here and the link row is
        // always hidden.
        serviceTitle.setText(R.string.car_tag_option_title);

        serviceExplain.setVisibility(View.VISIBLE);
        serviceExplain.setText(R.string.car_tag_explain);

        multiHint.setVisibility(View.VISIBLE);
        carryReference.setVisibility(View.GONE);

        detailTitle.setText(R.string.car_tag_title);
        multiHint.setVisibility(View.VISIBLE);

        adapter3 = new CarTypeSpecAdapter(context);
        adapter3.setOnItemCheckListener(this);

        serviceGrid.setAdapter(adapter3);
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // fillAdapter does nothing for a null list, and then refresh finds no items and shows no
        // details.
        specList = (List) getArguments().getSerializable(skillListKey);

        fillAdapter(specList);

        refresh();
    }

    @Override
    protected void onServiceItemClicked(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("车型规格：").append(((CarTypeSpecBean) adapter3.getItem(position)).getName());
        AnalyticsHelper.onEventWithParam(context, "UMENG_EXTRASERVICE_ITEM_CLICK", "车型规格点击事件",
                builder.toString());

        // checkedIds is synced after the toggle so that refresh builds details from the new
        // selection.
        adapter3.toggleItem(position);
        checkedIds = adapter3.getCheckedIds();

        refresh();
    }

    private void refresh() {
        showSelected();
        updateExplainVisibility();
    }

    /**
     * Expands the panel only when something is checked, the list is not empty and the first spec
     * has non-empty detail text. The first spec's detail decides this for all specs.
     */
    private void updateExplainVisibility() {
        if (checkedIds != null && checkedIds.size() > 0 && specList.size() > 0 && !TextUtils.isEmpty(specList.get(0).getDetail())) {
            setDetailExpanded(true);
        } else {
            setDetailExpanded(false);
        }
    }

    /**
     * When checkedIds is null or the adapter is empty, the panel items are left as they were.
     */
    private void showSelected() {
        if (adapter3.getCount() > 0) {
            if (checkedIds != null) {
                adapter.setItems(buildDetails());
            }
        }
    }

    /**
     * Follows the order of the checked ids, not the grid order, and skips negative ids. For
     * example, with checked ids [7, 3], the detail for 7 comes first as "name：\ndetail". If
     * nothing matches, it returns null instead of an empty array.
     */
    private String[] buildDetails() {
        List<String> checkedDetail = new ArrayList<String>();

        for (int i = 0, len = checkedIds.size(); i < len; i++) {
            Long id = checkedIds.get(i);

            if (id >= 0) {
                for (int j = 0, count = adapter3.getCount(); j < count; j++) {
                    CarTypeSpecBean bean = (CarTypeSpecBean) adapter3.getItem(j);
                    if (bean != null && bean.getService_id() == id) {
                        checkedDetail.add(bean.getName() + "：\n" + bean.getDetail());
                    }
                }
            }
        }

        if (checkedDetail.size() <= 0) {
            return null;
        }

        return checkedDetail.toArray(new String[checkedDetail.size()]);
    }

    private void fillAdapter(List<CarTypeSpecBean> list) {
        if (list != null) {
            adapter3.setItems(list, checkedIds);
        }
    }

    public String getSelectedText() {
        return adapter3.getCheckedNames();
    }

    /**
     * Only sets the check in the adapter. Unlike a grid tap, it does not update checkedIds or
     * refresh the panel.
     */
    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        adapter3.setChecked(position, isChecked);
    }
}
