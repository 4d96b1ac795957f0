package com.alvirel.share;

import java.io.Serializable;

/**
 * What is shared (a local image file) and where (a share type the listener is told back).
 */
public class ShareBean implements Serializable {
    private final String imagePath;
    private final int shareType;

    public ShareBean(String imagePath, int shareType) {
        this.imagePath = imagePath;
        this.shareType = shareType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getShareType() {
        return shareType;
    }
}
