/*
 * Asks the system for a set of runtime permissions from a dedicated activity and reports the
 * outcome through a static PermissionCallback. permissionRequest stores the callback in a static
 * field and starts the activity with the permissions and request code in its extras. onCreate
 * reads them back, then either finishes at once or checks and requests them. The result arrives in
 * onRequestPermissionsResult, which calls one of granted, canceled or denied, clears the callback
 * and closes the activity. Because the callback is static, a second call made before the first
 * result arrives replaces the first caller's callback.
 */
package com.eldabex.permissionlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.ninetripods.mq.permissionlib.R;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.permissionlib.PermissionCallback;
import com.eldabex.permissionlib.PermissionUtils;

public class PermissionRequestActivity extends Activity {

    private String[] permissions;
    private int requestCode;
    /**
     * Static because the system creates this activity from an Intent, so the callback is handed
     * over here rather than through the extras; it is set back to null after a result is
     * delivered.
     */
    private static PermissionCallback permissionCallback;
    // AspectJ 织入的 onCreate 连接点
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PermissionRequestActivity.java", PermissionRequestActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.eldabex.permissionlib.PermissionRequestActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 49);
    }

    public static void permissionRequest(Context context, String[] permissions, int requestCode, PermissionCallback callback) {
        permissionCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        // NEW_TASK lets the caller pass any Context, such as an Application, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putStringArray("permission_key", permissions);
        bundle.putInt("request_code", requestCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the join point for this onCreate call and hands it to ClickAspect before any of
        // the activity's own setup runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ClickAspect.aspectOf().onActivityMethodExcute(joinPoint);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            permissions = bundle.getStringArray("permission_key");
            // A missing code falls back to 0, the same default that NeedPermission declares.
            requestCode = bundle.getInt("request_code",0);
        }
        // With nothing to ask for, the activity closes without calling any callback, so the static
        // callback stays set.
        if(permissions == null||permissions.length <=0){
            finish();
        }else{
            checkAndRequestPermissions(permissions);
        }
    }

    private void checkAndRequestPermissions(String[] permissions){
        // When PermissionUtils reports the permissions as already held, the callback fires at once
        // and the system dialog is skipped.
        boolean isGranted = PermissionUtils.hasSelfPermissions(this,permissions);
        if(isGranted){
            if(permissionCallback!=null){
                permissionCallback.permissionGranted();
                permissionCallback = null;
            }
            finish();
            // Zero animation resources make the activity close without a visible transition.
            overridePendingTransition(0,0);
        }else{
            ActivityCompat.requestPermissions(this,permissions,requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(PermissionUtils.verifyPermissions(grantResults)){
            if(permissionCallback!=null){
                permissionCallback.permissionGranted();
            }
        }else{
            // If PermissionUtils says a rationale should be shown, the outcome is reported as
            // canceled; otherwise the denied permissions are collected and reported as denied.
            boolean shouldShowRequestRationale = PermissionUtils.shouldShowRequestPermissionRationale(this,permissions);
            if(shouldShowRequestRationale){
                if(permissionCallback!=null){
                    permissionCallback.permissionCanceled(requestCode);
                }
            }else{
               // Guards the loop below, which reads permissions at every index of grantResults.
               if(permissions.length!=grantResults.length){
                   return;
               }
                List<String> list = new ArrayList<>();
                // Example: for {CAMERA, ACCESS_FINE_LOCATION} with results {GRANTED, DENIED}, the
                // list becomes {ACCESS_FINE_LOCATION}.
                for(int i = 0; i<grantResults.length;i++){
                    if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                      list.add(permissions[i]);
                    }
                }
                if(permissionCallback!=null){
                    permissionCallback.permissionDenied(requestCode,list);
                }
            }
        }
        // Cleared on every path that reaches here, so a later request can't fire an old callback.
        permissionCallback = null;
        finish();
        overridePendingTransition(0,0);
    }
}
