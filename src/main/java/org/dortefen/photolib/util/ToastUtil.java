/*
 * Shows a centred short toast from a custom layout holding a main message and an optional second
 * line, calling VdsAgent.showToast rather than show.
 */
package org.dortefen.photolib.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import org.dortefen.photolib.R;

public class ToastUtil
{
    /**
     * 自定义的Alert
     * 
     * @param msg 文本
     * @param msgSmall 附加文本，为空时隐藏
     */
    public static void showcustomAlert(Activity activity, String msg, String msgSmall)
    {
        // Any exception while building or showing the toast is caught, so a failure shows nothing
        // and never reaches the caller.
        try
        {
            LayoutInflater inflater = activity.getLayoutInflater();

            View v = inflater.inflate(R.layout.photolib_layout_toast, null);

            LinearLayout llayout = (LinearLayout) v.findViewById(R.id.layout_content);
            // Alpha 250 of 255 keeps the background almost fully opaque.
            llayout.getBackground().setAlpha(250);

            TextView txt_msg_small = (TextView) v.findViewById(R.id.txt_msg0);

            // Null or empty secondary text sets its view to GONE, so it takes no space in the
            // layout.
            if(msgSmall!=null&&!"".equals(msgSmall)){
            	txt_msg_small.setVisibility(View.VISIBLE);
            	txt_msg_small.setText(msgSmall);
            }else{
            	txt_msg_small.setVisibility(View.GONE);
            }
            
            TextView txt_msg = (TextView) v.findViewById(R.id.txt_msg);
            txt_msg.setText(msg);


            Toast toast = new Toast(activity);
            toast.setView(v);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
        catch (Exception e)
        {
        }
    }
}
