/*
 * Checks the external-storage read permission and reports the outcome as a Message sent through a
 * SecurityMessages.ResultHandler, with what set to 0 for granted and 1 for denied. The check
 * starts in onCreate: an already granted permission or one the user has refused before is reported
 * at once, otherwise the system dialog is shown and onRequestPermissionsResult reports the answer.
 * Every reporting path then closes the activity through the overridden finish, which drops the
 * exit animation.
 */
package com.eldabex.app.lib.security.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import unnamed.SecurityMessages;

public class CheckPermissionActivity extends Activity {
    private SecurityMessages.ResultHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the check because checkStoragePermission can call sendResult
        // synchronously, which uses the handler.
        handler = new SecurityMessages.ResultHandler();
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) { // 尚未拥有该权限
            // True when the user has denied this before, so 1 is reported without asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Log.i("SECUTITY_PERMISSION", "onViewClicked: 该权限请求已经被 Denied(拒绝)过。");
                sendResult(1);
            } else {
                // Request code 0 here must match case 0 in onRequestPermissionsResult.
                Log.i("SECUTITY_PERMISSION", "onViewClicked: 该权限请未被denied过");
                // 申请授权。
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        } else {
            sendResult(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                Message message = new Message();
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    message.what = 0;
                } else {
                    // permission denied
                    message.what = 1;
                }
                handler.sendMessage(message);
                finish();
                break;
            }
            // Other request codes close the activity without sending any message, so the handler
            // gets no result.
            default:
                finish();
                break;
        }
    }

    private void sendResult(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity vanish with no transition on every path
        // that finishes it.
        overridePendingTransition(0, 0);
    }
}
