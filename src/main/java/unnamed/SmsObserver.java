/*
 * Listens for changes under the SMS provider. On each change it reads the newest inbox message
 * body and posts the first 4- to 6-digit code in it to the handler as a MSG_CODE message.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and hands the verification code of the newest message to the handler
 * (message what 8610, obj = code).
 */
public class SmsObserver extends ContentObserver {
    public static final int MSG_CODE = 8610;
    private static final Uri SMS_URI = Uri.parse("content://sms/");
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    /**
     * Matches a run of 4 to 6 digits with no digit just before or after it. "code 4821." gives
     * 4821, while "12345678" gives nothing, because no piece of it is free of neighbouring digits.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context context;
    private final Handler handler;

    public SmsObserver(Context context, Handler handler) {
        // The handler also goes to ContentObserver, so onChange runs on the handler's thread.
        super(handler);
        // Keeps the application context, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public static void register(Context context, SmsObserver observer) {
        context.getContentResolver().registerContentObserver(SMS_URI, true, observer);
    }

    public static void unregister(Context context, SmsObserver observer) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(INBOX_URI, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String code = extractCode(cursor.getString(0));
                if (code != null) {
                    handler.obtainMessage(MSG_CODE, code).sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static String extractCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
