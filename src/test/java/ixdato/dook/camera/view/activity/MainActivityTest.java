/*
 * Exercises MainActivity end to end: refused permissions and the settings round trip, the preview
 * and the GL ES 2 check, and the filter list with its drawers. It also covers shots and saving,
 * flash timing and camera switching. Every test enters through start, which prepares the device,
 * runs SplashActivity and builds MainActivity from the intent it launched. GlHostShadow makes the
 * renderer draw on the main thread. Gl counts draws, keeps the last shader source and fills
 * glReadPixels with a fixed two-colour pattern. resetStatics clears the shared EventBus and Butter
 * Knife's click flag, which earlier tests could otherwise leave set.
 */
package ixdato.dook.camera.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ixdato.dook.camera.Device;
import ixdato.dook.camera.GlHostShadow;
import ixdato.dook.camera.R;
import ixdato.dook.camera.adapter.FilterAdapter;
import ixdato.dook.camera.album.AlbumManager;
import ixdato.dook.camera.album.Photo;
import ixdato.dook.camera.opengl.CameraRenderer;
import ixdato.dook.camera.opengl.CameraSurfaceView;
import ixdato.dook.camera.opengl.FilterItem;
import ixdato.dook.camera.opengl.drawer.PrimitiveDrawer;
import ixdato.dook.camera.view.dialog.PhotoDialog;

import java.io.File;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.*;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlHostShadow.class, MainActivityTest.Gl.class})
public class MainActivityTest {
    /** GL stand-in: glReadPixels gives RGBA bytes as little-endian ints, first half (bottom rows) red, rest blue. */
    @Implements(GLES20.class)
    public static class Gl extends ShadowGLES20 {
        /**
         * Counts glDrawArrays calls over the whole run, so tests compare counts before and after a
         * call rather than expecting an absolute number.
         */
        static int draws;
        /**
         * Holds the last string passed to glShaderSource; a test nulls it before a frame to tell
         * whether that frame compiled a shader.
         */
        static String source;

        @Implementation
        protected static void glReadPixels(int x, int y, int w, int h, int f, int t, Buffer b) {
            // The buffer must be an IntBuffer or the cast throws. Read little-endian, 0xFF0000FF
            // gives bytes FF 00 00 FF (red, full alpha) and 0xFFFF0000 gives 00 00 FF FF (blue).
            // Indexes below w * h / 2 get red.
            for (int i = 0; i < w * h; i++) ((IntBuffer) b).put(i, i < w * h / 2 ? 0xFF0000FF : 0xFFFF0000);
        }

