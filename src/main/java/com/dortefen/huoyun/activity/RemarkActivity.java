/*
 * Hosts a RemarkFragment that edits the remark for an order and hands it back to the caller. The
 * starting remark and goods type arrive as the intent extras that newIntent builds, and they pass
 * on to the fragment. On confirm, the fragment's committed text goes back under the "remark" extra
 * with RESULT_OK. Leaving by back with unsaved edits first asks whether to discard them.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.fragment.RemarkFragment;
import com.dortefen.huoyun.utils.DialogManager;

public class RemarkActivity extends BaseActivity {
    private RemarkFragment remarkFragment;
    private FragmentManager fragmentManager;
    private Button sureButton;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activty_remark);
        sureButton = (Button) findViewById(R.id.sure_button);
        // The manager is fetched once here and reused by onViewReady.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
    }

    @Override
    protected void onViewReady() {
        String remark = "";
        String orderGoodsType = "";
        if (getIntent() != null) {
            // getStringExtra gives null for a missing extra, which replaces the empty defaults.
            remark = getIntent().getStringExtra("remark");
            orderGoodsType = getIntent().getStringExtra("orderGoodsType");
        }
        // After recreation the manager already holds the tagged fragment, so it is reused rather
        // than added a second time.
        remarkFragment = (RemarkFragment) fragmentManager.findFragmentByTag("remark");
        if (remarkFragment == null) {
            remarkFragment = RemarkFragment.newInstance(remark, orderGoodsType);
            fragmentManager.beginTransaction().add(R.id.layout_fragment, remarkFragment, "remark").commitAllowingStateLoss();
        }
    }

    @Override
    protected void registerHandlers() {
        sureButton.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if(v.getId() == R.id.sure_button) {
            String remark = "";
            if (null != remarkFragment) {
                // commitRemark runs before getRemark so the returned text includes the latest
                // edit; with no fragment, an empty remark is returned.
                remarkFragment.commitRemark();
                remark = remarkFragment.getRemark();
            }
            // The incoming intent is sent back as the result, so its other extras, such as
            // orderGoodsType, travel with it.
            setResult(RESULT_OK, getIntent().putExtra("remark", remark));
            finish();
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.remark_title));
    }

    @Override
    public void onBackPressed() {
        if(remarkFragment != null && remarkFragment.isModified()) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showGiveUpDialog() {
        // The positive button finishes without setting a result, so the edit is discarded.
        DialogManager.getInstance().showCommonDialog(RemarkActivity.this, getString(R.string.remark_change_hint), getString(R.string.remark_change_giveup), new DialogManager.PositiveButtonListener() {
            @Override
            public void onPositiveButtonClicked(String flag3) {
                finish();
            }
        }, getString(R.string.remark_change_save));
    }
    
    public static Intent newIntent(Context context, String remark, String orderGoodsType) {
        // Returns null for a null context, so callers must check before starting the activity.
        if(context == null) {
            return null;
        }
        Intent intent = new Intent(context, RemarkActivity.class);
        intent.putExtra("remark", remark);
        intent.putExtra("orderGoodsType", orderGoodsType);
        return intent;
    }
}
