/*
 * Builds the content of a custom alert dialog inside a supplied Window. AlertParams gathers the
 * builder's settings and apply copies them into the controller through its setters; for list
 * dialogs, createListView also builds the ListView and adapter. installContent then inflates
 * layoutResId into the window, and setupView fills the title, the message or list, the buttons and
 * the custom view, in that order. Button clicks pass through one shared listener, which sends a
 * copy of the button's stored Message to ButtonHandler; the handler then calls the listener with
 * the dialog. Button, list and custom-view settings are read only during installContent, so they
 * must be set before it.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class CustomAlertController {
	protected final Context context;
	private final DialogInterface dialogInterface;
	/**
	 * Static and public, so changing it affects every later installContent call in every
	 * controller.
	 */
	public static int layoutResId = R.layout.custom_alert_dialog;
	private final Window window;

	private CharSequence title = "";
	private CharSequence message = "";
	/**
	 * [list_area] Set by AlertParams when the dialog shows a list.
	 */
	private ListView listView = null;
	/**
	 * [content_area] Must be loaded with setupContent.
	 */
	private ScrollView scrollView;
	private View customView = null;
	private boolean customViewHasPadding = false;
	private int viewPaddingLeft;
	private int viewPaddingTop;
	private int viewPaddingRight;
	private int viewPaddingBottom;
	protected boolean forceInverseBackground;
	private Button positiveButton;
	private CharSequence positiveText;
	private Message positiveMessage;
	/**
	 * Passed to setTextColor as is, and -1 is opaque white as an ARGB int; apply always replaces
	 * it before setupButtons runs.
	 */
	private int positiveTextColor = -1;
	private Drawable button1Icon;

	private Button negativeButton;
	private CharSequence negativeText;
	private Message negativeMessage;
	private int negativeTextColor = -1;
	private Drawable button2Icon;

	private Button neutralButton;
	private CharSequence neutralText;
	private Message neutralMessage;
	private int neutralTextColor = -1;
	private Drawable button3Icon;

	private ImageView iconView;
	private TextView titleView;
	private View customTitleView;
	private TextView messageView;
	/**
	 * -1 means unset, 0 hides the icon, and a positive value is a drawable resource id.
	 */
	private int iconId = -1;
	private Drawable iconDrawable;
	private ListAdapter listAdapter;
	/**
	 * Index of the list item to pre-check; setupList ignores values of -1 or below.
	 */
	private int checkedItem = -1;
	View buttonDivider1;
	View buttonDivider2;
	private int messageGravity;
	/**
	 * Applied only to the positive and negative buttons; apply lowers it to 16 for long two-button
	 * labels.
	 */
	private int buttonTextSize = 17; // sp
	
	private Handler handler;

	public CustomAlertController(Context context, DialogInterface di, Window window) {
		this.context = context;
		this.dialogInterface = di;
		this.window = window;
		// Handler's no-argument constructor binds to the calling thread's Looper, so the
		// controller must be built on a Looper thread, normally the UI thread, and button
		// listeners run there.
		handler = new ButtonHandler(di);
	}

	/**
	 * Does a DepthFirstSearch to look for any kind of android:inputType="text"
	 * in the layout.
	 * 
	 * @param v
	 *            Root view for layout.
	 * @return {@code true} if a child view of {@code v} has
	 *         {@code android:inputType="text"}
	 */
	static boolean containsTextEditor(View v) {

		// Depth-first search that scans children from last to first and stops at the first view
		// accepting text input; a leaf that is not an editor, or an empty group, yields false.
		if (!v.onCheckIsTextEditor()) {
			// Handle ViewGroup:
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				int childCount = g.getChildCount();
				for (int i = childCount - 1; i >= 0; --i) {
					if (containsTextEditor(g.getChildAt(i))) {
						return true;
					}
				}
				return false;
			}
			return false;
		}
		return true;
	}

	public void installContent() {
		boolean hasEditText = (customView != null && containsTextEditor(customView));

		// When the custom view holds no text editor, FLAG_ALT_FOCUSABLE_IM keeps the window from
		// taking input-method focus, so the soft keyboard stays away.
		if (hasEditText == false) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

		// Must come before setupView, which finds every panel with window.findViewById in this
		// layout.
		window.setContentView(layoutResId);
		setupView();
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setCustomTitle(View customTitleView) {
		this.customTitleView = customTitleView;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	public void setMessageGravity(int gravity){
		this.messageGravity = gravity;
		if (messageView != null) {
			messageView.setGravity(gravity);
		}
	}

	/**
	 * Set the view resource to display in the dialog.
	 */
	public void setView(View view) {
		customView = view;
		// Clears any spacing left by an earlier setViewWithSpacing call, so setupView adds no
		// padding.
		customViewHasPadding = false;
	}

	/**
	 * Set the view to display in the dialog along with the spacing around that
	 * view
	 */
	public void setViewWithSpacing(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
			int viewSpacingBottom) {
		customView = view;
		customViewHasPadding = true;
		viewPaddingLeft = viewSpacingLeft;
		viewPaddingTop = viewSpacingTop;
		viewPaddingRight = viewSpacingRight;
		viewPaddingBottom = viewSpacingBottom;
	}

	/**
	 * Sets a click listener or a message to be sent when the button is clicked.
	 * You only need to pass one of {@code listener} or {@code msg}.
	 * 
	 * @param whichButton
	 *            Which button, can be one of {@link DialogInterface#BUTTON1},
	 *            {@link DialogInterface#BUTTON2}, or
	 *            {@link DialogInterface#BUTTON3}
	 * @param text
	 *            The text to display in the button.
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * @param msg
	 *            The {@link Message} to be sent when clicked.
	 */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg,
			Drawable buttonIcon) {

		// A listener alone is wrapped in a Message to ButtonHandler with what set to whichButton
		// and obj set to the listener; a passed msg wins over the listener, and with both null the
		// button does nothing on click.
		if (msg == null && listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

		case DialogInterface.BUTTON1:
			positiveText = text;
			positiveMessage = msg;
			button1Icon = buttonIcon;
			break;

		case DialogInterface.BUTTON2:
			negativeText = text;
			negativeMessage = msg;
			button2Icon = buttonIcon;
			break;

		case DialogInterface.BUTTON3:
			neutralText = text;
			neutralMessage = msg;
			button3Icon = buttonIcon;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * @param iconId
	 *            The resource id of the Icon to be shown
	 */
	public void setIconId(int iconId) {
		this.iconId = iconId;

		if (iconView != null) {
			// A negative id leaves the icon view untouched; 0 hides it.
			if (iconId > 0) {
				iconView.setImageResource(this.iconId);
			} else if (iconId == 0) {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @param icon
	 *            A Drawable to be shown
	 */
	public void setIcon(Drawable icon) {
		this.iconDrawable = icon;

		// A null drawable is stored but never clears an image already shown.
		if ((iconView != null) && (iconDrawable != null)) {
			iconView.setImageDrawable(icon);
		}
	}

	public void setForceInverseBackground(boolean forceInverse) {
		this.forceInverseBackground = forceInverse;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Gets one of {@link DialogInterface#BUTTON1} {@link DialogInterface#BUTTON2} {@link DialogInterface#BUTTON3}
	 * 
	 * @param whichButton  one of {@link DialogInterface#BUTTON1} {@link DialogInterface#BUTTON2} {@link DialogInterface#BUTTON3}
	 * 
	 * @return The button from the dialog, or null.
	 */
	public Button getButton(int whichButton) {
		switch (whichButton) {
		case DialogInterface.BUTTON1:
			return positiveButton;
		case DialogInterface.BUTTON2:
			return negativeButton;
		case DialogInterface.BUTTON3:
			return neutralButton;
		default:
			return null;

		}
	}


	/** 
	 * The event key is passed from the dialog to the content scroll view,
	 * if there is one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Lets arrow and page keys scroll the message; this returns false before installContent
		// has found the scroll view.
		return (scrollView != null && scrollView.executeKeyEvent(event));
	}

	
	/** 
	 * The event key is passed from the dialog to the content scroll view,
	 * if there is one.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (scrollView != null && scrollView.executeKeyEvent(event));
	}

	/**
	 * Builds the dialog from the topPanel, contentPanel, customPanel and
	 * buttonPanel views.
	 */
	private void setupView() {
		// The variables hold the opposite ids to their names: contentPanel is the topPanel view
		// and topLayout is the contentPanel view.
		LinearLayout contentPanel = (LinearLayout) this.window.findViewById(R.id.topPanel);
		boolean hasTitle = setupTitle(contentPanel);

		LinearLayout topLayout = (LinearLayout) window.findViewById(R.id.contentPanel);
		boolean hasMsg = setupContent(topLayout, hasTitle);

		// With a title and nothing below it, the title panel gets 20dp of bottom padding so the
		// title does not sit directly on the buttons.
		if (hasTitle && !hasMsg) {
			contentPanel.setPadding(contentPanel.getPaddingLeft(), contentPanel.getPaddingTop(), contentPanel.getPaddingRight(), ToastUtils.dpToPx(window.getContext(), 20));
		}
		boolean hasButtons = setupButtons();
		View buttonPanel = window.findViewById(R.id.buttonPanel);
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}

		// customPanel holds the end result
		if (customView != null) {
			FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
			FrameLayout custom = (FrameLayout) this.window.findViewById(R.id.custom);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.CENTER_VERTICAL;
			custom.addView(customView, frameParams);
			if (customViewHasPadding) {
				custom.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
			}
			// The custom panel's weight is set to 0 so it keeps only its wrapped height beside a
			// list.
			if (listView != null) {
				((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
			}
		} else {
			this.window.findViewById(R.id.customPanel).setVisibility(View.GONE);
		}

		// Runs last, because setupContent may have moved listView into the content panel first.
		setupList();
	}

	/**
	 * @param topPanel
	 * @return whether the title was set
	 */
	private boolean setupTitle(LinearLayout topPanel) {
		// A custom title always counts as a title; otherwise only a non-empty title text does.
		boolean hasTitle = true;

		if (customTitleView != null) {
			// Add the custom title view directly to the topPanel layout
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			topPanel.setVisibility(View.VISIBLE);
			topPanel.addView(customTitleView, lp);
		} else {
			// Default title...do we have something to show?

			hasTitle = !TextUtils.isEmpty(title);

			// Check if we're hiding the icon...
			iconView = (ImageView) this.window.findViewById(R.id.icon);
			if (hasTitle) {
				topPanel.setVisibility(View.VISIBLE);

				// Title panel padding is 15dp left and right, 20dp on top and 0 at the bottom.
				topPanel.setPadding(ToastUtils.dpToPx(window.getContext(), 15), ToastUtils.dpToPx(window.getContext(), 20), ToastUtils.dpToPx(window.getContext(), 15), 0);
				// Display the title if a title is supplied, else hide it
				titleView = (TextView) this.window.findViewById(R.id.alertTitle);
				titleView.setText(title);

				// Do this last so that if the user has supplied any icons we
				// use them instead
				if (iconId > 0) {
					// Icon priority: a positive iconId, then iconDrawable; iconId 0 hides the icon
					// and gives its padding to the title. With -1 and no drawable, the layout's
					// own image stays.
					iconView.setImageResource(iconId);

				} else if (iconDrawable != null) {
					iconView.setImageDrawable(iconDrawable);

				} else if (iconId == 0) {
					/*
					 * Apply the padding from the icon to ensure the title is
					 * aligned correctly.
					 */
					titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), iconView.getPaddingRight(), iconView.getPaddingBottom());
					iconView.setVisibility(View.GONE);
				}

			} else {
				// Hide the title template
				topPanel.setVisibility(View.GONE);
				iconView.setVisibility(View.GONE);
				hasTitle = false;
			}
		}

		return hasTitle;
	}

	/**
	 * 
	 * @param contentPanel
	 * @param hasTitle
	 * @return whether the content panel is shown
	 */
	private boolean setupContent(LinearLayout contentPanel, boolean hasTitle) {
		// The scroll view is made unfocusable; keys reach it only through onKeyDown and onKeyUp.
		scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);
		scrollView.setFocusable(false);

		// Special case for users that only want to display a String
		messageView = (TextView) this.window.findViewById(R.id.message);

		// A layout without a message view leaves content unset and reports no content.
		if (messageView == null) {
			return false;
		}

		if (message != null && !TextUtils.isEmpty(message)) {
			messageView.setText(message);
			messageView.setGravity(messageGravity);
		} else {
			messageView.setVisibility(View.GONE);
			// An empty message gives way to the list if there is one, otherwise the whole panel
			// hides.
			scrollView.removeView(messageView);

			if (listView != null) {
				contentPanel.removeView(this.window.findViewById(R.id.scrollView));

				// The list replaces the scroll view and fills the panel. The panel gets height 0
				// and weight 1, so it takes the space its parent LinearLayout has left over.
				contentPanel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				contentPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

			} else {
				contentPanel.setVisibility(View.GONE);
			}
		}

		// Pad the content depending on whether a title is shown above it
		if (contentPanel.getVisibility() == View.VISIBLE) {
			if (hasTitle) {
				contentPanel.setGravity(Gravity.TOP);
				scrollView.setPadding(ToastUtils.dpToPx(window.getContext(), 15), ToastUtils.dpToPx(window.getContext(), 15), ToastUtils.dpToPx(window.getContext(), 15), ToastUtils.dpToPx(window.getContext(), 20));
			} else {
				contentPanel.setGravity(Gravity.CENTER);
				scrollView.setPadding(ToastUtils.dpToPx(window.getContext(), 15), ToastUtils.dpToPx(window.getContext(), 20), ToastUtils.dpToPx(window.getContext(), 15), ToastUtils.dpToPx(window.getContext(), 20));
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shared by all three buttons. Message.obtain(copy) is sent instead of the stored Message,
	 * because a Message can be sent only once and the stored one must serve every later click.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			// Reports the click to the VdsAgent tracking agent before handling it.
			VdsAgent.onClick(this, v);
			Message m = null;
			// A button whose Message is null does nothing here, and this listener never dismisses
			// the dialog itself.
			if (v == positiveButton && positiveMessage != null) {
				m = Message.obtain(positiveMessage);
			} else if (v == negativeButton && negativeMessage != null) {
				m = Message.obtain(negativeMessage);
			} else if (v == neutralButton && neutralMessage != null) {
				m = Message.obtain(neutralMessage);
			} 
			if (m != null) {
				m.sendToTarget();
			}
		}
	};
	
	/**
	 * @return whether any button is shown
	 */
	private boolean setupButtons() {
		buttonDivider1 = this.window.findViewById(R.id.buttonDivider1);
		buttonDivider2 = this.window.findViewById(R.id.buttonDivider2);
		
		// Bit flags for the visible buttons; for example positive and neutral give 5, which shows
		// divider 1, and all three give 7, which shows both.
		int BIT_BUTTON_POSITIVE = 1, BIT_BUTTON_NEGATIVE = 2, BIT_BUTTON_NEUTRAL = 4;
		int whichButtons = 0;
		positiveButton = (Button) this.window.findViewById(R.id.button1);
		// The listener is attached even to hidden buttons, so a button shown later still responds.
		positiveButton.setOnClickListener(buttonClickListener);

		// Null or empty text hides the button.
		if (TextUtils.isEmpty(positiveText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setTextSize(buttonTextSize);
			positiveButton.setText(positiveText);
			positiveButton.setTextColor(positiveTextColor);
			if(button1Icon != null){
				// setCompoundDrawables draws using the drawable's current bounds, so they are set
				// to its minimum size first; otherwise the icon may not appear.
				button1Icon.setBounds(0, 0, button1Icon.getMinimumWidth(), button1Icon.getMinimumHeight());
				positiveButton.setCompoundDrawables(button1Icon, null, null, null);
			}
			positiveButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
		}

		negativeButton = ((Button) this.window.findViewById(R.id.button2));
		negativeButton.setOnClickListener(buttonClickListener);

		if (TextUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setTextSize(buttonTextSize);
			negativeButton.setText(negativeText);
			negativeButton.setTextColor(negativeTextColor);
			if(button2Icon != null){
				button2Icon.setBounds(0, 0, button2Icon.getMinimumWidth(), button2Icon.getMinimumHeight());
				negativeButton.setCompoundDrawables(button2Icon, null, null, null);
			}
			negativeButton.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
		}

		neutralButton = (Button) this.window.findViewById(R.id.button3);
		neutralButton.setOnClickListener(buttonClickListener);

		if (TextUtils.isEmpty(neutralText)) {
			neutralButton.setVisibility(View.GONE);
		} else {
			// The neutral button does not get buttonTextSize and keeps the layout's text size.
			neutralButton.setText(neutralText);
			neutralButton.setTextColor(neutralTextColor);
			if(button3Icon != null){
				button3Icon.setBounds(0, 0, button3Icon.getMinimumWidth(), button3Icon.getMinimumHeight());
				neutralButton.setCompoundDrawables(button3Icon, null, null, null);
			}
			neutralButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
		}
		/*
		 * Show the dividers that belong to the combination of visible buttons.
		 */
		if ((whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)) || (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL))) {
			// A lone button, or no buttons at all, matches no case, so the dividers keep whatever
			// visibility the layout gives them.
			buttonDivider1.setVisibility(View.VISIBLE);
		} else if( whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL) ){
			buttonDivider2.setVisibility(View.VISIBLE);
			
		} else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
			buttonDivider1.setVisibility(View.VISIBLE);
			buttonDivider2.setVisibility(View.VISIBLE);
		}

		// False hides the whole button panel in setupView.
		return whichButtons != 0;
	}

	private void setupList() {
		// Runs only when apply has called createListView; an adapter is bound only once the list
		// has been placed, after onPrepare has run.
		if (listView != null && listAdapter != null) {
			listView.setAdapter(listAdapter);

			if (checkedItem > -1) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
		}
	}

	/**
	 * createListView casts the root of custom_select_dialog to this class, so that layout must use
	 * it; recycleOnMeasure is only stored on it.
	 */
	public static class RecycleListView extends ListView {
		boolean recycleOnMeasure;

		protected RecycleListView() {
			super(null);
		}

		public RecycleListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	/**
	 * Holds the dialog weakly so that pending messages do not keep it alive; if it has been
	 * collected, the listener receives null.
	 */
	private static final class ButtonHandler extends Handler {
		// Button clicks have Message.what as the BUTTON{1,2,3} constant
		private WeakReference<DialogInterface> dialogRef;

		public ButtonHandler(DialogInterface dialog) {
			dialogRef = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
		}
	}
	
	public static class AlertParams {
		public final Context context;
		public final LayoutInflater inflater;

		/**
		 * Forwarded by apply only when 0 or above, so the default -1 leaves the controller's icon
		 * untouched.
		 */
		public int iconId = -1;
		public Drawable icon;
		public boolean cancelable;
		public CharSequence title;
		public View customTitleView;
		public CharSequence message;
		public CharSequence positiveButtonText;
		public Drawable positiveButtonIcon;
		public DialogInterface.OnClickListener positiveButtonListener;
		public int positiveButtonTextColor = -1;
		public CharSequence negativeButtonText;
		public Drawable negativeButtonIcon;
		public DialogInterface.OnClickListener negativeButtonListener;
		public int negativeButtonTextColor = -1;
		public CharSequence neutralButtonText;
		public Drawable neutralButtonIcon;
		public DialogInterface.OnClickListener neutralButtonListener;
		public int neutralButtonTextColor = -1;
		public boolean forceInverseBackground;
		public CharSequence[] items;
		public ListAdapter adapter;
		public DialogInterface.OnClickListener onClickListener;
		public View view;
		public int viewSpacingLeft;
		public int viewSpacingTop;
		public int viewSpacingRight;
		public int viewSpacingBottom;
		/**
		 * Chooses setViewWithSpacing over setView in apply.
		 */
		public boolean viewSpacingSpecified = false;
		public boolean[] checkedItems;
		public boolean isMultiChoice;
		public boolean isSingleChoice;
		public int checkedItemPosition = -1;
		/**
		 * Passed on only when a message is set.
		 */
		public int messageGravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		public Cursor cursor;
		public String labelColumn;
		public String isCheckedColumn;
		public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
		public DialogInterface.OnCancelListener onCancelListener;
		public DialogInterface.OnKeyListener onKeyListener;
		public OnPrepareListViewListener onPrepareListViewListener;
		public AdapterView.OnItemSelectedListener onItemSelectedListener;
		public boolean recycleOnMeasure = true;
		
		/**
		 * Interface definition for a callback to be invoked before the
		 * ListView will be bound to an adapter.
		 */
		public interface OnPrepareListViewListener {

			/**
			 * Called before the ListView is bound to an adapter.
			 * 
			 * @param listView
			 *            The ListView that will be shown in the dialog.
			 */
			void onPrepare(ListView listView);
		}

		/**
		 * Creates dialog parameters bound to the given context.
		 */
		public AlertParams(Context context) {
			this.context = context;
			// Dialogs are cancelable unless a builder clears this flag.
			this.cancelable = true;

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Apply the supplied parameters to the given AlertController.
		 * 
		 * @param dialog
		 */
		@SuppressWarnings("deprecation")
		public void apply(CustomAlertController dialog) {

			// A custom title overrides the title text, the icon drawable and iconId, which are
			// then ignored.
			if (customTitleView != null) {
				dialog.setCustomTitle(customTitleView);
			} else {
				if (title != null) {
					dialog.setTitle(title);
				}

				if (icon != null) {
					dialog.setIcon(icon);
				}

				if (iconId >= 0) {
					dialog.setIconId(iconId);
				}
			}

			if (message != null) {
				dialog.setMessage(message);
				dialog.setMessageGravity(messageGravity);
			}
			
			if(!TextUtils.isEmpty(positiveButtonText) && !TextUtils.isEmpty(negativeButtonText)){
				// Example: the labels OK and Cancel are 2 and 6 characters long, so the size drops
				// to 16sp; two labels of 4 characters or fewer keep 17sp.
				if(positiveButtonText.length() > 4 || negativeButtonText.length() > 4){
					dialog.buttonTextSize = 16;
				}
			}
			// Any negative value counts as unset and is replaced by a color resource; the color is
			// set even when the button has no text.
			if (positiveButtonTextColor < 0) {
				positiveButtonTextColor = context.getResources().getColor(R.color.ce6454a);
			}
			dialog.setPositiveButtonTextColor(positiveButtonTextColor);
			if (positiveButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON1, positiveButtonText, positiveButtonListener, null, positiveButtonIcon);
			}
			if (negativeButtonTextColor < 0) {
				negativeButtonTextColor = context.getResources().getColor(R.color.c666666);
			}
			dialog.setNegativeButtonTextColor(negativeButtonTextColor);
			if (negativeButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON2, negativeButtonText, negativeButtonListener, null, negativeButtonIcon);
			}
			if (neutralButtonTextColor < 0) {
				neutralButtonTextColor = context.getResources().getColor(R.color.c666666);
			}
			dialog.setNeutralButtonTextColor(neutralButtonTextColor);
			if (neutralButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON3, neutralButtonText, neutralButtonListener, null, neutralButtonIcon);
			}
			if (forceInverseBackground) {
				dialog.setForceInverseBackground(true);
			}

			// For a list, the client can either supply an array of items or an
			// adapter or a cursor
			if ((items != null) || (cursor != null) || (adapter != null)) {
				createListView(dialog);
			}

			if (view != null) {
				if (viewSpacingSpecified) {
					dialog.setViewWithSpacing(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
				} else {
					dialog.setView(view);
				}
			}

		}

		private void createListView(final CustomAlertController dialog) {
			// The adapter depends on the mode. Multi-choice uses the items array, or the cursor's
			// label and checked columns. Otherwise the supplied adapter, the items array or the
			// cursor's label column is used, with a single-choice or plain row layout. In
			// multi-choice mode the adapter field is ignored.
			final RecycleListView listView = (RecycleListView) inflater.inflate(R.layout.custom_select_dialog, null);
			ListAdapter listAdapter;

			if (isMultiChoice) {
				if (cursor == null) {
					listAdapter = new ArrayAdapter<CharSequence>(context, R.layout.custom_select_dialog_multichoice, android.R.id.text1, items) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							if (checkedItems != null) {
								boolean isItemChecked = checkedItems[position];
								// Only sets checks, never clears them; unchecking relies on the
								// ListView's own choice state.
								if (isItemChecked) {
									listView.setItemChecked(position, true);
								}
							}
							return view;
						}
					};
				} else {
					listAdapter = new CursorAdapter(context, cursor, false) {
						private final int labelColumnIndex;
						private final int isCheckedColumnIndex;

						{
							final Cursor cursor = getCursor();
							// getColumnIndexOrThrow fails as soon as the adapter is created if
							// either named column is missing.
							labelColumnIndex = cursor.getColumnIndexOrThrow(labelColumn);
							isCheckedColumnIndex = cursor.getColumnIndexOrThrow(isCheckedColumn);
						}

						@Override
						public void bindView(View view, Context context, Cursor cursor) {
							CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(android.R.id.text1);
							checkedTextView.setText(cursor.getString(labelColumnIndex));
							// A row counts as checked only when the column's value is exactly 1.
							listView.setItemChecked(cursor.getPosition(), cursor.getInt(isCheckedColumnIndex) == 1);
						}

						@Override
						public View newView(Context context, Cursor cursor, ViewGroup parent) {
							return inflater.inflate(R.layout.custom_select_dialog_multichoice, parent, false);
						}

					};
				}
			} else {
				int layout = isSingleChoice ? R.layout.custom_select_dialog_singlechoice : R.layout.custom_select_dialog_item;

				if (cursor == null) {
					listAdapter = (adapter != null) ? adapter : new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, items);
				} else {
					listAdapter = new SimpleCursorAdapter(context, layout, cursor, new String[] { labelColumn }, new int[] { android.R.id.text1 });
				}
			}

			if (onPrepareListViewListener != null) {
				// Called before any adapter is bound, since setupList binds it later, during
				// installContent.
				onPrepareListViewListener.onPrepare(listView);
			}

			// Hand the adapter to the controller; setupList attaches it to the ListView.
			dialog.listAdapter = listAdapter;
			// Copied as is; -1 means no item is pre-checked.
			dialog.checkedItem = checkedItemPosition;

			// An onClickListener takes precedence, and the checkbox listener is then never
			// attached. After a plain or multi-choice click the dialog is dismissed; single-choice
			// dialogs stay open.
			if (onClickListener != null) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						VdsAgent.onItemClick(this, parent, v, position, id);
						onClickListener.onClick(dialog.dialogInterface, position);
						if (!isSingleChoice) {
							dialog.dialogInterface.dismiss();
						}
					}
				});
			} else if (onCheckboxClickListener != null) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						VdsAgent.onItemClick(this, parent, v, position, id);
						if (checkedItems != null) {
							// ListView updates its choice state before calling this listener, so
							// isItemChecked already holds the new state, which is copied back into
							// checkedItems.
							checkedItems[position] = listView.isItemChecked(position);
						}
						onCheckboxClickListener.onClick(dialog.dialogInterface, position, listView.isItemChecked(position));
					}
				});
			}

			// Attach the OnItemSelectListener to this ListView if needed.
			if (onItemSelectedListener != null) {
				listView.setOnItemSelectedListener(onItemSelectedListener);
			}

			if (isSingleChoice) {
				// Set after the listeners; with neither flag set, the list keeps ListView's
				// default choice mode.
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			} else if (isMultiChoice) {
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
			listView.recycleOnMeasure = recycleOnMeasure;
			dialog.listView = listView;
		}
	}
	
	/**
	 * Each color setter only stores the value, which setupButtons reads, so it must be called
	 * before installContent.
	 */
	public void setNeutralButtonTextColor(int color) {
		this.neutralTextColor = color;
	}

	public void setNegativeButtonTextColor(int color) {
		this.negativeTextColor = color;
	}
	
	public void setPositiveButtonTextColor(int color) {
		this.positiveTextColor = color;
	}
}