        @Implementation
        protected static void glShaderSource(int shader, String s) { source = s; }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) { draws++; }
    }

    @Before // statics outlive a test: the default bus and Butter Knife's one-click-per-pass flag
    public void resetStatics() {
        // With the default instance nulled, EventBus.getDefault builds a fresh bus, dropping
        // subscribers from earlier tests' activities; enabled set to true lets this test's first
        // click through.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static MainActivity start(boolean grant, int glEs) {
        Application app = Device.prepare(grant, glEs);
        // Device.prepare only grants, so a refused start denies the permissions explicitly and no
        // grant from an earlier start in the same test carries over.
        if (!grant) shadowOf(app).denyPermissions(Device.PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        // Clearing the splash's started intent keeps later getNextStartedActivity checks from
        // returning it.
        shadowOf(splash).clearNextStartedActivities();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle(300);
        return a;
    }

    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private static <T> T field(Object o, String name) { return ReflectionHelpers.getField(o, name); }

    private static View glView(Activity a) {
        ViewGroup c = a.findViewById(R.id.main_surfaceview_container);
        // A null result means no GL view was added, which the tests read as the preview not
        // starting.
        return c.getChildCount() == 0 ? null : c.getChildAt(0);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0); // lets the debouncing click listener take the next click
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    @Test
    public void refusedAnswerShowsNoPermissionAndRationaleOpensSettingsWhoseReturnRechecks() {
        MainActivity a = start(false, 0x20000);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The request must ask for all three permissions with request code 257. The answer denies
        // the second one, WRITE_EXTERNAL_STORAGE, while the third result, 0, equals
        // PERMISSION_GRANTED. One denial is enough for the toast and for no preview.
        assertEquals(257, asked.requestCode);
        assertEquals(Arrays.asList(Device.PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        a.onRequestPermissionsResult(257, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0});
        assertEquals("no permission", toast());
        assertNull(glView(a));

        // With a rationale due for the camera, start shows a dialog instead of requesting. Its
        // positive button opens the app details settings for result under code 257. Returning from
        // there checks again, so granting first lets the preview start even though the result is
        // RESULT_CANCELED.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity b = start(false, 0x20000);
        assertNull(shadowOf(b).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(257, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + b.getPackageName(), settings.intent.getDataString());
        shadowOf(b.getApplication()).grantPermissions(Device.PERMISSIONS);
        shadowOf(b).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(glView(b) instanceof CameraSurfaceView);
    }

    @Test
    public void previewOpensBackCameraAndDrawsFramesWithCurrentDrawerButNeedsGlEs2() {
        MainActivity a = start(true, 0x20000);
        assertTrue(glView(a) instanceof CameraSurfaceView);
        // Reads the camera held by MainActivity's cameraController by reflection; id 0 is the back
        // camera Device registered.
        Camera camera = field(field(a, "cameraController"), "camera");
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        CameraRenderer renderer = field(a, "renderer");
        // The draw count is read before the frame, so the check for one more draw holds however
        // many draws earlier tests made.
        int draws = Gl.draws;
        renderer.onFrameAvailable(null);
        assertTrue(field(renderer, "drawer") instanceof PrimitiveDrawer);
        assertEquals(draws + 1, Gl.draws);
        renderer.onSurfaceChanged(null, 40, 30); // a resized surface gets a new texture
        renderer.onFrameAvailable(null);
        // After a resize, the drawer used by the next frame must sample the renderer's current
        // textureId.
        assertEquals((int) field(renderer, "textureId"), (int) field(field(renderer, "drawer"), "mOESTextureId"));

        // 0x10000 reports GL ES 1.0, so the screen shows the toast and adds no GL view.
        MainActivity es1 = start(true, 0x10000);
        assertEquals("not support OpenGL ES 2.0 version", toast());
        assertNull(glView(es1));
    }

    @Test
    public void filterButtonFadesTheListOfTwentyNamesInAndOut() {
        MainActivity a = start(true, 0x20000);
        RecyclerView list = a.findViewById(R.id.operation_rl_filter);
        assertEquals(View.GONE, list.getVisibility());
        click(a, R.id.operation_btn_filter);
        idle(400);
        assertEquals(View.VISIBLE, list.getVisibility());
        // After 400 ms the fade-in has ended at full alpha. A second press starts the fade-out,
        // and the list is hidden and fully transparent only after it finishes.
        assertEquals(1f, list.getAlpha(), 0f);
        assertEquals(20, list.getAdapter().getItemCount());
        a.findViewById(R.id.operation_btn_filter).performClick();
        assertEquals(View.VISIBLE, list.getVisibility()); // still fading out
        idle(400);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0f, list.getAlpha(), 0f);

        // Landscape qualifiers load the layout where the filter list scrolls vertically.
        RuntimeEnvironment.setQualifiers("+land");
        RecyclerView side = start(true, 0x20000).findViewById(R.id.operation_rl_filter);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) side.getLayoutManager()).getOrientation());
    }

    @Test
    public void tappingEachNameMakesTheNextFrameBuildThatDrawerFromItsRawShaders() {
        MainActivity a = start(true, 0x20000);
        CameraRenderer renderer = field(a, "renderer");
        click(a, R.id.operation_btn_filter);
        idle(400);
        RecyclerView list = a.findViewById(R.id.operation_rl_filter);
        List<FilterItem> items = ((FilterAdapter) list.getAdapter()).getItems();
        Set<Class<?>> built = new HashSet<>();
        for (int i = 1; i <= 20; i++) {
            // i from 1 to 20 gives positions 1 through 19, then 0.
            int p = i % 20; // the first frame would build PrimitiveDrawer (item 0) anyway: tap it last
            list.scrollToPosition(p);
            // Idling after the scroll lays out the row, so its holder exists before it is tapped.
            idle(0);
            list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.item_filter_name).performClick();
            // Clearing source before the frame shows that the frame itself passed a shader source
            // containing gl_FragColor.
            Gl.source = null;
            renderer.onFrameAvailable(null);
            Object drawer = field(renderer, "drawer");
            assertEquals(items.get(p).getDrawerClass(), drawer.getClass());
            assertTrue(Gl.source.contains("gl_FragColor"));
            built.add(drawer.getClass());
        }
        // 20 distinct drawer classes means no two filters share a drawer class.
        assertEquals(20, built.size());
    }

    @Test
    public void shotSavesTheFrameUprightWithRedBlueSwappedAndShowsItElseFailOrError() throws Exception {
        MainActivity a = start(true, 0x20000);
        AlbumManager album = AlbumManager.getInstance();
        int before = album.listPhotos().size();
        click(a, R.id.operation_btn_camera);
        List<Photo> photos = album.listPhotos();
        assertEquals(before + 1, photos.size());
        // The newest photo is first, and it must sit in the photo folder under the package name on
        // external storage.
        File photo = new File(photos.get(0).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getPackageName() + "/photo"),
                photo.getParentFile());
        ImageView shown = (ImageView) ((PhotoDialog) a.getSupportFragmentManager().findFragmentByTag("photo")).getView();
        // Waits up to 50 times 100 ms, 5 s in all, idling each time so Glide's posted result is
        // set on the view.
        for (int i = 0; i < 50 && shown.getDrawable() == null; i++) { // Glide loads on its own threads
            Thread.sleep(100);
            idle(0);
        }
        assertNotNull(shown.getDrawable());
        // GL rows run bottom-up: the buffer's first half (red bytes) must end at the bitmap's bottom.
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        // Pixels are sampled 10 px in from the top and bottom at x = 10; the thresholds leave room
        // for JPEG loss.
        int top = bitmap.getPixel(10, 10), bottom = bitmap.getPixel(10, bitmap.getHeight() - 10);
        assertTrue(Color.blue(top) > 200 && Color.red(top) < 50);
        assertTrue(Color.red(bottom) > 200 && Color.blue(bottom) < 50);

        // A file where the photo folder should be: the save fails.
        for (File f : photo.getParentFile().listFiles()) f.delete();
        // The folder is emptied and deleted, then replaced by a plain file of the same name, so
        // the next save has no folder to write into.
        assertTrue(photo.getParentFile().delete() && photo.getParentFile().createNewFile());
        click(a, R.id.operation_btn_camera);
        assertEquals("fail", toast());

        // Without permissions there is no camera, so a shot reports Error both without flash and
        // with flash on.
        MainActivity denied = start(false, 0x20000);
        click(denied, R.id.operation_btn_camera);
        assertEquals("Error", toast());
        click(denied, R.id.operation_btn_flash);
        click(denied, R.id.operation_btn_camera);
        assertEquals("Error", toast());
    }

    @Test
    public void flashSwitchesItsIconAndTheShotGoesThroughTheTorch() {
        MainActivity a = start(true, 0x20000);
        ImageView flash = a.findViewById(R.id.operation_btn_flash);
        click(a, R.id.operation_btn_flash);
        // The flash state shows in the icon's resource id: ic_light_flash_on after one press,
        // ic_light_flash_off after the next.
        assertEquals(R.drawable.ic_light_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        Camera camera = field(field(a, "cameraController"), "camera");
        AlbumManager album = AlbumManager.getInstance();
        int before = album.listPhotos().size();
        FeatureInfo feature = new FeatureInfo();
        feature.name = PackageManager.FEATURE_CAMERA_FLASH;
        // The device is given the camera flash feature before the shot, so the shot goes through
        // the torch.
        shadowOf(a.getPackageManager()).addSystemAvailableFeature(feature);
        click(a, R.id.operation_btn_camera);
        long shot = SystemClock.uptimeMillis();
        // Timing from the click: at 799 ms the torch is on and nothing is saved yet, and at 800 ms
        // the photo exists. The torch stays on through 1499 ms and is off at 1500 ms.
        idle(799);
        assertEquals(before, album.listPhotos().size());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        idle(1);
        assertEquals(before + 1, album.listPhotos().size());
        idle(shot + 1499 - SystemClock.uptimeMillis()); // saving the photo moves the clock a little
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        idle(1);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        click(a, R.id.operation_btn_camera);
        // The second shot is cut short: 900 ms in, after the save, the activity stops before the
        // torch's end at 1500 ms.
        idle(900);
        a.onStop(); // leaving releases the camera; the torch's end must not reach it (a device throws)
        idle(700);
        // The torch-off step did not touch the released camera, so its parameters still read
        // torch.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        click(a, R.id.operation_btn_flash);
        assertEquals(R.drawable.ic_light_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void switchOpensFrontThenBackCameraAndFailureShowsCantAccessCamera() {
        MainActivity a = start(true, 0x20000);
        click(a, R.id.operation_btn_switch);
        // Each switch alternates between id 1, the front camera, and id 0, the back camera, and
        // the new camera is previewing.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf((Camera) field(field(a, "cameraController"), "camera")).isPreviewing());
        click(a, R.id.operation_btn_switch);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        click(start(false, 0x20000), R.id.operation_btn_switch);
        // Without permission the switch cannot open a camera and shows this toast.
        assertEquals("can't access camera", toast());
    }
}
