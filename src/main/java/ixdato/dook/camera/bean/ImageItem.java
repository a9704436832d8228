package ixdato.dook.camera.bean;

import com.aj.ed.ed.kx;

/**
 * Pairs the view shown on a pager page with the URL loaded into it.
 */
public class ImageItem {
    private kx image;
    private String url;

    public ImageItem(kx image, String url) {
        this.image = image;
        this.url = url;
    }

    public kx getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

}
