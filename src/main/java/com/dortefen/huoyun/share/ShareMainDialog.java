/*
 * Offers two ways to share a ShareInfoBean: share sends straight to the target named in the bean,
 * while showDialog lists targets in a sliding dialog grid and shares to the tapped one. Both paths
 * resolve a ShareAppInfo by its shareTo key, create a ShareHandler for it and pick that platform's
 * picture URL. When a URL is set, an ImageDownloadTask fetches it before onShareFinished hands a
 * copy of the bitmap to the handler and calls share. The cancelable flag records which path ran,
 * and the host activity must pass results, new intents and Weibo responses through the forwarding
 * methods.
 */
package com.dortefen.huoyun.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ShareInfoBean;
import com.dortefen.huoyun.share.ShareHandler.ShareAppInfo;
import com.dortefen.huoyun.utils.FileDownloadUtils;
import com.dortefen.huoyun.utils.UiUtils;
import com.dortefen.huoyun.views.TransitionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMainDialog implements TransitionDialog.TransitionListener {

    private TransitionDialog shareDialog;
    private Context context;

    public static String sinaTarget = "SINA";
    /**
     * Milliseconds a Sina share waits, counted from when share started; see waitMinimumDisplay.
     */
    public static long minDisplayMillis = 300;

    private ShareInfoBean shareInfo;
    private ShareHandler shareHandler;
    private ImageDownloadTask imageTask;
    private View clickedView;
    private LinearLayout progressLayout;
    private Bitmap shareBitmap;
    private long startTimeMillis = 0;
    /**
     * Set true on the direct share path; it makes the loading dialog cancelable and stops
     * onShareFinished from dismissing the share dialog.
     */
    private boolean cancelable;
    private boolean callbackPending;
    private List<ShareAppInfo> allTargets;
    private ArrayList<ShareAppInfo> targets;
    /**
     * Maps each target's shareTo key to its position in allTargets; with duplicate keys the later
     * entry wins because HashMap.put overwrites.
     */
    private Map<String, Integer> targetIndex;

    public ShareMainDialog(Context context) {
        this.context = context;
        allTargets = ShareHandler.getShareAppList();
        targetIndex = new HashMap<String, Integer>();
        for (int i = 0; i < allTargets.size(); i++) {
            targetIndex.put(allTargets.get(i).shareTo, i);
        }
    }
    
    // share directly (skip dialog)
    public void share(ShareInfoBean shareInfoBean){
        
        // Only this path sets startTimeMillis, which waitMinimumDisplay measures against.
        startTimeMillis = Calendar.getInstance().getTimeInMillis();
        shareInfo = shareInfoBean;
        
        // An unknown or null shareto finds no target, and the activity is finished without
        // sharing.
        ShareAppInfo target = findTarget(shareInfoBean.getShareto());
        if (target == null) {
            finishActivity();
            return;
        }
        if (!isAppInstalled(context, target.packageName)) {
            showNotInstalledToast(target.subtitle);
            finishActivity();
            return;
        }
        
        cancelable = true;
      //获取图片路径
        String sharePicUrl = "";
        
        // A target was found, so getShareto is non-null here; a key matching none of these four
        // branches leaves the URL empty and shares without a picture.
        if (shareInfo.getShareto().equals("QQ")) {
		    sharePicUrl = shareInfo.getPicUrlqq();
		} else if (shareInfo.getShareto().equals("SINA")) {
		    sharePicUrl = shareInfo.getPicUrlsina();
		} else if (shareInfo.getShareto().equals("WEIXIN")) {
		    sharePicUrl = shareInfo.getPicUrlwx();
		} else if (shareInfo.getShareto().equals("FRIENDS")) {
		    sharePicUrl = shareInfo.getPicUrlwxfriends();
		}
        shareHandler = ShareHandler.create(target.shareTo, (Activity) context, shareInfoBean);
        
        // Without a picture the share runs at once on this thread; otherwise onShareFinished runs
        // later from the task's onPostExecute.
        if(TextUtils.isEmpty(sharePicUrl)){
            onShareFinished();
            return;
        }
      //show progress
        UiUtils.showLoadingDialog(context);
        imageTask = new ImageDownloadTask(sharePicUrl);
        imageTask.execute();
    }
    
    private ShareAppInfo findTarget(String shareTo){
        Integer index = targetIndex.get(shareTo);
        ShareAppInfo target = null;
        if (index != null) {
            target = allTargets.get(index);
        }
        return target;
    }

    // show sharing dialog
    public void showDialog(ShareInfoBean shareInfoBean) {

        shareInfo = shareInfoBean;

        // The dialog, its animations and listeners are built once and reused; only the target grid
        // is rebuilt on each call.
        if (shareDialog == null) {
            shareDialog = new TransitionDialog(this.context,
                    R.style.Theme_Dialog_Generic);

            Animation slide_in_bottom = AnimationUtils.loadAnimation(
                    this.context, R.anim.slide_in_bottom);
            Animation slide_out_bottom = AnimationUtils.loadAnimation(
                    this.context, R.anim.slide_out_bottom);
            shareDialog.setAnimations(slide_in_bottom, slide_out_bottom);
            shareDialog.setListener(this);

            shareDialog.setContentView(R.layout.share_main_view);
            
            //click background -> dismiss dialog
            shareDialog.findViewById(R.id.TransitionDialogBackground).setOnClickListener(new View.OnClickListener() {
                       @Override
                       @Instrumented
                       public void onClick(View v) {
                           VdsAgent.onClick(this, v);
                           shareDialog.animateDismiss();
                           finishActivity();
                       }
                   });

            initDialog();
        }

        // An empty extshareto falls back to all four default targets in this order.
        if (!TextUtils.isEmpty(shareInfo.getExtshareto())) {
            setupTargetGrid(shareInfo.getExtshareto());
        } else{
            setupTargetGrid("SINA,FRIENDS,WEIXIN,QQ");
        }

        if (shareDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) shareDialog);
        } else {
            shareDialog.show();
        }
    }

    private void initDialog() {
        progressLayout = (LinearLayout) shareDialog
                .findViewById(R.id.share_layout_progress);
        progressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // avoid touchthrought
            }
        });

        final View cancelButton = shareDialog
                .findViewById(R.id.share_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hiding progress and cancelling the download first keeps a late onPostExecute
                // from starting a share; the dismiss is posted so it runs after this click
                // finishes.
                setProgressVisibility(View.GONE);
                cancelImageTask();
                cancelButton.post(new Runnable() {

                    @Override
                    public void run() {
                        shareDialog.animateDismiss();
                        finishActivity();
                    }
                });
            }
        });
    }

    private void setupTargetGrid(String shareto) {

        GridView gridview = (GridView) shareDialog
                .findViewById(R.id.share_gridview);
        targets = new ArrayList<ShareAppInfo>();
        // Entries are trimmed, so "SINA, QQ" works. Unknown entries are skipped, so
        // "SINA,X,QQ" shows SINA and QQ.
        String[] share = shareto.split(",");
        for (String spec : share) {
            ShareAppInfo target = findTarget(spec.trim());
            if (target == null) {
                continue;
            }

            // installed is written onto the ShareAppInfo object from allTargets at grid setup
            // time, and shareToTarget later trusts this value instead of checking again.
            target.installed = isAppInstalled(context, target.packageName);
            targets.add(target);
        }

        // With nothing valid to show, such as only empty or unknown entries, the activity ends.
        if (targets.isEmpty()) {
            finishActivity();
            return;
        }

        // Up to four targets use two columns, so four give a 2x2 grid; five or more use three
        // columns.
        if (targets.size() <= 4) {
            gridview.setNumColumns(2);
        } else {
            gridview.setNumColumns(3);
        }

        gridview.setAdapter(new ShareAppAdapter(context, targets));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                shareToTarget(targets.get(position), view);
            }
        });
       
    }

    public void dismissDialog(final View clickedView) {

        cancelImageTask();

        // Posting through clickedView defers the animated dismiss until the view's queue runs it,
        // after the current event; with no view it dismisses immediately.
        if (clickedView != null) {
            clickedView.post(new Runnable() {

                @Override
                public void run() {
                    shareDialog.animateDismiss();
                }
            });
        } else {
            shareDialog.animateDismiss();
        }
    }

    private void cancelImageTask() {
        // cancel(true) may interrupt doInBackground, and a cancelled AsyncTask does not call
        // onPostExecute, so applyBitmap and the share never run.
        if (imageTask != null && !imageTask.isCancelled()) {
            imageTask.cancel(true);
        }
    }

    @Override
    public boolean interceptBackPress() {
        // Always consumes the back press: dismissAndFinish cancels any download, closes the
        // dialog, finishes the activity and returns true.
        return dismissAndFinish();
    }

    private boolean dismissAndFinish() {
        cancelImageTask();
        setProgressVisibility(View.GONE);

        shareDialog.animateDismiss();
        finishActivity();

        return true;
    }

    @Override
    public void onFadeInEnd() {

    }

    public boolean isDialogShowing() {
        return shareDialog != null && shareDialog.isShowing();
    }

    private void showNotInstalledToast(String appName) {
        String tip = "您尚未安装" + appName + "!";
        UiUtils.showToast(tip);
    }

    /**
     * Downloads and decodes the share picture off the main thread, then hands it to
     * onShareFinished on the main thread; a failed download yields a null bitmap and the share
     * still goes ahead without it.
     */
    public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

        private String imageUrl;

        public ImageDownloadTask(String imageUrl) {
            this.imageUrl = imageUrl;
            // The previous bitmap is recycled here, on the creating thread, before a new one can
            // be assigned.
            if (shareBitmap != null) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
        }

        @Override
        protected void onPreExecute() {
            // Only the direct path gets a cancelable loading dialog, and cancelling it finishes
            // the activity.
            if (cancelable) {
                UiUtils.showCancelableLoadingDialog(context,
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finishActivity();
                            }
                        });
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            // Files go into a home/share folder on internal storage, and a URL already downloaded
            // is reused instead of fetched again.
            FileDownloadUtils fileDownloader = new FileDownloadUtils(context,
                    FileDownloadUtils.DiskType.Internal, "home/share");
            Bitmap res = null;

            if (TextUtils.isEmpty(this.imageUrl)) {
                waitMinimumDisplay();
                return res;
            }

            // Any exception during download or decoding is swallowed, leaving res null.
            try {
                Uri imageUri = Uri.parse(imageUrl);
                if (!fileDownloader.isDownloaded(imageUri)) {
                    fileDownloader.download(imageUri, true);
                }

                if (fileDownloader.isDownloaded(imageUri)) {
                    String localPath = fileDownloader.getLocalPath(imageUri);
                    res = UiUtils.decodeBitmap(localPath);
                }
            } catch (Exception e) {

            }

            // For a Sina share this sleeps on the worker thread until minDisplayMillis has passed
            // since share started.
            waitMinimumDisplay();
            return res;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyBitmap(bitmap);
        }

        protected void applyBitmap(Bitmap bmp) {
            shareBitmap = bmp;
            UiUtils.dismissLoadingDialog();
            onShareFinished();
        }
    }

    
    private boolean isAppInstalled(Context context, String packageName) {
        // Null or empty package names count as not installed; otherwise only NameNotFoundException
        // from the lookup is caught.
        if (!TextUtils.isEmpty(packageName)) {
            ApplicationInfo info = null;
            try {
                info = context.getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            return info != null;
        }
        return false;
    }

    private void shareToTarget(ShareAppInfo info, View clickedView) {

        try {
            // Tapping a target that was missing when the grid was built shows a toast and ends the
            // activity.
            if (!info.installed) {
                showNotInstalledToast(info.subtitle);
                finishActivity();
                return;
            }

            shareInfo.getMustlogin();

            // Kept for dismissDialog, which posts the dismiss through this view once sharing
            // starts.
            this.clickedView = clickedView;

            shareHandler = ShareHandler.create(info.shareTo, (Activity) context, shareInfo);
            
          //获取图片路径
            String sharePicUrl = "";
            
            // The same per-platform URL choice as share, keyed by the tapped target; any exception
            // in this method is swallowed and nothing is shared.
            if (info.shareTo.equals("QQ")) {
			    sharePicUrl = shareInfo.getPicUrlqq();
			} else if (info.shareTo.equals("SINA")) {
			    sharePicUrl = shareInfo.getPicUrlsina();
			} else if (info.shareTo.equals("WEIXIN")) {
			    sharePicUrl = shareInfo.getPicUrlwx();
			} else if (info.shareTo.equals("FRIENDS")) {
			    sharePicUrl = shareInfo.getPicUrlwxfriends();
			}
            //需要根据平台来选择图片
            if(TextUtils.isEmpty(sharePicUrl)){
                onShareFinished();
                return;
            }
          //show progress
            UiUtils.showLoadingDialog(context);
            imageTask = new ImageDownloadTask(sharePicUrl);
            imageTask.execute();
        } catch (Exception e) {
        }
    }

    private void finishActivity() {
        // Any exception, such as a context that is not an Activity, is swallowed.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
        }
    }
    
    /**
     * progressLayout is set only in initDialog, so this needs showDialog to have run first.
     */
    public void setProgressVisibility(int visibility) {
        if (progressLayout.getVisibility() != visibility) {
            progressLayout.setVisibility(visibility);
        }
    }

    /**
     * These three methods forward host callbacks to whichever handler the latest share created;
     * before any share they do nothing.
     */
    public void onShareResponse(BaseResponse response, ShareInfoBean shareInfo) {
        if (shareHandler != null) {
            shareHandler.onResponse(response, shareInfo);
        }
    }

    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        if (shareHandler != null) {
            shareHandler.handleNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Recycles the cached bitmap on the caller's thread and deletes the downloaded files on a new
     * thread.
     */
    public void clearShareCache() {
        UiUtils.dismissLoadingDialog();

        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }

        // delete files in background
        new Thread(new Runnable() {

            @Override
            public void run() {
                File file = new File(context.getFilesDir() + "/home/share");

                // listFiles returns null when the directory is missing or is not a directory;
                // files are removed first since File.delete cannot remove a non-empty directory.
                File[] files = file.listFiles();
                if (files == null) {
                    file.delete();
                    return;
                }

                for (File f : files) {
                    f.delete();
                }

                file.delete();
            }
        }).start();
    }

    /**
     * Runs after any picture download ends, or directly when there is none; with no handler it
     * just finishes the activity.
     */
    protected void onShareFinished() {
        if (shareHandler == null) {
            finishActivity();
        } else {
            // The handler gets an immutable ARGB_8888 copy, so recycling shareBitmap later, in
            // clearShareCache or the next ImageDownloadTask, leaves the handler's copy intact.
            if (shareBitmap != null) {

                // set bitmap for every share handle
                shareHandler.shareBitmap(shareBitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            // With no general picture URL, a Sina share waits here on the calling thread until
            // minDisplayMillis has passed.
            if (TextUtils.isEmpty(shareInfo.getPicUrl())) {
                waitMinimumDisplay();
            }
            //分享
            shareHandler.share();

            // dismiss only when sharing from the dialog
            if (!(cancelable)) {
                dismissDialog(clickedView);
            }

            if (callbackPending) {
                callbackPending = false;
            } else if (!TextUtils.isEmpty(shareInfo.getCallback())) {
            }
        }
    }

    private void waitMinimumDisplay() {
        // Only Sina shares wait. Example: started at 1000 ms and now 1120 ms gives span 120, so
        // the thread sleeps 180 ms; an interrupt ends the wait early.
        if (shareInfo == null || !sinaTarget.equals(shareInfo.getShareto())) {
            return;
        }
        long curTime = Calendar.getInstance().getTimeInMillis();
        long span = curTime - startTimeMillis;

        if (span < minDisplayMillis) {
            long waitTime = minDisplayMillis - span;
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
            }
        }
    }
}
