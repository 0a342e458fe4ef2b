/*
 * Shows a full-screen choice of handling service with three options (1 standard, 2 deal with
 * driver, 3 without service), keeps the pick in selectedType and selectedDescription, and reports
 * it through OnSelectListener. Choosing standard posts an event on the shared EventBus. A
 * JsonObjectEvent then arriving on the subscription made in onAttach is parsed into carryBean and
 * reported as type 1 at once. It also clears awaitingData, so the next onResume dismisses the
 * dialog. OK reports the current pick and dismisses; cancel and the mask only dismiss.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldabex.app.protocol.user.domain.bean.carry.CarryBean;
import com.eldabex.app.protocol.user.domain.event.JsonObjectEvent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.interfaces.PageInfo;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.EventBus;
import com.dortefen.huoyun.event.SimpleSubscriber;

@PageInfo(pageName = "handling_service", pageType = "handling_service")
public class CarryTypeFragment extends BaseDialogFragment implements View.OnClickListener{

    private View cancelView;
    private View standardView;
    private View withDriverView;
    private View withoutServiceView;
    private View okView;
    /**
     * Only the driver and no-service options have check boxes; standard shows as chosen when both
     * are unchecked.
     */
    private CheckBox withDriverCheck;
    private CheckBox withoutServiceCheck;

    //当前选中的搬家方式
    private int selectedType = -1;

    /**
     * Stays empty until a known option is picked, so OK pressed first reports -1 and an empty
     * string.
     */
    private String selectedDescription = "";
    private OnSelectListener listener;

    /**
     * Comes from the bus callback or the 'show' argument. Picking option 2 or 3 does not clear it,
     * so OK still passes any earlier value.
     */
    private CarryBean carryBean;

    private TextView standardPriceText;

    //收到标准服务数据后置为false，onResume时关闭弹窗
    private boolean awaitingData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Lives from attach to detach; onDetach unregisters this same object.
        EventBus.getInstance().register(this,"carry_callback_event").subscribe(new SimpleSubscriber<Object>() {
            @Override
            public void onNext(Object event) {
                // Other objects posted under this tag are ignored. The listener hears type 1 here
                // without waiting for OK.
                if (event instanceof JsonObjectEvent) {
                    JsonObjectEvent jsonObjectEvent = (JsonObjectEvent) event;
                    carryBean = JSON.parseObject(jsonObjectEvent.getJsonObject().toString(),CarryBean.class);
                    selectedType = 1;
                    selectedDescription = getString(R.string.carry_service_standard_price);
                    if (listener != null){
                        listener.onSelect(selectedType,selectedDescription,carryBean);
                    }
                    awaitingData = false;
                }
            }
        });
        AnalyticsTracker.getInstance().onPageAttach(getClass(),toString());

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates the dialog before onCreateView, so its window exists.
        // attachToRoot false resolves the root's layout params against the content view but
        // returns the view unattached.
        Window window = getDialog().getWindow();
        ViewGroup contentView= (ViewGroup)window.findViewById(android.R.id.content);
        View view = inflater.inflate(R.layout.fragment_carry_type,contentView,false);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.popuStyle);
        cancelView = view.findViewById(R.id.iv_cancel);
        standardView = view.findViewById(R.id.ll_standard);
        withDriverView = view.findViewById(R.id.rl_with_driver);
        withoutServiceView = view.findViewById(R.id.rl_without_service);
        okView = view.findViewById(R.id.btn_ok);
        withDriverCheck = (CheckBox) view.findViewById(R.id.cb_with_driver);
        withoutServiceCheck = (CheckBox) view.findViewById(R.id.cb_without_service);
        standardPriceText = (TextView) view.findViewById(R.id.tv_standard);
        cancelView.setOnClickListener(this);
        standardView.setOnClickListener(this);
        withDriverView.setOnClickListener(this);
        withoutServiceView.setOnClickListener(this);
        okView.setOnClickListener(this);

        view.findViewById(R.id.view_mask).setOnClickListener(this);

        //根据传入的选中方式更新界面
        Bundle bundle = getArguments();
        // newInstance sets no arguments, so this runs only for a caller-supplied bundle. A value
        // outside 1–3 is kept, but the description stays empty and the boxes stay as inflated.
        if(bundle != null && bundle.containsKey("select")){
            selectedType = bundle.getInt("select");
            if(selectedType == 1){
                selectedDescription = getString(R.string.carry_service_standard_price);
                withDriverCheck.setChecked(false);
                withoutServiceCheck.setChecked(false);
                // Read only for type 1; 'show' must hold a CarryBean, or the cast throws.
                carryBean = (CarryBean) bundle.getSerializable("show");
                if (carryBean != null){
                    standardPriceText.setText(carryBean.getTotalDesc());
                }
            }else if(selectedType == 2){
                selectedDescription = getString(R.string.carry_service_deal_with_driver);
                withDriverCheck.setChecked(true);
                withoutServiceCheck.setChecked(false);
            }else if(selectedType == 3){
                selectedDescription = getString(R.string.carry_service_without_service);
                withDriverCheck.setChecked(false);
                withoutServiceCheck.setChecked(true);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(this);
        AnalyticsTracker.getInstance().onPageDetach(this.getClass().getName(),toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // awaitingData is cleared only by the bus callback, so a resume after that callback closes
        // the dialog.
        if (!awaitingData){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Call setArguments on the result before showing it to preselect an option.
     */
    public static CarryTypeFragment newInstance(){
        CarryTypeFragment fragment = new CarryTypeFragment();

        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Option clicks change the pick and the boxes but leave the dialog open; only OK reports
        // that pick.
        switch (v.getId()){
            case R.id.btn_ok:
                if(listener != null){
                    listener.onSelect(selectedType,selectedDescription,carryBean);
                }
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.view_mask:
                dismiss();
                break;
            case R.id.ll_standard:
                selectedType = 1;
                selectedDescription = getString(R.string.carry_service_standard_price);
                withDriverCheck.setChecked(false);
                withoutServiceCheck.setChecked(false);
                // The standard price is not chosen here; its data comes back through the
                // carry_callback_event subscription.
                EventBus.getInstance().post("to_carry_page_event");
                break;
            case R.id.rl_with_driver:
                selectedType = 2;
                selectedDescription = getString(R.string.carry_service_deal_with_driver);
                withDriverCheck.setChecked(true);
                withoutServiceCheck.setChecked(false);
                break;
            case R.id.rl_without_service:
                selectedType = 3;
                selectedDescription = getString(R.string.carry_service_without_service);
                withDriverCheck.setChecked(false);
                withoutServiceCheck.setChecked(true);
                break;
        }
    }

    public interface OnSelectListener{
        /**
         * type is 1, 2, 3, or -1 if OK comes before any pick; carryBean may be null.
         */
        void onSelect(int type, String description, CarryBean carryBean);
    }
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }


}
