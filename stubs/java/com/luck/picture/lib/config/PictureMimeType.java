/*
 * Stand-in for PictureSelector 2.x PictureMimeType (com.luck.picture.lib.config), which no registry
 * serves. Only the members the app calls: the gallery kinds ofImage() (1) and ofVideo() (2).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
