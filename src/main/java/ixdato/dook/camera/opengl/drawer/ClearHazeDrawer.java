/*
 * Feeds ColorMatrixDrawer a fixed matrix that scales each colour channel by 1.3 and gives each an
 * offset of -38.4/255, about -0.15, at full intensity.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>去雾</h1>
 *
 */
public class ClearHazeDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            1.3f,0f,0f,0f,-38.4f,
            0f,1.3f,0f,0f,-38.4f,
            0f,0f,1.3f,0f,-38.4f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public ClearHazeDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
