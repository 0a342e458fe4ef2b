/*
 * Lets the user pick photos from device folders into the shared selection held by the PhotoStore
 * singleton, then returns RESULT_OK to its caller. onCreate builds the views, then checks the
 * storage read permission. Loading runs either at once or from the permission callback, and fills
 * the folders, the photos list shown in the grid, the grid adapter and a broadcast receiver that
 * redraws the grid. The photos list object is shared with the grid adapter and selectFolder
 * refills it in place, so a folder switch only needs notifyDataSetChanged. Checking items,
 * previewing and the done button all read or change PhotoStore's selected list, and
 * resetScreenOrientation recomputes the bottom buttons from its size.
 */
package com.ralsario.imsdk.ui.upload.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsario.imsdk.data.core.upload.util.CommonStringUtils;
import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.upload.model.UploadItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.util.ToastUtil;

import unnamed.ImageLoader;
import unnamed.PhotoAdapter;
import unnamed.PhotoFolder;
import unnamed.PhotoStore;
import unnamed.PickerConfig;

public class PhotoAlbumActivity extends BaseActivity{
    private GridView photoGrid;
    private TextView emptyView;
    private Button previewButton;
    private Button okButton;
    private View folderLayout;
    private ListView folderList;
    private TextView folderText;
    private RelativeLayout bottomLayout;
    /**
     * Photos of the current folder. The same list instance is handed to PhotoAdapter, so after
     * setupAdapter it must be changed in place and never reassigned.
     */
    List<UploadItem> photos;
    /**
     * Folders from PhotoStore. When this is null or empty no folder is selected and the grid shows
     * emptyView.
     */
    private List<PhotoFolder> folders;
    private Animation rotateUpAnimation, rotateDownAnimation, translateAnimation;
    /**
     * Request code for both preview launches; onActivityResult ignores results with any other
     * code.
     */
    private int requestCode = 301;
    PhotoAdapter photoAdapter;
    BroadcastReceiver receiver;

    FolderAdapter folderAdapter;

    /**
     * -1 means no folder has been shown yet, so the first selectFolder(0) is not skipped by its
     * equality check.
     */
    int currentFolderIndex = -1;

    /**
     * @param photo
     * @return 反选当前图片
     */
    private boolean unselectPhoto(UploadItem photo) {
        // Removes the photo only if it is already selected, and refreshes the done label with the
        // new count. The boolean tells the caller whether anything was removed.
        boolean contain = PhotoStore.getInstance().getSelected().contains(photo);
        if (contain) {
            PhotoStore.getInstance().removeSelected(photo);
            updateSubmitText(PhotoStore.getInstance().getSelected().size());
            return true;
        }else {
            return false;
        }
    }

    /**
     * Appends the count in parentheses when at least one photo is picked, e.g. 3 gives the submit
     * label followed by (3); 0 or less shows the label alone.
     */
    private void updateSubmitText(int count) {
        if (count < 1) {
            okButton.setText(getString(R.string.photolib_ablum_submit));
        }else {
            okButton.setText(getString(R.string.photolib_ablum_submit)+"("+count+")");
        }
    }

    private void initViews() {
        initEmpty();
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        previewButton = (Button) findViewById(R.id.preview);
        okButton = (Button) findViewById(R.id.ok_button);
        // Both buttons start disabled; resetScreenOrientation enables them once the shared
        // selection is non-empty.
        previewButton.setEnabled(false);
        okButton.setEnabled(false);
        photoGrid = (GridView) findViewById(R.id.myGrid);
        emptyView = (TextView) findViewById(R.id.myText);

        previewButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        ((TextView) findViewById(R.id.text_tip)).setVisibility(View.GONE);
        previewButton.setVisibility(View.VISIBLE);

        folderLayout = findViewById(R.id.file_layout);
        folderList = (ListView) findViewById(R.id.filelist);
        folderText = (TextView) findViewById(R.id.fileText);
        folderLayout.setVisibility(View.GONE);
        // Called here so that a selection already held in PhotoStore shows in the label and button
        // states before any photo is checked.
        resetScreenOrientation();

        //初始化动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Both rotations pivot at the view centre and last 180 ms. setFillAfter keeps the icon at
        // its final angle, so it stays flipped while the folder list is open.
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);

