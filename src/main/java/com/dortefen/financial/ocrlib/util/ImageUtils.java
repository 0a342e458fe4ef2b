/*
 * Rotates an NV21 frame into a new array of the same length by moving each luma byte and its
 * shared chroma pair to the rotated position.
 */
package com.dortefen.financial.ocrlib.util;

public class ImageUtils {

    /**
     * 把NV21帧按顺时针rotation度（0/90/180/270）旋转；90和270时宽高互换
     */
    public static byte[] rotateNv21(byte[] nv21, int width, int height, int rotation) {
        // Brings any angle into 0..359, so -90 becomes 270 and 450 becomes 90; an angle that is
        // not a multiple of 90 sets no swap or flip and gives an unrotated copy.
        rotation = ((rotation % 360) + 360) % 360;
        if (rotation == 0) {
            return nv21;
        }
        int frameSize = width * height;
        byte[] out = new byte[nv21.length];
        boolean swap = rotation == 90 || rotation == 270;
        boolean xflip = rotation == 90 || rotation == 180;
        boolean yflip = rotation == 270 || rotation == 180;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int yIn = j * width + i;
                // Chroma follows the frameSize luma bytes as one interleaved byte pair per 2x2
                // pixel block, so the row is halved and the column rounded down to even.
                int uIn = frameSize + (j >> 1) * width + (i & ~1);
                int vIn = uIn + 1;
                int wOut = swap ? height : width;
                int hOut = swap ? width : height;
                int iSwapped = swap ? j : i;
                int jSwapped = swap ? i : j;
                // For 90, pixel (i, j) lands at column height-1-j and row i of a frame that is
                // height pixels wide.
                int iOut = xflip ? wOut - iSwapped - 1 : iSwapped;
                int jOut = yflip ? hOut - jSwapped - 1 : jSwapped;
                int yOut = jOut * wOut + iOut;
                int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                int vOut = uOut + 1;
                out[yOut] = nv21[yIn];
                out[uOut] = nv21[uIn];
                out[vOut] = nv21[vIn];
            }
        }
        return out;
    }
}
