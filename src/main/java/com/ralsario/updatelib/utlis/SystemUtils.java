/*
 * Gathers device helpers used by the update flow: installing a downloaded package, checking its
 * MD5 against an expected value, and reading and saving the active network type. The saved type
 * lives in default shared preferences under one key. saveNetworkType writes it and
 * getSavedNetworkType reads it back, with -1 meaning no network or nothing saved.
 */
package com.ralsario.updatelib.utlis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralsario.updatelib.compat.FileUriHelper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 系统工具类
 */
public class SystemUtils {

    public static void killApp() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The install screen is started in a new task, and then this app's own process is killed, so
     * nothing after this call runs on success. Any exception is only printed.
     */
    public static void installApk(Context context, File saveFile) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // Passing true also requests write permission, which only matters on API 24 and later.
            FileUriHelper.setFileIntentData(context, intent, "application/vnd.android.package-archive", saveFile, true);
            context.startActivity(intent);
            killApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void installApkFromPath(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file is skipped silently, with no callback or error.
        if(file.exists()) {
            installApk(context, file);
        }
    }

    private static String getFileMd5(String file) {
        // Returns null for an empty path or for any read or digest failure, which makes checkMd5
        // return false.
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        MessageDigest md5;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads the file in 1024-byte chunks, so large packages are hashed without being
            // loaded whole into memory.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                md5.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        byte[] digest = md5.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255, so -1 becomes "ff" rather
            // than "ffffffff". A value such as 10 gives "a", which is padded below to "0a", so the
            // result is always 32 lowercase hex digits.
            String hex = Integer.toHexString(digest[i] & 0xff);
            // 每个字节补齐两位十六进制
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static boolean checkMd5(String filePath, String md5) {
        // Both inputs must be non-empty. The match is case-sensitive against the lowercase digest,
        // so an uppercase expected value fails.
        return md5 != null && !"".equals(md5) && filePath != null && !"".equals(filePath)
                && md5.equals(getFileMd5(filePath));
    }

    /**
     * 当前wifi是否连接
     */
    public static boolean isWifiConnected(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mConnectivity.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * <p>是否连上网络</p>
     *
     * @return true-已连上网络，false-未连上网络
     */
    public static boolean isNetworkConnected(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // Both isConnected and a CONNECTED state are required before a connection is
                // reported.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>获取当前网络类型</p>
     *
     * @return 网络类型
     */
    public static int getNetworkType(Context ctx) {
        // Returns -1 when there is no context or no active network, the same value
        // getSavedNetworkType returns when nothing was saved.
        int netType = -1;
        if (ctx == null) {
            return netType;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                netType = networkInfo.getType();
            }
        }
        return netType;
    }

    public static void saveNetworkType(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("netWorkType", getNetworkType(ctx));
        // apply writes to disk asynchronously, but a read in the same process right after still
        // sees the new value.
        editor.apply();
    }

    public static int getSavedNetworkType(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getInt("netWorkType", -1);
    }
}
