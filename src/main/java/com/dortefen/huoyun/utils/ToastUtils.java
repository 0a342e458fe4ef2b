/*
 * Static helpers shared across pages. The only state is one static Toast and a weakly held loading
 * host. Every toast cancels the one before it, and dismissLoading looks for the "loading" dialog
 * in whichever context showLoading or onResumed stored last. The remaining helpers are stateless
 * wrappers and conversions over the platform: sizes, measuring, compound drawables, keyboard,
 * connectivity, dial and SMS intents, URL building and request signing. sign and createHeaders
 * share the key-sorted string map built by strings, and many methods are aliases that forward to
 * one implementation.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.dialogfragment.InsureViewDialogFragment;
import com.dortefen.huoyun.callback.LocationCallback;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.map.bean.LocationBean;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.views.RequestLoadingDialog;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.lang.ref.WeakReference;

/**
 * App-wide static helpers: toasts, the loading dialog, sizes, keyboard, network, phone calls,
 * request signing and small string/date conversions.
 */
public class ToastUtils {

    /**
     * The last toast shown. It is kept so the next one can cancel it, which makes messages replace
     * each other instead of queueing.
     */
    private static Toast toast;
    /**
     * The context that owns the current loading dialog; it is held weakly so a closed page can
     * still be collected.
     */
    private static WeakReference<Context> loadingHost;

    /**
     * The application context, used when the caller passes none.
     */
    private static Context app() {
        return HuoYunApplication.getHuoYunApplicationContext();
    }

