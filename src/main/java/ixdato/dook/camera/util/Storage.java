package ixdato.dook.camera.util;

import android.os.Environment;

import java.io.File;

public class Storage {

    /**
     * 判断外部存储器是否可用
     *
     * @return true - 可用 false - 不可用
     */
    public static boolean isMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得外部存储目录
     *
     * @return 存储路径 - 目录路径 或 null
     */
    public static String getStoragePath() {
        // Returns null for any state other than MEDIA_MOUNTED, including a read-only mount.
        if (isMounted()) {
            File dir = Environment.getExternalStorageDirectory();

            return dir.getAbsolutePath();
        }

        return null;
    }

}
