/*
 * Collects a contact's address, name and phone for either the shipping side (flag 1) or the
 * receiving side (any other flag), then returns them to the caller. readIntent fills the flags,
 * list position and any existing AddressBean, and initData uses them to pick hints and prefill
 * fields. Tapping the address row starts AddressSearchActivity, and onActivityResult swaps in the
 * chosen bean. saveContact checks the form in a fixed order and hands the bean back on the
 * launching intent. Back goes through confirmExit, which asks for confirmation when the bean
 * already holds data.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.helper.PreferenceHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsInputActivity extends BaseActivity {

    private EditText nameEdit, phoneEdit;
    private TextView addressText;
    private Button submitButton;
    private LinearLayout addressLayout;
    private Intent resultIntent;

    /**
     * Both flags read the same "ADDRESS_FLAG_CODE" extra. They differ only when it is absent:
     * addressFlag then defaults to 1 and receiveFlag to 2.
     */
    int addressFlag, receiveFlag;
    /**
     * This bean is filled in and returned. readIntent replaces it with the incoming bean when that
     * bean is non-empty, so edits then go straight into the caller's object.
     */
    private AddressBean address = new AddressBean();
    private AddressBean initialAddress = null;
    /**
     * Echoed back in the result so the caller can tell which list entry was edited; -1 when none
     * was given.
     */
    int position = -1;

    /**
     * The flag is also the request code. onActivityResult ignores the request code and only checks
     * resultCode.
     */
    private void startAddressSearch(int flag) {
        Intent i = new Intent(this, AddressSearchActivity.class);
        if (flag == 1) {
            i.putExtra("layout_state", 100);
        } else {
            i.putExtra("layout_state", 101);
        }
        startActivityForResult(i, flag);
    }

    private boolean isAddressEmpty(AddressBean b) {
        return b == null || b.isEmptyAddress();
    }
    
    /**
     * Returns true when every character lies in the CJK ideograph range, and also when
     * StringUtils.isEmpty reports the string empty. For example, "a1" fails on its first character
     * and returns false. Each char is tested on its own, so a character stored as a surrogate pair
     * does not match.
     */
    public static boolean isChineseOnly(String s) { 
        boolean b = false;
        if (!StringUtils.isEmpty(s)) {
	        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
	        for (int i=0; i<s.length(); i++) {
	            Matcher m = p.matcher(s.substring(i, i + 1));
	            if (!m.find())
	                return b;
	        }
        }
        return true;
    }
    
    /**
     * The address text is copied into both the detail and the name. If a search result showed
     * "A(B)", both fields become "A(B)".
     */
    private void saveContact() {
        this.address.setsAddressDetail(this.addressText.getText().toString().trim());
        this.address.setAddressName(this.address.getsAddressDetail());
		this.address.setName(this.nameEdit.getText().toString().trim());
		this.address.setPhone(this.phoneEdit.getText().toString().trim());
        // Checks run in order and stop at the first failure: address present, phone required for
        // flag 1, name all Chinese, phone at least 7 characters. For example, phone "12345" fails
        // the last check.
        if (StringUtils.isEmpty(this.address.getsAddressDetail())) {
            ToastUtils.showToast(this, this.addressText.getHint().toString());
        } else {
            if (this.addressFlag == 1 && StringUtils.isEmpty(this.address.getPhone())) {
                ToastUtils.showToast(this, this.phoneEdit.getHint().toString());
            } else if (!StringUtils.isEmpty(nameEdit.getText().toString())&&!isChineseOnly(nameEdit.getText().toString())) {
            	ToastUtils.showToast(this, resources.getString(R.string.contactsinput_name_tips));
            	// Only the name field is cleared; the other fields keep what the user typed.
            	nameEdit.setText("");
            }  else if (!StringUtils.isEmpty(this.address.getPhone())&&this.address.getPhone().length()<7) {
            	ToastUtils.showToast(this, resources.getString(R.string.contactsinput_phone_tips));
            } else {
            	// For flag 1 the shipper name and phone are remembered, and initData prefills them
            	// next time.
            	if (this.addressFlag == 1) {
        			PreferenceHelper.getInstance().setShipperName(this.address.getName());
        			PreferenceHelper.getInstance().setShipperPhone(this.address.getPhone());
            	}
            	
                // resultIntent is the intent that launched this screen, so the extras it arrived
                // with go back to the caller too.
                this.resultIntent.putExtra("NAME", this.address);
                this.resultIntent.putExtra("position", this.position);
                setResult(RESULT_OK, this.resultIntent);
                finish();
            }
        }
    }

    /**
     * Checks the bean, not the edit boxes. Text typed but not yet saved does not trigger the
     * dialog unless the bean already holds a value from the intent, the GPS prefill or a search.
     */
    private void confirmExit() {
        if(this.address!=null) {
			if(!StringUtils.isEmpty(this.address.getAddressName())||!StringUtils.isEmpty(this.address.getName())||!StringUtils.isEmpty(this.address.getPhone())){
				DialogManager.getInstance().showCommonDialog(this, resources.getString(R.string.contactsinput_unsave_info), "确定", new ConfirmExitListener(this), "取消");
			}else {
				finish();
			}
        }else {
			finish();
		}
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_contacts);
        addressLayout = ((LinearLayout) findViewById(R.id.linearlayout_addresss));
        addressText = (TextView) findViewById(R.id.address);
        nameEdit = (EditText) findViewById(R.id.contact);
        phoneEdit = (EditText) findViewById(R.id.phone);
        submitButton = (Button) findViewById(R.id.btn_contactsIpt_Ok);
    }

    @Override
    protected void initData() {
        readIntent();
        switch (this.addressFlag) {
            case 1:
                this.titleText.setText(this.resources.getString(R.string.contacts_input_send_title));
                this.addressText.setHint(this.resources.getString(R.string.route_start_hint));
                this.nameEdit.setHint(this.resources.getString(R.string.contacts_input_send_name));
                this.phoneEdit.setHint(this.resources.getString(R.string.contacts_input_send_phone));
                // With no incoming address, the form is prefilled from stored GPS data, but only
                // when the address text is non-empty and both coordinates are above 0.
                if (isAddressEmpty(this.initialAddress)) {
                    String gpsAddress = PreferenceHelper.getInstance().getAddress();
                    System.out.println("gpsAddress:" + gpsAddress);
                    try {
                        double gpsLat = Double.parseDouble(PreferenceHelper.getInstance().getLat());
                        double gpsLng = Double.parseDouble(PreferenceHelper.getInstance().getLon());
                        if (!StringUtils.isEmpty(gpsAddress) && gpsLat > 0.0D && gpsLng > 0.0D) {
                            this.address.setAddressName(gpsAddress);
                            this.address.setLat(gpsLat);
                            this.address.setLng(gpsLng);
                            this.addressText.setText(this.address.getAddressName());
                        }
                    } catch (NumberFormatException e) {
                        Log.e("init startAddr", e.getMessage());
                    }
                    // The logged-in user's mobile number takes priority, and the stored shipper
                    // phone is the fallback. The same variable is then reused for the stored
                    // shipper name.
                    String userPhone = UserHelper.newInstance().getMobile();
                    if (!StringUtils.isEmpty(userPhone)) {
                        this.phoneEdit.setText(userPhone);
                    } else {
                        userPhone = PreferenceHelper.getInstance().getShipperPhone();
                        if (!StringUtils.isEmpty(userPhone)) {
                        	this.phoneEdit.setText(userPhone);
                        }
                    }
                    userPhone = PreferenceHelper.getInstance().getShipperName();
                    if (!StringUtils.isEmpty(userPhone)) {
                    	this.nameEdit.setText(userPhone);
                    }
                } else {
                    this.addressText.setText(this.initialAddress.getAddressName());
                    this.nameEdit.setText(this.initialAddress.getName());
                    this.phoneEdit.setText(this.initialAddress.getPhone());
                }
                break;
            // Receiving side: fields are prefilled only from a non-empty incoming address, with no
            // GPS or stored defaults.
            default:
                this.titleText.setText(this.resources.getString(R.string.contacts_input_receive_title));
                this.addressText.setHint(this.resources.getString(R.string.route_end_hint));
                this.nameEdit.setHint(this.resources.getString(R.string.contacts_input_receive_name));
                this.phoneEdit.setHint(this.resources.getString(R.string.contacts_input_receive_phone));
                if (!isAddressEmpty(this.initialAddress)) {
                    this.addressText.setText(this.initialAddress.getAddressName());
                    this.nameEdit.setText(this.initialAddress.getName());
                    this.phoneEdit.setText(this.initialAddress.getPhone());
                }
        }
    }

    private void readIntent() {
        this.resultIntent = getIntent();
        this.addressFlag = this.resultIntent.getIntExtra("ADDRESS_FLAG_CODE", 1);
        this.position = this.resultIntent.getIntExtra("position", -1);
        this.initialAddress = (AddressBean) this.resultIntent.getSerializableExtra("AddressBean");
        this.receiveFlag = this.resultIntent.getIntExtra("ADDRESS_FLAG_CODE", 2);
        if (!isAddressEmpty(this.initialAddress)) {
            this.address = this.initialAddress;
        }
    }

    @Override
    protected void bindListeners() {
        this.addressLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The display name becomes "detail(name)". For example, detail "A" and name "B" give
            // "A(B)", and saveContact later copies this into both fields.
            this.address = (AddressBean) data.getSerializableExtra("address");
            this.address.setAddressName(this.address.getsAddressDetail() + "(" + this.address.getAddressName() + ")");
            this.addressText.setText(this.address.getAddressName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.linearlayout_addresss) {
            // receiveFlag, not addressFlag, picks the layout_state and the request code for the
            // search screen.
            startAddressSearch(this.receiveFlag);
        }
        if (id == R.id.btn_contactsIpt_Ok) {
            saveContact();
        }
    }
}
