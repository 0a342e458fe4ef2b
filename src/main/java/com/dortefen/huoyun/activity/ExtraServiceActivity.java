/*
 * Lets the user pick extra services for a chosen car type and hands the picks back to the caller
 * as an activity result. createIntent packs a CarTypeBean, three id lists and a money amount into
 * the extras. onViewReady unpacks them and adds the basic, professional-skill and car-tag
 * fragments inside one shared transaction, which it commits at the end. When the confirm button is
 * pressed, submitSelection reads the checked ids, display text and money from each fragment, and
 * finishWithResult returns them under the same keys createIntent uses, so the result can be fed
 * straight back in next time. A global layout listener on the scroll view scrolls to the bottom
 * whenever the professional-skill fragment grows taller.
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
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.LogReporter;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 额外服务
 */
public class ExtraServiceActivity extends BaseActivity {

    /**
     * Read from the "bean" extra. The show methods and openOrderList all dereference it, and they
     * are only called inside the branch where onViewReady has found it non-null.
     */
    private CarTypeBean carType = null;
    private ScrollView scrollView;
    private Button sureButton;

    private ProSkillFragment proSkillFragment;
    private CarTagFragment carTagFragment;
    private BasicSkillFragment basicSkillFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * Starts from the "money" extra (0 when absent) and is handed to the basic fragment. On
     * confirm it is replaced by that fragment's value before being returned.
     */
    private int money = 0;

