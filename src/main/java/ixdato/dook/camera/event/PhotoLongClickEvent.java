/*
 * Event with no data; receiving its type alone signals a long click.
 */
package ixdato.dook.camera.event;

public class PhotoLongClickEvent {

    public PhotoLongClickEvent() {
    }
}
