/*
 * GLSurfaceView subclass that CameraRenderer holds to request renders and queue GL work.
 */
package ixdato.dook.camera.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CameraSurfaceView extends GLSurfaceView {

    public CameraSurfaceView(Context context) {
        super(context);
    }
}
