/*
 * A dropdown menu that lists ActionItem entries in a ListView inside a PopupWindow. Tapping a row
 * closes the popup and then reports the row position to the listener set through
 * setOnActionClickListener. showAsDropDown shifts the popup left and up from the anchor.
 */
package com.dortefen.huoyun.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.ActionItemAdapter;
import com.dortefen.huoyun.bean.ActionItem;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.List;

public class ActionPopupWindow extends PopupWindow {

    private ActionItemAdapter adapter;

    private OnActionClickListener listener;

    private View contentView;

    private Context context;

    private Drawable background;

    private List<ActionItem> actionItems;

    public ActionPopupWindow(Context context, List<ActionItem> actionItems) {
        super(context);
        this.context = context;
        this.actionItems = actionItems;
        initView(actionItems);
    }

    private void initView(List<ActionItem> actionItems) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_action_popup, null, false);
        ListView lvAction = (ListView) contentView.findViewById(R.id.lv_action);
        adapter = new ActionItemAdapter(context, actionItems);
        lvAction.setAdapter(adapter);
        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Dismissing before the callback means the listener runs with the popup already
                // closed. Without a listener, a tap only closes it.
                dismiss();
                if (listener != null) {
                    listener.onActionSelected(position);
                }
            }
        });

        background = context.getResources().getDrawable(R.drawable.toolbox_bg);
        setContentView(contentView);
        // The width is fixed from 110 dp, and the height follows the list.
        setWidth(ToastUtils.dp2px(context, 110f));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.popup_anim);
        setOutsideTouchable(true);
        setBackgroundDrawable(background);
        update();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Both offsets are negative, which places the popup left of and above the anchor's
        // bottom-left corner by the dp2px values for 30 and 15. With no context, nothing is shown.
        if (context != null) {
            int xOffset = -ToastUtils.dp2px(context, 30f);
            int yOffset = -ToastUtils.dp2px(context, 15f);
            // This object is always a PopupWindow, so the call goes through
            // VdsAgent.showAsDropDown with the same offsets.
            if (!(this instanceof PopupWindow)) {
                showAsDropDown(anchor, xOffset, yOffset);
            } else {
                VdsAgent.showAsDropDown((PopupWindow) this, anchor, xOffset, yOffset);
            }
        }
    }

    public interface OnActionClickListener {
        void onActionSelected(int position);
    }
}
