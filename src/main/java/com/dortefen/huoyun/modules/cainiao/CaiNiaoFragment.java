package com.dortefen.huoyun.modules.cainiao;

import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.interfaces.PageInfo;
import com.dortefen.huoyun.modules.main.LazyFragment;
import com.dortefen.huoyun.views.LoadingButton;

import com.dortefen.huoyun.utils.ConfigPrefs;

@PageInfo(pageName = "package_home", pageType = "package_home")
public class CaiNiaoFragment extends LazyFragment {

    private TextView historyButton;
    private LoadingButton nextButton;

    String sendExpressUrl;
    String expressRecordsUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cainiao;
    }

    @Override
    protected void initView() {
        historyButton = (TextView) rootView.findViewById(R.id.cainiao_history);
        nextButton = (LoadingButton) rootView.findViewById(R.id.cainiao_next);
    }

    @Override
    protected void initData() {
        // Both URLs are read once here, but the listeners read these fields at click time. An
        // empty value makes a click record its event without opening a page.
        sendExpressUrl = ConfigPrefs.getInstance().getString("sendExpressH5Url");
        expressRecordsUrl = ConfigPrefs.getInstance().getString("expressRecordsH5Url");

        // Needs initView to have run first, or both buttons are still null here.
        nextButton.setOnClickListener(new CaiNiaoFragment$1(this));
        historyButton.setOnClickListener(new CaiNiaoFragment$2(this));
    }
}
