package com.dortefen.huoyun.modules.business.address.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.CityHelper;

import java.util.ArrayList;
import java.util.List;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.AddressCache;
import org.apache.commons.lang3.StringUtils;
import com.dortefen.huoyun.utils.AppPrefs;

/**
 * Pop-up that suggests a destination from the current city's saved end-address history. Tapping it
 * selects the address; the close button hides it.
 */
public class AddressSuggesstPopView extends LinearLayout {

    private Context context;
    private LinearLayout closeView;
    private TextView suggestText;
    WhiteBoard whiteBoard;
    protected View rootView;
    private String cityName;
    private List<AddressBean> historyList = new ArrayList<>();
    AddressBean suggestedAddress;
    /**
     * Static, so once the user closes it, every instance stays hidden for the rest of the process.
     * The close listener only ever sets it to true.
     */
    public static boolean closedManually = false;

    public AddressSuggesstPopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AddressSuggesstPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AddressSuggesstPopView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void setWhiteBoard(WhiteBoard whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.address_suggest_pop_view, this, true);
        closeView = (LinearLayout) rootView.findViewById(R.id.tv_close_suggest_pop);
        suggestText = (TextView) rootView.findViewById(R.id.tv_address_suggest_pop);
        closeView.setOnClickListener(new AddressSuggesstPopView$1(this));
        rootView.setOnClickListener(new AddressSuggesstPopView$2(this));
    }

    /**
     * History is a JSON array stored under the city name plus "end", e.g. "Beijing" gives
     * "Beijingend". An empty city or empty stored value leaves the previous historyList in place.
     */
    private void getHistoryByCityName() {
        if (!TextUtils.isEmpty(cityName)) {
            String endAddList = AppPrefs.getInstance().getString(cityName + "end", "");
            if (!StringUtils.isEmpty(endAddList)) {
                historyList = JSON.parseArray(endAddList, AddressBean.class);
                // Every loaded entry is retyped to 2.
                for (AddressBean addressBean : historyList) {
                    addressBean.setType(2);
                }
            }
        }
    }

    public void refreshSuggest() {
        CityBean location = CityBean.from(CityHelper.newInstance().getLocationCityBean());
        CityBean defaultCityBean = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
        // The chosen city wins over the located one. If neither has one, cityName keeps its
        // earlier value.
        String defaultCityId = defaultCityBean != null ? defaultCityBean.getMCityId() + "" : "";
        if (defaultCityBean != null && !TextUtils.isEmpty(defaultCityId)) {
            cityName = defaultCityBean.getMCityName();
        } else if (null != location && !TextUtils.isEmpty(location.getMCityId() + "")) {
            cityName = location.getMCityName();
        }
        getHistoryByCityName();
        if (closedManually || null == historyList || historyList.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        suggestedAddress = historyList.get(0);
        // 相同就取上一条
        AddressBean addressBean = AddressCache.getInstance().getLastAddress();
        // With no last used address nothing is suggested. Coordinates are compared with exact
        // double equality, so any difference counts as a new place.
        if (addressBean != null) {
            if (addressBean.getAddressName().equals(suggestedAddress.getAddressName()) &&
                    addressBean.getLat() == suggestedAddress.getLat() &&
                    addressBean.getLng() == suggestedAddress.getLng()
                    ) {
                // A lone entry equal to the last address leaves nothing to suggest.
                if (historyList.size() <= 1) {
                    setVisibility(GONE);
                    return;
                } else {
                    suggestedAddress = historyList.get(1);
                }
            }
            if (suggestedAddress != null) {
                suggestText.setText("去:" + suggestedAddress.getAddressName());
                // Animate only on the change to visible, so repeated refreshes do not replay it.
                if (getVisibility() != VISIBLE) {
                    // Scales width from 0 to 1, anchored at the left bottom corner, with the
                    // height unchanged.
                    ScaleAnimation scaleAlphaAnimation = new ScaleAnimation(0.0f, 1.0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 1f);
                    rootView.startAnimation(scaleAlphaAnimation);
                    setVisibility(VISIBLE);
                }
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

}
