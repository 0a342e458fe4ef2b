/*
 * Edits an order remark, with 60 characters as both the tap-to-append limit and the counter's
 * color threshold. Two tap-to-append tag sets help fill it: saved remark phrases, and goods types
 * passed in as a comma-separated string. Tapping an unchecked tag appends its text with a
 * full-width comma and marks the tag only if the append succeeded; unchecking leaves the text
 * alone. The TextWatcher methods replace text that TextFilter flags and update the character
 * counter. commitRemark stores the filtered, trimmed remark at the front of the saved phrases in
 * AppPrefs, and isModified compares the text with what setRemark put in.
 */
package com.dortefen.huoyun.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.GoodsTypeAdapter;
import com.dortefen.huoyun.adapter.RemarkAdapter;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.views.ScrollListView;
import com.zl.flowlayoutlib.FlowLayout;

public class RemarkFragment extends BaseFragment implements TextWatcher {

	private EditText editText;
	private TextView countView;
	private LinearLayout remarkLayout;
	private ScrollListView remarkList;
	private RemarkAdapter remarkAdapter;

	private FlowLayout typeLayout;
	private GoodsTypeAdapter typeAdapter;

	/**
	 * Text as it stood after setRemark. It stays empty if no remark was given, so isModified is
	 * then true for any typed text.
	 */
	private String initialRemark = "";
	/**
	 * Start of the last change whose text needed filtering; afterTextChanged puts the cursor there
	 * after replacing the text.
	 */
	private int cursorPosition;

