package com.ralsario.imsdk.ui.upload.entity;

import java.io.Serializable;

/**
 * Output size of a crop, passed to the photo chooser under extraKey; no extra means no crop.
 */
public class CropSize implements Serializable {
    public final String extraKey = "cropSize";
    private final int outputX;
    private final int outputY;

    public CropSize(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }
}
