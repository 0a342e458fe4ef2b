package com.dortefen.huoyun.modules.main;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.activity.CityLocationActivity;
import com.dortefen.huoyun.activity.LeadActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.activity.WelcomeActivity;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.utils.AppPrefs;
import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.utlis.ReleaseHelper;
import com.ralsario.updatelib.view.UpdateLibActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stub.map.Places;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab pages in a pager on MainTabPagerAdapter, the first page shown, on the home page in Beijing
 * or on another host; the home page opened directly or from the launcher.
 */
public final class MainTabs {

    private static ActivityController<MainActivity> home;

    private MainTabs() {
    }

    public static MainActivity home() throws Exception {
        return home(39.908823, 116.39747, new Intent());
    }

    /**
     * The home page of a fresh install at (lat, lng), once it has chosen the city that the fix
     * locates; the fix is taken as the splash takes it.
     */
    public static MainActivity home(double lat, double lng, Intent intent) throws Exception {
        TestBackend.start();
        TestBackend.freshInstall(lat, lng);
        LocationProvider.getService().startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestBackend.idleUntil(() -> CityHelper.isCityValid(CityHelper.newInstance().getChoosedCityBean()));
        return home.get();
    }

    /**
     * Resolves the intent as the system does, then goes from the splash (its update check answered
     * through the update page) through the first-run guide to the home.
     */
    public static MainActivity launch(Intent intent) throws Exception {
        ReleaseHelper.release(UpdateOptions.getInstance()); // the update check an earlier test left open keeps its address
        TestBackend.start();
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(WelcomeActivity.class.getName(), found.activityInfo.name);
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Robolectric.buildActivity(UpdateLibActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        LeadActivity guide = Robolectric.buildActivity(LeadActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestBackend.idleUntil(() -> !AppPrefs.getInstance().isFirstRun());
        guide.findViewById(R.id.btn_skip).performClick();
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        return home.get();
    }

    /** A fresh install at (lat, lng) started from the launcher, through the splash and the guide to the home. */
    public static MainActivity launched(double lat, double lng) throws Exception {
        TestBackend.start();
        TestBackend.freshInstall(lat, lng);
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The user searches the city on the home's city page and picks it; the home then chooses it. */
    public static void pickCity(MainActivity main, final String name) throws Exception {
        main.openCityPicker();
        CityLocationActivity picker = Robolectric.buildActivity(CityLocationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = picker.findViewById(R.id.list_city);
        TestBackend.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        picker.findViewById(R.id.rl_citylocation_search_first).performClick();
        ((TextView) picker.findViewById(R.id.autoClearEditView)).setText(name);
        shadowOf((ListView) picker.findViewById(R.id.search_result)).performItemClick(0);
        TestBackend.idleUntil(() -> name.equals(CityHelper.newInstance().getChoosedCityBean().getMCityName()));
    }

    /**
     * Closes the home page, which drops it from the activity stack and MainActivity.mainActivity,
     * forgets the city table that its city page filled and puts the device back at the place file's
     * position.
     */
    public static void close() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
        CityDataBaseHelper.newInstance().clear();
        AppPrefs.getInstance().setCityListMd5("");
        Places.setPosition(39.908823, 116.39747);
    }

    public static ViewPager show(FragmentActivity main, Fragment... pages) {
        ViewPager pager = new ViewPager(main);
        pager.setId(View.generateViewId());
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(pager);
        MainTabPagerAdapter adapter = new MainTabPagerAdapter(main.getSupportFragmentManager());
        adapter.setFragments(Arrays.asList(pages));
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }
}
