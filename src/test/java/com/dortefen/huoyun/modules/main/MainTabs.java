package com.dortefen.huoyun.modules.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.map.LocationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tab pages in a pager on MainTabPagerAdapter, the first page shown, on the home page in Beijing
 * or on another host.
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

    /** Closes the home page, which drops it from the activity stack and MainActivity.mainActivity. */
    public static void close() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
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