    public static void showToast(Context context, String message, int duration) {
        // A null or empty message shows nothing and leaves the current toast on screen.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Built on the application context, so the toast never holds on to the calling page.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void showToast(String message) {
        showToast(app(), message, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(app().getString(resId));
    }

    public static void showToast(String message, int duration) {
        showToast(app(), message, duration);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithContext(Context context, String message) {
        showToast(context, message);
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message);
    }

    public static void showShortToast(String message) {
        showToast(message);
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void showText(String message) {
        showToast(message);
    }

    public static void showToastText(String message) {
        showToast(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    /**
     * Unlike showToast, this shows even an empty message, always on the application context: an
     * icon stacked over white centred text, padded 16dp on translucent black.
     */
    public static void showIconToast(int iconRes, String message) {
        Context context = app();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        layout.addView(text);
        // Uses the same single toast slot as showToast, so the two kinds also replace each other.
        if (toast != null) {
            toast.cancel();
        }
        // A custom-view toast, centred on the screen, with short duration.
        toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showImageToast(int iconRes, String message) {
        showIconToast(iconRes, message);
    }

    public static void showImageToast(Context context, int iconRes, String message) {
        showIconToast(iconRes, message);
    }

    public static void clearToast() {
        if (toast != null) {
            // Also clears the slot, so a later show does not cancel a toast that is already gone.
            toast.cancel();
            toast = null;
        }
    }

    public static void showLoading(Context context) {
        // Stored before showing, so dismissLoading can find the dialog in this context's fragment
        // manager.
        loadingHost = new WeakReference<Context>(context);
        DialogManager.getInstance().showLoadingDialog(context, "", true, null);
    }

    public static void showLoadingDialog(Context context) {
        showLoading(context);
    }

    public static void showLoading(Context context, String message) {
        loadingHost = new WeakReference<Context>(context);
        DialogManager.getInstance().showLoadingDialog(context, message, true, null);
    }

    public static void showProgress(Context context) {
        showLoading(context);
    }

    public static void dismissProgress() {
        dismissLoading();
    }

    public static void onResumed(Activity activity) {
        // Moves the lookup to the resumed activity. From then on dismissLoading searches this
        // activity, not the one that showed the dialog.
        loadingHost = new WeakReference<Context>(activity);
    }

    public static void dismissLoading() {
        Context context = loadingHost == null ? null : loadingHost.get();
        // Only a live FragmentActivity is searched. A collected context, a plain Activity or a
        // finishing one makes this call do nothing.
        if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
            // The dialog is found by the fragment tag "loading". dismissAllowingStateLoss works
            // even after the activity has saved its state.
            Fragment loading = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("loading");
            if (loading instanceof RequestLoadingDialog) {
                ((RequestLoadingDialog) loading).dismissAllowingStateLoss();
            }
        }
    }

    public static void hideLoading() {
        dismissLoading();
    }

    public static void dismissLoadingDialog() {
        dismissLoading();
    }

    public static void dismissPayDialog() {
        dismissLoading();
    }

    public static void cancel() {
        dismissLoading();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative sizes. For
        // example, 16dp at density 2.625 is 42.0 and gives 42; 10dp is 26.25, plus 0.5 makes
        // 26.75, which casts to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // The same rounding in the other direction: 100px at density 3 is 33.33, plus 0.5 makes
        // 33.83, which casts to 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // Uses the scaled density, so the user's font size setting counts. The cast truncates the
        // result instead of rounding it.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Read from the platform's own dimension resource by name; 0 when that resource does not
        // exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigateHeight(Context context) {
        // The platform resource value by name, 0 when it is absent. It gives the resource size and
        // does not check whether a bar is shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Locates the device once, then searches the places around the fix and hands the result to
     * listener. A failed fix answers with a null result and the location error code.
     */
    public static void requestLocation(Context context, final Activity activity, final PoiSearch.OnPoiSearchListener listener) {
        // One-shot: the callback removes itself on the first fix or error, so later fixes start no
        // new searches.
        LocationProvider.getService().addListener(new LocationCallback() {
            @Override
            public void onLocated(LocationBean location) {
                LocationProvider.getService().removeListener(this);
                // Keyword, type and city are all empty, so the search is limited only by the
                // circle of radius 1000 around the fix.
                PoiSearch poiSearch = new PoiSearch(activity, new PoiSearch.Query("", "", ""));
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000));
                poiSearch.setOnPoiSearchListener(listener);
                poiSearch.searchPOIAsyn();
            }

            @Override
            public void onLocationError(int errorCode) {
                LocationProvider.getService().removeListener(this);
                listener.onPoiSearched(null, errorCode);
            }
        });
        // Started after the listener is added, so the first result cannot be missed.
        LocationProvider.getService().startLocation();
    }

    /**
     * The size a view wants, limited by the measure spec it was given.
     */
    public static int measureSize(int size, int measureSpec) {
        // Example: a size of 300 gives 200 with AT_MOST 200, 200 with EXACTLY 200, and 300 with
        // UNSPECIFIED.
        int mode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(size, specSize);
        }
        return size;
    }

    public static int[] measureView(View view) {
        // UNSPECIFIED in both directions lets the view report its natural size, which is returned
        // as {width, height}.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        // Window coordinates; getLocationOnScreen below gives screen coordinates instead.
        view.getLocationInWindow(location);
        return location;
    }

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Puts the drawable on one side of the text: 0 left, 1 top, 2 right, 3 bottom.
     */
    public static void setDrawable(TextView view, Drawable drawable, int side) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable that has no bounds, so the
            // intrinsic size is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The other three sides are cleared, and a side outside 0 to 3 clears all four.
        view.setCompoundDrawables(side == 0 ? drawable : null, side == 1 ? drawable : null,
                side == 2 ? drawable : null, side == 3 ? drawable : null);
    }

    public static void setCompoundDrawable(TextView view, int resId, int side) {
        setDrawable(view, view.getResources().getDrawable(resId), side);
    }

    public static void setButtonDrawable(TextView view, int resId, int side) {
        setCompoundDrawable(view, resId, side);
    }

    public static void setTextDrawable(TextView view, int resId, int side) {
        setCompoundDrawable(view, resId, side);
    }

    public static void showKeyboard(EditText editText) {
        // The input method shows only for the focused view, so focus is requested first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no active network, or when the active one is not connected yet.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(app());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Looks the package up by name; NameNotFoundException means it is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void makeCall(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void callPhone(Context context, String title, String phone) {
        callPhone(context, title, "", "", phone);
    }

    /**
     * Asks before dialling: the dialog names who is called (title) and the number.
     */
    public static void callPhone(final Context context, String title, String page, String orderId, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Dialling starts only from the "呼叫" button; "取消" closes the dialog and does nothing else.
        DialogManager.getInstance().showCommonDialog(context, title, phone, "呼叫", new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String str) {
                        callPhone(context, phone);
                    }
                }, "取消", null);
    }

    public static void callDriver(Context context, String title, String page, String orderId, String phone) {
        callPhone(context, title, page, orderId, phone);
    }

    public static void showContactDialog(Context context, String title, String page, String orderId, String phone) {
        callPhone(context, title, page, orderId, phone);
    }

    public static void showDriverOptions(Context context, String title, String page, String orderId, String phone) {
        callPhone(context, title, page, orderId, phone);
    }

    /**
     * The built-in cargo insurance description, shown when no description URL is configured.
     */
    public static void showInsuranceInfo(Context context) {
        // Shown only from a FragmentActivity, whose fragment manager the dialog needs; any other
        // context shows nothing.
        if (context instanceof FragmentActivity) {
            InsureViewDialogFragment.newInstance().show(((FragmentActivity) context).getSupportFragmentManager(), "insureView");
        }
    }

    /**
     * The cargo insurance rules from the server config, in the mask dialog the order page uses.
     */
    public static void showInsuranceTip(Context context) {
        // The text is the "claimsRules" config value, with the bundled claims_rules string as its
        // default.
        DialogManager.getInstance().showMaskViewDialog(context,
                ConfigPrefs.getInstance().getString("claimsRules", context.getString(R.string.claims_rules)));
    }

    public static void sendSms(Context context, String body) {
        // smsto: without a number opens messaging with no recipient set, and the sms_body extra
        // fills in the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    public static long[] toLongArray(List<Long> list) {
        // A null list gives an empty array. Elements must not be null, because each one is
        // unboxed.
        if (list == null) {
            return new long[0];
        }
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public static ArrayList<Long> toLongList(long[] array) {
        ArrayList<Long> list = new ArrayList<Long>();
        if (array != null) {
            for (long value : array) {
                list.add(value);
            }
        }
        return list;
    }

    public static String safeText(String text) {
        return text == null ? "" : text;
    }

    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * The first split characters at the big text size, the rest at the small one.
     */
    public static SpannableStringBuilder styledText(int split, int bigSize, int smallSize, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // split is clamped to the text length, so a split past the end makes all the text big and
        // leaves an empty small span. Sizes are in pixels. For example, split 1 on "¥25" gives a
        // big "¥" and a small "25".
        int end = Math.min(split, text.length());
        builder.setSpan(new AbsoluteSizeSpan(bigSize), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(smallSize), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The first split characters in the first colour, the rest in the second.
     */
    public static SpannableStringBuilder buildColoredText(int split, int firstColor, int secondColor, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Uses the same clamping as styledText.
        int end = Math.min(split, text.length());
        builder.setSpan(new ForegroundColorSpan(firstColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(secondColor), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String truncate(String text, int maxLength) {
        // Null and short texts come back unchanged; longer ones keep their first maxLength chars.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    public static boolean isEqual(float a, float b) {
        // Uses an absolute tolerance of 0.000001, not one relative to the size of the values.
        return Math.abs(a - b) < 0.000001f;
    }

    public static boolean isPhoneNumber(String phone) {
        // Exactly 11 digits starting with 1, with no spaces or country code: "13800138000" passes
        // and "+8613800138000" does not.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    public static String filterSpecialChars(String text) {
        // Keeps ASCII letters and digits, CJK ideographs from 一 to 龥, space, '#', '-' and both
        // ASCII and full-width parentheses; every other character is removed.
        return text == null ? "" : text.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5 #\\-()（）]", "");
    }

    public static String filterName(String text) {
        // Keeps only ASCII letters, CJK ideographs and the middle dot '·', so digits and spaces
        // are removed.
        return text == null ? "" : text.replaceAll("[^a-zA-Z\\u4E00-\\u9FA5·]", "");
    }

    public static String formatMoney(String money) {
        try {
            // Drops trailing zeros without switching to exponent form: "12.50" gives "12.5", and
            // "100.00" gives "100" rather than "1E+2". Null or non-numeric input is caught and
            // returned unchanged.
            return new BigDecimal(money).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return money;
        }
    }

    public static Date parseDate(String text, String pattern) {
        try {
            // A new formatter is made on each call, since SimpleDateFormat instances must not be
            // shared across threads. Any parse failure, including null input, returns null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        // Text that does not parse with fromPattern is returned unchanged.
        return date == null ? text : new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
    }

    public static String formatDuration(long duration) {
        return DurationFormat.formatDuration(duration);
    }

    public static String readAsset(String name, Context context) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole asset in 4096-byte chunks and decodes it as UTF-8; any error returns
            // an empty string.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static String getUuid() {
        // Kept in its own preferences file, "device_uuid", so later calls return the same id.
        SharedPreferences prefs = app().getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Relative paths are taken from the server host.
     */
    public static String buildUrl(String path, Map<?, ?> params) {
        // A path starting with "http", https included, is used as it is; any other path is
        // appended to WEB_HOST, so "/a" becomes WEB_HOST + "/a".
        String url = path.startsWith("http") ? path : AppUrlConstants.WEB_HOST + path;
        return appendParams(url, params);
    }

    public static String buildUrl(String path, List<? extends NameValuePair> params) {
        // Keeps the list order. A repeated name keeps its first position but takes the later
        // value.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (NameValuePair pair : params) {
            map.put(pair.getName(), pair.getValue());
        }
        return buildUrl(path, map);
    }

    public static String appendParams(String url, Map<?, ?> params) {
        if (url == null || params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // The first parameter starts with '?' unless the URL already has one, and later ones
            // use '&'. Keys go in raw; values are URL-encoded as UTF-8, with null as empty. For
            // example, "p" with {id: "1 2", k: null} gives "p?id=1+2&k=".
            builder.append(builder.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=');
            try {
                builder.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
            } catch (Exception e) {
                // If encoding throws, the raw value is appended instead.
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * MD5 over the key-sorted "key=value&" pairs.
     */
    public static String sign(Map<?, ?> params) {
        // strings() sorts the keys and turns null values into empty strings. The hashed text keeps
        // the trailing '&', so {b: 2, a: 1} becomes "a=1&b=2&".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : strings(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return Md5Util.md5(builder.toString());
    }

    public static void addSignature(Map<String, String> params) {
        // The signature is computed before "sign" is put, so it covers every other entry plus any
        // "sign" entry already in the map.
        params.put("sign", sign(params));
    }

    public static void addCommonParams(Map<String, String> params) {
        // Overwrites any values already stored under these four keys.
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("imei", HuoYunApplication.getImei());
        params.put("channel", HuoYunApplication.getChannel());
        params.put("os", "android");
    }

    public static void addHeaders(Map<String, String> headers) {
        addCommonParams(headers);
    }

    /**
     * Request headers: the user token, the common parameters and the signature over them.
     */
    private static TreeMap<String, String> strings(Map<?, ?> params) {
        // Copies into a TreeMap, so keys are sorted by their string form. A null map gives an
        // empty map, and keys with the same string form collapse into one, the later one in
        // iteration winning.
        TreeMap<String, String> map = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    public static Map<String, String> createHeaders(Map<?, ?> params) {
        // The headers repeat every parameter as a string, plus the token and the signature.
        Map<String, String> headers = new HashMap<String, String>(strings(params));
        headers.put("daojiasuyuntoken", UserHelper.newInstance().getUser().getToken());
        // Signed over params only, before the token is added, so the token is not part of the
        // signature.
        headers.put("sign", sign(params));
        return headers;
    }

    public static Map<String, String> signParams(Map<?, ?> params) {
        return createHeaders(params);
    }

    public static Map<String, String> buildHeaders(Map<?, ?> params) {
        return createHeaders(params);
    }

    public static Map<String, String> getHeaders(Map<?, ?> params) {
        return createHeaders(params);
    }

    public static Map<String, String> getHeaders() {
        // Signs only the four common parameters and adds the token to them.
        Map<String, String> params = new HashMap<String, String>();
        addCommonParams(params);
        return createHeaders(params);
    }
}
