/*
 * Reads named view fields of the input method manager through reflection and clears each one whose
 * view belongs to the given activity, so those references no longer keep the activity alive after
 * it finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops the views of a finishing activity that the input method manager still holds.
 */
public class ActivityLeakHelper {
    /**
     * Private framework field names; a field that the platform lacks makes the lookup throw, and
     * the catch below skips it.
     */
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void clear(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views whose context is this exact activity are cleared; other activities'
                // views stay.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