	public static RemarkFragment newInstance(String remark, String goodsType) {
		RemarkFragment fragment = new RemarkFragment();
		Bundle args = new Bundle();
		args.putString("remark", remark);
		args.putString("orderGoodsType", goodsType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_remark;
	}

	@Override
	protected void initViews() {
		editText = (EditText) rootView.findViewById(R.id.edit_msg);
		countView = (TextView) rootView.findViewById(R.id.txt_msgnum);
		remarkLayout = (LinearLayout) rootView.findViewById(R.id.layout_remark);
		remarkList = (ScrollListView) rootView.findViewById(R.id.list_remark);
		remarkAdapter = new RemarkAdapter(context);
		remarkList.setAdapter(remarkAdapter);

		typeLayout = (FlowLayout) rootView.findViewById(R.id.fl_type);
		typeAdapter = new GoodsTypeAdapter(context);
		typeLayout.setAdapter(typeAdapter);
		
	}
        
	@Override
	protected void initArguments() {
		// Tags load before setRemark, which toggles a saved phrase by its text.
		loadRemarkTags();
		initTypeTags();

		if (getArguments() != null) {
			setRemark(getArguments().getString("remark"));
		}
	}

	private void initTypeTags() {
		String goodsType = getArguments().getString("orderGoodsType");
		if(!TextUtils.isEmpty(goodsType)){
			// A goodsType of "glass,food" becomes two tags, "glass" and "food".
			String[] types = goodsType.split(",");
			typeAdapter.setGoodsTypes(types);
		}
	}

	@Override
	protected void initListeners() {
		remarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> adapterView,
					View arg1, int position, long arg3) {
				VdsAgent.onItemClick(this,adapterView, arg1, position, arg3);
				// A checked phrase is only unchecked and its text stays in the box; an unchecked
				// one is checked only when appendRemark accepted it.
				if (remarkAdapter.isChecked(position)) {
					remarkAdapter.toggleItem(position);
				} else if (appendRemark((String) remarkAdapter
						.getItem(position))) {
					remarkAdapter.toggleItem(position);
				}
			}

		});
		editText.addTextChangedListener(this);
		
		typeLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this,parent, view, position, id);
				// Only selecting appends text; if appendRemark refuses, the tap returns before
				// toggling or logging.
				if(!typeAdapter.isSelected(position)){
					String type = (String) typeAdapter.getItem(position);
					if(!appendRemark(type+"")){
						return ;
					}
				}
				typeAdapter.toggleSelected(position);
				
				// The label reflects the state after the toggle.
				String label = null;
				if(!typeAdapter.isSelected(position)){
					label = "取消选择";
				}else{
					label = "选择";
				}
				StringBuilder mLabel = new StringBuilder();
				mLabel.append("货物类型：").append(typeAdapter.getItem(position)).append(", 状态：").append(label);
				AnalyticsHelper.onEventWithParam(context, "UMENG_TAKEWORDS_GOODSTYPE_CLICK", "货物类型选择", mLabel.toString());
			}
		});
	}

	/**
	 * Refuses once the box holds 60 or more characters. Otherwise it joins with a full-width
	 * comma, so "abc" plus "fragile" becomes "abc，fragile". The result can pass 60: 58 characters
	 * plus the comma and a 5-character tag gives 64.
	 */
	private boolean appendRemark(String text) {
		String rawText = editText.getText().toString();
		if (rawText.length() >= 60) {
			return false;
		} else if (!TextUtils.isEmpty(rawText)) {
			rawText = rawText + "，" + text;
		} else {
			rawText = text;
		}
		editText.setText(rawText);
		int length = editText.getText().toString().length();
		editText.setSelection(length);
		return true;
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Only the start of a change that yields filterable text is remembered.
		if (TextFilter.needsFilter(s.toString())) {
			cursorPosition = start;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null) {
			if (TextFilter.needsFilter(s.toString())) {
				String replaced = TextFilter.filter(s.toString());
				// setText re-enters this watcher with the replaced text before the counter below
				// is updated.
				editText.setText(replaced);
				editText.setSelection(cursorPosition);
			}
			int count = editText.getText().toString().length();

			// Exactly 60 switches to cf45e46 and under 60 to c999999; a longer text keeps
			// whichever color was set last.
			if (count == 60) {
				countView.setTextColor(context.getResources().getColor(
						R.color.cf45e46));
			} else if (count < 60) {
				countView.setTextColor(context.getResources().getColor(
						R.color.c999999));
			}
			countView.setText(String.valueOf(count));
		}
	}

	private void loadRemarkTags() {
		// A '#'-separated string under Driver_Remark takes precedence, e.g. "a#b" gives two
		// phrases. The Driver_Remark_New array is read only when that string is empty, and with
		// neither the phrase section is hidden.
		String preference = AppPrefs.getInstance()
				.getString("Driver_Remark");
		String[] tags = null;
		if (!TextUtils.isEmpty(preference)) {
			tags = preference.split("#");
		} else {
			tags = AppPrefs.getInstance().getObject(
					"Driver_Remark_New", String[].class);
		}
		if (tags != null) {
			remarkAdapter.setItems(tags);
			remarkLayout.setVisibility(View.VISIBLE);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}
	}

	private void saveRemark(String text) {
		if (TextUtils.isEmpty(text) || containsRemark(text)) {
			return;
		}
		// The new phrase goes in front and the whole list is written to Driver_Remark_New;
		// removing Driver_Remark makes later loads read this array.
		String[] tags = remarkAdapter.prependItem(text);
		AppPrefs.getInstance().putObject("Driver_Remark_New", tags);
		AppPrefs.getInstance().remove("Driver_Remark");
	}

	private boolean containsRemark(String text) {
		return remarkAdapter.containsItem(text);
	}

	public boolean isModified() {
		return !TextUtils.equals(editText.getText().toString(), initialRemark);
	}

	public void commitRemark() {
		// Saves only non-empty text that is not already among the saved phrases, in the same
		// filtered and trimmed form that getRemark returns.
		String text = TextFilter.filter(editText.getText().toString()).trim();
		if (!TextUtils.isEmpty(text)) {
			saveRemark(text);
		}
	}
	
	public String getRemark() {
		return TextFilter.filter(editText.getText().toString()).trim();
	}

	public void setRemark(String remark) {
		if (!TextUtils.isEmpty(remark)) {
			// Before initViews creates the box, the remark is kept in the arguments, where
			// initArguments picks it up; empty remarks are ignored either way.
			if (editText == null) {
				getArguments().putString("remark", remark);
			} else {
				editText.setText(remark);
				remarkAdapter.toggleItem(remark);
				// Read back from the box rather than taken from the argument, so isModified
				// compares against what the box actually holds.
				initialRemark = editText.getText().toString();
			}
		}
	}

}
