/*
 * Adapts the order-complete cards to a ListView-style BaseAdapter. setData replaces the card list
 * and prunes cached views. getView returns a view cached per bean object, built on first request
 * by createView from the card's key. Views are never recycled through convertView, so each card
 * keeps its own view and state for as long as its bean stays in the data.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.modules.main.MainCardViewBean;
import com.dortefen.huoyun.modules.ordercomplete.ThirdCouponCardView;
import com.dortefen.huoyun.modules.ordercomplete.driverinfo.DriverInfoView;
import com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationCardView;
import com.dortefen.huoyun.modules.ordercomplete.questionnaire.QuestionnaireView;
import com.dortefen.huoyun.modules.ordercomplete.redbag.RedbagCardView;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.eldabex.app.protocol.user.domain.bean.BannerBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.ThirdCouponBean;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards of the order-complete page by key: 8 driver and order info, 12 evaluation, 10 share red
 * envelopes, 11 questionnaire, 2 advertisement, 17 third-party coupons. A card's view is built
 * once and kept while its bean stays in the data, so a card keeps its state when cards are added.
 */
public class ModuleCardAdapter extends BaseAdapter {
    private final Activity activity;
    private final WhiteBoard whiteBoard;
    private final FragmentManager fragmentManager;
    private final OrderDetailsBean order;
    private final List<MainCardViewBean> cards = new ArrayList<MainCardViewBean>();
    /**
     * Keyed by object identity, so a new bean object gets a new view even if it equals an old one.
     */
    private final Map<MainCardViewBean, View> views = new IdentityHashMap<MainCardViewBean, View>();

    public ModuleCardAdapter(Activity activity, WhiteBoard whiteBoard, FragmentManager fragmentManager, OrderDetailsBean order) {
        this.activity = activity;
        this.whiteBoard = whiteBoard;
        this.fragmentManager = fragmentManager;
        this.order = order;
    }

    public void setData(List<MainCardViewBean> data) {
        cards.clear();
        cards.addAll(data);
        // Views of beans that the new list no longer contains are dropped. The check uses
        // List.contains, that is, equals.
        views.keySet().retainAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public MainCardViewBean getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when cards move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainCardViewBean card = cards.get(position);
        View view = views.get(card);
        // The view is built lazily the first time its card is shown, then reused on every later
        // call.
        if (view == null) {
            view = createView(card);
            views.put(card, view);
        }
        return view;
    }

    private View createView(MainCardViewBean card) {
        // Key 17 requires the card's main bean to be a ThirdCouponBean and key 2 a BannerBean, or
        // the casts below throw. Any other key gets an empty placeholder View.
        switch (card.getKey()) {
            case 8:
                return new DriverInfoView(activity, order);
            case 12:
                return new EvaluationCardView(activity, order);
            case 10:
                return new RedbagCardView(activity, order);
            case 11:
                return new QuestionnaireView(activity, order);
            case 17:
                ThirdCouponCardView couponView = new ThirdCouponCardView(activity);
                couponView.setCouponData((ThirdCouponBean) card.getMainViewBean());
                return couponView;
            case 2:
                return createAdView((BannerBean) card.getMainViewBean());
            default:
                return new View(activity);
        }
    }

    private View createAdView(final BannerBean banner) {
        ImageView adView = new ImageView(activity);
        adView.setAdjustViewBounds(true);
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bundled ad image shows at once. Glide replaces it only when the banner has an image
        // url, and falls back to the same image on load or error.
        adView.setImageResource(R.drawable.module_card_ad);
        if (!TextUtils.isEmpty(banner.getImgUrl())) {
            GlideImageLoader.with(activity).load(banner.getImgUrl()).placeholder(R.drawable.module_card_ad)
                    .error(R.drawable.module_card_ad).into(adView);
        }
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is captured final so the tap uses the bean this view was built for.
                BannerJumpHelper.jump(banner);
            }
        });
        return adView;
    }
}
