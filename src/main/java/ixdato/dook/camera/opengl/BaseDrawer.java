/*
 * Base type for filter drawers; CameraRenderer builds subclasses by reflection through an (int,
 * Context) constructor, draws each frame with a matrix, then releases them.
 */
package ixdato.dook.camera.opengl;

import android.content.Context;

public abstract class BaseDrawer {
    //基类的构造函数！
    public BaseDrawer(int textureId, Context context) {

    }

    public abstract void draw(float[] matrix);

    public abstract void release();

}
