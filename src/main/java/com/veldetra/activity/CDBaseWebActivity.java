/*
 * Hosts one web fragment in an activity. On creation it sets the layout and takes the fragment
 * arguments from a bundle given through setBundle, or else from the launching intent's extras. It
 * then reuses a fragment already tagged "base" or adds a new one, and on every creation gives it a
 * registry naming CDWebViewManager as the manager class. Back presses and resumes are forwarded to
 * that fragment.
 */
package com.veldetra.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.veldetra.fragment.CDBaseWebFragment;
import com.veldetra.webmanager.CDWebViewManager;
import com.veldetra.webmanager.ClassRegistry;
import com.ralsario.djwebshellcomponent.R;

public class CDBaseWebActivity extends FragmentActivity {

    protected CDBaseWebFragment baseWebFragment;
    protected Bundle bundle;

    public int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creat();
    }

    /**
     * setBundle must be called before this runs for its bundle to be used, because initData only
     * falls back to the intent extras while the field is still null.
     */
    public void creat() {
        setContentView(R.layout.activity_cdwebframent);
        initData();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment restored after a configuration change is found again by the "base" tag, so a
        // second copy is not added.
        baseWebFragment = (CDBaseWebFragment) getSupportFragmentManager().findFragmentByTag("base");
        boolean restored = baseWebFragment != null;
        if (!restored) {
            baseWebFragment = new CDBaseWebFragment();
        }
        // The registry is applied to both new and restored fragments, because the fragment keeps
        // it only in a plain field that is not saved with its state.
        ClassRegistry settings = new ClassRegistry();
        settings.fourthClass = CDWebViewManager.class;
        baseWebFragment.setSettings(settings);
        if (!restored) {
            baseWebFragment.setArguments(bundle);
            transaction.add(R.id.fragmentcontent, baseWebFragment, "base");
            // Committing with state loss allowed avoids the exception a plain commit throws once
            // the activity state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void initData() {
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes on back only if the manager closes it.
        baseWebFragment.back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(baseWebFragment != null){
            baseWebFragment.resume();
        }
    }
}
