/*
 * Color-matrix preset that passes a fixed four-by-five matrix and intensity 1.0 to
 * ColorMatrixDrawer, which does the drawing.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>复古</h1>
 *
 */
public class RetroDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            0.9f,0.1f,0f,0f,20.0f,
            0.05f,0.85f,0.05f,0f,20.0f,
            0f,0.1f,0.7f,0f,10.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public RetroDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        // This matrix field is still unset while super runs, so it is applied here.
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
