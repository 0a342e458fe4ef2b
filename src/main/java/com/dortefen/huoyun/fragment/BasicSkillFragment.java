/*
 * Lets the user pick basic services from a grid with multiple choice, including one service
 * (EWYQ.XYHK) that carries a money amount. newInstance packs the checked ids, the skill list,
 * explain strings, the amount and a link into the arguments, and initArguments reads them back,
 * marks the checked items and updates the detail panel and link. Checking that amount service
 * opens an amount dialog, and onPositiveButtonClicked completes the check. The services EWYQ.DZHD
 * and EWYQ.XYHD exclude each other, and DZHD also excludes XYHK. After each change, checkedIds is
 * copied back from adapter2 so that the panel state follows the adapter.
 */
package com.dortefen.huoyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.BasicSkillAdapter;
import com.dortefen.huoyun.bean.BasicSkillBean;
import com.dortefen.huoyun.bean.EWYQ;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本技能
 */
public class BasicSkillFragment extends BaseSkillFragment implements DialogManager.PositiveButtonListener {

    /**
     * Argument keys. The checked-id key is inherited from the base class and read back by
     * super.initArguments.
     */
    private static String explainKey = "explain";
    private static String skillListKey = "skill_list";

    private BasicSkillAdapter adapter2 = null;
    private List<BasicSkillBean> skillList;
    private int money = 0;
    private int selectedPosition = -1; // 储存按下的是第几项
    private String carryReference2;

    /**
     * An empty or null checkedIds list is left out of the bundle, so on restore the base class
     * sees no checked ids. The amount and the link use literal keys, which initArguments must
     * match.
     */
    public static BasicSkillFragment newInstance(ArrayList<Long> checkedIds, ArrayList<BasicSkillBean> skillList, String[] serviceExplains, int money, String carry_reference) {
        BasicSkillFragment f = new BasicSkillFragment();

        Bundle args = new Bundle();

        if (checkedIds != null && checkedIds.size() > 0) {
            args.putLongArray(checkedListKey, ToastUtils.toLongArray(checkedIds));
        }

        args.putSerializable(skillListKey, skillList);
        args.putStringArray(explainKey, serviceExplains);

        args.putInt("money", money);
        args.putString("carry_reference", carry_reference);

        f.setArguments(args);

        return f;
    }

