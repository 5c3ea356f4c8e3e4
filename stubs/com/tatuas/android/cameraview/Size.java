/*
 * Stand-in for the camera-view library's Size, which no registry serves: a picture size in
 * pixels.
 */
package com.tatuas.android.cameraview;

public class Size {
    private final int m_nWidth;
    private final int m_nHeight;

    public Size(int width, int height) {
        m_nWidth = width;
        m_nHeight = height;
    }

    public int getWidth() {
        return m_nWidth;
    }

    public int getHeight() {
        return m_nHeight;
    }
}
