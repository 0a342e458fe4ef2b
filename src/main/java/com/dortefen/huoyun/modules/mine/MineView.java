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

/**
 * Personal-center panel: a header with avatar, membership level and phone, an advertisement
 * banner, a function menu list, a service grid and text links. The hosting Context must be a
 * BaseActivity, because initView casts it to subscribe to refresh events.
 */
public class MineView extends RelativeLayout {

    LinearLayout advertiseLayout ; //广告

    private String tag = this.getClass().getSimpleName();

    //顶部视图相关变量
    private RelativeLayout photoLayout;
    private ImageView photoImage;
    private ImageView realNameImage; //是否实名认证的标识
    private TextView phoneText;//电话号
    private LinearLayout levelLayout;//会员
    private ImageView levelImage;
    private TextView levelText;//级别
    private View rootView;

    //广告视图相关变量
    ImageView bannerImage;


    //功能菜单 变量
    RecyclerView recyclerView;
    MenuAdapter menuAdapter;
    String menuJson;
    private List<MainMenuBean.FirstMenuItem> menuList;

    //用户服务项目 变量
    ScrollGridView gridView;
    GridAdapter gridAdapter;
    String gridJson;

    private ScrollView scrollView;

    Context context;


    private List<MyGridBean> gridList = null;

    private Space priceRuleSpace;
    private TextView priceRuleText;

    private TextView rawText;

    TextView eldaBexTongFlag; //是否是速运通用户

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
     * Views and adapters must be bound, and the bundled JSON read, before updateView runs, because
     * updateView writes to all of them without null checks.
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


    private void bindViews(View view) {
        photoImage = (ImageView)view.findViewById(R.id.iv_photo);
        photoLayout = (RelativeLayout)view.findViewById(R.id.rl_photo);
        realNameImage = (ImageView)view.findViewById(R.id.iv_realName);
        phoneText = (TextView)view.findViewById(R.id.tx_telphone);
        levelLayout = (LinearLayout)view.findViewById(R.id.ll_level);
        levelImage = (ImageView)view.findViewById(R.id.iv_level);
        levelText = (TextView)view.findViewById(R.id.tx_level);
        photoLayout.setOnClickListener(new MineView$4(this));

        levelLayout.setOnClickListener(new MineView$5(this));

        phoneText.setOnClickListener(new MineView$6(this));
    }

    private void bindAdvertiseViews(View view) {
        rawText = (TextView)view.findViewById(R.id.tx_raw);
        priceRuleText = (TextView)view.findViewById(R.id.tx_price_rule);
        priceRuleSpace = (Space)view.findViewById(R.id.space_price_rule);
        eldaBexTongFlag = (TextView)view.findViewById(R.id.txtEldaBexTongFlag);

        bannerImage = (ImageView)view.findViewById(R.id.ivBanner);
        advertiseLayout = (LinearLayout)view.findViewById(R.id.ll_advertise);
        advertiseLayout.setOnClickListener(new MineView$7(this));
        rawText.setOnClickListener(new MineView$8(this));

        priceRuleText.setOnClickListener(new MineView$9(this));
    }


    private void initMenuRecycler(View view) {
        //使用recycleview一定要设置布局管理，否则不会显示出来。
        recyclerView = (RecyclerView)view.findViewById(R.id.recyview_btn);
        recyclerView.setVerticalScrollBarEnabled(false);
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
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // These asset JSON strings are read once here and serve as the fallback in updateView when
        // no cached menu or grid data exists.
        gridJson = ToastUtils.readAsset("myservice.json",context);
        menuJson = ToastUtils.readAsset("firstMenu.json",context);
    }

    /**
     * Can run repeatedly. Each call overwrites what the previous one set, except where a branch
     * below leaves a view untouched.
     */
    private void updateView(){
        Log.i(tag, "updataView ---begin");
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

        // Without cached mine data, the level, phone and real-name badge keep whatever they showed
        // before.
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

        // The server-provided menu wins. The bundled firstMenu.json is used only when there is no
        // menu data or no button list. A parse failure leaves the adapter's previous list in
        // place.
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
            // The service grid uses the same fallback: cached data first, the bundled
            // myservice.json otherwise.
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
        // Without menu data, the price-rule link and its spacer keep their previous visibility.
        // The two are always shown or hidden together.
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
        gridAdapter.notifyDataSetChanged();

        Log.i(tag,"updataView ---end ");
    }

    /**
     * Touch bookkeeping for dispatchTouchEvent: the summed absolute movement since the last
     * ACTION_DOWN, and the previous pointer position.
     */
    int totalDx = 0;
    int totalDy = 0;
    int lastX = -1;
    int lastY = -1;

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
                // Absolute deltas are summed, so back-and-forth movement keeps adding up instead
                // of cancelling out.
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
}
