/*
 * Checks the OpenGL layer without a GPU. It covers shader loading against Robolectric's GLES20,
 * whose shader and program ids come out one after another, and every raw shader through the
 * external glslangValidator. It also covers the color-matrix to uniform conversion, float buffer
 * creation, camera display orientation for two screen rotations and the filter registry. The
 * orientation test prepares the device again on each pass, because setting a camera's display
 * orientation changes its registered info.
 */
package ixdato.dook.camera.opengl.drawer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.view.Surface;

import ixdato.dook.camera.Device;
import ixdato.dook.camera.R;
import ixdato.dook.camera.opengl.BufferUtil;
import ixdato.dook.camera.opengl.CameraController;
import ixdato.dook.camera.opengl.FilterItem;
import ixdato.dook.camera.opengl.FilterRegistry;
import ixdato.dook.camera.opengl.ShaderLoader;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OpenGlTest {
    @Test
    public void shaderLoaderReturnsShadersThenProgram() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // A vertex id other than the vertex shader's must make loadProgram throw a
            // RuntimeException; fail() throws AssertionError, which this catch does not take, so a
            // missing throw still fails the test.
            ShaderLoader.getInstance().loadProgram(app, 0x7f0fffff, R.raw.base_fragment_shader);
            fail();
        } catch (RuntimeException expected) {
        }
        // The result holds two shader ids followed by a program id. The shaders must be
        // consecutive, and the next shader and program created here must follow them directly,
        // which shows loadProgram made no extra shaders or programs.
        int[] ids = ShaderLoader.getInstance().loadProgram(app, R.raw.base_vertex_shader, R.raw.base_fragment_shader);
        assertEquals(3, ids.length);
        assertEquals(ids[0] + 1, ids[1]);
        assertEquals(ids[1] + 1, GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER));
        assertEquals(ids[2] + 1, GLES20.glCreateProgram());
    }

    @Test
    public void everyShaderPassesGlslangValidator() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root, and it needs glslangValidator at /usr/bin. A file whose name contains vertex is
        // checked as a vertex stage and any other as a fragment stage; failures from all files are
        // collected so one run lists them all.
        File[] files = new File("src/main/res/raw").listFiles();
        assertTrue(files.length > 0);
        StringBuilder errors = new StringBuilder();
        for (File f : files) {
            String stage = f.getName().contains("vertex") ? "vert" : "frag";
            Process p = new ProcessBuilder("/usr/bin/glslangValidator", "-S", stage, f.getPath())
                    .redirectErrorStream(true).start();
            // The merged output is read to its end before waitFor, so the validator cannot stall
            // on a full output pipe.
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) {
                errors.append(f.getName()).append(":\n").append(out);
            }
        }
        assertEquals("", errors.toString());
    }

    @Test
    public void colorMatrixBecomesColumnMajorGainsAndScaledOffsets() {
        // mColorMatrix holds 20 values; toGlUniforms turns them into a 16-value gain matrix and a
        // 4-value offset vector.
        float[] night = ReflectionHelpers.getField(new NightDrawer(0, RuntimeEnvironment.getApplication()), "mColorMatrix");
        float[][] u = ColorMatrixDrawer.toGlUniforms(night);
        // The expected values show the night matrix: gains 1, 1.1, 1, 1 on the diagonal and an
        // offset of -66.6 for red, green and blue. The offset is divided by 255 to move it from
        // the 0..255 range into GL's 0..1 color range.
        float o = -66.6f / 255;
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 1.1f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, u[0], 0);
        assertArrayEquals(new float[]{o, o, o, 0}, u[1], 1e-6f);
        float[] indices = new float[20];
        for (int i = 0; i < 20; i++) {
            indices[i] = i;
        }
        // With every entry equal to its index, gains[1] is 5 and gains[4] is 1. The gains are laid
        // out column by column, so the entry at index 5 (row 1, column 0) lands at position 1, and
        // the entry at index 1 (row 0, column 1) lands at position 4.
        float[] gains = ColorMatrixDrawer.toGlUniforms(indices)[0];
        assertEquals("5.0 1.0", gains[1] + " " + gains[4]);

        // toFloatBuffer must return a buffer in native byte order at position 0, ready for GL
        // without a rewind.
        FloatBuffer buffer = BufferUtil.toFloatBuffer(new float[]{3, 4});
        assertEquals("0 " + ByteOrder.nativeOrder() + " 3.0 4.0", buffer.position() + " " + buffer.order()
                + " " + buffer.get(0) + " " + buffer.get(1));
    }

    @Test
    public void displayOrientationMirrorsOnlyFrontCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[][] rotations = {{Surface.ROTATION_0, 0}, {Surface.ROTATION_90, 90}};
        for (int[] r : rotations) {
            // ShadowCamera.setDisplayOrientation overwrites the registered sensor orientation
            Device.prepare(true, 0x20000);
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(r[0]);
            // The back camera (sensor 90) expects (90 - rotation + 360) % 360, and the front
            // camera (sensor 270) expects the mirrored (360 - (270 + rotation) % 360) % 360. At
            // rotation 0 both are 90; at rotation 90 the back is 0 and the front is (360 - 0) %
            // 360 = 0.
            int[] expected = {(90 - r[1] + 360) % 360, (360 - (270 + r[1]) % 360) % 360};
            for (int id = 0; id < 2; id++) {
                Camera camera = Camera.open(id);
                CameraController.applyDisplayOrientation(activity, id, camera);
                assertEquals("camera " + id + " at " + r[1], expected[id], shadowOf(camera).getDisplayOrientation());
                // Each camera is released before the next opens, so the next open finds no camera
                // held.
                camera.release();
            }
        }
    }

    @Test
    public void filterRegistryKeepsOneListOf20StartingWithOriginal() {
        FilterRegistry registry = new FilterRegistry();
        List<FilterItem> filters = registry.getFilters();
        // Repeated getFilters calls must return the same list instance, with 20 entries whose
        // first is named original and uses PrimitiveDrawer.
        assertSame(filters, registry.getFilters());
        assertEquals("20 original PrimitiveDrawer", filters.size() + " " + filters.get(0).getName()
                + " " + filters.get(0).getDrawerClass().getSimpleName());
    }
}
