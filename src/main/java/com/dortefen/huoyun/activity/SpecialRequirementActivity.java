/*
 * Lets the user pick extra services for an order: basic services, profession skills, vehicle tags
 * and a remark, each edited in its own fragment. The caller builds the intent with newIntent or
 * createIntent, passing the car type, the ids already checked in each group, a money value and the
 * remark. onViewReady creates or reuses the fragments from those extras. On confirm,
 * submitSelections gathers checked ids and display text from the fragments, and finishWithResult
 * returns them with the money and remark as RESULT_OK.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.BasicSkillBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CarTypeSpecBean;
import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.fragment.BasicSkillFragment;
import com.dortefen.huoyun.fragment.CarTagFragment;
import com.dortefen.huoyun.fragment.ProSkillFragment;
import com.dortefen.huoyun.fragment.RemarkFragment;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 特殊要求界面
 */
public class SpecialRequirementActivity extends BaseActivity {

	private BasicSkillFragment basicSkillFragment;
	private ProSkillFragment proSkillFragment;
	private ScrollView rootScrollView;

	private Button sureButton;

	// 车型信息
	private CarTypeBean carTypeBean = null;

	private CarTagFragment carTagFragment;
	private FragmentManager fragmentManager;
	/**
	 * Shared by the three init methods during onViewReady and valid only between beginTransaction
	 * and the single commit there.
	 */
	private FragmentTransaction transaction;
	private RemarkFragment remarkFragment;

	/**
	 * Starts from the "money" extra and is replaced by the basic-skill fragment's value on
	 * confirm.
	 */
	private int money = 0;
	private int basicCheckIndex = -1;
	private int updateCheckIndex = -1;
	private int carStateIndex = -1;
	private int carTypeIndex = -1;

