/*
 * Event wrapping one string; AlbumManager posts it with the newest photo path after a delete.
 */
package ixdato.dook.camera.event;

public class StringHolder {
    private String name;

    public StringHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
