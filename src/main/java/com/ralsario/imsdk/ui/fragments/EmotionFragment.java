/*
 * Builds a paged emoji or sticker picker. onCreate keeps the argument Bundle, and onCreateView
 * inflates the layout and runs initViews, which reads the map type and keyboard height from that
 * Bundle and then calls populatePages. populatePages splits the keys returned by
 * InputDeleteHelper.getEmotionMap into fixed-size pages, wraps each page in a GridView, and hands
 * the list to EmotionPagerAdapter. A page-change listener keeps the EmojiIndicatorView in step
 * with the selected page. The lifecycle overrides forward their events to VdsAgent.
 */
package com.ralsario.imsdk.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.adapter.EmotionPagerAdapter;
import com.ralsario.imsdk.ui.views.EmojiIndicatorView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.EmojiInputHelper;
import unnamed.EmotionGridAdapter;
import unnamed.InputDeleteHelper;
import unnamed.ScreenUtil;
import unnamed.StickerGridAdapter;

@Instrumented
public class EmotionFragment extends Fragment {

    /**
     * Set in onCreate, so that initViews, which runs later from onCreateView, can read it.
     */
    private Bundle arguments;
    private int emotionMapType;
    private EmojiIndicatorView indicatorView;
    private ViewPager viewPager;
    private EmotionPagerAdapter adapter;
    private int keyboardHeight;

    /**
     * 创建一个fragment实例
     */
    public static <T extends Fragment> T createFragment(Class fClass, Bundle args) {
        Fragment fragment = null;

        try {
            // Class.newInstance needs fClass to have a public no-argument constructor.
            fragment = (Fragment) fClass.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        fragment.setArguments(args);

        // Unchecked cast; T is inferred from the caller's assignment, so a type mismatch surfaces
        // there as a ClassCastException.
        return (T) fragment;
    }

    /**
     * Builds one emoji page with seven columns. padding is used both as the top padding and as the
     * vertical spacing. The grid is sized gridWidth by height, and item clicks go to the listener
     * supplied by EmojiInputHelper.
     */
    private GridView createEmotionGrid(List<String> emotionNames, int gridWidth, int padding, int itemWidth, int height) {

        // 创建表情GridView
        GridView gridView = new GridView(getActivity());

        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(7);
        gridView.setPadding(0, padding, 0, 0);
        gridView.setVerticalSpacing(padding);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridWidth, height);

        gridView.setLayoutParams(params);

        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new EmotionGridAdapter(getActivity(),emotionNames,itemWidth,emotionMapType));
        gridView.setOnItemClickListener(EmojiInputHelper.getInstance().getOnItemClickListener());

