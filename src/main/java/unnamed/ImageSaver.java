/*
 * Copies the photo on a TaskExecutor thread and reports the result to the callback on that same
 * thread, not on the UI thread. The callback field is shared with setCallback and release, so a
 * listener cleared before the copy ends gets no report.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;

import com.ralsario.imsdk.ui.upload.model.UploadItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the reviewed photo (its local file, else its url) into the Pictures folder and reports the
 * path with 0, or -2 (no space), -3 (no storage) or -1 (other failure).
 */
public class ImageSaver {

    public interface SaveCallback {
        void onSaved(String path, int resultCode);
    }

    private SaveCallback callback;

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    public void saveImage(Activity activity, final UploadItem item) {
        // Resolved on the calling thread because it needs the activity. It is null when external
        // storage is not available, and that case is reported as -3.
        final File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String path = null;
                int code;
                if (dir == null) {
                    code = -3;
                } else {
                    // Named by the current time in milliseconds, so saves made in different
                    // milliseconds write different files.
                    File target = new File(dir, System.currentTimeMillis() + ".jpg");
                    try {
                        dir.mkdirs();
                        String local = item.getLocalPath();
                        // The local file is used when it still exists; otherwise the image is
                        // downloaded from its url.
                        try (InputStream in = local != null && new File(local).exists()
                                ? new FileInputStream(local) : new URL(item.getUrl()).openStream();
                             OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            out.close();
                            in.close();
                        }
                        path = target.getAbsolutePath();
                        code = 0;
                    } catch (Exception e) {
                        // Removes any partly written file. Usable space under 1 MB is taken as the
                        // cause and reported as -2; anything else is -1.
                        target.delete();
                        code = dir.getUsableSpace() < 1024 * 1024 ? -2 : -1;
                    }
                }
                // Read once, so a release on another thread between the check and the call cannot
                // leave a null to call.
                SaveCallback listener = callback;
                if (listener != null) {
                    listener.onSaved(path, code);
                }
            }
        });
    }

    public void release() {
        callback = null;
    }
}
