/*
 * Color-matrix preset that hands ColorMatrixDrawer one four-by-five matrix at intensity 1.0.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>梦幻</h1>
 *
 */
public class DreamDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            0.8f,0.1f,0.1f,0f,40.0f,
            0.1f,0.8f,0.1f,0f,25.0f,
            0.1f,0.1f,0.8f,0f,45.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public DreamDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        // Field initializers run only after super returns, so the matrix is set here.
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
