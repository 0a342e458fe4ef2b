/*
 * Shows a popup at the top of the screen with campaign images that the user swipes sideways. The
 * JSON array given to newInstance is parsed into ActivityPagerBean pages, and each page is drawn
 * as a rounded ImageView inside a horizontal scroll view. When scrolling goes idle, pageOffsetFor
 * picks the nearest page, moves the indicator and snaps to it. On opening, a line is drawn along
 * pathView and then the pager fades in; the dismiss button does nothing until both animations
 * finish. Tapping a page logs an analytics event and opens its target, sending the user to log in
 * first when required.
 */
package com.dortefen.huoyun.proviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.BitmapUtils;
import com.dortefen.android.lib.commons.ScreenUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.InviteActivity;
import com.dortefen.huoyun.activity.PromoteActivity;
import com.dortefen.huoyun.activity.WebActivity;
import com.dortefen.huoyun.bean.ActivityPagerBean;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.image.ImageLoadCallbacks;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.AnimatedPathView;
import com.dortefen.huoyun.views.CircleIndicator2;
import com.dortefen.huoyun.views.SyHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityPopupDialog extends DialogFragment implements View.OnClickListener {
  private ViewPager viewPager;

  private Context context;
  private CircleIndicator2 indicator;
  private AnimatedPathView pathView;
  private Button dismissButton;
  private SyHorizontalScrollView scrollView;
  private List<ActivityPagerBean> pagers;
  private LinearLayout contentLayout;
  /**
   * True from the start of the path animation until the pager fade-in ends; while it is set, the
   * dismiss button is ignored.
   */
  private boolean animating = false;
  /**
   * Total width of all pages and their margins. 0 means not measured yet, and updateData resets it
   * so the next idle scroll measures it again.
   */
  private int contentWidth = 0;
  /**
   * Page height as a multiple of page width, so a 960 px wide page is 1248 px tall.
   */
  private double pathRatio = 1.3;
  /**
   * The page tapped last, kept so the tap can be replayed when the login screen returns RESULT_OK.
   */
  private ActivityPagerBean selectedPager;

  /**
   * The page JSON is stored in the fragment arguments under "data". The framework restores the
   * arguments when it recreates the fragment, so onCreateDialog can read the JSON there.
   */
  public static ActivityPopupDialog newInstance(String dataStr) {
    ActivityPopupDialog popupFragment = new ActivityPopupDialog();
    Bundle bundle = new Bundle();
    bundle.putString("data", dataStr);
    popupFragment.setArguments(bundle);
    return popupFragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Kept so it can be cast to Activity later for the screen width.
    context = activity;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String dataStr = getArguments().getString("data");
    View popupView = LayoutInflater.from(context).inflate(R.layout.layout_activitypopup_dialog, null);
    viewPager = (ViewPager) popupView.findViewById(R.id.activity_viewpager);
    indicator = (CircleIndicator2) popupView.findViewById(R.id.circle_indicator);
    pathView = (AnimatedPathView) popupView.findViewById(R.id.animated_path);
    dismissButton = (Button) popupView.findViewById(R.id.btn_dismissdialog);
    dismissButton.setOnClickListener(this);
    scrollView = (SyHorizontalScrollView) popupView.findViewById(R.id.scrollView);
    // A Handler created without a looper binds to the current thread's looper, which here is the
    // main thread.
    scrollView.setHandler(new Handler());
    scrollView.setOnScrollStateChangedListener(new SyHorizontalScrollView.ScrollStateListener() {
      @Override
      public void onScrollStateChanged(SyHorizontalScrollView.ScrollType scrollState) {
        if (scrollState == SyHorizontalScrollView.ScrollType.IDLE) {
          // The content width is measured on the first idle scroll after the pages are set, and reused after that.
          if (contentWidth == 0) {
            int measuredWidth = contentLayout.getMeasuredWidth();
            contentWidth = measuredWidth;
          }
          // -1 means there are no pages, and the scroll position is left as it is.
          int i = pageOffsetFor(scrollView.getScrollX());
          if (i != -1){
            scrollView.smoothScrollTo(i , 0);
          }
        }
      }
    });
    // contentLayout must be assigned before parsePages, which fills it with page views.
    contentLayout = (LinearLayout) popupView.findViewById(R.id.contentView);
    parsePages(dataStr);
    // The dialog is pinned to the top of the window, spans the full width, wraps its height and
    // closes on a touch outside it.
    Dialog dialog = new Dialog(context, R.style.fadeDialog);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.TOP);
    dialog.setContentView(popupView);
    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.setCanceledOnTouchOutside(true);
    // The animation starts here, but its path is only set once pathView has been laid out.
    startPathAnimation();
    return dialog;
  }

  /**
   * Maps a scroll position to the nearest page, selects that page in the indicator and returns the
   * x offset to snap to. The position is divided by the width each page takes up (marginValue),
   * and it moves to the next page when the remainder is more than half a page. Example: pageWidth
   * 960, padding 30, totalPadding 120, three pages, contentWidth 3060. marginValue is then 980.
   * scrollX 1200 leaves 220, which gives page 1 and offset 990. scrollX 1500 leaves 520, which is
   * above 480, so it gives page 2, the last page, and offset 3060.
   */
  private int pageOffsetFor(int scrollX) {
    if (pagers == null || pagers.isEmpty()) return -1;
    int screenWidth = ScreenUtils.getScreenWidth((Activity) context);
    int pageWidth = screenWidth - ToastUtils.dp2px(context, 40f);
    int padding = ToastUtils.dp2px(context, 10f);
    int totalPadding = ToastUtils.dp2px(context, 20f) * 2;
    int marginValue = (contentWidth - totalPadding) / pagers.size();
    int expectedOffset = scrollX / marginValue;
    int indicatorOffset = scrollX - expectedOffset * marginValue;
    if (indicatorOffset > pageWidth / 2) {
      expectedOffset += 1;
    }
    indicator.selectItem(expectedOffset);
    // The first page snaps to 0 and the last page to contentWidth, the far right end; only middle
    // pages use the computed offset.
    if (expectedOffset == 0) {
      return 0;
    } else if (expectedOffset == pagers.size() - 1) {
      return contentWidth;
    }
    // For page n the sum is n × (pageWidth + padding), which puts page n where page 0 sits at
    // scroll 0. For n = 1 that is 960 + 30 = 990.
    int leftSpace = pageWidth * expectedOffset;
    int rightSpace = padding * (expectedOffset - 1);
    return (leftSpace + rightSpace + ToastUtils.dp2px(context, 10f));
  }

  /**
   * 加载滚动的图片
   */
  private void buildPageViews() {
    // The first page's left margin is half the width left over, so it sits centered. Later pages
    // follow 10dp after the previous one. The last page gets the same margin on its right, so it
    // can be centered at the end of the scroll. A single page gets both margins.
    if (pagers != null) {
      int screenWidth = ScreenUtils.getScreenWidth((Activity) context);
      //计算宽
      int width = screenWidth - ToastUtils.dp2px(context, 40f);
      //计算高
      int height = (int) (width * pathRatio);
      //计算左间距
      int left = (screenWidth - width) / 2;
      //计算右间距
      int right = left;
      //计算平铺的中间间距
      int marginLeft = ToastUtils.dp2px(context, 10f);
      RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Places the indicator 25dp above the bottom edge of the pages, so it overlays them.
      indicatorParams.topMargin = (height - ToastUtils.dp2px(context, 25f));
      indicator.setLayoutParams(indicatorParams);

      // Cleared first so that new data replaces the existing pages instead of adding to them.
      contentLayout.removeAllViews();
      for (int i = 0; i < pagers.size(); i++) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        if (i == 0) {
          //第一个page 只有耳朵
          params.leftMargin = left;
        } else {
          //正中间的pager左右使用同样的间距
          params.leftMargin = marginLeft;
        }
        if (i == pagers.size() - 1) {
          //最后一个pager 只有脑壳
          params.rightMargin = right;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A final copy, so the click listener and the image processor each refer to this page.
        final ActivityPagerBean pager = pagers.get(i);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            trackPageClick(pager);
            // Stored before openPage runs, so a detour to the login screen can come back to the
            // same page.
            selectedPager = pager;
            openPage(pager);
          }
        });
        GlideImageLoader.with(context)
            .load(pager.getImageUrl())
            .placeholder(R.drawable.activity_popupdialog_default)
            .error(R.drawable.activity_popupdialog_default)
            .processor(new ImageLoadCallbacks.BitmapProcessor() {
              @Override
              public Bitmap process(Bitmap bitmap) {
                // The original bitmap is recycled only when rounding produced a new one; recycling
                // the bitmap being returned would leave nothing to draw.
                Bitmap temp = BitmapUtils.roundCorners(bitmap, ToastUtils.dp2px(context, 2.5f));
                if (temp != bitmap) {
                  bitmap.recycle();
                }
                return temp;
              }

              @Override
              public String getKey() {
                // The key contains the image URL, so the processed results of different images
                // stay apart.
                return "bitmap" + pager.getImageUrl();
              }
            }).into(imageView);
        contentLayout.addView(imageView, params);
      }
    }
  }


  /**
   * Chooses where a page leads, in this order. A jump link that starts with the router scheme goes
   * to SYRouter. DEFAULT opens WebActivity with the title and URL in a WebBundleBean under
   * "webkey", plus the activity id. PROMOTE opens InviteActivity when the URL is empty and
   * PromoteActivity with the URL otherwise. Any other type starts the class named by its pageName.
   * Pages that need login follow the same routes once the user is logged in.
   */
  private void openPage(ActivityPagerBean pager) {
    if (pager.getNavigateType().needLogin || pager.checkLogin()) {
      if (UserHelper.newInstance().isLogin()) {
        if (pager.getUrlJump().startsWith("eldabex://")) {
          SYRouter.getInstance().autoLink(context, pager.getUrlJump());
        } else {
          if (pager.getNavigateType() == NavigateEnum.DEFAULT) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("webkey", new WebBundleBean(pager.getTitle(), pager.getUrl()));
            bundle.putString("activeID", pager.getActiveID());
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
          } else {
            if (pager.getNavigateType() == NavigateEnum.PROMOTE) {
              Class clz = TextUtils.isEmpty(pager.getUrl()) ? InviteActivity.class
                  : PromoteActivity.class;
              Intent intent = new Intent(context, clz);
              if (!TextUtils.isEmpty(pager.getUrl()))
                intent.putExtra("contentUrl", pager.getUrl());
              context.startActivity(intent);
            } else {
              Intent intent = new Intent();
              intent.setClassName(context, pager.getNavigateType().pageName);
              context.startActivity(intent);
            }
          }
        }
      } else {
        // Request code 17 is matched in onActivityResult, which reopens selectedPager after a
        // successful login.
        startActivityForResult(new Intent(context, LogIn_PhoneActivity.class), 17);
      }

    } else {
      if (pager.getUrlJump().startsWith("eldabex://")) {
        SYRouter.getInstance().autoLink(context, pager.getUrlJump());
      } else {
        if (pager.getNavigateType() == NavigateEnum.DEFAULT) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("webkey", new WebBundleBean(pager.getTitle(), pager.getUrl()));
          bundle.putString("activeID", pager.getActiveID());
          Intent intent = new Intent(context, WebActivity.class);
          intent.putExtras(bundle);
          context.startActivity(intent);
        } else {
          if (pager.getNavigateType() == NavigateEnum.PROMOTE) {

            Class clz = TextUtils.isEmpty(pager.getUrl()) ? InviteActivity.class
                : PromoteActivity.class;
            Intent intent = new Intent(context, clz);
            if (!TextUtils.isEmpty(pager.getUrl()))
              intent.putExtra("contentUrl", pager.getUrl());
            context.startActivity(intent);
          } else {
            Intent intent = new Intent();
            intent.setClassName(context, pager.getNavigateType().pageName);
            context.startActivity(intent);
          }
        }
      }
    }
  }

  /**
   * Every tap is logged with the page's activity id; invite pages also log a share event.
   */
  private void trackPageClick(ActivityPagerBean pager) {
    HashMap<String, String> map = new HashMap<>();
    map.put("活动ID:", pager.getActiveID());
    AnalyticsHelper.onEventWithMap(context, "ActivePageFromPopScreen", map);
    if (pager.getNavigateType() == NavigateEnum.INVITE)
      AnalyticsHelper.onEvent(context, "My_share");
  }

  /**
   * 执行starpath动画
   */
  private void startPathAnimation() {
    // The path needs pathView's height, which is known only after layout, so it is built in a
    // layout listener that removes itself on its first call. Below API level 16 the older removal
    // method is used.
    pathView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
          pathView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
          pathView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        final Path path = new Path();
        path.moveTo(0.0F, 0.0F);
        path.lineTo(0.0F, pathView.getHeight());
        path.close();
        pathView.setPath(path);
      }
    });

    // Drives the drawn share of the path from 0 to 1 over 500 ms, and fades the pager in when it
    // ends.
    ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
    va.setDuration(100);
    va.setDuration(500);
    va.setInterpolator(new AccelerateDecelerateInterpolator());
    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        pathView.setPercentage((Float) animation.getAnimatedValue());
      }
    });
    va.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        fadeInPager();
      }
    });
    // Set before the start, so a dismiss tap during the animation is ignored.
    animating = true;
    va.start();
  }

  /**
   * viewPager 淡入动画
   */
  private void fadeInPager() {
    // The end of the fade-in clears animating, which enables the dismiss button again.
    Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_250);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        animating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    viewPager.startAnimation(anim);
  }

  /**
   * 更新数据
   */
  public void updateData(String dataStr) {
    // Must run after onCreateDialog, because it uses the views created there. New pages replace
    // the old ones, the width is reset so the next idle scroll measures it again, and the view
    // returns to the first page.
    parsePages(dataStr);
    contentWidth = 0;
    scrollView.scrollTo(0, 0);
  }

  private void parsePages(String dataStr) {
    // Null or empty data, or text that is not a JSON array, leaves the current pages and views as
    // they are; the exception is only printed.
    if (!TextUtils.isEmpty(dataStr)) {
      List<ActivityPagerBean> dataList = new ArrayList<>();
      JSONArray jsonArray;
      try {
        jsonArray = new JSONArray(dataStr);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
          dataList.add(new ActivityPagerBean(jsonArray.optJSONObject(i)));
        }
        pagers = dataList;
        buildPageViews();
        // 设置indicator数量
        indicator.setIndicatorSize(pagers.size());
        // The indicator is shown only for two or more pages; INVISIBLE keeps its space in the
        // layout.
        if (pagers != null && pagers.size() > 1) {
          indicator.setVisibility(View.VISIBLE);
        } else {
          indicator.setVisibility(View.INVISIBLE);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    if (v.getId() == R.id.btn_dismissdialog) {
      // A tap on dismiss during the opening animations does nothing. Allowing state loss lets the
      // dismissal go through even after the activity has saved its state.
      if (!animating) {
        dismissAllowingStateLoss();
      }
    }
  }

  /**
   * show Dialog
   */
  public void showAllowingStateLoss(FragmentManager manager, String tag) {
    // commitAllowingStateLoss lets the dialog be added after the activity has saved its state,
    // where commit would throw; the addition can then be lost if the activity is restored.
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    // 防止commit报错
    ft.commitAllowingStateLoss();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request 17, the login started by openPage, is handled here; a cancelled login leaves
    // the page unopened.
    if (requestCode == 17) {
      if (resultCode == Activity.RESULT_OK)
        openPage(selectedPager);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
