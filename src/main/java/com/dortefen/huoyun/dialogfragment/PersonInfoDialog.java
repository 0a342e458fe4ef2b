/*
 * A full-screen dialog for editing a contact name and phone number held in an AddressBean.
 * bindAddress fills the fields from an "addressBean" argument. saveInfo checks the phone length
 * and passes the bean to callback. pickContact asks for READ_CONTACTS and then opens a picker,
 * whose result handleContactPicked copies into the bean and the fields. The three clickable views
 * share one onClick, which goes through ClickAspect and the ClickGuard check before handleClick
 * records an analytics event and acts on the view id.
 */
package com.dortefen.huoyun.dialogfragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.PermissionUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.functions.Consumer;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.utils.ToastUtils;

public class PersonInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    private Context context;

    private EditText contactEdit;
    private EditText phoneEdit;

    private TextView addressView;

    private ImageView backButton;
    private TextView titleView;
    private TextView rightButton;

    /**
     * Called with the updated bean from saveInfo. When it is null, saving still validates and
     * dismisses but reports nothing.
     */
    private Consumer<AddressBean> callback;

    /**
     * Edited in place by saveInfo and handleContactPicked. It is taken from the arguments or
     * created empty in bindAddress, which assigns it only when arguments exist, so both paths need
     * the fragment to have arguments.
     */
    AddressBean address;

    static {
        initJoinPoints();
    }

    public static final void onClickAspect(PersonInfoDialog dialog, View v, JoinPoint thisJoinPoint) {
        onClickAspectAround(dialog, v, thisJoinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) thisJoinPoint);
    }

    private static void initJoinPoints() {
        Factory f = new Factory("PersonInfoDialog.java", PersonInfoDialog.class);
        onClickStaticPart = f.makeSJP("method-execution",
                f.makeMethodSig("1", "onClick", "com.dortefen.huoyun.dialogfragment.PersonInfoDialog", "android.view.View", "v", "",
                        "void"), 142);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Full_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the fragment sets the returned view as dialog content, because window
        // features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_person_info, container);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contactEdit = (EditText) view.findViewById(R.id.contact);

        phoneEdit = (EditText) view.findViewById(R.id.phone);
        // Each inserted chunk is replaced by ToastUtils.filterName's result. Because EditText runs
        // setText through its filters, the numbers set by bindAddress and handleContactPicked pass
        // through it as well.
        phoneEdit.setFilters(new InputFilter[]{phoneFilter});
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        rightButton = (TextView) view.findViewById(R.id.tv_right);
        addressView = (TextView) view.findViewById(R.id.tv_address);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        addressView.setOnClickListener(this);

        // Must come after the edit texts are looked up, since it writes into them.
        bindAddress();
        return view;
    }

    /**
     * 初始化地址数据
     */
    protected void bindAddress() {
        // Without arguments nothing is bound: no text, no bean and no name watcher.
        if (getArguments() != null) {
            address = (AddressBean) getArguments().getSerializable("addressBean");
            if (address != null) {
                contactEdit.setText(address.getName());
                phoneEdit.setText(address.getPhone());
            } else {
                address = new AddressBean();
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
                    // A name that TextFilter.containsSpecial flags is replaced by its filtered
                    // form. That setText fires this watcher again, so the loop stops only when
                    // containsSpecial returns false for the filtered text.
                    if (s != null && !TextUtils.isEmpty(s.toString()) && TextFilter.containsSpecial(s.toString())) {
                        contactEdit.setText(TextFilter.filter(s.toString()));
                    }
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            aspect.OnClickListener(
                    new PersonInfoClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static final void handleClick(PersonInfoDialog fragment, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.tv_address:
                // Each of the three branches records its own event name, with
                // MainActivity.pageSource and the same page key, before acting.
                AnalyticsTracker.getInstance().track("click_address_list", MainActivity.pageSource, "c_order_homepage");
                fragment.pickContact();
                break;
            case R.id.tv_right:
                AnalyticsTracker.getInstance().track("click_delivery_details_ok", MainActivity.pageSource, "c_order_homepage");
                fragment.saveInfo();
                break;
            case R.id.iv_back:
                AnalyticsTracker.getInstance().track("click_delivery_details_no", MainActivity.pageSource, "c_order_homepage");
                fragment.dismissIfShowing();
                break;
        }
    }

    // Runs the click body unless it is filtered out as a repeated fast click.
    private static final void onClickAspectAround(PersonInfoDialog fragment, View v, JoinPoint point, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(fragment, v, joinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    private void saveInfo() {
        // The length rule counts characters before spaces and dashes are stripped. For example,
        // "138 1234 5678" has 11 digits but 13 characters, so it is refused. The name is not
        // checked and may be empty.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.show("手机号码未填写或格式错误");
            return;
        } else if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && (phoneEdit.getText().toString().length() < 7 || phoneEdit.getText().toString().length() > 11)) {
            ToastUtils.show("手机号码未填写或格式错误");
            return;
        }
        address.setPhone(phoneEdit.getText().toString().replaceAll(" ", "").replaceAll("-", ""));
        address.setName(contactEdit.getText().toString());
        if (callback != null) {
            try {
                // An exception from the callback is printed and ignored, and the dialog is
                // dismissed either way.
                callback.accept(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismissIfShowing();
    }

    private void pickContact() {
        // The context cast holds because onAttach stored an Activity. The picker is started only
        // from the granted callback.
        PermissionUtils.request((Activity) context, new PermissionUtils.GrantListener() {
            @Override
            public void granted(String permission) {
                PersonInfoDialog.this.getDialog().getWindow().getDecorView().invalidate();
                Intent intent = new Intent();
                // 设置intent Action属性
                intent.setAction(Intent.ACTION_PICK);
                // 设置intent Category属性
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // 设置intent type属性
                intent.setType("vnd.android.cursor.dir/phone_v2");
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult with request code 1001.
                PersonInfoDialog.this.startActivityForResult(intent, 1001);
            }
        }, new String[]{Manifest.permission.READ_CONTACTS});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and unknown request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    handleContactPicked((data));
                    break;
            }
        }
    }

    /**
     * Reads the display name and row _ID from the returned phone row, then queries
     * Phone.CONTENT_URI for that _ID to get the number. Any exception, such as null data, an empty
     * cursor or a missing number, shows the contacts-permission message instead of updating the
     * fields.
     */
    private void handleContactPicked(Intent data) {
        try {
            //解析返回来的联系人信息并且获取联系人的电话号码
            String phoneNo;
            String username;
            // 创建内容解析者
            ContentResolver contentResolver = context.getContentResolver();
            Uri contactData = data.getData();
            // 查询 游标
            Cursor cursor = context.getContentResolver().query(contactData,null,null,null,null);
            String contactId;
            try {
                cursor.moveToFirst();
                username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            } finally {
                cursor.close();
            }
            // Stays null if the second query returns no rows. The replaceAll below then throws,
            // and the catch handles it.
            phoneNo = null;
            //获取id简化查询
            cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone._ID + " = ?", new String[]{contactId}, null);
            //一个联系人可能有多个号码，需要遍历
            try {
                // The selection matches the unique row _ID, so at most one row comes back. The
                // loop keeps the number from the last row read.
                while (cursor.moveToNext()) {
                    // 取出电话号码
                    phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                }
            } finally {
                cursor.close();
            }
            // Spaces and dashes are stripped as in saveInfo, and the setText calls below pass
            // through the name watcher and phoneFilter.
            address.setPhone(phoneNo.replaceAll(" ", "").replaceAll("-", ""));
            address.setName(username);
            contactEdit.setText(address.getName());
            phoneEdit.setText(address.getPhone());
        } catch (Exception e) {
            DialogUtils.showMessage(context, "您当前尚未开启通讯录权限，请去系统设置里更改");
        }
    }

    public boolean onBackPressed() {
        // Returns false in every case.
        return false;
    }

    InputFilter phoneFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Ignores start, end and the destination and filters the whole source string. The
            // returned value replaces the inserted text.
            String filterStr = ToastUtils.filterName(source.toString());
            return filterStr;
        }
    };

    /**
     * Lets checked Throwables from onClick propagate unchanged, because T is inferred as
     * RuntimeException at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
