/*
 * Parcelable value object holding a photo's file path, so photos can be passed between components
 * and compared by path.
 */
package ixdato.dook.camera.album;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {

    private String path;

    public Photo(String path) {
        this.path = path;
    }

    /**
     * Reads the one string that writeToParcel writes; both sides must keep the same field order.
     */
    protected Photo(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Photo photo = (Photo) o;

        // Equal when both paths match, including when both are null; hashCode below returns 0 for
        // null to stay consistent with this.
        return path != null ? path.equals(photo.path) : photo.path == null;

    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    /**
     * The framework uses this to rebuild Photo objects and arrays from a Parcel.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        public Photo readPhoto(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo createFromParcel(Parcel parcel) {
            return readPhoto(parcel);
        }

        public Photo[] newPhotoArray(int size) {
            return new Photo[size];
        }

        @Override
        public Photo[] newArray(int i) {
            return newPhotoArray(i);
        }
    };
}
