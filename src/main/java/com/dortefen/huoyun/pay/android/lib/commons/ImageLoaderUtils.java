/*
 * Holds a logging tag and an enum that distinguishes external from internal disk storage.
 */
package com.dortefen.huoyun.pay.android.lib.commons;

import com.dortefen.ralsario.log.Logger;

public class ImageLoaderUtils {

    private static final String TAG = Logger.getClassSimpleName(ImageLoaderUtils.class);

    public enum DiskState {

        ExternalDisk,
        InternalDisk,
    }

}
