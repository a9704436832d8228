/*
 * Hands the inherited color-matrix drawer a 4-by-5 table whose three color rows are identical,
 * plus intensity 1.0; all drawing is left to the superclass.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>怀旧</h1>
 *
 */
public class NostalgiaDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            0.2f,0.5f,0.1f,0f,40.8f,
            0.2f,0.5f,0.1f,0f,40.8f,
            0.2f,0.5f,0.1f,0f,40.8f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public NostalgiaDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
