/*
 * A DialogFragment base that forwards each lifecycle callback to a presenter built in onAttach.
 * Start, pause, resume, stop and destroy each call a fragment-specific hook and then the generic
 * one. Because onAttach precedes onCreate in the fragment lifecycle, presenter is non-null in
 * every later forwarded callback.
 */
package com.eldabex.app.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.eldabex.app.framework.base.BasePresenter;
import com.eldabex.app.framework.base.IBaseView;

public abstract class BaseDialogFragment<T extends BasePresenter> extends DialogFragment
		implements IBaseView {
	protected T presenter = null;
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Depends on onAttach having run first. Calling this on a fragment never attached would
		// dereference the initial null.
		presenter.onFragmentCreate(savedInstanceState);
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
		// A null from createPresenter is replaced by BasePresenter.EMPTY, so the lifecycle methods
		// need no null checks. The cast to T is unchecked.
		presenter = createPresenter();
		if (presenter == null){
			presenter = (T) BasePresenter.EMPTY;
		}
		// The view is attached before onFragmentAttach, so the presenter can already reach its
		// view inside that hook.
		presenter.attachView(this);
		this.activity = activity;
		presenter.onFragmentAttach(activity);
	}

	@Override
	public void onPause() {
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
		// The generic onDestroy runs here, yet onDetach still calls onFragmentDetach on the same
		// presenter afterwards.
		presenter.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
        presenter.onFragmentDetach();
	}



	/**
	 * Presenter 的create
	 * @return
	 */
	public abstract T createPresenter();


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.onActivityResult(requestCode, resultCode, data);
	}




	@Override
	public void onResume() {
		super.onResume();
		presenter.onFragmentResume();
		presenter.onResume();
	}
}
