/*
 * Feeds ColorMatrixDrawer a fixed matrix with no cross-channel terms: red is scaled by 0.8, green
 * by 0.9 and blue by 1.2, with green and blue offsets of 10 and 30 on the 0-255 scale.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>蓝调</h1>
 *
 */
public class BluesDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            0.8f,0f,0f,0f,0f,
            0f,0.9f,0f,0f,10.0f,
            0f,0f,1.2f,0f,30.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public BluesDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
