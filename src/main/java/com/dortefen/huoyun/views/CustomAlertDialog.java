package com.dortefen.huoyun.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * AlertDialog whose layout, buttons, list and key handling all go through a CustomAlertController
 * made in the constructor. onCreate does not call super, so AlertDialog's own content is never
 * installed.
 */
public class CustomAlertDialog extends AlertDialog implements DialogInterface{
private CustomAlertController alertController;
	
	/**
	 * Builder that writes everything into its own CustomAlertController.AlertParams rather than
	 * the base builder's state. create() reads only these params, so every AlertDialog.Builder
	 * setter is overridden below to forward here. A base setter left without an override would be
	 * ignored by create().
	 */
	public static class CustomAlertBuilder extends Builder {
		private final CustomAlertController.AlertParams params;
		/**
		 * Passed unchanged to the CustomAlertDialog constructor in create(). super(context) gives
		 * the base builder its default theme, so only this value reaches the dialog.
		 */
		private int theme;

		public CustomAlertBuilder(Context context, int theme) {
			super(context);
			params = new CustomAlertController.AlertParams(context);
			this.theme = theme;
		}

		/**
		 * Set the title using the given resource id.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setTitleResource(int titleId) {
			// The text is resolved now, when the builder method is called. An unknown id throws
			// Resources.NotFoundException here rather than when the dialog is shown. The other
			// resource setters behave the same way.
			params.title = params.context.getText(titleId);
			return this;
		}
		
		public CustomAlertBuilder setTitleText(CharSequence title) {
			params.title = title;
			return this;
		}
		
		/**
		 * Set the titlebar as a custom view.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setCustomTitleView(View customTitleView) {
			params.customTitleView = customTitleView;
			return this;
		}

		/**
		 * Set the message to display using the given resource id.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setMessageResource(int messageId) {
			params.message = params.context.getText(messageId);
			return this;
		}

		/**
		 * Set the message to display.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setMessageText(CharSequence messageText) {
			params.message = messageText;
			return this;
		}
		
		
		/**
		 * Despite the name, this only stores the value as params.messageGravity; no layout is
		 * loaded.
		 */
		public  CustomAlertBuilder setLayoutResource(int messageGravity){
			params.messageGravity = messageGravity;
			return this;
		}

		/**
		 * Set the resource id of the {@link Drawable} to be used in the title.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setIconResource(int iconId) {
			params.iconId = iconId;
			return this;
		}

		/**
		 * Set the {@link Drawable} to be used in the title.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 * @see #setIconResource(int)
		 */
		public CustomAlertBuilder setIconDrawable(Drawable icon) {
			params.icon = icon;
			return this;
		}

		/**
		 * Each button setter overwrites both text and listener, so calling one twice keeps only
		 * the last pair. A null listener is stored as given.
		 */
		public CustomAlertBuilder setPositiveButtonResource(int textId, OnClickListener listener) {
			params.positiveButtonText = params.context.getText(textId);
			params.positiveButtonListener = listener;
			return this;
		}

		public CustomAlertBuilder setPositiveButtonText(CharSequence text, OnClickListener listener) {
			params.positiveButtonText = text;
			params.positiveButtonListener = listener;
			return this;
		}

		public CustomAlertBuilder setNegativeButtonResource(int textId, OnClickListener listener) {
			params.negativeButtonText = params.context.getText(textId);
			params.negativeButtonListener = listener;
			return this;
		}

		public CustomAlertBuilder setNegativeButtonText(CharSequence text, OnClickListener listener) {
			params.negativeButtonText = text;
			params.negativeButtonListener = listener;
			return this;
		}

		public CustomAlertBuilder setNeutralButtonResource(int textId, OnClickListener listener) {
			params.neutralButtonText = params.context.getText(textId);
			params.neutralButtonListener = listener;
			return this;
		}

		public CustomAlertBuilder setNeutralButtonText(CharSequence text, OnClickListener listener) {
			params.neutralButtonText = text;
			params.neutralButtonListener = listener;
			return this;
		}

