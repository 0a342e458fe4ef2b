/*
 * Shows a bottom sheet dialog that lists basic services in a RecyclerView through SkillAdapter,
 * together with switches for a favourite driver and for choosing a driver. The constructor only
 * stores the data, and onCreate builds the window and runs initViews, then setupContent. Row taps
 * go through onItemChecked, which keeps certain service ids exclusive and opens a numeric select
 * dialog for XYHK. checkedIds is refreshed from the adapter after each change. On confirm, the
 * checked ids are joined with commas and passed to positiveListener, and both switch states are
 * saved to AppPrefs, where the next dialog reads them back.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.bean.EWYQ;
import com.eldabex.app.protocol.user.domain.bean.BasicSkillBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.FavoriteDriverActivity;

import java.util.ArrayList;
import java.util.List;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import unnamed.SkillAdapter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class BasicSkillDialog extends Dialog implements DialogUtils.NegativeListener,
        DialogUtils.PositiveListener {
    private static String SKILL_LIST_KEY = "skill_list";
    protected static String CHECKED_LIST_KEY = "checked_list";
    private static String EXPLAIN_KEY = "explain";

    private CheckBox chooseSwitch;
    private LinearLayout chooseDriverLayout;

    private TextView chooseDriverTv, myDriverTitle;

    Context context;
    /**
     * Starts as the list handed to the constructor and given to the adapter, then is replaced by
     * adapter.getCheckedIds() after every change, so the adapter is the real source of truth.
     */
    protected ArrayList<Long> checkedIds = new ArrayList<Long>();
    SkillAdapter adapter;
    String[] skillNames = new String[]{};
    protected DialogUtils.PositiveListener positiveListener;
    protected DialogUtils.NegativeListener negativeListener;
    /**
     * Row order here matches adapter positions; every index returned by the indexOf helpers points
     * into this list.
     */
    private List<BasicSkillBean> skillBeans;

    private RecyclerView servicesRecyclerView;
    private TextView okView;
    private TextView cancelView;
    private TextView serviceTitle;
    /**
     * A value of 1 hides both driver rows in setupContent.
     */
    private int displayMode;
    /**
     * Set in initViews and read on confirm to report how many whole seconds the dialog stayed
     * open.
     */
    long startTime = 0;
    private CheckBox favoriteSwitch;
    private LinearLayout favoriteDriverLayout;
    private TextView favoriteDriverTv;
    /**
     * Read from AppPrefs: 1 or 2 shows the favourite row, 1 also forces the switch back off, and 2
     * alone lets a saved "on" state be restored.
     */
    private int driverMode;
    private String driverCode;

    /**
     * Only stores arguments; no view exists until onCreate. context must be an Activity, because
     * onCreate and OpenFavoriteClickListener cast it to one.
     */
    public BasicSkillDialog(Context context,
                            ArrayList<Long> checkedIds,
                            ArrayList<BasicSkillBean> skillBeans,
                            String[] skillNames,
                            int layoutRes, String serviceCategory, int displayMode, String chooseDriverEnabled) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.checkedIds = checkedIds;
        this.skillBeans = skillBeans;
        this.skillNames = skillNames;
        this.serviceCategory = serviceCategory;
        this.displayMode = displayMode;
        this.chooseDriverEnabled = chooseDriverEnabled;

    }

    private String serviceCategory;
    /**
     * Must not be null, since setupContent calls contentEquals on it; only the exact text "0"
     * hides the choose-driver row.
     */
    private String chooseDriverEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = this.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.popuStyle);
        setContentView(R.layout.dialog_basic_service_list);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参值
        p.width = d.getWidth() * 4 / 5;
        // The window ends up as wide as the screen and as tall as its content, pinned to the
        // bottom.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(p); // 设置生效
        // A touch outside dismisses the dialog without passing through CancelClickListener, so
        // negativeListener is not called in that case.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on that layout; it
     * ends by handing off to setupContent.
     */
    protected void initViews() {
        startTime = System.currentTimeMillis();
        serviceTitle = (TextView) findViewById(R.id.tv_service_title);
        cancelView = (TextView) findViewById(R.id.tx_cancel);
        okView = (TextView) findViewById(R.id.tx_ok);
        favoriteSwitch = (CheckBox) findViewById(R.id.favoriteSwitchBtn);
        chooseDriverLayout = (LinearLayout) findViewById(R.id.chooseDriverLayout);
        favoriteDriverLayout = (LinearLayout) findViewById(R.id.favoriteDriverLayout);
        chooseSwitch = (CheckBox) findViewById(R.id.chooseSwitchBtn);
        chooseDriverTv = (TextView) findViewById(R.id.chooseDriverTv);
        chooseDriverTv.setOnClickListener(new ChooseDriverTipClickListener(this));
        favoriteDriverTv = (TextView) findViewById(R.id.favoriteDriverTv);
        servicesRecyclerView = (RecyclerView) findViewById(R.id.recyview_services);
        servicesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        myDriverTitle = (TextView) findViewById(R.id.title_my_driver);
        setupContent();
    }


    /**
     * The order of steps matters. loadPreferences must precede setupFavoriteLink, which reads
     * driverMode. The visibility checks below run last so they override what setupFavoriteSwitch
     * set.
     */
    private void setupContent() {
        AnalyticsTracker.getInstance().trackView("basic_serv_floa_window");
        serviceTitle.setText(R.string.basic_service_title);
        // Runs during onCreate. Only when no negative listener was set before the dialog was
        // shown, this dialog, whose handler is empty, is used instead.
        if (negativeListener == null) {
            this.setNegativeListener(this);
        }
        setupAdapter();
        loadPreferences();
        setupFavoriteLink();
        restoreChooseSwitch();
        boolean showChooseLayout = true;
        if (displayMode == 1) {
            favoriteDriverLayout.setVisibility(View.GONE);
            chooseDriverLayout.setVisibility(View.GONE);
        }
        // myDriverTitle follows this row's visibility, which replaces the VISIBLE that
        // setupFavoriteSwitch may have given it.
        if (chooseDriverEnabled.contentEquals("0")) {
            chooseDriverLayout.setVisibility(View.GONE);
            showChooseLayout = false;
        } else {
            chooseDriverLayout.setVisibility(View.VISIBLE);
        }
        myDriverTitle.setVisibility(showChooseLayout ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new CancelClickListener(this));
        okView.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Each tap flips the row's entry in checkedMap and redraws that row. onItemChecked then
     * applies the exclusivity rules, and only after that are the ids copied back and the tap
     * logged.
     */
    private void setupAdapter() {
        adapter = new SkillAdapter(skillBeans, skillNames);
        adapter.setCheckedIds(checkedIds);
        adapter.setServiceCategory(serviceCategory);
        servicesRecyclerView.setAdapter(adapter);
        adapter.setOnItemCheckListener(new SkillAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position) {
                if (!adapter.checkedMap.get(position)) {//判断原状态，原来是非选中更新选中状态
                    adapter.checkedMap.put(position, true);
                    adapter.notifyItemChanged(position);
                } else {//原来是选中的话更新非选中状态
                    adapter.checkedMap.put(position, false);
                    adapter.notifyItemChanged(position);
                }
                onItemChecked(position, adapter.checkedMap.get(position));
                checkedIds = adapter.getCheckedIds();
                logServiceClick(position);
            }
        });
    }

    /**
     * Sends a plain tracker event and a parameterised event whose value is the fixed prefix
     * followed by the tapped bean's name.
     */
    protected void logServiceClick(int position) {
        AnalyticsTracker.getInstance().trackEvent("click_extr_service");
        StringBuilder builder = new StringBuilder();
        builder.append("基本服务：").append(skillBeans.get(position).getName());
        AnalyticsHelper.onEventWithParam(context,
                "UMENG_EXTRASERVICE_ITEM_CLICK", "额外服务点击事件",
                builder.toString());
    }

    /**
     * Number chosen in the select dialog for the XYHK service; 0 means none. It is mirrored into
     * the adapter and, on most paths, into AppPrefs.
     */
    private int selectedValue = 0;

    /**
     * Runs after the tap has already toggled the row. Checking XYHK opens the select dialog and
     * returns early, so that dialog's callbacks finish the update. Tapping DZHD clears XYHD and
     * XYHK, and tapping XYHD clears DZHD, on both check and uncheck, but only ids that are
     * currently checked are affected. Example: with XYHD checked, tapping DZHD checks DZHD, then
     * finds XYHD checked and unchecks it, which leaves only DZHD.
     */
    public void onItemChecked(int position, boolean isChecked) {
        BasicSkillBean skillBean = skillBeans.get(position);
        if (skillBean.getService_id() == EWYQ.XYHK.value) {
            if (isChecked) {
                // show dialog
                showTimeInputDialog();
                return;
            } else {
                selectedValue = 0;
                adapter.setSelectedValue(0);
                AppPrefs.getInstance().saveSelectedValue(0);
            }
        } else if (skillBean.getService_id() == EWYQ.DZHD.value) {
            if (indexOfServiceId(EWYQ.XYHD.value) != -1) {
                adapter.setChecked(indexOfServiceId(EWYQ.XYHD.value), false);
            }
            if (indexOfServiceId(EWYQ.XYHK.value) != -1) {
                adapter.setChecked(indexOfServiceId(EWYQ.XYHK.value), false);
                selectedValue = 0;
                adapter.setSelectedValue(0);
            }
        } else if (skillBean.getService_id() == EWYQ.XYHD.value) {
            if (indexOfServiceId(EWYQ.DZHD.value) != -1) {
                adapter.setChecked(indexOfServiceId(EWYQ.DZHD.value), false);
            }
        }
        checkedIds = adapter.getCheckedIds();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a row position only when the id is currently checked. It returns -1 when the
     * adapter's list is null, the id is not checked, or no bean carries that id. The first loop
     * only tests membership, and the second loop finds the row.
     */
    private int indexOfServiceId(Long service_id) {
        ArrayList<Long> checkedIds = adapter.getCheckedIds();
        if (checkedIds == null)
            return -1;
        int i = 0;
        for (; i < checkedIds.size(); i++) {
            if (checkedIds.get(i).intValue() == service_id)
                break;
        }
        if (i >= checkedIds.size()) {
            return -1;
        }
        for (i = 0; i < skillBeans.size(); i++) {
            if (service_id == skillBeans.get(i).getService_id())
                return i;
        }
        return -1;
    }


    @Override
    public void onPositiveButtonClicked(String value) {
        checkedIds = adapter.getCheckedIds();
    }

    @Override
    public void onNegativeButtonClicked(String value) {
    }

    private void restoreChooseSwitch() {
        // Reads the flag that saveChooseSwitch writes when confirm is clicked.
        chooseSwitch.setChecked(AppPrefs.getInstance().getBoolean(
                "chooseDriverFlag"));
    }

    private void loadPreferences() {
        driverMode = AppPrefs.getInstance().getDriverMode();
        driverCode = AppPrefs.getInstance().getDriverCode();
        // Called after both prefs values are loaded, because the switch setup branches on
        // driverMode.
        setupFavoriteSwitch();
    }

    /**
     * In mode 1 the switch cannot stay on: driverCode is shown as a toast, and 200 ms later the
     * switch is reset. That reset calls the change listener again with false, which does nothing
     * here but logs the close event.
     */
    private void onFavoriteChecked(boolean isChecked) {
        if (isChecked && driverMode == 1) {
            ToastUtils.showToast(driverCode);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    favoriteSwitch.setChecked(false);
                }
            }, 200);
        }
    }

    private void setupFavoriteSwitch() {
        // Any mode other than 2 clears the saved "opened by user" flag, so setupFavoriteLink will
        // not turn the switch back on.
        if (driverMode != 2) {
            AppPrefs.getInstance().putValue("isFavDriverOpenByUser", 0);
        }
        if (isFavoriteEnabled()) {
            favoriteDriverLayout.setVisibility(View.VISIBLE);
            myDriverTitle.setVisibility(View.VISIBLE);
            // The listener is attached only in modes 1 and 2. A later setChecked in
            // setupFavoriteLink therefore also reaches it and logs an open event.
            favoriteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    onFavoriteChecked(isChecked);
                    String clickEvent = isChecked ? "click_open_my_driv_prio_order"
                            : "click_close_my_driv_prio_order";
                    AnalyticsTracker.getInstance().trackEvent(clickEvent);
                }
            });
        } else {
            favoriteDriverLayout.setVisibility(View.GONE);
        }
    }

    private boolean isFavoriteEnabled() {
        return driverMode == 1 || driverMode == 2;
    }

    /**
     * Works on the text the TextView already holds, and only when that text is Spannable. Its
     * spans are cleared, and the first four characters become a coloured link that opens
     * FavoriteDriverActivity. substring(0, 4) requires the fav_driver_text resource to have at
     * least four characters, and its length is then always 4.
     */
    private void setupFavoriteLink() {
        String fav_driver_text = context.getString(R.string.fav_driver_text);
        SpannableString spannableString = new SpannableString(fav_driver_text);
        spannableString.setSpan(new UnderlineSpan(), 0,
                fav_driver_text.length(), 0);
        favoriteDriverTv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = favoriteDriverTv.getText();
        if (text instanceof Spannable) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            final Intent intent = new Intent();
            intent.setClass(context, FavoriteDriverActivity.class);
            final View.OnClickListener listener = new OpenFavoriteClickListener(this, intent);
            style.setSpan(new LinkSpan(listener), 0, fav_driver_text
                            .substring(0, 4).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.c333333)), 0,
                    fav_driver_text.substring(0, 4).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            favoriteDriverTv.setText(style);
        }
        int isOpenByUser = AppPrefs.getInstance().getInt(
                "isFavDriverOpenByUser");
        // Restores the switch only when driverMode is 2 and the confirm path last saved 1.
        if (driverMode == 2 && isOpenByUser == 1) {
            favoriteSwitch.setChecked(true);
        }
    }

    /**
     * Forwards a click on the linked text to the given listener after reporting it to VdsAgent.
     */
    public class LinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            listener.onClick(widget);
        }
    }

    final void saveFavoriteSwitch() {
        // Stored as an int, 1 or 0, because setupFavoriteLink reads it back with getInt.
        if (favoriteSwitch.isChecked()) {
            AppPrefs.getInstance().putValue("isFavDriverOpenByUser", 1);
        } else {
            AppPrefs.getInstance().putValue("isFavDriverOpenByUser", 0);
        }
    }

    final void saveChooseSwitch() {
        if (chooseSwitch.isChecked()) {
            AppPrefs.getInstance().putValue("chooseDriverFlag", true);
        } else {
            AppPrefs.getInstance().putValue("chooseDriverFlag", false);
        }
    }

    private void showTimeInputDialog() {
        // Opens the select dialog preset with the current value. On OK, the text is parsed, and
        // any parse failure falls back to 0. A value above 0 keeps XYHK checked and clears DZHD,
        // while 0 unchecks XYHK. Example: "3" saves 3 and leaves XYHK checked, and "" fails to
        // parse, saves 0 and unchecks it. Cancel unchecks XYHK, which undoes the tap that opened
        // the dialog.
        DialogUtils.getInstance().showSelectDialog(context, selectedValue,
                new DialogUtils.PositiveListener() {

                    @Override
                    public void onPositiveButtonClicked(String value) {
                        try {
                            selectedValue = Integer.parseInt(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            selectedValue = 0;
                        }
                        AppPrefs.getInstance().saveSelectedValue(
                                selectedValue);
                        adapter.setSelectedValue(selectedValue);
                        if (selectedValue > 0) {
                            adapter.setChecked(indexOfXyhkService(), true);
                            if (indexOfServiceId(EWYQ.DZHD.value) != -1)
                                adapter.setChecked(
                                        indexOfServiceId(EWYQ.DZHD.value),
                                        false);
                        } else {
                            adapter.setChecked(indexOfXyhkService(), false);
                        }
                        checkedIds = adapter.getCheckedIds();
                        adapter.notifyDataSetChanged();
                    }

                }, new DialogUtils.NegativeListener() {

                    @Override
                    public void onNegativeButtonClicked(String value) {
                        adapter.setChecked(indexOfXyhkService(), false);

                    }
                });
    }

    private int indexOfXyhkService() {
        // Finds the first row whose id equals XYHK's value, whether or not that row is checked,
        // and returns -1 when no row matches.
        int size = skillBeans.size();
        for (int i = 0; i < size; i++) {
            if (EWYQ.XYHK.getValue().equals(skillBeans.get(i).getService_id()))
                return i;
        }
        return -1;
    }

    /**
     * 确认
     */
    public void setPositiveListener(DialogUtils.PositiveListener positiveListener) {
        // Receives the comma-joined checked ids when confirm is clicked, before the dialog is
        // dismissed.
        this.positiveListener = positiveListener;
    }

    /**
     * 取消
     */
    public void setNegativeListener(DialogUtils.NegativeListener negativeListener) {
        // Called by CancelClickListener before dismiss; a call after onCreate replaces the default
        // that setupContent installed.
        this.negativeListener = negativeListener;
    }

    /**
     * Static nested listener that keeps an explicit reference to the dialog. onClick reports to
     * VdsAgent, builds a join point and passes a ShowTipClosure to ClickAspect. aspectOnClick
     * routes through guardedOnClick, and that reaches onClickBody only when ClickGuard allows it.
     */
    public static class ChooseDriverTipClickListener implements View.OnClickListener {

		/**
		 * Describes the onClick method signature; it is built once in the static block and reused
		 * for every click's join point.
		 */
		private static JoinPoint.StaticPart staticPart = null;

		final BasicSkillDialog outer;

		static {
			Factory factory =
				new Factory("BasicSkillDialog.java", ChooseDriverTipClickListener.class);
			staticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1",
					"onClick",
					"com.dortefen.huoyun.fragment.BasicSkillDialog$ChooseDriverTipClickListener",
					"android.view.View",
					"view",
					"",
					"void"),
				134);
		}

		public static final void aspectOnClick(ChooseDriverTipClickListener self,
			View view,
			JoinPoint joinPoint) {
			// The cast succeeds because the join point made in onClick comes from Factory.makeJP.
			guardedOnClick(self, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
		}

		// Fast repeated clicks are dropped.
		private static final void guardedOnClick(ChooseDriverTipClickListener self,
			View view,
			JoinPoint joinPoint,
			ClickGuard guard,
			ProceedingJoinPoint proceedingJoinPoint) {
			// The body runs when the guard's allowed flag is set or the click is not a fast one.
			// The flag is cleared afterwards, so the next click depends on isFastClick alone until
			// something sets the flag again.
			if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
				onClickBody(self,
					view,
					proceedingJoinPoint);
				ClickGuard.setClickAllowed(guard, false);
			}
		}

        ChooseDriverTipClickListener(BasicSkillDialog outer) {
            this.outer = outer;
        }

        /**
         * Shows a tip dialog built from three string resources, the title, the explanation and the
         * button label, using the dialog's context.
         */
        private static final void onClickBody(ChooseDriverTipClickListener self,
                                              View view,
                                              JoinPoint joinPoint) {
            DialogUtils.getInstance().showTipDialog(self.outer.context, self.outer.context.getString(R.string.my_driver_title),
                    self.outer.context.getString(R.string.my_driver_title_tip), self.outer.context.getString(R.string.mainpage_hydialog_known));
        }

		@Override
		@Instrumented
		public void onClick(View view) {
			try {
				VdsAgent.onClick(this, view);
				JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
				ClickAspect aspect = ClickAspect.aspectOf();
				Object[] args = {this, view, joinPoint};
				aspect.OnClickListener(new ShowTipClosure(args).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				// rethrow never returns normally; writing throw in front of it only satisfies the
				// compiler's flow check.
				throw rethrow(throwable);
			}
		}

		/**
		 * Because T is inferred as RuntimeException, a checked Throwable can escape onClick
		 * without being declared or wrapped.
		 */
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
    }

    /**
     * Same click path as the tip listener, ending in onClickBody, which notifies the negative
     * listener and closes the dialog.
     */
    public static class CancelClickListener implements View.OnClickListener {

		private static JoinPoint.StaticPart staticPart = null;

		final BasicSkillDialog outer;

		static {
			Factory factory =
				new Factory("BasicSkillDialog.java", CancelClickListener.class);
			staticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1",
					"onClick",
					"com.dortefen.huoyun.fragment.BasicSkillDialog$CancelClickListener",
					"android.view.View",
					"view",
					"",
					"void"),
				169);
		}

		public static final void aspectOnClick(CancelClickListener self,
			View view,
			JoinPoint joinPoint) {
			// Hands over the same ClickGuard aspect instance that the other listeners use.
			guardedOnClick(self, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
		}

		// Fast repeated clicks are dropped.
		private static final void guardedOnClick(CancelClickListener self,
			View view,
			JoinPoint joinPoint,
			ClickGuard guard,
			ProceedingJoinPoint proceedingJoinPoint) {
			// Body runs only when the guard's flag is set or the click is not fast, and the flag
			// is then cleared.
			if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
				onClickBody(self,
					view,
					proceedingJoinPoint);
				ClickGuard.setClickAllowed(guard, false);
			}
		}

        CancelClickListener(BasicSkillDialog outer) {
            this.outer = outer;
        }

        /**
         * Notifies first, then dismisses, then logs. No selection or switch state is saved on this
         * path.
         */
        private static final void onClickBody(CancelClickListener self,
                                              View view,
                                              JoinPoint joinPoint) {
            // setupContent always installs a listener, so this is null only if
            // setNegativeListener(null) was called afterwards.
            if (self.outer.negativeListener != null) {
                self.outer.negativeListener
                        .onNegativeButtonClicked("");
            }
            self.outer.dismiss();
            AnalyticsTracker.getInstance().trackEvent("click_basic_serv_cancel");
        }

		@Override
		@Instrumented
		public void onClick(View view) {
			try {
				VdsAgent.onClick(this, view);
				JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
				ClickAspect aspect = ClickAspect.aspectOf();
				Object[] args = {this, view, joinPoint};
				aspect.OnClickListener(new CancelClosure(args).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
    }

    /**
     * Same click path as the other listeners; its body publishes the selection, closes the dialog
     * and persists both switches.
     */
    public static class ConfirmClickListener implements View.OnClickListener {

		private static JoinPoint.StaticPart staticPart = null;

		final BasicSkillDialog outer;

		static {
			Factory factory =
				new Factory("BasicSkillDialog.java", ConfirmClickListener.class);
			staticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1",
					"onClick",
					"com.dortefen.huoyun.fragment.BasicSkillDialog$ConfirmClickListener",
					"android.view.View",
					"view",
					"",
					"void"),
				178);
		}

		public static final void aspectOnClick(ConfirmClickListener self,
			View view,
			JoinPoint joinPoint) {
			guardedOnClick(self, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
		}

		// Fast repeated clicks are dropped.
		private static final void guardedOnClick(ConfirmClickListener self,
			View view,
			JoinPoint joinPoint,
			ClickGuard guard,
			ProceedingJoinPoint proceedingJoinPoint) {
			// Body runs only when the guard's flag is set or the click is not fast, and the flag
			// is then cleared.
			if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
				onClickBody(self,
					view,
					proceedingJoinPoint);
				ClickGuard.setClickAllowed(guard, false);
			}
		}

        ConfirmClickListener(BasicSkillDialog outer) {
            this.outer = outer;
        }

        /**
         * Example: ids [3, 7] build "3,7,", the last comma sits at index 3 > 0, and the result is
         * "3,7". An empty list leaves sb empty, so lastIndexOf returns -1 and "" is sent.
         */
        private static final void onClickBody(ConfirmClickListener self,
                                              View view,
                                              JoinPoint joinPoint) {
            StringBuilder sb = new StringBuilder();
            for (Long value : self.outer.adapter.getCheckedIds()) {
                sb.append(value).append(",");
            }
            String checked = "";
            if (sb.lastIndexOf(",") > 0)
                checked = sb.substring(0, sb.length() - 1);

            if (self.outer.positiveListener != null) {
                self.outer.positiveListener
                        .onPositiveButtonClicked(checked);
            }
            self.outer.dismiss();
            String stay = ""
                    + (System.currentTimeMillis() - self.outer.startTime) / 1000;
            AnalyticsTracker
                    .getInstance()
                    .trackEvent("click_basic_serv_ok",
                            "length_stay", stay);
            // Switch states are saved only on confirm, after the listener runs and the dialog is
            // dismissed.
            self.outer.saveFavoriteSwitch();
            self.outer.saveChooseSwitch();
        }

		@Override
		@Instrumented
		public void onClick(View view) {
			try {
				VdsAgent.onClick(this, view);
				JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
				ClickAspect aspect = ClickAspect.aspectOf();
				Object[] args = {this, view, joinPoint};
				aspect.OnClickListener(new ConfirmClosure(args).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
    }

    /**
     * Same click path as the other listeners; its body opens FavoriteDriverActivity from the
     * hosting Activity.
     */
    public static class OpenFavoriteClickListener implements View.OnClickListener {

		private static JoinPoint.StaticPart staticPart = null;

		final BasicSkillDialog outer;

		/**
		 * Built in setupFavoriteLink with FavoriteDriverActivity as its target, and reused on
		 * every click.
		 */
		final Intent intent;

		static {
			Factory factory =
				new Factory("BasicSkillDialog.java", OpenFavoriteClickListener.class);
			staticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1",
					"onClick",
					"com.dortefen.huoyun.fragment.BasicSkillDialog$OpenFavoriteClickListener",
					"android.view.View",
					"v",
					"",
					"void"),
				377);
		}

		public static final void aspectOnClick(OpenFavoriteClickListener self,
			View v,
			JoinPoint joinPoint) {
			guardedOnClick(self, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
		}

		// Fast repeated clicks are dropped.
		private static final void guardedOnClick(OpenFavoriteClickListener self,
			View v,
			JoinPoint joinPoint,
			ClickGuard guard,
			ProceedingJoinPoint proceedingJoinPoint) {
			// Body runs only when the guard's flag is set or the click is not fast, and the flag
			// is then cleared.
			if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
				onClickBody(self,
					v,
					proceedingJoinPoint);
				ClickGuard.setClickAllowed(guard, false);
			}
		}

        OpenFavoriteClickListener(BasicSkillDialog outer, Intent intent) {
            this.outer = outer;
            this.intent = intent;
        }

        /**
         * Starts the activity with request code 0 from the Activity that owns the dialog, so any
         * result goes to that Activity, not to this dialog.
         */
        private static final void onClickBody(OpenFavoriteClickListener self,
                                              View v,
                                              JoinPoint joinPoint) {
            ((Activity) self.outer.context)
                    .startActivityForResult(self.intent, 0);
        }

		@Override
		@Instrumented
		public void onClick(View v) {
			try {
				VdsAgent.onClick(this, v);
				JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
				ClickAspect aspect = ClickAspect.aspectOf();
				Object[] args = {this, v, joinPoint};
				aspect.OnClickListener(new OpenFavoriteClosure(args).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
    }
}
