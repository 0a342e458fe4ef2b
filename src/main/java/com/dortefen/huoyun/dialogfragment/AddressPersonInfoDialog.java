/*
 * Shows a full-screen dialog where the user edits the address label, contact name and phone of one
 * address item, then hands the edited item back. The item arrives in the arguments through
 * newInstance. populateFromArguments fills the fields, chooses start or destination mode from the
 * item's position, and stores an MD5 fingerprint of the three fields. Submitting writes the fields
 * into the item's AddressBean and dismisses, and 300 ms later sends the item to the WhiteBoard
 * listener and the callback. Dismissal can shrink the view toward a recorded touch point first,
 * and onDismiss compares fingerprints to reset a stored counter when anything changed.
 */
package com.dortefen.huoyun.dialogfragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.UserHelper;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.ViewAnimator;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.utils.Md5Util;
import unnamed.PermissionUtils;
import com.dortefen.huoyun.utils.AppPrefs;

/**
 * onAttach must run before onCreateView, because the layout is inflated from the stored context
 * and chooseContact casts that context to Activity.
 */
public class AddressPersonInfoDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Receives the item with its bean already updated, about 300 ms after submit has started the
     * dismissal.
     */
    public interface PersonInfoCallback {
        void onAddressPicked(AddressItemBean item);
    }

    /**
     * onDismissStart fires before any animation. onDismissEnd fires after the fragment is removed,
     * on both the animated path and the direct path.
     */
    public interface DismissListener {
        void onDismissStart();
        void onDismissEnd();
    }
    private View rootView;

    private Context context;
    /**
     * Receives the "show_address_search_dialog" and "person_info_from_dialog" events, each with
     * the address item as payload.
     */
    private WhiteBoard actionListener;
    private DismissListener dismissListener;

    private AddressItemBean addressItem;
    private RelativeLayout chooseAddressLayout;
    private FrameLayout choosePeopleLayout;
    private LinearLayout contentLayout;
    private LinearLayout closeLayout;
    private EditText addressLabelEdit;
    private TextView addressText;
    private EditText contactEdit;
    private EditText phoneEdit;
    private TextView confirmButton;
    private TextView titleText;

    private AddressPersonInfoDialog.PersonInfoCallback personInfoCallback;
    private AddressBean addressBean;
    /**
     * Stays -1 until populateFromArguments runs, then becomes 100 for a start address or 101 for a
     * destination.
     */
    private int addressType = -1;
    private int position = -1;
    /**
     * Set by the first submit that passes validation and never cleared, so repeated confirm taps
     * during the dismissal post the result only once.
     */
    private boolean isSubmitting = false;
    /**
     * A value of -1 here or in touchY means no touch point was recorded, and dismissWithAnimation
     * then dismisses without animating.
     */
    private float touchX = -1;
    private float touchY = -1;
    private String dialogTitle;
    /**
     * Holds the fingerprint taken after the fields are first filled, and onDismiss compares it
     * with the fingerprint at close.
     */
    public String initialInfo = "";

    public void setActionListener(WhiteBoard actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Logs the page view each time the fragment attaches.
        AnalyticsTracker.getInstance().trackPageEvent("delivery_details", "page_type", "b_order_homepage");
    }

    /**
     * Stores the item under "addressItemBean"; populateFromArguments reads it back and expects it
     * to be non-null.
     */
    public static AddressPersonInfoDialog newInstance(AddressItemBean item) {
        Bundle args = new Bundle();
        AddressPersonInfoDialog fragment = new AddressPersonInfoDialog();
        args.putSerializable("addressItemBean", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Floating_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Must run before the content view is set, or the window feature request has no effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        Window dialogWindow = getDialog().getWindow();
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_address_person_info, container);

        // Makes the window fill the screen in both directions; STYLE_NO_FRAME from onCreate leaves
        // the frame to the layout.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        addressLabelEdit = (EditText) rootView.findViewById(R.id.et_addr_label);
        contactEdit = (EditText) rootView.findViewById(R.id.contact);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone);
        // 增加对特殊字符过滤
        phoneEdit.setFilters(new InputFilter[]{inputFilter});
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        chooseAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_address);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.dialog_address_person_close_btn);
        choosePeopleLayout = (FrameLayout) rootView.findViewById(R.id.fl_choose_people);
        titleText = (TextView) rootView.findViewById(R.id.dialog_address_person_title);

        chooseAddressLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        choosePeopleLayout.setOnClickListener(this);

        // Runs only after every view lookup, because it writes into these views and attaches
        // watchers to them.
        populateFromArguments();
        // A back press on ACTION_DOWN goes through the animated dismissal and is consumed, while
        // ACTION_UP returns false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissWithAnimation();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Outside taps are ignored, so only the close button, back, choose-address or a valid
        // submit closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Calls onDismissStart first, then either animates and dismisses, or dismisses at once.
     */
    private void dismissWithAnimation() {
        if (dismissListener != null) {
            dismissListener.onDismissStart();
        }
        // Animates only when a touch point was set and the context is an Activity, which is needed
        // to read the screen size.
        if (touchX != -1 && touchY != -1 && context != null && context instanceof Activity) {
            // Passes the ratio of the view_address_writed drawable's intrinsic size to the root
            // view's size, plus the touch point's offset from screen centre, over 300 ms. For
            // example, a drawable width of 108 on a root width of 1080 gives 0.1, and a touch at
            // (900, 1600) on a 1080x1920 screen gives offsets 360 and 640.
            ViewAnimator.animateShrinkTo(rootView, 1,
                    (float) getResources().getDrawable(R.drawable.view_address_writed).getIntrinsicWidth() / (float) rootView.getWidth(), 1,
                    (float) getResources().getDrawable(R.drawable.view_address_writed).getIntrinsicHeight() / (float) rootView.getHeight(),
                    touchX - ToastUtils.getScreenWidth((Activity) context) / 2, touchY - ToastUtils.getScreenHeight((Activity) context) / 2,
                    300, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                // The qualified super is needed to reach the fragment's dismissal
                                // from inside the anonymous listener. Any exception here is only
                                // printed, so onDismissEnd still fires.
                                AddressPersonInfoDialog.super.dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (dismissListener != null) {
                                dismissListener.onDismissEnd();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            try {
                                // A cancelled animation also removes the fragment and notifies the
                                // listener, so the dialog is not left open.
                                AddressPersonInfoDialog.super.dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            super.onAnimationCancel(animation);
                            if (dismissListener != null) {
                                dismissListener.onDismissEnd();
                            }
                        }
                    });
        } else {
            // Direct path used when no touch point was recorded.
            super.dismissAllowingStateLoss();
            if (dismissListener != null) {
                dismissListener.onDismissEnd();
            }
        }
    }

    /**
     * Does nothing when there are no arguments. When arguments exist, the stored item must be
     * non-null or the getter call throws.
     */
    protected void populateFromArguments() {
        if (getArguments() != null) {
            addressItem = (AddressItemBean) getArguments().getSerializable("addressItemBean");
            addressBean = addressItem.getAddressBean();
            position = addressItem.getPositon();
            // 100 起始地址, 101 目的地址
            addressType = position == -1 ? 100 : 101;

            // Fields are prefilled only when the bean has a non-empty address name; otherwise they
            // start empty.
            if (addressBean != null && !TextUtils
                    .isEmpty(addressBean.getAddressName())) {
                addressLabelEdit.setText(addressBean.getmAddressDetaillias());
                addressText.setText(addressBean.getAddressName());
                contactEdit.setText(addressBean.getName());
                phoneEdit.setText(addressBean.getPhone());
            }

            if (addressType == 100) {
                addressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_address_start, 0, 0, 0);

                // For a start address with no phone, the signed-in user's mobile is filled in.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setText(UserHelper.newInstance().getMobile());
                }

                addressText.setHint("请选择起始地");
                contactEdit.setHint(getResources().getString(R.string.contacts_input_send_name));
                // A non-empty dialogTitle takes precedence over the string resource.
                titleText.setText(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : getString(R.string.dialog_input_send_title));
            } else {

                addressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_address_end, 0, 0, 0);
                addressText.setHint(getResources().getString(R.string.route_end_hint));
                contactEdit.setHint(getResources().getString(R.string.contacts_input_receive_name));
                titleText.setText(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : getString(R.string.contacts_input_receive_title));
            }

            // The label hint is set only when no custom title is in use.
            if (TextUtils.isEmpty(dialogTitle)) {
                addressLabelEdit.setHint(R.string.address_detail_hint2);
            }

            contactEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s != null) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            // setText here fires this watcher again with the filtered text, so the
                            // analytics event below is logged once more.
                            if (TextFilter.containsSpecial(s.toString())) {
                                contactEdit.setText(TextFilter.filter(s.toString()));
                            }

                        }
                    }
                    // Logged on every text change, including the prefill done above the watcher's
                    // registration only if later changes occur.
                    AnalyticsTracker.getInstance().trackEventWithParam("click_name", "page_type", "b_order_homepage");
                }
            });

            addressLabelEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s != null) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            if (TextFilter.containsSpecial(s.toString())) {
                                addressLabelEdit.setText(TextFilter.filter(s.toString()));
                            }

                        }
                    }
                    AnalyticsTracker.getInstance().trackEventWithParam("click_address", "page_type", "b_order_homepage");
                }
            });

            // The fingerprint is taken after the prefill and the default mobile, so only later
            // edits change it.
            initialInfo = getCombinedText();
        }
    }

    /**
     * Joins label, phone and contact in that order with no separator before hashing. Moving
     * characters between fields without changing the joined string therefore gives the same value.
     */
    public String getCombinedText() {
        StringBuffer addressPhoneContact = new StringBuffer();
        addressPhoneContact.append(addressLabelEdit.getText()).append(phoneEdit.getText()).append(contactEdit.getText());
        String addressPhoneContactString = Md5Util.md5(addressPhoneContact.toString());
        return addressPhoneContactString;
    }

    @Override
    public void onClick(View v) {
        // Close and choose-address both dismiss; choose-address first asks the listener to open
        // the address search.
        switch (v.getId()) {
            case R.id.dialog_address_person_close_btn: //返回
                AddressPersonInfoDialog.this.dismissDialog();
                break;
            case R.id.rl_choose_address://选择地址
                // Needs both the listener and the item; the dialog dismisses either way.
                if (AddressPersonInfoDialog.this.actionListener != null && this.addressItem != null) {
                    AddressPersonInfoDialog.this.actionListener.send("show_address_search_dialog", this.addressItem);
                }
                AddressPersonInfoDialog.this.dismissDialog();
                break;
            case R.id.tv_confirm://提交
                submit();
                break;
            case R.id.fl_choose_people://选择联系人
                chooseContact();
                break;
        }
    }

    /**
     * An empty phone passes. A non-empty phone must be 7 to 11 characters long, so "1234567"
     * passes and "123456" is rejected.
     */
    private void submit() {
        if (isSubmitting) {
            return;
        }

        // 判断电话号码是否合法
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            // The length is checked on the raw text, before the spaces and hyphens are stripped
            // below. So "138 0000 0000" has 13 characters and is rejected.
            if (phoneEdit.getText().toString().length() < 7 || phoneEdit.getText().toString().length() > 11) {
                ToastUtils.showToast(context, "请输入正确电话号码");
                return;
            }
        }

        // The label is filtered and trimmed; an empty result keeps the bean's previous label.
        String address = TextFilter.filter(addressLabelEdit.getText().toString().trim());
        // Without a bean, nothing is saved and the dialog stays open.
        if (addressBean != null) {
            if (!TextUtils.isEmpty(address)) {
                addressBean.setmAddressDetaillias(address);
            }

            addressBean.setPhone(phoneEdit.getText().toString().replaceAll(" ", "").replaceAll("-", ""));
            addressBean.setName(contactEdit.getText().toString());
            addressItem.setAddressBean(addressBean);
            isSubmitting = true;
            // The results are posted 300 ms later on contentLayout's handler, while the dismissal
            // below starts at once.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AddressPersonInfoDialog.this.actionListener != null) {
                        AddressPersonInfoDialog.this.actionListener.send("person_info_from_dialog", addressItem);
                    }
                    if (personInfoCallback != null) {
                        personInfoCallback.onAddressPicked(addressItem);
                    }
                    trackConfirmEvent();
                    AnalyticsTracker.getInstance().trackEventWithParam("click_ok", "page_type", "b_order_homepage");
                }
            }, 300);
            AddressPersonInfoDialog.this.dismissDialog();
        }
    }


    //联系人选择
    private void chooseContact() {
        // On grant, invalidates the dialog's decor view and opens the phone-number picker with
        // request code 1001, which onActivityResult matches.
        PermissionUtils.requestPermissions((Activity) context, new PermissionUtils.PermissionCallback() {
            @Override
            public void granted(String permission) { //获取权限之后
                getDialog().getWindow().getDecorView().invalidate();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.addCategory(Intent.CATEGORY_DEFAULT); // 要包含普通的选项
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, 1001);
            }
        }, new String[]{Manifest.permission.READ_CONTACTS});
    }

    /**
     * Chooses the event name by mode: 100 gives the sender event, and any other value gives the
     * receiver event.
     */
    private void trackConfirmEvent() {
        if (addressType == 100) {
            AnalyticsTracker.getInstance().trackEventWithParam("发货信息页-确定", "page_type", "b_order_homepage");
        } else {
            AnalyticsTracker.getInstance().trackEventWithParam("收货信息页-确定", "page_type", "b_order_homepage");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, and only request 1001 from chooseContact.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    readContact(data);
                    break;
            }
        }
    }

    /**
     * Reads the display name and _ID from the picked row, then queries the phone table for rows
     * whose Phone._ID equals that id, and writes the result into the bean and both fields. Any
     * exception along the way, such as an empty cursor, no matching phone row or a null bean, ends
     * in the catch and shows the permission toast.
     */
    private void readContact(Intent data) {
        Cursor cursor = null;
        Cursor phones = null;
        try {
            ContentResolver reContentResolverol = context.getContentResolver();
            Uri contactData = data.getData();
            cursor = context.getContentResolver().query(contactData, null, null, null, null);
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            cursor.close();
            //通过ContentResolver查询联系人的电话号码
            String phoneNumber = null;

            phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone._ID + " = ?", new String[]{contactId}, null);
            // When several rows match, the last row's number wins.
            while (phones.moveToNext()) {
                //取得电话号码
                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phones.close();
            addressBean.setPhone(phoneNumber.replaceAll(" ", "").replaceAll("-", ""));
            addressBean.setName(name);
            contactEdit.setText(addressBean.getName());
            phoneEdit.setText(addressBean.getPhone());
        } catch (Exception e) {
            ToastUtils.showToast(context, "您当前尚未开启通讯录权限，请去系统设置里更改");
        } finally {
            // Closes whichever cursor an exception left open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (phones != null && !phones.isClosed()) {
                phones.close();
            }
        }

    }


    // 过滤特殊字符
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return ToastUtils.filterSpecialChars(source.toString());
        }
    };

    //记录坐标，作为关闭动画的目标位置
    public void setTouchPosition(float touchX, float touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
    }

    /**
     * Runs on every dismissal path and reads the edit texts, so the view must exist. When the
     * fingerprint differs from the initial one, the stored count under
     * "address_preson_info_dialog_count" is set to 0.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        String currentInfo = getCombinedText();
        if (!initialInfo.equals(currentInfo)) {
            AppPrefs.getInstance().putValue("address_preson_info_dialog_count", 0);
        }
    }

    /**
     * Skipped when the fragment is detached or not shown as a dialog.
     */
    public void dismissDialog() {
        if (!isDetached() && getShowsDialog()) {
            dismissWithAnimation();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
