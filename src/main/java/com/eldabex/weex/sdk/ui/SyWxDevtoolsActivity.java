/*
 * Developer screen that turns a scanned QR code into a page jump. The radio group sets the open
 * type on a SyWxSetterBean created in onCreate. onClick starts the ZXing scanner with ScanActivity
 * as the capture screen. onActivityResult stores the decoded text as the bean's url, hands the
 * bean to SyWxNavSetterUtil.syweexjump and closes this screen.
 */
package com.eldabex.weex.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.weex.sdk.R;
import com.eldabex.weex.sdk.extend.setter.SyWxSetterBean;
import com.eldabex.weex.sdk.utils.SyWxNavSetterUtil;

public class SyWxDevtoolsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Shared by the radio listener, which writes type, and the scan result, which writes url, so
     * the type chosen before scanning is the one used for the jump.
     */
    private SyWxSetterBean syWxSetterBean;
    private RadioGroup radioGroup;

    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Forwards the event to the GrowingIO agent before it is handled here.
            VdsAgent.onCheckedChanged(this, group, checkedId);
            // Only these two ids set a type. Any other id leaves the previous value, which starts at 0.
            int radioButtonId = group.getCheckedRadioButtonId();
            if (radioButtonId == R.id.open_weex) {
                syWxSetterBean.type = SyWxIndexActivity.SY_WEEX_OPEN_NETWORK;
            } else if (radioButtonId == R.id.open_webview) {
                syWxSetterBean.type = SyWxIndexActivity.SY_WEEX_OPEN_WEBVIEW;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex_devtools);
        // Created before initView so the listener registered there never sees a null bean.
        syWxSetterBean = new SyWxSetterBean();
        initView();
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(listen);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Any clicked view starts the scan; which view it was is not checked.
        VdsAgent.onClick(this, v);
        initScan();
    }

    private void initScan() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        intentIntegrator.setCaptureActivity(ScanActivity.class);
        intentIntegrator.setPrompt("请扫描访问地址路径二维码");//底部提示文字
        intentIntegrator.setCameraId(0);//前置或者后置摄像头
        intentIntegrator.setBeepEnabled(true);//扫描成功的「哔哔」声，默认开启
        // No image of the barcode is saved with the result.
        intentIntegrator.setBarcodeImageEnabled(false);
        // 开始扫描
        intentIntegrator.initiateScan();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取解析结果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not from the scanner, so those
        // leave the screen open.
        if (result != null) {
            final String nav = result.getContents();
            // A cancelled scan gives null contents, which isEmpty treats like an empty string, so
            // the toast shows.
            if (TextUtils.isEmpty(nav)) {
                Toast toast = Toast.makeText(this, "扫描内容为空!", Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            } else {
                syWxSetterBean.url = nav;
                SyWxNavSetterUtil.syweexjump(this, syWxSetterBean);
            }
            // Runs in both branches, so an empty scan also closes the screen.
            finish();
        }
    }
}
