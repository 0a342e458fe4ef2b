/*
 * Builds a user profile screen from cached data. It inflates its layout into itself, then fills
 * the avatar, membership level, phone, real-name badge, advert banner, menu list and service grid
 * from DataCache and UserHelper; when the cache has no menu or grid, it uses bundled JSON assets
 * instead. updateView does all the filling: it runs once during construction and again on every
 * "person_view_update" event from the hosting BaseActivity, while "person_view_scroll_top" returns
 * the scroll view to the top. Six static listener classes each keep a reference to this view for
 * its Context, track an analytics event and open a URL read from the cache at click time; every
 * click first passes through ClickAspect and then a ClickGuard check. dispatchTouchEvent decides,
 * move by move, whether the parent may take over the touch stream.
 */
package com.dortefen.huoyun.modules.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.eldabex.app.protocol.user.domain.bean.MainMenuBean;
import com.eldabex.app.protocol.user.domain.bean.MyGridBean;
import com.eldabex.app.protocol.user.domain.bean.mine.MineDataNewBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.views.ScrollGridView;

import java.util.List;

import unnamed.CircleTransform;
import unnamed.DataCache;
import unnamed.EventSubscriber;
import unnamed.GridAdapter;
import com.squareup.picasso.Picasso;
import unnamed.MenuAdapter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.HashMap;
import java.util.Map;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.lib.router.SYRouter;
import org.aspectj.lang.ProceedingJoinPoint;
import com.eldabex.app.protocol.user.domain.bean.BannerBean;
import unnamed.BannerJumpHelper;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.helper.CityHelper;
import unnamed.UrlBuilder;

public class MineView extends RelativeLayout {

    /**
     * Made visible only when the cached main menu data has an advertisement with a non-empty icon;
     * tapping it goes through AdvertiseClickListener.
     */
    LinearLayout advertiseLayout ; //广告

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String tag = this.getClass().getSimpleName();

    //顶部视图相关变量
    private RelativeLayout photoLayout;
    private ImageView photoImage;
    /**
     * Set to hidden, unverified or verified by updateView from the two cached real-name fields.
     */
    private ImageView realNameImage; //是否实名认证的标识
    private TextView phoneText;//电话号
    private LinearLayout levelLayout;//会员
    private ImageView levelImage;
    private TextView levelText;//级别
    /**
     * Holds what inflate returns with attachToRoot true, which is this MineView itself, so lookups
     * through it search the inflated children.
     */
    private View rootView;

    //广告视图相关变量
    ImageView bannerImage;


    //功能菜单 变量
    RecyclerView recyclerView;
    MenuAdapter menuAdapter;
    /**
     * Raw text of the firstMenu.json asset; updateView parses it only when the cache has no button
     * list.
     */
    String menuJson;
    /**
     * The list last handed to menuAdapter: either the cached button list or the one parsed from
     * menuJson.
     */
    private List<MainMenuBean.FirstMenuItem> menuList;

    //用户服务项目 变量
    ScrollGridView gridView;
    GridAdapter gridAdapter;
    /**
     * Raw text of the myservice.json asset; updateView parses it only when DataCache has no grid
     * data.
     */
    String gridJson;

    private ScrollView scrollView;

    /**
     * Must be a BaseActivity: initView casts it to subscribe to events, and every listener passes
     * it to the router.
     */
    Context context;


    /**
     * The list last handed to gridAdapter: either the cached grid data or the list parsed from
     * gridJson.
     */
    private List<MyGridBean> gridList = null;

    private Space priceRuleSpace;
    private TextView priceRuleText;

    /**
     * Tapping it tracks "legal_terms" and opens the raw URL from the main menu cache.
     */
    private TextView rawText;

    TextView eldaBexTongFlag; //是否是速运通用户

    /**
     * All three constructors call initView, so inflation, binding and event subscriptions happen
     * the same way whether the view is created in code or from XML.
     */
    public MineView(Context context) {
        super(context);
        initView(context);
    }

