package unnamed;

import com.ralsario.imsdk.ui.upload.model.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the photo album and its photos.
 */
public class PhotoFolder {
    public String name;
    public List<UploadItem> photos = new ArrayList<>();

    public PhotoFolder(String name) {
        this.name = name;
    }

    public List<UploadItem> getItems() {
        return photos;
    }
}
