/*
 * Launches the app as the home screen would and records what the user ends up seeing. The launcher
 * activity is found by resolving a MAIN/LAUNCHER intent against the manifest and built through
 * setup(). The main looper is then advanced in 200 ms steps so delayed work can run, and each
 * activity the current top starts is built in turn until one starts nothing further. The last
 * activity is measured and drawn at 1080x1920, its visible texts are printed, and the bitmap is
 * written as PNG, with the backend started before the test and stopped after it.
 */
package com.dortefen.huoyun;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.application.HuoYunApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stub.server.FreightServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric creates the application that the manifest names, this
 * starts the backend stand-in on the host setting's port, launches the launcher activity by its
 * MAIN/LAUNCHER intent, runs the main looper until the screen settles, prints the activity on top
 * and its texts, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartProgram.Device.class)
public class StartProgram {

    /**
     * HuoYunApplication on a device: the host gives no device id (ANDROID_ID), which the app reports
     * with its requests, so one is set before the application starts.
     */
    public static class Device extends HuoYunApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate so the ID is already in place for anything the application
            // reads while it starts.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e7b1d4c60");
            super.onCreate();
        }
    }

    @Before
    public void backend() throws Exception {
        // Reuses the port named by the host property when it is set; otherwise a free port is
        // taken and the property is set to it.
        TestBackend.start();
        // the user allows location when the splash asks for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopBackend() {
        FreightServer.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // An empty list means no activity in the manifest answers the launcher intent.
        if (found.isEmpty()) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        String name = found.get(0).activityInfo.name;
        Class<?> cls;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A manifest entry whose class is missing from the test build is reported as an
            // assertion naming the activity instead of a bare ClassNotFoundException.
            throw new AssertionError("launcher activity " + name + " is not in the build yet (see the compile list in pom.xml)");
        }
        // Gives the launcher intent an explicit component, so the built activity receives it
        // already resolved.
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity first = Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
        // 50 steps of 200 ms move the looper clock 10 seconds in all, running due tasks step by
        // step, so delayed posts such as a splash timer fire.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity top = first;
        while (next != null) {
            // getNextStartedActivity removes each recorded intent as it returns it, so only the
            // first start of each page is followed and the loop ends when the newest page starts
            // nothing.
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(nextClass, next).setup().get();
            // Each later page gets 2 seconds of looper time before its own starts are read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            next = shadowOf(top).getNextStartedActivity();
        }
        System.out.println("Activity on top: " + top.getClass().getName());
        View root = top.getWindow().getDecorView();
        printTexts(root);
        // EXACTLY specs force a 1080x1920 layout whatever the host display is, matching the bitmap
        // so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the PNG lands under target in the directory the test runs from.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped along with all its
     * children, and only TextViews with non-empty text are printed, which includes buttons because
     * they extend TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
