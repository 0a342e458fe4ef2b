package com.eldabex.permissionlib;

import java.util.List;

public interface PermissionCallback {
    void permissionGranted();

    void permissionCanceled(int requestCode);

    void permissionDenied(int requestCode, List<String> denyList);
}
