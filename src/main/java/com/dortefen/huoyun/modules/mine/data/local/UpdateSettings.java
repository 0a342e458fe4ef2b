/*
 * Reads two update flags, whether an update exists and whether its entry was clicked, from
 * AppPrefs.getBoolean2 under the keys hasUpdate and updateClicked, through a singleton that the
 * holder class creates on first use of getInstance.
 */
package com.dortefen.huoyun.modules.mine.data.local;

import com.dortefen.huoyun.utils.AppPrefs;

public class UpdateSettings {

    private static class SingletonHolder {
        private static UpdateSettings INSTANCE = new UpdateSettings();
    }

    private UpdateSettings() {
    }

    public static UpdateSettings getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isUpdateAvailable() {
        return AppPrefs.getInstance().getBoolean2("hasUpdate");
    }

    public boolean isUpdateClicked(){
        return AppPrefs.getInstance().getBoolean2("updateClicked");
    }

}
