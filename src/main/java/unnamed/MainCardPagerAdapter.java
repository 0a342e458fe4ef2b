/*
 * Feeds the home page's card list from a list of MainCardViewBean and returns cached views instead
 * of reusing convertView. Keyed cards are cached in a SparseArray by key, and banners in a map by
 * their BannerBean. setData only replaces the list; views already built stay cached, so a card
 * that leaves and comes back keeps its view and state. The order-info card also holds the
 * MainPageListener, which reaches it whether the card is built before or after setListener.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.modules.business.address.AddressView;
import com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView;
import com.dortefen.huoyun.modules.cargoinsuran.CargoInsuranView;
import com.dortefen.huoyun.modules.main.MainCardTopView;
import com.dortefen.huoyun.modules.main.MainCardViewBean;
import com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.BannerBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards of the home page's OffsetLayout, by key: 5 time tabs, 4 car type, 1 addresses, 15 cargo
 * insurance, 13 order info, 2 a banner (payload BannerBean), 14 the room under the estimate bar.
 * Each card is built once and kept, so its state survives list changes.
 */
public class MainCardPagerAdapter extends BaseAdapter {

    private final Activity activity;
    private final WhiteBoard eventBus;
    private final List<MainCardViewBean> cards = new ArrayList<MainCardViewBean>();
    /**
     * One view per card key, built on first use and never removed.
     */
    private final SparseArray<View> cardViews = new SparseArray<View>();
    /**
     * Banner views by their BannerBean, so a lookup depends on BannerBean's equals and hashCode.
     */
    private final Map<BannerBean, View> bannerViews = new HashMap<BannerBean, View>();
    private MainPageListener listener;

    public MainCardPagerAdapter(Activity activity, WhiteBoard eventBus, FragmentManager fragmentManager) {
        this.activity = activity;
        this.eventBus = eventBus;
    }

    public void setData(List<MainCardViewBean> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setListener(MainPageListener listener) {
        this.listener = listener;
        // A card built earlier captured the listener that was current then, so the new listener is
        // passed to it here.
        View orderInfo = cardViews.get(13);
        if (orderInfo != null) {
            ((OrderInfoNewCardView) orderInfo).setInterface(listener);
        }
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
        // The key doubles as the id, so two entries with the same key share an id.
        return cards.get(position).getKey();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainCardViewBean card = cards.get(position);
        // Banners use their own map, because several banners can appear while all of them share
        // key 2.
        if (card.getKey() == 2) {
            return getBannerView((BannerBean) card.getMainViewBean(), parent);
        }
        // The cached view is returned even when a convertView is offered, so each card keeps its
        // state. A reused order-info card (key 13) is refreshed before it is returned.
        View view = cardViews.get(card.getKey());
        if (view == null) {
            view = createCard(card.getKey());
            cardViews.put(card.getKey(), view);
        } else if (card.getKey() == 13) {
            ((OrderInfoNewCardView) view).refresh();
        }
        return view;
    }

    private View createCard(int key) {
        switch (key) {
            case 5:
                return new MainCardTopView(activity, eventBus);
            case 4:
                return new CarTypeView(activity, eventBus);
            case 1:
                return new AddressView(activity, eventBus);
            case 15:
                return new CargoInsuranView(activity);
            case 13:
                OrderInfoNewCardView orderInfo = new OrderInfoNewCardView(activity, eventBus);
                orderInfo.setInterface(listener);
                return orderInfo;
            // Key 14, and any key not listed above, gets an empty view 74 dp tall.
            default:
                View space = new View(activity);
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ToastUtils.dp2px(activity, 74)));
                return space;
        }
    }

    private View getBannerView(final BannerBean banner, ViewGroup parent) {
        View view = bannerViews.get(banner);
        if (view == null) {
            // Inflated against parent without attaching it, so the layout params match the
            // parent's type.
            view = LayoutInflater.from(activity).inflate(R.layout.cardview_advertisement_item, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.ivBanner);
            if (!TextUtils.isEmpty(banner.getImgUrl())) {
                Picasso.with(activity).load(banner.getImgUrl()).into(image);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap posts the banner on the WhiteBoard under "advertisement_jump_key".
                    eventBus.send("advertisement_jump_key", banner);
                }
            });
            bannerViews.put(banner, view);
        }
        return view;
    }
}
