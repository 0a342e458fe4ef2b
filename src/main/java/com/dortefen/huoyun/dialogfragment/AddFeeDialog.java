/*
 * Lets the user choose a tip from a grid of preset amounts and, when mode is 0, also type one into
 * an edit, capped at 200. readArguments fills tipMoney, tips and mode, and falls back to presets
 * 10, 20 and 30 when the passed list fails isTipsValid. bindContentView keeps the grid and the
 * edit in step both ways: checking a grid item writes it into the edit, and each edit change makes
 * the adapter drop a selection that does not match the text. Confirm takes the grid selection in
 * mode 1 and the edit text otherwise.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.TipGridAdapter;
import com.dortefen.huoyun.views.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddFeeDialog extends CustomDialogFragment {

	/**
	 * Initial amount. A "0" from the arguments is turned into empty so nothing is preselected.
	 */
	private String tipMoney = "";
	private List<String> tips;
	private GridView tipGrid;
	private TipGridAdapter tipAdapter;
	private EditText moneyEdit;
	/**
	 * 0 shows the editable amount field and any other value hides it. A value of 1 also makes
	 * confirm read the grid selection.
	 */
	private int mode = 0;
	private Pattern tipPattern;

	public static AddFeeDialog newInstance(String money,
			ArrayList<String> tipList, int mode) {

		Bundle bundle = new Bundle();
		bundle.putString("tipMoney", money);
		bundle.putSerializable("list", tipList);
		bundle.putInt("mode", mode);

		AddFeeDialog dialog = new AddFeeDialog();
		dialog.setArguments(bundle);

		return dialog;
	}

	@Override
	protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder cab) {
		cab.setPositiveButtonText(getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						String tipMoney = "";
						if (positiveListener != null) {
						    if(mode == 1){
						        tipMoney = tipAdapter.getSelectedTip();
						    }else{
						        tipMoney = moneyEdit.getText().toString().trim();
						    }
							positiveListener.onPositiveButtonClicked(tipMoney);
						}
						// In mode 1 an empty grid selection keeps the dialog open. Other modes
						// always dismiss, even with an empty amount.
						if(mode != 1 || !TextUtils.isEmpty(tipMoney)){
						    dismissAllowingStateLoss();
						}
					}
				});

		cab.setNegativeButtonText(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						if (negativeListener != null) {
							negativeListener.onNegativeButtonClicked("");
						}
						dismissAllowingStateLoss();
					}
				});
	}

	@Override
	protected void bindContentView(View root) {

		tipGrid = (GridView) root.findViewById(R.id.gv_tips);
		tipAdapter = new TipGridAdapter(context, tips);
		tipAdapter.setOnItemCheckedListener(new TipGridAdapter.OnItemCheckedListener() {

			@Override
			public void onItemChecked(int index, boolean checked) {
			    // In mode 1 the edit is hidden, so the grid selection alone holds the choice.
			    if(mode != 1){
			        if (checked) {
			            String money = moneyEdit.getText().toString().trim();
			            String selected = (String) tipAdapter.getItem(index);
			            // Writes only when the values differ, since setText fires the watcher
			            // added in mode 0, which runs clearIfAbsent against the grid again.
			            if (!TextUtils.equals(selected, money)) {
			                moneyEdit.setText(selected);
			                moneyEdit.setSelection(selected.length());
			            }
			        } else {
			            moneyEdit.setText("");
			        }
			    }
			}
		});
		tipGrid.setAdapter(tipAdapter);
		tipGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Instrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				tipAdapter.toggleChecked(position);
			}
		});
		moneyEdit = (EditText) root.findViewById(R.id.et_money);
		
		if(mode == 0){
	        moneyEdit.setVisibility(View.VISIBLE);
	        moneyEdit.addTextChangedListener(new TextWatcher() {

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before,
	                    int count) {
	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,
	                    int after) {
	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	                if (s != null && !TextUtils.isEmpty(s)) {
	                    String text = s.toString();
	                    // Strips one leading zero, so "05" becomes "5", while a lone "0" is left
	                    // as is. The setText re-enters this watcher with the new text, and this
	                    // pass continues with the stripped value.
	                    if(text.startsWith("0")){
	                        if(text.length() == 1 && mode == 1){
	                            s.clear();
	                        }
	                        if(text.length() > 1){
	                            text = text.substring(1);
	                            moneyEdit.setText(text);
	                            moneyEdit.setSelection(text.length());
	                        }
	                    }
	                    // Values above 200 are replaced by "200" with the cursor after its three
	                    // digits, so typing "250" leaves "200".
	                    int money = Integer.parseInt(text);
	                    if (money > 200) {
	                        moneyEdit.setText("200");
	                        moneyEdit.setSelection(3);
	                    }
	                }
	                // Runs on every change, including empty text, so the background follows
	                // whether the field holds anything.
	                if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
	                    moneyEdit
	                            .setBackgroundResource(R.drawable.bg_tip_edittext_normal_shape);
	                } else {
	                    moneyEdit
	                            .setBackgroundResource(R.drawable.bg_tip_edittext_input_shape);
	                }
	                if (tipAdapter != null) {
	                    tipAdapter.clearIfAbsent(moneyEdit.getText().toString().trim());
	                }
	            }
	        });
	        
	        // Set after the watcher is attached, so the cap, the background and the grid sync
	        // apply to the initial amount too.
	        moneyEdit.setText(tipMoney);
		}else{
		    moneyEdit.setVisibility(View.GONE);
		}
		if (tipAdapter != null) {
			tipAdapter.selectTip(tipMoney);
		}

	}

	@Override
	protected void readArguments() {
		tipMoney = getArguments().getString("tipMoney");
		if(TextUtils.equals("0", tipMoney)){
		    tipMoney = "";
		}
		tips = getArguments().getStringArrayList("list");
		// An invalid list is emptied so the next check loads the presets.
		if (!isTipsValid() && tips != null && tips.size() > 0) {
			tips.clear();
		}
		if (tips == null || tips.size() <= 0) {
			loadDefaultTips();
		}
		mode = getArguments().getInt("mode", 0);
	}

	/**
	 * True only for at least three entries that are all positive whole numbers without leading
	 * zeros, an optional plus allowed, with no entry equal to the one before it. For example,
	 * "10","20","30" passes, while "10","10","30" and "5","08","9" fail.
	 */
	private boolean isTipsValid() {

		boolean flag = false;
		if (tips != null && tips.size() > 0 && tips.size() >= 3) {
			tipPattern = Pattern.compile("^\\+?[1-9][0-9]*$");
			int num = tips.size();

			for (int i = 0; i < num; i++) {
				String tipValue = tips.get(i);
				if (tipPattern.matcher(tipValue).matches()) {
					if (i > 0
							&& TextUtils.equals(tips.get(i - 1), tips.get(i))) {
						// Compares each entry with the previous one only.
						return false;// 重复的不可接受
					}
					flag = true;
				} else {
					// A single non-number rejects the whole list.
					flag = false;
					break;
				}
			}
		}

		return flag;
	}

	private void loadDefaultTips() {
		if (tips == null) {
			tips = new ArrayList<String>();
		}
		tips.clear();
		tips.add("10");
		tips.add("20");
		tips.add("30");

	}

	@Override
	protected int getLayoutResId() {

		return R.layout.layout_add_fee_dialog;

	}

}
