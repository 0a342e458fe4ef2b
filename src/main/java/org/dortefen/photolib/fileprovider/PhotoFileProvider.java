package org.dortefen.photolib.fileprovider;

import android.support.v4.content.FileProvider;

/**
 * PhotoFile 提供器
 */
public class PhotoFileProvider extends FileProvider {
}
