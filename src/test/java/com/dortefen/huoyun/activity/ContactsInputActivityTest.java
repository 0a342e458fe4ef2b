/*
 * open builds the contact page for a stop address, with ADDRESS_FLAG_CODE 2 and position 1. save
 * enters a name and a phone, allows clicks, and presses OK. A valid save must finish with
 * RESULT_OK and return the updated AddressBean under "NAME", with the position echoed back. A name
 * that is not Chinese must keep the page open, show the tip toast and clear the field.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.AddressBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a stop's contact: a Chinese name and a phone are saved onto the stop and handed back;
 * a name that is not Chinese is refused and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsInputActivityTest {

    private ContactsInputActivity open() {
        AddressBean stop = new AddressBean("北京西站", "", "");
        // Coordinates are set so the test can check that they survive the round trip unchanged.
        stop.setLat(39.894983);
        stop.setLng(116.321275);
        // position 1 must come back as the "position" extra of the result.
        Intent intent = new Intent().putExtra("ADDRESS_FLAG_CODE", 2).putExtra("position", 1).putExtra("AddressBean", stop);
        return Robolectric.buildActivity(ContactsInputActivity.class, intent).setup().get();
    }

    private static void save(ContactsInputActivity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.contact)).setText(name);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        // Clicks are allowed on the ClickGuard aspect before each press so that the OK handler
        // runs.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        activity.findViewById(R.id.btn_contactsIpt_Ok).performClick();
    }

    @Test
    public void contactIsSavedOntoTheStop() {
        ContactsInputActivity activity = open();
        assertEquals("北京西站", ((TextView) activity.findViewById(R.id.address)).getText().toString());

        save(activity, "李四", "13812345678");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        AddressBean saved = (AddressBean) result.getSerializableExtra("NAME");
        assertEquals("李四", saved.getName());
        assertEquals("13812345678", saved.getPhone());
        assertEquals("北京西站", saved.getAddressName());
        // Doubles are compared within 1e-9. The latitude was only copied, so it must match almost
        // exactly.
        assertEquals(39.894983, saved.getLat(), 1e-9);
        // The default -1 makes a missing position extra fail the check instead of passing as 0.
        assertEquals(1, result.getIntExtra("position", -1));
    }

    @Test
    public void nameThatIsNotChineseIsRefused() {
        ContactsInputActivity activity = open();

        save(activity, "Bob", "13812345678");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.contactsinput_name_tips), ShadowToast.getTextOfLatestToast());
        // The refused name is removed from the field, so the field reads as the empty string.
        assertEquals("", ((EditText) activity.findViewById(R.id.contact)).getText().toString());
    }
}
