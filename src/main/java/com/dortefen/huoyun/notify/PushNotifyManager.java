/*
 * Shows short in-app banners at the top of an activity window, one after another. create builds a
 * PushNotifyView, and show() posts it as message 4096 to the shared handler. The handler appends
 * it to pendingQueue and, when it is the only entry, sends 4097 to display the queue head without
 * removing it. Each displayed view posts 4098 after 300 ms, which drops the head from the queue
 * and, if others are waiting, dismisses it so 4097 shows the next. A banner leaves the screen
 * through dismissAndShowNext on its three-second timer, a click or an upward swipe; clearAll
 * empties everything and removes the current banner with 4099.
 */
package com.dortefen.huoyun.notify;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import android.os.CountDownTimer;
import com.dortefen.huoyun.utils.GlideImageLoader;

import java.util.LinkedList;
import java.util.Queue;

public class PushNotifyManager {

    /**
     * Views waiting or on screen. The head is the one displayed, and it stays in the queue until
     * 4098 or its own dismissal removes it.
     */
    public static Queue<PushNotifyView> pendingQueue = new LinkedList<>();
    /**
     * Adds, shows, timeouts and clears all pass through handleMessage, so they run one at a time
     * in message order.
     */
    public static final Handler handler = new PushNotifyHandler();

    /**
     * The last view taken by 4097 or 4098; 4099 removes this one from the screen.
     */
    private static PushNotifyView currentView;
    private PushNotifyView view;

    /**
     * Builds the view immediately, so the activity must still be alive, but nothing appears until
     * show() is called. An empty title, content or icon keeps the layout defaults, and a null
     * listener leaves the banner without a click handler.
     */
    public static PushNotifyManager create(Activity activity, CharSequence title, CharSequence content, String iconurl, PushClickListener listener) {
        PushNotifyManager notifyManager = new PushNotifyManager();
        notifyManager.view = new PushNotifyView(activity);
        notifyManager.view.setTitle(title);
        notifyManager.view.setContent(content);
        notifyManager.view.setIcon(iconurl);
        notifyManager.view.setClickListener(listener);
        return notifyManager;
    }

    /**
     * Posting instead of adding directly keeps queue changes on the handler's thread, in the order
     * the calls arrive.
     */
    public void show() {
        enqueue(view);
    }

    /**
     * Pending messages are removed before 4099 is sent, so queued 4096, 4097 or 4098 work cannot
     * show a banner again. The fresh 4099 is sent after the purge, so it survives it and removes
     * the banner on screen without showing a successor.
     */
    public static void clearAll() {
        try {
            pendingQueue.clear();
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(4099);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view is ignored.
     */
    private void enqueue(PushNotifyView view) {
        if (view != null) {
            try {
                Message msg = new Message();
                msg.what = 4096;
                msg.obj = view;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One banner: an inflated layout added to the activity's WindowManager at the top edge, with a
     * one-shot three-second timer and a drag handler. Dismissal clears rootView and context, so a
     * view is used for a single showing.
     */
    static class PushNotifyView {
        boolean dragging = false;
        private CountDownTimer countDownHelper;
        private int touchSlop;
        private Context context;

        private WindowManager windowManager;
        private WindowManager.LayoutParams lp;

        private View rootView;
        private TextView titleText;
        private TextView contentText;
        private ImageView iconView;

        public PushNotifyView(Activity context) {
            this.context = context;
            initView();
        }

        public void initView() {
            // On release, an offset at or below this distance is treated as a tap rather than a
            // drag.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            rootView = LayoutInflater.from(context).inflate(R.layout.view_push_notify, null);
            titleText = (TextView) rootView.findViewById(R.id.view_push_notify_title);
            contentText = (TextView) rootView.findViewById(R.id.view_push_notify_content);
            iconView = (ImageView) rootView.findViewById(R.id.view_push_icon);
            // This is 71 dp rounded to pixels. For example, density 2.0 gives 71*2+0.5 = 142.5,
            // which truncates to 142. The width spans the full screen.
            int height = (int) (71 *
                    context.getResources().getDisplayMetrics().density + 0.5f);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            lp = new WindowManager.LayoutParams();
            // An application window type attaches the banner to the activity's window, which is
            // why the constructor takes an Activity.
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            lp.format = 1;
            // Not focusable, so the activity keeps key input. Not touch-modal, so touches outside
            // the banner reach the activity. No layout limits, so a negative y can move the banner
            // past the top edge while dragging.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            lp.windowAnimations = R.style.anim_view;
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            lp.width = width;
            lp.height = height;
            rootView.setOnTouchListener(touchListener);
            // The timer is only created here; show() starts it.
            startCountDown();
        }

        /**
         * On click the caller's callback runs first, then the banner is dismissed and the next
         * queued one shown.
         */
        public void setClickListener(final PushClickListener listener) {
            if (listener != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onClick();
                        }
                        dismissAndShowNext();
                        if (countDownHelper != null) {
                            countDownHelper.cancel();
                        }
                    }
                });
            }
        }

        /**
         * Empty text keeps whatever the layout defines; setContent follows the same rule.
         */
        public void setTitle(CharSequence title) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }

        public void setContent(CharSequence content) {
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(content);
            }
        }

        /**
         * The placeholder drawable shows while the image loads. An empty URL leaves the layout's
         * icon in place.
         */
        public void setIcon(String iconurl) {
            if (!TextUtils.isEmpty(iconurl)) {
                GlideImageLoader.with(context).load(iconurl).placeholder(R.drawable.push_notify_icon).into(iconView);
            }
        }

