/*
 * Runs the settings screen, whose entries open the blacklist and about pages, clear local cache,
 * bind or unbind WeChat, rate the app and log out. onCreate and every click first build an AspectJ
 * join point and pass it to ClickAspect. The click path then goes through a fast-click guard
 * before onClickBody dispatches by view id. Two presenters created in initViews drive WeChat
 * binding and call back into the view methods that relabel the bind entry. Analytics calls in
 * onCreate and onDestroy bracket the page's lifetime.
 */
package com.dortefen.huoyun.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.event.LoginStateEvent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.AboutMeActivity;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.BlacklistActivity;
import com.dortefen.huoyun.dialogfragment.SettingScoreDialog;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.interfaces.PageInfo;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountBindContract;
import unnamed.AccountBindPresenter;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.eldabex.app.framework.base.BasePresenter;
import unnamed.CacheCleaner;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import unnamed.EventBus;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.WxBindContract;
import unnamed.WxBindModel;
import unnamed.WxBindPresenter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * These are the same page_type and page_name values that trackPageEvent attaches to its events.
 */
@PageInfo(pageName = "set_up_the", pageType = "set_up_the")
@Route(path = "/mine/setting")
public class SettingActivity extends BaseActivity implements AccountBindContract.IView, WxBindContract.IView {

	/**
	 * Both parts are filled by the static initializer when the class loads, before onCreate or
	 * onClick can pass them to Factory.makeJP.
	 */
	private static JoinPoint.StaticPart onCreateStaticPart = null;
	private static JoinPoint.StaticPart onClickStaticPart = null;

	/**
	 * These view fields are assigned in initViews and stay null until it runs.
	 */
	private TextView aboutOurView ;
	private TextView clearCacheView ;
	private Button logoutButton ;
	private TextView bindWxView ;
	private TextView blacklistView ;
	protected View titleLine ;

	static {
		// Runs once per class load, before any instance exists.
		initStaticParts();
	}

