/*
 * Shows short or long toasts through one shared Toast, reusing it so a new message replaces the
 * visible one instead of queueing behind it.
 */
package ixdato.dook.camera.util;

import android.widget.Toast;

import ixdato.dook.camera.App;

public class ToastUtil {
    private static Toast toast;

    public static void showShort(String message) {
        if (App.getContext() == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            // An existing toast keeps the duration it was first created with; only its text
            // changes.
            toast.setText(message);
        }
        toast.show();
    }

    public static void showLong(String message) {
        if (App.getContext() == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }

        toast.show();
    }

}
