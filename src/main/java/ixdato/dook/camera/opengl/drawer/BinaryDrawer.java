/*
 * Feeds ColorMatrixDrawer a fixed matrix whose three colour rows are identical, so red, green and
 * blue each get the same weighted sum, offset by -896/255.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>黑白二值</h1>
 *
 */
public class BinaryDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            2.4f,4.7f,0.9f,0f,-896.0f,
            2.4f,4.7f,0.9f,0f,-896.0f,
            2.4f,4.7f,0.9f,0f,-896.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public BinaryDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