        leftButton.setVisibility(View.GONE);
        //单选时隐藏底部栏，点击图片即返回
        if (PickerConfig.maxCount == 1) {
            // With a limit of one photo, the bottom bar is collapsed to zero height. Tapping a
            // grid cell then adds that photo to the selection and finishes with RESULT_OK at once.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.height = 0;
            bottomLayout.setLayoutParams(layoutParams);
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    PhotoStore.getInstance().getSelected().add(photos.get(position));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void checkPermissionAndLoad() {
        // Request code 12 ties this request to onRequestPermissionsResult, which loads on a grant
        // and closes the screen on a denial.
        boolean permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
        }else {
            loadPhotos();
        }
    }

    private void loadPhotos() {
        PhotoStore photoManager = PhotoStore.getInstance();
        photoManager.init(getApplicationContext());
        //加载数据
        folders = photoManager.getFolders(true);
        // A new list is made before selectFolder fills it and before setupAdapter hands it to the
        // grid.
        photos = new ArrayList<>();
        // selectFolder(0) runs only when there is at least one folder, since it indexes folders
        // directly.
        if (folders != null && folders.size() > 0) {
            selectFolder(0);
        }
        setupAdapter();
        setItemCheckListener();
        //关闭文件夹浏览
        toggleFolderList(false);
        // Any broadcast with this action redraws the grid from the current photos and selection.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                photoAdapter.notifyDataSetChanged();
            }
        };
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        registerReceiver(receiver, filter);
        setRightText(getString(R.string.camera_cancel));
    }

    private void setItemCheckListener() {
        photoAdapter.setOnItemCheckListener(new PhotoAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(ToggleButton button, int checkedCount, boolean checked) {
                    // At or above maxCount no new check is accepted. The toggle is reset and the
                    // photo at checkedCount, used as the grid position, is unselected if it was
                    // selected. Only when it was not selected does a toast show the limit, with
                    // "num" replaced by maxCount, e.g. 9.
                    if (PhotoStore.getInstance().getSelected().size() >= PickerConfig.maxCount) {
                        button.setChecked(false);
                        boolean unSelect = unselectPhoto(photos.get(checkedCount));
                        if (!unSelect) {
                            ToastUtil.showcustomAlert(PhotoAlbumActivity.this,
                                    getString(R.string.photolib_only_choose_num).replace(
                                            "num", PickerConfig.maxCount + ""),
                                    null);
                        }
                        return;
                    }
                    // Below the limit, the check state is copied into the shared selection and the
                    // buttons are then recomputed.
                    if (checked) {
                        PhotoStore.getInstance().getSelected().add(photos.get(checkedCount));
                    }else {
                        PhotoStore.getInstance().getSelected().remove(photos.get(checkedCount));
                    }
                    resetScreenOrientation();
                }
            });
    }

    private void setupAdapter() {
        // The adapter receives both the shown photos and PhotoStore's selection list.
        photoAdapter = new PhotoAdapter(PhotoAlbumActivity.this, photos,
             PhotoStore.getInstance().getSelected());
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setEmptyView(emptyView);
    }

    private void initEmpty() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the preview screens are handled. The grid is redrawn and the buttons
        // recomputed so that they show the shared selection as it now stands.
        if (requestCode == this.requestCode) {
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
            resetScreenOrientation();
            // RESULT_OK from the preview closes this screen through the done button's click
            // handler, which sets RESULT_OK here as well.
            if (resultCode == RESULT_OK) {
                okButton.performClick();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == previewButton) {
            Intent intent = new Intent();
            // The preview opens only when something is selected, with a position extra and
            // editAble true.
            if (PhotoStore.getInstance().getSelected().size() > 0) {
                intent.putExtra("position", "1");
                intent.setClass(PhotoAlbumActivity.this, ImageReviewActivity.class);
                intent.putExtra("editAble", true);
                startActivityForResult(intent, requestCode);
            }
        }else if (v == okButton) {
            setResult(RESULT_OK);
            finish();
        }else {
            // Any other view falls through to BaseActivity's click handler.
            super.onClick(v);
        }
    }

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_photo_layout_camera_album);
        System.gc();
        initTitleBar(true);
        // initViews must run before checkPermissionAndLoad, because loading uses the grid, the
        // folder list and the done button that it looks up.
        initViews();
        checkPermissionAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only created in loadPhotos, so it is still null if permission was never
        // granted, and unregistering is skipped.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            }else {
                finish();
            }
        }
    }

    /**
     * 只显示val文件夹内所有的图片
     *
     * @param position
     */
    public void selectFolder(int position) {
        // Reselecting the folder already shown does nothing, and a negative position is clamped to
        // 0.
        if (currentFolderIndex != position) {
            if (position <= 0) {
                position = 0;
            }
            PhotoFolder photoFolder = folders.get(position);
            // photos is cleared and refilled in place because PhotoAdapter holds this same list.
            photos.clear();
            List<UploadItem> datas = photoFolder.photos;
            // For the folder named "所有图片", selected photos missing from its list are put first.
            // E.g. a selection [A, B] with folder [B, C] shows [A, B, C].
            if ("所有图片".equals(photoFolder.name)) {
                List<UploadItem> selected = PhotoStore.getInstance().getSelected();
                for (UploadItem pic : selected) {
                    if (!datas.contains(pic)) {
                        photos.add(pic);
                    }
                }
            }
            photos.addAll(datas);
            setTitle(photoFolder.name);
            currentFolderIndex = position;
        }
    }

    @Override
    protected void onTitleClick() {
        // Tapping the title opens the folder list when it is hidden and closes it otherwise.
        toggleFolderList(folderLayout.getVisibility() == View.GONE);
    }

    public void openPreview(int position) {
        // Opens the preview at a grid position, also sending the current folder index and showAll
        // true. The result comes back through onActivityResult under requestCode.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("fposition", currentFolderIndex);
        intent.setClass(this, ImageReviewActivity.class);
        intent.putExtra("editAble", true);
        intent.putExtra("showAll", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 设置文件夹选择列表的显示，并开启动画
     *
     * @param visiable true:显示文件夹列表
     */
    public void toggleFolderList(boolean visiable) {
        // The list's measured height sets the slide distance. Before the first layout pass it is
        // 0, so the list shows or hides without moving.
        int containerHeight = folderList.getMeasuredHeight();
        if (visiable) {
            //显示  文件夹列表
            if (folderLayout.getVisibility() != View.VISIBLE) {
                folderLayout.setVisibility(View.VISIBLE);
                // The folder adapter and its listener are made on the first open and reused
                // afterwards.
                if (folderAdapter == null) {
                    folderAdapter = new FolderAdapter(this);
                    folderList.setAdapter(folderAdapter);
                    folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Row clicks are handled by the FolderClickListener that getView sets
                            // on each row; this listener only reports the event.
                            VdsAgent.onItemClick(this, adapterView, view, i, l);
                        }
                    });
                }
                titleIcon.startAnimation(rotateUpAnimation);
                // Slides the list from one list height above into place over 300 ms, while the
                // title icon turns to -180 degrees.
                translateAnimation = new TranslateAnimation(0, 0, -containerHeight, 0);
                translateAnimation.setDuration(300);
                folderList.clearAnimation();
                folderList.startAnimation(translateAnimation);
            }
        }else {
            //隐藏文件夹列表
            if (folderLayout.getVisibility() != View.GONE) {
                titleIcon.startAnimation(rotateDownAnimation);
                // The layout stays visible while the list slides up by its own height. It is set
                // to GONE only in onAnimationEnd, so the slide can be seen.
                translateAnimation = new TranslateAnimation(0, 0, 0, -containerHeight);
                translateAnimation.setDuration(300);
                folderList.clearAnimation();
                folderList.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        folderLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    //设置点击状态
    public void resetScreenOrientation() {
        // Derives the label and both button states from the selection size alone, so it can be
        // called after any change to PhotoStore's selection.
        if (PhotoStore.getInstance().getSelected().size() > 0 ) {
            updateSubmitText(PhotoStore.getInstance().getSelected().size());
            previewButton.setEnabled(true);
            okButton.setEnabled(true);
        }else {
            updateSubmitText(PhotoStore.getInstance().getSelected().size());
            previewButton.setEnabled(false);
            okButton.setEnabled(false);
        }
    }

    /***
     * 文件夹列表数据适配器
     */
    public class FolderAdapter extends BaseAdapter {

        final String className = getClass().getSimpleName();
        private Context context;
        private DisplayMetrics displayMetrics;
        /**
         * A single holder field serves every row; each getView call points it at the current row's
         * holder before using it.
         */
        ViewHolder holder = null;

        public FolderAdapter(Context context) {
            initContext(context);
        }

        @Override
        public int getCount() {
            // Reads the outer folders list, so it reflects the activity's latest load.
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position, and rows read folders directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String path = null;
            // Rows are inflated once and then recycled; the holder stored as the tag saves
            // repeated findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.im_photo_item_camera_folder, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.file_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.countText = (TextView) convertView.findViewById(R.id.filenum);
                holder.thumbnail.setAdjustViewBounds(true);
                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoFolder photoFolder = folders.get(position);
            List<UploadItem> datas = photoFolder.photos;
            // An empty folder gets the default image, its name and a count of 0. Otherwise the
            // first photo is the cover and the count comes from getItems().
            if (datas == null || datas.size() == 0) {
                // A marker path that makes the check below show the built-in empty-folder picture.
                path = "android_hybrid_camera_default";
                holder.nameText.setText(photoFolder.name);
                holder.countText.setText("0");
            }else if (datas != null && datas.size() != 0) {
                UploadItem data = datas.get(0);
                path = data.path;
                holder.nameText.setText(photoFolder.name);
                holder.countText.setText(photoFolder.getItems().size() + "");
            }
            // One of the two branches above always sets path, so contains is never called on null.
            if (path.contains("android_hybrid_camera_default")) {
                holder.thumbnail.setImageResource(R.drawable.photo_default_picture_null);
            }else if (!CommonStringUtils.isEmpty(path)) {
                String localUrl = "file://" + path;
                ImageLoader.with(PhotoAlbumActivity.this)
                        .load(localUrl)
                        .placeholder(R.drawable.image_def)
                        .setMode(2)
                        .into(holder.thumbnail);
            }
            // A new listener on each bind carries the row's current position, since a recycled
            // view can show a different folder.
            convertView.setOnClickListener(new FolderClickListener(position));
            return convertView;
        }

        public void initContext(Context context) {
            // The context must be an Activity, because it is cast to one to read the display
            // metrics.
            this.context = context;
            displayMetrics = new DisplayMetrics();
            ((Activity)this.context).getWindowManager()
                    .getDefaultDisplay().getMetrics(displayMetrics);
        }

        class FolderClickListener implements View.OnClickListener {
            private int position;

            public FolderClickListener(int position) {
                this.position = position;
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Switches folder, closes the list, then redraws the grid from the refilled photos
                // list, since selectFolder alone does not notify the adapter.
                selectFolder(position);
                toggleFolderList(false);
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }

        class ViewHolder {
            public ImageView thumbnail;
            public TextView nameText;
            public TextView countText;

            private ViewHolder() {
            }
        }
    }
}
