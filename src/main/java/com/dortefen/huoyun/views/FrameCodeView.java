/*
 * Shows a four-digit code as separate frames fed by one EditText, with a blinking marker under the
 * frame being filled. Each text change copies one character into each frame, moves the highlight
 * and marker to the next empty frame and tells an optional listener whether all four characters
 * are present. A Timer started on attach flips a visibility flag every 500 ms, and a Handler
 * applies that flag to the marker of the current frame. The Timer is cancelled and pending
 * messages removed on detach.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import java.util.Timer;
import java.util.TimerTask;

public class FrameCodeView extends RelativeLayout {
    /**
     * Must match the four text views and four marker views looked up in initView; a larger value
     * would leave null entries in the arrays.
     */
    private static int CODE_LENGTH = 4;

    private TextView[] codeTextViews;
    private View[] cursorViews;

    /**
     * Frame whose marker blinks; written by updateCursor and read by the blink handler.
     */
    private int currentIndex = 0;
    private boolean cursorVisible = true;
    private Timer cursorTimer;
    private TimerTask cursorTask;
    private String editContent;
    private InputCompleteListener inputCompleteListener;

    private EditText editText;

    public EditText getEditText() {
        return editText;
    }

    public interface InputCompleteListener {
        void onComplete();
        void onIncomplete();
    }

    // Handler to manage cursor blinking
    private Handler cursorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Timer thread only toggles the flag and posts a message; the view change happens
            // here, on the thread whose Looper the Handler was created with.
            cursorViews[currentIndex].setVisibility(cursorVisible ? VISIBLE : GONE);
        }
    };

    public FrameCodeView(Context context) {
        super(context);
        initView();
    }

    public FrameCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FrameCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must define tv_0 to tv_3, view_1 to view_4 and edit_text_view, or the lookups
        // below return null.
        inflate(getContext(), R.layout.view_frame_code, this);

        codeTextViews = new TextView[CODE_LENGTH];
        cursorViews = new View[CODE_LENGTH];

        //text view
        codeTextViews[0] = (TextView) findViewById(R.id.tv_0);
        codeTextViews[1] = (TextView) findViewById(R.id.tv_1);
        codeTextViews[2] = (TextView) findViewById(R.id.tv_2);
        codeTextViews[3] = (TextView) findViewById(R.id.tv_3);
        //edit text
        editText = (EditText) findViewById(R.id.edit_text_view);

        //cursor view
        cursorViews[0] = findViewById(R.id.view_1);
        cursorViews[1] = findViewById(R.id.view_2);
        cursorViews[2] = findViewById(R.id.view_3);
        cursorViews[3] = findViewById(R.id.view_4);

        //init and set start pos of cursor
        updateCursor(0);
        //not display the cursor
        editText.setCursorVisible(false);
        //add text changed listener to the editText
        addTextWatcher();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Timer to blink the cursor
        cursorTimer = new Timer();
        // A new Timer and task are made on every attach because the detach below cancels the
        // previous Timer.
        cursorTask = new TimerTask() {
            @Override
            public void run() {
                cursorVisible = !cursorVisible;
                cursorHandler.sendEmptyMessage(0);
            }
        };
        // First tick runs at once, then every 500 ms, so the marker shows and hides for half a
        // second each.
        cursorTimer.schedule(cursorTask, 0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cursorTimer != null) {
            cursorTimer.cancel();
            cursorTimer = null;
        }
        // Drops a message that may already be queued so the handler does not touch the marker
        // after detach.
        cursorHandler.removeMessages(0);
    }

    /**
     * Add text change listener to EditText
     */
    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editContent = editText.getText().toString();
                //move the cursor to the next empty frame
                if(editContent.length() < CODE_LENGTH){
                    // With fewer than four characters the marker goes to the first empty frame,
                    // e.g. "12" puts it on index 2.
                    updateCursor(editContent.length());
                }

                if(inputCompleteListener != null){
                    // Four or more characters keep the marker on the last frame; only when a
                    // listener is set does it receive onComplete or onIncomplete on each change.
                    if(editContent.length() >= CODE_LENGTH){
                        updateCursor(CODE_LENGTH - 1);
                        inputCompleteListener.onComplete();
                    }else{
                        inputCompleteListener.onIncomplete();
                    }
                }

                // Characters beyond the fourth are never shown; for "12" frames 0 and 1 show '1'
                // and '2' and frames 2 and 3 are cleared.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    if (i < editContent.length()) {
                        codeTextViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        codeTextViews[i].setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Update the position of edit frame code
     */
    private void updateCursor(int index) {
        // Stored first so the next blink tick acts on the new frame; one frame gets the
        // highlighted background and visible marker, all others the plain background and a hidden
        // marker.
        currentIndex = index;
        for (int i = 0; i < cursorViews.length; i++) {
            if (i == index) {
                cursorViews[i].setVisibility(VISIBLE);
                codeTextViews[i].setBackgroundResource(R.drawable.shape_fa5856_1);
            } else {
                codeTextViews[i].setBackgroundResource(R.drawable.shape_cccccc_1);
                cursorViews[i].setVisibility(GONE);
            }
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener){
        this.inputCompleteListener = listener;
    }

    public String getEditContent() {
        return editContent;
    }

    /**
     * Set EditText content
     */
    public void setTextString(String content) {
        // Null or empty input clears the field; either way setText fires the watcher, which
        // refreshes the frames and the listener.
        if (editText != null) {
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
            } else {
                editText.setText("");
            }
        }
    }
}
