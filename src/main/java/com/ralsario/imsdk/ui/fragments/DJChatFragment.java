/*
 * Drives a chat screen: a message list drawn bottom-up, a text and emoji input with a toolbar,
 * emoji and word-template panels sized to the measured soft keyboard, and hold-to-talk voice
 * messages with queued playback. Change notifications reach update() from ChatEventNotifier and
 * MessageObservable on any thread. update() turns them into FragmentHandler messages or posted
 * ChatListEvents; the handler posts LoadMore, LoadNew and LoadHistory tasks to BackgroundExecutor,
 * and their results come back as ChatListEvents that buildChatItem turns into ChatAdapter rows.
 * Recording is a small state machine shared by the press-to-talk touch listener, the recorder's
 * onWellPrepared callback, a 0.1 s timer thread and VoiceHandler, all reading the recording,
 * recordSeconds and inputState fields. onCreate must get the ChatController before onCreateView
 * runs; without one the host activity is finished and no view is built.
 */
package com.ralsario.imsdk.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.imsdk.data.core.view.ReConnectLogic;
import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.activities.LocationMapActivity;
import com.ralsario.imsdk.ui.adapter.NoHorizontalScrollerVPAdapter;
import com.ralsario.imsdk.ui.adapter.WrapContentLinearLayoutManager;
import com.ralsario.imsdk.ui.beans.Word;
import com.ralsario.imsdk.ui.config.IMChatConfig;
import com.ralsario.imsdk.ui.upload.model.UploadItem;
import com.ralsario.imsdk.ui.upload.activity.PhotoChooseDialogActivity;
import com.ralsario.imsdk.ui.upload.entity.ChooseResult;
import com.ralsario.imsdk.ui.utils.PermissionUtils;
import com.ralsario.imsdk.ui.views.xrecyclerview.XRecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.AlertDialogHelper;
import unnamed.AudioPlayer;
import unnamed.BackgroundExecutor;
import unnamed.ByteCodec;
import unnamed.CardContent;
import unnamed.ChatAdapter;
import unnamed.ChatCallback;
import unnamed.ChatController;
import unnamed.ChatControllerHolder;
import unnamed.ChatEventNotifier;
import unnamed.ChatItem;
import unnamed.ChatListEvent;
import unnamed.ChatLog;
import unnamed.DJIMMessage;
import unnamed.ChatViewCallback;
import unnamed.ConnectionHelper;
import unnamed.DividerDecoration;
import unnamed.EmojiContent;
import unnamed.EmojiInputHelper;
import unnamed.EmotionManager;
import unnamed.FileDownloader;
import unnamed.IMSessionManager;
import unnamed.ImListeners;
import unnamed.ImageContent;
import unnamed.InputDeleteHelper;
import unnamed.LoadHistoryTask;
import unnamed.LoadMoreTask;
import unnamed.LoadNewTask;
import unnamed.LocationContent;
import unnamed.MatchedMessage;
import unnamed.MessageObservable;
import unnamed.MessageSender;
import unnamed.PhotoStore;
import unnamed.PickerConfig;
import unnamed.PrefsUtil;
import unnamed.ScreenUtil;
import unnamed.ShopNavigator;
import unnamed.SyncTask;
import unnamed.TextContent;
import unnamed.TipContent;
import unnamed.VoiceContent;
import unnamed.VoiceHintView;
import unnamed.VoiceRecorder;
import unnamed.WordTemplateAdapter;
import unnamed.WordTemplateStore;

/**
 * One instance serves as the session, message, recorder, permission, adapter and Observable
 * listener. It is registered in onCreate, onCreateView and initConversation and unregistered again
 * in onDestroy and onDetach.
 */
