/*
 * True only for a non-null path that names an existing file or directory.
 */
package unnamed;

import java.io.File;

public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
