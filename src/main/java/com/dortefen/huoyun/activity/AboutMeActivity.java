/*
 * Shows the about screen: account handles, a version label, an optional distribution-channel row
 * and an entry that starts an update check. The badge on the update entry depends on two stored
 * flags, "hasUpdate" and "updateClicked". refreshUpdateBadge re-reads them on each resume and
 * right after a check starts, so tapping the entry clears the badge for good. Clicks reach
 * onClickListener through the base class, which dispatches them by view id.
 */
package com.dortefen.huoyun.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.bean.UpdateInfo;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.AppUpdateHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.BadgeView;

public class AboutMeActivity extends BaseActivity {

    private TextView weixinNameText;
    private TextView sinaNameText;
    private TextView versionText;
    private TextView nameVersionText;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout channelLayout;
    private TextView channelText;

    /**
     * Created lazily, only while a badge should show, and set back to null after hiding so the
     * next refresh builds a fresh one.
     */
    private BadgeView badgeView;

    private EditText urlEditText;

    @Override
    protected void initContentView() {
        setContentView(R.layout.layout_aboutme);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.checkupdate);
        nameVersionText = (TextView) findViewById(R.id.txt_name_version);
        versionText = (TextView) findViewById(R.id.txt_version);
        sinaNameText = (TextView) findViewById(R.id.txt_sinaname);
        weixinNameText = (TextView) findViewById(R.id.txt_weixinname);
        channelLayout = (RelativeLayout) findViewById(R.id.channel);
        channelText = (TextView) findViewById(R.id.txt_channel);
    }

    @Override
    protected void updateTitle() {
        titleText.setText(R.string.about_us);
    }

    @Override
    protected void onViewReady() {
        // The "@" prefix is added here, so the string resources hold only the bare names.
        weixinNameText.setText("@" + getString(R.string.weixinname));
        sinaNameText.setText("@" + getString(R.string.weiboname));
        // The version is a fixed literal rather than read from the package, and the next line
        // repeats it, so both must change together.
        versionText.setText("v5.1.3");
        nameVersionText.setText(getString(R.string.app_name) + "v5.1.3");
        updateChannelView();
    }

    @Override
    protected void registerHandlers() {
        // Only the update row is wired here; onClickListener receives clicks from any view that
        // has this activity as its listener.
        checkUpdateLayout.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.checkupdate:
                checkUpdate();
                break;
            case R.id.btn_test_web:
                // Trimmed so that input made only of spaces counts as empty and is not routed.
                String url = urlEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    SYRouter.getInstance().autoLink(this, url);
                }
                break;
            default:
                break;
        }
    }

    private void updateChannelView() {

        String channel = HuoYunApplication.getChannel();
        // These two channel values hide the row outright, before any name lookup, even when a
        // channel name exists.
        if ("123456".equals(channel) || "585858".equals(channel)) {
            channelLayout.setVisibility(View.GONE);
            return;
        }
        String channelName = HuoYunApplication.getChannelName();
        // For other channels the row shows only when a display name exists; a null or empty name
        // hides it.
        if (TextUtils.isEmpty(channelName)) {
            channelLayout.setVisibility(View.GONE);
        } else {
            channelLayout.setVisibility(View.VISIBLE);
            channelText.setText(channelName);

        }
    }

    private void checkUpdate() {

        // The flag is written before the refresh so the badge disappears at once; it is never
        // reset here, so later resumes keep the badge hidden even while "hasUpdate" stays true.
        AppPrefs.getInstance().putBoolean2("updateClicked", true);
        refreshUpdateBadge();

        // The outcome comes back through this callback; only onStart and onError give feedback,
        // and onError shows the message text it receives.
        AppUpdateHelper.checkUpdate(this, false, new DownloadCallback() {
            @Override
            public void onStart() {
                ToastUtils.showToast(R.string.nonewversion);
            }

            @Override
            public void onSuccess(UpdateInfo o) {

            }

            @Override
            public void onError(int i, String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on resume so that a flag changed while this screen was hidden shows up.
        refreshUpdateBadge();
    }

    private void refreshUpdateBadge() {
        boolean hasUpdate = AppPrefs.getInstance().getBoolean2("hasUpdate");
        boolean updateClicked = AppPrefs.getInstance().getBoolean2("updateClicked");

        // Example: hasUpdate true and updateClicked false attaches the badge; if either flag
        // flips, the else branch hides it.
        if (hasUpdate && !updateClicked) {
            // The null check keeps repeated resumes from attaching a second badge to the same
            // view.
            if (badgeView == null) {
                badgeView = new BadgeView(this).setBadgeColor(
                        getResources().getColor(R.color.ce6454a)).setBadgeTextSize(21).attachTo(
                        findViewById(R.id.tv_update));
            }
        } else {
            if (badgeView != null) {
                badgeView.hide();
            }
            badgeView = null;
        }
    }


}
