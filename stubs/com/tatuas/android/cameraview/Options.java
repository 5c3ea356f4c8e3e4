/*
 * Stand-in for the camera-view library's Options, which no registry serves: what the Shutter
 * sets on the camera before it takes a picture.
 */
package com.tatuas.android.cameraview;

public class Options {
    private int m_nCalculateScale = 1;
    private Size m_pictureSize;
    private Type m_pictureType = Type.JPEG;
    private int m_nQuality = 100;

    /** The JPEG's embedded thumbnail is the picture size divided by this scale. */
    public void setCalculateScale(int scale) {
        m_nCalculateScale = scale;
    }

    public int getCalculateScale() {
        return m_nCalculateScale;
    }

    public void setPictureSize(Size size) {
        m_pictureSize = size;
    }

    public Size getPictureSize() {
        return m_pictureSize;
    }

    public void setPictureType(Type type) {
        m_pictureType = type;
    }

    public Type getPictureType() {
        return m_pictureType;
    }

    public void setQuality(int quality) {
        m_nQuality = quality;
    }

    public int getQuality() {
        return m_nQuality;
    }
}