	// Join point descriptions used by the click and lifecycle aspects
	private static void initStaticParts() {
		// Each signature string must describe onCreate(Bundle) and onClick(View) as declared
		// below, including parameter type and name.
		Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
		onCreateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.dortefen.huoyun.modules.mine.SettingActivity", "android.os.Bundle",
				"savedInstanceState", "", "void"), 57);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.SettingActivity", "android.view.View", "v", "",
				"void"), 138);
	}

	@Override
	public void setPresenter(Object presenter) {
		// Any presenter that is not a BasePresenter makes this cast throw ClassCastException.
		attachPresenter((BasePresenter) presenter);
	}

	/**
	 * Both presenters are created in initViews, and the WeChat click and the view callbacks
	 * dereference them, so those callbacks need initViews to have run first.
	 */
	private WxBindContract.IPresenter wxBindPresenter ;
	private AccountBindContract.IPresenter presenter ;

	@Override
	protected void onCreate(
		android.os.Bundle savedInstanceState
	) {
		// ClickAspect receives the join point before super.onCreate runs BaseActivity's setup.
		JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
		ClickAspect.aspectOf().onActivityMethodExcute(joinPoint);
		super.onCreate(savedInstanceState);
		// Paired with onPageDestroyed in onDestroy, with toString telling instances of this class
		// apart.
		AnalyticsTracker.getInstance().onPageCreated(getClass(), toString());
	}
	
	@Override
	protected void initViews() {
		// Each presenter gets this activity both as the context and as its view.
		wxBindPresenter = new WxBindPresenter(this ,this ,WxBindModel.getInstance()) ;
		presenter = new AccountBindPresenter(this ,this) ;
		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_settting);
		logoutButton = (Button) findViewById(R.id.user_logout) ;
		// Every entry uses this activity as its listener, so all of them share the guarded click
		// path and are told apart by view id.
		logoutButton.setOnClickListener(this) ;
		aboutOurView = (TextView) findViewById(R.id.txtAboutOur) ;
		clearCacheView = (TextView) findViewById(R.id.txtClearCache);
		bindWxView = (TextView) findViewById(R.id.txtBindWx) ;
		blacklistView = (TextView)findViewById(R.id.balcklist);

		clearCacheView.setOnClickListener(this);
		aboutOurView.setOnClickListener(this);
		bindWxView.setOnClickListener(this);
		blacklistView.setOnClickListener(this);


		// The first label comes from the bind state stored in UserHelper, and later presenter
		// callbacks overwrite it.
		if(UserHelper.newInstance().isBindWx()){
			bindWxView.setText(getString(R.string.more_fragment_unbind_wx));
		}else{
			bindWxView.setText(getString(R.string.more_fragment_bind_wx));
		}
		// The rating entry is not kept in a field because only its click is needed.
		findViewById(R.id.giveAppraise).setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// backView comes from BaseActivity and may be null, so the listener is only attached when
		// it exists.
		if(backView != null){
			backView.setOnClickListener(new BackClickListener(this));
		}

	}

	@Override
	protected void initTitle() {
		titleLine = findViewById(R.id.titleLine);
		// The divider under the title is hidden on this screen.
		titleLine.setVisibility(View.GONE);
		titleView.setText("设置");
	}

	@Override
	protected void initData() {
		// The logout button is shown only for a logged-in user and hidden otherwise.
		if(UserHelper.newInstance().isLogin()){
			logoutButton.setVisibility(View.VISIBLE);
			if (TextUtils.equals("0", "0")) {
				logoutButton.setEnabled(true);
			} else {
				logoutButton.setEnabled(false);
			}
		}else{
			if(logoutButton != null){
				logoutButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The join point must also be a ProceedingJoinPoint, or this cast throws ClassCastException.
	 */
	public static final void aroundOnClick(SettingActivity activity, View view, JoinPoint joinPoint) {
		// The same join point is passed twice, once as a plain JoinPoint and once as a
		// ProceedingJoinPoint, for applyClickGuard.
		applyClickGuard(activity, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}

	// Runs the click unless it is a repeated fast click, or the guard forces it through
	private static final void applyClickGuard(SettingActivity activity, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
		// If the guard's allowed flag is set, the click runs however fast it came. Otherwise it
		// runs only when isFastClick is false. After a run the flag is cleared, so one forced
		// click does not let later fast clicks through.
		if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
			onClickBody(activity, view, proceedingJoinPoint);
			ClickGuard.setClickAllowed(guard, false);
		}
	}

	private static final void onClickBody(final SettingActivity activity, View v, JoinPoint joinPoint) {
		// BaseActivity's onClick runs first for every id, including ids this switch ignores.
		activity.superOnClick(v);
		switch (v.getId()) {
			case R.id.balcklist:
				activity.startActivity(new Intent(activity, BlacklistActivity.class));
				break;
			case R.id.user_logout:
				// Confirming logs the user out, then posts LoginStateEvent(1) under the
				// "LoginStateEventTag" tag, then closes this screen.
				DialogUtils.getInstance().showDialog(activity, activity.getString(R.string.morefragment_hydialog_exit_msg),
						"确定",
						new DialogUtils.PositiveListener() {
					@Override
					public void onPositiveButtonClicked(String param) {
						UserHelper.newInstance().logOut(activity);
						EventBus.getInstance().post("LoginStateEventTag",new LoginStateEvent(1));
						activity.finish();
					}
				} ,"取消");

				break;
			case R.id.txtBindWx:
				// The presenter chooses the next step. showUnbindWxDialog and the label callbacks
				// below are how it updates this screen.
				activity.wxBindPresenter.onBindWxClick() ;
				break;

			case R.id.txtClearCache:
				try {
				// The button labels are styled with Html color spans. Confirming clears the cache,
				// shows a toast and dismisses the dialog through the shared DialogUtils instance.
				DialogUtils.getInstance().showDialog(activity,"温馨提示","您确定要清除所有本地缓存数据？（包含图片、视频文件）",
								Html.fromHtml("<font color = '#333333'>确定</font>") ,
								new DialogUtils.PositiveListener() {
									@Override
									public void onPositiveButtonClicked(String param) {
										CacheCleaner.clearCache(activity);
										ToastUtils.showToast("清理完成");
										DialogUtils.getInstance().dismiss();
									}
								},
								Html.fromHtml("<font color = '#e6454a'>取消</font>"),
								new DialogUtils.NegativeListener() {
									@Override
									public void onNegativeButtonClicked(String param) {
										DialogUtils.getInstance().dismiss();
									}
								});
				}catch (Exception e){

				}
				break;
			case R.id.txtAboutOur:
				activity.startActivity(new Intent(activity,AboutMeActivity.class));
				break;
			case R.id.giveAppraise:
				activity.showScoreDialog();
				// The rating event is recorded after the dialog is shown, tagged with this page's
				// type and name.
				trackPageEvent("comment_on_kuaidog");
				break;
			default:
				break;
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		try {
			VdsAgent.onClick(this, v);
			// The args array holds activity, view and join point in the same order as
			// aroundOnClick's parameters.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.OnClickListener(new SettingActivityClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Lets any Throwable from the aspect leave onClick without being wrapped or declared.
			throw rethrow(thrown);
		}
	}

	public static Intent newIntent(Context context) {
		// A null context gives a null Intent, so callers have to check the result before starting
		// it.
		if(context == null) return null ;
		return new Intent(context, SettingActivity.class) ;
	}

	@Override
	public void showUnbindWxDialog() {
		// The cancel button has no listener. Only the confirm button calls unbindWx.
		DialogUtils.getInstance().showDialog(this, getString(R.string.more_fragment_unbind_wx),getString(R.string.more_fragment_unbind_wx_info),
				getString(R.string.more_fragment_unbind_wx), new DialogUtils.PositiveListener() {
					@Override public void onPositiveButtonClicked(String message) {
						wxBindPresenter.unbindWx() ;
					}
				}, getString(R.string.more_fragment_cancel_unbind_wx), null) ;
	}

	@Override
	public void setWxUnbound() {
		bindWxView.setText(getString(R.string.more_fragment_unbind_wx));
	}

	@Override
	public void setWxBound() {
		bindWxView.setText(getString(R.string.more_fragment_bind_wx));
	}

	@Override
	public void showWxBound() {
		bindWxView.setText(getString(R.string.more_fragment_bind_wx));
	}

	@Override
	public void showWxUnbound() {
		bindWxView.setText(getString(R.string.more_fragment_unbind_wx));
	}

	@Override
	public void bindWechatUser(WeChatUserBean bean ,String signature) {
		// Binds using the mobile number stored in UserHelper, with an empty string as the second
		// argument.
		presenter.bindWechat(UserHelper.newInstance().getMobile() ,"" ,bean ,signature) ;
	}

	@Override
	public void refreshWxState() {
		// Asks the account presenter for the current bind state. Its answer comes back through the
		// label callbacks above.
		presenter.requestBindState() ;
	}

	public void attachPresenter( BasePresenter presenter){

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unlike onPageCreated, this call passes the class name rather than the Class object.
		AnalyticsTracker.getInstance().onPageDestroyed(getClass().getName(), toString());
	}

	private void showScoreDialog() {

		// The class name serves as the tag both for the lookup and for show, so a dialog already
		// in the fragment manager is reused rather than duplicated.
		SettingScoreDialog scoreDialog = (SettingScoreDialog) getSupportFragmentManager().findFragmentByTag(SettingScoreDialog.class.getName());

		if (scoreDialog == null) {
			scoreDialog = new SettingScoreDialog();
		}
		scoreDialog.show(getSupportFragmentManager(), SettingScoreDialog.class.getName());
	}

	private static void trackPageEvent(String event) {
		// Every event tracked here carries the same two page fields.
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("page_type", "set_up_the");
		parms.put("page_name", "set_up_the");
		AnalyticsTracker.getInstance().trackEvent(event, parms);
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of erasure the cast to T does nothing at runtime, so the original throwable
		// propagates unchanged.
		throw (T) thrown;
	}

	private void superOnClick(View view) {
		// Gives the static onClickBody a way to reach BaseActivity's onClick, which it cannot call
		// through super itself.
		super.onClick(view);
	}

	/**
	 * Handles the back button through the same join point, aspect and fast-click guard path as the
	 * activity's own clicks, keeping a reference to the activity.
	 */
	public static class BackClickListener implements View.OnClickListener {
	    private static JoinPoint.StaticPart onClickStaticPart = null;
	    final SettingActivity activity;

	    static {
	        initStaticParts();
	    }

	    // Join point description used by the click aspect
	    private static void initStaticParts() {
	        Factory factory = new Factory("SettingActivity.java", BackClickListener.class);
	        onClickStaticPart = factory.makeSJP("method-execution",
	                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.SettingActivity$BackClickListener", "android.view.View", "v", "",
	                "void"), 95);
	    }

	    public static final void aroundOnClick(BackClickListener listener, View view, JoinPoint joinPoint) {
	        applyClickGuard(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
	    }

	    // Runs the click unless it is a repeated fast click, or the guard forces it through
	    private static final void applyClickGuard(BackClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
	        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
	            onClickBody(listener, view, proceedingJoinPoint);
	            ClickGuard.setClickAllowed(guard, false);
	        }
	    }

	    BackClickListener(SettingActivity settingActivity) {
	        this.activity = settingActivity;
	    }

	    private static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
	        // A back click that passes the guard just performs the activity's normal back
	        // navigation.
	        listener.activity.onBackPressed();
	    }

	    @Override
	    @Instrumented
	    public void onClick(View view) {
	        try {
	            VdsAgent.onClick(this, view);
	            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
	            ClickAspect aspect = ClickAspect.aspectOf();
	            Object[] args = new Object[]{this, view, joinPoint};
	            // The args array matches the parameter order of this listener's aroundOnClick.
	            aspect.OnClickListener(new SettingActivityBackClickClosure(args).linkClosureAndJoinPoint(69648));
	        } catch (Throwable thrown) {
	            throw rethrow(thrown);
	        }
	    }

	    // Rethrows any throwable without declaring it
	    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	        throw (T) thrown;
	    }
	}
}
