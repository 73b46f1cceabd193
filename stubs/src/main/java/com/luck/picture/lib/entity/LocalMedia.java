/* Stand-in for PictureSelector 2.x: not served by any registry; only the members this app calls. */
package com.luck.picture.lib.entity;

/** One picked file: path is the picked copy, compressPath the file to upload (the compressed copy, or path when small enough). */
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
