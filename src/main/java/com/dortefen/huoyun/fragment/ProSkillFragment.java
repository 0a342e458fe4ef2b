/*
 * Shows a grid of profession skills whose checked state is tracked by ServiceSkillAdapter and
 * mirrored into the inherited checkedIds list. newInstance packs the preselected ids and the skill
 * list into arguments, and initArguments loads the list into the adapter with checkedIds and
 * refreshes. Each grid tap toggles an item, copies the adapter's checked ids back into checkedIds,
 * then refreshes. On refresh the inherited adapter receives a name-and-detail text for each
 * checked skill, and the detail section expands only while at least one id is checked.
 */
package com.dortefen.huoyun.fragment;

import android.os.Bundle;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.ServiceSkillAdapter;
import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class ProSkillFragment extends BaseSkillFragment {
	private static String KEY_SKILL_LIST = "skill_list";
	private static String KEY_COUNT = "count";

	private ServiceSkillAdapter skillAdapter = null;

	/**
	 * Copies the Long ids into a long[] under checkedListKey; a null or empty id list leaves the
	 * key out of the bundle entirely.
	 */
	public static ProSkillFragment newInstance(ArrayList<Long> idList, ArrayList<ProfessionSkillBean> skillList) {
		ProSkillFragment instance = new ProSkillFragment();

		Bundle bundle = new Bundle();
		if (idList != null && idList.size() > 0) {
			long[] ids = new long[idList.toArray().length];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = idList.get(i);
			}
			bundle.putLongArray(checkedListKey, ids);
		}
		bundle.putSerializable(KEY_SKILL_LIST, skillList);
		instance.setArguments(bundle);
		return instance;
	}


	@Override
	protected void initServiceItems() {
		serviceTitle.setText(R.string.update_service_title);
		serviceExplain.setVisibility(View.VISIBLE);
		carryReference.setVisibility(View.GONE);
		detailTitle.setText(R.string.detail_skill_title);
		multiHint.setVisibility(View.VISIBLE);

		skillAdapter = new ServiceSkillAdapter(context);
		skillAdapter.setOnItemCheckListener(this);
		serviceGrid.setAdapter(skillAdapter);
	}

		@Override
	protected void initArguments() {
		super.initArguments();

		// setSkillList needs skillAdapter, so initServiceItems must already have run. checkedIds
		// is passed so preselected items show as checked.
		List<ProfessionSkillBean> skills = (List<ProfessionSkillBean>) getArguments().getSerializable(KEY_SKILL_LIST);
		setSkillList(skills);
		refreshView();
	}

	@Override
	protected void onServiceItemClicked(int position) {
		// The analytics label uses the tapped item's name and is sent before the toggle, so it is
		// logged for both checking and unchecking.
		StringBuilder label = new StringBuilder();
		label.append("升级服务：").append(((ProfessionSkillBean)skillAdapter.getItem(position)).getName());
		AnalyticsHelper.onEventWithParam(context, "UMENG_EXTRASERVICE_ITEM_CLICK", "额外服务点击事件", label.toString());

		skillAdapter.toggleItem(position);
		// checkedIds is replaced with the adapter's list after each toggle, keeping the two in
		// step for the refresh below.
		checkedIds = skillAdapter.getCheckedIds();
		refreshView();
	}

	private void refreshView() {
		sendSelectedSkills();
		updateButtonState();
	}

	private void updateButtonState() {
		if (checkedIds != null && checkedIds.size() > 0) {
			setDetailExpanded(true);
		} else {
			setDetailExpanded(false);
		}
	}

	/**
	 * Skipped while the grid is empty or checkedIds is null. Otherwise the inherited adapter gets
	 * the descriptions, or null when no checked id matched a skill.
	 */
	private void sendSelectedSkills() {
		if (skillAdapter.getCount() > 0 && checkedIds != null) {
			String[] content = buildSkillDescriptions();
			adapter.setItems(content);
		}
	}

	/**
	 * Walks checkedIds in order and, for each id of 0 or above, scans every grid item for a
	 * matching service id. A skill named A with detail B yields "A：", a newline, then "B", and an
	 * id listed twice yields two entries.
	 */
	private String[] buildSkillDescriptions() {
		List<String> texts = new ArrayList<String>();
		int size = checkedIds.size();
		for (int i = 0; i < size; i++) {
			long checkedId = checkedIds.get(i);
			if (checkedId >= 0) {
				int count = skillAdapter.getCount();
				for (int j = 0; j < count; j++) {
					ProfessionSkillBean professionSkill = (ProfessionSkillBean) skillAdapter.getItem(j);
					if (professionSkill != null && professionSkill.getService_id() == checkedId) {
						StringBuilder text = new StringBuilder();
						text.append(professionSkill.getName());
						text.append("：");
						text.append('\n');
						text.append(professionSkill.getDetail());
						texts.add(text.toString());
					}
				}
			}
		}
		if (texts.size() > 0) {
			String[] items = new String[texts.size()];
			return texts.toArray(items);
		} else {
			return null;
		}
	}

	private void setSkillList(List<ProfessionSkillBean> skills) {
		if (skills != null) {
			skillAdapter.setItems(skills, checkedIds);
		}
	}

	public String getSelectedSkills() {
		return skillAdapter.getCheckedNames();
	}

    @Override
    public void onCheckChanged(int position, boolean checked) {
        skillAdapter.setChecked(position, checked);
    }
}
