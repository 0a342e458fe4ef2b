/*
 * Multi-select adapter for BasicSkillBean items that works out each item's checked state from the
 * inherited ids list. It builds a pay label for the EWYQ.XYHK service from payCount and colors the
 * pay text by checked state. onSelectionReset rebuilds checkedStates by position, and bindItem and
 * updateItemView paint rows. appendName and toId give the superclass a name and an id for each
 * item. setPayCount must be called before rows are bound, because bindItem reads payCount when it
 * writes the pay label.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.BasicSkillBean;
import com.dortefen.huoyun.bean.EWYQ;

/**
 * 运送技能的适配器
 */
public class BasicSkillAdapter extends MultiSelectAdapter<BasicSkillBean>{
	
	/**
	 * Format string loaded once in the constructor from R.string.skill_pay_format and filled with
	 * payCount in bindItem.
	 */
	private String payFormat = "";
	/**
	 * Zero or a negative value makes the EWYQ.XYHK item show as free.
	 */
	private int payCount = 0;

	public BasicSkillAdapter(Context context) {
		super(context);
		payFormat = this.context.getString(R.string.skill_pay_format);
	}
	
	public void setPayCount(int count){
		this.payCount = count;
	}

	@Override
	protected void onSelectionReset() {
		// For each position, ids is scanned in order and the position is stored as true if any id
		// matches the item's service id, so the cost is items times ids.
		int itemCount = getCount();
		int skillCount = (ids == null ? 0 : ids.size());
		BasicSkillBean bean = null;
		boolean isChecked = false;
		Long id = null;
		for(int i = 0; i < itemCount; ++i){
			bean = (BasicSkillBean)getItem(i);
			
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

	@Override
	public void bindItem(Object item, SkillViewHolder holder, boolean isChecked) {
		if(item == null | holder == null){
			return;
		}
		
		BasicSkillBean skillBean = (BasicSkillBean)item;
		
		// bindItem writes pay_type back into the bean, so appendName later reads the same text.
		// For example, payCount 3 gives String.format(payFormat, 3).
		if(skillBean.getService_id() == EWYQ.XYHK.value){
			if(payCount <= 0){
				skillBean.setPay_type(context.getString(R.string.skill_free));
			}else{
				skillBean.setPay_type(String.format(payFormat, payCount));
			}
		}
		
		// Only a checked EWYQ.XYHK row shows its pay text as is, in the highlight color; every
		// other row wraps it in payHint and shows it in gray.
		if(skillBean.getService_id() == EWYQ.XYHK.value && isChecked){
			holder.nameText.setText(skillBean.getName());
			holder.payText.setTextColor(context.getResources().getColor(R.color.ce6454a));
			holder.payText.setText(skillBean.getPay_type());
		}else{
			holder.nameText.setText(skillBean.getName());
			holder.payText.setTextColor(context.getResources().getColor(R.color.c999999));
			holder.payText.setText(String.format(payHint, skillBean.getPay_type()));
		}
	}

	@Override
	protected void appendName(StringBuilder sb, Object item) {
		BasicSkillBean bean = (BasicSkillBean)item;
		if(bean.getService_id() == EWYQ.XYHK.value){
			sb.append(bean.getName()).append(bean.getPay_type());
		}else{
			sb.append(bean.getName());
		}
	}

	@Override
	protected Long toId(Object item) {
		return ((BasicSkillBean)item).getService_id();
	}

	@Override
	protected void updateItemView(int position, boolean isChecked, SkillViewHolder holder) {
		BasicSkillBean bean = (BasicSkillBean)getItem(position);
		// Only the EWYQ.XYBY_YJ row changes color on toggle; other rows keep their colors until
		// they are bound again.
		if(bean.getService_id() == EWYQ.XYBY_YJ.value){
			if(isChecked){
				holder.payText.setTextColor(context.getResources().getColor(R.color.ce6454a));
			}else{
				holder.payText.setTextColor(context.getResources().getColor(R.color.c999999));
			}
		}
	}
}
