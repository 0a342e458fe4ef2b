/*
 * A Fragment base with the same presenter forwarding as the dialog fragment. It also reports
 * pause, resume, hidden changes and visibility hints to the GrowingIO agent. It offers helpers
 * that register this fragment on an event bus, and the fragment is unregistered from that bus in
 * onDestroy. The presenter comes from createPresenter in onAttach, falling back to
 * BasePresenter.EMPTY when that returns null.
 */
package com.eldabex.app.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.eldabex.app.framework.base.BasePresenter;
import unnamed.BusCallback;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import com.eldabex.app.framework.base.IBaseView;
import com.dortefen.android.lib.commons.LogUtils;
import io.reactivex.Observable;

@Instrumented
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IBaseView {

	protected T presenter = null;
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter.onFragmentCreate(savedInstanceState);
		// Runs after the presenter's create hook, so subclasses overriding initData can already
		// use the presenter.
		initData();
	}

	protected void initData() {

	}

	@Override
	public void onStart() {
		super.onStart();
		presenter.onFragmentStart();
		presenter.onStart();
	}




	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.onFragmentViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		presenter = createPresenter();
		if (presenter == null){
			// Falling back to EMPTY keeps every forwarded lifecycle call free of null checks. The
			// cast to T is unchecked.
			presenter = (T) BasePresenter.EMPTY;
		}
		presenter.attachView(this);
		this.activity = activity;
		presenter.onFragmentAttach(activity);
	}

	@Override
	public void onPause() {
		// The analytics agent is notified before super in both pause and resume.
		VdsAgent.onFragmentPause(this);
		super.onPause();
		presenter.onFragmentPause();
		presenter.onPause();
	}



	@Override
	public void onStop() {
		super.onStop();
		presenter.onFragmentStop();
		presenter.onStop();
	}




	@Override
	public void onDestroyView() {
		super.onDestroyView();
        presenter.onFragmentDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        presenter.onFragmentDestroy();
		presenter.onDestroy();
        // Unregistering happens after the presenter is destroyed, using this fragment, which is
        // the owner passed to register in requestWithCallback.
        EventBus.getInstance().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
        presenter.onFragmentDetach();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Presenter 的create
	 * @return
	 */
	public abstract T createPresenter();



	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		presenter.onFragmentResume();
		presenter.onResume();
	}


    /**
     * The method's type parameter T shadows the class's presenter type and stands for the event
     * type of the returned Observable. It registers with a null callback.
     */
    public <T> Observable<T> request(String subscriber) {
        return requestWithCallback(subscriber,null);
    }

    public <T> Observable<T> requestWithCallback(String subscriber, BusCallback callback) {
        // Registers this fragment as the owner under the given subscriber name, which ties the
        // registration to the unregister call in onDestroy.
        return EventBus.getInstance().register(this,subscriber,callback);
    }


	public void addDisposable(Disposable disposable) {
		// presenter is null only before onAttach; after that it is at least BasePresenter.EMPTY.
		// An early call is logged and the disposable is not stored.
		if (presenter == null) {
			LogUtils.logError("BaseActivity", "exe addDisposable but Presenter is null");
		} else {
			presenter.addDisposable(disposable);
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hidden changes are reported to the agent only after super has updated the fragment's
		// state.
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
