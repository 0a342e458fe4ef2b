/*
 * Drives the price estimate. The constructor hands the presenter and a WhiteBoard to the view, and
 * fetchEstimate subscribes to EstimateRepository's request, parses the String response and calls
 * showEstimate. A failure from the network or from parsing also reaches showEstimate, as a
 * CommonBean whose code is -1, so the view handles both outcomes in one method. Calling dispose
 * stops a pending request, so no later result reaches the view.
 */
package com.dortefen.huoyun.modules.estimate;

import android.app.Activity;

import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.modules.estimate.repository.EstimateRepository;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class EstimatePresenter implements EstimateContract.Presenter {


    private final EstimateContract.View2 view;
    private final Activity activity;

    /**
     * Holds only the latest request's subscription; null until the first fetchEstimate.
     */
    protected Disposable disposable;


    public EstimatePresenter(EstimateContract.View2 view, Activity activity, WhiteBoard whiteBoard) {
        this.view = view;
        this.activity = activity;

        this.view.accept2(this);
        this.view.setEventCallback(whiteBoard);

    }

    @Override
    public void fetchEstimate(HashMap<String,String> params) {

        // Each call cancels the earlier request before starting a new one, so only the latest
        // request can call showEstimate.
        dispose();
        disposable = EstimateRepository.getInstance().requestEstimate(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String responseData) throws Exception {
                        handleResult(responseData);
                    }
                    private void handleResult(String responseData) throws Exception {
                        // If parsing throws, RxJava disposes the stream and passes the exception
                        // to the error consumer below, which reports code -1.
                        CommonBean data = RequestHelper.parseResponse(responseData);

                        view.showEstimate(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                    private void handleError(Throwable e) throws Exception {
                        CommonBean data = new CommonBean();
                        data.setCode(-1);
                        view.showEstimate(data);
                    }
                });

    }

    @Override
    public void dispose() {
        // The guard lets dispose run before any fetch, or more than once.
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