@Instrumented
public class DJChatFragment extends Fragment implements View.OnClickListener,
        PermissionUtils.PermissionCallbacks, Observer, ImListeners.MessageListener, ImListeners.SessionListener,
        ChatCallback, VoiceRecorder.RecordListener, ChatViewCallback {
    /**
     * Set in initViews to the current user id as text. It is the suffix of the per-user preference
     * key "imStateBean_" + userKey that stores the input mode, and it is handed to ChatAdapter.
     */
    private String                            userKey                = "";
    /**
     * Only read in this class: the store button opens it through ShopNavigator and getShopUrl
     * hands it to the adapter callbacks.
     */
    private String                            shopUrl                = "";
    /**
     * Taken from the "imChatConfig" argument. restoreInputState, showDefaultPanel and
     * showWordPanelIfDefault dereference it without a null check, so the fragment's arguments need
     * to carry it.
     */
    private IMChatConfig                      chatConfig;
    /**
     * Overlay over the input area that enableInput hides and makes non-clickable once the first
     * batch of messages has reached the adapter.
     */
    private View                              inputTransView;
    private XRecyclerView                     chatListView;
    private RelativeLayout                    rootLayout;
    private ImageView                         titleLeftBtn;
    private TextView                          storeBtn, shopPhoneBtn, titleText;
    private EditText                          inputEdit;
    private ImageView                         emotionImg, moreBtn, voiceToggleImg;
    private Button                            sendBtn;
    private RelativeLayout                    toolbarLayout, emotionLayout, emotionBtnLayout, voiceBtnLayout,
            pressToTalkLayout;
    private LinearLayout                      photoBtnLayout, takePhotoBtnLayout, wordTemplateLayout, locationBtnLayout;
    private TextView                          pressToTalkText;
    private ViewPager                         emotionPager;
    private TabLayout                         emotionTabs;
    WordTemplateAdapter                       wordTemplateAdapter;
    private RecyclerView                      wordTemplateList;
    private View                              dividerView;
    private RelativeLayout                    newMessageLayout, safeHintLayout, kickoutHintLayout;
    private ImageView                         closeSafeHintBtn, closeKickoutBtn;
    /**
     * lastVisiblePos is the first visible adapter position, recorded when scrolling stops. In the
     * reversed list this is the distance from the newest message, and handleChatListEvent uses it
     * to decide whether to auto-scroll. keyboardHeight starts at the default_keyboard_height
     * dimension and is replaced by the saved or measured keyboard height. isListLoaded reports
     * listState == 1.
     */
    private int                               lastVisiblePos, keyboardHeight, listState                = 0;
    /**
     * Whether the code believes the soft keyboard is up. It is set when the keyboard is requested
     * and corrected by the keyboard listener, which only measures on a change of this flag.
     */
    private boolean                           softKeyboardShown;
    /**
     * Set by the layout listener while the visible frame is shrunk by at least a quarter of the
     * screen. When it drops from true to false with no panel open, the input loses focus.
     */
    private boolean                           keyboardOpen            = false;
    private String                            draftText               = "";
    /**
     * Written on the main thread and read in the loop of the timer thread; volatile so the loop
     * sees the change and stops.
     */
    private volatile boolean                  recording                = false;
    /**
     * True once a recording gesture is under way, set either by the long-click listener or by the
     * RECORDING input state. ACTION_UP without it only resets the state and sends nothing.
     */
    private boolean                           longPressed;
    /**
     * inputState starts at INPUT_STATE_IDLE (4372), so the first setInputState(INPUT_STATE_IDLE)
     * changes nothing. countdownSeconds is -1 while no final-ten-seconds countdown is showing.
     */
    private int                               inputState          = 4372, countdownSeconds    = -1;
    private int                               pendingIndex            = -1;
    private final int                         fixedMode = 4;
    /**
     * 0 for text or keyboard input, 1 for the press-to-talk bar. It is persisted per user so
     * restoreInputState can reopen the same mode.
     */
    private int                               inputMode          = 0;
    /**
     * Seconds recorded so far. The timer thread adds 0.1 to it and the main thread reads and
     * resets it, hence volatile.
     */
    private volatile float                    recordSeconds;
    private VoiceHintView                     voiceHintView;
    private View                              layoutRootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener, layoutListener;
    private ChatController                    chatController;
    /**
     * Runnables keyed by request code. onRequestPermissionsResult takes out the
     * REQUEST_CODE_PERMISSIONS entry and runs it when the first permission is granted;
     * clearCallbacks empties the map in onDestroy.
     */
    private HashMap<Integer, Runnable>        pendingPermissionTasks  = null;
    /**
     * Single placeholder row of type 13 that setVoiceState adds while recording and removes when
     * recording ends; reusing one object lets removeItem find it.
     */
    private ChatItem                          recordingItem;
    /**
     * Adapter position of the voice message being played, or -1 when none. Static, so every
     * instance of this fragment shares it.
     */
    public static int                         currentPlayPosition = -1;
    /**
     * audioDirPath is the absolute folder from initAudioDir where recordings and downloaded voice
     * files live; playVoice appends the file name to it.
     */
    private String                            audioDirPath            = "", audioFolderName = "";
    private VoiceContent                      pendingVoice;
    /**
     * URLs whose voice file is being downloaded. playVoice adds a URL before it downloads and
     * removes it when the download fails, is empty, or the file is found.
     */
    private ArrayList<String>                 downloadingUrls;
    private VoiceHandler                      voiceHandler;
    /**
     * 0 until the first batch of messages has been followed by its delayed scroll to the newest
     * row, then 1, so later loads keep the user's scroll position.
     */
    private int                               firstLoadState = 0;
    /**
     * Playback queue. Index 0 is the voice the user tapped; later entries are unheard voices after
     * it in the adapter list, played one after another from onComplete.
     */
    private ArrayList<MatchedMessage>         matchedMessages         = new ArrayList<>();
    private ChatAdapter                       chatAdapter;
    /**
     * Backing list handed to ChatAdapter in initChatList. initConversation also sends it as the
     * data of an eventType 2 event.
     */
    private List<ChatItem>                    chatItems;
    private VoiceRecorder                     voiceRecorder;
    private AudioPlayer                       audioPlayer             = null;
    private Dialog                            alertDialog             = null;
    private SyncTask                          syncTask                = null;
    public LoadMoreTask                       loadMoreTask            = null;
    public LoadNewTask                        loadNewTask             = null;
    private LoadHistoryTask                   loadHistoryTask         = null;
    private EmojiInputHelper                  inputHelper;
    /**
     * Created with the looper of the thread that constructs the fragment. Messages with the MSG_*
     * codes below are handled by FragmentHandler.
     */
    public Handler                            handler                 = new FragmentHandler(this);

    // Counts the recording time in 0.1s steps while recording
    Runnable voiceTimerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (recording) {
                    Thread.sleep(100L);
                    recordSeconds = recordSeconds + 0.1F;
                    voiceHandler.sendEmptyMessage(MSG_RECORD_TICK);
                }
            } catch (InterruptedException e) {
                ChatLog.error(DJChatFragment.class.getSimpleName(), e.getMessage(), e);
            }
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        // Whitespace-only text counts as empty. A non-blank text swaps the more button for an
        // enabled send button; otherwise the send button is hidden and the more button is shown
        // again.
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            String text = inputEdit.getText().toString();
            if (text != null && !text.trim().equals("")) {
                moreBtn.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setFocusable(true);
                sendBtn.setEnabled(true);
            } else {
                sendBtn.setFocusable(false);
                sendBtn.setVisibility(View.GONE);
                moreBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The controller comes from a shared holder and may be null after a failed login or a
     * kick-out; onCreateView checks for that. The three registrations here are undone in
     * onDestroy.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatController = ChatControllerHolder.getInstance().getController();
        ChatEventNotifier.getInstance().addObserver(this);
        IMSessionManager.addMessageListener(this);
        IMSessionManager.addSessionListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field before anything else because initChatList looks the list up through
        // rootLayout, not through its parameter.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_chat, null);
        // 登录失败或者被踢有可能导致chatController为空,所以finish
        if (chatController == null) {
            if (isFragmentAlive()) {
                getActivity().finish();
            }
            return null;
        }
        // Starting keyboard height, used for the panels until a saved or measured height replaces
        // it.
        keyboardHeight = getResources().getDimensionPixelSize(R.dimen.default_keyboard_height);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatConfig = bundle.getParcelable("imChatConfig");
        }
        audioPlayer = AudioPlayer.getInstance(getActivity());
        // initViews must run before restoreInputState, which uses voiceToggleImg,
        // pressToTalkLayout, titleText and inputEdit, and which needs chatConfig from the
        // arguments read just above.
        initViews(rootLayout);
        restoreInputState();
        MessageObservable.getInstance().addObserver(this);
        // Empty hook that a subclass can override; it runs after the views and input state are
        // ready.
        onSetup();
        return rootLayout;
    }

    /**
     * Tears down the shared helpers, stops audio, cancels the three load tasks, drops every
     * pending FragmentHandler message and releases the adapter and list. Clearing the handler
     * keeps delayed loads and scrolls from running against views that are being destroyed.
     */
    @Override public void onDestroy() {
        try {
            ConnectionHelper.getInstance(getActivity()).close();
        } catch (Exception e) {
            ChatLog.error(DJChatFragment.class.getSimpleName(), e.getMessage(), e);
        }
        MessageObservable.getInstance().deleteObserver(this);
        MessageObservable.getInstance().deleteObserver(this);
        ChatEventNotifier.getInstance().deleteObserver(this);
        ChatControllerHolder.getInstance().release();
        if (AlertDialogHelper.getInstance() != null) {
            AlertDialogHelper.getInstance().release();
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.release();
            audioPlayer = null;
        }
        if (voiceRecorder != null) {
            voiceRecorder.stop();
            voiceRecorder = null;
        }
        if (inputHelper != null) {
            inputHelper.release();
        }
        if (loadHistoryTask != null) {
            loadHistoryTask.cancel(true);
        }
        loadHistoryTask = null;

        if (this.loadMoreTask != null) {
            loadMoreTask.cancel(true);
        }
        loadMoreTask = null;
        if (this.loadNewTask != null) {
            loadNewTask.cancel(true);
        }
        loadNewTask = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        if (chatListView != null) {
            chatListView.destroy();
        }
        // Unregistering the message and session listeners here mirrors onCreate; the connection
        // listener is removed in onDetach.
        clearCallbacks();
        IMSessionManager.removeMessageListener(this);
        IMSessionManager.removeSessionListener(this);
        super.onDestroy();
    }

    /**
     * Both global layout listeners were added to the activity's content root, which outlives this
     * fragment's views, so they are removed here; the references are then cleared.
     */
    @Override
    public void onDestroyView() {
        if (layoutRootView != null) {
            ViewTreeObserver observer = layoutRootView.getViewTreeObserver();
            if (keyboardListener != null) {
                observer.removeGlobalOnLayoutListener(keyboardListener);
            }
            if (layoutListener != null) {
                observer.removeGlobalOnLayoutListener(layoutListener);
            }
        }
        keyboardListener = null;
        layoutListener = null;
        layoutRootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(DJChatFragment.class.getSimpleName(), "onDetach");
        // Undoes the registration made by initConversation.
        IMSessionManager.removeConnectionListener(connectionListener);
    }
    
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Any voice row still marked as playing (play state 1) is reset to 0 and marked read, so the
     * rows are not left in the playing state after the screen is left.
     */
    @Override public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        if (chatAdapter == null) {
            return;
        }
        for (int i = 0; i < chatAdapter.getItems().size(); i++) {
            ChatItem itemBean = chatAdapter.getItems().get(i);
            if (itemBean.getData() instanceof DJIMMessage) {
                DJIMMessage msg = (DJIMMessage) itemBean.getData();
                if (msg.getContent() instanceof VoiceContent && ((VoiceContent) msg.getContent()).getPlayState() == 1) { //正在播放语音
                    ((VoiceContent) msg.getContent()).setPlayState(0);
                    markMessageRead(msg);
                }
            }
        }
    }

    /**
     * The pending task is taken out under REQUEST_CODE_PERMISSIONS whatever code arrived. Only the
     * first grant result decides: it runs the task when granted, and shows a toast when denied or
     * when the result array is empty. Other request codes go to the superclass.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        Runnable task = null;
        if (pendingPermissionTasks != null && !pendingPermissionTasks.isEmpty()) {
            task = pendingPermissionTasks.remove(REQUEST_CODE_PERMISSIONS);
        }
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (task != null) {
                            task.run();
                        }
                    } else {
                        if (isFragmentAlive()) {
                            Toast toast = Toast.makeText(getContext(), "请允许使用拨打电话权限", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    }
                } else {
                    if (isFragmentAlive()) {
                        Toast toast = Toast.makeText(getContext(), "请允许使用拨打电话权限", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    /**
     * Routes notifications by identity or type, on whatever thread they arrive. Picked images are
     * sent one by one; most URI events become FragmentHandler messages; list events and the
     * history-finished event are moved onto the main thread.
     */
    @Override public void update(Observable observable, final Object object) {
        ChatLog.info("ChatFragment.update(Observable observable, Object object)");
        ChatLog.info("object=" + object);
        if (object != null) {
            if (object instanceof ChooseResult) {
                Log.e("fornia", "IM53 loaddata ImageLoaderResult ()");
                List<UploadItem> uploadItems = ((ChooseResult) object).photos;
                if (uploadItems != null) {
                    for (int it = 0; it < uploadItems.size(); it++) {
                        sendUploadItem(uploadItems.get(it));
                    }
                }
            } else if (object == ChatEventNotifier.MES_URI) {
                Log.e("fornia", "IM53 loaddata MESURI ()");
                Message msg = new Message();
                msg.what = MSG_LOAD_NEW;
                if (handler.hasMessages(MSG_LOAD_NEW)) {
                    Log.e("fornia", "IM53 loaddata MSG_LOAD_NEW removed");
                    handler.removeMessages(MSG_LOAD_NEW);
                }
                handler.sendMessageDelayed(msg, 50);
            } else if (object == ChatEventNotifier.MESSAGE_STATE_CHANGE_URI) {
                Log.e("fornia", "IM53 loaddata MESSAGESTATECHANGEURI ()");
                Message msg = new Message();
                msg.what = MSG_NOTIFY_DATA_CHANGED;
                handler.sendMessage(msg);
            } else if (object == ChatEventNotifier.NEW_MES_URI) {
                Log.e("fornia", "IM53 loaddata NEWMESURI ()");
                Message msg = new Message();
                msg.what = MSG_CHANGE_NEW_MESSAGE_HINT;
                handler.sendMessage(msg);
            } else if (object == ChatEventNotifier.USER_NAME_CHANGE) {
                Log.e("fornia", "IM53 loaddata USERNAMECHAGNE ()");
                Message msg = new Message();
                msg.what = MSG_USERNAME_CHANGED;
                handler.sendMessage(msg);
            } else if (object == ChatEventNotifier.IGNORED_EVENT_FIRST) {
                handleIgnoredEvent();
            } else if (object == ChatEventNotifier.IGNORED_EVENT_SECOND) {
                handleIgnoredEvent();
            } else if (object == ChatEventNotifier.LOAD_HISTORY_MESSAGE_FINISHED) {
                Log.e("fornia", "IM53 loaddata LOAD_HISTORY_MESSAGE_FINISHED ()");
                // initConversation touches views, so it is posted to the handler when the event
                // arrives on a background thread and called directly on the main thread.
                if (Looper.getMainLooper() != Looper.myLooper()) { //异步线程判断
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override public void run() {
                                initConversation(false);
                            }
                        });
                    }
                } else {
                    initConversation(false);
                }
            } else if (object instanceof String) { //处理deeplink外链
                try {
                    Uri uri = Uri.parse(URLDecoder.decode((String) object, "utf-8"));
                    handleDeepLink(uri);
                } catch (Exception e) {
                    ChatLog.error(DJChatFragment.class.getSimpleName(), e.getMessage(), e);
                }
            } else if (object instanceof ChatListEvent) {
                // Events that arrive after the fragment has left its activity are dropped. The
                // rest are posted, even from the main thread, so they run after the current
                // message.
                if (isDetached() || !isAdded() || isRemoving() || handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleChatListEvent((ChatListEvent) object);
                    }
                });
            }
        }
    }

    @Override public void onKickout() {
        showKickoutDialog();
    }

    /**
     * 处理来自于deeplink的事件
     *
     * @param uri
     */
    private void handleDeepLink(Uri uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (!"ralsarioIm".equalsIgnoreCase(scheme)) {
            return;
        }
        String eventType = uri.getHost();
        if (TextUtils.isEmpty(eventType)){
            eventType = uri.getAuthority();
        }
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        String actName = uri.getPath();
        if (TextUtils.isEmpty(actName)) {
            return;
        }
        if ("event".equalsIgnoreCase(eventType) && "/socketReconnectFail".equalsIgnoreCase(actName)) {
            String failType = uri.getQueryParameter("failType");
            showNetworkHint(failType);
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * userKey is set first because the adapter built in initChatList and the preference keys use
     * it. initChatList also runs before the other views are looked up, so chatAdapter exists for
     * the listeners below.
     */
    @SuppressLint("ClickableViewAccessibility") private void initViews(RelativeLayout view) {
        userKey = "" + IMSessionManager.getUserId();
        inputTransView = view.findViewById(R.id.inpuTransView);
        voiceBtnLayout = (RelativeLayout) view.findViewById(R.id.voice_btn);
        View line = view.findViewById(R.id.marginLeft);
        initChatList();

        storeBtn = (TextView) view.findViewById(R.id.im_store_btn);
        storeBtn.setOnClickListener(this);

        shopPhoneBtn = (TextView)view.findViewById(R.id.im_shop_phone_btn);
        shopPhoneBtn.setOnClickListener(this);

        inputEdit = (EditText) view.findViewById(R.id.inputEt);
        inputEdit.addTextChangedListener(inputWatcher);
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View view, boolean hasFocus) {
                VdsAgent.onFocusChange(this, view, hasFocus);
                if (!hasFocus) {
                    if (toolbarLayout.getVisibility() == View.VISIBLE) {
                        toolbarLayout.setVisibility(View.GONE);
                    }

                    if (emotionLayout.getVisibility() == View.VISIBLE) {
                        emotionLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // On touch-down the word panel closes and the window switches to resize mode so the list
        // shrinks above the keyboard. The scroll to the newest row waits 500 ms for the keyboard
        // to appear. Returning false lets the EditText still place the cursor and take focus.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideWordPanel();
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    softKeyboardShown = true;
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            scrollToBottom();
                        }
                    }, 500);
                }
                return false;
            }
        });
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hideWordPanel();
                if (toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.GONE);
                }
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                }
                emotionLayout.setVisibility(View.GONE);
                emotionImg.setImageResource(R.drawable.icon_emo_selector);
                softKeyboardShown = true;
            }
        });
        // Dispatched before the key listener below is attached, so InputDeleteHelper does not see
        // this event.
        inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // Delete keys go to InputDeleteHelper, whose result says whether the key was consumed;
        // every other key is left to the EditText.
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        result = InputDeleteHelper.handleDelete(inputEdit);
                        break;
                }
                return result;
            }
        });

        inputEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View view) {
                if (emotionLayout.isShown()) {
                    emotionLayout.setVisibility(View.GONE);
                }
                if (toolbarLayout.isShown()) {
                    toolbarLayout.setVisibility(View.GONE);
                }
                emotionImg.setImageResource(R.drawable.icon_emo_selector);
                return false;
            }
        });
        // Every editor action id sends the current text, unless the session has been kicked out,
        // and the action is always reported as handled.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                switch (i) {
                    default:
                        if (IMSessionManager.isKickedOut()) {
                            showKickoutDialog();
                        } else {
                            String text = inputEdit.getText().toString();
                            if (!TextUtils.isEmpty(text)) {
                                sendText(inputEdit.getText().toString());
                            }
                        }
                        return true;
                }
            }
        });
        
        titleLeftBtn = (ImageView) view.findViewById(R.id.btn_title_left);
        titleLeftBtn.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxEms(10);

        emotionBtnLayout = (RelativeLayout) view.findViewById(R.id.emotionBtn);
        emotionBtnLayout.setOnClickListener(this);
        emotionImg = (ImageView) view.findViewById(R.id.img_emoiton);
        emotionLayout = (RelativeLayout) view.findViewById(R.id.ll_emotion_layout);
        emotionPager = (ViewPager) view.findViewById(R.id.emotion_pager_chat);
        emotionTabs = (TabLayout) view.findViewById(R.id.tab_emoji_express);
        moreBtn = (ImageView) view.findViewById(R.id.more_img);
        moreBtn.setOnClickListener(this);
        sendBtn = (Button) view.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        sendBtn.setEnabled(false);

        toolbarLayout = (RelativeLayout) view.findViewById(R.id.toolbarRootView);
        photoBtnLayout = (LinearLayout) view.findViewById(R.id.photoBtn);
        takePhotoBtnLayout = (LinearLayout) view.findViewById(R.id.takePhotoBtn);
        photoBtnLayout.setOnClickListener(this);
        takePhotoBtnLayout.setOnClickListener(this);
        wordTemplateLayout = (LinearLayout) view.findViewById(R.id.ll_word_template);
        wordTemplateLayout.setOnClickListener(this);
        locationBtnLayout = (LinearLayout) view.findViewById(R.id.ll_location);
        locationBtnLayout.setOnClickListener(this);
        dividerView = view.findViewById(R.id.v_divider);
        wordTemplateList = (RecyclerView) view.findViewById(R.id.rv_word_template);

        newMessageLayout = (RelativeLayout) view.findViewById(R.id.newMessageRootView);
        newMessageLayout.setOnClickListener(this);
        safeHintLayout = (RelativeLayout) view.findViewById(R.id.rl_safe_hint);
        safeHintLayout.setOnClickListener(this);
        closeSafeHintBtn = (ImageView) view.findViewById(R.id.btn_close_safe_hint);
        closeSafeHintBtn.setOnClickListener(this);

        kickoutHintLayout = (RelativeLayout) view.findViewById(R.id.rl_kickout_hint);
        kickoutHintLayout.setOnClickListener(this);
        closeKickoutBtn = (ImageView) view.findViewById(R.id.btn_close_kickout_hint);
        closeKickoutBtn.setOnClickListener(this);

        line.setVisibility(View.GONE);
        voiceBtnLayout.setVisibility(View.VISIBLE);
        initVoiceInput(view); //录音逻辑初始化

        // Without a saved height, word rows start at height 0, the keyboard listener is registered
        // and the keyboard is opened so it can be measured. With a saved height the panels take it
        // directly; for example 740 px gives word rows of 740 * 10 / 37 = 200 px.
        if (!hasSavedKeyboardHeight()) {
            initWordTemplateList(0);
            registerKeyboardListener();
            showKeyboard();
        } else {
            keyboardHeight = getSavedKeyboardHeight();
            initWordTemplateList(keyboardHeight * 10 / 37);
            setToolbarHeight(keyboardHeight);
            setEmotionHeight(keyboardHeight);
            setWordTemplateHeight(keyboardHeight);
        }
        // The layout listener is registered in both branches; it tracks the keyboard closing, not
        // its size.
        registerLayoutListener();
        scrollToBottom();
    }

    /**
     * The first if-chain handles send, more, photo, camera, back, the new-message bar, the emoji
     * button and the store button. The second chain is tested separately for every click and
     * handles the word panel, the safe hint, the voice toggle, location and the kick-out hint.
     * Actions that touch the session show the kick-out dialog instead while kicked out.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == sendBtn) { // 发送消息
            if (IMSessionManager.isKickedOut()) {
                showKickoutDialog();
            } else {
                sendText(inputEdit.getText().toString());
            }
        } else if (view == moreBtn) {
            // Opening the toolbar also leaves voice mode: the press-to-talk bar is hidden, resize
            // mode is restored and inputMode 0 is saved, so the next visit opens in text mode.
            if (IMSessionManager.isKickedOut()) {
                showKickoutDialog();
            } else {
                hideWordPanel();
                showToolbar();
                scrollToBottom();
                if (pressToTalkLayout.isShown()) {
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    voiceToggleImg.setBackgroundResource(R.drawable.icon_record_selector);
                    pressToTalkLayout.setVisibility(View.GONE);
                    inputMode = 0;
                    PrefsUtil.put(getContext(), "isKeyboard", "imStateBean_" + userKey, inputMode);
                }
                if (emotionLayout.isShown()) {
                    emotionImg.setImageResource(R.drawable.icon_emo_selector);
                    emotionLayout.setVisibility(View.GONE);
                }
            }
        } else if (view == photoBtnLayout) {
            // Gallery and camera differ only in the "lanchmode" extra (3 or 2) and in the emoji
            // icon reset. Both clear the previous selection and allow at most 4 photos; the picked
            // photos come back through update() as a ChooseResult.
            if (IMSessionManager.isKickedOut()) {
                showKickoutDialog();
            } else {
                emotionImg.setImageResource(R.drawable.icon_emo_selector);
                PhotoStore.getInstance().clearSelected();
                PickerConfig.maxCount = 4; // 最大输入张数
                Intent intent = new Intent(getActivity(), PhotoChooseDialogActivity.class);
                intent.putExtra("lanchmode", (byte) 0x03);
                getActivity().startActivity(intent);
            }
        } else if (view == takePhotoBtnLayout) {
            if (IMSessionManager.isKickedOut()) {
                showKickoutDialog();
            } else {
                PhotoStore.getInstance().clearSelected();
                PickerConfig.maxCount = 4; // 最大输入张数
                Intent intent = new Intent(getActivity(), PhotoChooseDialogActivity.class);
                intent.putExtra("lanchmode", (byte) 0x02);
                getActivity().startActivity(intent);
            }
        } else if (view == titleLeftBtn) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
            getActivity().finish();
        } else if (view == newMessageLayout) { // 显示有新消息的浮动条
            // Position 0 is the newest row in the reversed list, so this jumps to the latest
            // message.
            newMessageLayout.setVisibility(View.GONE);
            chatAdapter.getItems();
            chatListView.scrollToPosition(0);
        } else if (view == emotionBtnLayout) {
            // Text input and inputMode 0 are applied and the pager is rebuilt with the current
            // keyboard height before the kick-out check, so these changes also happen while kicked
            // out.
            switchToTextInput();
            inputMode = 0;
            PrefsUtil.put(getContext(), "isKeyboard", "imStateBean_" + userKey, inputMode);
            hideWordPanel();
            initEmotionPager(keyboardHeight);
            if (IMSessionManager.isKickedOut()) {
                showKickoutDialog();
            } else {
                // Toggles between the emoji panel and the keyboard: an open panel is closed and
                // the keyboard is shown in resize mode; otherwise the keyboard is hidden and the
                // panel takes its place at the same height.
                if (emotionLayout.isShown()) {
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    softKeyboardShown = true;
                    emotionLayout.setVisibility(View.GONE);
                    emotionImg.setImageResource(R.drawable.icon_emo_selector);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        inputEdit.requestFocus();
                        imm.showSoftInput(inputEdit, 0);
                        softKeyboardShown = true;
                    }
                } else {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                    showEmotionPanel();
                    emotionImg.setImageResource(R.drawable.icon_keyboard_selector);
                }
                if (toolbarLayout.isShown()) {
                    toolbarLayout.setVisibility(View.GONE);
                }
                scrollToBottom();
            }
        }
        //聊天消息top条
        else if (view.getId() == R.id.im_store_btn) {
            // A playing voice is stopped and every row reset to not playing before the shop page
            // opens.
            if(null!=audioPlayer && audioPlayer.isPlaying()){
                currentPlayPosition = -1;
                audioPlayer.stop();
                onClearHistory();
            }
            ShopNavigator.open(shopUrl);
        }

        if (view == wordTemplateLayout) {
            showWordPanel();
        } else if (view.getId() == R.id.btn_close_safe_hint) {
            safeHintLayout.setVisibility(View.GONE);
            saveCloseTipsTime();
        } else if (view == voiceBtnLayout) { //录音按钮更新view
            // Toggles the press-to-talk bar. Leaving voice mode brings the keyboard back and
            // scrolls after 300 ms; entering it closes every panel. The new inputMode is saved per
            // user in both cases.
            if (pressToTalkLayout.isShown()) {
                voiceToggleImg.setBackgroundResource(R.drawable.icon_record_selector);
                pressToTalkLayout.setVisibility(View.GONE);
                inputMode = 0;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    inputEdit.requestFocus();
                    imm.showSoftInput(inputEdit, 0);
                    softKeyboardShown = true;
                }
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                },300);
            } else {
                voiceToggleImg.setBackgroundResource(R.drawable.icon_keyboard_selector);
                pressToTalkLayout.setVisibility(View.VISIBLE);
                hideAllPanels();
                inputMode = 1;
            }
            PrefsUtil.put(getContext(), "isKeyboard", "imStateBean_" + userKey, inputMode);
        } else if (view == locationBtnLayout) {
            LocationMapActivity.startForCurrentLocation((Activity) getContext());
        } else if (view == closeKickoutBtn) {
            kickoutHintLayout.setVisibility(View.GONE);
        } else if (view == kickoutHintLayout) {
            resetSession();
            ChatControllerHolder.getInstance().reconnect();
        }
    }

    /**
     * The input is cleared after sending, and the TextWatcher then swaps the send button back to
     * the more button.
     */
    private void sendText(String content) {
        MessageSender.sendText(chatController, content);
        inputEdit.setText("");
    }

    /**
     * ADJUST_NOTHING is set before the panel opens, so the window does not resize again while the
     * keyboard closes; the panel, sized to the keyboard height, fills the same space.
     */
    public void showEmotionPanel() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        emotionLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * What-codes for FragmentHandler. The 4368 to 4371 codes go to VoiceHandler; the 4372 to 4374
     * values are states stored in inputState, not messages.
     */
    private static final int MSG_NOTIFY_DATA_CHANGED        = 0;
    private static final int MSG_LOAD_MORE                  = 1;
    private static final int MSG_LOAD_NEW                   = 2;
    private static final int MSG_CHANGE_NEW_MESSAGE_HINT    = 3;
    private static final int MSG_USERNAME_CHANGED           = 4;
    private static final int MSG_SCROLL_TO_BOTTOM           = 5;
    private static final int MSG_RESTORE_INPUT_STATE        = 6;
    private static final int MSG_IMAGE_LOAD_FINISHED        = 7;
    private static final int MSG_NOTIFY_IMM_MAX_HEIGHT      = 8;
    private static final int MSG_RECORD_START               = 4368;
    private static final int MSG_RECORD_TICK                = 4369;
    private static final int MSG_CLEAR_RECORDING_DELAY      = 4370;
    private static final int MSG_CLEAR_RECORDING_DELAY2     = 4371;
    private static final int INPUT_STATE_IDLE               = 4372;
    private static final int INPUT_STATE_RECORDING          = 4373;
    private static final int INPUT_STATE_CANCELED           = 4374;
    private static final int REQUEST_CODE_PERMISSIONS       = 1;

    /**
     * Called once for each photo in a ChooseResult; the controller does the upload and sending.
     */
    private void sendUploadItem(UploadItem item) {
        MessageSender.sendImage(chatController, item);
    }

    /**
     * Does nothing when the adapter has not been created yet.
     */
    private void refreshWordTemplates(List<Word> words) {
        Log.e("fornia", "refreshWordTemplate!!!!!");
        if (wordTemplateAdapter != null) {
            wordTemplateAdapter.setWords(words);
        }
    }

    /**
     * Maps a message to a row type by content class. Voice, image, text and emoji get separate
     * types for the current user and for the other side; location, card and tip rows share one
     * type whatever the sender. Other content adds nothing. Each row goes in at index 0, so
     * callers that walk the messages from last to first keep the original order; for example [A,
     * B, C] gives C, then B, C, then A, B, C.
     */
    private void buildChatItem(List<ChatItem> cItems, DJIMMessage msg) {
        ChatItem itemBean;
        if (msg.getContent() instanceof VoiceContent) { // 语音
            itemBean = new ChatItem();
            if (msg.getSenderId() == IMSessionManager.getUserId()) {
                itemBean.setType(11);
            } else {
                itemBean.setType(12);
            }
            itemBean.setData(msg);
            cItems.add(0, itemBean);
        } else if (msg.getContent() instanceof ImageContent) { // 图片
            itemBean = new ChatItem();
            if (msg.getSenderId() == IMSessionManager.getUserId()) {
                itemBean.setType(6);
            } else {
                itemBean.setType(7);
            }
            itemBean.setData(msg);
            cItems.add(0, itemBean);
        } else if (msg.getContent() instanceof TextContent) { // 文本
            itemBean = new ChatItem();
            if (msg.getSenderId() == IMSessionManager.getUserId()) {
                itemBean.setType(0);
            } else {
                itemBean.setType(1);
            }
            itemBean.setData(msg);
            cItems.add(0, itemBean);
        } else if (msg.getContent() instanceof LocationContent) { // 定位
            itemBean = new ChatItem();
            itemBean.setType(20);
            itemBean.setData(msg);
            cItems.add(0, itemBean);
        } else if (msg.getContent() instanceof CardContent) { // 名片
            itemBean = new ChatItem();
            itemBean.setType(23);
            itemBean.setData(msg);
            cItems.add(0, itemBean);
        } else if (msg.getContent() instanceof TipContent) {
            itemBean = new ChatItem();
            itemBean.setType(-1);
            itemBean.setData(msg);
            cItems.add(0, itemBean);
        } else if (msg.getContent() instanceof  EmojiContent) {
            itemBean = new ChatItem();
            if (msg.getSenderId() == IMSessionManager.getUserId()) {
                itemBean.setType(15);
            } else {
                itemBean.setType(14);
            }
            itemBean.setData(msg);
            cItems.add(0, itemBean);
        }
    }

    /**
     * 滚动加载消息，加载的消息插到最顶部
     *
     * @param msgs         消息列表
     * @param clearData 一般为false
     */
    private void prependMessages(final List<DJIMMessage> msgs, boolean clearData) {
        ChatLog.debug("clearData=" + clearData);
        if (msgs != null && !msgs.isEmpty()) {
            ChatLog.debug("msgs.size()=" + msgs.size());
            ArrayList<ChatItem> cItems = new ArrayList<>();

            for (int i = msgs.size() - 1; i >= 0; i--) {
                DJIMMessage msg = msgs.get(i);
                buildChatItem(cItems, msg);
            }

            if (chatAdapter != null) {
                if (clearData) {
                    chatAdapter.clear();
                }
                chatAdapter.addItems(cItems, true); //插到数据头部
                enableInput();
            }
        }
        if (chatListView != null) {
            chatListView.refreshComplete();
        }

        if (firstLoadState == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                    firstLoadState = 1;
                }
            }, 500);
        }
    }

    /**
     * 非往上滚动的消息
     *
     * @param msgs
     * @param isScrollTop
     * @param clearData
     */
    private void addMessages(final List<DJIMMessage> msgs, boolean isScrollTop, boolean clearData) {
        ChatLog.debug("ChatFragment.addMessages(List<MessageBean> msgs, boolean isScrollTop,boolean clearData)");
        ChatLog.debug("clearData=" + clearData);

        if (msgs != null && msgs.size() > 0) {
            Log.e("客服", "我走正序了...---" + msgs);
            ArrayList<ChatItem> cItems = new ArrayList<>();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                DJIMMessage msg = msgs.get(i);
                buildChatItem(cItems, msg);
            }
            Log.e("客服   ----", "正序   size=" + chatAdapter.getItems().size()); //adapter中的数据

            //更新数据源
            if (chatAdapter != null) {
                if (clearData) {
                    chatAdapter.clear();
                }
                chatAdapter.addItems(cItems, false); //插到数据尾部
                enableInput();
            }

            Log.e("客服   ----", "刷新====" + chatAdapter.getItems().size());
            
            if (isScrollTop) {
                scrollToBottom();
            }
        }
    }

    /**
     * Does nothing until the adapter and list exist. Types: 1 replaces the adapter contents, but
     * only when it already holds rows; 2 rebuilds the whole list from the controller's messages; 3
     * prepends older messages; 4 appends new ones.
     */
    private void handleChatListEvent(ChatListEvent eventBean) {
        if (chatAdapter == null || chatListView == null) {
            return;
        }
        ChatLog.info("ChatFragment.handleChatListEvent(ChatListEvent event)");
        ChatLog.info("event=" + eventBean);
        if (eventBean != null) {
            ChatLog.info("event.eventType=" + eventBean.eventType);
            switch (eventBean.eventType) {
                case 1:
                    if (eventBean.data instanceof List) {
                        List<ChatItem> itemBeans = chatAdapter.getItems();
                        if (itemBeans != null && itemBeans.size() > 0) {
                            addMessages((List<DJIMMessage>) eventBean.data, true, true);
                        }
                    }
                    break;
                case 2:
                    if (eventBean.data instanceof List) {
                        // Only the type of the event data is checked here; the rows always come
                        // from chatController.getMessages(), and clearData replaces the current
                        // rows.
                        insertMessages(chatController.getMessages(), true);
                    }
                    break;
                case 3:
                    if (eventBean.data instanceof List) {
                        prependMessages((List<DJIMMessage>) eventBean.data, false);
                    }
                    break;
                case 4:
                    if (eventBean.data instanceof List) {
                        // The list follows new messages only when the user is within 6 rows of the
                        // newest. For example, lastVisiblePos 3 scrolls to the bottom, while 10
                        // shows the new-message bar and restores position 10.
                        boolean isToBottom = lastVisiblePos < 6;
                        addMessages((List<DJIMMessage>) eventBean.data, isToBottom, false);
                        if (!isToBottom) {
                            updateNewMessageHint();
                            Log.i("TAT","mLastPos:" + lastVisiblePos);
                            chatListView.scrollToPosition(lastVisiblePos);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same steps as prependMessages and, with clearData, replaces every row. It is reached through
     * event type 2 and fills the list on first display.
     */
    private void insertMessages(final List<DJIMMessage> msgs, boolean clearData) {
        ChatLog.debug("clearData=" + clearData);

        if (msgs != null && !msgs.isEmpty()) {
            ChatLog.debug("msgs.size()=" + msgs.size());

            ArrayList<ChatItem> cItems = new ArrayList<>();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                DJIMMessage bean = msgs.get(i);
                buildChatItem(cItems, bean);
            }

            if (chatAdapter != null) {
                if (clearData) {
                    chatAdapter.clear();
                }

                chatAdapter.addItems(cItems, true);
                enableInput();
            }
        }
        if (chatListView != null) {
            chatListView.refreshComplete();
        }

        if (firstLoadState == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                    firstLoadState = 1;
                }
            }, 500);
        }
    }

    /**
     * Does not fill the list itself: it sends an eventType 2 event through ChatEventNotifier,
     * which comes back through update() and the handler to handleChatListEvent and insertMessages.
     * It also shows the kick-out hint while disconnected and registers the connection listener
     * that onDetach removes.
     */
    private void initConversation(boolean refresh) {
        ChatLog.debug("ChatFragment.initConversation(boolean notify)");
        ChatLog.debug("notify=" + refresh);

        if ((chatController != null)) {
            // 更新聊天内容
            ChatListEvent eventBean = new ChatListEvent();
            eventBean.eventType = 2;
            eventBean.data = chatItems;
            ChatEventNotifier.getInstance().notifyEvent(eventBean);
        }

        if (!IMSessionManager.isConnected()) { // 显示被踢出提示
            kickoutHintLayout.setVisibility(View.VISIBLE);
        }
        IMSessionManager.addConnectionListener(connectionListener);
    }

    /**
     * 数据加载后隐藏遮罩并恢复输入区域的点击，保证在主线程执行
     */
    public void enableInput() {
        if (chatAdapter != null) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override public void run() {
                            enableInput();
                        }
                    });
                }
            } else {
                if (inputTransView != null) {
                    inputTransView.setVisibility(View.GONE);
                    inputTransView.setClickable(false);
                }
                inputEdit.setClickable(true);
                emotionBtnLayout.setClickable(true);
                voiceBtnLayout.setClickable(true);
                pressToTalkLayout.setClickable(true);
                moreBtn.setClickable(true);
            }
        }
    }

    /**
     * Called from the IM session on any thread, so the work is posted to the main looper. The
     * kick-out hint follows the connection state, and a history request follows.
     */
    ImListeners.ConnectionListener connectionListener = new ImListeners.ConnectionListener() {
        @Override public void onStateChanged() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    if ((null != kickoutHintLayout) && (null != getActivity())) {
                        if (!IMSessionManager.isConnected()) {
                            kickoutHintLayout.setVisibility(View.VISIBLE);
                        } else {
                            kickoutHintLayout.setVisibility(View.GONE);
                        }
                        // Reached only while the fragment still has its activity; requestHistory
                        // itself then only starts a task when the adapter already holds rows.
                        if ((null != chatItems) || (0 == chatItems.size())) {
                            requestHistory();
                        }
                    }
                }
            });
        }
    };

    /**
     * Closes one panel per press, in order: word panel, toolbar, emoji panel. It returns true when
     * it closed one and false when the host should handle the back press.
     */
    @Override
    public boolean onBackPressed() {
        boolean backPressed = true;
        if (wordTemplateList.isShown()) {
            hideWordPanel();
        } else if (toolbarLayout.isShown()) {
            toolbarLayout.setVisibility(View.GONE);
        } else if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
            emotionImg.setImageResource(R.drawable.icon_emo_selector);
        } else {
            backPressed = false;
        }
        return backPressed;
    }

    /**
     * Needs at least one row in the adapter. The task is kept in loadHistoryTask so onDestroy can
     * cancel it.
     */
    private void requestHistory() {
        List<ChatItem> result = chatAdapter.getItems();
        if (result != null && result.size() > 0) {
            loadHistoryTask = new LoadHistoryTask(chatController);
            BackgroundExecutor.getInstance().post(loadHistoryTask);
        }
    }

    /**
     * Holds the fragment through a weak reference and returns early once it has been collected, so
     * a late message does nothing.
     */
    class FragmentHandler extends Handler {
        WeakReference<DJChatFragment> fragmentRef;

        public FragmentHandler(DJChatFragment chatFragment) {
            fragmentRef = new WeakReference<>(chatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DJChatFragment chatFragment = fragmentRef.get();
            if (chatFragment == null) {
                return;
            }
            if (msg.what == MSG_NOTIFY_DATA_CHANGED) {
                if (chatFragment.chatAdapter != null) {
                    chatFragment.requestHistory();
                }
            } else if (msg.what == MSG_LOAD_MORE) {
                // The adapter is read before the lifecycle check, so this message needs
                // chatAdapter to exist.
                List<ChatItem> result = chatFragment.chatAdapter.getItems();
                if (!chatFragment.isDetached() && chatFragment.isAdded() && !chatFragment.isRemoving()
                        && result != null && !result.isEmpty()) {
                    chatFragment.loadMoreTask = new LoadMoreTask(chatFragment.chatController);
                    BackgroundExecutor.getInstance().post(chatFragment.loadMoreTask);
                }
            } else if (msg.what == MSG_LOAD_NEW) { //刷新消息
                Log.e("fornia", "IM53 loaddata MSG_LOAD_NEW handlemessage");

                // Besides starting a LoadNewTask, the new-message bar is re-evaluated at once for
                // the current scroll position.
                if (!chatFragment.isDetached() && chatFragment.isAdded() && !chatFragment.isRemoving()) {
                    chatFragment.loadNewTask = new LoadNewTask(chatFragment.chatController);
                    BackgroundExecutor.getInstance().post(chatFragment.loadNewTask);
                    chatFragment.updateNewMessageHint();
                }
            } else if (msg.what == MSG_CHANGE_NEW_MESSAGE_HINT) { //更新新消息提示view
                chatFragment.updateNewMessageHint();
            } else if (msg.what == MSG_USERNAME_CHANGED) { //改名
                chatFragment.titleText.setText(DJChatFragment.this.chatController.getTargetInfo().getUname());
            } else if (msg.what == MSG_SCROLL_TO_BOTTOM) {
                chatFragment.scrollToBottom();
            } else if (msg.what == MSG_RESTORE_INPUT_STATE) { // 重新计算输入框状态
                chatFragment.restoreInputState();
            } else if (msg.what == MSG_IMAGE_LOAD_FINISHED) {
                if (msg.obj != null) {
                }
            } else if (msg.what == MSG_NOTIFY_IMM_MAX_HEIGHT) {
                // Runs about 20 ms after the keyboard listener measures a new height. Saving it
                // makes hasSavedKeyboardHeight true, so the keyboard listener stops measuring.
                // Word rows are resized to 10/37 of the height, the word panel opens in default
                // mode, and storage, audio and location permissions are requested.
                Log.e("fornia", "im53 (WordTemplate) MSG_NOTIFY_IMM_MAX_HEIGHT sKeyBoardHeight:" + chatFragment.keyboardHeight);
                PrefsUtil.put(DJChatFragment.this.getContext(), "SP_IM5.3", "SP_KEY_KEYBOARD_HEIGHT",
                        chatFragment.keyboardHeight);
                if (chatFragment.wordTemplateAdapter != null) {
                    chatFragment.wordTemplateAdapter.setItemHeight(chatFragment.keyboardHeight * 10 / 37);
                    chatFragment.wordTemplateAdapter.notifyDataSetChanged();
                }
                chatFragment.showWordPanelIfDefault();
                PermissionUtils.requestPermissions(chatFragment, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                                .permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION },
                        REQUEST_CODE_PERMISSIONS);
            }
        }
    }

    /**
     * Closes the toolbar, keyboard, word panel and emoji panel, and resets the emoji icon when
     * that panel was open.
     */
    private void hideAllPanels() {
        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
        }
        hideKeyboard();
        hideWordPanel();

        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
            emotionImg.setImageResource(R.drawable.icon_emo_selector);
        }
    }

    /**
     * With a reversed, stack-from-end layout, position 0 is drawn at the bottom, so it is the
     * newest message.
     */
    private void scrollToBottom() {
        if ((chatAdapter == null) || (chatAdapter.getItems() == null)) {
            return;
        }
        if (chatAdapter.getItems() == null || chatListView == null) {
            return;
        }
        chatListView.scrollToPosition(0);
    }

    /**
     * Builds a two-page emoji pager, classic and ralsario, whose pages come from EmotionManager
     * for the given panel height. setupWithViewPager creates plain tabs, which are then replaced
     * by two custom tabs with icons; swiping between pages is left to
     * NoHorizontalScrollerVPAdapter.
     */
    private void initEmotionPager(int height) {
        if (emotionPager == null) {
            return;
        }

        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        ScreenUtil.dp2px(getActivity(), 30.0);
        int columnWidth = (screenWidth - 540) / 7;
        int pagerHeight = height - ScreenUtil.dp2px(getActivity(), 57.5);

        List<Fragment> fragments = new ArrayList<>();

        EmotionFragment fragment1 = (EmotionFragment) EmotionManager.getInstance().getFragment(0, height);
        EmotionFragment fragment2 = (EmotionFragment) EmotionManager.getInstance().getFragment(1, height);

        fragments.add(fragment1);
        fragments.add(fragment2);

        List<String> fragmentNames = new ArrayList<>();
        fragmentNames.add("classic");
        fragmentNames.add("ralsario");

        NoHorizontalScrollerVPAdapter pagerAdapter = new NoHorizontalScrollerVPAdapter(getActivity().getSupportFragmentManager(), fragments, fragmentNames);
        emotionPager.setAdapter(pagerAdapter);

        emotionTabs.setupWithViewPager(emotionPager);
        emotionTabs.setSelectedTabIndicatorHeight(0);

        TabLayout.Tab tab = emotionTabs.newTab().setCustomView(LayoutInflater.from(getContext()).inflate(R.layout.im_tablayout_tab_item, null));
        ((ImageView)(tab.getCustomView().findViewById(R.id.img))).setImageResource(R.drawable.im_icon_classic_type);

        TabLayout.Tab tab2 = emotionTabs.newTab().setCustomView(LayoutInflater.from(getContext()).inflate(R.layout.im_tablayout_tab_item, null));
        ((ImageView)(tab2.getCustomView().findViewById(R.id.img))).setImageResource(R.drawable.im_icon_ralsario_express_type);

        emotionTabs.removeAllTabs();
        emotionTabs.addTab(tab);
        emotionTabs.addTab(tab2);
    }

    private void resetSession() {
    }

    /**
     * Row height 0 is used until a keyboard height is known, and MSG_NOTIFY_IMM_MAX_HEIGHT resizes
     * the rows later. The panel starts hidden, and tapping a word sends its message text at once.
     */
    private void initWordTemplateList(int itemHeight) {
        wordTemplateAdapter = new WordTemplateAdapter(itemHeight);
        wordTemplateAdapter.setApplication(getActivity().getApplication());
        wordTemplateList.setLayoutManager(new LinearLayoutManager(getActivity()));
        wordTemplateList.setAdapter(wordTemplateAdapter);
        wordTemplateList.setItemAnimator(new DefaultItemAnimator());
        wordTemplateList.addItemDecoration(new DividerDecoration(getActivity(), 1, R.drawable.word_template_divider_bg));
        hideWordPanel();
        wordTemplateAdapter.setOnItemClickListener(new WordTemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                if (item != null) {
                    sendText(((Word) item).getMsg());
                }
            }
        });
        refreshWordTemplates(WordTemplateStore.getWords());
    }

    /**
     * Sets up the audio folder, the recorder bound to it with this fragment as listener, the
     * reusable recording row and the press-to-talk views. VoiceHandler is tied to the
     * press-to-talk bar and stops acting once that view is gone.
     */
    private void initVoiceInput(RelativeLayout view) {
        downloadingUrls = new ArrayList<>();
        initAudioDir();
        voiceHintView = new VoiceHintView(getActivity());
        voiceRecorder = VoiceRecorder.getInstance(audioDirPath);
        voiceRecorder.setRecordListener(this);
        recordingItem = new ChatItem();
        recordingItem.setType(13);
        voiceBtnLayout.setOnClickListener(this);
        voiceToggleImg = (ImageView) view.findViewById(R.id.voice_img);
        pressToTalkLayout = (RelativeLayout) view.findViewById(R.id.inputBtn);
        pressToTalkText = (TextView) view.findViewById(R.id.inputTxt);
        voiceHandler = new VoiceHandler(pressToTalkLayout);

        // A long press also marks the gesture as a recording and starts the recorder; returning
        // false keeps the touch listener's handling in charge.
        pressToTalkLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.e("TAG", "onLongClick");
                longPressed = true;
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    onClearHistory();
                    currentPlayPosition = -1;
                    audioPlayer.stop();
                }
                if (voiceRecorder != null) {
                    voiceRecorder.start();
                }
                return false;
            }
        });

        pressToTalkLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Both the audio and storage permissions are checked on every touch; without them
                // the touch only triggers a permission request.
                if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED)) {
                    int action = event.getAction();
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            if (!recording) {
                                if (audioPlayer != null && audioPlayer.isPlaying()) {
                                    onClearHistory();
                                    currentPlayPosition = -1;
                                    audioPlayer.stop();
                                }
                                // Entering RECORDING starts the recorder, shows the hint and adds
                                // the placeholder row. The timer itself starts only when the
                                // recorder reports onWellPrepared.
                                setInputState(INPUT_STATE_RECORDING);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (!longPressed) {
                                resetRecordState();
                                break;
                            }
                            // A negative y means the finger was released above the top of the bar,
                            // so the recording is cancelled, the placeholder removed and nothing
                            // sent.
                            if (event.getY() < 0) {
                                setInputState(INPUT_STATE_CANCELED);
                                setVoiceState(1);
                                voiceHintView.dismiss();
                                if (voiceRecorder != null) {
                                    voiceRecorder.cancel();
                                }
                                resetRecordState();
                            } else {
                                // Releases under 2 s are discarded. For example, a 1.5 s recording
                                // shows the too-short hint, cancels the recorder, and the state is
                                // reset 1000 ms later by MSG_CLEAR_RECORDING_DELAY; the break
                                // skips the immediate reset so the hint stays visible.
                                if (recordSeconds < 2) {
                                    if (voiceHandler.hasMessages(MSG_RECORD_START)) {
                                        voiceHandler.removeMessages(MSG_RECORD_START);
                                    }
                                    voiceHintView.update(R.drawable.im_short_bg, "时间太短");
                                    setVoiceState(1);
                                    if (voiceRecorder != null) {
                                        voiceRecorder.cancel();
                                    }
                                    voiceHandler.sendEmptyMessageDelayed(MSG_CLEAR_RECORDING_DELAY, 1000);
                                    break;
                                }
                                if (inputState == INPUT_STATE_RECORDING) {
                                    voiceHintView.dismiss();
                                    if (voiceRecorder != null) {
                                        voiceRecorder.stop();
                                    }
                                    pendingVoice = new VoiceContent();
                                    // The cast binds to recordSeconds before the multiplication,
                                    // so the duration is whole seconds times 1000; for example 5.7
                                    // s gives 5000 ms.
                                    pendingVoice.setDuration((int) recordSeconds * 1000);
                                    finishRecording();
                                }
                            }
                            resetRecordState();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The cancel or keep hint follows the finger only while recording and
                            // before the countdown starts; during the countdown the hint shows the
                            // remaining seconds.
                            if (recording && countdownSeconds == -1) {
                                if (event.getY() < 0) {
                                    voiceHintView.update(R.drawable.im_cancel_bg, "取消发送");
                                } else {
                                    voiceHintView.update(R.drawable.im_speak_bg, "上滑取消");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    PermissionUtils.requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO }, REQUEST_CODE_PERMISSIONS);
                }
                // Returning false lets the view run its own long-click detection as well.
                return false;
            }
        });
    }

    /**
     * Runs on the main thread and holds the press-to-talk bar only weakly; each case first checks
     * that the view still exists.
     */
    class VoiceHandler extends Handler {
        WeakReference<RelativeLayout> layoutRef;

        public VoiceHandler(RelativeLayout view) {
            layoutRef = new WeakReference<RelativeLayout>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RelativeLayout view = layoutRef.get();
            switch (msg.what) {
                // Sent by onWellPrepared. Setting recording before the thread starts keeps the
                // timer loop from ending at once.
                case MSG_RECORD_START:
                    if (view != null) {
                        recording = true;
                        new Thread(voiceTimerRunnable).start();
                    }
                    break;
                case MSG_RECORD_TICK:
                    // 录音最长60秒，最后10秒显示倒计时
                    if (view != null && (60F - recordSeconds) < 10F &&
                            countdownSeconds != (int) (60F - recordSeconds)) {
                        countdownSeconds = (int) (60F - recordSeconds);
                        if (countdownSeconds != 0) {
                            voiceHintView.update(countdownSeconds, "倒计时");
                            break;
                        }
                        if (countdownSeconds == 0) {
                            voiceHintView.dismiss();
                            if (voiceRecorder != null) {
                                voiceRecorder.stop();
                            }
                            pendingVoice = new VoiceContent();
                            // One second is added before truncation, so a stop at 59.1 s records
                            // (int) 60.1 * 1000 = 60000 ms.
                            recordSeconds = recordSeconds + 1F;
                            pendingVoice.setDuration((int) recordSeconds * 1000);
                            finishRecording();
                            resetRecordState();
                        }
                    }
                    break;
                case MSG_CLEAR_RECORDING_DELAY: //清除录音状态延时
                case MSG_CLEAR_RECORDING_DELAY2:
                    if (view != null) {
                        resetRecordState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Recorder callback once it is ready to capture; the timer starts from here, not from the
     * touch.
     */
    @Override public void onWellPrepared() {
        Log.e("TAG", "wellPrepared: ");
        voiceHandler.sendEmptyMessage(MSG_RECORD_START);
    }

    /**
     * Only checks the request code and the number of granted permissions; nothing follows from it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSIONS && perms.size() == 2) {
        }
    }

    /**
     * Restarts the playback queue with the tapped message first, then adds each later row in the
     * adapter list whose voice is neither listened nor pending a read update. playVoice's
     * onComplete walks this queue.
     */
    @Override
    public void addMatchedMessage(int pos, DJIMMessage bean, String url) {
        matchedMessages.clear();
        MatchedMessage msg = new MatchedMessage();
        msg.setPosition(pos);
        msg.setMessage(bean);
        msg.setUrl(url);
        matchedMessages.add(msg);
        if (pos < (chatAdapter.getItems().size() - 1)) {
            for (int i = pos + 1; i < chatAdapter.getItems().size(); i++) {
                ChatItem  item = chatAdapter.getItems().get(i);
                if (item.getData() instanceof DJIMMessage) {
                    DJIMMessage imBean = (DJIMMessage) item.getData();
                    if (imBean.getContent() instanceof VoiceContent && !imBean.isListened() && !imBean.isReadPending()) { // 语音
                        MatchedMessage voiceMsg = new MatchedMessage();
                        voiceMsg.setPosition(i);
                        voiceMsg.setMessage(imBean);
                        VoiceContent vc = (VoiceContent)imBean.getContent();
                        voiceMsg.setUrl(vc.getUrl());
                        matchedMessages.add(voiceMsg);
                    }
                }
            }
        }
    }

    /**
     * Plays a voice from the audio folder, downloading it first when the path is an http URL. The
     * local name is the path from its last slash, e.g. a path ending in /b.amr becomes
     * audioDirPath + "/b.amr". A zero-length local file is deleted and the call repeated, which
     * leads to a new download for http paths. Any exception is logged.
     */
    @Override
    public void playVoice(final String path) {
        try {
            File file = new File(audioDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String name = path.substring(path.lastIndexOf("/"), path.length());
            final File audioFile = new File(audioDirPath + name);
            if (audioFile.exists()) {
                downloadingUrls.remove(path);
                if (audioFile.length() < 1) {
                    audioFile.delete();
                    playVoice(path);
                    return;
                }
                // Stored output choice passed to the player, 0 when unset.
                int isReceiver = PrefsUtil.getInt(getContext(), "SP_IM5.3", "isReceiver", 0);
                if (audioPlayer != null) {
                    audioPlayer.play(isReceiver, audioFile.getAbsolutePath(), new AudioPlayer.PlayListener() {
                        @Override
                        public void onStart() {
                        }

                        // Every voice row is reset to not playing. If the finished path is at the
                        // queue head and more entries follow, the next one starts, and the head is
                        // then removed. For example, queue [A, B, C]: A ends and B plays, leaving
                        // [B, C]; B ends and C plays, leaving [C]; C ends, nothing follows and the
                        // queue is empty.
                        @Override public void onComplete() {
                            currentPlayPosition = -1;
                            for (int i = 0; i < chatAdapter.getItems().size(); i++) {
                                ChatItem itemBean = chatAdapter.getItems().get(i);
                                if (itemBean.getData() instanceof DJIMMessage) {
                                    DJIMMessage msg = (DJIMMessage) itemBean.getData();
                                    if (msg.getContent() instanceof VoiceContent) {
                                        ((VoiceContent) msg.getContent()).setPlayState(0); //全部设置为未播放状态
                                    }
                                }
                            }
                            chatAdapter.refresh();

                            if (matchedMessages.size() > 0 && matchedMessages.get(0).getUrl().equals(path)) {
                                //有后续语音
                                if (matchedMessages.size() != 1) {
                                    resendMatched(matchedMessages.get(0).getPosition() - currentPlayPosition);
                                }
                                matchedMessages.remove(0);
                                if (audioPlayer != null) {
                                    audioPlayer.stop();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            } else {
                // Paths not starting with http are local files; a missing one shows the
                // damaged-file toast and resets all play states.
                if (path.substring(0, 4).equals("http")) {
                    // downloadingUrls allows one download per URL, so repeated taps during a
                    // download do nothing. On success playVoice runs again and finds the file; an
                    // empty download is deleted. On failure or an empty download the URL is
                    // removed, so a later tap can start a new download.
                    if (downloadingUrls.indexOf(path) == -1) {
                        downloadingUrls.add(path);
                        FileDownloader.getInstance().download(getActivity(), path, audioDirPath, name.replace("/", ""),
                                new FileDownloader.DownloadListener2() {
                                    @Override
                                    public void onDownloadFailed() {
                                        downloadingUrls.remove(path);
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                    }

                                    @Override
                                    public void onDownloadComplete(File audioFile) {
                                        if (audioFile.length() < 1) {
                                            audioFile.delete();
                                            downloadingUrls.remove(path);
                                            return;
                                        }
                                        playVoice(path);
                                    }
                                });
                    }
                } else {
                    if (isFragmentAlive()) {
                        Toast toast = Toast.makeText(getActivity(), "播放录音文件已损坏", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    onClearHistory();
                }
            }
        } catch (Exception e) {
            ChatLog.error(DJChatFragment.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Plays the second queue entry, which the caller then shifts to the head. The entry is marked
     * sent and playing and marked read before the adapter refresh, so its row shows the change.
     */
    private void resendMatched(int pos) {
        currentPlayPosition = matchedMessages.get(1).getPosition();
        DJIMMessage draft = matchedMessages.get(1).getMessage();
        VoiceContent vc = (VoiceContent) draft.getContent();
        vc.setSendState(1);
        vc.setPlayState(1);
        markMessageRead(draft);
        chatAdapter.refresh();
        playVoice(vc.getUrl());
    }

    /**
     * Posted to the UI thread because it is reached from handler messages and list events.
     */
    private void updateNewMessageHint() {
        if (getActivity() == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null && chatAdapter.getItems() != null && !chatAdapter.getItems().isEmpty()) {
                    LinearLayoutManager llManager = (LinearLayoutManager)chatListView.getLayoutManager();
                    int lastPos = llManager.findFirstVisibleItemPosition();
                    // In the reversed list a first visible position above 1 means the newest
                    // messages are out of view, so the bar shows; otherwise it scrolls to position 0.
                    if (lastPos > 1)
                        newMessageLayout.setVisibility(View.VISIBLE);
                    else {
                        if (chatAdapter.getItems() != null) {
                            chatListView.scrollToPosition(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 重新加载历史消息指令
     */
    @Override
    public void onReload() {
        // The controller reloads history; the result comes back through the usual notifications.
        if (chatController != null) {
            chatController.reloadHistory();
        }
    }

    /**
     * The read flag is always set in memory, but the controller is told only for messages flagged
     * as read-pending.
     */
    @Override
    public void markMessageRead(DJIMMessage bean) {
        bean.setRead(true);
        if (bean.isReadPending()) {
            chatController.updateMessage(bean);
        }
    }

    /**
     * Despite its name, only resets every voice row's play state to 0 and redraws the adapter; no
     * messages are removed.
     */
    @Override
    public void onClearHistory() {
        for (int i = 0; i < chatAdapter.getItems().size(); i++) {
            ChatItem itemBean = chatAdapter.getItems().get(i);
            if (itemBean.getData() instanceof DJIMMessage) {
                DJIMMessage msg = (DJIMMessage) itemBean.getData();
                if (msg.getContent() instanceof VoiceContent) {
                    ((VoiceContent) msg.getContent()).setPlayState(0);
                }
            }
        }
        chatAdapter.refresh();
    }

    @Override
    public void onClearMatched() {
        matchedMessages.clear();
    }

    @Override
    public String getShopUrl() {
        return shopUrl;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean isListLoaded() {
        return listState == 1;
    }

    /**
     * 重置录音状态
     */
    private void resetRecordState() {
        countdownSeconds = -1;
        recording = false;
        longPressed = false;
        recordSeconds = 0F;
        setInputState(INPUT_STATE_IDLE);
        voiceHintView.dismiss();
    }

    /**
     * The difference between the real display height and the usable one is the navigation bar; for
     * example 2340 - 2220 = 120 px. The result is 0 when there is no difference.
     */
    private int getNavBarHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int navBarHeight = 0;
        int b1 = dm.heightPixels;

        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm); //navigation bar height
        int b2 = dm.heightPixels;

        if (b2 > b1) {
            navBarHeight = b2 - b1;
        }
        return navBarHeight;
    }

    /**
     * Default mode opens the word templates instead of the keyboard; otherwise the keyboard opens.
     */
    private void showDefaultPanel() {
        if (chatConfig.isDefaultMode()) {
            hideKeyboard();
            showWordPanel();
        } else {
            hideWordPanel();
            showKeyboard();
        }
    }

    /**
     * softKeyboardShown is set only when an InputMethodManager was found.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            inputEdit.requestFocus();
            imm.showSoftInput(inputEdit, 0);
            softKeyboardShown = true;
        }
    }

    /**
     * Hides the keyboard through the window's decor view token, so it works whichever view has
     * focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Switches to ADJUST_NOTHING before the toolbar appears, so the layout keeps its height while
     * the keyboard closes and the toolbar takes its place.
     */
    private void showToolbar() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        toolbarLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * Unlike showDefaultPanel, nothing opens when default mode is off.
     */
    private void showWordPanelIfDefault() {
        if (chatConfig.isDefaultMode()) {
            hideKeyboard();
            showWordPanel();
        }
    }

    private void showWordPanel() {
        dividerView.setVisibility(View.VISIBLE);
        wordTemplateList.setVisibility(View.VISIBLE);
    }

    private void hideWordPanel() {
        dividerView.setVisibility(View.GONE);
        wordTemplateList.setVisibility(View.GONE);
    }

    /**
     * Measures the keyboard until a height is saved, then returns early on each layout. The
     * keyboard counts as shown when the visible frame is short of the screen by at least half the
     * default keyboard height; for example a default of 800 px gives a 400 px threshold. The XOR
     * reacts only to changes of state, and a new height resizes the panels and schedules
     * MSG_NOTIFY_IMM_MAX_HEIGHT 20 ms later, which replaces any pending one.
     */
    private void registerKeyboardListener() {
        final View rootView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        if (rootView == null) {
            return;
        }
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (observer == null) {
            return;
        }
        layoutRootView = rootView;
        observer.addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                boolean hasSaved = hasSavedKeyboardHeight();
                if (hasSaved) {
                    return;
                }
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = ScreenUtil.getScreenHeight(getActivity());
                int heightDiff = screenHeight - (r.bottom - r.top);
                boolean isKeyboardShown = heightDiff >= getResources()
                        .getDimensionPixelSize(R.dimen.default_keyboard_height) / 2;
                if (softKeyboardShown ^ isKeyboardShown) {
                    softKeyboardShown = isKeyboardShown;
                    if (softKeyboardShown) {
                        int rawKeyboardHeight = computeKeyboardHeight();
                        if (rawKeyboardHeight != keyboardHeight) {
                            keyboardHeight = rawKeyboardHeight;
                            // 设置聊天底部输入 View 的高度
                            setToolbarHeight(keyboardHeight);
                            setEmotionHeight(keyboardHeight);
                            setWordTemplateHeight(keyboardHeight);

                            if (handler.hasMessages(MSG_NOTIFY_IMM_MAX_HEIGHT)) {
                                handler.removeMessages(MSG_NOTIFY_IMM_MAX_HEIGHT);
                            }
                            handler.sendEmptyMessageDelayed(MSG_NOTIFY_IMM_MAX_HEIGHT, 20);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only writes the layout params when the height changed, so a layout pass is not forced
     * without need.
     */
    private void setEmotionHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emotionLayout.getLayoutParams();
        if (params != null) {
            if (params.height != height) {
                params.height = height;
                emotionLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Repeating the current state does nothing. IDLE and CANCELED only change the bar's label and
     * background; RECORDING also starts the recorder, adds the recording row and shows the hint.
     */
    private void setInputState(int state) {
        if (inputState != state) {
            inputState = state;
            switch (state) {
                case INPUT_STATE_IDLE: // 初始发送状态
                    pressToTalkText.setText("按住 说话");
                    pressToTalkLayout.setBackgroundResource(R.drawable.message_input_corner_pressed);
                    break;
                case INPUT_STATE_RECORDING: // 准备抬起发送
                    pressToTalkText.setText("松开 结束");
                    longPressed = true;
                    if (voiceRecorder != null) {
                        voiceRecorder.start();
                    }
                    setVoiceState(0);
                    voiceHintView.show();
                    voiceHintView.update(R.drawable.im_speak_bg, "上滑取消");
                    pressToTalkLayout.setBackgroundResource(R.drawable.message_input_corner_default);
                    break;
                case INPUT_STATE_CANCELED: //中断录音
                    pressToTalkText.setText("结束");
                    pressToTalkLayout.setBackgroundResource(R.drawable.message_input_corner_pressed);
                    break;
                default:
                    break;
            }
        }
    }

    // 0: 显示录音中条目, 1: 移除录音中条目, 2: 发送录音文件
    private void setVoiceState(int state) {
        switch (state) {
            case 0:
                recordingItem.setText("正在录音");
                chatAdapter.addItem(recordingItem, false);
                chatListView.scrollToPosition(0);
                break;
            case 1:
                chatAdapter.removeItem(recordingItem);
                break;
            case 2:
                if (voiceRecorder != null) {
                    if (TextUtils.isEmpty(voiceRecorder.filePath)) {
                        if (isFragmentAlive()) {
                            Toast toast = Toast.makeText(getActivity(), "录音文件已损坏", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                        break;
                    }
                    File file = new File(voiceRecorder.filePath);
                    if (file.length() < 1L) {
                        file.delete();
                        if (isFragmentAlive()) {
                            Toast toast = Toast.makeText(getActivity(), "录音文件已损坏", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                        break;
                    }
                    ChatItem sendingItem = new ChatItem();
                    sendingItem.setType(12);
                    sendingItem.setText("发送录音");
                    chatAdapter.addItem(sendingItem, false);
                    chatListView.scrollToPosition(0);
                    pendingVoice.setFilePath(voiceRecorder.filePath);
                    pendingVoice.setCompatText(ByteCodec.encode("需升级到最新版本接收对方的语音消息".getBytes()));
                    chatController.sendVoice(pendingVoice, new ChatController.SendCallback() {});
                }
                break;
            default:
                break;
        }
    }

    /**
     * The placeholder row is always removed; the voice is sent only when some time was recorded.
     */
    private void finishRecording() {
        setVoiceState(1);
        if (recordSeconds > 0) {
            setVoiceState(2);
        }
    }

    /**
     * Used before toasts and activity calls so nothing is shown once the fragment is detached or
     * its activity is finishing.
     */
    protected boolean isFragmentAlive() {
        return this.isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Prefers the app's external files folder "/mp3/" and falls back to a folder of that name in
     * internal storage. audioDirPath stays empty when neither can be obtained.
     */
    private void initAudioDir() {
        audioFolderName = "/mp3/";
        File fileFolder = getActivity().getExternalFilesDir(audioFolderName);
        if (fileFolder == null) {
            File internalFileFolder = getActivity().getFilesDir();
            if (internalFileFolder != null && internalFileFolder.exists()) {
                fileFolder = new File(internalFileFolder, audioFolderName);
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
            }
        }
        if (fileFolder != null) {
            audioDirPath = fileFolder.getAbsolutePath();
        }
    }

    /**
     * Same change-only update as setEmotionHeight, for the toolbar.
     */
    private void setToolbarHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        if (params != null) {
            if (params.height != height) {
                params.height = height;
                toolbarLayout.setLayoutParams(params);
            }
        }
    }
    
    /**
     * Same change-only update, for the word template list, using the base LayoutParams type.
     */
    private void setWordTemplateHeight(int height) {
        ViewGroup.LayoutParams params = wordTemplateList.getLayoutParams();
        if (params != null) {
            if (params.height != height) {
                params.height = height;
                wordTemplateList.setLayoutParams(params);
            }
        }
    }

    protected void onSetup() {
    }
    
    /**
     * Counts the keyboard as open when the visible frame ends at least a quarter of the screen
     * above the bottom, not counting the navigation bar. For example, a 2000 px root with a 120 px
     * bar gives 1880, so the threshold is 470 px. When the keyboard closes while neither the emoji
     * panel nor the toolbar is shown, the input loses focus.
     */
    private void registerLayoutListener() {
        final View rootView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        if (rootView == null) {
            return;
        }
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (observer == null) {
            return;
        }
        layoutRootView = rootView;
        observer.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();

                if (ScreenUtil.hasNavigationBar(getActivity())) {
                    int navigationBarHeight = ScreenUtil.getNavigationBarHeight(getActivity());
                    screenHeight -= navigationBarHeight;
                }

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int heightDiff = screenHeight - r.bottom;

                if (heightDiff >= screenHeight / 4) {
                    keyboardOpen = true;
                } else {
                    if (keyboardOpen && !emotionLayout.isShown() && !toolbarLayout.isShown()) {
                        inputEdit.clearFocus();
                    }
                    keyboardOpen = false;
                }
            }
        });
    }

    /**
     * -1 is the marker for "not measured yet"; MSG_NOTIFY_IMM_MAX_HEIGHT writes the real height.
     */
    private boolean hasSavedKeyboardHeight() {
        return PrefsUtil.getInt(getContext(), "SP_IM5.3", "SP_KEY_KEYBOARD_HEIGHT", -1) != -1;
    }

    /**
     * Returns -1 when nothing has been saved; initViews calls it only after
     * hasSavedKeyboardHeight.
     */
    private int getSavedKeyboardHeight() {
        return PrefsUtil.getInt(getContext(), "SP_IM5.3", "SP_KEY_KEYBOARD_HEIGHT", -1);
    }

    /**
     * Root view height minus the bottom of the visible frame, minus the navigation bar from API 20
     * (KITKAT_WATCH) on. For example, 2340 - 1500 - 120 = 720 px.
     */
    private int computeKeyboardHeight() {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int rawKeyboardHeight = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rawKeyboardHeight -= getNavBarHeight();
        }
        return rawKeyboardHeight;
    }

    /**
     * The window attributes are written back only when the mode actually changes.
     */
    public void setSoftInputMode(int softInputMode) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        if (params.softInputMode != softInputMode) {
            params.softInputMode = softInputMode;
            getActivity().getWindow().setAttributes(params);
        }
    }

    /**
     * Reads the saved input mode per user, but applies it only when a keyboard height is saved and
     * the config's voice record setting is not "0". Mode 0 opens the default panel and mode 1 the
     * press-to-talk bar. It then sets the title, routes text from the emoji helper through the
     * kick-out check to sendText, and starts loading the conversation.
     */
    private void restoreInputState() {
        inputMode = PrefsUtil.getInt(getContext(), "isKeyboard", "imStateBean_" + userKey, 0);
        if (hasSavedKeyboardHeight() && !"0".equals(chatConfig.getShowVoiceChatRecord())){
            if(inputMode == 0){
                showDefaultPanel();
            }else{
                voiceToggleImg.setBackgroundResource(R.drawable.icon_keyboard_selector);
                pressToTalkLayout.setVisibility(View.VISIBLE);
                hideAllPanels();
            }
        }
        titleText.setText(chatController.getTargetInfo().getUname());

        inputHelper = EmojiInputHelper.getInstance();
        inputHelper.bindEditText(inputEdit);
        inputHelper.setInputTextListener(new EmojiInputHelper.InputTextListener() {
            @Override public void onTextInput(String text) {
                if (IMSessionManager.isKickedOut()) {
                    showKickoutDialog();
                } else {
                    sendText(text);
                }
            }
        });
        initConversation(true);
    }

    /**
     * Reverse layout with stack-from-end puts adapter position 0 at the bottom, which is why
     * scrolling to 0 shows the newest message. A touch on the list closes every panel, and
     * pull-to-refresh and load-more both start a LoadMoreTask after a 500 ms delay.
     */
    private void initChatList() {
        chatListView = (XRecyclerView) rootLayout.findViewById(R.id.chatListView);
        chatListView.setPullRefreshEnabled(true);
        chatListView.setEmptyView(null);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        chatListView.setLayoutManager(layoutManager);
        chatListView.setLoadingMoreEnabled(true); //默认开启加载更多
        chatListView.setRefreshProgressStyle(22);
        chatListView.setLoadingMoreProgressStyle(22);
        chatListView.setArrowImageView(R.drawable.iconfont_downgrey);
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAllPanels();
                }
                return false;
            }
        });
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, lastVisiblePos is updated and the new-message bar is
                // hidden once the user is within 1 row of the newest message.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = (LinearLayoutManager) chatListView.getLayoutManager();
                    lastVisiblePos = lm.findFirstVisibleItemPosition();
                    Log.i("test", "mLastPos = " + lastVisiblePos);
                    if (chatAdapter != null && chatAdapter.getItems() != null) {
                        if (lastVisiblePos <= 1)
                            newMessageLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("test", "dx=" + dx + " dy=" + dy);
            }
        });
        chatListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (isDetached() || !isAdded() || isRemoving()) {
                            return;
                        }
                        if (chatAdapter.getItems() != null) {
                            loadMoreTask = new LoadMoreTask(chatController);
                            BackgroundExecutor.getInstance().post(loadMoreTask);
                        } else {
                            chatListView.refreshComplete();
                        }
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (isDetached() || !isAdded() || isRemoving()) {
                            return;
                        }
                        if (chatAdapter.getItems() != null) {
                            loadMoreTask = new LoadMoreTask(chatController);
                            BackgroundExecutor.getInstance().post(loadMoreTask);
                        } else {
                            chatListView.refreshComplete();
                        }
                    }
                }, 500);
            }
        });
        // The adapter keeps this list; initConversation later sends the same list in its eventType
        // 2 event.
        chatItems = new ArrayList<>();
        chatAdapter = new ChatAdapter(getActivity(), chatItems, userKey, this);
        // The adapter can ask whether the list is idle and not in a layout pass before it scrolls.
        chatAdapter.setScrollChecker(new ChatAdapter.ScrollChecker() {
            @Override
            public boolean canScroll() {
                return chatListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !chatListView.isComputingLayout();
            }
        });
        chatListView.setAdapter(chatAdapter);
    }

    /**
     * Stores the time in milliseconds when the safe hint was closed.
     */
    private void saveCloseTipsTime() {
        PrefsUtil.put(getContext(), "im_chat_close_tips_time", "im_chat_close_tips_time", System.currentTimeMillis());
    }

    private void handleIgnoredEvent() {
    }

    /**
     * Drops any permission follow-ups that were never run, so none runs after onDestroy.
     */
    private void clearCallbacks() {
        if (pendingPermissionTasks != null) {
            pendingPermissionTasks.clear();
        }
    }

    /**
     * Leaves the press-to-talk bar and focuses the text input, without changing inputMode; callers
     * save the mode themselves.
     */
    private void switchToTextInput() {
        voiceToggleImg.setBackgroundResource(R.drawable.icon_record_selector);
        pressToTalkLayout.setVisibility(View.GONE);
        inputEdit.requestFocus();
    }

    /**
     * 用户被踢出
     */
    private void showKickoutDialog() {
        // Confirming dismisses the dialog and asks IMSessionManager to log in again without a
        // callback; cancelling dismisses it and finishes the activity unless it is already
        // finishing.
        AlertDialogHelper.getInstance().showDialog(getActivity(), "温馨提示",
                "您的账号已经在另一台设备登录，确定要在本台设备重连建立会话么？", 0, "确定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        AlertDialogHelper.getInstance().dismiss();
                        resetSession();
                        IMSessionManager.relogin((ImListeners.LoginCallback) null);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        AlertDialogHelper.getInstance().dismiss();
                        if ((getActivity() != null) && (getActivity().isFinishing() == false)) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * failType is parsed as an int, and a non-numeric value throws into update()'s catch. Nothing
     * is shown while an earlier dialog is still showing or while kicked out. Type 1 reports that
     * the network is unavailable; type 2 offers a reconnect, and its positive button starts
     * ReConnectLogic. The dialog is kept in alertDialog for the next check.
     */
    private void showNetworkHint(final String type) {
        if (!TextUtils.isEmpty(type)) {
            final int typeValue = Integer.valueOf(type);
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 if (alertDialog == null || !alertDialog.isShowing()) {
                                     if (!IMSessionManager.isKickedOut()) {
                                         AlertDialogHelper.AlertBuilder builder = new AlertDialogHelper.AlertBuilder()
                                                 .setActivity(getActivity())
                                                 .setTitle("温馨提示")
                                                 .setNegativeText("取消")
                                                 .setNegativeListener(new View.OnClickListener() {
                                                     @Override
                                                     @Instrumented
                                                     public void onClick(View view) {
                                                         VdsAgent.onClick(this, view);
                                                         AlertDialogHelper.getInstance().dismiss();
                                                     }
                                                 })
                                                 .setPositiveListener(new View.OnClickListener() {
                                                     @Override
                                                     @Instrumented
                                                     public void onClick(View view) {
                                                         VdsAgent.onClick(this, view);
                                                         AlertDialogHelper.getInstance().dismiss();
                                                         if (2 == typeValue) {
                                                             ReConnectLogic.getInstance().setTryReconnect(true);
                                                             ReConnectLogic.getInstance().reConnect();
                                                         }
                                                     }
                                                 });

                                         if (1 == typeValue) {
                                             builder.setMessage("当前网络不可用，请检查你的网络设置");
                                             builder.setPositiveText("确定");
                                         } else if (2 == typeValue) {
                                             builder.setMessage("服务器已断开，无法接受或发送消息，是否重连？");
                                             builder.setPositiveText("重连");
                                         }
                                         alertDialog = builder.show();
                                     }
                                 }
                             }
                         }

            );
        }
    }

}
