/*
 * A process-wide singleton that queries MediaStore for image paths, newest modified first, groups
 * them by parent directory name and caches the folder list. init() must run before getFolders,
 * which uses the stored application context. The selected list is shared with the picker screens.
 * When folders are read again, a path that is already selected reuses its selected UploadItem, so
 * contains and remove checks still match after a refresh. Folders appear in the order their first
 * photo is met in the newest-first scan.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralsario.imsdk.ui.upload.model.UploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photos by folder (from MediaStore), and the photos picked for the chat, kept while
 * the picker screens hand them on.
 */
public class PhotoStore {
    public static final String ALL_PHOTOS = "所有图片";
    private static final PhotoStore instance = new PhotoStore();
    private final List<UploadItem> selected = new ArrayList<>();
    private Context context;
    private List<PhotoFolder> folders;

    public static PhotoStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The folders, "所有图片" first; read again when refresh is set or nothing was read yet.
     */
    public synchronized List<PhotoFolder> getFolders(boolean refresh) {
        if (folders != null && !refresh) {
            return folders;
        }
        Map<String, PhotoFolder> byName = new LinkedHashMap<>();
        PhotoFolder all = new PhotoFolder(ALL_PHOTOS);
        // Added first so the LinkedHashMap keeps the all-photos folder at index 0.
        byName.put(ALL_PHOTOS, all);
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists on disk, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // Folders are keyed by directory name only, so two directories with the same name
                // merge into one folder.
                String folderName = new File(path).getParentFile().getName();
                PhotoFolder folder = byName.get(folderName);
                if (folder == null) {
                    folder = new PhotoFolder(folderName);
                    byName.put(folderName, folder);
                }
                UploadItem item = find(path);
                folder.photos.add(item);
                all.photos.add(item);
            }
            cursor.close();
        }
        folders = new ArrayList<>(byName.values());
        return folders;
    }

    /**
     * Linear scan of the selected list by path; when no path matches it returns a new, unselected
     * item.
     */
    private UploadItem find(String path) {
        for (UploadItem item : selected) {
            if (path.equals(item.getPath())) {
                return item;
            }
        }
        UploadItem item = new UploadItem();
        item.setPath(path);
        return item;
    }

    public List<UploadItem> getSelected() {
        return selected;
    }

    public void addSelected(UploadItem item) {
        selected.add(item);
    }

    public void removeSelected(UploadItem item) {
        selected.remove(item);
    }

    public void clearSelected() {
        selected.clear();
    }
}