		/**
		 * Sets whether the dialog is cancelable or not.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setCancelableFlag(boolean cancelable) {
			// create() applies this to the dialog after params.apply has run.
			params.cancelable = cancelable;
			return this;
		}

		/**
		 * Sets the callback that will be called if the dialog is canceled.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setCancelListener(OnCancelListener onCancelListener) {
			// create() always installs this, so leaving it null gives the new dialog no cancel
			// listener.
			params.onCancelListener = onCancelListener;
			return this;
		}

		/**
		 * Sets the callback that will be called if a key is dispatched to the
		 * dialog.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setKeyListener(OnKeyListener onKeyListener) {
			// Unlike the cancel listener, create() installs this only when it is non-null.
			params.onKeyListener = onKeyListener;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as the content.
		 * This should be an array type i.e. R.array.foo
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setItemsResource(int itemsId, OnClickListener listener) {
			// Array, adapter and cursor items all share onClickListener, so the last items setter
			// called decides which listener is used.
			params.items = params.context.getResources().getTextArray(itemsId);
			params.onClickListener = listener;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as the content.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setItemsArray(CharSequence[] items, OnClickListener listener) {
			params.items = items;
			params.onClickListener = listener;
			return this;
		}

		/**
		 * Set a list of items, supplied by the given adapter, to be displayed
		 * in the dialog as the content.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setAdapterItems(ListAdapter adapter, OnClickListener listener) {
			params.adapter = adapter;
			params.onClickListener = listener;
			return this;
		}

		/**
		 * Set a list of items, which are supplied by the given
		 * {@link Cursor}, to be displayed in the dialog as the content.
		 * 
		 * @param cursor
		 *            The cursor to retrieve the items from.
		 * @param listener
		 *            Notified of item clicks.
		 * @param labelColumn
		 *            The column name on the cursor containing the string to
		 *            display in the label.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setCursorItems(Cursor cursor, OnClickListener listener, String labelColumn) {
			params.cursor = cursor;
			params.labelColumn = labelColumn;
			params.onClickListener = listener;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as multiple
		 * choice content. This should be an array type, i.e. R.array.foo.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setMultiChoiceItemsResource(int itemsId, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
			// The checkedItems array reference is stored as given. These setters only ever turn
			// isMultiChoice or isSingleChoice on; nothing in this builder turns either off.
			params.items = params.context.getResources().getTextArray(itemsId);
			params.onCheckboxClickListener = listener;
			params.checkedItems = checkedItems;
			params.isMultiChoice = true;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as multiple
		 * choice content.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setMultiChoiceItemsArray(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
			params.items = items;
			params.onCheckboxClickListener = listener;
			params.checkedItems = checkedItems;
			params.isMultiChoice = true;
			return this;
		}

		/**
		 * Set a list of items, supplied by the given {@link Cursor}, to be
		 * displayed in the dialog as multiple choice content.
		 * 
		 * @param cursor
		 *            The cursor to retrieve the items from.
		 * @param isCheckedColumn
		 *            The column name on the cursor containing a boolean value
		 *            (non-0 when true, 0 when false) to identify which items
		 *            are checked.
		 * @param labelColumn
		 *            The column name on the cursor containing the string to
		 *            display in the label.
		 * @param listener
		 *            Notified of item clicks.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setMultiChoiceCursor(Cursor cursor, String isCheckedColumn, String labelColumn, OnMultiChoiceClickListener listener) {
			params.cursor = cursor;
			params.onCheckboxClickListener = listener;
			params.isCheckedColumn = isCheckedColumn;
			params.labelColumn = labelColumn;
			params.isMultiChoice = true;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content. This should be an array type i.e. R.array.foo
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setSingleChoiceItemsResource(int itemsId, int checkedItem, OnClickListener listener) {
			params.items = params.context.getResources().getTextArray(itemsId);
			params.onClickListener = listener;
			// checkedItemPosition is stored as given; its range is not checked here.
			params.checkedItemPosition = checkedItem;
			params.isSingleChoice = true;
			return this;
		}

		/**
		 * Set a list of items, supplied by the given {@link Cursor}, to be
		 * displayed in the dialog as single choice content.
		 * 
		 * @param cursor
		 *            the cursor to retrieve the items from.
		 * @param checkedItem
		 *            specifies which item is checked.
		 * @param labelColumn
		 *            The column name on the cursor containing the string to
		 *            display in the label.
		 * @param listener
		 *            Notified of item clicks.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setSingleChoiceCursor(Cursor cursor, int checkedItem, String labelColumn, OnClickListener listener) {
			params.cursor = cursor;
			params.onClickListener = listener;
			params.checkedItemPosition = checkedItem;
			params.labelColumn = labelColumn;
			params.isSingleChoice = true;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as single choice
		 * content.
		 * 
		 * @param items
		 *            the items to be displayed.
		 * @param checkedItem
		 *            specifies which item is checked.
		 * @param listener
		 *            notified when an item on the list is clicked.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setSingleChoiceArray(CharSequence[] items, int checkedItem, OnClickListener listener) {
			params.items = items;
			params.onClickListener = listener;
			params.checkedItemPosition = checkedItem;
			params.isSingleChoice = true;
			return this;
		}

		/**
		 * Set a list of items, supplied by the given adapter, to be displayed
		 * in the dialog as single choice content.
		 * 
		 * @param adapter
		 *            the ListAdapter to be used in the list.
		 * @param checkedItem
		 *            specifies which item is checked.
		 * @param listener
		 *            notified when an item on the list is clicked.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, OnClickListener listener) {
			params.adapter = adapter;
			params.onClickListener = listener;
			params.checkedItemPosition = checkedItem;
			params.isSingleChoice = true;
			return this;
		}

		/**
		 * Set a listener to be invoked when an item in the dialog content is
		 * selected.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 * @see AdapterView.OnItemSelectedListener
		 */
		public CustomAlertBuilder setItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
			params.onItemSelectedListener = listener;
			return this;
		}

