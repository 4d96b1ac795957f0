package com.dradevio.lib.imageloader;

/**
 * What an ImageView shows while its image loads and when it fails (drawable ids, 0 for none).
 */
public class ImageOptions {
    int loadingImage;
    int failImage;

    public void setLoadingImage(int loadingImage) {
        this.loadingImage = loadingImage;
    }

    public void setFailImage(int failImage) {
        this.failImage = failImage;
    }
}
