/*
 * Robolectric tests that drive onShowFileChooser of the web chrome client in both web shells:
 * EldaBexWebActivity with ReWebChromeClient, and WebActivity, whose JSWebView uses
 * ReWebChomeClient. chooseFrom() checks the picker intent the client starts, then builds
 * PhotoChooseDialogActivity from it so the tests can tap its dialog. Each value the page's
 * ValueCallback receives is recorded in answers. resetPicker clears the singleton picker
 * callbacks, the album selection and Constant.num after each test, since these outlive one test.
 */
package com.dortefen.huoyun.cordovaweb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.Control.PhotoLogicManager;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's file input opens the photo picker (at most 5120 KB) in either web shell; the picked
 * photo, or nothing when the picker is cancelled, goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReWebChromeClientTest {

    /**
     * Every value passed back to the page; each test expects exactly one, so a missing or a
     * repeated answer fails.
     */
    private final List<Uri[]> answers = new ArrayList<Uri[]>();

    @After
    public void resetPicker() {
        // The PhotoLogicManager singleton keeps its callbacks between tests, so a finished test's
        // callback could otherwise receive a later pick.
        PhotoLogicManager.getInstance(RuntimeEnvironment.getApplication()).setOnPicChooseCallback(null).setOnPicCancelcallback(null);
        // Empties the shared selection the album test filled.
        AlbumHelper.getHelper().clearSelectBitmap();
        // Shared static value, set back to 9 after every test so each starts from the same number.
        Constant.num = 9;
    }

    /** Opens a web page, lets its file input ask for a file and returns the picker that opened. */
    private PhotoChooseDialogActivity chooseFromPage() {
        // A bundled asset page, so the Cordova shell is the activity that opens.
        Activity page = Robolectric.buildActivity(EldaBexWebActivity.class, WebActivity.createIntent(RuntimeEnvironment.getApplication(),
                "file:///android_asset/cordova/bundle/index.html", "", "")).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof ReWebChromeClient);
        return chooseFrom(webView);
    }

    private PhotoChooseDialogActivity chooseFrom(WebView webView) {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Returning true tells the web view the client will answer the callback itself; the params
        // argument is null.
        assertTrue(chrome.onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        }, null));

        // The picker is started through the application, so its intent is taken from the
        // application's queue of started activities.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoChooseDialogActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5120, picker.getIntExtra("maxBit", 0));
        // Building the picker from that intent shows its choice dialog, which the tests then tap.
        return Robolectric.buildActivity(PhotoChooseDialogActivity.class, picker).setup().get();
    }

    @Test
    public void photoPickedFromTheAlbumGoesToThePage() throws Exception {
        // Only this test grants storage permission, and it is the only one that takes the album
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoChooseDialogActivity picker = chooseFromPage();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Tapping the album item makes the picker start the album activity; its intent is needed
        // to send a result back.
        sheet.findViewById(org.dortefen.photolib.R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(picker).getNextStartedActivity();

        File photo = File.createTempFile("receipt", ".jpg");
        // The picked photo is put in AlbumHelper's selection, where the picker reads it on
        // RESULT_OK; the result intent itself is null. The page then receives the file's Uri.
        AlbumHelper.getHelper().addImageItem(new ImageItem(photo.getAbsolutePath()));
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(Uri.fromFile(photo), answers.get(0)[0]);
        // Removes the temp file the test created.
        photo.delete();
    }

    @Test
    public void cancelledPickerAnswersThePageWithNothing() {
        chooseFromPage();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling the sheet must still answer the page, with null rather than an empty array.
        ShadowDialog.getLatestDialog().findViewById(org.dortefen.photolib.R.id.btn_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void theNativeWebShellsPickerAnswersToo() {
        // The native shell takes its own WebBundleBean class from the web package, not the one the
        // Cordova shell uses.
        com.dortefen.huoyun.web.WebBundleBean bean = new com.dortefen.huoyun.web.WebBundleBean();
        bean.setWeb_url("https://webapp.example/upload");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("webkey", bean);
        Activity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // JSWebView wraps the real WebView, whose chrome client is the one the page's file input
        // reaches.
        WebView webView = ((com.dortefen.huoyun.web.JSWebView) page.findViewById(R.id.webview)).getWebView();
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof com.dortefen.huoyun.web.ReWebChomeClient);
        chooseFrom(webView);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.getLatestDialog().findViewById(org.dortefen.photolib.R.id.btn_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
