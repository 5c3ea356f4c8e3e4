/*
 * Stand-in for the camera-view library's Type, which no registry serves: the picture format.
 */
package com.tatuas.android.cameraview;

public enum Type {
    JPEG
}
