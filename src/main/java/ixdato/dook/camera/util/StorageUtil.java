package ixdato.dook.camera.util;

import android.content.Context;

public class StorageUtil {

    /**
     * The app's own folder name under external storage.
     */
    public static String getRootDirName(Context context) {
        return context.getPackageName();
    }
}