    public MineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters here. Every view field must be bound, and both JSON assets read, before
     * updateView runs, because updateView writes to those fields and parses those strings. The
     * subscriptions are made after the first fill. Both casts to BaseActivity throw
     * ClassCastException if the view is created with any other kind of Context.
     */
    private void initView(Context context){
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_mine,this,true);
        scrollView = (ScrollView)rootView.findViewById(R.id.customScrollView);

        bindViews(rootView);
        initMenuRecycler(rootView);
        initServiceGrid(rootView);
        bindAdvertiseViews(rootView);

        updateView();

        ((BaseActivity)this.context).observe("person_view_update").subscribe(new EventSubscriber() {
            @Override
            public void onNext(Object obj) {
                String event = (String)obj;
                handleUpdate(event);
            }
            public void handleUpdate(String event){
                Log.i(tag, "MINE_VIEW_UPDATE");
                updateView();
            }
        });

        ((BaseActivity)this.context).observe("person_view_scroll_top").subscribe(new EventSubscriber() {
            @Override
            public void onNext(Object obj) {
                String event = (String)obj;
                handleScrollTop(event);
            }
            public void handleScrollTop(String event){
                Log.i(tag, "MINE_VIEW_UPDATE");
                if(scrollView != null){
                    scrollView.scrollTo(0,0);
                }
            }
        });
    }


    /**
     * Binds the header views; the avatar, the level row and the phone number each get their own
     * listener, which holds this view.
     */
    private void bindViews(View view) {
        photoImage = (ImageView)view.findViewById(R.id.iv_photo);
        photoLayout = (RelativeLayout)view.findViewById(R.id.rl_photo);
        realNameImage = (ImageView)view.findViewById(R.id.iv_realName);
        phoneText = (TextView)view.findViewById(R.id.tx_telphone);
        levelLayout = (LinearLayout)view.findViewById(R.id.ll_level);
        levelImage = (ImageView)view.findViewById(R.id.iv_level);
        levelText = (TextView)view.findViewById(R.id.tx_level);
        photoLayout.setOnClickListener(new AvatarClickListener(this));

        levelLayout.setOnClickListener(new LevelClickListener(this));

        // The phone number has its own listener class, but its handler tracks the same event and
        // opens the same membership URL as the level row.
        phoneText.setOnClickListener(new PhoneClickListener(this));
    }

    /**
     * Binds the advert, terms and price-rule views. Their click handlers read DataCache when
     * clicked, not the values shown at the last updateView.
     */
    private void bindAdvertiseViews(View view) {
        rawText = (TextView)view.findViewById(R.id.tx_raw);
        priceRuleText = (TextView)view.findViewById(R.id.tx_price_rule);
        priceRuleSpace = (Space)view.findViewById(R.id.space_price_rule);
        eldaBexTongFlag = (TextView)view.findViewById(R.id.txtEldaBexTongFlag);

        bannerImage = (ImageView)view.findViewById(R.id.ivBanner);
        advertiseLayout = (LinearLayout)view.findViewById(R.id.ll_advertise);
        advertiseLayout.setOnClickListener(new AdvertiseClickListener(this));
        rawText.setOnClickListener(new TermsClickListener(this));

        priceRuleText.setOnClickListener(new PriceRuleClickListener(this));
    }


    private void initMenuRecycler(View view) {
        //使用recycleview一定要设置布局管理，否则不会显示出来。
        recyclerView = (RecyclerView)view.findViewById(R.id.recyview_btn);
        recyclerView.setVerticalScrollBarEnabled(false);
        // The adapter starts empty; rows arrive only through the setData calls in updateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //设置适配器
        menuAdapter = new MenuAdapter(context);
        recyclerView.setAdapter(menuAdapter);

    }

    private void initServiceGrid(View view) {
        gridView = (ScrollGridView)view.findViewById(R.id.gridviewService);
        gridView.setVerticalScrollBarEnabled(false);
        gridAdapter = new GridAdapter(context);
        gridView.setAdapter(gridAdapter);
        // A transparent selector removes the default pressed highlight on grid items.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Both asset files, including the menu one, are read once here; every later updateView
        // reparses these same strings instead of reading the assets again.
        gridJson = ToastUtils.readAsset("myservice.json",context);
        menuJson = ToastUtils.readAsset("firstMenu.json",context);
    }

    /**
     * Runs at construction and on every update event, so each block rewrites its views from
     * whatever is cached at that moment. Where a branch sets nothing, the view keeps what the
     * previous run or the layout left.
     */
    private void updateView(){
        Log.i(tag, "updataView ---begin");
        // With no head image URL, the default drawable is set directly. With a URL, the same
        // drawable is the placeholder while loading and the fallback on a load error, and
        // CircleTransform crops the loaded image.
        if(!TextUtils.isEmpty(UserHelper.newInstance().getHeadImgUrl())){
            Picasso.with(context)
                    .load(UserHelper.newInstance().getHeadImgUrl())
                    .placeholder(R.drawable.icon_mine_photo)
                    .error(R.drawable.icon_mine_photo)
                    .transform(new CircleTransform())
                    .into(photoImage);
        }else{
            photoImage.setImageResource(R.drawable.icon_mine_photo);
        }

        // The level icon, level text and phone number are written only when mine data is cached;
        // otherwise they keep their earlier contents.
        if(null != DataCache.getMineData()){
            MineDataNewBean data = DataCache.getMineData();
            Picasso.with(context)
                    .load(data.getData().getLevelIcon())
                    .into(levelImage);
            levelText.setText(data.getData().getMembershipLevel());
            phoneText.setText(UserHelper.newInstance().getMobile());

            // 只有获取到实名认证的数据时，才显示实名认证标识.
            if(TextUtils.isEmpty(data.getData().getRealnameAuthenticationUrl())
                    && TextUtils.isEmpty(data.getData().getIsRealnameAuthentication())) {
                realNameImage.setVisibility(View.GONE);
            }else if("0".equals(data.getData().getIsRealnameAuthentication())){
                Picasso.with(context).load(R.drawable.icon_mine_un_realname).into(realNameImage);
                realNameImage.setVisibility(VISIBLE);
            }else if("1".equals(data.getData().getIsRealnameAuthentication())){
                Picasso.with(context).load(R.drawable.icon_mine_realname).into(realNameImage);
                realNameImage.setVisibility(VISIBLE);
            }
        }
        //加载广告图片
        if(null != DataCache.getMainMenuData() && null != DataCache.getMainMenuData().getAdvertisement()){
            MainMenuBean.Advertisement ad = DataCache.getMainMenuData().getAdvertisement();
            if (!TextUtils.isEmpty(ad.getIcon())) {
                advertiseLayout.setVisibility(VISIBLE);
                Picasso.with(context).load(ad.getIcon()).into(bannerImage);
            }else
                advertiseLayout.setVisibility(GONE);
        }else
            advertiseLayout.setVisibility(GONE);

        // The cached button list takes priority; otherwise the bundled menu JSON is parsed. A
        // parse failure is only printed, so the adapter keeps whatever rows it already had.
        if(null != DataCache.getMainMenuData() && null != DataCache.getMainMenuData().getBtnList()){
            menuList = DataCache.getMainMenuData().getBtnList();
            menuAdapter.setData(menuList);
        }else{
            try {
                menuList = JSON.parseObject(menuJson, new TypeReference<List<MainMenuBean.FirstMenuItem>>(){});
                menuAdapter.setData(menuList);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        //无缓存数据时使用本地json中的服务项
        try {
            // The grid uses the same fallback: a null cache means the asset list. An exception
            // while parsing skips setData, which leaves the earlier items in place.
            if(null == DataCache.getGridData()) {
                gridList = JSON
                        .parseObject(gridJson, new TypeReference<List<MyGridBean>>() {
                        });
            }else{
              gridList = DataCache.getGridData();
            }
            gridAdapter.setData(gridList);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The price-rule link and its spacer change visibility only when main menu data exists;
        // with no data they keep their current state. With data, an empty price-rule URL hides
        // both and any other value shows both.
        if(null != DataCache.getMainMenuData()){
            //没有计价规则地址时隐藏计价规则
            if(TextUtils.isEmpty(DataCache.getMainMenuData().getPriceRuleUrl())){
                priceRuleText.setVisibility(GONE);
                priceRuleSpace.setVisibility(GONE);
            }else {
                priceRuleText.setVisibility(VISIBLE);
                priceRuleSpace.setVisibility(VISIBLE);
            }

        }
        // Runs on every call, even when the grid block above threw.
        gridAdapter.notifyDataSetChanged();

        Log.i(tag,"updataView ---end ");
    }

    /**
     * Gesture state for dispatchTouchEvent. The totals are sums of absolute steps since the last
     * ACTION_DOWN, and lastX/lastY hold the previous event position.
     */
    int totalDx = 0;
    int totalDy = 0;
    int lastX = -1;
    int lastY = -1;

    /**
     * Each gesture begins by forbidding the parent to intercept. On each move, total horizontal
     * travel multiplied by 1.5 is compared with total vertical travel. Example: steps of 10 right
     * and 20 down give 15 < 20, so the parent stays blocked and this view keeps the vertical
     * scroll. Steps of 30 right and 10 down give 45 >= 10, so the parent may take over. Equal
     * travel, such as 10 and 10, also frees the parent. Other actions change no state, and every
     * event still goes to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = x;
                lastY = y;
                // 触摸初始化
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Taking absolute values makes back-and-forth motion add up instead of cancelling
                // out, so a zigzag counts as its full travel.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                if (totalDx * 1.5 >= totalDy) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the real-name verification page from the avatar and tracks "Avatar_click"; as a static
     * class, it reaches the view's Context only through the mineView reference.
     */
    public static class AvatarClickListener implements android.view.View.OnClickListener {
        /**
         * The join point's static part for onClick; ajc$preClinit sets it when the class loads,
         * and every click reuses it.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final MineView mineView;

        /**
         * Each click first goes to VdsAgent. Then a join point and an array of listener, view and
         * join point are wrapped in AvatarClickClosure and handed to ClickAspect. Any Throwable
         * from that chain is rethrown unchecked through sneakyThrow.
         */
        @Override
        @Instrumented
        public void onClick(View v) {
            try {
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objArr = new Object[]{this, v, jp};
                aspect.OnClickListener((new AvatarClickClosure(objArr)).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Entry point that attaches the shared ClickGuard instance before the guard check; the
         * cast requires the incoming join point to be a ProceedingJoinPoint.
         */
        public static final void onClickAdvice(AvatarClickListener ajc$this, View v, JoinPoint joinPoint) {
            ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        /**
         * Routes only when a verification URL exists and the status is "0". A verified user or an
         * empty cache gets only the analytics event, which is tracked after any routing, in every
         * case.
         */
        private static final void handleClick(AvatarClickListener ajc$this, View v, JoinPoint joinPoint) {
            if (DataCache.getMineData() != null) {
                MineDataNewBean data = DataCache.getMineData();
                if (!TextUtils.isEmpty(data.getData().getRealnameAuthenticationUrl()) && "0".equals(data.getData().getIsRealnameAuthentication())) {
                    SYRouter.getInstance().autoLink(ajc$this.mineView.context, data.getData().getRealnameAuthenticationUrl());
                }
            }

            Map<String, String> pms = new HashMap<>();
            pms.put("page_name", "personal_center");
            pms.put("page_type", "personal_center");
            AnalyticsTracker.getInstance().track("Avatar_click", pms);
        }

        // 防止快速重复点击
        private static final void ajc$around(AvatarClickListener ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
            // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
            // drops it otherwise. The flag is cleared after each run.
            if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                handleClick(ajc$this, v, proceedingJoinPoint);
                ClickGuard.setClickAllowed(clickGuard, false);
            }

        }

        AvatarClickListener(MineView mineView) {
            this.mineView = mineView;
        }

        /**
         * Records this listener's onClick signature as the static part. It must run before the
         * first onClick, which the static block below ensures.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("MineView.java", AvatarClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$3", "android.view.View", "v", "", "void"), 145);
        }

        static {
            ajc$preClinit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Opens the membership page from the level row and tracks "Member_information_click".
     */
    public static class LevelClickListener implements android.view.View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final MineView mineView;

        @Override
        @Instrumented
        public void onClick(View v) {
            // Same dispatch chain as the avatar listener, but it wraps MembershipClickClosure
            // before handing off to ClickAspect.
            try {
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objArr = new Object[]{this, v, jp};
                aspect.OnClickListener((new MembershipClickClosure(objArr)).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Pairs this listener with the shared ClickGuard; the join point must be a
         * ProceedingJoinPoint for the cast to succeed.
         */
        public static final void onClickAdvice(LevelClickListener ajc$this, View v, JoinPoint joinPoint) {
            ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        /**
         * Tracks first, so the event is logged even when there is no cache or no membership URL
         * and nothing opens.
         */
        private static final void handleClick(LevelClickListener ajc$this, View v, JoinPoint joinPoint) {
            Map<String, String> pms = new HashMap<>();
            pms.put("page_name", "personal_center");
            pms.put("page_type", "personal_center");
            AnalyticsTracker.getInstance().track("Member_information_click", pms);
            if (DataCache.getMineData() != null) {
                MineDataNewBean data = DataCache.getMineData();
                if (!TextUtils.isEmpty(data.getData().getMembershipURL())) {
                    SYRouter.getInstance().autoLink(ajc$this.mineView.context, data.getData().getMembershipURL());
                }
            }

        }

        // 防止快速重复点击
        private static final void ajc$around(LevelClickListener ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
            // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
            // drops it otherwise. The flag is cleared after each run.
            if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                handleClick(ajc$this, v, proceedingJoinPoint);
                ClickGuard.setClickAllowed(clickGuard, false);
            }

        }

        LevelClickListener(MineView mineView) {
            this.mineView = mineView;
        }

        /**
         * Builds the static part used by every onClick of this class; the static block runs it
         * once, when the class is first loaded.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("MineView.java", LevelClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$4", "android.view.View", "v", "", "void"), 161);
        }

        static {
            ajc$preClinit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Bound to the phone number. Its click tracks "Member_information_click" and opens the
     * membership URL just as the level row does, so analytics records both taps under one event
     * name.
     */
    public static class PhoneClickListener implements android.view.View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final MineView mineView;

        @Override
        @Instrumented
        public void onClick(View v) {
            // Same dispatch chain as the others, but it wraps MembershipClickClosureAlt.
            try {
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objArr = new Object[]{this, v, jp};
                aspect.OnClickListener((new MembershipClickClosureAlt(objArr)).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Passes the click on to the guard check together with the shared ClickGuard instance.
         */
        public static final void onClickAdvice(PhoneClickListener ajc$this, View v, JoinPoint joinPoint) {
            ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        /**
         * The membership URL is read from DataCache at click time; with no cache or an empty URL,
         * only the event is tracked.
         */
        private static final void handleClick(PhoneClickListener ajc$this, View v, JoinPoint joinPoint) {
            Map<String, String> pms = new HashMap<>();
            pms.put("page_name", "personal_center");
            pms.put("page_type", "personal_center");
            AnalyticsTracker.getInstance().track("Member_information_click", pms);
            if (DataCache.getMineData() != null) {
                MineDataNewBean data = DataCache.getMineData();
                if (!TextUtils.isEmpty(data.getData().getMembershipURL())) {
                    SYRouter.getInstance().autoLink(ajc$this.mineView.context, data.getData().getMembershipURL());
                }
            }

        }

        // 防止快速重复点击
        private static final void ajc$around(PhoneClickListener ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
            // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
            // drops it otherwise. The flag is cleared after each run.
            if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                handleClick(ajc$this, v, proceedingJoinPoint);
                ClickGuard.setClickAllowed(clickGuard, false);
            }

        }

        PhoneClickListener(MineView mineView) {
            this.mineView = mineView;
        }

        /**
         * Sets ajc$tjp_0 from the static block, before any click of this class can reach onClick.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("MineView.java", PhoneClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$5", "android.view.View", "v", "", "void"), 176);
        }

        static {
            ajc$preClinit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Opens the cached advertisement and tracks "Personal_center_advertising_space".
     */
    public static class AdvertiseClickListener implements android.view.View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final MineView mineView;

        @Override
        @Instrumented
        public void onClick(View v) {
            // Same dispatch chain as the other listeners, with AdClickClosure as the wrapper.
            try {
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objArr = new Object[]{this, v, jp};
                aspect.OnClickListener((new AdClickClosure(objArr)).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void onClickAdvice(AdvertiseClickListener ajc$this, View v, JoinPoint joinPoint) {
            ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        /**
         * The advert's jump URL fills both urlJump and adContentUrl of the BannerBean, alongside
         * the title and icon, before BannerJumpHelper takes over. Without a cached advertisement
         * nothing opens, but the event is still tracked.
         */
        private static final void handleClick(AdvertiseClickListener ajc$this, View v, JoinPoint joinPoint) {
            Map<String, String> pms = new HashMap<>();
            pms.put("page_name", "personal_center");
            pms.put("page_type", "personal_center");
            AnalyticsTracker.getInstance().track("Personal_center_advertising_space", pms);
            if (DataCache.getMainMenuData() != null && DataCache.getMainMenuData().getAdvertisement() != null) {
                MainMenuBean.Advertisement advertisement = DataCache.getMainMenuData().getAdvertisement();
                BannerBean banner = new BannerBean();
                banner.setAdTitle(advertisement.getTitle());
                banner.setUrlJump(advertisement.getJumpUrl());
                banner.setImgUrl(advertisement.getIcon());
                banner.setAdContentUrl(advertisement.getJumpUrl());
                BannerJumpHelper.jump(banner);
            }

        }

        // 防止快速重复点击
        private static final void ajc$around(AdvertiseClickListener ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
            // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
            // drops it otherwise. The flag is cleared after each run.
            if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                handleClick(ajc$this, v, proceedingJoinPoint);
                ClickGuard.setClickAllowed(clickGuard, false);
            }

        }

        AdvertiseClickListener(MineView mineView) {
            this.mineView = mineView;
        }

        /**
         * Prepares the static part for this listener's onClick; the static block runs it at class
         * load.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("MineView.java", AdvertiseClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$6", "android.view.View", "v", "", "void"), 204);
        }

        static {
            ajc$preClinit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Opens the terms page at the main menu cache's raw URL.
     */
    public static class TermsClickListener implements android.view.View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final MineView mineView;

        @Override
        @Instrumented
        public void onClick(View v) {
            // Same dispatch chain, wrapping TermsClickClosure.
            try {
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objArr = new Object[]{this, v, jp};
                aspect.OnClickListener((new TermsClickClosure(objArr)).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void onClickAdvice(TermsClickListener ajc$this, View v, JoinPoint joinPoint) {
            ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        /**
         * Tracks "legal_terms" on every click that passes the guard; routes only when main menu
         * data exists and its raw URL is non-empty.
         */
        private static final void handleClick(TermsClickListener ajc$this, View v, JoinPoint joinPoint) {
            Map<String, String> pms = new HashMap<>();
            pms.put("page_name", "personal_center");
            pms.put("page_type", "personal_center");
            AnalyticsTracker.getInstance().track("legal_terms", pms);
            if (DataCache.getMainMenuData() != null) {
                String url = DataCache.getMainMenuData().getRawUrl();
                if (!TextUtils.isEmpty(url)) {
                    SYRouter.getInstance().autoLink(ajc$this.mineView.context, url);
                }
            }

        }

        // 防止快速重复点击
        private static final void ajc$around(TermsClickListener ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
            // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
            // drops it otherwise. The flag is cleared after each run.
            if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                handleClick(ajc$this, v, proceedingJoinPoint);
                ClickGuard.setClickAllowed(clickGuard, false);
            }

        }

        TermsClickListener(MineView mineView) {
            this.mineView = mineView;
        }

        /**
         * Prepares the static part for this listener's onClick; the static block runs it at class
         * load.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("MineView.java", TermsClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$7", "android.view.View", "v", "", "void"), 225);
        }

        static {
            ajc$preClinit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Opens the price-rule page with the current city id added to the URL, and tracks
     * "valuation_standard".
     */
    public static class PriceRuleClickListener implements android.view.View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final MineView mineView;

        @Override
        @Instrumented
        public void onClick(View v) {
            // Same dispatch chain, wrapping PriceRuleClickClosure.
            try {
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objArr = new Object[]{this, v, jp};
                aspect.OnClickListener((new PriceRuleClickClosure(objArr)).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void onClickAdvice(PriceRuleClickListener ajc$this, View v, JoinPoint joinPoint) {
            ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        /**
         * The city id comes from the chosen city if CityHelper.isCityValid accepts it, otherwise
         * from the location city if that is valid, otherwise it stays 0. Example: an invalid
         * chosen city and a location city with id 21 give "21"; two invalid cities give "0".
         */
        private static final void handleClick(PriceRuleClickListener ajc$this, View v, JoinPoint joinPoint) {
            Map<String, String> pms = new HashMap<>();
            pms.put("page_name", "personal_center");
            pms.put("page_type", "personal_center");
            AnalyticsTracker.getInstance().track("valuation_standard", pms);
            if (DataCache.getMainMenuData() != null) {
                String priceRuleUrl = DataCache.getMainMenuData().getPriceRuleUrl();
                CityBean city = CityHelper.newInstance().getChoosedCityBean();
                Long cityId = 0L;
                if (CityHelper.isCityValid(city)) {
                    cityId = city.getMCityId();
                } else {
                    city = CityHelper.newInstance().getLocationCityBean();
                    if (CityHelper.isCityValid(city)) {
                        cityId = city.getMCityId();
                    }
                }

                // The URL is checked only after the city lookup. An empty price-rule URL opens
                // nothing, though the event was already tracked; updateView normally hides the
                // link in that case.
                if (!TextUtils.isEmpty(priceRuleUrl)) {
                    // The city id goes into UrlBuilder.build as a string together with the cached
                    // price-rule URL, and the result is what the router opens.
                    priceRuleUrl = UrlBuilder.build(priceRuleUrl, -1, cityId.toString(), "");
                    SYRouter.getInstance().autoLink(ajc$this.mineView.context, priceRuleUrl);
                }
            }

        }

        // 防止快速重复点击
        private static final void ajc$around(PriceRuleClickListener ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
            // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
            // drops it otherwise. The flag is cleared after each run.
            if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                handleClick(ajc$this, v, proceedingJoinPoint);
                ClickGuard.setClickAllowed(clickGuard, false);
            }

        }

        PriceRuleClickListener(MineView mineView) {
            this.mineView = mineView;
        }

        /**
         * Prepares the static part for this listener's onClick; the static block runs it at class
         * load.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("MineView.java", PriceRuleClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$8", "android.view.View", "v", "", "void"), 241);
        }

        static {
            ajc$preClinit();
        }

        // 不声明地重新抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
