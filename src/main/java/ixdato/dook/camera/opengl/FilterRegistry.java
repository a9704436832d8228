/*
 * Holds the fixed list of filters, each pairing a name with a BaseDrawer subclass. getFilters
 * builds the list on its first call and returns that same list afterwards; calling initFilters
 * directly replaces it with a new one. Entries keep the order they are added in, so index 0 is
 * "original", backed by PrimitiveDrawer. That is the same drawer CameraRenderer switches to on
 * every surface change.
 */
package ixdato.dook.camera.opengl;

import ixdato.dook.camera.opengl.drawer.BinaryDrawer;
import ixdato.dook.camera.opengl.drawer.BluesDrawer;
import ixdato.dook.camera.opengl.drawer.BrownDrawer;
import ixdato.dook.camera.opengl.drawer.ClearHazeDrawer;
import ixdato.dook.camera.opengl.drawer.ColorInvertDrawer;
import ixdato.dook.camera.opengl.drawer.DreamDrawer;
import ixdato.dook.camera.opengl.drawer.ElegantDrawer;
import ixdato.dook.camera.opengl.drawer.FaceDrawer;
import ixdato.dook.camera.opengl.drawer.GothicDrawer;
import ixdato.dook.camera.opengl.drawer.GrayDrawer;
import ixdato.dook.camera.opengl.drawer.NightDrawer;
import ixdato.dook.camera.opengl.drawer.NostalgiaDrawer;
import ixdato.dook.camera.opengl.drawer.PeacefulDrawer;
import ixdato.dook.camera.opengl.drawer.PixelDrawer;
import ixdato.dook.camera.opengl.drawer.PrimitiveDrawer;
import ixdato.dook.camera.opengl.drawer.ReliefDrawer;
import ixdato.dook.camera.opengl.drawer.RetroDrawer;
import ixdato.dook.camera.opengl.drawer.RotateDrawer;
import ixdato.dook.camera.opengl.drawer.SharpnessDrawer;
import ixdato.dook.camera.opengl.drawer.SketchDrawer;

import java.util.ArrayList;
import java.util.List;

public class FilterRegistry {
    private List<FilterItem> filters;

    /**
     * Each listed class needs a public (int, Context) constructor, because
     * CameraRenderer.createDrawer builds it with getConstructor, which finds only public
     * constructors.
     */
    public void initFilters() {
        filters = new ArrayList<>();
        // There are twenty entries. Adding a filter means writing a drawer class and adding a line
        // here; the names are plain strings.
        filters.add(new FilterItem("original", PrimitiveDrawer.class));
        filters.add(new FilterItem("beauty", FaceDrawer.class));
        filters.add(new FilterItem("nostalgia", NostalgiaDrawer.class));
        filters.add(new FilterItem("sketch", SketchDrawer.class));
        filters.add(new FilterItem("binary", BinaryDrawer.class));
        filters.add(new FilterItem("dream", DreamDrawer.class));
        filters.add(new FilterItem("night", NightDrawer.class));
        filters.add(new FilterItem("black & white", GrayDrawer.class));
        filters.add(new FilterItem("emboss", ReliefDrawer.class));
        filters.add(new FilterItem("elegant", ElegantDrawer.class));
        filters.add(new FilterItem("blues", BluesDrawer.class));
        filters.add(new FilterItem("inverse", ColorInvertDrawer.class));
        filters.add(new FilterItem("demist", ClearHazeDrawer.class));
        filters.add(new FilterItem("retro", RetroDrawer.class));
        filters.add(new FilterItem("gothic", GothicDrawer.class));
        filters.add(new FilterItem("sharpen", SharpnessDrawer.class));
        filters.add(new FilterItem("peaceful", PeacefulDrawer.class));
        filters.add(new FilterItem("pixel", PixelDrawer.class));
        filters.add(new FilterItem("brown", BrownDrawer.class));
        filters.add(new FilterItem("swirl", RotateDrawer.class));

    }

    public List<FilterItem> getFilters() {
        if (filters==null){
            initFilters();
        }
        return filters;
    }
}
