/*
 * Drives a loading overlay found under R.id.loading_view, switching it among hidden, loading,
 * failed and prompt states and recording which one in an int. Each constructor locates the overlay
 * through a View or a Window, and initViews then loads the state strings and child views and can
 * attach one retry listener. The show and hide methods skip view work when the requested state is
 * already current, except the failure display, which always redraws. All views are looked up at
 * construction, so every show or hide call relies on that layout being present then.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.huoyun.R;

public class RequestLoadingController extends LoadingViewBase {
	// 0: hidden, 1: loading, 2: failed, 3: prompt
	private int state = 0;
	View loadingView;
	View requestLoadingView;
	TextView  loadingProgressText;
	View errorView;
	TextView errorText;
	View publicLoadingView;
	Button refreshButton;
	
	private String loadingInfo;
	private String failText;
	private String retryText;
	private String successText;
	private String continueText;
	
	private Context context;
	
	public RequestLoadingController(View rootView,OnClickListener clickListener,OnClickListener clickListenerParent){
		
		loadingView = rootView.findViewById(R.id.loading_view);
		// The context comes from the root view, so the string and color lookups in initViews
		// resolve against that view's resources.
		initViews(rootView.getContext(), loadingView, clickListener, clickListenerParent);
	}
	public RequestLoadingController(Window window,OnClickListener clickListener,OnClickListener clickListenerParent){
		loadingView = window.findViewById(R.id.loading_view);
		initViews(window.getContext(), loadingView, clickListener, clickListenerParent);
	}
	
	public RequestLoadingController(Window window){
		this(window, null, null);
	}
	
	public RequestLoadingController(View rootView){
		this(rootView, null, null);
	}
	
	public RequestLoadingController(View rootView,OnClickListener clickListener){
		this(rootView, clickListener, null);
	}
	
	
	private void initViews(Context context, View view, OnClickListener clickListener, OnClickListener clickListenerParent) {
		this.context = context;
		loadingInfo = context.getResources().getString(R.string.request_loading_info);
		failText = context.getResources().getString(R.string.request_loading_fail);
		retryText = context.getResources().getString(R.string.requestloading_retry);
		successText = context.getResources().getString(R.string.requestloading_success);
		continueText = context.getResources().getString(R.string.requestloading_continue);
		
		view.setBackgroundColor(this.context.getResources().getColor(R.color.c00000000));
		requestLoadingView = view.findViewById(R.id.RequestInLoading);
		loadingProgressText = (TextView)view.findViewById(R.id.RequestLoadingProgressText);
		errorView = view.findViewById(R.id.RequestError);
		errorText = (TextView) view.findViewById(R.id.RequestLoadingErrorText);
		publicLoadingView = view.findViewById(R.id.public_request_loading_view);
		refreshButton = (Button) view.findViewById(R.id.bt_connect_refresh);
		
		// With a null listener no click handler is attached here; setRetryListener can add one
		// later, putting the same listener on both the whole overlay and the refresh button.
		if(clickListener!=null){
			publicLoadingView.setOnClickListener(clickListener);
			refreshButton.setOnClickListener(clickListener);
		}
	}
	
	public void setRetryListener(OnClickListener clickListener){
		if(clickListener!=null){
			publicLoadingView.setOnClickListener(clickListener);
			refreshButton.setOnClickListener(clickListener);
		}
	}
	
	public int getState(){
		return state;
	}
	public void hideLoading() {
		// A new controller starts at state 0, so this does nothing until some state has been
		// shown.
		if (state != 0) {
			loadingView.setVisibility(View.GONE);
			state = 0;
		}
	}
	public void showLoading(){
		showLoadingMessage(loadingInfo);
	}
	public void showLoadingMessage(String message) {
		showLoadingState(message, true);
	}
	
	public void showLoadingState(String message, boolean showAnim) {
		// The state guard means a second call while already loading keeps the first message;
		// showLoadingMessage("A") followed by showLoadingMessage("B") still shows "A" until the
		// state changes.
		if (state != 1) {
			loadingView.setVisibility(View.VISIBLE);
			requestLoadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			loadingProgressText.setText(message);
			state = 1;
		}
	}
	
	public void showLoadFailed(){
		showLoadFailedMessage(failText);
	}
	
	/**
	 * This method has no state guard, so calling it again while failed replaces the error text.
	 */
	public void showLoadFailedMessage(String message){
		loadingView.setVisibility(View.VISIBLE);
		requestLoadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorText.setText(message);
		state = 2;
	}
	
	public void showLoadSuccess(){
		// Success goes through showContinuePrompt and showPromptWithButtons and ends in
		// showPrompt.
		showContinuePrompt(successText);
	}
	
	public void showContinuePrompt(String message){
		showPromptWithButtons(message, continueText);
	}
	
	public void showPromptWithButtons(String message,String button1){
		showPrompt(message, button1, "取\u3000消");
	}
	
	public void showPrompt(String message,String button1,String button2){
		// The overlay and both panels are hidden and the message is written into the error text
		// view; state 3 then blocks further prompt calls until another state is set.
		if (state != 3) {
			loadingView.setVisibility(View.GONE);
			requestLoadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			errorText.setText(message);
			state = 3;
		}
	}
}
