/*
 * Event carrying the position and view of a clicked photo item to its subscribers.
 */
package ixdato.dook.camera.event;

import android.view.View;

public class PhotoClickEvent {
    private int position;
    private View view;

    public PhotoClickEvent(int position, View view) {
        this.position = position;
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }
}
