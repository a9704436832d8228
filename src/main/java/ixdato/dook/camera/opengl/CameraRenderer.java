/*
 * Renders the camera preview with OpenGL ES 2.0 inside a GLSurfaceView. Each surface change
 * rebuilds the texture, its SurfaceTexture and the back camera that feeds it. Each camera frame
 * triggers onFrameAvailable, which asks the view to render; onDrawFrame then latches the frame and
 * hands its transform matrix to the current drawer. Drawers are built lazily by reflection from
 * the class chosen in switchDrawer. takeScreenshot reads the framebuffer on the GL thread and
 * delivers a Bitmap on the UI thread.
 */
package ixdato.dook.camera.opengl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import ixdato.dook.camera.util.ToastUtil;
import ixdato.dook.camera.opengl.drawer.PrimitiveDrawer;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    private SurfaceTexture surfaceTexture;
    private BaseDrawer drawer;
    private ByteBuffer pixelBuffer;
    /**
     * The class createDrawer instantiates; switchDrawer sets it and clears drawer, so the next
     * frame builds a fresh instance.
     */
    private Class<? extends BaseDrawer> drawerClass;
    /**
     * Name of the GL texture that the SurfaceTexture fills and that each drawer is constructed
     * with.
     */
    private int textureId;
    private final CameraController cameraController;
    private final CameraSurfaceView surfaceView;
    private final Activity activity;

    public CameraRenderer(Activity activity, CameraController cameraController, CameraSurfaceView surfaceView) {
        this.cameraController = cameraController;
        this.surfaceView = surfaceView;
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The previous texture, its SurfaceTexture and the camera feeding it are released first.
        release();
        // On the first call textureId is still 0, and glDeleteTextures ignores the name 0.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        //生成纹理
        int [] textures = new int[1];

        //创建一个纹理，这里只需要创建一个？
        GLES20.glGenTextures(textures.length, textures, 0);
        textureId = textures[0];

        //默认使用该渲染器，比较简单
        // A drawer built for the previous texture is dropped, so the next frame builds one for this.
        switchDrawer(PrimitiveDrawer.class);
        //最后初始化SurfaceTexture
        surfaceTexture = new SurfaceTexture(textureId);

        // This runs on the GL thread, so a failure is shown as a toast posted to the UI thread.
        try {
            openCamera(true);
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showLong("can't access camera");
                }
            });
        }
        //设置像素缓冲区，保存像素丢那次中读取的像素
        pixelBuffer = ByteBuffer.allocate(width * height * 4);
    }

    /**
     * Reads surfaceTexture, so it relies on onSurfaceChanged having created one first.
     */
    public void openCamera(boolean useBackCamera){
        if (useBackCamera) {
            cameraController.openBackCamera(activity);
        } else {
            cameraController.openFrontCamera(activity);
        }
        cameraController.setPreviewTexture(surfaceTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        cameraController.startPreview();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // 清屏
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        //更新预览的数据
        surfaceTexture.updateTexImage();

        // updateTexImage above latches the newest camera frame into the texture; the matrix
        // fetched here maps texture coordinates for that frame and is passed to the drawer.
        float[] transformMatrix = new float[16];
        surfaceTexture.getTransformMatrix(transformMatrix);
        // drawer is null after every switchDrawer call, so the first frame afterwards builds it
        // here on the GL thread.
        if (drawer == null) {
            createDrawer();
        }
        drawer.draw(transformMatrix);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Called when the camera delivers a frame; requesting a render makes GLSurfaceView call
        // onDrawFrame on its GL thread.
        surfaceView.requestRender();
    }

    /**
     * Releases the camera before the SurfaceTexture it writes into, and nulls the texture so a
     * repeated call skips it.
     */
    public void release() {
        if (cameraController != null) {
            cameraController.releaseCamera();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void createDrawer() {
        try {
            // Looks up the public (int, Context) constructor and passes in the texture id and the
            // activity. On any of the reflection failures caught below, the stack trace is printed
            // and drawer keeps its previous value.
            drawer = drawerClass.getConstructor(int.class,Context.class).newInstance(textureId, activity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the old drawer immediately but defers building the new one to the next onDrawFrame.
     */
    public void switchDrawer(Class<? extends BaseDrawer> drawerClass) {
        if (drawer != null) {
            drawer.release();
        }
        drawer = null;
        this.drawerClass = drawerClass;
    }

    public void takeScreenshot(final BitmapCallback callback) {
        // glReadPixels needs the GL context, so the read is queued onto the GL thread and the
        // result is posted back to the UI thread for the callback.
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = readPixels(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Receives the screenshot on the UI thread; the bitmap is null when the pixel read threw a
     * GLException.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Reads the region as RGBA bytes and flips it vertically, because GL rows run bottom to top
     * while Bitmap rows run top to bottom. Row i goes to row height − 1 − i, so with a height of
     * 4, row 0 lands in row 3.
     */
    private Bitmap readPixels(int x, int y, int width, int height) {
        int[] pixelArray = new int[width * height];
        int[] flippedPixelArray = new int[width * height];

        IntBuffer pixelBuffer = IntBuffer.wrap(pixelArray);
        pixelBuffer.position(0);

        try {
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            int pixelColor;
            int offsetUp;
            int offsetDown;
            for (int i = 0; i < height; i++) {
                offsetUp = i * width;
                offsetDown = (height - i - 1) * width;
                for (int j = 0; j < width; j++) {
                    pixelColor = pixelArray[offsetUp + j];
                    // Keeps the bytes at bits 24–31 and 8–15 and swaps the bytes at bits 0–7 and
                    // 16–23, so 0xFF0000FF becomes 0xFFFF0000; this gives the ARGB int layout the
                    // ARGB_8888 Bitmap expects.
                    flippedPixelArray[offsetDown + j] = ((pixelColor & 0xff00ff00)) | ((pixelColor & 0x000000ff) << 16) | ((pixelColor & 0x00ff0000) >> 16);
                }
            }
        } catch (GLException e) {
            e.printStackTrace();
            return null;
        }
        return Bitmap.createBitmap(flippedPixelArray, width, height, Bitmap.Config.ARGB_8888);
    }
}
