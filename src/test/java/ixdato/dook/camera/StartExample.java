/*
 * Runs the app's start-up path end to end and prints what it finds instead of asserting: the
 * application class, the splash screen, the main screen it launches, one rendered frame, the
 * preview view, the operation buttons and every filter name. Device.prepare runs first so cameras,
 * GL version, storage and permissions exist before any activity is built. GlHostShadow makes the
 * renderer's surface and draw calls happen on the main thread.
 */
package ixdato.dook.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import ixdato.dook.camera.opengl.CameraRenderer;
import ixdato.dook.camera.view.activity.MainActivity;
import ixdato.dook.camera.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android would: the manifest's application, then the launcher SplashActivity,
 * following the intent it starts. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlHostShadow.class)
public class StartExample {
    @Test
    public void start() {
        // The true argument grants the three permissions before any activity checks them, and
        // 0x20000 reports GL ES 2.0.
        Device.prepare(true, 0x20000);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the intent SplashActivity starts but does not launch it, so the
        // intent is read back here and handed to MainActivity by hand with its extras intact.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("launcher " + splash.getClass().getSimpleName() + " finished: " + splash.isFinishing()
                + ", opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Advancing the main looper 300 ms lets work posted during MainActivity's setup run before
        // its fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("screen up: " + main.getClass().getSimpleName());
        // renderer is a private field read by reflection; calling onFrameAvailable directly draws
        // one frame on this thread, so afterwards the drawer field holds the drawer that frame
        // used.
        CameraRenderer renderer = ReflectionHelpers.getField(main, "renderer");
        renderer.onFrameAvailable(null);
        System.out.println("frame drawn by: " + ReflectionHelpers.getField(renderer, "drawer").getClass().getSimpleName());
        View container = main.findViewById(R.id.main_surfaceview_container);
        System.out.println("preview: " + ((android.view.ViewGroup) container).getChildAt(0));
        for (int id : new int[]{R.id.operation_btn_photo, R.id.operation_btn_filter, R.id.operation_btn_camera,
                R.id.operation_btn_switch, R.id.operation_btn_flash}) {
            System.out.println("button: " + main.getResources().getResourceEntryName(id));
        }
        main.findViewById(R.id.operation_btn_filter).performClick();
        RecyclerView filters = main.findViewById(R.id.operation_rl_filter);
        // The filter list fades in on the button press, so 400 ms pass before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < filters.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows that are laid out, so each position is scrolled to and
            // the looper idled before its holder is fetched; without this,
            // findViewHolderForAdapterPosition can return null for off-screen rows.
            filters.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = filters.findViewHolderForAdapterPosition(i);
            names.append(i == 0 ? "" : ", ").append(((TextView) holder.itemView).getText());
        }
        System.out.println("filters (" + filters.getAdapter().getItemCount() + "): " + names);
    }
}
