/*
 * Feeds ColorMatrixDrawer a fixed matrix with no offsets, where each output channel is a weighted
 * sum of red, green and blue whose weights shrink from the red row to the blue row.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>褐色</h1>
 *
 */
public class BrownDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            0.393f,0.769f,0.189f,0f,0f,
            0.349f,0.686f,0.168f,0f,0f,
            0.272f,0.534f,0.131f,0f,0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public BrownDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
