/*
 * Sets up the emulated device before an activity starts: it registers camera infos for ids 0 and 1
 * and reports glEsVersion through the activity manager's configuration. It also marks external
 * storage mounted and, when grant is true, grants the three permissions in PERMISSIONS. Tests call
 * prepare before building activities and may call it again, because each call registers both
 * camera infos anew.
 */
package ixdato.dook.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Does the device's part for a run: cameras 0 (back) and 1 (front), GL ES 2, mounted storage and,
 * when asked, the app's permissions.
 */
public class Device {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static Application prepare(boolean grant, int glEsVersion) {
        Application app = RuntimeEnvironment.getApplication();
        // Id 0 gets facing 0 and orientation 90, and id 1 gets facing 1 and orientation 270. This
        // matches the platform constants, where CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is
        // 1.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        ConfigurationInfo configurationInfo = new ConfigurationInfo();
        // glEsVersion uses the packed reqGlEsVersion form, with the major version in the high 16
        // bits, so 0x20000 reads as ES 2.0 and 0x10000 as ES 1.0.
        configurationInfo.reqGlEsVersion = glEsVersion;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(configurationInfo);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (grant) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        return app;
    }
}
