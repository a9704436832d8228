/*
 * Color-matrix preset that gives ColorMatrixDrawer a fixed four-by-five matrix and intensity 1.0,
 * nothing else.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>淡雅</h1>
 *
 */
public class ElegantDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            0.79f,0.18f,0.03f,0f,10.0f,
            0.09f,0.88f,0.03f,0f,0f,
            0.09f,0.18f,0.73f,0f,15.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public ElegantDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        // Instance fields are initialized only after super returns, so they can only be applied
        // from this body.
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
