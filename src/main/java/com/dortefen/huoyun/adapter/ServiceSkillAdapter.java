/*
 * Multi-select adapter for ProfessionSkillBean items whose selection limit is read once, in the
 * constructor, from the "maxChoiceServiceCount" config value. onSelectionReset marks each position
 * checked when its service id appears in the inherited ids list. bindItem shows the name and the
 * pay text wrapped in payHint, and toId and appendName give the superclass each item's id and
 * name.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.utils.ConfigPrefs;

public class ServiceSkillAdapter extends MultiSelectAdapter<ProfessionSkillBean>{

	public ServiceSkillAdapter(Context context) {
		super(context);
		// Integer.parseInt throws NumberFormatException if the returned string is not a whole
		// number.
		super.maxCount = Integer.parseInt(ConfigPrefs.getInstance().getString3(
				"maxChoiceServiceCount", "0"));
	}

	@Override
	protected void onSelectionReset() {
		int itemCount = getCount();
		int skillCount = (ids == null ? 0 : ids.size());
		ProfessionSkillBean bean = null;
		boolean isChecked = false;
		Long id = null;
		for(int i = 0; i < itemCount; ++i){
			bean = (ProfessionSkillBean)getItem(i);
			
			isChecked = false;
			for(int j = 0; j < skillCount; ++j){
				id = ids.get(j);
				if(bean.getService_id() == id){
					isChecked = true;
					break;
				}
			}
			checkedStates.put(i, isChecked);
		}
	}

	/**
	 * Left empty, so toggling refreshes no row here and checked state never changes row colors.
	 */
	@Override
	protected void updateItemView(int position, boolean isChecked, SkillViewHolder holder) {
	}

	@Override
	public void bindItem(Object item, SkillViewHolder holder, boolean isChecked) {
		if(item == null || holder == null){
			return;
		}
		ProfessionSkillBean skillBean = (ProfessionSkillBean)item;
		holder.nameText.setText(skillBean.getName());
	
		String payType = skillBean.getPay_type();
		// Falls back to getPaytype when getPay_type is null or empty.
		if(TextUtils.isEmpty(payType)){
			payType = skillBean.getPaytype();
		}
		holder.payText.setText(String.format(payHint, payType));
	}

	@Override
	protected void appendName(StringBuilder sb, Object item) {
		sb.append(((ProfessionSkillBean) item).getName());
	}

	@Override
	protected Long toId(Object item) {
		return ((ProfessionSkillBean)item).getService_id();
	}
	
}
