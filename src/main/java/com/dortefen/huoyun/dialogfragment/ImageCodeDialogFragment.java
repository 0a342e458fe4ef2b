/*
 * Asks the user to type a four-character image code for a phone number, fetches that image from
 * the server and checks the typed code before handing it back. readArguments stores the phone.
 * onStart greys out the submit button and, when a phone is present, calls loadImageCode, whose
 * reply goes to showImageCode to be Base64-decoded into the ImageView. A text watcher makes submit
 * clickable only at exactly four characters. submitCode sends mobile and imagecode. Codes 109 and
 * 110 clear the input, show the hint and fetch a fresh image. Any other parsed reply passes the
 * code to ConfirmListener and dismisses.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.CustomAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ImageCodeDialogFragment extends CustomDialogFragment {

    /**
     * Read from the "phone" argument; it stays null if the key is absent, and onStart then skips
     * the image request.
     */
    private String phone;

    private ProgressBar progressBar;

    private EditText codeInput;

    private TextView hintView;

    private ImageView codeImage;

    /**
     * The trimmed text captured at submit time; the success callback hands this value, not the
     * live field, to the listener.
     */
    private String inputCode;

    /**
     * The phone goes into the arguments rather than a field, so the framework restores it when the
     * fragment is recreated.
     */
    public static ImageCodeDialogFragment newInstance(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        ImageCodeDialogFragment fragment = new ImageCodeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder alertBuilder) {
        // The submit button does not rely on being enabled: setButtonEnabled only toggles
        // clickability and colour.
        alertBuilder.setPositiveButtonResource(R.string.submit, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                submitCode();
            }
        });
        alertBuilder.setNegativeButtonResource(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                ImageCodeDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {
        codeInput = (EditText) view.findViewById(R.id.et_image_code);
        codeImage = (ImageView) view.findViewById(R.id.iv_image_code);
        hintView = (TextView) view.findViewById(R.id.tv_hint);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the image fetches a new code and hides any earlier "wrong code" hint.
                loadImageCode();
                setHintVisible(false);
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the hint, so it only stays visible until the user starts typing
                // again.
                setHintVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit becomes clickable only at exactly four characters. For example, "12a4"
                // enables it, while "12a" or "12a45" disable it. Length is checked untrimmed, so
                // submitCode may send fewer characters.
                if (s == null || TextUtils.isEmpty(s)) {
                    setButtonEnabled(getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), false);
                } else if (s.length() == 4) {
                    setButtonEnabled(getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), true);
                } else {
                    setButtonEnabled(getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), false);
                }
            }
        });
    }

    private void submitCode() {

        inputCode = codeInput.getText().toString().trim();

        // If only whitespace was typed, nothing is sent and the dialog stays open.
        if (!TextUtils.isEmpty(inputCode)) {

            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("imagecode", inputCode);

            ApiRetrofit.getInstance().create(LoginApi.class)
                    .validateImageCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String json) throws Exception {
                            CommonBean bean = RequestHelper.parseResponse(json);

                            // An unparseable reply is treated like a network failure; the dialog
                            // stays open with the input kept.
                            if (bean == null) {
                                ToastUtils.showToast(R.string.net_work_fail);
                            }
                            else {
                                if (isCodeError(bean.getCode())) {
                                    // Clearing the text fires onTextChanged, which hides the hint,
                                    // so the hint must be shown after this line. The empty text
                                    // also makes submit unclickable again.
                                    codeInput.setText("");
                                    setHintVisible(true);
                                    loadImageCode();
                                }
                                else {

                                    // The listener is optional; without one the dialog still
                                    // dismisses on success.
                                    if (listener != null) {
                                        listener.onConfirm(inputCode);
                                    }

                                    ImageCodeDialogFragment.this.dismissAllowingStateLoss();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a request error only a toast is shown; input and image are left
                            // as they were.
                            ToastUtils.showToast(R.string.net_work_fail);
                        }
                    });
        }
    }

    /**
     * Only these two server codes count as a wrong code; any other code reaches the success branch
     * in submitCode.
     */
    private boolean isCodeError(int code) {
        return code == 109 || code == 110;
    }

    private void setHintVisible(boolean visible) {
        hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null && getArguments().containsKey("phone")) {
            phone = getArguments().getString("phone");
        }
    }

    private void loadImageCode() {
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);

        // The spinner is shown and the old image cleared before the request, so a stale code is
        // never visible while loading.
        progressBar.setVisibility(View.VISIBLE);
        codeImage.setImageDrawable(null);

        ApiRetrofit.getInstance().create(LoginApi.class)
                .getImageCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        // The spinner is hidden first, on both the parsed and the unparseable
                        // path.
                        progressBar.setVisibility(View.GONE);
                        CommonBean bean = RequestHelper.parseResponse(json);

                        if (bean == null) {
                            ToastUtils.showToast(R.string.net_work_fail);
                            // A null reply leaves the image empty and sets a background instead.
                            codeImage.setBackgroundResource(R.drawable.yhq_item_background);
                        } else {
                            showImageCode(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error the spinner goes away but the image stays cleared and
                        // no toast is shown; tapping the image retries.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void showImageCode(CommonBean bean) {
        // The error icon is the default and is replaced only when a Base64 payload arrives.
        // BitmapFactory returns null for undecodable bytes, which would then clear the image.
        codeImage.setImageResource(R.drawable.icon_imagecode_err);

        // 107 shows the hourly-limit message, 0 carries the image, and any other code shows the
        // server's own message.
        if (bean.getCode() == 107) {
            ToastUtils.showToast(R.string.image_code_hourly);
        } else if (bean.getCode() == 0) {
            if (TextUtils.isEmpty(bean.getDataString())) {
                ToastUtils.showToast(R.string.image_code_error_again);
            } else {
                byte[] decodedString = Base64.decode(bean.getDataString(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                codeImage.setImageBitmap(decodedByte);
            }
        } else {
            ToastUtils.showToast(bean.getCodeMsg());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the dialog greys out submit and fetches a new image
        // even if four characters were already typed.
        setButtonEnabled(getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), false);

        if (!TextUtils.isEmpty(phone)) {
            //load data
            loadImageCode();
        }
    }

    /**
     * Changes only text colour and clickability, never setEnabled; both branches need the dialog's
     * positive button to exist.
     */
    private void setButtonEnabled(Button button, boolean enabled) {

        if (enabled) {
            button.setTextColor(context.getResources().getColor(R.color.ce6454a));
            button.setClickable(true);
        } else {
            button.setTextColor(context.getResources().getColor(R.color.cd0d0d0));
            button.setClickable(enabled);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_image_code;
    }

    public interface ConfirmListener {

        /**
         * Called with the trimmed code only after the server accepted it.
         */
        void onConfirm(String code);
    }

    /**
     * A plain field, not an argument, so it is null after recreation until setConfirmListener is
     * called again.
     */
    private ConfirmListener listener;

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
