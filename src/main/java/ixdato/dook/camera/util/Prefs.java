/*
 * Singleton around one private SharedPreferences file: init must run once before getInstance. put
 * and get choose the typed accessor from the runtime class of the value or the default.
 */
package ixdato.dook.camera.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static Prefs instance;
    private static SharedPreferences preferences;
    private Prefs(Context context) {
        preferences = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
    }

    /**
     * Throws if init has not run yet.
     */
    public static Prefs getInstance() {
        if (instance == null) {
            throw new RuntimeException("class should initAnim!");
        }
        return instance;
    }

    public void put(String key, Object value) {
        // A null value fails here. Types other than Integer, Boolean, String, Float and Long write
        // nothing, though the empty edit is still committed.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = preferences.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }

        // commit writes to storage before returning.
        editor.commit();
    }

    public Object get(String key, Object defaultVal) {
        // The default's type decides the accessor, for example get("count", 0) reads an int and
        // returns an Integer; a default of any other type returns null.
        String type = defaultVal.getClass().getSimpleName();

        if ("Integer".equals(type)) {
            return preferences.getInt(key, (Integer) defaultVal);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, (Boolean) defaultVal);
        } else if ("String".equals(type)) {
            return preferences.getString(key, (String) defaultVal);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float) defaultVal);
        } else if ("Long".equals(type)) {
            return preferences.getLong(key, (Long) defaultVal);
        }

        return null;
    }

}
