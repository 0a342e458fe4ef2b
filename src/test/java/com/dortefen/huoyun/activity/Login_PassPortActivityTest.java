/*
 * Fills the passport login form with one name and password pair per call and reads back the toast
 * the login button shows. Each broken rule must yield its own message, and a valid pair none.
 */
package com.dortefen.huoyun.activity;

import android.widget.EditText;

import com.dortefen.huoyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The passport form checks the name (present, 2..50 GBK bytes, no special characters) before
 * the password (present, 6..16 characters); the first failing rule is told.
 */
@RunWith(RobolectricTestRunner.class)
public class Login_PassPortActivityTest {

    @Test
    public void eachRuleIsToldAndAValidFormPasses() {
        Login_PassPortActivity page = Robolectric.buildActivity(Login_PassPortActivity.class).setup().get();

        assertEquals(page.getString(R.string.login_check_format_5), submit(page, "", "secret1"));
        // "a" is 1 GBK byte, under the 2-byte minimum.
        assertEquals(page.getString(R.string.login_check_2), submit(page, "a", "secret1"));
        // Each 货运 is 4 GBK bytes, so the repeated string runs past the 50-byte maximum; on the
        // last line a single 货运, 4 bytes, passes.
        assertEquals(page.getString(R.string.login_check_1), submit(page, "货运货运货运货运货运货运货运货运货运货运货运货运货运", "secret1"));
        // The name has a valid length, so the special character < is the first rule broken.
        assertEquals(page.getString(R.string.login_check_3), submit(page, "ab<c", "secret1"));
        assertEquals(page.getString(R.string.reg_check_format_6), submit(page, "shipper", ""));
        // 5 and 17 characters lie one past each end of the 6..16 password range.
        assertEquals(page.getString(R.string.login_check_4), submit(page, "shipper", "12345"));
        assertEquals(page.getString(R.string.login_check_4), submit(page, "shipper", "12345678901234567"));
        assertNull(submit(page, "货运", "123456"));
    }

    private static String submit(Login_PassPortActivity page, String name, String password) {
        // Clearing toasts first makes a null result mean that this submission showed no toast,
        // rather than leaving an earlier one to be read.
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.login_username)).setText(name);
        ((EditText) page.findViewById(R.id.login_password)).setText(password);
        page.findViewById(R.id.login_login_button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