        return gridView;
    }

    /**
     * Must run after onCreate has stored arguments. A missing key reads as 0, which selects the
     * emoji branch and gives a keyboardHeight of 0.
     */
    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.emotion_pager);
        indicatorView = (EmojiIndicatorView) rootView.findViewById(R.id.ll_point_group);
        emotionMapType = arguments.getInt("EMOTION_MAP_TYPE");
        keyboardHeight = arguments.getInt("KEYBOARD_HEIGHT");

        populatePages();
    }


    /**
     * Same as createEmotionGrid except for four columns and StickerGridAdapter, so an eight-item
     * page fills two rows of four.
     */
    private GridView createStickerGrid(List<String> emotionNames, int gridWidth, int padding, int itemWidth, int height) {

        GridView gridView = new GridView(getActivity());

        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(4);
        gridView.setPadding(0, padding, 0, 0);
        gridView.setVerticalSpacing(padding);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridWidth, height);

        gridView.setLayoutParams(params);

        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new StickerGridAdapter(getActivity(),emotionNames,itemWidth,emotionMapType));
        gridView.setOnItemClickListener(EmojiInputHelper.getInstance().getOnItemClickListener());

        return gridView;
    }

    private void populatePages() {
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());

        int emotionItemWidth = ScreenUtil.dp2px(getActivity(),30.0);
        int itemWidth = ScreenUtil.dp2px(getActivity(),55.0);
        // Worked example: a screen 1080 pixels wide gives (1080 - 540) / 7 = 77 with integer
        // division. The emoji grids use this as both top padding and vertical spacing.
        int horizontalSpacing = (screenWidth - 540)/7;

        // The keyboard height minus 57.5 dp converted to pixels; both the grids and the pager take
        // this height.
        int gridHeight = keyboardHeight - ScreenUtil.dp2px(getActivity(),57.5);
        Log.e("EmotionFragment", "keyBoardHeight: "+keyboardHeight );
        Set<Map.Entry<String, Integer>> entries = null;
        List<GridView> pageList = new ArrayList<>();
        List<String> colEmotions = new ArrayList<>();
        // Only types 0 and 1 build pages; any other value leaves the pager without an adapter and
        // the indicator untouched.
        switch (emotionMapType) {
            case 0:
                // 表情
                entries = InputDeleteHelper.getEmotionMap(emotionMapType).entrySet();


                // Keys are taken in the map's iteration order, and a new page is started each time
                // 20 have been collected; 45 keys give pages of 20, 20 and 5.
                for (Map.Entry<String, Integer> entry : entries) {

                    colEmotions.add(entry.getKey());
                    if (colEmotions.size() == 20) {
                        pageList.add(createEmotionGrid(colEmotions, screenWidth, horizontalSpacing, emotionItemWidth,gridHeight));
                        colEmotions = new ArrayList<>();
                    }
                }
                // The last partial page is padded with empty names up to exactly 20, so 5 leftover
                // keys get 15 blanks. An empty map produces zero pages.
                if (colEmotions.size()>0){
                    while (colEmotions.size()<20){
                        colEmotions.add("");
                    }
                    pageList.add(createEmotionGrid(colEmotions, screenWidth, horizontalSpacing, emotionItemWidth,gridHeight));
                }
                // 设置多少页（一个页面放不下）
                indicatorView.setCount(pageList.size());

                // 设置适配器数据
                adapter = new EmotionPagerAdapter(pageList);
                viewPager.setAdapter(adapter);
                // LinearLayout.LayoutParams replace the inflated ones, sizing the pager to the
                // full screen width and gridHeight.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth,gridHeight);
                viewPager.setLayoutParams(layoutParams);

                break;
            case 1:
                // 贴图
                entries = InputDeleteHelper.getEmotionMap(emotionMapType).entrySet();

                // Same chunking with pages of eight; sticker grids use a fixed 25 dp spacing
                // instead of horizontalSpacing.
                for (Map.Entry<String, Integer> entry : entries) {

                    colEmotions.add(entry.getKey());
                    if (colEmotions.size() == 8) {
                        pageList.add(createStickerGrid(colEmotions, screenWidth, ScreenUtil.dp2px(getContext(),25.0), itemWidth,gridHeight));
                        colEmotions = new ArrayList<>();
                    }
                }
                if (colEmotions.size()>0){
                    while (colEmotions.size()<8){
                        colEmotions.add("");
                    }
                    pageList.add(createStickerGrid(colEmotions, screenWidth, ScreenUtil.dp2px(getContext(),25.0), itemWidth,gridHeight));
                }
                // 设置多少页（一个页面放不下）
                indicatorView.setCount(pageList.size());

                // 设置适配器数据
                adapter = new EmotionPagerAdapter(pageList);
                viewPager.setAdapter(adapter);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(screenWidth,gridHeight);
                // Unlike the emoji branch, the sticker pager is centered within its parent.
                layoutParams1.gravity = Gravity.CENTER;
                viewPager.setLayoutParams(layoutParams1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.emotion_fragment, container, false);
        initViews(rootView);
        addPageChangeListener();
        return rootView;
    }

    protected void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the last selected page so the indicator can move from it; it starts at 0
            // to match the pager's first page.
            int currentPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old and new positions are passed before currentPage advances; swapping these
                // two lines would pass the same index twice.
                indicatorView.updateSelection(currentPage, position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden-state change to VdsAgent after the superclass has handled it;
        // onPause, onResume and setUserVisibleHint do the same for their own events.
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
