/*
 * Builds a share panel from a JSON string with a title, content and three panels, and passes it to
 * ShareHelper.share, which starts the panel activity. The test then creates ShareDialogActivity
 * from that started intent and checks the header text and the grid cells. It then clicks the QQ
 * cell, runs the main looper, and expects the listener's failure message and the activity to
 * finish.
 */
package com.ralsario.sharelib;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsario.sharelib.bean.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share panel built from the page's JSON: one cell per known panel key, the title joined with the
 * content; sharing to a platform whose app is not installed reports the failure to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    @Test
    public void panelFromJsonAndNotInstalledPath() {
        Application app = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous listener record its results, since it may only
        // capture final variables.
        final String[] failed = new String[1];
        final boolean[] succeeded = new boolean[1];
        // The "qq" panel has no title of its own, and the third panel has an unknown key and no
        // panelData, so it should produce no cell.
        String json = "{\"title\":\"邀请好友\",\"content\":\"领20元券\",\"panels\":["
                + "{\"panelKey\":\"weixin\",\"panelData\":{\"mediaType\":\"link\",\"title\":\"邀请好友\",\"url\":\"https://h5.example/invite\"}},"
                + "{\"panelKey\":\"qq\",\"panelData\":{\"mediaType\":\"link\",\"url\":\"https://h5.example/invite\"}},"
                + "{\"panelKey\":\"unknown\"}]}";
        ShareHelper.share(app, json, new ShareListener() {
            @Override
            public void onSuccess() {
                succeeded[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                failed[0] = msg;
            }

            @Override
            public void onCancel() {
            }
        });
        // This is the intent ShareHelper.share started, so the dialog is built exactly as the
        // helper asked for it.
        Intent panel = shadowOf(app).getNextStartedActivity();
        ActivityController<ShareDialogActivity> controller = Robolectric.buildActivity(ShareDialogActivity.class, panel).setup();
        ShareDialogActivity activity = controller.get();

        // The header is the top-level title and content joined by a hyphen, for example "邀请好友"
        // plus "领20元券".
        assertEquals("邀请好友-领20元券", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListAdapter cells = ((GridView) activity.findViewById(R.id.gridView)).getAdapter();
        // Three panels give two cells, because the "unknown" key is dropped.
        assertEquals(2, cells.getCount());
        ShareItem qq = (ShareItem) cells.getItem(1);
        // The cell title must come from the panel key, since the qq panelData carries no title.
        assertEquals("QQ好友", qq.getTitle());
        // The Robolectric environment has no QQ app installed, so the cell is marked unsupported.
        assertFalse(qq.isAppSupported());

        // getView builds the real cell view, so performClick runs the cell's own click handling;
        // idling the looper then runs whatever that click posted.
        cells.getView(1, null, (GridView) activity.findViewById(R.id.gridView)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("未安装QQ好友客户端", failed[0]);
        assertFalse(succeeded[0]);
        // A failed share closes the panel as well as reporting the failure.
        assertTrue(activity.isFinishing());
    }
}
