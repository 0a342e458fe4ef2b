/*
 * Hosts one chat screen for the contact passed in the launching Intent. onCreate hands that
 * contact to the shared chat controller and session manager, and asks for history page 0 of 50
 * entries, either at once or after login. It then adds a DJChatFragment configured through an
 * IMChatConfig bundle. The activity observes ChatEventNotifier so that a CLOSE_ACTIVITY event
 * finishes it, and it exposes the contact's uid in the static currentChatUid while resumed.
 * onDestroy removes the observer and clears the current contact before the controller holder is
 * released.
 */
package com.ralsario.imsdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.config.IMChatConfig;
import com.ralsario.imsdk.ui.fragments.DJChatFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Observable;
import java.util.Observer;

import unnamed.ChatControllerHolder;
import unnamed.ChatEventNotifier;
import unnamed.ChatLog;
import unnamed.FragmentBackHelper;
import unnamed.IMSessionManager;
import unnamed.ImListeners;

public class ChatActivity extends FragmentActivity implements Observer {
	DJChatFragment chatFragment;
	DJIMContacts contact;
	private boolean defaultMode = false;

	/**
	 * Holds the uid of the contact whose chat is in the foreground; onResume sets it and onPause
	 * resets it to 0, so other code can tell which chat is on screen.
	 */
	public static long currentChatUid = 0;
	/**
	 * Of these fields only complainText and businessId are read from the Intent; the other three
	 * keep these initial values when they are passed to the IMChatConfig builder.
	 */
	private String sourceTag = "0";
	private String businessType = "0";
	private String complainText = "";
	private long businessId = 0;
	private String customTitle = "";

	@Override
	public void onBackPressed() {
		// The helper returns true when a fragment consumed the back press; only otherwise does the
		// default handling run and close the activity.
		if (FragmentBackHelper.handleBackPressed(this)) {
			// fragment消化掉了
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChatLog.log("ChatActivity.onCreate(Bundle savedInstanceState)");
		// Registration lets update() receive CLOSE_ACTIVITY; onDestroy removes it again so the
		// notifier does not keep a reference to a destroyed activity.
		ChatEventNotifier.getInstance().addObserver(this);
		setContentView(R.layout.activity_chat);
		Intent intent = this.getIntent();
		if (intent != null) {
			contact = (DJIMContacts) intent.getSerializableExtra("DJIMContacts");
			// A launch without a serialized contact ends at once, because every later step uses
			// the contact's uid and app code.
			if(contact==null){
				finish();
				return;
			}
			defaultMode = intent.getBooleanExtra("default_mode", false);
			complainText = intent.getStringExtra("complain");
			businessId = intent.getLongExtra("businessid", 0);
			if (contact == null) {
				ChatLog.log("contactBean is Null");
			} else {
				ChatLog.log("contactBean.getUid()=" + contact.getUid());
			}
			if (TextUtils.isEmpty(complainText)) {
				ChatLog.log("complain is Null");
			} else {
				ChatLog.log("complain is Not Null");
			}
			if (contact != null) {
				
			}
		}
		if (contact != null)
			ChatControllerHolder.getInstance().setContact(contact);
		ChatControllerHolder.getInstance().getChatController().setContact(contact);
		IMSessionManager.setCurrentContact(contact);
		// The queued task only sets the controller's ready flag; runWhenReady decides when it
		// runs.
		ChatControllerHolder.getInstance().getChatController().runWhenReady(new Runnable() {

			@Override
			public void run() {
				ChatControllerHolder.getInstance().getChatController().setReady(true);
			}
		});
		// When not yet logged in, the same page 0 / 50 request is deferred through runAfterLogin
		// instead of being made now.
		if(IMSessionManager.isLoggedIn()){
			ChatControllerHolder.getInstance().loadHistory(0, 50, contact.getAppCode(), contact.getUid());
		}else{
			ChatControllerHolder.getInstance().getChatController().runAfterLogin(new Runnable() {
				
				@Override
				public void run() {
					ChatControllerHolder.getInstance().loadHistory(0, 50, contact.getAppCode(), contact.getUid());
				}
			});
		}
		// When not connected, a login callback repeats the history request on success, so together
		// with runAfterLogin the load can be requested more than once.
		if(!IMSessionManager.isConnected()){
			IMSessionManager.addLoginCallback(new ImListeners.LoginCallback() {
				
				@Override
				public void onSuccess() {
					ChatControllerHolder.getInstance().loadHistory(0, 50, contact.getAppCode(), contact.getUid());
				}
				
				@Override
				public void onError(int errorCode) {
				}
			});
		}
		chatFragment = new DJChatFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(
				"imChatConfig",
				new IMChatConfig.Builder().setDefaultMode(defaultMode)
						.setShowVoiceChatRecord(sourceTag).setShowHelperVoiceBt(businessType)
						.setLaunchId(customTitle).setComplain(complainText)
						.setTypeFrom(intent.getBooleanExtra("TYPE_FROM", false))
						.setBusinessId2(businessId).build());
		chatFragment.setArguments(bundle);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// The add happens inside the argument list, so the transaction still receives the fragment
		// before commit while the analytics agent is told about it.
		VdsAgent.onFragmentTransactionAdd(t, R.id.chatContent, chatFragment, "客服聊天",
				t.add(R.id.chatContent, chatFragment, "客服聊天"));
		t.commit();
	}

	@Override
	protected void onDestroy() {
		// The observer and the current contact are cleared before super.onDestroy; the shared
		// controller is released only after it.
		ChatEventNotifier.getInstance().deleteObserver(this);
		IMSessionManager.setCurrentContact((DJIMContacts) null);
		super.onDestroy();
		ChatControllerHolder.getInstance().release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		currentChatUid = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relies on onCreate having set contact; a launch without one has already finished before
		// reaching here.
		currentChatUid = contact.getUid();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			// The event object is compared by reference with the CLOSE_ACTIVITY constant; other
			// events are ignored.
			if (data == ChatEventNotifier.CLOSE_ACTIVITY) {
				finish();
			}
		}

	}
}
