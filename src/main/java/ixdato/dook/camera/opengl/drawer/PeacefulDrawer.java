/*
 * Color-matrix preset whose first three rows have no cross-channel terms, given to
 * ColorMatrixDrawer at intensity 1.0.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;

/**
 * <h1>宁静</h1>
 *
 */
public class PeacefulDrawer extends ColorMatrixDrawer {

    private float[] mColorMatrix = {
            0.9f,0f,0f,0f,10.0f,
            0f,1.0f,0f,0f,15.0f,
            0f,0f,0.95f,0f,15.0f,
            0f,0f,0f,1f,0f,
    };

    private float mIntensity = 1.0f;
    /**
     * 构造函数
     */
    public PeacefulDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        // Set after super, since fields are initialized only then.
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
    }

}
