/*
 * Shows a confirmation with an icon, a title, a subtitle and button labels chosen by the caller,
 * all stored in the arguments and read back in readArguments. bindContentView puts the icon and
 * the texts into the custom layout, and configureBuilder labels the two buttons. Both buttons pass
 * an empty string to the listeners kept in positiveListener2 and negativeListener2, and then
 * dismiss. The overridden setters fill those two fields instead of the inherited ones.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.views.CustomAlertDialog;

/**
 * 取消订单提示
 */
public class CancelOrderTipDialogFragment extends CustomInputDialog {
	/**
	 * Drawable resource id shown in iconView.
	 */
	private int icon;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    
	/**
	 * Filled by setPositiveListener and setNegativeListener below. The click handlers read only
	 * these fields, not the inherited listeners.
	 */
	protected DialogManager.PositiveButtonListener positiveListener2;
	protected DialogManager.NegativeButtonListener negativeListener2;
    /**
     * icon must be a drawable resource id, and positiveText and negativeText become the button
     * labels.
     */
    public static CancelOrderTipDialogFragment newInstance(CharSequence alertTitle, CharSequence subTitle, int icon,CharSequence positiveText,CharSequence negativeText) {
        Bundle args = new Bundle();
        args.putCharSequence("title", alertTitle);
        args.putCharSequence("subtitle", subTitle);
        args.putInt("icon", icon);
        args.putCharSequence("positivebtn", positiveText);
        args.putCharSequence("negativebtn", negativeText);
        CancelOrderTipDialogFragment frag = new CancelOrderTipDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void readArguments() {
    	// Runs the base argument handling before reading this dialog's own keys.
    	super.readArguments();
        title = getArguments().getCharSequence("title");
        subtitle = getArguments().getCharSequence("subtitle");
        positiveText = getArguments().getCharSequence("positivebtn");
        negativeText = getArguments().getCharSequence("negativebtn");
        // A missing icon key reads as 0.
        icon = getArguments().getInt("icon");
    }
    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder cab) {
        cab.setPositiveButtonText(positiveText,
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // A null listener still lets the button close the dialog.
                        if (positiveListener2 != null) {
                            positiveListener2.onPositiveButtonClicked("");
                        }
                        dismissAllowingStateLoss();
                    }

                });

        cab.setNegativeButtonText(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        if (negativeListener2 != null) {
                        	negativeListener2.onNegativeButtonClicked("");
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }
	@Override
	protected void bindContentView(View view) {
        iconView = (ImageView)view.findViewById(R.id.ivIcon);
        titleView = (TextView)view.findViewById(R.id.txtTitle);
        subtitleView = (TextView)view.findViewById(R.id.txtCancelOrderDesc);
        // Values come from readArguments, so they come back when the fragment is recreated from
        // its saved arguments.
        iconView.setImageResource(icon);
        titleView.setText(title);
        subtitleView.setText(subtitle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_oerder_cancel;
	}
	
	@Override
	public void setPositiveListener(DialogManager.PositiveButtonListener positiveListener){
		// Stores the listener in positiveListener2, so this setter leaves the inherited
		// positiveListener untouched.
		this.positiveListener2 = positiveListener;
	}
	
	@Override
	public void setNegativeListener(DialogManager.NegativeButtonListener negativeListener){
		// Same redirection for the cancel side, into negativeListener2.
		this.negativeListener2 = negativeListener;
	}
}