	private int maxScrollY = 0;
	private int addHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the manager exists before the base class's creation work
		// runs.
		if(fragmentManager == null){
			fragmentManager = getSupportFragmentManager();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_special_requirement);
		rootScrollView = (ScrollView)findViewById(R.id.rootSv);
		sureButton = (Button)findViewById(R.id.sureBtn);
	}

	@Override
	protected void onViewReady() {
		ArrayList<Long> basicCheckIds = null;
		ArrayList<Long> proSkillsCheckIds = null;
		ArrayList<Long> carStateCheckIds = null;

		Bundle extras = getIntent().getExtras();
		// If the extras or the car bean are missing, none of the three skill fragments is created
		// and their fields stay null, which submitSelections then skips.
		if (extras != null) {
			carTypeBean = (CarTypeBean) extras.getSerializable("bean");
			if (carTypeBean != null) {
				// One transaction holds all three skill fragments, so they are added and shown or
				// hidden together in one commit. The init calls below must stay between this line
				// and the commit.
				transaction = fragmentManager.beginTransaction();
				basicCheckIds = ToastUtils.toLongList(extras.getLongArray("basic_check"));
				// Read before initBasicSkillFragment because the basic fragment receives it as its
				// starting amount.
				money = extras.getInt("money", 0);
				initBasicSkillFragment(basicCheckIds);
				proSkillsCheckIds = ToastUtils.toLongList(extras.getLongArray("update_check"));
				initProSkillFragment(proSkillsCheckIds);
				carStateCheckIds = ToastUtils.toLongList(extras.getLongArray("car_state"));
				initCarTagFragment(carStateCheckIds);
				transaction.commitAllowingStateLoss();
			}
		}

		String remark = "";
		String orderGoodsType = "";
		if (getIntent() != null) {
			remark = getIntent().getStringExtra("remark");
			orderGoodsType = getIntent().getStringExtra("orderGoodsType");
		}
		// Added in its own transaction, so the remark fragment exists even when no car bean was
		// passed.
		remarkFragment = (RemarkFragment) fragmentManager.findFragmentByTag("remark");
		if (remarkFragment == null) {
			remarkFragment = RemarkFragment.newInstance(remark, orderGoodsType);
			fragmentManager.beginTransaction().add(R.id.remarkFragmentLayout, remarkFragment, "remark").commitAllowingStateLoss();
		}
	}

	private void initProSkillFragment(ArrayList<Long> proSkillsCheckIds) {
		ArrayList<ProfessionSkillBean> proSkillBeans = (ArrayList<ProfessionSkillBean>) carTypeBean.getProSkillList();
		// Reused by tag after recreation; the show or hide below is applied in either case.
		proSkillFragment = (ProSkillFragment) fragmentManager.findFragmentByTag("update");
		if (proSkillFragment == null) {
			proSkillFragment = ProSkillFragment.newInstance(proSkillsCheckIds, proSkillBeans);
			transaction.add(R.id.updateFragmentLayout, proSkillFragment, "update");
		}

		// A null or empty skill list hides the fragment, so the section does not appear.
		if (proSkillBeans != null && proSkillBeans.size() > 0) {
			transaction.show(proSkillFragment);
		} else {
			transaction.hide(proSkillFragment);
		}
	}

	/**
	 * 基本技能
	 */
	private void initBasicSkillFragment(ArrayList<Long> ids) {
		// Built even when the tagged fragment is reused; in that case this list goes unused.
		ArrayList<BasicSkillBean> skillBeans = buildBasicSkills();
		basicSkillFragment = (BasicSkillFragment) fragmentManager.findFragmentByTag("basic");
		// Unlike the other two skill fragments, this one is never hidden.
		if (basicSkillFragment == null) {
			basicSkillFragment = BasicSkillFragment.newInstance(ids, skillBeans,
					carTypeBean.getEwyqDetailsArr(), money, carTypeBean.getCarry_reference());
			transaction.add(R.id.basicFragmentLayout, basicSkillFragment, "basic");
		}
	}

	/**
	 * 添加carTag fragment
	 * */
	private void initCarTagFragment(ArrayList<Long> ids) {
		ArrayList<CarTypeSpecBean> beans = ((ArrayList<CarTypeSpecBean>)carTypeBean.getmCarTypeSpecList());

		carTagFragment = (CarTagFragment) fragmentManager.findFragmentByTag("car_tag");
		if (carTagFragment == null) {
			carTagFragment = CarTagFragment.newInstance(ids, beans);
			transaction.add(R.id.carFragmentLayout, carTagFragment,"car_tag");
		}

		// Same rule as the profession-skill fragment: with no specs, the tag section is hidden.
		if (beans != null && beans.size() > 0) {
			transaction.show(carTagFragment);
		} else {
			transaction.hide(carTagFragment);
		}
	}

	/**
	 * Builds the four fixed basic services in display order. Only the first entry depends on the
	 * car type: it gets id 6 with the low-price label when isLowPriceCarry holds, else id 2 with
	 * the other label. The remaining entries carry ids 4, 5 and 7 and the free label.
	 */
	private ArrayList<BasicSkillBean> buildBasicSkills() {
		ArrayList<BasicSkillBean> skillBeans = new ArrayList<BasicSkillBean>();
		BasicSkillBean basicSkillBean = new BasicSkillBean();
		basicSkillBean.setName(getString(R.string.skill_xuyaobanyun));
		if (carTypeBean.isLowPriceCarry()) {
			basicSkillBean.setService_id(6L);
			basicSkillBean.setPay_type(getString(R.string.skill_banyun_dijia));
		} else {
			basicSkillBean.setService_id(2L);
			basicSkillBean.setPay_type(getString(R.string.skill_banyun_yijia));
		}
		skillBeans.add(basicSkillBean);

		basicSkillBean = new BasicSkillBean();
		basicSkillBean.setService_id(4L);
		basicSkillBean.setName(getString(R.string.skill_xuyaohuidan));
		basicSkillBean.setPay_type(getString(R.string.skill_free));
		skillBeans.add(basicSkillBean);

		basicSkillBean = new BasicSkillBean();
		basicSkillBean.setService_id(5L);
		basicSkillBean.setName(getString(R.string.skill_xuyaohuikuan));
		basicSkillBean.setPay_type(getString(R.string.skill_free));
		skillBeans.add(basicSkillBean);

		// 增加电子回单
		basicSkillBean = new BasicSkillBean();
		basicSkillBean.setService_id(7L);
		basicSkillBean.setName(getString(R.string.skill_dianzihuidan));
		basicSkillBean.setPay_type(getString(R.string.skill_free));
		skillBeans.add(basicSkillBean);
		return skillBeans;
	}

	@Override
	protected void updateTitle() {
		titleText.setText(getString(R.string.special_requirement_title));
	}

	@Override
	protected void registerHandlers() {
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				LogReporter.getInstance().log("确认额外服务");
				submitSelections();
			}
		});
		// The listener added here is removed again in onDestroy.
		rootScrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	/**
	 * Text is collected in the order car tags, basic services, profession skills. appendSegment
	 * places the separator only between non-empty parts, so car tag "A", empty basic text and
	 * skills "B" give "A、B".
	 */
	private void submitSelections() {
		ArrayList<Long> basicIds = null;
		ArrayList<Long> updateIds = null;
		ArrayList<Long> carStateIds = null;
		StringBuilder builder = new StringBuilder();
		if (carTagFragment != null) {
			carStateIds = carTagFragment.getCheckedIds();
			String s = carTagFragment.getSelectedText();
			if (!TextUtils.isEmpty(s)) {
				// Appended without a separator because the builder is still empty at this point.
				builder.append(s);
			}
		}
		if (basicSkillFragment != null) {
			basicIds = basicSkillFragment.getCheckedIds();
			String temp = basicSkillFragment.getSelectedText();
			if (!TextUtils.isEmpty(temp)) {
				appendSegment(builder, temp);
			}
			// Overwrites the money passed in, so the result carries the fragment's current amount.
			money = basicSkillFragment.getMoney();
		}
		if (proSkillFragment != null) {
			updateIds = proSkillFragment.getCheckedIds();
			String str2 = proSkillFragment.getSelectedSkills();
			if (!TextUtils.isEmpty(str2)) {
				appendSegment(builder, str2);
			}
		}
		finishWithResult(builder.toString(), basicIds, updateIds,carStateIds);
	}

	private void appendSegment(StringBuilder builder, String text) {
		if (builder.length() > 0) {
			builder.append("、");
		}
		builder.append(text);
	}

	@Override
	public void onBackPressed() {
		// Only remark edits trigger the prompt; changed service selections are dropped on back
		// without asking.
		if (remarkFragment != null && remarkFragment.isModified()) {
			showGiveUpDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void showGiveUpDialog() {
		// The positive button finishes without setting a result, so the checked services and the
		// remark are discarded.
		DialogManager.getInstance().showCommonDialog(SpecialRequirementActivity.this, getString(R.string.remark_change_hint), getString(R.string.remark_change_giveup), new DialogManager.PositiveButtonListener() {
			@Override
			public void onPositiveButtonClicked(String flag3) {
				finish();
			}
		}, getString(R.string.remark_change_save));
	}

	private void finishWithResult(String text, ArrayList<Long> basicIds, ArrayList<Long> updateIds, ArrayList<Long> carStateIds) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// A null or empty id list leaves its key out of the result entirely, so the caller sees a
		// missing key rather than an empty array.
		if (basicIds != null && basicIds.size() > 0) {
			bundle.putLongArray("basic_check", ToastUtils.toLongArray(basicIds));
		}
		if (updateIds != null && updateIds.size() > 0) {
			bundle.putLongArray("update_check", ToastUtils.toLongArray(updateIds));
		}
		if (carStateIds != null && carStateIds.size() > 0) {
			bundle.putLongArray("car_state", ToastUtils.toLongArray(carStateIds));
		}
		// The joined display text is stored as a serializable string under "show".
		bundle.putSerializable("show", text);
		bundle.putInt("money", money);

		String remark = "";
		if (null != remarkFragment) {
			// Committed before reading so the returned remark includes the latest edit.
			remarkFragment.commitRemark();
			remark = remarkFragment.getRemark();
		}
		bundle.putString("remark", remark);

		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * For the card home page: its car type as the app's car type, the chosen services from the
	 * comma-separated ids, and the goods type it holds.
	 */
	public static Intent createIntent(Context context, String remark,
			com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean carType, int packetCarFlag,
			String orderGoodsType, String selectedIds) {
		CarTypeBean carTypeBean = new CarTypeBean();
		carTypeBean.setmCarId(carType.getCode());
		carTypeBean.setmCarName(carType.getName());
		carTypeBean.setTypeFlag(packetCarFlag);
		ArrayList<Long> basicCheckIds = new ArrayList<Long>();
		// Null or empty ids give an empty basic list. Each piece is trimmed and parsed, so "2, 4"
		// gives [2, 4], while a non-numeric piece throws NumberFormatException.
		if (!android.text.TextUtils.isEmpty(selectedIds)) {
			for (String id : selectedIds.split(",")) {
				basicCheckIds.add(Long.valueOf(id.trim()));
			}
		}
		// Profession skills and car states start empty, and money starts at 0.
		return newIntent(context, carTypeBean, basicCheckIds, new ArrayList<Long>(), 0,
				new ArrayList<Long>(), remark, orderGoodsType);
	}

	public static Intent newIntent(Context context, CarTypeBean carTypeBean, ArrayList<Long> basicCheckIds, ArrayList<Long> proSkillIds, int money, ArrayList<Long> carStateIds,String remark, String orderGoodsType) {
		Intent intent = new Intent(context, SpecialRequirementActivity.class);
		Bundle bundle = new Bundle();
		// Unlike finishWithResult, all three arrays are always put, including empty ones.
		bundle.putLongArray("basic_check", ToastUtils.toLongArray(basicCheckIds));
		bundle.putLongArray("update_check", ToastUtils.toLongArray(proSkillIds));
		bundle.putSerializable("bean", carTypeBean);
		bundle.putInt("money", money);

		bundle.putLongArray("car_state", ToastUtils.toLongArray(carStateIds));

		bundle.putString("remark", remark);
		bundle.putString("orderGoodsType", orderGoodsType);

		intent.putExtras(bundle);
		return intent;
	}

	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rootScrollView != null) {
			// SDK 16 and below use the older removal method, and later versions use the newer one.
			if (Build.VERSION.SDK_INT <= 16) {
				rootScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
			} else {
				rootScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
			}
		}
	}
}