    private int parentHeight = -1;
    private int currentHeight = -1;
    /**
     * -1 means no height has been recorded yet, so adjustScroll uses the first measured height
     * only as a baseline.
     */
    private int oldHeight = -1;
    private int height = -1;
    private int t = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The manager is obtained before super.onCreate, so it is already set for anything the
        // base class's onCreate triggers.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_extra_serve);
        scrollView = (ScrollView) findViewById(R.id.sv_root);
        sureButton = (Button) findViewById(R.id.sure_button);
    }

    @Override
    protected void onViewReady() {
        Intent i = getIntent();
        Bundle args = i.getExtras();
        if (args != null) {
            carType = (CarTypeBean)args.getSerializable("bean");
            if (null != carType) {
                // The three show methods share this one transaction through the field. They only
                // queue operations, and nothing appears until the commit below.
                transaction = fragmentManager.beginTransaction();
                ArrayList<Long> list = new ArrayList<>();
                ArrayList<Long> checkedList = new ArrayList<>();
                ArrayList<Long> carTagResultArray = new ArrayList<>();
                // ArrayUtils.toObject returns null for a null array, so a missing key leaves the
                // empty list in place instead of failing.
                Long[] tempCheckedList = ArrayUtils.toObject(args.getLongArray("basic_check"));
                if (null != tempCheckedList) {
                    checkedList = new ArrayList<>(Arrays.asList(tempCheckedList));
                }
                // Money must be read before showBasicFragment, which passes it to the new
                // fragment.
                money = args.getInt("money", 0);
                showBasicFragment(checkedList);
                tempCheckedList = ArrayUtils.toObject(args.getLongArray("update_check"));
                if (null != tempCheckedList) {
                    list = new ArrayList<>(Arrays.asList(tempCheckedList));
                }
                showProSkillFragment(list);
                tempCheckedList = ArrayUtils.toObject(args.getLongArray("car_state"));
                if (null != tempCheckedList) {
                    carTagResultArray = new ArrayList<>(Arrays.asList(tempCheckedList));
                }
                showCarTagFragment(carTagResultArray);
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示专业技能
     */
    private void showProSkillFragment(ArrayList<Long> checkedList) {
        ArrayList<ProfessionSkillBean> skillList = (ArrayList<ProfessionSkillBean>)carType.getProSkillList();
        String fragKey = "update";
        // A fragment found by its tag, for example after recreation, is reused as it is. The
        // checked ids passed in are therefore applied only when a new fragment is created.
        proSkillFragment = (ProSkillFragment)fragmentManager.findFragmentByTag(fragKey);
        if(null == proSkillFragment){
            proSkillFragment = ProSkillFragment.newInstance(checkedList, skillList);
            transaction.add(R.id.layout_update_fragment, proSkillFragment, fragKey);
        }
        // The fragment is always added, but it is hidden when the car type has no professional
        // skills, so submitSelection still finds it.
        if(null != skillList && skillList.size() > 0){
            transaction.show(proSkillFragment);
        }else{
            transaction.hide(proSkillFragment);
        }
    }

    /**
     * 显示附加和基本服务
     */
    private void showBasicFragment(ArrayList<Long> checkedList) {
        ArrayList<BasicSkillBean> basicList = openOrderList();
        String fragKey = "basic";
        // Unlike the other two sections, this fragment is never hidden. It receives the list from
        // openOrderList, carType.getEwyqDetailsArr(), the current money and
        // carType.getCarry_reference().
        basicSkillFragment = (BasicSkillFragment)fragmentManager.findFragmentByTag(fragKey);
        if(null == basicSkillFragment){
            basicSkillFragment = BasicSkillFragment.newInstance(checkedList, basicList, carType.getEwyqDetailsArr(), money,carType.getCarry_reference());
            transaction.add(R.id.layout_basic_fragment, basicSkillFragment, fragKey);
        }
    }

    /**
     * 展示车辆选项
     */
    private void showCarTagFragment(ArrayList<Long> carTagResultArray) {
        ArrayList<CarTypeSpecBean> basicList = (ArrayList<CarTypeSpecBean>)carType.getmCarTypeSpecList();
        String fragKey = "car_tag";
        carTagFragment = (CarTagFragment)fragmentManager.findFragmentByTag(fragKey);
        if(null == carTagFragment){
            carTagFragment = CarTagFragment.newInstance(carTagResultArray, basicList);
            transaction.add(R.id.layout_car_fragment, carTagFragment, fragKey);
        }
        if(null != basicList && basicList.size() > 0){
            transaction.show(carTagFragment);
        }else{
            transaction.hide(carTagFragment);
        }
    }

    /**
     * Builds a fixed list of four basic services in this order. Only the first entry varies: it
     * takes a different service id and price label depending on isLowPriceCarry.
     */
    private ArrayList<BasicSkillBean> openOrderList() {
        ArrayList<BasicSkillBean> list = new ArrayList<>();
        // 需要搬运
        BasicSkillBean need_setup = new BasicSkillBean();
        String skill_xuyaobanyun = getString(R.string.skill_xuyaobanyun);
        need_setup.setName(skill_xuyaobanyun);
        if (carType.isLowPriceCarry()) {
            need_setup.setService_id(6L);
            need_setup.setPay_type(getString(R.string.skill_banyun_dijia));
        } else {
            need_setup.setService_id(2L);
            need_setup.setPay_type(getString(R.string.skill_banyun_yijia));
        }
        list.add(need_setup);
        // 需要回单
        BasicSkillBean need_sign = new BasicSkillBean();
        need_sign.setService_id(4L);
        need_sign.setName(getString(R.string.skill_xuyaohuidan));
        need_sign.setPay_type(getString(R.string.skill_free));
        list.add(need_sign);
        // 需要回款
        BasicSkillBean need_ts = new BasicSkillBean();
        need_ts.setService_id(5L);
        need_ts.setName(getString(R.string.skill_xuyaohuikuan));
        need_ts.setPay_type(getString(R.string.skill_free));
        list.add(need_ts);

        // 电子回单
        BasicSkillBean need_dian_zi_sign = new BasicSkillBean();
        need_dian_zi_sign.setService_id(7L);
        need_dian_zi_sign.setName(getString(R.string.skill_dianzihuidan));

        need_dian_zi_sign.setPay_type(getString(R.string.skill_free));

        list.add(need_dian_zi_sign);
        return list;
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.extra_service_title));
    }

    @Override
    protected void registerHandlers() {
        // Each click is passed to VdsAgent and logged before the selection is submitted.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LogReporter.getInstance().log("确认额外服务");
                submitSelection();
            }
        });

        // The listener fires on every layout pass of the tree, and onDestroy removes it again.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private int ev = 0;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adjustScroll();
        }
    };

    /**
     * 专业技能区域变高时滚动到底部
     */
    private void adjustScroll() {
        // Skips layout passes that happen before the fragment exists or has a view; oldHeight
        // stays -1 until then.
        if (null != proSkillFragment && null != proSkillFragment.getView()) {
            currentHeight = proSkillFragment.getView().getHeight();
            if (oldHeight == -1) {
                oldHeight = currentHeight;
            } else {
                // For example, a height change from 300 to 420 gives 120, so the view scrolls
                // down. A shrink or no change only updates the baseline.
                ev = currentHeight - oldHeight;
                if (ev > 0) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                oldHeight = currentHeight;
            }
        }
    }

    /**
     * Texts are joined in the order car tag, professional skill, basic, separated by "、". A null
     * fragment leaves its id list null.
     */
    private void submitSelection() {
        ArrayList<Long> carTagCheckedArray = null;
        ArrayList<Long> updateCheckedArray = null;
        ArrayList<Long> basicCheckedArray = null;

        StringBuilder textBuilder = new StringBuilder();
        // The car-tag text is appended without a separator because it always comes first, while
        // the builder is still empty.
        if (null != carTagFragment) {
            carTagCheckedArray = carTagFragment.getCheckedIds();
            String carTagTxt = carTagFragment.getSelectedText();
            if(!TextUtils.isEmpty(carTagTxt)) {
                textBuilder.append(carTagTxt);
            }
        }
        if (null != proSkillFragment) {
            updateCheckedArray = proSkillFragment.getCheckedIds();
            String updateTxt = proSkillFragment.getSelectedSkills();
            if(!TextUtils.isEmpty(updateTxt)) {
                appendSection(textBuilder, updateTxt);
            }
        }
        if (null != basicSkillFragment) {
            basicCheckedArray = basicSkillFragment.getCheckedIds();
            String text = basicSkillFragment.getSelectedText();
            if(!TextUtils.isEmpty(text)) {
                appendSection(textBuilder, text);
            }
            // Money is taken from the basic fragment, so the returned amount reflects its edits.
            // Without that fragment, the value read at start is returned.
            money = basicSkillFragment.getMoney();
        }
        String show_text = textBuilder.toString();
        finishWithResult(show_text, basicCheckedArray, updateCheckedArray, carTagCheckedArray);
    }

    /**
     * Adds the separator only between sections. For example, "A" then "B" gives "A、B", while a
     * first section gets no leading "、".
     */
    private void appendSection(StringBuilder sb, String section) {
        if (sb.length() > 0) {
            sb.append("、");
        }
        sb.append(section);
    }

    private void finishWithResult(String showTxt, ArrayList<Long> basicCheckedArray,
                                  ArrayList<Long> updateCheckedArray,
                                  ArrayList<Long> carTagCheckedArrays) {
        Intent i = new Intent();
        Bundle args = new Bundle();
        // Empty or null lists are left out of the result instead of being stored as empty arrays.
        // The caller then finds no key, which onViewReady treats as nothing checked.
        if(null != basicCheckedArray && basicCheckedArray.size() > 0) {
            args.putLongArray("basic_check", ToastUtils.toLongArray(basicCheckedArray));
        }
        if(null != updateCheckedArray && updateCheckedArray.size() > 0) {
            args.putLongArray("update_check", ToastUtils.toLongArray(updateCheckedArray));
        }
        if(null != carTagCheckedArrays && carTagCheckedArrays.size() > 0) {
            args.putLongArray("car_state", ToastUtils.toLongArray(carTagCheckedArrays));
        }
        // The display text is always set, even when empty, and money is always included.
        args.putSerializable("show", showTxt);
        args.putInt("money", money);
        i.putExtras(args);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Integer id lists are widened to long arrays because onViewReady reads every list with
     * getLongArray. A null list is stored as a null array.
     */
    public static Intent createIntent(Context context, CarTypeBean carTypeBean, ArrayList<Integer> basicCheckedArray, ArrayList<Integer> updateCheckedArray, int money,ArrayList<Integer> carTagCheckedArray) {
        Intent i = new Intent(context, ExtraServiceActivity.class);
        Bundle args = new Bundle();

        args.putLongArray("basic_check", toLongIds(basicCheckedArray));
        args.putLongArray("update_check", toLongIds(updateCheckedArray));
        args.putSerializable("bean", carTypeBean);
        args.putInt("money", money);
        args.putLongArray("car_state", toLongIds(carTagCheckedArray));
        i.putExtras(args);
        return i;
    }

    /**
     * Returns null for null input. Otherwise it copies each Integer into the same position, so [3,
     * 8] becomes {3L, 8L}.
     */
    private static long[] toLongIds(ArrayList<Integer> ids) {
        if (null == ids) {
            return null;
        }
        long[] result = new long[ids.size()];
        for (int n = 0; n < ids.size(); n++) {
            result[n] = ids.get(n);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != scrollView) {
            // At API level 16 and below the older removeGlobalOnLayoutListener is used, and above
            // it removeOnGlobalLayoutListener. Either way the listener added in registerHandlers
            // is detached.
            if (Build.VERSION.SDK_INT <= 16) {
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

}
