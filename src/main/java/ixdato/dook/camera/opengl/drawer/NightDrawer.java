/*
 * Sets up the inherited color-matrix drawer with a mostly diagonal 4-by-5 table, with green
 * weighted 1.1, and intensity 1.0; drawing is left to the superclass.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>夜晚</h1>
 *
 */
public class NightDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            1.0f,0f,0f,0f,-66.6f,
            0f,1.1f,0f,0f,-66.6f,
            0f,0f,1.0f,0f,-66.6f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public NightDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
