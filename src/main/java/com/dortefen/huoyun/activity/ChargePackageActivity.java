/*
 * Opens a web page titled with the member plan string, passing its title and address to the base
 * web view activity.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;

public class ChargePackageActivity extends BaseWebViewActivity {

    @Override
    public WebBundleBean openOrderList() {
        return new WebBundleBean(
                this.getString(R.string.memberplan),
                "https://charge.example/api/guest/getnewcharge");
    }
}
