/*
 * Pairs a zoomable photo view with the url of the image to load into it, as one page of the image
 * pager.
 */
package ixdato.dook.camera.bean;

import uk.co.senab.photoview.PhotoView;

public class ImageItem {
    private PhotoView image;
    private String url;

    public ImageItem(PhotoView image, String url) {
        this.image = image;
        this.url = url;
    }

    public PhotoView getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

}
