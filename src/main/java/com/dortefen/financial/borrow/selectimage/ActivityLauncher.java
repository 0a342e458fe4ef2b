/*
 * Starts the camera app to write one photo into a new cache file and returns its path through
 * Callback. getCameraPhotoPath builds the target file and a PhotoFileProvider content URI for it.
 * It then hands the intent, file and callback to a headless ResultFragment, which starts the
 * camera and checks the file when the result comes back. A cancelled capture or an empty or
 * missing file gives null.
 */
package com.dortefen.financial.borrow.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.dortefen.photolib.fileprovider.PhotoFileProvider;

import java.io.File;

/**
 * 调起相机拍一张照片，结果经无界面的Fragment取回；取消或失败时回调null
 */
public class ActivityLauncher {
    private static final String TAG = "BorrowActivityLauncher";
    /**
     * Request code that ties the camera result back to this fragment.
     */
    private static final int REQUEST_CAMERA = 0x4a;

    public interface Callback {
        void onSelectResult(String photoPath);
    }

    private final FragmentActivity activity;

    private ActivityLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ActivityLauncher init(FragmentActivity activity) {
        return new ActivityLauncher(activity);
    }

    public void getCameraPhotoPath(Callback callback) {
        // External cache when there is one, otherwise internal cache; the millisecond timestamp
        // gives each capture its own file name.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File photo = new File(dir, "borrow_" + System.currentTimeMillis() + ".jpg");
        Uri uri = PhotoFileProvider.getUriForFile(activity, activity.getPackageName() + ".photolib.fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNow attaches the fragment at once, because launch calls
            // startActivityForResult, which needs an attached fragment.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.launch(intent, photo, callback);
    }

    public static class ResultFragment extends Fragment {
        private File photo;
        private Callback callback;

        void launch(Intent intent, File photo, Callback callback) {
            this.photo = photo;
            // A second launch before the first result replaces the pending file and callback.
            this.callback = callback;
            startActivityForResult(intent, REQUEST_CAMERA);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CAMERA || callback == null) {
                return;
            }
            Callback cb = callback;
            // Cleared before the call, so a later delivery cannot run the same callback twice.
            callback = null;
            // RESULT_OK alone is not enough: the file must also exist with a nonzero length.
            boolean ok = resultCode == Activity.RESULT_OK && photo != null && photo.exists() && photo.length() > 0;
            cb.onSelectResult(ok ? photo.getAbsolutePath() : null);
        }
    }
}
