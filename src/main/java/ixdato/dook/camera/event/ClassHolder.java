/*
 * Event carrying a BaseDrawer subclass as a Class object rather than as an instance.
 */
package ixdato.dook.camera.event;

import ixdato.dook.camera.opengl.BaseDrawer;

public class ClassHolder {
    private Class<? extends BaseDrawer> targetClass;

    public ClassHolder(Class<? extends BaseDrawer> targetClass) {
        this.targetClass = targetClass;
    }

    public Class<? extends BaseDrawer> getTargetClass() {
        return targetClass;
    }
}