    @Override
    protected void initServiceItems() {
        // Service explanations go to the detail panel through setExplain, so the inline explain
        // view stays hidden.
        serviceTitle.setText(R.string.basic_service_title);
        serviceExplain.setVisibility(View.GONE);
        multiHint.setVisibility(View.VISIBLE);

        adapter2 = new BasicSkillAdapter(context);
        adapter2.setOnItemCheckListener(this);
        serviceGrid.setAdapter(adapter2);

        carryReference.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The link target is read when the user clicks, so it is the value set in
                // initArguments.
                SYRouter.getInstance().autoLink(context, carryReference2);
            }
        });
    }

    /**
     * The order matters here: selectChecked may add the amount service to checkedIds, and
     * updateButtons then reads checkedIds to decide whether the detail panel opens.
     */
    @Override
    protected void initArguments() {
        super.initArguments();

        skillList = (List) getArguments().getSerializable(skillListKey);
        String[] serviceExplains = getArguments().getStringArray(explainKey);
        money = getArguments().getInt("money", 0);
        carryReference2 = getArguments().getString("carry_reference");

        setExplain(serviceExplains);

        selectChecked();

        updateButtons();

        setTitle();
    }

    /**
     * Opens the detail panel only when at least one id is checked, and shows the link row only
     * when a non-empty link was passed in.
     */
    private void updateButtons() {
        if (checkedIds != null && checkedIds.size() > 0) {
            setDetailExpanded(true);
        } else {
            setDetailExpanded(false);
        }

        if (!TextUtils.isEmpty(carryReference2)) {
            carryReference.setVisibility(View.VISIBLE);
        } else {
            carryReference.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        detailTitle.setText(getString(R.string.basic_detail_title));
    }

    /**
     * A tap logs an analytics event with the item name and then toggles the item. The check logic
     * in onCheckChanged receives the change through the adapter's listener.
     */
    @Override
    protected void onServiceItemClicked(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("基本服务：").append(((BasicSkillBean) adapter2.getItem(position)).getName());
        AnalyticsHelper.onEventWithParam(context, "UMENG_EXTRASERVICE_ITEM_CLICK", "额外服务点击事件",
                builder.toString());
        adapter2.toggleItem(position);
    }

    /**
     * Sends the explain strings to the inherited detail adapter, not to adapter2.
     */
    private void setExplain(String[] serviceExplains) {
        adapter.setItems(serviceExplains);
    }

    /**
     * A positive amount means the amount service was chosen before, so its id is added to the
     * checked ids. For example, money 50 checks XYHK and shows 50 as its pay count. With a null
     * skill list, nothing is set.
     */
    private void selectChecked() {
        if (skillList != null) {
            if (money > 0) {
                if (checkedIds == null) {
                    checkedIds = new ArrayList<Long>();
                }

                checkedIds.add(EWYQ.XYHK.value);
            }
            adapter2.setPayCount(money);
            adapter2.setItems(skillList, checkedIds);
        }
    }

    public String getSelectedText() {
        return adapter2.getCheckedNames();
    }

    /**
     * Records the position first, because the amount dialog confirms the check later, on that
     * position.
     */
    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        selectedPosition = position;

        BasicSkillBean bean = (BasicSkillBean) adapter2.getItem(position);
        if (bean.getService_id() == EWYQ.XYHK.value) {
            // Checking the amount service does not check it yet. The dialog's positive button does
            // that, so returning here leaves the item unchecked until an amount is confirmed.
            // Unchecking it resets the amount to 0.
            if (isChecked) {
                showMoneyDialog();
                return;
            } else {
                money = 0;
                adapter2.setPayCount(money);
            }

        } else if (bean.getService_id() == EWYQ.DZHD.value) {
            // 选中 DZHD 时，取消 XYHD 的选择
            if (indexOfService(EWYQ.XYHD.value) != -1) {
                adapter2.setChecked(indexOfService(EWYQ.XYHD.value), false);
            }
            // 选中 DZHD 时，取消 XYHK 的选择并清空金额
            if (indexOfService(EWYQ.XYHK.value) != -1) {
                adapter2.setChecked(indexOfService(EWYQ.XYHK.value), false);
                money = 0;
                adapter2.setPayCount(money);
            }
        } else if (bean.getService_id() == EWYQ.XYHD.value) {
            // 选中 XYHD 时，取消 DZHD 的选择
            if (indexOfService(EWYQ.DZHD.value) != -1) {
                adapter2.setChecked(indexOfService(EWYQ.DZHD.value), false);
            }
        }
        // This runs after the exclusive partners are cleared, so the tapped item's new state wins.
        // The checked ids are then copied back from the adapter.
        adapter2.setChecked(position, isChecked);
        checkedIds = adapter2.getCheckedIds();
        updateButtons();
    }

    /**
     * Returns the grid position of a service only if that service's id is currently checked in the
     * adapter, and -1 otherwise. Callers use this to uncheck only partners that are actually
     * checked.
     */
    private int indexOfService(Long id) {
        int index = -1;
        ArrayList<Long> checkedIds = adapter2.getCheckedIds();
        if (checkedIds == null) {
            index = -1;
        } else {
            int i = 0;
            for (i = 0; i < checkedIds.size(); i++) {
                if (checkedIds.get(i).intValue() == id.longValue()) {
                    break;
                }
            }

            // The loop ran to the end without a break only when the id is not checked. In that
            // case the position search in skillList is skipped.
            if (i < checkedIds.size()) {
                for (int j = 0; j < skillList.size(); j++) {
                    if (id == skillList.get(j).getService_id()) {
                        index = j;
                        break;
                    }
                }
            }

        }

        return index;
    }

    /**
     * Opens the amount dialog with the current amount as its starting value. This fragment gets
     * the confirmed value through onPositiveButtonClicked.
     */
    private void showMoneyDialog() {
        DialogManager.getInstance().showAmountDialog(context, money, this);
    }

    public int getMoney() {
        return money;
    }

    @Override
    public void onPositiveButtonClicked(String selectedAmount) {
        // selectedAmount must parse as an int. For example, "200" sets money to 200, shows it on
        // the item and checks the position saved in onCheckChanged, then unchecks DZHD if it is
        // checked.
        money = Integer.parseInt(selectedAmount);
        adapter2.setPayCount(money);
        adapter2.setChecked(selectedPosition, true);
        // 确认金额后选中该项，并取消 DZHD 的选择
        if (indexOfService(EWYQ.DZHD.value) != -1) {
            adapter2.setChecked(indexOfService(EWYQ.DZHD.value), false);
        }
        checkedIds = adapter2.getCheckedIds();
        updateButtons();

    }
}
