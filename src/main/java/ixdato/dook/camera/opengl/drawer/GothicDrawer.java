/*
 * Configures the inherited color-matrix drawer at construction with a fixed 4-by-5 coefficient
 * table and intensity 1.0, and adds no drawing of its own.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>哥特滤镜</h1>
 *
 */
public class GothicDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            1.9f,-0.3f,-0.2f,0f,-87.0f,
            -0.2f,1.7f,-0.1f,0f,-87.0f,
            -0.1f,-0.6f,2.0f,0f,-87.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public GothicDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
