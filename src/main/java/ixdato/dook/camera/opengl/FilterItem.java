/*
 * Pairs a filter name with the BaseDrawer subclass that CameraRenderer.switchDrawer can take to
 * apply that filter.
 */
package ixdato.dook.camera.opengl;

public class FilterItem {
    private String name;
    private Class<? extends BaseDrawer> drawerClass;

    public FilterItem(String name, Class<? extends BaseDrawer> drawerClass) {
        this.name = name;
        this.drawerClass = drawerClass;
    }

    public String getName() {
        return name;
    }

    public Class<? extends BaseDrawer> getDrawerClass() {
        return drawerClass;
    }
}