        /**
         * Any earlier attachment of rootView is removed first, so addView never receives a view
         * that already has a parent. The 300 ms 4098 message lets the handler decide whether to
         * dismiss this banner early in favour of a waiting one.
         */
        public synchronized void show() {
            try {
                if (rootView != null && rootView.getParent() != null) {
                    windowManager.removeView(rootView);
                }
                windowManager.addView(rootView, lp);
                if (countDownHelper != null) {
                    countDownHelper.start();
                }
                handler.sendEmptyMessageDelayed(4098, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes the banner and stops its timer without touching the queue or showing another;
         * 4099 uses this path. It does nothing if the view is not attached.
         */
        public void removeSilently() {
            try {
                if (rootView != null && rootView.getParent() != null) {
                    dragging = false;
                    windowManager.removeView(rootView);
                    rootView = null;
                    context = null;
                    if (countDownHelper != null) {
                        countDownHelper.cancel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Does nothing unless the view is attached. This means a timer firing after a swipe or
         * click cannot dismiss the banner twice or send a second 4097.
         */
        public void dismissAndShowNext() {
            try {
                if (rootView != null && rootView.getParent() != null) {
                    dragging = false;
                    windowManager.removeView(rootView);
                    rootView = null;
                    context = null;
                    if (countDownHelper != null) {
                        countDownHelper.cancel();
                    }
                    // Dismissed before its 4098, the head leaves the queue here, so 4097 shows
                    // the next view.
                    if (pendingQueue.remove(this)) {
                        handler.removeMessages(4098);
                    }
                    handler.sendEmptyMessage(4097);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates a 3000 ms timer with 1000 ms ticks, and only onFinish acts. Cancel and start
         * elsewhere pause it and restart it, and each start runs the full three seconds again.
         */
        public void startCountDown() {
            try {
                if (!dragging) {
                    countDownHelper = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            dismissAndShowNext();
                        }
                    };
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Lets the user swipe the banner upward. Each ACTION_MOVE shifts the window by the change
         * since the previous event. ACTION_UP then dismisses, snaps back, or leaves the event to
         * the click handler.
         */
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            private float startRawY = 0;
            WindowManager.LayoutParams startParams;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // startParams are the window's current layout params, so the y edits below
                        // move the banner.
                        startParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
                        dragging = false;
                        startRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveRawY = event.getRawY();
                        // Zero or downward movement since the last event is not consumed.
                        if (moveRawY - startRawY >= 0) {
                            // only upward drags move the view
                            dragging = false;
                            return false;
                        }

                        // Dragging pauses auto-dismissal until release.
                        if (countDownHelper != null) {
                            countDownHelper.cancel();
                        }

                        dragging = true;
                        // Raw y falls when the finger moves up, so the offset goes negative. For
                        // example, moving from 500 to 488 shifts y by -12 pixels.
                        startParams.y += (int) (moveRawY - startRawY);
                        windowManager.updateViewLayout(rootView, startParams);
                        // Resetting the origin makes each next delta incremental rather than a
                        // total.
                        startRawY = moveRawY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // The threshold uses integer division of the height. With 142 px it is 47,
                        // so a banner pulled up to y = -50 is dismissed, while y = -30 snaps back
                        // if it exceeds the touch slop.
                        if (Math.abs(startParams.y) >= startParams.height / 3) {
                            dismissAndShowNext();
                            return true;
                        } else if (Math.abs(startParams.y) > touchSlop) {
                            // Snaps back and restarts the full three-second timer.
                            startParams.y = 0;
                            windowManager.updateViewLayout(rootView, startParams);
                            dragging = false;
                            if (countDownHelper != null) {
                                countDownHelper.start();
                            }
                            return true;
                        } else {// maybe click the pushnotify view
                            // Returning false for a zero or tiny offset lets the view process the
                            // release, so a tap reaches the click listener.
                            return false;
                        }
                }
                // ACTION_DOWN and ACTION_CANCEL return false here, so the view keeps tracking the
                // gesture for clicks. A move returns true once dragging has started.
                return dragging;
            }
        };
    }

    private static class PushNotifyHandler extends Handler {
        public PushNotifyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the first entry triggers a show. Later entries wait until the head is
                // removed and 4097 is sent again.
                case 4096:
                    PushNotifyView view = (PushNotifyView) msg.obj;
                    if (view != null) {
                        pendingQueue.add(view);
                        if (pendingQueue.size() == 1) {
                            sendEmptyMessage(4097);
                        }
                    }
                    break;
                case 4097:
                    // Peek leaves the shown view in the queue; 4098, or its dismissal before
                    // then, removes it.
                    currentView = pendingQueue.peek();
                    if (currentView != null) {
                        currentView.show();
                    }
                    break;
                // Example with banners A, B and C enqueued together. A shows; 300 ms later the
                // queue holds three, so A is polled and dismissed and B shows. B is handled the
                // same way, and C shows. C's 4098 finds it alone and polls it, and C stays until
                // its timer, a click or a swipe.
                case 4098:
                    if (pendingQueue.size() > 1) {
                        // more views are waiting: dismiss the head view so the next one shows
                        currentView = pendingQueue.poll();
                        if (currentView != null) {
                            currentView.dismissAndShowNext();
                        }
                    } else {
                        // last view stays on screen, only drop it from the queue
                        currentView = pendingQueue.poll();
                    }
                    break;
                case 4099:// remove view when disappear activity
                    // Only the last shown view is removed; clearAll has already emptied the queue.
                    if (currentView != null) {
                        currentView.removeSilently();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface PushClickListener {
        void onClick();
    }
}
