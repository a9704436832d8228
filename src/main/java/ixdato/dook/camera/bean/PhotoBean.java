/*
 * Photo with two list flags, selected and edit mode, both starting false; equality and hash use
 * only the path, so the flags never affect equality.
 */
package ixdato.dook.camera.bean;

import ixdato.dook.camera.album.Photo;

public class PhotoBean extends Photo {

    private boolean selected = false;
    private boolean editMode = false;

    public PhotoBean(String path) {
        super(path);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass keeps a plain Photo from ever equalling a PhotoBean with the same
        // path.
        if (o == null || getClass() != o.getClass()) return false;

        Photo photo = (Photo) o;

        return getPath() != null ? getPath().equals(photo.getPath()) : photo.getPath() == null;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, matching equals, where two null paths are equal.
        return getPath() != null ? getPath().hashCode() : 0;
    }

}
