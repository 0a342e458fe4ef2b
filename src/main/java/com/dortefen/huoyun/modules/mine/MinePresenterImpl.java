/*
 * Handles the mine screen's actions. It reads login and WeChat binding state, asks MineRepository
 * for profile data and city URLs, and pushes results into the MineContract.MinePresenter it is
 * given. The constructor hands this object to that target through accept2.
 */
package com.dortefen.huoyun.modules.mine;

import android.app.Activity;
import android.view.View;

import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.WeChatAuthManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class MinePresenterImpl implements MineContract.MineView {

    /**
     * The target of every display update this class makes.
     */
    private final MineContract.MinePresenter view;
    private final Activity activity;
    private final WeChatAuthManager.BindCallback permissionCallback;
    private final MineRepository repository;

    public MinePresenterImpl(@NonNull MineContract.MinePresenter view, @NonNull Activity activity, WeChatAuthManager.BindCallback permissionCallback, MineRepository repository) {
        this.view = view;
        this.activity = activity;
        // accept2 runs before permissionCallback and repository are assigned. Anything it triggers
        // on this object synchronously sees both as null.
        this.view.accept2(this);
        this.permissionCallback = permissionCallback;
        this.repository = repository;
    }

    @Override
    public void onBindWxClick() {
        // An already-bound user goes to the target's startBindWx. Otherwise the WeChat bind flow
        // starts, and permissionCallback receives its outcome.
        if (UserHelper.newInstance().isBindWx()) {
            view.startBindWx();
        } else {
            WeChatAuthManager.getInstance().bind(activity, permissionCallback);
        }
    }

    @Override
    public void onLogoutClick() {
        // Unbinds WeChat with a null first argument. Success hides the bind entry, and failure
        // changes nothing.
        WeChatAuthManager.getInstance().unbind(null, new WeChatAuthManager.UnbindCallback() {
            @Override
            public void onUnbindSuccess() {
                view.setBindWxVisibility(View.GONE);
            }

            @Override
            public void onUnbindFailed() {
            }
        });
    }

    @Override
    public void updateBindWxVisibility() {
        // The entry is shown only when both settings checked by isBindWxEnabled are true.
        if (repository.isBindWxEnabled()) {
            view.setBindWxVisibility(View.VISIBLE);
        } else {
            view.setBindWxVisibility(View.GONE);
        }
    }

    @Override
    public void loadMineData() {
        // Does nothing for logged-out users. No schedulers are set here, so callbacks run on
        // whatever thread the repository's observable delivers on. Only a non-null response with
        // code 0 reaches showData, and errors are dropped.
        if (UserHelper.newInstance().isLogin()) {
            repository.getMineDataObservable().subscribe(new Consumer<MineDataBean>() {
                @Override
                public void accept(MineDataBean mineDataBean) throws Exception {
                    handleResponse(mineDataBean);
                }

                public void handleResponse(MineDataBean dataBean) throws Exception {
                    if (dataBean != null && dataBean.getCode() == 0) {
                        view.showData(dataBean.getData());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) throws Exception {

                }
            });
        }
    }

    @Override
    public void openMemberSales() {
        // Both URLs come from the current city, picked as described at
        // MineRepository.getCurrentCity.
        String salesUrl = repository.getMemberSalesUrl();
        String salesImageUrl = repository.getMemberSalesImageUrl();
        view.openSalesPage(salesUrl, salesImageUrl);
    }

    @Override
    public void openMemberSalesWeb() {
        // The web variant passes only the sales URL, through openOrderDetail.
        String salesUrl = repository.getMemberSalesUrl();
        view.openOrderDetail(salesUrl);
    }
}
