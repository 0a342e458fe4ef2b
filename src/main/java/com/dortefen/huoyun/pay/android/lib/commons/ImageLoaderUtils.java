package com.dortefen.huoyun.pay.android.lib.commons;

import unnamed.LogTagUtils;

public class ImageLoaderUtils {

    private static final String TAG = LogTagUtils.makeTag(ImageLoaderUtils.class);

    public enum DiskState {

        ExternalDisk,
        InternalDisk,
    }

}
