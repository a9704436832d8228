package ixdato.dook.camera;

import android.app.Application;
import android.content.Context;

import ixdato.dook.camera.util.Prefs;

/**
 * The real application class, started by the hot-fix entry in SophixStubApplication.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Prefs.init(context);
    }

    public static Context getContext() {
        return context;
    }
}
