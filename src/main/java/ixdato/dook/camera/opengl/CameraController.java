/*
 * Wraps the legacy android.hardware.Camera and holds one camera at a time. Each open call first
 * releases any camera already held, opens id 0 or 1, sets a focus mode and applies a display
 * rotation matched to the activity's screen. CameraRenderer then hands it a SurfaceTexture and
 * starts the preview, and releaseCamera frees the device. The torch calls change the flash mode on
 * whichever camera is open.
 */
package ixdato.dook.camera.opengl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import ixdato.dook.camera.util.Logger;

import java.io.IOException;

/**
 * 相机控制
 *
 */
public class CameraController {
    /**
     * Null when no camera is held; releaseCamera, startPreview and both torch methods skip their
     * work in that case.
     */
    private Camera camera;
    private int cameraId;
    private Context context;

    public CameraController(Context context) {
        this.context=context;
    }

    /**
     * Returns false instead of throwing when the camera can't be opened or configured, for example
     * when another app holds it. By then any previous camera has already been released.
     */
    public boolean openBackCamera(Activity activity) {
        try {
            releaseCamera();
            cameraId = 0;
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
            applyDisplayOrientation(activity, cameraId, camera);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Computes the rotation angle to display the final image correctly and applies it to
     * the Camera object
     *
     * @param activity
     *            Activity that hosts Camera Preview SurfaceView
     * @param cameraId
     *            Camera Id to display
     * @param camera
     *            Camera object to apply rotation onto
     */
    public static void applyDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        // See android.hardware.Camera.setDisplayOrientation for documentation.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        WindowManager windowManager = activity.getWindowManager();
        int degrees = 0;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Maps the Surface rotation constant to degrees; any other value leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;

        }

        // For a back camera the result is (sensor orientation − screen degrees + 360) % 360, so
        // sensor 90 with the screen at 90 gives 0. For a front camera the angles are added and
        // then negated modulo 360 to undo the mirrored preview, so sensor 270 with the screen at 0
        // gives 270 and then 90.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        Logger.error("setDisplayOrientation:"+result);
        camera.setDisplayOrientation(result);
    }

    /**
     * Follows the same flow as openBackCamera but with id 1 and auto focus; a failure prints the
     * stack trace and returns false.
     */
    public boolean openFrontCamera(Activity activity) {
        Logger.error("openFrontCamera::::::::::");
        try {
            releaseCamera();
            cameraId = 1;
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            applyDisplayOrientation(activity, cameraId, camera);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Setting the field to null makes a second call a no-op, including the release at the start of
     * each open.
     */
    public void releaseCamera() {
        if (camera != null){
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }

    /**
     * Expects a camera opened by one of the open calls; an IOException from the camera is only
     * printed.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        if (camera!=null){
            camera.startPreview();
        }
    }

    /**
     * Scans every feature the system reports and switches the open camera to torch mode when the
     * flash feature is present; without that feature nothing changes.
     */
    public void enableTorch() {
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                if (camera!=null) {
                    Camera.Parameters p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                }
            }
        }
    }

    /**
     * Turns the flash off on whatever camera is open, without the feature check that enableTorch
     * makes.
     */
    public void disableTorch() {
        if (camera!=null) {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
        }
    }

}
