/*
 * Stand-in for PictureSelector 2.x LocalMedia (com.luck.picture.lib.entity), which no registry
 * serves: one picked file, with its path and the path of its compressed copy (the same path when
 * no compression was asked or the file is a video).
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
