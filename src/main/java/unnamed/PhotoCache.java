package unnamed;

import com.ralsario.imsdk.ui.upload.model.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos handed to the review screen for one viewing (e.g. an image tapped in the chat).
 */
public class PhotoCache {
    private static final PhotoCache instance = new PhotoCache();
    private final List<UploadItem> items = new ArrayList<>();

    public static PhotoCache getInstance() {
        return instance;
    }

    public List<UploadItem> getItems() {
        return items;
    }

    public void setItems(List<UploadItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void clear() {
        items.clear();
    }
}
