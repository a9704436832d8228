/*
 * Runs the app under Robolectric to check start-up and the Sophix patch handling. The first test
 * checks that the application object is the stub and that App's static context is that same
 * object, then that the splash starts the main screen and finishes. The second drives the patch
 * listener, read by reflection, with load statuses and checks alarms, a stored flag and the
 * process kill.
 */
package ixdato.dook.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import ixdato.dook.camera.util.Prefs;
import ixdato.dook.camera.view.activity.MainActivity;
import ixdato.dook.camera.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void theApplicationStartsAppAndTheSplashOpensTheCameraScreen() {
        Application app = Device.prepare(true, 0x20000);
        assertTrue(app instanceof SophixStubApplication);
        assertSame(app, App.getContext());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void patchStatus12RelaunchesOnceAndEndsTheProcess() {
        Application app = Device.prepare(true, 0x20000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        PatchLoadStatusListener listener = ReflectionHelpers.getField(SophixManager.getInstance(), "listener");
        // Starts from a known false flag, so a later true can only come from status 12.
        Prefs.getInstance().put("kill", false);

        // Status 1 and a new patch query must neither schedule a relaunch nor kill the process.
        listener.onLoad(0, 1, "loaded", 1);
        SophixManager.getInstance().queryAndLoadNewPatch();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        listener.onLoad(0, 12, "relaunch", 1);
        // Delivered twice, yet only one alarm may result.
        listener.onLoad(0, 12, "relaunch", 1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm's PendingIntent must target MainActivity.
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(true, Prefs.getInstance().get("kill", false));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
