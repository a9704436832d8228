/*
 * Feeds ColorMatrixDrawer a fixed matrix with gain -1 and offset 255 per colour channel;
 * toGlUniforms turns that offset into 255/255 = 1 for the shader.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>反色</h1>
 *
 */
public class ColorInvertDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            -1f,0f,0f,0f,255.0f,
            0f,-1f,0f,0f,255.0f,
            0f,0f,-1f,0f,255.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public ColorInvertDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
