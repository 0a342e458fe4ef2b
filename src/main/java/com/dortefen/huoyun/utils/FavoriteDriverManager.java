/*
 * Keeps the set of favourite driver ids for the logged-in user and changes that set on the server.
 * Every read through isFavorite first calls loadFavorites, which requests the list once per user
 * id and fills the set when the answer comes. A FavoriteDriverChangeEvent then lets pages redraw.
 * toggleFavorite adds or deletes the order's driver depending on what the set holds now, and it
 * updates the set, the icon and a toast only after the server answers with code 0. All answers are
 * observed on the main thread, where the set and favoritesUid are changed.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.FavDriverListBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.event.FavoriteDriverChangeEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds or removes an order's driver from the favourite drivers and shows the state on its icon
 * (selected = favourite). The favourites are read from the server once for each logged-in user;
 * when they arrive the change event lets the pages show them.
 */
public class FavoriteDriverManager {
    /**
     * One shared instance, so every page sees the same set and the same load state.
     */
    private static final FavoriteDriverManager INSTANCE = new FavoriteDriverManager();
    /**
     * Driver sids for favoritesUid. The set is empty while the list is loading, and it stays empty
     * after a failed or non-zero answer.
     */
    private final Set<String> favorites = new HashSet<String>();
    /**
     * The user whose list was last requested; null means the next read requests it again. It is
     * set before the answer arrives, so reads made in the meantime send no second request.
     */
    private String favoritesUid;

    public static FavoriteDriverManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the order or its driver is missing. Such an order never counts as a favourite and
     * cannot be toggled.
     */
    private static String sid(OrderBean order) {
        return order == null || order.getDriver() == null ? null : order.getDriver().getSid();
    }

    /**
     * Can answer false for a real favourite while the first load runs. The change event posted
     * when the list arrives is the cue to ask again.
     */
    public boolean isFavorite(OrderBean order) {
        loadFavorites();
        return favorites.contains(sid(order));
    }

    private void loadFavorites() {
        final String uid = UserHelper.newInstance().getUid();
        // With no logged-in user nothing is requested, and the set keeps what it holds.
        if (TextUtils.isEmpty(uid) || uid.equals(favoritesUid)) {
            return;
        }
        favoritesUid = uid;
        // Cleared here so that a previous user's favourites are not shown while this user's list
        // loads.
        favorites.clear();
        ApiRetrofit.getInstance().create(OrderApi.class).getFavoriteDriverList(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                CommonBean bean = RequestHelper.parseResponse(result);
                // A non-zero code gives no list, so the set stays empty. Because favoritesUid
                // still names this user, nothing is requested again until refresh runs or the user
                // changes.
                FavDriverListBean list = bean.getCode() == 0 ? JSON.parseObject(bean.getDataString(), FavDriverListBean.class) : null;
                // Drops an answer from an older request. If the user changed or refresh ran in the
                // meantime, favoritesUid no longer equals the uid this request captured.
                if (!uid.equals(favoritesUid) || list == null || list.getFavoriteDrivers() == null) {
                    return;
                }
                // The list is grouped; every driver of every group goes into one flat set of sids.
                for (FavDriverListBean.DriverListBean group : list.getFavoriteDrivers()) {
                    for (FavDriverListBean.DriverListBean.FavoriteDriverBean driver : group.getDriverList()) {
                        favorites.add(driver.getSid());
                    }
                }
                EventBusHelper.post2(new FavoriteDriverChangeEvent());
            }
        }, new Consumer<Throwable>() {
            // The mark is cleared only if it still names this uid, so this failure cannot force a
            // reload over a newer user's request.
            @Override
            public void accept(Throwable throwable) throws Exception {
                // not read: the next look asks again
                if (uid.equals(favoritesUid)) {
                    favoritesUid = null;
                }
            }
        });
    }

    /** The favourites were changed on another page: they are read again at the next look. */
    public void refresh() {
        // The set is kept as it is. The next read clears it and requests the list again. An answer
        // that arrives before that read finds favoritesUid null and is ignored.
        favoritesUid = null;
    }

    public void updateFavIcon(ImageView icon, OrderBean order) {
        if (icon != null) {
            icon.setSelected(isFavorite(order));
        }
    }

    public void showToggleConfirm(final Context context, final View icon, final OrderBean order) {
        // The question follows the current state: remove when the driver is already a favourite,
        // add otherwise.
        String title = context.getString(isFavorite(order) ? R.string.fav_driver_remove_confirm : R.string.fav_driver_add_confirm);
        DialogManager.getInstance().showCommonDialog(context, title, "", context.getString(R.string.sure),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String tag) {
                        // The toggle runs only from the positive button; cancel does nothing.
                        toggleFavorite(context, icon, order);
                    }
                }, context.getString(R.string.cancel), null);
    }

    public void toggleFavorite(final Context context, final View icon, OrderBean order) {
        final String sid = sid(order);
        // Orders without a driver sid return at once, with no request and no toast.
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // The direction comes from the local set at call time, not from the server.
        final boolean remove = favorites.contains(sid);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("sid", sid);
        OrderApi api = ApiRetrofit.getInstance().create(OrderApi.class);
        Observable<String> request = remove ? api.deleteFavoriteDriver(params) : api.addFavoriteDriver(params);
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                CommonBean bean = RequestHelper.parseResponse(result);
                // The set, the icon and the event change only on success; a failed request leaves
                // all three as they were.
                if (!bean.isNull() && bean.getCode() == 0) {
                    if (remove) {
                        favorites.remove(sid);
                    } else {
                        favorites.add(sid);
                    }
                    // icon is used here without a null check, so callers must pass a real view.
                    icon.setSelected(!remove);
                    ToastUtils.showIconToast(R.drawable.icon_fav_driver_success,
                            context.getString(remove ? R.string.fav_driver_removed : R.string.fav_driver_added));
                    EventBusHelper.post2(new FavoriteDriverChangeEvent());
                } else {
                    // Shows the server's message when it has one; an empty message falls back to
                    // the generic network-failure text.
                    ToastUtils.showIconToast(R.drawable.icon_fav_driver_fail,
                            TextUtils.isEmpty(bean.getCodeMsg()) ? context.getString(R.string.net_work_fail) : bean.getCodeMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showIconToast(R.drawable.icon_fav_driver_fail, context.getString(R.string.net_work_fail));
            }
        });
    }
}
