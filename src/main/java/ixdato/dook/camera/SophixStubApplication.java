/*
 * Application class that sets up the hotfix SDK in attachBaseContext, before the rest of the app
 * starts. initSophix reads the app version from package info and three secrets from string
 * resources. It configures SophixManager with debug and full logging on and installs a load-status
 * listener. When a patch needs a restart, the listener sets a persisted flag, schedules
 * MainActivity to relaunch shortly afterwards, and kills the process.
 */
package ixdato.dook.camera;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import ixdato.dook.camera.util.Prefs;
import ixdato.dook.camera.view.activity.MainActivity;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Hotfix SDK入口
 */
public class SophixStubApplication extends SophixApplication {
    private final String logTag = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so calls on this object such as getPackageManager
        // already have a base context.
        initSophix(base);
    }

    private void initSophix(final Context context) {
        // Fallback version sent to the SDK when the package lookup throws; the exception is
        // dropped.
        String appVersion = "0.0.0";
        final String appSecret = context.getString(R.string.appSecret);
        final String idSecret = context.getString(R.string.idSecret);
        final String rsaSecret = context.getString(R.string.rsaSecret);
        try {
            appVersion = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        final SophixManager manager = SophixManager.getInstance();
        manager.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(idSecret, appSecret, rsaSecret)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(logTag, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            // 仅在尚未重启过时安排重启
                            // The persisted "kill" flag limits the relaunch to once while it stays
                            // true. Nothing here resets it.
                            if (!(boolean) Prefs.getInstance().get("kill", false)) {
                                Prefs.getInstance().put("kill", true);
                                Intent intent = new Intent(context, MainActivity.class);
                                PendingIntent restartIntent = PendingIntent.getActivity(
                                        context, 0, intent,
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                // A non-waking RTC alarm fires at the current time plus 500 ms. It
                                // is set before the kill below so the relaunch outlives this
                                // process.
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);

                                manager.killProcessSafely();
                            }
                            // Logged on every restart-needed callback, including when the flag has
                            // already blocked a relaunch.
                            Log.i(logTag, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    /**
     * Empty marker class whose annotation names App as the entry class for the SDK; Keep stops
     * shrinking tools from removing it.
     */
    @Keep
    @SophixEntry(App.class)
    static class RealApplicationStub {
    }
}
