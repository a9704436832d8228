// Stand-in for the GL host (the GPU's GL thread), which is not rebuilt: under Robolectric
// GLSurfaceView's own thread never calls the renderer. This shadow does the host's part on the
// main thread: it hands the renderer its surface on resume, draws a frame on each requestRender and
// runs queueEvent work.
package ixdato.dook.camera;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class GlHostShadow extends ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    @Override
    protected void onResume() {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
    }

    @Implementation
    protected void requestRender() {
        renderer.onDrawFrame(null);
    }

    @Implementation
    protected void queueEvent(Runnable work) {
        work.run();
    }
}