		/**
		 * Set a custom view to be the contents of the dialog.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public CustomAlertBuilder setCustomView(View view) {
			// Clears viewSpacingSpecified, so a view set through the builder is marked as having
			// no explicit spacing.
			params.view = view;
			params.viewSpacingSpecified = false;
			return this;
		}

		public CustomAlertBuilder setInverseBackground(boolean useInverseBackground) {
			params.forceInverseBackground = useInverseBackground;
			return this;
		}

		/**
		 * Base-type overrides. Each forwards to the matching CustomAlert setter, so callers
		 * holding an AlertDialog.Builder still write into params. The return type stays
		 * AlertDialog.Builder to match the base signatures, but the object returned is this
		 * builder.
		 */
		@Override
		public AlertDialog.Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
			return setAdapterItems(adapter, listener);
		}

		@Override
		public AlertDialog.Builder setCancelable(boolean cancelable) {
			return setCancelableFlag(cancelable);
		}

		@Override
		public AlertDialog.Builder setCursor(Cursor cursor, OnClickListener listener, String labelColumn) {
			return setCursorItems(cursor, listener, labelColumn);
		}

		@Override
		public AlertDialog.Builder setCustomTitle(View customTitleView) {
			return setCustomTitleView(customTitleView);
		}

		@Override
		public AlertDialog.Builder setIcon(int iconId) {
			return setIconResource(iconId);
		}

		@Override
		public AlertDialog.Builder setIcon(Drawable icon) {
			return setIconDrawable(icon);
		}

		@Override
		public AlertDialog.Builder setInverseBackgroundForced(boolean useInverseBackground) {
			return setInverseBackground(useInverseBackground);
		}

		@Override
		public AlertDialog.Builder setItems(int itemsId, OnClickListener listener) {
			return setItemsResource(itemsId, listener);
		}

		@Override
		public AlertDialog.Builder setItems(CharSequence[] items, OnClickListener listener) {
			return setItemsArray(items, listener);
		}

		@Override
		public AlertDialog.Builder setMessage(int messageId) {
			return setMessageResource(messageId);
		}

		@Override
		public AlertDialog.Builder setMessage(CharSequence message) {
			return setMessageText(message);
		}

		@Override
		public AlertDialog.Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
				OnMultiChoiceClickListener listener) {
			return setMultiChoiceItemsResource(itemsId, checkedItems, listener);
		}

		@Override
		public AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn,
				OnMultiChoiceClickListener listener) {
			return setMultiChoiceCursor(cursor, isCheckedColumn, labelColumn, listener);
		}

		@Override
		public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
				OnMultiChoiceClickListener listener) {
			return setMultiChoiceItemsArray(items, checkedItems, listener);
		}

		@Override
		public AlertDialog.Builder setNegativeButton(int textId, OnClickListener listener) {
			return setNegativeButtonResource(textId, listener);
		}

		@Override
		public AlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
			return setNegativeButtonText(text, listener);
		}

		@Override
		public AlertDialog.Builder setNeutralButton(int textId, OnClickListener listener) {
			return setNeutralButtonResource(textId, listener);
		}

		@Override
		public AlertDialog.Builder setNeutralButton(CharSequence text, OnClickListener listener) {
			return setNeutralButtonText(text, listener);
		}

		@Override
		public AlertDialog.Builder setOnCancelListener(OnCancelListener onCancelListener) {
			return setCancelListener(onCancelListener);
		}

		@Override
		public AlertDialog.Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
			return setItemSelectedListener(listener);
		}

		@Override
		public AlertDialog.Builder setOnKeyListener(OnKeyListener onKeyListener) {
			return setKeyListener(onKeyListener);
		}

		@Override
		public AlertDialog.Builder setPositiveButton(int textId, OnClickListener listener) {
			return setPositiveButtonResource(textId, listener);
		}

		@Override
		public AlertDialog.Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			return setPositiveButtonText(text, listener);
		}

		@Override
		public AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) {
			return setSingleChoiceItemsResource(itemsId, checkedItem, listener);
		}

		@Override
		public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
				OnClickListener listener) {
			return setSingleChoiceCursor(cursor, checkedItem, labelColumn, listener);
		}

		@Override
		public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
				OnClickListener listener) {
			return setSingleChoiceAdapter(adapter, checkedItem, listener);
		}

		@Override
		public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
				OnClickListener listener) {
			return setSingleChoiceArray(items, checkedItem, listener);
		}

		@Override
		public AlertDialog.Builder setTitle(int titleId) {
			return setTitleResource(titleId);
		}

		@Override
		public AlertDialog.Builder setTitle(CharSequence title) {
			return setTitleText(title);
		}

		@Override
		public AlertDialog.Builder setView(View view) {
			return setCustomView(view);
		}

		/**
		 * Creates a {@link AlertDialog} with the arguments supplied to this
		 * builder. It does not {@link Dialog#show()} the dialog. Use
		 * {@link #show()} to create and display it.
		 */
		@Override
		public AlertDialog create() {
			// The dialog constructor has already created alertController, so params.apply can fill
			// it straight away. installContent runs later, in onCreate. params is never cleared,
			// so each create() builds a fresh dialog from the same settings.
			final CustomAlertDialog dialog = new CustomAlertDialog(params.context, theme);
			params.apply(dialog.alertController);
			dialog.setCancelable(params.cancelable);
			dialog.setOnCancelListener(params.onCancelListener);
			if (params.onKeyListener != null) {
				dialog.setOnKeyListener(params.onKeyListener);
			}
			return dialog;
		}

		/**
		 * Creates a {@link AlertDialog} with the arguments supplied to this
		 * builder and {@link Dialog#show()}'s the dialog.
		 */
		@Override
		public AlertDialog show() {
			// Each call creates a new dialog from the current params.
			final AlertDialog dialog = create();
			//GrowingIO 代码埋点注入
			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			return dialog;
		}
	}

	/**
	 * alertController must exist before onCreate. The builder's create() applies params to it
	 * right after construction, and the setters below write to it directly.
	 */
	protected CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		alertController = new CustomAlertController(context, this, getWindow());
	}

	/**
	 * Gets one of the buttons used in the dialog.
	 * 
	 * @param whichButton
	 *            The identifier of the button that should be returned. For
	 *            example, this can be AlertDialog.BUTTON_POSITIVE to return the
	 *            positive button.
	 * @return The button from the dialog.
	 */
	@Override
	public Button getButton(int whichButton) {
		return alertController.getButton(whichButton);
	}

	/**
	 * Gets the list view used in the dialog.
	 * 
	 * @return The {@link ListView} from the dialog.
	 */
	@Override
	public ListView getListView() {
		return alertController.getListView();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Unlike the other setters, the title also goes to the base Dialog, so the window title
		// stays in step with the displayed one.
		super.setTitle(title);
		alertController.setTitle(title);
	}

	/**
	 * @param customTitleView
	 *            The new custom title view for the dialog.
	 * @see {@link android.app.AlertDialog.Builder#setCustomTitle(View)}
	 */
	@Override
	public void setCustomTitle(View customTitleView) {
		alertController.setCustomTitle(customTitleView);
	}

	@Override
	public void setMessage(CharSequence message) {
		alertController.setMessage(message);
	}

	/**
	 * Set the view to display in the dialog.
	 */
	@Override
	public void setView(View view) {
		alertController.setView(view);
	}

	/**
	 * Set the view to display in the dialog along with the spacing around that
	 * view
	 */
	@Override
	public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		alertController.setViewWithSpacing(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
	}

	/**
	 * Sets a message to be sent when the button is clicked.
	 * 
	 * @param whichButton
	 *            The identifier of the button.
	 * @param text
	 *            The text to display in the button.
	 * @param msg
	 *            The {@link Message} to be sent when clicked.
	 */
	@Override
	public void setButton(int whichButton, CharSequence text, Message msg) {
		// The Message takes the place of a listener; the other two slots are passed as null.
		alertController.setButton(whichButton, text, null, msg, null);
	}

	@Override
	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener) {
		alertController.setButton(whichButton, text, listener, null, null);
	}
	
	/**
	 * @deprecated Use {@link #setButton(int, CharSequence, Message)} with {@link DialogInterface#BUTTON_POSITIVE}
	 */
	@Override
	@Deprecated
	public void setButton(CharSequence text, Message msg) {
		setButton(BUTTON_POSITIVE, text, msg);
	}

	/**
	 * @deprecated Use {@link #setButton(int, CharSequence, Message)} with {@link DialogInterface#BUTTON_NEGATIVE}
	 */
	@Override
	@Deprecated
	public void setButton2(CharSequence text, Message msg) {
		setButton(BUTTON_NEGATIVE, text, msg);
	}

	/**
	 * @deprecated Use {@link #setButton(int, CharSequence, Message)} with
	 *             {@link DialogInterface#BUTTON_NEUTRAL}
	 */
	@Override
	@Deprecated
	public void setButton3(CharSequence text, Message msg) {
		setButton(BUTTON_NEUTRAL, text, msg);
	}

	/**
	 * @deprecated Use
	 *             {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)}
	 *             with {@link DialogInterface#BUTTON_POSITIVE}
	 */
	@Override
	@Deprecated
	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, listener);
	}

	/**
	 * @deprecated Use
	 *             {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)}
	 *             with {@link DialogInterface#BUTTON_NEGATIVE}
	 */
	@Override
	@Deprecated
	public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, listener);
	}

	/**
	 * @deprecated Use
	 *             {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)}
	 *             with {@link DialogInterface#BUTTON_NEUTRAL}
	 */
	@Override
	@Deprecated
	public void setButton3(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEUTRAL, text, listener);
	}

	/**
	 * @param resId
	 *            the resourceId of the drawable to use as the icon.
	 */
	@Override
	public void setIcon(int resId) {
		alertController.setIconId(resId);
	}

	@Override
	public void setIcon(Drawable icon) {
		alertController.setIcon(icon);
	}

	@Override
	public void setInverseBackgroundForced(boolean forceInverseBackground) {
		alertController.setForceInverseBackground(forceInverseBackground);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate is not called, so the view hierarchy comes only from the controller.
		alertController.installContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller sees key events first. Returning true consumes the event, so the base
		// Dialog never sees it.
		if (alertController.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same order as onKeyDown: the controller first, then the base class only if the
		// controller returns false.
		if (alertController.onKeyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

}
