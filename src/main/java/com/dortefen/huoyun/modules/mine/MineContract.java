/*
 * Pairs two interfaces for the mine screen. MinePresenter receives data, page-opening and
 * visibility calls, while MineView exposes the loading and click actions. MinePresenterImpl
 * implements MineView and pushes its results into the MinePresenter it holds.
 */
package com.dortefen.huoyun.modules.mine;

import com.dortefen.huoyun.modules.ModuleMarker;
import com.dortefen.huoyun.modules.ValueCallback;

public class MineContract {

    interface MinePresenter extends ValueCallback<MineView> {
        void setBadgeCount(int count);

        void showData(MineDataBean.DataBean dataBean);

        void openOrderDetail(String url);

        void openSalesPage(String salesUrl, String salesImageUrl);

        void startBindWx();

        void setBindWxVisibility(int visibility);
    }

    interface MineView extends ModuleMarker {

        void loadMineData();

        /**
         * 绑定微信点击
         */
        void onBindWxClick();

        /**
         * 登出点击
         */
        void onLogoutClick();

        /**
         * 更新绑定微信的显示与否
         */
        void updateBindWxVisibility();

        void openMemberSales();

        void openMemberSalesWeb();
    }
}
